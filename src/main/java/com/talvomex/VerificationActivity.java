/*
 * Runs a profile verification screen with four routes: mobile number by one-time code, Facebook
 * login, Truecaller, and a selfie photo upload. The mobile route goes through Firebase phone auth
 * or through the app's own resendOTP and verifyOTP requests, and useFirebase picks which. onCreate
 * binds the views, registers the SMS receiver and the Facebook callback, then calls fetchDetails.
 * fetchDetails hides the content behind a progress view while a signed "details" request runs.
 * Most network steps build a JSONObject with a "type" key, sign it with RequestSigner and the
 * current time, and pass it to the application object with numbered callback objects. Fields such
 * as verificationId, accessToken, countryCode and fileSize are written by one step and read by a
 * later one.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import app.util.AndroidUtils;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import listeners.ValidateMobileListener;

import app.login.PendingRequest;
import app.login.ResendCountdownTimer;
import app.login.ImageTask;

import dialogs.CustomDialog;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;
import com.truecaller.android.sdk.oAuth.TcSdk;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

import login.LoginStatusHandler;

import app.ui.ViewCompatHelper;

import social.FacebookProfileCallback;

import app.callbacks2.PaddingInsetsListener;
import app.callbacks2.FormPostRequest;
import app.callbacks2.VerificationCallbacks;
import app.callbacks2.VerificationClickListener;
import app.callbacks2.VerificationCallback;
import app.callbacks2.ResultReceiver;
import app.callbacks2.ActivityCallbacks;
import app.callbacks2.Priority2;
import app.callbacks2.ClickRouter2;

import app.activity.actions.MultiActionHandler;

import signing.RequestSigner;

public class VerificationActivity extends FragmentActivity {
    public static final int defaultFlag = 0;

    /**
     * verificationId is read only on the Firebase path of verifyOtp, where it is paired with the
     * typed or auto-read code to build the credential.
     */
    public String verificationId, phoneNumber;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public View verifyMobileLayout, verifyMobileOtpLayout, mobileDelinkButton, verifyFbLayout,
            fbDelinkButton, mobileVerifyButton, verifyMobileSubmit, sendOtpButton, resendOtpButton, changeNumberButton,
            fbVerifyButton, submitOtpButton, verifyRootView, verifyProgressView,
            truecallerVerifyBlock;
    public TextView verifiedMobileText, fbVerifiedText, mobile91Text;
    public EditText enterOtpField, mobileNumberField;
    public ResendCountdownTimer resendTimer;
    public AccessToken accessToken;
    public CallbackManager callbackManager;
    /**
     * useFirebase splits both resendOtp and verifyOtp between Firebase phone auth and the server's
     * own code requests.
     */
    public boolean isBusy, useFirebase;
    public SharedPreferences prefs;
    public FirebaseAuth firebaseAuth;
    /**
     * countryCode is written by the country picker result and read by startResendTimer to choose
     * the countdown length.
     */
    public String email, fullName, pendingCode, otpInput, countryCode, pendingCount;

    /**
     * Byte count of the picked image before any processing, stored as a decimal string; set in
     * onActivityResult and sent by uploadPhoto as "original".
     */
    public String fileSize;

    /**
     * Registered in onCreate for the "sms" action and unregistered in onDestroy.
     */
    public final ResultReceiver smsReceiver = new ResultReceiver(this, 18);

    public final LoginStatusHandler facebookLoginCallback = new LoginStatusHandler(this, 10);

    /**
     * Dismissed when the Truecaller flow comes back cancelled.
     */
    public CustomDialog dialog;
    public String oAuthState, codeVerifier, codeChallenge, verificationTypeIndia, verificationTypeOutside, mobileNumber;
    public boolean hasPhoto;
    public final truecaller.TruecallerCallback truecallerCallback = new truecaller.TruecallerCallback(this);

    /**
     * Static and given the activity explicitly, so it can run from a helper task. It sends the
     * file as a multipart "photo" part to the URL stored under "photo_upload", which defaults to
     * an empty string. It uses submitRequestWithoutRetry, so a failed upload is not resent. If
     * building or signing the payload throws, nothing is sent and no callback runs.
     */
    public static void uploadPhoto(VerificationActivity verificationActivity, File file) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "comparephotos");
            json.put("screen", "myprofile");
            // "original" is the size stored before compression; "compressed" is the uploaded
            // file's size.
            json.put("original", verificationActivity.fileSize);
            // File.length() gives the current byte count, for example 204800 for a 200 KiB file,
            // sent as "204800".
            json.put("compressed", Long.toString(file.length()));
            long currentTimeMillis = System.currentTimeMillis();
            // The signature depends on the timestamp passed in, so each request is signed with its
            // own current time.
            HashMap<String, String> params = new RequestSigner(verificationActivity, 7).sign(json, currentTimeMillis);
            HashMap<String, Object> files = new HashMap<>();
            files.put("photo", file);
            // The three VerificationCallbacks instances, tagged 24 to 26, receive the outcomes of
            // this upload.
            PendingRequest pendingRequest = new PendingRequest(verificationActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("photo_upload", ""), files, params, new VerificationCallbacks(verificationActivity, 24), new VerificationCallbacks(verificationActivity, 25), new VerificationCallbacks(verificationActivity, 26), 7);
            ((TalvoMexApplication) verificationActivity.getApplication()).submitRequestWithoutRetry(pendingRequest, verificationActivity);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Checked apart from the else-if chain below. Request 100 is always handed to the
        // Truecaller SDK first, and a cancelled result also closes any open dialog.
        if (requestCode == 100) {
            TcSdk.getInstance().onActivityResultObtained(this, requestCode, resultCode, intent);

            if (resultCode == RESULT_CANCELED) {
                CustomDialog customDialog = dialog;
                if (customDialog != null && customDialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }

        // The picker returns "which" as text with " - " between parts, and the second part is
        // used. For example "India - +91" gives "+91", which is shown, kept in countryCode and
        // saved as "country_code".
        if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK) {
                String which = intent.getExtras().getString("which");
                countryCode = which.split(" - ")[1].trim();
                mobile91Text.setText(which.split(" - ")[1].trim());
                prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                prefs.edit().putString("country_code", countryCode).apply();
            }
        } else if (requestCode == 7654) {
            // A 7654 result with image_path resets the myprofile and editprofile caches (empty
            // string, time 0) before the upload starts. A 7654 result without image_path opens
            // MyPhotosActivity instead.
            if (resultCode == Activity.RESULT_OK) {
                if (intent.hasExtra("image_path")) {
                    StorageManager storageManager = StorageManager.createForId("default");
                    storageManager.putString("myprofile_cache", "");
                    storageManager.putInt(0, "myprofile_cache_time");
                    storageManager.putString("editprofile_cache", "");
                    storageManager.putInt(0, "editprofile_cache_time");

                    String string = intent.getExtras().getString("image_path");

                    if (getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                        ((TalvoMexApplication) getApplication()).trackScreenChange("Selfie upload");
                    }
                    verifyProgressView.setVisibility(View.VISIBLE);
                    verifyRootView.setVisibility(View.GONE);

                    // File.length() returns 0 for a missing or empty file, so both cases end in
                    // the toast. Otherwise the original size is recorded before ImageTask runs.
                    if (new File(string).length() > 0) {
                        fileSize = Long.toString(new File(string).length());
                        new ImageTask(this, 6).execute(new String[]{string});
                    } else {
                        Toast.makeText(this, "Could not upload photo", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Opens the photos screen at index 0 with a pop-up animation and closes this
                    // one.
                    startActivity(new Intent(this, MyPhotosActivity.class).putExtra("current", 0).putExtra("pics_count", 0), ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle());
                    finish();
                }
            }
        } else if (requestCode == 3232 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(this, MyPhotosActivity.class).putExtra("current", 0).putExtra("pics_count", 0), ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle());
            finish();
        } else if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back always reports RESULT_OK to the caller, whatever verification happened.
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            //noinspection SourceLockedOrientationActivity
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        StorageManager.getDefault();

        try {
            setContentView(((TalvoMexApplication) getApplication()).initFlag ? R.layout.old_activity_verification_new : R.layout.old_activity_verification);
        } catch (Exception ignored) {
        }

        LocalPreferredDraweeView imageView = (LocalPreferredDraweeView) findViewById(R.id.model_img);
        // A gender preference equal to "male" (trimmed, any case), or no preference, picks the
        // male sample selfie; any other value picks the female one.
        imageView.setPrioritizedUrl(getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("gender", "male").trim().equalsIgnoreCase("male") ? "https://cdn.photos.example/selfie_male.jpg" : "https://cdn.photos.example/selfie_female.jpg", Priority2.NORMAL);

        try {
            getActionBar().hide();
        } catch (Exception ignored) {
        }

        // The SMS Retriever is started before the receiver is registered. RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from this app.
        SmsRetriever.getClient(this).startSmsRetriever();

        IntentFilter filter = new IntentFilter("sms");
        ContextCompat.registerReceiver(this, smsReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        firebaseAuth = FirebaseAuth.getInstance();
        verifyMobileLayout = findViewById(R.id.verify_mobile);
        truecallerVerifyBlock = findViewById(R.id.truecaller_verify_block);
        verifyMobileOtpLayout = findViewById(R.id.verify_mobile_otp);
        verifyMobileSubmit = findViewById(R.id.verify_mobile_submit);
        mobileDelinkButton = findViewById(R.id.mobile_delink);
        verifyFbLayout = findViewById(R.id.verify_fb);
        fbDelinkButton = findViewById(R.id.fb_delink);
        mobileVerifyButton = findViewById(R.id.mobile_verifybtn);
        mobile91Text = (TextView) findViewById(R.id.mobile_91);
        mobileNumberField = (EditText) findViewById(R.id.mobile_number);
        sendOtpButton = findViewById(R.id.sendotp_button);
        resendOtpButton = findViewById(R.id.resend_button);
        changeNumberButton = findViewById(R.id.chnage_button);
        enterOtpField = (EditText) findViewById(R.id.enter_otp);
        submitOtpButton = findViewById(R.id.button_submit);
        verifiedMobileText = (TextView) findViewById(R.id.verified_mobile_number);
        fbVerifiedText = (TextView) findViewById(R.id.fb_verified_tct);
        fbVerifyButton = findViewById(R.id.fb_verify_btn);
        verifyRootView = findViewById(R.id.verify_root);
        verifyProgressView = findViewById(R.id.verify_progress);
        prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        findViewById(R.id.back_arrow).setOnClickListener(new VerificationClickListener(this, 7));
        mobile91Text.setOnClickListener(new VerificationClickListener(this, 8));
        // The callback manager must exist before the Facebook button can start a login and before
        // onActivityResult forwards results to it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new MultiActionHandler(this, 8));
        fbVerifyButton.setOnClickListener(new VerificationClickListener(this, 9));
        resendOtpButton.setOnClickListener(new VerificationClickListener(this, 0));
        changeNumberButton.setOnClickListener(new VerificationClickListener(this, 1));
        submitOtpButton.setOnClickListener(new VerificationClickListener(this, 2));
        findViewById(R.id.photo_verifybtn).setOnClickListener(new VerificationClickListener(this, 3));
        sendOtpButton.setOnClickListener(new VerificationClickListener(this, 4));
        mobileVerifyButton.setOnClickListener(new VerificationClickListener(this, 5));
        // Runs only after every view field is assigned, because it toggles verifyProgressView and
        // verifyRootView at once.
        fetchDetails();

        View rootView = findViewById(R.id.root_view);
        ViewCompatHelper.setInsetsListener(rootView, new PaddingInsetsListener(14));
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered, so the call is guarded.
            unregisterReceiver(smsReceiver);
        } catch (Exception ignored) {
        }
        try {
            TcSdk.clear();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Verification");
        super.onResume();
    }

    /**
     * Needs accessToken to be set first. The Graph API call runs off the main thread and delivers
     * the listed profile fields to FacebookProfileCallback.
     */
    public final void requestFacebookProfile() {
        new GraphRequest(accessToken, "me", AndroidUtils.createStringBundle("fields", "birthday,name,first_name,last_name,gender"), HttpMethod.GET, new FacebookProfileCallback(this, 3)).executeAsync();
    }

    /**
     * Shows the progress view and hides the content before sending the signed "details" request.
     * The callbacks tagged 10 and 11 handle the reply.
     */
    public final void fetchDetails() {
        verifyProgressView.setVisibility(View.VISIBLE);
        verifyRootView.setVisibility(View.GONE);
        try {
            JSONObject json = new JSONObject();
            json.put("type", "details");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(this, 7).sign(json, currentTimeMillis);
            ((TalvoMexApplication) getApplication()).submitRequest(new FormPostRequest(new VerificationCallbacks(this, 10), new VerificationCallbacks(this, 11), params, 26, 0), this);
        } catch (Exception ignored) {
        }
    }

    /**
     * On the Firebase path, the server is asked whether a resend is allowed ("firebase_can_resend"
     * with the stored userid), and no countdown starts here. On the other path, the countdown
     * starts before "resendOTP" is sent.
     */
    public final void resendOtp() {
        try {
            if (useFirebase) {
                JSONObject json = new JSONObject();
                json.put("id", prefs.getString("userid", ""));
                json.put("type", "firebase_can_resend");
                long currentTimeMillis = System.currentTimeMillis();
                HashMap<String, String> params = new RequestSigner(this, 7).sign(json, currentTimeMillis);
                ((TalvoMexApplication) getApplication()).submitRequest(
                        new FormPostRequest(
                                new VerificationCallbacks(this, 1),
                                new VerificationCallbacks(this, 2),
                                params,
                                20,
                                0
                        ), this
                );
            } else {
                startResendTimer();
                JSONObject json = new JSONObject();
                json.put("type", "resendOTP");
                long resendTimeMillis = System.currentTimeMillis();
                HashMap<String, String> resendParams = new RequestSigner(this, 7).sign(json, resendTimeMillis);
                ((TalvoMexApplication) getApplication()).submitRequest(
                        new FormPostRequest(
                                new VerificationCallbacks(this, 3),
                                new VerificationCallbacks(this, 5),
                                resendParams,
                                21,
                                0
                        ), this
                );
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks the server for a "ringsms" to the given number, with the country code as an int and the
     * number as a long.
     */
    public final void requestRingSms(int countryCodeValue, long mobile) {
        try {
            JSONObject json = new JSONObject();
            json.put("mobile", mobile);
            json.put("country_code", countryCodeValue);
            json.put("type", "ringsms");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(this, 7).sign(json, currentTimeMillis);
            ((TalvoMexApplication) getApplication()).submitRequest(new FormPostRequest(new VerificationCallbacks(this, 8), new VerificationCallbacks(this, 9), params, 22, 0), this);
        } catch (Exception ignored) {
        }
    }

    // Dims and disables the resend and change buttons until the countdown ends
    public final void startResendTimer() {
        resendOtpButton.setAlpha(0.6f);
        changeNumberButton.setAlpha(0.6f);
        resendOtpButton.setOnClickListener(new ClickRouter2(17));
        changeNumberButton.setOnClickListener(new ClickRouter2(17));

        // Any countryCode containing "91" gets a 10-second countdown; all others get 90 seconds.
        // For example "+91" gives 10000 ms and "+1" gives 90000 ms.
        long time = countryCode.contains("91") ? 10000L : 90000L;
        resendTimer = new ResendCountdownTimer(this, time, 18);
        resendTimer.start();
    }

    /**
     * Hides the content behind the progress view in both paths. The automatic flag is sent as
     * "auto" or "manual" so the server can tell auto-read codes from typed ones.
     */
    public final void verifyOtp(String code, boolean automatic) {
        verifyProgressView.setVisibility(View.VISIBLE);
        verifyRootView.setVisibility(View.GONE);

        try {
            if (useFirebase) {
                signInWithCredential(PhoneAuthProvider.getCredential(verificationId, code), verificationId, code);
            } else {
                JSONObject json = new JSONObject();
                json.put("code", code);
                json.put("type", "verifyOTP");
                json.put("screen", "myprofile");
                json.put("autoread", automatic ? "auto" : "manual");
                long currentTimeMillis = System.currentTimeMillis();
                HashMap<String, String> params = new RequestSigner(this, 7).sign(json, currentTimeMillis);
                ((TalvoMexApplication) getApplication()).submitRequest(new FormPostRequest(new VerificationCallbacks(this, 12), new VerificationCallbacks(this, 20), params, 19, 0), this);
            }
        } catch (Exception ignored) {
        }
    }

    public final void signInWithCredential(PhoneAuthCredential phoneAuthCredential, String phoneVerificationId, String smsCode) {
        // The listener is bound to this activity, so Play services drops it when the activity
        // stops. It also receives the verification id and code for its own use.
        firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(this, new ValidateMobileListener(this, phoneVerificationId, smsCode, 15));
    }

    /**
     * Sends the Facebook profile values with the current access token. Work, education, likes, c_f
     * and relationship_status are sent as empty strings and fcount as 0. Progress stays shown
     * until a callback changes it.
     */
    public final void verifyFacebook(String name, int day, String month, int year, String gender, String profile, String id) {
        verifyProgressView.setVisibility(View.VISIBLE);
        verifyRootView.setVisibility(View.GONE);

        try {
            JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("day", day);
            json.put("month", month);
            json.put("year", year);
            json.put("fbgender", gender);
            json.put("profile", profile);
            json.put("email", "".toLowerCase());
            json.put("fbid", id);

            try {
                json.put("work", URLEncoder.encode("", "UTF-8"));
                json.put("education", URLEncoder.encode("", "UTF-8"));
                json.put("likes", URLEncoder.encode("", "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
            }
            json.put("c_f", "");
            json.put("fcount", 0);
            json.put("relationship_status", "");
            json.put("access_token", accessToken.getToken());
            json.put("type", "fbverify");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(this, 7).sign(json, currentTimeMillis);
            ((TalvoMexApplication) getApplication()).submitRequest(new FormPostRequest(new VerificationCallbacks(this, 22), new VerificationCallbacks(this, 23), params, 18, 0), this);
        } catch (Exception ignored) {
        }
    }

    public final void editFirebaseNumber(int countryCodeValue, long mobile) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", prefs.getString("userid", ""));
            json.put("country_code", countryCodeValue);
            // The payload's "mobile" comes from the text field, while the mobile argument and
            // country code are passed only to the success callback.
            json.put("mobile", mobileNumberField.getText().toString());
            json.put("type", "firebase_edit_number");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(this, 7).sign(json, currentTimeMillis);
            ((TalvoMexApplication) getApplication()).submitRequest(new FormPostRequest(new VerificationCallback(this, countryCodeValue, mobile, 1), new ActivityCallbacks(6), params, 23, 0), this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores the given token on the server under the current userid as "firebase_sms_save".
     */
    public final void saveSmsToken(String token) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", prefs.getString("userid", ""));
            json.put("type", "firebase_sms_save");
            json.put("sms_token", token);
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(this, 7).sign(json, currentTimeMillis);
            ((TalvoMexApplication) getApplication()).submitRequest(new FormPostRequest(new VerificationCallbacks(this, 15), new VerificationCallbacks(this, 16), params, 24, 0), this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps Truecaller profile claims to the server's keys: sub, name, email, phone, gender, dob
     * and city. Missing claims are skipped, and sub defaults to an empty string. The name joins
     * given and family names with a space, so a lone given name "X" becomes "X ". City is the
     * address's locality, or empty when address is not an object.
     */
    public static JSONObject buildTruecallerData(JSONObject json) {
        JSONObject truecallerJSONObject = new JSONObject();

        try {
            truecallerJSONObject.put("sub", json.optString("sub"));
            if (json.has("given_name")) {
                truecallerJSONObject.put("name", json.getString("given_name") + " " + json.optString("family_name"));
            }
            if (json.has("email")) {
                truecallerJSONObject.put("email", json.getString("email"));
            }
            if (json.has("phone_number")) {
                truecallerJSONObject.put("phone", json.getString("phone_number"));
            }
            if (json.has("gender")) {
                truecallerJSONObject.put("gender", json.getString("gender"));
            }
            if (json.has("birthdate")) {
                truecallerJSONObject.put("dob", json.getString("birthdate"));
            }
            if (json.has("address")) {
                truecallerJSONObject.put("city", json.optJSONObject("address") != null ? json.optJSONObject("address").optString("locality") : "");
            }
        } catch (Exception ignored) {
        }
        return truecallerJSONObject;
    }

    /**
     * Wraps the mapped profile as "tc_data". When a country code is present, it adds the dialling
     * code and a local number; otherwise it sends only type and screen.
     */
    public final void verifyTruecaller(JSONObject truecallerData) {
        try {
            JSONObject params = new JSONObject();
            params.put("tc_data", buildTruecallerData(truecallerData));

            if (!truecallerData.optString("phone_number_country_code").equals("")) {
                String string = truecallerData.getString("phone_number_country_code");
                String country = "";

                // Look up the dialling prefix for the ISO country code
                for (String isoCode : getResources().getStringArray(R.array.iso_codes)) {
                    if (isoCode.startsWith(string)) {
                        country = isoCode.split("-")[1].trim();
                        break;
                    }
                }

                params.put("country_code", country.replace("+", "").trim());
                params.put("mobile", ("+" + truecallerData.getString("phone_number")).replace(country, ""));
            }
            params.put("type", "truecaller_verify");
            params.put("screen", "myprofile");

            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> signedParams = new RequestSigner(this, 7).sign(params, currentTimeMillis);

            ((TalvoMexApplication) getApplication()).submitRequest(new FormPostRequest(new VerificationCallbacks(this, 19), new VerificationCallbacks(this, 21), signedParams, 28, 0), this);
        } catch (Exception ignored) {
        }
    }
}
