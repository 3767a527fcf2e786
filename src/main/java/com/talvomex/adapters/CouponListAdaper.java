/*
 * Lists coupons as title, code and expiry rows from the view_coupons layout, and a long press
 * copies that row's coupon code to the clipboard and confirms it with a toast. Row views are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.talvomex.adapters;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.R;
import com.talvomex.beanclass.Coupon;

import java.util.ArrayList;

public class CouponListAdaper extends BaseAdapter {

    private LayoutInflater inflater;

    Context ctx;

    ArrayList<Coupon> coupons;

    public CouponListAdaper(Context ctx, ArrayList<Coupon> coupons) {
        this.ctx = ctx;
        this.coupons = coupons;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if(convertView == null){
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.view_coupons , parent , false);

            holder.title = (TextView) convertView.findViewById(R.id.coupon_title);
            holder.code = (TextView) convertView.findViewById(R.id.coupon_code);
            holder.expiry = (TextView) convertView.findViewById(R.id.coupon_expiry);

            convertView.setTag(holder);
        }

        else
            holder = (ViewHolder) convertView.getTag();

        holder.title.setText(coupons.get(position).getCouponTitle());
        holder.code.setText(coupons.get(position).getCouponCode());
        holder.expiry.setText(coupons.get(position).getCouponExpiry());

        // Set again on each bind so a recycled row copies the code of the coupon it now shows;
        // returning true consumes the long press, so no click or context menu follows it.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Uses the android.content ClipboardManager and its plain-text setText.
                android.content.ClipboardManager clipBoard = (android.content.ClipboardManager) ctx.getSystemService(ctx.CLIPBOARD_SERVICE);
                clipBoard.setText(coupons.get(position).getCouponCode());

                Toast.makeText(ctx, "Coupon copied", Toast.LENGTH_LONG).show();

                return true;
            }
        });

        return convertView;
    }

    /**
     * Declared as a non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder{
        TextView code , title, expiry;
    }
}
