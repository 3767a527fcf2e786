/*
 * Validates one signup field when it loses focus: kind 0 checks the first name, kind 1 the
 * password, and any other kind the mobile number. Each check updates the field's background, error
 * text and, for name and mobile, the tick or cross marks on the activity. The bg3 drawable marks
 * an error and bg2 a valid value. The mobile branch does not mark a locally valid number itself;
 * it hands the number to the activity's checkMobile.
 */
package app.login;

import android.view.View;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.login.NewStep1NoEmailActivity;
import com.talvomex.utils.EmojiChecker;

import com.talvomex.utils.ErrorReporter;

public final class FieldFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final NewStep1NoEmailActivity activity;

    public FieldFocusListener(NewStep1NoEmailActivity newStep1NoEmailActivity, int i) {
        this.kind = i;
        this.activity = newStep1NoEmailActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            case 0:
                // z is the has-focus flag, so validation runs only on focus loss, and gaining
                // focus does nothing in every branch.
                if (!z) {
                    // Collapses each run of whitespace to one space and trims the ends, so "  Ann
                    // Lee " becomes "Ann Lee". Every later rule, including the length limits,
                    // applies to this normalised text.
                    this.activity.usernameLayout.getEditText().setText(this.activity.usernameLayout.getEditText().getText().toString().replaceAll("\\s+", " ").trim());
                    try {
                        // Places the cursor after the last character of the cleaned text. A
                        // failure here is ignored, and validation still runs.
                        this.activity.usernameLayout.getEditText().setSelection(this.activity.usernameLayout.getEditText().getText().toString().length());
                    } catch (Exception ignored) {
                    }
                    // The rules run in order and only the first one that fails is reported, so a
                    // one-character name that is also a digit shows the too-short message, not the
                    // digit message.
                    if (this.activity.usernameLayout.getEditText().getText().toString().equals("")) {
                        this.activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                        // Every failing rule makes the same four view changes and differs only in
                        // the message text.
                        this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        this.activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                        this.activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                        ((TextView) this.activity.findViewById(R.id.error_uname)).setText("First Name is mandatory");
                    } else if (this.activity.usernameLayout.getEditText().getText().toString().length() < 2) {
                        // Length is counted on the trimmed text: "A" fails as too short, a
                        // 26-character name fails the 25 limit, and exactly 25 characters passes.
                        this.activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                        this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        this.activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                        this.activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                        ((TextView) this.activity.findViewById(R.id.error_uname)).setText("First Name is too short");
                    } else if (this.activity.usernameLayout.getEditText().getText().toString().length() > 25) {
                        this.activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                        this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        this.activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                        this.activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                        ((TextView) this.activity.findViewById(R.id.error_uname)).setText("Aww! Your First Name can contain maximum 25 characters");
                    } else if (this.activity.containsSpecialChar(this.activity.usernameLayout.getEditText().getText().toString())) {
                        // containsSpecialChar and containsDigit are the activity's own tests.
                        // Emoji detection uses the shared EmojiChecker and runs last.
                        this.activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                        this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        this.activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                        this.activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                        ((TextView) this.activity.findViewById(R.id.error_uname)).setText("Special characters not allowed");
                    } else if (this.activity.containsDigit(this.activity.usernameLayout.getEditText().getText().toString())) {
                        this.activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                        this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        this.activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                        this.activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                        ((TextView) this.activity.findViewById(R.id.error_uname)).setText("First Name cannot contain digits");
                    } else if (this.activity.usernameLayout.getEditText().getText().toString().split("-", -1).length > 2) {
                        // The -1 limit keeps trailing empty pieces. "Ann-Lee" and "Ann-" give two
                        // pieces and pass, while "A-B-C" and "Ann--" give three and fail. Without
                        // the limit, "Ann--" would split to one piece and pass.
                        this.activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                        this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        this.activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                        this.activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                        ((TextView) this.activity.findViewById(R.id.error_uname)).setText("First name should not contain more than one hyphen(-)");
                    } else if (EmojiChecker.containsEmoji(this.activity.usernameLayout.getEditText().getText().toString())) {
                        this.activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                        this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        this.activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                        this.activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                        ((TextView) this.activity.findViewById(R.id.error_uname)).setText("First name can not contain Emojis.");
                    } else {
                        // Passing every rule hides the error and shows the tick, reversing the
                        // four view changes made on failure.
                        this.activity.findViewById(R.id.error_uname).setVisibility(View.GONE);
                        this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg2_focus));
                        this.activity.findViewById(R.id.uname_success_mark).setVisibility(View.VISIBLE);
                        this.activity.findViewById(R.id.uname_error_mark).setVisibility(View.GONE);
                    }
                } else {
                    int i = NewStep1NoEmailActivity.DEFAULT_CODE;
                }
                return;
            case 1:
                if (!z) {
                    // The password is not trimmed, and the empty case shows the same range message
                    // as the length rule.
                    if (this.activity.passwordLayout.getEditText().getText().toString().equals("")) {
                        this.activity.findViewById(R.id.error_pwd).setVisibility(View.VISIBLE);
                        this.activity.passwordLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        ((TextView) this.activity.findViewById(R.id.error_pwd)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                    } else if (this.activity.passwordLayout.getEditText().getText().toString().length() < 4 || this.activity.passwordLayout.getEditText().getText().toString().length() > 15 || this.activity.passwordLayout.getEditText().getText().toString().contains(" ")) {
                        // A valid password has 4 to 15 characters and no space: "abc" and "abcd
                        // efg" fail, and "abcd" passes.
                        this.activity.findViewById(R.id.error_pwd).setVisibility(View.VISIBLE);
                        this.activity.passwordLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        ((TextView) this.activity.findViewById(R.id.error_pwd)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                    } else {
                        // Unlike the name field, the password field has no tick or cross marks to
                        // update.
                        this.activity.findViewById(R.id.error_pwd).setVisibility(View.GONE);
                        this.activity.passwordLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg2_focus));
                    }
                } else {
                    int i = NewStep1NoEmailActivity.DEFAULT_CODE;
                }
                return;
            default:
                int i = NewStep1NoEmailActivity.DEFAULT_CODE;
                if (!z) {
                    // An invalid number also hides the mobile help layout while the error text is
                    // shown.
                    if (!this.activity.isValidMobile()) {
                        this.activity.findViewById(R.id.error_mobile).setVisibility(View.VISIBLE);
                        this.activity.mobileLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        this.activity.findViewById(R.id.mobile_success_mark).setVisibility(View.GONE);
                        this.activity.findViewById(R.id.mobile_error_mark).setVisibility(View.VISIBLE);
                        this.activity.findViewById(R.id.mobile_help_layout).setVisibility(View.GONE);
                        ((TextView) this.activity.findViewById(R.id.error_mobile)).setText("Mobile number is invalid");
                    } else {
                        // The country code is passed with its plus sign removed and its ends
                        // trimmed, so "+44 " is sent as "44". This branch sets no marks itself.
                        this.activity.checkMobile(ErrorReporter.getInputText(this.activity.mobileLayout), this.activity.countryCode.replace("+", "").trim());
                    }
                }
                return;
        }
    }
}
