/*
 * Click handler for the photo upload popup: action 0 acts as the back button, and any other value
 * opens the base activity on its "myphotos" screen with a custom animation and closes the popup.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.AmplifierPhotoUploadPopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

public final class PhotoPopupClickListener2 implements View.OnClickListener {
    public final AmplifierPhotoUploadPopupActivity activity;
    public final int action;

    public PhotoPopupClickListener2(AmplifierPhotoUploadPopupActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                int flag = AmplifierPhotoUploadPopupActivity.defaultFlag;
                activity.onBackPressed();
                return;
            }
            default: {
                int flag = AmplifierPhotoUploadPopupActivity.defaultFlag;
                // The R.anim.pull_in_right and R.anim.push_out_left animations travel as the start
                // options bundle; the "bottom_menu_design" flag in the "default" storage, false
                // when unset, picks NewBaseActivity over OldBaseActivity.
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left)
                        .toBundle();
                // Opens the photos screen of the base activity, clearing activities above it
                activity.startActivity(new Intent(activity,
                        StorageManager.createForId("default").getBoolean("bottom_menu_design", false)
                                ? NewBaseActivity.class : OldBaseActivity.class).putExtra("screen", "myphotos")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), bundle);
                // Finishing after the start removes the popup, so back navigation from the base
                // activity does not return to it.
                activity.finish();
                return;
            }
        }
    }
}
