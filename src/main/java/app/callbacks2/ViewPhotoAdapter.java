/*
 * List adapter over the photos JSON array of a ViewPhotoActivity, one item per photo, where each
 * item is the photo's original URL. getView inflates the full-photo layout only when no view is
 * recycled, keeps its image view in an ImageHolder tag, and loads the item's URL into it.
 */
package app.callbacks2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvomex.R;
import com.talvomex.ViewPhotoActivity;
import com.talvomex.utils.LocalPreferredDraweeView;

import org.json.JSONException;

public final class ViewPhotoAdapter extends BaseAdapter {

    public final ViewPhotoActivity activity;

    public ViewPhotoAdapter(ViewPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.photos.length();
    }

    @Override
    public final Object getItem(int position) {
        try {
            return this.activity.photos.getJSONObject(position).
                    getString("original");
        } catch (JSONException ignored) {
            // An entry without an original field, or a position outside the array, yields null
            // instead of throwing.
            return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ImageHolder imgHolder;

        // A recycled view already carries its ImageHolder as the tag, so inflation and
        // findViewById run only for a new view.
        if (view == null) {
            imgHolder = new ImageHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.old_viewpager_photofull, parent, false);
            imgHolder.photo = (LocalPreferredDraweeView) view.findViewById(R.id.viewpager_pic);
            view.setTag(imgHolder);
        } else {
            imgHolder = (ImageHolder) view.getTag();
        }
        try {
            // The first photo loads at NORMAL priority and all others at LOW. A load failure, such
            // as a null URL, is swallowed and the view is returned as it is.
            imgHolder.photo.setPrioritizedUrl(
                    (String) getItem(position), position == 0 ? Priority2.NORMAL : Priority2.LOW
            );
        } catch (Exception ignored) {
        }
        return view;
    }
}
