/*
 * Shows a chat thread whose messages are JSONObjects. Each row uses the same layout, and one of
 * its two sections is shown depending on the "self" flag. The image, the message text (with br
 * tags turned into spaces and run through Constants.getSmiledText) and "sentdate" fill the visible
 * section. For one's own messages the date also carries a blue dot while "seen" is 0.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.MLRoundedImageView;
import com.talvomex.R;
import com.talvomex.constants.Constants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewChatListAdapter extends BaseAdapter {
    Context ctx;
    /**
     * Held by reference, so changes the caller makes appear after notifyDataSetChanged.
     */
    ArrayList<JSONObject> chatList;

    public NewChatListAdapter(Context ctx,ArrayList<JSONObject> chatList) {
        this.ctx=ctx;
        this.chatList=chatList;
    }

    @Override
    public int getCount() {
        return chatList.size();
    }

    @Override
    public Object getItem(int position) {
        return chatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public class ViewHolder {
        MLRoundedImageView yourImage;
        MLRoundedImageView myImage;
        TextView yourMessage;
        TextView myMessage;
        TextView yourDate;
        TextView myDate;
        View selfChat;
        View senderChat;
        View suggestion;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.inbox_chats, parent, false);

            // The field senderChat holds the view with id inbox_selfchat, and selfChat holds the
            // one with id sender_chat; the visibility toggles below use these field names.
            holder.senderChat = convertView.findViewById(R.id.inbox_selfchat);
            holder.selfChat = convertView.findViewById(R.id.sender_chat);
            holder.yourImage = (MLRoundedImageView) convertView.findViewById(R.id.sendchat_profilepic);
            holder.myImage = (MLRoundedImageView) convertView.findViewById(R.id.sender_profilepic);
            holder.yourMessage = (TextView) convertView.findViewById(R.id.user_chat_msg);
            holder.myMessage = (TextView) convertView.findViewById(R.id.frnd_chat_msg);
            holder.yourDate=(TextView) convertView.findViewById(R.id.my_date);
            holder.myDate=(TextView) convertView.findViewById(R.id.chat_time);
            holder.suggestion=convertView.findViewById(R.id.chat_notifications);

            convertView.setTag(holder);
        }

        else
            holder = (ViewHolder) convertView.getTag();

        final JSONObject chatObj=chatList.get(position);
        try {
            // Both sections get an explicit visibility on every bind because a reused row may have
            // been showing the other one.
            if (chatObj.getInt("self")==1){
                holder.senderChat.setVisibility(View.GONE);
                holder.selfChat.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(chatObj.getString("image"),holder.myImage);
                // The replacement order matters: "<br></br>" is replaced before "<br>", so it
                // becomes one space; if "<br>" went first it would leave " </br>" behind. For
                // example "hi<br/>there" becomes "hi there".
                holder.myMessage.setText(Constants.getSmiledText(ctx, chatObj.getString("chat_message").replace("<br/>"," ").replace("<br />"," ").replace("<br></br>"," ").replace("<br>"," ").replace("< br/>"," ").replace("< br />"," ")));
                holder.myDate.setText( chatObj.getString("sentdate"));
                // The dot is cleared when "seen" is not 0, so a reused row does not keep it from
                // an unseen message.
                if(chatObj.getInt("seen")==0){
                    holder.myDate.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.circle_blue), null, null, null);
                }else{
                    holder.myDate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                }
            }else{
                holder.senderChat.setVisibility(View.VISIBLE);
                holder.selfChat.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(chatObj.getString("image"),holder.yourImage);
                holder.yourMessage.setText(Constants.getSmiledText(ctx, chatObj.getString("chat_message").replace("<br/>"," ").replace("<br />"," ").replace("<br></br>"," ").replace("<br>"," ").replace("< br/>"," ").replace("< br />"," ")));
                holder.yourDate.setText(chatObj.getString("sentdate"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
