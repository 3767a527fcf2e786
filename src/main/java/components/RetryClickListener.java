package components;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.viewpager.widget.ViewPager;

import com.talvomex.FbAlbumSelectActivity;
import com.talvomex.MyPhotosActivity;
import com.talvomex.NewPicturePreviewActivity;
import com.talvomex.R;

import app.activity.actions.MultiActionHandler;
import dialogs.ImagePickerDialog;

/**
 * Taps on MyPhotosActivity: 18 and 0-3 show the photo of thumbnails 1-5, 4-7 and 17 add a photo
 * (the server's answer opens the choice of camera, gallery or Facebook: 9, 10, 11), 8 retries the
 * photo list, 12 deletes the shown photo, 13 makes it the profile photo, 16 goes back.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final MyPhotosActivity activity;
    public final int kind;

    public RetryClickListener(MyPhotosActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.myphoto_image_view);
        switch (kind) {
            case 18: pager.setCurrentItem(0, true); return;
            case 0: pager.setCurrentItem(1, true); return;
            case 1: pager.setCurrentItem(2, true); return;
            case 2: pager.setCurrentItem(3, true); return;
            case 3: pager.setCurrentItem(4, true); return;
            case 12: activity.sendPhotoAction("delete"); return;
            case 13: activity.sendPhotoAction("cover"); return;
            case 16: activity.onBackPressed(); return;
            case 8:
                activity.findViewById(R.id.retry_layout).setVisibility(View.GONE);
                activity.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                activity.fetchMyPhotos(true);
                return;
            case 9:
                activity.popupWindow.dismiss();
                activity.startActivityForResult(new Intent(activity, NewPicturePreviewActivity.class), 1001);
                return;
            case 11:
                activity.popupWindow.dismiss();
                activity.startActivityForResult(new Intent(activity, FbAlbumSelectActivity.class), 1003);
                return;
            case 10:
                activity.popupWindow.dismiss();
                // Above API 33 the system photo picker opens; older versions ask for storage
                // access first and then open the gallery (MultiActionHandler case 5).
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    activity.pickImageLauncher.launch(new PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                } else {
                    activity.permissionManager = new ImagePickerDialog(activity, 1002);
                    activity.permissionManager.listener = new MultiActionHandler(activity, 5);
                    activity.permissionManager.show();
                }
                return;
            default:
                activity.refreshPhotos();
        }
    }
}
