/*
 * Click handler for the popups of OldLikesShowProfileActivity; the action number selects what a
 * click does. Actions 0, 1, 3 and 4 close the popup through popup.PopupAnimator, using the bg_view
 * and popup_view found under the stored view and the activity's popupWindow. Action 2 and the
 * default branch close it inline instead: they fade the background over 200 ms and play the
 * close_popup animation. Action 2 then calls onBackPressed at once, while the default branch posts
 * ShowPopupRunnable after 150 ms.
 */
package app.callbacks2;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.talvomex.OldLikesShowProfileActivity;
import com.talvomex.R;
import com.talvomex.utils.DismissAnimationListener;
import com.talvomex.utils.HideViewAnimatorListener;

public final class PopupClickListener implements View.OnClickListener {
    public final int action;
    public final OldLikesShowProfileActivity activity;
    /**
     * Root of the popup content. bg_view and popup_view are looked up under it on each click.
     */
    public final View view;

    public PopupClickListener(OldLikesShowProfileActivity activity, View view, int i) {
        this.action = i;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            // Action 0 has no try, so a missing view or popup window throws to the click
            // dispatcher. Actions 1, 3 and 4 make the same closePopup call but swallow failures.
            case 0:
                int i = OldLikesShowProfileActivity.DEFAULT_CODE;
                OldLikesShowProfileActivity activity = this.activity;
                View popupAnchor = this.view;
                activity.getClass();
                new popup.PopupAnimator(activity, 17).closePopup(popupAnchor.findViewById(R.id.bg_view), popupAnchor.findViewById(R.id.popup_view), activity.popupWindow);
                return;
            case 1:
                int i2 = OldLikesShowProfileActivity.DEFAULT_CODE;
                try {
                    OldLikesShowProfileActivity activity2 = this.activity;
                    View popupAnchor2 = this.view;
                    activity2.getClass();
                    new popup.PopupAnimator(activity2, 17).closePopup(popupAnchor2.findViewById(R.id.bg_view), popupAnchor2.findViewById(R.id.popup_view), activity2.popupWindow);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2:
                int i3 = OldLikesShowProfileActivity.DEFAULT_CODE;
                try {
                    OldLikesShowProfileActivity activity3 = this.activity;
                    View popupAnchor3 = this.view;
                    activity3.getClass();
                    View bgView = popupAnchor3.findViewById(R.id.bg_view);
                    View popupView = popupAnchor3.findViewById(R.id.popup_view);
                    PopupWindow popupWindow = activity3.popupWindow;
                    // The background fades to fully transparent in 200 ms.
                    // HideViewAnimatorListener is given the background view and is called when the
                    // fade ends.
                    bgView.animate().alpha(0.0f).setDuration(200).setListener(new HideViewAnimatorListener(1, bgView));
                    Animation closeAnimation = AnimationUtils.loadAnimation(activity3, R.anim.close_popup);
                    popupView.startAnimation(closeAnimation);
                    // Setting the listener right after startAnimation is early enough, because the
                    // animation begins only on a later frame. DismissAnimationListener is given
                    // the popup window.
                    closeAnimation.setAnimationListener(new DismissAnimationListener(popupWindow, 1));
                    // onBackPressed (which closes the popup) runs at once, before the close animation and dismissal have
                    // finished.
                    activity3.onBackPressed();
                    return;
                } catch (Exception e2) {
                    return;
                }
            case 3:
                int i4 = OldLikesShowProfileActivity.DEFAULT_CODE;
                try {
                    OldLikesShowProfileActivity activity4 = this.activity;
                    View popupAnchor4 = this.view;
                    activity4.getClass();
                    new popup.PopupAnimator(activity4, 17).closePopup(popupAnchor4.findViewById(R.id.bg_view), popupAnchor4.findViewById(R.id.popup_view), activity4.popupWindow);
                    return;
                } catch (Exception e3) {
                    return;
                }
            case 4:
                int i5 = OldLikesShowProfileActivity.DEFAULT_CODE;
                try {
                    OldLikesShowProfileActivity activity5 = this.activity;
                    View popupAnchor5 = this.view;
                    activity5.getClass();
                    new popup.PopupAnimator(activity5, 17).closePopup(popupAnchor5.findViewById(R.id.bg_view), popupAnchor5.findViewById(R.id.popup_view), activity5.popupWindow);
                    return;
                } catch (Exception e4) {
                    return;
                }
            // Every action above 4 takes this branch.
            default:
                int i6 = OldLikesShowProfileActivity.DEFAULT_CODE;
                try {
                    OldLikesShowProfileActivity activity6 = this.activity;
                    View popupAnchor6 = this.view;
                    activity6.getClass();
                    View bgView2 = popupAnchor6.findViewById(R.id.bg_view);
                    View popupView2 = popupAnchor6.findViewById(R.id.popup_view);
                    PopupWindow popupWindow2 = activity6.popupWindow;
                    bgView2.animate().alpha(0.0f).setDuration(200).setListener(new HideViewAnimatorListener(1, bgView2));
                    Animation closeAnimation2 = AnimationUtils.loadAnimation(activity6, R.anim.close_popup);
                    popupView2.startAnimation(closeAnimation2);
                    closeAnimation2.setAnimationListener(new DismissAnimationListener(popupWindow2, 1));
                } catch (Exception e5) {
                }
                // Kept in its own try so the delayed step is still scheduled when the close
                // animation could not be set up.
                try {
                    // The 150 ms delay is shorter than the 200 ms fade, so ShowPopupRunnable with
                    // action 0 runs while the old background is still fading. A Handler built with
                    // no arguments uses the calling thread's looper, which here is the thread that
                    // handled the click.
                    new Handler().postDelayed(new ShowPopupRunnable(this.activity, 0), 150L);
                    return;
                } catch (Exception e6) {
                    return;
                }
        }
    }
}
