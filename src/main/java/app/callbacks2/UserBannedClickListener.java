/*
 * Handles the two buttons of the banned-user screen. Both record a logout with reason
 * "invalid_session", then call finishAffinity, which finishes this activity and the ones below it
 * in the task. Value 0 of which opens the landing screen, and any other value opens the activity's
 * userMessage as a web link.
 */
package app.callbacks2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.login.NewLandingActivity;

public final class UserBannedClickListener implements View.OnClickListener {
    public final int which;
    public final UserBannedActivity activity;

    public UserBannedClickListener(UserBannedActivity userBannedActivity, int i) {
        this.which = i;
        this.activity = userBannedActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.which) {
            case 0:
                int i = UserBannedActivity.defaultValue;
                ((TalvoMexApplication) this.activity.getApplication()).trackLogout("invalid_session");
                // The landing screen is started before finishAffinity. Because finishAffinity only
                // closes this activity and those below it, the landing screen stays open.
                this.activity.startActivity(new Intent(this.activity, NewLandingActivity.class));
                this.activity.finishAffinity();
                this.activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                return;
            default:
                i = UserBannedActivity.defaultValue;
                this.activity.getClass();
                try {
                    ((TalvoMexApplication) this.activity.getApplication()).trackLogout("invalid_session");
                    // userMessage must parse as a link that some installed app can view. If
                    // starting fails, the exception is caught before finishAffinity, so the banned
                    // screen stays open even though the logout was already recorded.
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.activity.userMessage)).addCategory("android.intent.category.BROWSABLE"));
                    this.activity.finishAffinity();
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
