/*
 * Validates the sign-up step's input fields when they lose focus, with kind choosing the field: 0
 * for the first name, 1 for the password, 2 for the email and any other value for the mobile
 * number. Name and password checks run here. They set the error text and field background directly
 * on the activity's views, and for the name they also set the success and error marks. Email and
 * mobile validation are delegated to methods of NewStep1Activity. In every branch, gaining focus
 * leaves the field and its views unchanged.
 */
package app.login;

import android.view.View;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.login.NewStep1Activity;
import com.talvomex.utils.EmojiChecker;
import com.talvomex.utils.ErrorReporter;

/** Text-field focus-change listeners for NewStep1Activity. Kind selects which input field is validated. */
public final class Step1FocusListener implements View.OnFocusChangeListener {
    /**
     * Fixed per instance, so each field needs its own listener with the matching kind.
     */
    public final int kind;
    /**
     * The activity whose fields and views this listener reads and changes; it must be non-null
     * whenever a field loses focus.
     */
    public final NewStep1Activity activity;

    public Step1FocusListener(NewStep1Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int kind = this.kind;
        NewStep1Activity self = this.activity;
        switch (kind) {
            case 0: {
                if (!hasFocus) {
                    // Collapses each run of whitespace to one space and trims the ends before
                    // checking, so "  Ann   Marie " becomes "Ann Marie" and the length limits
                    // apply to the cleaned text.
                    self.usernameLayout.getEditText().setText(self.usernameLayout.getEditText().getText().toString().replaceAll("\\s+", " ").trim());
                    try {
                        // Places the cursor after the last character of the cleaned text; a
                        // failure here is ignored and does not stop validation.
                        self.usernameLayout.getEditText().setSelection(self.usernameLayout.getEditText().getText().toString().length());
                    } catch (Exception e) {
                    }
                    // Checks run in this order and only the first failure is shown: empty, under 2
                    // characters, over 25, special characters, digits, more than one hyphen,
                    // emoji.
                    if (self.usernameLayout.getEditText().getText().toString().equals("")) {
                        // Each failing branch sets the same four things: error text visible, the
                        // bg3 background, the success mark hidden and the error mark shown. Only
                        // the message differs.
                        self.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                        self.usernameLayout.setBackground(self.getDrawable(R.drawable.signup_field_bg3_focus));
                        self.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                        self.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                        ((TextView)self.findViewById(R.id.error_uname)).setText("First Name is mandatory");
                    } else if (self.usernameLayout.getEditText().getText().toString().length() < 2) {
                        self.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                        self.usernameLayout.setBackground(self.getDrawable(R.drawable.signup_field_bg3_focus));
                        self.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                        self.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                        ((TextView)self.findViewById(R.id.error_uname)).setText("First Name is too short");
                    } else if (self.usernameLayout.getEditText().getText().toString().length() > 25) {
                        // Limits are measured after cleanup, so 2 and 25 characters pass while 1
                        // or 26 fail.
                        self.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                        self.usernameLayout.setBackground(self.getDrawable(R.drawable.signup_field_bg3_focus));
                        self.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                        self.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                        ((TextView)self.findViewById(R.id.error_uname)).setText("Aww! Your First Name can contain maximum 25 characters");
                    } else if (self.containsSpecialChar(self.usernameLayout.getEditText().getText().toString())) {
                        self.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                        self.usernameLayout.setBackground(self.getDrawable(R.drawable.signup_field_bg3_focus));
                        self.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                        self.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                        ((TextView)self.findViewById(R.id.error_uname)).setText("Special characters not allowed");
                    } else if (self.containsDigit(self.usernameLayout.getEditText().getText().toString())) {
                        self.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                        self.usernameLayout.setBackground(self.getDrawable(R.drawable.signup_field_bg3_focus));
                        self.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                        self.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                        ((TextView)self.findViewById(R.id.error_uname)).setText("First Name cannot contain digits");
                    } else if (self.usernameLayout.getEditText().getText().toString().split("-", -1).length > 2) {
                        // Split with limit -1 keeps trailing empty parts, so each hyphen adds one
                        // part. "Mary-Jane" gives 2 parts and passes, while "Mary--" gives 3 and
                        // fails, where the default split would drop the empties and report 1.
                        self.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                        self.usernameLayout.setBackground(self.getDrawable(R.drawable.signup_field_bg3_focus));
                        self.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                        self.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                        ((TextView)self.findViewById(R.id.error_uname)).setText("First name should not contain more than one hyphen(-)");
                    } else if (EmojiChecker.containsEmoji(self.usernameLayout.getEditText().getText().toString())) {
                        self.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                        self.usernameLayout.setBackground(self.getDrawable(R.drawable.signup_field_bg3_focus));
                        self.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                        self.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                        ((TextView)self.findViewById(R.id.error_uname)).setText("First name can not contain Emojis.");
                    } else {
                        // Only text that passes every check gets the bg2 background and the
                        // success mark, with the error message and error mark hidden.
                        self.findViewById(R.id.error_uname).setVisibility(View.GONE);
                        self.usernameLayout.setBackground(self.getDrawable(R.drawable.signup_field_bg2_focus));
                        self.findViewById(R.id.uname_success_mark).setVisibility(View.VISIBLE);
                        self.findViewById(R.id.uname_error_mark).setVisibility(View.GONE);
                    }
                    return;
                }
                // On gaining focus this branch reads a constant and returns, leaving the field as
                // it is.
                int defaultValue = NewStep1Activity.DEFAULT_VALUE;
                return;
            }
            case 1: {
                if (!hasFocus) {
                    // The password is not trimmed, and empty input gets the same message as any
                    // other failure.
                    if (self.passwordLayout.getEditText().getText().toString().equals("")) {
                        self.findViewById(R.id.error_pwd).setVisibility(View.VISIBLE);
                        self.passwordLayout.setBackground(self.getDrawable(R.drawable.signup_field_bg3_focus));
                        ((TextView)self.findViewById(R.id.error_pwd)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                    } else if (self.passwordLayout.getEditText().getText().toString().length() >= 4 && self.passwordLayout.getEditText().getText().toString().length() <= 15 && !self.passwordLayout.getEditText().getText().toString().contains(" ")) {
                        self.findViewById(R.id.error_pwd).setVisibility(View.GONE);
                        // On success the password branch only hides the error and sets bg2; it
                        // changes no success or error marks.
                        self.passwordLayout.setBackground(self.getDrawable(R.drawable.signup_field_bg2_focus));
                    } else {
                        self.findViewById(R.id.error_pwd).setVisibility(View.VISIBLE);
                        self.passwordLayout.setBackground(self.getDrawable(R.drawable.signup_field_bg3_focus));
                        ((TextView)self.findViewById(R.id.error_pwd)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                    }
                    return;
                }
                int defaultValue = NewStep1Activity.DEFAULT_VALUE;
                self.getClass();
                return;
            }
            case 2: {
                int defaultValue = NewStep1Activity.DEFAULT_VALUE;
                if (!hasFocus) {
                    // Email rules and the resulting views are handled entirely by validateEmail.
                    self.validateEmail();
                    return;
                }
                self.getClass();
                return;
            }
            default: {
                // Any kind other than 0, 1 or 2 lands here and is treated as the mobile field.
                int defaultValue = NewStep1Activity.DEFAULT_VALUE;
                if (!hasFocus) {
                    // A number that passes isValidMobile goes to checkMobileNumber with the
                    // country code stripped of "+" and surrounding spaces, so "+91" becomes "91".
                    // This branch changes no views itself.
                    if (self.isValidMobile()) {
                        self.checkMobileNumber(ErrorReporter.getInputText(self.mobileLayout), self.countryCode.replace("+", "").trim());
                        return;
                    }
                    // Failing the local check shows the error text and error mark, hides the
                    // success mark and also hides the mobile help layout.
                    self.findViewById(R.id.error_mobile).setVisibility(View.VISIBLE);
                    self.mobileLayout.setBackground(self.getDrawable(R.drawable.signup_field_bg3_focus));
                    self.findViewById(R.id.mobile_success_mark).setVisibility(View.GONE);
                    self.findViewById(R.id.mobile_error_mark).setVisibility(View.VISIBLE);
                    self.findViewById(R.id.mobile_help_layout).setVisibility(View.GONE);
                    ((TextView)self.findViewById(R.id.error_mobile)).setText("Mobile number is invalid");
                    return;
                }
                self.getClass();
                return;
            }
        }
    }
}
