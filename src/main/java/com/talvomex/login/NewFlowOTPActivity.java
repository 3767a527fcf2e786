/*
 * Runs the one-time-code step of phone login. The screen shows where the code was sent, starts an
 * SMS retriever and a resend countdown, and on submit posts the code with device and network
 * details as a signed form request. The decrypted server reply is routed by its "success" code to
 * one of several follow-up screens, after profile fields are copied into the "MyPref" preferences.
 * Shared fields tie the steps together: verificationToken is loaded in onCreate and sent by
 * validateOtp, appVersion is set before a request and checked when the reply arrives, and uiDialog
 * is shown at submit and dismissed in handleLoginResponse. The receiver and timer started in
 * onCreate are released in onDestroy.
 */
package com.talvomex.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.e0_2;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.keys.CallbackDispatcher;

import app.login.OtpClickListener2;
import app.login.OtpFlowHandler;
import app.login.IndexedClickListener;
import app.login.ResendCountdownTimer;
import app.login.FormRequest;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.internal.auth.a_2;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewUpdateAvailableActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.AppComponentBuilder;

import database.QuackDbHelper;

import display.StatusBarHelper;

import app.callbacks2.PaddingInsetsListener;

import java.util.HashMap;

import network.ApiRequest;
import signing.RequestSigner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsProvider;

import crypto.PayloadDecryptor;

import text.StringChecks;

public class NewFlowOTPActivity extends Activity {
    public static final int DEFAULT_FLAGS = 0;

    public static final int DEFAULT_MODE = 0;
    /**
     * Loaded in onCreate from the "verification_token" preference, or "" when absent. validateOtp
     * sends it as "token" so the server can tie the code to the earlier send step.
     */
    public String verificationToken;
    /**
     * The code entry field, looked up in onCreate after the layout is set.
     */
    public EditText pinEdit;
    /**
     * Created and started by setupResendTimer. It stays null until then, which is why onDestroy
     * checks it before cancelling.
     */
    public ResendCountdownTimer resendTimer;
    /**
     * A new dialog is built on each submit by showLoadingDialog. handleLoginResponse dismisses it
     * before branching, so it expects a dialog to exist by the time a reply is handled.
     */
    public ProgressDialog uiDialog;
    /**
     * Sent as "ad_id" by validateOtp. While it is null, JSONObject.put drops the key, so the
     * request carries no ad id.
     */
    public String adId;
    /**
     * Holds the installed versionName. It is set by sendLoginRequest or validateOtp before their
     * request and compared against the server's version lists in handleLoginResponse.
     */
    public String appVersion;
    /**
     * Shared editor, replaced with a fresh prefs.edit() in each success branch before writing.
     */
    public SharedPreferences.Editor uiEditor;
    /**
     * mobile and countryCode are read from PrefsProvider in setupResendTimer. They build the "code
     * sent to" text, and countryCode also picks the countdown length.
     */
    public String mobile;
    public String countryCode;
    /**
     * Sent as "limit_ad_track". It stays false unless something sets it.
     */
    public boolean limitAdTracking = false;
    /**
     * Registered in onCreate for the "sms" action and unregistered in onDestroy. The two calls
     * must stay paired.
     */
    public final e0_2 smsReceiver = new e0_2(this, 1);

    // Checks the app version against the list that matches the install source
    public final boolean isVersionSupported(JSONArray value, JSONArray value2, String value3) throws JSONException {
        // Starts from the first list and swaps to the second unless the install source is
        // "playstore" or "third", ignoring case. For example, with source "PlayStore", value
        // ["5.1","5.2"] and value3 "5.2", the loop finds a match and returns true. With any other
        // source, only value2 is searched.
        JSONArray vv3 = value;
        if (!new AppComponentBuilder(this).getInstallSource().equalsIgnoreCase("playstore") && !new AppComponentBuilder(this).getInstallSource().equalsIgnoreCase("third") ) {
            vv3 = value2;
        }
        boolean isVersionGiven = false;
        // Exact, case-sensitive match on each entry. An empty list or a null value3 gives false,
        // which makes the caller open the update screen.
        for (int i=0; i<vv3.length(); i++) {
            String availableVersion = vv3.getString(i);
            if (availableVersion.equals(value3)){
                isVersionGiven = true;
                break;
            }
        }
        return isVersionGiven;
    }

    /**
     * Takes the raw reply as JSON with "data", "nonce" and "signature". It decrypts that into a
     * second JSON object whose "success" string picks the branch. Every branch except the final
     * one saves login_token through the application. Most branches copy profile fields into
     * "MyPref" and open the next screen with finishAffinity, which clears this task's activities.
     */
    public final void handleLoginResponse(String amPinparam){
        SharedPreferences prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String response = null;
        // Any failure here, such as malformed JSON, a missing key or a decryption error, falls
        // back to the value from a_2.i() instead of aborting.
        try {
            JSONObject jnObjw = new JSONObject(amPinparam);
            response = PayloadDecryptor.decrypt(jnObjw.getString("data"), jnObjw.getString("nonce"), jnObjw.getString("signature"));
        } catch (Exception e) {
            response = a_2.i();
        }
        JSONObject jnObjw = null;

        // A null result skips all handling. In that case the dialog stays up, because the dismiss
        // call below is never reached.
        if (response != null) {
            try {
                jnObjw = new JSONObject(response);
                // getString also turns a numeric 1 in the JSON into "1", so both forms match the
                // branches below.
                String rCode = jnObjw.getString("success");
                // Stored before branching, so every reply code, including failures, records
                // verify_type. optString writes "" when the key is absent.
                PrefsProvider.getPrefs(NewFlowOTPActivity.this).edit().putString("verify_type", jnObjw.optString("account_verify_type")).apply();
                uiDialog.dismiss();
                // Code "1" is a full login: save the token, check the version, clear caches and
                // stored notifications, store the profile, then pick the landing screen.
                if (rCode.equals("1")) {
                    ((TalvoMexApplication) this.getApplication()).trackEventWithUserId("NEW_SIGNUP_EXISTING_LOGIN", jnObjw.getString("id"));
                    PrefsProvider.getPrefs(this).edit().putBoolean("new_pending_reg", false).apply();
                    ((TalvoMexApplication) this.getApplication()).saveLoginToken(jnObjw.getString("login_token"), "login");

                    // Both arrays are required. If either is missing, a JSONException jumps to the
                    // reporter below, and no profile is stored or screen opened.
                    JSONArray versions = jnObjw.getJSONArray("versions");
                    JSONArray apk_versions = jnObjw.getJSONArray("apk_versions");

                    // The token is already saved at this point. An unsupported version opens the
                    // update screen and returns without finishing this activity, so it stays
                    // beneath it.
                    if (!isVersionSupported(versions, apk_versions, appVersion)) {
                        openUpdateAvailable();
                        return;
                    }

                    // Opens the app database at schema version 20 and deletes every row of both
                    // cache tables, since the null where-clause matches all rows.
                    QuackDbHelper quackDbHelper2 = new  QuackDbHelper (this, "talvomex_db", null, 20);

                    SQLiteDatabase database = quackDbHelper2.getWritableDatabase();
                    database.delete("quick_match_cache", null, null);
                    database.delete("all_messages_cache", null, null);
                    quackDbHelper2.close();

                    // Failures while cancelling notifications are ignored so they cannot stop the
                    // login.
                    try {
                        NotificationManager notificationManager = (NotificationManager) NewFlowOTPActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);

                        notificationManager.cancelAll();
                    }
                    catch (Exception r){ }

                    String username = jnObjw.getString("username");
                    String email = jnObjw.getString("email");
                    String gender = jnObjw.getString("gender");
                    String city = jnObjw.getString("city");
                    String mystatus = jnObjw.getString("mystatus");
                    String id = jnObjw.getString("id");
                    String age = jnObjw.getString("age");
                    String mainUserImage = jnObjw.getString("user_img");
                    String upgradeText = jnObjw.getString("upgrade_top");
                    // optInt gives 0 when the flag is absent. The flag is stored as false in that
                    // case, and the user lands on OldBaseActivity.
                    StorageManager.getDefault().putBoolean("bottom_menu_design", jnObjw.optInt("bottom_menu_design") == 1);
                    final boolean bottomMenuFlag = StorageManager.getDefault().getBoolean("bottom_menu_design", false);
                    Intent i = new Intent(this, ((bottomMenuFlag) ? NewBaseActivity.class : OldBaseActivity.class));
                    i.putExtra("splash", false);
                    uiEditor = prefs.edit();
                    uiEditor.putBoolean("launch", true);
                    uiEditor.putString("messages_design_url",jnObjw.getString("messages_design_url"));
                    uiEditor.putString("messages_design",jnObjw.getString("messages_design"));
                    uiEditor.putString("username", username);
                    uiEditor.putString("emailid", email);
                    uiEditor.putString("original_img",jnObjw.getString("original_img"));
                    uiEditor.putString("userid", id);
                    uiEditor.putString("gender", gender);
                    uiEditor.putString("city", city);
                    uiEditor.putString("mystatus", mystatus);
                    uiEditor.putString("age", age);
                    uiEditor.putString("mythumbpath", mainUserImage);
                    uiEditor.putString("photo_upload", jnObjw.getString("photo_upload"));
                    uiEditor.putString("country",jnObjw.getString("country"));
                    uiEditor.putString("upgrade_top", upgradeText);
                    uiEditor.putString("upgrade_subtxt", jnObjw.getString("upgrade_text"));
                    uiEditor.putString("chat_img", jnObjw.getString("chat_img"));
                    // share_text is the only optional field in this branch. Its absence is
                    // swallowed and the remaining writes go ahead.
                    try{
                        uiEditor.putString("share_text", jnObjw.getString("share_text"));
                    }catch(Exception e){}
                    uiEditor.putString("upgrade_profile", jnObjw.getString("upgrade_profile"));
                    uiEditor.apply();

                    // A blank or whitespace-only gender opens AddGenderActivity and finishes only
                    // this activity. Otherwise a non-zero female_spam opens
                    // VerifySelfieRegActivity, and the default opens the chosen base activity.
                    // Both of those clear the task with finishAffinity.
                    if (gender.trim().equalsIgnoreCase("")) {
                        Intent after_verification = new Intent(NewFlowOTPActivity.this, AddGenderActivity.class);
                        NewFlowOTPActivity.this.startActivity(after_verification);
                        finish();
                        overridePendingTransition(0, 0);
                    }
                    else if(jnObjw.optInt("female_spam")!=0){
                        NewFlowOTPActivity.this.startActivity(new Intent(NewFlowOTPActivity.this, VerifySelfieRegActivity.class));
                        NewFlowOTPActivity.this.finishAffinity();
                    }
                    else {
                        NewFlowOTPActivity.this.startActivity(i);
                        NewFlowOTPActivity.this.finishAffinity();
                    }



                }
                else if (rCode.equals("4")) {
                    ((TalvoMexApplication) this.getApplication()).saveLoginToken(jnObjw.getString("login_token"), "login");
                    String id = jnObjw.getString("id");
                    String gender = jnObjw.getString("gender");
                    String city = jnObjw.getString("city");
                    String mystatus = jnObjw.getString("mystatus");
                    String username = jnObjw.getString("username");
                    String email = jnObjw.getString("email");
                    String age = jnObjw.getString("age");
                    String mainUserImage = jnObjw.getString("user_img");
                    uiEditor = prefs.edit();
                    uiEditor.putString("username", username);
                    uiEditor.putString("emailid", email);
                    uiEditor.putString("photo_upload", jnObjw.getString("photo_upload"));
                    uiEditor.putString("userid", id);
                    uiEditor.putString("gender", gender);
                    uiEditor.putString("city", city);
                    uiEditor.putString("mystatus", mystatus);
                    uiEditor.putString("mythumbpath", mainUserImage);
                    uiEditor.putString("upgrade_profile", jnObjw.getString("upgrade_profile"));
                    uiEditor.apply();
                    prefs.edit().putBoolean("already_verified", true).apply();

                    Intent activate_selfie = new Intent(this, NewStep2Activity.class);
                    activate_selfie.putExtra("userid", id);
                    activate_selfie.putExtra("gender", gender);
                    activate_selfie.putExtra("username", username);
                    activate_selfie.putExtra("emailid", email);
                    activate_selfie.putExtra("city", city);
                    activate_selfie.putExtra("age", age);
                    this.startActivity(activate_selfie, ActivityOptions.makeCustomAnimation(NewFlowOTPActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    this.finishAffinity();

                }
                else if (rCode.equals("5")) {
                    ((TalvoMexApplication) this.getApplication()).saveLoginToken(jnObjw.getString("login_token"), "login");
                    String id = jnObjw.getString("id");
                    String gender = jnObjw.getString("gender");
                    String city = jnObjw.getString("city");
                    String mystatus = jnObjw.getString("mystatus");
                    String username = jnObjw.getString("username");
                    String email = jnObjw.getString("email");
                    String mainUserImage = jnObjw.getString("user_img");
                    uiEditor = prefs.edit();
                    uiEditor.putString("original_img", jnObjw.getString("original_img"));
                    uiEditor.putString("username", username);
                    uiEditor.putString("emailid", email);
                    uiEditor.putString("photo_upload", jnObjw.getString("photo_upload"));
                    uiEditor.putString("userid", id);
                    uiEditor.putString("gender", gender);
                    uiEditor.putString("city", city);
                    uiEditor.putString("mystatus", mystatus);
                    uiEditor.putString("mythumbpath", mainUserImage);
                    uiEditor.putString("upgrade_profile", jnObjw.getString("upgrade_profile"));
                    uiEditor.apply();
                    this.startActivity(new Intent(this, ChangeUsernameActivity.class), ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    finishAffinity();
                }
                else if (rCode.equals("6")) {
                    ((TalvoMexApplication) this.getApplication()).saveLoginToken(jnObjw.getString("login_token"), "login");
                    String id = jnObjw.getString("id");
                    String gender = jnObjw.getString("gender");
                    String city = jnObjw.getString("city");
                    String mystatus = jnObjw.getString("mystatus");
                    String username = jnObjw.getString("username");
                    String email = jnObjw.getString("email");
                    String mainUserImage = jnObjw.getString("user_img");
                    uiEditor = prefs.edit();
                    uiEditor.putString("original_img", jnObjw.getString("original_img"));
                    uiEditor.putString("username", username);
                    uiEditor.putString("emailid", email);
                    uiEditor.putString("userid", id);
                    uiEditor.putString("gender", gender);
                    uiEditor.putString("city", city);
                    uiEditor.putString("mystatus", mystatus);
                    uiEditor.putString("mythumbpath", mainUserImage);
                    uiEditor.putString("photo_upload", jnObjw.getString("photo_upload"));
                    uiEditor.putString("upgrade_profile", jnObjw.getString("upgrade_profile"));
                    uiEditor.apply();
                    this.startActivity(new Intent(this, ChangeEmailActivity.class), ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    finishAffinity();
                }
                else if (rCode.equals("10")) {
                    ((TalvoMexApplication) this.getApplication()).saveLoginToken(jnObjw.getString("login_token"), "login");
                    String id = jnObjw.getString("id");
                    String gender = jnObjw.getString("gender");
                    String city = jnObjw.getString("city");
                    String mystatus = jnObjw.getString("mystatus");
                    String username = jnObjw.getString("username");
                    String email = jnObjw.getString("email");
                    String mainUserImage = jnObjw.getString("user_img");
                    uiEditor = prefs.edit();
                    uiEditor.putString("original_img", jnObjw.getString("original_img"));
                    uiEditor.putString("username", username);
                    uiEditor.putString("emailid", email);
                    uiEditor.putString("userid", id);
                    uiEditor.putString("photo_upload", jnObjw.getString("photo_upload"));

                    uiEditor.putString("gender", gender);
                    uiEditor.putString("city", city);
                    uiEditor.putString("mystatus", mystatus);
                    uiEditor.putString("mythumbpath", mainUserImage);
                    uiEditor.putString("upgrade_profile", jnObjw.getString("upgrade_profile"));
                    uiEditor.apply();
                    this.startActivity(new Intent(this, ChangeDOBActivity.class), ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    finishAffinity();
                }
                else if (rCode.equals("9")) {
                    ((TalvoMexApplication) this.getApplication()).saveLoginToken(jnObjw.getString("login_token"), "login");
                    String id = jnObjw.getString("id");
                    String gender = jnObjw.getString("gender");
                    String mystatus = jnObjw.getString("mystatus");
                    String username = jnObjw.getString("username");
                    String email = jnObjw.getString("email");
                    String mainUserImage = jnObjw.getString("user_img");
                    uiEditor = prefs.edit();
                    uiEditor.putString("original_img", jnObjw.getString("original_img"));
                    uiEditor.putString("username", username);
                    uiEditor.putString("emailid", email);
                    uiEditor.putString("userid", id);
                    uiEditor.putString("gender", gender);
                    // Code "9" stores "country" in place of "city", which is the field its target
                    // screen edits.
                    uiEditor.putString("country", jnObjw.getString("country"));
                    uiEditor.putString("mystatus", mystatus);
                    uiEditor.putString("mythumbpath", mainUserImage);
                    uiEditor.putString("photo_upload", jnObjw.getString("photo_upload"));
                    uiEditor.putString("upgrade_profile", jnObjw.getString("upgrade_profile"));
                    uiEditor.apply();
                    this.startActivity(new Intent(this, ChangeCityActivity.class), ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    finishAffinity();
                }
                else if (rCode.equals("16")) {
                    ((TalvoMexApplication) this.getApplication()).saveLoginToken(jnObjw.getString("login_token"), "login");
                    String id = jnObjw.getString("id");
                    String gender = jnObjw.getString("gender");
                    String city = jnObjw.getString("city");
                    String mystatus = jnObjw.getString("mystatus");
                    String username = jnObjw.getString("username");
                    String email = jnObjw.getString("email");
                    String mainUserImage = jnObjw.getString("user_img");
                    uiEditor = prefs.edit();
                    uiEditor.putString("original_img", jnObjw.getString("original_img"));
                    uiEditor.putString("photo_upload", jnObjw.getString("photo_upload"));

                    uiEditor.putString("username", username);
                    uiEditor.putString("emailid", email);
                    uiEditor.putString("userid", id);
                    uiEditor.putString("gender", gender);
                    uiEditor.putString("city", city);
                    uiEditor.putString("mystatus", mystatus);
                    uiEditor.putString("mythumbpath", mainUserImage);
                    uiEditor.putString("upgrade_profile", jnObjw.getString("upgrade_profile"));
                    uiEditor.apply();
                    this.startActivity(new Intent(this, WarningActivity.class).putExtra("warning_count", jnObjw.optInt("warning_count")), ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    finishAffinity();
                }
                else if(rCode.equals("7")){
                    ((TalvoMexApplication) this.getApplication()).saveLoginToken(jnObjw.getString("login_token"), "login");
                    String id = jnObjw.getString("id");
                    String gender = jnObjw.getString("gender");
                    String city = jnObjw.getString("city");
                    String mystatus = jnObjw.getString("mystatus");
                    String username = jnObjw.getString("username");
                    String email = jnObjw.getString("email");
                    String mainUserImage = jnObjw.getString("user_img");
                    uiEditor = prefs.edit();
                    uiEditor.putString("username", username);
                    uiEditor.putString("emailid", email);
                    uiEditor.putString("userid", id);
                    uiEditor.putString("gender", gender);
                    uiEditor.putString("city", city);
                    uiEditor.putString("mystatus", mystatus);
                    uiEditor.putString("mythumbpath", mainUserImage);
                    uiEditor.putString("photo_upload", jnObjw.getString("photo_upload"));
                    uiEditor.putString("upgrade_profile", jnObjw.getString("upgrade_profile"));
                    uiEditor.apply();
                    Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(new Intent(this, IncentBanActivity.class).putExtra("msg",jnObjw.getString("msg")), bundle);
                    finishAffinity();
                }
                else if(rCode.equals("15")){
                    ((TalvoMexApplication) this.getApplication()).saveLoginToken(jnObjw.getString("login_token"), "login");

                    String username = jnObjw.getString("username");
                    String email = jnObjw.getString("email");
                    String gender = jnObjw.getString("gender");
                    String city = jnObjw.getString("city");
                    String mystatus = jnObjw.getString("mystatus");
                    String id = jnObjw.getString("id");
                    String age = jnObjw.getString("age");
                    String mainUserImage = jnObjw.getString("user_img");
                    String upgradeText = jnObjw.getString("upgrade_top");
                    uiEditor = prefs.edit();
                    uiEditor.putString("username", username);
                    uiEditor.putString("emailid", email);
                    uiEditor.putString("original_img",jnObjw.getString("original_img"));
                    uiEditor.putString("userid", id);
                    uiEditor.putString("gender", gender);
                    uiEditor.putString("city", city);
                    uiEditor.putString("mystatus", mystatus);
                    uiEditor.putString("age", age);
                    uiEditor.putString("mythumbpath", mainUserImage);
                    uiEditor.putString("photo_upload", jnObjw.getString("photo_upload"));
                    uiEditor.putString("country",jnObjw.getString("country"));
                    uiEditor.putString("upgrade_top", upgradeText);
                    uiEditor.putString("upgrade_subtxt", jnObjw.getString("upgrade_text"));
                    uiEditor.putString("chat_img", jnObjw.getString("chat_img"));
                    uiEditor.putString("upgrade_profile", jnObjw.getString("upgrade_profile"));
                    uiEditor.apply();
                    Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(new Intent(this, IncentBanActivity.class), bundle);
                    finishAffinity();
                }
                else if (rCode.equals("3")) {
                    ((TalvoMexApplication) this.getApplication()).saveLoginToken(jnObjw.getString("login_token"), "login");
                    String id = jnObjw.getString("id");
                    String gender = jnObjw.getString("gender");
                    String city = jnObjw.getString("city");
                    String mystatus = jnObjw.getString("mystatus");
                    String username = jnObjw.getString("username");
                    String email = jnObjw.getString("email");
                    String age = jnObjw.getString("age");
                    String mainUserImage = jnObjw.getString("user_img");
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("username", username);
                    editor.putString("emailid", email);
                    editor.putString("photo_upload", jnObjw.getString("photo_upload"));
                    editor.putString("userid", id);
                    editor.putString("gender", gender);
                    editor.putString("city", city);
                    editor.putString("mystatus", mystatus);
                    editor.putString("mythumbpath", mainUserImage);
                    editor.putString("upgrade_profile", jnObjw.getString("upgrade_profile"));
                    editor.apply();
                    Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(new Intent(this, UserBannedActivity.class), bundle);
                }
                else {
                    // Any other code shows the server's "msg" as a long toast and leaves the user
                    // on this screen to try again. A missing "msg" goes to the JSONException
                    // reporter instead.
                    String msg = jnObjw.getString("msg");
                    prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException e) {
                // JSON errors are reported with the exception text, an endpoint label and the tag
                // "Json". A failure in the reporter itself is ignored.
                try {
                    new ErrorReporter(this, 0).report(e.toString(),"https://www.service.example/api/login/","Json");
                }
                catch (Exception ignored) {
                }
            }
            catch (Exception e) {
            }
        }

    }

    /**
     * Posts a token-based login rather than a typed code, sending amEmail_fragment as "user_name",
     * amEdit2 as "login_token" and amTypestr as "login_otp_type". Unlike validateOtp, it shows no
     * dialog, adds no device or timestamp entries to the signed map, and swallows any failure
     * without telling the user.
     */
    public final void sendLoginRequest(String amEmail_fragment, String amEdit2, String amTypestr){
        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Must be set before the request, because handleLoginResponse compares this against the
        // server's version lists.
        this.appVersion = pInfo.versionName;
        try {
            this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject params = new JSONObject();
            params.put("download_from", new AppComponentBuilder(this).getInstallSource());
            params.put("user_name", amEmail_fragment);
            params.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            params.put("login_token", amEdit2);
            params.put("login_otp_type", amTypestr);
            // The per-install id from the "installKV" store, or "" if none has been saved.
            String md5String = StorageManager.createForId("installKV").getString("unique_app_id", "");
            params.put("random_id", md5String);
            params.put("logintype","otp");
            // Defaults to "Off". Any exception, such as no active network leaving the capabilities
            // null, keeps that value.
            String status = "Off";
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                Network nw = cm.getActiveNetwork();
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(nw);
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    status = "On";
                }
            }
            catch (Exception e){ }
            params.put("vpn", status);


            // The same millisecond timestamp is passed to the signer, so the signed map reflects
            // the time of this call.
            long timestamp = System.currentTimeMillis();
            HashMap<String, String> map = new RequestSigner(this, 7).sign(params, timestamp);


            // OtpFlowHandler mode 2 receives the result and mode 3 receives errors. The request is
            // queued through the application object.
            FormRequest jR = new FormRequest(new OtpFlowHandler(this, 2), new OtpFlowHandler(this, 3), map, 20, '\0');
            ((TalvoMexApplication) getApplication()).submitRequest(jR, this);
        }
        catch (Exception e){ }

    }



    /**
     * Fills in the "code sent to" text, disables the resend and edit-number actions, and starts a
     * countdown whose length depends on the country code.
     */
    public final void setupResendTimer(){
        SharedPreferences prefs = PrefsProvider.getPrefs(this);
        mobile = prefs.getString("mobile", "");
        countryCode = prefs.getString("country_code", "");
        // A trimmed all-digit value is shown as "+<code> <number>". For example, code "44" and
        // mobile "7700900123" give "+44 7700900123". Other values are shown as they are.
        if (StringChecks.isNumeric(mobile.trim())) {
            ((TextView) findViewById(R.id.success_send)).setText("Please enter the verification code sent to +" + countryCode + " " + mobile);
        }
        else {
            ((TextView) findViewById(R.id.success_send)).setText("Please enter the verification code sent to  " + mobile);
        }
        // Both buttons are dimmed to 60% and given IndexedClickListener(0). This replaces the
        // OtpClickListener2 set on edit_mobile_btn in onCreate, because onCreate calls this method
        // right afterwards.
        findViewById(R.id.resend_code_btn).setAlpha(0.6f);
        findViewById(R.id.resend_code_btn).setOnClickListener(new IndexedClickListener(0));
        findViewById(R.id.edit_mobile_btn).setOnClickListener(new IndexedClickListener(0));
        findViewById(R.id.edit_mobile_btn).setAlpha(0.6f);
        // 90 000 ms (90 s) by default, or 10 000 ms (10 s) when the country code is exactly "91".
        long interval = 90000;
        // Only an exact "91" shortens the wait. A code stored with a leading "+" keeps the 90 s
        // default.
        if(countryCode.equals("91")){
            interval = 10000;
        }
        resendTimer = new ResendCountdownTimer(NewFlowOTPActivity.this, interval, 0);
        resendTimer.start();
    }

    /**
     * Left empty so the back button does nothing on this screen. The user leaves only through the
     * buttons or the reply handling.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is locked on every release except API 26 exactly.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView (R.layout.new_signup_otp_c);

        String manufacturer = Build.MANUFACTURER;
        // On Xiaomi devices at API 26 or higher, and Samsung devices at exactly API 29, the whole
        // window is excluded from autofill through the decor view.
        if(manufacturer.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            View decorView = getWindow().getDecorView();
            StatusBarHelper.excludeFromAutofill(decorView);

        }
        else if(manufacturer.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q)
        {
            View decorView = getWindow().getDecorView();
            StatusBarHelper.excludeFromAutofill(decorView);

        }

        pinEdit = findViewById(R.id.pin_edt);
        // RECEIVER_NOT_EXPORTED limits the "sms" action to broadcasts from inside this app.
        IntentFilter intentFilter = new IntentFilter("sms");
        ContextCompat.registerReceiver(this, smsReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        verificationToken = PrefsProvider.getPrefs(this).getString("verification_token","");

        SmsRetrieverClient smsClient = SmsRetriever.getClient(this);

        // Starts SmsRetriever, which waits for a matching SMS message
        smsClient.startSmsRetriever();
        // This listener is set before setupResendTimer, which replaces it while the countdown
        // runs.
        findViewById(R.id.edit_mobile_btn).setOnClickListener(new OtpClickListener2(this, 1));
        setupResendTimer();

        // OtpClickListener2 mode 2 handles taps on the verify button.
        findViewById(R.id.registration1_verify_mob_button_layout).setOnClickListener(new OtpClickListener2(this, 2));
        // A startup request with OtpFlowHandler mode 1 as its callback runs once each time the
        // screen is created.
        network.ApiRequest request = new network.ApiRequest(this, new OtpFlowHandler(this, 1), 4, false);
        request.execute();
        View root = findViewById(R.id.root);
        // Insets from the system bars are applied to the root view through PaddingInsetsListener
        // mode 13.
        ViewCompat.setOnApplyWindowInsetsListener(root, new PaddingInsetsListener(13));

    }

    @Override
    public final void onDestroy() {
        // Unregistering matches the registration in onCreate. The timer is cancelled so it does
        // not keep running after the screen is gone.
        super.onDestroy();
        unregisterReceiver(smsReceiver);
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    @Override
    public final void onResume() {
        // Records a screen view on every resume, including returns from other screens.
        super.onResume();
        ((TalvoMexApplication) this.getApplication()).trackScreenView(this, "New flow OTP");
    }

    /**
     * Logs the submit event, hides the valid_otp message, and shows a modal dialog that neither
     * the back key nor an outside tap can close. handleLoginResponse or the failure path in
     * validateOtp is what dismisses it.
     */
    private void showLoadingDialog(){
        ((TalvoMexApplication) this.getApplication()).trackEvent("NEW_SIGNUP_OTP_SUBMIT");
        findViewById(R.id.valid_otp).setVisibility(View.GONE);
        uiDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        uiDialog.setMessage("Loading...");
        uiDialog.setTitle("");
        uiDialog.setCancelable(false);
        uiDialog.setCanceledOnTouchOutside(false);
        uiDialog.show();
        // Hiding the keyboard needs the focused view's window token, so it is skipped when nothing
        // has focus.
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }


    }

    /**
     * Opens the update screen with a popup animation and does not finish this activity.
     */
    public final void openUpdateAvailable(){
        Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
        Intent intent = new Intent(this, NewUpdateAvailableActivity.class);
        startActivity(intent, bundle);
    }

    /**
     * Shows the loading dialog first, then builds and signs the parameters and queues the request.
     * Any Throwable while building, including a failed package lookup, dismisses the dialog if it
     * is showing and shows a short retry toast.
     */
    public final void validateOtp(String pin){
        try {
            this.showLoadingDialog();
            this.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName; // read by handleLoginResponse
            JSONObject params = new JSONObject();
            params.put("download_from", new AppComponentBuilder(this).getInstallSource());
            params.put("type", "validateLoginOTPNew");
            params.put("ad_id", adId);
            params.put("limit_ad_track", limitAdTracking);
            params.put("otp", pin);
            params.put("token", verificationToken);
            params.put("download_from", new AppComponentBuilder(this).getInstallSource());
            params.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            // Any exception while reading the network, such as no active network, keeps "Off".
            String status = "Off";
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                Network nw = cm.getActiveNetwork();
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(nw);
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    status = "On";
                }
            }
            catch (Exception e){ }
            params.put("vpn", status);


            long timestamp = System.currentTimeMillis();
            HashMap<String, String> map = new RequestSigner(this, 7).sign(params, timestamp);

            // These two entries are added after signing, so they go out alongside the signed
            // fields. The timestamp matches the one given to the signer.
            map.put("device","app");
            map.put("timestamp", Long.toString(timestamp));
            // A successful response goes through CallbackDispatcher mode 8 with the pin, and
            // errors go to OtpFlowHandler mode 0. If building fails, the loading dialog is
            // dismissed and the user is told.
            FormRequest jR = new FormRequest(new CallbackDispatcher(8, this, pin), new OtpFlowHandler(this, 0), map, 18, '\0');
            ((TalvoMexApplication) getApplicationContext()).submitRequest(jR, this);
        }
        catch (Throwable ignored){
            if (uiDialog != null && uiDialog.isShowing()) {
                uiDialog.dismiss();
            }
            Toast.makeText(this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }
}
