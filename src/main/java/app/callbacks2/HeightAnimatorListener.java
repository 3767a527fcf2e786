/*
 * On each animation frame, sets the view's layout height to the animator's current value and
 * reapplies the layout params so the view is laid out again; both type values do the same thing.
 */
package app.callbacks2;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

public final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
   public final int type;
   public final View view;

   public HeightAnimatorListener(int type, View view) {
      this.type = type;
      this.view = view;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator va) {
      switch(this.type) {
         case 0:
            // The cast needs an int-valued animator; float values would throw ClassCastException.
            int value1 = (Integer)va.getAnimatedValue();
            ViewGroup.LayoutParams params1 = this.view.getLayoutParams();
            params1.height = value1;
            this.view.setLayoutParams(params1);
            break;
         default:
            int value2 = (Integer)va.getAnimatedValue();
            ViewGroup.LayoutParams params2 = this.view.getLayoutParams();
            params2.height = value2;
            this.view.setLayoutParams(params2);
      }

   }
}
