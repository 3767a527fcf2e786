/*
 * A click handler for a discount-code screen whose action picks the effect. 0 goes back. 1 applies
 * the coupon code carried in the launching intent. Any other value applies the code typed into
 * enter_code, but only after rejecting blank input. Both apply paths go through apply, which
 * forwards the code to whichever discount activity the listener holds.
 */
package app.callbacks2;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.talvomex.DiscountCodeActivity;
import com.talvomex.NewDiscountCodeActivity;
import com.talvomex.R;

public final class DiscountClickListener implements View.OnClickListener {
   public final int action;
   public final Activity activity;

   public DiscountClickListener(Activity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      Activity activity = this.activity;
      switch (action) {
         case 0:
            int backValue = NewDiscountCodeActivity.DEFAULT_VALUE;
            activity.onBackPressed();
            return;
         case 1:
            int couponValue = NewDiscountCodeActivity.DEFAULT_VALUE;
            // Reads "couponcode" from the intent extras without checking them, so this path needs
            // the screen to have been started with that extra.
            apply(activity.getIntent().getExtras().getString("couponcode"));
            return;
         default:
            int defaultValue = NewDiscountCodeActivity.DEFAULT_VALUE;
            // The typed text is trimmed before both the check and the apply. All-space input
            // counts as blank and shows coupon_error; "  ab " is applied as "ab".
            if(((EditText)activity.findViewById(R.id.enter_code)).getText().toString().trim().equals("")) {
               activity.findViewById(R.id.coupon_error).setVisibility(View.VISIBLE);
            } else {
               activity.findViewById(R.id.coupon_error).setVisibility(View.GONE);
               apply(((EditText)activity.findViewById(R.id.enter_code)).getText().toString().trim());
            }

      }
   }

   /** The new discount screen and its old copy (DiscountCodeActivity) apply a code the same way. */
   private void apply(String code) {
      // The held activity must be one of the two discount screens. Any activity that is not a
      // NewDiscountCodeActivity is cast to DiscountCodeActivity in the else branch.
      if (activity instanceof NewDiscountCodeActivity) {
         ((NewDiscountCodeActivity) activity).applyDiscountCode(code);
      } else {
         ((DiscountCodeActivity) activity).applyDiscountCode(code);
      }
   }
}
