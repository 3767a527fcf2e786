/*
 * Handles asynchronous results for LoginWithTabsActivity: ad-identifier status, network replies
 * and network errors, with each instance keyed by id so one class serves several requests. Signup
 * replies arrive as a data, nonce and signature envelope that is decrypted into JSON. Its success
 * field then chooses between an existing-account login, an error runnable, or saving the new
 * account and moving on. Id 8 compares the installed version name with a server list, then either
 * continues with Facebook login status or opens the update screen. Most error branches follow one
 * pattern: 503 opens the maintenance popup, other codes are reported, and a null error.a shows a
 * connectivity toast.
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
import com.google.android.gms.internal.auth.a_2;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewUpdateAvailableActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.LoginWithTabsActivity;
import com.talvomex.login.ResetLoginPopup;
import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StatusCallback;

import java.util.HashMap;
import java.util.Map;

import crypto.PayloadDecryptor;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import prefs.PrefsProvider;
import login.LoginStatusHandler;

public final class LoginTabsCallback implements ResponseListener, ErrorListener, StatusCallback {
    public final int id;
    public final LoginWithTabsActivity activity;

    public LoginTabsCallback(LoginWithTabsActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public void onStatus(String adId, boolean limitAdTracking) {

        LoginWithTabsActivity activity = this.activity;
        // Both branches store the ad id and tracking flag. Only ids other than 4 then run
        // LoginWithTabsRunnable step 2 through runOnUiThread, which runs it at once on the UI
        // thread or posts it there otherwise.
        switch (id){
            case 4:{
                try {
                    activity.adId = adId;
                    activity.limitAdTracking = limitAdTracking;
                } catch (Exception e) {
                    activity.adId = "";
                }
                return;

            }
            default:{
                try {
                    activity.adId = adId;
                    activity.limitAdTracking = limitAdTracking;
                } catch (Exception e) {
                    activity.adId = "";
                }

                activity.runOnUiThread(new LoginWithTabsRunnable(activity,2));

                return;
            }

        }
    }

    @Override
    public void onErrorResponse(ApiResponse error) {

        LoginWithTabsActivity activity = this.activity;
        switch (id){
            case 1:{
                // With error.a present, the int error.a.a chooses the action. For example, 503
                // opens the maintenance popup, while 500 is reported as the text "500" under the
                // Network tag. With error.a null, the long toast is shown instead.
                if(error.a != null){
                    int code = error.a.a;
                    if(code == 503){
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {}
                    }
                    else
                        new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.datingsite.example/app/login/", "Network");
                }
                else {
                    try {
                        Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();

                    } catch (Exception e) {	}
                }
                return;
            }
            // Id 3 ignores the error and still opens Facebook step 2, the same step the id 2
            // success path opens.
            case 3:{
                activity.openFbStep2();
                return;
            }
            // Id 6 checks for 401 before the usual pattern and opens PopupWithLogout with a
            // session-expired title and message.
            case 6:{
                if(error.a != null){
                    int code = error.a.a;
                    if(code == 401){
                        try {
                            activity.getSharedPreferences("MyPref",
                                    Context.MODE_PRIVATE);
                        } catch (Exception e) {}
                        try {
                            activity.startActivity(new Intent(activity,PopupWithLogout.class).putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue"));
                        } catch (Exception e) {}
                    }
                    else {
                        // The return in the catch means that if starting the maintenance popup
                        // fails, the report is skipped as well. Codes other than 401 and 503 fall
                        // through to ErrorReporter.
                        try {
                            if(code == 503){
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception e) {

                            return;
                        }
                        new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.datingsite.example/app/fb_add_photo/", "Network");
                    }
                }
                else {
                    try {
                        Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {	}
                }
                return;
            }
            // Id 9 only reports the code; when error.a is null nothing is shown at all.
            case 9:{
                if(error.a != null){
                    int code = error.a.a;
                    new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.datingsite.example/app/versions/", "Network");
                }
                return;
            }
            // The remaining ids use the same 503, report and toast pattern with their own report
            // path. Here the toast is not wrapped in a try.
            default:{
                if(error.a != null){
                    int code = error.a.a;
                    if(code == 503){
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {}
                    }
                    else
                        new ErrorReporter(activity, 0).report(String.valueOf(code), "https://www.datingsite.example/step1appv3/", "Network");
                }
                else {
                    Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }

    }

    @Override
    public void onResponse(Object obj) {

        LoginWithTabsActivity activity = this.activity;
        switch (id){
            // Id 0 passes the raw string to handleLoginResponse, which does all the parsing.
            case 0:{
                String response = (String)obj;

                activity.handleLoginResponse(response);

                return;
            }
            // Id 2 does not read the body and moves straight to step 2.
            case 2:{
                String response = (String)obj;

                activity.openFbStep2();

                return;
            }
            // Id 5 decrypts the same envelope as the default branch but only checks that a success
            // key exists.
            case 5:{

                String response = (String)obj;
                try {
                    activity.getSharedPreferences("MyPref",
                            Context.MODE_PRIVATE);
                } catch (Exception e) {}

                String decrypted;

                try {
                    JSONObject responseObj = new JSONObject(response);
                    String data = responseObj.getString("data");
                    String nonce = responseObj.getString("nonce");
                    String signature = responseObj.getString("signature");
                    // Any missing data, nonce or signature key, or any exception from decrypt,
                    // lands in the catch below.
                    decrypted = PayloadDecryptor.decrypt(data,
                            nonce,
                            signature);
                }
                catch (Exception e){
                    // The fallback text from a_2.i() is parsed next. If it is not an object with
                    // success, the JSONException path reports it.
                    decrypted = a_2.i();
                }

                try {
                    JSONObject jObj = new JSONObject(decrypted);

                    // The photos are optional, so the next step opens whatever the reply says; a
                    // JSONException is still reported as a Json error.
                    jObj.getString("success");
                } catch (JSONException e) {
                    try {
                        new ErrorReporter(activity, 0).report(e.toString(), "https://www.datingsite.example/app/fb_add_photo/", "Json");
                    } catch (Exception e1) {}
                }
                activity.openFbStep2();

                return;
            }
            // Id 8 decides whether the installed build may continue.
            case 8:{
                String response = (String)obj;

                try {
                    // Both arrays are required. A missing key throws into the empty catch at the
                    // end, and no screen opens.
                    JSONArray jVersionArray = new JSONObject(response).getJSONArray("versions");
                    JSONArray jApkVersionArray = new JSONObject(response).getJSONArray("apk_versions");

                    PackageInfo pInfo = null;
                    try {
                        pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) { }

                    String version = pInfo.versionName;

                    // installs from neither the Play Store nor a third-party store are checked against the APK versions
                    if(!new AppComponentBuilder(activity).getInstallSource().equalsIgnoreCase("playstore")&&!new AppComponentBuilder(activity).getInstallSource().equalsIgnoreCase("third"))
                        jVersionArray = jApkVersionArray;
                    // This is a linear scan for an exact match with versionName. For example,
                    // "3.2.1" against ["3.2.0","3.2.1"] matches at i=1, but "3.2" would not match
                    // "3.2.0".
                    for(int i=0;i<jVersionArray.length();i++){
                        if((jVersionArray.getString(i)).equals(version)){
                            // On a match, fb_active decides the next step. True reads the stored
                            // fb_restricted flag (false if unset) and asks LoginManager for the
                            // saved login status with handler id 7. False saves fb_url as shareUrl
                            // and opens ResetLoginPopup for result code 8765.
                            if(new JSONObject(response).getBoolean("fb_active")){
                                activity.fbRestricted = PrefsProvider.getPrefs(activity).getBoolean("fb_restricted", false);

                                LoginManager.getInstance().retrieveLoginStatus(activity, new LoginStatusHandler(activity, 7));
                            }
                            else{
                                activity.shareUrl = new JSONObject(response).getString("fb_url");

                                Bundle opts = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                                activity.startActivityForResult(new Intent(activity, ResetLoginPopup.class), 8765, opts);
                            }

                            // Returning here keeps the update screen below from opening after a
                            // match.
                            return;
                        }
                    }

                    // This is reached only when no listed version matched. The update screen opens
                    // with no enter or exit animation.
                    Bundle opts = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    activity.startActivity(new Intent(activity, NewUpdateAvailableActivity.class), opts);
                }
                catch (Exception e){

                }

                return;
            }
            // The default branch handles the Facebook signup reply.
            default:{
                String response = (String)obj;
                try {
                    activity.getSharedPreferences("MyPref",
                            Context.MODE_PRIVATE);
                } catch (Exception e) {

                }

                JSONObject jObj = null;

                String decrypted;

                try {
                    JSONObject responseObj = new JSONObject(response);
                    String data = responseObj.getString("data");
                    String nonce = responseObj.getString("nonce");
                    String signature = responseObj.getString("signature");
                    decrypted = PayloadDecryptor.decrypt(data,
                            nonce,
                            signature);
                }
                catch (Exception e){
                    decrypted = a_2.i();
                }

                try {
                    jObj = new JSONObject(decrypted);

                    // success is compared as a string. "3" logs in the existing account with the
                    // returned email, username and login_token. Any value other than "1" or "3"
                    // tracks the msg and hands the whole object to FacebookSignupRunnable on the
                    // UI thread.
                    if(!jObj.getString("success").equals("1")){
                        if(jObj.getString("success").equals("3")){
                            ((TalvoMexApplication)activity.getApplication()).trackEvent("FB_EXISTING_LOGIN");
                            activity.sendFbLogin(jObj.getString("email"), jObj.getString("username"), jObj.getString("login_token"));
                        }
                        else {
                            ((TalvoMexApplication)activity.getApplication()).trackEvent("FB_SIGNUP_ERROR "+jObj.getString("msg"));

                            activity.runOnUiThread(new FacebookSignupRunnable(activity,jObj,0));
                        }

                        return;
                    }
                    ((TalvoMexApplication)activity.getApplication()).trackEventWithUserId("FB_SIGNUP", jObj.getString("id"));
                    ((TalvoMexApplication)activity.getApplication()).saveLoginToken(jObj.getString("login_token"),"reg");

                    // The AppsFlyer sign_up event carries the new user_id and the type "fb".
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("user_id",jObj.getString("id"));
                    eventValue.put("type","fb");
                    AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(),"sign_up",eventValue);

                    // This second attribution event is best-effort; if it throws, the profile is
                    // still saved.
                    try{
                        ((TalvoMexApplication)activity.getApplication()).getTenjinSdk().eventWithNameAndValue("SignUp", jObj.getString("id"));
                    }
                    catch (Exception e){}
                    // Each getString throws if its key is missing. That skips apply and the step 1
                    // runnable, and the Json error is reported instead.
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putString("username", jObj.getString("username"));
                    editor.putString("userid", jObj.getString("id"));
                    editor.putString("city", jObj.getString("city"));
                    editor.putString("mythumbpath", jObj.getString("image"));
                    editor.putString("original_img", jObj.getString("original_img"));
                    editor.putString("age", jObj.getString("age"));
                    editor.putString("gender", jObj.getString("gender"));
                    editor.putString("emailid", jObj.getString("email"));

                    editor.apply();
                    // LoginWithTabsRunnable index 1 runs only after every profile field has been
                    // written to the editor and applied.
                    activity.runOnUiThread(new LoginWithTabsRunnable(activity,1));
                } catch (JSONException e1) {
                    try {
                        new ErrorReporter(activity, 0).report(e1.toString(), "https://www.datingsite.example/step1appv3/", "Json");
                    } catch (Exception e) {}
                }
                return;
            }

        }

    }

}
