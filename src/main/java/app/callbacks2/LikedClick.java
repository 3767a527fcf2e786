/*
 * Handles taps on the sent-likes screen. Action 0 goes back, and actions 1 and 2 retry loading
 * through loadSentLikes from the full-page retry view and the list footer. Any other action sends
 * a "goback" broadcast before going back.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.LikedActivity;
import com.talvomex.R;

public final class LikedClick implements View.OnClickListener {
    public final LikedActivity activity;
    public final int action;

    public LikedClick(LikedActivity likedActivity, int i) {
        this.action = i;
        this.activity = likedActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        LikedActivity likedActivity = this.activity;
        switch (i) {
            case 0: {
                int defaultValue = LikedActivity.defaultValue;
                likedActivity.onBackPressed();
                return;
            }
            case 1: {
                int defaultValue = LikedActivity.defaultValue;
                likedActivity.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);
                likedActivity.findViewById(R.id.retry_layout).setVisibility(View.GONE);
                ((LottieAnimationView) likedActivity.findViewById(R.id.retry_lottie)).cancelAnimation();
                likedActivity.loadSentLikes();
                return;
            }
            case 2:
                // The footer views are looked up under rootView rather than through the activity,
                // because they are inside the list's footer.
                likedActivity.rootView.findViewById(R.id.footer_progress).setVisibility(View.VISIBLE);
                likedActivity.rootView.findViewById(R.id.footer_retry_layout).setVisibility(View.GONE);
                likedActivity.loadSentLikes();
                return;
            default: {
                int defaultValue = LikedActivity.defaultValue;
                likedActivity.getClass();
                // setPackage limits delivery to receivers in this app's package; the broadcast
                // goes out before onBackPressed, while the activity is still active.
                likedActivity.sendBroadcast(new Intent("goback").setPackage("com.talvomex"));
                likedActivity.onBackPressed();
                return;
            }
        }
    }
}
