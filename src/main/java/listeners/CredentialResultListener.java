package listeners;

import com.talvomex.login.NewLoginActivity;

import tb.DeviceCredentialManager;
import x0.PasswordSaveRequest;

/**
 * Answer of the saved-credential lookup on the log-in screen (kind 9): a saved password signs in
 * with it at once; when none is saved the form stays as it is.
 */
public final class CredentialResultListener implements DeviceCredentialManager.Callback {
    public final NewLoginActivity activity;
    public final int kind;

    public CredentialResultListener(NewLoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
        if (!(result instanceof PasswordSaveRequest)) {
            return;
        }
        PasswordSaveRequest credential = (PasswordSaveRequest) result;
        // The answer comes on a worker thread; the form is filled and sent on the main thread.
        activity.runOnUiThread(() -> {
            activity.emailLayout.getEditText().setText(credential.id);
            activity.passwordLayout.getEditText().setText(credential.password);
            activity.loginId = credential.id;
            activity.password = credential.password;
            // true: the password came from the store, so it is not offered for saving again.
            activity.submitLogin(true);
        });
    }

    @Override
    public void onError(Exception error) {
    }
}
