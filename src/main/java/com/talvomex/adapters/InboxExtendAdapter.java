/*
 * Binds a LinkedList of InboxExtendBean chat messages to rows of a list, inflating one row layout
 * per message and reusing it through a ViewHolder kept as the row's tag. A row takes one of two
 * arrangements, picked by the bean's getMyMessage flag: "0" uses the right-hand views with
 * delivery text and an optional read indicator, and any other value uses the left-hand views. Both
 * arrangements fill the same block of shared-contact views (Facebook, phone, email, share message)
 * from the bean. Per-row click listeners open a profile screen or a Facebook page, or go to the
 * upgrade screen when the stored country is "India". Settings come from the "MyPref" preferences
 * file, and the sharedPreferences field that getView assigns is later read by the share-message
 * listener.
 */
package com.talvomex.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.BaseActivity;
import com.talvomex.FasterImageView;
import com.talvomex.R;
import com.talvomex.RoundedFasterImageView;
import com.talvomex.beanclass.InboxExtendBean;
import com.talvomex.messagesinfo.InboxMessageExtendActivity;
import com.talvomex.mymatches.profile.ShowProfileActivity;

import java.util.ArrayList;
import java.util.LinkedList;

@SuppressLint("SimpleDateFormat") public class InboxExtendAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context mContext;
	ImageLoader imageLoader;
	/**
	 * Controls the read indicator on right-hand rows. The indicator shows only when this is true,
	 * the row's read status is "1" and the stored "mystatus" is not "0".
	 */
	boolean toShowDelivered;
	SharedPreferences sharedPreferences ;
	SharedPreferences.Editor editor;
	/**
	 * The caller's list is kept as passed in. getCount, getItem and getView all index into it by
	 * position.
	 */
	private  LinkedList<InboxExtendBean> messagesLinkedList;
	/**
	 * Scratch fields that getView and the click listeners overwrite for each row, so they hold the
	 * values of whichever row was bound or clicked last.
	 */
	String useridString,fbLinkString,myIdString,dateString,shareMsgString,facebookString;
	String dotString, emailString, phoneNoString;
	Bundle bundle=new Bundle();
	/**
	 * The display prefixes are reassigned at the start of each shared-details block before values
	 * are appended to them. Without that reset, one row's Facebook, phone or email text would
	 * carry over into the next row.
	 */
	String emailDisplayString="Email: ";
	String domineDisplayString="";
	String facebookDisplayString="Facebook: ";
	String phDisplayString="Phone: ";
	String weekString;
	String displayDateString;
	Fragment newFragment;
	/**
	 * A click on the left image replaces this with a new list holding a single user ID.
	 */
	ArrayList<String> userIdsArrayList=new ArrayList<String>();
	FasterImageView smileImage;
	/**
	 * Saves the context, the message list and the delivered flag, and gets the ImageLoader
	 * singleton and an inflater for the row layout.
	 */
	public InboxExtendAdapter(Context context,LinkedList<InboxExtendBean> messages,boolean toShowDelivered) {
		this.mContext=context;   
		this.messagesLinkedList=messages;
		this.toShowDelivered=toShowDelivered;  
		imageLoader = ImageLoader.getInstance();
		inflater=LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return messagesLinkedList.size();
	}
	@Override
	public Object getItem(int position) {
		return messagesLinkedList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position is used as the row id, so ids shift whenever the list changes.
		return position;
	}
	/**
	 * Fills one row for the message at position. Every visibility is set in both branches because
	 * a recycled row still carries the state of the message it last showed.
	 */
	@SuppressLint({ "ResourceAsColor", "NewApi", "SimpleDateFormat" }) @Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Any exception while binding, such as a null string field on the bean reaching equals, is
		// printed. The method then returns convertView as far as it got.
		try{
			
			smileImage=new FasterImageView(mContext);
			final ViewHolder holder;

			// Rows are inflated without attaching to the parent, and all child lookups are cached
			// in the holder so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.inbox_extend_list_item, parent, false);
				holder.deliveryStatusTV = (TextView)convertView.findViewById(R.id.inbox_delivery_msg);
				holder.message = (TextView)convertView.findViewById(R.id.inbox_extend_message_text);
				holder.leftImage = (RoundedFasterImageView)convertView.findViewById(R.id.inbox_extend_left_image);
				holder.rightImage = (RoundedFasterImageView)convertView.findViewById(R.id.inbox_extend_right_image);
				holder.readStatusImage=(FasterImageView)convertView.findViewById(R.id.inbox_extend_read_status);
				holder.rightTypeingStatusTextView = (TextView)convertView.findViewById(R.id.inbox_extend_writing_ststus_right_text);
				holder.leftTypeingStatusTextView = (TextView)convertView.findViewById(R.id.inbox_extend_writing_ststus_left_text);
				holder.chatTextLayout=(LinearLayout)convertView.findViewById(R.id.inbox_extend_text_layout);
				holder.leftDefaultImageView = (RoundedFasterImageView)convertView.findViewById(R.id.inbox_extend_new_left_profilePic);
				holder.rightDefaultImageView = (RoundedFasterImageView)convertView.findViewById(R.id.inbox_extend_right_profilePic);
				holder.leftImageLayout =(RelativeLayout)convertView.findViewById(R.id.inbox_extend_new_left_layout);
				holder.rightImageLayout = (RelativeLayout)convertView.findViewById(R.id.inbox_extend_right_new_image_layout);
				holder.leftArrow =(RelativeLayout)convertView.findViewById(R.id.inbox_extend_pink_arrow);
				holder.rightArrow = (RelativeLayout)convertView.findViewById(R.id.inbox_extend_blue_arrow);
				holder.conversionTextView=(TextView)convertView.findViewById(R.id.convertion_start_textview);

				holder.detailsShareTextView = (TextView)convertView.findViewById(R.id.inbox_extend_shared_text);
				holder.emailDetailsTextView = (TextView)convertView.findViewById(R.id.inbox_extend_email_shared_text);
				holder.phNumberTextView = (TextView)convertView.findViewById(R.id.inbox_extend_ph_number_shared_text);
				holder.fbDetailsTextView = (TextView)convertView.findViewById(R.id.inbox_extend_fb_details_shared_text);
				holder.shareMessageTextView = (TextView)convertView.findViewById(R.id.inbox_extend_share_message_text);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// This is the message view's own LayoutParams object. Both branches add
			// ALIGN_PARENT_LEFT to it, and it is set back on the view after the branches.
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)holder.message.getLayoutParams();




			// "0" selects the right-hand arrangement. Every other value, including an empty
			// string, falls to the left-hand branch.
			if(messagesLinkedList.get(position).getMyMessage().equals("0"))//Right side  Messages
			{
				holder.chatTextLayout.setBackgroundResource(R.drawable.chat_message_box_bg);
				rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				String genderString=messagesLinkedList.get(position).getMyGender();
				holder.deliveryStatusTV.setVisibility(View.VISIBLE);
				holder.deliveryStatusTV.setText(messagesLinkedList.get(position).getDelivered());
				holder.deliveryStatusTV.setTextColor(mContext.getResources().getColor(R.color.textFieldColor));

				// A gender of exactly "Male" loads the first default drawable, and any other value
				// loads the second.
				if (genderString.equals("Male")) {

					imageLoader.displayImage("drawable://2130838010", holder.rightDefaultImageView);  
				}
				else
				{
					imageLoader.displayImage("drawable://2130837873", holder.rightDefaultImageView);  
				}

				holder.leftDefaultImageView.setVisibility(View.GONE);
				holder.rightDefaultImageView.setVisibility(View.VISIBLE);

				holder.leftImage.setVisibility(View.GONE);
				holder.leftArrow.setVisibility(View.GONE);
				holder.rightImage.setVisibility(View.VISIBLE);
				holder.rightArrow.setVisibility(View.VISIBLE);
				String readStatusString=messagesLinkedList.get(position).getReadStatus();	

				sharedPreferences = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				String myOwnStatusString=sharedPreferences.getString("mystatus", "");
				// The indicator is hidden first so a recycled row that showed it earlier does not
				// keep it. Example: read status "1", stored mystatus "" and toShowDelivered true
				// shows it, because "" is not "0".
				holder.readStatusImage.setVisibility(View.GONE);
				
				if(readStatusString.equals("0")){
					
					holder.readStatusImage.setVisibility(View.GONE);
				}

				if(readStatusString.equals("1")){  //Message Read
					
					if(!myOwnStatusString.equals("0")){
						if(toShowDelivered){
							holder.readStatusImage.setVisibility(View.VISIBLE);
						}
					}
				}



				holder.rightImageLayout.setVisibility(View.VISIBLE);
				holder.leftImageLayout.setVisibility(View.GONE);
				String path = messagesLinkedList.get(position).getSenderImagePath();
				imageLoader.displayImage(path, holder.rightImage);  
				// In this branch the days text goes into the left status view. The left-hand
				// branch puts it into the right status view instead.
				holder.leftTypeingStatusTextView.setText(messagesLinkedList.get(position).getDays());
				holder.leftTypeingStatusTextView.setTextColor(mContext.getResources().getColor(R.color.textFieldColor));
				holder.leftTypeingStatusTextView.setVisibility(View.VISIBLE);
				// Only a conversation value of "1" shows the banner, for example "Conversation
				// started " followed by the bean's days text.
				if(messagesLinkedList.get(position).getConversation().equals("1")){
					holder.conversionTextView.setVisibility(View.VISIBLE);
					holder.conversionTextView.setText("Conversation started "+messagesLinkedList.get(position).getDays());
					holder.conversionTextView.setTextColor(mContext.getResources().getColor(R.color.textFieldColor));
				}else{
					holder.conversionTextView.setVisibility(View.GONE);

				}
				holder.message.setText(messagesLinkedList.get(position).getSenderSmileMessage());
				holder.rightTypeingStatusTextView.setVisibility(View.GONE);

				facebookString = messagesLinkedList.get(position).getFbName();
				phoneNoString = messagesLinkedList.get(position).getPhNumber();
				emailString = messagesLinkedList.get(position).getEmail();
				shareMsgString = messagesLinkedList.get(position).getShareMessage();
				sharedPreferences = mContext.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				sharedPreferences.getString("mystatus", "");
				messagesLinkedList.get(position).getSenderStatus();

				// The whole shared block is hidden only when Facebook, phone and email are all
				// empty. A share message on its own does not make the block visible.
				if(facebookString.equals("")&&phoneNoString.equals("")&&emailString.equals("")){
					holder.detailsShareTextView	.setVisibility(View.GONE);
					holder.shareMessageTextView.setVisibility(View.GONE);
					holder.fbDetailsTextView.setVisibility(View.GONE);
					holder.phNumberTextView.setVisibility(View.GONE);
					holder.emailDetailsTextView.setVisibility(View.GONE);


				}
				else {
					facebookDisplayString = "Facebook: ";
					phDisplayString = "Phone: ";
					emailDisplayString = "Email: ";

					holder.detailsShareTextView.setVisibility(View.VISIBLE);
					String sharedString = messagesLinkedList.get(position).getShared();
					// The bean's shared text is rendered as HTML.
					holder.detailsShareTextView.setText(Html.fromHtml(sharedString));
					if(shareMsgString.equals("")){
						holder.shareMessageTextView.setVisibility(View.GONE);
					}
					else {
						holder.shareMessageTextView.setVisibility(View.VISIBLE);
						// The share message is wrapped in underline tags, and this view also
						// serves as the click target for the upgrade flow.
						holder.shareMessageTextView.setText(Html.fromHtml("<u>"+shareMsgString+"</u>"));

					}

					if (facebookString.equals("")) {
						holder.fbDetailsTextView.setVisibility(View.GONE);
					} else {
						holder.fbDetailsTextView.setVisibility(View.VISIBLE);

						// A name containing "*" is shown as plain text. Otherwise it is underlined
						// and coloured. Example: "abc" becomes "Facebook: <u><font
						// color='#2483b7'>abc</font></u>", while "a**" stays "Facebook: a**".
						if (facebookString.contains("*")) {
							facebookDisplayString=facebookDisplayString+facebookString;
						} 
						else
						{
							facebookDisplayString=facebookDisplayString+"<u><font color='#2483b7'>"+facebookString+"</font></u>";

						}
						holder.fbDetailsTextView.setText(Html.fromHtml(facebookDisplayString));

					}
					if (phoneNoString.equals("")) {
						holder.phNumberTextView.setVisibility(View.GONE);
					} else {
						holder.phNumberTextView.setVisibility(View.VISIBLE);
						// Phone and email are set as plain text, not HTML, so markup in them is
						// shown as typed.
						phDisplayString=phDisplayString+phoneNoString;

						holder.phNumberTextView.setText(phDisplayString);

					}
					if (emailString.equals("")) {
						holder.emailDetailsTextView.setVisibility(View.GONE);
					} else {
						holder.emailDetailsTextView.setVisibility(View.VISIBLE);
						emailDisplayString=emailDisplayString+emailString;
						holder.emailDetailsTextView.setText(emailDisplayString);

					}
				}
			}
			else  // Left Side  Messages
			{
				// Received messages hide the delivery text and the read indicator and show the
				// left image and the pink bubble.
				holder.deliveryStatusTV.setVisibility(View.GONE);
				holder.message.setText(messagesLinkedList.get(position).getSenderSmileMessage());

				holder.chatTextLayout.setBackgroundResource(R.drawable.chat_message_box_pink_bg);
				rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

				holder.leftImage.setVisibility(View.VISIBLE);
				holder.leftArrow.setVisibility(View.VISIBLE);

				// The recipient's gender chooses the default drawable here, while the right-hand
				// branch uses getMyGender.
				String genderString=messagesLinkedList.get(position).getReceptentGender();
				if (genderString.equals("Male")) {

					imageLoader.displayImage("drawable://2130838010", holder.leftDefaultImageView);  

				}
				else
				{
					imageLoader.displayImage("drawable://2130837873", holder.leftDefaultImageView);  
				}
				holder.leftDefaultImageView.setVisibility(View.VISIBLE);
				holder.rightDefaultImageView.setVisibility(View.GONE);
				holder.rightImageLayout.setVisibility(View.GONE);
				holder.leftImageLayout.setVisibility(View.VISIBLE);
				holder.rightImage.setVisibility(View.GONE);
				holder.rightArrow.setVisibility(View.GONE);
				holder.readStatusImage.setVisibility(View.GONE);
				String path = messagesLinkedList.get(position).getSenderImagePath();
				imageLoader.displayImage(path,holder.leftImage);

				holder.rightTypeingStatusTextView.setText(messagesLinkedList.get(position).getDays());
				if(messagesLinkedList.get(position).getConversation().equals("1")){
					holder.conversionTextView.setVisibility(View.VISIBLE);
					holder.conversionTextView.setText("Conversation started "+messagesLinkedList.get(position).getDays());
					holder.conversionTextView.setTextColor(mContext.getResources().getColor(R.color.textFieldColor));
				}else{
					holder.conversionTextView.setVisibility(View.GONE);
				}

				holder.leftTypeingStatusTextView.setVisibility(View.GONE);
				holder.rightTypeingStatusTextView.setVisibility(View.VISIBLE);
				holder.rightTypeingStatusTextView.setTextColor(mContext.getResources().getColor(R.color.textFieldColor));
				facebookString = messagesLinkedList.get(position).getFbName();
				phoneNoString = messagesLinkedList.get(position).getPhNumber();
				emailString = messagesLinkedList.get(position).getEmail();
				shareMsgString = messagesLinkedList.get(position).getShareMessage();
				sharedPreferences = mContext.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				sharedPreferences.getString("mystatus", "");
				messagesLinkedList.get(position).getSenderStatus();

				// Same rules as the right-hand branch: the block is hidden unless at least one of
				// Facebook, phone or email is non-empty.
				if(facebookString.equals("")&&phoneNoString.equals("")&&emailString.equals("")){
					holder.detailsShareTextView	.setVisibility(View.GONE);
					holder.shareMessageTextView.setVisibility(View.GONE);
					holder.fbDetailsTextView.setVisibility(View.GONE);
					holder.phNumberTextView.setVisibility(View.GONE);
					holder.emailDetailsTextView.setVisibility(View.GONE);


				}
				else {
					facebookDisplayString = "Facebook: ";
					phDisplayString = "Phone: ";
					emailDisplayString = "Email: ";
					holder.detailsShareTextView.setVisibility(View.VISIBLE);
					String sharedString = messagesLinkedList.get(position).getShared();
					holder.detailsShareTextView.setText(Html.fromHtml(sharedString));
					if(shareMsgString.equals("")){
						holder.shareMessageTextView.setVisibility(View.GONE);
					}
					else {
						holder.shareMessageTextView.setVisibility(View.VISIBLE);

						holder.shareMessageTextView.setText(Html.fromHtml("<u>"+shareMsgString+"</u>"));

					}

					if (facebookString.equals("")) {
						holder.fbDetailsTextView.setVisibility(View.GONE);
					} else {
						holder.fbDetailsTextView.setVisibility(View.VISIBLE);

						if (facebookString.contains("*")) {
							facebookDisplayString=facebookDisplayString+facebookString;
						} 
						else
						{
							facebookDisplayString=facebookDisplayString+"<u><font color='#2483b7'>"+facebookString+"</font></u>";

						}
						holder.fbDetailsTextView.setText(Html.fromHtml(facebookDisplayString));

					}
					if (phoneNoString.equals("")) {
						holder.phNumberTextView.setVisibility(View.GONE);
					} else {
						holder.phNumberTextView.setVisibility(View.VISIBLE);
						phDisplayString=phDisplayString+phoneNoString;
						holder.phNumberTextView.setText(phDisplayString);


					}
					if (emailString.equals("")) {
						holder.emailDetailsTextView.setVisibility(View.GONE);
					} else {
						holder.emailDetailsTextView.setVisibility(View.VISIBLE);
						emailDisplayString=emailDisplayString+emailString;
						holder.emailDetailsTextView.setText(emailDisplayString);

					}



				}

			}


			// The changed params are applied and the common text colour is set after both
			// branches, so both row types end with the same colours.
			holder.message.setLayoutParams(rlp);
			int textColor = mContext.getResources().getColor(R.color.textColor);
			holder.message.setTextColor(textColor);
			holder.detailsShareTextView.setTextColor(textColor);
			holder.emailDetailsTextView.setTextColor(textColor);
			holder.phNumberTextView.setTextColor(textColor);
			holder.fbDetailsTextView.setTextColor(textColor);

			// Each bind replaces the listener, which captures this row's final position. The
			// country is read from the sharedPreferences field that getView last assigned. Only
			// "India" records "messageread" under upgrade_refer and starts BaseActivity on the
			// upgrade screen, passing the static senderIdString as vid. Because of the cast before
			// finishAffinity, mContext must be an Activity. Any other country does nothing.
			holder.shareMessageTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					useridString = messagesLinkedList.get(position).getUserId();
					final String my_id =  messagesLinkedList.get(position).getShareIdString();

					String countryCodeString= sharedPreferences.getString("country", "").trim();

					if(countryCodeString.equals("India")){
						SharedPreferences.Editor editor=sharedPreferences.edit();
						editor.putString("upgrade_refer", "messageread");
						editor.commit();
						 //Redirect to Upgrade Activity Page
						Intent messageIntent = new Intent(mContext,BaseActivity.class);
						messageIntent.putExtra("type","contact");
						messageIntent.putExtra("vid", InboxMessageExtendActivity.senderIdString);
						messageIntent.putExtra("my_id", my_id);
						messageIntent.putExtra("screen","upgrade");
						mContext.startActivity(messageIntent);
						((Activity)mContext).finishAffinity();

					}
				}
			});


			// Opens ShowProfileActivity for this row's user, passing a one-element ID list with
			// position 0 and type "photorequest".
			holder.leftImage.setOnClickListener(new View.OnClickListener() {
				private String visitorIdString;

				@Override
				public void onClick(View arg0) {
					userIdsArrayList=new ArrayList<String>();
					sharedPreferences=mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					myIdString=sharedPreferences.getString("userid", "");

					visitorIdString=messagesLinkedList.get(position).getUserId();
					userIdsArrayList.add(visitorIdString);
					Intent intent=new Intent(mContext,ShowProfileActivity.class);
					intent.putExtra("senderid", visitorIdString);
					intent.putExtra("senderpos", 0);
					intent.putExtra("userids_list", userIdsArrayList);
					intent.putExtra("type", "photorequest");
					mContext.startActivity(intent);
				}
			});


			// The link check uses getFbLink, not the getFbName value that is displayed. A link
			// without "*" is appended to the Facebook base URL and opened with ACTION_VIEW, and a
			// link with "*" ignores the click.
			holder.fbDetailsTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(!messagesLinkedList.get(position).getFbLink().contains("*")){
						Uri uri = Uri.parse("http://www.facebook.com/"+messagesLinkedList.get(position).getFbLink());
						Intent fbLinkIntent = new Intent(Intent.ACTION_VIEW, uri);
						mContext.startActivity(fbLinkIntent);
					}
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so that a recycled row can be rebound without
	 * looking its views up again.
	 */
	@SuppressLint("SimpleDateFormat") 

	private static class ViewHolder {

		TextView message,conversionTextView,deliveryStatusTV;
		RoundedFasterImageView leftImage,rightImage,leftDefaultImageView,rightDefaultImageView;
		TextView rightTypeingStatusTextView,leftTypeingStatusTextView,detailsShareTextView,emailDetailsTextView,phNumberTextView,shareMessageTextView;
		TextView fbDetailsTextView;
		RelativeLayout leftImageLayout,rightImageLayout,leftArrow,rightArrow;
		FasterImageView readStatusImage;
		LinearLayout chatTextLayout;
	}

}
