package handlers;

import android.view.View;

import com.talvomex.login.Step1Activity;

/**
 * Fields of the old sign-up form losing focus: 1 the e-mail is checked (with the server when it
 * looks valid); 0 the password and 2 the name lose surrounding spaces.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final Step1Activity activity;
    public final int kind;

    public FocusChangeHandler(Step1Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        switch (kind) {
            case 0:
                activity.passwordLayout.getEditText().setText(activity.passwordLayout.getEditText().getText().toString().trim());
                return;
            case 1:
                activity.checkEmail();
                return;
            case 2:
                activity.firstNameLayout.getEditText().setText(activity.firstNameLayout.getEditText().getText().toString().replaceAll("\\s+", " ").trim());
                return;
        }
    }
}
