/*
 * Handles the two buttons of a photo picker. Action 0 cancels: it sets RESULT_CANCELED, closes the
 * screen and slides it out downward. Any other action collects the "source" of every photo whose
 * "select" flag is true into the activity's uploadPhotos. It then checks that count against
 * photoLimit, and if the count passes it hides the error and starts an asynchronous Graph GET of
 * "/me" handled by FbAlbumCallback.
 */
package app.callbacks2;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.talvomex.FbPhotoSelectActivity;
import com.talvomex.R;

import java.util.HashMap;

import org.json.JSONArray;

public final class FbPhotoSelectClick implements View.OnClickListener {
    public final FbPhotoSelectActivity activity;
    public final int action;

    public FbPhotoSelectClick(FbPhotoSelectActivity fbPhotoSelectActivity, int i) {
        this.action = i;
        this.activity = fbPhotoSelectActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        FbPhotoSelectActivity fbPhotoSelectActivity = this.activity;
        switch (i) {
            case 0: {
                int noFlags = FbPhotoSelectActivity.NO_FLAGS;
                fbPhotoSelectActivity.setResult(Activity.RESULT_CANCELED);
                fbPhotoSelectActivity.finish();
                fbPhotoSelectActivity.overridePendingTransition(0, R.anim.push_out_bottom);
                return;
            }
            default: {
                int noFlags = FbPhotoSelectActivity.NO_FLAGS;
                // uploadPhotos is rebuilt on each click, so sources from an earlier tap do not
                // pile up.
                fbPhotoSelectActivity.uploadPhotos = new JSONArray();
                for (int i2 = 0; i2 < fbPhotoSelectActivity.selectedPhotos.size(); i2++) {
                    HashMap hashMap = (HashMap) fbPhotoSelectActivity.selectedPhotos.get(i2);
                    // Each entry must hold a Boolean under "select"; a missing value unboxes to a
                    // NullPointerException, which this listener does not catch.
                    if (((Boolean) hashMap.get("select")).booleanValue()) {
                        fbPhotoSelectActivity.uploadPhotos.put(hashMap.get("source"));
                    }
                }
                // With photoLimit 5: 0 picks show the "at least one" message, 6 picks show "You
                // can only select 5 photos", and 1 to 5 picks go ahead.
                if (fbPhotoSelectActivity.uploadPhotos.length() == 0) {
                    fbPhotoSelectActivity.findViewById(R.id.error_upload).setVisibility(View.VISIBLE);
                    ((TextView) fbPhotoSelectActivity.findViewById(R.id.error_upload)).setText("Please select at least one photo to upload");
                } else if (fbPhotoSelectActivity.uploadPhotos.length() > fbPhotoSelectActivity.photoLimit) {
                    fbPhotoSelectActivity.findViewById(R.id.error_upload).setVisibility(View.VISIBLE);
                    TextView textView = (TextView) fbPhotoSelectActivity.findViewById(R.id.error_upload);
                    textView.setText("You can only select " + fbPhotoSelectActivity.photoLimit + " photos");
                } else {
                    fbPhotoSelectActivity.findViewById(R.id.error_upload).setVisibility(View.GONE);
                    // uploadPhotos stays set on the activity; this call passes only the access
                    // token and the callback to the request.
                    new GraphRequest(fbPhotoSelectActivity.accessToken, "/me", null, HttpMethod.GET, new FbAlbumCallback(fbPhotoSelectActivity, 0)).executeAsync();
                }
                return;
            }
        }
    }
}
