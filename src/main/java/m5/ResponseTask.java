package m5;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.login.NewWelcomePager;

import org.json.JSONObject;

/**
 * Shows the server's refusal of a Facebook log-in or sign-up on the welcome screen (kind 1): the
 * Facebook session is dropped and the message is shown in a popup.
 */
public final class ResponseTask implements Runnable {
    public final NewWelcomePager activity;
    public final JSONObject response;
    public final int kind;

    public ResponseTask(NewWelcomePager activity, JSONObject response, int kind) {
        this.activity = activity;
        this.response = response;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            activity.loadingDialog.dismiss();
        } catch (Exception ignored) {
        }
        LoginManager.getInstance().logOut();
        activity.accessToken = null;
        activity.startActivity(new Intent(activity, ThankYouPopupActivity.class)
                .putExtra("title", "Oops!").putExtra("msg", response.optString("msg")));
        activity.overridePendingTransition(0, 0);
    }
}
