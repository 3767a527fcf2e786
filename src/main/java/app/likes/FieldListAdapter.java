/*
 * Adapter for a filterable list of plain strings in which the row matching the given selection is
 * drawn activated. getView inflates or reuses a row with its TextViewHolder, and getFilter hands
 * this adapter to an ArrayFilter. items holds the rows shown and is not final, while allItems
 * keeps the array passed to the constructor.
 */
package app.likes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.callbacks2.ArrayFilter;

import com.talvomex.R;
import com.talvomex.login.SelectFieldRegActivity;

public final class FieldListAdapter extends BaseAdapter implements Filterable {
    public final int getCount() {
        return this.items.length;
    }

    public final Object getItem(int position) {
        return this.items[position];
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final SelectFieldRegActivity activity;
    public final String[] allItems;
    public String[] items;
    public final String selected;

    public FieldListAdapter(SelectFieldRegActivity activity, String[] items, String selected) {
        super();
        this.items = items;
        this.selected = selected;
        this.activity = activity;
        this.allItems = items;
    }

    public final View getView(int position, View view, ViewGroup parent) {

        TextViewHolder holder = new TextViewHolder();

        // A recycled view already carries its holder in its tag, so the label lookup happens only
        // on first inflation.
        if(view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.simple_list_item_2, parent, false);
            holder.label = (TextView)view.findViewById(R.id.text1);
            view.setTag(holder);
        } else {
            holder = (TextViewHolder)view.getTag();
        }

        holder.label.setText(this.items[position]);
        // Matching ignores case, so a selection of "abc" activates a row reading "ABC". A null
        // selection activates nothing.
        holder.label.setActivated(this.items[position].equalsIgnoreCase(this.selected));
        return view;
    }

    public final Filter getFilter() {
        // Each call returns a new ArrayFilter bound to this adapter with code 3.
        return new ArrayFilter(this, 3);
    }

}
