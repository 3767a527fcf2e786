/*
 * Binds a LinkedList of ChatBean messages to chat bubble rows in a ListView, one row per message.
 * getView inflates a row only when none is offered for reuse and caches its child views in a
 * ViewHolder kept as the row's tag. On each bind it picks one of two layouts from the message's
 * getMyMessage() value and fills the text, status, day label and a sender image loaded through the
 * shared ImageLoader singleton. In one of the layouts a circle button opens ShowProfileActivity
 * for the user id given to the constructor.
 */
package com.talvomex.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.FasterImageView;
import com.talvomex.R;
import com.talvomex.RoundedFasterImageView;
import com.talvomex.beanclass.ChatBean;
import com.talvomex.mymatches.profile.ShowProfileActivity;

import java.util.ArrayList;
import java.util.LinkedList;

@SuppressLint("SimpleDateFormat")
public class ChatAdapter extends BaseAdapter {
    Fragment newFragment;
    Bundle bundle = new Bundle();
    ImageLoader imageLoader;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    FasterImageView smileImage;
	String weekString, dateString, useridString, myIdString,
			displayDateString, emailDisplayString = "Email: ",
			facebookDisplayString = "Facebook: ", shareMsgString, dotString,
			phDisplayString = "Phone: ";
	String domineDisplayString = "";
	String emailString, facebookString, fbLinkString, phoneNoString;
    /**
     * Rebuilt on every click of a row's circle button, so it holds exactly one id when it is put
     * on the profile intent.
     */
    ArrayList<String> userIdsArrayList = new ArrayList<String>();
    private Context mContext;
    /**
     * Held by reference, not copied: getCount and getView read the caller's list live, so changes
     * show only after the list view is told to refresh.
     */
    private LinkedList<ChatBean> messagesLinkedList;

    private LayoutInflater inflater;
    /**
     * Id of the profile opened by the circle button; it is the same for every row and is not taken
     * from the message.
     */
    private String userId;
    /**
     * Caches the row's child views after the single findViewById pass at inflation, so recycled
     * rows skip the lookups.
     */
    private static class ViewHolder {
        TextView message;
        RoundedFasterImageView leftImage, rightImage, leftDefaultImageView, rightDefaultImageView;
        FasterImageView readStatusImage;
        TextView rightTypeingStatusTextView, leftTypeingStatusTextView, leftStatusTextView;
   LinearLayout chatTextLayout;
        RelativeLayout rightCircleImage,leftImageLayout,rightImageLayout, leftArrow, rightArrow;
      Button leftCircleImageButton;
        TextView detailsShareTextView, conversionTextView, emailDetailsTextView,
                fbDetailsTextView, phNumberTextView, shareMessageTextView;
    }

    /**
     * The context must outlive the adapter's use: it inflates rows, resolves colors, opens the
     * preferences store and starts the profile activity.
     */
    public ChatAdapter(Context context, LinkedList<ChatBean> messages,String userId) {
        mContext = context;
        this.messagesLinkedList = messages;
        this.userId = userId;
        imageLoader=ImageLoader.getInstance();
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return messagesLinkedList.size();
    }

    public Object getItem(int position) {

        return messagesLinkedList.get(position);
    }

    /**
     * Uses the position as the id, so an id is not tied to a message once messages are inserted or
     * removed.
     */
    public long getItemId(int position) {
        return position;
    }
    @SuppressLint({ "ResourceAsColor", "NewApi", "SimpleDateFormat" })
    public View getView(final  int position, View convertView, ViewGroup parent) {
        // Any exception while binding is printed and swallowed, and convertView is then returned
        // as it stands, which is null if inflation itself failed.
        try {

            smileImage=new FasterImageView(mContext);
            final ViewHolder holder;

            // A null convertView means the list has no view to recycle; the row is inflated with
            // the parent used for layout params but not attached, as attachToRoot is false.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.open_chat_list_item, parent,
                        false);


                holder.message = (TextView) convertView
                        .findViewById(R.id.open_chat_message_text);

                holder.leftImage = (RoundedFasterImageView) convertView
                        .findViewById(R.id.open_chat_left_image);
                holder.rightImage = (RoundedFasterImageView) convertView
                        .findViewById(R.id.open_chat_right_image);
                holder.readStatusImage = (FasterImageView) convertView
                        .findViewById(R.id.open_chat_read_status);


                holder.rightTypeingStatusTextView = (TextView) convertView
                        .findViewById(R.id.open_chat_writing_ststus_right_text);

                holder.leftTypeingStatusTextView = (TextView) convertView
                        .findViewById(R.id.open_chat_writing_ststus_left_text);

                holder.leftStatusTextView = (TextView) convertView
                        .findViewById(R.id.chat_msg_status);

                holder.chatTextLayout = (LinearLayout) convertView
                        .findViewById(R.id.open_chat_text_layout);
                holder.rightCircleImage=(RelativeLayout)convertView.findViewById(R.id.open_chat_right_circle);

                holder.leftDefaultImageView =(RoundedFasterImageView)convertView.findViewById(R.id.open_chat_new_left_profilePic);
                holder.rightDefaultImageView =(RoundedFasterImageView)convertView.findViewById(R.id.open_chat_right_profilePic);
                holder.leftImageLayout = (RelativeLayout)convertView.findViewById(R.id.open_chat_new_left_layout);
                holder.rightImageLayout = (RelativeLayout)convertView.findViewById(R.id.open_chat_right_new_image_layout);
                holder.leftArrow =(RelativeLayout)convertView.findViewById(R.id.open_chat_pink_arrow);
                holder.rightArrow =(RelativeLayout)convertView.findViewById(R.id.open_chat_blue_arrow);
                holder.leftCircleImageButton =(Button)convertView.findViewById(R.id.open_chat_new_left_circle);
                holder.conversionTextView =(TextView) convertView .findViewById(R.id.open_chat_convertion_start_textview);
                holder.detailsShareTextView = (TextView) convertView.findViewById(R.id.open_chat_shared_text);
                holder.emailDetailsTextView =(TextView) convertView.findViewById(R.id.open_chat_email_shared_text);
                holder.phNumberTextView =(TextView) convertView.findViewById(R.id.open_chat_ph_number_shared_text);
                holder.fbDetailsTextView =(TextView) convertView.findViewById(R.id.open_chat_fb_details_shared_text);
                holder.shareMessageTextView =(TextView) convertView.findViewById(R.id.open_chat_share_message_text);


                // Storing the holder on the row lets the else branch below recover it when the
                // list hands this view back for another position.
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // These layout params are changed in place by addRule and set back on the message view
            // after the branch so the change is applied.
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.message
                    .getLayoutParams();

            // The string "0" selects the layout with the avatar on the right and the status line
            // shown; any other value selects the left-avatar layout, and a null value throws here
            // and leaves the row unbound. Because rows are recycled, both branches set visibility
            // on the image, arrow, layout and typing-status views so a reused row does not keep
            // the previous message's layout.
            if (messagesLinkedList.get(position).getMyMessage().equals("0")) {
                holder.chatTextLayout
                        .setBackgroundResource(R.drawable.chat_message_box_bg);
                // Both branches add ALIGN_PARENT_LEFT, so the message text keeps the same
                // horizontal anchor whichever side the avatar is on.
                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.leftStatusTextView.setTextColor(mContext.getResources()
                        .getColor(R.color.textFieldColor));
                holder.leftStatusTextView.setVisibility(View.VISIBLE);
                holder.leftStatusTextView.setText(messagesLinkedList.get(position).getStatus());


                holder.leftDefaultImageView.setVisibility(View.GONE);
                holder.rightDefaultImageView.setVisibility(View.VISIBLE);

                holder.leftImage.setVisibility(View.GONE);
                holder.leftArrow.setVisibility(View.GONE);
                holder.rightImage.setVisibility(View.VISIBLE);
                holder.rightArrow.setVisibility(View.VISIBLE);
                holder.rightCircleImage.setBackgroundResource(R.drawable.chat_message_box_pink_bg);
                holder.rightImageLayout.setVisibility(View.VISIBLE);
                holder.leftImageLayout.setVisibility(View.GONE);

                // The sender image goes into the right avatar in this layout; ImageLoader fills
                // the view asynchronously.
                String path = messagesLinkedList.get(position).getSenderImagePath();
                imageLoader.displayImage(path, holder.rightImage);
                // In this layout the day label goes in the left typing-status text and the right
                // one is hidden.
                holder.leftTypeingStatusTextView.setText(messagesLinkedList.get(position).getDays());
                holder.leftTypeingStatusTextView.setTextColor(mContext.getResources().getColor(R.color.textFieldColor));
                holder.leftTypeingStatusTextView.setVisibility(View.VISIBLE);
                holder.message.setText(messagesLinkedList.get(position).getSenderSmileMessage());

                holder.rightTypeingStatusTextView.setVisibility(View.GONE);


            } else {
                holder.message.setText(messagesLinkedList.get(position).getSenderSmileMessage());
                holder.leftStatusTextView.setVisibility(View.GONE);
                holder.chatTextLayout
                        .setBackgroundResource(R.drawable.chat_message_box_pink_bg);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.leftImage.setVisibility(View.VISIBLE);
                holder.leftArrow.setVisibility(View.VISIBLE);

                holder.leftDefaultImageView .setVisibility(View.VISIBLE);
                holder.rightDefaultImageView .setVisibility(View.GONE);
                holder.rightImageLayout.setVisibility(View.GONE);
                holder.leftImageLayout.setVisibility(View.VISIBLE);

                holder.rightImage.setVisibility(View.GONE);
                holder.rightArrow.setVisibility(View.GONE);
                holder.readStatusImage.setVisibility(View.GONE);
                String path = messagesLinkedList.get(position).getSenderImagePath();
                imageLoader.displayImage(path, holder.leftImage);
                holder.rightTypeingStatusTextView.setText(messagesLinkedList.get(
                        position).getDays());
                holder.leftTypeingStatusTextView.setVisibility(View.GONE);
                holder.rightTypeingStatusTextView.setVisibility(View.VISIBLE);
                holder.rightTypeingStatusTextView.setTextColor(mContext
                        .getResources().getColor(R.color.textFieldColor));
                // A new listener replaces any set by an earlier bind of this row view. It does not
                // use the position: it always opens the constructor's userId, passed as a
                // one-element id list with senderpos 0, the index of that id in the list.
                holder.leftCircleImageButton.setOnClickListener(new View.OnClickListener() {
                    String visitorIdString;
                    @Override
                    public void onClick(View arg0) {
                        userIdsArrayList = new ArrayList<String>();
                        // Reads the stored user id into myIdString on each click; that value is
                        // not put on the intent.
                        sharedPreferences = mContext.getSharedPreferences("MyPref",
                                mContext.MODE_PRIVATE);
                        myIdString = sharedPreferences.getString("userid", "");
                        visitorIdString =userId;
                        userIdsArrayList.add(visitorIdString);
                        final Intent detailsIntent = new Intent(
                                mContext,
                                ShowProfileActivity.class);
                        detailsIntent.putExtra("senderid", visitorIdString);
                        detailsIntent.putExtra("senderpos", 0);
                        detailsIntent.putExtra("userids_list",
                                userIdsArrayList);
                        detailsIntent.putExtra("type", "photorequest");
                        mContext.startActivity(detailsIntent);
                    }
                });

            }

            // Styling shared by both layouts is applied after the branch: a white row background,
            // the updated message layout params, and fixed text colors for the message and the
            // shared-detail fields.
            convertView.setBackgroundColor(mContext.getResources().getColor(
                    android.R.color.white));
            holder.message.setLayoutParams(rlp);
            holder.message.setTextColor(mContext.getResources().getColor(
                    R.color.textFieldColor));
            holder.detailsShareTextView.setTextColor(mContext.getResources()
                    .getColor(R.color.textColor));
            holder.emailDetailsTextView.setTextColor(mContext.getResources()
                    .getColor(R.color.textColor));
            holder.phNumberTextView.setTextColor(mContext.getResources()
                    .getColor(R.color.textColor));
            holder.fbDetailsTextView.setTextColor(mContext.getResources()
                    .getColor(R.color.textColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
