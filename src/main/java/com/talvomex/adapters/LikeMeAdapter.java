/*
 * Backs a list of users, filling each row from a LikeMeBean with the name, two text lines, a date,
 * a picture loaded through the injected ImageLoader and an unread marker. Rows are not selectable
 * through the list itself; each row's layout has its own click listener instead. When the stored
 * network flag is set, that listener opens ShowProfileActivity for the user, passing the id list
 * and a mode read from LikeMeActivity's static fields. The Bundle and SharedPreferences fields are
 * shared by every row and overwritten on each click rather than created per call.
 */
package com.talvomex.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.FasterImageView;
import com.talvomex.MaterialishProgressWheel;
import com.talvomex.R;
import com.talvomex.RoundedFasterImageView;
import com.talvomex.beanclass.LikeMeBean;
import com.talvomex.messagesinfo.LikeMeActivity;
import com.talvomex.mymatches.profile.ShowProfileActivity;

import java.util.ArrayList;

public class LikeMeAdapter extends BaseAdapter {

	/**
	 * One Bundle is reused for every row click; each click puts the same keys again, so values
	 * from an earlier click are overwritten.
	 */
	Bundle bundle = new Bundle();
	CharSequence[] wavesArray;
	CharSequence[] replyWaveArray;
	ImageLoader imageLoader;
	ArrayList<LikeMeBean> likesList = new ArrayList<LikeMeBean>();
	String waveString;
	String sendWaveString;
	String userStatus;
	String totalHomeCount;
	String inboxCount;
	String likesCount;
	String onlineCount;
	String chatCount;
	String photoRequestCount;
	String likeMeCount;
	String myIdString;
	String useridString;
	String visitorIdString;
	int sendWavePosition;
	String resultData;
	Bitmap bitmap;
	String imagePath;
	Fragment newFragment = null;
	String nameString;
	String emailString;
	String phoneString;
	String relpayString;
	String genderString;
	String facebookString;
	String aboutMeString;
	String myOwnStatusString;
	String messageStatusString;
	String messageStatusString1;
	String waveStatusString;
	String waveStatusString1;
	String replyStatusString;
	String relpayStatusString;
	AlertDialog waveSendDialog;
	RelativeLayout sendWaveLayout;
	MaterialishProgressWheel sendWaveAlertProgressBar;
	TextView sendWaveDialogUserNameTextView;
	TextView sendWaveDialogSendWaveToTextView;
	FasterImageView sendWaveDialogProfileImage;
	TextView sendWaveButtonTextView;
	private ConnectivityManager conMgr;
	String likeMeReadStatus;

	Context ctx;
	String thirdRowString;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	private LayoutInflater inflater;
	FasterImageView sendWaveIcon;
	String likemeGenderString;

	public class ViewHolder {

		TextView profileNameTextView;
		TextView ageTextView;
		TextView likeMeDateTextView;
		TextView likeMeAboutMeTextView;
		RoundedFasterImageView profileImage;
		TextView sendWaveButtonTextView;
		RelativeLayout profilePicImageLayout;
		RelativeLayout pinkColorLayout;
		FasterImageView sendWaveIcon;
		FasterImageView chatIconImage;
		FasterImageView premiumTagImageView;
		FasterImageView sendMessageIcon;
		RelativeLayout likeMeItemLayout;
		FasterImageView mobileVerificationImage;

	}

	/**
	 * Returning false for every position makes the list treat rows as disabled, so its own
	 * item-click handling does not fire; taps reach the listener set on likeMeItemLayout in
	 * getView.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	/**
	 * Keeps the caller's list and image loader by reference; the loader fills every row's picture.
	 */
	public LikeMeAdapter(Context ctx,
			ArrayList<LikeMeBean> aMyMatchesList,ImageLoader imageLoader) {
		this.ctx = ctx;
		likesList = aMyMatchesList;
		inflater = LayoutInflater.from(this.ctx);
		this.imageLoader=imageLoader;
	}

	@Override
	public int getCount() {

		return likesList.size();
	}

	@Override
	public Object getItem(int position) {

		return likesList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			// The inflater is fetched again from the system service and stored in the field,
			// replacing the one from the constructor. Inflating against parent with attachToRoot
			// false keeps the row root's layout params without adding it to the list.
			inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.like_me_list_item_layout,
					parent, false);

			holder.profileNameTextView = (TextView) convertView
					.findViewById(R.id.like_me_Name);

			holder.ageTextView = (TextView) convertView
					.findViewById(R.id.like_me_age);

			holder.likeMeAboutMeTextView = (TextView) convertView
					.findViewById(R.id.like_me_Aboutme);

			holder.likeMeDateTextView = (TextView) convertView
					.findViewById(R.id.like_me_time_text);
			
			holder.pinkColorLayout = (RelativeLayout) convertView
					.findViewById(R.id.like_me_pink_color_image_layout);

			holder.likeMeItemLayout = (RelativeLayout) convertView
					.findViewById(R.id.like_me_item_layout);
			
			// Runs only when a new row is built, so genderString holds the value read at the last
			// inflation, or is empty when the key is absent.
			sharedPreferences = ctx.getSharedPreferences("MyPref",
					Context.MODE_PRIVATE);
			genderString = sharedPreferences.getString("gender", "");
			holder.profileImage = (RoundedFasterImageView) convertView
					.findViewById(R.id.like_me_profilePic);

			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		holder.profileNameTextView.setText(likesList.get(position)
				.getProfileName());
		holder.ageTextView.setText(likesList.get(position).getFirstLine());
		holder.likeMeAboutMeTextView.setText(likesList.get(position)
				.getSecondLine());
		holder.likeMeDateTextView.setText(likesList.get(position).getDateFormat());
		likeMeReadStatus = likesList.get(position).getUnReadStatus();
		// Unread status "0" shows the pink marker and the unread background; any other value hides
		// the marker and restores the default background. Both views are set in each branch so a
		// recycled row loses the previous item's look, and a null status throws here.
		if (likeMeReadStatus.equals("0")) {
			holder.pinkColorLayout.setVisibility(View.VISIBLE);
			holder.likeMeItemLayout.setBackgroundResource(R.drawable.inbox_list_unread_select_selector);
		} else {
			holder.pinkColorLayout.setVisibility(View.GONE);
			holder.likeMeItemLayout.setBackgroundResource(R.drawable.inbox_list_item_default_selector);
		}
		imageLoader.displayImage(likesList.get(position)
				.getImagePathString(), holder.profileImage);
		
		
		// A new listener is set on each bind, so the captured position always matches the item
		// this row now shows.
		holder.likeMeItemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					sharedPreferences = ctx.getSharedPreferences("MyPref",
							Context.MODE_PRIVATE);
					
						// network_state defaults to false, so if the preference was never written
						// a tap only shows the toast.
						if (sharedPreferences.getBoolean("network_state", false)) {
				
							sharedPreferences = ctx.getApplicationContext()
									.getSharedPreferences("MyPref",
											Context.MODE_PRIVATE);
							myIdString = sharedPreferences.getString("userid", "");
							
										// Passes the tapped user's id and row index along with
										// LikeMeActivity.userIdsArrayList, and sets to_show to
										// true.
										visitorIdString = likesList.get(position).getUserId();
										bundle.putString("senderid", visitorIdString);
										bundle.putInt("senderpos", position);
										bundle.putStringArrayList("userids_list",
												LikeMeActivity.userIdsArrayList);
										bundle.putBoolean("to_show", true);
										// Only the exact string "I Like" maps to "ilike"; any
										// other value, including another letter case, maps to
										// "imlikedby". A null displayedListString would throw and
										// be caught below.
										if(LikeMeActivity.displayedListString.equals("I Like")){
											bundle.putString("type", "ilike");
										}else{
											bundle.putString("type", "imlikedby");
										}
										ctx.startActivity(new Intent(ctx,
												ShowProfileActivity.class)
												.putExtras(bundle));
										
										
									
									}
								 else {
									Toast toast = Toast.makeText(ctx,
											"No internet connection ",
											Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									return;
								}
					
					
				}catch(Exception e){
					// Any exception in the click, such as a null id on the bean, is printed and
					// the tap does nothing more.
					e.printStackTrace();
				}
				
			}
		});
		
		return convertView;
	}

	public Object getFilter() {

		return null;
	}

}
