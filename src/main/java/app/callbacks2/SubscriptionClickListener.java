/*
 * Handles clicks on the subscription details screen by action code. Code 0 opens the cancellation
 * reason screen, 1 goes back, and any other value returns to the home screen with custom
 * animations.
 */
package app.callbacks2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.CancelReasonActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.ViewSubscriptionActivity;
import com.talvomex.utils.StorageManager;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final int action;
    public final ViewSubscriptionActivity activity;

    public SubscriptionClickListener(ViewSubscriptionActivity viewSubscriptionActivity, int i) {
        this.action = i;
        this.activity = viewSubscriptionActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        ViewSubscriptionActivity activity = this.activity;
        switch (i) {
            case 0:
                int i2 = ViewSubscriptionActivity.defaultCode;
                Intent intent = new Intent(activity, CancelReasonActivity.class);
                // Forwards the sub_info string that this screen was itself started with. The
                // launching intent must carry extras, because a null bundle throws here.
                Bundle extras = activity.getIntent().getExtras();
                activity.startActivity(intent.putExtra("sub_info", extras.getString("sub_info")));
                return;
            case 1:
                int i3 = ViewSubscriptionActivity.defaultCode;
                activity.onBackPressed();
                return;
            default:
                int i4 = ViewSubscriptionActivity.defaultCode;
                StorageManager settings = StorageManager.createForId("default");
                // The stored 'bottom_menu_design' flag, false when absent, chooses between the new
                // and the old home activity.
                if (settings.getBoolean("bottom_menu_design", false)) {
                    // An existing home activity is reused and the screens above it are closed.
                    activity.startActivity(new Intent(activity, NewBaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    activity.startActivity(new Intent(activity, OldBaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                activity.finish();
                // The two animations replace the default transition when this screen finishes.
                activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                return;
        }
    }
}
