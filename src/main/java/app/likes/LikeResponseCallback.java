/*
 * Handles the encrypted reply to one like or skip sent from the online list. The reply is parsed,
 * opened through PayloadDecryptor, and its success code chooses the branch. Accepted answers may
 * show a like popup; code 10 opens the banned screen; codes 3 and 4 reset the row's button_status
 * from the adapter's buttonStatus and open an upgrade or done popup; any other code toasts the
 * server's msg.
 */
package app.likes;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.callbacks2.OnlineUsersFragment2;

import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.UserBannedActivity;

import org.json.JSONObject;

/**
 * The server's answer to a like (item before position) or a skip (position before item) sent from
 * the online list. A refused action puts the row's button back as it was before the tap.
 */
public final class LikeResponseCallback implements network.ResponseListener {
    /**
     * Fixed by which constructor the caller picks: (adapter, item, position) for a like, (adapter,
     * position, item) for a skip.
     */
    public final boolean like;
    public final OnlineAdapter adapter;
    public final int position;
    public final JSONObject item;

    public LikeResponseCallback(OnlineAdapter adapter, JSONObject item, int position) {
        this.like = true;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    public LikeResponseCallback(OnlineAdapter adapter, int position, JSONObject item) {
        this.like = false;
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onResponse(Object obj) {
        Context context = adapter.context;
        try {
            JSONObject raw = new JSONObject((String) obj);
            // Every reply must be an envelope with data, nonce and signature; a missing field
            // throws and ends in the generic toast.
            JSONObject response = new JSONObject(crypto.PayloadDecryptor.decrypt(raw.getString("data"), raw.getString("nonce"), raw.getString("signature")));
            int success = response.getInt("success");
            // A code of 2 counts as accepted only for a like; a skip answered with 2 falls through
            // to the msg toast.
            if (success == 1 || (like && success == 2)) {
                // The like popup needs both youwavestatus1 equal to "1" and a list hosted by
                // OnlineUsersFragment2; otherwise an accepted like shows nothing.
                if (like && item.optString("youwavestatus1").equals("1") && adapter.fragment instanceof OnlineUsersFragment2) {
                    ((OnlineUsersFragment2) adapter.fragment).showLikePopup(response.getString("msg"), item);
                }
            } else if (success == 10) {
                context.startActivity(new Intent(context, UserBannedActivity.class), ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle());
            } else if (success == 3 || success == 4) {
                // The row is read from the adapter's list at the saved position and given the
                // adapter's buttonStatus, then the list is redrawn.
                JSONObject entry = (JSONObject) adapter.items.get(position);
                entry.put("button_status", adapter.buttonStatus);
                adapter.notifyDataSetChanged();
                if (success == 3) {
                    Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, R.anim.upgrade_enter, 0).toBundle();
                    // Code 3 opens the upgrade popup with the profile's image, id and name, marked
                    // as coming from likes-over.
                    context.startActivity(new Intent(context, UpgradePopupActivity.class).putExtra("from", "likes-over")
                            .putExtra("upgrade_event", "Android_LikesOver_Button").putExtra("user_image", item.getString("youimage"))
                            .putExtra("vid", item.getString("userid")).putExtra("youname", item.getString("youname")), bundle);
                } else {
                    // Code 4 shows the server's title and text in the adapter's done popup.
                    adapter.showDonePopup(response.getString("title"), response.getString("text"));
                }
            } else {
                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ignored) {
            // an unreadable answer leaves the row as it is, and the user is told
            Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
        }
    }
}
