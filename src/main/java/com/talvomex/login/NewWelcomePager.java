/*
 * Activity behind the welcome screen that signs a user in through Facebook and sends them to the
 * next screen based on the server's login status. On creation it fetches a Firebase installation
 * id if none is stored, shows an ImagePickerDialog and starts an ActivityTask on a background
 * thread. The Graph requests pass their replies to GraphCallback instances. sendFbProfileInfo
 * packs the profile fields, device details and root/VPN checks into a PayloadEncoder payload and
 * submits a SignupRequest. handleLoginResponse decodes the reply, saves the login token and
 * profile values into the "MyPref" preferences, then picks the next activity from the "success"
 * code. The profile fields, accessToken, loadingDialog and prefs are shared across these steps, so
 * accessToken and the profile strings must be filled before the requests that read them run.
 */
package com.talvomex.login;

import dialogs.ImagePickerDialog;

import com.google.firebase.FirebaseApp;

import app.login.SortComparator;

import prefs.PrefsProvider;

import androidx.fragment.app.c_2;

import com.talvomex.utils.AppComponentBuilder;

import codec.PayloadEncoder;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;

import com.talvomex.utils.ErrorReporter;
import actions.PickerAction;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.internal.Preconditions;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.LoginApi;
import com.scottyab.rootbeer.RootBeer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import m5.ActivityCallback;
import m5.ActivityTask;
import m5.GraphCallback;
import m5.ResponseTask;
import signup.SignupRequest;

import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.installations.FirebaseInstallations;

import dialogs.CustomDialog;
import dialogs.AlertDialogBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Welcome screen that signs the user in with Facebook and routes them
 * according to the login status returned by the server.
 */
public class NewWelcomePager extends Activity {

    public View mRootView;

    /**
     * Read by sendFbPhotos and sendUserActivity as first_activity and last_activity. Nothing in
     * this class assigns them, so they stay null until set from elsewhere, and org.json's put with
     * a null value leaves the key out of the payload.
     */
    public String firstActivity;
    public String lastActivity;

    // ── Facebook flow state ──────────────────────────────────────────────────
    public CallbackManager callbackManager;
    /**
     * Needed by requestFacebookProfile, requestFacebookPhotos and sendFbProfileInfo, which calls
     * getToken on it. It must be set before any of them runs.
     */
    public AccessToken accessToken;
    /**
     * Clicked from code in onActivityResult when request 8765 comes back with RESULT_OK, which
     * starts the Facebook button's action again.
     */
    public View facebookButton;
    public View loadingView;
    public ProgressDialog progressDialog;

    /**
     * These start as "" rather than null, so goToFbStep2 and sendFbProfileInfo can call trim,
     * equals and toLowerCase on them without null checks. An empty birthday also skips the age
     * check in sendFbProfileInfo.
     */
    public String fullName = "";
    public String birthday = "";
    public String email = "";
    public String fbGender = "";
    public String fbId = "";
    public String profileName = "";

    /**
     * Used as the path segment of the photos Graph request. The branches of handleLoginResponse
     * declare local variables with the same name, and those hide this field, so a login reply does
     * not change it.
     */
    public String userId;
    /**
     * Sent as ad_id in sendFbProfileInfo. This class never assigns it, so the key is missing from
     * the payload while it is null.
     */
    public String adId;
    /**
     * Set from the package versionName inside sendFbProfileInfo just before it is sent as
     * "version".
     */
    public String appVersion;

    /**
     * sendFbPhotos takes parameters with these same three names, which hide the fields, so the
     * method reads only its arguments.
     */
    public String[] photoUrls;
    public String[] thumbnailUrls;
    public String[] photoDates;

    /**
     * Created by showBuildingProfile and dismissed by goToFbStep2, handleLoginResponse and
     * onActivityResult. Each dismiss sits in a try block because it can still be null when no
     * profile dialog was built.
     */
    public CustomDialog loadingDialog;
    /**
     * Reassigned to the "MyPref" file before most writes. sendUserActivity reads it without
     * reassigning, so it depends on onCreate having set it first.
     */
    public SharedPreferences prefs;

    public static final int DEFAULT_FLAGS = 0;

    public String pendingTitle;
    public String pendingMessage;

    /**
     * Removes this activity from the application's cache before the platform teardown, so that
     * cache does not keep a finished activity.
     */
    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    /**
     * Only passes the call to the superclass. setIntent is not called, so getIntent still returns
     * the intent that launched the screen.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    // ── Root popup once per install ──────────────────────────────────────────
    public final boolean shouldShowRootedPopup() {
        // RootBeer check plus known su / root-manager packages.
        String[] rootPackages = {
                "com.noshfou.android.su",
                "com.thirdparty.superuser",
                "eu.chainfire.supersu",
                "com.koushikdutta.superuser",
                "com.zachspong.temprootremovejb",
                "com.ramdroid.appquarantine",
                "com.topjohnwu.magisk"
        };
        // The RootBeer result is checked first, and the package probes run only when it reports no
        // root. getPackageInfo throws NameNotFoundException for a package that is not installed,
        // so the first installed package from the list sets the flag and ends the loop.
        boolean isRooted = new RootBeer(this).isRooted();
        if (!isRooted) {
            for (String pkg : rootPackages) {
                try {
                    getPackageManager().getPackageInfo(pkg, 0);
                    isRooted = true;
                    break;
                } catch (android.content.pm.PackageManager.NameNotFoundException ignored) {
                }
            }
        }
        // Returns true only when the device looks rooted and "rooted_popup" is still false.
        // showRootedPopup sets that flag, so on a rooted device the first call returns true and
        // later calls return false until the preferences are cleared.
        if (isRooted) {
            boolean rootPopupAlreadyShown = getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("rooted_popup", false);
            return !rootPopupAlreadyShown;
        }
        return false;
    }

    // Looks the value up in the store list for Play Store / third-party installs, else in the other list.
    public final boolean containsForDownloadSource(JSONArray storeValues, JSONArray otherValues, String value) throws JSONException {
        // For any install source other than "playstore" or "third" (matched without regard to
        // case), the search moves to otherValues. For example, "PLAYSTORE" keeps storeValues,
        // while any other source string searches otherValues. The source is read through two
        // separate AppComponentBuilder instances.
        if (!new AppComponentBuilder(this).getInstallSource().equalsIgnoreCase("playstore")
                && !new AppComponentBuilder(this).getInstallSource().equalsIgnoreCase("third")) {
            storeValues = otherValues;
        }
        // Matches exactly, with case counted, against each entry's string form. An empty array
        // returns false.
        for (int i = 0; i < storeValues.length(); i++) {
            if (storeValues.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flag is written before the popup starts, so a shouldShowRootedPopup call made while the
     * popup is open already returns false. apply updates the in-memory value at once and writes to
     * disk later.
     */
    public final void showRootedPopup() {
        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("rooted_popup", true).apply();
        Intent intent = new Intent(this, RootedPopupActivity.class);
        startActivity(intent);
        // Passing 0 for both animations replaces the default activity transition with none.
        overridePendingTransition(0, 0);
    }

    /**
     * Records a "Landing" screen view with the application before the normal resume runs.
     */
    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Landing");
        super.onResume();
    }

    // Hardware back is ignored on this screen.
    @Override
    public final void onBackPressed() {
    }

    /**
     * Work in onCreate runs in order: installation id lookup, picker dialog, then the background
     * task. No content view is set in this method.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetch the installation id when none is stored yet
        prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // A missing key or a value that is blank after trimming both trigger the lookup. The
        // result goes to ActivityCallback with selector 0, which runs once the Firebase task
        // completes.
        if (prefs.getString("fcm_inst_id", "").trim().equals("")) {
            FirebaseApp registry = FirebaseApp.getInstance();
            Preconditions.checkArgument(true, "Null is not a valid value of FirebaseApp.");
            ((FirebaseInstallations) registry.get(FirebaseInstallationsApi.class)).getId()
                    .addOnCompleteListener(new ActivityCallback(this, 0));
        }

        // Any exception from building or showing the dialog is dropped, so a failure here does not
        // stop the rest of onCreate.
        try {
            ImagePickerDialog runner = new ImagePickerDialog(this, 200);
            runner.listener = new PickerAction(16);
            runner.show();
        } catch (Exception ignored) {
        }

        // The ActivityTask with selector 1 runs on a new plain thread, off the UI thread, so
        // anything it does to views must be posted back to the UI thread.
        new Thread(new ActivityTask(this, 1)).start();
    }

    // ══════════════════════════════════════════════════════════════════════
    //  FACEBOOK FLOW
    // ══════════════════════════════════════════════════════════════════════

    public final void goToFbStep2() {
        // Builds boolean extras for NewFbStep2Activity. A true flag marks a field whose Facebook
        // value is empty or unusable, and the raw birthday and gender values are passed along as
        // well.
        Intent intent = new Intent(this, NewFbStep2Activity.class);

        // A name that is blank or longer than 20 characters after trimming needs replacing, and so
        // does any name holding one of the listed punctuation marks. For example, "Jo" passes,
        // "J.R." fails because of '.', and "Ann-Marie" passes because '-' is not in the list.
        boolean namereplace = false;
        if (profileName.trim().equals("") || profileName.trim().length() > 20) {
            namereplace = true;
        } else {
            String specialChars = "`~!@#$%^&*()_+={}[]|\\;:''\",.<>/?";
            String nameStr = profileName.trim();
            for (int i = 0; i < nameStr.length(); i++) {
                if (specialChars.contains(Character.toString(nameStr.charAt(i)))) {
                    namereplace = true;
                    break;
                }
            }
        }
        intent.putExtra("namereplace", namereplace);

        // The flag is true when email is the empty string.
        intent.putExtra("email", email.equals(null) || email.equals(""));

        // Only "male" or "female", trimmed and in any case, set the flag to false. "Female " gives
        // false, while "" or "other" give true.
        if (fbGender.equals(null)) {
            intent.putExtra("gender", true);
        } else if (fbGender.trim().equalsIgnoreCase("male") || fbGender.trim().equalsIgnoreCase("female")) {
            intent.putExtra("gender", false);
        } else {
            intent.putExtra("gender", true);
        }

        // dob is true when no birthday came from Facebook. fbdob carries the raw MM/dd/yyyy text,
        // and fbgender carries the trimmed lowercase gender.
        intent.putExtra("dob", birthday.equals(null) || birthday.equals("") ? true : false);

        intent.putExtra("fbdob", birthday);
        intent.putExtra("fbgender", fbGender.trim().toLowerCase());

        // This screen finishes as the next one starts, so back from step 2 does not return here.
        // The loading dialog is closed after the switch, and a dialog that never existed is
        // ignored.
        startActivity(intent);
        finish();
        overridePendingTransition(com.talvomex.R.anim.pull_in_right, com.talvomex.R.anim.push_out_left);
        try {
            loadingDialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    /**
     * Dismisses first so the "Building Profile" dialog closes even when decoding or parsing fails
     * later.
     */
    public final void handleLoginResponse(String responseBody) {
        try {
            loadingDialog.dismiss();
        } catch (Exception ignored) {
        }

        // LoginApi with selector 1 turns the raw body into JSON text. A null result ends the
        // method with no navigation and no error report.
        String decoded = new LoginApi(this, 1).decode(responseBody);
        if (decoded == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(decoded);
            // Status codes are compared as strings. getString turns a numeric JSON value into its
            // text, so 1 and "1" both match "1".
            String loginStatus = json.getString("success");
            // Saved before any branch runs. optString stores "" when the key is missing, and the
            // later getString(..., "otp") lookups then return "" instead of their default, which
            // selects VerifyMobileWithFirebaseActivity.
            PrefsProvider.getPrefs(this).edit().putString("verify_type", json.optString("account_verify_type")).apply();

            // In every branch the token is saved first, and each getString throws JSONException on
            // a missing key. A reply without, for example, "city" therefore leaves the token saved
            // but skips the preference writes and navigation, and ends in the report at the catch
            // below.
            if (loginStatus.equals("1")) {
                ((TalvoMexApplication) getApplication()).saveLoginToken(json.getString("login_token"), "login");
                String username = json.getString("username");
                String emailId = json.getString("email");
                String gender = json.getString("gender");
                String city = json.getString("city");
                String status = json.getString("mystatus");
                String userId = json.getString("id");
                String age = json.getString("age");
                String origImg = json.getString("user_img");
                String upgradeTop = json.getString("upgrade_top");
                // Sets the "launch" flag before the profile fields are written.
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("launch", true).apply();
                Intent intent = new Intent(this, OldBaseActivity.class);

                // Status 1 stores the fullest profile set, including the message design, upgrade
                // texts and chat image. Nothing is written until apply runs.
                prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("username", username);
                editor.putString("emailid", emailId);
                editor.putString("messages_design_url", json.getString("messages_design_url"));
                editor.putString("messages_design", json.getString("messages_design"));
                editor.putString("original_img", json.getString("original_img"));
                editor.putString("userid", userId);
                editor.putString("gender", gender);
                editor.putString("city", city);
                editor.putString("mystatus", status);
                editor.putString("age", age);
                editor.putString("mythumbpath", origImg);
                editor.putString("photo_upload", json.getString("photo_upload"));
                editor.putString("country", json.getString("country"));
                editor.putString("upgrade_top", upgradeTop);
                editor.putString("upgrade_subtxt", json.getString("upgrade_text"));
                editor.putString("chat_img", json.getString("chat_img"));
                editor.putString("upgrade_profile", json.getString("upgrade_profile"));
                editor.apply();

                // Routing for status 1: an empty gender goes to AddGenderActivity. Otherwise a
                // nonzero female_spam goes to selfie verification. Otherwise the home activity
                // starts through the token check.
                if (gender.trim().equalsIgnoreCase("")) {
                    startActivity(new Intent(this, AddGenderActivity.class));
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    // optInt returns 0 when female_spam is missing or not numeric, which leads to
                    // the token check.
                    if (json.optInt("female_spam") != 0) {
                        startActivity(new Intent(this, VerifySelfieRegActivity.class));
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        // Waits until the application reports the same login token before leaving,
                        // because saveLoginToken above may not be visible yet through
                        // getLoginToken.
                        startWhenTokenMatches(intent, json.getString("login_token"));
                    }
                }
            } else if (loginStatus.equals("4")) {
                ((TalvoMexApplication) getApplication()).saveLoginToken(json.getString("login_token"), "login");
                String userId = json.getString("id");
                String gender = json.getString("gender");
                String city = json.getString("city");
                String status = json.getString("mystatus");
                String username = json.getString("username");
                String emailId = json.getString("email");
                String age = json.getString("age");
                String origImg = json.getString("user_img");

                prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("username", username);
                editor.putString("emailid", emailId);
                editor.putString("original_img", json.getString("original_img"));
                editor.putString("userid", userId);
                editor.putString("gender", gender);
                editor.putString("city", city);
                editor.putString("mystatus", status);
                editor.putString("mythumbpath", origImg);
                editor.apply();

                // Only the exact, case-sensitive value "old" selects NewStep2Activity. Anything
                // else, including "OLD", goes to NewFlowEducationActivity.
                Intent intent = json.getString("signup_abtest").equals("old")
                        ? new Intent(this, NewStep2Activity.class)
                        : new Intent(this, NewFlowEducationActivity.class);
                // The user fields are passed as extras and also saved to preferences above, so the
                // next screen can read either.
                intent.putExtra("userid", userId);
                intent.putExtra("gender", gender);
                intent.putExtra("username", username);
                intent.putExtra("emailid", emailId);
                intent.putExtra("city", city);
                intent.putExtra("age", age);
                startActivity(intent);
                finish();
                overridePendingTransition(com.talvomex.R.anim.pull_in_right, com.talvomex.R.anim.push_out_left);
            } else if (loginStatus.equals("3")) {
                ((TalvoMexApplication) getApplication()).saveLoginToken(json.getString("login_token"), "login");
                // Status 3 opens UserBannedActivity.
                Intent intent = new Intent(this, UserBannedActivity.class);
                String userId = json.getString("id");
                String gender = json.getString("gender");
                String city = json.getString("city");
                String status = json.getString("mystatus");
                String username = json.getString("username");
                String emailId = json.getString("email");
                // The age value is discarded, but the call still throws when "age" is missing, so
                // this branch needs that key.
                json.getString("age");
                String origImg = json.getString("user_img");

                prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("username", username);
                editor.putString("emailid", emailId);
                editor.putString("photo_upload", json.getString("photo_upload"));
                editor.putString("userid", userId);
                editor.putString("gender", gender);
                editor.putString("city", city);
                editor.putString("mystatus", status);
                editor.putString("mythumbpath", origImg);
                editor.putString("upgrade_profile", json.getString("upgrade_profile"));
                editor.apply();
                // Unlike the other branches, finish is not called here, so this screen stays under
                // the banned screen in the back stack.
                startActivity(intent);
                overridePendingTransition(com.talvomex.R.anim.pull_in_right, com.talvomex.R.anim.push_out_left);
            } else if (loginStatus.equals("5")) {
                ((TalvoMexApplication) getApplication()).saveLoginToken(json.getString("login_token"), "login");
                // Status 5 opens ChangeUsernameActivity after saving the same core profile fields
                // as the other branches.
                Intent intent = new Intent(this, ChangeUsernameActivity.class);
                String userId = json.getString("id");
                String gender = json.getString("gender");
                String city = json.getString("city");
                String status = json.getString("mystatus");
                String username = json.getString("username");
                String emailId = json.getString("email");
                String origImg = json.getString("user_img");

                prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("original_img", json.getString("original_img"));
                editor.putString("username", username);
                editor.putString("emailid", emailId);
                editor.putString("userid", userId);
                editor.putString("gender", gender);
                editor.putString("city", city);
                editor.putString("mystatus", status);
                editor.putString("mythumbpath", origImg);
                editor.apply();

                startActivity(intent);
                finish();
                overridePendingTransition(com.talvomex.R.anim.pull_in_right, com.talvomex.R.anim.push_out_left);
            } else if (loginStatus.equals("6")) {
                ((TalvoMexApplication) getApplication()).saveLoginToken(json.getString("login_token"), "login");
                // Status 6 opens ChangeEmailActivity. Its stored fields match status 5.
                Intent intent = new Intent(this, ChangeEmailActivity.class);
                String userId = json.getString("id");
                String gender = json.getString("gender");
                String city = json.getString("city");
                String status = json.getString("mystatus");
                String username = json.getString("username");
                String emailId = json.getString("email");
                String origImg = json.getString("user_img");

                prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("original_img", json.getString("original_img"));
                editor.putString("username", username);
                editor.putString("emailid", emailId);
                editor.putString("userid", userId);
                editor.putString("gender", gender);
                editor.putString("city", city);
                editor.putString("mystatus", status);
                editor.putString("mythumbpath", origImg);
                editor.apply();

                startActivity(intent);
                finish();
                overridePendingTransition(com.talvomex.R.anim.pull_in_right, com.talvomex.R.anim.push_out_left);
            } else if (loginStatus.equals("7")) {
                ((TalvoMexApplication) getApplication()).saveLoginToken(json.getString("login_token"), "login");
                // Status 7 opens IncentBanActivity and passes the server's "msg" text as an extra,
                // so the reply must contain "msg".
                Intent intent = new Intent(this, IncentBanActivity.class);
                String userId = json.getString("id");
                String gender = json.getString("gender");
                String city = json.getString("city");
                String status = json.getString("mystatus");
                String username = json.getString("username");
                String emailId = json.getString("email");
                String origImg = json.getString("user_img");

                prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("username", username);
                editor.putString("emailid", emailId);
                editor.putString("original_img", json.getString("original_img"));
                editor.putString("userid", userId);
                editor.putString("gender", gender);
                editor.putString("city", city);
                editor.putString("mystatus", status);
                editor.putString("mythumbpath", origImg);
                editor.apply();

                intent.putExtra("msg", json.getString("msg"));
                startActivity(intent);
                finish();
                overridePendingTransition(com.talvomex.R.anim.pull_in_right, com.talvomex.R.anim.push_out_left);
            } else if (loginStatus.equals("8")) {
                ((TalvoMexApplication) getApplication()).saveLoginToken(json.getString("login_token"), "login");
                String userId = json.getString("id");
                String gender = json.getString("gender");
                String city = json.getString("city");
                String status = json.getString("mystatus");
                String username = json.getString("username");
                String emailId = json.getString("email");
                String origImg = json.getString("user_img");

                prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("original_img", json.getString("original_img"));
                editor.putString("username", username);
                editor.putString("emailid", emailId);
                editor.putString("userid", userId);
                editor.putString("gender", gender);
                editor.putString("city", city);
                editor.putString("mystatus", status);
                editor.putString("mythumbpath", origImg);
                editor.apply();

                Intent intent;
                // The screen is chosen from the verify_type saved at the top of this method. Only
                // a value equal to "otp", ignoring case, picks VerifyMobileActivity.
                if (!PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp")) {
                    intent = new Intent(this, VerifyMobileWithFirebaseActivity.class);
                } else {
                    intent = new Intent(this, VerifyMobileActivity.class);
                }
                // "new" in signup_abtest, matched without regard to case, tags the intent with
                // from=new_flow. Other values add no extra.
                if (json.getString("signup_abtest").equalsIgnoreCase("new")) {
                    intent.putExtra("from", "new_flow");
                }
                startActivity(intent);
                finish();
                overridePendingTransition(com.talvomex.R.anim.pull_in_right, com.talvomex.R.anim.push_out_left);
            } else if (loginStatus.equals("9")) {
                ((TalvoMexApplication) getApplication()).saveLoginToken(json.getString("login_token"), "login");
                // Status 9 opens ChangeCityActivity. It stores "country" rather than "city" and
                // never reads a city key from the reply.
                Intent intent = new Intent(this, ChangeCityActivity.class);
                String userId = json.getString("id");
                String gender = json.getString("gender");
                String status = json.getString("mystatus");
                String username = json.getString("username");
                String emailId = json.getString("email");
                String origImg = json.getString("user_img");

                prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("original_img", json.getString("original_img"));
                editor.putString("username", username);
                editor.putString("emailid", emailId);
                editor.putString("userid", userId);
                editor.putString("gender", gender);
                editor.putString("country", json.getString("country"));
                editor.putString("mystatus", status);
                editor.putString("mythumbpath", origImg);
                editor.apply();

                startActivity(intent);
                finish();
                overridePendingTransition(com.talvomex.R.anim.pull_in_right, com.talvomex.R.anim.push_out_left);
            } else if (loginStatus.equals("16")) {
                ((TalvoMexApplication) getApplication()).saveLoginToken(json.getString("login_token"), "login");
                String userId = json.getString("id");
                String gender = json.getString("gender");
                String city = json.getString("city");
                String status = json.getString("mystatus");
                String username = json.getString("username");
                String emailId = json.getString("email");
                String origImg = json.getString("user_img");

                prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("original_img", json.getString("original_img"));
                editor.putString("username", username);
                editor.putString("emailid", emailId);
                editor.putString("userid", userId);
                editor.putString("gender", gender);
                editor.putString("city", city);
                editor.putString("mystatus", status);
                editor.putString("mythumbpath", origImg);
                editor.apply();

                Intent intent = new Intent(this, WarningActivity.class);
                // optInt gives 0 when warning_count is missing, so the warning screen always
                // receives an int extra.
                int warningCount = json.optInt("warning_count");
                intent.putExtra("warning_count", warningCount);
                startActivity(intent);
                finish();
                overridePendingTransition(com.talvomex.R.anim.pull_in_right, com.talvomex.R.anim.push_out_left);
            } else if (loginStatus.equals("10")) {
                ((TalvoMexApplication) getApplication()).saveLoginToken(json.getString("login_token"), "login");
                // Status 10 opens ChangeDOBActivity with the same core fields as statuses 5 and 6.
                Intent intent = new Intent(this, ChangeDOBActivity.class);
                String userId = json.getString("id");
                String gender = json.getString("gender");
                String city = json.getString("city");
                String status = json.getString("mystatus");
                String username = json.getString("username");
                String emailId = json.getString("email");
                String origImg = json.getString("user_img");

                prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("original_img", json.getString("original_img"));
                editor.putString("username", username);
                editor.putString("emailid", emailId);
                editor.putString("userid", userId);
                editor.putString("gender", gender);
                editor.putString("city", city);
                editor.putString("mystatus", status);
                editor.putString("mythumbpath", origImg);
                editor.apply();

                startActivity(intent);
                finish();
                overridePendingTransition(com.talvomex.R.anim.pull_in_right, com.talvomex.R.anim.push_out_left);
            } else if (loginStatus.equals("13")) {
                ((TalvoMexApplication) getApplication()).saveLoginToken(json.getString("login_token"), "login");
                // Status 13 writes fewer fields, and "mythumbpath" comes from original_img here,
                // while the other branches take it from user_img.
                prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("username", json.getString("username"));
                editor.putString("emailid", json.getString("email"));
                editor.putString("userid", json.getString("id"));
                editor.putString("gender", json.getString("gender"));
                editor.putString("city", json.getString("city"));
                editor.putString("mystatus", json.getString("mystatus"));
                editor.putString("mythumbpath", json.getString("original_img"));
                editor.apply();

                // Here the step 2 flags come from the server's fb_* booleans instead of being
                // worked out locally as in goToFbStep2. getBoolean accepts true or the string
                // "true" and throws for other values.
                Intent intent = new Intent(this, NewFbStep2Activity.class);
                intent.putExtra("fbgender", json.getString("gender"));
                intent.putExtra("fbdob", json.optString("fbdob"));
                // optString makes fbdob "" when the server omits it, while the boolean flags
                // remain required.
                intent.putExtra("dob", json.getBoolean("fb_dob"));
                intent.putExtra("gender", json.getBoolean("fb_gender"));
                intent.putExtra("email", json.getBoolean("fb_email"));
                intent.putExtra("namereplace", json.getBoolean("fb_name"));
                startActivity(intent);
                finish();
                overridePendingTransition(com.talvomex.R.anim.pull_in_right, com.talvomex.R.anim.push_out_left);
            } else if (loginStatus.equals("12")) {
                ((TalvoMexApplication) getApplication()).saveLoginToken(json.getString("login_token"), "login");
                Intent intent;
                // Status 12 uses the same verification screen choice and new_flow tag as status 8,
                // then also stores the phone country code and mobile number.
                if (!PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp")) {
                    intent = new Intent(this, VerifyMobileWithFirebaseActivity.class);
                } else {
                    intent = new Intent(this, VerifyMobileActivity.class);
                }
                if (json.getString("signup_abtest").equalsIgnoreCase("new")) {
                    intent.putExtra("from", "new_flow");
                }
                String username = json.getString("username");
                String emailId = json.getString("email");
                String gender = json.getString("gender");
                String city = json.getString("city");
                String status = json.getString("mystatus");
                String userId = json.getString("id");
                String age = json.getString("age");
                String origImg = json.getString("user_img");
                String upgradeTop = json.getString("upgrade_top");

                prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("username", username);
                editor.putString("emailid", emailId);
                editor.putString("country_code", json.getString("country_code"));
                editor.putString("mobile_num", json.getString("mobilenumber"));
                editor.putString("original_img", json.getString("original_img"));
                editor.putString("userid", userId);
                editor.putString("gender", gender);
                editor.putString("city", city);
                editor.putString("mystatus", status);
                editor.putString("age", age);
                editor.putString("mythumbpath", origImg);
                editor.putString("country", json.getString("country"));
                editor.putString("upgrade_top", upgradeTop);
                editor.putString("upgrade_subtxt", json.getString("upgrade_text"));
                editor.putString("chat_img", json.getString("chat_img"));
                editor.apply();

                startActivity(intent);
                finish();
                overridePendingTransition(com.talvomex.R.anim.pull_in_right, com.talvomex.R.anim.push_out_left);
            } else if (loginStatus.equals("15")) {
                ((TalvoMexApplication) getApplication()).saveLoginToken(json.getString("login_token"), "login");
                // Status 15 stores the status 1 field set minus the design and upgrade_profile
                // keys, then opens IncentBanActivity without a "msg" extra.
                String username = json.getString("username");
                String emailId = json.getString("email");
                String gender = json.getString("gender");
                String city = json.getString("city");
                String status = json.getString("mystatus");
                String userId = json.getString("id");
                String age = json.getString("age");
                String origImg = json.getString("user_img");
                String upgradeTop = json.getString("upgrade_top");

                prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("username", username);
                editor.putString("emailid", emailId);
                editor.putString("original_img", json.getString("original_img"));
                editor.putString("userid", userId);
                editor.putString("gender", gender);
                editor.putString("city", city);
                editor.putString("mystatus", status);
                editor.putString("age", age);
                editor.putString("mythumbpath", origImg);
                editor.putString("country", json.getString("country"));
                editor.putString("upgrade_top", upgradeTop);
                editor.putString("upgrade_subtxt", json.getString("upgrade_text"));
                editor.putString("chat_img", json.getString("chat_img"));
                editor.apply();

                Intent intent = new Intent(this, IncentBanActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(com.talvomex.R.anim.pull_in_right, com.talvomex.R.anim.push_out_left);
            } else {
                // Any other status, including a missing match such as "2", goes to ResponseTask
                // with selector 1 on the UI thread, together with the parsed reply.
                runOnUiThread(new ResponseTask(this, json, 1));
            }
        } catch (JSONException e) {
            try {
                // JSON errors are sent to ErrorReporter with a login page address and the category
                // "Other". If reporting fails, that failure is dropped too.
                new ErrorReporter(this, 0).report(e.toString(), "https://www.dating.example/app/login/", "Other");
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores the passed user id under the "username" key before the request is built.
     */
    public final void submitFbLogin(String name, String userId, String loginToken) {
        try {
            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("username", userId);
            editor.apply();

            JSONObject data = new JSONObject();
            data.put("download_from", new AppComponentBuilder(this).getInstallSource());
            // A blank name falls back to the user id for user_name.
            data.put("user_name", name.trim().equals("") ? userId : name);
            data.put("login_token", loginToken);
            // Manufacturer and model are joined with no separator and lowercased, so "Acme" plus
            // "X1" gives "acmex1".
            String mobileInfo = Build.MANUFACTURER + Build.MODEL;
            data.put("mobileinfo", mobileInfo.toLowerCase());
            // VPN detection needs API 23 or higher for getActiveNetwork. On older devices, or if
            // any query throws, the value stays "Off".
            String vpnStatus = "Off";
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    Network activeNetwork = cm.getActiveNetwork();
                    NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
                    if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        vpnStatus = "On";
                    }
                }
            } catch (Exception ignored) {
            }
            data.put("vpn", vpnStatus);
            data.put("lgt_type", "fb");
            data.put("logintype", "fb");

            // One time value feeds both the encoder and the timestamp parameter, so the encoded
            // data and the plain timestamp carry the same instant.
            long time = System.currentTimeMillis();
            HashMap<String, String> params = new HashMap<>();
            params.put("version_code", Integer.toString(((TalvoMexApplication) getApplication()).getAppVersionCode()));
            params.put("data", new PayloadEncoder(this, 10).encode(data, time));
            params.put("device", "app");
            params.put("timestamp", Long.toString(time));

            // The outcome of the request goes to ActivityCallback instances with selectors 11 and
            // 12. The application object queues the request, tagged with this activity.
            SignupRequest request = new SignupRequest(
                    new ActivityCallback(this, 11),
                    new ActivityCallback(this, 12),
                    params, 23, 0
            );
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows a dialog that neither the user nor a click can close, using a custom layout, and keeps
     * it in loadingDialog for later steps to dismiss. It then asks the Facebook SDK for an
     * existing login status, with the result handled by LoginStatusCallback with selector 12.
     */
    public final void showBuildingProfile() {
        try {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
            dialogBuilder.title = "Building Profile";
            dialogBuilder.cancelable = false;
            dialogBuilder.autoDismiss = false;
            dialogBuilder.customView = LayoutInflater.from(dialogBuilder.context).inflate(2131558826, null);
            loadingDialog = new CustomDialog(dialogBuilder);
            loadingDialog.show();
            LoginManager.getInstance().retrieveLoginStatus(this, new fblogin.LoginStatusCallback(this, 12));
        } catch (Exception ignored) {
        }
    }

    public final void startWhenTokenMatches(Intent intent, String loginToken) {
        // Compares the token the application currently holds with the one from the login reply.
        String storedToken = ((TalvoMexApplication) getApplication()).getLoginToken();
        if (storedToken.equals(loginToken)) {
            try {
                // On a match, the home intent starts with no transition animation, and this screen
                // finishes.
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            } catch (Exception ignored) {
            }
        } else {
            // On a mismatch, a c_2 runnable built from this activity, the same intent and token,
            // and selector 17 is posted 1000 ms later. The no-argument Handler binds to the
            // calling thread's looper, so this must run on a thread that has one, such as the UI
            // thread.
            Handler handler = new Handler();
            handler.postDelayed(new c_2(this, intent, loginToken, 17), 1000);
        }
    }

    public final void sendFbProfileInfo() throws PackageManager.NameNotFoundException, UnsupportedEncodingException, ParseException, JSONException {
        // The birthday must be MM/dd/yyyy, and any other format throws ParseException to the
        // caller. The cutoff is now minus 18 years, minus a further 864,000,000 ms (10 days). A
        // birthday later than that cutoff runs ActivityTask with selector 4 on the UI thread and
        // sends nothing.
        if (!birthday.equals("")) {
            Date dobDate = new SimpleDateFormat("MM/dd/yyyy").parse(birthday);
            Date currentDate = new Date();
            Date th = new Date();
            th.setYear(currentDate.getYear() - 18);
            Date dm = new Date(th.getTime() - 10 * 24 * 60 * 60 * 1000l);
            if (dobDate.compareTo(dm) > 0) {
                runOnUiThread(new ActivityTask(this, 4));
                return;
            }
        }
        // appVersion is filled from this package's own versionName.
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        appVersion = pInfo.versionName;
        prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        JSONObject data = new JSONObject();
        // Both device id keys carry the stored installation id, which is "" if onCreate's lookup
        // has not saved one yet.
        data.put("unique_dev_id", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
        data.put("dev_id", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
        // "version" is put here and again further down with appVersion. The later put replaces
        // this entry with the same versionName.
        data.put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        // The network country ISO and operator name are added only to the osinfo text, not as
        // separate keys.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String networkCountry = tm.getNetworkCountryIso();
        String networkOp = tm.getNetworkOperatorName();
        String installer = "";
        try {
            // String joining turns a null installer name into "null", so the value reads "null
            // Package:<this package>" when no installer is recorded.
            installer = getPackageManager().getInstallerPackageName(getPackageName()) + " Package:" + getPackageName();
        } catch (Exception ignored) {
        }
        // The result has the form "<product> <manufacturer> <model> v <sdk> country:<iso>
        // op:<operator> Installer:<installer>".
        String osInfo = Build.PRODUCT + " " + Build.MANUFACTURER + " " + Build.MODEL
                + " v " + Build.VERSION.SDK_INT
                + " country:" + networkCountry
                + " op:" + networkOp
                + " Installer:" + installer;
        data.put("osinfo", osInfo);
        // Several keys are sent as empty strings. URL-encoding "" still gives "", so work and
        // education are empty as well.
        data.put("relationship_status", "");
        data.put("fbgender", fbGender);
        data.put("work", URLEncoder.encode("", "UTF-8"));
        data.put("likes", "");
        data.put("education", URLEncoder.encode("", "UTF-8"));
        data.put("profile", profileName);
        data.put("name", fullName);
        data.put("birthday", birthday);
        // Email is lowercased before sending, while the other profile strings are sent as stored.
        data.put("email", email.toLowerCase());
        data.put("fbid", fbId);
        data.put("city", "");
        data.put("ref_id", prefs.getString("ref_id", ""));
        // Throws if accessToken is still null, so the Facebook login must have completed first.
        data.put("access_token", accessToken.getToken());
        String mobileInfo = Build.MANUFACTURER + Build.MODEL;
        data.put("mobileinfo", mobileInfo.toLowerCase());
        data.put("ad_id", adId);
        data.put("version", appVersion);
        data.put("fcount", 0);
        data.put("c_f", "");
        data.put("city_region_country", "");
        data.put("device", "app");

        // Repeats the check from shouldShowRootedPopup, RootBeer first and then the package
        // probes, and sends the result as a boolean rather than updating the popup flag.
        boolean isRooted = new RootBeer(this).isRooted();
        if (!isRooted) {
            String[] pkgs = {"com.noshfou.android.su", "com.thirdparty.superuser",
                    "eu.chainfire.supersu", "com.koushikdutta.superuser",
                    "com.zachspong.temprootremovejb", "com.ramdroid.appquarantine",
                    "com.topjohnwu.magisk"};
            for (String pkg : pkgs) {
                try {
                    getPackageManager().getPackageInfo(pkg, 0);
                    isRooted = true;
                    break;
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        data.put("root", isRooted);
        data.put("type", "fb");
        data.put("device", "app");
        // "a" when welcome_ab is true, otherwise "b", including when the key was never written.
        data.put("screen", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("welcome_ab", false) ? "a" : "b");
        data.put("download_from", new AppComponentBuilder(this).getInstallSource());

        String vpnStatus = "Off";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ConnectivityManager vpnCm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                Network activeNetwork = vpnCm.getActiveNetwork();
                NetworkCapabilities caps = vpnCm.getNetworkCapabilities(activeNetwork);
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    vpnStatus = "On";
                }
            }
        } catch (Exception ignored) {
        }
        // Same VPN rule as in submitFbLogin: "On" only when the active network reports a VPN
        // transport on API 23 or higher.
        data.put("vpn", vpnStatus);

        long time = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        params.put("version_code", Integer.toString(((TalvoMexApplication) getApplication()).getAppVersionCode()));
        params.put("data", new PayloadEncoder(this, 10).encode(data, time));
        // The referrer is sent as a plain parameter outside the encoded data, "" when not stored.
        params.put("referer", PrefsProvider.getPrefs(this).getString("referrer", ""));
        params.put("google_pixel", "");
        params.put("device", "app");
        params.put("timestamp", Long.toString(time));

        // Clears every notification this app has posted before the sign-up request goes out. A
        // failure here does not stop the request.
        try {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        } catch (Exception ignored) {
        }

        // The outcome goes to ActivityCallback selectors 9 and 10. The call runs on whatever
        // thread invoked this method.
        SignupRequest request = new SignupRequest(
                new ActivityCallback(this, 9),
                new ActivityCallback(this, 10),
                params, 24, (short) 0
        );
        ((TalvoMexApplication) getApplication()).submitRequest(request, this);
    }

    /**
     * A null first URL is taken to mean there are no photos, so the flow goes straight to step 2
     * without sending anything.
     */
    public final void sendFbPhotos(String[] photoUrls, String[] thumbnailUrls, String[] photoDates) {
        if (photoUrls[0] == null) {
            goToFbStep2();
        } else {
            // Null URLs are replaced with "" in all three arrays at the same index, changing the
            // caller's arrays. thumbnailUrls and photoDates must be at least as long as photoUrls.
            // For example, ["a", null] becomes ["a", ""].
            for (int i = 0; i < photoUrls.length; i++) {
                if (photoUrls[i] == null) {
                    photoUrls[i] = "";
                    thumbnailUrls[i] = "";
                    photoDates[i] = "";
                }
            }
            try {
                prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

                // Each array is turned into JSON array text and sent as a separate plain parameter
                // beside the encoded data, so the three keep index-for-index alignment.
                org.json.JSONArray photoArray = new org.json.JSONArray();
                for (String photoUrl : photoUrls) {
                    photoArray.put(photoUrl);
                }
                org.json.JSONArray thumbArray = new org.json.JSONArray();
                for (String thumbUrl : thumbnailUrls) {
                    thumbArray.put(thumbUrl);
                }
                org.json.JSONArray dateArray = new org.json.JSONArray();
                for (String photoDate : photoDates) {
                    dateArray.put(photoDate);
                }

                JSONObject data = new JSONObject();
                data.put("type", "fb");
                // The user id comes from the preferences that handleLoginResponse writes, or "" if
                // none is stored.
                data.put("id", prefs.getString("userid", ""));
                data.put("first_activity", firstActivity);
                data.put("last_activity", lastActivity);

                long time = System.currentTimeMillis();
                HashMap<String, String> params = new HashMap<>();
                params.put("version_code", Integer.toString(((TalvoMexApplication) getApplication()).getAppVersionCode()));
                params.put("data", new PayloadEncoder(this, 10).encode(data, time));
                params.put("device", "app");
                params.put("timestamp", Long.toString(time));
                params.put("photo", photoArray.toString());
                params.put("thumbnail", thumbArray.toString());
                params.put("date", dateArray.toString());

                // The outcome goes to ActivityCallback selectors 15 and 16.
                SignupRequest request = new SignupRequest(
                        new ActivityCallback(this, 15),
                        new ActivityCallback(this, 16),
                        params, 22, false, (byte) 0
                );
                ((TalvoMexApplication) getApplication()).submitRequest(request, this);
            } catch (Exception ignored) {
            }
        }
    }

    public static String getPreferredImageSource(JSONObject imageObj) throws JSONException {
        // An empty "images" array makes the final lookup ask for index -1, which throws
        // JSONException to the caller.
        JSONArray images = imageObj.getJSONArray("images");
        ArrayList<JSONObject> imageList = new ArrayList<>();
        for (int i = 0; i < images.length(); i++) {
            imageList.add(images.optJSONObject(i));
        }
        Collections.sort(imageList, new SortComparator(7));
        JSONArray sortedImages = new JSONArray();
        for (JSONObject img : imageList) {
            sortedImages.put(img);
        }
        JSONObject selectedImage;
        // The images are sorted by width (SortComparator 7), so the last entry is read as the widest.
        // If it is wider than 720, the first entry at least 720 wide is picked. Otherwise the last
        // entry is used.
        if (sortedImages.getJSONObject(sortedImages.length() - 1).getInt("width") > 720) {
            selectedImage = null;
            // For example, with widths 320, 720 and 960, the last is 960, which is over 720, so
            // the scan returns the 720 entry's source.
            for (int i = 0; i < sortedImages.length(); i++) {
                if (sortedImages.getJSONObject(i).getInt("width") >= 720) {
                    selectedImage = sortedImages.getJSONObject(i);
                    break;
                }
            }
            if (selectedImage == null) {
                return "";
            }
            return selectedImage.getString("source");
        }
        // For example, with widths 320 and 640, the last width is not over 720, so the 640 entry's
        // source is returned.
        selectedImage = sortedImages.getJSONObject(sortedImages.length() - 1);
        return selectedImage.getString("source");
    }

    /**
     * An empty photo list gives "" without reading any entry.
     */
    public static String getEarliestCreatedTime(JSONArray photos) throws JSONException {
        if (photos.length() == 0) {
            return "";
        }
        ArrayList<Date> dateList = new ArrayList<>();
        for (int i = 0; i < photos.length(); i++) {
            // created_time is in seconds and Date expects milliseconds, so 1500 becomes 1,500,000.
            // A missing created_time throws JSONException to the caller.
            long ts = photos.getJSONObject(i).getLong("created_time") * 1000l;
            dateList.add(new Date(ts));
        }
        Collections.sort(dateList, new SortComparator(5));
        // This returns the first entry after sorting with SortComparator(5). The result is
        // Date.toString() text, not the raw seconds value.
        return String.valueOf(dateList.get(0));
    }

    /**
     * Same shape as getEarliestCreatedTime, but it reads updated_time and returns "" for an empty
     * list.
     */
    public static String getLatestUpdatedTime(JSONArray photos) throws JSONException {
        if (photos.length() == 0) {
            return "";
        }
        ArrayList<Date> dateList = new ArrayList<>();
        for (int i = 0; i < photos.length(); i++) {
            // updated_time seconds are multiplied by 1000 into a long before the Date is built. A
            // missing key throws JSONException to the caller.
            long ts = photos.getJSONObject(i).getLong("updated_time") * 1000l;
            dateList.add(new Date(ts));
        }
        Collections.sort(dateList, new SortComparator(4));
        // This returns the last entry after sorting with SortComparator(4), as
        // Date.toString() text.
        return String.valueOf(dateList.get(dateList.size() - 1));
    }

    /**
     * Asks the Graph API's "me" node for five fields without blocking. The reply goes to
     * GraphCallback with selector 0 on completion.
     */
    public final void requestFacebookProfile() {
        Bundle params = new Bundle();
        params.putString("fields", "first_name,birthday,email,id,gender");
        new GraphRequest(accessToken, "me", params, HttpMethod.GET, new GraphCallback(this, 0)).executeAsync();
    }

    /**
     * Asks for up to 20 of the userId field's photos per page, including image sizes and like
     * counts. The reply goes to GraphCallback with selector 2.
     */
    public final void requestFacebookPhotos() {
        Bundle params = new Bundle();
        params.putString("fields", "source,picture,images,created_time,likes.summary(true)");
        params.putInt("limit", 20);
        new GraphRequest(accessToken, "/" + userId + "/photos", params, HttpMethod.GET, new GraphCallback(this, 2)).executeAsync();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Request 8765 with RESULT_OK starts the Facebook button's action again. Every other
        // request code first closes the loading dialog on a cancel, then passes only the Facebook
        // login request code to callbackManager.
        try {
            if (requestCode == 8765) {
                if (resultCode == Activity.RESULT_OK) {
                    facebookButton.performClick();
                }
            } else {
                if (resultCode == Activity.RESULT_CANCELED) {
                    loadingDialog.dismiss();
                }
                if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }
            // The superclass runs last. If anything above throws, the catch drops it and the
            // superclass call is skipped.
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ignored) {
        }
    }

    // Sends the user's first and last activity for the Facebook login.
    public final void sendUserActivity() {
        // Builds the same encoded type/id/activity data that sendFbPhotos sends, but without the
        // photo arrays. The outcome goes to ActivityCallback selectors 13 and 14.
        try {
            JSONObject logData = new JSONObject();
            logData.put("type", "fb");
            logData.put("id", prefs.getString("userid", ""));
            logData.put("first_activity", firstActivity);
            logData.put("last_activity", lastActivity);

            long time = System.currentTimeMillis();
            HashMap<String, String> params = new HashMap<>();
            params.put("version_code", Integer.toString(((TalvoMexApplication) getApplication()).getAppVersionCode()));
            params.put("data", new PayloadEncoder(this, 10).encode(logData, time));
            params.put("device", "app");
            params.put("timestamp", Long.toString(time));

            SignupRequest request = new SignupRequest(
                    new ActivityCallback(this, 13),
                    new ActivityCallback(this, 14),
                    params, 21, false, (byte) 0
            );
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }
}
