/*
 * Runs one server-result UI step on the landing screen, chosen by the action code. Code 0 shows an
 * "Oops!" popup with the response's msg, then dismisses the progress dialog. Any other code first
 * dismisses the dialog, logs out of Facebook and clears the activity's access token, then shows
 * the message under a "Facebook Signup" title. If msg is missing, only the popup is skipped and
 * the other steps still run.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.login.NewLandingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class LandingResultRunnable implements Runnable {

    public final int action;
    public final NewLandingActivity activity;
    /**
     * Server JSON whose msg field becomes the popup text.
     */
    public final JSONObject response;

    public LandingResultRunnable(NewLandingActivity activity, JSONObject response, int action) {
        this.action = action;
        this.activity = activity;
        this.response = response;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                int ZERO = NewLandingActivity.ZERO;
                try {
                    try {
                        // Zero animation resources mean the popup opens with no enter or exit
                        // animation.
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0)
                                .toBundle();
                        Intent myIntent = new Intent(activity,
                                ThankYouPopupActivity.class);
                        myIntent.putExtra("title", "Oops!");
                        myIntent.putExtra("msg", response.getString("msg"));
                        activity.startActivity(myIntent, bundle);
                    } catch (JSONException e) {
                    }
                    // Runs after the popup attempt even when msg is missing. The outer catch
                    // swallows any failure here, such as a dialog that was never created.
                    activity.progressDialog.dismiss();
                } catch (Exception e) {
                }
                break;

            default:
                int ZERO1 = NewLandingActivity.ZERO;
                try {
                    activity.progressDialog.dismiss();
                    // Ends the Facebook login session and drops the activity's stored token before
                    // the message is shown.
                    LoginManager.getInstance().logOut();
                    activity.accessToken = null;
                    try {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0,
                                0).toBundle();
                        Intent myIntent = new Intent(activity,
                                ThankYouPopupActivity.class);
                        myIntent.putExtra("title", "Facebook Signup");
                        myIntent.putExtra("msg", response.getString("msg"));
                        activity.startActivity(myIntent, bundle);
                    } catch (JSONException e) {
                    }
                } catch (Exception e) {
                }
                break;
        }
    }
}
