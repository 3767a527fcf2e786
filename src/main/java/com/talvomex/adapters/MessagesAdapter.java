/*
 * Fills a conversation list from raw JSONObjects, one per thread, showing the other user's
 * picture, name with age, a date string and the message text. Bold or normal type is chosen from
 * the read field. Tapping a row opens ChatThreadActivity with that user's name, image and id as
 * extras.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.ChatThreadActivity;
import com.talvomex.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagesAdapter extends BaseAdapter {

	
	
	private final Context ctx;

	private final ArrayList<JSONObject> arrayList;


	public MessagesAdapter(Context ctx, ArrayList<JSONObject> arrayList) {
		super();
		this.ctx = ctx;
		this.arrayList = arrayList;

	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on each call but replaced by the tagged one when the row is
		// recycled.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(ctx);
			convertView = inflater.inflate(R.layout.list_message_row, parent,
					false);
			holder.img = (ImageView) convertView
					.findViewById(R.id.inbox_profile_photo);
			holder.title = (TextView) convertView
					.findViewById(R.id.inbox_msg_title);
			holder.time = (TextView) convertView.findViewById(R.id.inbox_date);
			holder.message = (TextView) convertView
					.findViewById(R.id.inbox_msg_unread);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final JSONObject obj = arrayList.get(position);
		// A missing key or bad encoding stops the remaining setters, leaving those views with
		// whatever the recycled row held; the exception is only printed.
		try {

			ImageLoader.getInstance().displayImage(obj.getString("youimage"),
					holder.img);
			// Name and age are joined with no separator, so "Ann" and "25" show as "Ann25".
			holder.title.setText(obj.getString("youname")
					+ obj.getString("youage"));
			holder.time.setText(obj.getString("formate"));
			// The message is URL-decoded, which turns %20 and + into spaces, and then each listed
			// break tag becomes a space, so "hi+there<br/>bye" shows as "hi there bye". It is
			// appended directly after last_message.
			holder.message.setText(obj.getString("last_message")
					+ URLDecoder.decode(obj.getString("message"), "UTF-8")
					.replace("<br/>", " ").replace("<br />", " ")
							.replace("<br></br>", " ").replace("<br>", " ").replace("< br/>", " ").replace("< br />", " "));
			// Read value "1" makes both texts bold and any other value makes them normal. Both
			// cases set the style, so recycled rows do not keep the old one.
			if (obj.getString("read").equals("1")) {
				holder.title.setTypeface(null, Typeface.BOLD);
				holder.message.setTypeface(null, Typeface.BOLD);
			} else {
				holder.title.setTypeface(null, Typeface.NORMAL);
				holder.message.setTypeface(null, Typeface.NORMAL);
			}

		} catch (JSONException | UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Rebound on each call so the listener uses this position's object; a missing key at tap
		// time only prints the error and no screen opens.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					ctx.startActivity(new Intent(ctx, ChatThreadActivity.class)
							.putExtra("name", obj.getString("youname"))
							.putExtra("img", obj.getString("youimage"))
							.putExtra("vid", obj.getString("userid")));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		return convertView;
	}

	

	class ViewHolder {
		ImageView img;
		TextView title, time, message;
	}

}
