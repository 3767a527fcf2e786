/*
 * Plain holder of one profile row's views: two photo views, four text views, two layouts and two
 * plain views, all public and set from outside.
 */
package app.likes;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvomex.utils.LocalPreferredDraweeView;

public final class OnlineRowViews {
	public LocalPreferredDraweeView mainPhoto;
	public TextView nameText;
	public TextView ageText;
	public TextView cityText;
	public TextView descText;
	public LinearLayout verifyRow;
	public LinearLayout badgeRow;
	public View divider;
	public View tagView;
	public LocalPreferredDraweeView extraPhoto;
}
