/*
 * Pages through one member's photos in a ViewPager, one page per photo bean. Each page is
 * inflated, added to the container and returned as its own key object, which is why
 * isViewFromObject compares by identity and destroyItem removes that same view. Images load
 * through the shared ImageLoader, cached on disk and in memory, with a black placeholder while
 * loading or when the URL is empty. When enabled, tapping a page starts a photo viewer with the
 * user id stored in the "MyPref" preferences, the tapped position and a type string.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.R;
import com.talvomex.beanclass.ShowProfilePhotosBean;
import com.talvomex.mymatches.profile.ChatVisitorPhotoActivity;
import com.talvomex.mymatches.profile.QuickMatchPhotoActivity;

import java.util.ArrayList;

public class ShowPhotosThumbImageAdapter extends PagerAdapter {

	Context ctx;

	private LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with the caller's list, so getCount and every click
	 * read that same list.
	 */
	public ArrayList<ShowProfilePhotosBean> myPhotosList = new ArrayList<ShowProfilePhotosBean>();
	
	// when true, tapping a photo opens a photo viewer activity
	boolean isThumb;
	ImageLoader imageLoader;
	DisplayImageOptions defaultOptions;
	// when true the viewer is QuickMatchPhotoActivity, otherwise ChatVisitorPhotoActivity
	protected boolean uPhoto;
	
	public ShowPhotosThumbImageAdapter(Context context, ArrayList<ShowProfilePhotosBean> imagePaths,boolean isThumb, boolean uPhoto) {
		ctx = context;
		this.isThumb = isThumb;
		this.myPhotosList = imagePaths;
		this.uPhoto = uPhoto;
		this.imageLoader = ImageLoader.getInstance();
		// The options are built once here and reused for every page.
		defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.full_image_black_placeholder)
				.showImageForEmptyUri(R.drawable.full_image_black_placeholder)
				.build();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page root from show_photos_list_item must be a RelativeLayout, or this cast throws.
		container.removeView((RelativeLayout) object);
	}

	@Override
	public int getCount() {
		return this.myPhotosList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without attaching, so the explicit addView below is what puts the page on
		// screen.
		View viewLayout = inflater.inflate(R.layout.show_photos_list_item, container, false);

		ImageView imgDisplay;
		imgDisplay = (ImageView) viewLayout.findViewById(R.id.show_photo_image_view);
		
			String path = myPhotosList.get(position).getImageUrl();
			imageLoader.displayImage(path, imgDisplay,defaultOptions);
		
		container.addView(viewLayout);
		// The listener captures the final position, so each page opens the viewer at its own
		// photo.
		imgDisplay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isThumb) 
				{
					if (uPhoto) {
						Intent imageIntent = new Intent(ctx, QuickMatchPhotoActivity.class);
						imageIntent.putExtra("myid",ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("userid", ""));
						// The whole list travels as an extra, so its beans must be serializable
						// for the intent to be written.
						imageIntent.putExtra("photos", myPhotosList);
						imageIntent.putExtra("visitorname", myPhotosList.get(position).profileName);
						imageIntent.putExtra("position", position);
						imageIntent.putExtra("type", "u");
						ctx.startActivity(imageIntent);
					} else {
						// This viewer gets the visitor's id instead of the photo list, and type
						// "i" rather than "u".
						Intent imageIntent = new Intent(ctx, ChatVisitorPhotoActivity.class);
						imageIntent.putExtra("myid",ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("userid", ""));
						imageIntent.putExtra("visitorid",myPhotosList.get(position).getId());
						imageIntent.putExtra("visitorname", myPhotosList.get(position).profileName);
						imageIntent.putExtra("position", position);
						imageIntent.putExtra("type", "i");
						ctx.startActivity(imageIntent);
					}
				}
			}
		});
		return viewLayout;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
