/*
 * Forwards a tap on a tooltip balloon to one of two screens, chosen by the mode given at
 * construction. Mode 0 treats the target as an AmplifierActivity, and any other mode treats it as
 * a QuickMatchFragment2. Each branch simulates a click on a view underneath the balloon and then
 * dismisses that screen's balloon.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.AmplifierActivity;
import com.talvomex.R;
import com.skydoves.balloon.OnBalloonClickListener;

public final class BalloonClickListener implements OnBalloonClickListener {
    public final int mode;
    public final Object target;

    public BalloonClickListener(Object target, int i) {
        mode = i;
        this.target = target;
    }

    @Override
    public final void onBalloonClick(View view) {
        // The cast at the start of each case is outside the try, so a target whose type does not
        // fit the mode throws ClassCastException out of onBalloonClick.
        switch(mode) {
            case 0:
                AmplifierActivity amplifierActivity = (AmplifierActivity)target;
                int defaultFlag = AmplifierActivity.defaultFlag;
                try {
                    // If the icon view is missing, performClick throws and the catch skips the
                    // dismiss below, so the balloon stays on screen.
                    amplifierActivity.findViewById(R.id.views_icon).performClick();
                    amplifierActivity.balloon.dismiss();
                } catch (Exception ignored) {
                }
                break;
            default:
            QuickMatchFragment2 quickMatchFragment2 = (QuickMatchFragment2)target;
            try {
                // The likes view is preferred while it is visible; otherwise the visits view gets
                // the click. As in mode 0, a failure before the dismiss leaves the balloon shown.
                if (quickMatchFragment2.rootView.findViewById(R.id.my_likes).getVisibility() == View.VISIBLE) {
                    quickMatchFragment2.rootView.findViewById(R.id.my_likes).performClick();
                } else {
                    quickMatchFragment2.rootView.findViewById(R.id.my_visits).performClick();
                }

                quickMatchFragment2.balloon.dismiss();
            } catch (Exception ignored) {
            }
            break;
        }
    }
}
