/*
 * One listener class serves the clickable views of MobileSignupActivity, with the kind given at
 * setup choosing the switch branch, and unknown kinds do nothing. A branch does one of three
 * things: starts another screen for a result, calls the activity's own helpers such as
 * checkLocationPermission, validateForm and submitSignup, or writes the form's public fields
 * directly. The date picker writes the chosen date into several parallel fields at once: integers,
 * display strings and the shared dobc Calendar.
 */
package callbacks;

import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.R;
import com.talvomex.constants.Constants;
import com.talvomex.login.MobileSignupActivity;
import com.talvomex.login.SelectCityActivity;

import java.util.Calendar;

/**
 * Clicks of the mobile sign-up form, by kind: 0, 3, 4, 18, 19, 20 the city field (India: the city
 * list, result 2345; elsewhere the device location); 1 the phone note (hides it); 2 and 23 the
 * location of the free city field and the GPS icon; 5 the dial code (country list, result 10000);
 * 6 and 8 the gender labels (tap their button); 7 the gender title (hides the keyboard); 9 the
 * terms; 10 clears the city; 11 clears the mobile number; 12 closes the form; 15 and 21 male and
 * female; 22 the date of birth (18 to 70 years); 24 the submit button.
 */
public final class ClickListener implements View.OnClickListener {
    public final MobileSignupActivity activity;
    public final int kind;

    public ClickListener(MobileSignupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        MobileSignupActivity a = activity;
        switch (kind) {
            case 0:
            case 3:
            case 4:
            case 18:
            case 19:
            case 20:
                // country is trimmed and compared ignoring case, so " India " also opens the list,
                // while a null country would throw here.
                if (a.country.trim().equalsIgnoreCase("india")) {
                    // The picked city comes back to the activity under request code 2345, and reg
                    // is sent as true.
                    a.startActivityForResult(new Intent(a, SelectCityActivity.class).putExtra("reg", true), 2345,
                            ActivityOptions.makeCustomAnimation(a, R.anim.open_popup, 0).toBundle());
                } else {
                    a.checkLocationPermission();
                }
                return;
            case 1:
                // The view that was clicked, the note itself, is the one hidden.
                view.setVisibility(View.GONE);
                return;
            case 2:
            case 23:
                a.checkLocationPermission();
                return;
            case 5:
                // The chosen dial code comes back under request code 10000.
                a.startActivityForResult(new Intent(a, CountryCodeSelectActivity.class), 10000,
                        ActivityOptions.makeCustomAnimation(a, R.anim.open_popup, 0).toBundle());
                return;
            case 6:
                // Clicking the button runs its own listener (kind 21 here, kind 15 for kind 8), so
                // a label and its button select gender the same way.
                a.findViewById(R.id.go_female).performClick();
                return;
            case 7:
                a.hideKeyboard();
                return;
            case 8:
                a.findViewById(R.id.go_male).performClick();
                return;
            case 9:
                a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.termsUseUrl)));
                return;
            case 10:
                // The city text, id, CQ1 and coordinates are all cleared together, so no id or
                // coordinate outlives the cleared text.
                a.CQ1 = "";
                a.cityId = "";
                a.latitude = "";
                a.longitude = "";
                a.cityLayout.getEditText().setText("");
                a.findViewById(R.id.clearcity).setVisibility(View.GONE);
                return;
            case 11:
                a.mobileLayout.getEditText().setText("");
                return;
            case 12:
                a.onBackPressed();
                return;
            case 15:
            case 21:
                // Both buttons are updated, so exactly one shows as selected, and the
                // missing-gender warning is hidden.
                a.gender = kind == 15 ? "male" : "female";
                a.findViewById(R.id.go_male).setSelected(kind == 15);
                a.findViewById(R.id.go_female).setSelected(kind == 21);
                a.findViewById(R.id.gender_warning).setVisibility(View.GONE);
                return;
            case 22:
                pickDob(a);
                return;
            case 24:
                a.hideKeyboard();
                // validateForm alone decides whether to submit, and when it fails nothing more
                // happens here.
                if (a.validateForm()) {
                    a.submitSignup();
                }
                return;
            default:
        }
    }

    /** The date picker, from 70 years ago up to 18 years (and 10 days) ago; a pick fills the field. */
    private static void pickDob(MobileSignupActivity a) {
        // The two add calls apply in order, so the 10 days are taken from the date already moved
        // back 18 years, and Calendar handles month lengths and leap days.
        Calendar max = Calendar.getInstance();
        max.add(Calendar.YEAR, -18);
        max.add(Calendar.DAY_OF_MONTH, -10);
        Calendar min = Calendar.getInstance();
        min.add(Calendar.YEAR, -70);
        // A previously picked date reopens the picker there, and otherwise it opens at the latest
        // allowed date. The dobc Calendar is used directly, not copied.
        Calendar start = a.dobValid ? a.dobc : max;
        DatePickerDialog dialog = new DatePickerDialog(a, (picker, year, month, day) -> {
            // DatePicker months are zero-based, so month indexes this array directly, with 0
            // giving January.
            String[] months = {"January", "February", "March", "April", "May", "June", "July", "August",
                    "September", "October", "November", "December"};
            a.dobValid = true;
            a.by = year;
            a.bm = month;
            a.bd = day;
            a.dobc.set(year, month, day);
            a.bmn = months[month];
            // The day is zero-padded, so 7 becomes "07". by keeps the year as an int and byn as
            // its string.
            a.bdn = day < 10 ? "0" + day : String.valueOf(day);
            a.byn = String.valueOf(year);
            a.dobLayout.getEditText().setText(a.bmn + " " + a.bdn + ", " + a.by);
            a.findViewById(R.id.warning_dob_error_show).setVisibility(View.GONE);
            a.dobLayout.setBackground(a.getDrawable(R.drawable.green_border));
            a.findViewById(R.id.warning_dob_change).setVisibility(View.VISIBLE);
            a.findViewById(R.id.warning_dob).setVisibility(View.GONE);
            a.findViewById(R.id.gotdob).setVisibility(View.VISIBLE);
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        // The bounds are applied after the dialog is built, and they limit which dates the user
        // can choose.
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        dialog.show();
    }
}
