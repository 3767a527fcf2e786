/*
 * Dispatches clicks on two signup screens by an integer action code fixed at construction. A
 * listener built with a MobileSignupStep1Activity sends every click to onStep1Click; otherwise
 * onClick switches on the code against the NewStep1NoEmailActivity. The codes open the city or
 * country-code pickers, ask for location permission, move to login, one-time-password login or
 * password reset, toggle password visibility, and pick a gender. One code on each screen runs
 * full-form validation. It reads the activity's fields and paints an error or success look on each
 * one, and only when every check passes does it clear the screen's gate flag and start a signup
 * network request. The listener keeps no state of its own beyond its final fields; all mutable
 * state lives on the activity.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import android.os.Bundle;
import com.talvomex.login.MobileSignupStep1Activity;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.login.ForgotPasswordActivity;
import com.talvomex.login.LoginWithOtpActivity;
import com.talvomex.login.NewLoginActivity;
import com.talvomex.login.NewStep1NoEmailActivity;
import com.talvomex.login.SelectCityActivity;
import com.talvomex.utils.EmojiChecker;

import androidx.core.content.ContextCompat;

/**
 * Exactly one of activity and step1Activity is non-null, decided by which constructor ran. The
 * same action number therefore means different things on the two screens: for example, 4 is back
 * on the no-email screen but submit on the mobile step.
 */
public final class SignupClickListener implements View.OnClickListener {
    /**
     * Left null by the mobile-step constructor; onClick returns before any code that reads it
     * whenever step1Activity is set.
     */
    public final NewStep1NoEmailActivity activity;
    /**
     * Final, so a listener's code never changes; it selects the branch in onClick or in
     * onStep1Click, whose numberings are unrelated.
     */
    public final int action;

    /** The mobile signup step's screen, when this listener serves that screen instead. */
    public final MobileSignupStep1Activity step1Activity;

    /**
     * A non-null step1Activity is what routes every click to onStep1Click; activity stays null.
     */
    public SignupClickListener(MobileSignupStep1Activity activity, int action) {
        this.action = action;
        this.activity = null;
        this.step1Activity = activity;
    }

    /**
     * step1Activity stays null, so onClick uses its own switch against this activity.
     */
    public SignupClickListener(NewStep1NoEmailActivity activity, int action) {
        this.step1Activity = null;
        this.action = action;
        this.activity = activity;
    }

    /**
     * Checks the no-email form in a fixed order and paints each field's error or success look as
     * it goes, so all failing fields show their messages at once rather than only the first.
     * isValid starts true and is only ever set to false afterwards, so any single failing check
     * blocks submission no matter what later checks find. Nothing runs unless defaultEnabled is
     * true.
     */
    private void validateAndSubmit(View view) {
        // Runs before the defaultEnabled check, so even a tap that does nothing else still sets
        // off the 300 ms guard on the tapped view.
        ErrorReporter.disableFor(view, false, view, 300L);
        // defaultEnabled works as a one-shot gate: it is cleared just before the signup request
        // starts, so later taps skip both validation and the request while it stays false.
        if (this.activity.defaultEnabled) {
            boolean isValid = true;
            // Any exception from the checks below, such as a view that cannot be found or cast,
            // falls to the catch. There it blocks submission and leaves whatever marks were
            // already drawn.
            try {
                // Collapses each run of whitespace to one space, trims, and writes the result back
                // into the field, so the length and hyphen rules below see the normalized name;
                // e.g. "  Anne   Marie " becomes "Anne Marie", 10 characters.
                this.activity.usernameLayout.getEditText().setText(this.activity.usernameLayout.getEditText().getText().toString().replaceAll("\\s+", " ").trim());
                try {
                    // Puts the cursor at the end of the rewritten text; a failure here is
                    // swallowed so it cannot abort the checks that follow.
                    this.activity.usernameLayout.getEditText().setSelection(this.activity.usernameLayout.getEditText().getText().toString().length());
                } catch (Exception e) {
                }
                // city is read again from the field on every tap, so the trimming below works on
                // the shown text each time and never stacks across taps.
                this.activity.city = this.activity.cityLayout.getEditText().getText().toString();
                // Outside India the city comes from location text. The last ", " part is dropped
                // and the remaining parts are joined with ", ", so "Austin, Texas, USA"
                // becomes "Austin, Texas".
                if (!this.activity.country.equalsIgnoreCase("india")) {
                    // Drops the last comma-separated part of the location text
                    String[] split = this.activity.city.split(", ");
                    // With only one part the loop body never runs and city becomes empty, so
                    // "Austin" alone yields "". Text made only of ", " separators splits into zero
                    // parts and is kept unchanged.
                    if (split.length > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < split.length - 1; i++) {
                            // The separator is written before every part except the first, so no
                            // leading or trailing ", " appears in the result.
                            if (i > 0) {
                                sb.append(", ");
                            }
                            sb.append(split[i]);
                        }
                        this.activity.city = sb.toString();
                    }
                }
                // iam is set to "Male" or "Female" by codes 19 and 20; an empty value means
                // neither gender button was tapped.
                if (this.activity.iam.equals("")) {
                    ((TextView) this.activity.findViewById(R.id.gender_error)).setText("Please select gender");
                    this.activity.findViewById(R.id.gender_error).setVisibility(View.VISIBLE);
                    isValid = false;
                } else {
                    this.activity.findViewById(R.id.gender_error).setVisibility(View.GONE);
                }
                // The name rules form one else-if chain, so only the first failing rule shows:
                // empty, shorter than 2, longer than 25, special character, digit, more than one
                // hyphen, and emoji last. Every failing branch sets the same four things: the
                // message, the signup_field_bg3_focus background, the hidden success mark and the
                // shown error mark.
                if (this.activity.usernameLayout.getEditText().getText().toString().equals("")) {
                    this.activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                    this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    this.activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_uname)).setText("First Name is mandatory");
                } else if (this.activity.usernameLayout.getEditText().getText().toString().length() < 2) {
                    // Length is String.length after the trim above, counted in UTF-16 units, so a
                    // single letter such as "J" fails here.
                    this.activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                    this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    this.activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_uname)).setText("First Name is too short");
                } else if (this.activity.usernameLayout.getEditText().getText().toString().length() > 25) {
                    // 26 or more characters fails; exactly 25 passes.
                    this.activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                    this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    this.activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_uname)).setText("Aww! Your First Name can contain maximum 25 characters");
                } else if (this.activity.containsSpecialChar(this.activity.usernameLayout.getEditText().getText().toString())) {
                    this.activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                    this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    this.activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_uname)).setText("Special characters not allowed");
                } else if (this.activity.containsDigit(this.activity.usernameLayout.getEditText().getText().toString())) {
                    this.activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                    this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    this.activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_uname)).setText("First Name cannot contain digits");
                } else if (this.activity.usernameLayout.getEditText().getText().toString().split("-", -1).length <= 2) {
                    // split with limit -1 keeps empty trailing pieces, so the piece count is the
                    // hyphen count plus one. "Anne-Marie" gives 2 and reaches the emoji test,
                    // while "Anne--" gives 3 and drops to the final else. A name with two hyphens
                    // and an emoji reports only the hyphen message.
                    if (EmojiChecker.containsEmoji(this.activity.usernameLayout.getEditText().getText().toString())) {
                        this.activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                        this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        this.activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                        this.activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                        isValid = false;
                        ((TextView) this.activity.findViewById(R.id.error_uname)).setText("First name can not contain Emojis.");
                    } else {
                        this.activity.findViewById(R.id.error_uname).setVisibility(View.GONE);
                        // Passing all name rules gives signup_field_bg2_focus with the success
                        // mark, the counterpart of the bg3 background and error mark used by each
                        // failing branch.
                        this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg2_focus));
                        this.activity.findViewById(R.id.uname_success_mark).setVisibility(View.VISIBLE);
                        this.activity.findViewById(R.id.uname_error_mark).setVisibility(View.GONE);
                    }
                } else {
                    // Reached only when the name has two or more hyphens.
                    this.activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                    this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    this.activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_uname)).setText("First name should not contain more than one hyphen(-)");
                }
                // trim() makes a password of only spaces count as empty; both failing branches
                // show the same message.
                if (this.activity.passwordLayout.getEditText().getText().toString().trim().equals("")) {
                    this.activity.findViewById(R.id.error_pwd).setVisibility(View.VISIBLE);
                    this.activity.passwordLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_pwd)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                } else if (this.activity.passwordLayout.getEditText().getText().toString().length() < 4 || this.activity.passwordLayout.getEditText().getText().toString().length() > 15 || this.activity.passwordLayout.getEditText().getText().toString().contains(" ")) {
                    // The untrimmed length must be 4 to 15 with no space anywhere: "abc" (3)
                    // fails, "ab cd" fails on the space, and "abcd" passes.
                    this.activity.findViewById(R.id.error_pwd).setVisibility(View.VISIBLE);
                    this.activity.passwordLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_pwd)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                } else {
                    this.activity.findViewById(R.id.error_pwd).setVisibility(View.GONE);
                    this.activity.passwordLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg2_focus));
                }
                // The date error is hidden first and shown again only by a failing branch, so an
                // error from an earlier tap clears once the date is acceptable.
                this.activity.findViewById(R.id.error_dob).setVisibility(View.GONE);
                // All three spinners must have been chosen before the date itself is checked. When
                // some are missing, each unchosen spinner gets the error background on its own,
                // while chosen ones keep their current background.
                if (this.activity.dayChosen && this.activity.monthChosen && this.activity.yearChosen) {
                    this.activity.dateSpinner.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg2_focus));
                    this.activity.monthSpinner.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg2_focus));
                    this.activity.yearSpinner.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg2_focus));
                    // Either activity check failing shows the generic select message, even though
                    // all three spinners were chosen.
                    if (!this.activity.validateDate() || !this.activity.validateDay()) {
                        this.activity.findViewById(R.id.error_dob).setVisibility(View.VISIBLE);
                        isValid = false;
                        ((TextView) this.activity.findViewById(R.id.error_dob)).setText("Please select date of birth");
                    }
                } else {
                    // Missing spinner choices always block submission here.
                    this.activity.findViewById(R.id.error_dob).setVisibility(View.VISIBLE);
                    if (!this.activity.dayChosen) {
                        this.activity.dateSpinner.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    }
                    if (!this.activity.monthChosen) {
                        this.activity.monthSpinner.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    }
                    if (!this.activity.yearChosen) {
                        this.activity.yearSpinner.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    }
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_dob)).setText("Please select date of birth");
                }
                // On the valid path checkMobile is started right away, even when other fields have
                // already failed.
                if (!this.activity.isValidMobile()) {
                    this.activity.findViewById(R.id.error_mobile).setVisibility(View.VISIBLE);
                    this.activity.mobileLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    this.activity.findViewById(R.id.mobile_success_mark).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.mobile_error_mark).setVisibility(View.VISIBLE);
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_mobile)).setText("Mobile number is invalid");
                    // The help layout is hidden whether or not the number is valid.
                    this.activity.findViewById(R.id.mobile_help_layout).setVisibility(View.GONE);
                } else {
                    this.activity.findViewById(R.id.error_mobile).setVisibility(View.GONE);
                    this.activity.mobileLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg2_focus));
                    this.activity.findViewById(R.id.mobile_success_mark).setVisibility(View.VISIBLE);
                    this.activity.findViewById(R.id.mobile_error_mark).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.mobile_help_layout).setVisibility(View.GONE);
                    // The country code has every "+" removed and is trimmed, e.g. "+91 " is passed
                    // as "91".
                    this.activity.checkMobile(this.activity.mobileLayout.getEditText().getText().toString(), this.activity.countryCode.replace("+", "").trim());
                }
                // An "unknown" or empty country sets isValid false and shows the city error, but
                // does not skip the city checks that follow.
                if (this.activity.country.equalsIgnoreCase("unknown")) {
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_city)).setText("Could not fetch your country.");
                    this.activity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                    this.activity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                    this.activity.cityLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                } else if (this.activity.country.equalsIgnoreCase("")) {
                    // Compared case-insensitively with the empty string, so this branch matches
                    // only an empty country.
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_city)).setText("Please select a country");
                    this.activity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                    this.activity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                    this.activity.cityLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                }
                // India needs a city picked from the list, seen as a non-empty cityId together
                // with non-empty field text. Other countries need non-empty latitude and longitude
                // instead.
                if (this.activity.country.trim().equalsIgnoreCase("india")) {
                    if (this.activity.cityId.equals("") || this.activity.cityLayout.getEditText().getText().toString().equalsIgnoreCase("")) {
                        isValid = false;
                        this.activity.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                        this.activity.cityLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        this.activity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                        this.activity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                        ((TextView) this.activity.findViewById(R.id.error_city)).setText("Please enter a valid city");
                        // On failure both city and the visible field are emptied, so the user has
                        // to pick the city again.
                        this.activity.city = "";
                        this.activity.cityLayout.getEditText().setText("");
                    } else {
                        this.activity.findViewById(R.id.error_city).setVisibility(View.GONE);
                        this.activity.cityLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg2_focus));
                        this.activity.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                        this.activity.findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                    }
                } else if (this.activity.latitude.equalsIgnoreCase("") || this.activity.longitude.equalsIgnoreCase("")) {
                    // Either coordinate being empty counts as no location; the shown location text
                    // is cleared as in the India branch.
                    isValid = false;
                    this.activity.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                    this.activity.cityLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    this.activity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                    ((TextView) this.activity.findViewById(R.id.error_city)).setText("Please select your location");
                    this.activity.city = "";
                    this.activity.cityLayout.getEditText().setText("");
                } else {
                    this.activity.findViewById(R.id.error_city).setVisibility(View.GONE);
                    this.activity.cityLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg2_focus));
                    this.activity.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                    this.activity.findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // An exception partway through leaves later fields unchecked and their marks
                // unchanged, and blocks submission.
                isValid = false;
            }
            // Only a form with every check passed gets here.
            if (isValid) {
                ((TalvoMexApplication) this.activity.getApplication()).trackEvent("ALL_FIELDS_VALID");
                // Cleared before the request starts, so a second tap while it is in flight skips
                // validation and sends nothing.
                this.activity.defaultEnabled = false;
                // The result is handled by a SignupResponseListener built with code 2.
                new network.ApiRequest(this.activity, new SignupResponseListener(this.activity, 2), 4, false).execute();
            }
        }
    }

    /**
     * Routing is first by which screen the listener serves, then by action. The default label sits
     * with cases 2 and 3, but Java matches labels by value, so 4 to 22 still reach their own
     * cases. Only codes outside 0 to 22 take the city branch there.
     */
    @Override
    public void onClick(View view) {
        if (this.step1Activity != null) {
            onStep1Click(view);
            return;
        }
        // Codes 1, 11, 12, 13, 14, 18 and 21 all call checkLocationPermission(false); of these,
        // only 18 swallows an exception from it.
        switch (this.action) {
            case 0:
                // Only dismisses the popup; code 8 also dismisses it but then closes the screen.
                this.activity.popupWindow.dismiss();
                return;
            case 1:
                this.activity.checkLocationPermission(false);
                return;
            case 2:
            case 3:
            default:
                try {
                    // City tap: once permissionRequested is true, checkLocationPermission(true)
                    // runs. Before that, India opens the city picker and any other country goes
                    // through checkLocationPermission(false). Codes 15, 16 and 17 repeat this
                    // logic exactly, and each swallows any exception.
                    if (this.activity.permissionRequested) {
                        this.activity.checkLocationPermission(true);
                    } else if (this.activity.country.trim().equalsIgnoreCase("india")) {
                        ((TalvoMexApplication) this.activity.getApplication()).trackEvent("SIGNUP_CITY_CLICK");
                        ActivityOptions animation = ActivityOptions.makeCustomAnimation(this.activity, R.anim.open_popup, 0);
                        // Android delivers the picker's result back to this activity under request
                        // code 2345; the "reg" extra is set to true.
                        this.activity.startActivityForResult(new Intent(this.activity, SelectCityActivity.class).putExtra("reg", true), 2345, animation.toBundle());
                    } else {
                        this.activity.checkLocationPermission(false);
                    }
                } catch (Exception e) {
                }
                return;
            case 4:
                // Behaves like the system back key.
                this.activity.onBackPressed();
                return;
            case 5:
                ((TalvoMexApplication) this.activity.getApplication()).trackEvent("SIGNUP_COUNTRYCODE_CLICK");
                // The country-code picker's result comes back under request code 10000.
                ActivityOptions animation2 = ActivityOptions.makeCustomAnimation(this.activity, R.anim.open_popup, 0);
                this.activity.startActivityForResult(new Intent(this.activity, CountryCodeSelectActivity.class), 10000, animation2.toBundle());
                return;
            case 6:
                try {
                    ((TalvoMexApplication) this.activity.getApplication()).trackEvent("SIGNUP_GOTO_LOGIN_OTP");
                    ActivityOptions animation3 = ActivityOptions.makeCustomAnimation(this.activity, R.anim.open_popup, 0);
                    // Passes the shown country-code text, the typed mobile number and
                    // getCountryCode() to the OTP login screen.
                    this.activity.startActivity(new Intent(this.activity, LoginWithOtpActivity.class).putExtra("country_text", this.activity.countryCodeView.getText().toString()).putExtra("login_text", this.activity.mobileLayout.getEditText().getText().toString()).putExtra("country_code", this.activity.getCountryCode()), animation3.toBundle());
                    // Runs only if startActivity did not throw; on failure the catch returns and
                    // the user stays on this screen.
                    this.activity.finish();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 7:
                try {
                    ((TalvoMexApplication) this.activity.getApplication()).trackEvent("SIGNUP_GOTO_LOGIN");
                    // The typed number goes as fill_field together with the country code, and the
                    // screen opens with slide-in-from-right animations.
                    Intent intent = new Intent(this.activity, NewLoginActivity.class);
                    intent.putExtra("fill_field", this.activity.mobileLayout.getEditText().getText().toString());
                    intent.putExtra("country_code", this.activity.getCountryCode());
                    this.activity.startActivity(intent, ActivityOptions.makeCustomAnimation(this.activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    // Finishing after the start means back from login does not return to this
                    // signup screen.
                    this.activity.finish();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 8:
                ((TalvoMexApplication) this.activity.getApplication()).trackEvent("CLOSE_STEP1");
                // Dismisses the popup before finishing the activity. overridePendingTransition
                // after finish sets the animation used for leaving.
                this.activity.popupWindow.dismiss();
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                return;
            case 9:
                try {
                    ((TalvoMexApplication) this.activity.getApplication()).trackEvent("SIGNUP_RESET_PWD");
                    // Same three extras and keys as the OTP case, but with the slide animations of
                    // the login case; the screen is finished only if the start succeeds.
                    ActivityOptions animation4 = ActivityOptions.makeCustomAnimation(this.activity, R.anim.pull_in_right, R.anim.push_out_left);
                    this.activity.startActivity(new Intent(this.activity, ForgotPasswordActivity.class).putExtra("country_text", this.activity.countryCodeView.getText().toString()).putExtra("login_text", this.activity.mobileLayout.getEditText().getText().toString()).putExtra("country_code", this.activity.getCountryCode()), animation4.toBundle());
                    this.activity.finish();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 10:
                // busy serves as the password-visible flag here: true means the text is shown
                // plain. Each tap flips it and swaps the pwd_visible icon.
                if (this.activity.busy) {
                    // A new PasswordTransformationMethod masks the text; the other branch sets
                    // null to show it plain.
                    this.activity.passwordLayout.getEditText().setTransformationMethod(new PasswordTransformationMethod());
                    this.activity.busy = false;
                    ((AppCompatImageView) this.activity.findViewById(R.id.pwd_visible)).setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.ic_pwd_view_vector));
                    this.activity.passwordLayout.getEditText().setSelection(this.activity.passwordLayout.getEditText().getText().toString().length());
                    return;
                }
                this.activity.busy = true;
                this.activity.passwordLayout.getEditText().setTransformationMethod(null);
                ((AppCompatImageView) this.activity.findViewById(R.id.pwd_visible)).setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.ic_pwd_view2_vector));
                // Both branches move the cursor to the end of the password after changing how it
                // is shown.
                this.activity.passwordLayout.getEditText().setSelection(this.activity.passwordLayout.getEditText().getText().toString().length());
                return;
            case 11:
                this.activity.checkLocationPermission(false);
                return;
            case 12:
                this.activity.checkLocationPermission(false);
                return;
            case 13:
                this.activity.checkLocationPermission(false);
                return;
            case 14:
                this.activity.checkLocationPermission(false);
                return;
            case 15:
                // Identical to the city branch of cases 2 and 3, and also identical to cases 16
                // and 17.
                try {
                    if (this.activity.permissionRequested) {
                        this.activity.checkLocationPermission(true);
                        return;
                    } else if (this.activity.country.trim().equalsIgnoreCase("india")) {
                        ((TalvoMexApplication) this.activity.getApplication()).trackEvent("SIGNUP_CITY_CLICK");
                        ActivityOptions animation5 = ActivityOptions.makeCustomAnimation(this.activity, R.anim.open_popup, 0);
                        this.activity.startActivityForResult(new Intent(this.activity, SelectCityActivity.class).putExtra("reg", true), 2345, animation5.toBundle());
                        return;
                    } else {
                        this.activity.checkLocationPermission(false);
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            case 16:
                try {
                    if (this.activity.permissionRequested) {
                        this.activity.checkLocationPermission(true);
                        return;
                    } else if (this.activity.country.trim().equalsIgnoreCase("india")) {
                        ((TalvoMexApplication) this.activity.getApplication()).trackEvent("SIGNUP_CITY_CLICK");
                        ActivityOptions animation6 = ActivityOptions.makeCustomAnimation(this.activity, R.anim.open_popup, 0);
                        this.activity.startActivityForResult(new Intent(this.activity, SelectCityActivity.class).putExtra("reg", true), 2345, animation6.toBundle());
                        return;
                    } else {
                        this.activity.checkLocationPermission(false);
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            case 17:
                try {
                    if (this.activity.permissionRequested) {
                        this.activity.checkLocationPermission(true);
                        return;
                    } else if (this.activity.country.trim().equalsIgnoreCase("india")) {
                        ((TalvoMexApplication) this.activity.getApplication()).trackEvent("SIGNUP_CITY_CLICK");
                        ActivityOptions animation7 = ActivityOptions.makeCustomAnimation(this.activity, R.anim.open_popup, 0);
                        this.activity.startActivityForResult(new Intent(this.activity, SelectCityActivity.class).putExtra("reg", true), 2345, animation7.toBundle());
                        return;
                    } else {
                        this.activity.checkLocationPermission(false);
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            case 18:
                try {
                    this.activity.checkLocationPermission(false);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 19:
                // Sets iam, which the submit check needs to be non-empty, and clears the gender
                // error. It then restyles both buttons so only the male one has the focus
                // background, white text and focus icon. Finally it hides the keyboard and logs
                // SIGNUP_GENDER_SELECTED.
                this.activity.iam = "Male";
                this.activity.findViewById(R.id.gender_error).setVisibility(View.GONE);
                this.activity.findViewById(R.id.gender_male_layout).setBackground(this.activity.getDrawable(R.drawable.signup_gender_bg_focus));
                ((TextView) this.activity.findViewById(R.id.male_text)).setTextColor(Color.parseColor("#ffffff"));
                ((AppCompatImageView) this.activity.findViewById(R.id.male_icon)).setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.ic_male_focus_vector));
                // The female button is reset to its plain background, the gender_txt2 color and
                // its selector icon, so tapping one gender always deselects the other.
                this.activity.findViewById(R.id.gender_female_layout).setBackground(this.activity.getDrawable(R.drawable.signup_gender_bg));
                ((TextView) this.activity.findViewById(R.id.female_text)).setTextColor(this.activity.getResources().getColor(R.color.gender_txt2));
                ((AppCompatImageView) this.activity.findViewById(R.id.female_icon)).setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.female_icon_selector));
                this.activity.hideKeyboard();
                ((TalvoMexApplication) this.activity.getApplication()).trackEvent("SIGNUP_GENDER_SELECTED");
                return;
            case 20:
                // Mirror of code 19 for Female, with the male button reset to its plain look.
                this.activity.iam = "Female";
                this.activity.findViewById(R.id.gender_error).setVisibility(View.GONE);
                this.activity.findViewById(R.id.gender_female_layout).setBackground(this.activity.getDrawable(R.drawable.signup_gender_bg_focus));
                ((TextView) this.activity.findViewById(R.id.female_text)).setTextColor(Color.parseColor("#ffffff"));
                ((AppCompatImageView) this.activity.findViewById(R.id.female_icon)).setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.ic_female_focus_vector));
                this.activity.findViewById(R.id.gender_male_layout).setBackground(this.activity.getDrawable(R.drawable.signup_gender_bg));
                ((TextView) this.activity.findViewById(R.id.male_text)).setTextColor(this.activity.getResources().getColor(R.color.gender_txt2));
                ((AppCompatImageView) this.activity.findViewById(R.id.male_icon)).setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.male_icon_selector));
                this.activity.hideKeyboard();
                ((TalvoMexApplication) this.activity.getApplication()).trackEvent("SIGNUP_GENDER_SELECTED");
                return;
            case 21:
                this.activity.checkLocationPermission(false);
                return;
            case 22:
                // Code 22 is the only path to validateAndSubmit.
                validateAndSubmit(view);
                return;
        }
    }

    /** The clicks of the mobile signup step; any code above 15 falls to the default branch. */
    private void onStep1Click(View view0) {
        // Codes here have their own numbering. 0 toggles the password, 1 and 2 pick a gender, and
        // 4 validates and submits. 9, 10 and 11 handle the city field by gpsAllowed alone, while
        // 13, 15 and everything above 15 also look at the country. 3, 5 to 8, 12 and 14 call
        // requestLocationPermission(false).
        MobileSignupStep1Activity activity = this.step1Activity;

        int DEFAULT_FLAG = 0;
        // Codes below 0 also reach the default branch, not only those above 15.
        switch (action) {
            case 0:
                // Toggles password visibility
                if (activity.passwordShown) {
                    // passwordShown true means the text is currently plain, so this branch masks
                    // it, clears the flag and restores ic_pwd_view_vector. The cursor is moved to
                    // the end in both branches.
                    activity.inputLayoutPassword.getEditText().setTransformationMethod(new PasswordTransformationMethod());
                    activity.passwordShown = false;
                    ((AppCompatImageView) activity.findViewById(R.id.pwd_visible))
                            .setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pwd_view_vector));
                    activity.inputLayoutPassword.getEditText().setSelection(activity.inputLayoutPassword.getEditText().getText().toString().length());
                } else {
                    // Set before the transformation is removed, the reverse order of the masking
                    // branch; the end state is the same.
                    activity.passwordShown = true;
                    activity.inputLayoutPassword.getEditText().setTransformationMethod(null);
                    ((AppCompatImageView) activity.findViewById(R.id.pwd_visible))
                            .setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pwd_view2_vector));
                    activity.inputLayoutPassword.getEditText().setSelection(activity.inputLayoutPassword.getEditText().getText().toString().length());
                }
                return;

            case 1:
                // Same as onClick code 19, with only the male button styled as selected, but it
                // logs NEW_SIGNUP_GENDER_SELECTED.
                activity.iam = "Male";
                activity.findViewById(R.id.gender_error).setVisibility(View.GONE);
                activity.findViewById(R.id.gender_male_layout).setBackground(activity.getDrawable(R.drawable.signup_gender_bg_focus));
                ((TextView) activity.findViewById(R.id.male_text)).setTextColor(Color.parseColor("#ffffff"));
                ((AppCompatImageView) activity.findViewById(R.id.male_icon))
                        .setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_male_focus_vector));
                activity.findViewById(R.id.gender_female_layout).setBackground(activity.getDrawable(R.drawable.signup_gender_bg));
                ((TextView) activity.findViewById(R.id.female_text)).setTextColor(activity.getResources().getColor(R.color.gender_txt2));
                ((AppCompatImageView) activity.findViewById(R.id.female_icon))
                        .setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.female_icon_selector));
                activity.hideKeyboard();
                ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_GENDER_SELECTED");
                return;

            case 2:
                // Mirror of case 1 for Female.
                activity.iam = "Female";
                activity.findViewById(R.id.gender_error).setVisibility(View.GONE);
                activity.findViewById(R.id.gender_female_layout).setBackground(activity.getDrawable(R.drawable.signup_gender_bg_focus));
                ((TextView) activity.findViewById(R.id.female_text)).setTextColor(Color.parseColor("#ffffff"));
                ((AppCompatImageView) activity.findViewById(R.id.female_icon))
                        .setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_female_focus_vector));
                activity.findViewById(R.id.gender_male_layout).setBackground(activity.getDrawable(R.drawable.signup_gender_bg));
                ((TextView) activity.findViewById(R.id.male_text)).setTextColor(activity.getResources().getColor(R.color.gender_txt2));
                ((AppCompatImageView) activity.findViewById(R.id.male_icon))
                        .setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.male_icon_selector));
                activity.hideKeyboard();
                ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_GENDER_SELECTED");
                return;

            case 3:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;
                // Codes 3, 5, 6, 7, 8, 12 and 14 each call requestLocationPermission(false); only
                // 12 swallows an exception from it.
                activity.requestLocationPermission(false);
                return;

            case 4:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;
                // This guards the clicked view for 300 ms against rapid repeat taps before the
                // allowLocation check runs.
                ErrorReporter.disableFor(view0, false, view0, 300L);
                // allowLocation is this screen's submit gate: it is cleared when the request
                // starts, so later taps do nothing beyond the 300 ms guard while it stays false.
                if (activity.allowLocation) {
                    // Stays true only while every field passes validation
                    boolean valid;
                    try {
                        // Normalizes the name as on the other screen: whitespace runs become one
                        // space and the ends are trimmed, e.g. "  Anne   Marie " becomes "Anne
                        // Marie".
                        activity.inputLayoutName.getEditText().setText(activity.inputLayoutName.getEditText().getText().toString()
                                .replaceAll("\\s+", " ").trim());

                        try {
                            activity.inputLayoutName.getEditText().setSelection(activity.inputLayoutName.getEditText().getText().toString().length());
                        } catch (Exception ignored) {
                        }

                        // Read again from the field each tap. Outside India the last ", " part is
                        // dropped, so "Austin" alone becomes empty.
                        activity.city = activity.inputLayoutCity.getEditText().getText().toString();
                        if (!activity.country.equalsIgnoreCase("india")) {
                            // Outside India, the last ", "-separated part of the location is dropped
                            String[] parts = activity.city.split(", ");
                            if (parts.length > 0) {
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < parts.length - 1; i++) {
                                    builder.append(i > 0 ? ", " : "").append(parts[i]);
                                }
                                activity.city = builder.toString();
                            }
                        }

                        // valid gets its first value here: true when a gender is picked, false
                        // otherwise. Every later check can only lower it, so this check must stay
                        // first for the flag to be assigned before the others run.
                        if (activity.iam.equals("")) {
                            ((TextView) activity.findViewById(R.id.gender_error)).setText("Please select gender");
                            activity.findViewById(R.id.gender_error).setVisibility(View.VISIBLE);
                            valid = false;
                        } else {
                            activity.findViewById(R.id.gender_error).setVisibility(View.GONE);
                            valid = true;
                        }

                        // The name rules match the other screen in content and order, written as
                        // one flat chain. The first failing rule wins: empty, under 2, over 25,
                        // special character, digit, more than one hyphen, emoji.
                        if (activity.inputLayoutName.getEditText().getText().toString().equals("")) {
                            activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                            activity.inputLayoutName.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_uname)).setText("First Name is mandatory");
                            valid = false;
                        } else if (activity.inputLayoutName.getEditText().getText().toString().length() < 2) {
                            activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                            activity.inputLayoutName.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_uname)).setText("First Name is too short");
                            valid = false;
                        } else if (activity.inputLayoutName.getEditText().getText().toString().length() > 25) {
                            activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                            activity.inputLayoutName.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_uname)).setText("Aww! Your First Name can contain maximum 25 characters");
                            valid = false;
                        } else if (activity.containsSpecialChar(activity.inputLayoutName.getEditText().getText().toString())) {
                            activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                            activity.inputLayoutName.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_uname)).setText("Special characters not allowed");
                            valid = false;
                        } else if (activity.containsDigit(activity.inputLayoutName.getEditText().getText().toString())) {
                            activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                            activity.inputLayoutName.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_uname)).setText("First Name cannot contain digits");
                            valid = false;
                        } else if (activity.inputLayoutName.getEditText().getText().toString().split("-", -1).length > 2) {
                            // More than 2 pieces from split with limit -1 means two or more
                            // hyphens; "Anne-Marie" gives 2 and passes on to the emoji test.
                            activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                            activity.inputLayoutName.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_uname)).setText("First name should not contain more than one hyphen(-)");
                            valid = false;
                        } else if (EmojiChecker.containsEmoji(activity.inputLayoutName.getEditText().getText().toString())) {
                            // The emoji test is reached only by names that passed every earlier
                            // rule.
                            activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                            activity.inputLayoutName.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_uname)).setText("First name can not contain Emojis.");
                            valid = false;
                        } else {
                            activity.findViewById(R.id.error_uname).setVisibility(View.GONE);
                            activity.inputLayoutName.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                            activity.findViewById(R.id.uname_success_mark).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.uname_error_mark).setVisibility(View.GONE);
                        }

                        // The same rule as on the other screen, with the passing test in the
                        // middle: 4 to 15 untrimmed characters and no space. A password of only
                        // spaces counts as empty.
                        if (activity.inputLayoutPassword.getEditText().getText().toString().trim().equals("")) {
                            activity.findViewById(R.id.error_pwd).setVisibility(View.VISIBLE);
                            activity.inputLayoutPassword.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            ((TextView) activity.findViewById(R.id.error_pwd)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                            valid = false;
                        } else if (activity.inputLayoutPassword.getEditText().getText().toString().length() >= 4
                                && activity.inputLayoutPassword.getEditText().getText().toString().length() <= 15
                                && !activity.inputLayoutPassword.getEditText().getText().toString().contains(" ")) {
                            activity.findViewById(R.id.error_pwd).setVisibility(View.GONE);
                            activity.inputLayoutPassword.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                        } else {
                            activity.findViewById(R.id.error_pwd).setVisibility(View.VISIBLE);
                            activity.inputLayoutPassword.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            ((TextView) activity.findViewById(R.id.error_pwd)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                            valid = false;
                        }

                        // The date of birth is typed text expected as DD/MM/YYYY, exactly 10
                        // characters.
                        String dob = activity.dob.getText().toString();
                        activity.findViewById(R.id.error_dob).setVisibility(View.GONE);
                        // Any length other than 10 fails before parsing: an empty field gets the
                        // mandatory message, any other length the format message.
                        if (dob.length() != 10) {
                            if (dob.length() == 0) {
                                activity.findViewById(R.id.error_dob).setVisibility(View.VISIBLE);
                                activity.inputLayoutDob.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                activity.findViewById(R.id.dob_success_mark).setVisibility(View.GONE);
                                activity.findViewById(R.id.dob_error_mark).setVisibility(View.VISIBLE);
                                ((TextView) activity.findViewById(R.id.error_dob)).setText("Date of birth is mandatory");
                            } else {
                                activity.findViewById(R.id.error_dob).setVisibility(View.VISIBLE);
                                activity.inputLayoutDob.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                activity.findViewById(R.id.dob_success_mark).setVisibility(View.GONE);
                                activity.findViewById(R.id.dob_error_mark).setVisibility(View.VISIBLE);
                                ((TextView) activity.findViewById(R.id.error_dob)).setText("Enter in DD/MM/YYYY format. Ex. 20/12/2000");
                            }
                            valid = false;
                        } else {
                            try {
                                // Ten characters with no slash split into a single piece, so
                                // reading dateParts[1] throws and the catch shows the format
                                // message. A part that is not a number fails the same way through
                                // parseInt.
                                String[] dateParts = activity.dob.getText().toString().split("/");
                                String day = dateParts[0];
                                String month = dateParts[1];
                                String year = dateParts[2];
                                int dayValue = Integer.parseInt(day);
                                int monthValue = Integer.parseInt(month);
                                // The year is parsed only to reject non-digits; the age window
                                // below is what bounds its value.
                                Integer.parseInt(year);
                                // Only coarse bounds here, so a day too large for its month still
                                // passes on to the parse below.
                                if (dayValue >= 1 && dayValue <= 31 && monthValue >= 1 && monthValue <= 12) {
                                    // Calendar field 1 is YEAR and 5 is DATE, so latestAllowed is
                                    // now minus 18 years and 10 days and earliestAllowed is now
                                    // minus 70 years. Someone who turned 18 five days ago is after
                                    // latestAllowed and rejected, while one who turned 18 eleven
                                    // days ago passes.
                                    Calendar latestAllowed = Calendar.getInstance();
                                    latestAllowed.add(1, -18);
                                    latestAllowed.add(5, -10);
                                    Calendar earliestAllowed = Calendar.getInstance();
                                    earliestAllowed.add(1, -70);
                                    // SimpleDateFormat is lenient by default, so a day too large
                                    // for its month rolls over into the next month instead of
                                    // throwing.
                                    Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                                            .parse(activity.dob.getText().toString());
                                    // Too-old and too-young dates show the same YEAR message; only
                                    // the markers differ in order of setting.
                                    if (date.before(earliestAllowed.getTime())) {
                                        activity.findViewById(R.id.error_dob).setVisibility(View.VISIBLE);
                                        activity.inputLayoutDob.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                        activity.findViewById(R.id.dob_success_mark).setVisibility(View.GONE);
                                        activity.findViewById(R.id.dob_error_mark).setVisibility(View.VISIBLE);
                                        ((TextView) activity.findViewById(R.id.error_dob)).setText("Enter correct YEAR of birth");
                                        valid = false;
                                    } else if (date.after(latestAllowed.getTime())) {
                                        activity.inputLayoutDob.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                        activity.findViewById(R.id.dob_success_mark).setVisibility(View.GONE);
                                        activity.findViewById(R.id.dob_error_mark).setVisibility(View.VISIBLE);
                                        activity.findViewById(R.id.error_dob).setVisibility(View.VISIBLE);
                                        ((TextView) activity.findViewById(R.id.error_dob)).setText("Enter correct YEAR of birth");
                                        valid = false;
                                    } else {
                                        activity.findViewById(R.id.error_dob).setVisibility(View.GONE);
                                        activity.inputLayoutDob.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                                        activity.findViewById(R.id.dob_success_mark).setVisibility(View.VISIBLE);
                                        activity.findViewById(R.id.dob_error_mark).setVisibility(View.GONE);
                                        activity.findViewById(R.id.error_dob).setVisibility(View.GONE);
                                    }
                                } else {
                                    // A day outside 1 to 31 or a month outside 1 to 12 gets the
                                    // format message rather than the YEAR message.
                                    activity.findViewById(R.id.error_dob).setVisibility(View.VISIBLE);
                                    activity.inputLayoutDob.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                    activity.findViewById(R.id.dob_success_mark).setVisibility(View.GONE);
                                    activity.findViewById(R.id.dob_error_mark).setVisibility(View.VISIBLE);
                                    ((TextView) activity.findViewById(R.id.error_dob)).setText("Enter in DD/MM/YYYY format. Ex. 20/12/2000");
                                    valid = false;
                                }
                            } catch (Exception exception) {
                                // Covers a missing slash part, a non-numeric part and a parse
                                // failure alike.
                                activity.findViewById(R.id.error_dob).setVisibility(View.VISIBLE);
                                activity.inputLayoutDob.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                activity.findViewById(R.id.dob_success_mark).setVisibility(View.GONE);
                                activity.findViewById(R.id.dob_error_mark).setVisibility(View.VISIBLE);
                                ((TextView) activity.findViewById(R.id.error_dob)).setText("Enter in DD/MM/YYYY format. Ex. 20/12/2000");
                                valid = false;
                            }
                        }

                        // An "unknown" or empty country lowers valid and shows the city error, but
                        // the city checks below still run.
                        if (activity.country.equalsIgnoreCase("unknown")) {
                            ((TextView) activity.findViewById(R.id.error_city)).setText("Could not fetch your country.");
                            activity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                            activity.inputLayoutCity.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            valid = false;
                        } else if (activity.country.equalsIgnoreCase("")) {
                            ((TextView) activity.findViewById(R.id.error_city)).setText("Please select a country");
                            activity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                            activity.inputLayoutCity.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            valid = false;
                        }

                        if (activity.country.trim().equalsIgnoreCase("india")) {
                            // India needs both a non-empty cityId from the picker and non-empty
                            // field text; other countries need non-empty latitude and longitude.
                            if (!activity.cityId.equals("")
                                    && !activity.inputLayoutCity.getEditText().getText().toString().equalsIgnoreCase("")) {
                                activity.findViewById(R.id.error_city).setVisibility(View.GONE);
                                activity.inputLayoutCity.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                                activity.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                                activity.findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                            } else {
                                activity.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                                activity.inputLayoutCity.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                activity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                                activity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                                ((TextView) activity.findViewById(R.id.error_city)).setText("Please enter a valid city");
                                activity.city = "";
                                activity.inputLayoutCity.getEditText().setText("");
                                valid = false;
                            }
                        } else {
                            // On failure in either branch, city and the visible field are emptied
                            // so the location has to be chosen again.
                            if (!activity.latitude.equalsIgnoreCase("") && !activity.longitude.equalsIgnoreCase("")) {
                                activity.findViewById(R.id.error_city).setVisibility(View.GONE);
                                activity.inputLayoutCity.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                                activity.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                                activity.findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                            } else {
                                activity.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                                activity.inputLayoutCity.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                activity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                                activity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                                ((TextView) activity.findViewById(R.id.error_city)).setText("Please select your location");
                                activity.city = "";
                                activity.inputLayoutCity.getEditText().setText("");
                                valid = false;
                            }
                        }
                    } catch (Exception exception) {
                        // An exception anywhere in the checks blocks submission, leaving later
                        // fields unchecked.
                        valid = false;
                    }

                    if (valid) {
                        ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_ALL_FIELDS_VALID");
                        // Cleared before the request starts, so a repeat tap during the request
                        // does not submit twice.
                        activity.allowLocation = false;
                        // The action code 1 given to MobileSignupCallbacks and the 4 given to SignupTask
                        // are passed on unexplained; their meaning lies with those classes.
                        new network.ApiRequest(activity, new MobileSignupCallbacks(activity, 1), 4, false).execute();
                    }
                }
                return;

            case 5:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;
                activity.requestLocationPermission(false);
                return;

            case 6:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;
                activity.requestLocationPermission(false);
                return;

            case 7:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;
                activity.requestLocationPermission(false);
                return;

            case 8:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;
                activity.requestLocationPermission(false);
                return;

            case 9:
                // Codes 9, 10 and 11: when gpsAllowed is set, requestLocationPermission(true)
                // runs; otherwise the city picker opens without looking at the country, unlike 13,
                // 15 and the default. Only 11 swallows an exception from the permission call.
                if (activity.gpsAllowed) {
                    activity.requestLocationPermission(true);
                } else {
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_CITY_CLICK");
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    // Same picker launch as the other screen: request code 2345, "reg" set to true
                    // and the open_popup animation.
                    activity.startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("reg", true), 2345, bundle);
                }
                return;

            case 10:
                if (activity.gpsAllowed) {
                    activity.requestLocationPermission(true);
                } else {
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_CITY_CLICK");
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    activity.startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("reg", true), 2345, bundle);
                }
                return;

            case 11:
                if (activity.gpsAllowed) {
                    try {
                        activity.requestLocationPermission(true);
                    } catch (Exception exception) {
                    }
                } else {
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_CITY_CLICK");
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    activity.startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("reg", true), 2345, bundle);
                }
                return;

            case 12:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;

                // An exception from the permission request is swallowed, so the tap simply does
                // nothing more.
                try {
                    activity.requestLocationPermission(false);
                } catch (Exception exception) {
                }
                return;

            case 13:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;

                try {
                    // Codes 13, 15 and every code that reaches the default share this logic.
                    // gpsAllowed comes first; then India opens the picker and any other country
                    // requests permission with false. Any exception is swallowed.
                    if (activity.gpsAllowed) {
                        activity.requestLocationPermission(true);
                    } else if (activity.country.trim().equalsIgnoreCase("india")) {
                        ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_CITY_CLICK");
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                        activity.startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("reg", true), 2345, bundle);
                    } else {
                        activity.requestLocationPermission(false);
                    }
                } catch (Exception exception) {
                }
                return;

            case 14:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;
                activity.requestLocationPermission(false);
                return;

            case 15:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;

                try {
                    if (activity.gpsAllowed) {
                        activity.requestLocationPermission(true);
                    } else if (activity.country.trim().equalsIgnoreCase("india")) {
                        ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_CITY_CLICK");
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                        activity.startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("reg", true), 2345, bundle);
                    } else {
                        activity.requestLocationPermission(false);
                    }
                } catch (Exception exception) {
                }
                return;

            default:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;

                try {
                    if (activity.gpsAllowed) {
                        activity.requestLocationPermission(true);
                    } else if (activity.country.trim().equalsIgnoreCase("india")) {
                        ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_CITY_CLICK");
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                        activity.startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("reg", true), 2345, bundle);
                    } else {
                        activity.requestLocationPermission(false);
                    }
                } catch (Exception exception) {
                }
                return;
        }
    }
}
