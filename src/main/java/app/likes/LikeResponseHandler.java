/*
 * Reacts to the reply to a like sent from a VisitorsAdapter row and keeps that row's button state
 * in step with the server. The constructor's argument order sets the mode: (adapter, position,
 * item) gives mode 0, and (adapter, item, position) gives mode 1. Both modes decode the signed
 * reply and open the banned-user screen on code 10. On a refusal, they remove the row's position
 * from a pending list, reset button_status to 0, redraw, and show an upgrade popup, a done popup
 * or a toast. Mode 0 treats only code 1 as success, while mode 1 also accepts 2 and may open a
 * match popup.
 */
package app.likes;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talvomex.AmplifierVisitorsActivity;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.UserBannedActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class LikeResponseHandler implements network.ResponseListener {
    /**
     * Set only by which constructor is used, never passed in: 0 for the position-first constructor
     * and 1 for the item-first one.
     */
    public final int mode;
    public final VisitorsAdapter adapter;
    /**
     * Serves both as the index into adapter.items and as the Integer value removed from
     * likedPositions or skippedPositions.
     */
    public final int position;
    public final JSONObject item;

    public LikeResponseHandler(VisitorsAdapter adapter, int position, JSONObject item) {
        mode = 0;
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onResponse(Object obj) {
        switch (mode) {
            case 0:
                {
                    JSONObject item = this.item;
                    String str = (String) obj;
                    VisitorsAdapter adapter = this.adapter;
                    ArrayList token = adapter.likedPositions;
                    ArrayList items = adapter.items;
                    Context context = adapter.context;
                    JSONObject response;
                    int success;
                    try {
                        try {
                            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {}
                        String decoded;
                        try {
                            JSONObject raw = new JSONObject(str);
                            decoded = crypto.PayloadDecryptor.decrypt(raw.getString("data"), raw.getString("nonce"),
                                    raw.getString("signature"));
                        } catch (Exception e) {
                            decoded = new JSONObject().toString();
                        }
                        response = new JSONObject(decoded);
                        // Code 1 returns at once, leaving the row and likedPositions as they were.
                        if (response.getInt("success") == 1) {
                            return;
                        }
                        if (response.getInt("success") == 10) {
                            Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle();
                            context.startActivity(new Intent(context, UserBannedActivity.class), bundle);
                            return;
                        }
                        // Only codes other than 1 and 10 get this far. A reply without a success
                        // key has already returned through the catch.
                        success = response.getInt("success");
                    } catch (Exception e) {
                        return;
                    }
                    int position = this.position;
                    try {
                        if (success == 3) {
                            // Integer.valueOf makes this remove(Object), which deletes the value
                            // rather than the element at that index. With likedPositions [3, 7]
                            // and position 3, the list becomes [7]; remove(3) would instead throw
                            // IndexOutOfBoundsException.
                            token.remove(Integer.valueOf(position));
                            JSONObject entry = (JSONObject) items.get(position);
                            // items.get returns the stored object, so put changes the row in
                            // place, and set writes the same reference back. button_status 0 plus
                            // the redraw undo the liked look on screen.
                            entry.put("button_status", 0);
                            items.set(position, entry);
                            adapter.notifyDataSetChanged();
                            // The context must be an Activity for the animation options. A failure
                            // here, or a missing youimage, userid or youname key, is swallowed
                            // after the row has already been reset.
                            Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, R.anim.upgrade_enter, 0)
                                    .toBundle();
                            context.startActivity(new Intent(context, UpgradePopupActivity.class)
                                    .putExtra("from", "likes-over")
                                    .putExtra("upgrade_event", "Android_LikesOver_Button")
                                    .putExtra("user_image", item.getString("youimage"))
                                    .putExtra("vid", item.getString("userid"))
                                    .putExtra("youname", item.getString("youname")), bundle);
                        } else if (response.getInt("success") == 4) {
                            token.remove(Integer.valueOf(position));
                            JSONObject entry = (JSONObject) items.get(position);
                            entry.put("button_status", 0);
                            items.set(position, entry);
                            adapter.notifyDataSetChanged();
                            // Code 4 reverts the row exactly as code 3 does, then shows the
                            // server's title and text through showDonePopup instead of the upgrade
                            // screen.
                            adapter.showDonePopup(response.getString("title"), response.getString("text"));
                        } else {
                            // Any other code shows the reply's msg. If msg is missing, the
                            // exception is swallowed and nothing is shown.
                            Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {}
                    return;
                }
            default:
                {
                    // Mode 1 reply: codes 1 and 2 count as success, and a failure reverts the row
                    // through skippedPositions rather than likedPositions.
                    int position = this.position;
                    String str = (String) obj;
                    VisitorsAdapter adapter = this.adapter;
                    ArrayList items = adapter.items;
                    Context context = adapter.context;
                    try {
                        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {}
                    String decoded;
                    try {
                        JSONObject raw = new JSONObject(str);
                        decoded = crypto.PayloadDecryptor.decrypt(raw.getString("data"), raw.getString("nonce"),
                                raw.getString("signature"));
                    } catch (Exception e) {
                        decoded = new JSONObject().toString();
                    }
                    JSONObject response;
                    int success;
                    try {
                        response = new JSONObject(decoded);
                        success = response.getInt("success");
                    } catch (Exception e) {
                        return;
                    }
                    JSONObject item = this.item;
                    try {
                        // Codes 1 and 2 take the else branch below, and every other code is
                        // handled inside this block.
                        if (success != 1 && response.getInt("success") != 2) {
                            if (response.getInt("success") == 10) {
                                Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle();
                                context.startActivity(new Intent(context, UserBannedActivity.class), bundle);
                            } else if (response.getInt("success") == 3) {
                                // Removal is by value from skippedPositions, matching how mode 1 rows
                                // record a pending action.
                                adapter.skippedPositions.remove(Integer.valueOf(position));
                                JSONObject entry = (JSONObject) items.get(position);
                                entry.put("button_status", 0);
                                items.set(position, entry);
                                adapter.notifyDataSetChanged();
                                // If like_error is absent, getInt throws into the catch below
                                // after the row has been reset, so neither popup appears.
                                if (response.getInt("like_error") == 1) {
                                    // The server's timer value is saved under like_timer before
                                    // the upgrade popup opens.
                                    context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                                            .putInt("like_timer", response.getInt("timer")).apply();
                                    Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context,
                                            R.anim.upgrade_enter, 0).toBundle();
                                    context.startActivity(new Intent(context, UpgradePopupActivity.class)
                                            .putExtra("from", "likes-over")
                                            .putExtra("upgrade_event", "Android_LikesOver_Button")
                                            .putExtra("user_image", item.getString("youimage"))
                                            .putExtra("vid", item.getString("userid"))
                                            .putExtra("youname", item.getString("youname")), bundle);
                                } else {
                                    adapter.showDonePopup(response.getString("title"), response.getString("text"));
                                }
                            } else {
                                // For codes such as 5, only the reply's msg is shown, and the row
                                // keeps its current state.
                                Toast.makeText(context, response.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Refreshes the adapter's preference handle before the match check.
                            adapter.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            // The match popup opens only when youwavestatus1 is the string "1",
                            // and it needs the context to be AmplifierVisitorsActivity. A missing
                            // key or any other context type is swallowed by the catch.
                            if (item.getString("youwavestatus1").equals("1")) {
                                ((AmplifierVisitorsActivity) context).showMatchPopup(response.getString("msg"), item);
                            }
                        }
                    } catch (Exception e) {}
                    return;
                }
        }
    }

    /**
     * Takes the same argument types as the first constructor in a different order; passing item
     * before position selects mode 1.
     */
    public LikeResponseHandler(VisitorsAdapter adapter, JSONObject item, int position) {
        mode = 1;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }
}
