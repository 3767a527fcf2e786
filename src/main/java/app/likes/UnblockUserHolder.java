/*
 * Caches one row's views for UnblockUsersAdapter, which fills every field when it inflates a row
 * and stores the holder as the row's tag.
 */
package app.likes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvomex.utils.LocalPreferredDraweeView;

public final class UnblockUserHolder {
    public LocalPreferredDraweeView photo;
    public TextView nameText;
    public TextView placeText;
    public TextView descriptionText;
    public ImageView mobileIcon, facebookIcon, verifyIcon;
    public View successLayout;
    public TextView userNameText;
    public View superlikeButton;

}
