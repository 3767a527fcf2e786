/*
 * Checked-change listener for five profile hide switches. Index 0 to 3 selects the iam,
 * profession, education and age switches, and any other index selects city. When the stored
 * "mystatus" preference is anything but "0", the new state is saved under the matching hide key. A
 * missing value counts as "0". Otherwise the switch is forced back off and an upgrade popup opens
 * for that key.
 */
package app.callbacks2;

import android.widget.CompoundButton;

import com.talvomex.OldMyProfileActivity;

public final class PrivacyToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;

    public final OldMyProfileActivity activity;

    public PrivacyToggleListener(OldMyProfileActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.index) {
            case 0:
                // The status is read from prefs on every toggle rather than held in the listener,
                // so a changed status applies on the next toggle.
                if (!this.activity.prefs.getString("mystatus", "0").equals("0")) {
                    this.activity.saveHideSetting("iamhide", isChecked);
                    return;
                }
                // For a "0" status the switch is reset before the popup opens, so it does not stay
                // checked without a saved setting.
                this.activity.hideIamCheck.setChecked(false);
                this.activity.openUpgradePopup("iamhide");
                return;
            case 1:
                if (!this.activity.prefs.getString("mystatus", "0").equals("0")) {
                    this.activity.saveHideSetting("professionhide", isChecked);
                    return;
                }
                this.activity.hideProfessionCheck.setChecked(false);
                this.activity.openUpgradePopup("professionhide");
                return;
            case 2:
                if (!this.activity.prefs.getString("mystatus", "0").equals("0")) {
                    this.activity.saveHideSetting("educationhide", isChecked);
                    return;
                }
                this.activity.hideEducationCheck.setChecked(false);
                this.activity.openUpgradePopup("educationhide");
                return;
            case 3:
                if (!this.activity.prefs.getString("mystatus", "0").equals("0")) {
                    this.activity.saveHideSetting("agehide", isChecked);
                    return;
                }
                this.activity.hideAgeCheck.setChecked(false);
                this.activity.openUpgradePopup("agehide");
                return;
            default:
                if (!this.activity.prefs.getString("mystatus", "0").equals("0")) {
                    this.activity.saveHideSetting("cityhide", isChecked);
                    return;
                }
                this.activity.hideCityCheck.setChecked(false);
                this.activity.openUpgradePopup("cityhide");
                return;
        }
    }
}
