/*
 * Drives the like and dislike popup animations on the quick-match fragment: action 0 works on the
 * like views and any other action on the dislike views. When an animation starts, the popup icon
 * is shown and drawing cache is turned on for the animated view. When it ends, the cache is turned
 * off, the icon is hidden and the animated view is made fully transparent. A follow-up runnable is
 * then posted to a new Handler: MatchTask for the like, HomeDataRunnable for the dislike, each
 * given this listener.
 */
package app.callbacks2;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.talvomex.R;

public final class LikePopupAnimationListener implements Animation.AnimationListener {
    public final int action;
    /**
     * Supplies rootView, the view in which every popup and animated view is looked up by id.
     */
    public final QuickMatchFragment2 popupFragment;

    public LikePopupAnimationListener(QuickMatchFragment2 quickMatchFragment2, int i) {
        this.action = i;
        this.popupFragment = quickMatchFragment2;
    }

    private final void onPopupFinished(Animation animation) {
    }

    private final void onPopupStarted(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        int i = this.action;
        QuickMatchFragment2 quickMatchFragment2 = this.popupFragment;
        switch (i) {
            case 0:
                quickMatchFragment2.rootView.findViewById(R.id.like_animate_view).setDrawingCacheEnabled(false);
                // GONE removes the icon from layout, while the animated view below is only made
                // transparent with alpha 0 and keeps its place.
                quickMatchFragment2.rootView.findViewById(R.id.ic_like_popup).setVisibility(View.GONE);
                quickMatchFragment2.rootView.findViewById(R.id.like_animate_view).setAlpha(0.0f);
                // new Handler() binds to the looper of the calling thread. Posting runs MatchTask
                // after this callback has returned, not inside it, so the view changes above are
                // already made.
                new Handler().post(new MatchTask(this, 0));
                return;
            default:
                quickMatchFragment2.rootView.findViewById(R.id.dislike_animate_view).setDrawingCacheEnabled(false);
                quickMatchFragment2.rootView.findViewById(R.id.ic_dislike_popup).setVisibility(View.GONE);
                quickMatchFragment2.rootView.findViewById(R.id.dislike_animate_view).setAlpha(0.0f);
                // Same deferral as the like branch, but it continues with HomeDataRunnable.
                new Handler().post(new HomeDataRunnable(this, 0));
                return;
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
        switch (this.action) {
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        int i = this.action;
        QuickMatchFragment2 quickMatchFragment2 = this.popupFragment;
        switch (i) {
            case 0:
                quickMatchFragment2.rootView.findViewById(R.id.ic_like_popup).setVisibility(View.VISIBLE);
                // The drawing cache stays on only between start and end, because onAnimationEnd
                // turns it off again.
                quickMatchFragment2.rootView.findViewById(R.id.like_animate_view).setDrawingCacheEnabled(true);
                return;
            default:
                quickMatchFragment2.rootView.findViewById(R.id.ic_dislike_popup).setVisibility(View.VISIBLE);
                quickMatchFragment2.rootView.findViewById(R.id.dislike_animate_view).setDrawingCacheEnabled(true);
                return;
        }
    }
}
