/*
 * Holds one thumbnail row's photo, title and action view for reuse.
 */
package app.likes;

import android.view.View;
import android.widget.TextView;

import com.talvomex.utils.LocalPreferredDraweeView;

public final class ThumbRowHolder {
   public LocalPreferredDraweeView photo;
   public TextView title;
   public View actionView;
}
