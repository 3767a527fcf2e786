/*
 * Holds the views of one profile row so they are looked up once and then reused: the photo, name,
 * location, age and seen texts, badge icons, and the background, overlay and popup views.
 */
package app.likes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvomex.utils.LocalPreferredDraweeView;

public final class ProfileViewHolder2 {
    public LocalPreferredDraweeView photo;
    public TextView nameText;
    public TextView locationText;
    public TextView ageText;
    public View background;
    public TextView seenText;
    public View overlay;
    public View popupView;
    public ImageView mobileIcon;
    public ImageView facebookIcon;
    public ImageView verifiedIcon;
    public AppCompatImageView badge;
}
