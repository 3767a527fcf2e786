package com.talvomex.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import b3.CitySyncErrorListener;
import dialogs.ImagePickerDialog;

import app.login.FacebookSignupRunnable;
import app.login.FbGraphCallback;
import app.login.FormRequest;
import app.login.LoginTabsAdapter;
import app.login.LoginTabsCallback;
import app.login.LoginWithTabsRunnable;
import app.login.OtpLoginFragment;
import app.login.PasswordLoginTab;
import app.login.SortComparator;
import app.login.ViewClickDispatcher;

import dialogs.AlertDialogBuilder;
import dialogs.CustomDialog;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.android.gms.internal.auth.a_2;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;
import com.scottyab.rootbeer.RootBeer;

import analytics.AnalyticsTracker;

import tasks.ExecutorTask;


import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import crypto.PayloadDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.PaddingInsetsListener;

import app.callbacks2.ViewHelper;

import network.ApiRequest;
import signing.RequestSigner;

import prefs.PrefsProvider;

import fblogin.LoginStatusCallback;

public class LoginWithTabsActivity extends FragmentActivity {
    public static final int DEFAULT_CODE = 0;
    public static final int DEFAULT_VALUE = 0;
    public AccessToken accessToken;
    public PasswordLoginTab passwordTab;
    public OtpLoginFragment otpFragment;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    public String appVersion;
    public String fbId = "";
    public String fbBirthday = "";
    public String fbEmail = "";
    public String fbGender = "";
    public String fbName = "";
    public String fbProfile = "";
    public String fbUserId;
    public String firstActivity;
    public boolean limitAdTracking;
    public boolean requestPending;
    public String[] photoUrls;
    public String[] photoDates;
    public String adId;
    public CallbackManager callbackManager;
    public CustomDialog progressDialog;
    public boolean fbRestricted;
    public boolean mobileSignup;

    public String lastActivity;

    public String[] thumbnailUrls;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public String shareUrl;

    public static final int zeroConstant = 0;

    public static String pickImageSource(JSONObject jSONObject) {
        try {
            JSONArray jSONArray = jSONObject.getJSONArray("images");
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(jSONArray.optJSONObject(i));
            }
            Collections.sort(arrayList, new SortComparator(7));
            JSONArray jSONArray2 = new JSONArray(arrayList);
            if (jSONArray2.getJSONObject(jSONArray2.length() - 1).getInt("width") <= 720) {
                return jSONArray2.getJSONObject(jSONArray2.length() - 1).getString("source");
            }
            for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                if (jSONArray2.getJSONObject(i2).getInt("width") >= 720) {
                    return jSONArray2.getJSONObject(i2).getString("source");
                }
            }
            return "";
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static String getEarliestCreatedTime(JSONArray jSONArray) {
        try {
            String str = "";
            if (jSONArray.length() == 0) {
                return str;
            }
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(new Date(jSONArray.getJSONObject(i).getLong("created_time") * 1000L));
            }
            Collections.sort(arrayList, new SortComparator(1));
            return String.valueOf(arrayList.get(0));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static String getLatestUpdatedTime(JSONArray jSONArray) {
        try {
            String str = "";
            if (jSONArray.length() == 0) {
                return str;
            }
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(new Date(jSONArray.getJSONObject(i).getLong("updated_time") * 1000L));
            }
            Collections.sort(arrayList, new SortComparator(0));
            return String.valueOf(arrayList.get(arrayList.size() - 1));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final void fetchFbProfile() {
        Bundle bundle = new Bundle();
        if (this.fbRestricted) {
            bundle.putString("fields", "id");
        } else {
            bundle.putString("fields", "first_name,birthday,email,id,gender");
        }
        new GraphRequest(this.accessToken, "me", bundle, HttpMethod.GET, new FbGraphCallback(this, 2)).executeAsync();
    }

    public final void fetchFbPhotos() {
        Bundle bundle = new Bundle();
        bundle.putString("fields", "source,picture,images,created_time,likes.summary(true)");
        bundle.putInt("limit", 20);
        new GraphRequest(this.accessToken, ViewHelper.appendTwoStrings(new StringBuilder("/"), this.fbUserId, "/photos"), bundle, HttpMethod.GET, new FbGraphCallback(this, 1)).executeAsync();
    }

    public final void openFbStep2() {
        try {
            this.progressDialog.dismiss();
        } catch (Exception unused) {
        }
        Intent intent = new Intent(this, FbStep2TypeFormActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        boolean z = false;
        // The name must be replaced when it is empty, too long or contains special characters
        boolean z2 = this.fbProfile.trim().equals("") || this.fbProfile.trim().length() > 20;
        String trim = this.fbProfile.trim();
        int i = 0;
        while (true) {
            if (i >= trim.length()) {
                break;
            } else if ("`~!@#$%^&*()_+={}[]|\\;:''\",.<>/?".contains(Character.toString(trim.charAt(i)))) {
                z2 = true;
                break;
            } else {
                i++;
            }
        }
        intent.putExtra("namereplace", z2);
        boolean z3 = true;
        intent.putExtra("email", this.fbEmail.equals(null) || this.fbEmail.equals(""));
        if (this.fbGender.equals(null)) {
            intent.putExtra("gender", z3);
        } else {
            intent.putExtra("gender", (this.fbGender.trim().equalsIgnoreCase("male") || this.fbGender.trim().equalsIgnoreCase("female")) ? !z3 : z3);
        }
        String str = this.fbBirthday;
        if (str.equals(null) || str.equals("")) {
            z = z3;
        }
        intent.putExtra("dob", z);
        Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), bundle);
    }

    public final void handleLoginResponse(String str) {
        try {
            getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception unused2) {
        }
        String str2;
        try {
            JSONObject jSONObject = new JSONObject(str);
            str2 = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
        } catch (Exception unused) {
            str2 = a_2.i();
        }
        if (str2 != null) {
            try {
                JSONObject jSONObject2 = new JSONObject(str2);
                String string = jSONObject2.getString("success");
                if (string.equals("1")) {
                    ((TalvoMexApplication) getApplication()).saveLoginToken(jSONObject2.getString("login_token"), "login");
                    String string2 = jSONObject2.getString("username");
                    String string3 = jSONObject2.getString("email");
                    String string4 = jSONObject2.getString("gender");
                    String string5 = jSONObject2.getString("city");
                    String string6 = jSONObject2.getString("mystatus");
                    String string7 = jSONObject2.getString("id");
                    String string8 = jSONObject2.getString("age");
                    String string9 = jSONObject2.getString("user_img");
                    try {
                        AnalyticsTracker.getInstance().setUserId(string7);
                    } catch (Exception unused3) {
                    }
                    StorageManager.getDefault().putBoolean("bottom_menu_design", jSONObject2.optInt("bottom_menu_design") == 1);
                    String string10 = jSONObject2.getString("upgrade_top");
                    Intent intent = new Intent(this, StorageManager.getDefault().getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SharedPreferences.Editor edit = (prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();
                    edit.putBoolean("launch", true);
                    edit.putString("original_img", jSONObject2.getString("original_img"));
                    edit.putString("username", string2);
                    edit.putString("emailid", string3);
                    edit.putString("photo_upload", jSONObject2.getString("photo_upload"));
                    edit.putString("userid", string7);
                    edit.putString("gender", string4);
                    edit.putString("city", string5);
                    edit.putString("mystatus", string6);
                    edit.putString("age", string8);
                    edit.putString("mythumbpath", string9);
                    edit.putString("messages_design_url", jSONObject2.getString("messages_design_url"));
                    edit.putString("messages_design", jSONObject2.getString("messages_design"));
                    edit.putString("country", jSONObject2.getString("country"));
                    edit.putString("upgrade_top", string10);
                    edit.putString("upgrade_subtxt", jSONObject2.getString("upgrade_text"));
                    edit.putString("chat_img", jSONObject2.getString("chat_img"));
                    edit.putString("upgrade_profile", jSONObject2.getString("upgrade_profile"));
                    edit.apply();
                    if (string4.trim().equalsIgnoreCase("")) {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                        startActivity(new Intent(this, AddGenderActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), bundle);
                    } else if (jSONObject2.optInt("female_spam") != 0) {
                        Bundle bundle2 = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                        startActivity(new Intent(this, VerifySelfieRegActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), bundle2);
                    } else {
                        launchWithToken(intent, jSONObject2.getString("login_token"));
                    }
                    progressDialog.dismiss();
                } else {
                    if (string.equals("4")) {
                        ((TalvoMexApplication) getApplication()).saveLoginToken(jSONObject2.getString("login_token"), "login");
                        String string11 = jSONObject2.getString("id");
                        String string12 = jSONObject2.getString("gender");
                        String string13 = jSONObject2.getString("city");
                        String string14 = jSONObject2.getString("mystatus");
                        String string15 = jSONObject2.getString("username");
                        String string16 = jSONObject2.getString("email");
                        String string17 = jSONObject2.getString("age");
                        String string18 = jSONObject2.getString("user_img");
                        SharedPreferences.Editor edit2 = (prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();
                        edit2.putString("original_img", jSONObject2.getString("original_img"));
                        edit2.putString("username", string15);
                        edit2.putString("emailid", string16);
                        edit2.putString("userid", string11);
                        edit2.putString("gender", string12);
                        edit2.putString("city", string13);
                        edit2.putString("mystatus", string14);
                        edit2.putString("mythumbpath", string18);
                        edit2.apply();
                        if (jSONObject2.optInt("mobile_status_verify") == 0) {
                            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("country_code", jSONObject2.getString("country_code")).putString("mobile_num", jSONObject2.getString("mobilenumber")).putBoolean("already_verified", false).apply();
                            Intent intent2 = new Intent(this, PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp") ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent2.putExtra("userid", string11);
                            intent2.putExtra("gender", string12);
                            intent2.putExtra("username", string15);
                            intent2.putExtra("emailid", string16);
                            intent2.putExtra("city", string13);
                            intent2.putExtra("age", string17);
                            startActivity(intent2, ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                        } else {
                            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("already_verified", true).apply();
                            Intent intent3 = new Intent(this, NewStep2Activity.class);
                            intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent3.putExtra("userid", string11);
                            intent3.putExtra("gender", string12);
                            intent3.putExtra("username", string15);
                            intent3.putExtra("emailid", string16);
                            intent3.putExtra("city", string13);
                            intent3.putExtra("age", string17);
                            startActivity(intent3, ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                        }
                    } else if (string.equals("5")) {
                        ((TalvoMexApplication) getApplication()).saveLoginToken(jSONObject2.getString("login_token"), "login");
                        String string19 = jSONObject2.getString("id");
                        String string20 = jSONObject2.getString("gender");
                        String string21 = jSONObject2.getString("city");
                        String string22 = jSONObject2.getString("mystatus");
                        String string23 = jSONObject2.getString("username");
                        String string24 = jSONObject2.getString("email");
                        String string25 = jSONObject2.getString("user_img");
                        prefsEditor = (prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();
                        prefsEditor.putString("original_img", jSONObject2.getString("original_img"));
                        prefsEditor.putString("username", string23);
                        prefsEditor.putString("emailid", string24);
                        prefsEditor.putString("userid", string19);
                        prefsEditor.putString("gender", string20);
                        prefsEditor.putString("city", string21);
                        prefsEditor.putString("mystatus", string22);
                        prefsEditor.putString("mythumbpath", string25);
                        prefsEditor.apply();

                        Intent intent4 = new Intent(this, ChangeUsernameActivity.class);
                        intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent4, ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    } else if (string.equals("6")) {
                        ((TalvoMexApplication) getApplication()).saveLoginToken(jSONObject2.getString("login_token"), "login");
                        String string26 = jSONObject2.getString("id");
                        String string27 = jSONObject2.getString("gender");
                        String string28 = jSONObject2.getString("city");
                        String string29 = jSONObject2.getString("mystatus");
                        String string30 = jSONObject2.getString("username");
                        String string31 = jSONObject2.getString("email");
                        String string32 = jSONObject2.getString("user_img");
                        prefsEditor = (prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();
                        prefsEditor.putString("original_img", jSONObject2.getString("original_img"));
                        prefsEditor.putString("username", string30);
                        prefsEditor.putString("emailid", string31);
                        prefsEditor.putString("userid", string26);
                        prefsEditor.putString("gender", string27);
                        prefsEditor.putString("city", string28);
                        prefsEditor.putString("mystatus", string29);
                        prefsEditor.putString("mythumbpath", string32);
                        prefsEditor.apply();

                        Intent intent5 = new Intent(this, ChangeEmailActivity.class);
                        intent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent5, ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    } else if (string.equals("10")) {
                        ((TalvoMexApplication) getApplication()).saveLoginToken(jSONObject2.getString("login_token"), "login");
                        String string33 = jSONObject2.getString("id");
                        String string34 = jSONObject2.getString("gender");
                        String string35 = jSONObject2.getString("city");
                        String string36 = jSONObject2.getString("mystatus");
                        String string37 = jSONObject2.getString("username");
                        String string38 = jSONObject2.getString("email");
                        String string39 = jSONObject2.getString("user_img");
                        prefsEditor = (prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();
                        prefsEditor.putString("original_img", jSONObject2.getString("original_img"));
                        prefsEditor.putString("username", string37);
                        prefsEditor.putString("emailid", string38);
                        prefsEditor.putString("userid", string33);
                        prefsEditor.putString("gender", string34);
                        prefsEditor.putString("city", string35);
                        prefsEditor.putString("mystatus", string36);
                        prefsEditor.putString("mythumbpath", string39);
                        prefsEditor.apply();

                        Intent intent6 = new Intent(this, ChangeDOBActivity.class);
                        intent6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent6, ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    } else if (string.equals("8")) {
                        ((TalvoMexApplication) getApplication()).saveLoginToken(jSONObject2.getString("login_token"), "login");
                        String string40 = jSONObject2.getString("id");
                        String string41 = jSONObject2.getString("gender");
                        String string42 = jSONObject2.getString("city");
                        String string43 = jSONObject2.getString("mystatus");
                        String string44 = jSONObject2.getString("username");
                        String string45 = jSONObject2.getString("email");
                        String string46 = jSONObject2.getString("user_img");
                        prefsEditor = (prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();
                        prefsEditor.putString("original_img", jSONObject2.getString("original_img"));
                        prefsEditor.putString("username", string44);
                        prefsEditor.putString("emailid", string45);
                        prefsEditor.putString("userid", string40);
                        prefsEditor.putString("gender", string41);
                        prefsEditor.putString("city", string42);
                        prefsEditor.putString("mystatus", string43);
                        prefsEditor.putString("mythumbpath", string46);
                        prefsEditor.putString("country", jSONObject2.getString("country"));
                        prefsEditor.putString("upgrade_top", jSONObject2.getString("upgrade_top"));
                        prefsEditor.putString("upgrade_subtxt", jSONObject2.getString("upgrade_text"));
                        try {
                            prefsEditor.putString("share_text", jSONObject2.getString("share_text"));
                        } catch (Exception unused4) {
                        }
                        prefsEditor.putString("upgrade_profile", jSONObject2.getString("upgrade_profile"));
                        prefsEditor.apply();
                        Intent intent7 = new Intent(this, PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp") ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class);
                        intent7.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent7, ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    } else if (string.equals("9")) {
                        ((TalvoMexApplication) getApplication()).saveLoginToken(jSONObject2.getString("login_token"), "login");
                        String string47 = jSONObject2.getString("id");
                        String string48 = jSONObject2.getString("gender");
                        String string49 = jSONObject2.getString("mystatus");
                        String string50 = jSONObject2.getString("username");
                        String string51 = jSONObject2.getString("email");
                        String string52 = jSONObject2.getString("user_img");
                        prefsEditor = (prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();
                        prefsEditor.putString("original_img", jSONObject2.getString("original_img"));
                        prefsEditor.putString("username", string50);
                        prefsEditor.putString("emailid", string51);
                        prefsEditor.putString("userid", string47);
                        prefsEditor.putString("gender", string48);
                        prefsEditor.putString("country", jSONObject2.getString("country"));
                        prefsEditor.putString("mystatus", string49);
                        prefsEditor.putString("mythumbpath", string52);
                        prefsEditor.apply();

                        Intent intent8 = new Intent(this, ChangeCityActivity.class);
                        intent8.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent8, ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    } else {
                        if (string.equals("16")) {
                            ((TalvoMexApplication) getApplication()).saveLoginToken(jSONObject2.getString("login_token"), "login");
                            String string53 = jSONObject2.getString("id");
                            String string54 = jSONObject2.getString("gender");
                            String string55 = jSONObject2.getString("city");
                            String string56 = jSONObject2.getString("mystatus");
                            String string57 = jSONObject2.getString("username");
                            String string58 = jSONObject2.getString("email");
                            String string59 = jSONObject2.getString("user_img");
                            prefsEditor = (prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();
                            prefsEditor.putString("original_img", jSONObject2.getString("original_img"));
                            prefsEditor.putString("username", string57);
                            prefsEditor.putString("emailid", string58);
                            prefsEditor.putString("userid", string53);
                            prefsEditor.putString("gender", string54);
                            prefsEditor.putString("city", string55);
                            prefsEditor.putString("mystatus", string56);
                            prefsEditor.putString("mythumbpath", string59);
                            prefsEditor.apply();

                            Intent intent9 = new Intent(this, WarningActivity.class).putExtra("warning_count", jSONObject2.optInt("warning_count"));
                            intent9.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent9, ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                        } else if (string.equals("7")) {
                            ((TalvoMexApplication) getApplication()).saveLoginToken(jSONObject2.getString("login_token"), "login");
                            String string60 = jSONObject2.getString("id");
                            String string61 = jSONObject2.getString("gender");
                            String string62 = jSONObject2.getString("city");
                            String string63 = jSONObject2.getString("mystatus");
                            String string64 = jSONObject2.getString("username");
                            String string65 = jSONObject2.getString("email");
                            String string66 = jSONObject2.getString("user_img");
                            prefsEditor = (prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();
                            prefsEditor.putString("original_img", jSONObject2.getString("original_img"));
                            prefsEditor.putString("username", string64);
                            prefsEditor.putString("emailid", string65);
                            prefsEditor.putString("userid", string60);
                            prefsEditor.putString("gender", string61);
                            prefsEditor.putString("city", string62);
                            prefsEditor.putString("mystatus", string63);
                            prefsEditor.putString("mythumbpath", string66);
                            prefsEditor.apply();

                            Intent intent10 = new Intent(this, IncentBanActivity.class).putExtra("msg", jSONObject2.getString("msg"));
                            intent10.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent10, ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                        } else if (string.equals("12")) {
                            ((TalvoMexApplication) getApplication()).saveLoginToken(jSONObject2.getString("login_token"), "login");
                            Intent intent11 = new Intent(this, PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp") ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class);
                            intent11.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            String string67 = jSONObject2.getString("username");
                            String string68 = jSONObject2.getString("email");
                            String string69 = jSONObject2.getString("gender");
                            String string70 = jSONObject2.getString("city");
                            String string71 = jSONObject2.getString("mystatus");
                            String string72 = jSONObject2.getString("id");
                            String string73 = jSONObject2.getString("age");
                            String string74 = jSONObject2.getString("user_img");
                            prefsEditor = (prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();
                            prefsEditor.putString("username", string67);
                            prefsEditor.putString("emailid", string68);
                            prefsEditor.putString("original_img", jSONObject2.getString("original_img"));
                            prefsEditor.putString("userid", string72);
                            prefsEditor.putString("gender", string69);
                            prefsEditor.putString("city", string70);
                            prefsEditor.putString("mystatus", string71);
                            prefsEditor.putString("age", string73);
                            prefsEditor.putString("mythumbpath", string74);
                            prefsEditor.putString("country", jSONObject2.getString("country"));
                            prefsEditor.putString("country", jSONObject2.getString("country"));
                            prefsEditor.putString("upgrade_top", jSONObject2.getString("upgrade_top"));
                            prefsEditor.putString("upgrade_subtxt", jSONObject2.getString("upgrade_text"));
                            try {
                                prefsEditor.putString("share_text", jSONObject2.getString("share_text"));
                            } catch (Exception unused4) {
                            }
                            prefsEditor.putString("upgrade_profile", jSONObject2.getString("upgrade_profile"));
                            prefsEditor.putString("chat_img", jSONObject2.getString("chat_img"));
                            prefsEditor.apply();
                            startActivity(intent11, ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                        } else if (string.equals("13")) {
                            ((TalvoMexApplication) getApplication()).saveLoginToken(jSONObject2.getString("login_token"), "login");
                            prefsEditor = (prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();
                            prefsEditor.putString("username", jSONObject2.getString("username"));
                            prefsEditor.putString("emailid", jSONObject2.getString("email"));
                            prefsEditor.putString("userid", jSONObject2.getString("id"));
                            prefsEditor.putString("gender", jSONObject2.getString("gender"));
                            prefsEditor.putString("city", jSONObject2.getString("city"));
                            prefsEditor.putString("mystatus", jSONObject2.getString("mystatus"));
                            prefsEditor.putString("mythumbpath", jSONObject2.getString("original_img"));
                            prefsEditor.apply();
                            progressDialog.dismiss();
                            Bundle bundle2 = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                            startActivity(new Intent(this, FbStep2TypeFormActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .putExtra("dob", jSONObject2.getBoolean("fb_dob"))
                                            .putExtra("gender", jSONObject2.getBoolean("fb_gender"))
                                            .putExtra("email", jSONObject2.getBoolean("fb_email"))
                                            .putExtra("namereplace", jSONObject2.getBoolean("fb_name")),
                                    bundle2);
                        } else if (string.equals("3")) {
                            ((TalvoMexApplication) getApplication()).saveLoginToken(jSONObject2.getString("login_token"), "login");
                            String string75 = jSONObject2.getString("id");
                            String string76 = jSONObject2.getString("gender");
                            String string77 = jSONObject2.getString("city");
                            String string78 = jSONObject2.getString("mystatus");
                            String string79 = jSONObject2.getString("username");
                            String string80 = jSONObject2.getString("email");
                            jSONObject2.getString("age");
                            String string82 = jSONObject2.getString("user_img");
                            SharedPreferences.Editor edit6 = (prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();
                            edit6.putString("username", string79);
                            edit6.putString("emailid", string80);
                            edit6.putString("photo_upload", jSONObject2.getString("photo_upload"));
                            edit6.putString("userid", string75);
                            edit6.putString("gender", string76);
                            edit6.putString("city", string77);
                            edit6.putString("mystatus", string78);
                            edit6.putString("mythumbpath", string82);
                            edit6.putString("upgrade_profile", jSONObject2.getString("upgrade_profile"));
                            edit6.apply();
                            Bundle bundle3 = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                            startActivity(new Intent(this, UserBannedActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), bundle3);
                        } else if (string.equals("15")) {
                            ((TalvoMexApplication) getApplication()).saveLoginToken(jSONObject2.getString("login_token"), "login");
                            String string83 = jSONObject2.getString("username");
                            String string84 = jSONObject2.getString("email");
                            String string85 = jSONObject2.getString("gender");
                            String string86 = jSONObject2.getString("city");
                            String string87 = jSONObject2.getString("mystatus");
                            String string88 = jSONObject2.getString("id");
                            String string89 = jSONObject2.getString("age");
                            String string90 = jSONObject2.getString("user_img");
                            String string91 = jSONObject2.getString("upgrade_top");
                            prefsEditor = (prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();
                            prefsEditor.putString("username", string83);
                            prefsEditor.putString("emailid", string84);
                            prefsEditor.putString("original_img", jSONObject2.getString("original_img"));
                            prefsEditor.putString("userid", string88);
                            prefsEditor.putString("gender", string85);
                            prefsEditor.putString("city", string86);
                            prefsEditor.putString("mystatus", string87);
                            prefsEditor.putString("age", string89);
                            prefsEditor.putString("mythumbpath", string90);
                            prefsEditor.putString("country", jSONObject2.getString("country"));
                            prefsEditor.putString("upgrade_top", string91);
                            prefsEditor.putString("upgrade_subtxt", jSONObject2.getString("upgrade_text"));
                            prefsEditor.putString("chat_img", jSONObject2.getString("chat_img"));
                            prefsEditor.apply();
                            Bundle bundle4 = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                            startActivity(new Intent(this, IncentBanActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), bundle4);
                        } else {
                            runOnUiThread(new FacebookSignupRunnable(this, jSONObject2, 1));
                        }
                    }
                }
            } catch (JSONException e) {
                try {
                    new ErrorReporter(this, 0).report(e.toString(), "https://www.service.example/api/login/", "Json");
                } catch (Exception unused5) {
                }
            } catch (Exception unused6) {
            }
        }
    }

    public final void sendFbLogin(String str, String str2, String str3) {
        try {
            SharedPreferences.Editor edit = (prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit();
            edit.putString("username", str2);
            edit.apply();
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("download_from", new AppComponentBuilder(this).getInstallSource());
            if (!str.trim().equals("")) {
                str2 = str;
            }
            jSONObject.put("user_name", str2);
            jSONObject.put("login_token", str3);
            jSONObject.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());

            // Report whether the active network goes through a VPN
            String s = "Off";
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                if (connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    s = "On";
                }
            } catch (Exception unused) {}

            jSONObject.put("vpn", s);
            jSONObject.put("lgt_type", "fb");
            jSONObject.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""));
            jSONObject.put("logintype", "fb");

            long timeInMillis = System.currentTimeMillis();
            HashMap<String, String> signParams = new RequestSigner(this, 7).sign(jSONObject, timeInMillis);
            signParams.put("device", "app");
            signParams.put("timestamp", Long.toString(timeInMillis));
            FormRequest formRequest = new FormRequest(new LoginTabsCallback(this, 0), new LoginTabsCallback(this, 1), signParams, 4, '\u0000');
            ((TalvoMexApplication) getApplication()).submitRequest(formRequest, this);
        } catch (Exception ignored) {}
    }

    public final void sendSigninRequest() {
        try {
            final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
            alertDialogBuilder.content = "Signing in";
            alertDialogBuilder.cancelable = false;
            alertDialogBuilder.canceledOnTouchOutside = false;
            alertDialogBuilder.setCustomView(R.layout.old_md_progress_dialog);
            progressDialog = new CustomDialog(alertDialogBuilder);
            progressDialog.show();
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> signatureHashMap = new RequestSigner(this, 7).sign(new JSONObject(), currentTimeMillis);
            FormRequest formRequest = new FormRequest(new LoginTabsCallback(this, 8), new LoginTabsCallback(this, 9), signatureHashMap, 0);
            ((TalvoMexApplication) getApplication()).submitRequest(formRequest, this);
        } catch (Exception unused) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            android.widget.Toast.makeText(this, "Unable to sign in. Please try again.", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    public final void launchWithToken(Intent intent, String str) {
        if (((TalvoMexApplication) getApplication()).getLoginToken().equals(str)) {
            try {
                Bundle bundle = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), bundle);
            } catch (Exception unused) {
            }
        } else {
            // The login token is not stored yet; try again shortly
            new Handler().postDelayed(new androidx.fragment.app.c_2(this, intent, str, 3), 1000L);
        }
    }

    public final void submitFbSignup() throws PackageManager.NameNotFoundException, UnsupportedEncodingException, ParseException, JSONException {
        PackageInfo packageInfo = null;
        String installerPackageName;
        PackageManager packageManager;
        if (!this.fbBirthday.equals("")) {
            Date parse = new SimpleDateFormat("MM/dd/yyyy").parse(this.fbBirthday);
            Date date = new Date();
            Date date2 = new Date();
            date2.setYear(date.getYear() - 18);
            if (parse.compareTo(new Date(date2.getTime() - 864000000L)) > 0) {
                ((TalvoMexApplication) getApplication()).trackEvent("FB_SIGNUP_UNDERAGED_ERROR");
                runOnUiThread(new LoginWithTabsRunnable(this, 0));
                return;
            }
        }
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e2) {
        }
        this.appVersion = packageInfo.versionName;

        prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        JSONObject json = new JSONObject();
        json.put("unique_dev_id", getSharedPreferences("MyPref",
                0).getString("fcm_inst_id", ""));
        json.put("dev_id", getSharedPreferences("MyPref",
                0).getString("fcm_inst_id", ""));
        json.put("version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);

        json.put("fbgender", fbGender);
        json.put("profile", fbProfile);
        json.put("name", fbName);
        json.put("birthday", fbBirthday);
        json.put("email", fbEmail.toLowerCase());
        json.put("fbid", fbId);
        json.put("city", "");
        json.put("ref_id", prefs.getString("ref_id", ""));
        json.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
        json.put("relationship_status", "");
        json.put("ad_id", adId);
        json.put("limit_ad_track", limitAdTracking);
        json.put("version", appVersion);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String networkCountryIso = telephonyManager.getNetworkCountryIso();
        String networkOperatorName = telephonyManager.getNetworkOperatorName();
        try {
            packageManager = getPackageManager();
            installerPackageName = packageManager.getInstallerPackageName(getPackageName()) + " Package:" + getPackageName();
        } catch (Exception e) {
            installerPackageName = "";
        }
        json.put("osinfo", ErrorReporter.joinInfo(new StringBuilder().append(Build.PRODUCT).append(" ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append(" v ").append(Build.VERSION.SDK_INT).append(" country:").append(networkCountryIso).append(" op:"), networkOperatorName, " Installer:", installerPackageName));
        json.put("fcount", 0);
        json.put("city_region_country", "");
        json.put("device", "app");
        json.put("c_f", "");
        json.put("work", URLEncoder.encode("", "UTF-8"));
        json.put("likes", "");
        json.put("education", URLEncoder.encode("", "UTF-8"));
        json.put("access_token", accessToken.getToken());
        json.put("screen", "old");
        json.put("unique_event_fire_id", StorageManager.createForId("installKV").getString("event_unique_app_id", ""));
        String[] strArr = {"com.noshfou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.zachspong.temprootremovejb", "com.ramdroid.appquarantine", "com.topjohnwu.magisk"};
        // The device counts as rooted if RootBeer says so or a known root app is installed
        boolean isRooted = new RootBeer(this).isRooted();
        if (!isRooted) {
            int length = strArr.length;
            int i = 0;
            while (i < length) {
                String str = strArr[i];
                try {
                    PackageManager packageManager2 = getPackageManager();
                    packageManager2.getPackageInfo(str, 0);
                    isRooted = true;
                    break;
                } catch (PackageManager.NameNotFoundException e2) {
                    i++;
                }
            }
        }
        boolean rooted = isRooted;
        json.put("root", rooted);
        if (this.fbRestricted) {
            json.put("type", "fblogin");
        } else {
            json.put("type", "fb");
        }
        json.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""));
        json.put("device", "app");
        json.put("download_from", new AppComponentBuilder(this).getInstallSource());
        String s = "Off";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                s = "On";
            }
        } catch (Exception unused) {
        }
        json.put("vpn", s);
        long currentTimeMillis = System.currentTimeMillis();
        HashMap<String, String> signatureHashMap = new RequestSigner(this,
                7).sign(json, currentTimeMillis);
        signatureHashMap.put("referer", PrefsProvider.getPrefs(this).getString("referrer", ""));
        signatureHashMap.put("google_pixel", "");
        try {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        } catch (Exception unused2) {
        }
        FormRequest formRequest = new FormRequest(new LoginTabsCallback(this, 10), new LoginTabsCallback(this,
                11), signatureHashMap, 1, false);
        ((TalvoMexApplication) getApplication()).submitRequest(formRequest,
                this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_CANCELED) {
            try {
                this.progressDialog.dismiss();
            } catch (Exception unused) {
            }
        }
        if (requestCode == 8765 && resultCode == Activity.RESULT_OK) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.shareUrl)).addCategory("android.intent.category.BROWSABLE"));
            } catch (Exception unused2) {
            }
        }
        try {
            if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
                onBackPressed();
            }
            if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
                this.callbackManager.onActivityResult(requestCode, resultCode, intent);
            }
            super.onActivityResult(requestCode, resultCode, intent);
        } catch (Exception unused3) {
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.old_activity_login_new_b);

        fbRestricted = PrefsProvider.getPrefs(this).getBoolean("fb_restricted", false);
        mobileSignup = PrefsProvider.getPrefs(this).getBoolean("mobile_signup", false);

        findViewById(R.id.gobak).setOnClickListener(new ViewClickDispatcher(this, 7));

        try {
            ImagePickerDialog imagePickerDialog = new ImagePickerDialog(this, 200);
            imagePickerDialog.listener = new ExecutorTask(11);
            imagePickerDialog.show();
        } catch (Exception ignored) {}

        new network.ApiRequest(this, new LoginTabsCallback(this, 4), 4, false).execute();
        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply();

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new LoginStatusCallback(this, 7));

        viewPager = (ViewPager2) findViewById(R.id.login_pager);
        tabLayout = (TabLayout) findViewById(R.id.login_tabs);
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(new LoginTabsAdapter(this));

        viewPager.registerOnPageChangeCallback(new androidx.viewpager2.widget.LoginTabsPageCallback(this, 1));
        new TabLayoutMediator(tabLayout, viewPager, false, new CitySyncErrorListener(8)).attach();

        if (getIntent().hasExtra("default_tab")) {
            viewPager.setCurrentItem(getIntent().getExtras().getInt("default_tab"));
        }

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root), new PaddingInsetsListener(11));
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Login");
        super.onResume();
    }

    public final void logEvent(String str) {
        ((TalvoMexApplication) getApplication()).trackEvent(str);
    }

    public final void sendActivityLog() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("type", "fb");
            jSONObject.put("id", prefs.getString("userid", ""));
            jSONObject.put("first_activity", firstActivity);
            jSONObject.put("last_activity", lastActivity);
            long timeInMillis = System.currentTimeMillis();
            HashMap<String, String> signParams = new RequestSigner(this, 7).sign(jSONObject, timeInMillis);
            FormRequest formRequest = new FormRequest(new LoginTabsCallback(this, 2), new LoginTabsCallback(this, 3), signParams, 2, (byte) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(formRequest, this);
        } catch (Exception unused) {
        }
    }

    public final void sendMediaInfo(String[] strArr, String[] strArr2, String[] strArr3) {
        String str = "";
        if (strArr[0] == null) {
            openFbStep2();
            return;
        }
        for (int i = 0; i < strArr.length; i++) {
            if (strArr[i] == null) {
                strArr[i] = str;
                strArr2[i] = str;
                strArr3[i] = str;
            }
        }
        try {
            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONArray jSONArray = new JSONArray();
            for (String put : strArr) {
                jSONArray.put(put);
            }
            JSONArray jSONArray2 = new JSONArray();
            for (String put2 : strArr2) {
                jSONArray2.put(put2);
            }
            JSONArray jSONArray3 = new JSONArray();
            for (String put3 : strArr3) {
                jSONArray3.put(put3);
            }
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("type", "fb");
            jSONObject.put("id", prefs.getString("userid", ""));
            jSONObject.put("first_activity", firstActivity);
            jSONObject.put("last_activity", lastActivity);
            long timeInMillis = System.currentTimeMillis();
            HashMap<String, String> signParams = new RequestSigner(this, 7).sign(jSONObject, timeInMillis);
            signParams.put("photo", jSONArray.toString());
            signParams.put("thumbnail", jSONArray2.toString());
            signParams.put("date", jSONArray3.toString());
            FormRequest formRequest = new FormRequest(new LoginTabsCallback(this, 5), new LoginTabsCallback(this, 6), signParams, 3, (byte) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(formRequest, this);
        } catch (Exception unused) {
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
