/*
 * Serves three click targets chosen by mode, and each reaches its host screen through the adapter
 * it was built with. Mode 0 opens the photo picker for the album at position and waits for a
 * result. Mode 1 flips the "select" flag of the photo at position and refreshes the list. Any
 * other mode adds or removes the language at position on a SelectLanguagesActivity. The casts
 * require the adapter and its context or source to match the mode, or they throw
 * ClassCastException.
 */
package app.likes;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.talvomex.FbAlbumSelectActivity;
import com.talvomex.FbPhotoSelectActivity;
import com.talvomex.R;
import com.talvomex.SelectLanguagesActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int mode;
    public final BaseAdapter adapter;
    public final int position;

    public MultiActionClickListener(BaseAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: { // open the photo picker for the selected album
                MediaListAdapter adapter = (MediaListAdapter) this.adapter;
                FbAlbumSelectActivity hostActivity = (FbAlbumSelectActivity) adapter.context;
                int position = this.position;

                Bundle animationBundle = ActivityOptions
                        .makeCustomAnimation(hostActivity, R.anim.open_popup, 0)
                        .toBundle();

                // The result comes back to FbAlbumSelectActivity with request code 9876. "limit"
                // is copied from the launching intent, whose extras must exist, while "id" and
                // "count" come from the album map at position.
                hostActivity.startActivityForResult(
                        new Intent(hostActivity, FbPhotoSelectActivity.class)
                                .putExtra("from", hostActivity.launchSource)
                                .putExtra("limit", hostActivity.getIntent().getExtras().getInt("limit"))
                                .putExtra("id", (String) ((HashMap) hostActivity.albums.get(position)).get("id"))
                                .putExtra("count", (Integer) ((HashMap) hostActivity.albums.get(position)).get("count")),
                        9876,
                        animationBundle);
                break;
            }

            case 1: { // toggle the selection state of a photo
                MediaListAdapter adapter = (MediaListAdapter) this.adapter;
                FbPhotoSelectActivity hostActivity = (FbPhotoSelectActivity) adapter.context;

                HashMap<String, Object> photo = (HashMap) hostActivity.selectedPhotos.get(this.position);
                // Unboxing needs "select" to hold a Boolean, and a missing entry throws. Example:
                // true becomes false.
                photo.put("select", !(Boolean) photo.get("select"));
                hostActivity.selectedPhotos.set(this.position, photo);

                // Refreshing graphHelper redraws the list with the changed flag.
                hostActivity.graphHelper.notifyDataSetChanged();
                break;
            }

            default: { // remove the language if already chosen, otherwise add it
                MixedListAdapter adapter = (MixedListAdapter) this.adapter;
                Object activity = adapter.source;
                int position = this.position;
                String selectedItem = (String) adapter.getItem(position);
                String[] items = (String[]) adapter.items;

                // If the tapped item equals any entry of the adapter's items array, it is removed
                // and the method returns early.
                for (String item : items) {
                    if (selectedItem.equals(item)) {
                        ((SelectLanguagesActivity) activity).removeLanguage((String) adapter.getItem(position));
                        return;
                    }
                }

                SelectLanguagesActivity activityRef = (SelectLanguagesActivity) activity;
                String item = (String) adapter.getItem(position);

                // Arrays.asList has a fixed size, so it is copied into an ArrayList before
                // appending. The grown array then replaces myLanguages and goes to the languages
                // adapter before the chip views are rebuilt.
                List<String> list = new ArrayList<>(Arrays.asList(activityRef.myLanguages));
                list.add(item);
                activityRef.myLanguages = list.toArray(new String[0]);

                activityRef.languagesAdapter.items = activityRef.myLanguages;
                activityRef.languagesAdapter.notifyDataSetChanged();

                activityRef.addLanguageViews();
                activityRef.hideKeyboard();
                break;
            }
        }
    }
}
