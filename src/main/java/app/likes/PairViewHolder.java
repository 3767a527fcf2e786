/*
 * Groups a background view, a container, a dismiss view and a title text view as plain public
 * fields.
 */
package app.likes;

import android.view.View;
import android.widget.TextView;

public final class PairViewHolder {
   public View background;
   public View container;
   public View dismissView;
   public TextView titleText;
}
