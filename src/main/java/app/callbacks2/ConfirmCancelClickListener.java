/*
 * Handles clicks on ConfirmCancelActivity. The action code chosen at construction decides between
 * returning RESULT_OK to the caller and jumping back to the home activity. Both paths close the
 * screen with no transition animation.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvomex.ConfirmCancelActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.utils.StorageManager;

public final class ConfirmCancelClickListener implements View.OnClickListener {
    public final int action;
    public final ConfirmCancelActivity activity;

    public ConfirmCancelClickListener(ConfirmCancelActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Action 0 reports RESULT_OK to the activity that started this one. Any other value, not
        // only 1, takes the home path.
        switch (action) {
            case 0:
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                // Passing zero for both the enter and the exit animation turns the transition off.
                activity.overridePendingTransition(0, 0);
                return;
            default:
                // Returns to the home screen matching the configured bottom menu design
                activity.startActivity(new Intent(activity,
                        StorageManager.createForId("default").getBoolean("bottom_menu_design", false)
                                ? NewBaseActivity.class : OldBaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // Because of FLAG_ACTIVITY_CLEAR_TOP, the home activity comes back to the front
                // instead of being stacked again, and this screen then closes itself.
                activity.finish();
                activity.overridePendingTransition(0, 0);
                return;
        }
    }
}
