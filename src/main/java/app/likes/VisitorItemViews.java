/*
 * Holds a name label, a container view and an overlay view for one item.
 */
package app.likes;

import android.view.View;
import android.widget.TextView;

public final class VisitorItemViews {
    public TextView nameView;
    public View container;
    public View overlay;
}
