/*
 * Passes a switch's checked change to the owner it was built with, choosing the action by kind;
 * only kind 1 has one, and any other kind ignores the change.
 */
package s7;

import android.widget.CompoundButton;

import app.callbacks2.InterestBoosterFragment;

/** Switch listener; kind 1: the Interest Booster on/off toggle saves the booster settings. */
public final class ToggleChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object owner;
    public final int kind;

    public ToggleChangeListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is not passed on. For kind 1 the owner must be an InterestBoosterFragment, or
        // the cast throws ClassCastException.
        switch (kind) {
            case 1:
                ((InterestBoosterFragment) owner).saveSettings();
                return;
        }
    }
}
