/*
 * Shows the password step of signup. onCreate keeps the EditText inside password_layout and
 * applies the shared Xiaomi/Samsung autofill exclusion. It attaches PasswordListener instances to
 * the visibility toggle and the next button, and onResume reports the "New flow password" screen
 * view.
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

import signup.PasswordListener;

public class NewFlowPasswordActivity extends Activity {

    public EditText passwordEditText;
    /**
     * Visibility state of the password, starting as hidden (false).
     */
    public boolean passwordVisible = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558672);
        TextInputLayout passwordInputLayout = this.findViewById(R.id.password_layout);
        passwordEditText = passwordInputLayout.getEditText();
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StatusBarHelper.excludeFromAutofill(this.getWindow().getDecorView());
        }
        if (manufacturer.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            StatusBarHelper.excludeFromAutofill(this.getWindow().getDecorView());
        }
        // Both views share PasswordListener with this activity. The second argument tells them
        // apart: 0 for the toggle, 1 for next.
        this.findViewById(R.id.password_toggle).setOnClickListener(new PasswordListener(this, 0));
        this.findViewById(R.id.btn_next).setOnClickListener(new PasswordListener(this, 1));
    }

    @Override
    public final void onResume() {

             ((TalvoMexApplication) this.getApplication()).trackScreenView(this,"New flow password");

        super.onResume();
    }
}
