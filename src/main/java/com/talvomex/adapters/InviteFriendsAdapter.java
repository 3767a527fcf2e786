/*
 * Shows a list of friends to invite, one row per InviteFriendsBean, with the name, a checkbox set
 * from the bean's check status, and the contact's photo read from the device contacts provider.
 * getView reuses rows through a ViewHolder kept in the view tag. For each row it parses the bean's
 * profile id as a contact id and passes it to loadContactPhoto.
 */
package com.talvomex.adapters;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.FasterImageView;
import com.talvomex.R;
import com.talvomex.beanclass.InviteFriendsBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class InviteFriendsAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's list, so the adapter reads that same list
	 * object and shows its later changes after notifyDataSetChanged.
	 */
	ArrayList<InviteFriendsBean> photoRequestsArrayList = new ArrayList<InviteFriendsBean>();
	ImageLoader imageLoader;
	InviteFriendsAdapter photoRequestsAdapter;
	Context context;
	private LayoutInflater inflater;

	public InviteFriendsAdapter(Context ctx,
			ArrayList<InviteFriendsBean> aPhotoRequestsArrayList) {
		photoRequestsArrayList = aPhotoRequestsArrayList;
		this.context = ctx;
		inflater = LayoutInflater.from(context);
		imageLoader=ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		
		return photoRequestsArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return photoRequestsArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row inflates the layout and looks up its children; a recycled row gets its
		// holder back from the tag set below.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.invite_friends_list_item_layout, null);
			holder = new ViewHolder();
			
				holder.profileNameTextView = (TextView) convertView
						.findViewById(R.id.invite_friends_Name);
					holder.photoReqAccessCheckBox = (CheckBox) convertView
						.findViewById(R.id.invite_friends_checkbox);
			
				holder.profileImageView = (FasterImageView) convertView
						.findViewById(R.id.invite_friends_profilePic);
							
				convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
			holder.profileNameTextView.setText(photoRequestsArrayList.get(
					position).getInviteProfileName());
			// Check status "0" unchecks the box and any other value checks it. Both branches set
			// the box, so a recycled row drops the state of the item it showed before, and a null
			// status throws here.
			if(photoRequestsArrayList.get(position).getCheckStatus().equals("0")){
				holder.photoReqAccessCheckBox.setChecked(false);
			}else{
				holder.photoReqAccessCheckBox.setChecked(true);
			}
			ContentResolver cr = context.getContentResolver();
		  // The profile id must be a decimal string or Long.parseLong throws; a contact without a
		  // photo gives null, which is passed on to the image view as is.
		  Bitmap bmp=loadContactPhoto(cr, Long.parseLong(photoRequestsArrayList.get(position).getProfileId()));
		  holder.profileImageView.setImageBitmap(bmp);
					
		return convertView;
	}

	public class ViewHolder {

		TextView profileNameTextView;
		
		CheckBox photoReqAccessCheckBox;
		
		FasterImageView profileImageView;

	}

	public Object getFilter() {
		
		return null;
	}

	/**
	 * Builds the contact URI from the id, opens its photo stream and decodes it. It returns null
	 * when the contact has no photo, and the finally block closes the stream even if decoding
	 * throws, ignoring a failing close.
	 */
	public static Bitmap loadContactPhoto(ContentResolver cr, long id) {
		Uri uri= ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
		InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
		if (input == null) {
		return null;
		}
		try {
		return BitmapFactory.decodeStream(input);
		} finally {
		try {
		input.close();
		} catch (IOException ignored) {
		}
		}
		}
}
