package dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talvomex.utils.LoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions a picture or file action needs before it runs. The request
 * code says which: 0 camera and storage (selfie, photo, saving a QR image), 1002 reading pictures,
 * 1111 writing a download, 200 showing notifications. When all are granted the listener's
 * onLoadStarted runs; when one is refused, its onLoadFinished (which explains why it is needed).
 * The screen passes its onRequestPermissionsResult here.
 */
public class ImagePickerDialog {
    public final Activity activity;
    public final int requestCode;
    public LoadListener listener;

    public ImagePickerDialog(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    private String[] permissions() {
        List<String> list = new ArrayList<>();
        switch (requestCode) {
            case 0:
                list.add(Manifest.permission.CAMERA);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case 1002:
                list.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case 1111:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            case 200:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    list.add(Manifest.permission.POST_NOTIFICATIONS);
                }
                break;
            default:
                break;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : list) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    /** Runs the action at once when nothing is missing, else asks for what is missing. */
    public void show() {
        String[] missing = permissions();
        if (missing.length == 0) {
            if (listener != null) {
                listener.onLoadStarted();
            }
        } else {
            ActivityCompat.requestPermissions(activity, missing, requestCode);
        }
    }

    /** The answer to this helper's request; other request codes are not its business. */
    public void onPermissionResult(int requestCode, int[] grantResults) {
        if (requestCode != this.requestCode || listener == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onLoadStarted();
        } else {
            listener.onLoadFinished();
        }
    }
}
