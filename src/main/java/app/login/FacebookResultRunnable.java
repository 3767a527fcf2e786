/*
 * Posted with a JSON response and a mode to report a Facebook login outcome on NewLoginActivity.
 * Mode 0 dismisses the progress dialog, logs out of the Facebook SDK, clears the stored access
 * token, then shows ThankYouPopupActivity with the response's "msg". Other modes dismiss the
 * dialog and show the same popup titled "Oops!". Both popups open with no transition animation.
 */
package app.login;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.talvomex.login.NewLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookResultRunnable implements Runnable {

    public final int mode;

    public final NewLoginActivity activity;
    public final JSONObject response;

    public FacebookResultRunnable(NewLoginActivity activity, JSONObject response, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.response = response;
    }

    @Override
    public final void run() {

        switch (this.mode) {
            case 0:
                // DEFAULT_FLAG is passed through, but neither helper reads its flag parameter.
                showSignupMessage(NewLoginActivity.DEFAULT_FLAG, activity, response);
                return;
            default:
                showErrorMessage(NewLoginActivity.DEFAULT_FLAG, activity, response);
        }
    }

    private static void showSignupMessage(int flag, NewLoginActivity activity, JSONObject response) {

        try {
            activity.progressDialog.dismiss();
        } catch (Exception e) {

        }
        // The SDK logout and token clear run before "msg" is read, so they take effect even when
        // the popup cannot be built.
        LoginManager.getInstance().logOut();
        activity.accessToken = null;
        boolean isFacebookLogin = activity.isFbLogin;
        try {
            // For a Facebook login the popup is started for result under request code 1111 with a
            // "Signup now" button. Otherwise it is a plain start titled "Facebook Signup".
            if (isFacebookLogin) {
                activity.startActivityForResult(new Intent(activity, com.talvomex.ThankYouPopupActivity.class).putExtra("btn_txt", "Signup now").putExtra("title", "").putExtra("msg", response.getString("msg")), 1111);
                activity.overridePendingTransition(0, 0);
                return;
            }
            activity.startActivity(new Intent(activity, com.talvomex.ThankYouPopupActivity.class).putExtra("title", "Facebook Signup").putExtra("msg", response.getString("msg")));
            activity.overridePendingTransition(0, 0);
        } catch (JSONException unused) {
        }
    }

    private static void showErrorMessage(int flag, NewLoginActivity activity, JSONObject response) {

        // Here dismiss is called outside any try block, unlike the signup path, so an exception
        // from it propagates. A missing "msg" only skips the popup.
        activity.progressDialog.dismiss();
        try {
            activity.startActivity(new Intent(activity, com.talvomex.ThankYouPopupActivity.class).putExtra("title", "Oops!").putExtra("msg", response.getString("msg")));
            activity.overridePendingTransition(0, 0);
        } catch (JSONException unused) {
        }
    }
}
