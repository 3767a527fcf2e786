package fblogin;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talvomex.login.LoginWithTabsActivity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.login.NewLoginActivity;
import com.talvomex.login.NewWelcomePager;

import java.util.Arrays;

/**
 * Facebook sign-in steps of the landing (kind 8), log-in (kind 9, tabbed log-in kind 7) and welcome (kind 12) screens: the stored-status
 * check, and the result of the Facebook log-in itself. A valid token goes on to read the
 * profile; with no stored status the Facebook log-in is started; a failure closes the progress
 * dialog so the screen can be used again.
 */
public final class LoginStatusCallback implements com.facebook.LoginStatusCallback, FacebookCallback<LoginResult> {
    public final Object target;
    public final int kind;

    public LoginStatusCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    private void useToken(AccessToken token) {
        if (kind == 8) {
            NewLandingActivity activity = (NewLandingActivity) target;
            activity.accessToken = token;
            activity.fetchFacebookProfile();
        } else if (kind == 12) {
            NewWelcomePager activity = (NewWelcomePager) target;
            activity.accessToken = token;
            activity.requestFacebookProfile();
        } else if (kind == 7) {
            LoginWithTabsActivity activity = (LoginWithTabsActivity) target;
            activity.accessToken = token;
            activity.fetchFbProfile();
        } else {
            NewLoginActivity activity = (NewLoginActivity) target;
            activity.accessToken = token;
            activity.requestFacebookProfile();
        }
    }

    private void dismissProgress() {
        try {
            if (kind == 8) {
                ((NewLandingActivity) target).progressDialog.dismiss();
            } else if (kind == 12) {
                ((NewWelcomePager) target).loadingDialog.dismiss();
            } else if (kind == 7) {
                ((LoginWithTabsActivity) target).progressDialog.dismiss();
            } else {
                ((NewLoginActivity) target).progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    private void startLogin() {
        LoginManager.getInstance().logInWithReadPermissions((android.app.Activity) target,
                Arrays.asList("user_birthday", "user_gender", "public_profile"));
    }

    /** A stored, still valid Facebook token. */
    @Override
    public void onCompleted(AccessToken accessToken) {
        useToken(accessToken);
    }

    /** No stored Facebook log-in: the user signs in to Facebook. */
    @Override
    public void onFailure() {
        startLogin();
    }

    @Override
    public void onError(Exception exception) {
        dismissProgress();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        useToken(loginResult.getAccessToken());
    }

    @Override
    public void onCancel() {
        dismissProgress();
    }

    @Override
    public void onError(FacebookException error) {
        dismissProgress();
        // An authorization error with a cached token: drop the token and ask again.
        if (error instanceof FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
            startLogin();
        }
    }
}
