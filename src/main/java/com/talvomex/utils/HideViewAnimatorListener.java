/*
 * Hides a view by setting it to GONE once its animator finishes.
 */
package com.talvomex.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideViewAnimatorListener extends AnimatorListenerAdapter {
    public final int visibilityCode;

    public final View target;

    public HideViewAnimatorListener(int visibilityCode, View target) {
        this.visibilityCode = visibilityCode;
        this.target = target;
    }
    @Override
    public final void onAnimationEnd(Animator animation) {
      // Both branches set GONE, so visibilityCode does not change the outcome.
      switch (visibilityCode) {
          case 0 -> target.setVisibility(View.GONE);
          default -> target.setVisibility(View.GONE);
      }
    }

}
