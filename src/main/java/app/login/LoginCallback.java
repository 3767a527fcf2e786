/*
 * Routes the login screen's asynchronous results back into NewLoginActivity, with the int mode
 * given to the constructor choosing which branch runs in each callback. One object can serve as
 * the advertising-id status callback, the network error listener and the network success listener,
 * so a given mode only has meaning in the callback it was registered with. Success branches parse
 * the server's JSON, decrypt sign-up payloads, store profile fields and analytics events, then
 * hand off to activity methods or runnables. Error branches map HTTP status codes to a
 * session-expired popup, a maintenance popup, an ErrorReporter report or a timeout toast. State is
 * shared through fields on the activity, such as adId, isFbLogin, browseUrl and prefs.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.login.LoginManager;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewUpdateAvailableActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.NewLoginActivity;
import com.talvomex.login.ResetLoginPopup;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StatusCallback;

import fblogin.LoginStatusCallback;
import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import prefs.PrefsProvider;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginCallback implements ResponseListener, ErrorListener, StatusCallback {

    /**
     * Screen whose fields and methods every branch reads or writes, held for the lifetime of this
     * callback.
     */
    public final NewLoginActivity activity;
    /**
     * Selector fixed at construction: onStatus checks for 3, onErrorResponse for 1, 2, 5, 7 and 9,
     * and onResponse for 0, 4, 6 and 8. Any other value falls to that method's default branch.
     */
    public final int mode;

    public LoginCallback(NewLoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Copies the advertising id and the limit-ad-tracking flag onto the activity in every mode.
     * Mode 3 then also starts the Facebook step, so that step begins only once the id is known.
     */
    @Override
    public void onStatus(String adId, boolean limitAdTracking) {
        NewLoginActivity activity = this.activity;
        switch (mode) {
            case 3: {
                try {
                    activity.adId = adId;
                    activity.limitAdTracking = limitAdTracking;
                } catch (Exception e3) {
                    activity.adId = "";
                }
                // runOnUiThread runs FacebookLoginTask 0 on the main thread, posting it there if
                // this callback arrives on another thread.
                activity.runOnUiThread(new FacebookLoginTask(activity, 0));
                return;
            }
            default: {
                try {
                    activity.adId = adId;
                    activity.limitAdTracking = limitAdTracking;
                } catch (Exception e2) {
                    activity.adId = "";
                }
                return;
            }
        }
    }

    /**
     * Handles a failed request. A non-null errorInfo carries the server's status code. A null
     * errorInfo means there is no code to branch on and is shown as the slow-server toast, except
     * in mode 1, which shows nothing.
     */
    @Override
    public void onErrorResponse(ApiResponse apiResponse) {
        NewLoginActivity activity = this.activity;
        switch (mode) {
            case 1: {
                ErrorInfo error = apiResponse.errorInfo;
                if (error != null) {
                    int statusCode = error.statusCode;
                    // Mode 1 reports every status code to ErrorReporter under the Network category
                    // and shows nothing to the user.
                    new ErrorReporter(activity, 0).report(String.valueOf(statusCode), "https://www.datingapp.example/qq/versions/", "Network");
                    return;
                }
                return;
            }
            case 2: {
                ErrorInfo error = apiResponse.errorInfo;
                if (error != null) {
                    int statusCode = error.statusCode;
                    // Mode 2 first toasts the raw status code, so a 500 appears as the text "500",
                    // before choosing what to open.
                    Toast.makeText(activity, statusCode + "", Toast.LENGTH_LONG).show();
                    // 401 is treated as an expired session. PopupWithLogout opens with title and
                    // msg extras, and nothing is reported.
                    if (statusCode == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e13) {
                        }
                        try {
                            activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception e13) {
                            return;
                        }
                    }
                    try {
                        // 503 opens the maintenance screen instead of reporting. Any other code,
                        // for example 404, falls through to ErrorReporter.
                        if (statusCode == 503) {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            return;
                        }
                    } catch (Exception e13) {
                        return;
                    }
                    new ErrorReporter(activity, 0).report(String.valueOf(statusCode), "https://www.datingapp.example/qq/login/", "Network");
                    return;
                }
                // With no errorInfo there is no status to act on, so only the generic
                // slow-server-or-connection toast is shown.
                try {
                    Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e12) {
                    return;
                }
            }
            // Modes 5 and 7 have no 401 case, so a 401 here is reported to ErrorReporter like any
            // other code except 503.
            case 5: {
                ErrorInfo error = apiResponse.errorInfo;
                if (error != null) {
                    int statusCode = error.statusCode;
                    if (statusCode == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception e11) {
                            return;
                        }
                    }
                    new ErrorReporter(activity, 0).report(String.valueOf(statusCode), "https://www.datingapp.example/step1appv3/", "Network");
                    return;
                }
                Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                return;
            }
            case 7: {
                ErrorInfo error = apiResponse.errorInfo;
                if (error != null) {
                    int statusCode = error.statusCode;
                    if (statusCode == 503) {
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception e9) {
                            return;
                        }
                    }
                    new ErrorReporter(activity, 0).report(String.valueOf(statusCode), "https://www.datingapp.example/qq/login/", "Network");
                    return;
                }
                try {
                    Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e10) {
                    return;
                }
            }
            // Mode 9 moves on to the second Facebook step even though the request failed.
            case 9: {
                activity.openFbStep2();
                return;
            }
            // Same 401, 503, report and toast ladder as mode 2, but without the toast of the
            // status code.
            default:  {
                ErrorInfo error = apiResponse.errorInfo;
                if (error != null) {
                    int statusCode = error.statusCode;
                    if (statusCode == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e7) {
                        }
                        try {
                            activity.startActivity(new Intent(activity, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception e7) {
                            return;
                        }
                    }
                    try {
                        if (statusCode == 503) {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            return;
                        }
                    } catch (Exception e7) {
                        return;
                    }
                    new ErrorReporter(activity, 0).report(String.valueOf(statusCode), "https://www.datingapp.example/qq/fb_add_photo/", "Network");
                    return;
                }
                try {
                    Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e6) {
                    return;
                }
            }
        }
    }

    /**
     * Handles a successful reply. Modes 0, 4, 6 and the default cast the body to String, so
     * listeners for those modes must be given string responses.
     */
    @Override
    public void onResponse(Object response) {
        NewLoginActivity activity = this.activity;
        switch (mode) {
            case 0: {
                String result = (String) response;
                try {
                    // The reply must carry versions, apk_versions and fb_active. A missing key
                    // throws JSONException, which the outer catch swallows, leaving the screen
                    // unchanged.
                    JSONArray publicversionArray = new JSONObject(result).getJSONArray("versions");
                    JSONArray apkversionArray = new JSONObject(result).getJSONArray("apk_versions");
                    PackageInfo pInfo = null;
                    try {
                        pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e4) {
                    }
                    // isVersionAllowed checks the installed versionName against both arrays. A
                    // version that is not allowed opens NewUpdateAvailableActivity with the
                    // transition animation turned off.
                    if (activity.isVersionAllowed(publicversionArray, apkversionArray, pInfo.versionName)) {
                        // When fb_active is true, the fb_restricted preference (default false)
                        // goes into isFbLogin. The Facebook SDK is then asked for an existing
                        // login, and its answer is delivered to LoginStatusCallback with mode 9.
                        if (new JSONObject(result).getBoolean("fb_active")) {
                            activity.isFbLogin = PrefsProvider.getPrefs(activity).getBoolean("fb_restricted", false);
                            LoginManager.getInstance().retrieveLoginStatus(activity, new LoginStatusCallback(activity, 9));
                        } else {
                            // When fb_active is false, fb_url is kept in browseUrl and
                            // ResetLoginPopup opens with the open_popup enter animation. Its
                            // result returns to the activity under request code 8765.
                            activity.browseUrl = new JSONObject(result).getString("fb_url");
                            Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                            activity.startActivityForResult(new Intent(activity, ResetLoginPopup.class), 8765, bundle);
                            return;
                        }
                    } else {
                        activity.startActivity(new Intent(activity, NewUpdateAvailableActivity.class));
                        activity.overridePendingTransition(0, 0);
                        return;
                    }
                    return;
                } catch (Exception e3) {
                    return;
                }
            }
            case 4: {
                String result = (String) response;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e34) {
                }
                try {
                    // The sign-up reply is an envelope of data, nonce and signature, which
                    // PayloadDecryptor turns into the JSON text parsed below. Any failure while
                    // parsing or decrypting replaces result with what a_2.i() returns, and that is
                    // parsed the same way.
                    JSONObject obj = new JSONObject(result);
                    result = PayloadDecryptor.decrypt(obj.getString("data"), obj.getString("nonce"), obj.getString("signature"));
                } catch (Exception e) {
                    result = com.google.android.gms.internal.auth.a_2.i();
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    // success "1" marks a new account. Events go to the application, AppsFlyer and
                    // Tenjin, the login token is saved with the label reg, and the profile is
                    // written to prefs.
                    if (obj.getString("success").equals("1")) {
                        ((TalvoMexApplication) activity.getApplication()).trackEventWithUserId("FB_SIGNUP", obj.getString("id"));
                        ((TalvoMexApplication) activity.getApplication()).saveLoginToken(obj.getString("login_token"), "reg");
                        HashMap<String, Object> eventValue2 = new HashMap<String, Object>();
                        eventValue2.put("user_id", obj.getString("id") + "");
                        eventValue2.put("type", "fb");
                        AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(), "sign_up", eventValue2);
                        // A failing Tenjin call is caught here, so it cannot stop the profile
                        // fields below from being saved.
                        try {
                            ((TalvoMexApplication) activity.getApplication()).getTenjinSdk().eventWithNameAndValue("SignUp", obj.getString("id"));
                        } catch (Exception e) {
                        }
                        // If any of the eight profile keys is missing, getString throws before
                        // apply. No field is stored, and the JSON error is reported instead of
                        // running FacebookLoginTask 2.
                        try {
                            SharedPreferences.Editor editor = activity.prefs.edit();
                            editor.putString("username", obj.getString("username"));
                            editor.putString("userid", obj.getString("id"));
                            editor.putString("city", obj.getString("city"));
                            editor.putString("mythumbpath", obj.getString("image"));
                            editor.putString("original_img", obj.getString("original_img"));
                            editor.putString("age", obj.getString("age"));
                            editor.putString("gender", obj.getString("gender"));
                            editor.putString("emailid", obj.getString("email"));
                            editor.apply();
                            activity.runOnUiThread(new FacebookLoginTask(activity, 2));
                            return;
                        } catch (JSONException e3) {
                            try {
                                new ErrorReporter(activity, 0).report(e3.toString(), "https://www.datingapp.example/step1appv3/", "Json");
                                return;
                            } catch (Exception e2) {
                                return;
                            }
                        }
                    }
                    // success "3" passes email, username and login_token to submitFacebookLogin.
                    // Any other value, for example "0", logs FB_SIGNUP_ERROR with the server's msg
                    // and shows the reply through FacebookResultRunnable on the UI thread.
                    if (obj.getString("success").equals("3")) {
                        activity.submitFacebookLogin(obj.getString("email"), obj.getString("username"), obj.getString("login_token"));
                        return;
                    } else {
                        ((TalvoMexApplication) activity.getApplication()).trackEvent("FB_SIGNUP_ERROR " + obj.getString("msg"));
                        activity.runOnUiThread(new FacebookResultRunnable(activity, obj, 0));
                        return;
                    }
                } catch (JSONException e2) {
                    // Reached when the decrypted text is not JSON, or when success, id,
                    // login_token or msg is missing outside the inner try. The error is reported
                    // under the Json category.
                    try {
                        new ErrorReporter(activity, 0).report(e2.toString(), "https://www.datingapp.example/step1appv3/", "Json");
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            }
            case 6: {
                String result = (String) response;
                // Mode 6 passes the raw reply to handleLoginResponse without parsing it here.
                activity.handleLoginResponse(result);
                return;
            }
            case 8: {
                // Mode 8 ignores the body and moves on to the second Facebook step.
                activity.openFbStep2();
                return;
            }
            default: {
                String result = (String) response;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e1) {
                }

                try {
                    JSONObject obj = new JSONObject(result);
                    // Same decrypt-then-fallback step as the mode 4 branch; the photos are
                    // optional, so the second Facebook step opens whatever the reply says.
                    result = PayloadDecryptor.decrypt(obj.getString("data"), obj.getString("nonce"), obj.getString("signature"));
                } catch (Exception e) {
                    result = com.google.android.gms.internal.auth.a_2.i();
                }
                try {
                    // The reply is parsed only to detect malformed JSON or a missing success key,
                    // which gets reported. The value of success does not change what happens next.
                    JSONObject obj = new JSONObject(result);
                    obj.getString("success");
                } catch (JSONException e3) {
                    try {
                        new ErrorReporter(activity, 0).report(e3.toString(), "https://www.datingapp.example/qq/fb_add_photo/", "Json");
                    } catch (Exception e) {
                    }
                }
                // openFbStep2 runs after both the parsed path and the reported-error path, so a
                // bad reply still advances the flow.
                activity.openFbStep2();
            }
        }
    }
}
