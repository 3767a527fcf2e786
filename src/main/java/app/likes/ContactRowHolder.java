/*
 * Caches the views of one contacts list row, so that getView can rebind a recycled row through its
 * tag without looking the views up again.
 */
package app.likes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvomex.utils.LocalPreferredDraweeView;

public final class ContactRowHolder {
   public LocalPreferredDraweeView photo;
   public View acceptButton;
   public View declineButton;
   public TextView nameText;
   public TextView cityText;
   public TextView sharedText;
   public ImageView facebookIcon;
   public ImageView mobileIcon;
   public ImageView verifyIcon;
}
