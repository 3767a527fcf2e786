package auth;

import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.talvomex.utils.StorageManager;

import prefs.PrefsProvider;

/** Phone verification start and the session check the notification popups use. */
public final class AuthTasks {
    private AuthTasks() {
    }

    /** Starts Firebase phone verification; the outcome reaches the request's callbacks. */
    public static void verifyPhoneNumber(PhoneAuthOptions request) {
        PhoneAuthProvider.verifyPhoneNumber(request);
    }

    /** True when a user id from a login is stored in the app's preferences. */
    public static boolean isLoggedIn() {
        return StorageManager.context != null
                && !PrefsProvider.getPrefs(StorageManager.context).getString("userid", "").isEmpty();
    }
}
