/*
 * Handles taps inside a popup on the quick-match detail activity, using the popup's root view to
 * reach the background and the panel. Codes 0 and 1 close the popup inline and then schedule
 * QuickMatchPopupTask with their own code. Code 4 closes inline and blocks the user at once. Codes
 * 2 and 3, and any unlisted code, only close through PopupAnimator. Each inline close fades the
 * background to transparent over 200 ms while the panel plays close_popup, and that animation's
 * listener dismisses the activity's popup window.
 */
package app.callbacks2;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.talvomex.OldQuickMatchDetailActivity;
import com.talvomex.R;
import com.talvomex.utils.DismissAnimationListener;
import com.talvomex.utils.HideViewAnimatorListener;
import popup.PopupAnimator;

public final class QuickMatchPopupListener implements View.OnClickListener {

   public final int action;
   public final OldQuickMatchDetailActivity activity;
   /**
    * Root of the popup's inflated layout. bg_view and popup_view are found inside it, not in the
    * activity.
    */
   public final View popupRoot;

   public QuickMatchPopupListener(OldQuickMatchDetailActivity activity, View popupRoot, int action) {
      this.action = action;
      this.activity = activity;
      this.popupRoot = popupRoot;
   }

   @Override
   public final void onClick(View view) {
      View root = this.popupRoot;
      OldQuickMatchDetailActivity activity = this.activity;
      // The action value selects which button of the popup was tapped.
      switch(this.action) {
      case 0:
         try {
            View background = root.findViewById(R.id.bg_view);
            View popupView = root.findViewById(R.id.popup_view);
            PopupWindow popup = activity.popup;
            background.animate().alpha(0.0F).setDuration(200L).setListener(new HideViewAnimatorListener(1, background));
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.close_popup);
            popupView.startAnimation(animation);
            animation.setAnimationListener(new DismissAnimationListener(popup, 1));
         } catch (Exception e) {
         }

         // This is a separate try block from the close above, so the task with code 0 is still
         // posted even if the animation setup threw. Its 150 ms delay lets it fire while the 200
         // ms fade is still running.
         try {
            (new Handler()).postDelayed(new QuickMatchPopupTask(activity, 0), 150L);
            return;
         } catch (Exception e) {
            return;
         }
      case 1:
         try {
            View background = root.findViewById(R.id.bg_view);
            View popupView = root.findViewById(R.id.popup_view);
            PopupWindow popup = activity.popup;
            background.animate().alpha(0.0F).setDuration(200L).setListener(new HideViewAnimatorListener(1, background));
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.close_popup);
            popupView.startAnimation(animation);
            animation.setAnimationListener(new DismissAnimationListener(popup, 1));
         } catch (Exception e) {
         }

         // Same as code 0 except that the task gets code 1, so the two buttons share the close
         // sequence but schedule different follow-up work.
         try {
            (new Handler()).postDelayed(new QuickMatchPopupTask(activity, 1), 150L);
            return;
         } catch (Exception e) {
            return;
         }
      // Unlike code 3 and the default, this closePopup call has no try block, so an exception from
      // it leaves onClick.
      case 2:
         (new PopupAnimator(activity, 17)).closePopup(root.findViewById(R.id.bg_view), root.findViewById(R.id.popup_view), activity.popup);
         return;
      case 3:
         try {
            (new PopupAnimator(activity, 17)).closePopup(root.findViewById(R.id.bg_view), root.findViewById(R.id.popup_view), activity.popup);
            return;
         } catch (Exception e) {
            return;
         }
      case 4:
         try {
            View background = root.findViewById(R.id.bg_view);
            View popupView = root.findViewById(R.id.popup_view);
            PopupWindow popup = activity.popup;
            background.animate().alpha(0.0F).setDuration(200L).setListener(new HideViewAnimatorListener(1, background));
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.close_popup);
            popupView.startAnimation(animation);
            animation.setAnimationListener(new DismissAnimationListener(popup, 1));
            // The block request is made right away and does not wait for the 150 ms delay used by
            // codes 0 and 1.
            activity.blockUser();
            return;
         } catch (Exception e) {
            return;
         }
      default:
         try {
            (new PopupAnimator(activity, 17)).closePopup(root.findViewById(R.id.bg_view), root.findViewById(R.id.popup_view), activity.popup);
            return;
         } catch (Exception e) {
            return;
         }
      }
   }
}
