/*
 * Click listener that routes a tap to the owning popup activity's back-press handling. Both kinds
 * call onBackPressed, so the kind value does not change behavior.
 */
package app.login;

import android.view.View;

import com.talvomex.login.RootedPopupActivity;

public final class BackPressClickListener implements View.OnClickListener {
    public final int kind;
    public final RootedPopupActivity activity;

    public BackPressClickListener(RootedPopupActivity rootedPopupActivity, int i) {
        this.kind = i;
        this.activity = rootedPopupActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                int i = RootedPopupActivity.defaultCode;
                // Closing goes through onBackPressed, so any back handling the activity overrides
                // also applies to this button.
                this.activity.onBackPressed();
                return;
            }
            default: {
                int i = RootedPopupActivity.defaultCode;
                this.activity.onBackPressed();
                return;
            }
        }
    }
}
