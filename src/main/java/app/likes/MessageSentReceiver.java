/*
 * Receives a send-result broadcast and updates the adapter row it was created for. Mode 0 drives a
 * LikedUsersAdapter and any other mode a ContactsAdapter. In both, a true success extra sets the
 * row's button_status to 2 and refreshes the list, and a false one opens a follow-up screen
 * instead. The receiver unregisters itself before reading the intent.
 */
package app.likes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.talvomex.LikedActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageSentReceiver extends BroadcastReceiver {
    public final int mode;
    public final BaseAdapter cAdapter;
    public final int position;

    public MessageSentReceiver(BaseAdapter adapter, int position, int mode) {
        super();
        this.mode = mode;
        cAdapter = adapter;
        this.position = position;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0: {
                // The local casts the shared field to the liked-users adapter, and the context
                // argument is replaced by the adapter's context, which must be a LikedActivity for
                // the failure path.
                LikedUsersAdapter cAdapter = (LikedUsersAdapter) this.cAdapter;
                context = cAdapter.context;
                ArrayList<JSONObject> items = cAdapter.users;

                try {
                    // After unregistering, later broadcasts no longer reach this instance; a
                    // missing extras bundle throws NullPointerException, which the outer catch
                    // swallows, leaving the row unchanged.
                    context.unregisterReceiver(this);
                    // get message button state
                    boolean success = intent.getExtras().getBoolean("success");

                    if (success) {
                        try {
                            // On success the row gets status 2 and the text "Msg sent"; a
                            // JSONException from put only skips that update.
                            items.get(position).put("button_status", 2);
                            items.get(position).put("update_text", "Msg sent");
                            cAdapter.notifyDataSetChanged();
                        } catch (JSONException ignored) {
                        }

                        cAdapter.notifyDataSetChanged();
                    } else {
                        ((LikedActivity) context).openChat(items.get(position).getString("userid"), items.get(position).getString("youname"), items.get(position).getString("youimage"));
                    }
                } catch (Exception ignored) {
                }
                break;
            }

            default: {
                ContactsAdapter adapter = (ContactsAdapter) cAdapter;

                try {
                    adapter.context.unregisterReceiver(this);
                    if (intent.getExtras().getBoolean("success")) {
                        // This uses the position given to the constructor, like the failure
                        // branch below, so a send started in between does not change the row.
                        final int position = this.position;
                        // The row's previous button_status is saved on the adapter before being
                        // overwritten with 2, and the same JSONObject is stored back at the same
                        // index.
                        adapter.buttonStatus = ((JSONObject) adapter.items.get(position)).getInt("button_status");
                        JSONObject m = (JSONObject) adapter.items.get(position);
                        try {
                            m.put("button_status", 2);
                        } catch (JSONException ignored) {
                        }
                        adapter.items.set(position, m);
                        adapter.notifyDataSetChanged();
                    } else {
                        context = adapter.context;
                        // On failure the upgrade popup opens on whichever base activity hosts the
                        // adapter, with the row's userid, youname and youimage; a context of
                        // neither type fails the cast, which the catch swallows.
                        if (context instanceof OldBaseActivity)
                            ((OldBaseActivity) context).openUpgradePopup("prioritylikes-over", "Android_Message_Button", ((JSONObject) adapter.items.get(position)).getString("userid"), ((JSONObject) adapter.items.get(position)).getString("youname"), ((JSONObject) adapter.items.get(position)).getString("youimage"));
                        else
                            ((NewBaseActivity) context).openUpgradePopup("prioritylikes-over", "Android_Message_Button", ((JSONObject) adapter.items.get(position)).getString("userid"), ((JSONObject) adapter.items.get(position)).getString("youname"), ((JSONObject) adapter.items.get(position)).getString("youimage"));
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
}
