/*
 * Turns the keyboard action key into a tap on the next button of a step-1 form page: mode 0 reacts
 * to action 5 (IME_ACTION_NEXT) with nextButton, mode 1 to action 6 (IME_ACTION_DONE) with
 * continue_text in passwordView, and any other mode to action 5 with next_btn_mobile in
 * mobileView.
 */
package app.login;

import android.view.KeyEvent;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.login.NewStep1TypeFormsActivity;

public final class Step1EditorActionListener implements TextView.OnEditorActionListener {

    public final int mode;
    public final NewStep1TypeFormsActivity activity;

    public Step1EditorActionListener(NewStep1TypeFormsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int n, KeyEvent keyEvent) {
        boolean handled = false;
        switch (this.mode) {
            case 0: {
            if (n == 5) {
                activity.nextButton.performClick();
                handled = true;
            } else {
                int i = NewStep1TypeFormsActivity.DEFAULT_VALUE;
            }
            break;
        }
            case 1: {
            if (n == 6) {
                activity.passwordView.findViewById(R.id.continue_text).performClick();
                handled = true;
            } else {
                int i = NewStep1TypeFormsActivity.DEFAULT_VALUE;
            }
            break;
        }
            default: {
            if (n == 5) {
                activity.mobileView.findViewById(R.id.next_btn_mobile).performClick();
                handled = true;
            } else {
                int i = NewStep1TypeFormsActivity.DEFAULT_VALUE;
            }
            break;
        }
        }
        // True only after a click, marking the action as consumed; any other action id returns
        // false so the TextView's default handling runs.
        return handled;
    }
}
