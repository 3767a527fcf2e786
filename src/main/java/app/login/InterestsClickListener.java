package app.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvomex.R;
import com.talvomex.login.RegSelectInterestsActivity;

/**
 * Click listener for RegSelectInterestsActivity. Mode 0 goes back; every other mode returns
 * the selected interests as the activity result and closes the screen.
 */
public final class InterestsClickListener implements View.OnClickListener {

    private final RegSelectInterestsActivity activity;
    private final int mode;

    public InterestsClickListener(RegSelectInterestsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                // The caller reads the selection from the "selected_interests" extra on a
                // RESULT_OK result.
                Intent result = new Intent();
                result.putExtra("selected_interests", activity.selectedInterests);
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
                // Called after finish() so the screen slides out with push_out_bottom and no enter
                // animation.
                activity.overridePendingTransition(0, R.anim.push_out_bottom);
                break;
        }
    }
}
