/*
 * Receives the outcome of a photo upload request for the photo-selection screen. Success returns
 * the activity's uploadPhotos as the "image" extra with RESULT_OK and closes the screen. Failure
 * branches on the error's response object. A 401 opens a session-expired popup and a 503 opens a
 * maintenance popup. Any other code is reported through ErrorReporter under "Network", together
 * with the "photo_upload" value stored in MyPref. An error with no response restores the picker
 * UI, shows a message and sends a report with an empty code.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvomex.FbPhotoSelectActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.utils.ErrorReporter;



public final class FbPhotoSelectCallback implements network.ResponseListener, network.ErrorListener {
    public final FbPhotoSelectActivity activity;

    public FbPhotoSelectCallback(FbPhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        int i = FbPhotoSelectActivity.NO_FLAGS;
        network.ErrorInfo response = error.a;
        final FbPhotoSelectActivity activity;
        // An error with no response object is shown and reported without a status code.
        if (response != null) {
            final int code = response.a;
            activity = this.activity;
            // Both steps for a 401 swallow any exception, so a popup that fails to launch does not
            // crash the callback.
            if (code == 401) {
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }
                catch (Exception ignored) {}
                try {
                    activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                }
                catch (Exception ignored) {}
            } else {
                try {
                    // A 503 returns right after the maintenance popup, so it is never reported. If
                    // launching the popup throws, the method also returns without a report.
                    if (code == 503) {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        return;
                    }
                }
                catch (Exception ignored) {
                    return;
                }
                // Only codes other than 401 and 503 reach this report. It carries the code text,
                // the "photo_upload" preference value (empty if unset) and the "Network" category.
                new ErrorReporter(activity, 0).report(ViewHelper.appendIntAndString(new StringBuilder(), code, ""), activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("photo_upload", ""), "Network");
            }
        } else {
            // The grid and the submit button come back with an error, so the upload can be tried again.
            this.activity.findViewById(R.id.pictures_progress).setVisibility(View.GONE);
            this.activity.photoGrid.setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.fbphoto_submit).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.error_upload).setVisibility(View.VISIBLE);
            ((TextView) this.activity.findViewById(R.id.error_upload)).setText("Could not upload the photos. Please try again.");
            new ErrorReporter(this.activity, 0).report("", this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("photo_upload", ""), "Network");
        }
    }

    @Override
    public void onResponse(Object obj) {
        String str = (String) obj;
        int i = FbPhotoSelectActivity.NO_FLAGS;
        final FbPhotoSelectActivity activity = this.activity;
        activity.getClass();
        // The result carries uploadPhotos in its toString form, not the response body.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("image", activity.uploadPhotos.toString()));
        activity.finish();
        // The screen closes with push_out_bottom as its exit animation and no enter animation.
        activity.overridePendingTransition(0, R.anim.push_out_bottom);
    }
}
