/*
 * Validates MobileSignupActivity's fields when focus leaves them, with the kind given at setup
 * choosing the rule, and gaining focus does nothing. Local checks set the warning views and the
 * field background directly. The e-mail and mobile checks hand off to activity methods that ask
 * the server, whose answers arrive later.
 */
package callbacks;

import android.view.View;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.login.MobileSignupActivity;

/**
 * A field of the mobile sign-up form losing focus, by kind: 0 first name and 1 password are
 * checked for length; 2 the e-mail is checked with the server; 3 the mobile number is checked,
 * then with the server.
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final MobileSignupActivity activity;
    public final int kind;

    public FocusListener(MobileSignupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        MobileSignupActivity a = activity;
        switch (kind) {
            case 0: {
                String name = a.firstNameLayout.getEditText().getText().toString().trim();
                // Length is measured after trimming and must be 2 to 26. For example, "Al" passes,
                // while "A" or a name containing a digit fails.
                boolean ok = name.length() >= 2 && name.length() <= 26 && !a.hasDigit(name) && !a.hasSpecialCharacter(name);
                mark(ok, R.id.warning_name_show, R.id.warning_name_change, R.id.warning_firstname, ok ? "" : "Please enter a valid first name");
                a.firstNameLayout.setBackground(a.getDrawable(ok ? R.drawable.green_border : R.drawable.warning_icon));
                return;
            }
            case 1: {
                String pass = a.passwordLayout.getEditText().getText().toString();
                // Unlike the name, the password is not trimmed, so any space fails. Lengths of 4
                // to 15 pass, so "abcd" passes and "abc" fails.
                boolean ok = pass.length() >= 4 && pass.length() <= 15 && !pass.contains(" ");
                a.findViewById(R.id.warning_pass_deny).setVisibility(ok ? View.GONE : View.VISIBLE);
                ((TextView) a.findViewById(R.id.warning_pass_deny)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                a.passwordLayout.setBackground(a.getDrawable(ok ? R.drawable.green_border : R.drawable.warning_icon));
                return;
            }
            case 2:
                a.checkEmailAvailable();
                return;
            default: {
                // The local format check runs first, so only numbers that pass it are sent to the
                // server.
                boolean ok = a.isMobileValid();
                mark(ok, R.id.warning_mobile_error_show, R.id.gotmob, R.id.warning_mobile, "Mobile number is invalid");
                a.mobileLayout.setBackground(a.getDrawable(ok ? R.drawable.green_border : R.drawable.warning_icon));
                if (ok) {
                    // The country code is sent without its plus sign, so "+91" becomes "91".
                    a.checkMobileRegistered(a.mobileLayout.getEditText().getText().toString(), a.countryCode.replace("+", "").trim());
                }
            }
        }
    }

    /** Shows the warning text and icon, or the tick, of one field. */
    private void mark(boolean ok, int warningText, int tick, int warningIcon, String text) {
        activity.findViewById(warningText).setVisibility(ok ? View.GONE : View.VISIBLE);
        ((TextView) activity.findViewById(warningText)).setText(text);
        activity.findViewById(tick).setVisibility(ok ? View.VISIBLE : View.GONE);
        activity.findViewById(warningIcon).setVisibility(ok ? View.GONE : View.VISIBLE);
    }
}
