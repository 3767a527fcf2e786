/*
 * One object is both the click listener and, for kind 1, the DatePickerDialog callback. The picked
 * date flows through onDateSet into the activity's selected fields, its calendar, its dateSelected
 * flag and its date text. Kind 0 reads those same fields, so a date must be picked before the city
 * step can open.
 */
package signup;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import prefs.PrefsProvider;

import com.talvomex.R;
import com.talvomex.login.NewFlowCityActivity;
import com.talvomex.login.NewFlowDOBActivity;

import java.util.Calendar;

/**
 * The date-of-birth step: 1 opens the date picker (ages 18 to 70) and shows the picked date, 0
 * keeps it as pending_day, pending_month and pending_year and opens the city step.
 */
public final class DobClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public final NewFlowDOBActivity activity;
    public final int kind;

    public DobClickListener(NewFlowDOBActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        NewFlowDOBActivity a = activity;
        if (kind == 0) {
            if (!a.dateSelected) {
                Toast.makeText(a, "Please select your date of birth", Toast.LENGTH_SHORT).show();
                return;
            }
            PrefsProvider.getPrefs(a).edit().putString("pending_day", String.valueOf(a.selectedDay))
                    .putString("pending_month", String.valueOf(a.selectedMonth + 1))
                    .putString("pending_year", String.valueOf(a.selectedYear)).apply();
            a.startActivity(new Intent(a, NewFlowCityActivity.class));
            a.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            return;
        }
        // The bounds are computed again on every open, from today. The latest allowed date is
        // today minus 18 years, and 52 more years back gives today minus 70.
        Calendar bound = Calendar.getInstance();
        bound.add(Calendar.YEAR, -18);
        a.maxDateMillis = bound.getTimeInMillis();
        bound.add(Calendar.YEAR, -52);
        a.minDateMillis = bound.getTimeInMillis();
        // Before any pick the dialog opens at the youngest allowed date; after a pick it reopens
        // at the chosen one.
        if (!a.dateSelected) {
            a.calendar.setTimeInMillis(a.maxDateMillis);
        }
        DatePickerDialog picker = new DatePickerDialog(a, this, a.calendar.get(Calendar.YEAR), a.calendar.get(Calendar.MONTH), a.calendar.get(Calendar.DAY_OF_MONTH));
        picker.getDatePicker().setMinDate(a.minDateMillis);
        picker.getDatePicker().setMaxDate(a.maxDateMillis);
        picker.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        NewFlowDOBActivity a = activity;
        a.selectedYear = year;
        a.selectedMonth = month;
        a.selectedDay = day;
        // The calendar keeps the pick, so the next open starts from it.
        a.calendar.set(year, month, day);
        a.dateSelected = true;
        // The date is shown as day/month/year with two-digit day and month, so 5 March 2000
        // becomes "05/03/2000". The English locale keeps the digits ASCII.
        a.dobText = String.format(java.util.Locale.ENGLISH, "%02d/%02d/%d", day, month + 1, year);
        a.et_dob.getEditText().setText(a.dobText);
    }
}
