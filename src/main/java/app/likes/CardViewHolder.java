/*
 * Plain container of public view references for one card row, with no behaviour of its own;
 * whoever fills it decides which views go where.
 */
package app.likes;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvomex.utils.LocalPreferredDraweeView;

public final class CardViewHolder {
    public AppCompatTextView titleText;
    public AppCompatTextView subtitleText;
    public LocalPreferredDraweeView avatarImage;
    public LocalPreferredDraweeView coverImage;
    public TextView detailText;
    public TextView statusText;
    public LinearLayout leftContainer;
    public LinearLayout rightContainer;
    /**
     * bottomView and topView are typed as plain View, so any kind of view can be stored in them.
     */
    public View bottomView, topView;
}
