/*
 * Holder of one chat row's views: two plain views and five text views, all public and set from
 * outside.
 */
package app.likes;

import android.view.View;
import android.widget.TextView;

public final class ChatRowViews {
	public View photo;
	public View newDot;
	public TextView nameText;
	public TextView placeText;
	public TextView descText;
	public TextView sentText;
	public TextView statusText;
}
