/*
 * Binds an ArrayList of InboxMessagesBean to inbox rows, one per conversation, and reuses rows
 * through a ViewHolder kept as the tag. Each row shows the bean's name, first line, message and
 * date text. It also shows an unread count in parentheses, a highlighted background when that
 * count is positive, and a reply icon unless its status is "0". Profile pictures are loaded
 * through the ImageLoader passed to the constructor.
 */
package com.talvomex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.FasterImageView;
import com.talvomex.R;
import com.talvomex.RoundedFasterImageView;
import com.talvomex.beanclass.InboxMessagesBean;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor") public class InboxListAdapter extends BaseAdapter{
	

	/**
	 * The empty list given here is replaced by the caller's list in the constructor.
	 */
	ArrayList<InboxMessagesBean> sentMessagesList=new ArrayList<InboxMessagesBean>();
	private LayoutInflater inflater; 
	Context ctx;
	ImageLoader imageLoader;
	String thirdRowString,imagePath,visitorsReadStatus,genderString,visitorsGenderString,rplyIconStatus;
	SharedPreferences sharedPreferences ;
	SharedPreferences.Editor editor;
	
public InboxListAdapter(Context context,ArrayList<InboxMessagesBean> messages,ImageLoader imageLoader) {
		this.ctx=context;
		this.sentMessagesList=messages;
		inflater=LayoutInflater.from(context);
		this.imageLoader=imageLoader;
	}

	@Override
	public int getCount() {
		return sentMessagesList.size();
	}
	public Object getFilter() {
		return null;
	}
	
	@Override
	public Object getItem(int position) {
		return sentMessagesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class ViewHolder
	{
		TextView profileNameTextView,ageTextView,aboutMeTextView,dateTextView,messageCount;
		RoundedFasterImageView profileImageView;
		RelativeLayout pinkColorLayout,indoxItemLayout;
		FasterImageView rplyIconImageView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		ViewHolder holder;
		if (convertView == null){
			// Rows are inflated with no parent, so the root's layout params from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.inbox_list_item_layout,null);
			holder = new ViewHolder();
			holder.profileNameTextView = (TextView) convertView.findViewById(R.id.indox_sender_Name);
			holder.profileImageView=(RoundedFasterImageView)convertView.findViewById(R.id.indox_sender_profilePic);
			holder.ageTextView = (TextView) convertView.findViewById(R.id.indox_sender_age);
			holder.aboutMeTextView = (TextView) convertView.findViewById(R.id.indox_sender_Aboutme);
			holder.dateTextView = (TextView) convertView.findViewById(R.id.indox_sender_time_text);
			holder.messageCount = (TextView) convertView.findViewById(R.id.indox_sender_count);
			holder.pinkColorLayout=(RelativeLayout)convertView.findViewById(R.id.pink_color_image_layout);
			holder.indoxItemLayout=(RelativeLayout)convertView.findViewById(R.id.indox_message_item_layout);
			holder.rplyIconImageView=(FasterImageView)convertView.findViewById(R.id.rply_icon);

			sharedPreferences = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

			convertView.setTag(holder);
			
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is reset on each call because recycled rows still hold the text of their
		// previous item.
		holder.profileNameTextView.setText(sentMessagesList.get(position).getProfileName());
		
		holder.ageTextView.setText(sentMessagesList.get(position).getFirstLine());
		String messageString = sentMessagesList.get(position).getMessage();
		holder.aboutMeTextView.setText(messageString);
		holder.dateTextView.setText(sentMessagesList.get(position).getDateFormat());
		String unReadCount=sentMessagesList.get(position).getUnReadCount();
		// Both null and the empty string count as having no unread count, which keeps them out of
		// parseInt below.
		boolean noUnReadCount = unReadCount==null||unReadCount.equals("");
		// A count of "0" is hidden as well. Example: "3" is shown as "(3)".
		if(noUnReadCount||unReadCount.equals("0"))
		{
			holder.messageCount.setVisibility(View.GONE);
		}
		else
		{
			holder.messageCount.setVisibility(View.VISIBLE);
			holder.messageCount.setText("("+unReadCount+")");
		}
		visitorsReadStatus =sentMessagesList.get(position).getUnReadStatus();
		
		// A non-numeric count throws NumberFormatException, which nothing here catches. Example:
		// "" gives 0 and the default selector, while "3" gives 3, the pink marker and the unread
		// selector.
		int unReadCountInt = noUnReadCount ? 0 : Integer.parseInt(unReadCount);
		if (unReadCountInt>0) {
			holder.pinkColorLayout.setVisibility(View.VISIBLE);
			holder.indoxItemLayout.setBackgroundResource(R.drawable.inbox_list_unread_select_selector);
		}
		else
		{
			holder.pinkColorLayout.setVisibility(View.GONE);
			holder.indoxItemLayout.setBackgroundResource(R.drawable.inbox_list_item_default_selector);
		}
		rplyIconStatus =sentMessagesList.get(position).getRplyIconStatus();
		// Only the exact string "0" hides the reply icon, and any other value shows it.
		if (rplyIconStatus.equals("0")) {
			holder.rplyIconImageView.setVisibility(View.GONE);
		}
		else
		{
			holder.rplyIconImageView.setVisibility(View.VISIBLE);
		}
		// The image path is passed on unchanged, so a null or empty path is left to the
		// ImageLoader.
		imageLoader.displayImage(sentMessagesList.get(position).getImagePathString(),holder.profileImageView);
		
		return convertView;
	}

}
