/*
 * Handles clicks on the mobile-number entry screen. Mode 0 goes back, and mode 1 opens the
 * country-code picker for a result under request code 10000. Any other mode checks the typed
 * number and starts verification. If the number and country code equal those stored in the
 * activity's initResponse, it only goes back. Otherwise it validates the number with
 * libphonenumber and shows an error view if validation fails. On success it starts one of two
 * verification screens for a result under request code 2121, chosen by whether the code is 91 and
 * by the matching verification-type setting in initResponse.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.FMCEnterMobileActivity;
import com.talvomex.FMCVerifyMobileActivity;
import com.talvomex.FMCVerifyMobileWithFirebaseActivity;
import com.talvomex.R;

public final class MobileEntryClickListener implements View.OnClickListener {

    private final int mode;
    private final FMCEnterMobileActivity activity;

    public MobileEntryClickListener(FMCEnterMobileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                FMCEnterMobileActivity thisAct = activity;
                thisAct.onBackPressed();

                break;
            }

            case 1: {
                FMCEnterMobileActivity thisAct = activity;
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(thisAct, R.anim.open_popup, 0).toBundle();
                thisAct.startActivityForResult(new Intent(thisAct, CountryCodeSelectActivity.class), 10000, bndlanimation);

                break;
            }

            default: {
                FMCEnterMobileActivity thisAct = activity;
                try {
                    String phone = ((EditText) thisAct.findViewById(R.id.edittext_mobile)).getText().toString().trim();
                    // A label such as "+91" becomes 91 once "+" and the outer spaces are removed.
                    // Text that is not numeric throws, and the outer catch only prints the stack
                    // trace.
                    int countryCode = Integer.parseInt(thisAct.countryCodeView.getText().toString().replace("+", "").trim());
                    // my_country_code is stored as a string and parsed here, so "91" matches a
                    // label of "+91". An unchanged number and code close the screen without
                    // verification.
                    if (phone.equals(thisAct.initResponse.getString("my_mobile_number")) && countryCode == Integer.parseInt(thisAct.initResponse.getString("my_country_code"))) {
                        thisAct.onBackPressed();
                        return;
                    }

                    // Indian numbers with ten digits are accepted even if the validator rejects them
                    boolean validNumber = false;
                    // An empty field skips validation and leaves validNumber false, so the error
                    // message is shown.
                    if (phone.length() != 0) {
                        PhoneNumberUtil phoneValidator = PhoneNumberUtil.getInstance();
                        PhoneNumber phoneNumber = new PhoneNumber();
                        phoneNumber.setCountryCode(countryCode);
                        // parseLong throws on non-digits or more than 19 digits; such a number is
                        // treated as invalid and the error is shown.
                        try {
                            phoneNumber.setNationalNumber(Long.parseLong(phone));
                            // For example, code 91 with "1234567890" passes through the second
                            // clause whatever isValidNumber returns, while the same ten digits
                            // under code 44 depend on the validator alone.
                            validNumber = phoneValidator.isValidNumber(phoneNumber) || countryCode == 91 && phone.length() == 10;
                        } catch (NumberFormatException nfe) {
                            validNumber = false;
                        }
                    }

                    if (!validNumber) {
                        thisAct.findViewById(R.id.fmc_error_mobile).setVisibility(View.VISIBLE);
                        ((TextView) thisAct.findViewById(R.id.fmc_error_mobile)).setText("Please enter a valid mobile number");
                    } else {
                        thisAct.findViewById(R.id.fmc_error_mobile).setVisibility(View.GONE);

                        // With zero enter and exit animations, the verification screen appears
                        // without a transition.
                        Bundle bndlanimationverifynumber =
                                ActivityOptions.makeCustomAnimation(thisAct, 0, 0).toBundle();
                        // Code 91 reads verification_type_india and any other code reads
                        // verification_type_outside. The value "otp" selects
                        // FMCVerifyMobileActivity, and any other value selects the Firebase
                        // screen. Each screen receives the phone and the stripped country code as
                        // strings.
                        if (countryCode == 91 && thisAct.initResponse.getString("verification_type_india").equals("otp")) {
                            thisAct.startActivityForResult(new Intent(thisAct, FMCVerifyMobileActivity.class).putExtra("phone", phone).putExtra("country_code", thisAct.countryCodeView.getText().toString().replace("+", "").trim()), 2121, bndlanimationverifynumber);
                        } else if (countryCode != 91 && thisAct.initResponse.getString("verification_type_outside").equals("otp")) {
                            thisAct.startActivityForResult(new Intent(thisAct, FMCVerifyMobileActivity.class).putExtra("phone", phone).putExtra("country_code", thisAct.countryCodeView.getText().toString().replace("+", "").trim()), 2121, bndlanimationverifynumber);
                        } else {
                            thisAct.startActivityForResult(new Intent(thisAct, FMCVerifyMobileWithFirebaseActivity.class).putExtra("phone", phone).putExtra("country_code", thisAct.countryCodeView.getText().toString().replace("+", "").trim()), 2121, bndlanimationverifynumber);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
        }
    }
}
