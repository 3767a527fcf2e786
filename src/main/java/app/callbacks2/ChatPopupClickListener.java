/*
 * Handles clicks inside the chat screen's popup, choosing what to do by the action code fixed at
 * construction. Every action closes the popup held in the activity's popupWindow, using bg_view
 * and popup_view found inside the given content view. Actions 0, 2, 3, 5 and any other value close
 * it through PopupAnimator; actions 1 and 4 run the close animation themselves and then call
 * blockUser or sendUnmatchRequest on the activity. The numbered cases swallow any exception, so a
 * failed close leaves the popup as it was and the click does nothing.
 */
package app.callbacks2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.talvomex.ChatThreadActivity;
import com.talvomex.R;
import com.talvomex.utils.DismissAnimationListener;
import com.talvomex.utils.HideViewAnimatorListener;

import popup.PopupAnimator;

public final class ChatPopupClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; values other than 0 to 5 fall to the default branch.
     */
    public final int action;
    public final ChatThreadActivity activity;
    /**
     * Root of the popup layout; the bg_view and popup_view lookups search this view, not the
     * activity.
     */
    public final View contentView;

    /**
     * Takes the activity, the popup content view and the action code, in that order.
     */
    public ChatPopupClickListener(ChatThreadActivity chatThreadActivity, View view, int i) {
        this.action = i;
        this.activity = chatThreadActivity;
        this.contentView = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        View popupContent = this.contentView;
        ChatThreadActivity chatThreadActivity = this.activity;
        switch (i) {
            case 0: {
                int flag = ChatThreadActivity.DEFAULT_FLAG;
                try {
                    // The same PopupAnimator call, with 17 as its second argument, closes the
                    // popup in cases 0, 2, 3, 5 and default.
                    new PopupAnimator(chatThreadActivity, 17).closePopup(popupContent.findViewById(R.id.bg_view), popupContent.findViewById(R.id.popup_view), chatThreadActivity.popupWindow);
                } catch (Exception unused) {
                }
                return;
            }
            // Runs the close animation by hand instead of PopupAnimator so blockUser can be
            // called right away, while the animation is still playing.
            case 1: {
                int flag = ChatThreadActivity.DEFAULT_FLAG;
                try {
                    View bgView = popupContent.findViewById(R.id.bg_view);
                    View popupView = popupContent.findViewById(R.id.popup_view);
                    PopupWindow popupWindow = chatThreadActivity.popupWindow;
                    // The background fades over 200 ms while the popup plays close_popup; the
                    // window is dismissed by DismissAnimationListener when that animation ends.
                    bgView.animate().alpha(0.0F).setDuration(200L).setListener(new HideViewAnimatorListener(1, bgView));
                    // Loaded from the activity on each click, so every close gets its own
                    // Animation object and the listener set below belongs to this popup only.
                    Animation animation = AnimationUtils.loadAnimation(chatThreadActivity, R.anim.close_popup);
                    popupView.startAnimation(animation);
                    animation.setAnimationListener(new DismissAnimationListener(popupWindow, 1));
                    chatThreadActivity.blockUser();
                } catch (Exception unused) {
                }
                return;
            }
            case 2: {
                int flag = ChatThreadActivity.DEFAULT_FLAG;
                try {
                    new PopupAnimator(chatThreadActivity, 17).closePopup(popupContent.findViewById(R.id.bg_view), popupContent.findViewById(R.id.popup_view), chatThreadActivity.popupWindow);
                } catch (Exception unused) {
                }
                return;
            }
            case 3: {
                int flag = ChatThreadActivity.DEFAULT_FLAG;
                try {
                    new PopupAnimator(chatThreadActivity, 17).closePopup(popupContent.findViewById(R.id.bg_view), popupContent.findViewById(R.id.popup_view), chatThreadActivity.popupWindow);
                } catch (Exception unused) {
                }
                return;
            }
            // Same as action 1 except that it calls sendUnmatchRequest afterwards.
            case 4: {
                int flag = ChatThreadActivity.DEFAULT_FLAG;
                try {
                    View bgView = popupContent.findViewById(R.id.bg_view);
                    View popupView = popupContent.findViewById(R.id.popup_view);
                    PopupWindow popupWindow = chatThreadActivity.popupWindow;
                    bgView.animate().alpha(0.0F).setDuration(200L).setListener(new HideViewAnimatorListener(1, bgView));
                    Animation animation = AnimationUtils.loadAnimation(chatThreadActivity, R.anim.close_popup);
                    popupView.startAnimation(animation);
                    animation.setAnimationListener(new DismissAnimationListener(popupWindow, 1));
                    // Called in the same try after the animation starts, so if any earlier step
                    // throws, the unmatch request is not sent.
                    chatThreadActivity.sendUnmatchRequest();
                } catch (Exception unused) {
                }
                return;
            }
            case 5: {
                int flag = ChatThreadActivity.DEFAULT_FLAG;
                try {
                    new PopupAnimator(chatThreadActivity, 17).closePopup(popupContent.findViewById(R.id.bg_view), popupContent.findViewById(R.id.popup_view), chatThreadActivity.popupWindow);
                } catch (Exception unused) {
                }
                return;
            }
            // Unlike the numbered cases, this branch has no try block, so an exception from the
            // lookups or the close propagates out of onClick.
            default: {
                int flag = ChatThreadActivity.DEFAULT_FLAG;
                new PopupAnimator(chatThreadActivity, 17).closePopup(popupContent.findViewById(R.id.bg_view), popupContent.findViewById(R.id.popup_view), chatThreadActivity.popupWindow);
                return;
            }
        }
    }
}
