// Stand-in for SimpleRatingBar (com.github.ome450901:SimpleRatingBar) BaseRatingBar: a row of five stars; tapping a star sets the rating.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseRatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private static final int NUM_STARS = 5;

    private OnRatingChangeListener listener;
    private float rating;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    /**
     * Always five text stars, set to whole values by taps only; the library's attributes for star
     * count, step size and star drawables are not read here.
     */
    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NUM_STARS; i++) {
            final int stars = i + 1;
            TextView star = new TextView(context);
            star.setTextSize(28);
            star.setOnClickListener(v -> setRating(stars, true));
            addView(star);
        }
        showStars();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private void setRating(float rating, boolean fromUser) {
        this.rating = rating;
        showStars();
        if (listener != null) {
            listener.onRatingChange(this, rating, fromUser);
        }
    }

    private void showStars() {
        for (int i = 0; i < NUM_STARS; i++) {
            ((TextView) getChildAt(i)).setText(i < rating ? "\u2605" : "\u2606");
        }
    }
}
