/*
 * Binds a list of Coupon objects to gift_list_item rows, filling in the code, expiry, title,
 * subtext and value text and loading each coupon's image URL through the shared ImageLoader
 * singleton. Rows are recycled, with a ViewHolder stored as the view tag.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvomex.R;
import com.talvomex.beanclass.Coupon;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {

    LayoutInflater inflater;
    ImageLoader imgLoader;
    Context ctx;
    /**
     * Held by reference; the caller's list is read on every getCount and getView call.
     */
    ArrayList<Coupon> couponsArrayList;

    private static class ViewHolder {

        TextView code, expiry, title, subText, value;
        ImageView image;
    }

    public CouponAdapter(Context ctx, ArrayList<Coupon> couponsArrayList) {

        this.ctx = ctx;
        this.couponsArrayList = couponsArrayList;
        imgLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(this.ctx);
    }

    @Override
    public int getCount() {
        return couponsArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return couponsArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A holder is created on every call, but for a recycled row it is discarded and replaced
        // by the one stored in the tag.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gift_list_item, viewGroup, false);

            holder.code = (TextView) convertView.findViewById(R.id.coupon_text);
            holder.expiry = (TextView) convertView.findViewById(R.id.coupon_expiry);
            holder.image = (ImageView) convertView.findViewById(R.id.coupon_image);
            holder.subText = (TextView) convertView.findViewById(R.id.coupon_subtext);
            holder.title = (TextView) convertView.findViewById(R.id.coupon_title);
            holder.value = (TextView) convertView.findViewById(R.id.coupon_value);

            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        holder.code.setText(couponsArrayList.get(position).getCouponCode());
        // The raw expiry string is shown after an "Expiry: " prefix, with no parsing.
        holder.expiry.setText("Expiry: " + couponsArrayList.get(position).getCouponExpiry());
        holder.subText.setText(couponsArrayList.get(position).getCouponSubText());
        holder.title.setText(couponsArrayList.get(position).getCouponTitle());
        holder.value.setText(couponsArrayList.get(position).getCouponValue());
        // Loads asynchronously into the row's ImageView, so the image can appear after the text.
        imgLoader.displayImage(couponsArrayList.get(position).getImageUrl(), holder.image);

        return convertView;
    }
}
