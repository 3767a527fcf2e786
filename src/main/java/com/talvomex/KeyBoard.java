/*
 * Static helpers that hide, show or toggle the soft keyboard for a given activity through
 * InputMethodManager.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoard {
	public KeyBoard() {
		
	}
	/**
	 * Hides the soft keyboard
	 */
	public static void hide(Activity a) {
		((InputMethodManager)a.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(a.getWindow().getDecorView().getWindowToken(), 0);
	}
	
	/**
	 * Shows the soft keyboard
	 */
	public static void show(Activity a) {
		// Showing needs a focused view to receive input, so nothing happens when the activity has
		// no focus.
		View focused = a.getCurrentFocus();
		if (focused != null) {
			((InputMethodManager)a.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focused, 0);
		}
	}
	
	/**
	 * Toggles the soft keyboard visibility
	 */
	public static void toggle(Activity a) {
		InputMethodManager inputMethodManager = (InputMethodManager) a.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// isActive alone decides the direction. HIDE_IMPLICIT_ONLY is passed as the show flags in
		// one case and as the hide flags in the other.
		if (inputMethodManager.isActive()) {
			inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
		}
		else {
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}
}
