/*
 * Applies the encrypted server reply to a wave or like sent from a visitor row, reaching the
 * VisitorsAdapter2 through the animation listener's adapter. The reply is decrypted from its data,
 * nonce and signature envelope, and its success code decides the outcome. Codes 1 and 2 may mark
 * the row as paired and show a like popup, and 10 opens the banned screen. Code 3 undoes the like
 * and shows an upgrade or done popup, and anything else shows a toast. The captured position,
 * liked user and prepared replacement item tie the reply back to its row.
 */
package app.likes;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import crypto.PayloadDecryptor;

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.UserBannedActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.VisitorsFragment;
import app.callbacks2.VisitorsFragment2;

public final class WaveResponseCallback implements network.ResponseListener {
    /**
     * Profile used for the popups; its youwavestatus1 field decides whether a success marks the
     * pair.
     */
    public final JSONObject likedUser;
    public final FadeAnimationListener holder;
    /**
     * Replacement row written at position when a pairing succeeds; its button_status and
     * button_text are overwritten first.
     */
    public final JSONObject updatedItem;
    /**
     * Index into the visitors list; it must still refer to the same row when the reply arrives.
     */
    public final int position;
    public WaveResponseCallback(FadeAnimationListener holder, JSONObject likedUser, JSONObject updatedItem, int position) {
        this.holder = holder;
        this.likedUser = likedUser;
        this.updatedItem = updatedItem;
        this.position = position;
    }

    @Override
    public final void onResponse(Object raw) {
        JSONObject updatedItem = this.updatedItem;
        String likeResult = (String)raw;
        // The listener's adapter must be a VisitorsAdapter2, otherwise the cast throws before any
        // handling.
        VisitorsAdapter2 adapter = (VisitorsAdapter2)holder.adapter;
        ArrayList items = adapter.visitors;
        Context context = adapter.context;
        try {
            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) {
        }
        String jsonString;
        try {
            JSONObject obj = new JSONObject(likeResult);
            jsonString = PayloadDecryptor.decrypt(obj.getString("data"), obj.getString("nonce"), obj.getString("signature"));
        } catch (Exception e) {
            JSONObject emptyJson = new JSONObject();
            jsonString = emptyJson.toString();
        }
        JSONObject resp;
        int success;
        // An unparseable result, or one without success, returns here with nothing changed; a
        // decryption failure also ends here through the empty object.
        try {
            resp = new JSONObject(jsonString);
            success = resp.getInt("success");
        } catch (Exception e) {
            return;
        }
        JSONObject likedData = likedUser;
        int position = this.position;
        try {
            // Codes 1 and 2 both count as success and go to the else branch; the remaining checks
            // read success again from the object.
            if (success != 1 && resp.getInt("success") != 2) {
                if (resp.getInt("success") == 10) {
                    ActivityOptions options = ActivityOptions.makeCustomAnimation((Activity)context, 0, 0);
                    Intent intent = new Intent(context, UserBannedActivity.class);
                    context.startActivity(intent, options.toBundle());
                } else if (resp.getInt("success") == 3) {
                    // Integer.valueOf makes remove drop the position value from likedPositions
                    // rather than the entry at that index.
                    adapter.likedPositions.remove(Integer.valueOf(position));
                    JSONObject updatedObj = (JSONObject) items.get(position);
                    // The row goes back to button_status 0 and is redrawn, so the refused like no
                    // longer appears sent.
                    updatedObj.put("button_status", 0);
                    items.set(position, updatedObj);
                    adapter.notifyDataSetChanged();
                    // like_error 1 means the limit was hit; for example timer 600 is saved as
                    // like_timer before the upgrade popup opens with the liked user's id, name and
                    // image.
                    if (resp.getInt("like_error") == 1) {                                                                           //like error
                        SharedPreferences.Editor edit = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                        edit.putInt("like_timer", resp.getInt("timer")).apply();                                                   //place timer seconds in storage
                        if (context instanceof OldBaseActivity) {                                                                 //show upgrade popup
                            ((OldBaseActivity) context).openUpgradePopup("likes-over", "Android_LikesOver_Button", likedData.getString("userid"), likedData.getString("youname"), likedData.getString("youimage"));
                        } else {
                            ((NewBaseActivity) context).openUpgradePopup("likes-over", "Android_LikesOver_Button", likedData.getString("userid"), likedData.getString("youname"), likedData.getString("youimage"));
                        }
                    } else {//show done popup
                        adapter.showDonePopup(resp.getString("title"), resp.getString("text"));
                    }
                } else {
                    Toast.makeText(context, resp.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } else {
                adapter.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                // The row changes only when youwavestatus1 is "1"; otherwise just the preferences
                // handle is refreshed. The fragment type chooses between the like popup and the
                // both-like popup.
                if (likedData.getString("youwavestatus1").equals("1")) {
                    Fragment frag = adapter.fragment;
                    if (frag instanceof VisitorsFragment) {
                        ((VisitorsFragment) frag).showLikePopup(resp.getString("msg"), likedData);
                    } else {
                        ((VisitorsFragment2) frag).showBothLikePopup(resp.getString("msg"), likedData);
                    }
                    try {
                        // The prepared item becomes button_status 3 with the text "Paired!" and
                        // replaces the row; a JSON failure skips the replacement, but the list
                        // still redraws.
                        updatedItem.put("button_status", 3);
                        updatedItem.put("button_text", "Paired!");
                        items.set(position, updatedItem);
                    } catch (JSONException ignored) {
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ignored) {
        }
    }
}
