/*
 * Handles taps on a row of LikedUsersAdapter: mode 0 opens a quick-match detail screen for the
 * tapped user, and any other mode passes the position to the adapter's onMessageClick. The
 * position is fixed at construction and is read from adapter.users only when clicked.
 */
package app.likes;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.NewQuickMatchDetailActivity;
import com.talvomex.OldQuickMatchDetailActivity;
import com.talvomex.R;

import org.json.JSONObject;

public final class LikedItemClickListener implements View.OnClickListener {
    public final int mode;
    public final LikedUsersAdapter adapter;
    public final int position;

    public LikedItemClickListener(LikedUsersAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                final Context activity = adapter.context;
                try {
                    // The adapter's context must be an Activity for the custom open animation; if
                    // the cast or any later step throws, the tap does nothing. The detail class
                    // follows adapter.useNewLayout, and the user's JSON travels as a string extra
                    // along with the "from" tag and the position.
                    ActivityOptions options = ActivityOptions.makeCustomAnimation((Activity) activity, R.anim.open_popup, 0);
                    Bundle bndle = options.toBundle();
                    activity.startActivity(
                            new Intent(activity,
                                    adapter.useNewLayout ? NewQuickMatchDetailActivity.class : OldQuickMatchDetailActivity.class)
                                    .putExtra("from", "liked")
                                    .putExtra("position", position)
                                    .putExtra("json", ((JSONObject) adapter.users.get(position)).toString()), bndle);
                } catch (Exception ignored) {
                }
                break;
            default:
                try {
                    adapter.onMessageClick(position);
                } catch (Exception ignored) {
                }

        }

    }
}
