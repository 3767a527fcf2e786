package binder;

import android.os.IInterface;

/** A remote service handle read from a parcel's strong binder. */
public interface RemoteService extends IInterface {
}
