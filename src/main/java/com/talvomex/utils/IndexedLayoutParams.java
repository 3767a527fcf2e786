/*
 * Margin layout params with an index slot that a parent layout can set for each child.
 */
package com.talvomex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

// MarginLayoutParams with an extra index
public final class IndexedLayoutParams extends ViewGroup.MarginLayoutParams {
    public int index;

    public IndexedLayoutParams(int width, int height) {
        super(width, height);
        // Only this constructor sets -1, and the other two leave index at 0.
        index = -1;
    }

    public IndexedLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexedLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
