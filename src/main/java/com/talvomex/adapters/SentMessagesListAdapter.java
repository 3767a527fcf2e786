/*
 * Binds a list of sent-message records to rows showing the recipient's name, first line, message
 * text, date and photo. Rows are recycled through a ViewHolder. The default placeholder photo is
 * picked once per inflated row from the stored gender, and the image loader passed in then loads
 * each row's picture. Read-status and reply-status strings choose the row's highlight and whether
 * the reply icon shows.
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
import com.talvomex.beanclass.SentMessagesBean;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class SentMessagesListAdapter extends BaseAdapter {
    ArrayList<SentMessagesBean> sentMessagesList = new ArrayList<>();
    Context ctx;
    /**
     * These fields hold values for whichever row was bound last; each getView call overwrites
     * them, so they carry no per-row state.
     */
    String genderString, imagePath, visitorsReadStatus, visitorsGenderString, thirdRowString, rplyIconStatus;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    ImageLoader imageLoader;
    private LayoutInflater inflater;

    public SentMessagesListAdapter(Context context, ArrayList<SentMessagesBean> asentMessagesList, ImageLoader anImageLoader) {
        ctx = context;
        sentMessagesList = asentMessagesList;
        inflater = LayoutInflater.from(context);
        imageLoader = anImageLoader;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the item root's layout parameters are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.sent_messages_list_item_layout, null);

            holder = new ViewHolder();
            holder.profileNameTextView = (TextView) convertView.findViewById(R.id.sent_messages_Name);
            holder.profileImageView = (RoundedFasterImageView) convertView.findViewById(R.id.sent_messages_profilePic);
            holder.ageTextView = (TextView) convertView.findViewById(R.id.sent_messages_age);
            holder.aboutMeTextView = (TextView) convertView.findViewById(R.id.sent_messages_Aboutme);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.sent_messages_time_text);
            holder.messageCount = (TextView) convertView.findViewById(R.id.sent_messages_count);
            holder.pinkColorLayout = (RelativeLayout) convertView.findViewById(R.id.sent_messages_pink_color_image_layout);
            holder.sentItemLayout = (RelativeLayout) convertView.findViewById(R.id.sent_messages_item_layout);
            holder.rplyIconImageView = (FasterImageView) convertView.findViewById(R.id.sent_messages_rply_icon);

            // Gender is read only when a new row is inflated; exactly "Male" gives the female gray
            // placeholder, and any other value, including the empty default, gives the male one.
            sharedPreferences = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            genderString = sharedPreferences.getString("gender", "");
            if (genderString.equals("Male")) {
                holder.profileImageView.setImageResource(R.drawable.female_default_gray);
            } else {
                holder.profileImageView.setImageResource(R.drawable.male_default_gray);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.profileNameTextView.setText(sentMessagesList.get(position).getProfileName());
        holder.ageTextView.setText(sentMessagesList.get(position).getFirstLine());
        String messageString = sentMessagesList.get(position).getMessage();


        holder.aboutMeTextView.setText(messageString);
        holder.dateTextView.setText(sentMessagesList.get(position).getDateFormat());

        visitorsReadStatus = sentMessagesList.get(position).getUnReadStatus();

        // Only the exact status "mx-hover-one" marks a row unread, showing the pink marker and the
        // unread background; both branches set both views so a recycled row never keeps the other
        // row's look. The status must not be null, since equals is called on it.
        if (visitorsReadStatus.equals("mx-hover-one")) {
            holder.pinkColorLayout.setVisibility(View.VISIBLE);
            holder.sentItemLayout.setBackgroundResource(R.drawable.inbox_list_unread_select_selector);
        } else {
            holder.pinkColorLayout.setVisibility(View.GONE);
            holder.sentItemLayout.setBackgroundResource(R.drawable.inbox_list_item_default_selector);
        }
        rplyIconStatus = sentMessagesList.get(position).getRplyIconStatus();
        // A reply status of "0" hides the reply icon and any other value shows it; like the read
        // status, it must not be null.
        if (rplyIconStatus.equals("0")) {
            holder.rplyIconImageView.setVisibility(View.GONE);
        } else {
            holder.rplyIconImageView.setVisibility(View.VISIBLE);
        }
        // The load starts on every bind, so the picture a recycled row showed before is replaced
        // by this position's image.
        imageLoader.displayImage(sentMessagesList.get(position).getImagePathString(), holder.profileImageView);
        return convertView;

    }

    /**
     * Caches the row's views so the lookups run once per inflated row.
     */
    public class ViewHolder {
        TextView aboutMeTextView, ageTextView, profileNameTextView, dateTextView, messageCount;
        RoundedFasterImageView profileImageView;
        RelativeLayout pinkColorLayout, sentItemLayout;
        FasterImageView rplyIconImageView;
    }

}
