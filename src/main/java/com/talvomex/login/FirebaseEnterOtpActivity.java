/*
 * Starts phone-number verification for a password reset and collects the code the user types. The
 * launching intent supplies a message to show, a reset id, a country code and a mobile number. The
 * number and a timeout are passed to AuthTasks.verifyPhoneNumber together with a
 * FirebaseOtpCallback bound to this activity and the main-thread executor. The submit button is
 * handled by a ViewClickDispatcher. The public fields hold the number, reset id and FirebaseAuth
 * instance so those helper objects can reach them.
 */
package com.talvomex.login;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.login.FirebaseOtpCallback;
import app.login.ViewClickDispatcher;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.FirebaseAuth;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import tasks.ExecutorTask;

import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import auth.AuthTasks;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import phoneauth.PhoneAuthRequest;

public class FirebaseEnterOtpActivity extends Activity {
    public static final int defaultValue = 0;
    public static final int DEFAULT_VALUE = 0;

    public String mobileNumber, countryCode, verificationId;

    public String resetUid;

    public FirebaseAuth firebaseAuth;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced on every API level except 26, where the requested orientation is left
        // unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.old_reset_pwd_otp);


        ((TextView) findViewById(R.id.reset_otp_txt)).setText(getIntent().getExtras().getString("msg"));

        // getExtras() must be non-null here. A missing "country_code" or "mobile" extra makes the
        // trim() calls below throw a NullPointerException.
        resetUid = getIntent().getExtras().getString("ruid");
        countryCode = getIntent().getExtras().getString("country_code");
        mobileNumber = getIntent().getExtras().getString("mobile");

        firebaseAuth = FirebaseAuth.getInstance();
        FirebaseAuth auth = Preconditions.checkNotNull(firebaseAuth);
        // Example: code " 91" and mobile "9876543210 " are trimmed and joined into
        // "+919876543210".
        String phoneNumber = "+" + countryCode.trim() + mobileNumber.trim();
        // This uses contains, not equals, so any code string with the digits "91" anywhere in it
        // gets 30 seconds. Every other code gets 90.
        long timeout = countryCode.contains("91") ? 30L : 90L;
        TimeUnit unit = TimeUnit.SECONDS;
        // The value is converted from seconds to seconds, so it stays at 30 or 90.
        long timeoutSeconds = unit.convert(timeout, unit);
        Long timeoutValue = timeoutSeconds;
        FirebaseOtpCallback callback = new FirebaseOtpCallback(this, 2);
        Preconditions.checkNotNull(auth, "FirebaseAuth instance cannot be null");
        Preconditions.checkNotNull(timeoutValue, "You must specify an auto-retrieval timeout; please call #setTimeout()");
        Preconditions.checkNotNull(callback,
                "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
        Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
        // The range check runs on the value chosen above. Because that value can only be 30 or 90,
        // this throw cannot be reached as written.
        if (timeoutSeconds < 0L || timeoutSeconds > 120L) {
            throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
        }
        Preconditions.checkNotEmpty(phoneNumber,
                "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
        Preconditions.checkArgument(true, "You cannot require sms validation without setting a multi-factor session.");
        Preconditions.checkArgument(true, "A phoneMultiFactorInfo must be set for second factor sign-in.");
        // The request bundles the auth instance, timeout, callback, main-thread executor, phone
        // number and this activity. The last argument is null.
        AuthTasks.verifyPhoneNumber(new PhoneAuthRequest(auth, timeoutValue, callback, executor, phoneNumber, this, null));

        // The entered code is handled by the dispatcher in mode 6. Nothing in this class reads the
        // input field.
        findViewById(R.id.otp_submit_btn).setOnClickListener(new ViewClickDispatcher(this, 6));


        View rootView = findViewById(R.id.root_view);
        ExecutorTask insetsListener = new ExecutorTask(9);
        WeakHashMap viewTags = ViewTagStore.viewMap;
        // Window insets on the root view are handled by an ExecutorTask in mode 9.
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);

    }


    @Override
    public final void onBackPressed() {

        finish();
        // No enter animation is set (0), and the closing screen slides out to the bottom. This
        // call follows finish() so it applies to this exit.
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Enter OTP");
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        super.onDestroy();
    }

}
