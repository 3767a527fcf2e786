/*
 * Groups the text, image and indicator views of one visitor row, including an avatar that loads by
 * URL and three icon slots, so they stay with the row.
 */
package app.likes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvomex.utils.LocalPreferredDraweeView;

public final class VisitorRowHolder {
    public TextView ageView;
    public TextView nameView;
    public View onlineDot;
    public View badgeView;
    public LocalPreferredDraweeView avatar;
    public TextView distanceView;
    public TextView timeView;

    public ImageView iconOne;
    public ImageView iconTwo;
    public ImageView iconThree;
    public TextView statusView;

}
