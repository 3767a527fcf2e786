/*
 * Shows the name step of signup. onCreate keeps the EditText inside name_layout in nameEditText.
 * It applies the same autofill exclusion as the other steps on Xiaomi at Android O or later and on
 * Samsung at Android Q. It also attaches a NameNextListener to btn_next, and onResume reports the
 * "New flow name" screen view.
 */
package com.talvomex.login;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import display.StatusBarHelper;

import signup.NameNextListener;

public class NewFlowNameActivity extends Activity {
    /**
     * Set in onCreate from name_layout, so it is null until onCreate has run.
     */
    public EditText nameEditText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558669);
        TextInputLayout nameInputLayout = this.findViewById(R.id.name_layout);
        nameEditText = nameInputLayout.getEditText();
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StatusBarHelper.excludeFromAutofill(this.getWindow().getDecorView());
        }
        if (manufacturer.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            StatusBarHelper.excludeFromAutofill(this.getWindow().getDecorView());
        }
        this.findViewById(R.id.btn_next).setOnClickListener(new NameNextListener(this, 1));
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) this.getApplication()).trackScreenView(this, "New flow name");
        super.onResume();
    }
}
