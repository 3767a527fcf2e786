/*
 * Handles two buttons of the date-of-birth change screen, picked by the branch number given at
 * construction: branch 0 opens a spinner date picker dialog with a minimum and a maximum date, and
 * any other value checks and submits the chosen date. The two paths share state through the
 * activity. The dialog's DONE handler writes the month name, day and year into activity.s, s1 and
 * s2 and into the text field. The submit path reads those same fields, so a date must be picked
 * with DONE before submitting sends useful values.
 */
package app.login;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.ChangeDOBActivity;
import dialogs.AlertDialogBuilder;
import dialogs.CustomDialog;
import b6.DialogRunnable;
import signing.RequestSigner;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public final class ChangeDobClickListener implements View.OnClickListener {
    /**
     * Chooses the action in onClick: 0 opens the picker and any other value submits.
     */
    public final int branch;
    public final ChangeDOBActivity activity;

    public ChangeDobClickListener(ChangeDOBActivity activity, int branch) {
        this.branch = branch;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChangeDOBActivity activity = this.activity;
        switch (this.branch) {
            case 0: {
                Date date = new Date();
                Date date2 = new Date();
                int dateday = date2.getDate();
                dateday = date.getDate();
                // Earliest selectable date: 1 January 1946
                Calendar calendar1 = activity.cal;
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, and clearing first
                // resets the time fields, so the minimum falls at midnight.
                calendar1.clear();
                calendar1 = activity.cal;
                int year = 1946;
                calendar1.set(1, year);
                calendar1 = activity.cal;
                int month = 0;
                // MONTH is zero-based, so 0 is January.
                calendar1.set(2, month);
                calendar1 = activity.cal;
                int day = 1;
                calendar1.set(5, day);
                // The minimum is kept on the activity in epoch milliseconds and later handed to
                // the picker.
                activity.timestampOne = activity.cal.getTime().getTime();
                activity.cal.clear();
                // Latest selectable date: 31 December of the year 18 years ago
                activity.cal = Calendar.getInstance();
                int maxYear = activity.cal.get(1);
                // With current year Y the limit is 31 December of Y minus 18, so anyone who turns
                // 18 at any point in that year can be picked. The time of day stays at the current
                // moment because this fresh Calendar is not cleared.
                maxYear += -18;
                activity.cal.set(1, maxYear);
                activity.cal.set(2, month = 11);
                activity.cal.set(5, month = 31);
                activity.timestampTwo = activity.cal.getTime().getTime();
                LayoutInflater layoutInflater = LayoutInflater.from(activity);
                View pickerView = layoutInflater.inflate(R.layout.old_date_picker_view, null);
                DatePicker datePicker = (DatePicker) pickerView.findViewById(R.id.datePicker);
                long l = activity.timestampOne;
                datePicker.setMinDate(l);
                l = activity.timestampTwo;
                datePicker.setMaxDate(l);
                // Hides the calendar view so only the spinners show.
                datePicker.setCalendarViewShown(false);
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
                alertDialogBuilder.customView = pickerView;
                alertDialogBuilder.title = "Date of Birth";
                alertDialogBuilder.positiveText = "DONE";
                int n3 = Color.parseColor("#5395e4");
                alertDialogBuilder.positiveColor = n3;
                n3 = Color.parseColor("#5395e4");
                alertDialogBuilder.negativeColor = n3;
                alertDialogBuilder.negativeText = "CANCEL";
                // DONE keeps the picked date in the fields the submit sends and shows it in the field.
                alertDialogBuilder.positiveListener = (Runnable) () -> {
                    // getMonth is zero-based and indexes the English month names, e.g. index 2
                    // gives March.
                    activity.s = new DateFormatSymbols(Locale.ENGLISH).getMonths()[datePicker.getMonth()];
                    // Days below 10 get a leading zero: 5 becomes 05 and 12 stays 12.
                    activity.s1 = datePicker.getDayOfMonth() < 10 ? "0" + datePicker.getDayOfMonth() : String.valueOf(datePicker.getDayOfMonth());
                    activity.s2 = String.valueOf(datePicker.getYear());
                    activity.edtDob.getEditText().setText(activity.s + " " + activity.s1 + ", " + activity.s2);
                };
                DialogRunnable runnable = new DialogRunnable(activity, 7);
                alertDialogBuilder.negativeListener = runnable;
                Dialog customDialog = new CustomDialog(alertDialogBuilder);
                // An exception thrown by show is caught and ignored, and then no picker appears.
                try {
                    customDialog.show();
                } catch (Exception ignored) {
                }
                break;
            }
            default: {
                // An empty field means no date was confirmed, so the error shows on the field and
                // no request is sent.
                if (activity.edtDob.getEditText().getText().toString().equals("")) {
                    activity.edtDob.getEditText().setError("Please select Date of Birth");
                } else {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("month", activity.s);
                        object.put("day", activity.s1);
                        object.put("year", activity.s2);
                        object.put("type", "changedob");
                        // The current time in milliseconds goes to the signer along with the
                        // payload.
                        long l = System.currentTimeMillis();
                        HashMap params = new RequestSigner(activity, 7).sign(object, l);
                        // Two separate instances of the same callback class serve as the success
                        // listener and the error listener of the request.
                        ChangeDobCallbacks responseListener = new ChangeDobCallbacks(activity);
                        ChangeDobCallbacks errorListener = new ChangeDobCallbacks(activity);
                        VerifyFirebaseRequest stringRequest = new VerifyFirebaseRequest(responseListener, errorListener, params);
                        TalvoMexApplication talvoMexApplication = (TalvoMexApplication) activity.getApplication();
                        // The application object submits the request with the activity. Any
                        // exception while building, signing or submitting is ignored and leaves
                        // the screen unchanged.
                        talvoMexApplication.submitRequest(stringRequest, activity);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
