/*
 * Handles taps inside a popup shown by NewQuickMatchDetailActivity, and the action code chosen at
 * construction decides what a tap does. Codes 0, 1 and 4 close the popup by hand: they fade the
 * bg_view backdrop to transparent, play the close_popup animation on popup_view and give the
 * activity's popupWindow to a DismissAnimationListener attached to that animation. Codes 0 and 1
 * then post a QuickMatchPopupRunnable carrying that same code, and code 4 calls blockUser. Code 2,
 * code 3 and any other code hand the close to PopupAnimator instead.
 */
package app.callbacks2;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.talvomex.NewQuickMatchDetailActivity;
import com.talvomex.R;
import com.talvomex.utils.DismissAnimationListener;
import com.talvomex.utils.HideViewAnimatorListener;

import popup.PopupAnimator;

public final class PopupClickListener8 implements View.OnClickListener {
    public final int action;
    public final NewQuickMatchDetailActivity activity;
    /**
     * Root view of the popup's content; bg_view and popup_view are looked up under it on each
     * click.
     */
    public final View popupView;

    public PopupClickListener8(NewQuickMatchDetailActivity newQuickMatchDetailActivity, View view, int i) {
        this.action = i;
        this.activity = newQuickMatchDetailActivity;
        this.popupView = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i;
        int i2 = this.action;
        View view2 = this.popupView;
        NewQuickMatchDetailActivity newQuickMatchDetailActivity = this.activity;
        switch (i2) {
            case 0:
                i = NewQuickMatchDetailActivity.DEFAULT_FLAGS;
                try {
                    View findViewById = view2.findViewById(R.id.bg_view);
                    View findViewById2 = view2.findViewById(R.id.popup_view);
                    PopupWindow popupWindow = newQuickMatchDetailActivity.popupWindow;
                    // Fades the backdrop to alpha 0 over 200 ms, with HideViewAnimatorListener
                    // attached to that fade.
                    findViewById.animate().alpha(0.0f).setDuration(200L).setListener(new HideViewAnimatorListener(1, findViewById));
                    Animation loadAnimation = AnimationUtils.loadAnimation(newQuickMatchDetailActivity, R.anim.close_popup);
                    findViewById2.startAnimation(loadAnimation);
                    // Set right after startAnimation, which only schedules the animation for later
                    // frames, so the end callback is still delivered.
                    loadAnimation.setAnimationListener(new DismissAnimationListener(popupWindow, 1));
                } catch (Exception unused) {
                }
                // A separate try, so the follow-up is posted even if closing the popup threw.
                try {
                    // Handler() binds to the calling thread's looper; the runnable runs 150 ms
                    // after the tap, about 50 ms before the 200 ms backdrop fade ends.
                    new Handler().postDelayed(new QuickMatchPopupRunnable(newQuickMatchDetailActivity, 0), 150L);
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 1:
                i = NewQuickMatchDetailActivity.DEFAULT_FLAGS;
                try {
                    View findViewById3 = view2.findViewById(R.id.bg_view);
                    View findViewById4 = view2.findViewById(R.id.popup_view);
                    PopupWindow popupWindow2 = newQuickMatchDetailActivity.popupWindow;
                    findViewById3.animate().alpha(0.0f).setDuration(200L).setListener(new HideViewAnimatorListener(1, findViewById3));
                    Animation loadAnimation2 = AnimationUtils.loadAnimation(newQuickMatchDetailActivity, R.anim.close_popup);
                    findViewById4.startAnimation(loadAnimation2);
                    loadAnimation2.setAnimationListener(new DismissAnimationListener(popupWindow2, 1));
                } catch (Exception unused3) {
                }
                try {
                    // Same as action 0, except that the posted runnable carries code 1.
                    new Handler().postDelayed(new QuickMatchPopupRunnable(newQuickMatchDetailActivity, 1), 150L);
                    return;
                } catch (Exception unused4) {
                    return;
                }
            case 2:
                i = NewQuickMatchDetailActivity.DEFAULT_FLAGS;
                newQuickMatchDetailActivity.getClass();
                // No try here, unlike code 3 and the default branch, so a failure in closePopup
                // propagates out of onClick.
                new PopupAnimator(newQuickMatchDetailActivity, 17).closePopup(view2.findViewById(R.id.bg_view), view2.findViewById(R.id.popup_view), newQuickMatchDetailActivity.popupWindow);
                return;
            case 3:
                i = NewQuickMatchDetailActivity.DEFAULT_FLAGS;
                newQuickMatchDetailActivity.getClass();
                try {
                    new PopupAnimator(newQuickMatchDetailActivity, 17).closePopup(view2.findViewById(R.id.bg_view), view2.findViewById(R.id.popup_view), newQuickMatchDetailActivity.popupWindow);
                    return;
                } catch (Exception unused5) {
                    return;
                }
            case 4:
                i = NewQuickMatchDetailActivity.DEFAULT_FLAGS;
                try {
                    View findViewById5 = view2.findViewById(R.id.bg_view);
                    View findViewById6 = view2.findViewById(R.id.popup_view);
                    PopupWindow popupWindow3 = newQuickMatchDetailActivity.popupWindow;
                    findViewById5.animate().alpha(0.0f).setDuration(200L).setListener(new HideViewAnimatorListener(1, findViewById5));
                    Animation loadAnimation3 = AnimationUtils.loadAnimation(newQuickMatchDetailActivity, R.anim.close_popup);
                    findViewById6.startAnimation(loadAnimation3);
                    loadAnimation3.setAnimationListener(new DismissAnimationListener(popupWindow3, 1));
                    // blockUser is called right after the close animations start, without waiting
                    // for them, and is skipped if any earlier step throws.
                    newQuickMatchDetailActivity.blockUser();
                    return;
                } catch (Exception unused6) {
                    return;
                }
            default:
                i = NewQuickMatchDetailActivity.DEFAULT_FLAGS;
                newQuickMatchDetailActivity.getClass();
                try {
                    // Unrecognised codes behave exactly like code 3.
                    new PopupAnimator(newQuickMatchDetailActivity, 17).closePopup(view2.findViewById(R.id.bg_view), view2.findViewById(R.id.popup_view), newQuickMatchDetailActivity.popupWindow);
                    return;
                } catch (Exception unused7) {
                    return;
                }
        }
    }
}
