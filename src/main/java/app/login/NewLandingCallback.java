/*
 * Handles the replies NewLandingActivity waits for: network success and error, the phone-number
 * result, a token task and an advertising-id lookup. One instance serves one mode, and the mode
 * picks the branch in onResponse, onErrorResponse and onStatus. Success branches parse JSON,
 * several after unwrapping a data, nonce and signature envelope with PayloadDecryptor, then route
 * to an update prompt, Facebook login, the login screen or the step-2 form. Error branches open
 * the maintenance popup on 503, report other codes with the endpoint URL, and in some modes show a
 * toast when no error info came back. State is shared only through the activity's fields and
 * prefs.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;

import crypto.PayloadDecryptor;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.login.NewLoginActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StatusCallback;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

// Shared callback for NewLandingActivity; the mode selects which handler runs.
public final class NewLandingCallback implements network.ResponseListener, network.ErrorListener, StatusCallback, OnCompleteListener, androidx.activity.result.ActivityResultCallback {

    /**
     * The same number can mean unrelated work in each method: mode 6 stores the ad id in onStatus
     * but, having no case in onResponse, runs the photo-reply default there.
     */
    public final int mode;
    /**
     * Owner whose fields (progressDialog, prefs, adId, limitAdTrack, mobileEditText) these
     * handlers read and write.
     */
    public final NewLandingActivity activity;

    public NewLandingCallback(NewLandingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * response.a carries the error info with the status code in its field a; when it is null,
     * modes 3, 9, 11 and default show a long timeout toast and the other modes do nothing.
     */
    @Override
    public void onErrorResponse(network.ApiResponse response) {
        switch (this.mode) {
            // Reports the status code against the versions endpoint and shows nothing to the user;
            // mode 5 does the same.
            case 1: {
            int i = NewLandingActivity.ZERO;
            network.ErrorInfo err = response.a;
            if (err != null) {
                int code = err.a;
                new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app-server.example/api/versions/", "Network");
            }
            break;
        }
            case 3: {
            int i = NewLandingActivity.ZERO;
            try {
                // The dialog is closed before the code is examined so it does not stay up after an
                // error; a failed dismiss is ignored.
                activity.progressDialog.dismiss();
            } catch (Exception e2) {}
            network.ErrorInfo err = response.a;
            if (err != null) {
                int code = err.a;
                // 503 opens the maintenance popup instead of reporting; any other code, such as
                // 500, is reported as the string "500".
                if (code == 503) {
                    try {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                    } catch (Exception e3) {}
                } else {
                    new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app-server.example/api/getip_detailsv2/", "Network");
                }
            } else {
                Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
            }
            break;
        }
            // Unlike modes 7, 9 and 11, a 503 here is reported like any other code rather than
            // opening the maintenance popup.
            case 4: {
            int i = NewLandingActivity.ZERO;
            network.ErrorInfo err = response.a;
            if (err != null) {
                new ErrorReporter(activity, 0).report(String.valueOf(err.a), "https://www.app-server.example/api/login/", "Network");
            }
            break;
        }
            case 5: {
            int i = NewLandingActivity.ZERO;
            network.ErrorInfo err = response.a;
            if (err != null) {
                int code = err.a;
                new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app-server.example/api/versions/", "Network");
            }
            break;
        }
            // Same 503 routing as mode 3, but with no dialog to close and no toast when the error
            // info is missing.
            case 7: {
            int i = NewLandingActivity.ZERO;
            network.ErrorInfo err = response.a;
            if (err != null) {
                int code = err.a;
                if (code == 503) {
                    try {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                    } catch (Exception e4) {}
                } else {
                    new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app-server.example/api/installv2/", "Network");
                }
            }
            break;
        }
            // Same routing as mode 3 against the login endpoint; the toast is wrapped so a failure
            // to show it is ignored.
            case 9: {
            int i = NewLandingActivity.ZERO;
            network.ErrorInfo err = response.a;
            if (err != null) {
                int code = err.a;
                if (code == 503) {
                    try {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                    } catch (Exception e5) {}
                } else {
                    new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app-server.example/api/login/", "Network");
                }
            } else {
                try {
                    Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                } catch (Exception e6) {}
            }
            break;
        }
            case 11: {
            int i = NewLandingActivity.ZERO;
            network.ErrorInfo err = response.a;
            if (err != null) {
                int code = err.a;
                if (code == 503) {
                    try {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                    } catch (Exception e7) {}
                } else {
                    new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app-server.example/step1appv3/", "Network");
                }
            } else {
                try {
                    Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                } catch (Exception e8) {}
            }
            break;
        }
            // An error here still opens the step-2 form, just as a success in mode 12 does.
            case 13: {
            int i = NewLandingActivity.ZERO;
            activity.openFbStep2Form();
            break;
        }
            // 401 opens a logout popup saying the session expired; 503 opens the maintenance
            // popup; any other code is reported against fb_add_photo.
            default: {
            int i = NewLandingActivity.ZERO;
            network.ErrorInfo err = response.a;
            if (err != null) {
                int code = err.a;
                if (code == 401) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e9) {}
                    try {
                        activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                .putExtra("title", "Current Session Expired")
                                .putExtra("msg", "Please login again to continue"));
                    } catch (Exception e10) {}
                } else {
                    try {
                        if (code == 503) {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            // Returns from the whole method; the catch returns too, so a failed
                            // maintenance launch is not reported either.
                            return;
                        }
                    } catch (Exception e11) {
                        return;
                    }
                    new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.app-server.example/api/fb_add_photo/", "Network");
                }
            } else {
                try {
                    Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                } catch (Exception e12) {}
            }
            break;
        }
        }
    }

    @Override
    public void onActivityResult(Object activityResult) {
        // Puts the number returned through the Identity sign-in client into the mobile field; if
        // reading it from the result throws, the field keeps its current text.
        ActivityResult result = (ActivityResult) activityResult;
        int i = NewLandingActivity.ZERO;
        try {
            activity.mobileEditText.setText(com.google.android.gms.auth.api.identity.Identity.getSignInClient(activity).getPhoneNumberFromIntent(result.getData()));
        } catch (Exception e) {}
    }

    @Override
    public void onResponse(Object response) {
        switch (this.mode) {
            // Plain JSON reply: the installed versionName is checked against "versions" and
            // "apk_versions" with containsValue; a miss shows the update prompt, a match lets
            // fb_active choose between Facebook login and a toast.
            case 0: {
            String response2 = (String) response;
            int i = NewLandingActivity.ZERO;
            PackageManager pManager;
            PackageInfo pInfo;
            try {
                // Dismissed first, so the dialog closes even when parsing below throws into the
                // silent catch.
                activity.progressDialog.dismiss();
                JSONArray server_versionJSONArray = new JSONObject(response2).getJSONArray("versions");
                final JSONArray server_versionJSONArray2 = new JSONObject(response2).getJSONArray("apk_versions");
                pManager = activity.getPackageManager();
                try {
                    pInfo = pManager.getPackageInfo(activity.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) { pInfo = null; }
                if (!activity.containsValue(server_versionJSONArray, server_versionJSONArray2, pInfo.versionName)) {
                    activity.showUpdateAvailable();
                } else {
                    final boolean flag = new JSONObject(response2).getBoolean("fb_active");
                    if (flag) {
                        activity.checkFacebookLoginStatus();
                    } else {
                        Toast.makeText(activity,"Facebook signup is temporarily unavailable. Please signup with mobile",Toast.LENGTH_LONG).show();

                    }
                }
            } catch (Exception e) {}
            break;
        }
            // Encrypted reply; if a field is missing or decryption throws, "{}" is parsed instead,
            // its missing "versions" array throws, and the catch reports the error and closes the
            // dialog.
            case 2: {
            String response2 = (String) response;
            int i = NewLandingActivity.ZERO;
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {}
            String decryptedJson;
            try {
                JSONObject jo = new JSONObject(response2);
                String base64EncodedData = jo.getString("data");
                String nonce = jo.getString("nonce");
                String signature = jo.getString("signature");
                decryptedJson = PayloadDecryptor.decrypt( base64EncodedData, nonce, signature);
            } catch (Exception e) {
                decryptedJson = new JSONObject().toString();
            }

            try {
                if (decryptedJson != null) {
                    JSONObject job = new JSONObject(decryptedJson);
                    PackageInfo pInfo = null;
                    PackageManager pManager = null;
                    try {
                        pManager = activity.getPackageManager();
                        pInfo = pManager.getPackageInfo(activity.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {}
                    final String v_name = pInfo.versionName;
                    JSONArray server_versionJSONArray = job.getJSONArray("versions");
                    JSONArray server_versionJSONArray2 = job.getJSONArray("apk_versions");
                    if (!activity.containsValue(server_versionJSONArray, server_versionJSONArray2, v_name)) {
                        activity.showUpdateAvailable();
                    } else {
                        try {
                            String msg = job.getString("success");
                            // Only success "5" or "6" opens the login screen with the server's
                            // country_code; any other value keeps the user here, and the dialog is
                            // still closed below.
                            if ((msg.equals("6")) || ((msg.equals("5")))) {
                                String country_code = job.getString("country_code");
                                Intent newintent = new Intent(activity, NewLoginActivity.class);
                                newintent.putExtra("country_code", country_code);
                                activity.startActivity(newintent, ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                            }
                        } catch (Exception jException) {}
                    }
                }
            } catch (Exception exc) {
                try {

                    new ErrorReporter(activity, 0).report(exc.toString(),
                            "https://www.app-server.example/api/getip_detailsv1/", "Other");
                } catch (Exception e) {
                }
                // Leaves the case early, after dismissing the progress dialog.
                try {
                    activity.progressDialog.dismiss();
                } catch (Exception e) {}
                break;
            }

            // Runs on every path that did not throw, so the dialog closes in all outcomes of this
            // mode.
            try {
                activity.progressDialog.dismiss();
            } catch (Exception e) {}
            break;
        }
            // Parsing and routing of the login reply are left entirely to the activity.
            case 8: {
            String response2 = (String) response;
            int i = NewLandingActivity.ZERO;
            activity.handleLoginResponse(response2);
            break;
        }
            // Facebook signup reply: "1" records signup events, saves the token and profile, then
            // runs LandingRunnable mode 3 on the UI thread; "3" hands email, username and token to
            // sendLoginInfo; any other value is tracked with its msg and passed to
            // LandingResultRunnable mode 1.
            case 10: {
            String response2 = (String) response;
            int i = NewLandingActivity.ZERO;
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {}
            SharedPreferences.Editor editor;
            String decryptedJson;
            try {
                JSONObject jo = new JSONObject(response2);
                String base64EncodedData = jo.getString("data");
                String nonce = jo.getString("nonce");
                String signature = jo.getString("signature");
                decryptedJson = PayloadDecryptor.decrypt( base64EncodedData, nonce, signature);
            }catch (Exception e) {
                decryptedJson = com.google.android.gms.internal.auth.a_2.i();
            }
            try {
                // A reply that is not a JSON object or lacks "success" is reported against
                // step1appv3 as Other, with nothing shown to the user.
                JSONObject ajObj = new JSONObject(decryptedJson);
                if (ajObj.getString("success").equals("1")) {

                    ((TalvoMexApplication) activity.getApplication()).trackEventWithUserId("FB_SIGNUP", ajObj.getString("id"));
                    ((TalvoMexApplication) activity.getApplication()).saveLoginToken(ajObj.getString("login_token"), "reg");

                    HashMap<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("user_id", ajObj.getString("id"));
                    eventValue.put("type", "fb");
                    AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "sign_up", eventValue);
                    // A failure in this event call is ignored so the profile is still saved below.
                    try {
                        ((TalvoMexApplication) activity.getApplication()).getTenjinSdk().eventWithNameAndValue(
                                "SignUp", ajObj.getString("id"));
                    } catch (Exception e) {
                    }

                    // Each getString runs before apply(), so a missing key such as "city" throws
                    // before any profile value is written, though the token and events above are
                    // already recorded.
                    editor = activity.prefs.edit();
                    editor.putString("username", ajObj.getString("username"));
                    editor.putString("userid", ajObj.getString("id"));
                    editor.putString("city", ajObj.getString("city"));
                    editor.putString("mythumbpath", ajObj.getString("image"));
                    editor.putString("original_img", ajObj.getString("original_img"));
                    editor.putString("age", ajObj.getString("age"));
                    editor.putString("gender",  ajObj.getString("gender"));
                    editor.putString("emailid", ajObj.getString("email"));
                    editor.apply();

                    activity.runOnUiThread(new LandingRunnable(activity, 3));
                } else if(ajObj.getString("success").equals("3")){
                    activity.sendLoginInfo(ajObj.getString("email"), ajObj.getString("username"), ajObj.getString("login_token"), "fb");
                } else {
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("FB_SIGNUP_ERROR " + ajObj.getString("msg"));
                    activity.runOnUiThread(new LandingResultRunnable(activity, ajObj, 1));
                }
            } catch (Exception e) {
                try {
                    new ErrorReporter(activity, 0).report(e.toString(),
                            "https://www.app-server.example/step1appv3/",
                            "Other");
                } catch (Exception e1) {
                }
            }
            break;
        }
            case 12: {
            String response2 = (String) response;
            int i = NewLandingActivity.ZERO;
            activity.openFbStep2Form();
            break;
        }
            // Any mode without its own case, such as 6, handles the photo reply here; decrypt or
            // parse errors are reported against fb_add_photo.
            default: {
            String response2 = (String) response;
            int i = NewLandingActivity.ZERO;
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {}
            String decryptedJson;
            try {
                JSONObject jo = new JSONObject(response2);
                String base64EncodedData = jo.getString("data");
                String nonce = jo.getString("nonce");
                String signature = jo.getString("signature");
                decryptedJson = PayloadDecryptor.decrypt( base64EncodedData, nonce, signature);
            }catch (Exception e) {
                decryptedJson = com.google.android.gms.internal.auth.a_2.i();
            }
            try {
                JSONObject ajObj = new JSONObject(decryptedJson);
                // The photos are optional, so the step-2 form opens whatever the reply says.
                ajObj.getString("success");
            } catch (Exception e) {
                try {
                    new ErrorReporter(activity, 0).report(e.toString(),
                            "https://www.app-server.example/api/fb_add_photo/",
                            "Other");
                } catch (Exception e1) {
                }
            }
            // Outside the try, so the step-2 form opens even when the reply failed to parse.
            activity.openFbStep2Form();
            break;
        }
        }
    }

    /**
     * Sets activity.prefs first so the field is ready for the write below and for other handlers
     * that use it.
     */
    @Override
    public void onComplete(Task task) {
        int i = NewLandingActivity.ZERO;
        activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Only a successful token fetch is stored; a failed task is skipped.
        if (task.isSuccessful()) {
            // The task result is cast to String and stored under fcm_inst_id with apply().
            activity.prefs.edit().putString("fcm_inst_id",  (String) task.getResult()).apply();
        }
    }

    /**
     * Both modes copy the ad id and limit flag onto the activity; only mode 6 then runs
     * LandingRunnable mode 1 on the UI thread.
     */
    @Override
    public void onStatus(String adId, boolean limitAdTrack) {
        switch (this.mode) {
            case 6: {
            int i = NewLandingActivity.ZERO;
            try {
                activity.adId = adId;
                activity.limitAdTrack = limitAdTrack;
            } catch (Exception e) {
                activity.adId = "";
            }
            activity.runOnUiThread(new LandingRunnable(activity, 1));
            break;
        }
            default: {
            int i = NewLandingActivity.ZERO;
            try {
                activity.adId = adId;
                activity.limitAdTrack = limitAdTrack;
            } catch (Exception e) {
                activity.adId = "";
            }
            break;
        }
        }
    }
}
