/*
 * Runs one of four small steps on the mobile signup screen, picked by mode; mode 0 only schedules
 * a mode-2 instance, which then asks for the soft keyboard on the name field.
 */
package app.login;

import android.view.inputmethod.InputMethodManager;

import com.google.android.material.textfield.TextInputEditText;
import com.talvomex.login.MobileSignupStep1Activity;

public final class MobileSignupRunnable implements Runnable {

    public final int mode;         // 0 = schedule keyboard, 1 = cursor to end, 2 = show keyboard, else submit
    public final MobileSignupStep1Activity activity;

    public MobileSignupRunnable(MobileSignupStep1Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MobileSignupStep1Activity act = activity;
        switch (mode) {
            case 0:
                // Defers the keyboard request by 100 ms through the name layout's message queue.
                act.inputLayoutName.postDelayed(new MobileSignupRunnable(act, 2), 100L);
                break;

            case 1: {
                TextInputEditText editText = act.dob;
                // Puts the cursor after the last character of the date-of-birth field; empty text
                // gives position 0.
                editText.setSelection(editText.getText().length());
                break;
            }

            case 2: {
                int i = MobileSignupStep1Activity.DEFAULT_FLAG;
                ((InputMethodManager) act.getSystemService("input_method"))
                        .showSoftInput(act.inputLayoutName.getEditText(), 1);
                break;
            }

            default: {
                int i = MobileSignupStep1Activity.DEFAULT_FLAG;
                // Any mode other than 0, 1 or 2 submits; an exception from submitSignup is caught
                // and dropped here.
                try {
                    act.submitSignup();
                } catch (Exception e) {
                }
                break;
            }
        }
    }
}
