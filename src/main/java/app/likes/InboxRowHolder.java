/*
 * Holds the child views of one inbox row, so InboxAdapter.getView looks them up once per inflated
 * row and reads them back from the view's tag on reuse; the adapter sets the public fields
 * directly.
 */
package app.likes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvomex.utils.LocalPreferredDraweeView;

public final class InboxRowHolder {
    public LocalPreferredDraweeView photo;
    public TextView titleText;
    public TextView unreadText;
    public TextView dateText;
    public View facebookIcon;
    public TextView statusText;
    public ImageView unreadDot;
    public ImageView verifiedIcon;
    public ImageView mobileIcon;
    public View ibIcon;
    public View unreadIcon;
    public View mmIcon;
    public View itemLayout;
    public View adView;
    public View rebounceView;
    public View likesView;
    public View visitsView;
    public TextView suggestionText;
}
