/*
 * Backs a ListView of payment rows. The constructor that is called fixes mode, and mode decides
 * what the untyped fields hold. In mode 0, source is the ArrayList of order JSON objects and data
 * is the activity used as Context; in mode 1, source is a LayoutInflater and data is the JSONArray
 * of subscriptions. Every override switches on mode and casts these fields to match. showNewLayout
 * chooses between two row layouts only when a row is first inflated.
 */
package app.likes;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talvomex.ManagePaymentActivity;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.DispatchingClickListener;
import app.callbacks2.ClickRouter2;
import app.callbacks2.MyOrdersFragment;
import com.talvomex.utils.ErrorReporter;

/* Mode 0 lists orders, mode 1 lists subscriptions. */
public final class PaymentAdapter extends BaseAdapter {
    /**
     * The inflater is created once from the activity and reused for every subscription row.
     */
    public PaymentAdapter(ManagePaymentActivity activity, JSONArray subscriptions, boolean newLayout) {
        this.mode = 1;
        this.owner = activity;
        this.data = subscriptions;
        this.source = LayoutInflater.from(activity);
        StorageManager.getDefault();
        this.showNewLayout = newLayout;
    }

    /**
     * The roles are swapped relative to the other constructor: the item list goes into source and
     * the activity into data.
     */
    public PaymentAdapter(MyOrdersFragment fragment, ArrayList items, FragmentActivity activity, boolean newLayout) {
        this.mode = 0;
        this.source = items;
        this.data = activity;
        this.owner = fragment;
        StorageManager.getDefault();
        this.showNewLayout = newLayout;
    }

    @Override
    public int getCount() {
        switch (this.mode) {
            case 0:
                return ((ArrayList) this.source).size();

            default:
                return ((JSONArray) this.data).length();

        }
    }

    @Override
    public Object getItem(int i) {
        switch (this.mode) {
            case 0:
                // No bounds handling here, so an out-of-range index throws, unlike the
                // subscription branch.
                return ((ArrayList) this.source).get(i);

            default:
                JSONObject subscription;
                try {
                    subscription = ((JSONArray) this.data).getJSONObject(i);
                } catch (JSONException e) {
                    // A bad index or a non-object entry gives null; getView then throws inside its
                    // try and the row is cleared.
                    subscription = null;
                }
                return subscription;

        }
    }

    @Override
    public long getItemId(int i) {
        switch (this.mode) {
            case 0:
                // Ids are positions, so they shift when rows are inserted or removed.
                return (long) i;

            default:
                return (long) i;

        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        switch (this.mode) {
            case 0:
                final int position = i;
                final ViewGroup viewGroup2 = viewGroup;
                // In this mode data is the activity; it supplies both the inflater and the
                // drawable resources.
                final Context context = (Context) this.data;
                OrderHolder holder = new OrderHolder();
                View orderView;
                if (view == null) {
                    // A recycled row keeps whichever layout it was first inflated with, even if
                    // showNewLayout differs.
                    if (this.showNewLayout) {
                        orderView = LayoutInflater.from(context).inflate(R.layout.old_myorder_listitem_new, viewGroup2, false);
                    } else {
                        orderView = LayoutInflater.from(context).inflate(R.layout.old_myorder_listitem, viewGroup2, false);
                    }
                    holder.amount = (TextView) orderView.findViewById(R.id.amount_myorder);
                    holder.referenceId = (TextView) orderView.findViewById(R.id.reference_id_myorder);
                    holder.status = (TextView) orderView.findViewById(R.id.status_myorder);
                    orderView.setTag(holder);
                } else {
                    orderView = view;
                    holder = (OrderHolder) orderView.getTag();
                }

                // Entries must be JSONObject, because this cast sits outside the try and a wrong
                // type throws out of getView.
                JSONObject order = (JSONObject) ((ArrayList) this.source).get(position);

                try {
                    // Status 3 styles the status text as a button: white text on the renew_btn
                    // drawable, centred, with 10 dp padding on all sides. Any other value,
                    // including a missing status that optInt reads as 0, takes the plain style.
                    if (order.optInt("status") == 3) {
                        holder.status.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.status.setBackground(context.getResources().getDrawable(R.drawable.renew_btn));
                        holder.status.setGravity(Gravity.CENTER);
                        holder.status.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
                    } else {
                        // Each property set in the status 3 branch is reset here because list rows
                        // are recycled.
                        holder.status.setTextColor(Color.parseColor("#333333"));
                        holder.status.setBackground(null);
                        holder.status.setGravity(Gravity.LEFT);
                        holder.status.setPadding(dpToPx(0), dpToPx(10), dpToPx(10), dpToPx(10));
                    }
                    holder.amount.setText(order.optString("amount"));
                    holder.referenceId.setText(order.optString("refnumber"));
                    holder.status.setText(order.optString("status_text"));

                    // If a JSON field is missing, its text is shown empty and the listener is
                    // still set.
                    holder.status.setOnClickListener(new ItemClickListener(this, order, position, 1));
                } catch (Exception e) {
                }

                return orderView;

            default:
                final int position2 = i;

                // In this mode source is the inflater made in the constructor.
                LayoutInflater layoutInflater = (LayoutInflater) this.source;
                ChatRowViews viewHolder;
                View rowView;

                if (view == null) {
                    viewHolder = new ChatRowViews();

                    if (this.showNewLayout) {
                        rowView = layoutInflater.inflate(R.layout.old_manage_pay_listitem_new, viewGroup, false);
                    } else {
                        rowView = layoutInflater.inflate(R.layout.old_manage_pay_listitem, viewGroup, false);
                    }

                    // photo holds the cancel_subscription_btn view and newDot holds the
                    // sub_status_btn view.
                    viewHolder.photo = rowView.findViewById(R.id.cancel_subscription_btn);
                    viewHolder.nameText = (TextView) rowView.findViewById(R.id.pay_mode_txt);
                    viewHolder.placeText = (TextView) rowView.findViewById(R.id.renewal_txt);
                    viewHolder.descText = (TextView) rowView.findViewById(R.id.status_txt);
                    viewHolder.sentText = (TextView) rowView.findViewById(R.id.amt_myorder);
                    viewHolder.statusText = (TextView) rowView.findViewById(R.id.paid_on_txt);
                    viewHolder.newDot = rowView.findViewById(R.id.sub_status_btn);

                    rowView.setTag(viewHolder);
                } else {
                    viewHolder = (ChatRowViews) view.getTag();
                    rowView = view;
                }

                try {
                    // A null from getItem makes getString throw, which lands in the catch that
                    // blanks the row.
                    JSONObject item = (JSONObject) getItem(position2);
                    viewHolder.sentText.setText(item.getString("amount"));
                    viewHolder.placeText.setText(item.getString("next_renewal"));
                    viewHolder.nameText.setText(item.getString("gateway"));
                    viewHolder.descText.setText(item.getString("sub_status"));
                    viewHolder.statusText.setText(item.getString("paid_on"));

                    // JSONObject accepts a boolean or the strings true/false here. True shows the
                    // cancel view and gives the status button listener code 9 with this item;
                    // false hides the view and sets a ClickRouter2 with code 19.
                    if (item.getBoolean("button_status")) {
                        viewHolder.photo.setVisibility(View.VISIBLE);
                        viewHolder.newDot.setOnClickListener(new DispatchingClickListener(9, this, item));
                    } else {
                        viewHolder.photo.setVisibility(View.GONE);
                        viewHolder.newDot.setOnClickListener(new ClickRouter2(19));
                    }
                } catch (Exception e) {
                    // Blanking every text and removing the listener keeps a recycled row from
                    // showing or acting on an earlier subscription.
                    viewHolder.sentText.setText("");
                    viewHolder.placeText.setText("");
                    viewHolder.nameText.setText("");
                    viewHolder.descText.setText("");
                    viewHolder.statusText.setText("");
                    viewHolder.newDot.setOnClickListener(null);
                }

                return rowView;

        }
    }

    public static int dpToPx(int i) {
        // Uses the system display density against 160, Android's baseline density, so the result
        // does not depend on any activity's resources.
        return ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0F, i);
    }

    /**
     * Holds the order list in mode 0 and the LayoutInflater in mode 1.
     */
    public final Object source;
    public final boolean showNewLayout;

    public final int mode;
    /**
     * Holds the fragment in mode 0 and the activity in mode 1.
     */
    public final Object owner;
    /**
     * Holds the activity in mode 0 and the subscriptions JSONArray in mode 1.
     */
    public final Object data;
    public static final int DEFAULT_MODE = 0;
}
