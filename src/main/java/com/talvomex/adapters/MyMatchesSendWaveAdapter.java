/*
 * Lists wave message texts, one per MyMatchesSendWaveBean, showing only the bean's wave text in
 * each row. Rows are inflated once and reused through a ViewHolder kept in the view tag.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.beanclass.MyMatchesSendWaveBean;

import java.util.ArrayList;

public class MyMatchesSendWaveAdapter extends BaseAdapter {

	ArrayList<MyMatchesSendWaveBean> myMatchesSendWaveList = new ArrayList<MyMatchesSendWaveBean>();
	Context ctx;
	private LayoutInflater inflater;

	public MyMatchesSendWaveAdapter(Context context, ArrayList<MyMatchesSendWaveBean> aMyMatchesSendWaveList) {
		ctx = context;
		myMatchesSendWaveList = aMyMatchesSendWaveList;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {

		return myMatchesSendWaveList.size();
	}

	@Override
	public Object getItem(int position) {
		return myMatchesSendWaveList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {

		TextView sendWaveTextView;
		RadioButton sendWaveRadioButton;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout_ attributes on the row root in the XML
			// are not applied as layout params.
			convertView = inflater.inflate(R.layout.send_wave_list_item, null);
			holder = new ViewHolder();
			holder.sendWaveTextView = (TextView) convertView.findViewById(R.id.send_wave_list_item_text_view);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every bind, so a reused row always shows the current position's wave.
		holder.sendWaveTextView.setText(myMatchesSendWaveList.get(position).getWaveText());
		return convertView;
	}

	/**
	 * Not tied to any Filterable interface here; it returns null to every caller.
	 */
	public Object getFilter() {
		return null;
	}
}
