/*
 * Applies the encrypted server reply to a like sent from a ContactsAdapter row. The reply is
 * parsed as an envelope and decrypted with PayloadDecryptor, and its success code picks the
 * outcome: a banned screen, an upgrade popup, a done popup or a toast. Mode 0 treats codes 1 and 2
 * as success and handles both limit cases under code 3. Every other mode treats only 1 as success,
 * 3 as the upgrade case and 4 as the done case. The position and user captured at construction
 * identify the row to reset and the profile shown in the upgrade popup.
 */
package app.likes;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import crypto.PayloadDecryptor;

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.UserBannedActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class LikeResponseHandler3 implements network.ResponseListener {
    /**
     * 0 selects the first reply scheme; any other value uses the second.
     */
    public final int mode;
    /**
     * Index into owner.items of the row whose button is reset when the like is refused; it must
     * still point at that row when the reply arrives.
     */
    public final int position;
    /**
     * Profile whose userid, youname and youimage fill the upgrade popup.
     */
    public final JSONObject user;
    public final ContactsAdapter owner;
    public LikeResponseHandler3(ContactsAdapter owner, int position, JSONObject user, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
        this.user = user;
    }

    @Override
    public final void onResponse(Object raw) {
        switch (mode) {
            case 0: {
                String likeaproach = (String)raw;
                Context activity = owner.context;
                try {// get values from preferences
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception error) {
                }
                String likedatastring;
                // A malformed envelope or failed decryption yields an empty object with no success
                // key, so the next block throws at the first getInt and nothing is shown.
                try {// use decryption and get json for like result
                    JSONObject likeresp = new JSONObject(likeaproach);
                    likedatastring = PayloadDecryptor.decrypt(likeresp.getString("data"), likeresp.getString("nonce"), likeresp.getString("signature"));
                } catch (Exception error) {
                    likedatastring = new JSONObject().toString();
                }
                try { // show toast msg, banned screen, done popup or upgrade popup
                    JSONObject likedata = new JSONObject(likedatastring);
                    if (likedata.getInt("success") == 1 || likedata.getInt("success") == 2) {
                        // On success only the owner's preferences handle is refreshed; the row is
                        // left as it is.
                        owner.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } else {
                        if (likedata.getInt("success") == 10) {//banned
                            // Zero animation resources give an instant transition; the context
                            // must be an Activity, otherwise the cast throws and the catch drops
                            // the reply.
                            ActivityOptions options = ActivityOptions.makeCustomAnimation((Activity)activity, 0, 0);
                            Intent ninb = new Intent(activity, UserBannedActivity.class);
                            activity.startActivity(ninb, options.toBundle());
                        } else if (likedata.getInt("success") == 3) {
                            ((JSONObject) owner.items.get(position)).put("button_status", owner.buttonStatus);
                            // Redraws after the row's button_status was set back to the owner's
                            // buttonStatus, so the refused like no longer appears sent.
                            owner.notifyDataSetChanged();
                            if (likedata.getInt("like_error") == 1) {                                                                           //like error
                                SharedPreferences.Editor edit = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                                // For example a reply with like_error 1 and timer 3600 stores 3600
                                // under like_timer before the upgrade popup opens.
                                edit.putInt("like_timer", likedata.getInt("timer")).apply();                                                   //place timer seconds in storage
                                // The popup method exists on two base activities, so the context
                                // is tested for the old one and otherwise cast to the new one;
                                // missing user fields or a failed cast are swallowed.
                                if (activity instanceof OldBaseActivity) {                                                                 //show upgrade popup
                                    try {
                                        ((OldBaseActivity) activity).openUpgradePopup("likes-over", "Android_LikesOver_Button", user.getString("userid"), user.getString("youname"), user.getString("youimage"));
                                    } catch (Exception e) {
                                    }
                                } else {
                                    try {
                                        ((NewBaseActivity) activity).openUpgradePopup("likes-over", "Android_LikesOver_Button", user.getString("userid"), user.getString("youname"), user.getString("youimage"));
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                // Code 3 without like_error 1 passes the server's title and text
                                // to the owner's done popup instead of the upgrade path.
                                owner.showDonePopup(likedata.getString("title"), likedata.getString("text"));
                            }
                        } else {
                            // Any other code shows the server's msg; a reply without msg throws
                            // and shows nothing.
                            Toast.makeText(activity, likedata.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                }
                break;
            }
            default: {
                String likeResult = (String)raw;
                ArrayList items = owner.items;
                Context context = owner.context;
                try {
                    context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                String decrypted;
                try {
                    JSONObject resp0 = new JSONObject(likeResult);
                    decrypted = PayloadDecryptor.decrypt(resp0.getString("data"), resp0.getString("nonce"), resp0.getString("signature"));
                } catch (Exception e) {
                    JSONObject empty = new JSONObject();
                    decrypted = empty.toString();
                }
                try {
                    JSONObject resp1 = new JSONObject(decrypted);
                    // In this scheme only 1 is a silent success; code 2 falls through to the
                    // toast.
                    if (resp1.getInt("success") == 1) {
                        return;
                    }
                    if (resp1.getInt("success") == 10) {
                        ActivityOptions options = ActivityOptions.makeCustomAnimation((Activity) context, 0, 0);
                        Intent intent = new Intent(context, UserBannedActivity.class);
                        context.startActivity(intent, options.toBundle());
                        return;
                    }
                    // Code 3 resets the row and opens the upgrade popup directly, with no
                    // like_error check and no stored timer, unlike mode 0.
                    if (resp1.getInt("success") == 3) {
                        ((JSONObject) items.get(position)).put("button_status", owner.buttonStatus);
                        owner.notifyDataSetChanged();
                        try {
                            if (context instanceof OldBaseActivity) {
                                ((OldBaseActivity) context).openUpgradePopup("likes-over", "Android_LikesOver_Button", user.getString("userid"), user.getString("youname"), user.getString("youimage"));
                            } else {
                                ((NewBaseActivity) context).openUpgradePopup("likes-over", "Android_LikesOver_Button", user.getString("userid"), user.getString("youname"), user.getString("youimage"));
                            }
                        } catch (Exception e4) {
                        }
                    } else if (resp1.getInt("success") == 4) {
                        ((JSONObject) items.get(position)).put("button_status", owner.buttonStatus);
                        // Code 4 resets the row the same way and then shows the done popup with
                        // the server's title and text.
                        owner.notifyDataSetChanged();
                        owner.showDonePopup(resp1.getString("title"), resp1.getString("text"));
                    } else {
                        Toast.makeText(context, resp1.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e5) {
                }
                break;
            }
        }
    }
}
