/*
 * Handles clicks on the forgot-password screen with one listener class whose kind field picks the
 * action: hide the keyboard and go back, hide the country-code layout, check and submit a recovery
 * request, or open the country-code picker. On submit it checks the email-or-mobile field and the
 * captcha field, and shows inline error texts for any that fail. When both pass, it builds a JSON
 * payload, signs it with the current timestamp through RequestSigner, and hands a
 * VerifyFirebaseRequest to the application class. The submit path reads the activity's emailLayout
 * and countryCode fields and the stored fcm_inst_id, so these must be set before a submit click.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.ForgotPasswordActivity;

import java.util.HashMap;

import org.json.JSONObject;

import signing.RequestSigner;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 goes back, 1 hides the country-code layout, 2 submits, and
     * 3 or any other value opens the country-code picker.
     */
    public final int kind;
    public final ForgotPasswordActivity activity;

    public ForgotPasswordClickListener(ForgotPasswordActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ForgotPasswordActivity activity = this.activity;
        int i;
        switch (this.kind) {
            case 0:
                i = ForgotPasswordActivity.defaultValue;
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the email field's window token before
                // onBackPressed, so it does not stay open after the screen is left.
                imm.hideSoftInputFromWindow(activity.findViewById(R.id.reset_email_edt).getWindowToken(), 0);
                activity.onBackPressed();
                return;
            case 1:
                // The flag is set on the activity before the layout is hidden, so the activity can
                // read it during the change.
                activity.countryCodeAnimating = true;
                activity.findViewById(R.id.country_code_layout).setVisibility(View.GONE);
                return;
            case 2:
                // Acts as a pass flag that starts at 1. Each failed check sets it to 0 but does
                // not stop the other checks, so one click can show both the contact error and the
                // captcha error.
                int i2 = 1;
                if (activity.emailLayout.getEditText().getText().toString().trim().equalsIgnoreCase("")) {
                    activity.findViewById(R.id.email_mob_error).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.email_mob_error)).setText("Please enter your email or mobile number");
                    i2 = 0;
                } else {
                    String email = activity.emailLayout.getEditText().getText().toString().trim();
                    // Text that does not match the email pattern is checked as a mobile number
                    // instead.
                    if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        try {
                            int temp2;
                            try {
                                // The country code is first parsed with the plus sign removed,
                                // e.g. "+91" gives 91. If that throws, the text after " - " is
                                // used, e.g. "IN - +91" gives 91. If neither parse works, the
                                // outer catch shows the invalid-number error.
                                temp2 = Integer.parseInt(activity.countryCode.replace("+", ""));
                            } catch (NumberFormatException e) {
                                temp2 = Integer.parseInt(activity.countryCode.split(" - ")[1].trim().replace("+", ""));
                            }
                            boolean validNumber = false;
                            if (activity.emailLayout.getEditText().getText().toString().length() != 0) {
                                // The raw, untrimmed text is parsed, so a stray space or any
                                // non-digit such as "98x" throws here and falls to the outer catch
                                // as an invalid number.
                                long number = Long.parseLong(activity.emailLayout.getEditText().getText().toString());
                                com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
                                com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber = new com.google.i18n.phonenumbers.Phonenumber.PhoneNumber();
                                phoneNumber.setCountryCode(temp2);
                                phoneNumber.setNationalNumber(number);
                                // Passes if libphonenumber accepts the number, or if the country
                                // code is 91 and the raw text is exactly 10 characters long, e.g.
                                // "9876543210". Otherwise the invalid-number error is shown.
                                validNumber = phoneUtil.isValidNumber(phoneNumber) || (temp2 == 91 && activity.emailLayout.getEditText().getText().toString().length() == 10);
                            }
                            if (!validNumber) {
                                i2 = 0;
                                activity.findViewById(R.id.email_mob_error).setVisibility(View.VISIBLE);
                                ((TextView) activity.findViewById(R.id.email_mob_error)).setText("Please enter a valid email or mobile number");
                            }
                        } catch (Exception e2) {
                            i2 = 0;
                            activity.findViewById(R.id.email_mob_error).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.email_mob_error)).setText("Please enter a valid email or mobile number");
                        }
                    }
                }
                // The captcha is checked whatever the result of the contact check, so both errors
                // can appear together.
                if (((TextInputLayout) activity.findViewById(R.id.captcha_edt)).getEditText().getText().toString().trim().equals("")) {
                    activity.findViewById(R.id.error_captcha).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.error_captcha)).setText("Please enter captcha code");
                    i2 = 0;
                }
                // Both error views are cleared only when every check has passed.
                if (i2 != 0) {
                    activity.findViewById(R.id.email_mob_error).setVisibility(View.GONE);
                    activity.findViewById(R.id.error_captcha).setVisibility(View.GONE);

                    String email = activity.emailLayout.getEditText().getText().toString().trim();
                    // Uses the same email-pattern test as the check above to choose between the
                    // email payload and the mobile payload.
                    boolean isEmail = email == null ? false : Patterns.EMAIL_ADDRESS.matcher(email).matches();
                    // If building, signing or submitting throws, the catch ends the click with no
                    // request sent and no message shown.
                    try {
                        long timestamp;
                        HashMap<String, String> params;
                        VerifyFirebaseRequest request;

                        if (isEmail) {
                            timestamp = System.currentTimeMillis();
                            JSONObject payload = new JSONObject();
                            // The device ID comes from the fcm_inst_id value in MyPref. If nothing
                            // has been stored under that key, an empty string is sent.
                            payload.put("device_id", activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
                            payload.put("email", activity.emailLayout.getEditText().getText().toString().trim());
                            payload.put("type", "recover");
                            payload.put("code", ((TextInputLayout) activity.findViewById(R.id.captcha_edt)).getEditText().getText().toString().trim());

                            // The signer turns the payload and timestamp into the string map sent
                            // as request parameters.
                            params = new RequestSigner(activity, 7).sign(payload, timestamp);
                            // The email path gives ForgotPasswordCallbacks of kinds 2 and 3 and
                            // the value 23 to the request. The mobile path uses kinds 4 and 5 and
                            // the value 22.
                            request = new VerifyFirebaseRequest(new ForgotPasswordCallbacks(activity, 2), new ForgotPasswordCallbacks(activity, 3), params, 23, (byte) 0);
                            ((TalvoMexApplication) activity.getApplication()).submitRequest(request, activity);
                        } else {
                            timestamp = System.currentTimeMillis();
                            JSONObject payload = new JSONObject();
                            payload.put("device_id", activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
                            payload.put("mobile", activity.emailLayout.getEditText().getText().toString().trim());
                            // The country code is sent with the plus sign removed and trimmed,
                            // e.g. "+91" becomes "91".
                            payload.put("country_code", activity.countryCode.replace("+", "").trim());
                            // The type value tells the request apart from the email one, which
                            // sends "recover".
                            payload.put("type", "recover_mobile_android");
                            payload.put("code", ((TextInputLayout) activity.findViewById(R.id.captcha_edt)).getEditText().getText().toString().trim());

                            params = new RequestSigner(activity, 7).sign(payload, timestamp);

                            request = new VerifyFirebaseRequest(new ForgotPasswordCallbacks(activity, 4), new ForgotPasswordCallbacks(activity, 5), params, 22, (byte) 0);
                            ((TalvoMexApplication) activity.getApplication()).submitRequest(request, activity);
                        }
                    } catch (Exception e3) {

                    }
                }
                return;
            case 3:
                i = ForgotPasswordActivity.defaultValue;
                Bundle animation = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                // The picker is started for a result with request code 10000 and the open_popup
                // enter animation.
                activity.startActivityForResult(new Intent(activity, CountryCodeSelectActivity.class), 10000, animation);
                return;
            // Same as kind 3, so any kind outside 0 to 2 opens the picker.
            default:
                i = ForgotPasswordActivity.defaultValue;
                Bundle animation2 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                activity.startActivityForResult(new Intent(activity, CountryCodeSelectActivity.class), 10000, animation2);
                return;
        }
    }
}
