/*
 * Handles clicks on the OTP login screen for an OtpLoginFragment, and actionId picks the behaviour
 * of each listener instance. Id 0 runs a root check and then asks the host LoginWithTabsActivity
 * to sign in. Id 1 logs an event and opens one of two signup screens, and id 2 opens the country
 * code picker for a result. Any other id checks the typed mobile number or email, and the captcha
 * when a token is set, before it calls the fragment's sendOtpRequest. Every branch reads the
 * fragment's activity, so it must be attached when the click arrives.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.datepicker.l_2;
import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.R;
import com.talvomex.login.LoginWithTabsActivity;
import com.talvomex.login.NewStep1TypeFormsActivity;
import com.talvomex.login.RootedPopupActivity;
import com.talvomex.login.SignupWithMobileActivity;
import com.scottyab.rootbeer.RootBeer;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Set at construction: 0, 1 and 2 pick fixed actions, and every other value falls to the
     * validation branch.
     */
    public final int actionId;
    public final OtpLoginFragment fragment;

    public ClickActionListener(OtpLoginFragment otpLoginFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = otpLoginFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                OtpLoginFragment otpLoginFragment = this.fragment;
                Context activity = otpLoginFragment.getActivity();
                String[] suPackages = {"com.noshfou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu",
                        "com.koushikdutta.superuser", "com.zachspong.temprootremovejb",
                        "com.ramdroid.appquarantine", "com.topjohnwu.magisk"};
                // The device counts as rooted if RootBeer says so or one of the known root apps is installed
                boolean rooted = new RootBeer(activity).isRooted();
                if (!rooted) {
                    for (String suPackage : suPackages) {
                        try {
                            // An app that is not installed throws NameNotFoundException, which is
                            // ignored so the loop tries the next name; the first installed one
                            // sets rooted and ends the loop.
                            activity.getPackageManager().getPackageInfo(suPackage, 0);
                            rooted = true;
                            break;
                        } catch (PackageManager.NameNotFoundException unused) {
                        }
                    }
                }
                // The rooted popup is shown only once
                if (rooted && !otpLoginFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("rooted_popup", false)) {
                    // The flag is written before the popup starts, so later taps on a rooted
                    // device skip this block and go on to the sign-in request.
                    otpLoginFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("rooted_popup", true).apply();
                    otpLoginFragment.startActivity(new Intent(otpLoginFragment.getActivity(), RootedPopupActivity.class), ActivityOptions.makeCustomAnimation(otpLoginFragment.getActivity(), 0, 0).toBundle());
                    return;
                }
                try {
                    // Disabling the view blocks further taps on this button while the request
                    // starts. The cast needs the host to be a LoginWithTabsActivity, and any
                    // exception, including a failed cast, is swallowed, so the click then does
                    // nothing more.
                    view.setEnabled(false);
                    view.postDelayed(new l_2(2, view), 300L);
                    ((LoginWithTabsActivity) otpLoginFragment.getActivity()).sendSigninRequest();
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 1:
                OtpLoginFragment otpLoginFragment2 = this.fragment;
                ((LoginWithTabsActivity) otpLoginFragment2.getActivity()).logEvent("MOBILE_SIGNUP_BTN");
                // The host's mobileSignup flag picks SignupWithMobileActivity, and otherwise
                // NewStep1TypeFormsActivity opens; both use the open_popup enter animation and no
                // exit animation.
                if (((LoginWithTabsActivity) otpLoginFragment2.getActivity()).mobileSignup) {
                    otpLoginFragment2.startActivity(new Intent(otpLoginFragment2.getActivity(), SignupWithMobileActivity.class), ActivityOptions.makeCustomAnimation(otpLoginFragment2.getActivity(), R.anim.open_popup, 0).toBundle());
                    return;
                } else {
                    otpLoginFragment2.startActivity(new Intent(otpLoginFragment2.getActivity(), NewStep1TypeFormsActivity.class), ActivityOptions.makeCustomAnimation(otpLoginFragment2.getActivity(), R.anim.open_popup, 0).toBundle());
                    return;
                }
            case 2:
                OtpLoginFragment otpLoginFragment3 = this.fragment;
                // 10000 is the request code, so the fragment's result handling must test for that
                // same code to receive the chosen country.
                otpLoginFragment3.startActivityForResult(new Intent(otpLoginFragment3.getActivity(), CountryCodeSelectActivity.class), 10000, ActivityOptions.makeCustomAnimation(otpLoginFragment3.getActivity(), R.anim.open_popup, 0).toBundle());
                return;
            default:
                OtpLoginFragment otpLoginFragment4 = this.fragment;
                // Holds either a mobile number or an email, trimmed of outer spaces.
                String input = otpLoginFragment4.emailLayout.getEditText().getText().toString().trim();
                boolean validMobile = false;
                try {
                    // Reads the country_code_txt label with the plus sign removed, so "+91" gives
                    // 91; a label that is not a number throws and leaves validMobile false.
                    String countryCode = ((TextView) otpLoginFragment4.rootView.findViewById(R.id.country_code_txt)).getText().toString().replace("+", "");
                    int parseInt = Integer.parseInt(countryCode.trim());
                    if (input.length() != 0) {
                        PhoneNumber phoneNumber = new PhoneNumber();
                        phoneNumber.setCountryCode(parseInt);
                        // Long.parseLong throws for any non-digit text, such as an email address,
                        // so emails reach the email check below with validMobile still false.
                        phoneNumber.setNationalNumber(Long.parseLong(input));
                        validMobile = PhoneNumberUtil.getInstance().isValidNumber(phoneNumber);
                        // For example, with code 91 the ten characters of 9876543210 are accepted
                        // even when isValidNumber returns false, while code 44 with the same text
                        // gets no such fallback.
                        if (!validMobile) {
                            // A 10-digit number with country code 91 is accepted as well
                            if (parseInt == 91) {
                                if (input.length() == 10) {
                                    validMobile = true;
                                }
                            }
                        }
                        if (!validMobile) {
                            // Shows the error label early, but the next step hides it again if the
                            // text passes as an email.
                            otpLoginFragment4.rootView.findViewById(R.id.valid_mobile).setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception unused) {
                }
                if (!validMobile) {
                    // Runs only when the mobile check failed; failing both checks shows the red
                    // message and stops before any request.
                    boolean matches = Patterns.EMAIL_ADDRESS.matcher(input).matches();
                    if (!(matches && !input.equals(""))) {
                        otpLoginFragment4.rootView.findViewById(R.id.valid_mobile).setVisibility(View.VISIBLE);
                        ((TextView) otpLoginFragment4.rootView.findViewById(R.id.valid_mobile)).setTextColor(Color.parseColor("#ff2500"));
                        ((TextView) otpLoginFragment4.rootView.findViewById(R.id.valid_mobile)).setText("Please enter a valid mobile number or email");
                        return;
                    }
                }
                otpLoginFragment4.rootView.findViewById(R.id.valid_mobile).setVisibility(View.GONE);
                // With no captcha token the OTP is requested at once. With a token, the captcha
                // field must be non-empty first, and its error label is hidden before the request.
                if (otpLoginFragment4.captchaToken.equals("")) {
                    otpLoginFragment4.sendOtpRequest();
                    return;
                } else if (((TextInputLayout) otpLoginFragment4.rootView.findViewById(R.id.captcha_edt)).getEditText().getText().toString().equals("")) {
                    otpLoginFragment4.rootView.findViewById(R.id.error_captcha).setVisibility(View.VISIBLE);
                    ((TextView) otpLoginFragment4.rootView.findViewById(R.id.error_captcha)).setText("Please enter captcha code");
                    return;
                } else {
                    otpLoginFragment4.rootView.findViewById(R.id.error_captcha).setVisibility(View.GONE);
                    otpLoginFragment4.sendOtpRequest();
                    return;
                }
        }
    }
}
