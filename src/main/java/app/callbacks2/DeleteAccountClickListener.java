/*
 * Handles three buttons on the delete-account screen, chosen by mode. Mode 0 goes back, mode 1
 * returns RESULT_OK and closes with no transition, and any other mode opens ConfirmDeleteActivity
 * for a result with a popup animation.
 */
package app.callbacks2;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.ConfirmDeleteActivity;
import com.talvomex.DeleteAccountActivity;
import com.talvomex.R;

public final class DeleteAccountClickListener implements View.OnClickListener {
    public final int mode;
    public final DeleteAccountActivity activity;
    public DeleteAccountClickListener(DeleteAccountActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0:{
                final int SEED_VALUE = DeleteAccountActivity.UNSET;
                activity.onBackPressed();
                break;
            }
            case 1:{
                final int SEED_VALUE = DeleteAccountActivity.UNSET;
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                // This is called after finish so the closing happens with no animation.
                activity.overridePendingTransition(0,0);
                break;
            }
            default:{
                final int SEED_VALUE = DeleteAccountActivity.UNSET;
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                // Both extras are copied from this screen's own launch Intent, which must have
                // extras or getExtras() returns null and this throws. The answer comes back under
                // request code 54321.
                activity.startActivityForResult(new Intent(activity, ConfirmDeleteActivity.class).putExtra("testimonials", activity.getIntent().getExtras().getString("testimonials")).putExtra("delete_profile_info", activity.getIntent().getExtras().getString("delete_profile_info")), 54321, bndlanimation);
                break;
            }
        }
    }
}
