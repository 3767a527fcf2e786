/*
 * The date-of-birth step: it sets up a date field that does not take typing and passes its taps
 * and the next button to DobClickListener in modes 1 and 0. Among the public date fields, only the
 * calendar is set here, to the current date and time; the selected day, range and pending text
 * stay at their defaults until other code fills them.
 */
package com.talvomex.login;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.TalvoMexApplication;

import java.util.Calendar;

import signup.DobClickListener;

public class NewFlowDOBActivity extends Activity {
    public static final int REQUEST_NONE = 0;
    public TextInputLayout et_dob;
    public Calendar calendar;
    public int selectedYear,selectedMonth,selectedDay;
    public long minDateMillis,maxDateMillis;
    public boolean dateSelected;

    public String pendingDobText;
    public String pendingDobValue;
    public String dobText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558660);
        this.et_dob = (TextInputLayout) findViewById(2131362989);
        this.et_dob.getEditText().setEnabled(true);
        // Enabled but not focusable, so a tap fires the click listener without opening the
        // keyboard.
        this.et_dob.getEditText().setFocusable(false);
        findViewById(2131363429).setOnClickListener(new DobClickListener(this, 0));
        this.calendar = Calendar.getInstance();
        this.et_dob.getEditText().setOnClickListener(new DobClickListener(this, 1));
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "New flow DOB");
        super.onResume();
    }
}
