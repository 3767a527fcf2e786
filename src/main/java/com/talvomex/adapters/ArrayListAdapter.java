package com.talvomex.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

/** Drop-down list of plain text rows, one per string (card types, expiry months and years). */
public class ArrayListAdapter extends ArrayAdapter<String> {
    public ArrayListAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
