/*
 * Drives the visibility of the country code layout in a PasswordLoginTab from animation callbacks.
 * With action 0 the layout is made visible as soon as the animation starts, so a show animation
 * has something to draw. With any other action it is made invisible only once the animation ends,
 * after a hide animation has played out.
 */
package app.login;

import android.view.View;
import android.view.animation.Animation;

import com.talvomex.R;

public final class CountryCodeAnimationListener implements Animation.AnimationListener {
   /**
    * Selects the behaviour: 0 shows the layout at start, and every other value hides it at end.
    */
   public final int action;
   public final PasswordLoginTab fragment;

   public CountryCodeAnimationListener(PasswordLoginTab fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   private final void ignoreFirst(Animation animation) {
   }

   private final void ignoreSecond(Animation animation) {
   }

   private final void ignoreThird(Animation animation) {
   }

   private final void ignoreFourth(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      switch (this.action) {
      case 0:
         break;
      default:
         // The layout keeps its space after hiding.
         this.fragment.rootView.findViewById(R.id.country_code_layout).setVisibility(View.INVISIBLE);
         break;
      }
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
      switch (this.action) {
      case 0:
         this.fragment.rootView.findViewById(R.id.country_code_layout).setVisibility(View.VISIBLE);
         return;
      default:
         return;
      }
   }
}
