/*
 * Handles clicks on a LikedUsersAdapter row. Mode 0 opens the quick-match detail screen for the
 * user at position, choosing the new or old activity by the adapter's useNewLayout flag. Any other
 * mode resets that user and then schedules a DeferredAction with code 7 shortly after.
 */
package app.likes;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.login.DeferredAction;

import com.talvomex.NewQuickMatchDetailActivity;
import com.talvomex.OldQuickMatchDetailActivity;
import com.talvomex.R;

import org.json.JSONObject;

public final class PositionClickListener implements View.OnClickListener {
    public final int mode;
    public final LikedUsersAdapter owner;
    public final int position;

    public PositionClickListener(LikedUsersAdapter owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: { // open the profile detail screen for the skipped user
                LikedUsersAdapter owner = this.owner;
                int position = this.position;
                Context context = owner.context;
                // Any failure, such as a context that is not an Activity, is swallowed, and the
                // click does nothing.
                try {
                    Activity activity = (Activity) context;
                    Bundle animBundle = ActivityOptions
                            .makeCustomAnimation(activity, R.anim.open_popup, 0)
                            .toBundle();

                    Intent detailIntent = new Intent(
                            context,
                            owner.useNewLayout
                                    ? NewQuickMatchDetailActivity.class
                                    : OldQuickMatchDetailActivity.class
                    );
                    detailIntent.putExtra("from", "skipped");
                    detailIntent.putExtra("position", position);
                    // The user JSON is passed as text, since an Intent extra cannot carry a
                    // JSONObject itself.
                    detailIntent.putExtra("json", ((JSONObject) owner.users.get(position)).toString());
                    context.startActivity(detailIntent, animBundle);
                } catch (Exception e) {
                }
                break;
            }

            default: { // reset the user, then run the deferred follow-up action
                LikedUsersAdapter owner = this.owner;
                int position = this.position;
                try {
                    // A missing "userid" throws here, so neither resetUser nor the deferred action
                    // runs.
                    String userId = ((JSONObject) owner.users.get(position)).getString("userid");
                    owner.resetUser(userId);
                    // Runs the action 100 ms later on the calling thread's looper, after resetUser
                    // has returned.
                    new Handler().postDelayed(new DeferredAction(owner, position, 7), 100L);
                } catch (Exception e2) {
                }
                break;
            }
        }
    }
}
