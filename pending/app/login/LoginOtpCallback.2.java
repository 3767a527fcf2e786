/*
 * Handles the responses and errors of a LoginWithOtpActivity's network calls, with the mode chosen
 * at construction deciding which branch runs. In mode 1 a successful response either saves a
 * pending registration and opens one of two code-entry screens, or opens the first signup form. In
 * any other mode it shows or hides a captcha image or closes the screen. Each response is an outer
 * JSON object whose data, nonce and signature fields are passed to k9.t1_2.g, and the returned
 * text is parsed again so that its integer success field picks the branch. Errors report the int a
 * of error.a when error.a is present.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvomex.NewUpdateAvailableActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.LoginWithOtpActivity;
import com.talvomex.login.NewFlowOTPActivity;
import com.talvomex.login.NewFlowOTPFirebaseActivity;
import com.talvomex.login.NewStep1TypeFormsActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StatusCallback;

import m4.h_2;
import m4.l_2;
import m4.m_2;
import m4.n_2;
import app.callbacks2.rf_2;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginOtpCallback implements StatusCallback, m_2, l_2 {
    /**
     * Selects the branch in e and g. Because e singles out only 2 and g only 1, a single value can
     * route the two methods to differing cases: mode 1 takes g's case 1 but e's default, and mode
     * 2 takes e's case 2 but g's default.
     */
    public final int mode;
    /**
     * The screen whose views, loading dialog and captcha token these handlers read and change; it
     * is also the Context used to start screens and build reports.
     */
    public final LoginWithOtpActivity activity;

    public LoginOtpCallback(LoginWithOtpActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onStatus(String str, boolean flag) {
        // Status updates are ignored on this screen.
    }

    /**
     * Both branches report the same way, and mode 2 (the error listener of the mobile-number
     * request) also dismisses its loading dialog. When error.a is non-null, its a value is reported as a string
     * under the "Network" category. When error.a is null, nothing is reported and nothing is
     * shown.
     */
    @Override
    public void e(n_2 error) {
        LoginWithOtpActivity activity = this.activity;

        switch (mode) {
        case 2: {
            // The dialog is dismissed before error.a is checked, so it closes even when nothing is
            // reported.
            activity.loadingDialog.dismiss();
            h_2 networkResponse = error.a;
            if(networkResponse != null) {
                int errorCode = networkResponse.a;
                ErrorReporter errorReporter = new ErrorReporter(activity, 0);
                errorReporter.report(String.valueOf(errorCode), "https://www.dating-app.example/qq/login/", "Network");
            }
            break;
        }
        default: {
            h_2 networkResponse = error.a;
            if(networkResponse != null)
            {
                int errorCode = networkResponse.a;
                ErrorReporter errorReporter = new ErrorReporter(activity, 0);
                errorReporter.report(String.valueOf(errorCode), "https://www.dating-app.example/qq/login/", "Network");
            }
            break;
        }
        }
    }

    @Override
    public void g(Object obj) {
        LoginWithOtpActivity activity = this.activity;
        // The response must be a String; any other type makes this cast throw a ClassCastException
        // before any branch runs.
        String responseString = (String) obj;

        switch (mode) {
        case 1:
        {
            try {
                activity.getSharedPreferences("MyPref", 0);
            } catch (Exception e) {
            }
            // Unwrap the signed payload; an empty object is used when it cannot be read.
            String responseData;
            // If the outer text is not JSON, lacks one of the three fields, or the call throws,
            // the "{}" fallback later makes getInt("success") throw, and the swallowed
            // JSONException leaves the screen unchanged apart from the dismissed dialog.
            try {
                JSONObject outerResponse = new JSONObject(responseString);
                String data = outerResponse.getString("data");
                String nonce = outerResponse.getString("nonce");
                String signature = outerResponse.getString("signature");
                responseData = k9.t1_2.g(data, nonce, signature);
            } catch (Exception e) {
                responseData = new JSONObject().toString();
            }
            try
            {
                JSONObject object = new JSONObject(responseData);
                // Dismissed once the unwrapped text parses as an object and before success is
                // read, so an unknown or missing success code still closes the dialog.
                activity.loadingDialog.dismiss();
                int successCode = object.getInt("success");
                if(successCode == 1)
                {
                    // getInt throws when mobile_exists is absent, so a success of 1 without it
                    // only closes the dialog.
                    int mobileExists = object.getInt("mobile_exists");
                    if(mobileExists == 1)
                    {
                        final TalvoMexApplication currentApplication  = (TalvoMexApplication) activity.getApplication();
                        currentApplication.trackEvent("NEW_SIGNUP_OTP_SENT");

                        final SharedPreferences sharedPreferences = rf.a_2.o(activity);
                        final SharedPreferences.Editor editor = sharedPreferences.edit();
                        TextView countryCodeText = (TextView) activity.findViewById(R.id.country_code_txt);

                        // Each value is read before apply, so a missing verification_type or token
                        // throws mid-chain and none of these keys are saved, although
                        // NEW_SIGNUP_OTP_SENT has already been tracked. The country code loses
                        // every plus sign and surrounding spaces, so "+1 " is stored as "1".
                        editor.putBoolean("new_pending_reg", true)
                                .putString("verification_type", object.getString("verification_type"))
                                .putString("new_pending_screen", "otp")
                                .putString("verification_token", object.getString("token"))
                                .putString("country_code", countryCodeText.getText().toString().replace("+", "").trim())
                                .putString("mobile", activity.loginEmailLayout.getEditText().getText().toString())
                                .apply();
                        // Only the exact, case-sensitive value "otp" opens NewFlowOTPActivity; any
                        // other verification type opens NewFlowOTPFirebaseActivity. Both carry the
                        // token as the "token" extra.
                        if(object.getString("verification_type").equals("otp"))
                        {
                            Bundle animationBundle = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                            Intent goToOtp = new Intent(activity, NewFlowOTPActivity.class)
                                    .putExtra("token", object.getString("token"));
                            activity.startActivity(goToOtp, animationBundle);
                        }else{
                            Bundle animationBundle = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                            Intent goToOtp = new Intent(activity, NewFlowOTPFirebaseActivity.class)
                                    .putExtra("token", object.getString("token"));
                            activity.startActivity(goToOtp, animationBundle);
                        }

                    }else{
                        //moving to type form first activity
                        TextView countryCodeText = (TextView) activity.findViewById(R.id.country_code_txt);
                        String countryCode = countryCodeText.getText().toString().replace("+", "").trim();
                        String mobileNumber = activity.loginEmailLayout.getEditText().getText().toString();
                        Bundle animationBundle = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                        // Nothing is saved to preferences on this path; the number reaches the
                        // form only through the mobile_entered, country_code and mobile extras.
                        Intent goToTypeForm = new Intent(activity, NewStep1TypeFormsActivity.class).putExtra("mobile_entered", true)
                                .putExtra("country_code", countryCode)
                                .putExtra("mobile", mobileNumber);
                        activity.startActivity(goToTypeForm, animationBundle);
                    }
                }else if(successCode == 2)
                {
                    final TalvoMexApplication currentApplication  = (TalvoMexApplication) activity.getApplication();
                    currentApplication.trackEvent("NEW_SIGNUP_OTP_FAIL");
                    // Codes 2 and 3 are handled identically: the valid_mobile view is made visible
                    // and shows the server's msg text.
                    activity.findViewById(R.id.valid_mobile).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.valid_mobile)).setText(object.getString("msg"));
                }
                else if(successCode == 3)
                {
                    final TalvoMexApplication currentApplication  = (TalvoMexApplication) activity.getApplication();
                    currentApplication.trackEvent("NEW_SIGNUP_OTP_FAIL");
                    activity.findViewById(R.id.valid_mobile).setVisibility(View.VISIBLE);
                    ((TextView)activity.findViewById(R.id.valid_mobile)).setText(object.getString("msg"));
                }
                else if(successCode == 4)
                {
                    final TalvoMexApplication currentApplication  = (TalvoMexApplication) activity.getApplication();
                    currentApplication.trackEvent("NEW_SIGNUP_VERSION_UPDATE");

                    // Zero animation resources open the update screen without a transition, unlike
                    // the slide-in used on the other paths.
                    Bundle animationBundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    Intent updateIntent = new Intent(activity, NewUpdateAvailableActivity.class);
                    activity.startActivity(updateIntent, animationBundle);
                }

            }
            catch (JSONException ignored) { }
            // Codes other than 1 to 4 end here with only the dialog closed.
            break;
        }
        default:
        {
            try {
                activity.getSharedPreferences("MyPref", 0);
            } catch (Exception e) {
            }
            String responseData;
            try {
                JSONObject outerResponse = new JSONObject(responseString);
                String data = outerResponse.getString("data");
                String nonce = outerResponse.getString("nonce");
                String signature = outerResponse.getString("signature");
                responseData = k9.t1_2.g(data, nonce, signature);
            } catch (Exception e) {
                responseData = new JSONObject().toString();
            }
            try
            {
                // This branch never touches the loading dialog.
                JSONObject object = new JSONObject(responseData);
                int successCode = object.getInt("success");
                if (successCode == 1)
                {
                    // The token is kept on the activity. An empty string hides the captcha block;
                    // any other value shows it and loads captcha_url, passing rf_2.LOW.
                    activity.captchaToken = object.getString("captcha_token");
                    if (activity.captchaToken.equals(""))
                    {
                        activity.findViewById(R.id.captcha_layout).setVisibility(View.GONE);
                    }
                    else
                    {
                        activity.findViewById(R.id.captcha_layout).setVisibility(View.VISIBLE);
                        LocalPreferredDraweeView captchaImg = (LocalPreferredDraweeView) activity.findViewById(R.id.captcha_img);
                        captchaImg.setPrioritizedUrl(object.getString("captcha_url"), rf_2.LOW);
                    }
                }
                else
                {
                    // Any success value other than 1 closes the activity, but a missing success
                    // field, as with the "{}" fallback, throws first and leaves it open.
                    activity.finish();
                }
            }
            catch (JSONException ignored) { }
            break;
        }
        }
    }
}
