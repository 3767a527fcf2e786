/*
 * One instance of this listener is attached to each clickable view on the first signup screen, and
 * the integer given to the constructor picks the action that onClick runs. Position 0 validates
 * every signup field, gives each field error or success styling, and starts the signup request
 * only when all of them pass. The other positions open the city, country-code, login, OTP-login
 * and password-reset screens, toggle password visibility, select a gender, show the date-of-birth
 * picker or close the screen. All state lives on the held NewStep1Activity: its form layouts,
 * gender, country, city, coordinates, date bounds and the firstAttempt flag that gates the
 * request. Positions 14 to 17, and any position without its own case, fall through to a
 * location-permission request after the switch.
 */
package app.login;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import f4.DialogClickListener;
import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.ForgotPasswordActivity;
import com.talvomex.login.LoginWithOtpActivity;
import com.talvomex.login.NewLoginActivity;
import com.talvomex.login.NewStep1Activity;
import com.talvomex.login.SelectCityActivity;
import com.talvomex.utils.EmojiChecker;
import dialogs.AlertDialogBuilder;
import dialogs.CustomDialog;
import androidx.core.content.ContextCompat;
import prefs.PrefsProvider;
import com.talvomex.utils.ErrorReporter;

import java.util.Calendar;
import java.util.Date;

/**
 * The listener keeps no state of its own beyond these two final fields. Everything onClick reads
 * or changes belongs to the activity, so many instances can share one activity and see each
 * other's changes.
 */
public final class NewStep1ClickListener implements View.OnClickListener {
    /**
     * This value is matched against the switch cases in onClick. A value that has no case of its
     * own ends in requestLocationPermission(false).
     */
    public final int position;
    public final NewStep1Activity activity;

    public NewStep1ClickListener(NewStep1Activity activity, int i) {
        this.position = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int i = this.position;
        NewStep1Activity activity = this.activity;
        // Every case that returns skips the call after the switch. Only cases 14 to 17 and default
        // break out and reach it.
        switch (i) {
            case 0:
                int i2 = NewStep1Activity.DEFAULT_VALUE;
                // This call is passed the tapped view and 300 ms. It runs before the firstAttempt
                // check, so it happens on every tap of the submit view, including taps that are
                // then ignored.
                ErrorReporter.disableFor(view, false, view, 300L);
                // firstAttempt is cleared just before the signup request is sent, so repeat taps
                // while that request is pending do nothing here.
                if (activity.firstAttempt) {
                    // z records whether every field passed. Each failing check clears it, but
                    // validation keeps going, so all field errors show at once rather than only
                    // the first one.
                    boolean z = true;
                    try {
                        EditText editText = activity.usernameLayout.getEditText();
                        // Runs of whitespace collapse to one space and the ends are trimmed, so "
                        // Ana   Maria " is stored back as "Ana Maria". All name checks below read
                        // this cleaned text.
                        editText.setText(activity.usernameLayout.getEditText().getText().toString().replaceAll("\\s+", " ").trim());
                        try {
                            // Replacing the text moves the cursor, so it is put back at the end.
                            // Any failure here is ignored so that validation still runs.
                            activity.usernameLayout.getEditText().setSelection(activity.usernameLayout.getEditText().getText().toString().length());
                        } catch (Exception unused) {
                        }
                        // Outside India the city field holds a comma-separated place name, and the
                        // last part is dropped with the rest joined with ", ", so "Austin,
                        // USA" becomes "Austin".
                        activity.cityName = activity.cityLayout.getEditText().getText().toString();
                        if (!activity.country.equalsIgnoreCase("india")) {
                            // A name with no ", " in it, such as "Austin", splits into one part.
                            // The loop then runs zero times and cityName becomes an empty string.
                            String[] split = activity.cityName.split(", ");
                            if (split.length > 0) {
                                StringBuilder sb = new StringBuilder();
                                for (int i3 = 0; i3 < split.length - 1; i3++) {
                                    if (i3 > 0) {
                                        sb.append(", ");
                                    }
                                    sb.append(split[i3]);
                                }
                                activity.cityName = sb.toString();
                            }
                        }
                        String obj = activity.emailLayout.getEditText().getText().toString();
                        if (obj.equals("")) {
                            activity.findViewById(R.id.error_email).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_email)).setText("Email is mandatory");
                            activity.emailLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.mail_error_mark).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.email_help_layout).setVisibility(View.GONE);
                            z = false;
                        } else if (Patterns.EMAIL_ADDRESS.matcher(obj).matches()) {
                            if (obj.contains("@.") || obj.contains(".@") || obj.contains(".@.")) {
                                activity.findViewById(R.id.error_email).setVisibility(View.VISIBLE);
                                activity.emailLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                activity.findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
                                activity.findViewById(R.id.mail_error_mark).setVisibility(View.VISIBLE);
                                ((TextView) activity.findViewById(R.id.error_email)).setText("Please enter a valid email");
                                activity.findViewById(R.id.email_help_layout).setVisibility(View.GONE);
                                z = false;
                            } else if (obj.length() < 50) {
                                activity.validateEmail();
                            } else {
                                activity.findViewById(R.id.error_email).setVisibility(View.VISIBLE);
                                activity.findViewById(R.id.email_help_layout).setVisibility(View.GONE);
                                activity.emailLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                activity.findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
                                activity.findViewById(R.id.mail_error_mark).setVisibility(View.VISIBLE);
                                ((TextView) activity.findViewById(R.id.error_email)).setText("Email should be less than 50 characters");
                                z = false;
                            }
                        } else {
                            activity.findViewById(R.id.error_email).setVisibility(View.VISIBLE);
                            activity.emailLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.mail_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_email)).setText("Please enter a valid email");
                            z = false;
                        }
                        // gender is only set to a non-empty value by the Male and Female cases (24
                        // and 25), so an empty string means neither was tapped.
                        if (activity.gender.equals("")) {
                            ((TextView) activity.findViewById(R.id.gender_error)).setText("Please select gender");
                            activity.findViewById(R.id.gender_error).setVisibility(View.VISIBLE);
                            z = false;
                        } else {
                            activity.findViewById(R.id.gender_error).setVisibility(View.GONE);
                        }
                        // Name checks stop at the first failure, in this order: empty, shorter
                        // than 2, longer than 25, special characters, digits, hyphens, emoji. Only
                        // a name that passes all of them gets the success mark and normal
                        // background.
                        if (activity.usernameLayout.getEditText().getText().toString().equals("")) {
                            activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                            activity.usernameLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_uname)).setText("First Name is mandatory");
                            z = false;
                        } else if (activity.usernameLayout.getEditText().getText().toString().length() < 2) {
                            activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                            activity.usernameLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_uname)).setText("First Name is too short");
                            z = false;
                        } else if (activity.usernameLayout.getEditText().getText().toString().length() > 25) {
                            activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                            activity.usernameLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_uname)).setText("Aww! Your First Name can contain maximum 25 characters");
                            z = false;
                        } else if (activity.containsSpecialChar(activity.usernameLayout.getEditText().getText().toString())) {
                            activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                            activity.usernameLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_uname)).setText("Special characters not allowed");
                            z = false;
                        } else if (activity.containsDigit(activity.usernameLayout.getEditText().getText().toString())) {
                            activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                            activity.usernameLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_uname)).setText("First Name cannot contain digits");
                            z = false;
                        } else if (activity.usernameLayout.getEditText().getText().toString().split("-", -1).length > 2) {
                            activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                            activity.usernameLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_uname)).setText("First name should not contain more than one hyphen(-)");
                            z = false;
                        } else if (EmojiChecker.containsEmoji(activity.usernameLayout.getEditText().getText().toString())) {
                            activity.findViewById(R.id.error_uname).setVisibility(View.VISIBLE);
                            activity.usernameLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_uname)).setText("First name can not contain Emojis.");
                            z = false;
                        } else {
                            activity.findViewById(R.id.error_uname).setVisibility(View.GONE);
                            activity.usernameLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                            activity.findViewById(R.id.uname_success_mark).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.uname_error_mark).setVisibility(View.GONE);
                        }
                        // A password made only of spaces is caught here because the text is
                        // trimmed. The range check below uses the untrimmed length.
                        if (activity.passwordLayout.getEditText().getText().toString().trim().equals("")) {
                            activity.findViewById(R.id.error_pwd).setVisibility(View.VISIBLE);
                            activity.passwordLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            ((TextView) activity.findViewById(R.id.error_pwd)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                            z = false;
                        } else if (activity.passwordLayout.getEditText().getText().toString().length() < 4 || activity.passwordLayout.getEditText().getText().toString().length() > 15 || activity.passwordLayout.getEditText().getText().toString().contains(" ")) {
                            activity.findViewById(R.id.error_pwd).setVisibility(View.VISIBLE);
                            activity.passwordLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            ((TextView) activity.findViewById(R.id.error_pwd)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                            z = false;
                        } else {
                            activity.findViewById(R.id.error_pwd).setVisibility(View.GONE);
                            activity.passwordLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                        }
                        // Only emptiness is tested here. The date's range is not checked in this
                        // step.
                        if (activity.dobLayout.getEditText().getText().toString().equals("")) {
                            activity.findViewById(R.id.error_dob).setVisibility(View.VISIBLE);
                            activity.dobLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.dob_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.dob_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_dob)).setText("Date of Birth is invalid");
                            z = false;
                        } else {
                            activity.dobLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                            activity.findViewById(R.id.dob_success_mark).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.dob_error_mark).setVisibility(View.GONE);
                        }
                        // isValidMobile decides whether the error shows. A passing number is also
                        // given to checkMobileNumber with "+" removed and the ends trimmed, so
                        // "+91 " becomes "91". That call does not change z here.
                        if (!activity.isValidMobile()) {
                            activity.findViewById(R.id.error_mobile).setVisibility(View.VISIBLE);
                            activity.mobileLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.mobile_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.mobile_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_mobile)).setText("Mobile number is invalid");
                            activity.findViewById(R.id.mobile_help_layout).setVisibility(View.GONE);
                            z = false;
                        } else {
                            activity.findViewById(R.id.error_mobile).setVisibility(View.GONE);
                            activity.mobileLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                            activity.findViewById(R.id.mobile_success_mark).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.mobile_error_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.mobile_help_layout).setVisibility(View.GONE);
                            activity.checkMobileNumber(activity.mobileLayout.getEditText().getText().toString(), activity.countryCode.replace("+", "").trim());
                        }
                        // "unknown" and an empty string are the two country values rejected
                        // outright. Both clear z, and the city checks below still run.
                        if (activity.country.equalsIgnoreCase("unknown")) {
                            ((TextView) activity.findViewById(R.id.error_city)).setText("Could not fetch your country.");
                            activity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                            activity.cityLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            z = false;
                        } else if (activity.country.equalsIgnoreCase("")) {
                            ((TextView) activity.findViewById(R.id.error_city)).setText("Please select a country");
                            activity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                            activity.cityLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            z = false;
                        }
                        // For India the city needs a non-empty cityId and non-empty field text.
                        // For any other country both latitude and longitude must be non-empty.
                        // Each failing branch clears cityName and the field, so the user has to
                        // choose again.
                        if (activity.country.trim().equalsIgnoreCase("india")) {
                            if (activity.cityId.equals("") || activity.cityLayout.getEditText().getText().toString().equalsIgnoreCase("")) {
                                activity.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                                activity.cityLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                activity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                                activity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                                ((TextView) activity.findViewById(R.id.error_city)).setText("Please enter a valid city");
                                activity.cityName = "";
                                activity.cityLayout.getEditText().setText("");
                                z = false;
                            } else {
                                activity.findViewById(R.id.error_city).setVisibility(View.GONE);
                                activity.cityLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                                activity.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                                activity.findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                            }
                        } else if (activity.latitude.equalsIgnoreCase("") || activity.longitude.equalsIgnoreCase("")) {
                            activity.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                            activity.cityLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.error_city)).setText("Please select your location");
                            activity.cityName = "";
                            activity.cityLayout.getEditText().setText("");
                            z = false;
                        } else {
                            activity.findViewById(R.id.error_city).setVisibility(View.GONE);
                            activity.cityLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                            activity.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                        }
                    } catch (Exception unused2) {
                        z = false;
                    }
                    // The request only goes out when every check passed; firstAttempt is cleared
                    // first so a second tap cannot start another request.
                    if (z) {
                        ((TalvoMexApplication) activity.getApplication()).trackEvent("ALL_FIELDS_VALID");
                        activity.firstAttempt = false;
                        // The same code 4 is given to both the request and its Step1Callback. The
                        // request only starts after firstAttempt has been cleared.
                        new network.ApiRequest(activity, new Step1Callback(activity, 4), 4, false).execute();
                        return;
                    }
                    return;
                }
                return;
            // These six positions share one action: ask for location permission again if it is
            // pending, otherwise pick an Indian city from a list or take the location for other
            // countries.
            case 1:
            case 3:
            case 4:
            case 20:
            case 21:
            case 23:
                int i16 = NewStep1Activity.DEFAULT_VALUE;
                try {
                    // A pending permission takes priority over the country check, and the request
                    // is made with true here rather than false.
                    if (activity.permissionPending) {
                        activity.requestLocationPermission(true);
                    } else if (activity.country.trim().equalsIgnoreCase("india")) {
                        ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_CITY_CLICK");
                        // Request code 2345 identifies the city picker's result when it comes back
                        // to the activity. Any exception in this block is swallowed, and the tap
                        // then does nothing.
                        activity.startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("reg", true), 2345, ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle());
                    } else {
                        activity.requestLocationPermission(false);
                    }
                } catch (Exception unused7) {
                }
                return;
            case 2:
                int i4 = NewStep1Activity.DEFAULT_VALUE;
                // This position always requests location with false, whatever the country.
                activity.requestLocationPermission(false);
                return;
            case 5:
                int i5 = NewStep1Activity.DEFAULT_VALUE;
                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_COUNTRYCODE_CLICK");
                // Request code 10000 identifies the country-code picker's result when it returns
                // to the activity.
                activity.startActivityForResult(new Intent(activity, CountryCodeSelectActivity.class), 10000, ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle());
                return;
            case 6:
                int i6 = NewStep1Activity.DEFAULT_VALUE;
                activity.onBackPressed();
                return;
            case 7:
                int i7 = NewStep1Activity.DEFAULT_VALUE;
                activity.getClass();
                try {
                    // The "new_pending_reg" flag is set to false before leaving signup for OTP
                    // login. Cases 8 and 9 do the same.
                    PrefsProvider.getPrefs(activity).edit().putBoolean("new_pending_reg", false).apply();
                    // The dialing code, the country label and the email text are passed on, so the
                    // OTP screen can start from what was already typed.
                    activity.startActivity(new Intent(activity, LoginWithOtpActivity.class).putExtra("country_code", activity.getDialingCode()).putExtra("country_text", activity.countryCodeView.getText().toString().trim()).putExtra("login_text", activity.emailLayout.getEditText().getText().toString()), ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    // finish removes the signup screen, so back does not return to it. If any step
                    // throws, the catch returns and the screen stays open.
                    activity.finish();
                    return;
                } catch (Exception unused3) {
                    return;
                }
            case 8:
                int i8 = NewStep1Activity.DEFAULT_VALUE;
                try {
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_GOTO_LOGIN");
                    PrefsProvider.getPrefs(activity).edit().putBoolean("new_pending_reg", false).apply();
                    Intent intent = new Intent(activity, NewLoginActivity.class);
                    // The email text is sent as "fill_field". Case 11 sends the mobile text under
                    // the same key.
                    intent.putExtra("fill_field", activity.emailLayout.getEditText().getText().toString());
                    intent.putExtra("country_code", activity.getDialingCode());
                    activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    activity.finish();
                    return;
                } catch (Exception unused4) {
                    return;
                }
            case 9:
                int i9 = NewStep1Activity.DEFAULT_VALUE;
                try {
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_RESET_PWD");
                    PrefsProvider.getPrefs(activity).edit().putBoolean("new_pending_reg", false).apply();
                    // This opens password reset with the email text as "login_text". Case 12 does
                    // the same with the mobile text.
                    activity.startActivity(new Intent(activity, ForgotPasswordActivity.class).putExtra("country_text", activity.countryCodeView.getText().toString()).putExtra("login_text", activity.emailLayout.getEditText().getText().toString()).putExtra("country_code", activity.getDialingCode()), ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    activity.finish();
                    return;
                } catch (Exception unused5) {
                    return;
                }
            case 10:
                int i18 = NewStep1Activity.DEFAULT_VALUE;
                try {
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_GOTO_LOGIN_OTP");
                    // Cases 10 to 12 mirror 7 to 9 but use the mobile field's text. They do not
                    // clear "new_pending_reg". Only this case tracks an OTP-specific event, and it
                    // opens with the popup animation.
                    activity.startActivity(new Intent(activity, LoginWithOtpActivity.class).putExtra("country_text", activity.countryCodeView.getText().toString()).putExtra("login_text", activity.mobileLayout.getEditText().getText().toString()).putExtra("country_code", activity.getDialingCode()), ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle());
                    activity.finish();
                    return;
                } catch (Exception unused9) {
                    return;
                }
            case 11:
                int i19 = NewStep1Activity.DEFAULT_VALUE;
                try {
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_GOTO_LOGIN");
                    Intent intent = new Intent(activity, NewLoginActivity.class);
                    // The mobile text goes into the same "fill_field" key that case 8 fills with
                    // the email.
                    intent.putExtra("fill_field", activity.mobileLayout.getEditText().getText().toString());
                    intent.putExtra("country_code", activity.getDialingCode());
                    activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    activity.finish();
                    return;
                } catch (Exception unused10) {
                    return;
                }
            case 12:
                int i20 = NewStep1Activity.DEFAULT_VALUE;
                try {
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_RESET_PWD");
                    // As in case 9, "login_text" carries the typed identifier, here taken from the
                    // mobile field.
                    activity.startActivity(new Intent(activity, ForgotPasswordActivity.class).putExtra("country_text", activity.countryCodeView.getText().toString()).putExtra("login_text", activity.mobileLayout.getEditText().getText().toString()).putExtra("country_code", activity.getDialingCode()), ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    activity.finish();
                    return;
                } catch (Exception unused11) {
                    return;
                }
            case 13:
                // isLocationRequested here acts as the password-visible flag. When it is true, the
                // tap masks the password again and shows the view icon.
                if (activity.isLocationRequested) {
                    activity.passwordLayout.getEditText().setTransformationMethod(new PasswordTransformationMethod());
                    activity.isLocationRequested = false;
                    ((AppCompatImageView) activity.findViewById(R.id.pwd_visible)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pwd_view_vector));
                    // Changing the transformation method moves the cursor, so it is placed back at
                    // the end of the text.
                    activity.passwordLayout.getEditText().setSelection(activity.passwordLayout.getEditText().getText().toString().length());
                    return;
                }
                activity.isLocationRequested = true;
                // A null transformation method shows the password as plain text. The second icon
                // marks the visible state.
                activity.passwordLayout.getEditText().setTransformationMethod(null);
                ((AppCompatImageView) activity.findViewById(R.id.pwd_visible)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pwd_view2_vector));
                activity.passwordLayout.getEditText().setSelection(activity.passwordLayout.getEditText().getText().toString().length());
                return;
            case 14:
                // Cases 14 to 17 do nothing inside the switch. They break out to the location
                // request after it.
                break;
            case 15:
                break;
            case 16:
                break;
            case 17:
                break;
            case 18:
                // The back popup is closed first. If the email is non-empty and matches the
                // pattern, nothing more happens.
                activity.backPopup.dismiss();
                if (!activity.emailLayout.getEditText().getText().toString().equals("")) {
                    String inputText = ErrorReporter.getInputText(activity.emailLayout);
                    // getInputText may return null, which is treated the same as an invalid
                    // address.
                    if (inputText != null && Patterns.EMAIL_ADDRESS.matcher(inputText).matches()) {
                        return;
                    }
                }
                activity.emailLayout.getEditText().requestFocus();
                // The email field gets focus right away, and Step1KeyboardRunnable is posted to
                // run on it 100 ms later.
                activity.emailLayout.postDelayed(new Step1KeyboardRunnable(activity, 0), 100L);
                return;
            case 19:
                int i17 = NewStep1Activity.DEFAULT_VALUE;
                try {
                    // Any exception from the permission request is swallowed.
                    activity.requestLocationPermission(false);
                } catch (Exception unused8) {
                }
                return;
            case 22:
                int i10 = NewStep1Activity.DEFAULT_VALUE;
                ((TalvoMexApplication) activity.getApplication()).trackEvent("CLOSE_STEP1");
                activity.backPopup.dismiss();
                activity.finish();
                activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                return;
            case 24:
                int i11 = NewStep1Activity.DEFAULT_VALUE;
                // validateEmail runs first so the email field is checked as the user moves on to
                // gender. Case 25 does the same.
                activity.validateEmail();
                activity.gender = "Male";
                activity.findViewById(R.id.gender_error).setVisibility(View.GONE);
                activity.findViewById(R.id.gender_male_layout).setBackground(activity.getDrawable(R.drawable.signup_gender_bg_focus));
                ((TextView) activity.findViewById(R.id.male_text)).setTextColor(Color.parseColor("#ffffff"));
                ((AppCompatImageView) activity.findViewById(R.id.male_icon)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_male_focus_vector));
                // The other gender button is reset to its unselected background, text color and
                // icon, so only one ever looks selected.
                activity.findViewById(R.id.gender_female_layout).setBackground(activity.getDrawable(R.drawable.signup_gender_bg));
                ((TextView) activity.findViewById(R.id.female_text)).setTextColor(activity.getResources().getColor(R.color.gender_txt2));
                ((AppCompatImageView) activity.findViewById(R.id.female_icon)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.female_icon_selector));
                // The keyboard is hidden once a gender is chosen, and the selection is tracked.
                activity.hideKeyboard();
                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_GENDER_SELECTED");
                return;
            case 25:
                int i12 = NewStep1Activity.DEFAULT_VALUE;
                // This mirrors case 24 with the roles of the two buttons swapped, and sets gender
                // to "Female".
                activity.validateEmail();
                activity.gender = "Female";
                activity.findViewById(R.id.gender_error).setVisibility(View.GONE);
                activity.findViewById(R.id.gender_female_layout).setBackground(activity.getDrawable(R.drawable.signup_gender_bg_focus));
                ((TextView) activity.findViewById(R.id.female_text)).setTextColor(Color.parseColor("#ffffff"));
                ((AppCompatImageView) activity.findViewById(R.id.female_icon)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_female_focus_vector));
                activity.findViewById(R.id.gender_male_layout).setBackground(activity.getDrawable(R.drawable.signup_gender_bg));
                ((TextView) activity.findViewById(R.id.male_text)).setTextColor(activity.getResources().getColor(R.color.gender_txt2));
                ((AppCompatImageView) activity.findViewById(R.id.male_icon)).setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.male_icon_selector));
                activity.hideKeyboard();
                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_GENDER_SELECTED");
                return;
            case 26:
                int i13 = NewStep1Activity.DEFAULT_VALUE;
                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_DOB_CLICK");
                Date date = new Date();
                new Date().getDate();
                date.getDate();
                // clear acts on the old calendar before a fresh current-time instance replaces it.
                // The same happens again before the second bound.
                activity.dobCalendar.clear();
                activity.dobCalendar = Calendar.getInstance();
                // Calendar field 1 is YEAR, so i14 is the current year.
                int i14 = activity.dobCalendar.get(1);
                activity.dobCalendar.set(1, i14 - 70);
                // The earliest selectable instant is today's date and time 70 years ago. It is
                // stored in lastRequestTime for the picker's minimum.
                activity.lastRequestTime = activity.dobCalendar.getTime().getTime();
                activity.dobCalendar.clear();
                activity.dobCalendar = Calendar.getInstance();
                activity.dobCalendar.set(1, i14 - 18);
                // The latest selectable instant is today's date 18 years ago, minus 864000000 ms.
                // It is stored in lastEventTime for the picker's maximum.
                activity.lastEventTime = activity.dobCalendar.getTime().getTime() - 864000000;
                View inflate = LayoutInflater.from(activity).inflate(R.layout.old_date_picker_view, null);
                DatePicker datePicker = (DatePicker) inflate.findViewById(R.id.datePicker);
                // Without a valid stored date the picker opens from lastEventTime. Otherwise it
                // restores the stored day, month and year.
                if (!activity.hasValidDob) {
                    Date date5 = new Date(activity.lastEventTime);
                    datePicker.init(date5.getYear() + 1893, date5.getMonth(), date5.getDate(), null);
                } else {
                    datePicker.init(activity.dobYear, activity.dobMonth, activity.dobDay, null);
                }
                // The bounds are applied after init, so the picker limits selection to the range
                // computed above.
                datePicker.setMinDate(activity.lastRequestTime);
                datePicker.setMaxDate(activity.lastEventTime);
                datePicker.setCalendarViewShown(false);
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
                alertDialogBuilder.customView = inflate;
                alertDialogBuilder.title = "Date of Birth";
                alertDialogBuilder.positiveText = "DONE";
                alertDialogBuilder.positiveColor = Color.parseColor("#5395e4");
                alertDialogBuilder.negativeColor = Color.parseColor("#5395e4");
                alertDialogBuilder.negativeText = "CANCEL";
                // DONE and CANCEL clicks go to DialogClickListener with code 9. This case does not
                // read the picked date.
                alertDialogBuilder.callback = new DialogClickListener(activity, 9);
                Dialog customDialog = new CustomDialog(alertDialogBuilder);
                // If the dialog fails to show, the exception is swallowed and the tap does
                // nothing.
                try {
                    customDialog.show();
                    return;
                } catch (Exception unused6) {
                    return;
                }
            default:
                break;
        }
        // Only cases 14 to 17 and positions without a case reach this point. Each of them asks for
        // location permission with false.
        int i15 = NewStep1Activity.DEFAULT_VALUE;
        activity.requestLocationPermission(false);
    }
}
