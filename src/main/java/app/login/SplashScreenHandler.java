/*
 * Handles splash-screen callbacks with one class that acts as a network error listener, a response
 * listener, a Task completion listener and a status callback, with kind choosing the behaviour. In
 * the default onComplete, it stores the task's ID as fa_inst_id. If MyPref has no fcm_inst_id, it
 * then fetches a Firebase Installations ID with a kind 3 handler, which stores that ID and calls
 * routeAfterSplash; otherwise it routes at once. onStatus sends the ad ID, the limit-ad-tracking
 * flag and device info as a signed request. Response and error callbacks either save a refreshed
 * login token and open the main screen, show session or maintenance popups, or log out and return
 * to the landing screen.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.login.SplashScreenActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StatusCallback;
import crypto.PayloadDecryptor;
import b3.CitySyncErrorListener;
import signing.RequestSigner;
import prefs.PrefsProvider;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SplashScreenHandler implements network.ErrorListener, network.ResponseListener, OnCompleteListener<String>, StatusCallback {
    /**
     * Picks the branch in each callback. Kind 0 reports errors, kind 1 decrypts a token-refresh
     * response, kind 2 handles 401 and 503 specially, kind 3 stores the FCM ID, and other kinds
     * take the default paths.
     */
    public final int kind;
    public final SplashScreenActivity activity;

    public SplashScreenHandler(SplashScreenActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onStatus(String adInfo, boolean paused) {
        SplashScreenActivity activity = this.activity;
        int i = SplashScreenActivity.ZERO_VALUE;
        try {
            // The callback values are kept on the activity. The paused flag is sent later as
            // limit_ad_track. If storing them throws, lastMessage falls back to an empty string.
            activity.lastMessage = adInfo;
            activity.pendingLaunch = paused;
        } catch (Exception ignored) {
            activity.lastMessage = "";
        }
        // Any failure while building, signing or submitting is swallowed, so no request is sent
        // and nothing is shown.
        try {
            JSONObject payload = new JSONObject();
            payload.put("adid", activity.lastMessage);
            payload.put("limit_ad_track", activity.pendingLaunch);
            payload.put("osinfo", activity.getDeviceInfo());
            long timestamp = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(activity, 7).sign(payload, timestamp);
            // The new kind 0 handler reports errors only. Its responses go through the default
            // branch to handleLoginResponse.
            QuackRequest request = new QuackRequest(new CitySyncErrorListener(23), new SplashScreenHandler(activity, 0), params);
            ((TalvoMexApplication) activity.getApplicationContext()).submitRequest(request, activity);
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void onErrorResponse(network.ApiResponse failure) {
        SplashScreenActivity activity = this.activity;
        int i;
        ErrorReporter errorReporter;
        switch (this.kind) {
            case 0: {
                i = SplashScreenActivity.ZERO_VALUE;
                network.ErrorInfo errorInfo = failure.a;
                // Kind 0 reports only when error info is present. A null error is ignored.
                if (errorInfo != null) {
                    errorReporter = new ErrorReporter(activity, 0);
                    errorReporter.report(String.valueOf(errorInfo.a), "https://www.service.example/app/ip_detect/", "Network");
                }
                return;
            }
            case 2: {
                i = SplashScreenActivity.ZERO_VALUE;
                network.ErrorInfo errorInfo = failure.a;
                if (errorInfo != null) {
                    int code = errorInfo.a;
                    // A 401 opens the session-expired logout popup and a 503 opens the maintenance
                    // popup. Neither finishes the splash activity. Any other code is reported as a
                    // Network error.
                    if (code == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e) {
                        }
                        return;
                    } else if (code == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                        return;
                    }
                    ErrorReporter reporter = new ErrorReporter(activity, 0);
                    reporter.report(String.valueOf(errorInfo.a), "https://www.service.example/app/settings/", "Network");
                }
                return;
            }
            // Kinds other than 0 and 2 always end by logging out with "invalid_session" and going
            // to the landing screen. Before that, a 503 opens the maintenance popup, a null error
            // shows a timeout toast, and other codes are reported.
            default:
                i = SplashScreenActivity.ZERO_VALUE;
                network.ErrorInfo error = failure.a;
                if (error != null) {
                    int code2 = error.a;
                    if (code2 == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception e3) {
                        }
                    } else {
                        ErrorReporter reporter2 = new ErrorReporter(activity, 0);
                        reporter2.report(String.valueOf(error.a), "https://www.service.example/app/login/", "Network");
                    }
                } else {
                    Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                ((TalvoMexApplication) activity.getApplication()).trackLogout("invalid_session");
                // Zero enter and exit animations make the switch to the landing screen instant.
                // finish() then removes the splash from the back stack.
                Bundle optionsBundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                Intent intent = new Intent(activity, NewLandingActivity.class);
                activity.startActivity(intent, optionsBundle);
                activity.finish();
                return;
        }
    }

    @Override
    public void onResponse(Object data) {
        // The cast assumes the network layer delivers a String. Any other type throws
        // ClassCastException.
        String response = (String) data;
        SplashScreenActivity activity = this.activity;
        int i;
        switch (this.kind) {
            case 1:
                i = SplashScreenActivity.ZERO_VALUE;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                try {
                    JSONObject outer = new JSONObject(response);
                    // The outer JSON carries data, nonce and signature, which are decrypted into
                    // the inner JSON text. On any failure the text becomes "{}", and
                    // getInt("success") on that throws JSONException, which sends the user to the
                    // logout path.
                    response = PayloadDecryptor.decrypt(outer.getString("data"), outer.getString("nonce"), outer.getString("signature"));
                } catch (Exception e3) {
                    // An undecodable payload is treated as an empty object
                    response = new JSONObject().toString();
                }
                try {
                    JSONObject jSONObject2 = new JSONObject(response);
                    int success = jSONObject2.getInt("success");
                    // Only success equal to 1 saves login_token with the "refresh" tag and opens
                    // the main activity. Any other value, e.g. 0, logs out and shows the server's
                    // msg. If msg is missing, the JSONException catch still logs out and routes to
                    // the landing screen.
                    if (success == 1) {

                        ((TalvoMexApplication) activity.getApplication()).saveLoginToken(jSONObject2.getString("login_token"), "refresh");
                        activity.openMainActivity();
                        return;
                    }
                    ((TalvoMexApplication) activity.getApplication()).trackLogout("invalid_session");
                    Toast.makeText(activity, jSONObject2.getString("msg"), Toast.LENGTH_LONG).show();
                    Bundle optionsBundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    Intent intent = new Intent(activity, NewLandingActivity.class);
                    activity.startActivity(intent, optionsBundle);
                    activity.finish();
                    return;
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    ((TalvoMexApplication) activity.getApplication()).trackLogout("invalid_session");
                    activity.startActivity(new Intent(activity, NewLandingActivity.class), ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle());
                    activity.finish();
                    return;
                }
            // Kinds other than 1 pass the raw response text straight to handleLoginResponse.
            default:
                i = SplashScreenActivity.ZERO_VALUE;
                activity.handleLoginResponse(response);
                return;
        }
    }

    @Override
    public void onComplete(Task task) {

        SplashScreenActivity activity = this.activity;
        switch (this.kind) {
            case 3:
                int i = SplashScreenActivity.ZERO_VALUE;
                // activity.prefs is assigned here so it points at MyPref before the FCM ID is
                // written into it.
                activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

                // A failed token fetch stores nothing and still routes; the next start fetches again.
                String fcm_inst_id = task.isSuccessful() ? (String) task.getResult() : null;
                if (fcm_inst_id != null) {
                    activity.prefs.edit().putString("fcm_inst_id", fcm_inst_id).apply();
                }

                activity.routeAfterSplash();
                return;
            default:
                i = SplashScreenActivity.ZERO_VALUE;
                activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

                // The default kind stores the task result as fa_inst_id through PrefsProvider, a
                // different store from MyPref. A failed task stores nothing.
                String fa_inst_id = task.isSuccessful() ? (String) task.getResult() : null;
                if (fa_inst_id != null) {
                    PrefsProvider.getPrefs(activity).edit().putString("fa_inst_id", fa_inst_id).apply();
                }
                // A missing or empty fcm_inst_id starts an installation-ID fetch whose kind 3
                // handler does the routing. Otherwise routing happens here, so each path calls
                // routeAfterSplash once.
                if (activity.prefs.getString("fcm_inst_id", "").equals("")) {
                    com.google.firebase.FirebaseApp app = com.google.firebase.FirebaseApp.getInstance();
                    Preconditions.checkArgument(true, "Null is not a valid value of FirebaseApp.");
                    ((com.google.firebase.installations.FirebaseInstallations) app.get(com.google.firebase.installations.FirebaseInstallationsApi.class)).getId().addOnCompleteListener(new SplashScreenHandler(activity, 3));
                } else {
                    activity.routeAfterSplash();
                }
                return;
        }
    }

}
