/*
 * Runs the phone-code verification screen. onCreate reads the number from the launching intent,
 * starts a resend countdown and asks Firebase phone auth to verify the number, with
 * VerifyOtpCallbacks receiving the verification events. signInWithCredential hands a credential to
 * Firebase sign-in. sendLoginRequest posts a signed login request to the server through the
 * application's request queue. handleLoginResponse decrypts the server reply, stores the login
 * token and profile fields in the "MyPref" preferences, and uses the "success" code to pick the
 * next screen. sendLoginRequest sets versionName, which handleLoginResponse checks, and onCreate
 * sets countryCode and mobileNumber, which requestResendCode sends.
 */
package com.talvomex.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.login.IndexedClickListener;
import app.login.OtpVerifyClickListener;
import app.login.QuackRequest;
import app.login.ResendCountdownTimer;
import app.login.VerifyOtpCallback2;
import app.login.VerifyOtpCallbacks;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.auth.a_2;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewUpdateAvailableActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import display.StatusBarHelper;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import crypto.PayloadDecryptor;

import app.callbacks2.PaddingInsetsListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiRequest;
import signing.RequestSigner;

import app.ui.ViewCompatHelper;

import auth.AuthTasks;

import phoneauth.PhoneAuthRequest;

import database.QuackDbHelper;

import prefs.PrefsProvider;

public class VerifyOTPWithFirebaseActivity extends Activity {

    public String pendingToken;
    /**
     * Filled in onCreate from the "mobile" extra, then joined to countryCode to build the Firebase
     * phone number and sent as "mobile" by requestResendCode.
     */
    public String mobileNumber;
    /**
     * Filled in onCreate from the "country_code_int" extra, not the "country_code" extra that
     * initViews reads. It becomes the digits after "+" in the phone number and picks the
     * auto-retrieval timeout.
     */
    public String countryCode;
    public boolean pendingFlag;
    public String appVersionName;

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Replaced with a fresh editor of "MyPref" in each status branch of handleLoginResponse. Each
     * branch ends its writes with apply(), so the writes are committed in the background.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * handleLoginResponse dismisses this dialog once the reply has been decrypted, before any
     * status branch runs, so it relies on this field having been set by then.
     */
    public ProgressDialog progressDialog;
    /**
     * Set in onCreate before verification starts. signInWithCredential uses it, so it can only run
     * after onCreate.
     */
    public FirebaseAuth firebaseAuth;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    /**
     * Created and started in initViews and cancelled in onDestroy. The null check in onDestroy
     * covers an activity destroyed before initViews ran.
     */
    public ResendCountdownTimer resendTimer;
    /**
     * Re-fetched as the "MyPref" file in nearly every method that writes profile or request data,
     * and then used to open prefsEditor.
     */
    public SharedPreferences preferences;
    /**
     * Set by sendLoginRequest from the installed package's versionName. handleLoginResponse looks
     * for it in the server's allowed-version list, so a login reply is only checked correctly
     * after sendLoginRequest has run.
     */
    public String versionName;

    /**
     * Returns true only when version equals, exactly and case-sensitively, one entry of the list
     * picked for this install source. Example: source "PlayStore" uses versionArray; source
     * "other" uses apkVersionArray. Version "5.2" does not match an entry "5.2.0", and an empty
     * list always gives false. JSONException from reading an entry goes to the caller.
     */
    public final boolean isVersionAllowed(JSONArray versionArray, JSONArray apkVersionArray, String version) throws JSONException {

        JSONArray selectedArray = versionArray;
        // AppComponentBuilder supplies the install-source string. The same value is sent as
        // "download_from" in sendLoginRequest, so the client and the server classify the install
        // the same way.
        String installSource = new AppComponentBuilder(this).getInstallSource();

        // Store installs are checked against "versions", all others against "apk_versions"
        boolean shouldUseApkArray = !installSource.equalsIgnoreCase("playstore")
                && !installSource.equalsIgnoreCase("third");

        if (shouldUseApkArray) {
            selectedArray = apkVersionArray;
        }
        // Linear scan that stops at the first equal entry. A duplicate entry changes nothing.
        for (int i = 0; i < selectedArray.length(); i++) {
            if (selectedArray.getString(i).equals(version)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the update screen with the open_popup enter animation and no exit animation. This
     * activity is not finished here. In handleLoginResponse the login token has already been saved
     * when this is called.
     */
    public final void openUpdateScreen() {
        Bundle bndlanimation =
                ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
        startActivity(new Intent(this, NewUpdateAvailableActivity.class), bndlanimation);
    }

    /**
     * Replaces the default back handling: the activity finishes itself and then sets a slide-down
     * exit animation. overridePendingTransition must come after finish() to affect that
     * transition.
     */
    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    /**
     * Turns a server reply into app state and navigation. The reply is JSON with "data", "nonce"
     * and "signature", decrypted by PayloadDecryptor into a JSON object whose "success" string
     * selects a branch. Every success branch saves "login_token" through the application, writes
     * profile keys to "MyPref", starts one screen and returns. A missing required key throws
     * JSONException partway through a branch, so any earlier saves in that branch remain.
     */
    public final void handleLoginResponse(String encryptedPayload) {
        SharedPreferences mypref = null;
        try {
            mypref = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        JSONObject json;
        String decryptedPayload = "";
        try {
            // Any failure here, from malformed JSON, a missing "data", "nonce" or "signature" key,
            // or a decryption error, is caught and replaced by the a_2.i() value, so decryption
            // problems never escape this method.
            json = new JSONObject(encryptedPayload);
            decryptedPayload = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
        } catch (Exception e) {
            decryptedPayload = a_2.i();
        }
        // A null payload ends the method before the dialog, the preferences or any navigation are
        // touched.
        if (decryptedPayload == null) return;
        try {
            json = new JSONObject(decryptedPayload);
            String status = json.getString("success");
            // Defaults to "otp" when the key is missing.
            String verifyType = json.optString("account_verify_type", "otp");
            // Stored before the status check because branches "12" and "8" read "verify_type" back
            // to choose between the two mobile-verification screens.
            PrefsProvider.getPrefs(this).edit().putString("verify_type", verifyType).apply();
            // These start empty and are only filled by the branches that read them ("1" and "15").
            // The other branches use their own locals.
            String idStr = "";
            String genderStr = "";
            String cityStr = "";
            String usernameStr = "";
            String emailStr = "";
            String ageStr = "";
            String upgradeTopStr = "";

            // Dismissed for every status, including the error-message path, but only after the
            // decrypted text has parsed and contains "success".
            progressDialog.dismiss();
            // Status "1" is the full login path. Status codes are compared as strings, so a
            // numeric 1 in the JSON still matches through getString.
            if (status.equals("1")) {
                TalvoMexApplication app = (TalvoMexApplication) getApplication();
                String token = json.getString("login_token");
                // Saved before the version check, so a login that goes to the update screen still
                // leaves the token stored.
                app.saveLoginToken(token, "login");
                JSONArray verArray = json.getJSONArray("versions");
                JSONArray apkVerArray = json.getJSONArray("apk_versions");
                // versionName comes from sendLoginRequest. If it is missing from the chosen list,
                // only the update screen opens, and no caches or profile fields are touched.
                if (!isVersionAllowed(verArray, apkVerArray, versionName)) {
                    openUpdateScreen();
                    return;
                }
                // Opens "talvomex_db" at schema version 20 through QuackDbHelper. delete with a
                // null where-clause removes every row of the two cache tables. The helper is
                // closed right after.
                SQLiteOpenHelper dbHelper = new QuackDbHelper(this, "talvomex_db", null, 20);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.delete("quick_match_cache", null, null);
                db.delete("all_messages_cache", null, null);
                dbHelper.close();

                // Clears every notification this app has posted. Any failure to reach the service
                // is ignored so that login continues.
                try {
                    ((NotificationManager) getSystemService("notification")).cancelAll();
                } catch (Exception e) {
                }
                // Each getString below throws if its key is missing. The exception jumps to the
                // JSONException handler after the token save and cache clearing, with no
                // navigation.
                usernameStr = json.getString("username");
                emailStr = json.getString("email");
                genderStr = json.getString("gender");
                cityStr = json.getString("city");
                String myStatus = json.getString("mystatus");
                idStr = json.getString("id");
                ageStr = json.getString("age");
                String thumbPath = json.getString("user_img");
                upgradeTopStr = json.getString("upgrade_top");
                // optInt gives 0 when the key is missing or not numeric, so only an explicit 1
                // selects the new menu.
                boolean useNewMenu = json.optInt("bottom_menu_design") == 1;
                StorageManager.getDefault().putBoolean("bottom_menu_design", useNewMenu);
                // Reads the flag just stored back through StorageManager: 1 gives NewBaseActivity,
                // anything else OldBaseActivity.
                Intent intent = new Intent(this,
                        StorageManager.getDefault().getBoolean("bottom_menu_design", false)
                                ? NewBaseActivity.class : OldBaseActivity.class);
                preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                prefsEditor = preferences.edit();
                // "launch" is set to true only in this full-login branch. No other branch writes
                // it.
                prefsEditor.putBoolean("launch", true);
                prefsEditor.putString("messages_design_url", json.getString("messages_design_url"));
                prefsEditor.putString("messages_design", json.getString("messages_design"));
                prefsEditor.putString("username", usernameStr);
                prefsEditor.putString("emailid", emailStr);
                prefsEditor.putString("original_img", json.getString("original_img"));
                prefsEditor.putString("userid", idStr);
                prefsEditor.putString("gender", genderStr);
                prefsEditor.putString("city", cityStr);
                prefsEditor.putString("mystatus", myStatus);
                prefsEditor.putString("age", ageStr);
                prefsEditor.putString("mythumbpath", thumbPath);
                prefsEditor.putString("photo_upload", json.getString("photo_upload"));
                prefsEditor.putString("country", json.getString("country"));
                prefsEditor.putString("upgrade_top", upgradeTopStr);
                prefsEditor.putString("upgrade_subtxt", json.getString("upgrade_text"));
                prefsEditor.putString("chat_img", json.getString("chat_img"));
                // "share_text" is optional. When it is missing, the put is skipped and any value
                // already stored under that key stays.
                try {
                    prefsEditor.putString("share_text", json.getString("share_text"));
                } catch (Exception e) {
                }
                prefsEditor.putString("upgrade_profile", json.getString("upgrade_profile"));
                prefsEditor.apply();
                // The extra only reaches the base-screen intent. The gender and selfie paths below
                // start their own intents without it.
                intent.putExtra("splash", false);
                // Users without a gender have to pick one first
                if (genderStr.trim().equalsIgnoreCase("")) {
                    // The prepared base-screen intent is dropped. Only this activity is finished,
                    // with no animation, rather than the whole task.
                    startActivity(new Intent(this, AddGenderActivity.class));
                    finish();
                    overridePendingTransition(0, 0);
                    return;
                }
                // optInt defaults to 0, so a missing "female_spam" sends the user to the base
                // screen. Any non-zero value, such as 1 or -1, sends them to
                // VerifySelfieRegActivity.
                if (json.optInt("female_spam") != 0) {
                    startActivity(new Intent(this, VerifySelfieRegActivity.class));
                } else {
                    startActivity(intent);
                }
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, so back from the next screen does not return to login.
                finishAffinity();
                return;
            } else {
                String verifyUrl;
                // Status "4" saves a shorter profile and opens NewStep2Activity. "age" is passed
                // only as an extra and is not written to preferences. This branch does not update
                // "bottom_menu_design".
                if (status.equals("4")) {
                    TalvoMexApplication app = (TalvoMexApplication) getApplication();
                    String token = json.getString("login_token");
                    app.saveLoginToken(token, "login");
                    idStr = json.getString("id");
                    genderStr = json.getString("gender");
                    cityStr = json.getString("city");
                    // verifyUrl holds the "mystatus" value in every branch that uses it and is
                    // stored under "mystatus".
                    verifyUrl = json.getString("mystatus");
                    String username = json.getString("username");
                    String email = json.getString("email");
                    String age = json.getString("age");
                    String visibleWords = json.getString("user_img");
                    preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    prefsEditor = preferences.edit();
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", email);
                    prefsEditor.putString("photo_upload", json.getString("photo_upload"));
                    prefsEditor.putString("userid", idStr);
                    prefsEditor.putString("gender", genderStr);
                    prefsEditor.putString("city", cityStr);
                    prefsEditor.putString("mystatus", verifyUrl);
                    prefsEditor.putString("mythumbpath", visibleWords);
                    prefsEditor.putString("upgrade_profile", json.getString("upgrade_profile"));
                    prefsEditor.apply();
                    // The same identity fields are passed as extras as well as saved in
                    // preferences, so NewStep2Activity receives them either way.
                    Intent intent = new Intent(this, NewStep2Activity.class);
                    intent.putExtra("userid", idStr);
                    intent.putExtra("gender", genderStr);
                    intent.putExtra("username", username);
                    intent.putExtra("emailid", email);
                    intent.putExtra("city", cityStr);
                    intent.putExtra("age", age);
                    Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
                            R.anim.push_out_left).toBundle();
                    startActivity(intent, bundle);
                    finishAffinity();
                    return;
                } else if (status.equals("12")) {
                    TalvoMexApplication app = (TalvoMexApplication) getApplication();
                    String token = json.getString("login_token");
                    app.saveLoginToken(token, "login");
                    idStr = json.getString("id");
                    genderStr = json.getString("gender");
                    cityStr = json.getString("city");
                    verifyUrl = json.getString("mystatus");
                    String username = json.getString("username");
                    String email = json.getString("email");
                    String visibleWords = json.getString("user_img");

                    boolean useNewMenu = json.optInt("bottom_menu_design") == 1;
                    StorageManager.getDefault().putBoolean("bottom_menu_design", useNewMenu);
                    preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    prefsEditor = preferences.edit();
                    prefsEditor.putString("original_img", json.getString("original_img"));
                    // Of all the branches, only this one saves the number fields, ahead of the
                    // mobile-verification screen chosen below.
                    prefsEditor.putString("country_code", json.getString("country_code"));
                    prefsEditor.putString("mobile_num", json.getString("mobilenumber"));
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", email);
                    prefsEditor.putString("photo_upload", json.getString("photo_upload"));
                    prefsEditor.putString("userid", idStr);
                    prefsEditor.putString("gender", genderStr);
                    prefsEditor.putString("city", cityStr);
                    prefsEditor.putString("mystatus", verifyUrl);
                    prefsEditor.putString("mythumbpath", visibleWords);
                    prefsEditor.putString("country", json.getString("country"));
                    prefsEditor.putString("upgrade_top", json.getString("upgrade_top"));
                    prefsEditor.putString("upgrade_subtxt", json.getString("upgrade_text"));
                    try {
                        prefsEditor.putString("share_text", json.getString("share_text"));
                    } catch (Exception e) {
                    }
                    prefsEditor.putString("upgrade_profile", json.getString("upgrade_profile"));
                    // The screen choice reads "verify_type" written near the top of this method.
                    // "otp", in any letter case, opens VerifyMobileActivity; any other value, for
                    // example "firebase", opens VerifyMobileWithFirebaseActivity.
                    prefsEditor.apply();
                    // The mobile number still has to be verified
                    startActivity(new Intent(this,
                                    PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp")
                                            ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class),
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
                                    R.anim.push_out_left).toBundle());
                    finishAffinity();
                    return;
                } else if (status.equals("13")) {
                    TalvoMexApplication app = (TalvoMexApplication) getApplication();
                    String token = json.getString("login_token");
                    app.saveLoginToken(token, "login");
                    idStr = json.getString("id");
                    genderStr = json.getString("gender");
                    cityStr = json.getString("city");
                    verifyUrl = json.getString("mystatus");
                    String username = json.getString("username");
                    String email = json.getString("email");
                    String visibleWords = json.getString("user_img");

                    boolean useNewMenu = json.optInt("bottom_menu_design") == 1;
                    StorageManager.getDefault().putBoolean("bottom_menu_design", useNewMenu);
                    preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    prefsEditor = preferences.edit();
                    prefsEditor.putString("original_img", json.getString("original_img"));
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", email);
                    prefsEditor.putString("userid", idStr);
                    prefsEditor.putString("gender", genderStr);
                    prefsEditor.putString("city", cityStr);
                    prefsEditor.putString("mystatus", verifyUrl);
                    prefsEditor.putString("mythumbpath", visibleWords);
                    prefsEditor.putString("photo_upload", json.getString("photo_upload"));
                    prefsEditor.putString("upgrade_profile", json.getString("upgrade_profile"));
                    prefsEditor.apply();
                    // getBoolean accepts a JSON boolean or the strings "true" and "false". Any
                    // other value, or a missing key, throws after the preferences were applied, so
                    // the profile is saved but no screen opens.
                    startActivity(new Intent(this, FbStep2TypeFormActivity.class)
                                    .putExtra("dob", json.getBoolean("fb_dob"))
                                    .putExtra("gender", json.getBoolean("fb_gender"))
                                    .putExtra("email", json.getBoolean("fb_email"))
                                    .putExtra("namereplace", json.getBoolean("fb_name")),
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
                                    R.anim.push_out_left).toBundle());
                    finishAffinity();
                    return;
                } else if (status.equals("5")) {
                    TalvoMexApplication app = (TalvoMexApplication) getApplication();
                    String token = json.getString("login_token");
                    app.saveLoginToken(token, "login");
                    idStr = json.getString("id");
                    genderStr = json.getString("gender");
                    cityStr = json.getString("city");
                    verifyUrl = json.getString("mystatus");
                    String username = json.getString("username");
                    String email = json.getString("email");
                    String visibleWords = json.getString("user_img");

                    boolean useNewMenu = json.optInt("bottom_menu_design") == 1;
                    StorageManager.getDefault().putBoolean("bottom_menu_design", useNewMenu);
                    preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    prefsEditor = preferences.edit();
                    prefsEditor.putString("original_img", json.getString("original_img"));
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", email);
                    prefsEditor.putString("photo_upload", json.getString("photo_upload"));
                    prefsEditor.putString("userid", idStr);
                    prefsEditor.putString("gender", genderStr);
                    prefsEditor.putString("city", cityStr);
                    prefsEditor.putString("mystatus", verifyUrl);
                    prefsEditor.putString("mythumbpath", visibleWords);
                    prefsEditor.putString("upgrade_profile", json.getString("upgrade_profile"));
                    prefsEditor.apply();
                    startActivity(new Intent(this, ChangeUsernameActivity.class),
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
                                    R.anim.push_out_left).toBundle());
                    finishAffinity();
                    return;

                } else if (status.equals("6")) {
                    TalvoMexApplication app = (TalvoMexApplication) getApplication();
                    String token = json.getString("login_token");
                    app.saveLoginToken(token, "login");
                    idStr = json.getString("id");
                    genderStr = json.getString("gender");
                    cityStr = json.getString("city");
                    verifyUrl = json.getString("mystatus");
                    String username = json.getString("username");
                    String email = json.getString("email");
                    String visibleWords = json.getString("user_img");

                    boolean useNewMenu = json.optInt("bottom_menu_design") == 1;
                    StorageManager.getDefault().putBoolean("bottom_menu_design", useNewMenu);
                    preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    prefsEditor = preferences.edit();
                    prefsEditor.putString("original_img", json.getString("original_img"));
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", email);
                    prefsEditor.putString("userid", idStr);
                    prefsEditor.putString("gender", genderStr);
                    prefsEditor.putString("city", cityStr);
                    prefsEditor.putString("mystatus", verifyUrl);
                    prefsEditor.putString("mythumbpath", visibleWords);
                    prefsEditor.putString("photo_upload", json.getString("photo_upload"));
                    prefsEditor.putString("upgrade_profile", json.getString("upgrade_profile"));
                    prefsEditor.apply();
                    startActivity(new Intent(this, ChangeEmailActivity.class),
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
                                    R.anim.push_out_left).toBundle());
                    finishAffinity();
                    return;
                } else if (status.equals("10")) {
                    TalvoMexApplication app = (TalvoMexApplication) getApplication();
                    String token = json.getString("login_token");
                    app.saveLoginToken(token, "login");
                    idStr = json.getString("id");
                    genderStr = json.getString("gender");
                    cityStr = json.getString("city");
                    verifyUrl = json.getString("mystatus");
                    String username = json.getString("username");
                    String email = json.getString("email");
                    String visibleWords = json.getString("user_img");
                    boolean useNewMenu = json.optInt("bottom_menu_design") == 1;
                    StorageManager.getDefault().putBoolean("bottom_menu_design", useNewMenu);
                    preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    prefsEditor = preferences.edit();
                    prefsEditor.putString("original_img", json.getString("original_img"));
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", email);
                    prefsEditor.putString("userid", idStr);
                    prefsEditor.putString("photo_upload", json.getString("photo_upload"));
                    prefsEditor.putString("gender", genderStr);
                    prefsEditor.putString("city", cityStr);
                    prefsEditor.putString("mystatus", verifyUrl);
                    prefsEditor.putString("mythumbpath", visibleWords);
                    prefsEditor.putString("upgrade_profile", json.getString("upgrade_profile"));
                    prefsEditor.apply();
                    startActivity(new Intent(this, ChangeDOBActivity.class),
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
                                    R.anim.push_out_left).toBundle());
                    finishAffinity();
                    return;
                } else if (status.equals("8")) {
                    TalvoMexApplication app = (TalvoMexApplication) getApplication();
                    String token = json.getString("login_token");
                    app.saveLoginToken(token, "login");
                    idStr = json.getString("id");
                    genderStr = json.getString("gender");
                    cityStr = json.getString("city");
                    verifyUrl = json.getString("mystatus");
                    String username = json.getString("username");
                    String email = json.getString("email");
                    String visibleWords = json.getString("user_img");
                    boolean useNewMenu = json.optInt("bottom_menu_design") == 1;
                    StorageManager.getDefault().putBoolean("bottom_menu_design", useNewMenu);
                    preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    prefsEditor = preferences.edit();
                    prefsEditor.putString("original_img", json.getString("original_img"));
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", email);
                    prefsEditor.putString("userid", idStr);
                    prefsEditor.putString("gender", genderStr);
                    prefsEditor.putString("city", cityStr);
                    prefsEditor.putString("mystatus", verifyUrl);
                    prefsEditor.putString("mythumbpath", visibleWords);
                    prefsEditor.putString("photo_upload", json.getString("photo_upload"));
                    prefsEditor.putString("country", json.getString("country"));
                    prefsEditor.putString("upgrade_top", json.getString("upgrade_top"));
                    prefsEditor.putString("upgrade_subtxt", json.getString("upgrade_text"));
                    // Optional, as in the full-login branch. A missing "share_text" leaves the
                    // stored value as it was.
                    try {
                        prefsEditor.putString("share_text", json.getString("share_text"));
                    } catch (Exception e) {
                    }
                    prefsEditor.putString("upgrade_profile", json.getString("upgrade_profile"));
                    prefsEditor.apply();
                    // The mobile number still has to be verified
                    startActivity(new Intent(this,
                                    PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp")
                                            ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class),
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
                                    R.anim.push_out_left).toBundle());
                    finishAffinity();
                    return;
                } else if (status.equals("9")) {
                    TalvoMexApplication app = (TalvoMexApplication) getApplication();
                    String token = json.getString("login_token");
                    app.saveLoginToken(token, "login");
                    idStr = json.getString("id");
                    genderStr = json.getString("gender");
                    verifyUrl = json.getString("mystatus");
                    String username = json.getString("username");
                    String email = json.getString("email");
                    String visibleWords = json.getString("user_img");
                    boolean useNewMenu = json.optInt("bottom_menu_design") == 1;
                    StorageManager.getDefault().putBoolean("bottom_menu_design", useNewMenu);
                    preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    prefsEditor = preferences.edit();
                    prefsEditor.putString("original_img", json.getString("original_img"));
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", email);
                    prefsEditor.putString("userid", idStr);
                    prefsEditor.putString("gender", genderStr);
                    prefsEditor.putString("country", json.getString("country"));
                    prefsEditor.putString("mystatus", verifyUrl);
                    prefsEditor.putString("mythumbpath", visibleWords);
                    prefsEditor.putString("photo_upload", json.getString("photo_upload"));
                    prefsEditor.putString("upgrade_profile", json.getString("upgrade_profile"));
                    prefsEditor.apply();
                    startActivity(new Intent(this, ChangeCityActivity.class),
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
                                    R.anim.push_out_left).toBundle());
                    finishAffinity();
                    return;

                } else if (status.equals("16")) {
                    TalvoMexApplication app = (TalvoMexApplication) getApplication();
                    String token = json.getString("login_token");
                    app.saveLoginToken(token, "login");
                    idStr = json.getString("id");
                    genderStr = json.getString("gender");
                    cityStr = json.getString("city");
                    verifyUrl = json.getString("mystatus");
                    String username = json.getString("username");
                    String email = json.getString("email");
                    String visibleWords = json.getString("user_img");

                    preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    boolean useNewMenu = json.optInt("bottom_menu_design") == 1;
                    StorageManager.getDefault().putBoolean("bottom_menu_design", useNewMenu);
                    prefsEditor = preferences.edit();
                    prefsEditor.putString("original_img", json.getString("original_img"));
                    prefsEditor.putString("photo_upload", json.getString("photo_upload"));
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", email);
                    prefsEditor.putString("userid", idStr);
                    prefsEditor.putString("gender", genderStr);
                    prefsEditor.putString("city", cityStr);
                    prefsEditor.putString("mystatus", verifyUrl);
                    prefsEditor.putString("mythumbpath", visibleWords);
                    prefsEditor.putString("upgrade_profile", json.getString("upgrade_profile"));
                    prefsEditor.apply();

                    Intent intent = new Intent(this, WarningActivity.class);
                    intent.putExtra("warning_count", json.optInt("warning_count"));
                    startActivity(intent,
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
                                    R.anim.push_out_left).toBundle());
                    finishAffinity();
                    return;

                } else if (status.equals("7")) {
                    TalvoMexApplication app = (TalvoMexApplication) getApplication();
                    String token = json.getString("login_token");
                    app.saveLoginToken(token, "login");
                    idStr = json.getString("id");
                    genderStr = json.getString("gender");
                    cityStr = json.getString("city");
                    verifyUrl = json.getString("mystatus");
                    String username = json.getString("username");
                    String email = json.getString("email");
                    String visibleWords = json.getString("user_img");

                    preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    prefsEditor = preferences.edit();
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", email);
                    prefsEditor.putString("userid", idStr);
                    prefsEditor.putString("gender", genderStr);
                    prefsEditor.putString("city", cityStr);
                    prefsEditor.putString("mystatus", verifyUrl);
                    prefsEditor.putString("mythumbpath", visibleWords);
                    prefsEditor.putString("photo_upload", json.getString("photo_upload"));
                    prefsEditor.putString("upgrade_profile", json.getString("upgrade_profile"));
                    prefsEditor.apply();
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
                                    R.anim.push_out_left).toBundle();
                    Intent intent = new Intent(this, IncentBanActivity.class);
                    intent.putExtra("msg", json.getString("msg"));
                    startActivity(intent, bndlanimation);
                    finishAffinity();
                    return;
                } else if (status.equals("15")) {
                    TalvoMexApplication app = (TalvoMexApplication) getApplication();
                    String token = json.getString("login_token");
                    app.saveLoginToken(token, "login");
                    usernameStr = json.getString("username");
                    emailStr = json.getString("email");
                    genderStr = json.getString("gender");
                    cityStr = json.getString("city");
                    verifyUrl = json.getString("mystatus");
                    idStr = json.getString("id");
                    ageStr = json.getString("age");
                    String visibleWords = json.getString("user_img");
                    upgradeTopStr = json.getString("upgrade_top");
                    preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    boolean useNewMenu = json.optInt("bottom_menu_design") == 1;
                    StorageManager.getDefault().putBoolean("bottom_menu_design", useNewMenu);
                    prefsEditor = preferences.edit();
                    prefsEditor.putString("username", usernameStr);
                    prefsEditor.putString("emailid", emailStr);
                    prefsEditor.putString("original_img", json.getString("original_img"));
                    prefsEditor.putString("userid", idStr);
                    prefsEditor.putString("gender", genderStr);
                    prefsEditor.putString("city", cityStr);
                    prefsEditor.putString("mystatus", verifyUrl);
                    prefsEditor.putString("age", ageStr);
                    prefsEditor.putString("mythumbpath", visibleWords);
                    prefsEditor.putString("photo_upload", json.getString("photo_upload"));
                    prefsEditor.putString("country", json.getString("country"));
                    prefsEditor.putString("upgrade_top", upgradeTopStr);
                    prefsEditor.putString("upgrade_subtxt", json.getString("upgrade_text"));
                    prefsEditor.putString("chat_img", json.getString("chat_img"));
                    prefsEditor.putString("upgrade_profile", json.getString("upgrade_profile"));
                    prefsEditor.apply();
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
                                    R.anim.push_out_left).toBundle();
                    startActivity(new Intent(this, IncentBanActivity.class), bndlanimation);
                    finishAffinity();
                    return;

                } else if (status.equals("3")) {
                    TalvoMexApplication app = (TalvoMexApplication) getApplication();
                    String token = json.getString("login_token");
                    app.saveLoginToken(token, "login");
                    idStr = json.getString("id");
                    genderStr = json.getString("gender");
                    cityStr = json.getString("city");
                    verifyUrl = json.getString("mystatus");
                    String username = json.getString("username");
                    String email = json.getString("email");
                    String age = json.getString("age");
                    String visibleWords = json.getString("user_img");
                    preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("username", username);
                    editor.putString("emailid", email);
                    editor.putString("photo_upload", json.getString("photo_upload"));
                    editor.putString("userid", idStr);
                    editor.putString("gender", genderStr);
                    editor.putString("city", cityStr);
                    editor.putString("mystatus", verifyUrl);
                    editor.putString("mythumbpath", visibleWords);
                    editor.putString("upgrade_profile", json.getString("upgrade_profile"));
                    editor.apply();
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right,
                                    R.anim.push_out_left).toBundle();
                    // Unlike the other branches, this one does not call finishAffinity, so this
                    // screen stays in the back stack under the banned screen.
                    startActivity(new Intent(this, UserBannedActivity.class), bndlanimation);
                    return;

                } else {
                    // Any other status, for example "0" or "2", only shows the reply's "msg" as a
                    // long toast and leaves the user on this screen. A missing "msg" goes to the
                    // JSONException handler.
                    preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    String errorMessage = json.getString("msg");
                    Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            // JSON errors are reported through ErrorReporter with the exception text and the tag
            // "Json". A failure while reporting is ignored. Other runtime exceptions are swallowed
            // by the second handler, so this method never throws.
            try {
                new ErrorReporter(this, 0).report(e.toString(),
                        "https://www.app.example/app/login/", "Json");
            } catch (Exception exp) {
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Builds the login body, signs it with a millisecond timestamp and queues it on the
     * application. It also records versionName, which handleLoginResponse needs later. Any
     * exception after versionName is set is swallowed, and then no request is queued.
     */
    public final void sendLoginRequest(String userName, String loginToken, String otpType) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The version name is captured before the request is built, so handleLoginResponse can
        // compare it with the allowed-version lists in the reply.
        versionName = packageInfo.versionName;
        try {
            preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject json = new JSONObject();
            json.put("download_from", new AppComponentBuilder(this).getInstallSource());
            json.put("user_name", userName);
            // Example: manufacturer "Samsung" and model "SM-A515F" give "samsungsm-a515f". There
            // is no separator, and the whole string is lower-cased.
            json.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            json.put("login_token", loginToken);
            json.put("login_otp_type", otpType);
            // The install-scoped "installKV" store supplies "unique_app_id". When no id has been
            // stored yet, an empty string is sent.
            json.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""));
            json.put("logintype", "otp");
            // Defaults to "Off", which is also sent when the capability lookup throws, for example
            // when there is no active network and the capabilities come back null.
            String vpnState = "Off";
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
                // Transport 4 is a VPN
                if (connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(4)) {
                    vpnState = "On";
                }
            } catch (Exception e) {
            }
            json.put("vpn", vpnState);
            long timestamp = System.currentTimeMillis();
            // The signed parameter map, not the raw JSON, is what QuackRequest carries. The same
            // timestamp is given to the signer, so the signature and the request share one time
            // value.
            HashMap signedParams = new RequestSigner(this, 7).sign(json, timestamp);
            // Request code 25, with VerifyOtpCallback2 instances 2 and 3 bound to this activity as
            // its two handlers.
            QuackRequest request = new QuackRequest(
                    new VerifyOtpCallback2(this, 2),
                    new VerifyOtpCallback2(this, 3),
                    signedParams, 25);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception e) {
        }
    }

    /**
     * Asks the server whether a Firebase code may be resent for this user and number, using
     * request code 23 and VerifyOtpCallback2 instances 5 and 6. It reads countryCode and
     * mobileNumber, so it must run after onCreate set them. A missing "userid" is sent as an empty
     * id.
     */
    public final void requestResendCode() {
        try {
            JSONObject json = new JSONObject();
            preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            json.put("id", preferences.getString("userid", ""));
            json.put("type", "firebase_can_resend");
            json.put("country_code", countryCode);
            json.put("mobile", mobileNumber);
            long timestamp = System.currentTimeMillis();
            // Signed in the same way as the login request: the JSON plus the current millisecond
            // time go through RequestSigner, and the returned map is the request payload.
            HashMap nonceMap = new RequestSigner(this, 7).sign(json, timestamp);
            QuackRequest request = new QuackRequest(
                    new VerifyOtpCallback2(this, 5),
                    new VerifyOtpCallback2(this, 6),
                    nonceMap, 23);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception e) {
        }
    }

    /**
     * Starts the Firebase sign-in with the given credential. The outcome goes to
     * VerifyOtpCallback2 instance 7. The listener is registered through the Activity overload of
     * addOnCompleteListener, which ties it to this activity's lifecycle.
     */
    public final void signInWithCredential(PhoneAuthCredential phoneAuthCredential) {
        firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(this,
                new VerifyOtpCallback2(this, 7));
    }

    /**
     * Called at the end of the listener setup in onCreate. It replaces the resend and edit-number
     * listeners set just before with IndexedClickListener(11) and dims both buttons to 60%
     * opacity. The verify button keeps its OtpVerifyClickListener.
     */
    public final void initViews() {
        findViewById(R.id.resend_code_btn).setAlpha(0.6f);
        findViewById(R.id.resend_code_btn).setOnClickListener(new IndexedClickListener(11));
        findViewById(R.id.edit_mobile_btn).setOnClickListener(new IndexedClickListener(11));
        findViewById(R.id.edit_mobile_btn).setAlpha(0.6f);

        Bundle intent = getIntent().getExtras();
        String cc = intent.getString("country_code");
        // The default resend wait is 90,000 ms (90 seconds). Example: "India - +91" becomes "91"
        // after the regex strips everything up to the last space or "+", so the wait drops to
        // 10,000 ms, while "UK - +44" keeps 90,000 ms.
        long resendCountTime = 90000;
        // Only the code "91" (the part after the last space or "+", as in the country list's
        // "India - +91") gets the short 10 second resend wait instead of 90 seconds.
        if (cc.trim().replaceAll(".*[ +]", "").equals("91")) {
            resendCountTime = 10000;
        }
        // The timer gets this activity, the chosen duration and the value 5. It is started at
        // once, and onDestroy cancels it.
        resendTimer = new ResendCountdownTimer(this, resendCountTime, 5);
        resendTimer.start();
    }

    /**
     * Reports the "Verify OTP" screen view through the application before the normal resume work.
     */
    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Verify OTP");
        super.onResume();
    }

    /**
     * Cancelling the timer first stops it from ticking into a destroyed activity's views.
     */
    @Override
    public final void onDestroy() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Sets up the screen, then starts Firebase phone verification. The order matters: the
     * listeners set up here are partly replaced by initViews, and countryCode and mobileNumber
     * must be read before the phone number is built. Invalid extras throw out of onCreate: a
     * missing "msg", "country_code", "country_code_int" or "mobile" leads to a
     * NullPointerException.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is requested on every API level except 26 (Android 8.0), where the orientation
        // is left as the manifest or theme gives it.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.old_enter_otp);
        View decorView;
        // StatusBarHelper.excludeFromAutofill runs on the decor view only on Xiaomi devices at API
        // 26 or higher, and only on Samsung devices at exactly API 29.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                decorView = getWindow().getDecorView();
                StatusBarHelper.excludeFromAutofill(decorView);
            }
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                decorView = getWindow().getDecorView();
                StatusBarHelper.excludeFromAutofill(decorView);
            }
        }

        Bundle intent = getIntent().getExtras();
        // The launching screen's "msg" text is shown in the success_resend view. A missing "msg"
        // sets null text.
        String msg = intent.getString("msg");

        TextView tvMsg = findViewById(R.id.success_resend);
        tvMsg.setText(msg);
        // These three listeners use indices 0, 1 and 2. initViews, called next, replaces the first
        // and third, so only the verify button's index 1 listener stays active.
        findViewById(R.id.edit_mobile_btn).setOnClickListener(new OtpVerifyClickListener(this, 0));
        findViewById(R.id.registration1_verify_mob_button_layout).setOnClickListener(new OtpVerifyClickListener(this, 1));
        findViewById(R.id.resend_code_btn).setOnClickListener(new OtpVerifyClickListener(this, 2));
        initViews();
        // Runs an ApiRequest with VerifyOtpCallback2 instance 4, the code 4 and false. It starts
        // before the Firebase request below.
        new network.ApiRequest(this, new VerifyOtpCallback2(this, 4), 4, false).execute();

        // Read here, before the phone number is built. Both fields are also used later by
        // requestResendCode.
        countryCode = getIntent().getExtras().getString("country_code_int");
        mobileNumber = getIntent().getExtras().getString("mobile");

        // Get the FirebaseAuth instance, which must not be null
        this.firebaseAuth = FirebaseAuth.getInstance();
        // checkNotNull returns its argument, so auth and firebaseAuth refer to the same instance.
        FirebaseAuth auth = Preconditions.checkNotNull(this.firebaseAuth);

        // Construct the phone number by combining the country code and mobile number
        String phoneNumber = "+" + countryCode.trim() + mobileNumber.trim();

        // Define the timeout duration for auto-retrieval
        long timeoutSeconds = countryCode.contains("91") ? 30L : 90L;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Converting seconds to seconds leaves the value unchanged. The result is boxed to a Long
        // for the null check below.
        Long timeout = timeUnit.convert(timeoutSeconds, timeUnit);

        // Get the Activity instance
        Activity activity = this;

        // Instantiate the callback handler for phone auth events
        VerifyOtpCallbacks callbacks = new VerifyOtpCallbacks(this, 1);

        // Validate that the FirebaseAuth instance is not null
        Preconditions.checkNotNull(auth, "FirebaseAuth instance cannot be null");

        // Ensure a timeout has been specified
        Preconditions.checkNotNull(timeout, "You must specify an auto-retrieval timeout; please call #setTimeout()");

        // Ensure callbacks are provided to handle phone auth events
        Preconditions.checkNotNull(callbacks, "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");

        // Assign the Executor to be used for the request
        Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;

        // Ensure the timeout value is within the limit
        if (!(timeout >= 0L && timeout.longValue() <= 120L)) {
            throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
        }

        // Ensure the phone number is not empty
        Preconditions.checkNotEmpty(phoneNumber, "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");

        // Enforce requirements for multi-factor authentication
        Preconditions.checkArgument(true,
                "You cannot require sms validation without setting a multi-factor session.");
        Preconditions.checkArgument(true,
                "A phoneMultiFactorInfo must be set for second factor sign-in.");

        // Prepare the options for the phone auth request and execute it
        PhoneAuthRequest options = new PhoneAuthRequest(auth, timeout, callbacks, executor, phoneNumber, activity, null);
        // Starts Firebase phone verification. Code-sent, auto-retrieval and failure events arrive
        // at VerifyOtpCallbacks instance 1 on the main thread.
        AuthTasks.verifyPhoneNumber(options);

        final View root = findViewById(R.id.root_view);

        // The window-insets listener goes on root_view, the layout root. PaddingInsetsListener is
        // built with the value 23.
        ViewCompatHelper.setInsetsListener(root, new PaddingInsetsListener(23));
    }
}
