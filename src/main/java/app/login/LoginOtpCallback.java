/*
 * Handles the network callbacks of the OTP login flow for two kinds of host: an OtpLoginFragment
 * or a LoginWithOtpActivity, with exactly one of them set by the chosen constructor. onResponse
 * and onErrorResponse first check whether an activity is held and route to the onOtpScreen methods
 * if so, otherwise they switch on kind for the fragment. Every success branch expects a String
 * holding outer JSON with data, nonce and signature, decrypts it with PayloadDecryptor and acts on
 * the inner integer "success" code. Depending on that code it refreshes the captcha, opens an OTP
 * verification or sign-up screen, saves a pending registration to preferences or shows a message
 * inline. Error branches may dismiss the host's dialog and report the error code through
 * ErrorReporter.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.R;
import com.talvomex.login.LoginWithTabsActivity;
import com.talvomex.login.NewFlowOTPActivity;
import com.talvomex.login.NewFlowOTPFirebaseActivity;
import com.talvomex.login.VerifyOTPActivity;
import com.talvomex.login.VerifyOTPWithFirebaseActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.LocalPreferredDraweeView;

import android.content.SharedPreferences;
import com.talvomex.NewUpdateAvailableActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.login.LoginWithOtpActivity;
import com.talvomex.login.NewStep1TypeFormsActivity;
import com.talvomex.utils.StatusCallback;
import network.ErrorInfo;
import network.ApiResponse;
import crypto.PayloadDecryptor;
import org.json.JSONException;
import org.json.JSONObject;
import prefs.PrefsProvider;
import app.callbacks2.Priority2;

/**
 * Kind 0 handles the captcha response and any other kind handles the OTP-send response. Both kinds
 * share the error path.
 * Built for the OTP login screen instead, mode 1 handles the mobile-number submission result and
 * any other mode handles the captcha response.
 */
public final class LoginOtpCallback implements StatusCallback, network.ResponseListener, network.ErrorListener {

    /**
     * Set only by the first constructor; it is null whenever the callback serves an activity.
     */
    public final OtpLoginFragment fragment;
    /**
     * Drives the fragment-side branches. Each constructor copies the same int into both kind and
     * mode, so the two fields always hold equal values.
     */
    public final int           kind;
    public final int mode;
    /**
     * Non-null only from the second constructor; its presence alone sends every response and error
     * to the onOtpScreen methods.
     */
    public final LoginWithOtpActivity activity;

    /**
     * Fragment-side constructor; activity stays null so the kind switches below are used.
     */
    public LoginOtpCallback(OtpLoginFragment fragment, int kind) {
        this.kind     = kind;
        this.fragment = fragment;
        this.mode = kind;
        this.activity = null;
    }

    /**
     * Activity-side constructor; fragment stays null, and the fragment branches are never reached
     * because of the early activity checks.
     */
    public LoginOtpCallback(LoginWithOtpActivity activity, int mode) {
        this.kind = mode;
        this.fragment = null;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onStatus(String str, boolean flag) {
        // Status updates are ignored on this screen.
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        // Checked first, so kind only matters for callbacks built for a fragment.
        if (activity != null) {
            onOtpScreenError(error);
            return;
        }
        // Kind 3 (the OTP-send request) also closes the progress dialog that sendOtpRequest
        // showed. Only errors that carry a nested value are reported, and other errors pass
        // without any sign to the user.
        switch (kind) {
            // Kind 1 reports without touching progressDialog; every other kind, kind 0 included,
            // falls to the default branch and dismisses it first.
            case 1:
               if (error.a != null) {
                   // error.a.a is an int code, so String.valueOf turns a code such as 500 into
                   // "500" before it is reported with the login endpoint and the "Network"
                   // category.
                   new ErrorReporter(fragment.getActivity(), 0).report(String.valueOf(error.a.a), "https://www.dating.example/api/login/", "Network");
               }
                break;
            default:
                fragment.progressDialog.dismiss();
                if (error.a != null) {
                    new ErrorReporter(fragment.getActivity(), 0).report(String.valueOf(error.a.a), "https://www.dating.example/api/login/", "Network");
                }
        }
    }

    @Override
    public void onResponse(Object obj) {
        if (activity != null) {
            onOtpScreenResponse(obj);
            return;
        }
        switch (kind) {
            case 0:
                OtpLoginFragment target = fragment;
                // The response must be a String; any other type throws ClassCastException out of
                // this method before any try block.
                String responsevalue = (String) obj;
                try {
                    // The result is discarded and any exception is ignored, so this call has no
                    // effect on the handling below.
                    target.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                String data;
                try {
                    JSONObject json = new JSONObject(responsevalue);
                    // A missing data, nonce or signature key, or a failed decrypt, lands in the
                    // catch below and swaps in "{}".
                    data = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
                } catch (Exception e2) {
                    // A payload that cannot be decrypted is treated as an empty response
                    data = new JSONObject().toString();
                }
                try {
                    // With the "{}" fallback, getInt("success") throws JSONException, which is
                    // swallowed, so an unreadable payload leaves the screen as it was rather than
                    // finishing the activity.
                    JSONObject json2 = new JSONObject(data);
                    if (json2.getInt("success") == 1) {
                        // An empty token hides the captcha block; otherwise the block is shown and
                        // the image is loaded from captcha_url at LOW priority.
                        target.captchaToken = json2.getString("captcha_token");
                        if (target.captchaToken.equals("")) {
                            target.rootView.findViewById(R.id.captcha_layout).setVisibility(View.GONE);
                        } else {
                            target.rootView.findViewById(R.id.captcha_layout).setVisibility(View.VISIBLE);
                            ((LocalPreferredDraweeView) target.rootView.findViewById(R.id.captcha_img)).setPrioritizedUrl(json2.getString("captcha_url"), Priority2.LOW);
                        }
                    } else {
                        // Any readable success code other than 1 closes the host activity.
                        target.getActivity().finish();
                    }
                } catch (JSONException e3) {
                }
                break;
            default:
                OtpLoginFragment target2 = fragment;
                String responsevalue2 = (String) obj;
                try {
                    target2.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                try {
                    JSONObject json3 = new JSONObject(responsevalue2);
                    // Same unwrap as kind 0, and on failure responsevalue2 becomes "{}".
                    responsevalue2 = PayloadDecryptor.decrypt(json3.getString("data"), json3.getString("nonce"), json3.getString("signature"));
                } catch (Exception e4) {
                    responsevalue2 = new JSONObject().toString();
                }
                try {
                    JSONObject json4 = new JSONObject(responsevalue2);
                    // Dismissed before success is read, so even the "{}" fallback closes the
                    // dialog before getInt throws and the catch ends the method.
                    target2.progressDialog.dismiss();
                    // Code 1 means the OTP was sent. verification_type "otp" opens
                    // VerifyOTPActivity, and any other value opens VerifyOTPWithFirebaseActivity,
                    // which also gets countryName under country_code_int and the trimmed mobile.
                    // Both paths finish the host and return.
                    if (json4.getInt("success") == 1) {
                        ((LoginWithTabsActivity) target2.getActivity()).logEvent("LOGIN_WITH_OTP_SENT");
                        if (json4.getString("verification_type").equals("otp")) {
                            FragmentActivity activity = target2.getActivity();
                            target2.startActivity(new Intent(activity, VerifyOTPActivity.class).putExtra("token", json4.getString("token")).putExtra("country_code", target2.countryCode).putExtra("msg", json4.getString("msg")), ActivityOptions.makeCustomAnimation(target2.getActivity(), R.anim.open_popup, 0).toBundle());
                            target2.getActivity().finish();
                            return;
                        }
                        FragmentActivity activity2 = target2.getActivity();
                        target2.startActivity(new Intent(activity2, VerifyOTPWithFirebaseActivity.class).putExtra("country_code_int", target2.countryName).putExtra("mobile", target2.emailLayout.getEditText().getText().toString().trim()).putExtra("token", json4.getString("token")).putExtra("country_code", target2.countryCode).putExtra("msg", json4.getString("msg")), ActivityOptions.makeCustomAnimation(target2.getActivity(), R.anim.open_popup, 0).toBundle());
                        target2.getActivity().finish();
                        return;
                    }
                    // Shared by the captcha reloads in code 3, code 4 and the fallback branch.
                    Priority2 priority = Priority2.LOW;
                    // Code 3 means the number was rejected. Focus goes back to the number field,
                    // the captcha input is cleared and the captcha is refreshed from the new
                    // token, and valid_mobile shows msg1 followed by msg2 with only msg2
                    // clickable.
                    if (json4.getInt("success") == 3) {
                        ((LoginWithTabsActivity) target2.getActivity()).logEvent("LOGIN_WITH_OTP_FAIL");
                        target2.emailLayout.getEditText().requestFocus();
                        target2.captchaToken = json4.getString("captcha_token");
                        target2.rootView.<TextInputLayout>findViewById(R.id.captcha_edt).getEditText().setText("");
                        if (target2.captchaToken.equals("")) {
                            target2.rootView.findViewById(R.id.captcha_layout).setVisibility(View.GONE);
                        } else {
                            target2.rootView.findViewById(R.id.captcha_layout).setVisibility(View.VISIBLE);
                            ((LocalPreferredDraweeView) target2.rootView.findViewById(R.id.captcha_img)).setPrioritizedUrl(json4.getString("captcha_url"), priority);
                        }
                        target2.rootView.findViewById(R.id.valid_mobile).setVisibility(View.VISIBLE);
                        String finalMsg = json4.getString("msg1") + json4.getString("msg2");
                        SpannableString ss = new SpannableString(finalMsg);
                        // The span runs from the end of msg1 to the end of the joined text. For
                        // example, with msg1 "No account. " (12 chars) and msg2 "Register" (8
                        // chars), it covers characters 12 to 20.
                        ss.setSpan(new LinkSpan(target2, 0), json4.getString("msg1").length(), (json4.getString("msg1") + json4.getString("msg2")).length(), 33);
                        ((TextView) target2.rootView.findViewById(R.id.valid_mobile)).setText(ss);
                        ((TextView) target2.rootView.findViewById(R.id.valid_mobile)).setTextColor(Color.parseColor("#ff2500"));
                        ((TextView) target2.rootView.findViewById(R.id.valid_mobile)).setMovementMethod(LinkMovementMethod.getInstance());
                        ((TextView) target2.rootView.findViewById(R.id.valid_mobile)).setLinkTextColor(Color.parseColor("#5394e4"));
                    } else if (json4.getInt("success") == 4) {
                        ((LoginWithTabsActivity) target2.getActivity()).logEvent("LOGIN_WITH_OTP_FAIL");
                        target2.rootView.<TextInputLayout>findViewById(R.id.captcha_edt).getEditText().requestFocus();
                        target2.rootView.<TextInputLayout>findViewById(R.id.captcha_edt).getEditText().setText("");
                        target2.rootView.findViewById(R.id.error_captcha).setVisibility(View.VISIBLE);
                        ((TextView) target2.rootView.findViewById(R.id.error_captcha)).setText(json4.getString("msg"));
                        target2.captchaToken = json4.getString("captcha_token");
                        if (target2.captchaToken.equals("")) {
                            target2.rootView.findViewById(R.id.captcha_layout).setVisibility(View.GONE);
                        } else {
                            target2.rootView.findViewById(R.id.captcha_layout).setVisibility(View.VISIBLE);
                            ((LocalPreferredDraweeView) target2.rootView.findViewById(R.id.captcha_img)).setPrioritizedUrl(json4.getString("captcha_url"), priority);
                        }
                    } else if (json4.getInt("success") == 5) {
                        ((LoginWithTabsActivity) target2.getActivity()).logEvent("LOGIN_WITH_OTP_FAIL_CREATE_USER");
                        // The country code has "+" removed and is trimmed, so a countryName of
                        // "+52 " is stored as "52"; the mobile is stored untrimmed. apply() writes
                        // to disk in the background, but the in-memory values are visible at once
                        // to later reads.
                        PrefsProvider.getPrefs(target2.getActivity()).edit().putBoolean("new_pending_reg", true).putString("verification_type", json4.getString("verification_type")).putString("new_pending_screen", "otp").putString("verification_token", json4.getString("token")).putString("country_code", target2.countryName.replace("+", "").trim()).putString("mobile", target2.emailLayout.getEditText().getText().toString()).apply();
                        if (json4.getString("verification_type").equals("otp")) {
                            Bundle mBundle = ActivityOptions.makeCustomAnimation(target2.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                            FragmentActivity activity3 = target2.getActivity();
                            target2.startActivity(new Intent(activity3, NewFlowOTPActivity.class).putExtra("token", json4.getString("token")), mBundle);
                            target2.getActivity().finish();
                        } else {
                            Bundle mBundle2 = ActivityOptions.makeCustomAnimation(target2.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                            FragmentActivity activity4 = target2.getActivity();
                            target2.startActivity(new Intent(activity4, NewFlowOTPFirebaseActivity.class).putExtra("token", json4.getString("token")), mBundle2);
                            target2.getActivity().finish();
                        }
                    } else {
                        ((LoginWithTabsActivity) target2.getActivity()).logEvent("LOGIN_WITH_OTP_FAIL");
                        target2.emailLayout.getEditText().requestFocus();
                        target2.rootView.<TextInputLayout>findViewById(R.id.captcha_edt).getEditText().setText("");
                        target2.captchaToken = json4.getString("captcha_token");
                        if (target2.captchaToken.equals("")) {
                            target2.rootView.findViewById(R.id.captcha_layout).setVisibility(View.GONE);
                        } else {
                            target2.rootView.findViewById(R.id.captcha_layout).setVisibility(View.VISIBLE);
                            ((LocalPreferredDraweeView) target2.rootView.findViewById(R.id.captcha_img)).setPrioritizedUrl(json4.getString("captcha_url"), priority);
                        }
                        target2.rootView.findViewById(R.id.valid_mobile).setVisibility(View.VISIBLE);
                        ((TextView) target2.rootView.findViewById(R.id.valid_mobile)).setTextColor(Color.parseColor("#ff2500"));
                        ((TextView) target2.rootView.findViewById(R.id.valid_mobile)).setText(json4.getString("msg"));
                    }
                } catch (JSONException e5) {
                }
        }
    }

    /**
     * Both branches report the same way, and in mode 2 (the error listener of
     * validateMobileAndSendOtp) the loading dialog is also closed. When
     * error.a is non-null, its a value is reported as a string
     * under the "Network" category. When error.a is null, nothing is reported and nothing is
     * shown.
     */
    private void onOtpScreenError(ApiResponse error) {
        LoginWithOtpActivity activity = this.activity;

        // Every mode except 2 reports without dismissing loadingDialog.
        switch (mode) {
        case 2: {
            activity.loadingDialog.dismiss();
            ErrorInfo networkResponse = error.a;
            if(networkResponse != null) {
                int errorCode = networkResponse.a;
                ErrorReporter errorReporter = new ErrorReporter(activity, 0);
                errorReporter.report(String.valueOf(errorCode), "https://www.dating-app.example/qq/login/", "Network");
            }
            break;
        }
        default: {
            ErrorInfo networkResponse = error.a;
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

    /**
     * Needs a String response. Both branches unwrap data, nonce and signature the same way as the
     * fragment branches and fall back to "{}", so a bad payload makes getInt("success") throw and
     * the JSONException catch ends the call.
     */
    private void onOtpScreenResponse(Object obj) {
        LoginWithOtpActivity activity = this.activity;
        String responseString = (String) obj;

        switch (mode) {
        case 1:
        {
            try {
                // The result is discarded and failures are ignored; nothing below depends on this
                // call.
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }
            // Unwrap the signed payload; an empty object is used when it cannot be read.
            String responseData;
            try {
                JSONObject outerResponse = new JSONObject(responseString);
                String data = outerResponse.getString("data");
                String nonce = outerResponse.getString("nonce");
                String signature = outerResponse.getString("signature");
                responseData = crypto.PayloadDecryptor.decrypt(data, nonce, signature);
            } catch (Exception e) {
                responseData = new JSONObject().toString();
            }
            try
            {
                JSONObject object = new JSONObject(responseData);
                // Dismissed before success is read, so the dialog closes even when the payload is
                // malformed.
                activity.loadingDialog.dismiss();
                int successCode = object.getInt("success");
                // Code 1 splits on mobile_exists: 1 saves a pending registration and starts OTP
                // verification, and any other value opens the first sign-up form with the number
                // passed as extras.
                if(successCode == 1)
                {
                    int mobileExists = object.getInt("mobile_exists");
                    if(mobileExists == 1)
                    {
                        final TalvoMexApplication currentApplication  = (TalvoMexApplication) activity.getApplication();
                        currentApplication.trackEvent("NEW_SIGNUP_OTP_SENT");

                        final SharedPreferences sharedPreferences = prefs.PrefsProvider.getPrefs(activity);
                        final SharedPreferences.Editor editor = sharedPreferences.edit();
                        TextView countryCodeText = (TextView) activity.findViewById(R.id.country_code_txt);

                        // The country code is read from the on-screen label with "+" removed, so
                        // "+91" is stored as "91"; the mobile is stored untrimmed.
                        editor.putBoolean("new_pending_reg", true)
                                .putString("verification_type", object.getString("verification_type"))
                                .putString("new_pending_screen", "otp")
                                .putString("verification_token", object.getString("token"))
                                .putString("country_code", countryCodeText.getText().toString().replace("+", "").trim())
                                .putString("mobile", activity.loginEmailLayout.getEditText().getText().toString())
                                .apply();
                        // Unlike the fragment branch, this activity is not finished after the next
                        // screen starts.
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
                        // Nothing is written to preferences on this path; the number travels only
                        // as intent extras, with mobile_entered set to true.
                        Intent goToTypeForm = new Intent(activity, NewStep1TypeFormsActivity.class).putExtra("mobile_entered", true)
                                .putExtra("country_code", countryCode)
                                .putExtra("mobile", mobileNumber);
                        activity.startActivity(goToTypeForm, animationBundle);
                    }
                }else if(successCode == 2)
                {
                    // Codes 2 and 3 behave the same: each tracks a failure event and shows msg
                    // under the number field.
                    final TalvoMexApplication currentApplication  = (TalvoMexApplication) activity.getApplication();
                    currentApplication.trackEvent("NEW_SIGNUP_OTP_FAIL");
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
                    // Code 4 opens the update screen with no animation and leaves this activity
                    // open. Any code not handled here changes nothing beyond the dismissed dialog.
                    final TalvoMexApplication currentApplication  = (TalvoMexApplication) activity.getApplication();
                    currentApplication.trackEvent("NEW_SIGNUP_VERSION_UPDATE");

                    Bundle animationBundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    Intent updateIntent = new Intent(activity, NewUpdateAvailableActivity.class);
                    activity.startActivity(updateIntent, animationBundle);
                }

            }
            catch (JSONException ignored) { }
            break;
        }
        default:
        {
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }
            String responseData;
            try {
                JSONObject outerResponse = new JSONObject(responseString);
                String data = outerResponse.getString("data");
                String nonce = outerResponse.getString("nonce");
                String signature = outerResponse.getString("signature");
                responseData = crypto.PayloadDecryptor.decrypt(data, nonce, signature);
            } catch (Exception e) {
                responseData = new JSONObject().toString();
            }
            try
            {
                JSONObject object = new JSONObject(responseData);
                // Code 1 stores captcha_token on the activity; an empty token hides the captcha
                // block, otherwise the image loads from captcha_url at LOW priority.
                int successCode = object.getInt("success");
                if (successCode == 1)
                {
                    activity.captchaToken = object.getString("captcha_token");
                    if (activity.captchaToken.equals(""))
                    {
                        activity.findViewById(R.id.captcha_layout).setVisibility(View.GONE);
                    }
                    else
                    {
                        activity.findViewById(R.id.captcha_layout).setVisibility(View.VISIBLE);
                        LocalPreferredDraweeView captchaImg = (LocalPreferredDraweeView) activity.findViewById(R.id.captcha_img);
                        captchaImg.setPrioritizedUrl(object.getString("captcha_url"), Priority2.LOW);
                    }
                }
                else
                {
                    // Any other readable code closes the activity, while a missing success key
                    // throws instead and is ignored, leaving the activity open.
                    activity.finish();
                }
            }
            catch (JSONException ignored) { }
            break;
        }
        }
    }
}
