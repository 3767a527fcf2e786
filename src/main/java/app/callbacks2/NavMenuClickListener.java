/*
 * Runs one of five menu actions on NewBaseActivity, chosen by the action code.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.NewBaseActivity;

/**
 * NavMenuClickListener — click listener for side nav menu items.
 */
public final class NavMenuClickListener implements View.OnClickListener {

    /**
     * 0 dismisses activePopup, 1 and 3 open the same upgrade popup, 2 goes back, and any other
     * value dismisses surveyPopup.
     */
    public final int action;
    public final NewBaseActivity activity;

    public NavMenuClickListener(NewBaseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        NewBaseActivity activity = this.activity;
        switch (action) {
            case 0:
                try {
                    // The catch also covers a null activePopup.
                    activity.activePopup.dismiss();
                } catch (Exception exception) {
                    // silently ignored
                }
                break;
            case 1:
                this.activity.openUpgradePopup("menu-upgradebtn", "Android_Upgrade_Menu", "", "", "");
                break;
            case 2:
                activity.onBackPressed();
                break;
            case 3:
                this.activity.openUpgradePopup("menu-upgradebtn", "Android_Upgrade_Menu", "", "", "");
                break;
            default:
                // Unlike case 0 this has no catch, so a failed dismiss propagates from onClick.
                activity.surveyPopup.dismiss();
                break;
        }
    }
}
