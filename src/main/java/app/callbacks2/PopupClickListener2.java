/*
 * Handles clicks on the buttons of a QuickMatchFragment popup, with the case index picked at
 * construction choosing the action. Cases 0, 1 and 8 close the popup by hand: they fade the
 * background view to transparent over 200 ms and play the close_popup animation on the popup view.
 * The other cases delegate the close to PopupAnimator with the same background view, popup view
 * and window. Most cases first remove the window from the activity's popup stack. Cases 3 to 5
 * instead clear the activity's back-press lock. Follow-up work includes a delayed report task, a
 * block call, an unread-popup call or opening profile screens. Each step sits in a try block that
 * swallows exceptions.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import popup.PopupAnimator;

import com.talvomex.MyDetailsActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewMyProfileActivity;
import com.talvomex.R;
import com.talvomex.utils.DismissAnimationListener;
import com.talvomex.utils.HideViewAnimatorListener;

import org.json.JSONException;

public final class PopupClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Cases 2, 7 and any unlisted value run the identical
     * remove-and-close path.
     */
    public final int caseIndex;
    public final QuickMatchFragment fragment;
    public final View rootView;

    public PopupClickListener2(QuickMatchFragment f, View root, int _case) { caseIndex = _case; this.fragment = f; this.rootView = root; }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0: {
                QuickMatchFragment fragment = this.fragment;
                View rootView = this.rootView;
                // The window leaves the popup stack before its closing animation starts. If the
                // cast or a view lookup throws, the rest of this block is skipped. The report task
                // below is still scheduled because it has its own try.
                try {
                    ((NewBaseActivity)fragment.getActivity()).popupStack.remove(fragment.popup);
                    Animation animation;
                    FragmentActivity act = fragment.getActivity();
                    View bg_view = rootView.findViewById(R.id.bg_view);
                    View popup_view = rootView.findViewById(R.id.popup_view);
                    PopupWindow popup = fragment.popup;
                    // Fades the dim background to alpha 0 over 200 ms.
                    bg_view.animate().alpha(0.0F).setDuration(200L).setListener(new HideViewAnimatorListener(1, bg_view));
                    animation = AnimationUtils.loadAnimation(act, R.anim.close_popup);
                    popup_view.startAnimation(animation);
                    // Attaching the listener right after startAnimation still takes effect,
                    // because the view only begins the animation at its next draw.
                    animation.setAnimationListener(new DismissAnimationListener(popup, 1));
                } catch (Exception e) { }
                try {
                    // The report task runs 150 ms later, on the thread that handled the click,
                    // while the 200 ms background fade may still be running.
                    new Handler().postDelayed(new ReportPopupTask(fragment, 0), 150L);
                } catch (Exception e) { }
                break;
            }
            // Same hand-made close as case 0, followed by the report task built with argument 1
            // instead of 0.
            case 1: {
                QuickMatchFragment fragment = this.fragment;
                View rootView = this.rootView;
                try {
                    ((NewBaseActivity)fragment.getActivity()).popupStack.remove(fragment.popup);
                    Animation animation;
                    FragmentActivity act = fragment.getActivity();
                    View bg_view = rootView.findViewById(R.id.bg_view);
                    View popup_view = rootView.findViewById(R.id.popup_view);
                    PopupWindow popup = fragment.popup;
                    bg_view.animate().alpha(0.0F).setDuration(200L).setListener(new HideViewAnimatorListener(1, bg_view));
                    animation = AnimationUtils.loadAnimation(act, R.anim.close_popup);
                    popup_view.startAnimation(animation);
                    animation.setAnimationListener(new DismissAnimationListener(popup, 1));
                } catch (Exception e) { }
                try {
                    new Handler().postDelayed(new ReportPopupTask(fragment, 1), 150L);
                } catch (Exception e) { }
                break;
            }
            case 2: {
                View rootView = this.rootView;
                QuickMatchFragment fragment = this.fragment;
                try {
                    ((NewBaseActivity)fragment.getActivity()).popupStack.remove(fragment.popup);
                    new PopupAnimator(fragment.getActivity(), 17)
                            .closePopup(rootView.findViewById(R.id.bg_view), rootView.findViewById(R.id.popup_view), fragment.popup);
                } catch (Exception e) { }
                break;
            }
            case 3: {
                View rootView = this.rootView;
                QuickMatchFragment fragment = this.fragment;
                // Clears the back-press lock, closes the popup, then launches two screens.
                // MyDetailsActivity is started for a result with request code 7878.
                // NewMyProfileActivity is started with extras for_photos true, current 0 and
                // pics_count 0. Both use open_popup as the enter animation and no exit animation.
                // The first launch goes through the activity, so its result arrives in the
                // activity's onActivityResult, not the fragment's.
                try {
                    ((NewBaseActivity)fragment.getActivity()).backPressLocked = false;
                    new PopupAnimator(fragment.getActivity(), 17)
                            .closePopup(rootView.findViewById(R.id.bg_view), rootView.findViewById(R.id.popup_view), fragment.popup);
                    fragment.getActivity()
                            .startActivityForResult(new Intent(fragment.getActivity(), MyDetailsActivity.class), 7878,
                            ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                    // The second launch gets its own options bundle rather than reusing the first.
                    Bundle bundle = ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.open_popup, 0)
                            .toBundle();
                    fragment.startActivity(new Intent(fragment.getActivity(), NewMyProfileActivity.class)
                            .putExtra("for_photos", true).putExtra("current", 0).putExtra("pics_count", 0), bundle);
                } catch (Exception e) { }
                break;
            }
            case 4: {
                View rootView = this.rootView;
                QuickMatchFragment fragment = this.fragment;
                // Only clears the back-press lock and closes. Unlike the cases built on the stack,
                // the window is not removed from popupStack here.
                try {
                    ((NewBaseActivity)fragment.getActivity()).backPressLocked = false;
                    new PopupAnimator(fragment.getActivity(), 17)
                            .closePopup(rootView.findViewById(R.id.bg_view), rootView.findViewById(R.id.popup_view), fragment.popup);
                } catch (Exception e) { }
                break;
            }
            case 5: {
                View rootView = this.rootView;
                QuickMatchFragment fragment = this.fragment;
                try {
                    ((NewBaseActivity)fragment.getActivity()).backPressLocked = false;
                    // sendUnreadPopupClick runs after the lock is cleared but before the close. If
                    // it throws, the popup stays open with the lock already released.
                    fragment.sendUnreadPopupClick();
                    new PopupAnimator(fragment.getActivity(), 17)
                            .closePopup(rootView.findViewById(R.id.bg_view), rootView.findViewById(R.id.popup_view), fragment.popup);
                } catch (Exception e) { }
                break;
            }
            case 6: {
                View rootView = this.rootView;
                QuickMatchFragment fragment = this.fragment;
                // If the reportuser_reason view is absent, findViewById returns null and this call
                // throws. That skips both the stack removal and the close.
                try {
                    // hide the keyboard opened for the report reason before closing
                    ((InputMethodManager) fragment.getActivity().getSystemService("input_method"))
                            .hideSoftInputFromWindow(rootView.findViewById(R.id.reportuser_reason)
                            .getApplicationWindowToken(), 0);
                    ((NewBaseActivity)fragment.getActivity()).popupStack.remove(fragment.popup);
                    new PopupAnimator(fragment.getActivity(), 17)
                            .closePopup(rootView.findViewById(R.id.bg_view), rootView.findViewById(R.id.popup_view), fragment.popup);
                } catch (Exception e) { }
                break;
            }
            case 7: {
                View rootView = this.rootView;
                QuickMatchFragment fragment = this.fragment;
                try {
                    ((NewBaseActivity)fragment.getActivity()).popupStack.remove(fragment.popup);
                    new PopupAnimator(fragment.getActivity(), 17)
                            .closePopup(rootView.findViewById(R.id.bg_view), rootView.findViewById(R.id.popup_view), fragment.popup);
                } catch (Exception e) { }
                break;
            }
            case 8: {
                QuickMatchFragment fragment = this.fragment;
                View rootView = this.rootView;
                try {
                    ((NewBaseActivity)fragment.getActivity()).popupStack.remove(fragment.popup);
                    Animation animation;
                    FragmentActivity act = fragment.getActivity();
                    View bg_view = rootView.findViewById(R.id.bg_view);
                    View popup_view = rootView.findViewById(R.id.popup_view);
                    PopupWindow popup = fragment.popup;
                    bg_view.animate().alpha(0.0F).setDuration(200L).setListener(new HideViewAnimatorListener(1, bg_view));
                    animation = AnimationUtils.loadAnimation(act, R.anim.close_popup);
                    popup_view.startAnimation(animation);
                    animation.setAnimationListener(new DismissAnimationListener(popup, 1));
                } catch (Exception e) { }
                try {
                    // blockUser runs at once, not delayed, and in its own try, so it still runs
                    // when the close above failed.
                    fragment.blockUser();
                } catch (Exception e) { }
                break;
            }
            // Case 7 and every unlisted index take this same remove-and-close path.
            default: {
                View rootView = this.rootView;
                QuickMatchFragment fragment = this.fragment;
                try {
                    ((NewBaseActivity)fragment.getActivity()).popupStack.remove(fragment.popup);
                    new PopupAnimator(fragment.getActivity(), 17)
                            .closePopup(rootView.findViewById(R.id.bg_view), rootView.findViewById(R.id.popup_view), fragment.popup);
                } catch (Exception e) { }
                break;
            }
        }
    }
}
