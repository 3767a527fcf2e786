// Stand-in for Facebook Shimmer (com.facebook.shimmer:shimmer) ShimmerFrameLayout: a FrameLayout shown while content loads; the shimmer sweep itself is not drawn.
package com.facebook.shimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerFrameLayout extends FrameLayout {
    private boolean shimmering;

    public ShimmerFrameLayout(Context context) {
        super(context);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShimmer() {
        shimmering = true;
    }

    public void stopShimmer() {
        shimmering = false;
    }

    public boolean isShimmerStarted() {
        return shimmering;
    }
}
