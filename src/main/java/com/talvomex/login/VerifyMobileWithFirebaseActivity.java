/*
 * Verifies the signup number through Firebase phone authentication while the app's backend records
 * the SMS state. The number and country code are read from "MyPref". Until a number is stored, the
 * user is sent to EditMobileWithFirebaseActivity, and back presses are ignored. Once a number is
 * known, checkSmsExists asks the backend about an existing SMS and starts the resend countdown.
 * Other entry points ask whether a resend is allowed, save an SMS token, or sign in with a
 * PhoneAuthCredential whose outcome goes to ValidateMobileListener. The views, preferences and
 * Firebase state are public fields.
 */
package com.talvomex.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b3.CitySyncErrorListener;
import listeners.ValidateMobileListener;
import app.insets.MarginInsetsListener;
import app.login.IndexedClickListener;
import app.login.QuackRequest;
import app.login.ResendCountdownTimer;
import app.login.VerifyMobileCallback;
import app.login.VerifyMobileClickListener;
import signing.RequestSigner;
import app.ui.ViewCompatHelper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyMobileWithFirebaseActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;



    public SharedPreferences prefs;

    public ResendCountdownTimer resendTimer;

    public EditText pinEdit;

    public RelativeLayout resendCodeButton, editMobileButton, verifyButton;

    public String  mobileNumber, countryCode;


    public String verificationId;
    /**
     * Starts as "" rather than null.
     */
    public String smsToken = "";


    public Intent homeIntent;

    public FirebaseAuth firebaseAuth;

    public PhoneAuthProvider.ForceResendingToken resendToken;


    /**
     * Left empty, so back does nothing here.
     */
    @Override
    public final void onBackPressed() {

    }

    /**
     * Request and result codes are not checked. With a number now stored, checkSmsExists runs, and
     * it starts the countdown itself.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            mobileNumber = prefs.getString("mobile_num", "");
            // The editor keeps reopening until a number is saved.
            if (mobileNumber.trim().equalsIgnoreCase("")) {
                Bundle bundle = ActivityOptions.makeCustomAnimation(this,
                        R.anim.open_popup, 0).toBundle();

                Intent i = new Intent(this, EditMobileWithFirebaseActivity.class);
                startActivityForResult(i, 101, bundle);



            } else {

                countryCode = prefs.getString("country_code", "");

                TextView success_send = (TextView) findViewById(R.id.success_send);
                success_send.setText("Please enter the verification code sent to +" + countryCode + mobileNumber);
                findViewById(R.id.success_resend).setVisibility(View.GONE);

                checkSmsExists();
            }


            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ignored) {
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
         prefs.getString("userid", "");
        mobileNumber = prefs.getString("mobile_num", "");
        countryCode = prefs.getString("country_code", "");


        setContentView(R.layout.new_signup_otp_firebase);
        // Obtained once in onCreate and used later by signInWithCredential.
        firebaseAuth = FirebaseAuth.getInstance();

        SharedPreferences.Editor editor = getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("can_show_notifs", false).apply();

        try {
            getActionBar().hide();
        } catch (Exception ignored) {
        }

        pinEdit = findViewById(R.id.pin_edt);
        resendCodeButton = findViewById(R.id.resend_code_btn);
        editMobileButton = findViewById(R.id.edit_mobile_btn);
        verifyButton = findViewById(R.id.registration1_verify_mob_button_layout);

        TextView success_send = (TextView) findViewById(R.id.success_send);
        // Set before the empty-number check, so with no stored number the text ends in a bare "+"
        // and the country code.
        success_send.setText("Please enter the verification code sent to +" + countryCode + mobileNumber);

        editMobileButton.setOnClickListener(new VerifyMobileClickListener(this, 0));

        if (mobileNumber.trim().equalsIgnoreCase("")) {
            Bundle bundle = ActivityOptions.makeCustomAnimation(this,
                    R.anim.open_popup, 0).toBundle();
            Intent i = new Intent(this, EditMobileWithFirebaseActivity.class);
            startActivityForResult(i, 101, bundle);

        } else {
            // With a number already stored, the backend check and the countdown start right away.
            checkSmsExists();
        }

        verifyButton.setOnClickListener(new VerifyMobileClickListener(this, 1));
        resendCodeButton.setOnClickListener(new VerifyMobileClickListener(this, 2));

        View rootView = findViewById(R.id.root);
        ViewCompatHelper.setInsetsListener(rootView, new MarginInsetsListener(22));


    }

    @Override
    public final void onDestroy() {
        // Stops the countdown; the field is null if the countdown never started.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        // Only cache removal is guarded, because this screen registers no receiver.
        try {
            ((TalvoMexApplication) getApplication()).removeFromCache(this);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {

        TalvoMexApplication appInstance = (TalvoMexApplication) getApplication();
        appInstance.trackScreenView(this, "Verify mobile");
        super.onResume();
    }

    /**
     * The default DEFAULT_VALUE != 0 is false, so OldBaseActivity opens unless
     * "bottom_menu_design" is stored as true. "launch" is set to true first.
     */
    public final void navigateToHome() {
        SharedPreferences.Editor editor = getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("launch", true).apply();

        StorageManager storageManager =StorageManager.createForId("default");
        boolean bottomMenuDesign = storageManager.getBoolean("bottom_menu_design", DEFAULT_VALUE != 0);
        Class cls = bottomMenuDesign ? NewBaseActivity.class : OldBaseActivity.class;
        homeIntent = new Intent(this, cls);
        homeIntent.putExtra("survey_hide", true);
        startActivity(homeIntent);
        finish();
        overridePendingTransition(DEFAULT_VALUE, DEFAULT_VALUE);

    }

    /**
     * Starts the countdown, then posts a signed "firebase_sms_exist" request for the user id
     * re-read from the preferences. VerifyMobileCallback instances 0 and 4 are passed to the
     * request. The countdown runs even if signing or submission throws and is ignored.
     */
    public final void checkSmsExists() {

        try {
            JSONObject jb = new JSONObject();
            jb.put("id", prefs.getString("userid", ""));
            jb.put("type", "firebase_sms_exist");
            startResendTimer();
            long current_time = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap params = signer.sign(jb, current_time);

            QuackRequest request = new QuackRequest(new VerifyMobileCallback(this, 0), new VerifyMobileCallback(this, 4),
                    params, 16, (byte) DEFAULT_VALUE
            );

            TalvoMexApplication mApplication = (TalvoMexApplication) getApplication();
            mApplication.submitRequest(request, this);
        } catch (Exception ignored) {
        }


    }

    /**
     * Posts a signed "firebase_can_resend" request, with callbacks 5 and 6, and starts a fresh
     * countdown before signing. Each call therefore begins a new wait.
     */
    public final void checkCanResend() {

        try {
            JSONObject jb = new JSONObject();
            jb.put("id", prefs.getString("userid", ""));
            jb.put("type", "firebase_can_resend");
            startResendTimer();
            long current_time = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap params = signer.sign(jb, current_time);

            QuackRequest request = new QuackRequest(new VerifyMobileCallback(this, 5), new VerifyMobileCallback(this, 6),
                    params, 17, (byte) DEFAULT_VALUE
            );

            TalvoMexApplication mApplication = (TalvoMexApplication) getApplication();
            mApplication.submitRequest(request, this);
        } catch (Exception ignored) {
        }


    }

    public final void signInWithCredential(PhoneAuthCredential phoneAuthCredential, String phoneNumber, String smsCode) {
        // The activity-scoped listener is removed in onStop, so a result that arrives after the
        // screen stops is not delivered. The phone number and code are forwarded to the listener.
        this.firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(this, new ValidateMobileListener(this, phoneNumber, smsCode, 5));
    }

    /**
     * Dims both buttons to 60% opacity and swaps their listeners for IndexedClickListener(6)
     * during the wait. A code containing "91" waits 10,000 ms; any other code waits 90,000 ms.
     */
    public final void startResendTimer() {
        resendCodeButton.setAlpha(0.6f);
        resendCodeButton.setOnClickListener(new IndexedClickListener(6));

        editMobileButton.setOnClickListener(new IndexedClickListener(6));
        editMobileButton.setAlpha(0.6f);

        long interval;
        if (countryCode.contains("91"))
            interval = 10 * 1000;
        else
            interval = 10 * 1000 * 9;
        resendTimer = new ResendCountdownTimer(this, interval , 3);
        resendTimer.start();
    }

    /**
     * Posts the token with a "firebase_sms_save" request and, unlike the two checks, starts no
     * countdown. The parameter shadows the field, so the smsToken field is not updated here.
     */
    public final void saveSmsToken(String smsToken) {

        try {
            JSONObject jb = new JSONObject();
            jb.put("id", prefs.getString("userid", ""));
            jb.put("type", "firebase_sms_save");
            // With org.json, putting a null value removes the key, so a null token leaves
            // "sms_token" out of the body.
            jb.put("sms_token", smsToken);

            long current_time = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap params = signer.sign(jb, current_time);

            // A CitySyncErrorListener and VerifyMobileCallback index 1 are handed to the request
            // as its two callbacks.
            QuackRequest request = new QuackRequest(new CitySyncErrorListener(24), new VerifyMobileCallback(this, 1),
                    params, 18, (byte) DEFAULT_VALUE
            );

            TalvoMexApplication mApplication = (TalvoMexApplication) getApplication();
            mApplication.submitRequest(request, this);
        } catch (Exception ignored) {
        }

    }

}
