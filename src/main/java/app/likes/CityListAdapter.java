/*
 * Lists city names for a picker and gives two rows a header. The row at matchIndex is headed "Did
 * you mean". The row at currentIndex becomes a current-location action when its entry is empty,
 * and a nearby-location row otherwise. Each row gets a click listener built with this adapter, and
 * rows are recycled through a CityRowHolder2 kept in the view's tag.
 */
package app.likes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;

import app.callbacks2.ViewClickHandler;

public final class CityListAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList items;
    public final int matchIndex;
    public final boolean useCurrentLocation;
    public final int currentIndex;

    public CityListAdapter(Context context, ArrayList items, int matchIndex, int currentIndex, boolean useCurrentLocation) {
        this.context = context;
        this.items = items;
        this.matchIndex = matchIndex;
        this.useCurrentLocation = useCurrentLocation;
        this.currentIndex = currentIndex;

        StorageManager.getDefault();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh holder is built on every call, but the tagged one replaces it when the row is
        // recycled.
        CityRowHolder2 holder = new CityRowHolder2();
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.old_cities_list_item, viewGroup, false);
            holder.label = (TextView) view.findViewById(R.id.popup_list_row);
            holder.selectedMark = view.findViewById(com.appsflyer.R.id.selected);
            holder.listRow = view.findViewById(R.id.list_row);
            holder.listHead = view.findViewById(R.id.list_head);
            view.setTag(holder);
        } else {
            holder = (CityRowHolder2) view.getTag();
        }

        // Hidden on every bind, so a recycled row cannot carry the marker over.
        holder.selectedMark.setVisibility(View.GONE); // Hide selected mark for all items

        // Plain rows hide the header and clear the icon, so state from a recycled special row does
        // not show; their listener uses mode 2.
        if (i != this.matchIndex && i != this.currentIndex) {
            holder.label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.listRow.setOnClickListener(new CityClickListener(this, i, 2));
            holder.listHead.setVisibility(View.GONE);
            holder.label.setText((CharSequence) this.items.get(i));

        } else {
            holder.listHead.setVisibility(View.VISIBLE);
            // The match check comes first, so when matchIndex equals currentIndex the row reads
            // "Did you mean". Example: matchIndex 0 and currentIndex 3 put that header on row 0
            // and a location header on row 3.
            if (i == this.matchIndex) {
                holder.listRow.setOnClickListener(new CityClickListener(this, i, 0));
                ((TextView) holder.listHead).setText("Did you mean");
                holder.label.setText((CharSequence) this.items.get(i));
                holder.label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                return view;
            } else if (((String) this.items.get(i)).equals("")) {
                ((TextView) holder.listHead).setText("Unable to find location?");
                // An empty entry at currentIndex becomes a "Use current location" row with a GPS
                // icon. Its clicks go to ViewClickHandler code 12 rather than a CityClickListener.
                holder.label.setText("Use current location");
                holder.listRow.setOnClickListener(new ViewClickHandler(this, 12));
                holder.label.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.ic_gps_signup_svg), null, null, null);
            } else {
                ((TextView) holder.listHead).setText("Nearby locations");
                holder.label.setText((CharSequence) this.items.get(i));
                holder.label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // Listener mode 1 marks the nearby row, against 0 for the match row and 2 for
                // plain rows.
                holder.listRow.setOnClickListener(new CityClickListener(this, i, 1));
                return view;
            }

        }
        return view;
    }
}
