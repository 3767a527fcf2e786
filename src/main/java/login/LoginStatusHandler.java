package login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.LoginStatusCallback;
import com.facebook.login.LoginManager;
import com.talvomex.NewVerificationActivity;
import com.talvomex.VerificationActivity;
import com.talvomex.login.LoginWithTabsActivity;

import java.util.Arrays;

/**
 * Answer to a Facebook express-login check (kind 7; kind 9 from the new verification screen): a signed-in user's token is kept and the
 * profile read; otherwise the Facebook login asks for the read permissions.
 */
public final class LoginStatusHandler implements LoginStatusCallback {
    public final Activity activity;
    public final int kind;

    public LoginStatusHandler(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCompleted(AccessToken accessToken) {
        if (activity instanceof VerificationActivity) {
            ((VerificationActivity) activity).accessToken = accessToken;
            ((VerificationActivity) activity).requestFacebookProfile();
        } else if (activity instanceof NewVerificationActivity) {
            ((NewVerificationActivity) activity).accessToken = accessToken;
            ((NewVerificationActivity) activity).fetchFacebookProfile();
        } else {
            ((LoginWithTabsActivity) activity).accessToken = accessToken;
            ((LoginWithTabsActivity) activity).fetchFbProfile();
        }
    }

    @Override
    public void onFailure() {
        LoginManager.getInstance().logInWithReadPermissions(activity,
                Arrays.asList("user_birthday", "user_gender", "public_profile"));
    }

    @Override
    public void onError(Exception exception) {
        onFailure();
    }
}
