/*
 * Decodes the photo at the given path off the UI thread, turns it upright from its EXIF
 * orientation, scales it and overwrites the same file. Back on the UI thread it either restores
 * the form with a toast or records the new size and hands the file to
 * NewPhotoUploadRegActivity.uploadPhoto. A null result is the only failure signal between the two
 * steps.
 */
package common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.talvomex.R;
import com.talvomex.login.NewPhotoUploadRegActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Kind 4: the registration photo screen's picked photo, turned upright and shrunk to at most 600
 * pixels wide as a JPEG of quality 80 (the "80x600" it reports) in place, then uploaded.
 */
public final class CompressImageTask extends AsyncTask<String, Void, String> {
    public final NewPhotoUploadRegActivity activity;
    public final int kind;

    public CompressImageTask(NewPhotoUploadRegActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected String doInBackground(String... paths) {
        String path = paths[0];
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // Reads only the dimensions, not the pixels, so the sample size can be chosen before
            // the full decode.
            BitmapFactory.decodeFile(path, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the power-of-two sample size while the shorter side would stay at least 600:
            // a 4000x3000 photo stops at 4 (3000/8 = 375 < 600), decoding about 1000x750.
            while (Math.min(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= 600) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // 0 when the file has no orientation tag, which gives no rotation.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            // Orientations 6 and 8 turn the image by 90 or 270 degrees, so the decoded height
            // becomes the final width.
            boolean turned = orientation == 6 || orientation == 8;
            // Never enlarges: the 1000x750 example gives 0.6 unturned, or 0.8 when turned, so the
            // upright image ends 600 wide.
            float scale = Math.min(1f, 600f / (turned ? bitmap.getHeight() : bitmap.getWidth()));
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Maps EXIF 6, 3 and 8 to 90, 180 and 270 degrees; any other value, mirrored ones
            // included, keeps the angle.
            matrix.postRotate(orientation == 6 ? 90 : orientation == 3 ? 180 : orientation == 8 ? 270 : 0);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Writes over the picked file in place, so its original pixels are gone once this
            // succeeds.
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return path;
        } catch (Exception e) {
            // Any failure, including a file that decodes to no bitmap, reports null to
            // onPostExecute.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (path == null) {
            // Shows the form again and hides both progress views.
            activity.findViewById(R.id.root).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.step3_progress).setVisibility(View.GONE);
            activity.findViewById(R.id.progress_percent).setVisibility(View.GONE);
            Toast.makeText(activity, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
            return;
        }
        // Keeps the compressed file's length in bytes, as text.
        activity.compressedPath = Long.toString(new File(path).length());
        NewPhotoUploadRegActivity.uploadPhoto(activity, new File(path));
    }
}
