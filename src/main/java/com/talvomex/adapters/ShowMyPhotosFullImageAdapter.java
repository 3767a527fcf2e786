/*
 * Pages through the user's own photos full screen, inflating one page per position and loading its
 * image with the shared ImageLoader. The page's progress and loading views are hidden once loading
 * ends, whether it succeeded or failed. A verification note shows for any photo whose status is
 * not "1". Each page view is itself the key returned to the pager.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talvomex.R;
import com.talvomex.beanclass.ShowProfilePhotosBean;

import java.util.ArrayList;

public class ShowMyPhotosFullImageAdapter extends PagerAdapter {
    /**
     * Static, so constructing an adapter replaces the list seen through this class everywhere, not
     * only by the new instance.
     */
    public static ArrayList<ShowProfilePhotosBean> myPhotosList = new ArrayList<>();
    Context ctx;
    ImageLoader imageLoader;
    private LayoutInflater inflater;

    public ShowMyPhotosFullImageAdapter(Context context, ArrayList<ShowProfilePhotosBean> asmyPhotosList) {
        ctx = context;
        myPhotosList = asmyPhotosList;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the page layout's root to be a RelativeLayout, since instantiateItem
        // returns that root as the key.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return myPhotosList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.show_photos_list_item_full, container,
                false);

        ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.show_photo_image_view);
        final TextView verificationTextView = (TextView) viewLayout.findViewById(R.id.verification_pendng_text);
        final String path = myPhotosList.get(position).getImageUrl();

        // An exception while starting the load is logged, and the page is still added with its
        // verification note set.
        try {
            final View progressView = viewLayout.findViewById(R.id.show_photo_progressbar);
            final View loadingView = viewLayout.findViewById(R.id.show_photo_loading);
            imageLoader.displayImage(path, imgDisplay, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the exact status "1" hides the note; any other value keeps it visible.
        if (myPhotosList.get(position).getImageStatus().equals("1")) {
            verificationTextView.setVisibility(View.GONE);
        } else {
            verificationTextView.setVisibility(View.VISIBLE);
        }

        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so identity comparison is enough.
        return view == object;
    }
}
