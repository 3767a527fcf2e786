/*
 * Runs the second signup step. On create it records which A/B layout variant is shown. If no user
 * id is stored, it wipes the stored session and cached screens and returns to the landing screen;
 * otherwise it sends a signed request for the step's data. It also registers the messaging token,
 * either from the stored value or after asking Firebase for one, and wires the continue button.
 * submitProfileDetails reads the public profile fields (of these, only selectedInterests is set
 * here, from onActivityResult) and sends them behind a non-cancelable progress dialog. Every
 * outgoing request builds a JSONObject, signs it with the current millisecond time through
 * RequestSigner, adds keys to the returned map and submits it through the application object with
 * this activity as owner.
 */
package com.talvomex.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import app.login.ApiRequest;
import app.login.QuackRequest;

import app.login.SpinnerClickListener;
import app.login.OptionPickerListener;
import app.login.Step2Listener;
import app.util.AndroidUtils;
import app.callbacks2.Priority2;

import b3.CitySyncErrorListener;
import dialogs.ImagePickerDialog;

import com.google.firebase.messaging.FirebaseMessaging;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.AppComponentBuilder;

import tasks.ExecutorTask;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

import signing.RequestSigner;

import prefs.PrefsProvider;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.insets.MarginInsetsListener;

public class NewStep2Activity extends Activity {

    /**
     * Value of abTestVariant that selects the default layout. onCreate compares against the
     * literal 0, so changing this constant alone does not move that branch.
     */
    public static final int DEFAULT_VARIANT = 0;

    /**
     * Read from the "step2_abtest" key of the "default" store. 0 picks the default layout and any
     * other value picks the new one.
     */
    public int abTestVariant;
    public int retryCount;
    public String lookingFor = "";
    public String relationshipStatus = "";
    public String education;
    public String smoke;
    public String captchaCode;
    public String adId;
    public String drink;
    public String eat;
    public String profession;
    public String fcmToken;
    public String appVersion;
    public boolean limitAdTracking;
    public boolean captchaRequested;
    /**
     * Raw list that stays null until the interests picker returns RESULT_OK. If
     * submitProfileDetails runs while it is null, size() throws, and the catch only dismisses the
     * dialog, so no request is sent.
     */
    public ArrayList selectedInterests;
    public String[] optionList;
    public String[] choiceLabelsA;
    public String[] choiceLabelsB;
    public String[] choiceLabelsC;
    public String[] choiceLabelsD;
    public String[] choiceLabelsE;
    public String[] choiceLabelsF;
    public SharedPreferences prefs;
    /**
     * Created and shown by submitProfileDetails, and dismissed there if building or sending the
     * request throws.
     */
    public ProgressDialog loadingDialog;

    public JSONObject[] pendingJsonOptions;
    public String[] pendingOptions;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked on every release except API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.old_signup_step2_a);

        // The same store supplies the variant and, below, the cached screens that are cleared when
        // there is no session.
        StorageManager sharedPreferences = StorageManager.createForId("default");
        this.abTestVariant = sharedPreferences.getInt("step2_abtest");
        this.prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);


        // Tracking runs before the user id check, so a missing id is reported as the empty string.
        if (this.abTestVariant == 0) {
            ((TalvoMexApplication) getApplication()).trackEventWithUserId("STEP2_ABTEST_DEFAULT", this.prefs.getString("userid", ""));
            // The default variant shows hidden_layout2
            // and hides hidden_layout1.
            AndroidUtils.hideAndShowViews(this, R.id.hidden_layout2, View.VISIBLE, R.id.hidden_layout1, View.GONE);
        } else {
            ((TalvoMexApplication) getApplication()).trackEventWithUserId("STEP2_ABTEST_NEW", this.prefs.getString("userid", ""));
            AndroidUtils.hideAndShowViews(this, R.id.hidden_layout2, View.GONE, R.id.hidden_layout1, View.VISIBLE);
        }

        // Any failure while building or showing the picker dialog is swallowed so the rest of
        // setup still runs.
        try {
            ImagePickerDialog imagePickerDialog = new ImagePickerDialog(this, 200);
            imagePickerDialog.listener = new MarginInsetsListener(17);
            imagePickerDialog.show();
        } catch (Exception e) {
        }
        // An empty user id means no session. All of MyPref is cleared (userid, ref_id and
        // fcm_inst_id included), each cached screen and its time are blanked, and the landing
        // screen is opened.
        if (this.prefs.getString("userid", "").equals("")) {

            // onCreate does not return after finishAffinity, so the token registration and
            // background task below still run, reading this now-empty MyPref.
            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().clear().apply();
            sharedPreferences.putString("matches_renew_strip", "");
            sharedPreferences.putString("upgrade_cache", "");
            // StorageManager.putInt takes the value first and the key second, unlike putString.
            sharedPreferences.putInt(0, "upgrade_cache_time");
            sharedPreferences.putString("explore_cachev1", "");
            sharedPreferences.putInt(0, "explore_cachev1_time");
            sharedPreferences.putString("myprofile_cache", "");
            sharedPreferences.putInt(0, "myprofile_cache_time");
            sharedPreferences.putString("editprofile_cache", "");
            sharedPreferences.putInt(0, "editprofile_cache_time");
            sharedPreferences.putString("settings_cache", "");
            sharedPreferences.putInt(0, "settings_cache_time");
            sharedPreferences.putString("amplifier_cache", "");
            sharedPreferences.putInt(0, "amplifier_cache_time");
            Intent intent = new Intent(this, NewLandingActivity.class);
            // Together with finishAffinity, no earlier
            // signup screen stays on the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finishAffinity();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } else {
            try {
                // The same millisecond value goes to the signer and into the "timestamp" entry, so
                // the two agree.
                long currentTimeMillis = System.currentTimeMillis();
                JSONObject jSONObject = new JSONObject();

                RequestSigner requestSigner = new RequestSigner(this, 7);

                // The body being signed is an empty JSON object. The device, deeplink and
                // timestamp entries are added to the returned map afterwards, so they are not part
                // of the signed JSON.
                HashMap signatureMap = requestSigner.sign(jSONObject, currentTimeMillis);

                signatureMap.put("device", "app");
                signatureMap.put("deeplink", "1");
                signatureMap.put("timestamp", Long.toString(currentTimeMillis));
                QuackRequest quackRequest = new QuackRequest(new Step2Listener(this, 0), new Step2Listener(this, 1), signatureMap);
                ((TalvoMexApplication) getApplication()).submitRequest(quackRequest, this);
            } catch (Exception e3) {
            }
        }
        // A non-empty token cached in FcmPref is sent at once. Otherwise Firebase is asked for one
        // and Step2Listener 6 receives the completed task.
        this.fcmToken = getSharedPreferences("FcmPref", Context.MODE_PRIVATE).getString("fcm_token", "");
        if (!this.fcmToken.equals("")) {
            registerDeviceToken(this.fcmToken);
        } else {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new Step2Listener(this, 6));
        }

        // This is the network package's ApiRequest, not the app.login one imported above. It
        // starts right away and reports to Step2Listener 7.
        network.ApiRequest backgroundTask = new network.ApiRequest(this, new Step2Listener(this, 7), 4, false);
        backgroundTask.execute();
        findViewById(R.id.continue_btn).setOnClickListener(new SpinnerClickListener(this, 8));

        final View findViewById7 = findViewById(R.id.root_view);
        final ExecutorTask executor = new ExecutorTask(18);
        WeakHashMap tags = ViewTagStore.viewMap;
        // Routes window inset changes on the root view to the executor task.
        ViewCompatHelper.setInsetsListener(findViewById7, executor);
    }


    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Reg step2(normal)");
        super.onResume();
    }

    /**
     * Shows a non-cancelable progress dialog, then builds and sends the signed profile request.
     * Every field is read from this activity's public state at call time.
     */
    public final void submitProfileDetails() {
        try {
            this.loadingDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            this.loadingDialog.setMessage("Loading...");
            this.loadingDialog.setTitle("");
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.setCanceledOnTouchOutside(false);
            this.loadingDialog.show();
            // getPackageInfo can throw when the package is not found; that falls into the catch
            // below, which only dismisses the dialog.
            this.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            JSONObject jSONObject = new JSONObject();

            jSONObject.put("profession", profession);
            jSONObject.put("education", this.education);
            // Keys are sent exactly as spelled here, for example lookig_for and
            // relation_ship_status. Renaming one changes what the server receives.
            jSONObject.put("lookig_for", this.lookingFor);
            jSONObject.put("relation_ship_status", this.relationshipStatus);
            StringBuilder str = new StringBuilder();
            // Joins the interests with commas and no spaces, for example ["music", "travel"]
            // becomes "music,travel". An empty list sends "".
            for (int i = 0; i < this.selectedInterests.size(); i++) {
                if (i == 0) {
                    str = new StringBuilder(this.selectedInterests.get(i) + "");
                } else {
                    str.append(",").append(this.selectedInterests.get(i)).append("");
                }
            }
            jSONObject.put("interests", str.toString());
            jSONObject.put("drink", this.drink);
            jSONObject.put("eat", this.eat);
            jSONObject.put("smoke", this.smoke);
            jSONObject.put("ref_id", this.prefs.getString("ref_id", ""));
            jSONObject.put("ad_id", this.adId);
            jSONObject.put("limit_ad_track", this.limitAdTracking);
            jSONObject.put("version", this.appVersion);

            // unique_dev_id and dev_id both carry the same fcm_inst_id value from MyPref.
            jSONObject.put("unique_dev_id", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
            jSONObject.put("dev_id", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
            // Sent as the number 1 inside the signed JSON, while onCreate's request puts the
            // string "1" into the map.
            jSONObject.put("deeplink", 1);
            long currentTimeMillis = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);

            HashMap signatureMap = requestSigner.sign(jSONObject, currentTimeMillis);
            // The referrer comes from PrefsProvider's preferences, not MyPref, and is added after
            // signing, as is the type.
            signatureMap.put("referer", PrefsProvider.getPrefs(this).getString("referrer", ""));
            signatureMap.put("type", "normal");
            ApiRequest apiRequest = new ApiRequest(new Step2Listener(this, 2), new Step2Listener(this, 3), signatureMap);
            ((TalvoMexApplication) getApplication()).submitRequest(apiRequest, this);
        } catch (Exception e) {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
        }
    }

    /**
     * Back is ignored, and since super is not called the activity is not finished by the back key.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 2324 is the profession picker. Only a RESULT_OK result updates the field, and the result
        // is expected to carry extras with a "selected" string.
        if (requestCode == 2324 && resultCode == Activity.RESULT_OK) {
            ((TextView) findViewById(R.id.pro_selected)).setText(intent.getExtras().getString("selected"));
            findViewById(R.id.pro_success_mark).setVisibility(View.VISIBLE);
            findViewById(R.id.pro_error_mark).setVisibility(View.GONE);
            // 8 equals View.GONE. The error text is hidden, and the returned spinner layout gets
            // the focused background.
            AndroidUtils.hideAndFindView(this, R.id.error_msg_work, 8, R.id.pro_spinner_layout).setBackground(getResources().getDrawable(R.drawable.signup_field_bg2_focus));
            ((TalvoMexApplication) getApplication()).trackEventWithUserId("STEP2_PROFESSION_SELECTED", this.prefs.getString("userid", ""));
        } else if (requestCode == 3232) {
            // A non-OK result from the interests picker leaves the previous selection and UI
            // untouched.
            if (resultCode == Activity.RESULT_OK) {
                ((TalvoMexApplication) getApplication()).trackEventWithUserId("STEP2_INTERESTS_SELECTED", this.prefs.getString("userid", ""));
                this.selectedInterests = intent.getExtras().getStringArrayList("selected_interests");
                // With at least one interest, the field shows the success mark and a count, for
                // example 3 gives "3 interests selected". An empty list hides both marks and
                // restores the plain background and prompt.
                if (this.selectedInterests.size() > 0) {
                    AndroidUtils.hideAndShowViews(this, R.id.interests_success_mark, View.VISIBLE, R.id.interests_error_mark, View.GONE);
                    AndroidUtils.hideAndFindView(this, R.id.error_msg_interest, 8, R.id.int_spinner_layout).setBackground(getResources().getDrawable(R.drawable.signup_field_bg2_focus));
                    ((TextView) findViewById(R.id.selected_interests)).setText(this.selectedInterests.size() + " interests selected");
                    return;
                }
                AndroidUtils.hideAndShowViews(this, R.id.interests_success_mark, View.GONE, R.id.interests_error_mark, View.GONE);
                AndroidUtils.hideAndFindView(this, R.id.error_msg_interest, 8, R.id.int_spinner_layout).setBackground(getResources().getDrawable(R.drawable.signup_field_bg));
                ((TextView) findViewById(R.id.selected_interests)).setText("Select your interests");
            }
        }
    }

    /**
     * Copies the username from MyPref into PrefsProvider's preferences. It then sends the user id,
     * the given token, fcm_inst_id, the manufacturer and the SDK level as a signed request. Any
     * exception is swallowed.
     */
    public final void registerDeviceToken(String token) {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        PrefsProvider.getPrefs(this).edit().putString("username", sharedPreferences.getString("username", "")).apply();
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("userid", sharedPreferences.getString("userid", ""));
            jSONObject.put("devicetoken", token);
            jSONObject.put("deviceid", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
            jSONObject.put("phone_brand", Build.MANUFACTURER);
            jSONObject.put("android_version", Build.VERSION.SDK_INT);
            long currentTimeMillis = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);

            ApiRequest apiRequest = new ApiRequest(new CitySyncErrorListener(18), new Step2Listener(this, 8), requestSigner.sign(jSONObject, currentTimeMillis));
            ((TalvoMexApplication) getApplication()).submitRequest(apiRequest, this);
        } catch (Exception e) {
        }
    }


    /**
     * Shows strArr as a modal dropdown under the anchor view. The chosen item and the extra views
     * are handled by OptionPickerListener.
     */
    public final void showSelectionPopup(String str, String[] strArr, View view, TextView textView, View view2, View view3, View view4, View view5) {
        try {
            ListPopupWindow listPopupWindow = new ListPopupWindow(this);
            listPopupWindow.setAdapter(new ArrayAdapter(this, R.layout.old_simple_list_item_1_b, strArr));
            listPopupWindow.setAnchorView(view);
            // -2 is WRAP_CONTENT, so the popup sizes itself to the longest item and the item
            // count.
            listPopupWindow.setWidth(-2);
            listPopupWindow.setHeight(-2);
            // Modal means touches outside close the popup instead of reaching the screen behind
            // it.
            listPopupWindow.setModal(true);
            listPopupWindow.setOnItemClickListener(new OptionPickerListener(this, textView, strArr, view2, view3, view4, listPopupWindow, view5, str));
            listPopupWindow.show();
        } catch (Exception e) {
        }
    }

    /**
     * Marks that a captcha was requested and stores a new code in captchaCode. It then loads the
     * image with that code as the code query value, at low priority.
     */
    public final void refreshCaptcha() {
        this.captchaRequested = true;
        String str = "https://www.datingapp.example/login_captcha.php?code=";
        SecureRandom secureRandom = new SecureRandom();
        StringBuilder captchaBuilder = new StringBuilder(8);
        String characters = "0123456789";
        // Captcha code is four random digits
        for (int i = 0; i < 4; i++) {
            // Digits may repeat and leading zeros are kept, for example "0472", giving 10000
            // possible codes.
            captchaBuilder.append(characters.charAt(secureRandom.nextInt(characters.length())));
        }
        this.captchaCode = captchaBuilder.toString();
        ((LocalPreferredDraweeView) findViewById(R.id.captcha_img)).setPrioritizedUrl(str + this.captchaCode, Priority2.LOW);
    }

    /**
     * Sends a signed registration record of install source, username, device, login token, VPN
     * state and install id. Any failure is swallowed.
     */
    public final void sendLoginInfo() {
        try {
            JSONObject jSONObject = new JSONObject();

            jSONObject.put("download_from", new AppComponentBuilder(this).getInstallSource());
            jSONObject.put("user_name", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("username", ""));
            // Manufacturer and model are joined with no separator and lowercased, for example
            // "Maker" and "Model A" become "makermodel a".
            jSONObject.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            jSONObject.put("login_token", ((TalvoMexApplication) getApplication()).getLoginToken());
            String str = "Off";
            // Transport 4 is a VPN
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
                // With no active network, getNetworkCapabilities returns null. The resulting
                // exception is caught and the value stays "Off".
                if (cm.getNetworkCapabilities(cm.getActiveNetwork()).hasTransport(4)) {
                    str = "On";
                }
            } catch (Exception e) {
            }
            jSONObject.put("vpn", str);
            jSONObject.put("logintype", "reg");
            // The install id comes from the separate "installKV" store, not MyPref.
            jSONObject.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""));
            long currentTimeMillis = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);

            HashMap signatureMap = requestSigner.sign(jSONObject, currentTimeMillis);
            ApiRequest apiRequest = new ApiRequest(new Step2Listener(this, 4), new Step2Listener(this, 5), signatureMap, 29, false);
            ((TalvoMexApplication) getApplication()).submitRequest(apiRequest, this);
        } catch (Exception e) {
        }
    }
}
