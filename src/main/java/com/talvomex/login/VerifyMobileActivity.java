/*
 * Checks the one-time code sent by SMS to finish mobile signup. The number, country code and user
 * id are read from the "MyPref" preferences. If no number is stored, EditMobileActivity is opened,
 * and the preferences are read again when it returns. A non-exported receiver for the "sms" action
 * lives as long as the activity. A resend countdown dims and swaps the listeners of the resend and
 * edit buttons while it runs. Verify and resend requests are signed JSON objects submitted through
 * the application object, and back presses are ignored.
 */
package com.talvomex.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.e0_2;

import androidx.core.content.ContextCompat;
import app.login.IndexedClickListener;
import app.login.OtpClickListener;
import app.login.QuackRequest;
import app.login.ResendCountdownTimer;
import app.login.ResultHandler;
import app.login.VerifyMobileListener;
import app.login.MatchmakerClickListener;
import signing.RequestSigner;
import app.ui.ViewCompatHelper;
import app.callbacks2.PaddingInsetsListener;

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyMobileActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Created together with the activity, so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    public final e0_2 smsReceiver = new e0_2(this, 2);

    public SharedPreferences prefs;

    public ResendCountdownTimer resendTimer;

    public EditText pinEdit;

    public RelativeLayout resendCodeButton, editMobileButton, verifyButton;

    public String  mobileNumber, countryCode,userId;

    public ProgressDialog progressDialog;

    public Intent homeIntent;

    /**
     * Left empty, so the back button does nothing on this screen.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // requestCode and resultCode are not checked, so any returning result repeats this
            // check. The preferences are re-read so that a number saved while away is picked up.
            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            mobileNumber = prefs.getString("mobile_num", "");
            if (mobileNumber.trim().equalsIgnoreCase("")) {
                // While no number is stored, the editor is opened again, so this screen keeps
                // sending the user back there until a number is saved.
                Bundle bundle = ActivityOptions.makeCustomAnimation(this,
                        R.anim.open_popup, 0).toBundle();

                Intent i = new Intent(this, EditMobileActivity.class);
                startActivityForResult(i, 101, bundle);



            } else {

                countryCode = prefs.getString("country_code", "");

                TextView success_send = (TextView) findViewById(R.id.success_send);
                // The "+" is added here. For example, code "44" and number "12345" display as
                // "+4412345".
                success_send.setText("Please enter the verification code sent to +" + countryCode + mobileNumber);
                findViewById(R.id.success_resend).setVisibility(View.GONE);

                // The countdown starts only after a number is known.
                startResendTimer();

            }


            // super runs last and inside the try, so it is skipped if anything above it throws.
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
        // userId is read once. verifyOtp sends this copy, while resendOtp reads "userid" from the
        // preferences again.
        userId = prefs.getString("userid", "");
        mobileNumber = prefs.getString("mobile_num", "");
        countryCode = prefs.getString("country_code", "");


        setContentView(R.layout.new_signup_otp);

        SharedPreferences.Editor editor = getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        // apply() saves the flag asynchronously without waiting for the write.
        editor.putBoolean("can_show_notifs", false).apply();

        try {
            // getActionBar() returns null when the theme has no action bar; the resulting
            // exception is ignored.
            getActionBar().hide();
        } catch (Exception ignored) {
        }

        pinEdit = findViewById(R.id.pin_edt);
        resendCodeButton = findViewById(R.id.resend_code_btn);
        editMobileButton = findViewById(R.id.edit_mobile_btn);
        verifyButton = findViewById(R.id.registration1_verify_mob_button_layout);
        IntentFilter filter = new IntentFilter("sms");
        // RECEIVER_NOT_EXPORTED keeps the receiver from taking "sms" broadcasts from other apps.
        ContextCompat.registerReceiver(this, smsReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        TextView success_send = (TextView) findViewById(R.id.success_send);
        // This text is set before the empty-number check, so with no stored number it ends in a
        // bare "+" and the country code.
        success_send.setText("Please enter the verification code sent to +" + countryCode + mobileNumber);

        editMobileButton.setOnClickListener(new OtpClickListener(this, 0));

        if (mobileNumber.trim().equalsIgnoreCase("")) {
            Bundle bundle = ActivityOptions.makeCustomAnimation(this,
                    R.anim.open_popup, 0).toBundle();
            Intent i = new Intent(this, EditMobileActivity.class);
            startActivityForResult(i, 101, bundle);

        } else {
            // Unless the caller passed "dont_resend", a task runs 200 ms after setup, and only
            // when a number is already stored.
            if (!getIntent().hasExtra("dont_resend"))
                new Handler().postDelayed(new MatchmakerClickListener(this, 1), 200);
        }

        // This second task runs 200 ms later in every case, including when the editor was opened.
        new Handler().postDelayed(new MatchmakerClickListener(this, 2), 200);
        verifyButton.setOnClickListener(new OtpClickListener(this, 1));
        resendCodeButton.setOnClickListener(new OtpClickListener(this, 2));

        View rootView = findViewById(R.id.root);
        ViewCompatHelper.setInsetsListener(rootView, new PaddingInsetsListener(22));


    }

    @Override
    public final void onDestroy() {
        // Stops the countdown; the field is null if the countdown never started.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        // Cache removal and unregistering share one try, so a throw from the first skips the
        // second. unregisterReceiver throws IllegalArgumentException if the receiver is not
        // registered.
        try {
            ((TalvoMexApplication) getApplication()).removeFromCache(this);
            unregisterReceiver(smsReceiver);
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
     * Sets "launch" to true, then opens one of two home activities with "survey_hide" set,
     * finishes this screen and switches without animation.
     */
    public final void navigateToHome() {
        SharedPreferences.Editor editor = getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("launch", true).apply();

        StorageManager storageManager =StorageManager.createForId("default");
        // DEFAULT_VALUE != 0 is false, so OldBaseActivity is chosen unless "bottom_menu_design" is
        // stored as true.
        boolean bottomMenuDesign = storageManager.getBoolean("bottom_menu_design", DEFAULT_VALUE != 0);
        Class cls = bottomMenuDesign ? NewBaseActivity.class : OldBaseActivity.class;
        homeIntent = new Intent(this, cls);
        homeIntent.putExtra("survey_hide", true);
        startActivity(homeIntent);
        finish();
        overridePendingTransition(DEFAULT_VALUE, DEFAULT_VALUE);

    }

    /**
     * Hides the earlier resend notice and restarts the countdown, then sends a signed "resendOTP"
     * request for the stored user id. showSuccess is handed to the result handler. The countdown
     * starts before signing, so it runs even when signing or submission throws and the exception
     * is ignored.
     */
    public final void resendOtp(boolean showSuccess) {

        findViewById(R.id.success_resend).setVisibility(View.GONE);
        try {
            JSONObject jb = new JSONObject();
            jb.put("id", prefs.getString("userid", ""));
            jb.put("type", "resendOTP");
            startResendTimer();
            long current_time = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            // The signer turns the JSON body and the current time in milliseconds into the request
            // parameters.
            HashMap params = signer.sign(jb, current_time);

            QuackRequest request = new QuackRequest(new ResultHandler(this, showSuccess, 2), new VerifyMobileListener(this, 2),
                    params, 14, (byte) DEFAULT_VALUE
            );

            TalvoMexApplication mApplication = (TalvoMexApplication) getApplication();
            mApplication.submitRequest(request, this);
        } catch (Exception ignored) {
        }


    }

    public final void verifyOtp(boolean autoRead) {


        // The dialog is created before anything is sent and kept in the public field
        // progressDialog.
        progressDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
        progressDialog.setMessage("Loading...");
        progressDialog.setTitle("");
        // Neither back nor a touch outside can close it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();


        try {
            JSONObject jb = new JSONObject();
            jb.put("id", userId);
            jb.put("code", pinEdit.getText().toString());
            jb.put("type", "verifyOTP");
            jb.put("screen", "reg");
            // For example, autoRead true sends "auto" and false sends "manual", along with the
            // code as typed in pinEdit.
            jb.put("autoread", autoRead ? "auto" : "manual");

            long current_time = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap params = signer.sign(jb, current_time);

            QuackRequest request = new QuackRequest(new VerifyMobileListener(this, DEFAULT_VALUE), new VerifyMobileListener(this, 1),
                    params, 15, (byte) DEFAULT_VALUE
            );

            TalvoMexApplication mApplication = (TalvoMexApplication) getApplication();
            mApplication.submitRequest(request, this);
        } catch (Exception ignored) {
        }


    }

    /**
     * Dims both buttons to 60% opacity and replaces their OtpClickListener handlers with
     * IndexedClickListener(5) for the duration of the wait. The wait is chosen by substring, so
     * "+91" gives 10 * 1000 = 10,000 ms, while "+44" gives 10 * 1000 * 9 = 90,000 ms. Any code
     * containing "91", such as "+591", also gets the shorter wait.
     */
    public final void startResendTimer() {
        resendCodeButton.setAlpha(0.6f);
        resendCodeButton.setOnClickListener(new IndexedClickListener(5));

        editMobileButton.setOnClickListener(new IndexedClickListener(5));
        editMobileButton.setAlpha(0.6f);

        long interval;
        if (countryCode.contains("91"))
            interval = 10 * 1000;
        else
            interval = 10 * 1000 * 9;
        resendTimer = new ResendCountdownTimer(this, interval , 2);
        resendTimer.start();
    }

}
