/*
 * Pages through a profile's photos full screen, loading each page's image with cached display
 * options and a black placeholder. When isThumb is set, tapping a page's image opens
 * ChatVisitorPhotoActivity. The intent carries the signed-in user's id, the photo owner's id and
 * name, the tapped position, and a type of "u" or "i" chosen by uPhoto. Pages are keyed by their
 * own view, added in instantiateItem and removed in destroyItem.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talvomex.R;
import com.talvomex.beanclass.ShowProfilePhotosBean;
import com.talvomex.mymatches.profile.ChatVisitorPhotoActivity;

import java.util.ArrayList;

public class ShowPhotosFullImageAdapter extends PagerAdapter {
    public ArrayList<ShowProfilePhotosBean> myPhotosList = new ArrayList<>();
    Context ctx;
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;
    boolean isThumb;
    protected boolean uPhoto;
    private LayoutInflater inflater;

    /**
     * Constructor for viewing big photos
     *
     * @param context
     * @param asmyPhotosList
     * @param isThumb        - whether a click on a photo opens the photo screen
     * @param uPhoto         - selects the photo type passed to the photo screen
     */
    public ShowPhotosFullImageAdapter(Context context, ArrayList<ShowProfilePhotosBean> asmyPhotosList, boolean isThumb, boolean uPhoto) {
        ctx = context;
        this.isThumb = isThumb;
        myPhotosList = asmyPhotosList;
        this.uPhoto = uPhoto;
        imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk, and the black placeholder covers both the
        // loading time and an empty URI.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .showImageOnLoading(R.drawable.full_image_black_placeholder)
                .showImageForEmptyUri(
                        R.drawable.full_image_black_placeholder)
                .build();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the inflated page root to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return myPhotosList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Uses the same page layout as the own-photos pager but never sets its verification note.
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.show_photos_list_item_full, container,
                false);

        ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.show_photo_image_view);
        String path = myPhotosList.get(position).getImageUrl();

        final View progressView = viewLayout.findViewById(R.id.show_photo_progressbar);
        final View loadingView = viewLayout.findViewById(R.id.show_photo_loading);
        // The progress and loading views are hidden in both the success and failure callbacks, so
        // neither stays on screen after the load ends.
        imageLoader.displayImage(path, imgDisplay, defaultOptions, new SimpleImageLoadingListener() {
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

        container.addView(viewLayout);

        // The listener is set on every page, but with isThumb false a tap does nothing.
        imgDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isThumb == true) {
                    if (uPhoto) {
                        // The owner's id and name are read from the list at tap time using the
                        // page's captured position; the two branches differ only in the type
                        // extra, "u" here and "i" below.
                        Intent intent = new Intent(ctx, ChatVisitorPhotoActivity.class);
                        intent.putExtra("myid", ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("userid", ""));
                        intent.putExtra("visitorid", myPhotosList.get(position).getId());
                        intent.putExtra("visitorname", myPhotosList.get(position).profileName);
                        intent.putExtra("position", position);
                        intent.putExtra("type", "u");
                        ctx.startActivity(intent);
                    } else {
                        Intent intent = new Intent(ctx, ChatVisitorPhotoActivity.class);
                        intent.putExtra("myid", ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("userid", ""));
                        intent.putExtra("visitorid", myPhotosList.get(position).getId());
                        intent.putExtra("visitorname", myPhotosList.get(position).profileName);
                        intent.putExtra("position", position);
                        intent.putExtra("type", "i");
                        ctx.startActivity(intent);
                    }
                }
            }
        });

        return viewLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so identity comparison is enough.
        return view == object;
    }
}
