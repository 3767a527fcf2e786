/*
 * Holds the photo, bgView and popupView of one row so they can be reused.
 */
package app.likes;

import android.view.View;

import com.talvomex.utils.LocalPreferredDraweeView;

public final class PhotoRowHolder {
   public LocalPreferredDraweeView photo;
   public View bgView;
   public View popupView;
}
