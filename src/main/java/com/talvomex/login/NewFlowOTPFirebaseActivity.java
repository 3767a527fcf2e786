/*
 * Runs the phone-number OTP screen. onCreate reads the stored number and country code, starts
 * Firebase phone verification with a timeout chosen by country code, starts a resend countdown and
 * fires a startup ApiRequest. signInWithCredential shows a blocking progress dialog and signs in
 * to Firebase, passing the result to OtpVerifyCallback. sendLoginRequest records versionName and
 * submits a signed login payload. handleLoginResponse decrypts the server reply, checks
 * versionName against the allowed lists, stores profile fields in the "MyPref" preferences and
 * opens the next screen based on the "success" code. Methods share state through public fields, so
 * pdialog and versionName must be set before handleLoginResponse reads them.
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
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.login.IndexedClickListener;
import app.login.ResendCountdownTimer;
import app.login.NewFlowOtpClickListener;
import app.login.NewFlowOtpCallbacks;
import app.login.OtpVerifyCallback;
import app.login.FirebaseOtpCallback;
import app.login.FormRequest;

import com.google.android.gms.internal.auth.a_2;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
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

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import database.QuackDbHelper;

import display.StatusBarHelper;

import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import crypto.PayloadDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;
import network.ApiRequest;

import prefs.PrefsProvider;

import app.insets.MarginInsetsListener;

/**
 * Verification and login state live in public fields rather than being passed between methods, so
 * each method's order of use, given on the fields below, has to be kept when changing the flow.
 */
public class NewFlowOTPFirebaseActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_CODE = 0;

    /**
     * Bound once in onCreate after setContentView; null before that.
     */
    public EditText pin_edt;

    /**
     * Read from preferences in onCreate with an empty-string default, so after onCreate it is
     * never null even when nothing was stored.
     */
    public String mobile;
    /**
     * Also defaults to an empty string; its trimmed value decides both the verification timeout
     * and the resend delay, and it must be set before setupResendButtons calls trim on it.
     */
    public String cc;
    /**
     * The parameter of the same name in sendLoginRequest shadows this field, so that method sends
     * its argument and not this field.
     */
    public String vt;

    /**
     * Set only by sendLoginRequest from the installed package info and read by handleLoginResponse
     * for the version check; while it is null, isVersionAllowed finds no match and the update
     * screen opens.
     */
    public String versionName;

    /**
     * Each handleLoginResponse branch replaces this with a fresh MyPref editor before writing, so
     * no edits carry over between responses.
     */
    public SharedPreferences.Editor editor;

    /**
     * Created in signInWithCredential and dismissed in handleLoginResponse; it cannot be cancelled
     * by the user, so that dismiss call is the only place shown here that closes it.
     */
    public ProgressDialog pdialog;

    /**
     * The FirebaseAuth instance is fetched in onCreate before either verification request is built
     * and is reused by signInWithCredential.
     */
    public FirebaseAuth mAuth;
    public PhoneAuthProvider.ForceResendingToken mResendToken;
    public String mVerificationId;
    public String codeSentToken;
    public boolean is_verifying=false;

    public String token;

    /**
     * Empty override without a call to super, so the back key does nothing on this screen.
     */
    @Override
    public final void onBackPressed() {

    }

    /**
     * Lays out the screen, reads the saved number, starts phone verification and the resend
     * countdown, then wires the verify button and fires a startup request; every step here runs
     * again whenever the activity is recreated.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested on every SDK level except 26 (Android 8.0), where no orientation
        // is requested at all.
        if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come before every findViewById call below, which would otherwise return null.
        setContentView(R.layout.new_signup_otp_c);

        // Only Xiaomi devices on API 26 or later, and Samsung devices on API 29 exactly, pass the
        // decor view to excludeFromAutofill; all other devices skip it.
        if(Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
        }
        if(Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT==Build.VERSION_CODES.Q) {
            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
        }

        pin_edt = findViewById(R.id.pin_edt);

        // Empty string when the verification_token key is absent.
        token = PrefsProvider.getPrefs(this).getString("verification_token","");



        // setupResendButtons, called later in this method, sets a new click listener on this same
        // view, which replaces this one.
        findViewById(R.id.edit_mobile_btn).setOnClickListener(new NewFlowOtpClickListener(this,0));

        mAuth = FirebaseAuth.getInstance();
        SharedPreferences preferences = PrefsProvider.getPrefs(this);
        mobile = preferences.getString("mobile","");
        cc = preferences.getString("country_code","");

        TextView success_send_txt = findViewById(R.id.success_send);
        // The text uses the untrimmed values with a space, while the dialled number is trimmed
        // with no space: cc "44" and mobile "7000" show "+44 7000" but dial "+447000".
        success_send_txt.setText("Please enter the verification code sent to +" + cc + " " + mobile);

        // Only the country code "91" takes the 30 second path. The matching branch in
        // setupResendButtons uses the same test, so the two must be changed together.
        if(cc.trim().equals("91")){
            // The trim means a stored cc of " 91" also takes this branch. With mobile "12345" it
            // dials "+9112345" and waits up to 30 s for automatic verification.
            PhoneAuthOptions options = PhoneAuthOptions.newBuilder(mAuth)
                    .setPhoneNumber("+" + cc.trim() + mobile.trim())     // Phone number to verify
                    .setTimeout(30L, TimeUnit.SECONDS) // Timeout and unit
                    .setActivity(this)                 // Activity (for callback binding)
                    .setCallbacks(new FirebaseOtpCallback(this,0))          // OnVerificationStateChangedCallbacks
                    .build();
            // The call is asynchronous; code-sent, completion and failure events arrive through
            // the FirebaseOtpCallback set above, bound to this activity.
            PhoneAuthProvider.verifyPhoneNumber(options);

        }else{
            // Identical to the branch above except for the 90 s timeout; an empty cc also lands
            // here and dials "+" followed by the trimmed mobile.
            PhoneAuthOptions options = PhoneAuthOptions.newBuilder(mAuth)
                    .setPhoneNumber("+" + cc.trim() + mobile.trim())     // Phone number to verify
                    .setTimeout(90L, TimeUnit.SECONDS) // Timeout and unit
                    .setActivity(this)                 // Activity (for callback binding)
                    .setCallbacks(new FirebaseOtpCallback(this,0))          // OnVerificationStateChangedCallbacks
                    .build();
            PhoneAuthProvider.verifyPhoneNumber(options);

        }
        // Runs right after verification is requested, so the resend countdown and the Firebase
        // timeout start together.
        setupResendButtons();
        // The verify button layout gets index 2 of the same listener class that the edit-mobile
        // button was first given with index 0.
        findViewById(R.id.registration1_verify_mob_button_layout).setOnClickListener(new NewFlowOtpClickListener(this,2));

        // Runs ApiRequest type 4 with callback index 2 each time onCreate runs, alongside phone
        // verification; nothing in this method waits for it.
        new network.ApiRequest(this, new NewFlowOtpCallbacks(this,2), 4, false).execute();

        View contentRoot = findViewById(R.id.root);
        WeakHashMap viewTags = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(contentRoot, new MarginInsetsListener(13));
    }



    /**
     * Shows a dialog the user cannot dismiss, then signs in with the credential. The result goes
     * to OtpVerifyCallback together with the otp string. The activity-scoped overload of
     * addOnCompleteListener detaches the listener when this activity stops. The dialog stays in
     * pdialog until handleLoginResponse dismisses it.
     */
    public final void signInWithCredential(PhoneAuthCredential credential,String otp) {
        // Wrapping this context in the Holo light dialog theme fixes the dialog's look whatever
        // theme the activity uses.
        pdialog = new ProgressDialog(new ContextThemeWrapper(this,
                android.R.style.Theme_Holo_Light_Dialog));
        pdialog.setMessage("Loading...");
        pdialog.setTitle("");
        // Together with the next line, this blocks dismissal by the back key and by touches
        // outside, so only code can close the dialog.
        pdialog.setCancelable(false);
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.show();
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OtpVerifyCallback(this,otp));
    }


    /**
     * Dims the resend and edit-mobile buttons and gives both an IndexedClickListener with index 1.
     * It then creates and starts a ResendCountdownTimer whose length depends on cc and stores it
     * in mResendCountdownTimer.
     */
    public final void setupResendButtons() {
        // Alpha 0.6 is applied to both buttons before the countdown starts.
        findViewById(R.id.resend_code_btn).setAlpha((float) 0.6);
        findViewById(R.id.resend_code_btn).setOnClickListener(new IndexedClickListener(1));
        findViewById(R.id.edit_mobile_btn).setOnClickListener(new IndexedClickListener(1));
        findViewById(R.id.edit_mobile_btn).setAlpha((float) 0.6);
        // The same country code "91" test as onCreate. Those numbers wait 10 000 ms (10 s) before
        // resend. All others wait 90 000 ms (90 s), which matches their 90 s verification timeout.
        if(cc.trim().equals("91")){
            mResendCountdownTimer = new ResendCountdownTimer(this,10000L,1);
        }else{
            mResendCountdownTimer = new ResendCountdownTimer(this,90000L,1);
        }
        mResendCountdownTimer.start();
    }


    /**
     * Holds the running resend timer; assigned only in setupResendButtons, and null until that
     * method runs.
     */
    public ResendCountdownTimer mResendCountdownTimer;

    /**
     * Opens NewUpdateAvailableActivity with the open_popup enter animation and no exit animation
     * (0). It does not finish this activity, so the OTP screen stays beneath the update screen.
     */
    public final void openUpdateAvailable(){
        ActivityOptions options =
                ActivityOptions.makeCustomAnimation(NewFlowOTPFirebaseActivity.this, R.anim.open_popup, 0);
        Intent intent = new Intent(this, NewUpdateAvailableActivity.class);
        startActivity(intent, options.toBundle());
    }



    /**
     * Chooses the list from the install source: "playstore" or "third" (any case) use
     * old_versions, and every other source uses apk_versions. Returns true on the first exact,
     * case-sensitive match. For example, source "PlayStore" with old_versions ["1.2","1.3"] and
     * current "1.3" gives true, while source "web" checks apk_versions instead. An empty list
     * gives false.
     */
    public final boolean isVersionAllowed(JSONArray old_versions , JSONArray apk_versions, String current_version) throws JSONException {
        boolean allowed = false;
        JSONArray array;
        // The second AppComponentBuilder is created only when the first comparison fails, because
        // || stops at the first true result.
        if(new AppComponentBuilder(this).getInstallSource().equalsIgnoreCase("playstore")||new AppComponentBuilder(this).getInstallSource().equalsIgnoreCase("third")){
            array = old_versions;
        }else{
            array = apk_versions;
        }
        for(int i=0;i<array.length();i++){
            // equals is called on the array element, so a null current_version never matches and
            // the method returns false.
            if(array.getString(i).equals(current_version)){
                allowed = true;
                break;
            }
        }

        return allowed;
    }

    /**
     * Reports a screen view named "New flow OTP Firebase" on every resume, including each return
     * to this screen from another activity.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // The cast requires the application class to be TalvoMexApplication; any other application
        // class throws ClassCastException here.
        TalvoMexApplication qq = (TalvoMexApplication) this.getApplication();
        qq.trackScreenView(this,"New flow OTP Firebase");
    }

    /**
     * Expects JSON with data, nonce and signature fields, decrypts data into a second JSON string
     * and branches on its "success" value. Codes 1, 3, 4, 5, 6, 7, 9, 10, 15 and 16 each save the
     * login token and open a follow-up screen. All of them except a code 1 that fails the version
     * check also save profile fields to MyPref. Any other code shows the response's msg as a
     * toast.
     */
    public final void handleLoginResponse(String jsonData){
        try {
            this.getSharedPreferences("MyPref", this.MODE_PRIVATE);
        }catch(Exception e){

        }

        String msg;
        try {
            JSONObject json = new JSONObject(jsonData);
            // getString throws when any of these three keys is missing, which moves control to the
            // catch below without attempting decryption.
            String encrypted_data = json.getString("data");
            String nonce = json.getString("nonce");
            String sig = json.getString("signature");

            msg = PayloadDecryptor.decrypt(encrypted_data, nonce, sig);
        } catch (Exception e) {
            // fallback when the payload cannot be decrypted
            msg = a_2.i();
        }
        // Nothing below runs when msg is null.
        if(msg!=null) {

            try {

                final JSONObject object = new JSONObject(msg);

                // Android's JSONObject.getString converts a numeric value to text, so a success
                // sent as the number 1 still compares equal to "1".
                String success = object.getString("success");
                TalvoMexApplication qq = (TalvoMexApplication) this.getApplication();

                // optString returns "" when account_verify_type is absent, so this key is written
                // on every response that reaches this line.
                PrefsProvider.getPrefs(this).edit().putString("verify_type",object.optString("account_verify_type")).apply();
                // Dismissed before any branch, so every route from here closes the dialog,
                // including the toast route; pdialog must already have been created by
                // signInWithCredential.
                pdialog.dismiss();
                if (success.equals("1")) {
                    // The analytics event, the pending-registration reset and the token save below
                    // all happen before the version check, so they persist even when the update
                    // screen is opened.
                    qq.trackEventWithUserId("NEW_SIGNUP_EXISTING_LOGIN", object.getString("id"));
                    PrefsProvider.getPrefs(this).edit().putBoolean("new_pending_reg",false).apply();
                    qq.saveLoginToken(object.getString("login_token"),"login");

                    // Both versions and apk_versions must be present arrays; if either is missing,
                    // getJSONArray throws and the outer JSONException handler reports it.
                    if(!isVersionAllowed(object.getJSONArray("versions")
                            ,object.getJSONArray("apk_versions")
                            ,versionName)){
                        // Returns without clearing caches, saving profile data or finishing this
                        // activity.
                        openUpdateAvailable();
                        return;
                    }

                    // The caches are cleared only after the version check passes. The database
                    // name and version 20 must match every other QuackDbHelper user.
                    QuackDbHelper qb = new QuackDbHelper(this,"talvomex_db",null,20);
                    SQLiteDatabase db = qb.getWritableDatabase();
                    // A null where clause deletes every row, so both caches are emptied on each
                    // successful login.
                    db.delete("quick_match_cache",null,null);
                    db.delete("all_messages_cache",null,null);
                    qb.close();
                    // cancelAll removes every notification this app has posted; any failure is
                    // ignored and login continues.
                    try{
                        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                    }catch(Exception e){}
                    // If a key is missing before editor.apply(), every editor change is lost
                    // because apply is never reached. By then the token, the cache clears and the
                    // bottom_menu_design flag have already been saved.
                    try {
                        String username = object.getString("username");
                        String emailid = object.getString("email");
                        String gender = object.getString("gender");

                        String city = object.getString("city");
                        String mystatus = object.getString("mystatus");
                        String id = object.getString("id");
                        String age = object.getString("age");
                        String thumbPath = object.getString("user_img");
                        String upgrade_top = object.getString("upgrade_top");
                        // optInt returns 0 when the key is absent, so the flag is true only when
                        // the server sends 1. The next line reads it back to choose between
                        // NewBaseActivity and OldBaseActivity.
                        StorageManager.getDefault().putBoolean("bottom_menu_design", object.optInt("bottom_menu_design") == 1);
                        Intent it = new Intent(this,
                                StorageManager.getDefault().getBoolean("bottom_menu_design", false)
                                        ? NewBaseActivity.class : OldBaseActivity.class);
                        editor = getSharedPreferences("MyPref", this.MODE_PRIVATE).edit();
                        // launch is set only in this code 1 branch; no other branch writes it.
                        editor.putBoolean("launch", true);
                        editor.putString("messages_design_url",object.getString("messages_design_url"));
                        editor.putString("messages_design",object.getString("messages_design"));
                        editor.putString("username", username);
                        editor.putString("emailid", emailid);
                        editor.putString("original_img",object.getString("original_img"));
                        editor.putString("userid", id);
                        editor.putString("gender", gender);
                        editor.putString("city", city);
                        editor.putString("mystatus", mystatus);
                        editor.putString("age", age);
                        editor.putString("mythumbpath", thumbPath);
                        editor.putString("photo_upload", object.getString("photo_upload"));
                        editor.putString("country", object.getString("country"));
                        editor.putString("upgrade_top", upgrade_top);
                        editor.putString("upgrade_subtxt", object.getString("upgrade_text"));
                        editor.putString("chat_img", object.getString("chat_img"));
                        // share_text is the only optional field in this branch; a missing value is
                        // skipped, while any other missing key aborts the whole block.
                        try {
                            editor.putString("share_text", object.getString("share_text"));
                        } catch (Exception e) {
                        }
                        editor.putString("upgrade_profile", object.getString("upgrade_profile"));
                        editor.apply();
                        // The splash=false extra goes only on the base-activity intent, not on the
                        // gender or selfie screens.
                        it.putExtra("splash", false);
                        // A gender that is empty after trimming routes to AddGenderActivity and
                        // finishes only this activity, while the other two routes call
                        // finishAffinity.
                        if (gender.trim().equalsIgnoreCase("")) {
                            Intent j = new Intent(this, AddGenderActivity.class);
                            startActivity(j);
                            finish();
                            // Zero for both animations switches screens with no transition.
                            overridePendingTransition(0, 0);
                        } else {
                            // optInt returns 0 when female_spam is absent, so only a non-zero
                            // value sends the user to VerifySelfieRegActivity instead of the base
                            // activity.
                            if(object.optInt("female_spam")!=0){
                                startActivity(new Intent(this,VerifySelfieRegActivity.class));
                            }else {
                                startActivity(it);
                            }
                            // finishAffinity closes this activity and the ones below it in the
                            // task that share its affinity, so back does not return to the login
                            // flow.
                            finishAffinity();
                        }
                    } catch (JSONException e) {
                        // Any missing required key in this block is reported through ErrorReporter
                        // under the "Json" tag, and the user stays on this screen.
                        new ErrorReporter(this, 0).report(e.toString(),"https://www.app.example/api/login/","Json");
                    }
                } else if (success.equals("4")) {
                    qq.saveLoginToken(object.getString("login_token"),"login");
                    String id = object.getString("id");
                    String gender = object.getString("gender");

                    String city = object.getString("city");
                    String mystatus = object.getString("mystatus");
                    String username = object.getString("username");

                    String emailid = object.getString("email");
                    String age = object.getString("age");
                    String thumbPath = object.getString("user_img");
                    editor = getSharedPreferences("MyPref", this.MODE_PRIVATE).edit();
                    editor.putString("username", username);
                    editor.putString("emailid", emailid);
                    editor.putString("photo_upload", object.getString("photo_upload"));
                    editor.putString("userid", id);
                    editor.putString("gender", gender);
                    editor.putString("city", city);
                    editor.putString("mystatus", mystatus);
                    editor.putString("mythumbpath", thumbPath);
                    editor.putString("upgrade_profile", object.getString("upgrade_profile"));
                    editor.apply();
                    // Written through a separate editor after the first apply; both changes go to
                    // the same MyPref file.
                    getSharedPreferences("MyPref", this.MODE_PRIVATE).edit().putBoolean("already_verified",true).apply();
                    Intent j = new Intent(this, NewStep2Activity.class);
                    j.putExtra("userid", id);
                    j.putExtra("gender", gender);
                    j.putExtra("username", username);
                    j.putExtra("emailid", emailid);
                    j.putExtra("city", city);
                    j.putExtra("age", age);

                    ActivityOptions options =
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left);
                    startActivity(j, options.toBundle());
                    finishAffinity();
                }  else if (success.equals("5")) {
                    qq.saveLoginToken(object.getString("login_token"),"login");
                    String id = object.getString("id");
                    String gender = object.getString("gender");

                    String city = object.getString("city");
                    String mystatus = object.getString("mystatus");
                    String username = object.getString("username");

                    String emailid = object.getString("email");
                    String thumbPath = object.getString("user_img");
                    editor = getSharedPreferences("MyPref", this.MODE_PRIVATE).edit();
                    editor.putString("original_img",object.getString("original_img"));
                    editor.putString("username", username);
                    editor.putString("emailid", emailid);
                    editor.putString("photo_upload", object.getString("photo_upload"));
                    editor.putString("userid", id);
                    editor.putString("gender", gender);
                    editor.putString("city", city);
                    editor.putString("mystatus", mystatus);
                    editor.putString("mythumbpath", thumbPath);
                    editor.putString("upgrade_profile", object.getString("upgrade_profile"));
                    editor.apply();
                    Intent j = new Intent(this, ChangeUsernameActivity.class);

                    ActivityOptions options =
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left);
                    startActivity(j, options.toBundle());
                    finishAffinity();
                }else if (success.equals("6")) {
                    qq.saveLoginToken(object.getString("login_token"),"login");
                    String id = object.getString("id");
                    String gender = object.getString("gender");

                    String city = object.getString("city");
                    String mystatus = object.getString("mystatus");
                    String username = object.getString("username");

                    String emailid = object.getString("email");
                    String thumbPath = object.getString("user_img");
                    editor = getSharedPreferences("MyPref", this.MODE_PRIVATE).edit();
                    editor.putString("original_img",object.getString("original_img"));
                    editor.putString("username", username);
                    editor.putString("emailid", emailid);
                    editor.putString("userid", id);
                    editor.putString("gender", gender);
                    editor.putString("city", city);
                    editor.putString("mystatus", mystatus);
                    editor.putString("mythumbpath", thumbPath);
                    editor.putString("photo_upload", object.getString("photo_upload"));
                    editor.putString("upgrade_profile", object.getString("upgrade_profile"));
                    editor.apply();
                    Intent j = new Intent(this, ChangeEmailActivity.class);

                    ActivityOptions options =
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left);
                    startActivity(j, options.toBundle());
                    finishAffinity();
                } else if (success.equals("10")) {
                    qq.saveLoginToken(object.getString("login_token"),"login");
                    String id = object.getString("id");
                    String gender = object.getString("gender");

                    String city = object.getString("city");
                    String mystatus = object.getString("mystatus");
                    String username = object.getString("username");

                    String emailid = object.getString("email");
                    String thumbPath = object.getString("user_img");
                    editor = getSharedPreferences("MyPref", this.MODE_PRIVATE).edit();
                    editor.putString("original_img",object.getString("original_img"));
                    editor.putString("username", username);
                    editor.putString("emailid", emailid);
                    editor.putString("userid", id);
                    editor.putString("photo_upload", object.getString("photo_upload"));
                    editor.putString("gender", gender);
                    editor.putString("city", city);
                    editor.putString("mystatus", mystatus);
                    editor.putString("mythumbpath", thumbPath);
                    editor.putString("upgrade_profile", object.getString("upgrade_profile"));
                    editor.apply();
                    Intent j = new Intent(this, ChangeDOBActivity.class);

                    ActivityOptions options =
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left);
                    startActivity(j, options.toBundle());
                    finishAffinity();
                } else if (success.equals("9")) {
                    qq.saveLoginToken(object.getString("login_token"),"login");
                    String id = object.getString("id");
                    String gender = object.getString("gender");

                    String mystatus = object.getString("mystatus");
                    String username = object.getString("username");

                    String emailid = object.getString("email");
                    String thumbPath = object.getString("user_img");
                    editor = getSharedPreferences("MyPref", this.MODE_PRIVATE).edit();
                    editor.putString("original_img",object.getString("original_img"));
                    editor.putString("username", username);
                    editor.putString("emailid", emailid);
                    editor.putString("userid", id);
                    editor.putString("gender", gender);
                    editor.putString("country", object.getString("country"));
                    editor.putString("mystatus", mystatus);
                    editor.putString("mythumbpath", thumbPath);
                    editor.putString("photo_upload", object.getString("photo_upload"));
                    editor.putString("upgrade_profile", object.getString("upgrade_profile"));
                    editor.apply();
                    Intent j = new Intent(this, ChangeCityActivity.class);

                    ActivityOptions options =
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left);
                    startActivity(j, options.toBundle());
                    finishAffinity();
                } else if (success.equals("16")) {
                    qq.saveLoginToken(object.getString("login_token"),"login");
                    String id = object.getString("id");
                    String gender = object.getString("gender");

                    String city = object.getString("city");
                    String mystatus = object.getString("mystatus");
                    String username = object.getString("username");

                    String emailid = object.getString("email");
                    String thumbPath = object.getString("user_img");
                    editor = getSharedPreferences("MyPref", this.MODE_PRIVATE).edit();
                    editor.putString("original_img",object.getString("original_img"));
                    editor.putString("photo_upload", object.getString("photo_upload"));
                    editor.putString("username", username);
                    editor.putString("emailid", emailid);
                    editor.putString("userid", id);
                    editor.putString("gender", gender);
                    editor.putString("city", city);
                    editor.putString("mystatus", mystatus);
                    editor.putString("mythumbpath", thumbPath);
                    editor.putString("upgrade_profile", object.getString("upgrade_profile"));
                    editor.apply();
                    Intent j = new Intent(this, WarningActivity.class);
                    j.putExtra("warning_count",object.optInt("warning_count"));

                    ActivityOptions options =
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left);
                    startActivity(j, options.toBundle());
                    finishAffinity();
                } else if (success.equals("7")) {
                    qq.saveLoginToken(object.getString("login_token"),"login");
                    String id = object.getString("id");
                    String gender = object.getString("gender");

                    String city = object.getString("city");
                    String mystatus = object.getString("mystatus");
                    String username = object.getString("username");

                    String emailid = object.getString("email");
                    String thumbPath = object.getString("user_img");
                    editor = getSharedPreferences("MyPref", this.MODE_PRIVATE).edit();
                    editor.putString("username", username);
                    editor.putString("emailid", emailid);
                    editor.putString("userid", id);
                    editor.putString("gender", gender);
                    editor.putString("city", city);
                    editor.putString("mystatus", mystatus);
                    editor.putString("mythumbpath", thumbPath);
                    editor.putString("photo_upload", object.getString("photo_upload"));
                    editor.putString("upgrade_profile", object.getString("upgrade_profile"));
                    editor.apply();
                    Intent j = new Intent(this, IncentBanActivity.class);
                    j.putExtra("msg", object.getString("msg"));

                    ActivityOptions options =
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left);
                    startActivity(j, options.toBundle());
                    finishAffinity();
                } else if(success.equals("15")){

                    qq.saveLoginToken(object.getString("login_token"),"login");
                    String username = object.getString("username");
                    String emailid = object.getString("email");
                    String gender = object.getString("gender");
                    String city = object.getString("city");
                    String mystatus = object.getString("mystatus");
                    String id = object.getString("id");
                    String age = object.getString("age");
                    String thumbPath = object.getString("user_img");
                    String upgrade_top = object.getString("upgrade_top");

                    editor = getSharedPreferences("MyPref", this.MODE_PRIVATE).edit();


                    editor.putString("username", username);
                    editor.putString("emailid", emailid);
                    editor.putString("original_img",object.getString("original_img"));
                    editor.putString("userid", id);
                    editor.putString("gender", gender);
                    editor.putString("city", city);
                    editor.putString("mystatus", mystatus);
                    editor.putString("age", age);
                    editor.putString("mythumbpath", thumbPath);
                    editor.putString("photo_upload", object.getString("photo_upload"));
                    editor.putString("country", object.getString("country"));
                    editor.putString("upgrade_top", upgrade_top);
                    editor.putString("upgrade_subtxt", object.getString("upgrade_text"));
                    editor.putString("chat_img", object.getString("chat_img"));
                    editor.putString("upgrade_profile", object.getString("upgrade_profile"));
                    editor.apply();
                    Intent j = new Intent(this, IncentBanActivity.class);

                    ActivityOptions options =
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left);
                    startActivity(j,options.toBundle());
                    finishAffinity();
                }else if (success.equals("3")) {
                    qq.saveLoginToken(object.getString("login_token"),"login");
                    String id = object.getString("id");
                    String gender = object.getString("gender");

                    String city = object.getString("city");
                    String mystatus = object.getString("mystatus");
                    String username = object.getString("username");

                    String emailid = object.getString("email");
                    String age = object.getString("age");
                    String thumbPath = object.getString("user_img");
                    editor = getSharedPreferences("MyPref", this.MODE_PRIVATE).edit();
                    editor.putString("username", username);
                    editor.putString("emailid", emailid);
                    editor.putString("photo_upload", object.getString("photo_upload"));
                    editor.putString("userid", id);
                    editor.putString("gender", gender);
                    editor.putString("city", city);
                    editor.putString("mystatus", mystatus);
                    editor.putString("mythumbpath", thumbPath);
                    editor.putString("upgrade_profile", object.getString("upgrade_profile"));
                    editor.apply();
                    Intent j = new Intent(this, UserBannedActivity.class);

                    ActivityOptions options =
                            ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left);
                    startActivity(j, options.toBundle());
                } else {
                    this.getSharedPreferences("MyPref", this.MODE_PRIVATE);
                    Toast.makeText(this, object.getString("msg"),
                            Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                try {
                    new ErrorReporter(this, 0).report(e.toString(),"https://www.app.example/api/login/","Json");
                } catch (Exception e1) {
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Saves the app's version name, then builds the login JSON: install source, number, device
     * string, token, OTP type, install id, login type "otp" and VPN flag. It signs the JSON with
     * the current time and submits it as a FormRequest through the application, with
     * NewFlowOtpCallbacks indexes 0 and 1 passed along.
     */
    public final void sendLoginRequest(String mob,String vt,String otpType) {
        PackageInfo info = null;
        try {
            info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Set before the request is built, because handleLoginResponse later compares this value
        // with the server's allowed versions.
        versionName = info.versionName;

        try{
            this.getSharedPreferences("MyPref", this.MODE_PRIVATE);

            RequestSigner sig = new RequestSigner(this,7);
            final JSONObject jsonParams = new JSONObject();


            jsonParams.put("download_from",new AppComponentBuilder(this).getInstallSource());
            jsonParams.put("user_name", mob);
            // Manufacturer and model are joined without a separator and then lowercased;
            // manufacturer "Acme" with model "X1" gives "acmex1".
            jsonParams.put("mobileinfo", (android.os.Build.MANUFACTURER + android.os.Build.MODEL).toLowerCase());
            jsonParams.put("login_token",vt);
            jsonParams.put("login_otp_type",otpType);

            // Empty string when the installKV store holds no unique_app_id.
            jsonParams.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id",""));
            jsonParams.put("logintype","otp");

            // Stays "Off" whenever any step of the check below throws, for instance when there are
            // no network capabilities to read.
            String vpn_status = "Off";

            try {
                ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
                // Only the VPN transport is tested, so a network that also carries Wi-Fi or
                // cellular still reports "On" when VPN is among its transports.
                if(caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)){
                    vpn_status = "On";
                }else{
                    vpn_status = "Off";
                }
            }catch (Exception e){

            }

            jsonParams.put("vpn",vpn_status);

            // The millisecond timestamp captured here is passed to sign along with the parameters,
            // and the signed map is what gets sent.
            long a  = System.currentTimeMillis();
            HashMap<String,String> pp = sig.sign(jsonParams,a);
            FormRequest request = new FormRequest(
                    new NewFlowOtpCallbacks(this,0), new NewFlowOtpCallbacks(this,1), pp
                    ,23, '\0');
            TalvoMexApplication qq = (TalvoMexApplication) this.getApplication();
            // The application object submits the request, with this activity passed as context.
            qq.submitRequest(request,this);
        }catch(Exception e){

        }

    }

}
