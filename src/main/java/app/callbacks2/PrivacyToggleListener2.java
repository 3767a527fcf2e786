/*
 * Reacts to five privacy checkboxes on the own-profile screen, one listener per box, chosen by the
 * action code. When the stored "mystatus" is anything other than "0", the matching hide flag is
 * saved with the new checked state. When it is "0", the box is unchecked and the upgrade popup
 * opens with that flag's key.
 */
package app.callbacks2;

import android.widget.CompoundButton;

import com.talvomex.NewMyProfileActivity;

public final class PrivacyToggleListener2 implements CompoundButton.OnCheckedChangeListener {

	public final NewMyProfileActivity activity;
	public final int action;

	public PrivacyToggleListener2(NewMyProfileActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (action) {
			case 0: // hideAgeBox
				// A missing "mystatus" defaults to "0", so an unknown status is handled the same
				// as "0" and nothing is saved.
				if (!activity.myPrefs.getString("mystatus", "0").equals("0")) {
					activity.saveHideSetting("agehide", isChecked);
				} else {
					// The box is forced back to unchecked, so the hidden setting cannot be turned
					// on without passing the status check.
					activity.hideAgeBox.setChecked(false);
					activity.openUpgradePopup("agehide");
				}
				break;
			case 1: // hideCityBox
				if (!activity.myPrefs.getString("mystatus", "0").equals("0")) {
					activity.saveHideSetting("cityhide", isChecked);
				} else {
					activity.hideCityBox.setChecked(false);
					activity.openUpgradePopup("cityhide");
				}
				break;
			case 2: // hideIamBox
				if (!activity.myPrefs.getString("mystatus", "0").equals("0")) {
					activity.saveHideSetting("iamhide", isChecked);
				} else {
					activity.hideIamBox.setChecked(false);
					activity.openUpgradePopup("iamhide");
				}
				break;
			case 3: // hideProfessionBox
				if (!activity.myPrefs.getString("mystatus", "0").equals("0")) {
					activity.saveHideSetting("professionhide", isChecked);
				} else {
					activity.hideProfessionBox.setChecked(false);
					activity.openUpgradePopup("professionhide");
				}
				break;
			// Any code other than 0 to 3 handles the education box.
			default: // hideEducationBox
				if (!activity.myPrefs.getString("mystatus", "0").equals("0")) {
					activity.saveHideSetting("educationhide", isChecked);
				} else {
					activity.hideEducationBox.setChecked(false);
					activity.openUpgradePopup("educationhide");
				}
				break;
		}
	}

}
