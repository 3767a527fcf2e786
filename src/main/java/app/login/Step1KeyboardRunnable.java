/*
 * Runs one of two actions on a NewStep1Activity, chosen by mode: 0 asks the input method to show
 * the keyboard for the email field, and any other value submits the signup.
 */
package app.login;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.talvomex.login.NewStep1Activity;

public final class Step1KeyboardRunnable implements Runnable {
    public final int mode;
    public final NewStep1Activity activity;

    public Step1KeyboardRunnable(NewStep1Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        NewStep1Activity activity = this.activity;

        switch (mode) {
        case 0: {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(activity.emailLayout.getEditText(), InputMethodManager.SHOW_IMPLICIT);
            break;
        }
        default: {
            try {
                // Any exception thrown by submitSignup is swallowed instead of reaching the caller
                // of run.
                activity.submitSignup();
            } catch (Exception ignored) {}
        }
        }
    }
}
