/*
 * Routes the taps of the registration photo screen. One instance per button, with its kind fixed
 * at construction, chooses between leaving for the next step, opening or closing the photo-source
 * popup, and starting a photo source.
 */
package listeners;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.talvomex.FbAlbumSelectActivity;
import com.talvomex.NewPicturePreviewActivity;
import com.talvomex.R;
import com.talvomex.TalvoMexApplication;
import com.talvomex.login.AddAboutMeActivity;
import com.talvomex.login.NewPhotoUploadRegActivity;

/**
 * Clicks of the registration photo screen, by kind: 0 skip and 1 continue go on to the about-me
 * step; 2 to 6 the photo tiles open the source popup; 7 closes it; 8 the camera (result 1001);
 * 9 the gallery, once storage may be read (permission request 0); 10 Facebook albums (result 1003).
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final NewPhotoUploadRegActivity activity;
    public final int kind;

    public ActivityClickListener(NewPhotoUploadRegActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        NewPhotoUploadRegActivity a = activity;
        switch (kind) {
            case 0:
            // Both kinds log an event with the stored user id ("" when none is stored) and differ
            // only in the event's name.
            case 1:
                ((TalvoMexApplication) a.getApplication()).trackEventWithUserId(kind == 0 ? "PHOTO_UPLOAD_SKIP" : "PHOTO_UPLOAD_CONTINUE",
                        a.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("userid", ""));
                a.startActivity(new Intent(a, AddAboutMeActivity.class), ActivityOptions.makeCustomAnimation(a, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                // Finished so that Back from the about-me step does not return to the photo
                // screen.
                a.finish();
                return;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // All five tiles act alike; which tile was tapped is not passed on.
                a.showPhotoPopup();
                return;
            case 7:
                a.popupWindow.dismiss();
                return;
            case 8:
                // Each source choice closes the popup first, so it is gone when the user comes
                // back.
                a.popupWindow.dismiss();
                // The result returns to the activity's onActivityResult under request code 1001;
                // the gallery choice below instead goes through the permission result for request
                // code 0.
                a.startActivityForResult(new Intent(a, NewPicturePreviewActivity.class), 1001);
                return;
            case 9:
                a.popupWindow.dismiss();
                ActivityCompat.requestPermissions(a, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return;
            // Kind 10 and any unlisted kind open the album picker with request code 1003.
            default:
                a.popupWindow.dismiss();
                a.startActivityForResult(new Intent(a, FbAlbumSelectActivity.class), 1003);
        }
    }
}
