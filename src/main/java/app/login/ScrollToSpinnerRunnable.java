/*
 * Scrolls the step-two form's root scroll view so that one spinner's layout sits at the top.
 * Variant 0 picks the smoking spinner, 1 interest, 2 drinking, and any other value eating. As a
 * Runnable it can be posted to run after layout.
 */
package app.login;

import com.talvomex.R;
import com.talvomex.login.NewStep2Activity;

public final class ScrollToSpinnerRunnable implements Runnable {
   public final int variant;
   public final NewStep2Activity activity;

   public ScrollToSpinnerRunnable(NewStep2Activity activity, int variant) {
      this.variant = variant;
      this.activity = activity;
   }

   @Override
   public final void run() {
      int variant = this.variant;
      NewStep2Activity activity = this.activity;
      switch(variant) {
      case 0:
         int ignoredSmoking = NewStep2Activity.DEFAULT_VARIANT;
         // getY is measured from the spinner layout's parent and is truncated to int, so the
         // offset matches the scroll position only when that parent starts at the top of the
         // scrolled content.
         activity.findViewById(R.id.root_scrollview).scrollTo(0, (int)activity.findViewById(R.id.smoking_spinner_layout).getY());
         return;
      case 1:
         int ignoredInterest = NewStep2Activity.DEFAULT_VARIANT;
         activity.findViewById(R.id.root_scrollview).scrollTo(0, (int)activity.findViewById(R.id.int_spinner_layout).getY());
         return;
      case 2:
         int ignoredDrinking = NewStep2Activity.DEFAULT_VARIANT;
         activity.findViewById(R.id.root_scrollview).scrollTo(0, (int)activity.findViewById(R.id.drinking_spinner_layout).getY());
         return;
      default:
         int ignoredEating = NewStep2Activity.DEFAULT_VARIANT;
         activity.findViewById(R.id.root_scrollview).scrollTo(0, (int)activity.findViewById(R.id.eating_spinner_layout).getY());
      }
   }
}
