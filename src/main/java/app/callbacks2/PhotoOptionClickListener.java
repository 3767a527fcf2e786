/*
 * Handles taps on one profile photo and on the options of its popup. The constructor's mode
 * chooses the action, and position indexes into the activity's photos JSON array. Mode 0 opens the
 * options popup for that photo, mode 1 asks for it to become the cover, and mode 2 deletes it or
 * first asks for confirmation. Any other mode deletes without asking, and mode 2 builds such a
 * listener with mode 3 for the confirmation's yes button. Each option mode dismisses the
 * activity's current popupWindow before it calls sendPhotoAction.
 */
package app.callbacks2;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talvomex.NewMyProfileActivity;
import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;

public final class PhotoOptionClickListener implements View.OnClickListener {
    public final NewMyProfileActivity activity;
    public final int position;

    public PhotoOptionClickListener(NewMyProfileActivity newMyProfileActivity, int i, int mode) {
        this.mode = mode;
        this.activity = newMyProfileActivity;
        this.position = i;
    }

    public final int mode;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // A missing array or a position past its end gets a profile reload instead of a
                // popup. For example, position 3 with only 3 photos (indices 0 to 2) reloads.
                if (this.activity.photos == null || this.position >= this.activity.photos.length()) {
                    this.activity.reloadProfile();
                    return;
                }
                try {
                    String string = this.activity.photos.getJSONObject(this.position).getString("image");
                    // An image whose URL is a key of urlToResource gets a reload rather than the
                    // options popup. A JSON error, such as a missing image field, also reloads.
                    if (LocalPreferredDraweeView.urlToResource.containsKey(string)) {
                        this.activity.reloadProfile();
                        return;
                    } else {
                        this.activity.showPhotoPopup(this.position);
                        return;
                    }
                } catch (Exception unused) {
                    this.activity.reloadProfile();
                    return;
                }
            case 1:
                int i = NewMyProfileActivity.defaultCode;
                try {
                    this.activity.popupWindow.dismiss();
                    // No cover request is sent for position 0 or for a photo whose photostatus is
                    // 0. Any JSON error leaves the popup dismissed and nothing sent.
                    if (this.position == 0 || this.activity.photos.getJSONObject(this.position).getInt("photostatus") == 0) {
                        return;
                    }
                    this.activity.sendPhotoAction(this.position, "cover");
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 2:
                int i2 = NewMyProfileActivity.defaultCode;
                try {
                    this.activity.popupWindow.dismiss();
                    // A photo whose pending field is not "1" is deleted right away.
                    if (!this.activity.photos.getJSONObject(this.position).getString("pending").equals("1")) {
                        this.activity.sendPhotoAction(this.position, "delete");
                        return;
                    }
                    // A pending photo is also deleted right away as soon as any other photo is
                    // found pending too. The loop finishes and the confirmation popup appears only
                    // when this is the sole pending photo.
                    for (int i3 = 0; i3 < this.activity.photos.length(); i3++) {
                        if (i3 != this.position && this.activity.photos.getJSONObject(i3).getString("pending").equals("1")) {
                            this.activity.sendPhotoAction(this.position, "delete");
                            return;
                        }
                    }
                    // Only pending photo: ask for confirmation before deleting it
                    com.talvomex.NewMyProfileActivity myProfileActivity = this.activity;
                    View popupView = ((LayoutInflater) myProfileActivity.getSystemService("layout_inflater")).inflate(R.layout.old_reverify_photo_popup, (ViewGroup) null);
                    // The yes button gets a listener with mode 3, which falls into the default
                    // branch and deletes this same position after dismissing the popup.
                    popupView.findViewById(R.id.block_yes).setOnClickListener(new PhotoOptionClickListener(myProfileActivity, this.position, 3));
                    popupView.findViewById(R.id.block_no).setOnClickListener(new MyProfileClickListener(myProfileActivity, 19));
                    // The confirmation replaces the activity's popupWindow, so later dismiss calls
                    // close this popup. A width and height of -1 are MATCH_PARENT, which makes it
                    // full screen.
                    myProfileActivity.popupWindow = new PopupWindow(popupView, -1, -1);
                    this.activity.popupWindow.showAtLocation(this.activity.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
                    this.activity.popupWindow.setOutsideTouchable(true);
                    this.activity.popupWindow.setFocusable(true);
                    this.activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    this.activity.popupWindow.setClippingEnabled(false);
                    this.activity.popupWindow.setOverlapAnchor(true);
                    app.ui.ViewCompatHelper.setInsetsListener(this.activity.popupWindow.getContentView(), new CallbackRouter(3));
                    this.activity.popupWindow.update();
                    return;
                } catch (Exception unused3) {
                    return;
                }
            // Reached by mode 3 and by any other unlisted mode. The popup is dismissed, then a
            // delete is sent for position with no pending check.
            default:
                this.activity.popupWindow.dismiss();
                try {
                    this.activity.sendPhotoAction(this.position, "delete");
                    return;
                } catch (Exception unused4) {
                    return;
                }
        }
    }
}
