package handlers;

import android.content.Intent;
import android.view.View;

import com.talvomex.LogoutOnlineActivity;
import com.talvomex.R;
import com.talvomex.login.NewLandingActivity;

/**
 * Logged-out popup: 0 (logout button) opens the landing screen and clears the task so Back cannot
 * return to logged-in screens; 1 (background) does the same as the button.
 */
public final class LogoutClickListener implements View.OnClickListener {
    public final LogoutOnlineActivity activity;
    public final int mode;

    public LogoutClickListener(LogoutOnlineActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 1) {
            activity.findViewById(R.id.btn_logout).performClick();
            return;
        }
        activity.startActivity(new Intent(activity, NewLandingActivity.class));
        activity.finishAffinity();
        activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
