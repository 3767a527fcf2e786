/*
 * Backs a list of photo albums where each row shows an album's cover image, name and photo count,
 * read from one map per album under the keys "photo", "name" and "count". getView reuses recycled
 * rows through a ViewHolder stored in the row's tag. A tap on a row's root forwards that row's
 * position to the hosting FbAlbumSelectActivity.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.FbAlbumSelectActivity;
import com.talvomex.MLRoundedImageView;
import com.talvomex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FbAlbumsAdapter extends BaseAdapter {


	ArrayList<HashMap<String, Object>> mArrayList;
	Context ctx;

	/**
	 * The list is stored by reference, so later edits the caller makes to it change what getCount
	 * and getItem report.
	 */
	public FbAlbumsAdapter(ArrayList<HashMap<String, Object>> mArrayList,
						   Context ctx) {

		this.mArrayList = mArrayList;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {

		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {

		return mArrayList.get(position);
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

			// Passing parent with attachToRoot false applies the parent's layout params to the row
			// without adding it, which the list does itself.
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.albums_list_item, parent, false);


			holder.coverPic = (MLRoundedImageView) convertView
					.findViewById(R.id.upload_thumbnail_1);

			holder.albumName = (TextView) convertView
					.findViewById(R.id.photos_title);



			holder.photoCount= (TextView) convertView
					.findViewById(R.id.photos_count);


			holder.root=convertView.findViewById(R.id.album_item_root);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		// String concatenation accepts any value type under "count"; a missing key shows as "null
		// photos".
		holder.photoCount.setText(((HashMap) getItem(position)).get("count")+" photos");

		holder.albumName.setText((String) ((HashMap) getItem(position)).get("name"));

		Bundle parameters = new Bundle();
		parameters.putString("fields", "picture");

		ImageLoader.getInstance().displayImage((String) ((HashMap) getItem(position))
				.get("photo"), holder.coverPic);

		// The listener is set again on every bind so a recycled row reports the position it now
		// shows; ctx must be a FbAlbumSelectActivity or the cast throws on click.
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((FbAlbumSelectActivity)ctx).onItemClick(position);
			}
		});
		return convertView;
	}

	class ViewHolder {

		MLRoundedImageView coverPic;
		TextView albumName;
		View root;
		TextView photoCount;
	}
}
