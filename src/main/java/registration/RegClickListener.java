package registration;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.talvomex.FbAlbumSelectActivity;
import com.talvomex.NewPicturePreviewActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.login.PhotoUploadRegActivity;
import com.talvomex.utils.LoadListener;

import dialogs.ImagePickerDialog;

/**
 * Clicks of the sign-up photo screen, by kind: 0 skip, 1 close the source popup, 2 camera,
 * 3 gallery, 4 Facebook photos, 5 continue once photos are added, 6 to 10 a photo slot (opens the
 * source popup). As the gallery's permission listener it opens the gallery once reading pictures
 * is allowed.
 */
public final class RegClickListener implements View.OnClickListener, LoadListener {
    public final PhotoUploadRegActivity activity;
    public final int kind;

    public RegClickListener(PhotoUploadRegActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    private void closePopup() {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }

    private String userId() {
        return activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("userid", "");
    }

    @Override
    public void onClick(View view) {
        TalvoMexApplication application = (TalvoMexApplication) activity.getApplication();
        switch (kind) {
            case 0:
            case 5:
                // Continuing after the upload leads on the same way as skipping it.
                activity.skipPhotoUpload();
                return;
            case 1:
                closePopup();
                return;
            case 2:
                closePopup();
                application.trackEventWithUserId("PHOTO_UPLOAD_CAMERA_CLICK", userId());
                activity.startActivityForResult(new Intent(activity, NewPicturePreviewActivity.class), 1001);
                return;
            case 3:
                closePopup();
                application.trackEventWithUserId("PHOTO_UPLOAD_GALLERY_CLICK", userId());
                if (activity.launchersRegistered) {
                    // The picker lets the user fill the slots that are still free.
                    activity.photoContract.setLimit(Math.max(1, 5 - activity.photoCount));
                    activity.photoLauncher.launch(new PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                } else {
                    activity.permissionHandler = new ImagePickerDialog(activity, 1002);
                    activity.permissionHandler.listener = new RegClickListener(activity, 3);
                    activity.permissionHandler.show();
                }
                return;
            case 4:
                closePopup();
                application.trackEventWithUserId("PHOTO_UPLOAD_FB_CLICK", userId());
                activity.startActivityForResult(new Intent(activity, FbAlbumSelectActivity.class), 1003);
                return;
            default:
                activity.promptPhotoUpload();
        }
    }

    /** Reading pictures is allowed: the gallery opens; its result comes back as request 1002. */
    @Override
    public void onLoadStarted() {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1002);
    }

    @Override
    public void onLoadFinished() {
    }
}
