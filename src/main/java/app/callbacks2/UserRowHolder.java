/*
 * Holds the icon, title and subtitle views of one list row.
 */
package app.callbacks2;

import android.view.View;
import android.widget.TextView;

public final class UserRowHolder {
    public View iconView;
    public TextView titleView;
    public TextView subtitleView;
}
