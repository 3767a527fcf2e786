/*
 * Shows the outcome of a Facebook signup attempt on the login screen, using the msg field of the
 * server's JSON response. Kind 0 ends the Facebook session and then opens either a popup that
 * offers signup or an informational popup. Any other kind shows an error popup. Every popup opens
 * with a zero-duration custom animation, so it appears without a transition.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.login.LoginWithTabsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookSignupRunnable implements Runnable {
    public final int kind;
    public final LoginWithTabsActivity activity;
    public final JSONObject response;

    public FacebookSignupRunnable(LoginWithTabsActivity loginWithTabsActivity, JSONObject jSONObject, int i) {
        this.kind = i;
        this.activity = loginWithTabsActivity;
        this.response = jSONObject;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        JSONObject jSONObject = this.response;
        LoginWithTabsActivity loginWithTabsActivity = this.activity;
        switch (i) {
            case 0:
                int code = LoginWithTabsActivity.DEFAULT_CODE;
                try {
                    loginWithTabsActivity.progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                // Logging out of the SDK and dropping the stored access token makes the next
                // Facebook attempt start from a fresh login.
                LoginManager.getInstance().logOut();
                loginWithTabsActivity.accessToken = null;
                boolean z = loginWithTabsActivity.fbRestricted;
                // A response with no msg throws here and no popup appears, even though the session
                // was already logged out above.
                try {
                    // In the restricted case the popup starts for a result, so its reply comes
                    // back to this activity's onActivityResult under request code 1111. The other
                    // case expects no reply.
                    if (z) {
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(loginWithTabsActivity, 0, 0);
                        loginWithTabsActivity.startActivityForResult(new Intent(loginWithTabsActivity, ThankYouPopupActivity.class).putExtra("btn_txt", "Signup now").putExtra("title", "").putExtra("msg", jSONObject.getString("msg")), 1111, options.toBundle());
                    } else {
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(loginWithTabsActivity, 0, 0);
                        loginWithTabsActivity.startActivity(new Intent(loginWithTabsActivity, ThankYouPopupActivity.class).putExtra("title", "Facebook Signup").putExtra("msg", jSONObject.getString("msg")), options.toBundle());
                    }
                } catch (JSONException ignored) {
                }
                return;
            default:
                loginWithTabsActivity.progressDialog.dismiss();
                try {
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(loginWithTabsActivity, 0, 0);
                    loginWithTabsActivity.startActivity(new Intent(loginWithTabsActivity, ThankYouPopupActivity.class).putExtra("title", "Oops!").putExtra("msg", jSONObject.getString("msg")), options.toBundle());
                    return;
                } catch (JSONException ignored) {
                    return;
                }
        }
    }
}
