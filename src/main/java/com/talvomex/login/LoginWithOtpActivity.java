/*
 * Runs login by mobile number with a one-time code. In onCreate it sets up insets and autofill
 * exclusion, starts a network.ApiRequest, and shows an ImagePickerDialog. It then requests a
 * captcha through a signed call, pre-fills the country code and login text from intent extras, and
 * wires the buttons and a text watcher. validateMobileAndSendOtp shows a blocking progress dialog
 * and posts the number, country code, FCM token, VPN state and, if captchaToken is set, the
 * captcha answer. Responses go to LoginOtpCallback instances, which hold this activity and can use
 * its public fields.
 */
package com.talvomex.login;

import app.login.VerifyFirebaseRequest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import dialogs.ImagePickerDialog;

import app.login.ActivityTextWatcher;
import app.login.LoginOtpCallback;
import app.login.LoginOtpClickListener;
import app.login.NoWhitespaceInputFilter;
import app.login.VisibilityAnimationListener;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.AppComponentBuilder;

import tasks.ExecutorTask;

import display.StatusBarHelper;

import java.util.HashMap;
import java.util.WeakHashMap;

import app.callbacks2.PaddingInsetsListener;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

public class LoginWithOtpActivity extends Activity {
    public static final int defaultValue = 0;

    /**
     * Records whether the country-code panel is shown. Callers check it first so the same slide
     * animation is not replayed.
     */
    public boolean countryCodeVisible = false;
    public String countryCode;

    public ProgressDialog loadingDialog;

    public TextInputLayout loginEmailLayout;

    public Bundle extras;

    /**
     * The empty string means no captcha. It is not assigned in this class, and
     * validateMobileAndSendOtp sends captcha fields only once it is non-empty.
     */
    public String captchaToken = "";

    /**
     * Instance version of the panel toggle. It uses VisibilityAnimationListener mode 2 for
     * slide-in and mode 3 for slide-out, and updates the flag before the animation starts.
     */
    public final void animateCountryCodeLayout(boolean display) {

        View countryCodeLayout = findViewById(R.id.country_code_layout);

        if (display) {

            countryCodeVisible = true;
            Animation slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);

            // Add a listener to the animation to detect when it ends

            slideInAnimation.setAnimationListener(new VisibilityAnimationListener(2, countryCodeLayout));

            // Start the animation
            countryCodeLayout.startAnimation(slideInAnimation);

        } else {

            countryCodeVisible = false;
            Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);

            // Add a listener to the animation to detect when it ends
            slideOutAnimation.setAnimationListener(new VisibilityAnimationListener(3, countryCodeLayout));

            // Start the animation
            countryCodeLayout.startAnimation(slideOutAnimation);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // "which" must contain " - ". The part after it is trimmed, so "Label - +44" gives "+44".
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            final String which = data.getExtras().getString("which");
            countryCode = which.split(" - ")[1].trim();
            ((TextView) findViewById(R.id.country_code_txt)).setText(which.split(" - ")[1].trim());

        }


    }

    @Override
    public final void onBackPressed() {

        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.old_send_otp);


        View rootView = findViewById(R.id.root_view);
        ExecutorTask insetsListener = new ExecutorTask(10);
        WeakHashMap viewTags = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(rootView, insetsListener);

        // On API 26 and higher, the whole window is excluded from autofill.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
        }


        // LoginOtpCallback mode 0 receives the result of this ApiRequest (mode 4).
        network.ApiRequest downloadRequest = new network.ApiRequest(this, new LoginOtpCallback(this, 0), 4, false);
        downloadRequest.execute();


        // If the dialog cannot be created or shown, onCreate carries on without it.
        try {

            ImagePickerDialog downloadDialog = new ImagePickerDialog(this, 200);
            downloadDialog.listener = new PaddingInsetsListener(10);
            downloadDialog.show();

        } catch (Exception ignore) {
        }

        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
        }

        if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {

            StatusBarHelper.excludeFromAutofill(getWindow().getDecorView());
        }

        findViewById(R.id.back_arrow).setOnClickListener(new LoginOtpClickListener(this, 0));

        loginEmailLayout = findViewById(R.id.login_email_edt);


        try {

            JSONObject jsonObject = new JSONObject();
            // The captcha request is signed over the JSON. "device" and "timestamp" are added to
            // the map after signing, and timestamp is the same value given to the signer.
            jsonObject.put("type", "login_with_otp_captcha");
            long timestamp = System.currentTimeMillis();
            HashMap<String, String> postMap = new RequestSigner(this, 7).sign(jsonObject, timestamp);
            postMap.put("device", "app");
            postMap.put("timestamp", Long.toString(timestamp));


            // LoginOtpCallback modes 3 and 4 handle the captcha response.
            VerifyFirebaseRequest captchaRequest = new VerifyFirebaseRequest(new LoginOtpCallback(this, 3), new LoginOtpCallback(this, 4), postMap, 27, '\0');
            ((TalvoMexApplication) getApplicationContext()).submitRequest(captchaRequest, this);


        } catch (Exception ignore) {
        }


        // If extras are present, "country_code" must exist and contain "- ". "Label - +44" splits
        // into "Label " and "+44", and the second part is kept untrimmed.
        extras = getIntent().getExtras();
        if (extras != null) {
            extras.getString("country_code");
            countryCode = extras.getString("country_code").split("- ")[1];
            ((TextView) findViewById(R.id.country_code_txt)).setText(countryCode);
            // "country_text" must be non-null. If it is empty, the label keeps the code set just
            // above and no login text is applied.
            if (!extras.getString("country_text").equals("")) {
                ((TextView) findViewById(R.id.country_code_txt)).setText(extras.getString("country_text"));
                // Only all-digit login text is copied into the field, and the cursor is moved to
                // its end.
                if (TextUtils.isDigitsOnly(extras.getString("login_text"))) {
                    loginEmailLayout.getEditText().setText(extras.getString("login_text"));
                    loginEmailLayout.getEditText().setSelection(loginEmailLayout.getEditText().getText().toString().length());
                }
                // Text longer than five characters that is all digits shows the panel. Anything
                // else hides it: "9876543" shows it, while "abcdef" or "1234" hides it.
                if (extras.getString("login_text").length() > 5) {
                    if (TextUtils.isDigitsOnly(extras.getString("login_text"))) {
                        if (!countryCodeVisible)
                            animateCountryCodeLayout(true);
                    } else {
                        if (countryCodeVisible)
                            animateCountryCodeLayout(false);
                    }
                } else {
                    if (countryCodeVisible)
                        animateCountryCodeLayout(false);
                }

            }


            getResources().getStringArray(R.array.country);

        }

        NoWhitespaceInputFilter spaceInputFilter = new NoWhitespaceInputFilter(1);
        // setFilters replaces the whole filter array, so this whitespace filter becomes the only
        // one on the field.
        loginEmailLayout.getEditText().setFilters(new InputFilter[]{spaceInputFilter});


        findViewById(R.id.country_code_dd_arrow).setOnClickListener(new LoginOtpClickListener(this, 1));
        findViewById(R.id.country_code_txt).setOnClickListener(new LoginOtpClickListener(this, 2));


        // The verify button goes to LoginOtpClickListener mode 3. The country arrow and label
        // above use modes 1 and 2.
        findViewById(R.id.registration1_edit_verify_mob_button_layout).setOnClickListener(new LoginOtpClickListener(this, 3));

        loginEmailLayout.getEditText().addTextChangedListener(new ActivityTextWatcher(this, 3));


    }


    /**
     * Called from outside this class. loadingDialog is kept in a field so code outside this method
     * can dismiss it.
     */
    public final void validateMobileAndSendOtp() {

        try {

            // The dialog cannot be cancelled by touch or back. If anything below throws, the catch
            // closes it again.
            loadingDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
            loadingDialog.setMessage("Loading...");
            loadingDialog.setTitle("");
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("type", "validateMobileRequestv2");
            jsonObject.put("download_from", new AppComponentBuilder(this).getInstallSource());
            jsonObject.put("mobile", loginEmailLayout.getEditText().getText().toString());
            // The country code is read from the visible label with "+" removed, so "+44 " becomes
            // "44".
            jsonObject.put("country_code", ((TextView) findViewById(R.id.country_code_txt)).getText().toString().replace("+", "").trim());
            // The FCM token comes from the "FcmPref" preferences, and is an empty string if
            // missing.
            jsonObject.put("fcm_token", getSharedPreferences("FcmPref", Context.MODE_PRIVATE).getString("fcm_token", ""));
            String vpnStatus = "Off";

            try {

                // A null network or capabilities object throws inside this try, which is caught,
                // so vpn stays "Off".
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {

                    vpnStatus = "On";
                }

            } catch (Exception ignore) {
            }


            jsonObject.put("vpn", vpnStatus);

            // captcha_edt must exist in the layout for these fields to be read. The typed answer
            // and the token are sent as a pair.
            if (!captchaToken.equals("")) {

                jsonObject.put("captcha_code", ((TextInputLayout) findViewById(R.id.captcha_edt)).getEditText().getText().toString());

                jsonObject.put("captcha_token", captchaToken);

            }


            long timestamp = System.currentTimeMillis();

            HashMap<String, String> signedObject = new RequestSigner(this, 7).sign(jsonObject, timestamp);

            // As with the captcha request, these entries are added after signing and reuse the
            // signed timestamp.
            signedObject.put("device", "app");
            signedObject.put("timestamp", Long.toString(timestamp));


            // LoginOtpCallback modes 1 and 2 receive the validation response.
            VerifyFirebaseRequest validateMobile = new VerifyFirebaseRequest(new LoginOtpCallback(this, 1), new LoginOtpCallback(this, 2), signedObject, 28, '\0');
            ((TalvoMexApplication) getApplicationContext()).submitRequest(validateMobile, this);


        } catch (Throwable ignore) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            android.widget.Toast.makeText(this, "Something went wrong, please try again", android.widget.Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Login with OTP");
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((TalvoMexApplication) getApplicationContext()).removeFromCache(this);
    }

}
