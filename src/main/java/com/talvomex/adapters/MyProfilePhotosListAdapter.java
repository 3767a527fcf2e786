/*
 * Backs a view of the user's profile photos from a public static list that each constructor call
 * replaces with the caller's list. getView inflates a fresh row every time and picks its image by
 * position: only positions 0 to 19 get an image set. The last entry shows the add-photo icon
 * unless it sits at position 19 with a non-empty URL, and every other position in that range loads
 * its URL through the image loader.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.FasterImageView;
import com.talvomex.R;
import com.talvomex.beanclass.MyProfilePhotosBean;

import java.util.ArrayList;

public class MyProfilePhotosListAdapter extends BaseAdapter
{

	Context ctx;

	private LayoutInflater inflater;
	Fragment newFragment;
	ImageLoader imageLoader;

	Bundle bundle = new Bundle();
	/**
	 * Public and static, so other code can read the list that the most recently built adapter was
	 * given.
	 */
	public static ArrayList<MyProfilePhotosBean> myPhotosList = new ArrayList<MyProfilePhotosBean>();

	public MyProfilePhotosListAdapter(Context context, ArrayList<MyProfilePhotosBean> aMyPhotosList)
	{
		ctx = context;
		myPhotosList = aMyPhotosList;
		inflater = LayoutInflater.from(context);
		imageLoader=ImageLoader.getInstance();
	}

	public int getCount()
	{
		return myPhotosList.size();
	}

	public Object getItem(int position)
	{
		return myPhotosList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public class ViewHolder
	{
		TextView Technology;
		FasterImageView photoImageView;
		FasterImageView  blueCircleImageView;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = new ViewHolder();
		// a new row view is always inflated; convertView is not reused
		View view = null;

		if (view == null)
		{
			view = inflater.inflate(R.layout.my_profile_photo_item, null);
			holder.photoImageView= (FasterImageView)view.findViewById(R.id.my_profile_photos_item);
			view.setTag(holder);
		}

		else
			holder = (ViewHolder) view.getTag();
		// Rows past position 19 get no image set and keep whatever the layout shows by default.
		if(position<=19)
		{
			// With five entries, positions 0 to 3 load their URLs and position 4, the last, shows
			// the add-photo icon.
			if( position == myPhotosList.size()-1)
			{
				if(position<=19)
					{
				// When the list holds exactly 20 entries, the last one shows its own photo if its
				// URL is non-empty and the add icon otherwise.
				if(position==19)
				{
					String img=myPhotosList.get(position).getImageUrl();
					if(img==null || img.equals(""))
					{
						holder.photoImageView.setImageResource(R.drawable.my_profile_add_photos_icon_selector);
					}
					else
					{
						imageLoader.displayImage(myPhotosList.get(position).getImageUrl(), holder.photoImageView);
					}
				}
				else{
					
					holder.photoImageView.setImageResource(R.drawable.my_profile_add_photos_icon_selector);
				}
					}
			}
			else
			{
				imageLoader.displayImage(myPhotosList.get(position).getImageUrl(), holder.photoImageView);
				
			}
		}
		
		
		
		return view;
	}

}
