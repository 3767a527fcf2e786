/*
 * Handles a tap on a row's chat button in OnlineAdapter and opens one of four screens. A position
 * listed in extraItems gets a blocked-profile notice. Otherwise, a user with no free messages and
 * the show_msg_popup flag off gets an upgrade popup. A user with a positive photo-upload count
 * gets the send-message popup with a msg-sent receiver registered, and anyone else gets the
 * photo-required popup.
 */
package app.likes;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.talvomex.NewBaseActivity;
import com.talvomex.NewSendMsgPopup;
import com.talvomex.OldBaseActivity;
import com.talvomex.PhotoMandatoryPopupActivity;
import com.talvomex.ThankYouPopupActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.ResultReceiver;

public final class ChatNowClickListener implements View.OnClickListener {
    public final OnlineAdapter adapter;
    public final int position;
    public final JSONObject item;

    public ChatNowClickListener(OnlineAdapter adapter, int position, JSONObject item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        OnlineAdapter adapter = this.adapter;
        Context context = adapter.context;
        ArrayList extraItems = adapter.extraItems;
        int position = this.position;
        // contains autoboxes position to Integer, so a match needs extraItems to hold Integer
        // values.
        if (!extraItems.contains(position)) {
            com.talvomex.utils.StorageManager prefs = com.talvomex.utils.StorageManager.createForId("default");
            boolean showMsgPopup = adapter.prefs.getBoolean("show_msg_popup", false);
            JSONObject item = this.item;
            // Example: with show_msg_popup false and free_msg_count 0 the upgrade path runs; with
            // free_msg_count 2, or the flag true, control falls through to the photo check.
            if (!showMsgPopup && prefs.getInt("free_msg_count") <= 0) {
                try {
                    // The context must be OldBaseActivity or NewBaseActivity, since any other type
                    // fails the cast and only JSONException is caught. A missing userid, youname
                    // or youimage key ends the click with no popup.
                    if (context instanceof OldBaseActivity) {
                        ((OldBaseActivity) context)
                                .openUpgradePopup("online-chatnow", "Android_ChatNow_Button_List", item.getString("userid"),
                                item.getString("youname"), item.getString("youimage"));
                        return;
                    }
                    ((NewBaseActivity) context)
                            .openUpgradePopup("online-chatnow", "Android_ChatNow_Button_List", item.getString("userid"),
                            item.getString("youname"), item.getString("youimage"));
                    return;
                } catch (JSONException e) {
                    return;
                }
            }
            if (com.talvomex.utils.StorageManager.createForId("default").getInt("send_message_photo_upload_count") > 0) {
                // Records on the adapter which row started the message, before the popup opens.
                adapter.position = position;
                Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle();
                context.startActivity(new Intent(context, NewSendMsgPopup.class).putExtra("obj", item.toString())
                        .putExtra("my_prof", adapter.sourceName), bundle);
                // Every such click registers a fresh receiver for the msg-sent action. Because it
                // is not exported, broadcasts from other apps cannot reach it.
                androidx.core.content.ContextCompat.registerReceiver(context, new ResultReceiver(this, 20), new IntentFilter("msg-sent"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
                return;
            }
            Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle();
            context.startActivity(new Intent(context, PhotoMandatoryPopupActivity.class).putExtra("from_direct_activity", false)
                    .putExtra("from", "message"), bundle);
            return;
        }
        // Reached only when extraItems holds the position, because every path in the block above
        // returns.
        if (extraItems.contains(position)) {
            Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle();
            context.startActivity(new Intent(context, ThankYouPopupActivity.class).putExtra("title", "")
                    .putExtra("msg", "You have already blocked this profile"), bundle);
        }
    }
}
