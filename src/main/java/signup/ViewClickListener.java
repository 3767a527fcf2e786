/*
 * Routes each tap of the old registration form through one switch on kind, with each button
 * getting its own instance. Most branches only start another screen or call the activity's own
 * checkLocationPermission, validateForm or submitSignup. The branches that change form state write
 * straight into the activity's fields: gender, isCheckEnabled, and the date fields set by pickDob.
 * The city and dial-code screens answer the activity under request codes 2345 and 10000. Kinds not
 * listed, such as 14 to 17, do nothing.
 */
package signup;

import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.R;
import com.talvomex.login.LoginWithTabsActivity;
import com.talvomex.login.NewLoginActivity;
import com.talvomex.login.OldStep1Activity;
import com.talvomex.login.SelectCityActivity;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Taps on the old registration form (OldStep1Activity), by kind: 0 back; 1, 3, 4 and 19 to 21 the
 * city (India opens the city list, result 2345; elsewhere the location is fetched); 2 and 11
 * fetch the location; 5 the dial-code list (result 10000); 6 log-in; 7 closes the keyboard; 8 and
 * 9 man or woman; 10 the date of birth (18 to 70 years back); 12 registers once the form checks
 * out; 13 ticks or unticks the conditions; 18 Facebook goes to the log-in screen that offers it;
 * 22 to 24 Google, Twitter and Apple find no account on the device.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final OldStep1Activity activity;
    public final int kind;

    public ViewClickListener(OldStep1Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        OldStep1Activity activity = this.activity;
        switch (kind) {
            case 0:
                activity.onBackPressed();
                return;
            case 1:
            case 3:
            case 4:
            case 19:
            case 20:
            case 21:
                // The comparison ignores case, so "India" and "INDIA" both open the city list.
                if (activity.countryName.equalsIgnoreCase("india")) {
                    // Opens the list with the reg extra set to true, sliding in with open_popup
                    // and no exit animation.
                    activity.startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("reg", true), 2345,
                            ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle());
                    return;
                }
                activity.checkLocationPermission();
                return;
            case 2:
            case 11:
                activity.checkLocationPermission();
                return;
            case 5:
                activity.startActivityForResult(new Intent(activity, CountryCodeSelectActivity.class), 10000,
                        ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle());
                return;
            case 6:
                // The typed e-mail goes along as fill_field. This form is then finished, so going
                // back from log-in does not return to it.
                activity.startActivity(new Intent(activity, NewLoginActivity.class).putExtra("fill_field", activity.emailLayout.getEditText().getText().toString()),
                        ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                activity.finish();
                return;
            case 7:
                // getCurrentFocus is null when no view has focus, and the keyboard is then left
                // alone; the window token comes from the focused view.
                if (activity.getCurrentFocus() != null) {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
                return;
            case 8:
            case 9:
                // Kind 8 means male and 9 female. Both boxes are set, so exactly one stays
                // selected.
                activity.gender = kind == 8 ? "male" : "female";
                activity.findViewById(R.id.male_box).setSelected(kind == 8);
                activity.findViewById(R.id.female_box).setSelected(kind == 9);
                activity.findViewById(R.id.gender_error).setVisibility(View.GONE);
                return;
            case 10:
                pickDob(activity);
                return;
            case 12:
                // submitSignup runs only when validateForm returns true.
                if (activity.validateForm()) {
                    activity.submitSignup();
                }
                return;
            case 13:
                // The activity's flag and the tapped view's selected state are flipped together,
                // so the view always shows the current value.
                activity.isCheckEnabled = !activity.isCheckEnabled;
                view.setSelected(activity.isCheckEnabled);
                return;
            case 18:
                activity.startActivity(new Intent(activity, LoginWithTabsActivity.class),
                        ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                return;
            case 22:
            case 23:
            case 24:
                // All three kinds show the same long toast and do nothing else.
                Toast.makeText(activity, "No account found on this device", Toast.LENGTH_LONG).show();
                return;
        }
    }

    /** The picked date fills the field ("March 07, 1995") and the day, month and year sent on registration. */
    private static void pickDob(OldStep1Activity activity) {
        // Both bounds count back from the current moment: latest is 18 years ago and earliest is
        // 70 years ago.
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.YEAR, -18);
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.YEAR, -70);
        activity.minDateMillis = earliest.getTimeInMillis();
        activity.maxDateMillis = latest.getTimeInMillis();
        // Before any pick, year is null and the dialog opens at the latest allowed date. After a
        // pick it reopens at the stored calendar.
        Calendar shown = activity.year == null ? latest : activity.calendar;
        DatePickerDialog dialog = new DatePickerDialog(activity, (picker, year, month, day) -> {
            activity.calendar.set(year, month, day);
            // month arrives zero-based, so 2 gives "March"; the names are always English, whatever
            // the device locale.
            activity.month = new DateFormatSymbols(Locale.ENGLISH).getMonths()[month];
            // Days below 10 get a leading zero, so 7 becomes "07".
            activity.day = day < 10 ? "0" + day : String.valueOf(day);
            activity.year = String.valueOf(year);
            activity.dobLayout.getEditText().setText(activity.month + " " + activity.day + ", " + year);
            activity.findViewById(R.id.dob_error).setVisibility(View.GONE);
            // A picked date counts as valid: the green mark shows, and the error and red mark are
            // hidden.
            activity.findViewById(R.id.dob_cross_green).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.dob_cross_red).setVisibility(View.GONE);
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        // The bounds stored on the activity above are the ones applied to the picker, after the
        // dialog is built.
        dialog.getDatePicker().setMinDate(activity.minDateMillis);
        dialog.getDatePicker().setMaxDate(activity.maxDateMillis);
        dialog.show();
    }
}
