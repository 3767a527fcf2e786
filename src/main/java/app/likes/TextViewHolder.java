/*
 * Holds the row label so recycled views skip repeated lookups.
 */
package app.likes;

import android.widget.TextView;

public final class TextViewHolder {
    public TextViewHolder() {
        super();
    }

    public TextView label;
}
