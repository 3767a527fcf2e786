/*
 * A Gallery whose scrolling can be switched off: while the stuck flag is set, left and right D-pad
 * presses and every touch event are reported as handled without reaching the Gallery, so it stays
 * on its current item; setScrollingEnabled sets that flag.
 */
package com.talvomex.myprofile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class GalleryScrollingStop extends Gallery {
	/**
	 * Starts false, so the gallery scrolls normally until setScrollingEnabled(false) is called.
	 */
	private boolean stuck = false;

	public GalleryScrollingStop(Context context) {
		super(context);
	}

	public GalleryScrollingStop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryScrollingStop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// While stuck, the key is consumed without scrolling
			res = stuck || super.onKeyDown(keyCode, event);
			break;
		default:
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true without calling super swallows taps as well as flings, so the Gallery
		// sees no touch at all while stuck.
		if (stuck)
			return true;
		return super.onTouchEvent(event);
	}

	public void setScrollingEnabled(boolean scrollEnabled) {
		this.stuck = !scrollEnabled;
	}

}
