/*
 * Runs a phone-number check through Firebase phone auth. onCreate reads the phone number and
 * country code from the intent, gets the FirebaseAuth instance, submits a signed VerifyNowFirebase
 * request through the application, wires the buttons and starts the resend countdown.
 * startPhoneVerification sends the full number to Firebase with callbacks run on the main thread.
 * signInWithCredential signs in with a credential and hands the result, with a pending code, to a
 * ResponseDispatcher. Both methods rely on firebaseAuth, phoneNumber and countryCode, which
 * onCreate sets first. onDestroy cancels the timer and drops the activity from the application's
 * cache.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.login.IndexedClickListener;
import app.login.ResendCountdownTimer;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.response.ResponseDispatcher;

import org.json.JSONObject;

import signing.RequestSigner;

import auth.AuthTasks;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import insets.InsetsListener;

import app.callbacks2.ClickRouter;
import app.callbacks2.FormRequest;
import app.callbacks2.PhoneVerificationCallback;
import app.callbacks2.VerifyOtpCallback;

import phoneauth.PhoneAuthRequest;

public class FMCVerifyMobileWithFirebaseActivity extends Activity {
    public String verificationId;
    public String phoneNumber;
    public int countryCode;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public FirebaseAuth firebaseAuth;
    public String uid;
    public String pendingCode;
    public ResendCountdownTimer resendTimer;

    public static final int DEFAULT_FLAG = 0x00000000;

    /** Kick off firebase phone verification. */
    public final void startPhoneVerification() {
        // checkNotNull returns its argument, so authInstance is firebaseAuth itself, and a null
        // instance throws here before any request is built.
        FirebaseAuth authInstance = Preconditions.checkNotNull(firebaseAuth);

        // For countryCode 44 and phoneNumber 7700900000 this gives +447700900000, so phoneNumber
        // is joined as is and must carry no plus or country prefix of its own.
        String fullPhoneNumber = "+" + countryCode + phoneNumber;
        // Auto-retrieval timeout is 30 seconds for country code 91 and 90 seconds for any other
        // code; both lie inside the 0-120 range checked below.
        long timeoutSeconds = (countryCode == 91) ? 30L : 90L;

        Activity context = this;

        // Callbacks are built on this activity with index 1 and are run through the main-thread
        // executor chosen below.
        PhoneVerificationCallback callbacks = new PhoneVerificationCallback(this, 1);

        // Converting seconds to seconds returns the same number (30 stays 30); boxing it into a
        // Long lets the null check below accept it.
        Long timeout = TimeUnit.SECONDS.convert(timeoutSeconds, TimeUnit.SECONDS);
        Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;

        // Validate arguments
        Preconditions.checkNotNull(authInstance, "FirebaseAuth instance cannot be null");
        Preconditions.checkNotNull(timeout, "You must specify an auto-retrieval timeout; please call #setTimeout()");
        Preconditions.checkNotNull(callbacks, "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
        if (timeout < 0 || timeout > 120) {
            throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
        }
        Preconditions.checkNotEmpty(fullPhoneNumber,
                "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
        Preconditions.checkArgument(true,
                "You cannot require sms validation without setting a multi-factor session.");
        Preconditions.checkArgument(true,
                "A phoneMultiFactorInfo must be set for second factor sign-in.");

        // Start phone verification
        PhoneAuthRequest request = new PhoneAuthRequest(
                authInstance,
                timeout,
                callbacks,
                executor,
                fullPhoneNumber,
                context,
                null
        );
        AuthTasks.verifyPhoneNumber(request);
    }


    /**
     * Sign in with the given phone credential.
     *
     * @param credential the phone credential to sign in with.
     * @param pendingCode passed on to the completion listener.
     */
    public final void signInWithCredential(PhoneAuthCredential credential, String pendingCode) {
        // The completion listener is tied to this activity, so the Tasks API drops it if the
        // activity stops before sign-in finishes; ResponseDispatcher gets index 8, this activity
        // and pendingCode.
        firebaseAuth
                .signInWithCredential(credential)
                .addOnCompleteListener(this, new ResponseDispatcher(8, this, pendingCode));
    }

    public final void initViews() {
        // Both buttons get their own IndexedClickListener with the same index 18.
        findViewById(R.id.resend_code_btn).setOnClickListener(new IndexedClickListener(18));
        findViewById(R.id.edit_mobile_btn).setOnClickListener(new IndexedClickListener(18));

        // Countdown length is 10000 for country code 91 and 90000 otherwise; a new timer is
        // created and started each time initViews runs.
        long duration = (this.countryCode == 91) ? 10000L : 90000L;
        resendTimer = new ResendCountdownTimer(this, duration, 13);
        resendTimer.start();
    }


    @Override
    public final void onBackPressed() {
        // finish comes first, then the transition override replaces the default exit with
        // push_out_bottom and no enter animation (0).
        this.finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.old_fmc_mobile_verification_b);
        phoneNumber = this.getIntent().getExtras().getString("phone");
        // Both extras are required: a missing bundle or country_code throws NullPointerException,
        // and country_code is trimmed so " 91 " parses to 91, while non-digits throw
        // NumberFormatException outside the try below and end onCreate.
        countryCode = Integer.parseInt(this.getIntent().getExtras().getString("country_code").trim());


        this.firebaseAuth = FirebaseAuth.getInstance();

        // Any failure while building or signing the request is swallowed, so nothing is sent but
        // the rest of onCreate still wires the screen.
        try {

            JSONObject params = new JSONObject();
            params.put("type", "VerifyNowFirebase");
            params.put("mobile", phoneNumber);
            params.put("country_code", countryCode);

            // The same timestamp goes to the signer with the parameters, tying the signed map to
            // this call's time.
            long requestTimestamp = System.currentTimeMillis();

            HashMap transformedParams =
                    new RequestSigner(this, 7).sign(params, requestTimestamp);

            FormRequest req = new FormRequest(new VerifyOtpCallback(this, 0), new VerifyOtpCallback(this, 1), transformedParams, 12, false);


            ((TalvoMexApplication) getApplication()).submitRequest(req, this);
        } catch (Exception e) { }

        findViewById(R.id.verify_mob_button_layout).setOnClickListener(new ClickRouter(this, 15));

        // initViews must follow setContentView, because it looks up the buttons in the inflated
        // layout.
        this.initViews();

        View rootView = findViewById(R.id.root_view);
        InsetsListener insetsListener = new InsetsListener(14);
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);

    }

    @Override
    public final void onDestroy() {
        // resendTimer is still null if onCreate stopped before initViews, hence the check.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        // A failure in removeFromCache is swallowed so super.onDestroy still runs.
        try {
            ((TalvoMexApplication) getApplication()).removeFromCache(this);
        } catch (Exception e) { }
        super.onDestroy();
    }

    @Override
    public final void onResume() {

        // The screen view is recorded after super.onResume on every resume, not only the first.
        super.onResume();
        ((TalvoMexApplication) getApplication()).trackScreenView(this,"FMC verify mobile with firebase");

    }
}
