/*
 * Serves three unrelated lists from one class, with the constructor fixing the mode and the
 * meaning of the three generic fields. Mode 0 lists city names from a JSONArray and highlights
 * those found in a selected-names array. Mode 1 lists chat messages for RandomChatActivity
 * alongside a parallel list of display texts. Mode 2 lists plain strings and highlights the one
 * equal to a selected value. getCount, getItem and getView each switch on mode and cast the fields
 * back to the types their constructor stored.
 */
package app.likes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.RandomChatActivity;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.Priority2;

public final class MixedListAdapter extends BaseAdapter {
    public final int mode;
    /**
     * Field meaning depends on mode: mode 0 keeps the context in source, the JSONArray in argument
     * and the selected names in items; mode 1 keeps the messages in source, the texts in items and
     * the activity in argument; mode 2 keeps the activity in source, the values in items and the
     * selected value in argument.
     */
    public final Object source;
    public Object items;
    public final Object argument;

    public MixedListAdapter(Activity activity, String[] values, String selectedValue) {
        mode = 2;
        source = activity;
        items = values;
        argument = selectedValue;
    }

    public MixedListAdapter(Context context, JSONArray allCities, String[] selectedCities) {
        mode = 0;
        source = context;
        argument = allCities;
        items = selectedCities;
        StorageManager.getDefault();
    }

    public MixedListAdapter(RandomChatActivity activity, ArrayList messages, ArrayList texts) {
        mode = 1;
        argument = activity;
        source = messages;
        items = texts;
        StorageManager.getDefault();
    }

    @Override
    public final int getCount() { //return the count to list view
        // Mode 0 counts all cities, not only the selected ones; mode 1 counts messages, so the
        // texts list is not consulted for the row count.
        switch (mode) {
            case 0:
                return ((JSONArray) argument).length();
            case 1:
                return ((ArrayList) source).size();
            default:
                return ((String[]) items).length;
        }
    }

    @Override
    public final Object getItem(int position) { //return the item at the given index of list view
        switch (mode) {
            case 0:
                try {
                    // A JSONException, such as from an index past the end of the array, yields an
                    // empty string, so that row shows blank text instead of throwing.
                    return ((JSONArray) argument).getString(position);
                } catch (JSONException e) {
                    return "";
                }
            case 1:
                return ((ArrayList) source).get(position);
            default:
                return ((String[]) items)[position];
        }
    }

    @Override
    public final long getItemId(int position) { //return the row id of list view
        switch (mode) {
            case 0:
                return position;

            case 1:
                return position;

            default:
                return position;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v;
        switch (mode) {
            case 0: {
                //inflate the view only if it is not already created
                VisitorItemViews holder;
                v = convertView;
                if (v == null) {
                    holder = new VisitorItemViews();         //data about view will be saved here
                    v = LayoutInflater.from((Context) source).inflate(R.layout.old_cities_list_item, parent, false);
                    holder.nameView = (TextView) v.findViewById(R.id.popup_list_row);
                    holder.overlay = v.findViewById(com.appsflyer.R.id.selected);
                    holder.container = v.findViewById(R.id.list_row);
                    v.setTag(holder);
                } else
                    holder = (VisitorItemViews) v.getTag();//fetch the views of this view

                //add the name
                holder.nameView.setText((String) getItem(position));

                // Selection is a linear scan of the selected array using exact, case-sensitive
                // equals; with selected {"Pune", "Delhi"} the row "Delhi" matches on the second
                // element and is highlighted, while "delhi" would not be.
                String cityName = (String) getItem(position);
                boolean selected = false;
                for (String city : (String[]) items) {
                    if (cityName.equals(city)) {
                        selected = true;
                        break;
                    }
                }
                if (selected) {
                    holder.overlay.setVisibility(View.VISIBLE);
                    holder.nameView.setTextColor(Color.parseColor("#5394e4"));
                } else {
                    holder.overlay.setVisibility(View.GONE);
                    holder.nameView.setTextColor(Color.parseColor("#000000"));
                }

                //to perform any action on the click of this view
                holder.container.setOnClickListener(new MultiActionClickListener(this, position, 2));

                return v;
            }
            case 1: {
                // The texts list must hold an entry for every message position; a shorter list
                // throws inside the try below and leaves the row partly bound.
                ArrayList expandedText = (ArrayList) items;

                //inflate the view only if it is not already created
                final OnlineRowViews row;
                v = convertView;
                if (v == null) {
                    row = new OnlineRowViews();         //data about view will be saved here
                    v = LayoutInflater.from((RandomChatActivity) argument).inflate(R.layout.old_inbox_chats, parent, false);
                    row.divider = v.findViewById(R.id.inbox_selfchat);
                    row.tagView = v.findViewById(R.id.sender_chat);
                    row.extraPhoto = (LocalPreferredDraweeView) v.findViewById(R.id.sendchat_profilepic);
                    row.mainPhoto = (LocalPreferredDraweeView) v.findViewById(R.id.sender_profilepic);
                    row.nameText = (TextView) v.findViewById(R.id.user_chat_msg);
                    row.ageText = (TextView) v.findViewById(R.id.frnd_chat_msg);
                    row.descText = (TextView) v.findViewById(R.id.my_date);
                    row.cityText = (TextView) v.findViewById(R.id.chat_time);
                    row.badgeRow = (LinearLayout) v.findViewById(R.id.chatsent_layout);
                    row.verifyRow = (LinearLayout) v.findViewById(R.id.chatreceive_layout);

                    v.setTag(row);
                } else
                    row = (OnlineRowViews) v.getTag();  //fetch the views of this view

                JSONObject m = (JSONObject) ((ArrayList) source).get(position);
                int self;
                try {
                    // A message without an integer self key returns the view unbound, so a
                    // recycled view keeps showing the previous message.
                    self = m.getInt("self");
                } catch (Exception e) {
                    return v;
                }

                try {
                    // A self value of 1 fills one set of views and any other value the other: the
                    // image goes to mainPhoto or extraPhoto, the parallel text to ageText or
                    // nameText, and sentdate to cityText or descText. The divider and tagView
                    // visibilities flip between the two branches.
                    if (self == 1) {
                        row.divider.setVisibility(View.GONE);
                        row.tagView.setVisibility(View.VISIBLE);
                        row.mainPhoto.setPrioritizedUrl(m.getString("image"), Priority2.HIGH);
                        row.badgeRow.setPadding(0, 0, 0, 0);
                        row.ageText.setVisibility(View.VISIBLE);
                        row.ageText.setText((CharSequence) expandedText.get(position));
                        row.cityText.setText(m.getString("sentdate"));
                        row.cityText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    } else {
                        row.divider.setVisibility(View.VISIBLE);
                        row.tagView.setVisibility(View.GONE);
                        row.extraPhoto.setPrioritizedUrl(m.getString("image"), Priority2.HIGH);
                        row.verifyRow.setPadding(0, 0, 0, 0);
                        row.nameText.setVisibility(View.VISIBLE);
                        row.nameText.setText((CharSequence) expandedText.get(position));
                        row.descText.setText(m.getString("sentdate"));
                    }
                } catch (Exception e) {
                }
                return v;
            }

            default: {
                String[] values = (String[]) items;

                //inflate the view only if it is not already created
                VisitorItemViews holder;
                v = convertView;
                if (v == null) {
                    holder = new VisitorItemViews();         //data about view will be saved here
                    // Inflated with a null parent, so layout parameters on the XML root are not
                    // applied and the list supplies its own.
                    v = View.inflate((Activity) source, R.layout.simple_list_item_dob, null);
                    holder.nameView = (TextView) v.findViewById(R.id.text1);
                    holder.overlay = v.findViewById(R.id.selected_tick);
                    v.setTag(holder);
                } else
                    holder = (VisitorItemViews) v.getTag();//fetch the views of this view

                //add the name
                holder.nameView.setText(values[position]);

                String item = values[position];
                // Only the value equal to the selected string is highlighted; a null selected
                // value highlights nothing, since equals(null) is false.
                if (item.equals((String) argument)) {
                    holder.nameView.setTextColor(Color.parseColor("#5394e4"));
                    holder.overlay.setVisibility(View.VISIBLE);
                } else {
                    holder.nameView.setTextColor(Color.parseColor("#000000"));
                    holder.overlay.setVisibility(View.GONE);
                }

                return v;
            }
        }
    }
}
