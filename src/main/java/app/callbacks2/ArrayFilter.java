/*
 * Filters one of five list adapters by a typed query, with kind choosing which adapter type
 * this.adapter is cast to and which string array is searched. Android's Filter calls
 * performFiltering off the main thread to collect the matches, then publishResults on the main
 * thread, which writes them into the adapter's visible array and calls notifyDataSetChanged. Kind
 * 0 searches the country names held by the adapter's activity and returns an Object array; every
 * other kind searches the adapter's own source array and returns an ArrayList. Both methods must
 * agree on that shape for each kind, because publishResults casts results.values to match.
 */
package app.callbacks2;

import android.widget.BaseAdapter;
import android.widget.Filter;

import app.likes.BankListAdapter;
import app.likes.FieldListAdapter;
import app.likes.NameFilterAdapter;
import app.likes.PurchaseBankListAdapter;

import java.util.ArrayList;

public final class ArrayFilter extends Filter
{
      /**
       * Picks the branch in both methods: 0 country codes, 1 bank list, 2 purchase bank list, 3
       * field list, any other value name list. The adapter passed in must be of the matching type
       * or the casts throw ClassCastException.
       */
      public final int kind;
      public final BaseAdapter adapter;

      public ArrayFilter(BaseAdapter adapter, int kind)
      {
      	super();
      	this.kind = kind;
      	this.adapter = adapter;
      }
 
      @Override
      public final Filter.FilterResults performFiltering(CharSequence constraint)
      {
      	switch (this.kind)
      	{
      		case 0:
      		{
      			CountryCodeAdapter adapter = (CountryCodeAdapter)this.adapter;
      			Filter.FilterResults results = new Filter.FilterResults();
      			// A null or empty constraint skips matching and returns the whole country array,
      			// so clearing the search box restores the full list.
      			if (constraint != null && constraint.length() >= 1)
      			{
      				ArrayList matches = new ArrayList();
      				int i = 0;
      				while (true)
      				{
      					if (i >= adapter.activity.countryNames.length)
      					{
      						break;
      					}
      					else
      					{
      						// Case-insensitive substring test: with constraint "ind", both "India"
      						// and "Indonesia" match while "Iran" does not.
      						if (adapter.activity.countryNames[i].toLowerCase().contains(constraint.toString().toLowerCase()))
      						{
      							matches.add(adapter.activity.countryNames[i]);
                        }
      					}

      					++i;
      				}

      				// Stored as an Object array, which case 0 of publishResults casts back to
      				// Object[].
      				results.values = matches.toArray();
      				results.count = matches.size();
          		  }
      			else
      			{
      				results.values = adapter.activity.countryNames;
      				results.count = adapter.activity.countryNames.length;
          		  }
      			return results;
      		}
      			
    		case 1:
    		{
      			BankListAdapter bankAdapter = (BankListAdapter)this.adapter;
      			FilterResults results = new FilterResults();
      			ArrayList matches = new ArrayList();
      			// Unlike case 0 there is no empty-query shortcut: an empty string is contained in
      			// every item, so every item matches.
      			String query = constraint.toString().toLowerCase().trim();
      			int i = 0;
      			while (true)
      			{
      				if (i >= bankAdapter.allItems.length)
      				{
      					break;
      				}

      				// Any exception while testing an item, such as a null entry, is swallowed and
      				// that item is left out.
      				try
      				{
      					String item = bankAdapter.allItems[i];
      					// An item matches when it contains the query, or when the query contains
      					// the item followed or preceded by a space. Item "axis bank" matches query
      					// "axis", and also query "axis bank mumbai" through the second test,
      					// though the item does not contain that longer query.
      					if (item.toLowerCase().contains(query.toString()) || query.toString().contains(item.toLowerCase() + " ") || query.toString().contains(" " + item.toLowerCase()))
      					{
    						matches.add(bankAdapter.allItems[i]);
      					}
          		    }
      				catch (Exception ignored2)
      				{
      				}
          		    ++i;
          		  }

      			results.count = matches.size();
      			// Values stay an ArrayList here; publishResults turns them into a String array for
      			// this kind.
      			results.values = matches;
      			return results;
    		}

    		case 2:
    		{
      			PurchaseBankListAdapter purchaseAdapter = (PurchaseBankListAdapter)this.adapter;
      			FilterResults results = new FilterResults();
      			ArrayList matches = new ArrayList();
      			String query = constraint.toString().toLowerCase().trim();
      			int i = 0;
      			while (true)
      			{
      				if (i >= purchaseAdapter.allItems.length)
      				{
      					break;
      				}

      				try
      				{
      					String item = purchaseAdapter.allItems[i];
      					// Same match rule as the bank list case, applied to this adapter's
      					// allItems.
      					if (item.toLowerCase().contains(query.toString()) || query.toString().contains(item.toLowerCase() + " ") || query.toString().contains(" " + item.toLowerCase()))
      					{
      						matches.add(purchaseAdapter.allItems[i]);
      					}
          		    }
      				catch (Exception ignored)
      				{
      				}
          		    ++i;
          		  }

      			results.count = matches.size();
      			results.values = matches;
      			return results;
    		}

    		case 3:
    		{
      			FieldListAdapter fieldAdapter = (FieldListAdapter)this.adapter;
      			FilterResults results = new FilterResults();
      			ArrayList matches = new ArrayList();
      			String query = constraint.toString().toLowerCase().trim();
      			int i = 0;
      			while (true)
      			{
      				if (i >= fieldAdapter.allItems.length)
      				{
      					break;
      				}

      				try
      				{
      					String item = fieldAdapter.allItems[i];
      					if (item.toLowerCase().contains(query.toString()) || query.toString().contains(item.toLowerCase() + " ") || query.toString().contains(" " + item.toLowerCase()))
      					{
      						matches.add(fieldAdapter.allItems[i]);
      					}
          		    }
      				catch (Exception ignored2)
      				{
      				}
          		    ++i;
          		  }

      			results.count = matches.size();
      			results.values = matches;
      			return results;
    		}

    		default:
    		{
      			NameFilterAdapter nameAdapter = (NameFilterAdapter)this.adapter;
      			FilterResults results = new FilterResults();
      			ArrayList matches = new ArrayList();
      			// Any kind above 3, or a negative one, lands here and searches originalNames;
      			// matches are written to names, so originalNames keeps the full list.
      			String query = constraint.toString().toLowerCase().trim();
      			int i = 0;
      			while (true)
      			{
      				if (i >= nameAdapter.originalNames.length)
      				{
      					break;
      				}

      				try
      				{
      					String item = nameAdapter.originalNames[i];
      					if (item.toLowerCase().contains(query.toString()) || query.toString().contains(item.toLowerCase() + " ") || query.toString().contains(" " + item.toLowerCase()))
      					{
      						matches.add(nameAdapter.originalNames[i]);
      					}
          		    }
      				catch (Exception ignored3)
      				{
      				}
          		    ++i;
          		  }

      			results.count = matches.size();
      			results.values = matches;
      			return results;
    		}
      	}
      }

      @Override
      public final void publishResults(CharSequence constraint, Filter.FilterResults results)
      {
      	switch (this.kind)
      	{
      		case 0:
      		{
      			CountryCodeAdapter adapter = (CountryCodeAdapter)this.adapter;
      			// A null result or zero matches resets items to the full country array rather than
      			// an empty list, so a query with no match shows every country.
      			if (results != null)
      			{
      				if (results.count > 0)
      				{
      					adapter.items = new String[results.count];
      					int i = 0;
      					while (true)
      					{
      						if (i >= results.count)
      						{
      							break;
      						}
      						else
      						{
      							adapter.items[i] = ((Object[])results.values)[i].toString();
      						}

      						++i;
      					}

      					adapter.notifyDataSetChanged();

      					return;
      				}

      			    adapter.items = adapter.activity.countryNames;
      		        adapter.notifyDataSetChanged();
      		        return;
      			}
      			else
      			{
      				adapter.items = adapter.activity.countryNames;
      				adapter.notifyDataSetChanged();
              		return;
      			}
      		}

    		case 1:
    		{
        		// Presizing the array to the list size lets toArray fill and return that same
        		// array; zero matches gives an empty array, so the list shows nothing, unlike case
        		// 0.
        		String[] filtered = new String[((ArrayList)results.values).size()];
        		String[] items = (String[])((ArrayList)results.values).toArray(filtered);
        		BankListAdapter bankAdapter = (BankListAdapter)this.adapter;
        		bankAdapter.items = items;
    			bankAdapter.notifyDataSetChanged();
    			return;
    		}

    		case 2:
    		{
        		String[] filtered = new String[((ArrayList)results.values).size()];
        		String[] items = (String[])((ArrayList)results.values).toArray(filtered);
        		PurchaseBankListAdapter purchaseAdapter = (PurchaseBankListAdapter)this.adapter;
        		purchaseAdapter.items = items;
        		purchaseAdapter.notifyDataSetChanged();
        		return;
    		}

    		case 3:
    		{
        		String[] filtered = new String[((ArrayList)results.values).size()];
        		String[] items = (String[])((ArrayList)results.values).toArray(filtered);
        		FieldListAdapter fieldAdapter = (FieldListAdapter)this.adapter;
        		fieldAdapter.items = items;
        		fieldAdapter.notifyDataSetChanged();
        		return;
    		}

    		default:
    		{
        		String[] filtered = new String[((ArrayList)results.values).size()];
        		String[] names = (String[])((ArrayList)results.values).toArray(filtered);
        		NameFilterAdapter nameAdapter = (NameFilterAdapter)this.adapter;
        		nameAdapter.names = names;
        		nameAdapter.notifyDataSetChanged();
        		return;
    		}
      	}
      }
}
