/*
 * Plain holder of view references for one profile entry: a photo view, three text labels and three
 * icon images, with no logic of its own.
 */
package app.likes;

import android.widget.ImageView;
import android.widget.TextView;

import com.talvomex.utils.LocalPreferredDraweeView;

public final class ProfileViewHolder {
    public LocalPreferredDraweeView photo;
    public TextView nameText;
    public TextView seenText;
    public ImageView mobileIcon;
    public ImageView facebookIcon;
    public ImageView photoVerifyIcon;
    public TextView placeText;
}
