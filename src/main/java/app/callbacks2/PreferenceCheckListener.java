/*
 * Forwards a checkbox or switch change on the preferences screen to the activity's
 * saveFilterToggle. The construction-time kind chooses the key: kind 0 saves filter_photo and
 * every other kind saves filter_other.
 */
package app.callbacks2;

import android.widget.CompoundButton;

import com.talvomex.NewMyPreferencesActivity;

public final class PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final NewMyPreferencesActivity activity;

    public PreferenceCheckListener(NewMyPreferencesActivity newMyPreferencesActivity, int i) {
        this.kind = i;
        this.activity = newMyPreferencesActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.kind;
        NewMyPreferencesActivity newMyPreferencesActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = NewMyPreferencesActivity.DEFAULT_CODE;
                // The new checked state is passed straight through. The listener keeps no state of
                // its own beyond the kind and the activity.
                newMyPreferencesActivity.saveFilterToggle("filter_photo", z);
                break;
            default:
                int i3 = NewMyPreferencesActivity.DEFAULT_CODE;
                newMyPreferencesActivity.saveFilterToggle("filter_other", z);
                break;
        }
    }
}
