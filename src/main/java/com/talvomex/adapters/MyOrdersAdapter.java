/*
 * Lists orders from JSONObjects, showing the amount, reference number and status text in each row.
 * A tap on the status view is passed back to the owning MyOrdersFragment through onItemClick. The
 * fragment is called only for orders whose numeric status is 3.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvomex.MyOrdersFragment;
import com.talvomex.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrdersAdapter extends BaseAdapter {


	

	private final ArrayList<JSONObject> mArraylist;

	private final Context ctx;

	MyOrdersFragment frag;

	public MyOrdersAdapter(MyOrdersFragment frag,
			ArrayList<JSONObject> mArraylist, Context ctx) {

		this.mArraylist = mArraylist;
		this.ctx = ctx;
		this.frag = frag;

	}

	@Override
	public int getCount() {
		return mArraylist.size();
	}

	@Override
	public Object getItem(int position) {
		return mArraylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(ctx);
			convertView = inflater.inflate(R.layout.myorder_listitem, parent,
					false);

			holder.amountTv = (TextView) convertView
					.findViewById(R.id.amount_myorder);
			holder.refernceTv = (TextView) convertView
					.findViewById(R.id.reference_id_myorder);
			holder.statusTv = (TextView) convertView
					.findViewById(R.id.status_myorder);
			// clickable is looked up with the same id as statusTv, so the tap target is the status
			// text itself.
			holder.clickable = convertView
					.findViewById(R.id.status_myorder);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final JSONObject obj = mArraylist.get(position);
		// If amount, refnumber or status_text is missing, the later setters and the listener are
		// skipped, so a recycled row keeps its previous values and listener.
		try {
			
			holder.amountTv.setText(obj.getString("amount"));
			holder.refernceTv.setText(obj.getString("refnumber"));
			holder.statusTv.setText(obj.getString("status_text"));
			// The listener is reattached on each bind so it captures this row's object and
			// position. Status is read at tap time, and a missing or non-numeric status prints the
			// error instead of calling the fragment.
			holder.clickable.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						if(obj.getInt("status") == 3){
							frag.onItemClick(position);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			});

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	

	class ViewHolder {
		TextView amountTv, refernceTv, statusTv;
		View clickable;
	}

}
