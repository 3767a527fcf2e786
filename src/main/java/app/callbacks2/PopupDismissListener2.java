/*
 * Handles clicks that close the search results fragment's bothLikePopup, and the action code picks
 * what happens after the close. Each branch first removes bothLikePopup from the host activity's
 * popupStack, treating the activity as OldBaseActivity when it is one and otherwise casting it to
 * NewBaseActivity. It then animates the popup closed using the bg_view and popup_view children of
 * the anchor view. Codes 0, 1 and 5 run the close animation inline and then start a follow-up: a
 * delayed ReportBlockPopupRunnable with code 0 or 1, or a direct blockUser call. Codes 2, 3, 4 and
 * the default hand the animation to popup.PopupAnimator and do nothing more. Each step sits in a
 * try block, and a failure in it is ignored.
 */
package app.callbacks2;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;

public final class PopupDismissListener2 implements View.OnClickListener {
    /**
     * Selects the branch. Any value other than 0 to 5 takes the same plain close as codes 2 to 4.
     */
    public final int action;
    /**
     * The popup's content root. bg_view and popup_view are looked up inside it on every click. In
     * codes 0, 1 and 5, a missing id makes the inline animation throw, and the rest of that close
     * block is skipped.
     */
    public final View anchorView;
    public final SearchResultsFragment fragment;

    public PopupDismissListener2(SearchResultsFragment searchResultsFragment, View view, int i) {
        this.action = i;
        this.fragment = searchResultsFragment;
        this.anchorView = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                SearchResultsFragment fragment = this.fragment;
                View anchorView = this.anchorView;
                try {
                    // The activity type decides which popupStack the popup is removed from. An
                    // activity of neither class makes the NewBaseActivity cast throw. The removal
                    // and the animation share one try block, so the animation is then skipped too.
                    if (fragment.getActivity() instanceof OldBaseActivity) {
                        ((OldBaseActivity) fragment.getActivity()).popupStack.remove(fragment.bothLikePopup);
                    } else {
                        ((NewBaseActivity) fragment.getActivity()).popupStack.remove(fragment.bothLikePopup);
                    }
                    FragmentActivity activity = fragment.getActivity();
                    View bgView = anchorView.findViewById(R.id.bg_view);
                    View popupView = anchorView.findViewById(R.id.popup_view);
                    PopupWindow popupWindow = fragment.bothLikePopup;
                    // The background fades to alpha 0 over 200 ms, with a HideViewAnimatorListener
                    // built from code 1 and bgView. Meanwhile popup_view plays the close_popup
                    // animation.
                    bgView.animate().alpha(0.0f).setDuration(200L)
                            .setListener(new com.talvomex.utils.HideViewAnimatorListener(1, bgView));
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.close_popup);
                    popupView.startAnimation(animation);
                    // The PopupWindow is handed to DismissAnimationListener with code 1. This
                    // method never calls dismiss on it directly. The listener is attached after
                    // startAnimation has been called.
                    animation.setAnimationListener(new com.talvomex.utils.DismissAnimationListener(popupWindow, 1));
                } catch (Exception e) {
                }
                try {
                    // The follow-up is posted on a Handler bound to the current thread's looper
                    // and runs 150 ms later, which is while the 200 ms background fade is still
                    // running. It has its own try block, so it is still scheduled even if the
                    // close animation failed.
                    new Handler().postDelayed(new ReportBlockPopupRunnable(fragment, 0), 150L);
                } catch (Exception e) {
                }
                return;
            }
            case 1: {
                SearchResultsFragment fragment = this.fragment;
                View anchorView = this.anchorView;
                try {
                    if (fragment.getActivity() instanceof OldBaseActivity) {
                        ((OldBaseActivity) fragment.getActivity()).popupStack.remove(fragment.bothLikePopup);
                    } else {
                        ((NewBaseActivity) fragment.getActivity()).popupStack.remove(fragment.bothLikePopup);
                    }
                    FragmentActivity activity = fragment.getActivity();
                    View bgView = anchorView.findViewById(R.id.bg_view);
                    View popupView = anchorView.findViewById(R.id.popup_view);
                    PopupWindow popupWindow = fragment.bothLikePopup;
                    bgView.animate().alpha(0.0f).setDuration(200L)
                            .setListener(new com.talvomex.utils.HideViewAnimatorListener(1, bgView));
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.close_popup);
                    popupView.startAnimation(animation);
                    animation.setAnimationListener(new com.talvomex.utils.DismissAnimationListener(popupWindow, 1));
                } catch (Exception e) {
                }
                try {
                    // Same close as code 0. Only the code passed to ReportBlockPopupRunnable
                    // differs: 1 instead of 0.
                    new Handler().postDelayed(new ReportBlockPopupRunnable(fragment, 1), 150L);
                } catch (Exception e) {
                }
                return;
            }
            case 2: {
                View anchorView = this.anchorView;
                SearchResultsFragment fragment = this.fragment;
                fragment.getClass();
                try {
                    if (fragment.getActivity() instanceof OldBaseActivity) {
                        ((OldBaseActivity) fragment.getActivity()).popupStack.remove(fragment.bothLikePopup);
                    } else {
                        ((NewBaseActivity) fragment.getActivity()).popupStack.remove(fragment.bothLikePopup);
                    }
                    // PopupAnimator is built with the activity and 17, then given both child views
                    // and the popup. Unlike codes 0, 1 and 5, nothing is scheduled afterwards.
                    new popup.PopupAnimator(fragment.getActivity(), 17).closePopup(anchorView.findViewById(R.id.bg_view),
                            anchorView.findViewById(R.id.popup_view), fragment.bothLikePopup);
                } catch (Exception e) {
                }
                return;
            }
            case 3: {
                View anchorView = this.anchorView;
                SearchResultsFragment fragment = this.fragment;
                fragment.getClass();
                try {
                    if (fragment.getActivity() instanceof OldBaseActivity) {
                        ((OldBaseActivity) fragment.getActivity()).popupStack.remove(fragment.bothLikePopup);
                    } else {
                        ((NewBaseActivity) fragment.getActivity()).popupStack.remove(fragment.bothLikePopup);
                    }
                    // Codes 2, 3, 4 and the default run identical code, so any change to this
                    // close path has to be made in all four places.
                    new popup.PopupAnimator(fragment.getActivity(), 17).closePopup(anchorView.findViewById(R.id.bg_view),
                            anchorView.findViewById(R.id.popup_view), fragment.bothLikePopup);
                } catch (Exception e) {
                }
                return;
            }
            case 4: {
                View anchorView = this.anchorView;
                SearchResultsFragment fragment = this.fragment;
                fragment.getClass();
                try {
                    if (fragment.getActivity() instanceof OldBaseActivity) {
                        ((OldBaseActivity) fragment.getActivity()).popupStack.remove(fragment.bothLikePopup);
                    } else {
                        ((NewBaseActivity) fragment.getActivity()).popupStack.remove(fragment.bothLikePopup);
                    }
                    new popup.PopupAnimator(fragment.getActivity(), 17).closePopup(anchorView.findViewById(R.id.bg_view),
                            anchorView.findViewById(R.id.popup_view), fragment.bothLikePopup);
                } catch (Exception e) {
                }
                return;
            }
            case 5: {
                SearchResultsFragment fragment = this.fragment;
                View anchorView = this.anchorView;
                try {
                    if (fragment.getActivity() instanceof OldBaseActivity) {
                        ((OldBaseActivity) fragment.getActivity()).popupStack.remove(fragment.bothLikePopup);
                    } else {
                        ((NewBaseActivity) fragment.getActivity()).popupStack.remove(fragment.bothLikePopup);
                    }
                    FragmentActivity activity = fragment.getActivity();
                    View bgView = anchorView.findViewById(R.id.bg_view);
                    View popupView = anchorView.findViewById(R.id.popup_view);
                    PopupWindow popupWindow = fragment.bothLikePopup;
                    bgView.animate().alpha(0.0f).setDuration(200L)
                            .setListener(new com.talvomex.utils.HideViewAnimatorListener(1, bgView));
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.close_popup);
                    popupView.startAnimation(animation);
                    animation.setAnimationListener(new com.talvomex.utils.DismissAnimationListener(popupWindow, 1));
                } catch (Exception e) {
                }
                try {
                    // blockUser runs at once, not after a delay like the follow-up of codes 0 and
                    // 1. It is in a separate try block, so it still runs when the close animation
                    // threw.
                    fragment.blockUser();
                } catch (Exception e) {
                }
                return;
            }
            default: {
                View anchorView = this.anchorView;
                SearchResultsFragment fragment = this.fragment;
                fragment.getClass();
                try {
                    if (fragment.getActivity() instanceof OldBaseActivity) {
                        ((OldBaseActivity) fragment.getActivity()).popupStack.remove(fragment.bothLikePopup);
                    } else {
                        ((NewBaseActivity) fragment.getActivity()).popupStack.remove(fragment.bothLikePopup);
                    }
                    new popup.PopupAnimator(fragment.getActivity(), 17).closePopup(anchorView.findViewById(R.id.bg_view),
                            anchorView.findViewById(R.id.popup_view), fragment.bothLikePopup);
                } catch (Exception e) {
                }
                return;
            }
        }
    }
}
