/*
 * Lists order history entries, showing each one's reference number, amount and account status in
 * black text. Rows whose status type is "0" get a different background selector. Row views are
 * reused through a ViewHolder tag.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.beanclass.OrderHistoryBean;

import java.util.ArrayList;

public class OrderHistoryAdapter  extends BaseAdapter
{

	Context ctx;

	private LayoutInflater inflater;

	/**
	 * The initial empty list is replaced by the constructor, which keeps the caller's list by
	 * reference.
	 */
	ArrayList<OrderHistoryBean> orderHistorylist = new ArrayList<OrderHistoryBean>();

	public OrderHistoryAdapter(Context context, ArrayList<OrderHistoryBean> aOrderHistorylist)
	{
		ctx = context;
		orderHistorylist=aOrderHistorylist;
		inflater = LayoutInflater.from(context);
	}

	public int getCount()
	{
		return orderHistorylist.size();
	}

	public Object getItem(int position)
	{
		return orderHistorylist.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public class ViewHolder
	{
		TextView Technology;
		TextView Experience;
		TextView Candidates;
	}

	public Object getFilter()
	{
		return null;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.order_history_list_item, parent, false);
			holder = new ViewHolder();
			
			holder.Technology = (TextView) convertView.findViewById(R.id.order_reference_id);
			holder.Experience = (TextView) convertView.findViewById(R.id.exp_date_text);
			holder.Candidates = (TextView) convertView.findViewById(R.id.status_text);

			// The text colour is set only once, when the row is inflated, because it does not
			// change between binds.
			holder.Technology.setTextColor(Color.BLACK);
			holder.Experience.setTextColor(Color.BLACK);
			holder.Candidates.setTextColor(Color.BLACK);
			convertView.setTag(holder);
		}

		else
			holder = (ViewHolder) convertView.getTag();

		// Despite their names, the Technology, Experience and Candidates fields hold the reference
		// number, the amount and the account status.
		holder.Technology.setText(orderHistorylist.get(position).getrefNo());
		holder.Experience.setText(orderHistorylist.get(position).getAmountString());
		holder.Candidates.setText(orderHistorylist.get(position).getAccStatus());
		
		// getStatusType() must not be null here. Both branches set a background so that a reused
		// row never keeps the previous entry's selector.
		if(orderHistorylist.get(position).getStatusType().equals("0"))
		{
			convertView.setBackgroundResource(R.drawable.current_order_list_item_selector);
		}
		else{
			convertView.setBackgroundResource(R.drawable.inbox_list_item_default_selector);
		}
		return convertView;
	}
}
