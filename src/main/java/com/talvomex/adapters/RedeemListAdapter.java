/*
 * Shows invite-and-redeem progress as list rows: one row per completed group of toInvite invites,
 * plus one trailing row for the group still being filled. Each row draws toInvite marker images,
 * filled for invites already made. Each row also has a button whose label and state depend on
 * whether that group's reward was already redeemed. Tapping a redeemable row posts a redeem
 * request with Basic authorization built from stored preferences. On a success response the
 * adapter raises its own redeemed count, hands the returned coupon to the ReferFragment and calls
 * notifyDataSetChanged, so each row is redrawn from the counts.
 */
package com.talvomex.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvomex.R;
import com.talvomex.ReferFragment;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemListAdapter extends BaseAdapter {
    ReferFragment fragment;
    Context ctx;
    /**
     * invited is the total number of invites, redeemed the number of groups already cashed in, and
     * toInvite the group size; toInvite must be above zero because getCount and getView divide by
     * it and take its remainder.
     */
    int invited, redeemed, toInvite;
    private LayoutInflater inflater;

    public RedeemListAdapter(ReferFragment fragment, Context ctx, int invited,
                             int redeemed, int toInvite) {

        this.ctx = ctx;
        this.invited = invited;
        inflater = LayoutInflater.from(this.ctx);
        this.redeemed = redeemed;
        this.fragment = fragment;
        this.toInvite = toInvite;

    }

    @Override
    public int getCount() {

        // Completed groups plus one in-progress row: with invited 7 and toInvite 3 this gives 7/3
        // + 1 = 3 rows, indexes 0 and 1 full and 2 partial; with invited 6 the partial row still
        // appears and reads 0 invited, 3 to go.
        return (invited / toInvite) + 1;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item objects; each row is rebuilt from the counts and its position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Fresh ImageViews are made on every call, but they only reach the screen when a new row
        // is inflated; for a recycled row they are overwritten below by the holder's views.
        final ImageView[] imagesArray = new ImageView[toInvite];

        for (int i = 0; i < toInvite; i++) {
            imagesArray[i] = new ImageView(ctx);

        }

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_redeem, parent, false);
            holder.redeemTitleTv = (TextView) convertView
                    .findViewById(R.id.invited_frnds_count);
            holder.redeemButton = (TextView) convertView.findViewById(R.id.redeem_btn);
            holder.imagesLayout = (LinearLayout) convertView.findViewById(R.id.frns_list2);

            // Markers are added only when the row is first inflated, so a recycled row keeps
            // exactly toInvite markers instead of gaining more on each bind.
            for (int i = 0; i < toInvite; i++) {
                addImageToLayout(imagesArray[i],
                        holder.imagesLayout);
            }


            holder.images = imagesArray;
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            // Copies the holder's on-screen markers into the local array so the background changes
            // at the end of this method reach the views already in the layout; this relies on
            // toInvite being unchanged since the row was inflated.
            System.arraycopy(holder.images, 0, imagesArray, 0, toInvite);
        }

        // A recycled row may still carry the click listener of the position it showed before;
        // clearing it means only rows that set a new listener below respond to taps.
        holder.redeemButton.setOnClickListener(null);

        // The last row is the partly filled group: with invited 7 and toInvite 3, position 2 reads
        // "1 Friends invited. 2 more to go!" and gets a disabled-look button with no listener.
        if (position == (invited / toInvite)) {

            holder.redeemTitleTv.setText((invited % toInvite)
                    + " Friends invited. "
                    + (toInvite - (invited % toInvite)) + " more to go!");
            holder.redeemTitleTv.setVisibility(View.VISIBLE);

            holder.redeemButton.setText("Redeem now");
            holder.redeemButton.setBackgroundDrawable(ctx
                    .getResources().getDrawable(
                            R.drawable.disable_btn));
            holder.redeemButton.setTextColor(Color
                    .parseColor("#ffffff"));

        } else {

            holder.redeemTitleTv.setVisibility(View.GONE);

            // Groups at or beyond the redeemed count can still be redeemed: with redeemed 1, row 0
            // falls to the Redeemed branch and row 1 gets an active button.
            if (position >= redeemed) {
                holder.redeemButton.setText("Redeem now");
                holder.redeemButton.setBackgroundDrawable(ctx
                        .getResources().getDrawable(R.drawable.redeem_buttn));
                holder.redeemButton.setTextColor(Color
                        .parseColor("#ffffff"));

                // Effectively final copy so the anonymous listener and its response handler can
                // reach this row's views.
                final ViewHolder holder1 = holder;
                holder.redeemButton
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                redeem();

                            }

                            private void redeem() {
                                SharedPreferences pref;
                                pref = ctx
                                        .getSharedPreferences(
                                                "MyPref",
                                                0);
                                // The request goes out only when the stored network_state flag is
                                // true; otherwise the same connection message is shown without any
                                // network call.
                                if (pref.getBoolean("network_state", false)) {
                                    AsyncHttpClient client = new AsyncHttpClient();
                                    RequestParams params = new RequestParams();
                                    // The stored user id is the only parameter set here;
                                    // HttpHelper.getAuthParams then produces the parameters
                                    // actually posted.
                                    params.put(
                                            "id",
                                            ctx.getSharedPreferences(
                                                    "MyPref",
                                                    ctx.MODE_PRIVATE)
                                                    .getString(
                                                            "userid",
                                                            ""));
                                    // The header value is Base64 of the lowercased stored
                                    // username, a colon and the stored password; NO_WRAP keeps the
                                    // encoding on one line so no line break ends up inside the
                                    // header.
                                    client.addHeader(
                                            "Authorization",
                                            "Basic "
                                                    + Base64.encodeToString(
                                                    (ctx.getSharedPreferences(
                                                            "MyPref",
                                                            ctx.MODE_PRIVATE)
                                                            .getString(
                                                                    "username",
                                                                    "")
                                                            .toLowerCase() + ":" + ctx
                                                            .getSharedPreferences(
                                                                    "MyPref",
                                                                    ctx.MODE_PRIVATE)
                                                            .getString(
                                                                    "password",
                                                                    ""))
                                                            .getBytes(),
                                                    Base64.NO_WRAP));
                                    client.setTimeout(60000);
                                    client.post(
                                            "https://api.example/apiv2/fb_invite_redeem.php",
                                            new HttpHelper(ctx).getAuthParams(params),
                                            new AsyncHttpResponseHandler() {

                                                @Override
                                                public void onFailure(
                                                        int statusCode,
                                                        Header[] headers,
                                                        byte[] responseBody,
                                                        Throwable error) {

                                                    // A status of 0 means no HTTP response arrived, as
                                                    // on a timeout or lost connection; only that case
                                                    // shows a message, and other failures pass without
                                                    // one.
                                                    if (statusCode == 0) {
                                                        Toast.makeText(
                                                                ctx,
                                                                "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                                                                Toast.LENGTH_LONG)
                                                                .show();
                                                    }
                                                }

                                                @Override
                                                public void onSuccess(
                                                        int statusCode,
                                                        Header[] headers,
                                                        byte[] responseBody) {
                                                    // success code 10 means the user is blocked
                                                    try {
                                                        // First pass over the body, used only to detect the
                                                        // blocked code; a parse failure here is logged and
                                                        // the second pass still runs.
                                                        JSONObject jsonObject = new JSONObject(new ResponseHelper(ctx).getJSON((new String(responseBody, "UTF-8"))));
                                                        if (jsonObject.getInt("success") == 10) {
                                                            new HttpHelper(ctx).onBlocked();
                                                        }

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    } catch (UnsupportedEncodingException e) {
                                                        e.printStackTrace();
                                                    }

                                                    // Second pass parses the body again and compares
                                                    // success as a string; responseText stays null only
                                                    // when the UTF-8 decode fails, which skips result
                                                    // handling.
                                                    String responseText = null;
                                                    try {
                                                        responseText = new ResponseHelper(ctx).getJSON(new String(responseBody, "UTF-8"));
                                                    } catch (UnsupportedEncodingException e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (responseText != null) {
                                                        try {
                                                            JSONObject redeemResult = new JSONObject(responseText);
                                                            if (redeemResult.getString(
                                                                    "success").equals(
                                                                    "1")) {
                                                                // Raising the count moves the row at the old
                                                                // redeemed index into the Redeemed state once the
                                                                // list is redrawn: redeemed going from 1 to 2 makes
                                                                // row 1 satisfy position <= redeemed.
                                                                redeemed += 1;

                                                                fragment.addCoupon(redeemResult.getString("coupon"));


                                                                // Stops the tapped button from responding at once,
                                                                // before the redraw replaces its state.
                                                                holder1.redeemButton.setOnClickListener(null);

                                                                notifyDataSetChanged();

                                                            }
                                                        } catch (JSONException e1) {
                                                            e1.printStackTrace();
                                                        }
                                                    }
                                                }
                                            });
                                } else {
                                    Toast.makeText(
                                            ctx,
                                            "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                                            Toast.LENGTH_LONG)
                                            .show();

                                }
                            }
                        });

            } else if (position <= redeemed) {
                // Already redeemed groups show a disabled-look Redeemed button; no listener is
                // set, so the earlier clear leaves it inert.
                holder.redeemButton.setText("Redeemed");
                holder.redeemButton.setBackgroundDrawable(ctx
                        .getResources().getDrawable(R.drawable.disable_btn));
                holder.redeemButton.setTextColor(Color
                        .parseColor("#ffffff"));
            }
        }

        // In the partial row, one marker per invite already made is filled and the rest stay
        // plain; every marker of a completed group is filled. With invited 7 and toInvite 3, row 2
        // fills marker 0 and leaves markers 1 and 2 plain.
        for (int i = 0; i < toInvite; i++) {
            if (position == (invited / toInvite)) {
                if (i < (invited % toInvite)) {
                    imagesArray[i].setBackgroundDrawable(ctx.getResources()
                            .getDrawable(R.drawable.earn_focus));
                } else {
                    imagesArray[i].setBackgroundDrawable(ctx.getResources()
                            .getDrawable(R.drawable.earn_normal));

                }
            } else {

                imagesArray[i].setBackgroundDrawable(ctx.getResources()
                        .getDrawable(R.drawable.earn_focus));

            }
        }

        return convertView;
    }

    /**
     * Each marker is appended at its wrap-content size, so markers sit in creation order.
     */
    private void addImageToLayout(ImageView image, LinearLayout layout) {
        LinearLayout.LayoutParams imParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(image, imParams);
    }

    /**
     * Keeps a row's views and marker array between binds; the array length must match toInvite for
     * the copy in getView.
     */
    public class ViewHolder {
        TextView redeemButton;
        public LinearLayout imagesLayout;
        ImageView[] images;
        TextView redeemTitleTv;
    }

}
