/*
 * Runnable that acts on a profile screen, with kind choosing the action: kind 0 resets the photo
 * pager, and any other kind may open the message popup. Both actions read the activity's profile
 * JSON.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.talvomex.NewOnlineShowProfileActivity;
import com.talvomex.NewSendMsgDummyPopup;
import com.talvomex.R;

import org.json.JSONException;

public final class ProfileTask implements Runnable {
    public final int kind;
    public final NewOnlineShowProfileActivity activity;

    public ProfileTask(NewOnlineShowProfileActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        NewOnlineShowProfileActivity self = this.activity;
        // Only 0 is matched explicitly, so every other value, negatives included, takes the popup
        // branch.
        switch (this.kind) {
            case 0:
                // If youphotos_list is missing, the JSONException skips the jump to the last page,
                // but the reset to page 0 below still runs.
                int n = NewOnlineShowProfileActivity.DEFAULT_INDEX;
                // Jump to the last photo, then back to the first
                try {
                    ((ViewPager) self.findViewById(R.id.qmatch_mainpager)).setCurrentItem(
                            self.profile.getJSONArray("youphotos_list").length() - 1, false);
                } catch (JSONException ignored) {
                }
                ((ViewPager) self.findViewById(R.id.qmatch_mainpager)).setCurrentItem(0, false);
                return;
            default:
                int k = NewOnlineShowProfileActivity.DEFAULT_INDEX;
                if (self.getIntent().hasExtra("show_dummy")) {
                    try {
                        // Both animation resources are 0, so the popup opens with no transition. A
                        // missing youimage, userid or youname throws, and then the popup is not
                        // started.
                        Bundle anim = ActivityOptions.makeCustomAnimation(self, 0, 0).toBundle();
                        self.startActivity(new Intent(self, NewSendMsgDummyPopup.class)
                                .putExtra("image", self.profile.getString("youimage"))
                                .putExtra("vid", self.profile.getString("userid"))
                                .putExtra("vname", self.profile.getString("youname")), anim);
                    } catch (Exception ignored) {
                    }
                }
        }
    }
}
