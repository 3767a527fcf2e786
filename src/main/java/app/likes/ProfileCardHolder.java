/*
 * Caches the views of one profile card so a binder can reach them without repeated lookups. It
 * holds no logic: every field is public and stays null until assigned. The only use shown is
 * FinalImageAlphaListener, which raises either contentView or mainView to full opacity once the
 * card photo's final image is set.
 */
package app.likes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvomex.utils.LocalPreferredDraweeView;

public final class ProfileCardHolder {
   public ImageView facebookIconLarge;
   public ImageView mobileIconLarge;
   /**
    * FinalImageAlphaListener sets this to alpha 1 in any mode other than 0.
    */
   public View mainView;
   public TextView tagText;
   public View bottomLayout;
   public View leftLayout;
   public View rightLayout;
   public View centerLayout;
   public View extraLayout;
   public View declineLayout;
   public LocalPreferredDraweeView photo;
   public TextView nameText;
   public TextView cityText;
   public AppCompatTextView ageText;
   public View acceptLayout;
   public View chatLayout;
   public View actionLayout;
   public View moreLayout;
   public View likeLayout;
   public View passLayout;
   public ImageView fbIconSmall;
   public ImageView mobileIconSmall;
   public ImageView verifyIcon;
   public ImageView verifyIconSmall;
   /**
    * FinalImageAlphaListener sets this to alpha 1 in mode 0.
    */
   public View contentView;
   public TextView statusText;
   public LocalPreferredDraweeView coverPhoto;
   public TextView titleText;
   public TextView subtitleText;
   public AppCompatTextView sharedTextLarge;
   public View headerLayout;
   public View detailsLayout;
   public View overlayLayout;
   public View footerLayout;
   public View badgeLayout;
   public View topLayout;
   public ImageView arrowIcon;
}
