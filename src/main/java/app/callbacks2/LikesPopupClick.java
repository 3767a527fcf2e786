/*
 * Handles taps inside a popup window shown over the likes profile screen. anchorView is the
 * popup's content, and it is searched for bg_view and popup_view. Actions 0, 1, 3 and 4 only close
 * the popup through PopupAnimator. Action 2 and the default close it inline: the background fades
 * over 200 ms, popup_view plays close_popup, and a listener then dismisses the activity's
 * popupWindow. After closing, action 2 blocks the user at once, while the default posts
 * ReportBlockPopupTask after 150 ms.
 */
package app.callbacks2;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import popup.PopupAnimator;
import com.talvomex.NewLikesShowProfileActivity;
import com.talvomex.R;
import com.talvomex.utils.DismissAnimationListener;
import com.talvomex.utils.HideViewAnimatorListener;

public final class LikesPopupClick implements View.OnClickListener {
    public final NewLikesShowProfileActivity activity;
    public final View anchorView;
    /**
     * Selects the behaviour; 1, 3 and 4 act the same as 0 but swallow exceptions, while 0 lets
     * them escape onClick.
     */
    public final int action;

    public LikesPopupClick(NewLikesShowProfileActivity newLikesShowProfileActivity, View view, int i) {
        this.action = i;
        this.activity = newLikesShowProfileActivity;
        this.anchorView = view;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        View view2 = this.anchorView;
        NewLikesShowProfileActivity newLikesShowProfileActivity = this.activity;
        switch (i) {
            case 0: {
                int noFlags = NewLikesShowProfileActivity.DEFAULT_STATE;
                newLikesShowProfileActivity.getClass();
                new PopupAnimator(newLikesShowProfileActivity, 17).closePopup(view2.findViewById(R.id.bg_view), view2.findViewById(R.id.popup_view), newLikesShowProfileActivity.popupWindow);
                return;
            }
            case 1: {
                int noFlags = NewLikesShowProfileActivity.DEFAULT_STATE;
                newLikesShowProfileActivity.getClass();
                try {
                    new PopupAnimator(newLikesShowProfileActivity, 17).closePopup(view2.findViewById(R.id.bg_view), view2.findViewById(R.id.popup_view), newLikesShowProfileActivity.popupWindow);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 2: {
                int noFlags = NewLikesShowProfileActivity.DEFAULT_STATE;
                try {
                    View findViewById = view2.findViewById(R.id.bg_view);
                    View findViewById2 = view2.findViewById(R.id.popup_view);
                    PopupWindow popupWindow = newLikesShowProfileActivity.popupWindow;
                    // The fade runs over 200 ms, and HideViewAnimatorListener is attached to the
                    // faded background view.
                    findViewById.animate().alpha(0.0f).setDuration(200).setListener(new HideViewAnimatorListener(1, findViewById));
                    Animation loadAnimation = AnimationUtils.loadAnimation(newLikesShowProfileActivity, R.anim.close_popup);
                    findViewById2.startAnimation(loadAnimation);
                    // The window is dismissed from the animation listener, so it stays on screen
                    // until close_popup finishes.
                    loadAnimation.setAnimationListener(new DismissAnimationListener(popupWindow, 1));
                    // blockUser runs right away and does not wait for the close animation to end.
                    newLikesShowProfileActivity.blockUser();
                    return;
                } catch (Exception e2) {
                    return;
                }
            }
            case 3: {
                int noFlags = NewLikesShowProfileActivity.DEFAULT_STATE;
                newLikesShowProfileActivity.getClass();
                try {
                    new PopupAnimator(newLikesShowProfileActivity, 17).closePopup(view2.findViewById(R.id.bg_view), view2.findViewById(R.id.popup_view), newLikesShowProfileActivity.popupWindow);
                    return;
                } catch (Exception e3) {
                    return;
                }
            }
            case 4: {
                int noFlags = NewLikesShowProfileActivity.DEFAULT_STATE;
                newLikesShowProfileActivity.getClass();
                try {
                    new PopupAnimator(newLikesShowProfileActivity, 17).closePopup(view2.findViewById(R.id.bg_view), view2.findViewById(R.id.popup_view), newLikesShowProfileActivity.popupWindow);
                    return;
                } catch (Exception e4) {
                    return;
                }
            }
            default: {
                int noFlags = NewLikesShowProfileActivity.DEFAULT_STATE;
                try {
                    View findViewById3 = view2.findViewById(R.id.bg_view);
                    View findViewById4 = view2.findViewById(R.id.popup_view);
                    PopupWindow popupWindow2 = newLikesShowProfileActivity.popupWindow;
                    findViewById3.animate().alpha(0.0f).setDuration(200).setListener(new HideViewAnimatorListener(1, findViewById3));
                    Animation loadAnimation2 = AnimationUtils.loadAnimation(newLikesShowProfileActivity, R.anim.close_popup);
                    findViewById4.startAnimation(loadAnimation2);
                    // This sits in its own try, so a failure here does not stop the report task
                    // below from being scheduled.
                    loadAnimation2.setAnimationListener(new DismissAnimationListener(popupWindow2, 1));
                } catch (Exception e5) {
                }
                try {
                    // The no-argument Handler binds to the calling thread's Looper, the UI thread
                    // for a click. The 150 ms delay ends before the 200 ms fade does, so the task
                    // runs while the popup is still fading.
                    new Handler().postDelayed(new ReportBlockPopupTask(newLikesShowProfileActivity, 0), 150);
                    return;
                } catch (Exception e6) {
                    return;
                }
            }
        }
    }
}
