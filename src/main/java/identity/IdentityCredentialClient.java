package identity;

import android.os.IBinder;

/** Client of the identity-credentials service; service is the bound binder wrapped in its proxy. */
public final class IdentityCredentialClient {
    public final IdentityCredentialService service;

    public IdentityCredentialClient(IBinder binder) {
        this.service = new IdentityCredentialServiceProxy(binder);
    }
}
