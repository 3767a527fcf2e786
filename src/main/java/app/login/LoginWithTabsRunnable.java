/*
 * Runs one of three deferred tasks on the login screen, chosen by the action code given at
 * construction. Action 0 shows an underage notice, 1 fetches the user's Facebook albums, and any
 * other value submits the Facebook signup.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.login.LoginWithTabsActivity;

public final class LoginWithTabsRunnable implements Runnable {
    /**
     * Selects the branch in run: 0, 1, or anything else for the default.
     */
    public final int action;
    public final LoginWithTabsActivity activity;

    public LoginWithTabsRunnable(LoginWithTabsActivity loginWithTabsActivity, int action) {
        this.action = action;
        this.activity = loginWithTabsActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LoginWithTabsActivity loginWithTabsActivity = this.activity;
        switch (this.action) {
            case 0: {
                int defaultValue = LoginWithTabsActivity.DEFAULT_VALUE;
                loginWithTabsActivity.getClass();
                // The dialog is dismissed before the notice opens; a failure to dismiss does not
                // stop the notice, and any other failure is swallowed, for example when the
                // activity is already gone.
                try {
                    loginWithTabsActivity.progressDialog.dismiss();
                } catch (Exception unused0) {
                }
                try {
                    // Zero for both animation ids means no enter or exit animation is played for
                    // the notice.
                    Bundle bundle = ActivityOptions.makeCustomAnimation(loginWithTabsActivity, 0, 0).toBundle();
                    Intent intent = new Intent(loginWithTabsActivity, ThankYouPopupActivity.class);
                    intent.putExtra("title", "Facebook Signup");
                    intent.putExtra("msg", "Your profile is underaged.");
                    loginWithTabsActivity.startActivity(intent, bundle);
                    return;
                } catch (Exception unused) {
                    return;
                }
            }
            case 1: {
                int defaultValue = LoginWithTabsActivity.DEFAULT_VALUE;
                // Asks for up to 20 of the signed-in user's albums with only the listed fields,
                // and date_format U asks for times as Unix timestamps. The activity's access token
                // authorises the call. The reply goes to FbGraphCallback in its mode 0, and
                // executeAsync returns without waiting for it.
                Bundle bundle2 = new Bundle();
                bundle2.putString("date_format", "U");
                bundle2.putInt("limit", 20);
                bundle2.putString("fields", "id,type,name,created_time,updated_time");
                new GraphRequest(loginWithTabsActivity.accessToken, "me/albums", bundle2, HttpMethod.GET, new FbGraphCallback(loginWithTabsActivity, 0)).executeAsync();
                return;
            }
            default: {
                int defaultValue = LoginWithTabsActivity.DEFAULT_VALUE;
                // Any action other than 0 and 1 lands here. A failure inside submitFbSignup is
                // swallowed and nothing is shown.
                try {
                    loginWithTabsActivity.submitFbSignup();
                    return;
                } catch (Exception unused2) {
                    return;
                }
            }
        }
    }
}
