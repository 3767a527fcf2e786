/*
 * Feeds a list view from a string array: the count, items and row ids come straight from the
 * array, and getView fills one inflated row with the text at that position.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvomex.R;

/**
 * Lists the wave texts the user can send to everyone; each row shows one text.
 */
public class SendWaveListAdapter extends BaseAdapter {
    private final Context context;
    private final String[] waves;

    public SendWaveListAdapter(Context context, String[] waves) {
        this.context = context;
        this.waves = waves;
    }

    @Override
    public int getCount() {
        return waves.length;
    }

    @Override
    public Object getItem(int position) {
        return waves[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids run from 0 to length - 1.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused with only its text reset; inflating with attachToRoot false
        // leaves attaching the row to the list.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.send_wave_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.send_wave_list_item_text_view)).setText(waves[position]);
        return convertView;
    }
}
