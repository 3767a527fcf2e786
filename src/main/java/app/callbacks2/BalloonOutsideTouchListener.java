/*
 * Lets a touch outside the fragment's balloon close it, but only when the host activity has no
 * popup window showing.
 */
package app.callbacks2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.talvomex.OldBaseActivity;
import com.skydoves.balloon.OnBalloonOutsideTouchListener;

import java.util.Iterator;

public final class BalloonOutsideTouchListener implements OnBalloonOutsideTouchListener {
    public final QuickMatchFragment2 host;
    public BalloonOutsideTouchListener(QuickMatchFragment2 host) { this.host = host; }

    @Override
    public final void onBalloonOutsideTouch(View view, MotionEvent motionEvent) {
        QuickMatchFragment2 host = this.host;
        // Any exception is swallowed, such as the one thrown when a detached fragment has no
        // activity.
        try {
            // dismiss the balloon only when no other popup is showing
            Iterator iterator = ((OldBaseActivity)host.getActivity()).popupStack.iterator();
            // The first popup that is non-null and showing returns early and the balloon stays
            // open. Null entries and hidden popups are skipped, so an empty stack falls through to
            // the dismiss.
            while (iterator.hasNext()) {
                PopupWindow popupWindow = (PopupWindow)iterator.next();
                if (popupWindow == null || !popupWindow.isShowing()) continue;
                return;
            }
            host.balloon.dismiss();
        } catch (Exception exception) {}
    }
}
