/*
 * Click handler for the OTP login screen, where the action number chooses the button: 0 goes back,
 * 1 and 2 open the country-code picker, and any other value validates the entered contact before
 * asking for an OTP. The input is accepted if it parses as a number that is valid for the country
 * code shown on screen, or if it matches the platform e-mail pattern. Otherwise a red error is
 * shown. When the activity holds a captcha token, the captcha field must also be filled before
 * validateMobileAndSendOtp runs.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.R;
import com.talvomex.login.LoginWithOtpActivity;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import ui.ViewUtils;

public final class LoginOtpClickListener implements View.OnClickListener {
    public final int action;
    public final LoginWithOtpActivity activity;

    public LoginOtpClickListener(LoginWithOtpActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        LoginWithOtpActivity activity = this.activity;
        switch (action) {
            case 0:
                int i = LoginWithOtpActivity.defaultValue;
                activity.onBackPressed();
                return;
            case 1:
                int i2 = LoginWithOtpActivity.defaultValue;
                activity.getClass();
                // The picker is started for a result with request code 10000, and the exit
                // animation 0 means none.
                activity.startActivityForResult(new Intent(activity, CountryCodeSelectActivity.class), 10000, ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup,0).toBundle());
                return;
            case 2:
                int i3 = LoginWithOtpActivity.defaultValue;
                activity.getClass();
                activity.startActivityForResult(new Intent(activity, CountryCodeSelectActivity.class), 10000, ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup,0).toBundle());
                return;
            case 3:
            default:
                String obj = ViewUtils.getText(activity.loginEmailLayout);
                boolean z = false;
                // The input is accepted as a valid phone number for the selected country code or as an e-mail address.
                try {
                    // The code comes from the country_code_txt label with "+" removed, so "+44"
                    // gives 44. A label that is not numeric throws and leaves z false, which means
                    // only the e-mail check can pass.
                    int parseInt = Integer.parseInt(((TextView) activity.findViewById(R.id.country_code_txt)).getText().toString().replace("+", "").trim());
                    if (obj.length() != 0) {
                        // Input that contains letters or symbols, such as an e-mail address, makes
                        // parseLong throw and skips the phone check. Any leading zeros are lost in
                        // the long.
                        long parseLong = Long.parseLong(obj);
                        PhoneNumberUtil phoneNumberValidator = PhoneNumberUtil.getInstance();
                        PhoneNumber phoneNumber = new PhoneNumber();
                        phoneNumber.setCountryCode(parseInt);
                        phoneNumber.setNationalNumber(parseLong);
                        // A 10-digit input with code 91 is accepted even when the validator
                        // rejects it.
                        if (phoneNumberValidator.isValidNumber(phoneNumber) || (parseInt == 91 && obj.length() == 10)) {
                            z = true;
                        }
                        // The warning becomes visible here, but its text and colour are set only
                        // if the e-mail check below also fails. If the input is a valid e-mail,
                        // the warning is hidden again at the next step.
                        if (!z) {
                            activity.findViewById(R.id.valid_mobile).setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception unused) {
                }
                // Empty input fails both checks, so it always ends here.
                if (!z && (!Patterns.EMAIL_ADDRESS.matcher(obj).matches() || obj.equals(""))) {
                    activity.findViewById(R.id.valid_mobile).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.valid_mobile)).setTextColor(Color.parseColor("#ff2500"));
                    ((TextView) activity.findViewById(R.id.valid_mobile)).setText("Please enter a valid mobile number or email");
                    return;
                }
                activity.findViewById(R.id.valid_mobile).setVisibility(View.GONE);
                // An empty captchaToken means no captcha is pending, so the OTP request is sent at
                // once.
                if (activity.captchaToken.equals("")) {
                    activity.validateMobileAndSendOtp();
                    return;
                } else if (((TextInputLayout) activity.findViewById(R.id.captcha_edt)).getEditText().getText().toString().equals("")) {
                    activity.findViewById(R.id.error_captcha).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.error_captcha)).setText("Please enter captcha code");
                    return;
                } else {
                    activity.findViewById(R.id.error_captcha).setVisibility(View.GONE);
                    activity.validateMobileAndSendOtp();
                    return;
                }
        }
    }
}
