/*
 * One object per request serves as task listener, response listener and error listener, and its
 * kind decides which branch runs; a kind that no branch names is ignored. The sign-up reply is
 * decoded through LoginApi before it is parsed, while the log-in reply is passed on raw. A sign-up
 * success saves the token and the profile in "MyPref" and then asks for the photos. The failure
 * kinds close the loading dialog and report the status code against the endpoint they belong to.
 */
package m5;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.login.NewWelcomePager;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.LoginApi;

import org.json.JSONObject;

import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

/**
 * Replies for the welcome screen's Facebook sign-up, by kind: 0 the installation id; 9 and 10 the
 * profile sent as sign-up; 11 and 12 the log-in of an existing account; 13 and 14 the activity
 * dates; 15 and 16 the photos. The even kinds above 9 are the failures.
 */
public final class ActivityCallback implements OnCompleteListener<String>, ResponseListener, ErrorListener {
    public final NewWelcomePager activity;
    public final int kind;

    public ActivityCallback(NewWelcomePager activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (task.isSuccessful()) {
            // A failed task leaves any earlier installation id in place.
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("fcm_inst_id", task.getResult()).apply();
        }
    }

    @Override
    public void onResponse(Object response) {
        String body = (String) response;
        switch (kind) {
            case 11:
                activity.handleLoginResponse(body);
                return;
            case 9: {
                // open never returns null: a body that does not decode or parse becomes an empty
                // object, so success reads "" and the error branch runs with an empty message.
                JSONObject reply = open(body);
                TalvoMexApplication application = (TalvoMexApplication) activity.getApplication();
                String success = reply.optString("success");
                if (success.equals("1")) {
                    application.trackEventWithUserId("FB_SIGNUP", reply.optString("id"));
                    application.saveLoginToken(reply.optString("login_token"), "reg");
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                            .putString("username", reply.optString("username"))
                            .putString("userid", reply.optString("id"))
                            .putString("city", reply.optString("city"))
                            .putString("mythumbpath", reply.optString("image"))
                            .putString("original_img", reply.optString("original_img"))
                            .putString("age", reply.optString("age"))
                            .putString("gender", reply.optString("gender"))
                            .putString("emailid", reply.optString("email"))
                            .apply();
                    activity.requestFacebookPhotos();
                } else if (success.equals("3")) {
                    // The Facebook account already has a profile: it logs in instead.
                    activity.submitFbLogin(reply.optString("email"), reply.optString("username"), reply.optString("login_token"));
                } else {
                    application.trackEvent("FB_SIGNUP_ERROR " + reply.optString("msg"));
                    // The popup and the logout run on the main thread through ResponseTask.
                    activity.runOnUiThread(new ResponseTask(activity, reply, 1));
                }
                return;
            }
            // Activity-date and photo replies both move to the next step without reading the body.
            case 13:
                activity.goToFbStep2();
                return;
            case 15:
                activity.goToFbStep2();
                return;
            default:
        }
    }

    private JSONObject open(String body) {
        String plain = new LoginApi(activity, 1).decode(body);
        try {
            return new JSONObject(plain == null ? "{}" : plain);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        String url;
        switch (kind) {
            case 10:
                url = "https://www.app.example/step1appv3/";
                break;
            case 12:
                url = "https://www.app.example/api/login/";
                break;
            case 14:
            case 16:
                url = "https://www.app.example/api/fb_add_photo/";
                break;
            default:
                return;
        }
        try {
            activity.loadingDialog.dismiss();
        } catch (Exception ignored) {
        }
        // When no reply came (a timeout or no connection), the dialog closes and nothing is
        // reported.
        if (error.errorInfo == null) {
            return;
        }
        // A 503 opens the maintenance popup instead of sending a report.
        if (error.errorInfo.code == 503) {
            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
            return;
        }
        // For example, a 500 on kind 12 reports "500" with the log-in endpoint and the tag
        // "Network".
        new ErrorReporter(activity, 0).report(String.valueOf(error.errorInfo.code), url, "Network");
    }
}
