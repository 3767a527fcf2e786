/*
 * Shows recent chat conversations, one row per RecentChatBean, with unread highlighting and the
 * last message as a preview. addText either appends a message to an existing row by position or,
 * for position -1, builds a new bean from the local database's user and message rows and puts it
 * first. Tapping a row's chat control opens LeftChatActivity1 with that conversation's details and
 * messages. It then marks the conversation read in memory, on the server through updateReadStatus,
 * and in the database.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.LeftChatActivity1;
import com.talvomex.R;
import com.talvomex.RoundedFasterImageView;
import com.talvomex.beanclass.RecentChatBean;
import com.talvomex.db.DBAdapter;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentChatAdapter extends BaseAdapter {
	Bundle bundle = new Bundle();
	Fragment newFragment = null;

	ArrayList<RecentChatBean> recentChatList = new ArrayList<RecentChatBean>();

	Context ctx;

	private LayoutInflater inflater;
	String onlineCount;
	String likeMeCount;
	String likesCount;
	String photoRequestCount;
	String inboxCount;
	String chatCount;
	String totalHomeCount;
	String resultData;
	private String genderString;
	protected String myIdString;
	ImageLoader imageLoader;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	public RecentChatAdapter(Context ctx,
			ArrayList<RecentChatBean> aOnLineList, ImageLoader imageLoader) {

		this.ctx = ctx;
		recentChatList = aOnLineList;
		inflater = LayoutInflater.from(this.ctx);
		this.imageLoader = imageLoader;

	}
	
	/**
	 * pos is the index of an existing conversation, or -1 to load the conversation for nickname
	 * from the database. A type of "in" marks the row unread and any other type marks it read; for
	 * example, addText(2, n, "hi", "in", t) adds "hi" to row 2 and highlights it.
	 */
	public void addText(int pos, String nickname, String msg, String type, String time) {

        try {
            if (pos != -1) {
				HashMap<String, String> msg1 = new HashMap<String, String>();

				msg1.put("message", msg);
				msg1.put("type", type);
				msg1.put("time", time);

				recentChatList.get(pos).getUnreadMsgs().add(msg1);
				recentChatList.get(pos).setReadStatus(type.equals("in") ? "unread" : "read");
	            notifyDataSetChanged();
            } else {

                    // If no user row matches nickname, the getString calls throw, the outer catch
                    // prints the error, and nothing is added.
                    RecentChatBean bean = new RecentChatBean();
                DBAdapter dba = new DBAdapter(ctx);
                dba.open();
                Cursor cr = null;
                Cursor cr2 = null;
                try {
                cr = dba.getRecentUserByName(nickname);
                cr.moveToFirst();

                bean.setReadStatus(cr.getString(cr.getColumnIndex("read")));
				bean.setAge(cr.getString(cr.getColumnIndex("age")));
				bean.setFirstLine(cr.getString(cr.getColumnIndex("first_line")));
				bean.setAppearance(cr.getString(cr.getColumnIndex("appearance")));
				bean.setChaterName(cr.getString(cr.getColumnIndex("name")));
				bean.setChatId(cr.getString(cr.getColumnIndex("id")));
				bean.setCity(cr.getString(cr.getColumnIndex("city")));
				bean.setCurrentStatus(cr.getString(cr.getColumnIndex("current_status")));
				bean.setGender(cr.getString(cr.getColumnIndex("gender")));
				bean.setHeight(cr.getString(cr.getColumnIndex("height")));
				bean.setImagePath(cr.getString(cr.getColumnIndex("image")));
				bean.setProfession(cr.getString(cr.getColumnIndex("profession")));
				bean.setReligion(cr.getString(cr.getColumnIndex("religion")));
				
                // Messages are read by the user's id; each message map also carries that user's
                // image path.
                cr2 = dba.getRecentChatsByUser(cr.getString(cr.getColumnIndex("id")));
                cr2.moveToFirst();

				ArrayList<HashMap<String, String>> msgs = new ArrayList<HashMap<String, String>>();
                while(!cr2.isAfterLast()){
					HashMap<String, String> msg1 = new HashMap<String, String>();
					msg1.put("message", cr2.getString(cr2.getColumnIndex("text_msg")));
                    msg1.put("time", cr2.getString(cr2.getColumnIndex("time")));
					msg1.put("type", cr2.getString(cr2.getColumnIndex("type")));
					msg1.put("image", cr.getString(cr.getColumnIndex("image")));

					msgs.add(msg1);
                    cr2.moveToNext();
                }

                bean.setUnreadMsgs(msgs);
				// Inserted at index 0 so a new conversation appears at the top.
				recentChatList.add(0, bean);
                notifyDataSetChanged();
                } finally {
                    if (cr2 != null) cr2.close();
                    if (cr != null) cr.close();
                    dba.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


	@Override
	public int getCount() {
		return recentChatList.size();
	}

	@Override
	public Object getItem(int position) {

		return recentChatList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	public Object getFilter() {
		return null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid repeated findViewById calls
		ViewHolder holder;
		// The whole bind is wrapped in a try block; on an error it is printed and the row is
		// returned as far as it was filled.
		try {

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.online_list_item, null);

				holder = new ViewHolder();
				holder.totalView = (RelativeLayout) convertView
						.findViewById(R.id.online_item_layout);
				holder.profileNameTextView = (TextView) convertView
						.findViewById(R.id.online_Name);
				holder.ageTextView = (TextView) convertView
						.findViewById(R.id.online_age);
				holder.aboutMeTextView = (TextView) convertView
						.findViewById(R.id.online_Aboutme);
				holder.profileImage = (RoundedFasterImageView) convertView
						.findViewById(R.id.online_profilePic);
				holder.chatImageView = (TextView) convertView
						.findViewById(R.id.chat_access_checkbox);
				holder.readStatus = (RelativeLayout) convertView
						.findViewById(R.id.chat_pink_color_image_layout);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// "unread" shows the pink marker and the unread background; both branches set state
			// because rows are recycled.
			if (recentChatList.get(position).getReadStatus()
					.equals("unread")) {
				holder.readStatus.setVisibility(View.VISIBLE);
				holder.totalView
						.setBackgroundResource(R.drawable.inbox_list_unread_select_selector);
			} else {
				holder.readStatus.setVisibility(View.GONE);
				holder.totalView
						.setBackgroundResource(R.drawable.inbox_list_item_default_selector);
			}

			sharedPreferences = ctx.getSharedPreferences("MyPref", ctx.MODE_PRIVATE);
			genderString = sharedPreferences.getString("gender", "");

			holder.chatImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try
					{
						Intent i = new Intent(ctx, LeftChatActivity1.class);
						i.putExtra("new_variable_name", "value");
						i.putExtra("chaterid",
								recentChatList.get(position)
										.getChatId());
						i.putExtra("age",
								recentChatList.get(position).getAge());
						i.putExtra("height",
								recentChatList.get(position).getHeight());
						i.putExtra(
								"status",
								recentChatList.get(position)
										.getCurrentStatus());
						i.putExtra("city",
								recentChatList.get(position).getCity());

						i.putExtra(
								"name",
								recentChatList.get(position).getChaterName());
						i.putExtra("userimg", recentChatList.get(position)
								.getImagePath());
						// The message list is passed as a Serializable extra; ArrayList and
						// HashMap both implement Serializable.
						i.putExtra("unread_msgs", recentChatList.get(position)
								.getUnreadMsgs());
						
						i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						
						// Marks the row read in memory before the asynchronous server update and
						// the database update keyed by the chatter's name.
						recentChatList.get(position).setReadStatus("read");

						updateReadStatus(recentChatList.get(position).getChatId());

						DBAdapter dba = new DBAdapter(ctx);
						dba.open();
						dba.updateReadStatus(recentChatList.get(position).getChaterName());
						dba.close();
						sharedPreferences = ctx.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
						ctx.startActivity(i);
					
					} catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			holder.profileNameTextView.setText(recentChatList.get(position)
					.getChaterName());
			holder.ageTextView.setText(recentChatList.get(position)
					.getFirstLine());
			// The preview is the last message in the list, with entities replaced in order:
			// "&amp;quot;" first, then "&amp;", so "Tom &amp; Jerry" becomes "Tom & Jerry". An
			// empty list makes get(-1) throw, and the catch leaves the recycled row's previous
			// preview.
			String thirdRowString = recentChatList.get(position).getUnreadMsgs().get(recentChatList.get(position).getUnreadMsgs().size()-1).get("message").replace("&amp;quot;", "\"").replace("&amp;", "&").replace("&#039;", "'");
			holder.aboutMeTextView.setText(thirdRowString);
			imageLoader.displayImage(recentChatList.get(position)
					.getImagePath(), holder.profileImage);

		} catch(Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHolder {

		TextView chatImageView;
		TextView profileNameTextView;
		TextView ageTextView;
		TextView aboutMeTextView;
		RelativeLayout readStatus;
		RelativeLayout totalView;
		RoundedFasterImageView profileImage;

	}

	/**
	 * Every row is reported as enabled.
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}


	/**
	 * Posts vid (the chatter), id (own user) and type "update" with the same Basic auth header. A
	 * "success" of 10 calls HttpHelper.onBlocked, a 401 failure shows HttpHelper's dialog, and any
	 * other failure shows a timeout toast.
	 */
	protected void updateReadStatus(final String chaterId) {
		sharedPreferences = ctx.getSharedPreferences("MyPref", ctx.MODE_PRIVATE);
		AsyncHttpClient client = new AsyncHttpClient();
		sharedPreferences = ctx.getSharedPreferences("MyPref", ctx.MODE_PRIVATE);
		String auth = sharedPreferences.getString("username", "").toLowerCase() + ":" + sharedPreferences.getString("password", "");
		client.addHeader("Authorization",
				"Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));

		RequestParams params = new RequestParams();
		params.put("vid", chaterId);
		params.put("id", sharedPreferences.getString("userid", ""));
		params.put("type", "update");

		client.post("https://www.chatservice.example/apiv2/chat/send.php",
				new HttpHelper(ctx).getAuthParams(params), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				try {
					// success is read as an integer; JSON or decoding errors are only printed.
					JSONObject jsonObject = new JSONObject(new ResponseHelper(ctx).getJSON(new String(responseBody, "UTF-8")));

					if (jsonObject.getInt("success") == 10) {
						new HttpHelper(ctx).onBlocked();
					}
				} catch (JSONException | UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error2) {
				if (statusCode == 401) {
					HttpHelper util = new HttpHelper(ctx);
					util.showDialog();
				} else {
					try {
						Toast.makeText(
								ctx,
								"The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
								Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		});

	}
}
