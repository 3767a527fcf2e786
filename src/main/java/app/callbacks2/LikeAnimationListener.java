/*
 * Drives the like overlay (type 0) and dislike overlay (any other type) of a quick-match fragment
 * around a view animation. On start it shows the matching popup icon and enables the animated
 * view's drawing cache. On end it reverses that, hides the icon, makes the animated view fully
 * transparent, and posts a follow-up task built with this listener.
 */
package app.callbacks2;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.talvomex.R;

public final class LikeAnimationListener implements Animation.AnimationListener {
   public final int type;
   public final QuickMatchFragment fragment;

   public LikeAnimationListener(QuickMatchFragment fragment, int type) {
      this.type = type;
      this.fragment = fragment;
   }

   private final void onAnimationBegun(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      switch(this.type) {
         case 0:
            QuickMatchFragment fragment1 = this.fragment;
            fragment1.rootView.findViewById(R.id.like_animate_view).setDrawingCacheEnabled(false);
            fragment1.rootView.findViewById(R.id.ic_like_popup).setVisibility(View.GONE);
            fragment1.rootView.findViewById(R.id.like_animate_view).setAlpha(0.0F);
            LikeAnimationListener listener1 = this;
            (new Handler()).post(new QuickMatchRunnable(listener1, 0));
            break;
         default:
            QuickMatchFragment fragment2 = this.fragment;
            fragment2.rootView.findViewById(R.id.dislike_animate_view).setDrawingCacheEnabled(false);
            fragment2.rootView.findViewById(R.id.ic_dislike_popup).setVisibility(View.GONE);
            fragment2.rootView.findViewById(R.id.dislike_animate_view).setAlpha(0.0F);
            LikeAnimationListener listener2 = this;
            (new Handler()).post(new DeferredTask2(listener2, 0));
      }

   }

   private final void onAnimationFinished(Animation animation) {
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
      // Repeats need no handling for either type.
      switch(this.type) {
         case 0:
            break;
         default:
            break;
      }

   }

   @Override
   public final void onAnimationStart(Animation animation) {
      switch(this.type) {
         case 0:
            QuickMatchFragment fragment1 = this.fragment;
            fragment1.rootView.findViewById(R.id.ic_like_popup).setVisibility(View.VISIBLE);
            fragment1.rootView.findViewById(R.id.like_animate_view).setDrawingCacheEnabled(true);
            break;
         default:
            QuickMatchFragment fragment2 = this.fragment;
            fragment2.rootView.findViewById(R.id.ic_dislike_popup).setVisibility(View.VISIBLE);
            fragment2.rootView.findViewById(R.id.dislike_animate_view).setDrawingCacheEnabled(true);
      }

   }
}
