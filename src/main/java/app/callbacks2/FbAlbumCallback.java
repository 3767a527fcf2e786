/*
 * Receives replies from Facebook Graph requests for the photo selection screen. Mode 0 expects a
 * reply with an id and passes it to the activity's uploadPhoto. Every other mode reads a list of
 * photos and marks the first photoLimit of them as chosen. It records their source strings for
 * upload and fills the photo grid, or shows a message when there are no photos or reading fails.
 */
package app.callbacks2;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.talvomex.FbPhotoSelectActivity;
import com.talvomex.R;

import app.likes.MediaListAdapter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FbAlbumCallback implements GraphRequest.Callback {
    public final FbPhotoSelectActivity activity;
    public final int mode;

    public FbAlbumCallback(FbPhotoSelectActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        switch (mode) {
            case 0: {
                int ignored = FbPhotoSelectActivity.NO_FLAGS;
                try {
                    // If this is null, the getString call below throws and the toast is shown,
                    // just as for a missing id.
                    JSONObject json = response.getJSONObject();
                    // The response must contain "id". Without it an error message is shown and no
                    // upload starts.
                    String albumId = json.getString("id");
                    activity.uploadPhoto(albumId);
                } catch (Exception e) {
                    Toast.makeText(activity, "Could not reach Facebook. Please try again.", Toast.LENGTH_LONG).show();
                }
                break;
            }
            default: {
                int ignored = FbPhotoSelectActivity.NO_FLAGS;
                try {
                    JSONObject json = response.getJSONObject();
                    // Throws when the reply has no data array, which jumps to the load-failure
                    // message below.
                    JSONArray photosArr = json.getJSONArray("data");
                    if (json.length() > 0) {
                        // Each photo becomes a map holding the source chosen by
                        // getLargestPhotoSource, its picture and a select flag. With photoLimit 3
                        // and five photos, indexes 0 to 2 are selected and their own source fields
                        // are added to uploadPhotos, while 3 and 4 are listed unselected. All five
                        // go into selectedPhotos, which is appended to rather than cleared, so a
                        // second reply adds to the same list.
                        for (int i = 0; i < photosArr.length(); i++) {
                            HashMap<String, Object> photoInfo = new HashMap<>();
                            String source = FbPhotoSelectActivity.getLargestPhotoSource(photosArr.getJSONObject(i));
                            photoInfo.put("source", source);
                            photoInfo.put("picture", photosArr.getJSONObject(i).getString("picture"));
                            if (i < activity.photoLimit) {
                                photoInfo.put("select", true);
                                activity.uploadPhotos.put(photosArr.getJSONObject(i).getString("source"));
                            } else {
                                photoInfo.put("select", false);
                            }
                            activity.selectedPhotos.add(photoInfo);
                        }
                        // Checks the shared list, so photos left over from an earlier call still
                        // count here.
                        if (activity.selectedPhotos.size() > 0) {
                            activity.graphHelper = new MediaListAdapter(activity, activity.selectedPhotos);
                            activity.photoGrid.setAdapter(activity.graphHelper);
                            activity.photoGrid.setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.pictures_progress).setVisibility(View.GONE);
                        } else {
                            activity.findViewById(R.id.pictures_progress).setVisibility(View.GONE);
                            activity.findViewById(R.id.no_photos_layout).setVisibility(View.VISIBLE);
                            ((TextView) activity.findViewById(R.id.no_photos_txt))
                                    .setText("There are no photos in this Facebook album.");
                        }
                    } else {
                        activity.findViewById(R.id.pictures_progress).setVisibility(View.GONE);
                        activity.findViewById(R.id.no_photos_layout).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.no_photos_txt))
                                .setText("There are no photos in this Facebook album.");
                    }
                } catch (Exception e) {
                    // A failure partway through leaves the photos added before it in both lists,
                    // yet this call does not set up the grid and shows this message instead.
                    activity.findViewById(R.id.pictures_progress).setVisibility(View.GONE);
                    activity.findViewById(R.id.no_photos_layout).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.no_photos_txt))
                            .setText("Could not load the photos of this Facebook album.");
                }
                break;
            }
        }
    }
}
