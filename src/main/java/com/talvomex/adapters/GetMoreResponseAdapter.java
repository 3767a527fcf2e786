/*
 * Backs a list of options built from GetMoreResponseBean items, each row showing a title, a
 * subtitle and an icon. Each bean's tick mark value picks one of two styles: grey background, grey
 * text and the boost_not icon, or blue background, white text and the boost_ok icon. Rows are
 * inflated once and then reused through a ViewHolder kept in the view's tag.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvomex.FasterImageView;
import com.talvomex.R;
import com.talvomex.beanclass.GetMoreResponseBean;

import java.util.ArrayList;

public class GetMoreResponseAdapter extends BaseAdapter {

	ArrayList<GetMoreResponseBean> moreResponseArrayList = new ArrayList<GetMoreResponseBean>();
	Context context;
	private LayoutInflater inflater = null;
	static SharedPreferences sharedPreferences;
	static SharedPreferences.Editor editor;
	static String resultData;
	static String  bIdString;

	public GetMoreResponseAdapter(Context aContext,
                                  ArrayList<GetMoreResponseBean> aMoreResponseArrayList) {
		moreResponseArrayList = aMoreResponseArrayList;
		context = aContext;
		// Each adapter keeps its own inflater, tied to the context it was created with.
		inflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return moreResponseArrayList.size();
	}

	/**
	 * Not part of BaseAdapter's contract; it always returns null.
	 */
	public Object getFilter() {
		return null;
	}

	@Override
	public Object getItem(int position) {

		return moreResponseArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();

			// Inflating against parent with attachToRoot false gives the row the parent's layout
			// params while leaving it to the list to add.
			convertView = inflater.inflate(
					R.layout.get_more_response_list_item_new, parent, false);

			holder.root = (RelativeLayout) convertView.findViewById(R.id.boost_root);


			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.boost_title_text);

			holder.subTitleTextView = (TextView) convertView
					.findViewById(R.id.boost_sub_title_text);

			holder.tickImageView = (FasterImageView) convertView
					.findViewById(R.id.boost_icon);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		
		// Title and subtitle are set on every bind, so a recycled row never shows the previous
		// item's text.
		holder.titleTextView
		.setText(moreResponseArrayList.get(position).getTitleString());
		holder.subTitleTextView
		.setText(moreResponseArrayList.get(position).getSubTitleString());
		// An exception thrown while styling is printed and the row is still returned.
		try{
		// Only the exact, case-sensitive value "gray" gives the grey style; any other
		// value, including null or an empty string, gives the blue style.
		if ("gray".equals(moreResponseArrayList.get(position).getTickMark())) {
			holder.tickImageView
					.setBackgroundResource(R.drawable.boost_not);
			// The grey branch sets a drawable background and the blue branch a plain colour; each
			// branch sets the icon, background and both text colours, so a recycled row does not
			// keep the other style.
			holder.root
					.setBackgroundResource(R.drawable.boost_normal_bg);
			holder.titleTextView.setTextColor(Color.parseColor("#676767"));
			holder.subTitleTextView.setTextColor(Color.parseColor("#676767"));
		} else {
			holder.tickImageView
					.setBackgroundResource(R.drawable.boost_ok);
			holder.root
					.setBackgroundColor(Color.parseColor("#4AAFE4"));
			holder.titleTextView.setTextColor(Color.parseColor("#FFFFFF"));
			holder.subTitleTextView.setTextColor(Color.parseColor("#FFFFFF"));
		}} catch(Exception e){
			e.printStackTrace();
		}
		return convertView;

	}

	/**
	 * A non-static inner class, so each holder also refers to its adapter.
	 */
	public class ViewHolder {
		RelativeLayout root;
		TextView titleTextView;
		TextView subTitleTextView;
		FasterImageView tickImageView;
	}

}
