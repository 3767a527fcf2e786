/*
 * Handles taps on the blocked-users screen, where the action code fixed at construction picks the
 * response. Code 0 goes back. Codes 1 and 2 both reset their progress and retry views, then call
 * loadBlockedUsers again: code 1 for the full page and code 2 for the list footer.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.BlockedUsersActivity;
import com.talvomex.R;

public final class BlockedUsersClickListener implements View.OnClickListener {

   public final int action;
   public final BlockedUsersActivity activity;

   public BlockedUsersClickListener(BlockedUsersActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      BlockedUsersActivity activity = this.activity;
      // The action value selects which control of the blocked users screen was tapped.
      switch(this.action) {
      case 0:
         activity.onBackPressed();
         return;
      case 1:
         // Progress is shown and the retry panel is hidden before the reload starts, so the screen
         // is in its loading state while the request runs.
         activity.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);
         activity.findViewById(R.id.retry_layout).setVisibility(View.GONE);
         ((LottieAnimationView)activity.findViewById(R.id.retry_lottie)).cancelAnimation();
         activity.loadBlockedUsers();
         return;
      case 2:
         activity.footerView.findViewById(R.id.footer_progress).setVisibility(View.VISIBLE);
         activity.footerView.findViewById(R.id.footer_retry_layout).setVisibility(View.GONE);
         activity.loadBlockedUsers();
         return;
      default:
         // Any code other than 0 to 2 sends a "goback" broadcast, restricted by setPackage to one
         // package, before leaving the screen.
         activity.sendBroadcast((new Intent("goback")).setPackage("com.talvomex"));
         activity.onBackPressed();
      }
   }
}
