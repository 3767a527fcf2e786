/*
 * Checks and corrects a date of birth typed as dd/MM/yyyy into the signup screen's dob field on
 * each text change. At two and five characters it clamps the day and month. At ten characters it
 * also turns 29 February into the 28th in non-leap years and compares the date with the min and
 * max calendars given at construction. It then switches the field's marks, error text and
 * background to match the result. A second pass writes the current date out in words into
 * selectedDate.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.MobileSignupStep1Activity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DobTextWatcher implements TextWatcher {
    public final MobileSignupStep1Activity activity;
    /**
     * Latest allowed birth date; a complete date after it is shown as an error.
     */
    public final Calendar maxDate;
    /**
     * Earliest allowed birth date; a complete date before it is shown as an error.
     */
    public final Calendar minDate;

    /**
     * Argument order matters: the first calendar becomes the upper bound and the second the lower
     * bound.
     */
    public DobTextWatcher(MobileSignupStep1Activity mobileSignupStep1Activity, Calendar calendar, Calendar calendar2) {
        this.activity = mobileSignupStep1Activity;
        this.maxDate = calendar;
        this.minDate = calendar2;
    }

    /**
     * This callback and beforeTextChanged are empty; all the work happens in onTextChanged.
     */
    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int dayNumber;
        int checkedMonth;
        MobileSignupStep1Activity mobileSignupStep1Activity = this.activity;
        // Read once, so the branches below test this snapshot even after they replace the field's
        // text.
        String dobText = mobileSignupStep1Activity.dob.getText().toString();
        Calendar maxCalendar = this.maxDate;
        Calendar minCalendar = this.minDate;
        try {
            // Clamp day and month while the date is typed as dd/MM/yyyy
            if (dobText.length() == 10 || mobileSignupStep1Activity.findViewById(R.id.dob_success_mark).getVisibility() != View.VISIBLE) {
                // At two characters only the day exists: "00" becomes "01" and "45" becomes "31".
                if (dobText.length() == 2) {
                    if (dobText.equals("00")) {
                        mobileSignupStep1Activity.dob.setText("01");
                    } else if (Integer.parseInt(dobText) > 31) {
                        mobileSignupStep1Activity.dob.setText("31");
                    }
                } else if (dobText.length() == 5) {
                    // Five characters means "dd/MM"; text without a slash here throws, and the
                    // catch below clears the field.
                    String[] dateParts = dobText.split("/");
                    int day = Integer.parseInt(dateParts[0]);
                    int month = Integer.parseInt(dateParts[1]);
                    // For "12/00" the text becomes "12/01", but checkedMonth stays 0, so the day
                    // is then only capped at 31. For "12/15" the month becomes 12 and the parts
                    // are read again.
                    if (dateParts[1].equals("00")) {
                        mobileSignupStep1Activity.dob.setText(dateParts[0] + "/01");
                        checkedMonth = month;
                    } else if (month > 12) {
                        mobileSignupStep1Activity.dob.setText(dateParts[0] + "/12");
                        dateParts = mobileSignupStep1Activity.dob.getText().toString().split("/");
                        checkedMonth = 12;
                    } else {
                        checkedMonth = month;
                    }
                    // February caps at 29 because the year is not known yet, so "31/02" becomes
                    // "29/02"; April, June, September and November cap at 30.
                    if (checkedMonth == 2) {
                        if (day > 29) {
                            mobileSignupStep1Activity.dob.setText("29/02");
                        }
                    } else if (checkedMonth == 4 || checkedMonth == 6 || checkedMonth == 9 || checkedMonth == 11) {
                        if (day > 30) {
                            mobileSignupStep1Activity.dob.setText("30/" + dateParts[1]);
                        }
                    } else if (day > 31) {
                        mobileSignupStep1Activity.dob.setText("31/" + dateParts[1]);
                    }
                } else if (dobText.length() == 10) {
                    String[] dateParts = dobText.split("/");
                    int day = Integer.parseInt(dateParts[0]);
                    int month = Integer.parseInt(dateParts[1]);
                    int year = Integer.parseInt(dateParts[2]);
                    // A month of 0 or above 12 becomes 01 or 12, and all three parts are parsed
                    // again, so "10/14/1990" continues as 10/12/1990.
                    if (month == 0 || month > 12) {
                        mobileSignupStep1Activity.dob.setText(dateParts[0] + (month == 0 ? "/01/" : "/12/") + dateParts[2]);
                        dateParts = mobileSignupStep1Activity.dob.getText().toString().split("/");
                        day = Integer.parseInt(dateParts[0]);
                        month = Integer.parseInt(dateParts[1]);
                        year = Integer.parseInt(dateParts[2]);
                    }
                    // 29 February only in leap years
                    if (day == 29 && month == 2) {
                        // Traced: 29/02/1900 becomes 28/02/1900 because 1900 divides by 100 but
                        // not by 400. 29/02/2000 stays, and 29/02/2023 becomes 28/02/2023 because
                        // 2023 is not a multiple of 4.
                        if (year % 100 == 0) {
                            if (year % 400 != 0) {
                                mobileSignupStep1Activity.dob.setText("28/02/" + dateParts[2]);
                            }
                        } else if (year % 4 != 0) {
                            mobileSignupStep1Activity.dob.setText("28/02/" + dateParts[2]);
                        }
                    } else if (day > 29 && month == 2) {
                        mobileSignupStep1Activity.dob.setText("29/02/" + dateParts[2]);
                    } else if (day > 30) {
                        if (month == 4 || month == 6 || month == 9 || month == 11) {
                            mobileSignupStep1Activity.dob.setText("30/" + dateParts[1] + "/" + dateParts[2]);
                        } else if (day > 31) {
                            mobileSignupStep1Activity.dob.setText("31/" + dateParts[1] + "/" + dateParts[2]);
                        }
                    }
                    // The field is parsed again after any corrections above, using the default
                    // locale. A parse failure lands in the catch that clears the field.
                    Date birthDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(mobileSignupStep1Activity.dob.getText().toString());
                    // The comparisons are strict, so a date equal to either bound is accepted.
                    // Both out-of-range cases show the same year message and error mark. Only a
                    // date inside the bounds shows the success mark, reveals hidden_inputs_layout
                    // and records the NEW_SIGNUP_DOB_ENTERED event.
                    if (birthDate.before(minCalendar.getTime())) {
                        mobileSignupStep1Activity.inputLayoutDob.setBackground(mobileSignupStep1Activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        mobileSignupStep1Activity.findViewById(R.id.dob_success_mark).setVisibility(View.GONE);
                        mobileSignupStep1Activity.findViewById(R.id.dob_error_mark).setVisibility(View.VISIBLE);
                        ((TextView) mobileSignupStep1Activity.findViewById(R.id.error_dob)).setText("Enter correct YEAR of birth");
                        mobileSignupStep1Activity.findViewById(R.id.error_dob).setVisibility(View.VISIBLE);
                    } else if (birthDate.after(maxCalendar.getTime())) {
                        mobileSignupStep1Activity.inputLayoutDob.setBackground(mobileSignupStep1Activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        mobileSignupStep1Activity.findViewById(R.id.dob_success_mark).setVisibility(View.GONE);
                        mobileSignupStep1Activity.findViewById(R.id.dob_error_mark).setVisibility(View.VISIBLE);
                        ((TextView) mobileSignupStep1Activity.findViewById(R.id.error_dob)).setText("Enter correct YEAR of birth");
                        mobileSignupStep1Activity.findViewById(R.id.error_dob).setVisibility(View.VISIBLE);
                    } else {
                        mobileSignupStep1Activity.findViewById(R.id.dob_success_mark).setVisibility(View.VISIBLE);
                        mobileSignupStep1Activity.findViewById(R.id.dob_error_mark).setVisibility(View.GONE);
                        mobileSignupStep1Activity.findViewById(R.id.error_dob).setVisibility(View.GONE);
                        mobileSignupStep1Activity.inputLayoutDob.setBackground(mobileSignupStep1Activity.getDrawable(R.drawable.signup_field_bg2_focus));
                        mobileSignupStep1Activity.findViewById(R.id.hidden_inputs_layout).setVisibility(View.VISIBLE);
                        ((TalvoMexApplication) mobileSignupStep1Activity.getApplication()).trackEvent("NEW_SIGNUP_DOB_ENTERED");
                    }
                }
            } else {
                // Reached when the success mark is visible and the text is not 10 characters long.
                // Hiding the mark here lets the next change run the checks again.
                mobileSignupStep1Activity.inputLayoutDob.setBackground(mobileSignupStep1Activity.getDrawable(R.drawable.signup_field_bg));
                mobileSignupStep1Activity.findViewById(R.id.dob_success_mark).setVisibility(View.GONE);
                mobileSignupStep1Activity.findViewById(R.id.error_dob).setVisibility(View.GONE);
                mobileSignupStep1Activity.findViewById(R.id.dob_error_mark).setVisibility(View.GONE);
            }
            // Posted through the layout's message queue, so it runs after this callback returns.
            mobileSignupStep1Activity.inputLayoutDob.post(new MobileSignupRunnable(mobileSignupStep1Activity, 1));
        } catch (Exception unused) {
            // Any parse or split failure wipes the text, for example "1a" typed as the day.
            mobileSignupStep1Activity.dob.setText("");
        }
        // Show the typed date spelled out, such as "1st January 2000"
        try {
            // Built from the field's current text, so it reflects any corrections made above.
            StringBuilder sb = new StringBuilder();
            String[] dobParts = mobileSignupStep1Activity.dob.getText().toString().split("/");
            String dayText = dobParts[0];
            // Missing parts become empty strings, so a bare day such as "07" still shows as "7th
            // ".
            String monthText = dobParts.length > 1 ? dobParts[1] : "";
            String yearText = dobParts.length > 2 ? dobParts[2] : "";
            if (dayText.length() == 2) {
                dayNumber = Integer.parseInt(dayText);
                sb.append(dayNumber);
                // 1, 21 and 31 take st, 2 and 22 take nd, 3 and 23 take rd, and all other days
                // take th. The number is appended without its leading zero, so "03" gives "3rd".
                if (dayNumber != 1 && dayNumber != 21 && dayNumber != 31) {
                    if (dayNumber != 2 && dayNumber != 22) {
                        if (dayNumber != 3 && dayNumber != 23) {
                            sb.append("th");
                        } else {
                            sb.append("rd");
                        }
                    } else {
                        sb.append("nd");
                    }
                } else {
                    sb.append("st");
                }
                sb.append(" ");
                if (monthText.length() == 2) {
                    // A month outside 1 to 12 adds no name, which leaves two spaces before the
                    // year.
                    switch (Integer.parseInt(monthText)) {
                        case 1:
                            sb.append("January");
                            break;
                        case 2:
                            sb.append("February");
                            break;
                        case 3:
                            sb.append("March");
                            break;
                        case 4:
                            sb.append("April");
                            break;
                        case 5:
                            sb.append("May");
                            break;
                        case 6:
                            sb.append("June");
                            break;
                        case 7:
                            sb.append("July");
                            break;
                        case 8:
                            sb.append("August");
                            break;
                        case 9:
                            sb.append("September");
                            break;
                        case 10:
                            sb.append("October");
                            break;
                        case 11:
                            sb.append("November");
                            break;
                        case 12:
                            sb.append("December");
                            break;
                    }
                    sb.append(" ");
                    sb.append(yearText);
                }
                mobileSignupStep1Activity.selectedDate.setText(sb.toString());
                mobileSignupStep1Activity.selectedDate.setVisibility(View.VISIBLE);
                return;
            }
            // A day part that is not two characters long, including an empty field, hides the
            // spelled-out date.
            mobileSignupStep1Activity.selectedDate.setVisibility(View.GONE);
        } catch (Exception unused2) {
            mobileSignupStep1Activity.selectedDate.setVisibility(View.GONE);
        }
    }
}
