package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvomex.login.SelectCountryActivity;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Rows of the country picker: the countries of the JSON array (names), narrowed by the search
 * box; a tapped row closes the picker with the name as the "country" extra of an OK result.
 */
public final class CountryListAdapter extends BaseAdapter {
    public final SelectCountryActivity activity;
    public final JSONArray countries;
    public final ArrayList<String> shown = new ArrayList<>();

    public CountryListAdapter(SelectCountryActivity activity, JSONArray countries) {
        this.activity = activity;
        this.countries = countries;
        filter("");
    }

    /** Shows the countries whose name contains the text, ignoring case. */
    public void filter(String text) {
        shown.clear();
        for (int i = 0; countries != null && i < countries.length(); i++) {
            String name = countries.optString(i);
            if (name.toLowerCase().contains(text.trim().toLowerCase())) {
                shown.add(name);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int i) {
        return shown.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        String name = shown.get(i);
        ((TextView) view.findViewById(android.R.id.text1)).setText(name);
        view.setOnClickListener(v -> {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("country", name));
            activity.finish();
        });
        return view;
    }
}
