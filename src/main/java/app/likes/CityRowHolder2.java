/*
 * Caches one city row's views; CityListAdapter keeps it in the row's tag.
 */
package app.likes;

import android.view.View;
import android.widget.TextView;

public final class CityRowHolder2 {
    public View listHead;
    public TextView label;
    public View listRow;
    public View selectedMark;
}
