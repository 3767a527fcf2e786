/*
 * Keeps a row's TextView, so NameFilterAdapter can reuse it from the view's tag.
 */
package app.likes;

import android.widget.TextView;

public final class TextHolder {
   public TextView text;
}
