/*
 * Shows the online count in NewSliderFragment's static text view, hiding it for null, empty or
 * "0".
 */
package com.talvomex;

public class ActionBarDefaultCounts {

	public static void onlineCounts(String string) {
		// The text is set in both branches, so a hidden badge still holds its last value, such as
		// "0".
		if (string != null && !string.equals("") && !string.equals("0")) {
			NewSliderFragment.onlineCountTextView
					.setVisibility(android.view.View.VISIBLE);
			NewSliderFragment.onlineCountTextView.setText(string);
		} else {
			NewSliderFragment.onlineCountTextView.setVisibility(android.view.View.GONE);
			NewSliderFragment.onlineCountTextView.setText(string);

		}
	}

}
