package identity;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.identity_credentials.zza;

/**
 * Binder proxy of the identity-credentials service; opens the request parcel and sends a
 * transaction code for callers that write their own arguments.
 */
public class IdentityCredentialServiceProxy extends zza implements IdentityCredentialService {
    public IdentityCredentialServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.identitycredentials.internal.IIdentityCredentialService");
    }

    @Override
    public Parcel obtainAndWriteInterfaceToken() {
        return super.obtainAndWriteInterfaceToken();
    }

    @Override
    public void transactAndReadExceptionReturnVoid(int code, Parcel data) throws RemoteException {
        super.transactAndReadExceptionReturnVoid(code, data);
    }
}
