/*
 * A Runnable that hands a stored label, payload and enabled flag to a NewBaseActivity, calling one
 * of its two response handlers chosen by mode.
 */
package app.callbacks2;

import com.talvomex.NewBaseActivity;

public final class ActivityTask implements Runnable {
   public final int mode;
   public final NewBaseActivity activity;
   public final String label;
   public final boolean enabled;
   public final String payload;

   public ActivityTask(NewBaseActivity activity, String label, boolean enabled, String payload, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.label = label;
      this.enabled = enabled;
      this.payload = payload;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      String payload = this.payload;
      boolean enabled = this.enabled;
      String label = this.label;
      NewBaseActivity activity = this.activity;
      // Mode 0 calls handleCountResponse; every other value, negatives included, falls to
      // handleGetCountResponse. Both get the same three arguments in the same order: label,
      // payload, enabled.
      switch (mode) {
         case 0:
            int flag = NewBaseActivity.DEFAULT_FLAG;
            activity.handleCountResponse(label, payload, enabled);
            return;
         default:
            int defaultFlag = NewBaseActivity.DEFAULT_FLAG;
            activity.handleGetCountResponse(label, payload, enabled);
      }
   }
}
