/*
 * Click handler for the photo-required popup. Kind 0 either sends the user to a photo screen or
 * broadcasts that the popup was answered, and every kind then closes the popup through
 * onBackPressed. The application's initFlag picks which screen opens, and an extra broadcast goes
 * out when the popup was opened from chat.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import com.talvomex.MyPhotosActivity;
import com.talvomex.NewMyProfileActivity;
import com.talvomex.PhotoMandatoryPopupActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

public final class PhotoPopupClickListener implements View.OnClickListener {
    public final int kind;
    public final PhotoMandatoryPopupActivity activity;

    public PhotoPopupClickListener(PhotoMandatoryPopupActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PhotoMandatoryPopupActivity popupActivity = this.activity;
                // showPhotoScreen chooses between launching a photo screen and only broadcasting
                // photo-popup, limited to the app's own package.
                if (popupActivity.showPhotoScreen) {
                    try {
                        // Opens NewMyProfileActivity when initFlag is set, otherwise
                        // MyPhotosActivity. Both open in photo mode with current 0 and pics_count
                        // 0.
                        popupActivity.startActivity(new Intent(popupActivity, ((TalvoMexApplication) popupActivity.getApplication()).initFlag ? NewMyProfileActivity.class : MyPhotosActivity.class).putExtra("for_photos", true).putExtra("current", 0).putExtra("pics_count", 0), ActivityOptions.makeCustomAnimation(popupActivity, R.anim.open_popup, 0).toBundle());
                        // Throws if the launching intent has no extras. The catch then skips the
                        // chat broadcast, but the popup still closes below.
                        if (popupActivity.getIntent().getExtras().getString("from", "").equals("chat")) {
                            popupActivity.sendBroadcast(new Intent("photo-popup1").setPackage("com.talvomex"));
                        }
                        break;
                    } catch (Exception ignored) {
                        break;
                    }
                } else {
                    popupActivity.sendBroadcast(new Intent("photo-popup").setPackage("com.talvomex"));
                    break;
                }
            default:
                int defaultValue = PhotoMandatoryPopupActivity.defaultValue;
                break;
        }
        // Runs for every kind after the switch, because exceptions inside kind 0 are caught. The
        // popup therefore closes even when the launch failed.
        this.activity.onBackPressed();
    }
}
