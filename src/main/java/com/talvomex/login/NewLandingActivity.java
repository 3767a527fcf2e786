/*
 * Runs the app's landing and sign-up screen. It picks a theme and layout from the A/B variant
 * stored under "landing_abtest" in the "installKV" store, fills in the country dial code, attaches
 * the click and text listeners, and starts the installation-id, permission and startup network
 * calls. The Facebook path goes through checkFacebookLoginStatus, fetchFacebookProfile and
 * fetchFacebookPhotos, which fill fields such as birthday, email, fbId and accessToken;
 * registerWithFacebook then reads those fields to build a signed request. handleLoginResponse
 * decrypts the server reply and routes on its "success" code, writing profile values to "MyPref"
 * before it starts the next screen. The "MyPref" preferences, the "installKV" store and the
 * mutable public fields are the state that all of these methods share.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import app.util.AndroidUtils;

import android.app.ActivityOptions;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.q;
import androidx.core.widget.b_2;
import androidx.fragment.app.d1;

import app.keys.CallbackDispatcher;
import app.login.ApiRequest;
import app.login.FacebookGraphCallback;
import app.login.FormRequest;
import app.login.LandingClickListener;
import app.login.LandingPhoneWatcher;
import app.login.LandingResultRunnable;
import app.login.LandingRunnable;
import app.login.NewLandingCallback;
import app.login.SortComparator;
import com.google.firebase.FirebaseApp;
import app.callbacks2.ViewHelper;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import dialogs.ImagePickerDialog;

import b6.DialogRunnable;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsApi;

import dialogs.AlertDialogBuilder;
import dialogs.CustomDialog;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.auth.a_2;
import com.talvomex.DeactivateCompletePopup;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewUpdateAvailableActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;
import com.scottyab.rootbeer.RootBeer;
import com.truecaller.android.sdk.oAuth.TcSdk;

import tasks.ExecutorTask;

import f4.DialogClickListener;


import crypto.PayloadDecryptor;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import prefs.PrefsProvider;

import fblogin.LoginStatusCallback;

/**
 * Listener and callback objects receive this activity and call back into its public methods and
 * fields, so those fields hold the shared sign-up state between asynchronous steps.
 */
public class NewLandingActivity extends AppCompatActivity {
    public static final int ZERO;
    /**
     * Expected in MM/dd/yyyy form, because registerWithFacebook parses it with that pattern; an
     * empty string skips its age check, and it must not be null when that method runs.
     */
    public String birthday;
    /**
     * Lower-cased and sent as "email" by registerWithFacebook, so it must be non-null before that
     * call.
     */
    public String email;
    /**
     * Sent as "fbid" in the registration payload.
     */
    public String fbId;
    /**
     * Overwritten from the package's versionName on each registerWithFacebook call.
     */
    public String versionName;
    /**
     * Stays null if its constructor throws in onCreate, which is why onRequestPermissionsResult
     * checks for null before forwarding to it.
     */
    public ImagePickerDialog imagePicker;
    /**
     * Loaded from the "mobile_signup" preference only when "fb_restrict_checked" is already set.
     */
    public boolean mobileSignup;
    /**
     * Layout variant 0 to 6. Variants 1 and 4 get the dark theme and white link text; values above
     * 3 also get a second phone watcher and an activity-result registration.
     */
    public int landingAbTest;
    public EditText mobileEditText;
    public boolean pendingFlag;
    /**
     * Sent as "limit_ad_track" alongside adId when registering.
     */
    public boolean limitAdTrack;
    /**
     * Posted work that onDestroy removes from handler, so it cannot run after the activity is
     * gone.
     */
    public b_2 pendingRunnable;
    /**
     * Created by checkFacebookLoginStatus. Each dismissal sits in a try or a null check because it
     * may not exist yet or may already be closed.
     */
    public CustomDialog progressDialog;
    /**
     * Its click listener is attached in onCreate using mode 3.
     */
    public View loginProceedView;
    public String loginTypeLabel;
    /**
     * Reassigned to the "MyPref" file in many methods. Each reassignment points at the same
     * preferences file, so readers see the same data either way.
     */
    public SharedPreferences prefs;
    /**
     * Facebook login results reach this manager only because onActivityResult forwards the
     * matching request code to it.
     */
    public CallbackManager callbackManager;
    public String fbUserId;
    public String adId;
    /**
     * Together with lastActivity, sent by both sendActivityData and sendPhotoData, so it has to be
     * set before either of them is called.
     */
    public String firstActivity;
    public String lastActivity;
    public String[] photos;
    public String[] thumbnails;
    public String[] dates;
    public View fbProceedView;
    /**
     * Used both to authorize the Graph requests and, through getToken, as "access_token" in the
     * registration payload. It must be set before those calls.
     */
    public AccessToken accessToken;
    public String profileName;
    public String fullName;
    public String firstName;
    /**
     * Checked case-insensitively against "male" and "female" after trimming. Any other value, or
     * null, makes the form ask for gender.
     */
    public String fbGender;
    public boolean cancelled = false;
    public boolean textCleared;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread. onDestroy uses it
     * to cancel pendingRunnable.
     */
    public final Handler handler;
    public boolean stateFlag;
    /**
     * Starts as "+91". onCreate overwrites it with the country_code view text and resets it to
     * "+91" when the lookup fails.
     */
    public String countryCode;

    static {
        ZERO = 0;
    }

    /**
     * Sets the defaults the rest of the class assumes: a main-thread handler and "+91" as the
     * fallback dial code.
     */
    public NewLandingActivity() {
        this.handler = new Handler(Looper.getMainLooper());
        this.stateFlag = false;
        this.countryCode = "+91";
    }

    /**
     * Builds the screen in a fixed order. The theme is set before setContentView so the inflated
     * views pick it up, and the layout must exist before any findViewById call. Listener wiring
     * runs inside one try block, so an exception there is printed and every later step inside that
     * block is skipped. The installation-id fetch, the image picker and the startup request run
     * after that block either way.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        final StorageManager instance = StorageManager.createForId("installKV");
        final int abTest = instance.getInt("landing_abtest");
        this.landingAbTest = abTest;
        // Variants 1 and 4 get the dark theme and every other value gets the light one. For
        // example, 4 gives the dark theme and 5 gives the light one.
        if (abTest != 1 && abTest != 4) {
            this.setTheme(R.style.AppThemeNoActionBarLanding);
        }
        else {
            this.setTheme(R.style.AppThemeNoActionBarLandingDark);
        }
        instance.getBoolean("unique_app_id_deleted", false);
        // The landing layout is picked by the A/B test variant
        switch (this.landingAbTest) {
            // Variants 0 and 3 use layouts with welcome_text and welcome_sub_text. Stored
            // overrides replace the layout text only when they are non-empty, so a missing key and
            // a blank value both leave the layout's own text.
            case 0: {
                this.setContentView(R.layout.old_activity_landing_c1);
                if (!instance.getString("welcome_screen_text", "").equals("")) {
                    ((TextView)this.findViewById(R.id.welcome_text)).setText(instance.getString("welcome_screen_text", null));
                }
                if (!instance.getString("welcome_screen_subtext", "").equals("")) {
                    ((TextView)this.findViewById(R.id.welcome_sub_text)).setText(instance.getString("welcome_screen_subtext", null));
                }
                break;
            }
            case 1: {
                this.setContentView(R.layout.old_activity_landing_d1);
                break;
            }
            case 2: {
                this.setContentView(R.layout.old_activity_landing_d2);
                break;
            }
            case 3: {
                this.setContentView(R.layout.old_activity_landing_d3);
                if (!instance.getString("welcome_screen_text", "").equals("")) {
                    ((TextView)this.findViewById(R.id.welcome_text)).setText(instance.getString("welcome_screen_text", null));
                }
                if (!instance.getString("welcome_screen_subtext", "").equals("")) {
                    ((TextView)this.findViewById(R.id.welcome_sub_text)).setText(instance.getString("welcome_screen_subtext", null));
                }
                break;
            }
            case 4: {
                this.setContentView(R.layout.old_activity_landing_d4);
                break;
            }
            case 5: {
                this.setContentView(R.layout.old_activity_landing_d5);
                break;
            }
            case 6: {
                this.setContentView(R.layout.old_activity_landing_c);
                break;
            }
            // A value outside 0 to 6 sets no content view, so the view lookups that follow find
            // nothing.
            default:
                break;
        }
        // Insets are handled on the root view through a listener built with mode 9.
        final View rootView = this.findViewById(R.id.root);
        final DialogRunnable insetsListener = new DialogRunnable(this, 9);
        final WeakHashMap store = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);
        try {
            // Only variants 0, 1, 2 and 6 label continue_txt from "signup_btn_text". A blank
            // stored value is replaced by the default and written back, so later launches read
            // "SIGN UP NOW" directly.
            if (this.landingAbTest < 3 || this.landingAbTest == 6) {
                if (instance.getString("signup_btn_text", "SIGN UP NOW").trim().equals("")) {
                    ((TextView)this.findViewById(R.id.continue_txt)).setText("SIGN UP NOW");
                    instance.putString("signup_btn_text", "SIGN UP NOW");
                }
                else {
                    ((TextView)this.findViewById(R.id.continue_txt)).setText(instance.getString("signup_btn_text", "SIGN UP NOW"));
                }
            }
            this.fbProceedView = this.findViewById(R.id.fb_proceed);
            this.loginProceedView = this.findViewById(R.id.login_proceed);
            this.mobileEditText = (EditText)this.findViewById(R.id.edittext_mobile);
            // Read from the layout before the network-based lookup below changes the view text.
            this.countryCode = ((TextView)this.findViewById(R.id.country_code)).getText().toString();
            // Mode 1 of the phone watcher is attached for every variant. Variants above 3 get a
            // second watcher near the end of onCreate.
            this.mobileEditText.addTextChangedListener(new LandingPhoneWatcher(this, 1));
            this.findViewById(R.id.continue_btn).setOnClickListener(new LandingClickListener(this, 0));
            // A two-letter network country code. It can be null or empty without a SIM or network,
            // and then the default "+91" is shown.
            final String networkCountryIso = ((TelephonyManager)this.getSystemService("phone")).getNetworkCountryIso();
            if (networkCountryIso != null && !networkCountryIso.equals("")) {
                try {
                    // Each entry is split on "_": the first part is compared with the ISO code,
                    // ignoring case, and the second part is kept. For a made-up entry "in_India -
                    // +91", the ISO "in" matches, match becomes "India - +91", and splitting on
                    // "-" and trimming yields "+91".
                    final String[] stringArray = this.getResources().getStringArray(R.array.iso_codes);
                    String match = "";
                    for (final String entry : stringArray) {
                        if (entry.split("_")[0].equalsIgnoreCase(networkCountryIso)) {
                            match = entry.split("_")[1];
                            break;
                        }
                    }
                    // Without a match the split below throws and the default +91 is used
                    ((TextView)this.findViewById(R.id.country_code)).setText(match.split("-")[1].trim());
                }
                catch (Exception ex) {
                    ((TextView)this.findViewById(R.id.country_code)).setText("+91");
                    // Covers both no match (an empty match has no "-") and an entry whose second
                    // part lacks a dash; either way the index lookup throws and lands here.
                    this.countryCode = "+91";
                }
            }
            else {
                ((TextView)this.findViewById(R.id.country_code)).setText("+91");
                this.countryCode = "+91";
            }
            // Tapping the country code block triggers listener mode 2... mode 1; a picked code
            // comes back as a " - " separated string handled in onActivityResult.
            this.findViewById(R.id.country_code_block).setOnClickListener(new LandingClickListener(this, 1));
            final SharedPreferences o = PrefsProvider.getPrefs(this);
            // After the restriction check has run once, the stored flags choose between the signup
            // arrow and more options. Before that, the referral is sent instead.
            if (o.getBoolean("fb_restrict_checked", false)) {
                this.mobileSignup = o.getBoolean("mobile_signup", false);
                if (o.getBoolean("fb_restricted", false)) {
                    this.findViewById(R.id.fb_loader).setVisibility(View.GONE);
                    this.findViewById(R.id.more_options).setVisibility(View.GONE);
                    this.findViewById(R.id.signup_arrow_layout).setVisibility(View.VISIBLE);
                }
                else {
                    this.findViewById(R.id.fb_loader).setVisibility(View.GONE);
                    this.findViewById(R.id.more_options).setVisibility(View.VISIBLE);
                    this.findViewById(R.id.signup_arrow_layout).setVisibility(View.GONE);
                }
            }
            else {
                this.sendReferral(PrefsProvider.getPrefs(this).getString("referrer", ""));
            }
            // These three calls run on every path and override the visibility set just above, so
            // more options always ends up visible and the arrow hidden.
            this.findViewById(R.id.fb_loader).setVisibility(View.GONE);
            this.findViewById(R.id.more_options).setVisibility(View.VISIBLE);
            this.findViewById(R.id.signup_arrow_layout).setVisibility(View.GONE);
            this.findViewById(R.id.more_options).setOnClickListener(new LandingClickListener(this, 2));
            ((TextView)this.findViewById(R.id.terms)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView)this.findViewById(R.id.terms)).setLinkTextColor(Color.parseColor((this.landingAbTest == 1 || this.landingAbTest == 4) ? "#ffffff" : "#333333"));
            // Two flags are written to "MyPref" on every landing launch.
            this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply();
            this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).apply();
            // The callback is registered with LoginManager before the proceed buttons get their
            // listeners, so a Facebook login started from those buttons always has a receiver.
            this.callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(this.callbackManager, new DialogClickListener(this, 8));
            this.loginProceedView.setOnClickListener(new LandingClickListener(this, 3));
            this.fbProceedView.setOnClickListener(new LandingClickListener(this, 4));
            try {
                final SharedPreferences sharedPreferences = this.getSharedPreferences("emailPref", Context.MODE_PRIVATE);
                // "isFirstRun" in "emailPref" defaults to true and is cleared at once, so the
                // delayed task below is posted at most once per install of that preference file.
                if (sharedPreferences.getBoolean("isFirstRun", true)) {
                    sharedPreferences.edit().putBoolean("isFirstRun", false).apply();
                    // A Handler built without a looper uses the calling thread's looper, which is
                    // the main thread here, so the task runs on the UI thread one second later.
                    new Handler().postDelayed(new q(6, this, PrefsProvider.getPrefs(this)), 1000L);
                }
            }
            catch (Exception ex2) {}
            // Deactivate and delete messages each open the same popup with no animation. If both
            // extras are present, both popups are started.
            if (this.getIntent().hasExtra("deactivate_msg")) {
                final Bundle bundle = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                this.startActivity(new Intent(this, DeactivateCompletePopup.class)
                        .putExtra("msg", this.getIntent().getExtras().getString("deactivate_msg")), bundle);
            }
            if (this.getIntent().hasExtra("delete_msg")) {
                final Bundle bundle2 = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                this.startActivity(new Intent(this, DeactivateCompletePopup.class)
                        .putExtra("msg", this.getIntent().getExtras().getString("delete_msg")), bundle2);
            }
        }
        catch (Exception ex3) {
            ex3.printStackTrace();
        }
        // The installation id is fetched only when "fcm_inst_id" is missing or blank; the result
        // goes to callback mode 16.
        if (this.prefs.getString("fcm_inst_id", "").trim().equals("")) {
            final FirebaseApp registry = FirebaseApp.getInstance();
            // The condition is the literal true, so this check never fails.
            Preconditions.checkArgument(true, "Null is not a valid value of FirebaseApp.");
            ((FirebaseInstallations) registry.get(FirebaseInstallationsApi.class)).getId().addOnCompleteListener(new NewLandingCallback(this, 16));
        }
        // The picker is created with code 200 and shown right away. Any failure is ignored, and
        // imagePicker then stays null.
        try {
            (this.imagePicker = new ImagePickerDialog(this, 200)).listener = new ExecutorTask(14);
            this.imagePicker.show();
        }
        catch (Exception ex4) {}
        // This is the network ApiRequest with mode 4, not the app.login ApiRequest used for
        // registration.
        new network.ApiRequest(this, new NewLandingCallback(this, 17), 4, false).execute();
        // registerForActivityResult is only allowed before the activity is started, which onCreate
        // satisfies. The returned launcher is not kept.
        if (this.landingAbTest > 3) {
            this.mobileEditText.addTextChangedListener(new LandingPhoneWatcher(this, 0));
            this.registerForActivityResult(new d1(4), new NewLandingCallback(this, 18));
        }
    }

    /**
     * Passes permission results to the image picker, and only when it was created successfully.
     */
    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final ImagePickerDialog picker = this.imagePicker;
        if (picker != null) {
            picker.onPermissionResult(requestCode, grantResults);
        }
    }

    /**
     * The empty body means back presses are consumed and the landing screen stays open.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * The three arrays are parallel: photo URLs, thumbnails and dates. If the first photo is null
     * there is nothing to send, so the method goes straight to the step-two form. The other arrays
     * must be at least as long as the first, because the blanking loop indexes them with the same
     * index.
     */
    public final void sendPhotoData(final String[] array, final String[] array2, final String[] array3) {
        if (array[0] == null) {
            this.openFbStep2Form();
            return;
        }
        // Null slots become empty strings in all three arrays so the JSON arrays keep equal
        // lengths. For example, photos ["a", null] become ["a", ""], and the same slot is blanked
        // in thumbnails and dates.
        for (int i = 0; i < array.length; ++i) {
            if (array[i] == null) {
                array[i] = "";
                array2[i] = "";
                array3[i] = "";
            }
        }
        try {
            this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            final JSONArray jsonArray = new JSONArray();
            for (int j = 0; j < array.length; ++j) {
                jsonArray.put(array[j]);
            }
            final JSONArray jsonArray2 = new JSONArray();
            for (int k = 0; k < array2.length; ++k) {
                jsonArray2.put(array2[k]);
            }
            final JSONArray jsonArray3 = new JSONArray();
            for (int l = 0; l < array3.length; ++l) {
                jsonArray3.put(array3[l]);
            }
            // Only type, id and the activity timestamps go through the signer; the three photo
            // arrays are added to the map afterwards as JSON-array strings.
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "fb");
            jsonObject.put("id", this.prefs.getString("userid", ""));
            jsonObject.put("first_activity", this.firstActivity);
            jsonObject.put("last_activity", this.lastActivity);
            final long currentTimeMillis = System.currentTimeMillis();
            final HashMap map = new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis);
            map.put("photo", jsonArray.toString());
            map.put("thumbnail", jsonArray2.toString());
            map.put("date", jsonArray3.toString());
            // Request type 29 with callback modes 14 and 15. Any exception before this point
            // silently skips sending.
            final FormRequest formRequest = new FormRequest(new NewLandingCallback(this, 14), new NewLandingCallback(this, 15), map, 29, (byte) 0);
            ((TalvoMexApplication) this.getApplication()).submitRequest(formRequest, this);
        }
        catch (Exception ex) {}
    }

    /**
     * Works out which fields the step-two form must still ask for, starts it with a slide
     * animation, and finishes the landing screen. profileName must be non-null.
     */
    public final void openFbStep2Form() {
        final Intent intent = new Intent(this, FbStep2TypeFormActivity.class);
        // The name must be replaced when it is blank after trimming, longer than 20 characters, or
        // contains any listed punctuation. For example, "Ann_Lee" is flagged because of '_', while
        // "Ann Lee" passes.
        boolean b = this.profileName.trim().equals("") || this.profileName.trim().length() > 20;
        if (!b) {
            for (int i = 0; i < this.profileName.trim().length(); ++i) {
                if ("`~!@#$%^&*()_+={}[]|\\;:''\",.<>/?".contains(Character.toString(this.profileName.trim().charAt(i)))) {
                    b = true;
                    break;
                }
            }
        }
        intent.putExtra("namereplace", b);
        // The email step is always turned off from this path.
        intent.putExtra("email", false);
        if (this.fbGender == null) {
            intent.putExtra("gender", true);
        }
        else {
            intent.putExtra("gender", !this.fbGender.trim().equalsIgnoreCase("male") && !this.fbGender.trim().equalsIgnoreCase("female"));
        }
        // The date of birth is asked for when Facebook gave none or an empty one; "fbdob" still
        // carries the raw value.
        intent.putExtra("dob", this.birthday == null || this.birthday.equals(""));
        intent.putExtra("fbdob", this.birthday);
        intent.putExtra("fbgender", this.fbGender == null ? null : this.fbGender.trim().toLowerCase());
        this.startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
        // Finishing removes the landing screen from the back stack. The dialog is dismissed
        // afterwards inside try, because it may never have been created.
        this.finish();
        try {
            this.progressDialog.dismiss();
        }
        catch (Exception ex) {}
    }

    /**
     * Returns true only for a rooted device that has not yet been shown the rooted popup.
     * showRootedPopup sets the "rooted_popup" flag, so the answer turns false after the first
     * showing.
     */
    public final boolean needsRootPopup() {
        final String[] packages = { "com.noshfou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.zachspong.temprootremovejb", "com.ramdroid.appquarantine", "com.topjohnwu.magisk" };
        boolean rooted = new RootBeer(this).isRooted();
        if (!rooted) {
            // Each lookup sets rooted from its own outcome, and the loop stops at the first
            // installed package. The result is therefore true exactly when some listed package is
            // found.
            for (int length = packages.length, i = 0; i < length; ++i) {
                try {
                    this.getPackageManager().getPackageInfo(packages[i], 0);
                    rooted = true;
                }
                catch (PackageManager.NameNotFoundException ex) {
                    rooted = false;
                }
                if (rooted) {
                    break;
                }
            }
        }
        if (rooted) {
            // XOR with true negates the stored flag, so rooted stays true only while
            // "rooted_popup" is still false.
            rooted = (true ^ this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("rooted_popup", false));
        }
        else {
            rooted = false;
        }
        return rooted;
    }

    /**
     * Reports the "New Landing" screen view before the normal resume work.
     */
    @Override
    public final void onResume() {
        ((TalvoMexApplication)this.getApplication()).trackScreenView(this, "New Landing");
        super.onResume();
    }

    /**
     * Turns the encrypted login reply into navigation. The reply's data, nonce and signature go to
     * the decryptor; a failure there falls back to a_2.i(), and a null result ends the method.
     * Each branch saves the login token first, then reads required fields with getString. A
     * missing key therefore throws JSONException after the token is saved but before any screen
     * starts, and that exception is reported instead.
     */
    public final void handleLoginResponse(String string) {
        try {
            this.progressDialog.dismiss();
        }
        catch (Exception ex) {}
        try {
            this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        }
        catch (Exception ex) {}
        String decrypted;
        try {
            final JSONObject jsonObject = new JSONObject(string);
            decrypted = PayloadDecryptor.decrypt(jsonObject.getString("data"), jsonObject.getString("nonce"), jsonObject.getString("signature"));
        }
        catch (Exception ex3) {
            decrypted = a_2.i();
        }
        if (decrypted == null) {
            return;
        }
        try {
            try {
                final JSONObject response = new JSONObject(decrypted);
                final String status = response.getString("success");
                // optString yields an empty string when the key is absent. The branches below pick
                // VerifyMobileActivity only when "verify_type" equals "otp" (any case), so an
                // empty value selects VerifyMobileWithFirebaseActivity.
                PrefsProvider.getPrefs(this).edit().putString("verify_type", response.optString("account_verify_type")).apply();
                // Code "1" is an existing account that is allowed in. Only this branch stores
                // "launch" and the full design and upgrade fields.
                if (status.equals("1")) {
                    ((TalvoMexApplication)this.getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    ((TalvoMexApplication)this.getApplication()).trackEventWithUserId("FB_EXISTING_LOGIN", response.getString("id"));
                    final String username = response.getString("username");
                    final String email = response.getString("email");
                    final String gender = response.getString("gender");
                    final String city = response.getString("city");
                    final String myStatus = response.getString("mystatus");
                    final String userId = response.getString("id");
                    final String age = response.getString("age");
                    final String userImg = response.getString("user_img");
                    // The flag is stored first so the intent on the following line reads the value
                    // just written when it picks NewBaseActivity or OldBaseActivity.
                    StorageManager.getDefault().putBoolean("bottom_menu_design", response.optInt("bottom_menu_design") == 1);
                    final String upgradeTop = response.getString("upgrade_top");
                    final Intent intent = new Intent(this, StorageManager.getDefault().getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class);
                    (this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE)).edit().putBoolean("launch", true).putString("username", username).putString("emailid", email).putString("messages_design_url", response.getString("messages_design_url")).putString("messages_design", response.getString("messages_design")).putString("original_img", response.getString("original_img")).putString("userid", userId).putString("gender", gender).putString("city", city).putString("mystatus", myStatus).putString("age", age).putString("mythumbpath", userImg).putString("photo_upload", response.getString("photo_upload")).putString("country", response.getString("country")).putString("upgrade_top", upgradeTop).putString("upgrade_subtxt", response.getString("upgrade_text")).putString("chat_img", response.getString("chat_img")).putString("upgrade_profile", response.getString("upgrade_profile")).apply();
                    // After the profile is stored, a blank gender sends the user to
                    // AddGenderActivity. A non-zero "female_spam" sends them to the selfie check.
                    // Only when neither applies does the user reach the main screen.
                    if (gender.trim().equalsIgnoreCase("")) {
                        final Bundle bundle = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                        this.startActivity(new Intent(this, AddGenderActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), bundle);
                    }
                    else if (response.optInt("female_spam") != 0) {
                        final Bundle bundle = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                        this.startActivity(new Intent(this, VerifySelfieRegActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), bundle);
                    }
                    else {
                        // The main screen waits until the application holds this exact token; see
                        // launchWithToken.
                        this.launchWithToken(intent, response.getString("login_token"));
                    }
                }
                else if (status.equals("4")) {
                    ((TalvoMexApplication)this.getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    final String userId = response.getString("id");
                    final String gender = response.getString("gender");
                    final String city = response.getString("city");
                    final String myStatus = response.getString("mystatus");
                    final String username = response.getString("username");
                    final String email = response.getString("email");
                    final String age = response.getString("age");
                    final String userImg = response.getString("user_img");
                    this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    this.prefs.edit().putString("username", username).putString("emailid", email).putString("original_img", response.getString("original_img")).putString("userid", userId).putString("gender", gender).putString("city", city).putString("mystatus", myStatus).putString("mythumbpath", userImg).apply();
                    Intent intent;
                    // Code "4": a "mobile_status_verify" of 0 means the number still needs
                    // verifying and "already_verified" is stored as false. Any other value marks
                    // it verified and goes to NewStep2Activity.
                    if (response.optInt("mobile_status_verify") == 0) {
                        this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("country_code", response.getString("country_code")).putString("mobile_num", response.getString("mobilenumber")).putBoolean("already_verified", false).apply();
                        intent = new Intent(this, PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp") ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class);
                    }
                    else {
                        this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("country_code", response.getString("country_code")).putString("mobile_num", response.getString("mobilenumber")).putBoolean("already_verified", true).apply();
                        intent = new Intent(this, NewStep2Activity.class);
                    }
                    // The same identity values are passed both as extras and through "MyPref", so
                    // either screen can read them.
                    intent.putExtra("userid", userId);
                    intent.putExtra("gender", gender);
                    intent.putExtra("username", username);
                    intent.putExtra("emailid", email);
                    intent.putExtra("city", city);
                    intent.putExtra("age", age);
                    this.startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                }
                else if (status.equals("3")) {
                    ((TalvoMexApplication)this.getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "3" stores a reduced profile and opens the banned screen. The age is
                    // read only so that a missing key still fails this branch.
                    final String userId = response.getString("id");
                    final String gender = response.getString("gender");
                    final String city = response.getString("city");
                    final String myStatus = response.getString("mystatus");
                    final String username = response.getString("username");
                    final String email = response.getString("email");
                    response.getString("age");
                    final String userImg = response.getString("user_img");
                    this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    this.prefs.edit().putString("username", username).putString("emailid", email).putString("photo_upload", response.getString("photo_upload")).putString("userid", userId).putString("gender", gender).putString("city", city).putString("mystatus", myStatus).putString("mythumbpath", userImg).putString("upgrade_profile", response.getString("upgrade_profile")).apply();
                    final Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(new Intent(this, UserBannedActivity.class), bundle);
                }
                else if (status.equals("5")) {
                    ((TalvoMexApplication)this.getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "5" leads to ChangeUsernameActivity after the basic profile is stored.
                    final String userId = response.getString("id");
                    final String gender = response.getString("gender");
                    final String city = response.getString("city");
                    final String myStatus = response.getString("mystatus");
                    final String username = response.getString("username");
                    final String email = response.getString("email");
                    final String userImg = response.getString("user_img");
                    this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    this.prefs.edit().putString("original_img", response.getString("original_img")).putString("username", username).putString("emailid", email).putString("userid", userId).putString("gender", gender).putString("city", city).putString("mystatus", myStatus).putString("mythumbpath", userImg).apply();
                    this.startActivity(new Intent(this, ChangeUsernameActivity.class), ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                }
                else if (status.equals("6")) {
                    ((TalvoMexApplication)this.getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "6" leads to ChangeEmailActivity with the same basic profile.
                    final String userId = response.getString("id");
                    final String gender = response.getString("gender");
                    final String city = response.getString("city");
                    final String myStatus = response.getString("mystatus");
                    final String username = response.getString("username");
                    final String email = response.getString("email");
                    final String userImg = response.getString("user_img");
                    this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    this.prefs.edit().putString("original_img", response.getString("original_img")).putString("username", username).putString("emailid", email).putString("userid", userId).putString("gender", gender).putString("city", city).putString("mystatus", myStatus).putString("mythumbpath", userImg).apply();
                    this.startActivity(new Intent(this, ChangeEmailActivity.class), ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                }
                else if (status.equals("10")) {
                    ((TalvoMexApplication)this.getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "10" leads to ChangeDOBActivity and clears the activities above it.
                    final String userId = response.getString("id");
                    final String gender = response.getString("gender");
                    final String city = response.getString("city");
                    final String myStatus = response.getString("mystatus");
                    final String username = response.getString("username");
                    final String email = response.getString("email");
                    final String userImg = response.getString("user_img");
                    this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    this.prefs.edit().putString("original_img", response.getString("original_img")).putString("username", username).putString("emailid", email).putString("userid", userId).putString("gender", gender).putString("city", city).putString("mystatus", myStatus).putString("mythumbpath", userImg).apply();
                    final Intent intent = new Intent(this, ChangeDOBActivity.class);
                    final Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), bundle);
                }
                else if (status.equals("8")) {
                    ((TalvoMexApplication)this.getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "8" goes straight to mobile verification. No number is stored here,
                    // unlike codes "4" and "12".
                    final String userId = response.getString("id");
                    final String gender = response.getString("gender");
                    final String city = response.getString("city");
                    final String myStatus = response.getString("mystatus");
                    final String username = response.getString("username");
                    final String email = response.getString("email");
                    final String userImg = response.getString("user_img");
                    this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    this.prefs.edit().putString("original_img", response.getString("original_img")).putString("username", username).putString("emailid", email).putString("userid", userId).putString("gender", gender).putString("city", city).putString("mystatus", myStatus).putString("mythumbpath", userImg).apply();
                    final Intent intent = new Intent(this, PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp") ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class);
                    final Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), bundle);
                }
                else if (status.equals("9")) {
                    ((TalvoMexApplication)this.getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "9" stores "country" in place of "city" and opens ChangeCityActivity.
                    final String userId = response.getString("id");
                    final String gender = response.getString("gender");
                    final String myStatus = response.getString("mystatus");
                    final String username = response.getString("username");
                    final String email = response.getString("email");
                    final String userImg = response.getString("user_img");
                    this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    this.prefs.edit().putString("original_img", response.getString("original_img")).putString("username", username).putString("emailid", email).putString("userid", userId).putString("gender", gender).putString("country", response.getString("country")).putString("mystatus", myStatus).putString("mythumbpath", userImg).apply();
                    final Intent intent = new Intent(this, ChangeCityActivity.class);
                    final Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), bundle);
                }
                else if (status.equals("16")) {
                    ((TalvoMexApplication)this.getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "16" passes "warning_count" to WarningActivity; optInt gives 0 when the
                    // key is absent.
                    final String userId = response.getString("id");
                    final String gender = response.getString("gender");
                    final String city = response.getString("city");
                    final String myStatus = response.getString("mystatus");
                    final String username = response.getString("username");
                    final String email = response.getString("email");
                    final String userImg = response.getString("user_img");
                    this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    this.prefs.edit().putString("original_img", response.getString("original_img")).putString("username", username).putString("emailid", email).putString("userid", userId).putString("gender", gender).putString("city", city).putString("mystatus", myStatus).putString("mythumbpath", userImg).apply();
                    final Intent intent = new Intent(this, WarningActivity.class).putExtra("warning_count", response.optInt("warning_count"));
                    final Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), bundle);
                }
                else if (status.equals("7")) {
                    ((TalvoMexApplication)this.getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "7" opens IncentBanActivity with the server's "msg". Code "15" opens
                    // the same screen without a message.
                    final String userId = response.getString("id");
                    final String gender = response.getString("gender");
                    final String city = response.getString("city");
                    final String myStatus = response.getString("mystatus");
                    final String username = response.getString("username");
                    final String email = response.getString("email");
                    final String userImg = response.getString("user_img");
                    this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    this.prefs.edit().putString("username", username).putString("emailid", email).putString("original_img", response.getString("original_img")).putString("userid", userId).putString("gender", gender).putString("city", city).putString("mystatus", myStatus).putString("mythumbpath", userImg).apply();
                    final Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(new Intent(this, IncentBanActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("msg", response.getString("msg")), bundle);
                }
                else if (status.equals("12")) {
                    ((TalvoMexApplication)this.getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "12" stores the number and the full profile before verification, and
                    // chooses the OTP or Firebase screen the same way as the other branches.
                    final Intent intent = new Intent(this, PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp") ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class);
                    final String username = response.getString("username");
                    final String email = response.getString("email");
                    final String gender = response.getString("gender");
                    final String city = response.getString("city");
                    final String myStatus = response.getString("mystatus");
                    final String userId = response.getString("id");
                    final String age = response.getString("age");
                    final String userImg = response.getString("user_img");
                    final String upgradeTop = response.getString("upgrade_top");
                    this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    this.prefs.edit().putString("username", username).putString("emailid", email).putString("country_code", response.getString("country_code")).putString("mobile_num", response.getString("mobilenumber")).putString("original_img", response.getString("original_img")).putString("userid", userId).putString("gender", gender).putString("city", city).putString("mystatus", myStatus).putString("age", age).putString("mythumbpath", userImg).putString("country", response.getString("country")).putString("upgrade_top", upgradeTop).putString("upgrade_subtxt", response.getString("upgrade_text")).putString("chat_img", response.getString("chat_img")).apply();
                    final Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), bundle);
                }
                else if (status.equals("13")) {
                    ((TalvoMexApplication)this.getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    // Code "13" stores "original_img" as the thumbnail path. The form flags come
                    // from the server here, not from openFbStep2Form, and getBoolean throws if any
                    // flag is missing.
                    this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    this.prefs.edit().putString("username", response.getString("username")).putString("emailid", response.getString("email")).putString("userid", response.getString("id")).putString("gender", response.getString("gender")).putString("city", response.getString("city")).putString("mystatus", response.getString("mystatus")).putString("mythumbpath", response.getString("original_img")).apply();
                    final Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(new Intent(this, FbStep2TypeFormActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("fbgender", response.getString("gender")).putExtra("fbdob", response.optString("fbdob")).putExtra("dob", response.getBoolean("fb_dob")).putExtra("gender", response.getBoolean("fb_gender")).putExtra("email", response.getBoolean("fb_email")).putExtra("namereplace", response.getBoolean("fb_name")), bundle);
                }
                else if (status.equals("15")) {
                    ((TalvoMexApplication)this.getApplication()).saveLoginToken(response.getString("login_token"), "login");
                    final String username = response.getString("username");
                    final String email = response.getString("email");
                    final String gender = response.getString("gender");
                    final String city = response.getString("city");
                    final String myStatus = response.getString("mystatus");
                    final String userId = response.getString("id");
                    final String age = response.getString("age");
                    final String userImg = response.getString("user_img");
                    final String upgradeTop = response.getString("upgrade_top");
                    this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    this.prefs.edit().putString("username", username).putString("emailid", email).putString("original_img", response.getString("original_img")).putString("userid", userId).putString("gender", gender).putString("city", city).putString("mystatus", myStatus).putString("age", age).putString("mythumbpath", userImg).putString("country", response.getString("country")).putString("upgrade_top", upgradeTop).putString("upgrade_subtxt", response.getString("upgrade_text")).putString("chat_img", response.getString("chat_img")).apply();
                    final Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    this.startActivity(new Intent(this, IncentBanActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), bundle);
                }
                else {
                    // Any other code is handed to a runnable on the UI thread together with the
                    // whole response.
                    this.runOnUiThread(new LandingResultRunnable(this, response, 0));
                }
            }
            catch (JSONException ex2) {
                // Only JSON errors are reported, tagged "Other". Other exceptions are dropped by
                // the outer catch.
                new ErrorReporter(this, 0).report(ex2.toString(), "https://www.social.example/app/login/", "Other");
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Starts the target with CLEAR_TOP and no animation, but only once the application's stored
     * login token equals the expected one. Start failures are ignored.
     */
    public final void launchWithToken(final Intent intent, final String s) {
        if (((TalvoMexApplication)this.getApplication()).getLoginToken().equals(s)) {
            try {
                this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle());
            }
            catch (Exception ex) {}
        }
        else {
            // The stored token is not in place yet, so try again shortly
            new Handler().postDelayed(new androidx.fragment.app.c_2(this, intent, s, 5), 1000L);
        }
    }

    /**
     * Builds and sends the Facebook registration request. It must run after birthday, email,
     * fullName, profileName, fbId, fbGender and accessToken are set. A birthday that does not
     * match MM/dd/yyyy throws ParseException to the caller.
     */
    public final void registerWithFacebook() throws PackageManager.NameNotFoundException, ParseException, JSONException {
        if (!this.birthday.equals("")) {
            final Date birthDate = new SimpleDateFormat("MM/dd/yyyy").parse(this.birthday);
            final Date now = new Date();
            final Date adultLimit = new Date();
            // The year-based setter moves the limit back exactly 18 calendar years. The constant
            // below is 10 × 86,400,000 ms, which is ten days.
            adultLimit.setYear(now.getYear() - 18);
            // Born less than 18 years (minus ten days) ago: refuse the sign-up
            if (birthDate.compareTo(new Date(adultLimit.getTime() - 864000000L)) > 0) {
                // Too-young users are handled by runnable mode 2 on the UI thread, and nothing is
                // sent.
                this.runOnUiThread(new LandingRunnable(this, 2));
                return;
            }
        }
        PackageInfo info = null;
        try {
            info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException ex) {}
        this.versionName = info.versionName;
        this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        final JSONObject jsonObject = new JSONObject();
        // Both device id keys carry the Firebase installation id. They are empty if onCreate's
        // fetch has not stored one yet.
        jsonObject.put("unique_dev_id", this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
        jsonObject.put("dev_id", this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
        jsonObject.put("version", this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
        final TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService("phone");
        final String networkCountryIso = telephonyManager.getNetworkCountryIso();
        final String networkOperatorName = telephonyManager.getNetworkOperatorName();
        String installerPackageName = "";
        try {
            installerPackageName = this.getPackageManager().getInstallerPackageName(this.getPackageName()) + " Package:" + this.getPackageName();
        }
        catch (Exception ex) {}
        // The device summary is the product, manufacturer and model plus " v " and the SDK level,
        // then " country:" with the ISO code and " op:"; joinInfo receives the operator name and
        // the installer text.
        final StringBuilder builder = new StringBuilder().append(Build.PRODUCT).append(" ");
        final String manufacturer = Build.MANUFACTURER;
        final StringBuilder builder1 = builder.append(manufacturer).append(" ");
        final String model = Build.MODEL;
        jsonObject.put("osinfo", ErrorReporter.joinInfo(builder1.append(model).append(" v ").append(Build.VERSION.SDK_INT).append(" country:").append(networkCountryIso).append(" op:"), networkOperatorName, " Installer:", installerPackageName));
        jsonObject.put("relationship_status", "");
        jsonObject.put("fbgender", this.fbGender);
        jsonObject.put("work", "");
        jsonObject.put("likes", "");
        jsonObject.put("education", "");
        jsonObject.put("profile", this.profileName);
        jsonObject.put("name", this.fullName);
        jsonObject.put("birthday", this.birthday);
        jsonObject.put("email", this.email.toLowerCase());
        jsonObject.put("fbid", this.fbId);
        jsonObject.put("city", "");
        jsonObject.put("ref_id", this.prefs.getString("ref_id", ""));
        jsonObject.put("access_token", this.accessToken.getToken());
        // For example, a made-up manufacturer "Acme" and model "X1" give "acmex1".
        jsonObject.put("mobileinfo", (manufacturer + model).toLowerCase());
        jsonObject.put("ad_id", this.adId);
        jsonObject.put("limit_ad_track", this.limitAdTrack);
        // JSONObject.put replaces an existing key, so this value and the later "device" write
        // overwrite the earlier ones.
        jsonObject.put("version", this.versionName);
        jsonObject.put("fcount", 0);
        jsonObject.put("c_f", "");
        jsonObject.put("city_region_country", "");
        jsonObject.put("device", "app");
        final String[] packages = { "com.noshfou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.zachspong.temprootremovejb", "com.ramdroid.appquarantine", "com.topjohnwu.magisk" };
        // Same root test as needsRootPopup, without the popup flag. The fixed count of 7 matches
        // the array length.
        boolean rooted = new RootBeer(this).isRooted();
        if (!rooted) {
            for (int i = 0; i < 7; ++i) {
                try {
                    this.getPackageManager().getPackageInfo(packages[i], 0);
                    rooted = true;
                    break;
                }
                catch (PackageManager.NameNotFoundException ex) {}
            }
        }
        jsonObject.put("root", rooted);
        jsonObject.put("type", "fb");
        jsonObject.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""));
        jsonObject.put("device", "app");
        jsonObject.put("screen", "old");
        jsonObject.put("unique_event_fire_id", StorageManager.createForId("installKV").getString("event_unique_app_id", ""));
        jsonObject.put("download_from", new AppComponentBuilder(this).getInstallSource());
        String vpnStatus = "Off";
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService("connectivity");
            // Transport 4 is NetworkCapabilities.TRANSPORT_VPN. Without an active network the
            // capabilities lookup fails, and the catch leaves "Off".
            if (connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(4)) {
                vpnStatus = "On";
            }
        }
        catch (Exception ex) {}
        jsonObject.put("vpn", vpnStatus);
        final long currentTimeMillis = System.currentTimeMillis();
        // The JSON payload is signed with the current time. "referer" and "google_pixel" are added
        // to the map after signing.
        final HashMap map = new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis);
        map.put("referer", PrefsProvider.getPrefs(this).getString("referrer", ""));
        map.put("google_pixel", "");
        // All of the app's shown notifications are cleared before registering.
        try {
            ((NotificationManager)this.getSystemService("notification")).cancelAll();
        }
        catch (Exception ex) {}
        // Registration uses callback modes 10 and 11 and is submitted without retry.
        final ApiRequest apiRequest = new ApiRequest(new NewLandingCallback(this, 10), new NewLandingCallback(this, 11), map, 1);
        ((TalvoMexApplication)this.getApplication()).submitRequestWithoutRetry(apiRequest, this);
    }

    /**
     * The flag is written before the popup starts, so needsRootPopup returns false from now on
     * even if the popup is closed at once.
     */
    public final void showRootedPopup() {
        this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("rooted_popup", true).apply();
        final Bundle bundle = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
        this.startActivity(new Intent(this, RootedPopupActivity.class), bundle);
    }

    public final void showUpdateAvailable() {
        this.startActivity(new Intent(this, NewUpdateAvailableActivity.class), ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle());
    }

    /**
     * Sends a signed login record. s2 is saved as the local username; s is the display name, and
     * when it is blank s2 is sent instead. s3 is the login token, and s4 is sent under both type
     * keys.
     */
    public final void sendLoginInfo(final String s, final String s2, final String s3, final String s4) {
        try {
            this.prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            this.prefs.edit().putString("username", s2).apply();
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("download_from", new AppComponentBuilder(this).getInstallSource());
            jsonObject.put("user_name", (s.trim().equals("") ? s2 : s));
            jsonObject.put("login_token", s3);
            jsonObject.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""));
            jsonObject.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            String s5;
            try {
                final ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService("connectivity");
                // The VPN test matches registerWithFacebook's: transport 4, and "Off" on any
                // failure such as no active network.
                if (connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()).hasTransport(4)) {
                    s5 = "On";
                }
                else {
                    s5 = "Off";
                }
            }
            catch (Exception ex) {
                s5 = "Off";
            }
            jsonObject.put("vpn", s5);
            jsonObject.put("lgt_type", s4);
            jsonObject.put("logintype", s4);
            final long currentTimeMillis = System.currentTimeMillis();
            final HashMap map = new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis);
            // Login info uses request type 26 with callback modes 8 and 9. Any exception skips
            // sending without notice.
            final FormRequest formRequest = new FormRequest(new NewLandingCallback(this, 8), new NewLandingCallback(this, 9), map, 26, '\0');
            ((TalvoMexApplication) this.getApplication()).submitRequest(formRequest, this);
        }
        catch (Exception ex2) {}
    }

    /**
     * Sends the Facebook activity timestamps for the stored user id. It relies on prefs having
     * been set, which onCreate does.
     */
    public final void sendActivityData() {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "fb");
            jsonObject.put("id", this.prefs.getString("userid", ""));
            jsonObject.put("first_activity", this.firstActivity);
            jsonObject.put("last_activity", this.lastActivity);
            final long currentTimeMillis = System.currentTimeMillis();
            final HashMap map = new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis);
            final FormRequest formRequest = new FormRequest(new NewLandingCallback(this, 12), new NewLandingCallback(this, 13), map, 28, (byte) 0);
            ((TalvoMexApplication) this.getApplication()).submitRequest(formRequest, this);
        }
        catch (Exception ex) {}
    }

    /**
     * Converts each "created_time" from seconds to milliseconds, sorts with comparator mode 3, and
     * returns the first Date as Date.toString text. An empty array gives "", and an entry without
     * the key throws.
     */
    public static String getEarliestCreatedTime(final JSONArray array) throws JSONException {
        if (array.length() == 0) {
            return "";
        }
        final ArrayList<Date> list = new ArrayList<Date>();
        for (int i = 0; i < array.length(); ++i) {
            list.add(new Date(array.getJSONObject(i).getLong("created_time") * 1000L));
        }
        Collections.sort(list, new SortComparator(3));
        return String.valueOf(list.get(0));
    }

    /**
     * Same as the created-time helper but uses "updated_time", comparator mode 2 and the last
     * element after sorting.
     */
    public static String getLatestUpdatedTime(final JSONArray array) throws JSONException {
        if (array.length() == 0) {
            return "";
        }
        final ArrayList<Date> list = new ArrayList<Date>();
        for (int i = 0; i < array.length(); ++i) {
            list.add(new Date(array.getJSONObject(i).getLong("updated_time") * 1000L));
        }
        Collections.sort(list, new SortComparator(2));
        return String.valueOf(list.get(list.size() - 1));
    }

    /**
     * Sorts "images" with comparator mode 7. If the last entry is at most 720 wide, its source is
     * returned. Otherwise the first entry at least 720 wide is returned. For widths sorted as 320,
     * 960, 1280, the last exceeds 720, so the scan returns the 960 source. An empty array makes
     * the index -1 lookup throw.
     */
    public static String pickImageSource(final JSONObject jsonObject) throws JSONException {
        final JSONArray jsonArray = jsonObject.getJSONArray("images");
        final ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            list.add(jsonArray.optJSONObject(i));
        }
        Collections.sort(list, new SortComparator(7));
        final JSONArray jsonArray2 = new JSONArray(list);
        if (jsonArray2.getJSONObject(jsonArray2.length() - 1).getInt("width") <= 720) {
            return jsonArray2.getJSONObject(jsonArray2.length() - 1).getString("source");
        }
        for (int j = 0; j < jsonArray2.length(); ++j) {
            if (jsonArray2.getJSONObject(j).getInt("width") >= 720) {
                return jsonArray2.getJSONObject(j).getString("source");
            }
        }
        return "";
    }

    /**
     * Asks the Graph API "me" node for five fields; the reply goes to callback mode 0. accessToken
     * must already be set.
     */
    public final void fetchFacebookProfile() {
        final Bundle bundle = AndroidUtils.createStringBundle("fields", "first_name,birthday,email,id,gender");
        new GraphRequest(this.accessToken, "me", bundle, HttpMethod.GET, new FacebookGraphCallback(this, 0)).executeAsync();
    }

    /**
     * Requests up to 20 photos with their sizes, times and like summaries, on a path built from
     * fbUserId and "/photos". The reply goes to callback mode 2.
     */
    public final void fetchFacebookPhotos() {
        final Bundle bundle = new Bundle();
        bundle.putString("fields", "source,picture,images,created_time,likes.summary(true)");
        bundle.putInt("limit", 20);
        new GraphRequest(this.accessToken, ViewHelper.appendTwoStrings(new StringBuilder("/"), this.fbUserId, "/photos"), bundle, HttpMethod.GET, new FacebookGraphCallback(this, 2)).executeAsync();
    }

    /**
     * Shows a progress dialog that cannot be cancelled or dismissed by touch, then asks
     * LoginManager for the current login status. The dialog stays up until a later step dismisses
     * it.
     */
    public final void checkFacebookLoginStatus() {
        try {
            final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
            alertDialogBuilder.content = "Building Profile";
            alertDialogBuilder.cancelable = false;
            alertDialogBuilder.canceledOnTouchOutside = false;
            alertDialogBuilder.customView(R.layout.old_md_progress_dialog);
            (this.progressDialog = new CustomDialog(alertDialogBuilder)).show();
            LoginManager.getInstance().retrieveLoginStatus(this, new LoginStatusCallback(this, 8));
        }
        catch (Exception ex) {}
    }

    /**
     * Routes activity results by request code: 100 to the Truecaller SDK, 10000 for the country
     * picker, and the Facebook login code to callbackManager. super is called after the routing,
     * but an exception thrown earlier skips it because everything sits in one try.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        try {
            if (requestCode == 100) {
                TcSdk.getInstance().onActivityResultObtained(this, requestCode, resultCode, intent);
                // A cancelled Truecaller flow returns the user to manual entry: the mobile field
                // gets focus, runnable mode 0 runs 100 ms later on that view, and any open
                // progress dialog is closed.
                if (resultCode == Activity.RESULT_CANCELED) {
                    this.findViewById(R.id.edittext_mobile).requestFocus();
                    this.findViewById(R.id.edittext_mobile).postDelayed(new LandingRunnable(this, 0), 100L);
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                }
            }
            else if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
                // The picker returns text split on " - ". For example, "India - +91" shows "+91".
                // This updates the view only, not the countryCode field.
                final String string = intent.getExtras().getString("which");
                ((TextView)this.findViewById(R.id.country_code)).setText(string.split(" - ")[1].trim());
            }
            else if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
                this.callbackManager.onActivityResult(requestCode, resultCode, intent);
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
        catch (Exception ex) {}
    }

    /**
     * Sends the URL-decoded referrer with an empty signed payload plus the random app id, using
     * request type 25. The success handler receives the decoded referrer, and any failure is
     * ignored.
     */
    public final void sendReferral(final String s) {
        try {
            final String decode = URLDecoder.decode(s, "UTF-8");
            final long currentTimeMillis = System.currentTimeMillis();
            final HashMap map = new RequestSigner(this, 7).sign(new JSONObject(), currentTimeMillis);
            map.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""));
            final FormRequest formRequest = new FormRequest(new CallbackDispatcher(9, this, decode), new NewLandingCallback(this, 5), map, 25);
            ((TalvoMexApplication) this.getApplication()).submitRequest(formRequest, this);
        }
        catch (Exception ex) {}
    }

    /**
     * Searches the first array when the install source is "playstore" or "third" (any case), and
     * the second array otherwise, for an element exactly equal to s. For example, from the play
     * store, ["a","b"] with "b" returns true whatever the second array holds.
     */
    public final boolean containsValue(final JSONArray jsonArray, final JSONArray jsonArray2, final String s) throws JSONException {
        JSONArray jsonArray3;
        if (new AppComponentBuilder(this).getInstallSource().equalsIgnoreCase("playstore") || new AppComponentBuilder(this).getInstallSource().equalsIgnoreCase("third")) {
            jsonArray3 = jsonArray;
        }
        else {
            jsonArray3 = jsonArray2;
        }
        for (int i = 0; i < jsonArray3.length(); ++i) {
            if (jsonArray3.getString(i).equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels pendingRunnable and clears the Truecaller SDK before the normal teardown. Failures
     * are swallowed so super.onDestroy still runs.
     */
    @Override
    public final void onDestroy() {
        try {
            if (this.handler != null && this.pendingRunnable != null) {
                this.handler.removeCallbacks(this.pendingRunnable);
            }
            TcSdk.clear();
        }
        catch (Exception ex) {}
        super.onDestroy();
    }
}
