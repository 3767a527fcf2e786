package signup;

import android.view.View;

import com.talvomex.login.OldStep1Activity;

/**
 * Fields of the old registration form losing focus: 2 the e-mail is checked with the server;
 * 3 a valid mobile is checked with the server; 0 the name and 1 the password lose surrounding
 * spaces.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final OldStep1Activity activity;
    public final int kind;

    public FocusChangeListener(OldStep1Activity activity, int kind) {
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
                activity.firstNameLayout.getEditText().setText(activity.firstNameLayout.getEditText().getText().toString().replaceAll("\\s+", " ").trim());
                return;
            case 1:
                activity.passwordLayout.getEditText().setText(activity.passwordLayout.getEditText().getText().toString().trim());
                return;
            case 2:
                activity.checkEmailAvailability();
                return;
            case 3:
                if (activity.isValidMobile()) {
                    activity.sendMobileCheck(activity.mobileLayout.getEditText().getText().toString(), activity.countryCode.replace("+", "").trim());
                }
                return;
        }
    }
}
