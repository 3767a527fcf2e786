/*
 * Rounded image view whose requestLayout does nothing, so changes to this view schedule no layout
 * pass through it; the three constructors only pass their arguments to MLRoundedImageView.
 */
package com.talvomex;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedFasterImageView extends MLRoundedImageView {

	public RoundedFasterImageView(Context context) {
		super(context);
	}

	public RoundedFasterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedFasterImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void requestLayout() {
		// Layout requests are deliberately ignored.
	}
}
