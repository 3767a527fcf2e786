/*
 * Plays the like or dislike feedback overlay in SearchResultsFragment around an animation. When
 * the animation starts, the matching popup icon is shown and drawing cache is enabled on the
 * animated view. When it ends, the cache is disabled, the icon hidden, the view set fully
 * transparent, and the fragment moves on to the next profile. kind 0 selects the dislike views and
 * any other value the like views, so start and end act on the same views.
 */
package app.callbacks2;

import android.view.View;
import android.view.animation.Animation;

import com.talvomex.R;

public final class ReactionAnimationListener implements Animation.AnimationListener {
    /**
     * 0 means dislike; any other value means like.
     */
    public final int kind;
    /**
     * Its rootView must already be inflated, because both callbacks look views up through it.
     */
    public final SearchResultsFragment owner;

    public ReactionAnimationListener(SearchResultsFragment searchResultsFragment, int i) {
        this.kind = i;
        this.owner = searchResultsFragment;
    }

    private final void onEndAnimation(Animation animation) {
    }

    private final void onStartAnimation(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        int i = this.kind;
        SearchResultsFragment searchResultsFragment = this.owner;
        switch (i) {
            case 0:
                // The overlay is reset before advancing so the next profile starts with it hidden.
                searchResultsFragment.rootView.findViewById(R.id.dislike_animate_view).setDrawingCacheEnabled(false);
                searchResultsFragment.rootView.findViewById(R.id.ic_dislike_popup).setVisibility(View.GONE);
                // Alpha 0 keeps the view in the layout but invisible.
                searchResultsFragment.rootView.findViewById(R.id.dislike_animate_view).setAlpha(0.0f);
                try {
                    // An exception from showNextProfile is swallowed, which leaves the current
                    // profile on screen.
                    searchResultsFragment.showNextProfile();
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                searchResultsFragment.rootView.findViewById(R.id.like_animate_view).setDrawingCacheEnabled(false);
                searchResultsFragment.rootView.findViewById(R.id.ic_like_popup).setVisibility(View.GONE);
                searchResultsFragment.rootView.findViewById(R.id.like_animate_view).setAlpha(0.0f);
                try {
                    searchResultsFragment.showNextProfile();
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
        if (this.kind != 0) {
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        // Drawing cache is enabled here only for the animation's duration and is turned off again
        // in onAnimationEnd.
        switch (this.kind) {
            case 0:
                SearchResultsFragment searchResultsFragment = this.owner;
                searchResultsFragment.rootView.findViewById(R.id.ic_dislike_popup).setVisibility(View.VISIBLE);
                searchResultsFragment.rootView.findViewById(R.id.dislike_animate_view).setDrawingCacheEnabled(true);
                return;
            default:
                SearchResultsFragment likeFragment = this.owner;
                likeFragment.rootView.findViewById(R.id.ic_like_popup).setVisibility(View.VISIBLE);
                likeFragment.rootView.findViewById(R.id.like_animate_view).setDrawingCacheEnabled(true);
                return;
        }
    }
}
