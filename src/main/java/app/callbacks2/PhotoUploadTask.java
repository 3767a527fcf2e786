/*
 * Runs one of two photo steps for MyPhotosActivity on a given file path. Type 0 records the
 * compressed file size and, unless it equals the original size, uploads the file with its cached
 * EXIF JSON. If the sizes match, or any exception occurs, it shows a toast and refreshes the photo
 * list without a forced reload. Any other type passes the path to processSelectedImage.
 */
package app.callbacks2;

import android.widget.Toast;

import com.talvomex.MyPhotosActivity;

import java.io.File;

public final class PhotoUploadTask implements Runnable {
    public final int type;
    public final MyPhotosActivity activity;
    public final String path;
    public PhotoUploadTask(MyPhotosActivity myPhotosActivity, String str, int i) {
        this.type = i;
        this.activity = myPhotosActivity;
        this.path = str;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                int i = MyPhotosActivity.DEFAULT_INDEX;
                try {
                    // Sizes are compared as decimal strings, e.g. a 204800-byte file gives
                    // "204800". File.length returns 0 for a missing file, giving "0".
                    this.activity.compressedSize = Long.toString(new File(this.path).length());
                    if (!this.activity.compressedSize.equals(this.activity.originalSize)) {
                        // getJSONObject throws JSONException when the path has no EXIF entry in
                        // the cache, which leads to the toast in the catch below.
                        this.activity.uploadPhoto(new File(this.path), this.activity.exifCache.getJSONObject(this.path));
                    } else {
                        Toast.makeText(this.activity, "Unable to upload. Please try a different photo.", Toast.LENGTH_LONG).show();
                        this.activity.fetchMyPhotos(false);
                    }
                    return;
                } catch (Exception ignored) {
                    Toast.makeText(this.activity, "Unable to upload. Please try a different photo.", Toast.LENGTH_LONG).show();
                    this.activity.fetchMyPhotos(false);
                }
                return;
            default:
                int i2 = MyPhotosActivity.DEFAULT_INDEX;
                this.activity.processSelectedImage(this.path);
                return;
        }
    }
}
