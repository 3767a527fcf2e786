/*
 * Runnable that performs one step of the registration photo upload on the given activity, where
 * the action number picks the step and path names the image file. Action 0 hides the form, shows
 * progress at 0% and hands the activity and path to a task on a new single-thread executor. Action
 * 1 loads the selected image into the activity. Any other value records the compressed file size
 * and, if it differs from originalSize, uploads the file with its exif data. Actions 0 and the
 * default change views, so they have to run on the main thread.
 */
package app.login;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.PhotoUploadRegActivity;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class PhotoUploadTask implements Runnable {
    public final int action;
    public final PhotoUploadRegActivity activity;
    public final String path;

    public PhotoUploadTask(PhotoUploadRegActivity activity, String str, int i) {
        this.action = i;
        this.activity = activity;
        this.path = str;
    }

    @Override
    public final void run() {
        int action = this.action;
        String str = this.path;
        PhotoUploadRegActivity activity = this.activity;
        switch (action) {
            case 0:
                int i = PhotoUploadRegActivity.DEFAULT_ZERO;
                activity.findViewById(R.id.root).setVisibility(View.GONE);
                activity.findViewById(R.id.step3_progress).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.progress_percent).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.progress_percent)).setText("0%");
                activity.findViewById(R.id.date_save_button).setVisibility(View.GONE);
                // The work runs off the main thread on an executor created for this call. That
                // executor is also passed into the task along with the activity and path.
                Executor newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                newSingleThreadExecutor.execute(new androidx.fragment.app.c_2(activity, str, newSingleThreadExecutor, 7));
                return;
            case 1:
                int i2 = PhotoUploadRegActivity.DEFAULT_ZERO;
                activity.getClass();
                try {
                    // Any failure while loading the image is swallowed, and the screen stays
                    // unchanged.
                    activity.loadSelectedImage(str);
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                int i3 = PhotoUploadRegActivity.DEFAULT_ZERO;
                try {
                    // File.length() returns 0 for a missing file, so the size becomes "0" rather
                    // than an error.
                    activity.compressedSize = Long.toString(new File(str).length());
                    ((TalvoMexApplication) activity.getApplication()).trackEventWithUserId("PHOTO_UPLOAD_COMPRESSED", activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("userid", ""));
                    // An unchanged file size means compression had no effect.
                    if (activity.compressedSize.equals(activity.originalSize)) {
                        Toast.makeText(activity, "Unable to upload. Please try a different photo.", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // Exif data is looked up by the file path; a missing entry is sent as none.
                        activity.uploadPhoto(new File(str), activity.exifData.optJSONObject(str));
                        return;
                    }
                } catch (Exception ignored) {
                    // On any exception the form is shown again and the progress views are hidden,
                    // which undoes the view changes made by action 0.
                    Toast.makeText(activity, "Something went wrong. please try again", Toast.LENGTH_LONG).show();
                    activity.findViewById(R.id.root).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.step3_progress).setVisibility(View.GONE);
                    activity.findViewById(R.id.progress_percent).setVisibility(View.GONE);
                    return;
                }
        }
    }
}
