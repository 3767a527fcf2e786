/*
 * Handles the keyboard action key on the mobile sign-up form. Variant 0 moves focus from the first
 * field to the password field; any other variant submits by clicking the save button.
 */
package app.login;

import android.view.KeyEvent;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.login.MobileSignupStep1Activity;

public final class MobileSignupEditorActionListener implements TextView.OnEditorActionListener {
   public final int variant;
   public final MobileSignupStep1Activity activity;

   public MobileSignupEditorActionListener(MobileSignupStep1Activity activity, int variant) {
      this.variant = variant;
      this.activity = activity;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      int variant = this.variant;
      MobileSignupStep1Activity activity = this.activity;
      boolean handled = false;
      switch(variant) {
      case 0:
         // Only action id 5 is consumed by returning true; for any other id, false lets the field
         // apply its default behavior.
         if(actionId == 5) {
            activity.inputLayoutPassword.getEditText().requestFocus();
            handled = true;
            return handled;
         }

         int ignoredNext = MobileSignupStep1Activity.defaultValue;
         return handled;
      default:
         int ignoredDone = MobileSignupStep1Activity.defaultValue;
         if(actionId == 6) {
            // performClick runs whatever click listener the save button has, taking the same path
            // as a tap.
            activity.findViewById(R.id.save_button).performClick();
            handled = true;
            return handled;
         } else {
            return handled;
         }
      }
   }
}
