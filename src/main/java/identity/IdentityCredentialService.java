package identity;

import android.os.IInterface;

/** The identity-credentials Play service as bound by IdentityCredentialClient. */
public interface IdentityCredentialService extends IInterface {
}
