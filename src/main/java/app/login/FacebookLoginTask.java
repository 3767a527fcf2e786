/*
 * Runs one of three actions on a NewLoginActivity, chosen by the action code fixed at
 * construction. Code 0 submits the Facebook signup. Code 1 dismisses the progress dialog and opens
 * a popup saying the profile is underage. Any other code starts an asynchronous Graph API request
 * for the user's albums. Exceptions thrown by actions 0 and 1 are caught, so run returns normally.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.login.NewLoginActivity;

/**
 * Runnable for NewLoginActivity, the action selecting the task to run.
 */
public final class FacebookLoginTask implements Runnable {

    public final int action;
    public final NewLoginActivity activity;

    public FacebookLoginTask(NewLoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        int unused = NewLoginActivity.DEFAULT_FLAG;

        switch (action) {
            case 0: // Submit Facebook signup
                try {
                    activity.submitFacebookSignup();
                } catch (Exception e) {
                }
                break;
            case 1: // Show underage error dialog
                try {
                    activity.progressDialog.dismiss();
                    activity.startActivity(new Intent(activity, ThankYouPopupActivity.class)
                            .putExtra("title", "Facebook Signup")
                            .putExtra("msg", "Your profile is underaged."));
                    // Passing 0 for both the enter and exit animations makes the popup appear at
                    // once.
                    activity.overridePendingTransition(0, 0);
                } catch (Exception e) {
                }
                break;
            default:
                // Load the user's Facebook albums
                Bundle albumsParams = new Bundle();
                albumsParams.putString("date_format", "U");
                // Asks for at most 20 albums in one response page, with only the listed fields.
                albumsParams.putInt("limit", 20);
                albumsParams.putString("fields", "id,type,name,created_time,updated_time");
                // The request uses the activity's current accessToken and runs without blocking
                // the caller. Its result goes to a GraphCallbackHandler built with the same
                // activity and code 1.
                new GraphRequest(
                        activity.accessToken,
                        "me/albums",
                        albumsParams,
                        HttpMethod.GET,
                        new GraphCallbackHandler(activity, 1)
                ).executeAsync();
                break;
        }
    }
}
