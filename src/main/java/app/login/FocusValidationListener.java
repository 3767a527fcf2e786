/*
 * Validates sign-up fields on a mobile sign-up screen as they gain or lose focus, with the int
 * given at construction choosing the field. Field 0 only swaps the date-of-birth hint and
 * placeholder. Field 1 cleans the first name and runs a chain of checks when focus leaves, and
 * every other value checks the password when focus leaves. A failing check shows an error text and
 * the error background, and for the first name it also swaps the success mark for the error mark.
 * A passing value hides the error and restores the normal background, with every view and layout
 * involved belonging to the activity.
 */
package app.login;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.login.MobileSignupStep1Activity;
import com.talvomex.utils.EmojiChecker;

public final class FocusValidationListener implements View.OnFocusChangeListener {

    /**
     * Chooses the branch in onFocusChange: 0 is date of birth, 1 is first name, and any other
     * value is the password.
     */
    public final int field;
    public final MobileSignupStep1Activity activity;

    public FocusValidationListener(MobileSignupStep1Activity activity, int field) {
        this.field = field;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (field) {
            case 0:
                // While the field is focused, the placeholder shows the expected DD/MM/YYYY format
                // in grey. On blur, the placeholder falls back to the label text.
                if (hasFocus) {
                    activity.inputLayoutDob.setHint("Date of Birth");
                    activity.inputLayoutDob.setPlaceholderText("DD/MM/YYYY");
                    activity.inputLayoutDob.setPlaceholderTextColor(ColorStateList.valueOf(Color.parseColor("#757575")));
                } else {
                    activity.inputLayoutDob.setPlaceholderText("Date of Birth");
                    activity.inputLayoutDob.setHint("Date of Birth");

                }
                break;

            case 1:
                if (!hasFocus) {
                    // Collapses every run of whitespace to one space and trims the ends before any
                    // check. For example, "  Ana   Maria " becomes "Ana Maria", which counts as 9
                    // characters.
                    activity.inputLayoutName.getEditText().setText(activity.inputLayoutName.getEditText()
                            .getText().toString().replaceAll("\\s+", " ").trim());
                    // Puts the cursor after the last character of the rewritten text. A failure
                    // here is ignored and does not stop validation.
                    try {
                        activity.inputLayoutName.getEditText().setSelection(activity.inputLayoutName
                                .getEditText().getText().toString().length());
                    } catch (Exception e) {
                    }
                    // The checks run in a fixed order and only the first failure is shown: empty,
                    // under 2 characters, over 25, special characters, digits, more than one
                    // hyphen, then emoji. Because of the cleanup above, an entry of only spaces
                    // counts as empty here.
                    if (activity.inputLayoutName.getEditText().getText().toString().equals("")) {
                        activity.findViewById(R.id.error_uname).
                                setVisibility(View.VISIBLE);
                        activity.inputLayoutName.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        activity.findViewById(R.id.uname_success_mark)
                                .setVisibility(View.GONE);
                        activity.findViewById(R.id.uname_error_mark).
                                setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.error_uname)).
                                setText("First Name is mandatory");
                    } else if(activity.inputLayoutName.getEditText().getText().toString().length() < 2){
                        // Reached for a single remaining character such as "A".
                        activity.findViewById(R.id.error_uname).
                                setVisibility(View.VISIBLE);
                        activity.inputLayoutName.setBackground(activity.getDrawable(R.drawable
                                .signup_field_bg3_focus));
                        activity.findViewById(R.id.uname_success_mark)
                                .setVisibility(View.GONE);
                        activity.findViewById(R.id.uname_error_mark).
                                setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.error_uname)).
                                setText("First Name is too short");
                    } else if (activity.inputLayoutName.getEditText().getText().toString().length() > 25) {
                        // Reached for 26 or more characters; exactly 25 passes this check.
                        activity.findViewById(R.id.error_uname).
                                setVisibility(View.VISIBLE);
                        activity.inputLayoutName.setBackground(activity.getDrawable(R.drawable
                                .signup_field_bg3_focus));
                        activity.findViewById(R.id.uname_success_mark)
                                .setVisibility(View.GONE);
                        activity.findViewById(R.id.uname_error_mark).
                                setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.error_uname)).
                                setText("Aww! Your First Name can contain maximum 25 characters");
                    } else if (activity.containsSpecialChar(activity.inputLayoutName.getEditText().
                            getText().toString())) {
                        // The special-character and digit tests belong to the activity, so the
                        // activity defines which characters they reject.
                        activity.findViewById(R.id.error_uname).
                                setVisibility(View.VISIBLE);
                        activity.inputLayoutName.setBackground(activity.getDrawable(R.drawable
                                .signup_field_bg3_focus));
                        activity.findViewById(R.id.uname_success_mark)
                                .setVisibility(View.GONE);
                        activity.findViewById(R.id.uname_error_mark).
                                setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.error_uname)).
                                setText("Special characters not allowed");
                    } else if (activity.containsDigit(activity.inputLayoutName.getEditText()
                            .getText().toString())) {
                        activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                        activity.inputLayoutName.setBackground(activity.getDrawable(R.drawable
                                .signup_field_bg3_focus));
                        activity.findViewById(R.id.uname_success_mark)
                                .setVisibility(View.GONE);
                        activity.findViewById(R.id.uname_error_mark).
                                setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.error_uname)).
                                setText("First Name cannot contain digits");
                    } else if (activity.inputLayoutName.getEditText().getText().toString().split
                            ("-", -1).length > 2) {
                        // split with limit -1 keeps trailing empty pieces, so the piece count is
                        // the hyphen count plus one. "Jean-Luc" gives 2 and passes, while "A-B-C"
                        // and "Ann--" both give 3 and fail.
                        activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                        activity.inputLayoutName.setBackground(activity.getDrawable(R.drawable
                                .signup_field_bg3_focus));
                        activity.findViewById(R.id.uname_success_mark)
                                .setVisibility(View.GONE);
                        activity.findViewById(R.id.uname_error_mark).
                                setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.error_uname)).
                                setText("First name should not contain more than one hyphen(-)");
                    } else if (EmojiChecker.containsEmoji(activity.inputLayoutName.getEditText().
                            getText().toString())) {
                        // Emoji detection is handed to the shared EmojiChecker.
                        activity.findViewById(R.id.error_uname).
                                setVisibility(View.VISIBLE);
                        activity.inputLayoutName.setBackground(activity.getDrawable(R.drawable
                                .signup_field_bg3_focus));
                        activity.findViewById(R.id.uname_success_mark)
                                .setVisibility(View.GONE);
                        activity.findViewById(R.id.uname_error_mark).
                                setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.error_uname)).
                                setText("First name can not contain Emojis.");
                    } else {
                        // Every check passed, so the error is hidden, the normal background
                        // returns, and the success mark replaces the error mark.
                        activity.findViewById(R.id.error_uname).
                                setVisibility(View.GONE);
                        activity.inputLayoutName.setBackground(activity.getDrawable(R.drawable
                                .signup_field_bg2_focus));
                        activity.findViewById(R.id.uname_success_mark)
                                .setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.uname_error_mark).
                                setVisibility(View.GONE);
                    }
                } else {
                    int DEFAULT_VALUE = MobileSignupStep1Activity.DEFAULT_VALUE;
                }
                break;

            default:
                // Any field value other than 0 or 1 reaches this branch, and only losing focus
                // triggers the check. The password is not trimmed, so a leading or trailing space
                // fails the no-spaces rule.
                if (!hasFocus) {
                    // check password
                    if (activity.inputLayoutPassword.getEditText().getText().toString().equals("")) {
                        // An empty password gets the same message as one of the wrong length.
                        activity.findViewById(R.id.error_pwd)
                                .setVisibility(View.VISIBLE);
                        activity.inputLayoutPassword.setBackground(activity.getDrawable(R.drawable
                                .signup_field_bg3_focus));
                        ((TextView) activity.findViewById(R.id.error_pwd))
                                .setText(
                                        "Aww! Your password should contain min. 4 and max. 15 " +
                                                "characters. No spaces!");
                    } else if (activity.inputLayoutPassword.getEditText().getText().toString()
                            .length() < 4 ||
                            activity.inputLayoutPassword.getEditText().getText().toString()
                                    .length() > 15 ||
                            activity.inputLayoutPassword.getEditText().getText().toString()
                                    .contains(" ")) {
                        // Valid lengths run from 4 to 15 inclusive, with no space character
                        // anywhere. "abc" and any 16-character value fail, while "abcd" passes.
                        activity.findViewById(R.id.error_pwd)
                                .setVisibility(View.VISIBLE);
                        activity.inputLayoutPassword.setBackground(activity.getDrawable(R.drawable
                                .signup_field_bg3_focus));
                        ((TextView) activity.findViewById(R.id.error_pwd))
                                .setText(
                                        "Aww! Your password should contain min. 4 and max. 15 " +
                                                "characters. No spaces!");
                    } else {
                        // Unlike the name branch, the password has no success or error marks; only
                        // the error text and the background change.
                        activity.findViewById(R.id.error_pwd)
                                .setVisibility(View.GONE);
                        activity.inputLayoutPassword.setBackground(activity.getDrawable(R.drawable
                                .signup_field_bg2_focus));
                    }
                } else {
                    int DEFAULT_VALUE = MobileSignupStep1Activity.DEFAULT_VALUE;
                }
                break;
        }
    }
}
