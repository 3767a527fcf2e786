/*
 * Lists an array of names as text rows and highlights the one matching the current selection, with
 * filtering handed to an ArrayFilter bound to this adapter. getCount, getItem and getView all read
 * the names field, while originalNames keeps the array passed at construction.
 */
package app.likes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.SelectFieldActivity;
import com.talvomex.utils.StorageManager;

import app.callbacks2.ArrayFilter;

public final class NameFilterAdapter extends BaseAdapter implements Filterable {

   /**
    * The array given at construction, kept apart from names, which is the array the list reads.
    */
   public final String[] originalNames;
   public String[] names;
   public final String selectedName;
   public final SelectFieldActivity activity;

   public NameFilterAdapter(SelectFieldActivity activity, String[] names, String selectedName) {
      this.names = names;
      this.selectedName = selectedName;
      this.activity = activity;
      this.originalNames = names;
      StorageManager.getDefault();
   }

   @Override
   public final int getCount() {
      return this.names.length;
   }

   @Override
   public final android.widget.Filter getFilter() {
      // Returns a new ArrayFilter bound to this adapter on each call.
      return new ArrayFilter(this, 4);
   }

   @Override
   public final Object getItem(int position) {
      return this.names[position];
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      TextHolder h = new TextHolder();
      if (convertView == null) {
         convertView = LayoutInflater.from(this.activity).inflate(R.layout.simple_list_item_3, parent, false);
         h.text = (TextView)convertView.findViewById(R.id.text1);
         convertView.setTag(h);
      } else {
         h = (TextHolder)convertView.getTag();
      }

      h.text.setText(this.names[position]);
      // A row is activated when its name equals selectedName, ignoring case. A null selectedName
      // activates no row, since equalsIgnoreCase(null) returns false.
      h.text.setActivated(this.names[position].equalsIgnoreCase(this.selectedName));
      return convertView;
   }

}
