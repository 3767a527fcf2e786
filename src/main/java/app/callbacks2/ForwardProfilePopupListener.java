/*
 * Handles taps inside a popup on the forward-profile activity. It keeps the popup's root view so
 * each branch can find the background and the panel. Codes 1, 2 and 4, and any unlisted code, only
 * close the popup, handing both views and the activity's popupWindow to PopupAnimator. Codes 0 and
 * 3 run the close animation inline: the background fades to transparent over 200 ms while the
 * panel plays close_popup, and that animation's listener dismisses the window.
 */
package app.callbacks2;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.talvomex.OldForwardProfileActivity;
import com.talvomex.R;
import com.talvomex.utils.DismissAnimationListener;
import com.talvomex.utils.HideViewAnimatorListener;
import popup.PopupAnimator;

public final class ForwardProfilePopupListener implements View.OnClickListener {

   public final int action;
   public final OldForwardProfileActivity activity;
   /**
    * Root of the popup's inflated layout. bg_view and popup_view are looked up inside it rather
    * than in the activity.
    */
   public final View popupRoot;

   public ForwardProfilePopupListener(OldForwardProfileActivity activity, View popupRoot, int action) {
      this.action = action;
      this.activity = activity;
      this.popupRoot = popupRoot;
   }

   @Override
   public final void onClick(View view) {
      View root = this.popupRoot;
      OldForwardProfileActivity activity = this.activity;
      // The action value selects which button of the popup was tapped.
      switch(this.action) {
      case 0:
         try {
            View background = root.findViewById(R.id.bg_view);
            View popupView = root.findViewById(R.id.popup_view);
            PopupWindow popup = activity.popupWindow;
            // The fade and the panel animation run at the same time, and both are started before
            // the window is dismissed.
            background.animate().alpha(0.0F).setDuration(200L).setListener(new HideViewAnimatorListener(1, background));
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.close_popup);
            popupView.startAnimation(animation);
            animation.setAnimationListener(new DismissAnimationListener(popup, 1));
         } catch (Exception e) {
         }

         // This is a separate try block from the animation above. So the follow-up task is still
         // posted 150 ms later even if the inline close threw, and it is queued while the 200 ms
         // fade is still running.
         try {
            (new Handler()).postDelayed(new ForwardPopupTask(activity, 0), 150L);
            return;
         } catch (Exception e) {
            return;
         }
      // Unlike codes 2 and 4 and the default, this closePopup call has no try block, so an
      // exception from it leaves onClick.
      case 1:
         (new PopupAnimator(activity, 17)).closePopup(root.findViewById(R.id.bg_view), root.findViewById(R.id.popup_view), activity.popupWindow);
         return;
      case 2:
         try {
            (new PopupAnimator(activity, 17)).closePopup(root.findViewById(R.id.bg_view), root.findViewById(R.id.popup_view), activity.popupWindow);
            return;
         } catch (Exception e) {
            return;
         }
      case 3:
         try {
            View background = root.findViewById(R.id.bg_view);
            View popupView = root.findViewById(R.id.popup_view);
            PopupWindow popup = activity.popupWindow;
            background.animate().alpha(0.0F).setDuration(200L).setListener(new HideViewAnimatorListener(1, background));
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.close_popup);
            popupView.startAnimation(animation);
            animation.setAnimationListener(new DismissAnimationListener(popup, 1));
            // Unlike code 0, the block request is issued at once and does not wait for the popup
            // to finish closing.
            activity.blockUser();
            return;
         } catch (Exception e) {
            return;
         }
      case 4:
         try {
            (new PopupAnimator(activity, 17)).closePopup(root.findViewById(R.id.bg_view), root.findViewById(R.id.popup_view), activity.popupWindow);
            return;
         } catch (Exception e) {
            return;
         }
      default:
         try {
            (new PopupAnimator(activity, 17)).closePopup(root.findViewById(R.id.bg_view), root.findViewById(R.id.popup_view), activity.popupWindow);
            return;
         } catch (Exception e) {
            return;
         }
      }
   }
}
