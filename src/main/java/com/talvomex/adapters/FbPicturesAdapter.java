/*
 * Backs an adapter view of photos, one per FbPicturesBean, loading each bean's picture path into a
 * FasterImageView through the shared ImageLoader instance and reusing rows through a tagged
 * ViewHolder.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.FasterImageView;
import com.talvomex.R;
import com.talvomex.beanclass.FbPicturesBean;

import java.util.ArrayList;

public class FbPicturesAdapter extends BaseAdapter {

	private ArrayList<FbPicturesBean> fbPicturesArrayList;
	private Context mContext;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	ImageLoader imageLoader;
	
	public FbPicturesAdapter(Context context,
			ArrayList<FbPicturesBean> aFbPicturesArrayList) {
		mContext = context;
		fbPicturesArrayList = aFbPicturesArrayList;
		// The singleton loader is fetched once here and reused for every row.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {

		return fbPicturesArrayList.size();
	}

	@Override
	public Object getItem(int position) {

		return fbPicturesArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			// With a null root, the layout_ attributes on the item layout's top view are not
			// turned into layout params.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fb_photo_item, null);
			holder.fbPhotoImage = (FasterImageView) convertView
					.findViewById(R.id.fb_profile_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String path = fbPicturesArrayList.get(position).getFbPicturePath();

		// displayImage runs on every bind, including recycled views, so the loader replaces
		// whatever image a reused view held with the one for this position.
		imageLoader.displayImage(path, holder.fbPhotoImage);
		
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter; it caches the single image view
	 * looked up once per inflated row.
	 */
	private static class ViewHolder {

		FasterImageView fbPhotoImage;
	}
}
