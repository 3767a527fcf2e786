/*
 * Handles a link or notification tap that opens the app. It clears parts of the local session,
 * asks the server to verify the link, and then sends the user to the screen that matches the
 * server's status code. onCreate reads either the notification extras or the intent's data URI
 * into the shared fields screen, rid, inboxId, viewName, forwardImage and upgradeCampaign, which
 * are read again once a reply arrives. Requests are sent through sendDeeplinkRequest, postSmsCode
 * or postDeeplinkData; each signs a JSON body with RequestSigner and submits it through the
 * application object. handleVerifyResponse decrypts a reply, copies profile fields into the
 * "MyPref" preferences and starts the next activity, so the fields above must already be filled
 * when it runs.
 */
package com.talvomex.login;

import app.login.VerifyFirebaseRequest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import dialogs.ImagePickerDialog;
import listeners.ValidateMobileListener;

import app.login.DeeplinkResponseHandler;
import app.login.TaskRunnable;

import com.talvomex.NewBaseActivity;
import com.talvomex.NewUpdateAvailableActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;
import com.tenjin.android.TenjinSDK;

import common.Utils;

import database.QuackDbHelper;

import crypto.PayloadDecryptor;

import app.callbacks2.PaddingInsetsListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import prefs.PrefsProvider;

import java.net.URLEncoder;
import java.util.HashMap;

public class DeeplinkActivity extends Activity {
    public static final int ZERO = 0;
    /**
     * Set only from the notification extra "external_url". On status "1" it is passed to the home
     * screen when it is non-empty.
     */
    public String externalUrl;
    /**
     * Read from the notification extra "user_source". sendDeeplinkRequest puts it in the body only
     * when the medium is "gcm".
     */
    public String userSource;
    /**
     * Destination key, taken from the "screen" extra or from the link's "type" parameter.
     * sendDeeplinkRequest and handleVerifyResponse call methods on it, so it has to be non-null
     * before either of them runs.
     */
    public String screen;
    /**
     * Taken from the notification "rid" extra or the link's "from" parameter, and set to "" on
     * paths that have neither. It is sent as "changeemail" and as the "rid" extra for the
     * "myorders" screen.
     */
    public String rid;
    /**
     * Taken from the "inbox_id" extra or the link's "from" parameter. It is forwarded as "id" and,
     * for some screens, as "inbox_id".
     */
    public String inboxId;
    public String viewName;
    public String forwardImage;
    /**
     * Starts empty, so the first prefix picked in the rid branch or in handleVerifyResponse
     * sticks. For screen "upgrade" the raw extra replaces whatever is here.
     */
    public String upgradeCampaign = "";
    /**
     * User id that was stored before this activity changed anything. handleVerifyResponse compares
     * it with the returned id to decide whether to launch the home screen at once.
     */
    public String currentUserId = "";
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested on every release except Android 8.0 (API 26), where this call is
        // skipped.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_splash);
        // Runs on every entry. It clears the notification flag and resets the location save time
        // to 0 before any routing happens.
        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("can_show_notifs",false).putLong("location_save_time",0).apply();

        PackageInfo pInfo = null;
        try {
            // Looks up this app's own package so that its version name can be sent as "version"
            // and checked by isVersionSupported.
            pInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        appVersion = pInfo.versionName;
        Intent appLinkIntent = getIntent();

        // Read before any reply can overwrite "userid", so it holds the account that was signed in
        // when the link arrived.
        currentUserId = getSharedPreferences("MyPref", MODE_PRIVATE).getString("userid", "");
        ((TalvoMexApplication)getApplication()).trackLogout("deeplink_logout");
        // A "screen" extra marks a notification tap. Intents without it take the link path below.
        if (appLinkIntent.hasExtra("screen")) {

            //intent opened from notification

            if(appLinkIntent.hasExtra("external_url"))
                externalUrl = appLinkIntent.getExtras().getString("external_url");

            // When a rid is present and no prefix is set yet, the "upgrade_campaign" extra picks
            // the prefix. "upgradesorry" gives "Android_UpgradeFailed_"; any other value, or a
            // missing one, gives "Android_PendingOrder_".
            if(appLinkIntent.hasExtra("rid")) {
                rid = appLinkIntent.getExtras().getString("rid");
                if(upgradeCampaign.equals("")) {
                    if("upgradesorry".equals(appLinkIntent.getExtras().getString("upgrade_campaign")))
                        upgradeCampaign = "Android_UpgradeFailed_" ;
                    else
                        upgradeCampaign = "Android_PendingOrder_" ;
                }
            } else
                rid = "";

            // hasExtra confirmed the key exists, but the stored value can still be null, and the
            // equals call just below needs it to be non-null.
            screen = appLinkIntent.getExtras().getString("screen");
            // May be null when the extra is absent. It is passed unchanged as "notif_id".
            String notifId = appLinkIntent.getExtras().getString("notif_id");

            // For the "upgrade" screen the extra's raw value replaces the prefix chosen above.
            if(screen.equals("upgrade") && appLinkIntent.hasExtra("upgrade_campaign"))
                upgradeCampaign = appLinkIntent.getExtras().getString("upgrade_campaign");

            if(appLinkIntent.hasExtra("inbox_id"))
                inboxId = appLinkIntent.getExtras().getString("inbox_id");

            if(appLinkIntent.hasExtra("vname"))
                viewName = appLinkIntent.getExtras().getString("vname");

            // Only a user with a stored id gets a verification request. Without one, the user goes
            // to the landing screen.
            if (!getSharedPreferences("MyPref",MODE_PRIVATE).getString("userid", "").equals("")) {
                userSource = appLinkIntent.getExtras().getString("user_source","");
                // Campaign is the screen name, medium is "gcm" and mid is the user id encoded by
                // RequestSigner. Link and expires are empty strings, so the encoded "link" is also
                // empty.
                sendDeeplinkRequest(getSharedPreferences("MyPref",MODE_PRIVATE).getString("userid", ""), screen, "gcm", new RequestSigner(this, 7).encode(getSharedPreferences("MyPref",MODE_PRIVATE).getString("userid", "")), "","", notifId);
            }
            else {
                redirectToLanding();
            }

        } else {
            // Link path: the stored "umid" is blanked and login is marked as needed before the
            // link is checked.
            getSharedPreferences("MyPref",MODE_PRIVATE).edit().putString("umid","").apply();
            getSharedPreferences("MyPref",MODE_PRIVATE).edit().putBoolean("login_needed",true).apply();

            // Every cached screen payload in the "default" store is blanked and its timestamp set
            // to 0. This runs even when the intent carries no URI.
            StorageManager storage = StorageManager.createForId("default");
            storage.putString("upgrade_cache","");
            storage.putInt(0, "upgrade_cache_time");
            storage.putString("myprofile_cache","");
            storage.putInt(0, "myprofile_cache_time");
            storage.putString("editprofile_cache","");
            storage.putInt(0, "editprofile_cache_time");
            storage.putString("settings_cache","");
            storage.putInt(0, "settings_cache_time");

            storage.putString("explore_cachev1","");
            storage.putInt(0, "explore_cachev1_time");

            try{
                // Opens "talvomex_db" at schema version 20 and deletes all rows from four tables.
                // Any failure is swallowed so that routing still continues.
                QuackDbHelper helper = new QuackDbHelper(this, "talvomex_db", null, 20);
                SQLiteDatabase database = helper.getWritableDatabase();

                database.delete("quack_notifs",null,null);
                database.delete("error_logs",null,null);
                database.delete("quick_match_cache",null,null);
                database.delete("all_messages_cache",null,null);
                helper.close();
            }catch (Exception e){}

            // With no data URI, nothing is sent and only the dialog at the end of onCreate is
            // shown.
            Uri data = appLinkIntent.getData();
            if(data != null) {
                // App-scheme link. With no stored user the splash screen opens; otherwise the link
                // is treated as a forwarded profile.
                if (data.toString().contains("intent://app.example")) {
                    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                    if (prefs.getString("userid", "").equals("")) {
                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, 0, 0).toBundle();
                        startActivity(new Intent(this, SplashScreenActivity.class), bndlanimation);
                    } else {
                        try {
                            // The "type" parameter becomes the screen. "image" and "vname" are
                            // kept for the extras of the "forward" screen.
                            String type = data.getQueryParameter("type");
                            forwardImage = data.getQueryParameter("image");
                            viewName = data.getQueryParameter("vname");
                            screen = type;
                            // A request is sent only when "from" is present. Both inboxId and rid
                            // take its value.
                            if (data.getQueryParameter("from") != null) {
                                inboxId = data.getQueryParameter("from");
                                try{rid = data.getQueryParameter("from");}catch (Exception e){rid="";}

                                String expires = "";
                                try {
                                    expires = data.getQueryParameter("expires");
                                } catch (Exception e) {

                                }
                                // getQueryParameter returns null for an absent key, and null is
                                // turned into "" before the request is sent.
                                if (expires == null)
                                    expires = "";
                                // Campaign and medium are both "forward", mid is empty, and the
                                // whole URI is sent as the link.
                                sendDeeplinkRequest(prefs.getString("userid", ""),  "forward", "forward", "", data.toString(), expires,"");
                            }
                        } catch (Exception e) {

                        }
                    }
                } else {
                    try {

                        // SMS links drop the saved login token (reason "logout") and then post the
                        // entire URI string as the code.
                        if (data.toString().contains("/_sms/")) {
                            ((TalvoMexApplication)getApplication()).trackLogout("deeplink_logout");
                            ((TalvoMexApplication)getApplication()).saveLoginToken("","logout");
                            postSmsCode(data.toString());

                        }
                        else if (data.toString().contains("/login/?data")) {
                            // Only the value of the "data" query parameter is posted. A link
                            // without it posts null as deeplink_data.
                            postDeeplinkData(data.getQueryParameter("data"));
                        }
                        else {
                            // Every other link. A missing "type" or "campaign" parameter throws
                            // inside handleUriLink, the catch below swallows it, and no request is
                            // sent.
                            handleUriLink(data);
                        }
                    } catch (Exception e) {

                    }
                }
            }

        }

        // Shown after both the notification path and the link path. Any exception while building
        // or showing the dialog is ignored.
        try {
            ImagePickerDialog imagePickerDialog = new ImagePickerDialog(this, 200);
            imagePickerDialog.listener = new PaddingInsetsListener(7);
            imagePickerDialog.show();
        }catch (Exception e){}

    }

    /**
     * The body holds the link data and the install source and is signed with the current time. Its
     * reply goes to DeeplinkResponseHandler with code 0 on success and code 1 on error. Any
     * exception drops the request without notice.
     */
    public final void postDeeplinkData(String dataToPass) {
        try {
            long timestamp = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deeplink_data", dataToPass);
            jsonObject.put("download_from", new AppComponentBuilder(this).getInstallSource());

            RequestSigner advertisingIdInfo = new RequestSigner(this, 7);
            HashMap params = advertisingIdInfo.sign(jsonObject, timestamp);
            VerifyFirebaseRequest jsObjRequest = new VerifyFirebaseRequest(new DeeplinkResponseHandler(this,0), new DeeplinkResponseHandler(this,1), params, (byte)0);
            ((TalvoMexApplication)getApplication()).submitRequest(jsObjRequest, this);
        } catch (Exception e) {
        }
    }

    /**
     * Set once in onCreate from the package's version name. It is read by isVersionSupported and
     * sent as "version".
     */
    public static final int zeroCode = 0;
    public String appVersion;
    /**
     * Joins the product, manufacturer, model, SDK level, network country, carrier and installer
     * into one space-separated string. If the installer lookup returns null, Java string
     * concatenation gives "Installer:null Package:" followed by the package name. If the lookup
     * throws, the text ends with "Installer:".
     */
    public final String buildDeviceInfo(){
        TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager.getNetworkCountryIso();
        String carrierName = manager.getNetworkOperatorName();

        String installerPackageName = "";
        try {
            String installerPackageSource = getPackageManager().getInstallerPackageName(getPackageName());
            installerPackageName = installerPackageSource + " Package:" + getPackageName();
        }catch (Exception e){}
        return Build.PRODUCT + " " + Build.MANUFACTURER + " " + Build.MODEL + " v " + Build.VERSION.SDK_INT + " country:" + country + " op:" + carrierName + " Installer:" + installerPackageName;
    }
    /**
     * Works like postDeeplinkData, but the full URI goes under "code", the handlers use codes 3
     * and 4, and the request constructor takes no byte argument.
     */
    public final void postSmsCode(String smsData) {
        try {
            long timestamp = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", smsData);
            jsonObject.put("download_from",new AppComponentBuilder(this).getInstallSource());

            RequestSigner advertisingIdInfo = new RequestSigner(this, 7);
            HashMap params = advertisingIdInfo.sign(jsonObject, timestamp);
            VerifyFirebaseRequest jsObjRequest = new VerifyFirebaseRequest(new DeeplinkResponseHandler(this,3), new DeeplinkResponseHandler(this,4), params);
            ((TalvoMexApplication)getApplication()).submitRequest(jsObjRequest, this);
        } catch (Exception e) {
        }
    }

    /**
     * The reply must be JSON with "data", "nonce" and "signature", which PayloadDecryptor turns
     * into the real payload. The string in "success" picks the branch. campaign is read only to
     * choose the "myorders" prefix, and medium is forwarded only on status "1". A code not listed
     * below does nothing.
     */
    public final void handleVerifyResponse(String campaign, String medium, String response) {
        String api_response = "";
        try {
            getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }

        try {
            JSONObject jsonData = new JSONObject(response);
            String dataToDecrypt = jsonData.getString("data");
            String nonce = jsonData.getString("nonce");
            String signature = jsonData.getString("signature");

            api_response = PayloadDecryptor.decrypt(dataToDecrypt, nonce, signature);
        } catch (Exception e) {
            // null marks a reply that failed to parse or decrypt. No branch runs, so the user
            // stays on the splash layout.
            api_response = null;
        }

        if (api_response != null) {
            try {
                JSONObject jsob = new JSONObject(api_response);
                // A missing "success" or "msg" throws JSONException, which is reported at the end
                // of this method.
                String success = jsob.getString("success");
                String text = jsob.getString("msg");

                // Stored before branching. Codes "4", "12" and "8" read it back with default
                // "otp". optString writes "" when the key is missing, and "" does not match "otp",
                // so a missing key leads to VerifyMobileWithFirebaseActivity.
                PrefsProvider.getPrefs(DeeplinkActivity.this).edit().putString("verify_type", jsob.optString("account_verify_type")).apply();

                if (success.equals("0")) {
                    // Status "0" goes to the landing screen, which also logs an "invalid_session"
                    // logout.
                    redirectToLanding();
                }
                else if(success.equals("19")) {
                    // Status "19" restarts at the splash screen, closes this task's activities and
                    // turns off the transition animation.
                    startActivity(new Intent(this,SplashScreenActivity.class));
                    finishAffinity();
                    overridePendingTransition(0, 0);
                }
                else if (success.equals("1")) {
                    // Status "1" is a full login. The token is saved before the version check, so
                    // it stays stored even when the update screen opens and the method returns.
                    String login_token = jsob.getString("login_token");
                    ((TalvoMexApplication) getApplication()).saveLoginToken(login_token, "deeplink");

                    // Returns before any profile fields are written, so an unsupported version
                    // leaves the previous profile preferences in place.
                    if(!isVersionSupported(jsob.getJSONArray("versions"),jsob.getJSONArray("apk_versions"),appVersion)) {
                        openUpdateScreen();
                        return;
                    }

                    String username = jsob.getString("username");
                    String emailId = jsob.getString("email");
                    String gender = jsob.getString("gender");
                    String city = jsob.getString("city");
                    String mystatus = jsob.getString("mystatus");
                    String _id = jsob.getString("id");
                    String age = jsob.getString("age");
                    String thumb = jsob.getString("user_img");
                    String upgrade_top = jsob.getString("upgrade_top");
                    // The server flag is stored and then read back to pick NewBaseActivity or
                    // OldBaseActivity. The intent clears the task, so this activity does not
                    // remain behind it.
                    StorageManager.getDefault().putBoolean("bottom_menu_design",jsob.optInt("bottom_menu_design") == 1);
                    Intent intent = new Intent(DeeplinkActivity.this, StorageManager.getDefault().getBoolean("bottom_menu_design",false) ? NewBaseActivity.class : OldBaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (externalUrl != null && !externalUrl.equals(""))
                        intent.putExtra("external_url", externalUrl);

                    // Extras depend on the screen. "id" is always inboxId; inbox, wave,
                    // missed_call and online_chatnow also get "inbox_id"; myorders gets rid and a
                    // campaign; upgrade gets the campaign; forward gets the image and the view
                    // name.
                    if (!screen.equals("")) {
                        intent.putExtra("screen", screen);
                        intent.putExtra("id",inboxId);
                        if(screen.equals("inbox") || screen.equals("wave") || screen.equals("missed_call") || screen.equals("online_chatnow"))
                            intent.putExtra("inbox_id",inboxId);
                        if(screen.equals("online_chatnow"))
                            intent.putExtra("vname",viewName);
                        if(screen.equals("myorders")){
                            intent.putExtra("rid",rid);
                            // The else belongs to the inner if, so it runs only while
                            // upgradeCampaign is empty. For example, a link with campaign
                            // "upgradesorry" produces "Android_UpgradeFailed_".
                            if(upgradeCampaign.equals(""))
                                if(campaign.equals("upgradesorry"))
                                    upgradeCampaign = "Android_UpgradeFailed_";
                                else
                                    upgradeCampaign = "Android_PendingOrder_";
                            intent.putExtra("upgrade_campaign",upgradeCampaign);
                        }
                        if(screen.equals("upgrade"))
                            intent.putExtra("upgrade_campaign",upgradeCampaign);
                        if(screen.equals("forward")) {
                            intent.putExtra("image",forwardImage);
                            intent.putExtra("vname",viewName);
                        }
                    }

                    // apply writes asynchronously, but the in-memory values are visible at once to
                    // later reads of the same preferences, such as launchIntentIfSameUser's
                    // "userid" check.
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("photo_upload",jsob.getString("photo_upload"));
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", emailId);
                    prefsEditor.putBoolean("launch",true);
                    prefsEditor.putString("original_img", jsob.getString("original_img"));
                    prefsEditor.putString("userid", _id);
                    prefsEditor.putString("gender", gender);
                    prefsEditor.putString("city", city);
                    prefsEditor.putString("mystatus", mystatus);
                    prefsEditor.putString("region",jsob.getString("region"));
                    prefsEditor.putString("age",age);
                    prefsEditor.putString("mythumbpath", thumb);
                    prefsEditor.putString("messages_design_url", jsob.getString("messages_design_url"));
                    prefsEditor.putString("messages_design",jsob.getString("messages_design"));
                    prefsEditor.putString("country", jsob.getString("country"));
                    prefsEditor.putString("upgrade_top", upgrade_top);
                    prefsEditor.putString("upgrade_subtxt",jsob.getString("upgrade_text"));
                    prefsEditor.putString("chat_img",jsob.getString("chat_img"));
                    prefsEditor.putString("upgrade_profile",jsob.getString("upgrade_profile"));
                    prefsEditor.putInt("matchmaker_abtest", jsob.optInt("matchmaker_abtest"));
                    prefsEditor.apply();

                    // Recomputed on each full login, so that the current screen's size is stored
                    // for the profile photo.
                    saveProfilePhotoHeight();

                    intent.putExtra("medium",medium);
                    // The checks below run in order. An empty gender opens AddGenderActivity
                    // instead of the home screen, and the prepared intent is not started.
                    if (gender.trim().equalsIgnoreCase("")) {
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, 0, 0).toBundle();
                        startActivity(new Intent(this, AddGenderActivity.class));

                    }
                    else if(jsob.optInt("female_spam")!=0){
                        Bundle bndlanimation =
                                ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                        startActivity(new Intent(DeeplinkActivity.this, VerifySelfieRegActivity.class), bndlanimation);
                    }
                    else if(_id.trim().equals(currentUserId.trim())) {

                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                        startActivity(intent, bndlanimation);
                    } else if(!((TalvoMexApplication)getApplication()).getLoginToken().equals(login_token)){
                        launchIntentIfSameUser(intent,_id,login_token);
                    }
                    else {
                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                        startActivity(intent, bndlanimation);
                    }
                } else if(success.equals("15")) {
                    // Status "15" saves the token and a reduced profile without a version check,
                    // then opens IncentBanActivity.
                    String login_token = jsob.getString("login_token");
                    ((TalvoMexApplication) getApplication()).saveLoginToken(login_token, "deeplink");

                    String username = jsob.getString("username");
                    String emailId = jsob.getString("email");
                    String gender = jsob.getString("gender");
                    String city = jsob.getString("city");
                    String mystatus = jsob.getString("mystatus");
                    String _id = jsob.getString("id");
                    String age = jsob.getString("age");
                    String thumb = jsob.getString("user_img");
                    String upgrade_top = jsob.getString("upgrade_top");
                    Intent intent = new Intent(DeeplinkActivity.this, IncentBanActivity.class);

                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", emailId);
                    prefsEditor.putString("original_img", jsob.getString("original_img"));
                    prefsEditor.putString("userid", _id);
                    prefsEditor.putString("gender", gender);
                    prefsEditor.putString("city", city);
                    prefsEditor.putString("mystatus", mystatus);
                    prefsEditor.putString("age",age);
                    prefsEditor.putString("mythumbpath", thumb);
                    prefsEditor.putString("photo_upload",jsob.getString("photo_upload"));
                    prefsEditor.putString("country", jsob.getString("country"));
                    prefsEditor.putString("upgrade_top", upgrade_top);
                    prefsEditor.putString("upgrade_subtxt",jsob.getString("upgrade_text"));
                    prefsEditor.putString("chat_img",jsob.getString("chat_img"));
                    prefsEditor.putString("upgrade_profile",jsob.getString("upgrade_profile"));
                    prefsEditor.apply();

                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    startActivity(intent, bndlanimation);
                } else if (success.equals("2")) {
                    // Status "2" shows the server message and then goes to the landing screen.
                    Toast.makeText(DeeplinkActivity.this, text, Toast.LENGTH_LONG).show();
                    redirectToLanding();
                } else if (success.equals("3")) {

                    ((TalvoMexApplication) getApplication()).saveLoginToken(jsob.getString("login_token"), "deeplink");

                    // Status "3" stores a reduced profile and opens UserBannedActivity.
                    // finishAffinity closes this task's other activities so that back does not
                    // return to them.
                    String _id = jsob.getString("id");
                    String gender = jsob.getString("gender");
                    String city = jsob.getString("city");
                    String mystatus = jsob.getString("mystatus");
                    String username = jsob.getString("username");
                    String emailId = jsob.getString("email");
                    String age = jsob.getString("age");
                    String thumb = jsob.getString("user_img");
                    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", emailId);
                    prefsEditor.putString("photo_upload",jsob.getString("photo_upload"));
                    prefsEditor.putString("userid", _id);
                    prefsEditor.putString("gender", gender);
                    prefsEditor.putString("city", city);
                    prefsEditor.putString("mystatus", mystatus);
                    prefsEditor.putString("mythumbpath", thumb);
                    prefsEditor.putString("upgrade_profile",jsob.getString("upgrade_profile"));
                    prefsEditor.apply();

                    Intent intent = new Intent(DeeplinkActivity.this, UserBannedActivity.class);

                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    startActivity(intent, bndlanimation);
                    finishAffinity();
                } else if (success.equals("4")) {

                    ((TalvoMexApplication) getApplication()).saveLoginToken(jsob.getString("login_token"), "deeplink");

                    // Status "4": an unverified mobile (mobile_status_verify 0, also the optInt
                    // default) stores the number and opens OTP or Firebase verification according
                    // to verify_type. Otherwise the user is marked verified and sent to
                    // NewStep2Activity.
                    String _id = jsob.getString("id");
                    String gender = jsob.getString("gender");
                    String city = jsob.getString("city");
                    String mystatus = jsob.getString("mystatus");
                    String username = jsob.getString("username");
                    String emailId = jsob.getString("email");
                    String age = jsob.getString("age");
                    String thumb = jsob.getString("user_img");
                    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", emailId);
                    prefsEditor.putString("photo_upload",jsob.getString("photo_upload"));
                    prefsEditor.putString("userid", _id);
                    prefsEditor.putString("gender", gender);
                    prefsEditor.putString("city", city);
                    prefsEditor.putString("mystatus", mystatus);
                    prefsEditor.putString("mythumbpath", thumb);
                    prefsEditor.putString("upgrade_profile",jsob.getString("upgrade_profile"));
                    prefsEditor.apply();
                    Intent intent;
                    if (jsob.optInt("mobile_status_verify") == 0) {
                        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("country_code", jsob.getString("country_code")).putString("mobile_num", jsob.getString("mobilenumber")).putBoolean("already_verified", false).apply();
                        if(PrefsProvider.getPrefs(this).getString("verify_type","otp").equalsIgnoreCase("otp"))
                            intent = new Intent(DeeplinkActivity.this, VerifyMobileActivity.class);
                        else
                            intent = new Intent(DeeplinkActivity.this, VerifyMobileWithFirebaseActivity.class);
                    } else {
                        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("already_verified", true).apply();
                        intent = new Intent(DeeplinkActivity.this, NewStep2Activity.class);
                    }

                    // Both destinations get the same identity extras, taken from the values parsed
                    // above rather than from preferences.
                    intent.putExtra("userid", _id);
                    intent.putExtra("gender", gender);
                    intent.putExtra("username", username);
                    intent.putExtra("emailid", emailId);
                    intent.putExtra("city", city);
                    intent.putExtra("age", age);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    startActivity(intent, bndlanimation);

                }
                else if (success.equals("5")) {

                    ((TalvoMexApplication) getApplication()).saveLoginToken(jsob.getString("login_token"), "deeplink");

                    // Status "5" saves the token and profile, then opens ChangeUsernameActivity.
                    String _id = jsob.getString("id");
                    String gender = jsob.getString("gender");
                    String city = jsob.getString("city");
                    String mystatus = jsob.getString("mystatus");
                    String username = jsob.getString("username");
                    String emailId = jsob.getString("email");
                    String thumb = jsob.getString("user_img");
                    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("original_img", jsob.getString("original_img"));
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", emailId);
                    prefsEditor.putString("photo_upload",jsob.getString("photo_upload"));
                    prefsEditor.putString("userid", _id);
                    prefsEditor.putString("gender", gender);
                    prefsEditor.putString("city", city);
                    prefsEditor.putString("mystatus", mystatus);
                    prefsEditor.putString("mythumbpath", thumb);
                    prefsEditor.putString("upgrade_profile",jsob.getString("upgrade_profile"));
                    prefsEditor.apply();
                    Intent intent = new Intent(DeeplinkActivity.this, ChangeUsernameActivity.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    startActivity(intent, bndlanimation);
                } else if (success.equals("6")) {
                    ((TalvoMexApplication) getApplication()).saveLoginToken(jsob.getString("login_token"), "deeplink");
                    // Status "6" has the same shape as "5" but opens ChangeEmailActivity.
                    String _id = jsob.getString("id");
                    String gender = jsob.getString("gender");
                    String city = jsob.getString("city");
                    String mystatus = jsob.getString("mystatus");
                    String username = jsob.getString("username");
                    String emailId = jsob.getString("email");
                    String thumb = jsob.getString("user_img");
                    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("original_img", jsob.getString("original_img"));
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", emailId);
                    prefsEditor.putString("userid", _id);
                    prefsEditor.putString("gender", gender);
                    prefsEditor.putString("city", city);
                    prefsEditor.putString("mystatus", mystatus);
                    prefsEditor.putString("mythumbpath", thumb);
                    prefsEditor.putString("photo_upload",jsob.getString("photo_upload"));
                    prefsEditor.putString("upgrade_profile",jsob.getString("upgrade_profile"));
                    prefsEditor.apply();
                    Intent intent = new Intent(DeeplinkActivity.this, ChangeEmailActivity.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    startActivity(intent, bndlanimation);
                }
                else if (success.equals("10")){
                    ((TalvoMexApplication) getApplication()).saveLoginToken(jsob.getString("login_token"), "deeplink");
                    // Status "10" has the same shape but opens ChangeDOBActivity.
                    String _id = jsob.getString("id");
                    String gender = jsob.getString("gender");
                    String city = jsob.getString("city");
                    String mystatus = jsob.getString("mystatus");
                    String username = jsob.getString("username");
                    String emailId = jsob.getString("email");
                    String thumb = jsob.getString("user_img");
                    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("original_img", jsob.getString("original_img"));
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", emailId);
                    prefsEditor.putString("userid", _id);
                    prefsEditor.putString("photo_upload",jsob.getString("photo_upload"));
                    prefsEditor.putString("gender", gender);
                    prefsEditor.putString("city", city);
                    prefsEditor.putString("mystatus", mystatus);
                    prefsEditor.putString("mythumbpath", thumb);
                    prefsEditor.putString("upgrade_profile",jsob.getString("upgrade_profile"));
                    prefsEditor.apply();
                    Intent intent = new Intent(this, ChangeDOBActivity.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    startActivity(intent, bndlanimation);
                }
                else if (success.equals("12")){
                    ((TalvoMexApplication) getApplication()).saveLoginToken(jsob.getString("login_token"), "deeplink");
                    // Status "12" also stores the country code, mobile number and upgrade texts,
                    // then opens the verification screen chosen by verify_type.
                    String _id = jsob.getString("id");
                    String gender = jsob.getString("gender");
                    String city = jsob.getString("city");
                    String mystatus = jsob.getString("mystatus");
                    String username = jsob.getString("username");
                    String emailId = jsob.getString("email");
                    String thumb = jsob.getString("user_img");
                    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("original_img", jsob.getString("original_img"));
                    prefsEditor.putString("country_code", jsob.getString("country_code"));
                    prefsEditor.putString("mobile_num", jsob.getString("mobilenumber"));
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", emailId);
                    prefsEditor.putString("photo_upload",jsob.getString("photo_upload"));
                    prefsEditor.putString("userid", _id);
                    prefsEditor.putString("gender", gender);
                    prefsEditor.putString("city", city);
                    prefsEditor.putString("mystatus", mystatus);
                    prefsEditor.putString("mythumbpath", thumb);
                    prefsEditor.putString("country", jsob.getString("country"));
                    prefsEditor.putString("upgrade_top", jsob.getString("upgrade_top"));
                    prefsEditor.putString("upgrade_subtxt", jsob.getString("upgrade_text"));
                    // share_text is optional
                    try {
                        // getString throws when the key is missing. Catching only around this line
                        // keeps the rest of the edit going.
                        prefsEditor.putString("share_text", jsob.getString("share_text"));
                    } catch (Exception e) {}
                    prefsEditor.putString("upgrade_profile",jsob.getString("upgrade_profile"));
                    prefsEditor.apply();
                    Intent intent = new Intent(DeeplinkActivity.this, PrefsProvider.getPrefs(this).getString("verify_type","otp").equalsIgnoreCase("otp") ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    startActivity(intent, bndlanimation);
                }
                else if (success.equals("13")){
                    ((TalvoMexApplication) getApplication()).saveLoginToken(jsob.getString("login_token"), "deeplink");
                    // Status "13" opens FbStep2TypeFormActivity with four flags. getBoolean throws
                    // when any of them is missing, and that exception is reported and nothing is
                    // launched.
                    String _id = jsob.getString("id");
                    String gender = jsob.getString("gender");
                    String city = jsob.getString("city");
                    String mystatus = jsob.getString("mystatus");
                    String username = jsob.getString("username");
                    String emailId = jsob.getString("email");
                    String thumb = jsob.getString("user_img");
                    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("original_img", jsob.getString("original_img"));
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", emailId);
                    prefsEditor.putString("userid", _id);
                    prefsEditor.putString("gender", gender);
                    prefsEditor.putString("city", city);
                    prefsEditor.putString("mystatus", mystatus);
                    prefsEditor.putString("photo_upload",jsob.getString("photo_upload"));
                    prefsEditor.putString("mythumbpath", thumb);
                    prefsEditor.putString("upgrade_profile",jsob.getString("upgrade_profile"));
                    prefsEditor.apply();
                    Intent intent = new Intent(this, FbStep2TypeFormActivity.class)
                            .putExtra("dob", jsob.getBoolean("fb_dob"))
                            .putExtra("gender",jsob.getBoolean("fb_gender"))
                            .putExtra("email",jsob.getBoolean("fb_email"))
                            .putExtra("namereplace",jsob.getBoolean("fb_name"));
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    startActivity(intent, bndlanimation);
                }
                else if (success.equals("8")){

                    ((TalvoMexApplication) getApplication()).saveLoginToken(jsob.getString("login_token"), "deeplink");

                    // Status "8" matches "12" except that no mobile number or country code is
                    // stored.
                    String _id = jsob.getString("id");
                    String gender = jsob.getString("gender");
                    String city = jsob.getString("city");
                    String mystatus = jsob.getString("mystatus");
                    String username = jsob.getString("username");
                    String emailId = jsob.getString("email");
                    String thumb = jsob.getString("user_img");
                    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("original_img", jsob.getString("original_img"));
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", emailId);
                    prefsEditor.putString("userid", _id);
                    prefsEditor.putString("gender", gender);
                    prefsEditor.putString("city", city);
                    prefsEditor.putString("mystatus", mystatus);
                    prefsEditor.putString("mythumbpath", thumb);
                    prefsEditor.putString("photo_upload",jsob.getString("photo_upload"));
                    prefsEditor.putString("country", jsob.getString("country"));
                    prefsEditor.putString("upgrade_top", jsob.getString("upgrade_top"));
                    prefsEditor.putString("upgrade_subtxt",jsob.getString("upgrade_text"));
                    // share_text is optional
                    try {
                        prefsEditor.putString("share_text", jsob.getString("share_text"));
                    } catch (Exception e) {}
                    prefsEditor.putString("upgrade_profile",jsob.getString("upgrade_profile"));
                    prefsEditor.apply();
                    Intent intent = new Intent(DeeplinkActivity.this, PrefsProvider.getPrefs(this).getString("verify_type","otp").equalsIgnoreCase("otp") ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    startActivity(intent, bndlanimation);
                }
                else if(success.equals("9")) {
                    ((TalvoMexApplication) getApplication()).saveLoginToken(jsob.getString("login_token"), "deeplink");
                    // Status "9" stores country instead of city and opens ChangeCityActivity.
                    String _id = jsob.getString("id");
                    String gender = jsob.getString("gender");
                    String mystatus = jsob.getString("mystatus");
                    String username = jsob.getString("username");
                    String emailId = jsob.getString("email");
                    String thumb = jsob.getString("user_img");
                    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("original_img", jsob.getString("original_img"));
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", emailId);
                    prefsEditor.putString("userid", _id);
                    prefsEditor.putString("gender", gender);
                    prefsEditor.putString("country", jsob.getString("country"));
                    prefsEditor.putString("mystatus", mystatus);
                    prefsEditor.putString("mythumbpath", thumb);
                    prefsEditor.putString("photo_upload",jsob.getString("photo_upload"));
                    prefsEditor.putString("upgrade_profile",jsob.getString("upgrade_profile"));
                    prefsEditor.apply();
                    Intent intent = new Intent(DeeplinkActivity.this, ChangeCityActivity.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    startActivity(intent, bndlanimation);
                } else if(success.equals("100")) {
                    // Status "100" only shows the server message and navigates nowhere.
                    Toast.makeText(this, text, Toast.LENGTH_LONG).show();
                } else if(success.equals("16")) {
                    ((TalvoMexApplication) getApplication()).saveLoginToken(jsob.getString("login_token"), "deeplink");
                    // Status "16" opens WarningActivity. optInt passes 0 when "warning_count" is
                    // missing.
                    String _id = jsob.getString("id");
                    String gender = jsob.getString("gender");
                    String city = jsob.getString("city");
                    String mystatus = jsob.getString("mystatus");
                    String username = jsob.getString("username");
                    String emailId = jsob.getString("email");
                    String thumb = jsob.getString("user_img");
                    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("original_img", jsob.getString("original_img"));
                    prefsEditor.putString("photo_upload",jsob.getString("photo_upload"));
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", emailId);
                    prefsEditor.putString("userid", _id);
                    prefsEditor.putString("gender", gender);
                    prefsEditor.putString("city", city);
                    prefsEditor.putString("mystatus", mystatus);
                    prefsEditor.putString("mythumbpath", thumb);
                    prefsEditor.putString("upgrade_profile",jsob.getString("upgrade_profile"));
                    prefsEditor.apply();
                    Intent intent = new Intent(DeeplinkActivity.this, WarningActivity.class).putExtra("warning_count",jsob.optInt("warning_count"));
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    startActivity(intent, bndlanimation);
                } else if(success.equals("7")) {
                    ((TalvoMexApplication) getApplication()).saveLoginToken(jsob.getString("login_token"), "deeplink");
                    // Status "7" opens IncentBanActivity and passes the server's "msg" as an
                    // extra.
                    String _id = jsob.getString("id");
                    String gender = jsob.getString("gender");
                    String city = jsob.getString("city");
                    String mystatus = jsob.getString("mystatus");
                    String username = jsob.getString("username");
                    String emailId = jsob.getString("email");
                    String thumb = jsob.getString("user_img");
                    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("username", username);
                    prefsEditor.putString("emailid", emailId);
                    prefsEditor.putString("userid", _id);
                    prefsEditor.putString("gender", gender);
                    prefsEditor.putString("city", city);
                    prefsEditor.putString("mystatus", mystatus);
                    prefsEditor.putString("mythumbpath", thumb);
                    prefsEditor.putString("photo_upload",jsob.getString("photo_upload"));
                    prefsEditor.putString("upgrade_profile",jsob.getString("upgrade_profile"));
                    prefsEditor.apply();
                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    startActivity(new Intent(this,IncentBanActivity.class).putExtra("msg",jsob.getString("msg")),bndlanimation);
                }
            } catch (JSONException e) {
                // malformed responses are reported to the server
                try {
                    // The report is wrapped in its own try, so a failure while reporting is
                    // dropped. Other exception types are ignored silently.
                    new ErrorReporter(this, 0).report(e.toString(), "https://www.app.example/deeplink/", "Json");
                } catch (Exception e1) {}
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shared handles that several methods reassign. Each holds whatever was assigned last.
     */
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    /**
     * Play Store and "third" installs, matched case-insensitively, check the "versions" list; any
     * other source checks "apk_versions". Matching is by exact string, so appVersion "5.2.1"
     * matches only "5.2.1" and not "5.2". An empty list, or a null appVersion, returns false.
     */
    public final boolean isVersionSupported(JSONArray versions, JSONArray apkVersions, String appVersion) throws JSONException{
        JSONArray currentVersions = new AppComponentBuilder(this).getInstallSource().equalsIgnoreCase("playstore") || new AppComponentBuilder(this).getInstallSource().equalsIgnoreCase("third") ? versions : apkVersions ;
        for(int i = 0 ; i < currentVersions.length() ; i++) {
            if (currentVersions.getString(i).equals(appVersion))
                return true;
        }
        return false;
    }
    /**
     * The JSON body is signed first, and the remaining entries are added unsigned to the signed
     * map. The reply goes to ValidateMobileListener with the campaign and medium, and errors go to
     * DeeplinkResponseHandler with code 2.
     */
    public final void sendDeeplinkRequest(String _id,String type, String verificationMid, final String adv_id, String longUrl, String expires,String notifId){
        try {
            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject params = new JSONObject();
            if(verificationMid.equals("gcm"))
                params.put("user_source",userSource);
            params.put("download_from", new AppComponentBuilder(this).getInstallSource());
            params.put("id", _id);
            params.put("notif_id",notifId);
            String vpn = "Off";
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // With no active network, or a device where this lookup fails, the exception is
                // caught and "Off" is kept.
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
                    vpn = "On";
            }catch (Exception e){}
            params.put("vpn",vpn);
            // For example, manufacturer "Acme" and model "X1" become "acmex1".
            params.put("mobileinfo",(Build.MANUFACTURER + Build.MODEL).toLowerCase());
            long timestamp = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap hashMap = requestSigner.sign(params, timestamp);
            // These entries are put into the map after sign has been called.
            hashMap.put("deeplink","1");
            // A link without "mid" sends it empty, as a forwarded profile's link does (a null value fails the request).
            hashMap.put("mid",adv_id == null ? "" : adv_id);
            // osinfo is put into params after sign has already been called on params.
            params.put("osinfo",buildDeviceInfo());
            hashMap.put("medium",verificationMid);
            hashMap.put("campaign",type);
            hashMap.put("expires",expires);
            hashMap.put("type",screen);
            hashMap.put("version",appVersion);
            // Only for the "changeemail" screen is rid sent in this field. Other screens send "".
            hashMap.put("changeemail",screen.equalsIgnoreCase("changeemail") ? rid : "");
            // Every caller in this class passes a non-null link ("" or the full URI), so encoding
            // gets a string.
            hashMap.put("link", URLEncoder.encode(longUrl, "UTF-8"));
            VerifyFirebaseRequest jsObjRequest = new VerifyFirebaseRequest(new ValidateMobileListener(DeeplinkActivity.this, type, verificationMid , 2), new DeeplinkResponseHandler(this,2), hashMap);

            ((TalvoMexApplication)getApplication()).submitRequest(jsObjRequest, (Activity)this);
        } catch (Exception e) {
            // A failure here only prints the stack trace. No request is sent and the user stays on
            // this screen.
            e.printStackTrace();
        }
    }


    @Override
    public final void onResume() {
        ((TalvoMexApplication)getApplication()).getTenjinSdk().setAppStore(TenjinSDK.AppStoreType.googleplay);
        ((TalvoMexApplication)getApplication()).trackScreenView(this,"Deeplink");
        // The app store type is set and the screen view tracked before super.onResume.
        super.onResume();
    }

    @Override
    public final void onBackPressed() {
        // back press is ignored on this screen
    }

    @Override
    public final void onDestroy() {
        // Removal from the application's cache happens before super.onDestroy, and any failure
        // there is ignored.
        try {
            ((TalvoMexApplication) getApplication()).removeFromCache(this);
        }catch (Exception e){}
        super.onDestroy();
    }

    /**
     * "quackid" is the user id and "type" is the screen. A null type throws here, and the
     * exception propagates to the catch in onCreate.
     */
    public final void handleUriLink(Uri data) {
        String _id= data.getQueryParameter("quackid");
        String type= data.getQueryParameter("type");

        String medium = "email";

        prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        screen = type;

        // Affiliate links are reopened as a browsable VIEW intent with the same URI and no
        // transition. No verification request is sent for them.
        if(type.equals("affiliate")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(data.toString()));
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, 0, 0).toBundle();
                startActivity(intent, bndlanimation);
            }catch (Exception e){}
        } else {
            // Both branches send the same request; they differ only in rid and inboxId. A campaign
            // containing "_sms", such as "reengage_sms", gives medium "sms"; any other campaign
            // gives "email", and a null campaign throws.
            if(data.getQueryParameter("from") != null){
                inboxId = data.getQueryParameter("from");
                try{rid = data.getQueryParameter("from");}catch (Exception e){rid="";}

                String expires = "";
                try {
                    expires = data.getQueryParameter("expires");
                }catch (Exception e){}
                if(expires == null)
                    expires = "";
                sendDeeplinkRequest(_id,data.getQueryParameter("campaign"),
                        data.getQueryParameter("campaign").contains("_sms") ? "sms" : medium,
                        data.getQueryParameter("mid"),
                        data.toString(),
                        expires,"");

            } else {
                String expires = "";
                try {
                    expires = data.getQueryParameter("expires");
                } catch (Exception e){}
                // Without "from", rid is cleared and inboxId keeps its current value.
                rid = "";
                if(expires == null)
                    expires = "";
                sendDeeplinkRequest(_id,data.getQueryParameter("campaign"),
                        data.getQueryParameter("campaign").contains("_sms") ? "sms" : medium,
                        data.getQueryParameter("mid"),
                        data.toString(),
                        expires,"");
            }
        }
    }

    /**
     * The intent starts at once only when both the application's token and the stored "userid"
     * match the reply. Otherwise a TaskRunnable with the same arguments is posted on this thread's
     * looper after 1000 ms.
     */
    public final void launchIntentIfSameUser(Intent intent, String id, String token) {
        if(((TalvoMexApplication)getApplication()).getLoginToken().equals(token) && getSharedPreferences("MyPref", MODE_PRIVATE).getString("userid", "").equals(id)) {
            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
            try {
                startActivity(intent, bndlanimation);
            } catch (Exception e){}
        } else
            new Handler().postDelayed(new TaskRunnable(this,id,intent,token,0),1000);
    }

    /**
     * Height is 67% of the window's pixel height minus Utils.scaleByDensity(system densityDpi,
     * 160, 67), truncated by the int cast. For example, a 2000 px tall window gives 1340 minus
     * that scaled value.
     */
    public final void saveProfilePhotoHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightToShow = (int) ((metrics.heightPixels*.67) - Utils.scaleByDensity(Resources.getSystem().getDisplayMetrics().densityDpi, 160, 67)); //fixed height on basis of screens available

        SharedPreferences prefs = getSharedPreferences("MyPref",MODE_PRIVATE);
        prefs.edit().putInt("show_prof_photo_ht",heightToShow).apply();
    }

    /**
     * Opens the update screen with no transition. This activity is not finished.
     */
    public final void openUpdateScreen() {
        Bundle bndlanimation =
                ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, 0, 0).toBundle();
        startActivity(new Intent(this, NewUpdateAvailableActivity.class), bndlanimation);
    }

    /**
     * Logs an "invalid_session" logout, then opens the landing screen in a cleared task so that
     * nothing remains behind it.
     */
    public final void redirectToLanding() {
        ((TalvoMexApplication)getApplication()).trackLogout("invalid_session");

        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(DeeplinkActivity.this, 0, 0).toBundle();
        startActivity(new Intent(DeeplinkActivity.this, NewLandingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), bndlanimation);
    }

}
