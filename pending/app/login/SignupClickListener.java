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
import com.talvomex.login.ForgotPasswordActivity;
import com.talvomex.login.LoginWithOtpActivity;
import com.talvomex.login.NewLoginActivity;
import com.talvomex.login.NewStep1NoEmailActivity;
import com.talvomex.login.SelectCityActivity;
import com.talvomex.utils.EmojiChecker;

import api.ApiRequest;
import graphics.DrawableLoader;
import helpers.ErrorReporter;

/**
 * Handles every click on the first signup step. The action code chosen at construction selects the
 * behaviour, so one class serves many views and the codes must match the views they are attached
 * to.
 */
public final class SignupClickListener implements View.OnClickListener {
    public final NewStep1NoEmailActivity activity;
    public final int action;

    public SignupClickListener(NewStep1NoEmailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Checks every field of the step, marks each one valid or invalid on screen, and sends the
     * signup request only when all of them pass. Each check sets its own error view, so every
     * invalid field is shown at once instead of only the first.
     */
    private void validateAndSubmit(View view) {
        ErrorReporter.handle(view, false, view, 300L);
        // defaultEnabled is cleared just before the request is sent, so further taps do nothing
        // until something sets it back. This stops a second submit while the first request is
        // still in flight.
        if (this.activity.defaultEnabled) {
            boolean isValid = true;
            try {
                // Collapses every run of whitespace to a single space and trims the ends before
                // any name check runs. For example "  Ravi   Kumar " becomes "Ravi Kumar", so the
                // length limits apply to the normalised text.
                this.activity.usernameLayout.getEditText().setText(this.activity.usernameLayout.getEditText().getText().toString().replaceAll("\\s+", " ").trim());
                try {
                    // Rewriting the text moves the cursor to the start, so it is put back at the
                    // end. A failure here is ignored because it only affects the cursor.
                    this.activity.usernameLayout.getEditText().setSelection(this.activity.usernameLayout.getEditText().getText().toString().length());
                } catch (Exception e) {
                }
                this.activity.city = this.activity.cityLayout.getEditText().getText().toString();
                // Outside India the city comes from location text. The last ", " part is dropped
                // and the remaining parts are joined with no separator, so "Austin, Texas, USA"
                // becomes "AustinTexas".
                if (!this.activity.country.equalsIgnoreCase("india")) {
                    // Drops the last comma-separated part of the location text
                    String[] split = this.activity.city.split(", ");
                    // split never returns an empty array for this input, so this branch always
                    // runs. Text with no ", " in it therefore becomes the empty string.
                    if (split.length > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < split.length - 1; i++) {
                            sb.append(split[i]);
                        }
                        this.activity.city = sb.toString();
                    }
                }
                // iam is set only by the gender buttons (actions 19 and 20), so an empty value
                // means no gender was picked.
                if (this.activity.iam.equals("")) {
                    ((TextView) this.activity.findViewById(R.id.gender_error)).setText("Please select gender");
                    this.activity.findViewById(R.id.gender_error).setVisibility(0);
                    isValid = false;
                } else {
                    this.activity.findViewById(R.id.gender_error).setVisibility(8);
                }
                if (this.activity.usernameLayout.getEditText().getText().toString().equals("")) {
                    this.activity.findViewById(R.id.error_uname).setVisibility(0);
                    this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    this.activity.findViewById(R.id.uname_success_mark).setVisibility(8);
                    this.activity.findViewById(R.id.uname_error_mark).setVisibility(0);
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_uname)).setText("First Name is mandatory");
                } else if (this.activity.usernameLayout.getEditText().getText().toString().length() < 2) {
                    this.activity.findViewById(R.id.error_uname).setVisibility(0);
                    this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    this.activity.findViewById(R.id.uname_success_mark).setVisibility(8);
                    this.activity.findViewById(R.id.uname_error_mark).setVisibility(0);
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_uname)).setText("First Name is too short");
                } else if (this.activity.usernameLayout.getEditText().getText().toString().length() > 26) {
                    this.activity.findViewById(R.id.error_uname).setVisibility(0);
                    this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    this.activity.findViewById(R.id.uname_success_mark).setVisibility(8);
                    this.activity.findViewById(R.id.uname_error_mark).setVisibility(0);
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_uname)).setText("Aww! Your First Name can contain maximum 25 characters");
                } else if (this.activity.containsSpecialChar(this.activity.usernameLayout.getEditText().getText().toString())) {
                    this.activity.findViewById(R.id.error_uname).setVisibility(0);
                    this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    this.activity.findViewById(R.id.uname_success_mark).setVisibility(8);
                    this.activity.findViewById(R.id.uname_error_mark).setVisibility(0);
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_uname)).setText("Special characters not allowed");
                } else if (this.activity.containsDigit(this.activity.usernameLayout.getEditText().getText().toString())) {
                    this.activity.findViewById(R.id.error_uname).setVisibility(0);
                    this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    this.activity.findViewById(R.id.uname_success_mark).setVisibility(8);
                    this.activity.findViewById(R.id.uname_error_mark).setVisibility(0);
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_uname)).setText("First Name cannot contain digits");
                } else if (this.activity.usernameLayout.getEditText().getText().toString().split("-").length <= 2) {
                    if (EmojiChecker.containsEmoji(this.activity.usernameLayout.getEditText().getText().toString())) {
                        this.activity.findViewById(R.id.error_uname).setVisibility(0);
                        this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        this.activity.findViewById(R.id.uname_success_mark).setVisibility(8);
                        this.activity.findViewById(R.id.uname_error_mark).setVisibility(0);
                        isValid = false;
                        ((TextView) this.activity.findViewById(R.id.error_uname)).setText("First name can not contain Emojis.");
                    } else {
                        this.activity.findViewById(R.id.error_uname).setVisibility(8);
                        this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg2_focus));
                        this.activity.findViewById(R.id.uname_success_mark).setVisibility(0);
                        this.activity.findViewById(R.id.uname_error_mark).setVisibility(8);
                    }
                } else {
                    this.activity.findViewById(R.id.error_uname).setVisibility(0);
                    this.activity.usernameLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    this.activity.findViewById(R.id.uname_success_mark).setVisibility(8);
                    this.activity.findViewById(R.id.uname_error_mark).setVisibility(0);
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_uname)).setText("First name should not contain more than one hyphen(-)");
                }
                if (this.activity.passwordLayout.getEditText().getText().toString().trim().equals("")) {
                    this.activity.findViewById(R.id.error_pwd).setVisibility(0);
                    this.activity.passwordLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_pwd)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                } else if (this.activity.passwordLayout.getEditText().getText().toString().length() < 4 || this.activity.passwordLayout.getEditText().getText().toString().length() > 15 || this.activity.passwordLayout.getEditText().getText().toString().contains(" ")) {
                    this.activity.findViewById(R.id.error_pwd).setVisibility(0);
                    this.activity.passwordLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_pwd)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                } else {
                    this.activity.findViewById(R.id.error_pwd).setVisibility(8);
                    this.activity.passwordLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg2_focus));
                }
                // The day, month and year must each be picked before the date itself is checked.
                // If any is missing, only the missing spinners get the error background.
                if (this.activity.dayChosen && this.activity.monthChosen && this.activity.yearChosen) {
                    if (!this.activity.validateDate() || !this.activity.validateDay()) {
                        this.activity.findViewById(R.id.error_dob).setVisibility(0);
                        isValid = false;
                        ((TextView) this.activity.findViewById(R.id.error_dob)).setText("Please select date of birth");
                    }
                } else {
                    this.activity.findViewById(R.id.error_dob).setVisibility(0);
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
                if (!this.activity.isValidMobile()) {
                    this.activity.findViewById(R.id.error_mobile).setVisibility(0);
                    this.activity.mobileLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    this.activity.findViewById(R.id.mobile_success_mark).setVisibility(8);
                    this.activity.findViewById(R.id.mobile_error_mark).setVisibility(0);
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_mobile)).setText("Mobile number is invalid");
                    this.activity.findViewById(R.id.mobile_help_layout).setVisibility(8);
                } else {
                    this.activity.findViewById(R.id.error_mobile).setVisibility(8);
                    this.activity.mobileLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg2_focus));
                    this.activity.findViewById(R.id.mobile_success_mark).setVisibility(0);
                    this.activity.findViewById(R.id.mobile_error_mark).setVisibility(8);
                    this.activity.findViewById(R.id.mobile_help_layout).setVisibility(8);
                    // The mobile number is also checked remotely, but only once it passes local
                    // validation. The "+" is removed from the country code before sending. The
                    // result of this check does not change isValid here.
                    this.activity.checkMobile(this.activity.mobileLayout.getEditText().getText().toString(), this.activity.countryCode.replace("+", "").trim());
                }
                // "unknown" and the empty string are values the country field can hold when it is
                // not usable. Either one fails the form, but the city check below still runs and
                // may replace the error text.
                if (this.activity.country.equalsIgnoreCase("unknown")) {
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_city)).setText("Could not fetch your country.");
                    this.activity.findViewById(R.id.city_success_mark).setVisibility(8);
                    this.activity.findViewById(R.id.error_city).setVisibility(0);
                    this.activity.findViewById(R.id.city_error_mark).setVisibility(0);
                    this.activity.cityLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                } else if (this.activity.country.equalsIgnoreCase("")) {
                    isValid = false;
                    ((TextView) this.activity.findViewById(R.id.error_city)).setText("Please select a country");
                    this.activity.findViewById(R.id.city_success_mark).setVisibility(8);
                    this.activity.findViewById(R.id.error_city).setVisibility(0);
                    this.activity.findViewById(R.id.city_error_mark).setVisibility(0);
                    this.activity.cityLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                }
                if (this.activity.country.trim().equalsIgnoreCase("india")) {
                    // For India both a picked cityId and non-empty city text are required. On
                    // failure both are cleared, so the user must pick again from the list.
                    if (this.activity.cityId.equals("") || this.activity.cityLayout.getEditText().getText().toString().equalsIgnoreCase("")) {
                        isValid = false;
                        this.activity.findViewById(R.id.error_city).setVisibility(0);
                        this.activity.cityLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        this.activity.findViewById(R.id.city_success_mark).setVisibility(8);
                        this.activity.findViewById(R.id.city_error_mark).setVisibility(0);
                        ((TextView) this.activity.findViewById(R.id.error_city)).setText("Please enter a valid city");
                        this.activity.city = "";
                        this.activity.cityLayout.getEditText().setText("");
                    } else {
                        this.activity.findViewById(R.id.error_city).setVisibility(8);
                        this.activity.cityLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg2_focus));
                        this.activity.findViewById(R.id.city_success_mark).setVisibility(0);
                        this.activity.findViewById(R.id.city_error_mark).setVisibility(8);
                    }
                } else if (this.activity.latitude.equalsIgnoreCase("") || this.activity.longitude.equalsIgnoreCase("")) {
                    isValid = false;
                    this.activity.findViewById(R.id.error_city).setVisibility(0);
                    this.activity.cityLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    this.activity.findViewById(R.id.city_success_mark).setVisibility(8);
                    this.activity.findViewById(R.id.city_error_mark).setVisibility(0);
                    ((TextView) this.activity.findViewById(R.id.error_city)).setText("Please select your location");
                    this.activity.city = "";
                    this.activity.cityLayout.getEditText().setText("");
                } else {
                    this.activity.findViewById(R.id.error_city).setVisibility(8);
                    this.activity.cityLayout.setBackground(this.activity.getDrawable(R.drawable.signup_field_bg2_focus));
                    this.activity.findViewById(R.id.city_success_mark).setVisibility(0);
                    this.activity.findViewById(R.id.city_error_mark).setVisibility(8);
                }
            } catch (Exception e) {
                isValid = false;
            }
            if (isValid) {
                ((TalvoMexApplication) this.activity.getApplication()).trackEvent("ALL_FIELDS_VALID");
                this.activity.defaultEnabled = false;
                // The 2 and 4 passed here are codes read by SignupResponseListener and ApiRequest.
                // They must stay in step with those classes.
                new ApiRequest(this.activity, new SignupResponseListener(this.activity, 2), 4, false).execute();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Actions 2, 3 and any unlisted code fall through to the city or location behaviour.
        // Actions 15 to 17 repeat that same behaviour.
        switch (this.action) {
            case 0:
                this.activity.popupWindow.dismiss();
                return;
            case 1:
                this.activity.checkLocationPermission(false);
                return;
            case 2:
            case 3:
            default:
                try {
                    // Once location permission has been asked for, the location path is always
                    // used with true, even for India. Before that, India opens the city list, and
                    // other countries use the location flow with false.
                    if (this.activity.permissionRequested) {
                        this.activity.checkLocationPermission(true);
                    } else if (this.activity.country.trim().equalsIgnoreCase("india")) {
                        ((TalvoMexApplication) this.activity.getApplication()).trackEvent("SIGNUP_CITY_CLICK");
                        ActivityOptions animation = ActivityOptions.makeCustomAnimation(this.activity, R.anim.open_popup, 0);
                        // The result comes back on request code 2345. The activity's result
                        // handling must use the same code. The "reg" extra is passed to
                        // SelectCityActivity.
                        this.activity.startActivityForResult(new Intent(this.activity, SelectCityActivity.class).putExtra("reg", true), 2345, animation.toBundle());
                    } else {
                        this.activity.checkLocationPermission(false);
                    }
                } catch (Exception e) {
                }
                return;
            case 4:
                this.activity.onBackPressed();
                return;
            case 5:
                ((TalvoMexApplication) this.activity.getApplication()).trackEvent("SIGNUP_COUNTRYCODE_CLICK");
                ActivityOptions animation2 = ActivityOptions.makeCustomAnimation(this.activity, R.anim.open_popup, 0);
                // The selected country code comes back on request code 10000.
                this.activity.startActivityForResult(new Intent(this.activity, CountryCodeSelectActivity.class), 10000, animation2.toBundle());
                return;
            case 6:
                try {
                    ((TalvoMexApplication) this.activity.getApplication()).trackEvent("SIGNUP_GOTO_LOGIN_OTP");
                    ActivityOptions animation3 = ActivityOptions.makeCustomAnimation(this.activity, R.anim.open_popup, 0);
                    // The typed mobile number and country code are passed on so the next screen
                    // starts prefilled. This screen is then finished, so Back does not return to
                    // it.
                    this.activity.startActivity(new Intent(this.activity, LoginWithOtpActivity.class).putExtra("country_text", this.activity.countryCodeView.getText().toString()).putExtra("login_text", this.activity.mobileLayout.getEditText().getText().toString()).putExtra("country_code", this.activity.getCountryCode()), animation3.toBundle());
                    this.activity.finish();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 7:
                try {
                    ((TalvoMexApplication) this.activity.getApplication()).trackEvent("SIGNUP_GOTO_LOGIN");
                    Intent intent = new Intent(this.activity, NewLoginActivity.class);
                    intent.putExtra("fill_field", this.activity.mobileLayout.getEditText().getText().toString());
                    intent.putExtra("country_code", this.activity.getCountryCode());
                    this.activity.startActivity(intent, ActivityOptions.makeCustomAnimation(this.activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    this.activity.finish();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 8:
                ((TalvoMexApplication) this.activity.getApplication()).trackEvent("CLOSE_STEP1");
                this.activity.popupWindow.dismiss();
                this.activity.finish();
                // This must be called right after finish() so the closing animation replaces the
                // default transition.
                this.activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                return;
            case 9:
                try {
                    ((TalvoMexApplication) this.activity.getApplication()).trackEvent("SIGNUP_RESET_PWD");
                    ActivityOptions animation4 = ActivityOptions.makeCustomAnimation(this.activity, R.anim.pull_in_right, R.anim.push_out_left);
                    this.activity.startActivity(new Intent(this.activity, ForgotPasswordActivity.class).putExtra("country_text", this.activity.countryCodeView.getText().toString()).putExtra("login_text", this.activity.mobileLayout.getEditText().getText().toString()).putExtra("country_code", this.activity.getCountryCode()), animation4.toBundle());
                    this.activity.finish();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 10:
                // busy acts as the "password shown" flag for this toggle. When it is true the
                // password is masked again; otherwise the text is shown plain.
                if (this.activity.busy) {
                    this.activity.passwordLayout.getEditText().setTransformationMethod(new PasswordTransformationMethod());
                    this.activity.busy = false;
                    ((AppCompatImageView) this.activity.findViewById(R.id.pwd_visible)).setImageDrawable(DrawableLoader.getDrawable(this.activity, R.drawable.ic_pwd_view_vector));
                    // Changing the transformation method resets the cursor, so it is moved back to
                    // the end.
                    this.activity.passwordLayout.getEditText().setSelection(this.activity.passwordLayout.getEditText().getText().toString().length());
                    return;
                }
                this.activity.busy = true;
                this.activity.passwordLayout.getEditText().setTransformationMethod(null);
                ((AppCompatImageView) this.activity.findViewById(R.id.pwd_visible)).setImageDrawable(DrawableLoader.getDrawable(this.activity, R.drawable.ic_pwd_view2_vector));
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
                // iam must be exactly "Male" or "Female". The gender check in validateAndSubmit
                // only tests for the empty string.
                this.activity.iam = "Male";
                this.activity.findViewById(R.id.gender_error).setVisibility(8);
                this.activity.findViewById(R.id.gender_male_layout).setBackground(this.activity.getDrawable(R.drawable.signup_gender_bg_focus));
                ((TextView) this.activity.findViewById(R.id.male_text)).setTextColor(Color.parseColor("#ffffff"));
                ((AppCompatImageView) this.activity.findViewById(R.id.male_icon)).setImageDrawable(DrawableLoader.getDrawable(this.activity, R.drawable.ic_male_focus_vector));
                this.activity.findViewById(R.id.gender_female_layout).setBackground(this.activity.getDrawable(R.drawable.signup_gender_bg));
                ((TextView) this.activity.findViewById(R.id.female_text)).setTextColor(this.activity.getResources().getColor(R.color.gender_txt2));
                ((AppCompatImageView) this.activity.findViewById(R.id.female_icon)).setImageDrawable(DrawableLoader.getDrawable(this.activity, R.drawable.female_icon_selector));
                this.activity.hideKeyboard();
                ((TalvoMexApplication) this.activity.getApplication()).trackEvent("SIGNUP_GENDER_SELECTED");
                return;
            case 20:
                // This mirrors action 19: it selects Female and resets the Male views to their
                // unselected look.
                this.activity.iam = "Female";
                this.activity.findViewById(R.id.gender_error).setVisibility(8);
                this.activity.findViewById(R.id.gender_female_layout).setBackground(this.activity.getDrawable(R.drawable.signup_gender_bg_focus));
                ((TextView) this.activity.findViewById(R.id.female_text)).setTextColor(Color.parseColor("#ffffff"));
                ((AppCompatImageView) this.activity.findViewById(R.id.female_icon)).setImageDrawable(DrawableLoader.getDrawable(this.activity, R.drawable.ic_female_focus_vector));
                this.activity.findViewById(R.id.gender_male_layout).setBackground(this.activity.getDrawable(R.drawable.signup_gender_bg));
                ((TextView) this.activity.findViewById(R.id.male_text)).setTextColor(this.activity.getResources().getColor(R.color.gender_txt2));
                ((AppCompatImageView) this.activity.findViewById(R.id.male_icon)).setImageDrawable(DrawableLoader.getDrawable(this.activity, R.drawable.male_icon_selector));
                this.activity.hideKeyboard();
                ((TalvoMexApplication) this.activity.getApplication()).trackEvent("SIGNUP_GENDER_SELECTED");
                return;
            case 21:
                this.activity.checkLocationPermission(false);
                return;
            case 22:
                validateAndSubmit(view);
                return;
        }
    }
}
