/*
 * A pager adapter that shows one page per entry of a JSON array of image paths, loading each image
 * through the shared ImageLoader singleton. instantiateItem inflates a page, adds it to the
 * container and returns it as its key; destroyItem removes that same view.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.R;

import org.json.JSONArray;

public class QuickMatchPhotosAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    Context ctx;
    JSONArray myPhotosList;
    ImageLoader imageLoader;


    public QuickMatchPhotosAdapter(Context ctx, JSONArray imagePaths) {
        this.ctx = ctx;
        myPhotosList = imagePaths;
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Casts to RelativeLayout, so the root of show_photos_list_item must be that type.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return myPhotosList.length();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching and added below, so the returned page is the exact object
        // isViewFromObject compares by identity.
        View viewLayout = inflater.inflate(R.layout.show_photos_list_item, container, false);

        ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.show_photo_image_view);
        TextView verificationTextView = (TextView) viewLayout.findViewById(R.id.verification_pendng_text);
        try {
            // If an entry cannot be read as a string, the error is printed and the page is still
            // added, left blank.
            String path = myPhotosList.getString(position);
            imageLoader.displayImage(path, imgDisplay);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The verification text is hidden on every page.
        verificationTextView.setVisibility(View.GONE);
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
