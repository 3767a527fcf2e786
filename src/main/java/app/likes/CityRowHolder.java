/*
 * Plain holder with public references to a city row's title and divider.
 */
package app.likes;

import android.view.View;
import android.widget.TextView;

public final class CityRowHolder {
    public TextView title;
    public View divider;
}
