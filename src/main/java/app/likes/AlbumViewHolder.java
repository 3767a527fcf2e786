/*
 * Holds the views of one album row so a recycled row skips repeated lookups.
 */
package app.likes;

import android.view.View;
import android.widget.TextView;

import com.talvomex.utils.LocalPreferredDraweeView;

public final class AlbumViewHolder {
    public TextView countText;
    public TextView titleText;
    public LocalPreferredDraweeView thumbnail;
    public View root;
}
