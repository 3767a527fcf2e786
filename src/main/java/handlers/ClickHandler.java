/*
 * Each instance serves a single view, and its kind, fixed at construction, picks one branch of the
 * switch in onClick. Every branch acts on the activity directly, through its public fields, views
 * and methods. The date picker's callback writes the chosen date into the activity's fields and
 * marks the field valid.
 */
package handlers;

import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.login.LoginWithTabsActivity;
import com.talvomex.login.NewLoginActivity;
import com.talvomex.login.SelectCityActivity;
import com.talvomex.login.Step1Activity;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Taps on the old sign-up form (Step1Activity), by kind: 0 the cross closes the form; 1 and 10
 * go to log-in with the e-mail filled in; 2 signs up once every field checks out; 3 goes to the
 * log-in screen that offers Facebook; 4 and 5 pick man or woman; 6 opens the date-of-birth picker
 * (18 to 70 years back); 7 and 17 fetch the location; 13 to 16, 18 and 19 open the city list,
 * whose pick comes back under request code 2345.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Step1Activity activity;
    public final int kind;

    public ClickHandler(Step1Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Step1Activity activity = this.activity;
        // Kinds not listed here, such as 8, 9, 11 or 12, fall through the switch, and the tap does
        // nothing.
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
            case 10:
                // The e-mail text is passed as typed, untrimmed, under "fill_field". The new
                // screen slides in from the right.
                activity.startActivity(new Intent(activity, NewLoginActivity.class).putExtra("fill_field", activity.emailLayout.getEditText().getText().toString()),
                        ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                // The form finishes after starting log-in, so pressing back from log-in does not
                // return to it.
                activity.finish();
                return;
            case 2:
                // The keyboard is hidden first, whether or not the inputs pass.
                activity.hideKeyboard();
                if (activity.validateInputs()) {
                    activity.submitSignup();
                }
                return;
            case 3:
                // Unlike kinds 1 and 10, this leaves the form open beneath the log-in screen.
                activity.startActivity(new Intent(activity, LoginWithTabsActivity.class),
                        ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                return;
            case 4:
            case 5:
                // Both icons are set on every tap, so exactly one of them stays selected: kind 4
                // gives "male", kind 5 gives "female".
                activity.gender = kind == 4 ? "male" : "female";
                activity.findViewById(R.id.step1_man_icon).setSelected(kind == 4);
                activity.findViewById(R.id.step1_woman_icon).setSelected(kind == 5);
                activity.findViewById(R.id.gender_mand).setVisibility(View.GONE);
                return;
            case 6:
                pickDob(activity);
                return;
            case 7:
            case 17:
                activity.checkLocationPermission();
                return;
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
                // The list opens with the extra "reg" set to true, using the open_popup animation
                // and no exit animation.
                activity.startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("reg", true), 2345,
                        ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle());
                return;
        }
    }

    /** The picked date fills the field as "March 07, 1995" and the year, month and day sent on sign-up. */
    private static void pickDob(Step1Activity activity) {
        // The range is counted back from today. On day D of year Y, the newest allowed date is day
        // D of year Y-18 and the oldest is day D of year Y-70.
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.YEAR, -18);
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.YEAR, -70);
        // The picker opens on the earlier pick once there is one; otherwise it opens on the newest
        // allowed date.
        Calendar shown = activity.hasDob ? activity.calendar : latest;
        DatePickerDialog dialog = new DatePickerDialog(activity, (picker, year, month, day) -> {
            activity.hasDob = true;
            activity.year = year;
            activity.month = month;
            activity.day = day;
            // The pick is stored in calendar so that reopening the picker shows it again.
            activity.calendar.set(year, month, day);
            // Months are zero-based, so month 2 gives "March".
            activity.monthName = new DateFormatSymbols(Locale.ENGLISH).getMonths()[month];
            // Days below 10 get a leading zero, so 7 becomes "07".
            activity.dayText = day < 10 ? "0" + day : String.valueOf(day);
            activity.yearText = String.valueOf(year);
            activity.dobLayout.getEditText().setText(activity.monthName + " " + activity.dayText + ", " + year);
            ((TextView) activity.findViewById(R.id.step1_dob_mand)).setVisibility(View.GONE);
            activity.dobLayout.setBackground(activity.getDrawable(R.drawable.et_border_green));
            activity.findViewById(R.id.step1_dobmand_tick).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.step1_dob_tick).setVisibility(View.GONE);
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        // Both limits are set on the picker itself, so dates outside the 18-to-70-year range
        // cannot be chosen.
        dialog.getDatePicker().setMinDate(earliest.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(latest.getTimeInMillis());
        dialog.show();
    }
}
