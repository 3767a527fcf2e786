/*
 * Handles the buttons of a popup shown over the profile screen, with the int given at construction
 * choosing the branch. Branches 0, 1 and 4 fade the popup's background to transparent over 200 ms,
 * play the close animation on the popup body and attach a DismissAnimationListener holding the
 * activity's PopupWindow; 0 and 1 then post a follow-up task with that same number, and 4 calls
 * blockUser. Every other value, including 2, 3 and 5, closes the popup through PopupAnimator
 * instead. All view lookups use the popup layout passed at construction, not the clicked view.
 */
package app.callbacks2;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.talvomex.OldOnlineShowProfileActivity;
import com.talvomex.R;
import com.talvomex.utils.DismissAnimationListener;
import com.talvomex.utils.HideViewAnimatorListener;

import popup.PopupAnimator;

public final class PopupActionClickListener implements View.OnClickListener {
    private final OldOnlineShowProfileActivity activity;
    /**
     * The inflated popup layout that holds bg_view and popup_view; onClick ignores its own View
     * argument and looks these up here.
     */
    private final View view;
    private final int action;

    // action selects which popup button this listener handles

    public PopupActionClickListener(OldOnlineShowProfileActivity activity, View view, int action) {
        this.activity = activity;
        this.view = view;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
       switch (action) {
            case 0:
                int c=OldOnlineShowProfileActivity.ZERO;
                try {
                    final View backgroundView = this.view.findViewById(R.id.bg_view);
                    final View popupView = this.view.findViewById(R.id.popup_view);
                    final PopupWindow popupWindow = this.activity.popupWindow;
                    // The fade runs 200 ms while the task below is posted at 150 ms, so the
                    // follow-up starts before the background has finished fading.
                    backgroundView.animate()
                            .alpha(0f)
                            .setDuration(200)
                            .setListener(new HideViewAnimatorListener(1, backgroundView));
                    Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.close_popup);
                    popupView.startAnimation(animation);
                    animation.setAnimationListener(new DismissAnimationListener(popupWindow, 1));
                } catch (Exception ignored) {
                }
                // Kept in its own try so the follow-up task is still posted even when a view
                // lookup or animation step above throws; a Handler made with no arguments uses the
                // calling thread's looper, which for a click is the main thread.
                try {
                    new Handler().postDelayed(new ReportBlockPopupTask2(this.activity, 0), 150);
                } catch (Exception ignored) {
                }
                break;
            case 1:
                c=OldOnlineShowProfileActivity.ZERO;
                try {
                    final View backgroundView = this.view.findViewById(R.id.bg_view);
                    final View popupView = this.view.findViewById(R.id.popup_view);
                    final PopupWindow popupWindow = this.activity.popupWindow;
                    backgroundView.animate()
                            .alpha(0f).setDuration(200)
                            .setListener(new HideViewAnimatorListener(1, backgroundView));
                    Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.close_popup);
                    popupView.startAnimation(animation);
                    animation.setAnimationListener(new DismissAnimationListener(popupWindow, 1));
                } catch (Exception ignored) {
                }
                try {
                    new Handler().postDelayed(new ReportBlockPopupTask2(this.activity, 1), 150);
                } catch (Exception ignored) {
                }
                break;
            case 2:
                c=OldOnlineShowProfileActivity.ZERO;
                // Unlike the other branches this call is not wrapped in a try, so an exception
                // from the lookups or from closePopup leaves onClick.
                new PopupAnimator(this.activity, 17).closePopup(this.view.findViewById(R.id.bg_view), this.view.findViewById(R.id.popup_view), this.activity.popupWindow);
                break;
            case 3:
                c=OldOnlineShowProfileActivity.ZERO;
                try {
                    new PopupAnimator(this.activity, 17).closePopup(this.view.findViewById(R.id.bg_view), this.view.findViewById(R.id.popup_view), this.activity.popupWindow);
                } catch (Exception ignored) {
                }
                break;
            case 4:
                c=OldOnlineShowProfileActivity.ZERO;
                try {
                    final View backgroundView = this.view.findViewById(R.id.bg_view);
                    final View popupView = this.view.findViewById(R.id.popup_view);
                    final PopupWindow popupWindow = this.activity.popupWindow;
                    backgroundView.animate()
                            .alpha(0f).setDuration(200).setListener(new HideViewAnimatorListener(1, backgroundView));
                    Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.close_popup);
                    popupView.startAnimation(animation);
                    animation.setAnimationListener(new DismissAnimationListener(popupWindow, 1));
                    // blockUser runs only after the lookups and animation setup succeed; if any of
                    // them throws, the shared catch skips the block as well.
                    this.activity.blockUser();
                } catch (Exception ignored) {
                }
                break;
            case 5:
                c=OldOnlineShowProfileActivity.ZERO;
                try {
                    new PopupAnimator(this.activity, 17).closePopup(this.view.findViewById(R.id.bg_view), this.view.findViewById(R.id.popup_view), this.activity.popupWindow);
                } catch (Exception ignored) {
                }
                break;
            // Any action outside 0 to 5 lands here and behaves like 3 and 5.
            default:
                c=OldOnlineShowProfileActivity.ZERO;
                try {
                    new PopupAnimator(this.activity, 17).closePopup(this.view.findViewById(R.id.bg_view), this.view.findViewById(R.id.popup_view), this.activity.popupWindow);
                } catch (Exception ignored) {
                }
                break;
        }

    }
}
