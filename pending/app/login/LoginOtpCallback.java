package app.login;

import android.app.ActivityOptions;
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

import crypto.PayloadDecryptor;
import org.json.JSONException;
import org.json.JSONObject;
import prefs.PrefsProvider;
import app.callbacks2.rf_2;

/**
 * Kind 0 handles the captcha response and any other kind handles the OTP-send response. Both kinds
 * share the error path.
 */
public final class LoginOtpCallback implements m4.m_2, m4.l_2 {

    public final AboutFragment fragment;
    public final int           kind;

    public LoginOtpCallback(AboutFragment fragment, int kind) {
        this.kind     = kind;
        this.fragment = fragment;
    }

    @Override
    public void e(m4.n_2 error) {
        // Both branches do the same thing. Only errors that carry a nested value are reported, and
        // other errors pass without any sign to the user.
        switch (kind) {
            case 1:
               if (error.a != null) {
                   new ErrorReporter(fragment.getActivity(), 0).report(String.valueOf(error.a.a), "https://www.dating.example/api/login/", "Network");
               }
                break;
            default:
                if (error.a != null) {
                    new ErrorReporter(fragment.getActivity(), 0).report(String.valueOf(error.a.a), "https://www.dating.example/api/login/", "Network");
                }
        }
    }

    @Override
    public void g(Object obj) {
        switch (kind) {
            case 0:
                AboutFragment target = fragment;
                String responsevalue = (String) obj;
                try {
                    target.getActivity().getSharedPreferences("MyPref", 0);
                } catch (Exception e) {
                }
                String data;
                try {
                    JSONObject json = new JSONObject(responsevalue);
                    // The response is an envelope with data, nonce and signature fields. Only the
                    // decrypted data is parsed further.
                    data = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
                } catch (Exception e2) {
                    // A payload that cannot be decrypted is treated as an empty response
                    data = new JSONObject().toString();
                }
                try {
                    // A failed decryption leaves an empty object. getInt then throws a
                    // JSONException that is caught below, so the screen stays as it was.
                    JSONObject json2 = new JSONObject(data);
                    // A success value of 1 carries a captcha token. An empty token hides the
                    // captcha, and any other token shows its image. Any other success value closes
                    // the activity.
                    if (json2.getInt("success") == 1) {
                        target.captchaToken = json2.getString("captcha_token");
                        if (target.captchaToken.equals("")) {
                            target.rootView.findViewById(R.id.captcha_layout).setVisibility(View.GONE);
                        } else {
                            target.rootView.findViewById(R.id.captcha_layout).setVisibility(View.VISIBLE);
                            ((LocalPreferredDraweeView) target.rootView.findViewById(R.id.captcha_img)).loadImage(json2.getString("captcha_url"), rf_2.LOW);
                        }
                    } else {
                        target.getActivity().finish();
                    }
                } catch (JSONException e3) {
                }
                break;
            default:
                AboutFragment target2 = fragment;
                String responsevalue2 = (String) obj;
                try {
                    target2.getActivity().getSharedPreferences("MyPref", 0);
                } catch (Exception e) {
                }
                try {
                    JSONObject json3 = new JSONObject(responsevalue2);
                    responsevalue2 = PayloadDecryptor.decrypt(json3.getString("data"), json3.getString("nonce"), json3.getString("signature"));
                } catch (Exception e4) {
                    responsevalue2 = new JSONObject().toString();
                }
                try {
                    JSONObject json4 = new JSONObject(responsevalue2);
                    // The dialog is only dismissed once the decrypted text parses as JSON. If
                    // parsing fails, the catch below is reached with the dialog still showing.
                    target2.progressDialog.dismiss();
                    if (json4.getInt("success") == 1) {
                        ((LoginWithTabsActivity) target2.getActivity()).logEvent("LOGIN_WITH_OTP_SENT");
                        // A verification_type of "otp" opens VerifyOTPActivity. Any other value
                        // opens the Firebase screen, which also receives the country name and the
                        // trimmed mobile number.
                        if (json4.getString("verification_type").equals("otp")) {
                            FragmentActivity activity = target2.getActivity();
                            target2.startActivity(new Intent(activity, VerifyOTPActivity.class).putExtra("token", json4.getString("token")).putExtra("country_code", target2.countryCode).putExtra("msg", json4.getString("msg")), ActivityOptions.makeCustomAnimation(target2.getActivity(), R.anim.open_popup, 0).toBundle());
                            target2.getActivity().finish();
                            // Returning here skips the failure branches below, because the
                            // activity is already finishing.
                            return;
                        }
                        FragmentActivity activity2 = target2.getActivity();
                        target2.startActivity(new Intent(activity2, VerifyOTPWithFirebaseActivity.class).putExtra("country_code_int", target2.countryName).putExtra("mobile", target2.emailLayout.getEditText().getText().toString().trim()).putExtra("token", json4.getString("token")).putExtra("country_code", target2.countryCode).putExtra("msg", json4.getString("msg")), ActivityOptions.makeCustomAnimation(target2.getActivity(), R.anim.open_popup, 0).toBundle());
                        target2.getActivity().finish();
                        return;
                    }
                    // The same low load priority is used for every captcha image in the failure
                    // branches.
                    rf_2 priority = rf_2.LOW;
                    // Success codes 3, 4 and 5 are handled separately, and every other code falls
                    // to the last branch. Each failure branch replaces captchaToken with the one
                    // from this response.
                    if (json4.getInt("success") == 3) {
                        ((LoginWithTabsActivity) target2.getActivity()).logEvent("LOGIN_WITH_OTP_FAIL");
                        target2.emailLayout.getEditText().requestFocus();
                        target2.captchaToken = json4.getString("captcha_token");
                        target2.rootView.<TextInputLayout>findViewById(R.id.captcha_edt).getEditText().setText("");
                        if (target2.captchaToken.equals("")) {
                            target2.rootView.findViewById(R.id.captcha_layout).setVisibility(View.GONE);
                        } else {
                            target2.rootView.findViewById(R.id.captcha_layout).setVisibility(View.VISIBLE);
                            ((LocalPreferredDraweeView) target2.rootView.findViewById(R.id.captcha_img)).loadImage(json4.getString("captcha_url"), priority);
                        }
                        target2.rootView.findViewById(R.id.valid_mobile).setVisibility(View.VISIBLE);
                        // The text is msg1 followed by msg2, and only the msg2 part becomes a
                        // link. For example, msg1 of 10 characters and msg2 of 6 give a span from
                        // 10 to 16. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                        String finalMsg = json4.getString("msg1") + json4.getString("msg2");
                        SpannableString ss = new SpannableString(finalMsg);
                        ss.setSpan(new LinkSpan(target2, 0), json4.getString("msg1").length(), (json4.getString("msg1") + json4.getString("msg2")).length(), 33);
                        ((TextView) target2.rootView.findViewById(R.id.valid_mobile)).setText(ss);
                        ((TextView) target2.rootView.findViewById(R.id.valid_mobile)).setTextColor(Color.parseColor("#ff2500"));
                        ((TextView) target2.rootView.findViewById(R.id.valid_mobile)).setMovementMethod(LinkMovementMethod.getInstance());
                        ((TextView) target2.rootView.findViewById(R.id.valid_mobile)).setLinkTextColor(Color.parseColor("#5394e4"));
                    } else if (json4.getInt("success") == 4) {
                        ((LoginWithTabsActivity) target2.getActivity()).logEvent("LOGIN_WITH_OTP_FAIL");
                        // Code 4 puts the error under the captcha and moves focus to the captcha
                        // field. The mobile error label is left as it was.
                        target2.rootView.<TextInputLayout>findViewById(R.id.captcha_edt).getEditText().requestFocus();
                        target2.rootView.<TextInputLayout>findViewById(R.id.captcha_edt).getEditText().setText("");
                        target2.rootView.findViewById(R.id.error_captcha).setVisibility(View.VISIBLE);
                        ((TextView) target2.rootView.findViewById(R.id.error_captcha)).setText(json4.getString("msg"));
                        target2.captchaToken = json4.getString("captcha_token");
                        if (target2.captchaToken.equals("")) {
                            target2.rootView.findViewById(R.id.captcha_layout).setVisibility(View.GONE);
                        } else {
                            target2.rootView.findViewById(R.id.captcha_layout).setVisibility(View.VISIBLE);
                            ((LocalPreferredDraweeView) target2.rootView.findViewById(R.id.captcha_img)).loadImage(json4.getString("captcha_url"), priority);
                        }
                    } else if (json4.getInt("success") == 5) {
                        ((LoginWithTabsActivity) target2.getActivity()).logEvent("LOGIN_WITH_OTP_FAIL_CREATE_USER");
                        // Code 5 saves a pending registration so its OTP screen can be resumed.
                        // The country code is stored without "+" and surrounding spaces, so "+91 "
                        // becomes "91". The mobile number is stored untrimmed.
                        PrefsProvider.getPreferences(target2.getActivity()).edit().putBoolean("new_pending_reg", true).putString("verification_type", json4.getString("verification_type")).putString("new_pending_screen", "otp").putString("verification_token", json4.getString("token")).putString("country_code", target2.countryName.replace("+", "").trim()).putString("mobile", target2.emailLayout.getEditText().getText().toString()).apply();
                        // Here too, "otp" picks the plain OTP screen and any other type picks the
                        // Firebase one. Both screens receive only the token.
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
                        // Any other code shows msg as plain red text, with no link, under the
                        // mobile field.
                        target2.emailLayout.getEditText().requestFocus();
                        target2.rootView.<TextInputLayout>findViewById(R.id.captcha_edt).getEditText().setText("");
                        target2.captchaToken = json4.getString("captcha_token");
                        if (target2.captchaToken.equals("")) {
                            target2.rootView.findViewById(R.id.captcha_layout).setVisibility(View.GONE);
                        } else {
                            target2.rootView.findViewById(R.id.captcha_layout).setVisibility(View.VISIBLE);
                            ((LocalPreferredDraweeView) target2.rootView.findViewById(R.id.captcha_img)).loadImage(json4.getString("captcha_url"), priority);
                        }
                        target2.rootView.findViewById(R.id.valid_mobile).setVisibility(View.VISIBLE);
                        ((TextView) target2.rootView.findViewById(R.id.valid_mobile)).setTextColor(Color.parseColor("#ff2500"));
                        ((TextView) target2.rootView.findViewById(R.id.valid_mobile)).setText(json4.getString("msg"));
                    }
                } catch (JSONException e5) {
                }
        }
    }
}
