/*
 * Handles three clicks on the crush-number entry screen, chosen by type. Type 0 goes back. Type 1
 * opens the country-code picker for a result. Any other value validates the typed number and
 * returns it. Validation reads the country-code view and the mobile input, checks the pair with
 * libphonenumber's PhoneNumberUtil, and on success returns the number and code as "crush_number"
 * and "crush_country_code" with RESULT_OK before closing with a slide-out. Every rejection,
 * including parse failures caught by the outer try, shows the same message in
 * fmc_error_crush_mobile.
 */
package app.callbacks2;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.EnterCrushMobileActivity;
import com.talvomex.R;

public final class CrushMobileClickListener implements View.OnClickListener {
    public final int type;
    public final EnterCrushMobileActivity activity;
    public CrushMobileClickListener(EnterCrushMobileActivity enterCrushMobileActivity, int i) {
        this.type = i;
        this.activity = enterCrushMobileActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                int i = EnterCrushMobileActivity.NO_FLAGS;
                this.activity.onBackPressed();
                return;
            case 1:
                EnterCrushMobileActivity enterCrushMobileActivity=this.activity;
                int i2 = EnterCrushMobileActivity.NO_FLAGS;
                enterCrushMobileActivity.getClass();
                // The picker's answer comes back through the activity's onActivityResult with
                // request code 20000. The picker opens with the open_popup enter animation and no
                // exit animation.
                enterCrushMobileActivity.startActivityForResult(new Intent(enterCrushMobileActivity, CountryCodeSelectActivity.class), 20000, ActivityOptions.makeCustomAnimation(enterCrushMobileActivity, R.anim.open_popup, 0).toBundle());
                return;
            default:
                final EnterCrushMobileActivity enterCrushMobileActivity2=this.activity;

                try {
                    int i4 = EnterCrushMobileActivity.NO_FLAGS;
                    enterCrushMobileActivity2.getClass();
                    // trim drops leading and trailing whitespace, so input made only of spaces
                    // counts as empty and takes the branch below.
                    String trim = enterCrushMobileActivity2.mobileInput.getText().toString().trim();
                    // The code view shows a leading "+", which is removed before parsing; a
                    // non-numeric code throws and the error is shown below.
                    int parseInt = Integer.parseInt(enterCrushMobileActivity2.countryCodeView.getText().toString().replace("+", "").trim());
                    if (trim.equalsIgnoreCase("")) {
                        ((TextView) enterCrushMobileActivity2.findViewById(R.id.fmc_error_crush_mobile)).setText("Please enter a valid mobile number");
                        enterCrushMobileActivity2.findViewById(R.id.fmc_error_crush_mobile).setVisibility(View.VISIBLE);
                        return;
                    }
                    if (trim.length() != 0) {
                        com.google.i18n.phonenumbers.PhoneNumberUtil validator = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
                        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number = new com.google.i18n.phonenumbers.Phonenumber.PhoneNumber();
                        number.setCountryCode(parseInt);
                        // Digits too long for a long, or any non-digit, throw
                        // NumberFormatException and the error is shown below.
                        number.setNationalNumber(Long.parseLong(trim));
                        // 10-digit numbers with country code 91 are accepted even if the validator rejects them
                        if (validator.isValidNumber(number) || parseInt == 91 && trim.length() == 10) {
                            enterCrushMobileActivity2.findViewById(R.id.fmc_error_crush_mobile).setVisibility(View.GONE);
                            Intent intent = new Intent();
                            intent.putExtra("crush_number", trim);
                            // The code goes back without its "+", so "+91" returns "91". The
                            // number goes back as the trimmed text typed, so a leading zero that
                            // Long.parseLong would drop in the validation object is kept in the
                            // extra.
                            intent.putExtra("crush_country_code", String.valueOf(parseInt));
                            enterCrushMobileActivity2.setResult(Activity.RESULT_OK, intent);
                            // overridePendingTransition after finish sets push_out_bottom as the
                            // exit animation for this close, with no enter animation.
                            enterCrushMobileActivity2.finish();
                            enterCrushMobileActivity2.overridePendingTransition(0, R.anim.push_out_bottom);
                            return;
                        }
                    }
                    ((TextView) enterCrushMobileActivity2.findViewById(R.id.fmc_error_crush_mobile)).setText("Please enter a valid mobile number");
                    enterCrushMobileActivity2.findViewById(R.id.fmc_error_crush_mobile).setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    ((TextView) enterCrushMobileActivity2.findViewById(R.id.fmc_error_crush_mobile)).setText("Please enter a valid mobile number");
                    enterCrushMobileActivity2.findViewById(R.id.fmc_error_crush_mobile).setVisibility(View.VISIBLE);
                    return;
                }
        }
    }
}
