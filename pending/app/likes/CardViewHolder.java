package app.likes;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvomex.utils.LocalPreferredDraweeView;

/**
 * Holds the views of one card row, including its action bar and date area.
 */
public final class CardViewHolder {
    public AppCompatTextView title;
    public AppCompatTextView subtitle;
    public LocalPreferredDraweeView avatarImage;
    public LocalPreferredDraweeView coverImage;
    public TextView detailInList;
    public TextView status;
    public LinearLayout actionBar;
    public LinearLayout dateContainer;
    public View actionBarLine, cardContainer;
}
