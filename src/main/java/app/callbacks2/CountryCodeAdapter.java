/*
 * Supplies the rows of the country-code picker shown by a CountryCodeSelectActivity, one row per
 * entry in items. Each entry is split on " - " into a country name and a code for display. Rows
 * are recycled through a view holder stored in the row's tag, and each bind attaches a
 * CountryClickListener carrying that row's position.
 */
package app.callbacks2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

public final class CountryCodeAdapter extends BaseAdapter implements Filterable {

   public final CountryCodeSelectActivity activity;

   /**
    * Kept public and non-final so the list can be swapped, for example by filtering; getCount and
    * getView always read the current array.
    */
   public String[] items;

   public CountryCodeAdapter(CountryCodeSelectActivity activityObj, String[] array) {
      super();
      this.activity = activityObj;
      this.items = array;
   }

   public int getCount() {
      return this.items.length;
   }

   /**
    * A new ArrayFilter is built on each call and given this adapter.
    */
   public Filter getFilter() {
      return new ArrayFilter(this, 0);
   }

   public Object getItem(int i) {
      return this.items[i];
   }

   public long getItemId(int i) {
      return (long) i;
   }

   public View getView(final int i, View rowView, ViewGroup parent) {
      CountryViewHolder holder;
      View itemView;
      // A null rowView means no recycled row is available, so one is inflated and its views are
      // looked up once and cached in a holder.
      if (rowView == null) {
         holder = new CountryViewHolder();
         StorageManager.getDefault();
         itemView = LayoutInflater.from(this.activity).inflate(R.layout.old_isd_listitem, parent, false);
         holder.countryName = (TextView) itemView.findViewById(R.id.isd_country);
         holder.countryCode = (TextView) itemView.findViewById(R.id.isd_country_code);
         holder.root = itemView.findViewById(R.id.country_root);
         itemView.setTag(holder);
      } else {
         // A recycled row reuses the holder set in its tag, skipping the findViewById lookups.
         holder = (CountryViewHolder) rowView.getTag();
         itemView = rowView;
      }
      // Items have the form "<country> - <code>".
      holder.countryName.setText(this.items[i].toString().split(" - ")[0].trim());
      // An entry without " - " has no second part, so this index throws
      // ArrayIndexOutOfBoundsException.
      holder.countryCode.setText(this.items[i].toString().split(" - ")[1].trim());
      // The listener is replaced on every bind so a recycled row reports its current position, not
      // the one it had before.
      holder.root.setOnClickListener(new CountryClickListener(this, i, 0));
      return itemView;
   }
}
