/*
 * Keyboard action handler for the text fields of the first sign-up step. On editor action 5,
 * action 0 moves focus to the password field and action 1 moves it to the mobile field. For any
 * other action value, editor action 6 presses save_button. A matched action returns true, which
 * marks it as consumed. Every other action id returns false, so the keyboard's default handling
 * applies.
 */
package app.login;

import android.view.KeyEvent;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.login.NewStep1Activity;

public final class StepEditorActionListener implements TextView.OnEditorActionListener {
    public final int action;
    public final NewStep1Activity activity;

    public StepEditorActionListener(NewStep1Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean z = false;
        int action = this.action;
        NewStep1Activity activity = this.activity;
        switch (action) {
            case 0:
                if (actionId == 5) {
                    activity.passwordLayout.getEditText().requestFocus();
                    z = true;
                } else {
                    int i = NewStep1Activity.DEFAULT_VALUE;
                    activity.getClass();
                }
                return z;
            case 1:
                if (actionId == 5) {
                    activity.mobileLayout.getEditText().requestFocus();
                    z = true;
                } else {
                    int i2 = NewStep1Activity.DEFAULT_VALUE;
                    activity.getClass();
                }
                return z;
            case 2:
            default:
                int i3 = NewStep1Activity.DEFAULT_VALUE;
                if (actionId == 6) {
                    // performClick runs the save button's own click handler, so finishing the
                    // keyboard behaves like tapping Save.
                    activity.findViewById(R.id.save_button).performClick();
                    z = true;
                } else {
                    activity.getClass();
                }
                return z;
        }
    }
}
