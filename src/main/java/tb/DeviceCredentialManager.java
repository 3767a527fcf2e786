package tb;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.Executor;

import x0.PasswordSaveRequest;
import x0.SavedCredentialRequest;

/**
 * The device's credential manager. No credential provider is on this device, so a request for
 * saved credentials reports that none is there, and a password to save is not kept; each
 * answer goes to the callback on the given executor.
 */
public final class DeviceCredentialManager {
    /** Receives the answer of a credential request: the credential found, or why there is none. */
    public interface Callback {
        void onResult(Object result);

        void onError(Exception error);
    }

    public final Context context;

    private DeviceCredentialManager(Context context) {
        this.context = context;
    }

    public static DeviceCredentialManager b(Context context) {
        return new DeviceCredentialManager(context);
    }

    /** Looks up saved credentials for the request. */
    public void e(Activity activity, SavedCredentialRequest request, Executor executor, Callback callback) {
        executor.execute(() -> callback.onError(new IllegalStateException("No credentials available")));
    }

    /** Offers the password to be saved. */
    public void d(Activity activity, PasswordSaveRequest request, Executor executor, Callback callback) {
        executor.execute(() -> callback.onError(new IllegalStateException("No credential provider available")));
    }
}
