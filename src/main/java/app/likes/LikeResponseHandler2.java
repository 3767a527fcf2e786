/*
 * Handles the server's reply to an action on one row of a LikedUsersAdapter. Each reply is a JSON
 * wrapper whose data, nonce and signature go to PayloadDecryptor. The decrypted JSON's success
 * code picks the outcome: update the row's JSON object and refresh the adapter, open the
 * banned-user screen, open the likes-over screen through the SkippedActivity host, or show msg as
 * a toast. The two constructors differ only in parameter order, which selects mode 1 or mode 0,
 * and the two modes treat the codes differently. Every exception is swallowed.
 */
package app.likes;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talvomex.SkippedActivity;
import com.talvomex.UserBannedActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import crypto.PayloadDecryptor;

public final class LikeResponseHandler2 implements network.ResponseListener {
    /**
     * Fixed by constructor choice: (owner, position, buttonStatus, item) gives 1, and (owner,
     * position, item, buttonStatus) gives 0.
     */
    public final int mode;
    public final LikedUsersAdapter owner;
    public final int position;
    /**
     * Written back into the row's button_status on code 3 in both modes and on code 4 in mode 1.
     */
    public final int buttonStatus;
    public final JSONObject item;

    public LikeResponseHandler2(LikedUsersAdapter owner, int position, int buttonStatus, JSONObject item) {
        this.mode = 1;
        this.owner = owner;
        this.position = position;
        this.buttonStatus = buttonStatus;
        this.item = item;
    }

    public LikeResponseHandler2(LikedUsersAdapter owner, int position, JSONObject item, int buttonStatus) {
        this.mode = 0;
        this.owner = owner;
        this.position = position;
        this.item = item;
        this.buttonStatus = buttonStatus;
    }

    @Override
    public void onResponse(Object response) {
        switch (this.mode) {
            case 0: {
                // owner.users must hold a JSONObject at position, because each branch casts the
                // entry when it writes to it.
                ArrayList items = this.owner.users;
                Context context = this.owner.context;
                try {
                    context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                // An undecodable payload is handled as an empty result.
                String decoded;
                try {
                    JSONObject wrapper = new JSONObject((String) response);
                    decoded = PayloadDecryptor.decrypt(wrapper.getString("data"), wrapper.getString("nonce"),
                            wrapper.getString("signature"));
                } catch (Exception e) {
                    decoded = new JSONObject().toString();
                }
                JSONObject result;
                int success;
                try {
                    result = new JSONObject(decoded);
                    success = result.getInt("success");
                } catch (Exception e) {
                    // Without a readable success field, including the empty object left by a
                    // failed decode, the handler returns with no visible effect.
                    return;
                }
                try {
                    // Codes 1 and 2 both count as success; for example, success 2 skips this
                    // branch and marks the row Liked.
                    if (success != 1 && result.getInt("success") != 2) {
                        if (result.getInt("success") == 10) {
                            // Zero enter and exit animations open the banned screen with no
                            // transition; the cast requires context to be an Activity.
                            Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle();
                            context.startActivity(new Intent(context, UserBannedActivity.class), bundle);
                        } else if (result.getInt("success") == 3) {
                            ((JSONObject) items.get(this.position)).put("button_status", this.buttonStatus);
                            this.owner.notifyDataSetChanged();
                            // Only like_error 1 saves timer as like_timer and opens likes-over. If
                            // like_error is missing, the read throws after the row has already
                            // been restored and redrawn.
                            if (result.getInt("like_error") == 1) {
                                context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                                        .putInt("like_timer", result.getInt("timer")).apply();
                                ((SkippedActivity) context).openLikesOver("likes-over", "Android_LikesOver_Button",
                                        this.item.getString("userid"), this.item.getString("youname"),
                                        this.item.getString("youimage"));
                            }
                        } else {
                            // Any other code, for example 0 or 5, only shows the server's msg.
                            Toast.makeText(context, result.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        ((JSONObject) items.get(this.position)).put("update_text", "Liked");
                        this.owner.notifyDataSetChanged();
                        this.owner.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        // The message is shown only when the liked user's youwavestatus1 is the
                        // string "1"; context must also be a SkippedActivity.
                        if (this.item.getString("youwavestatus1").equals("1")) {
                            ((SkippedActivity) context).showLikeMessage(result.getString("msg"), this.item);
                        }
                    }
                } catch (Exception e) {
                }
                return;
            }

            // In mode 1, code 1 returns with no change. Unlike mode 0, code 2 falls through to the
            // toast, and code 3 opens likes-over without checking like_error or saving a timer.
            default: {
                ArrayList items = this.owner.users;
                Context context = this.owner.context;
                try {
                    context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                String decoded;
                try {
                    JSONObject wrapper = new JSONObject((String) response);
                    decoded = PayloadDecryptor.decrypt(wrapper.getString("data"), wrapper.getString("nonce"),
                            wrapper.getString("signature"));
                } catch (Exception e) {
                    decoded = new JSONObject().toString();
                }
                JSONObject result;
                int success;
                try {
                    result = new JSONObject(decoded);
                    if (result.getInt("success") == 1) {
                        return;
                    }
                    if (result.getInt("success") == 10) {
                        Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle();
                        context.startActivity(new Intent(context, UserBannedActivity.class), bundle);
                        return;
                    }
                    success = result.getInt("success");
                } catch (Exception e) {
                    return;
                }
                try {
                    if (success == 3) {
                        ((JSONObject) items.get(this.position)).put("button_status", this.buttonStatus);
                        this.owner.notifyDataSetChanged();
                        ((SkippedActivity) context).openLikesOver("likes-over", "Android_LikesOver_Button",
                                this.item.getString("userid"), this.item.getString("youname"),
                                this.item.getString("youimage"));
                    } else if (result.getInt("success") == 4) {
                        ((JSONObject) items.get(this.position)).put("button_status", this.buttonStatus);
                        // Code 4 restores the button and redraws, but opens nothing.
                        this.owner.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, result.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
                return;
            }
        }
    }
}
