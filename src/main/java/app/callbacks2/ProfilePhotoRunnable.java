/*
 * Runs one of two deferred actions on a profile activity. Mode 0 moves the photo pager. Any other
 * mode may open a send-message popup, depending on the launching intent.
 */
package app.callbacks2;

import androidx.viewpager.widget.ViewPager;

import com.talvomex.OldOnlineShowProfileActivity;
import com.talvomex.R;

import org.json.JSONException;

public final class ProfilePhotoRunnable implements Runnable {
    public final int mode;

    public final OldOnlineShowProfileActivity activity;

    public ProfilePhotoRunnable(OldOnlineShowProfileActivity oldOnlineShowProfileActivity, int mode) {
        this.mode = mode;
        this.activity = oldOnlineShowProfileActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                OldOnlineShowProfileActivity oldOnlineShowProfileActivity = this.activity;
                int unusedOnReset = OldOnlineShowProfileActivity.ZERO;
                oldOnlineShowProfileActivity.getClass();
                // Jumps without animation to the last photo and then back to the first. With three
                // photos it sets item 2 and then item 0. If the photo list is missing, the JSON
                // error is ignored and only the jump to item 0 happens.
                try {
                    ((ViewPager) oldOnlineShowProfileActivity.findViewById(R.id.qmatch_mainpager)).setCurrentItem(oldOnlineShowProfileActivity.profileJson.getJSONArray("youphotos_list").length() - 1, false);
                } catch (JSONException unused) {
                }
                ((ViewPager) oldOnlineShowProfileActivity.findViewById(R.id.qmatch_mainpager)).setCurrentItem(0, false);
                return;
            default:
                OldOnlineShowProfileActivity profileActivity = this.activity;
                int unusedOnPopup = OldOnlineShowProfileActivity.ZERO;
                // The popup opens only when the launching intent has a show_dummy extra. Only its
                // presence is checked, not its value.
                if (profileActivity.getIntent().hasExtra("show_dummy")) {
                    try {
                        // Passing zero for both animation resources means the popup appears
                        // without a custom transition.
                        android.os.Bundle bundle = android.app.ActivityOptions.makeCustomAnimation(profileActivity, 0, 0).toBundle();
                        android.content.Intent intent = new android.content.Intent(profileActivity, (java.lang.Class<?>) com.talvomex.NewSendMsgDummyPopup.class);
                        // The image, id and name come from profileJson. A missing key throws, and
                        // the popup is skipped silently.
                        intent.putExtra("image", profileActivity.profileJson.getString("youimage"));
                        intent.putExtra("vid", profileActivity.profileJson.getString("userid"));
                        intent.putExtra("vname", profileActivity.profileJson.getString("youname"));
                        profileActivity.startActivity(intent, bundle);
                        return;
                    } catch (java.lang.Exception e) {
                        return;
                    }
                }
                return;
        }
    }
}
