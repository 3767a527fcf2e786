/*
 * Backs a list of cities held in a JSON array. Each row shows City, or "City, Region" when the
 * region is not empty. Rows whose CityId is in selectedCityIds are marked, and a "Did you mean"
 * header sits above the row at highlightPosition. toggleCity edits the selection, passes it to the
 * SelectMultipleCitiesActivity host, then redraws the list, so the context must be that activity.
 */
package app.likes;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.SelectMultipleCitiesActivity;
import com.talvomex.utils.StorageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.DispatchingClickListener;

public final class OldCitiesAdapter extends BaseAdapter {
    public final Context context;
    /**
     * A value outside 0 to count-1 puts the header on no row.
     */
    public final int highlightPosition;
    public final JSONArray cities;
    /**
     * Not final, because toggleCity replaces it. The caller's array is used as given, and
     * toggleCity's add path appends to it in place unless its first id is empty.
     */
    public JSONArray selectedCityIds;

    public OldCitiesAdapter(Context context, JSONArray cities, JSONArray selectedCityIds, int highlightPosition) {
        this.context = context;
        this.cities = cities;
        this.selectedCityIds = selectedCityIds;
        this.highlightPosition = highlightPosition;
        StorageManager.getDefault();
    }

    @Override
    public int getCount() {
        return this.cities.length();
    }

    @Override
    public Object getItem(int i) {
        try {
            return this.cities.getJSONObject(i);
        } catch (JSONException e) {
            // An out-of-range index or a non-object entry gives an empty object; getView's
            // getString then throws, and the row's views keep what they held.
            return new JSONObject();
        }
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh holder is made on every call but is discarded when a recycled row supplies its
        // tagged holder.
        PairViewHolder holder = new PairViewHolder();
        View rowView;
        if (view == null) {
            rowView = LayoutInflater.from(this.context).inflate(R.layout.old_cities_list_item, viewGroup, false);
            holder.titleText = (TextView) rowView.findViewById(R.id.popup_list_row);
            holder.dismissView = rowView.findViewById(com.appsflyer.R.id.selected);
            holder.container = rowView.findViewById(R.id.list_row);
            holder.background = rowView.findViewById(R.id.list_head);
            rowView.setTag(holder);
        } else {
            rowView = view;
            holder = (PairViewHolder) view.getTag();
        }

        JSONObject item = (JSONObject) getItem(i);
        try {
            // For example, City Springfield with Region "" shows "Springfield", and with Region
            // North it shows "Springfield, North".
            if (item.getString("Region").equals("")) {
                holder.titleText.setText(item.getString("City"));
            } else {
                holder.titleText.setText(item.getString("City") + ", " + item.getString("Region"));
            }

            // Both branches set visibility because a recycled row may carry the header from
            // another position.
            if (i == highlightPosition) {
                holder.background.setVisibility(View.VISIBLE);
                ((TextView) holder.background).setText("Did you mean");
            } else {
                holder.background.setVisibility(View.GONE);
            }

            String cityId = item.getString("CityId");
            boolean isSelected = false;
            int i2 = 0;
            // Linear scan comparing strings, so selected ids must be stored as strings matching
            // CityId.
            while (true) {
                if (i2 >= this.selectedCityIds.length()) {
                    break;
                } else if (this.selectedCityIds.getString(i2).equals(cityId)) {
                    isSelected = true;
                    break;
                } else {
                    i2 += 1;
                }
            }

            // Both branches reset the mark and the colour, since a recycled row may hold the
            // opposite state.
            if (isSelected) {
                holder.dismissView.setVisibility(View.VISIBLE);
                holder.titleText.setTextColor(Color.parseColor("#5394e4"));
            } else {
                holder.dismissView.setVisibility(View.GONE);
                holder.titleText.setTextColor(Color.parseColor("#000000"));
            }

            holder.container.setOnClickListener(new DispatchingClickListener(8, this, item));
        } catch (JSONException e) {
        }

        return rowView;
    }

    // An empty selection is kept as a single empty id.
    public void toggleCity(JSONObject city) {
        JSONArray remaining;
        try {
            // Any city whose name contains Anywhere resets the selection to the single empty id
            // instead of toggling.
            if (!city.getString("City").contains("Anywhere")) {
                String cityId = city.getString("CityId");
                boolean isSelected = false;
                int i = 0;
                while (true) {
                    if (i >= this.selectedCityIds.length()) {
                        break;
                    } else if (this.selectedCityIds.getString(i).equals(cityId)) {
                        isSelected = true;
                        break;
                    } else {
                        i = i + 1;
                    }
                }

                if (isSelected) {
                    String removedId = city.getString("CityId");
                    remaining = new JSONArray();
                    int i2 = 0;
                    while (true) {
                        if (i2 >= this.selectedCityIds.length()) {
                            break;
                        } else if (!this.selectedCityIds.getString(i2).equals(removedId)) {
                            remaining.put(this.selectedCityIds.getString(i2));
                        }
                        i2 = i2 + 1;
                    }
                    // Worked case: from ["12","34"], toggling 12 leaves ["34"]; toggling 34 then
                    // leaves nothing, which becomes [""].
                    if (remaining.length() == 0) {
                        remaining = new JSONArray();
                        remaining.put("");
                    }
                    this.selectedCityIds = remaining;
                } else {
                    // getString(0) throws on an empty array, and the catch then skips the update,
                    // so adds need the [""] form. Adding 56 to [""] gives ["56"], and adding 78
                    // then gives ["56","78"].
                    if (this.selectedCityIds.getString(0).equals("")) {
                        this.selectedCityIds = new JSONArray();
                    }
                    this.selectedCityIds.put(city.getString("CityId"));
                }
            } else {
                this.selectedCityIds = new JSONArray();
                this.selectedCityIds.put("");
            }

            ((SelectMultipleCitiesActivity) this.context).showSelectedCities(this.selectedCityIds);
            // Any exception above skips both the host update and this redraw, even if
            // selectedCityIds was already replaced.
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
