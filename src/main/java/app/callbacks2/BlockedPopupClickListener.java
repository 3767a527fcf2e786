/*
 * Closes the blocked-user popup on any click. The mode-0 branch and the default branch both call
 * the activity's onBackPressed, so every mode value given to the constructor leads to the same
 * result.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.BlockedPopupActivity;

public final class BlockedPopupClickListener implements View.OnClickListener {
    public final BlockedPopupActivity activity;

    public BlockedPopupClickListener(BlockedPopupActivity blockedPopupActivity, int mode) {
        this.mode = mode;
        this.activity = blockedPopupActivity;
    }

    public final int mode;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                int i = BlockedPopupActivity.DEFAULT_CODE;
                this.activity.onBackPressed();
                return;
            default:
                int i2 = BlockedPopupActivity.DEFAULT_CODE;
                this.activity.onBackPressed();
                return;
        }
    }
}
