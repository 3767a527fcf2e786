/*
 * Fills a ListView of visitors with one row per VisitorsBean. Rows are recycled: a new row is
 * inflated only when the list supplies no old view, and its child views are cached in a ViewHolder
 * kept as the row's tag. Every getView call then rebinds the name, two text lines, the date, the
 * unread highlight and the profile picture, so no content from a recycled row shows through.
 * Profile pictures load through the ImageLoader the caller passes in.
 */
package com.talvomex.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.FasterImageView;
import com.talvomex.MaterialishProgressWheel;
import com.talvomex.R;
import com.talvomex.RoundedFasterImageView;
import com.talvomex.beanclass.VisitorsBean;

import java.util.ArrayList;

/*
 FileName : VisitorsAdapter.java
 FileType : JAVA File
 Description : Used for giving list of values
 */
public class VisitorsAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	String useridString, emailString, phoneString, nameString, genderString,imagePath, aboutMeString, facebookString, resultData;
	/**
	 * The constructor replaces this empty list with the caller's list; count, items and rows are
	 * all read from it.
	 */
	ArrayList<VisitorsBean> visitorsArrayList = new ArrayList<VisitorsBean>();
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	String waveStatusString, waveStatusString1, messageStatusString, messageStatusString1;
	String userStatus, onlineCount, visitorsCount, inboxCount, photoRequestCount;
	String waveString, relpayString, myOwnStatusString, relpayStatusString , totalHomeCount,replyStatusString,chatCount,myIdString;
	String visitorsGenderString;

	String likesCount,sendWaveString;
	String thirdRowString;
	String visitorsReadStatus;

	CharSequence[] wavesArray;
	CharSequence[] replyWaveArray;
	int sendWavePosition;

	AlertDialog waveSendDialog;
	MaterialishProgressWheel sendWaveAlertProgressBar;
	RelativeLayout sendWaveLayout;
	FasterImageView sendWaveIcon, sendWaveDialogProfileImage;
	TextView sendWaveButtonTextView, sendWaveDialogSendWaveToTextView, sendWaveDialogUserNameTextView;

	Bundle bundle = new Bundle();
	Fragment newFragment = null;
	ImageLoader imageLoader;
	Bitmap bitmap;

	public VisitorsAdapter(Context aActivity, ArrayList<VisitorsBean> aVisitorsArrayList,ImageLoader imageLoader) {

		this.visitorsArrayList = aVisitorsArrayList;
		this.context = aActivity;

		inflater = LayoutInflater.from(context);

		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return visitorsArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return visitorsArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id names a different visitor once the list changes
		// order.
		return position;
	}

	/**
	 * Holds the row's child views so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		TextView profileNameTextView, ageTextView, visitorsAboutMeTextView, sendWaveButtonTextView, visitorsDateTextView;
		public RoundedFasterImageView profileImage;
		FasterImageView mobileVerificationImage, premiumTagImageView, sendWaveIcon, sendMessageIcon, chatIconImage;
		RelativeLayout profilePicImageLayout, pinkColorLayout, visitorsItemLayout;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// A null convertView means no row is available for reuse, so a fresh one is inflated and
		// its holder filled once.
		if (convertView == null) {
			holder = new ViewHolder();
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.visitors_list_item_layout, parent, false);
			holder.profileNameTextView = (TextView) convertView.findViewById(R.id.visitors_Name);
			holder.ageTextView = (TextView) convertView.findViewById(R.id.visitors_age);
			holder.visitorsAboutMeTextView = (TextView) convertView.findViewById(R.id.visitors_Aboutme);
			holder.visitorsDateTextView = (TextView) convertView.findViewById(R.id.visitors_time_text);
			holder.pinkColorLayout = (RelativeLayout) convertView.findViewById(R.id.visitors_pink_color_image_layout);
			holder.visitorsItemLayout = (RelativeLayout) convertView.findViewById(R.id.visitors_item_layout);

			// creation instance for sharedPreferences
			sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			// Read only when a row is created and kept in a field shared by all rows.
			genderString = sharedPreferences.getString("gender", "");

			holder.profileImage = (RoundedFasterImageView) convertView.findViewById(R.id.visitors_profilePic);

			// The tag is what the else branch reads back; without it reused rows would yield a
			// null holder.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every call, since a recycled row still shows the previous visitor's text.
		holder.profileNameTextView.setText(visitorsArrayList.get(position).getProfileName());
		holder.ageTextView.setText(visitorsArrayList.get(position).getFirstLine());
		holder.visitorsAboutMeTextView.setText(visitorsArrayList.get(position).getSecondLine());
		holder.visitorsDateTextView.setText(visitorsArrayList.get(position).getDateFormat());

		// A null status would throw on the equals call below, so each bean needs one.
		visitorsReadStatus = visitorsArrayList.get(position).getUnReadStatus();

		// unread visits ("0") are highlighted
		if (visitorsReadStatus.equals("0")) {
			holder.pinkColorLayout.setVisibility(View.VISIBLE);
			// Both branches set visibility and background: a row first drawn for status "0" with
			// the pink mark, then reused for status "1", must have the mark hidden again.
			holder.visitorsItemLayout.setBackgroundResource(R.drawable.inbox_list_unread_select_selector);
		} else {
			holder.pinkColorLayout.setVisibility(View.GONE);
			holder.visitorsItemLayout.setBackgroundResource(R.drawable.inbox_list_item_default_selector);
		}
		// load the visitor's profile picture
		imageLoader.displayImage(visitorsArrayList.get(position).getImagePathString(), holder.profileImage);

		return convertView;
	}

	/**
	 * Always returns null, so any caller must handle a missing filter.
	 */
	public Object getFilter() {
		return null;
	}
}
