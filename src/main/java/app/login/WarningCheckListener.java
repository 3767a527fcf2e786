/*
 * Records the state of two confirmation checkboxes on the warning screen and asks the screen to
 * refresh its submit button after each change. Type 0 writes checkbox1Checked; any other type
 * writes checkbox3Checked.
 */
package app.login;

import android.widget.CompoundButton;

import com.talvomex.login.WarningActivity;

public final class WarningCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final WarningActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch(this.type) {
            case 0:
                WarningActivity warningActivity = this.activity;
                warningActivity.checkbox1Checked = isChecked;
                // updateSubmitButton runs after every change, so the button tracks the latest
                // value of both flags.
                warningActivity.updateSubmitButton();
                return;
            default:
                WarningActivity warningActivity2 = this.activity;
                warningActivity2.checkbox3Checked = isChecked;
                warningActivity2.updateSubmitButton();
                return;
        }
    }

    public WarningCheckListener(WarningActivity warningActivity, int type) {
        this.type = type;
        this.activity = warningActivity;
    }
}
