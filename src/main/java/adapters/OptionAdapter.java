/*
 * Shows a fixed array of option strings as plain text rows and marks the row matching the current
 * answer. Its Filter narrows the rows: performFiltering matches the typed text against the full
 * array off the main thread, and publishResults swaps the shown array and refreshes the list.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The options of one sign-up answer, one row each, the current answer (selected, compared ignoring
 * case) shown activated; from names the screen that lists them ("reg" for sign-up). The filter
 * keeps the options that contain the typed text.
 */
public final class OptionAdapter extends BaseAdapter implements Filterable {
    public final Activity activity;
    /**
     * The full option list. Every filter pass starts from it, so a second search is not limited to
     * what the first one left.
     */
    public final String[] allItems;
    /**
     * The rows on screen now. getCount, getItem and getView all index into it, and only
     * publishResults replaces it.
     */
    public String[] items;
    public final String selected;
    public final String from;

    public OptionAdapter(Activity activity, String[] items, String selected, String from) {
        this.activity = activity;
        this.allItems = items;
        this.items = items;
        this.selected = selected;
        this.from = from;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView label = (TextView) view.findViewById(android.R.id.text1);
        label.setText(items[position]);
        // A null selected activates no row, because equalsIgnoreCase returns false for null.
        label.setActivated(items[position].equalsIgnoreCase(selected));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null or blank constraint becomes the empty string, which every option
                // contains, so all options come back. For example, " YE " becomes "ye" and matches
                // "Yes" and "Maybe yes".
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                ArrayList<String> matches = new ArrayList<>();
                for (String item : allItems) {
                    if (item.toLowerCase().contains(query)) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches.toArray(new String[0]);
                results.count = matches.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                items = (String[]) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
