/*
 * Handles clicks in a NoPhotoActivity. Mode 0 finishes the activity with RESULT_OK and a
 * push-out-bottom exit animation. Any other mode goes through onBackPressed and its default
 * handling.
 */
package app.callbacks2;

import android.app.Activity;
import android.view.View;

import com.talvomex.NoPhotoActivity;
import com.talvomex.R;

public final class NoPhotoClickListener implements View.OnClickListener {
    public final NoPhotoActivity activity;
    public final int mode;

    public NoPhotoClickListener(NoPhotoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NoPhotoActivity activity = this.activity;
        switch (mode) {
            case 0:
                final int noFlag = NoPhotoActivity.DEFAULT_FLAG;
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                // Called right after finish so the transition applies to this exit; 0 gives the
                // screen underneath no entry animation.
                activity.overridePendingTransition(0, R.anim.push_out_bottom);
                break;
            default:
                final int flag = NoPhotoActivity.DEFAULT_FLAG;
                activity.onBackPressed();
                break;
        }
    }
}
