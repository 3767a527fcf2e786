package com.talvomex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that skips layout passes. It fits only where a new image never needs a different size,
 * since the view will not resize to fit new content.
 */
public class FasterImageView extends ImageView {
	
	public FasterImageView(Context context) {
		super(context);
	}

	public FasterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FasterImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Layout requests are ignored, so changing the image never relayouts the view
	@Override
	public void requestLayout() {
	}
}
