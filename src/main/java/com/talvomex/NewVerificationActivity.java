/*
 * Runs a profile verification screen where the user confirms a mobile number by one-time code, a
 * Facebook account, a TcSdk profile or a selfie photo. onCreate binds the layout's blocks and
 * buttons, starts SMS retrieval, registers the SMS receiver and the Facebook login callback, then
 * calls fetchVerificationDetails, which hides the form behind a progress view. Each verify or
 * request method builds a JSON payload keyed by "type", signs it with RequestSigner and the
 * current time, and submits it through the application object with a success and failure callback.
 * The useFirebase flag decides whether codes go through Firebase phone sign-in or the app's own
 * endpoints. onActivityResult routes results from the country picker, photo capture, TcSdk and
 * Facebook login.
 */
package com.talvomex;

import android.content.Context;
import app.util.AndroidUtils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.truecaller.android.sdk.oAuth.TcSdk;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

import truecaller.TruecallerCallback;

import app.ui.ActionHandler;
import app.ui.ViewCompatHelper;

import social.FacebookProfileCallback;

import app.callbacks2.NewVerificationClickListener;
import app.callbacks2.VerificationCallback;
import app.callbacks2.VerificationCallbacks3;
import app.callbacks2.ResultReceiver;
import app.callbacks2.ApiRequest7;
import app.callbacks2.Priority2;
import app.callbacks2.FormRequest2;
import app.callbacks2.ClickRouter2;
import app.callbacks2.CallbackRouter;

import signing.RequestSigner;

import androidx.core.content.ContextCompat;

import insets.WindowInsetsListener;

/**
 * Views and verification state are public fields; the listener and callback objects are each built
 * with this activity as their first argument.
 */
public class NewVerificationActivity extends FragmentActivity {
    public static final int defaultFlag = 0;

    public CallbackManager callbackManager;
    public AccessToken accessToken;
    public EditText mobileInput;
    public EditText otpInput;
    public View fbVerifyButton;
    public View changeButton;
    public View submitButton;
    public View resendButton;
    public View mobileVerifyButton;
    public TextView countryCodeText;
    public CustomDialog dialog;

    public View rootLayout;
    public View progressView;

    public View verifyMobileBlock;
    public View truecallerVerifyBlock;
    public View verifyMobileOtpBlock;
    public View verifyMobileSubmitBlock;
    public View mobileDelinkView;
    public View verifyFbBlock;
    public View fbDelinkView;
    public TextView verifiedMobileText;
    public TextView fbVerifiedText;
    public View sendOtpButton;

    public SharedPreferences prefs;
    public boolean otpSent;
    public String savedName;
    /**
     * Replaced by a new timer on every startResendCountdown call; the earlier timer is not
     * cancelled there.
     */
    public ResendCountdownTimer resendTimer;

    // Firebase
    public FirebaseAuth firebaseAuth;
    public String phoneNumber;
    /**
     * verifyOtp combines this with the typed code to build the Firebase credential, so it must
     * hold a value before a Firebase code check.
     */
    public String verificationId;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    /**
     * Selects the Firebase branch in resendOtp and verifyOtp; when false both use the app's own
     * resendOTP and verifyOTP requests.
     */
    public boolean useFirebase;
    /**
     * Holds the selected image's size in bytes as a decimal string, set just before ImageTask
     * starts.
     */
    public String photoLength;
    public String pendingName;
    public String pendingEmail;
    public String pendingCode;
    public String pendingTag;
    /**
     * Registered in onCreate for the "sms" action and unregistered in onDestroy.
     */
    public final ResultReceiver smsReceiver;
    /**
     * Set from the country picker result and saved under "country_code"; startResendCountdown
     * reads it to choose the timer length.
     */
    public String countryCode;
    public final TruecallerCallback truecallerCallback;

    /**
     * Both final helpers are built here with this activity, so they exist before onCreate
     * registers the receiver.
     */
    public NewVerificationActivity() {
        super();
        smsReceiver = new ResultReceiver(this, 0);
        truecallerCallback = new TruecallerCallback(this);
    }

    /**
     * Sends the file under the part name "photo" to the URL stored in the "photo_upload"
     * preference (empty string when absent), using the no-retry submit path. Both "original" and
     * "compressed" carry the same byte count, e.g. a 204800-byte file sends "204800" twice. Any
     * exception while building or signing drops the upload silently.
     */
    public static void uploadProfilePhoto(NewVerificationActivity activity, File photoFile) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("type", "comparephotos");
            payload.put("screen", "myprofile");
            payload.put("original", Long.toString(photoFile.length()));
            payload.put("compressed", Long.toString(photoFile.length()));

            long currentTimeMillis = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(activity, 7);
            // The signer turns the payload and timestamp into the string form parameters sent with
            // the request.
            HashMap<String, String> params = requestSigner.sign(payload, currentTimeMillis);

            HashMap<String, File> filesParam = new HashMap<>();
            filesParam.put("photo", photoFile);

            String url = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("photo_upload", "");

	        PendingRequest request = new PendingRequest(
                    url,
                    filesParam, 
                    params, 
                    new VerificationCallbacks3(activity, 26), 
                    new VerificationCallbacks3(activity, 0), 
                    new VerificationCallbacks3(activity, 1), 
                    6);

            ((TalvoMexApplication) activity.getApplication()).submitRequestWithoutRetry(request, activity);
        } catch (Exception ignored) {
        }
    }

    /**
     * Renames claims to the server's keys: sub stays sub, given_name plus family_name becomes
     * name, phone_number becomes phone, birthdate becomes dob and address.locality becomes city.
     * Missing claims are left out, except sub, which is always written and is empty when absent.
     * Since family_name is read with optString, a given_name without family_name yields the given
     * name followed by one trailing space. An exception stops the mapping and returns the keys
     * filled so far.
     */
    public static JSONObject buildTruecallerUserJson(JSONObject json) {
        JSONObject userJson = new JSONObject();
        try {
            userJson.put("sub", json.optString("sub"));
            if (json.has("given_name")) {
                userJson.put("name", json.getString("given_name") + " " + json.optString("family_name"));
            }
            if (json.has("email")) {
                userJson.put("email", json.getString("email"));
            }
            if (json.has("phone_number")) {
                userJson.put("phone", json.getString("phone_number"));
            }
            if (json.has("gender")) {
                userJson.put("gender", json.getString("gender"));
            }
            if (json.has("birthdate")) {
                userJson.put("dob", json.getString("birthdate"));
            }
            if (json.has("address")) {
                // An address that is not a JSON object, or one without locality, gives an empty
                // city.
                userJson.put("city", json.optJSONObject("address") != null ? json.optJSONObject("address").optString("locality") : "");
            }
        } catch (Exception ignored) {
        }
        return userJson;
    }

    /**
     * Needs accessToken set; the profile arrives asynchronously in FacebookProfileCallback.
     */
    public void fetchFacebookProfile() {
        Bundle params = AndroidUtils.createStringBundle("fields", "birthday,name,first_name,last_name,gender");
        new GraphRequest(accessToken, "me", params, HttpMethod.GET, new FacebookProfileCallback(this, 2)).executeAsync();
    }

    /**
     * Hides the form and shows the progress view before sending "details"; only the callbacks
     * restore the form, so an exception before submission leaves the progress view showing.
     */
    public void fetchVerificationDetails() {
        progressView.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "details");
            long currentTimeMillis = System.currentTimeMillis();
            RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap<String, String> params = requestSigner.sign(jsonObject, currentTimeMillis);
            ApiRequest7 request = new ApiRequest7(new VerificationCallbacks3(this, 16), new VerificationCallbacks3(this, 17), params, 1);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * The Firebase branch only asks the server whether a resend is allowed, sending the stored
     * userid or an empty id, and starts no countdown here; the other branch locks the buttons
     * first and then asks for a new code.
     */
    public void resendOtp() {
        try {
            if (useFirebase) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", prefs.getString("userid", ""));
                jsonObject.put("type", "firebase_can_resend");
                long currentTimeMillis = System.currentTimeMillis();
                HashMap<String, String> params = new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis);
                FormRequest2 request = new FormRequest2(new VerificationCallbacks3(this, 12), new VerificationCallbacks3(this, 13), params, 25, (byte) 0);
                ((TalvoMexApplication) getApplication()).submitRequest(request, this);
            } else {
                // The countdown starts before the request is built, so the buttons dim at once
                // even if signing or submission fails.
                startResendCountdown();
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("type", "resendOTP");
                long currentTimeMillis2 = System.currentTimeMillis();
                HashMap<String, String> params2 = new RequestSigner(this, 7).sign(jsonObject2, currentTimeMillis2);
                FormRequest2 request2 = new FormRequest2(new VerificationCallbacks3(this, 14), new VerificationCallbacks3(this, 15), params2, 26, (byte) 0);
                ((TalvoMexApplication) getApplication()).submitRequest(request2, this);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Country code and mobile go into the JSON as numbers (int and long), not strings.
     */
    public void requestRingSms(int countryCode, long mobileNumber) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", mobileNumber);
            jsonObject.put("country_code", countryCode);
            jsonObject.put("type", "ringsms");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis);
            FormRequest2 request = new FormRequest2(new VerificationCallbacks3(this, 6), new VerificationCallbacks3(this, 7), params, 27, (byte) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Because the listener is bound to this activity, the Tasks API drops it when the activity
     * stops; ValidateMobileListener receives the verification id and code for its own handling.
     */
    public void signInWithPhoneCredential(PhoneAuthCredential credential, String verifyId, String smsCode) {
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new ValidateMobileListener(this, verifyId, smsCode, 14));
    }

    /**
     * Dims both buttons to 60% opacity and swaps their click listeners from the onCreate ones
     * (indices 4 and 5) to ClickRouter2, so taps during the countdown no longer reach
     * NewVerificationClickListener.
     */
    public void startResendCountdown() {
        resendButton.setAlpha(0.6f);
        changeButton.setAlpha(0.6f);
        resendButton.setOnClickListener(new ClickRouter2(4));
        changeButton.setOnClickListener(new ClickRouter2(4));
        // contains is a substring test: "+91" gives a 10000 ms timer, "+1" gives 90000 ms, and
        // "+291" also contains "91" and gets 10000 ms.
        resendTimer = new ResendCountdownTimer(this, countryCode.contains("91") ? 10000L : 90000L, 15);
        resendTimer.start();
    }

    /**
     * Shows the progress view first. isAutoRead is sent as "auto" or "manual" only on the server
     * path; the Firebase path ignores it.
     */
    public void verifyOtp(String code, boolean isAutoRead) {
        progressView.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.GONE);
        try {
            if (useFirebase) {
                signInWithPhoneCredential(PhoneAuthProvider.getCredential(verificationId, code), verificationId, code);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("type", "verifyOTP");
                jsonObject.put("screen", "myprofile");
                jsonObject.put("autoread", isAutoRead ? "auto" : "manual");
                long currentTimeMillis = System.currentTimeMillis();
                HashMap<String, String> params = new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis);
                FormRequest2 request = new FormRequest2(new VerificationCallbacks3(this, 4), new VerificationCallbacks3(this, 5), params, 24, (byte) 0);
                ((TalvoMexApplication) getApplication()).submitRequest(request, this);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the progress view, then sends the Facebook profile fields with the access token.
     * Email, work, education, likes, c_f and relationship_status go as empty strings and fcount as
     * 0.
     */
    public void verifyFacebook(String name, int day, String month, int year, String gender, String profile, String fbId) {
        progressView.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.GONE);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", name);
            jsonObject.put("day", day);
            jsonObject.put("month", month);
            jsonObject.put("year", year);
            jsonObject.put("fbgender", gender);
            jsonObject.put("profile", profile);
            jsonObject.put("email", "".toLowerCase());
            jsonObject.put("fbid", fbId);
            try {
                // URLEncoder.encode declares UnsupportedEncodingException, so it needs this inner
                // catch even though UTF-8 is a standard charset.
                jsonObject.put("work", URLEncoder.encode("", "UTF-8"));
                jsonObject.put("education", URLEncoder.encode("", "UTF-8"));
                jsonObject.put("likes", URLEncoder.encode("", "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
            }
            jsonObject.put("c_f", "");
            jsonObject.put("fcount", 0);
            jsonObject.put("relationship_status", "");
            // accessToken must be set here; if it is null the outer catch ends the method before
            // submission and the progress view stays up.
            jsonObject.put("access_token", accessToken.getToken());
            jsonObject.put("type", "fbverify");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis);
            FormRequest2 request = new FormRequest2(new VerificationCallbacks3(this, 18), new VerificationCallbacks3(this, 19), params, 23, (byte) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * The "mobile" sent is the current text of mobileInput, not the mobileNumber argument;
     * dialCode and mobileNumber go only to the success callback.
     */
    public void updateFirebaseNumber(int dialCode, long mobileNumber) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", prefs.getString("userid", ""));
            jsonObject.put("country_code", dialCode);
            jsonObject.put("mobile", mobileInput.getText().toString());
            jsonObject.put("type", "firebase_edit_number");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis);
            FormRequest2 request = new FormRequest2(
                    new VerificationCallback(this, dialCode, mobileNumber, 0),
                    new CallbackRouter(16),
                    params,
                    28,
                    (byte) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The TcSdk request code is handled in its own if, so the country, photo and Facebook
        // chain below is still checked; a cancelled TcSdk flow closes the dialog if it is showing.
        if (requestCode == 100) {
            TcSdk.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_CANCELED) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
        // The picker returns "which" as a label and code joined by " - "; the part after it is
        // used, e.g. "India - +91" gives "+91". The code is shown and saved under "country_code".
        if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK) {
                String selectedCountry = data.getExtras().getString("which");
                countryCode = selectedCountry.split(" - ")[1].trim();
                countryCodeText.setText(selectedCountry.split(" - ")[1].trim());
                prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                prefs.edit().putString("country_code", countryCode).apply();
            }
        } else if (requestCode == 7654) {
            // With an image_path, the cached myprofile and editprofile entries and their times are
            // emptied before the upload starts.
            if (resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("image_path")) {
                    com.talvomex.utils.StorageManager storageManager = com.talvomex.utils.StorageManager.createForId("default");
                    storageManager.putString("myprofile_cache", "");
                    storageManager.putInt(0, "myprofile_cache_time");
                    storageManager.putString("editprofile_cache", "");
                    storageManager.putInt(0, "editprofile_cache_time");

                    String imagePath = data.getExtras().getString("image_path");
                    if (getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                        ((TalvoMexApplication) getApplication()).trackScreenChange("Selfie upload");
                    }
                    progressView.setVisibility(View.VISIBLE);
                    rootLayout.setVisibility(View.GONE);
                    File imageFile = new File(imagePath);
                    // An empty or missing file is refused before ImageTask runs, and the form is
                    // shown again in that case.
                    if (imageFile.length() > 0) {
                        // The size is recorded only for a non-empty file, right before ImageTask
                        // gets the path.
                        photoLength = Long.toString(imageFile.length());
                        new ImageTask(this, 5).execute(new String[]{imagePath});
                    } else {
                        progressView.setVisibility(View.GONE);
                        rootLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(this, "Could not upload photo", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A successful result without image_path opens NewMyProfileActivity in photo
                    // mode with index and count zero, then closes this screen.
                    Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
                    startActivity(new Intent(this, NewMyProfileActivity.class)
                            .putExtra("for_photos", true)
                            .putExtra("current", 0)
                            .putExtra("pics_count", 0), options);
                    finish();
                }
            }
        } else if (requestCode == 3232) {
            // Same hand-off as the result without image_path above.
            if (resultCode == Activity.RESULT_OK) {
                Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
                startActivity(new Intent(this, NewMyProfileActivity.class)
                        .putExtra("for_photos", true)
                        .putExtra("current", 0)
                        .putExtra("pics_count", 0), options);
                finish();
            }
        } else if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            // Passing the Facebook login code to callbackManager delivers the outcome to the
            // ActionHandler registered in onCreate.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to the caller, then finishes with a slide-out-to-bottom
        // transition.
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced on every API level except O.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The returned storage object is not kept; only the call itself happens here.
        com.talvomex.utils.StorageManager.getDefault();
        setContentView(R.layout.old_activity_verification_new);
        getWindow().setNavigationBarColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            );
        }

        LocalPreferredDraweeView modelImage = (LocalPreferredDraweeView) findViewById(R.id.model_img);
		String MODEL_URL_M;
		String MODEL_URL_F;
			
		MODEL_URL_M = "https://cdn8.app-media.example/selfie_male.jpg";
		MODEL_URL_F = "https://cdn8.app-media.example/selfie_female.jpg";
		
        // Any stored gender other than "male" (trimmed, case ignored) shows the female model
        // picture; a missing value counts as male.
        modelImage.setPrioritizedUrl(
                getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                        .getString("gender", "male")
                        .trim()
                        .equalsIgnoreCase("male")
                ? MODEL_URL_M
                : MODEL_URL_F,
                Priority2.NORMAL
        );

        // getActionBar may return null for this theme, so the resulting exception is caught and
        // ignored.
        try {
            getActionBar().hide();
        } catch (Exception ignored) {
        }

        // SMS retrieval starts before the receiver is registered; the "sms" action is what
        // smsReceiver listens for.
        SmsRetriever.getClient(this).startSmsRetriever();

        IntentFilter smsFilter = new IntentFilter("sms");
		
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, smsReceiver, smsFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        firebaseAuth = FirebaseAuth.getInstance();
        verifyMobileBlock = findViewById(R.id.verify_mobile);
        truecallerVerifyBlock = findViewById(R.id.truecaller_verify_block);
        verifyMobileOtpBlock = findViewById(R.id.verify_mobile_otp);
        verifyMobileSubmitBlock = findViewById(R.id.verify_mobile_submit);
        mobileDelinkView = findViewById(R.id.mobile_delink);
        verifyFbBlock = findViewById(R.id.verify_fb);
        fbDelinkView = findViewById(R.id.fb_delink);
        mobileVerifyButton = findViewById(R.id.mobile_verifybtn);
        countryCodeText = (TextView) findViewById(R.id.mobile_91);
        mobileInput = (EditText) findViewById(R.id.mobile_number);
        sendOtpButton = findViewById(R.id.sendotp_button);
        resendButton = findViewById(R.id.resend_button);
        changeButton = findViewById(R.id.chnage_button);
        otpInput = (EditText) findViewById(R.id.enter_otp);
        submitButton = findViewById(R.id.button_submit);
        verifiedMobileText = (TextView) findViewById(R.id.verified_mobile_number);
        fbVerifiedText = (TextView) findViewById(R.id.fb_verified_tct);
        fbVerifyButton = findViewById(R.id.fb_verify_btn);
        rootLayout = findViewById(R.id.verify_root);
        progressView = findViewById(R.id.verify_progress);
        prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // Each NewVerificationClickListener index selects one button's action; indices 4 and 5 are
        // later replaced during a resend countdown.
        findViewById(R.id.back_arrow).setOnClickListener(
                new NewVerificationClickListener(this, 0));

        countryCodeText.setOnClickListener(
                new NewVerificationClickListener(this, 1));

        // Created before the Facebook button gets its listener, since onActivityResult forwards
        // login results to this manager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new ActionHandler(this, 6));

        fbVerifyButton.setOnClickListener(
                new NewVerificationClickListener(this, 2));

        resendButton.setOnClickListener(
                new NewVerificationClickListener(this, 4));

        changeButton.setOnClickListener(
                new NewVerificationClickListener(this, 5));

        submitButton.setOnClickListener(
                new NewVerificationClickListener(this, 6));

        findViewById(R.id.photo_verifybtn).setOnClickListener(
                new NewVerificationClickListener(this, 7));

        sendOtpButton.setOnClickListener(
                new NewVerificationClickListener(this, 8));

        mobileVerifyButton.setOnClickListener(
                new NewVerificationClickListener(this, 9));

        // Runs after every view field is bound, because the details request and its callbacks use
        // them.
        fetchVerificationDetails();

        View root = findViewById(R.id.root_view);
        ViewCompatHelper.setInsetsListener(root, new WindowInsetsListener(29));
    }

    @Override
    public void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        // unregisterReceiver throws when the receiver is not registered, so that case is swallowed
        // and teardown continues.
        try {
            unregisterReceiver(smsReceiver);
        } catch (Exception ignored) {
        }
        // Clears the TcSdk instance; a failure here does not stop super.onDestroy.
        try {
            TcSdk.clear();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Verification");
        super.onResume();
    }

    /**
     * Sends the Firebase SMS token with the stored userid, or an empty id when none is stored.
     */
    public void saveFirebaseSmsToken(String token) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", prefs.getString("userid", ""));
            jsonObject.put("type", "firebase_sms_save");
            jsonObject.put("sms_token", token);
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis);
            FormRequest2 request = new FormRequest2(new VerificationCallbacks3(this, 20), new VerificationCallbacks3(this, 21), params, 29, (byte) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }

    public void verifyTruecaller(JSONObject tcUserInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tc_data", buildTruecallerUserJson(tcUserInfo));
            // The phone fields are added only when phone_number_country_code is non-empty;
            // otherwise only tc_data, type and screen are sent.
            if (!tcUserInfo.optString("phone_number_country_code").equals("")) {
                String phoneCountryCode = tcUserInfo.getString("phone_number_country_code");
                String isoCode = "";
                // The first iso_codes entry that starts with the dial code wins, and the trimmed
                // text after its first "-" becomes isoCode.
                for (String entry : getResources().getStringArray(R.array.iso_codes)) {
                    if (entry.startsWith(phoneCountryCode)) {
                        isoCode = entry.split("-")[1].trim();
                        break;
                    }
                }
                // For isoCode "+91", country_code becomes "91", and phone_number "919876543210"
                // becomes "+919876543210" with "+91" removed, i.e. "9876543210".
                jsonObject.put("country_code", isoCode.replace("+", "").trim());
                jsonObject.put("mobile", ("+" + tcUserInfo.getString("phone_number")).replace(isoCode, ""));
            }
            jsonObject.put("type", "truecaller_verify");
            jsonObject.put("screen", "myprofile");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(this, 7).sign(jsonObject, currentTimeMillis);
            ApiRequest7 request = new ApiRequest7(new VerificationCallbacks3(this, 22), new VerificationCallbacks3(this, 23), params, 3);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }
}
