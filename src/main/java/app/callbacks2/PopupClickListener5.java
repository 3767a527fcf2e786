/*
 * Click handler for the chat-thread popup, where view is the popup content holding bg_view and
 * popup_view and the activity holds the PopupWindow. Types 0, 2, 3, 5 and any other value close
 * the popup through PopupAnimator. Types 1 and 4 run their own close sequence, fading the
 * background and animating the popup view out with listeners that hold the window, then unmatch or
 * block the user.
 */
package app.callbacks2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.talvomex.NewChatThreadActivity;
import com.talvomex.R;
import com.talvomex.utils.DismissAnimationListener;
import com.talvomex.utils.HideViewAnimatorListener;

import popup.PopupAnimator;

public final class PopupClickListener5 implements View.OnClickListener {
   public final int type;
   public final NewChatThreadActivity activity;
   public final View view;

   public PopupClickListener5(NewChatThreadActivity activity, View view, int type) {
      this.type = type;
      this.activity = activity;
      this.view = view;
   }

   @Override
   public final void onClick(View v) {
      switch(this.type) {
         case 0:
            int flag = NewChatThreadActivity.DEFAULT_FLAG;

            NewChatThreadActivity activity1 = this.activity;
            // getClass() dereferences the activity outside the try, so a null activity throws here
            // before any popup work.
            activity1.getClass();

            try {
               // Exceptions thrown while closing are swallowed.
               new PopupAnimator(activity1, 17).closePopup(this.view.findViewById(R.id.bg_view), this.view.findViewById(R.id.popup_view), activity1.popupWindow);
            } catch (Exception e5) {
            }
            break;
         case 1:
            int flag1 = NewChatThreadActivity.DEFAULT_FLAG;

            NewChatThreadActivity activity = this.activity;
            activity.getClass();

            try {
               View bgView = this.view.findViewById(R.id.bg_view);
               View popupView = this.view.findViewById(R.id.popup_view);
               PopupWindow popupWindow = activity.popupWindow;
               // The background fades to fully transparent over 200 ms, and
               // HideViewAnimatorListener receives the end of that fade.
               bgView.animate().alpha(0.0F).setDuration(200L).setListener(new HideViewAnimatorListener(1, bgView));
               Animation anim = AnimationUtils.loadAnimation(activity, R.anim.close_popup);
               popupView.startAnimation(anim);
               // DismissAnimationListener is given the PopupWindow and receives the popup view's
               // close animation.
               anim.setAnimationListener(new DismissAnimationListener(popupWindow, 1));
               // unmatchUser is called right away, while the fade and close animations are still
               // running; an exception in the setup above skips it.
               activity.unmatchUser();
            } catch (Exception e4) {
            }
            break;
         case 2:
            int flag2 = NewChatThreadActivity.DEFAULT_FLAG;

            NewChatThreadActivity activity3 = this.activity;
            activity3.getClass();

            try {
               new PopupAnimator(activity3, 17).closePopup(this.view.findViewById(R.id.bg_view), this.view.findViewById(R.id.popup_view), activity3.popupWindow);
            } catch (Exception e3) {
            }
            break;
         case 3:
            int flag3 = NewChatThreadActivity.DEFAULT_FLAG;

            NewChatThreadActivity activity4 = this.activity;
            activity4.getClass();

            try {
               new PopupAnimator(activity4, 17).closePopup(this.view.findViewById(R.id.bg_view), this.view.findViewById(R.id.popup_view), activity4.popupWindow);
            } catch (Exception e2) {
            }
            break;
         case 4:
            int flag4 = NewChatThreadActivity.DEFAULT_FLAG;

            NewChatThreadActivity activity5 = this.activity;
            activity5.getClass();

            try {
               View bgView2 = this.view.findViewById(R.id.bg_view);
               View popupView2 = this.view.findViewById(R.id.popup_view);
               PopupWindow popupWindow2 = activity5.popupWindow;
               bgView2.animate().alpha(0.0F).setDuration(200L).setListener(new HideViewAnimatorListener(1, bgView2));
               Animation anim2 = AnimationUtils.loadAnimation(activity5, R.anim.close_popup);
               popupView2.startAnimation(anim2);
               anim2.setAnimationListener(new DismissAnimationListener(popupWindow2, 1));
               // Same sequence as type 1, ending in blockUser instead of unmatchUser.
               activity5.blockUser();
            } catch (Exception e1) {
            }
            break;
         case 5:
            int flag5 = NewChatThreadActivity.DEFAULT_FLAG;

            NewChatThreadActivity activity2 = this.activity;
            activity2.getClass();

            try {
               new PopupAnimator(activity2, 17).closePopup(this.view.findViewById(R.id.bg_view), this.view.findViewById(R.id.popup_view), activity2.popupWindow);
            } catch (Exception e) {
            }
            break;
         default:
            int flag6 = NewChatThreadActivity.DEFAULT_FLAG;

            NewChatThreadActivity activity6 = this.activity;
            activity6.getClass();
            // Unlike the numbered cases, this close is not wrapped in a try, so its exceptions
            // reach the click dispatch.
            new PopupAnimator(activity6, 17).closePopup(this.view.findViewById(R.id.bg_view), this.view.findViewById(R.id.popup_view), activity6.popupWindow);
      }

   }
}
