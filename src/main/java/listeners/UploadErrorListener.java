/*
 * Reports the upload of the registration photo: progress values update the percent label, and a
 * failed request restores the photo form in place of the progress views.
 */
package listeners;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.R;
import com.talvomex.login.NewPhotoUploadRegActivity;
import com.talvomex.utils.IntCallback;

import network.ApiResponse;
import network.ErrorListener;

/**
 * The registration photo screen's upload: its progress shows as a percent (at most 100); a failed
 * upload brings the form back with a message.
 */
public final class UploadErrorListener implements ErrorListener, IntCallback {
    public final NewPhotoUploadRegActivity activity;

    public UploadErrorListener(NewPhotoUploadRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int progress) {
        // Progress may arrive off the main thread, so the label is set through runOnUiThread; a
        // value of 120 shows as "100%".
        activity.runOnUiThread(() -> ((TextView) activity.findViewById(R.id.progress_percent)).setText(Math.min(progress, 100) + "%"));
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        // A null response, as when no HTTP reply came, counts as not too large; only status 413
        // picks the size message.
        boolean tooLarge = error.response != null && error.response.statusCode == 413;
        Toast.makeText(activity, tooLarge ? "File is too large. please upload upload photo less than 12 MB" : "Something went wrong. please try again", Toast.LENGTH_LONG).show();
        activity.findViewById(R.id.root).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.step3_progress).setVisibility(View.GONE);
        activity.findViewById(R.id.progress_percent).setVisibility(View.GONE);
    }
}
