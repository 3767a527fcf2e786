/*
 * Handles taps on the first signup screen. Each instance carries an action number that picks one
 * branch of onClick. The branches toggle password masking, record a gender choice, start a
 * location request or open a city picker. The submit branch checks name, password, birth date and
 * location against the activity's views and fields. All state lives on the activity passed in: the
 * listener reads and writes its views and public fields directly and keeps none of its own. A
 * fully valid submission logs an event, closes the activity's submit gate and starts a SignupTask.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.MobileSignupStep1Activity;
import com.talvomex.login.SelectCityActivity;
import com.talvomex.utils.EmojiChecker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import resources.DrawableLoader;
import tasks.SignupTask;
import views.ClickGuard;

/**
 * Holds only its two final fields, so one instance can serve repeated clicks without carrying
 * anything over between them.
 */
public final class SignupClickListener implements android.view.View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 is the password toggle, 1 and 2 are the gender options, 4
     * is submit, and 3 and 5 to 15 are location or city selection. Any other value, including
     * negatives and values above 15, falls to default, which behaves like 13 and 15.
     */
    public final int action;
    /**
     * The signup screen whose views and public fields every branch reads and mutates. Its layout
     * must already be set, since findViewById is called on it during each click.
     */
    public final MobileSignupStep1Activity activity;

    public SignupClickListener(MobileSignupStep1Activity activity, int action) {
        super();
        this.action = action;
        this.activity = activity;
    }

    /**
     * Runs on the UI thread like any OnClickListener, so views are changed directly. Every branch
     * ends in its own return, so no case falls through into the next.
     */
    @Override
    public final void onClick(View view0) {

        int DEFAULT_FLAG = 0;
        switch (action) {
            case 0:
                // Toggles password visibility
                if (activity.isFetching) {
                    // When isFetching is true the password is currently shown as plain text, so
                    // this branch masks it again, clears the flag and swaps the eye icon back.
                    activity.passwordLayout.getEditText().setTransformationMethod(new PasswordTransformationMethod());
                    activity.isFetching = false;
                    ((AppCompatImageView) activity.findViewById(R.ViewIds.pwd_visible))
                            .setImageDrawable(DrawableLoader.load(activity, R.drawable.ic_pwd_view_vector));
                    // Puts the cursor at the end of the text after the transformation change, so
                    // further typing appends instead of landing mid-word.
                    activity.passwordLayout.getEditText().setSelection(activity.passwordLayout.getEditText().getText().toString().length());
                } else {
                    // Setting the flag and then a null transformation shows the raw characters;
                    // the next tap on this control takes the masking branch above.
                    activity.isFetching = true;
                    activity.passwordLayout.getEditText().setTransformationMethod(null);
                    ((AppCompatImageView) activity.findViewById(R.ViewIds.pwd_visible))
                            .setImageDrawable(DrawableLoader.load(activity, R.drawable.ic_pwd_view2_vector));
                    activity.passwordLayout.getEditText().setSelection(activity.passwordLayout.getEditText().getText().toString().length());
                }
                return;

            case 1:
                // iam holds the chosen gender as the literal "Male" or "Female". The submit branch
                // treats an empty string as no selection.
                activity.iam = "Male";
                // 8 is View.GONE: choosing a gender hides any "Please select gender" error left
                // over from an earlier submit.
                activity.findViewById(R.ViewIds.gender_error).setVisibility(8);
                activity.findViewById(R.ViewIds.gender_male_layout).setBackground(activity.getDrawable(R.drawable.signup_gender_bg_focus));
                ((TextView) activity.findViewById(R.ViewIds.male_text)).setTextColor(Color.parseColor("#ffffff"));
                ((AppCompatImageView) activity.findViewById(R.ViewIds.male_icon))
                        .setImageDrawable(DrawableLoader.load(activity, R.drawable.ic_male_focus_vector));
                // The other option is reset to its unfocused background, text colour and selector
                // icon, so the two options never both look selected after a tap.
                activity.findViewById(R.ViewIds.gender_female_layout).setBackground(activity.getDrawable(R.drawable.signup_gender_bg));
                ((TextView) activity.findViewById(R.ViewIds.female_text)).setTextColor(activity.getResources().getColor(R.color.gender_txt2));
                ((AppCompatImageView) activity.findViewById(R.ViewIds.female_icon))
                        .setImageDrawable(DrawableLoader.load(activity, R.drawable.female_icon_selector));
                // Hides the soft keyboard, since a gender tap can come while a text field still
                // has focus.
                activity.hideKeyboard();
                ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_GENDER_SELECTED");
                return;

            case 2:
                // Mirror of case 1 with the two options swapped. Both cases log the same event
                // name, so the event alone does not say which gender was chosen.
                activity.iam = "Female";
                activity.findViewById(R.ViewIds.gender_error).setVisibility(8);
                activity.findViewById(R.ViewIds.gender_female_layout).setBackground(activity.getDrawable(R.drawable.signup_gender_bg_focus));
                ((TextView) activity.findViewById(R.ViewIds.female_text)).setTextColor(Color.parseColor("#ffffff"));
                ((AppCompatImageView) activity.findViewById(R.ViewIds.female_icon))
                        .setImageDrawable(DrawableLoader.load(activity, R.drawable.ic_female_focus_vector));
                activity.findViewById(R.ViewIds.gender_male_layout).setBackground(activity.getDrawable(R.drawable.signup_gender_bg));
                ((TextView) activity.findViewById(R.ViewIds.male_text)).setTextColor(activity.getResources().getColor(R.color.gender_txt2));
                ((AppCompatImageView) activity.findViewById(R.ViewIds.male_icon))
                        .setImageDrawable(DrawableLoader.load(activity, R.drawable.male_icon_selector));
                activity.hideKeyboard();
                ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_GENDER_SELECTED");
                return;

            case 3:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;
                // Cases 3, 5, 6, 7, 8 and 14 all make this same non-GPS location request and let
                // exceptions propagate. Case 12 makes it too but discards any exception.
                activity.requestLocation(false);
                return;

            case 4:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;
                // Runs on every submit tap before the gate check below, so it is applied even when
                // validation is skipped.
                ClickGuard.guard(view0, false, view0, 300L);
                // unusedFlag acts as the submit gate: validation runs only while it is true. It is
                // set false once a valid form goes to SignupTask, so later taps do nothing unless
                // other code reopens it.
                if (activity.unusedFlag) {
                    // Stays true only while every field passes validation
                    boolean valid;
                    try {
                        // Collapses every run of whitespace to one space and trims, writing the
                        // result back so the user sees the cleaned name. For example, "  Jo   Ann
                        // " becomes "Jo Ann"; all name checks below read this cleaned text.
                        activity.usernameLayout.getEditText().setText(activity.usernameLayout.getEditText().getText().toString()
                                .replaceAll("\\s+", " ").trim());

                        try {
                            // Moves the cursor to the end of the rewritten name. A failure here
                            // only affects cursor placement, so it is ignored and validation
                            // continues.
                            activity.usernameLayout.getEditText().setSelection(activity.usernameLayout.getEditText().getText().toString().length());
                        } catch (Exception ignored) {
                        }

                        // cityName is copied from the field before the location checks, which may
                        // later clear both it and the field.
                        activity.cityName = activity.cityLayout.getEditText().getText().toString();
                        if (!activity.country.equalsIgnoreCase("india")) {
                            // Outside India, the last ", "-separated part of the location is dropped
                            String[] parts = activity.cityName.split(", ");
                            if (parts.length > 0) {
                                // Joins every part but the last with ", ". "Austin, Texas, USA"
                                // gives "Austin, Texas"; a name with no ", " gives one part, the
                                // loop does not run and cityName becomes empty.
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < parts.length - 1; i++) {
                                    builder.append(i > 0 ? ", " : "").append(parts[i]);
                                }
                                activity.cityName = builder.toString();
                            }
                        }

                        // This is the first assignment of valid, so gender alone sets its starting
                        // value. Every later check can only set it false and never back to true.
                        if (activity.iam.equals("")) {
                            ((TextView) activity.findViewById(R.ViewIds.gender_error)).setText("Please select gender");
                            activity.findViewById(R.ViewIds.gender_error).setVisibility(0);
                            valid = false;
                        } else {
                            activity.findViewById(R.ViewIds.gender_error).setVisibility(8);
                            valid = true;
                        }

                        // The name checks form one else-if chain, so only the first failing rule
                        // is reported. The order is: empty, under 2 characters, over 25, special
                        // character, digit, more than one hyphen, emoji. Each failure shows
                        // error_uname, the red field background and the error mark, and hides the
                        // success mark.
                        if (activity.usernameLayout.getEditText().getText().toString().equals("")) {
                            activity.findViewById(R.ViewIds.error_uname).setVisibility(0);
                            activity.usernameLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.ViewIds.uname_success_mark).setVisibility(8);
                            activity.findViewById(R.ViewIds.uname_error_mark).setVisibility(0);
                            ((TextView) activity.findViewById(R.ViewIds.error_uname)).setText("First Name is mandatory");
                            valid = false;
                        } else if (activity.usernameLayout.getEditText().getText().toString().length() < 2) {
                            activity.findViewById(R.ViewIds.error_uname).setVisibility(0);
                            activity.usernameLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.ViewIds.uname_success_mark).setVisibility(8);
                            activity.findViewById(R.ViewIds.uname_error_mark).setVisibility(0);
                            ((TextView) activity.findViewById(R.ViewIds.error_uname)).setText("First Name is too short");
                            valid = false;
                        } else if (activity.usernameLayout.getEditText().getText().toString().length() > 25) {
                            activity.findViewById(R.ViewIds.error_uname).setVisibility(0);
                            activity.usernameLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.ViewIds.uname_success_mark).setVisibility(8);
                            activity.findViewById(R.ViewIds.uname_error_mark).setVisibility(0);
                            ((TextView) activity.findViewById(R.ViewIds.error_uname)).setText("Aww! Your First Name can contain maximum 25 characters");
                            valid = false;
                        } else if (activity.containsSpecialChar(activity.usernameLayout.getEditText().getText().toString())) {
                            activity.findViewById(R.ViewIds.error_uname).setVisibility(0);
                            activity.usernameLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.ViewIds.uname_success_mark).setVisibility(8);
                            activity.findViewById(R.ViewIds.uname_error_mark).setVisibility(0);
                            ((TextView) activity.findViewById(R.ViewIds.error_uname)).setText("Special characters not allowed");
                            valid = false;
                        } else if (activity.containsDigit(activity.usernameLayout.getEditText().getText().toString())) {
                            activity.findViewById(R.ViewIds.error_uname).setVisibility(0);
                            activity.usernameLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.ViewIds.uname_success_mark).setVisibility(8);
                            activity.findViewById(R.ViewIds.uname_error_mark).setVisibility(0);
                            ((TextView) activity.findViewById(R.ViewIds.error_uname)).setText("First Name cannot contain digits");
                            valid = false;
                        } else if (activity.usernameLayout.getEditText().getText().toString().split("-").length > 2) {
                            activity.findViewById(R.ViewIds.error_uname).setVisibility(0);
                            activity.usernameLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.ViewIds.uname_success_mark).setVisibility(8);
                            activity.findViewById(R.ViewIds.uname_error_mark).setVisibility(0);
                            ((TextView) activity.findViewById(R.ViewIds.error_uname)).setText("First name should not contain more than one hyphen(-)");
                            valid = false;
                        } else if (EmojiChecker.containsEmoji(activity.usernameLayout.getEditText().getText().toString())) {
                            activity.findViewById(R.ViewIds.error_uname).setVisibility(0);
                            activity.usernameLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            activity.findViewById(R.ViewIds.uname_success_mark).setVisibility(8);
                            activity.findViewById(R.ViewIds.uname_error_mark).setVisibility(0);
                            ((TextView) activity.findViewById(R.ViewIds.error_uname)).setText("First name can not contain Emojis.");
                            valid = false;
                        } else {
                            // Only this fully passing branch shows the success mark. It leaves
                            // valid untouched, so valid keeps the result of the gender check.
                            activity.findViewById(R.ViewIds.error_uname).setVisibility(8);
                            activity.usernameLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                            activity.findViewById(R.ViewIds.uname_success_mark).setVisibility(0);
                            activity.findViewById(R.ViewIds.uname_error_mark).setVisibility(8);
                        }

                        // The empty test trims, so an all-space password gets the same message as
                        // a short one. The range test below uses the untrimmed text.
                        if (activity.passwordLayout.getEditText().getText().toString().trim().equals("")) {
                            activity.findViewById(R.ViewIds.error_pwd).setVisibility(0);
                            activity.passwordLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            ((TextView) activity.findViewById(R.ViewIds.error_pwd)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                            valid = false;
                        } else if (activity.passwordLayout.getEditText().getText().toString().length() >= 4
                                && activity.passwordLayout.getEditText().getText().toString().length() <= 15
                                && !activity.passwordLayout.getEditText().getText().toString().contains(" ")) {
                            // Accepted only for 4 to 15 chars containing no space: "abcd" passes,
                            // while "abc" and "ab cd" both fail with the shared message.
                            activity.findViewById(R.ViewIds.error_pwd).setVisibility(8);
                            activity.passwordLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                        } else {
                            activity.findViewById(R.ViewIds.error_pwd).setVisibility(0);
                            activity.passwordLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            ((TextView) activity.findViewById(R.ViewIds.error_pwd)).setText("Aww! Your password should contain min. 4 and max. 15 characters. No spaces!");
                            valid = false;
                        }

                        // The date is read as typed. Hiding error_dob first clears a message from
                        // an earlier submit before the checks below decide whether to show it
                        // again.
                        String dob = activity.dobEditText.getText().toString();
                        activity.findViewById(R.ViewIds.error_dob).setVisibility(8);
                        // Any length other than exactly 10 fails. An empty field is reported as
                        // missing and any other length as a format error, so "1/2/2000", at 8
                        // chars, fails here.
                        if (dob.length() != 10) {
                            if (dob.length() == 0) {
                                activity.findViewById(R.ViewIds.error_dob).setVisibility(0);
                                activity.dobLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                activity.findViewById(R.ViewIds.dob_success_mark).setVisibility(8);
                                activity.findViewById(R.ViewIds.dob_error_mark).setVisibility(0);
                                ((TextView) activity.findViewById(R.ViewIds.error_dob)).setText("Date of birth is mandatory");
                            } else {
                                activity.findViewById(R.ViewIds.error_dob).setVisibility(0);
                                activity.dobLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                activity.findViewById(R.ViewIds.dob_success_mark).setVisibility(8);
                                activity.findViewById(R.ViewIds.dob_error_mark).setVisibility(0);
                                ((TextView) activity.findViewById(R.ViewIds.error_dob)).setText("Enter in DD/MM/YYYY format. Ex. 20/12/2000");
                            }
                            valid = false;
                        } else {
                            try {
                                // A different separator leaves fewer than three parts and the
                                // index throws; non-numeric parts make parseInt throw. Both reach
                                // the catch below and show the format message.
                                String[] dateParts = activity.dobEditText.getText().toString().split("/");
                                String day = dateParts[0];
                                String month = dateParts[1];
                                String year = dateParts[2];
                                int dayValue = Integer.parseInt(day);
                                int monthValue = Integer.parseInt(month);
                                // The year is parsed only so that a non-numeric year throws. Its
                                // range is enforced by the age window further down.
                                Integer.parseInt(year);
                                // Day must be 1 to 31 and month 1 to 12, so "20/13/2000" fails
                                // here with the format message.
                                if (dayValue >= 1 && dayValue <= 31 && monthValue >= 1 && monthValue <= 12) {
                                    // Calendar field 1 is YEAR and 5 is DATE. latestAllowed
                                    // becomes now minus 18 years minus 10 days, and
                                    // earliestAllowed now minus 70 years; both keep the current
                                    // time of day.
                                    Calendar latestAllowed = Calendar.getInstance();
                                    latestAllowed.add(1, -18);
                                    latestAllowed.add(5, -10);
                                    Calendar earliestAllowed = Calendar.getInstance();
                                    earliestAllowed.add(1, -70);
                                    // The parsed date is midnight in the default time zone. A
                                    // birth date 18 years and 5 days ago is after latestAllowed
                                    // and fails, while one 18 years and 11 days ago passes.
                                    Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                                            .parse(activity.dobEditText.getText().toString());
                                    // Both sides of the age window show the same year message, so
                                    // too old and too young look alike on screen.
                                    if (date.before(earliestAllowed.getTime())) {
                                        activity.findViewById(R.ViewIds.error_dob).setVisibility(0);
                                        activity.dobLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                        activity.findViewById(R.ViewIds.dob_success_mark).setVisibility(8);
                                        activity.findViewById(R.ViewIds.dob_error_mark).setVisibility(0);
                                        ((TextView) activity.findViewById(R.ViewIds.error_dob)).setText("Enter correct YEAR of birth");
                                        valid = false;
                                    } else if (date.after(latestAllowed.getTime())) {
                                        activity.dobLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                        activity.findViewById(R.ViewIds.dob_success_mark).setVisibility(8);
                                        activity.findViewById(R.ViewIds.dob_error_mark).setVisibility(0);
                                        activity.findViewById(R.ViewIds.error_dob).setVisibility(0);
                                        ((TextView) activity.findViewById(R.ViewIds.error_dob)).setText("Enter correct YEAR of birth");
                                        valid = false;
                                    } else {
                                        activity.findViewById(R.ViewIds.error_dob).setVisibility(8);
                                        activity.dobLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                                        activity.findViewById(R.ViewIds.dob_success_mark).setVisibility(0);
                                        activity.findViewById(R.ViewIds.dob_error_mark).setVisibility(8);
                                        activity.findViewById(R.ViewIds.error_dob).setVisibility(8);
                                    }
                                } else {
                                    activity.findViewById(R.ViewIds.error_dob).setVisibility(0);
                                    activity.dobLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                    activity.findViewById(R.ViewIds.dob_success_mark).setVisibility(8);
                                    activity.findViewById(R.ViewIds.dob_error_mark).setVisibility(0);
                                    ((TextView) activity.findViewById(R.ViewIds.error_dob)).setText("Enter in DD/MM/YYYY format. Ex. 20/12/2000");
                                    valid = false;
                                }
                            } catch (Exception exception) {
                                // Reached for a wrong separator, a non-numeric part or a string
                                // the date format rejects. Each gives the same format message as a
                                // bad day or month.
                                activity.findViewById(R.ViewIds.error_dob).setVisibility(0);
                                activity.dobLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                activity.findViewById(R.ViewIds.dob_success_mark).setVisibility(8);
                                activity.findViewById(R.ViewIds.dob_error_mark).setVisibility(0);
                                ((TextView) activity.findViewById(R.ViewIds.error_dob)).setText("Enter in DD/MM/YYYY format. Ex. 20/12/2000");
                                valid = false;
                            }
                        }

                        // A country of "unknown" or empty marks the city field invalid here. The
                        // location block below runs afterwards and can overwrite the same views,
                        // but valid stays false.
                        if (activity.country.equalsIgnoreCase("unknown")) {
                            ((TextView) activity.findViewById(R.ViewIds.error_city)).setText("Could not fetch your country.");
                            activity.findViewById(R.ViewIds.city_success_mark).setVisibility(8);
                            activity.findViewById(R.ViewIds.error_city).setVisibility(0);
                            activity.findViewById(R.ViewIds.city_error_mark).setVisibility(0);
                            activity.cityLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            valid = false;
                        } else if (activity.country.equalsIgnoreCase("")) {
                            ((TextView) activity.findViewById(R.ViewIds.error_city)).setText("Please select a country");
                            activity.findViewById(R.ViewIds.city_success_mark).setVisibility(8);
                            activity.findViewById(R.ViewIds.error_city).setVisibility(0);
                            activity.findViewById(R.ViewIds.city_error_mark).setVisibility(0);
                            activity.cityLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                            valid = false;
                        }

                        // The required location depends on country. For India a picked cityId plus
                        // non-empty field text is needed; for every other country, including an
                        // empty one, non-empty latitude and longitude.
                        if (activity.country.trim().equalsIgnoreCase("india")) {
                            if (!activity.cityId.equals("")
                                    && !activity.cityLayout.getEditText().getText().toString().equalsIgnoreCase("")) {
                                activity.findViewById(R.ViewIds.error_city).setVisibility(8);
                                activity.cityLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                                activity.findViewById(R.ViewIds.city_success_mark).setVisibility(0);
                                activity.findViewById(R.ViewIds.city_error_mark).setVisibility(8);
                            } else {
                                activity.findViewById(R.ViewIds.error_city).setVisibility(0);
                                activity.cityLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                activity.findViewById(R.ViewIds.city_success_mark).setVisibility(8);
                                activity.findViewById(R.ViewIds.city_error_mark).setVisibility(0);
                                ((TextView) activity.findViewById(R.ViewIds.error_city)).setText("Please enter a valid city");
                                // On failure the text is wiped from both cityName and the field,
                                // so the user must pick a city again rather than edit it.
                                activity.cityName = "";
                                activity.cityLayout.getEditText().setText("");
                                valid = false;
                            }
                        } else {
                            if (!activity.latitude.equalsIgnoreCase("") && !activity.longitude.equalsIgnoreCase("")) {
                                activity.findViewById(R.ViewIds.error_city).setVisibility(8);
                                activity.cityLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                                activity.findViewById(R.ViewIds.city_success_mark).setVisibility(0);
                                activity.findViewById(R.ViewIds.city_error_mark).setVisibility(8);
                            } else {
                                activity.findViewById(R.ViewIds.error_city).setVisibility(0);
                                activity.cityLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                                activity.findViewById(R.ViewIds.city_success_mark).setVisibility(8);
                                activity.findViewById(R.ViewIds.city_error_mark).setVisibility(0);
                                ((TextView) activity.findViewById(R.ViewIds.error_city)).setText("Please select your location");
                                // As in the India branch, a failed check clears the city text so a
                                // fresh location must be chosen.
                                activity.cityName = "";
                                activity.cityLayout.getEditText().setText("");
                                valid = false;
                            }
                        }
                    } catch (Exception exception) {
                        // Any exception from the lookups or checks fails the whole submit. Fields
                        // after the failing step keep whatever error state they showed before.
                        valid = false;
                    }

                    if (valid) {
                        ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_ALL_FIELDS_VALID");
                        // Closing the gate before the task starts means further taps skip
                        // validation while the signup is in progress and afterwards.
                        activity.unusedFlag = false;
                        // The task gets the activity itself along with an AbTestCallback built
                        // from the same activity with 1.
                        new SignupTask(activity, new AbTestCallback(activity, 1), 4, false).start();
                    }
                }
                return;

            case 5:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;
                activity.requestLocation(false);
                return;

            case 6:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;
                activity.requestLocation(false);
                return;

            case 7:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;
                activity.requestLocation(false);
                return;

            case 8:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;
                activity.requestLocation(false);
                return;

            case 9:
                if (activity.gpsAllowed) {
                    // Cases 9 to 11 use the GPS request when the activity allows it. Otherwise
                    // they log the city-click event and open SelectCityActivity for a result under
                    // request code 2345, with the "reg" extra set to true.
                    activity.requestLocation(true);
                } else {
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_CITY_CLICK");
                    // The custom animation plays open_popup for the incoming screen and 0, meaning
                    // none, for the outgoing one.
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    activity.startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("reg", true), 2345, bundle);
                }
                return;

            case 10:
                if (activity.gpsAllowed) {
                    activity.requestLocation(true);
                } else {
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_CITY_CLICK");
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    activity.startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("reg", true), 2345, bundle);
                }
                return;

            case 11:
                if (activity.gpsAllowed) {
                    // Only case 11 wraps the GPS request in a try that discards failures; cases 9
                    // and 10 let them propagate.
                    try {
                        activity.requestLocation(true);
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

                try {
                    // Same call as case 3, but any Exception is discarded, so a failed request
                    // leaves the screen as it was.
                    activity.requestLocation(false);
                } catch (Exception exception) {
                }
                return;

            case 13:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;

                try {
                    // Cases 13, 15 and default share one three-way rule. GPS is used if allowed;
                    // otherwise India gets the city picker and every other country, including an
                    // empty one, gets the non-GPS location request.
                    if (activity.gpsAllowed) {
                        activity.requestLocation(true);
                    } else if (activity.country.trim().equalsIgnoreCase("india")) {
                        ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_CITY_CLICK");
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                        activity.startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("reg", true), 2345, bundle);
                    } else {
                        activity.requestLocation(false);
                    }
                } catch (Exception exception) {
                }
                return;

            case 14:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;
                // Same non-GPS location request as cases 3, 5, 6, 7 and 8, with exceptions left to
                // propagate.
                activity.requestLocation(false);
                return;

            case 15:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;

                try {
                    // Same three-way choice as case 13: GPS first, then the picker for India, then
                    // the non-GPS request.
                    if (activity.gpsAllowed) {
                        activity.requestLocation(true);
                    } else if (activity.country.trim().equalsIgnoreCase("india")) {
                        ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_CITY_CLICK");
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                        activity.startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("reg", true), 2345, bundle);
                    } else {
                        activity.requestLocation(false);
                    }
                } catch (Exception exception) {
                }
                return;

            default:
                DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;

                try {
                    // Reached by any action value not listed above and behaves exactly like 13. An
                    // Exception from the picker launch or location request is discarded.
                    if (activity.gpsAllowed) {
                        activity.requestLocation(true);
                    } else if (activity.country.trim().equalsIgnoreCase("india")) {
                        ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_CITY_CLICK");
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                        activity.startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("reg", true), 2345, bundle);
                    } else {
                        activity.requestLocation(false);
                    }
                } catch (Exception exception) {
                }
                return;
        }
    }
}
