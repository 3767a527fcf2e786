/*
 * Handles clicks on buttons inside a popup shown by NewForwardProfileActivity. The view field is
 * the popup's content root, holding bg_view and popup_view, and activity.popupWindow is the window
 * being closed. Modes 0, 1, 3 and 4 close the popup through PopupAnimator. Mode 2 runs the close
 * animations by hand and then blocks the user. The default mode closes the popup the same way and
 * then schedules ReportPopupRunnable 150 ms later.
 */
package app.callbacks2;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.talvomex.NewForwardProfileActivity;
import com.talvomex.R;
import com.talvomex.utils.DismissAnimationListener;
import com.talvomex.utils.HideViewAnimatorListener;

import popup.PopupAnimator;

public final class PopupDismissListener3 implements View.OnClickListener {
    public final View view;
    public final NewForwardProfileActivity activity;
    public final int mode;

    public PopupDismissListener3(NewForwardProfileActivity activity, View view, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                int unused = NewForwardProfileActivity.NO_TRANSITION;
                // Unlike modes 1, 3 and 4, this call is not wrapped, so an exception from it
                // reaches the click dispatcher.
                new PopupAnimator(this.activity, 17).closePopup(this.view.findViewById(R.id.bg_view), this.view.findViewById(R.id.popup_view), this.activity.popupWindow);
                return;
            }
            case 1: {
                int unused = NewForwardProfileActivity.NO_TRANSITION;
                try {
                    new PopupAnimator(this.activity, 17).closePopup(this.view.findViewById(R.id.bg_view), this.view.findViewById(R.id.popup_view), this.activity.popupWindow);
                } catch (Exception e) {
                }
                return;
            }
            case 2: {
                int unused = NewForwardProfileActivity.NO_TRANSITION;
                try {
                    View background = this.view.findViewById(R.id.bg_view);
                    View popupView = this.view.findViewById(R.id.popup_view);
                    PopupWindow popupWindow = this.activity.popupWindow;
                    // The dim background fades to zero alpha over 200 ms while popup_view plays
                    // the close_popup animation.
                    background.animate().alpha(0.0f).setDuration(200L).setListener(new HideViewAnimatorListener(1, background));
                    Animation closeAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.close_popup);
                    popupView.startAnimation(closeAnimation);
                    // DismissAnimationListener is given the popup window and attached to the close
                    // animation.
                    closeAnimation.setAnimationListener(new DismissAnimationListener(popupWindow, 1));
                    // blockUser runs as soon as the animations start, not when they end. It shares
                    // their try, so a failure finding a view or loading the animation skips the
                    // block.
                    this.activity.blockUser();
                } catch (Exception e) {
                }
                return;
            }
            case 3: {
                int unused = NewForwardProfileActivity.NO_TRANSITION;
                try {
                    new PopupAnimator(this.activity, 17).closePopup(this.view.findViewById(R.id.bg_view), this.view.findViewById(R.id.popup_view), this.activity.popupWindow);
                } catch (Exception e) {
                }
                return;
            }
            case 4: {
                int unused = NewForwardProfileActivity.NO_TRANSITION;
                try {
                    new PopupAnimator(this.activity, 17).closePopup(this.view.findViewById(R.id.bg_view), this.view.findViewById(R.id.popup_view), this.activity.popupWindow);
                } catch (Exception e) {
                }
                return;
            }
            default: {
                int unused = NewForwardProfileActivity.NO_TRANSITION;
                try {
                    View background = this.view.findViewById(R.id.bg_view);
                    View popupView = this.view.findViewById(R.id.popup_view);
                    PopupWindow popupWindow = this.activity.popupWindow;
                    background.animate().alpha(0.0f).setDuration(200L).setListener(new HideViewAnimatorListener(1, background));
                    Animation closeAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.close_popup);
                    popupView.startAnimation(closeAnimation);
                    closeAnimation.setAnimationListener(new DismissAnimationListener(popupWindow, 1));
                } catch (Exception e) {
                }
                // Open the next popup once the close animation has started.
                try {
                    // This posting is in its own try, so the report popup is scheduled even if
                    // closing the popup threw. The Handler uses the looper of the clicking thread.
                    new Handler().postDelayed(new ReportPopupRunnable(this.activity, 0), 150L);
                } catch (Exception e) {
                }
                return;
            }
        }
    }
}
