/*
 * Routes clicks on the Facebook signup second-step screen to the activity, using an action code
 * fixed at construction. Codes 1 to 3, 7 to 9 and 11 to 13 open the city picker for a result.
 * Codes 0, 4 to 6, 10 and 14 to 16 request the location permission. Code 17 validates the whole
 * form and submits it, 18 and 19 pick a gender, 20 opens a date of birth picker, and any other
 * code forwards the click to the date of birth field. Most codes first ask for an email
 * availability check when the launching intent carried the email flag.
 */
package app.login;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.R;
import com.talvomex.login.NewFbStep2Activity;
import com.talvomex.login.SelectCityActivity;

import dialogs.AlertDialogBuilder;
import dialogs.CustomDialog;
import com.talvomex.utils.ErrorReporter;
import popup.PopupAnimator;

import java.util.Calendar;
import java.util.Date;

/**
 * Click listener for NewFbStep2Activity views, the action selecting what a click does.
 */
public final class FbStep2ClickListener implements View.OnClickListener {

    public final int action;
    public final NewFbStep2Activity activity;

    public FbStep2ClickListener(NewFbStep2Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int unused = NewFbStep2Activity.DEFAULT_VALUE;

        // The code never changes after construction, so every click on the same listener takes the
        // same branch.
        switch (action) {
            case 0:
                activity.checkLocationPermission();
                break;
            case 1:
                // The email flag is read from the extras of the intent that started the activity.
                // When it is true, this click also asks the activity to check email availability
                // before doing its own work.
                if (activity.getIntent().getExtras().getBoolean("email")) {
                    activity.checkEmailAvailability();
                }
                // The open_popup animation plays on the entering picker, and 0 means this screen
                // gets no exit animation.
                Bundle cityBundleA = ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.open_popup,
                    0
                ).toBundle();
                // The picker's result comes back to the activity under request code 2345, which
                // must match the code the activity checks for. The reg extra is set to true for
                // the picker.
                activity.startActivityForResult(
                    new Intent(activity, SelectCityActivity.class).putExtra("reg", true),
                    2345,
                    cityBundleA
                );
                break;
            // This is the same city picker launch as code 1; codes 2, 3, 7, 8, 9, 11, 12 and 13
            // repeat it unchanged.
            case 2:
                if (activity.getIntent().getExtras().getBoolean("email")) {
                    activity.checkEmailAvailability();
                }
                Bundle cityBundleB = ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.open_popup,
                    0
                ).toBundle();
                activity.startActivityForResult(
                    new Intent(activity, SelectCityActivity.class).putExtra("reg", true),
                    2345,
                    cityBundleB
                );
                break;
            case 3:
                if (activity.getIntent().getExtras().getBoolean("email")) {
                    activity.checkEmailAvailability();
                }
                Bundle cityBundleC = ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.open_popup,
                    0
                ).toBundle();
                activity.startActivityForResult(
                    new Intent(activity, SelectCityActivity.class).putExtra("reg", true),
                    2345,
                    cityBundleC
                );
                break;
            case 4:
                // Codes 4, 5, 6, 14, 15 and 16 share this pair of steps: the optional email check,
                // then the location permission request.
                if (activity.getIntent().getExtras().getBoolean("email")) {
                    activity.checkEmailAvailability();
                }
                activity.checkLocationPermission();
                break;
            case 5:
                if (activity.getIntent().getExtras().getBoolean("email")) {
                    activity.checkEmailAvailability();
                }
                activity.checkLocationPermission();
                break;
            case 6:
                if (activity.getIntent().getExtras().getBoolean("email")) {
                    activity.checkEmailAvailability();
                }
                activity.checkLocationPermission();
                break;
            case 7:
                if (activity.getIntent().getExtras().getBoolean("email")) {
                    activity.checkEmailAvailability();
                }
                Bundle cityBundleD = ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.open_popup,
                    0
                ).toBundle();
                activity.startActivityForResult(
                    new Intent(activity, SelectCityActivity.class).putExtra("reg", true),
                    2345,
                    cityBundleD
                );
                break;
            case 8:
                if (activity.getIntent().getExtras().getBoolean("email")) {
                    activity.checkEmailAvailability();
                }
                Bundle cityBundleE = ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.open_popup,
                    0
                ).toBundle();
                activity.startActivityForResult(
                    new Intent(activity, SelectCityActivity.class).putExtra("reg", true),
                    2345,
                    cityBundleE
                );
                break;
            case 9:
                if (activity.getIntent().getExtras().getBoolean("email")) {
                    activity.checkEmailAvailability();
                }
                Bundle cityBundleF = ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.open_popup,
                    0
                ).toBundle();
                activity.startActivityForResult(
                    new Intent(activity, SelectCityActivity.class).putExtra("reg", true),
                    2345,
                    cityBundleF
                );
                break;
            case 10:
                // Like code 0, this code requests the permission without the email availability
                // check.
                activity.checkLocationPermission();
                break;
            case 11:
                if (activity.getIntent().getExtras().getBoolean("email")) {
                    activity.checkEmailAvailability();
                }
                Bundle cityBundleG = ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.open_popup,
                    0
                ).toBundle();
                activity.startActivityForResult(
                    new Intent(activity, SelectCityActivity.class).putExtra("reg", true),
                    2345,
                    cityBundleG
                );
                break;
            case 12:
                if (activity.getIntent().getExtras().getBoolean("email")) {
                    activity.checkEmailAvailability();
                }
                Bundle cityBundleH = ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.open_popup,
                    0
                ).toBundle();
                activity.startActivityForResult(
                    new Intent(activity, SelectCityActivity.class).putExtra("reg", true),
                    2345,
                    cityBundleH
                );
                break;
            case 13:
                if (activity.getIntent().getExtras().getBoolean("email")) {
                    activity.checkEmailAvailability();
                }
                Bundle cityBundleI = ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.open_popup,
                    0
                ).toBundle();
                activity.startActivityForResult(
                    new Intent(activity, SelectCityActivity.class).putExtra("reg", true),
                    2345,
                    cityBundleI
                );
                break;
            case 14:
                if (activity.getIntent().getExtras().getBoolean("email")) {
                    activity.checkEmailAvailability();
                }
                activity.checkLocationPermission();
                break;
            case 15:
                if (activity.getIntent().getExtras().getBoolean("email")) {
                    activity.checkEmailAvailability();
                }
                activity.checkLocationPermission();
                break;
            case 16:
                if (activity.getIntent().getExtras().getBoolean("email")) {
                    activity.checkEmailAvailability();
                }
                activity.checkLocationPermission();
                break;
            case 17:
                // This runs before validateCity, so the check sees the normalized city.
                activity.normalizeCity();
                // The checks run in a fixed order and stop at the first failure: city, email
                // format, email length, first name, gender, then date of birth. Because &&
                // short-circuits, isEmailValid is not called when the city check fails.
                boolean allValid = activity.validateCity() && activity.isEmailValid();
                if (allValid) {
                    // The length must be under 50, so a 49-character email passes and a
                    // 50-character one fails. The same limit is applied again when the field is
                    // flagged below.
                    allValid = ((TextInputLayout) activity.findViewById(R.id.fb_email_edit))
                        .getEditText().getText().toString().length() < 50;
                }
                if (allValid) {
                    allValid = activity.validateFirstName();
                }
                if (allValid) {
                    // A gender is required only while the gender row is shown, and
                    // an empty string means none has been chosen.
                    if (activity.findViewById(R.id.fb_gender).getVisibility() != View.GONE) {
                        if (activity.gender.equals("")) {
                            allValid = false;
                        }
                    }
                }
                if (allValid) {
                    allValid = activity.validateDob();
                }
                if (allValid) {
                    // With every field valid, the first-name error is hidden before the form is
                    // submitted or the captcha is checked.
                    activity.findViewById(R.id.error_msg_firstname).setVisibility(View.GONE);
                    // When the activity has asked for a captcha, submission also needs the typed
                    // text to equal captchaCode exactly. equals is case-sensitive, so "abc" does
                    // not match "ABC".
                    if (activity.captchaRequested) {
                        String captchaInput = ErrorReporter.getInputText(
                            (TextInputLayout) activity.findViewById(R.id.captcha_edt)
                        );
                        if (captchaInput.equals(activity.captchaCode)) {
                            activity.findViewById(R.id.error_captcha).setVisibility(View.GONE);
                            activity.submitRegistration();
                        } else {
                            // A wrong answer replaces the captcha before the error is shown, so
                            // the user must solve the new one, and the form is not submitted.
                            activity.generateCaptcha();
                            activity.findViewById(R.id.error_captcha).setVisibility(View.VISIBLE);
                        }
                    } else {
                        activity.submitRegistration();
                    }
                } else {
                    // On failure every field is checked again on its own and its marks are
                    // updated. This flags all invalid fields, not only the first one the chain
                    // above stopped at. The gender error shows only when the gender row is visible
                    // and no gender has been chosen.
                    if (activity.findViewById(R.id.fb_gender).getVisibility() == View.GONE
                        || !activity.gender.equals("")) {
                        activity.findViewById(R.id.gender_error).setVisibility(View.GONE);
                    } else {
                        activity.findViewById(R.id.gender_error).setVisibility(View.VISIBLE);
                    }
                    // validateDob runs a second time here. A valid date gets the success mark and
                    // the bg2 background; an invalid date gets the error mark and bg3.
                    if (activity.validateDob()) {
                        activity.findViewById(R.id.dob_error).setVisibility(View.GONE);
                        activity.findViewById(R.id.dob_success_mark).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.dob_error_mark).setVisibility(View.GONE);
                        activity.findViewById(R.id.fb_editdob).setBackground(
                            activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus)
                        );
                    } else {
                        activity.findViewById(R.id.dob_error).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.dob_success_mark).setVisibility(View.GONE);
                        activity.findViewById(R.id.dob_error_mark).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.fb_editdob).setBackground(
                            activity.getResources().getDrawable(R.drawable.signup_field_bg3_focus)
                        );
                    }
                    activity.validateCity();
                    // The email field has three outcomes. A valid email under 50 characters gets
                    // the success mark, a valid one of 50 or more shows the length message, and an
                    // invalid one shows the format message. Both error paths set the text before
                    // showing it, because they share one message view.
                    if (activity.isEmailValid()) {
                        if (((TextInputLayout) activity.findViewById(R.id.fb_email_edit))
                            .getEditText().getText().toString().length() < 50) {
                            activity.findViewById(R.id.fb_email_edit).setBackground(
                                activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus)
                            );
                            activity.findViewById(R.id.mail_success_mark).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.mail_error_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.error_msg_email).setVisibility(View.GONE);
                        } else {
                            ((TextView) activity.findViewById(R.id.error_msg_email))
                                .setText("Email should be less than 50 characters");
                            activity.findViewById(R.id.fb_email_edit).setBackground(
                                activity.getResources().getDrawable(R.drawable.signup_field_bg3_focus)
                            );
                            activity.findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
                            activity.findViewById(R.id.mail_error_mark).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.error_msg_email).setVisibility(View.VISIBLE);
                        }
                    } else {
                        ((TextView) activity.findViewById(R.id.error_msg_email))
                            .setText("Please enter a valid email");
                        activity.findViewById(R.id.fb_email_edit).setBackground(
                            activity.getResources().getDrawable(R.drawable.signup_field_bg3_focus)
                        );
                        activity.findViewById(R.id.mail_success_mark).setVisibility(View.GONE);
                        activity.findViewById(R.id.mail_error_mark).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.error_msg_email).setVisibility(View.VISIBLE);
                    }
                    // The first name follows the same pattern of marks and backgrounds as the date
                    // of birth and email fields.
                    if (activity.validateFirstName()) {
                        activity.findViewById(R.id.first_name_edit).setBackground(
                            activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus)
                        );
                        activity.findViewById(R.id.uname_success_mark).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.uname_error_mark).setVisibility(View.GONE);
                        activity.findViewById(R.id.error_msg_firstname).setVisibility(View.GONE);
                    } else {
                        activity.findViewById(R.id.first_name_edit).setBackground(
                            activity.getResources().getDrawable(R.drawable.signup_field_bg3_focus)
                        );
                        activity.findViewById(R.id.uname_success_mark).setVisibility(View.GONE);
                        activity.findViewById(R.id.uname_error_mark).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.error_msg_firstname).setVisibility(View.VISIBLE);
                    }
                    // FbStep2Task with code 1 is posted to the scroll view. It runs on the UI
                    // thread after this click handler returns, once the visibility changes above
                    // are in place.
                    activity.findViewById(R.id.root_scrollview).post(
                        new FbStep2Task(activity, 1)
                    );
                }
                break;
            case 18: // Male gender
                if (activity.getIntent().getExtras().getBoolean("email")) {
                    activity.checkEmailAvailability();
                }
                // activity.gender is the value code 17 reads; any non-empty value passes its
                // gender check.
                activity.gender = "Male";
                activity.findViewById(R.id.gender_error).setVisibility(View.GONE);
                // The chosen option gets the focused background, white text and focused icon, and
                // the other option is reset to its plain look, so only one option appears
                // selected.
                activity.findViewById(R.id.gender_male_layout)
                    .setBackground(activity.getDrawable(R.drawable.signup_gender_bg_focus));
                ((TextView) activity.findViewById(R.id.male_text))
                    .setTextColor(Color.parseColor("#ffffff"));
                ((AppCompatImageView) activity.findViewById(R.id.male_icon))
                    .setImageDrawable(
                        androidx.appcompat.content.res.AppCompatResources.getDrawable(activity, R.drawable.ic_male_focus_vector)
                    );
                activity.findViewById(R.id.gender_female_layout)
                    .setBackground(activity.getDrawable(R.drawable.signup_gender_bg));
                ((TextView) activity.findViewById(R.id.female_text))
                    .setTextColor(activity.getResources().getColor(R.color.gender_txt2));
                ((AppCompatImageView) activity.findViewById(R.id.female_icon))
                    .setImageDrawable(
                        androidx.appcompat.content.res.AppCompatResources.getDrawable(activity, R.drawable.female_icon_selector)
                    );
                break;
            case 19: // Female gender
                if (activity.getIntent().getExtras().getBoolean("email")) {
                    activity.checkEmailAvailability();
                }
                // This mirrors code 18 with the male and female roles swapped.
                activity.gender = "Female";
                activity.findViewById(R.id.gender_error).setVisibility(View.GONE);
                activity.findViewById(R.id.gender_female_layout)
                    .setBackground(activity.getDrawable(R.drawable.signup_gender_bg_focus));
                ((TextView) activity.findViewById(R.id.female_text))
                    .setTextColor(Color.parseColor("#ffffff"));
                ((AppCompatImageView) activity.findViewById(R.id.female_icon))
                    .setImageDrawable(
                        androidx.appcompat.content.res.AppCompatResources.getDrawable(activity, R.drawable.ic_female_focus_vector)
                    );
                activity.findViewById(R.id.gender_male_layout)
                    .setBackground(activity.getDrawable(R.drawable.signup_gender_bg));
                ((TextView) activity.findViewById(R.id.male_text))
                    .setTextColor(activity.getResources().getColor(R.color.gender_txt2));
                ((AppCompatImageView) activity.findViewById(R.id.male_icon))
                    .setImageDrawable(
                        androidx.appcompat.content.res.AppCompatResources.getDrawable(activity, R.drawable.male_icon_selector)
                    );
                break;
            case 20: // Date of birth picker
                if (activity.getIntent().getExtras().getBoolean("email")) {
                    activity.checkEmailAvailability();
                }
                Date today = new Date();
                int currentDay = new Date().getDate();
                today.getDate();
                activity.cal.clear();
                // A fresh Calendar holds the current moment. Setting field 1, Calendar.YEAR, moves
                // only the year and keeps the month, day and time.
                activity.cal = Calendar.getInstance();
                int currentYear = activity.cal.get(1);
                // Going back 70 years gives the earliest allowed birth date, which is stored in
                // lastCheckTime in milliseconds.
                activity.cal.set(1, currentYear - 70);
                activity.lastCheckTime = activity.cal.getTime().getTime();
                activity.cal.clear();
                activity.cal = Calendar.getInstance();
                // The calendar is rebuilt so the 18-year offset is taken from the current date,
                // not from the date already moved back 70 years.
                activity.cal.set(1, currentYear - 18);
                // 864000000 ms is 10 days, so the latest allowed birth date is 18 years and 10
                // days before now. For a current year Y, the picker spans from today's date in
                // Y-70 to 10 days before today's date in Y-18.
                activity.lastSyncTime =
                    activity.cal.getTime().getTime() - 864000000L;
                View dobView = LayoutInflater.from(activity)
                    .inflate(R.layout.old_date_picker_view, null);
                DatePicker datePicker = (DatePicker) dobView.findViewById(R.id.datePicker);
                // Without cityLoaded, the picker opens on the latest allowed date. Otherwise it
                // opens on the year, month and day held in retryCount, pendingCount and
                // attemptCount.
                if (!activity.cityLoaded) {
                    Date defaultDate = new Date(activity.lastSyncTime);
                    datePicker.init(
                        defaultDate.getYear() + 1893,
                        defaultDate.getMonth(),
                        defaultDate.getDate(),
                        null
                    );
                } else {
                    // DatePicker.init takes a zero-based month, so pendingCount must be between 0
                    // and 11.
                    datePicker.init(
                        activity.retryCount,
                        activity.pendingCount,
                        activity.attemptCount,
                        null
                    );
                }
                // The minimum and maximum limit any choice to the range worked out above. Hiding
                // the calendar view leaves only the date fields to pick from.
                datePicker.setMinDate(activity.lastCheckTime);
                datePicker.setMaxDate(activity.lastSyncTime);
                datePicker.setCalendarViewShown(false);
                // The picker view is wrapped in a custom dialog with DONE and CANCEL buttons in
                // the same colour. A PopupAnimator built with code 8 is set as the dialog's
                // callback.
                AlertDialogBuilder dobPickerBuilder = new AlertDialogBuilder(activity);
                dobPickerBuilder.customView = dobView;
                dobPickerBuilder.title = "Date of Birth";
                dobPickerBuilder.positiveText = "DONE";
                dobPickerBuilder.positiveColor = Color.parseColor("#5395e4");
                dobPickerBuilder.negativeColor = Color.parseColor("#5395e4");
                dobPickerBuilder.negativeText = "CANCEL";
                dobPickerBuilder.callback = new PopupAnimator(activity, 8);
                Dialog customDialog = new CustomDialog(dobPickerBuilder);
                // If show throws, the click ends without a dialog.
                try {
                    customDialog.show();
                } catch (Exception e) {
                    break;
                }
                break;
            default:
                // This forwards the click to the date of birth field's own listener, so tapping
                // this view acts like tapping that field.
                activity.findViewById(R.id.fb_dob).performClick();
                break;
        }
    }
}
