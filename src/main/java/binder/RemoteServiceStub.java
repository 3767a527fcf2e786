package binder;

import android.os.IBinder;
import android.os.IInterface;

/** Turns a binder into its RemoteService, as a service stub's asInterface does. */
public final class RemoteServiceStub {
    public static final String DESCRIPTOR = "binder.RemoteService";

    /** The local service when the binder is in this process, else a handle on the remote binder. */
    public static RemoteService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof RemoteService ? (RemoteService) local : () -> binder;
    }
}
