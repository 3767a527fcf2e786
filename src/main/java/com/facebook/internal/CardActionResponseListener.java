package com.facebook.internal;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.UserBannedActivity;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import app.callbacks2.BlurredLikesFragment;
import app.callbacks2.LikesYouFragment;
import app.likes.FadeAnimationListener;
import app.likes.LikesAdapter;
import app.likes.VisitorsAdapter2;
import crypto.PayloadDecryptor;

/**
 * App-side answer to a like or skip sent from a card list (not part of the Facebook SDK):
 * 2 a skip on the likes list (adapter, position, user), 3 a like on the likes list (fade
 * listener, user, position), 4 a skip on the visitors list (adapter, position, user). The card
 * already shows the action, and a like back on the likes list shows the screen's match popup; a
 * ban opens the banned screen, running out of likes opens the upgrade popup, any other refusal
 * shows the server's message.
 */
public final class CardActionResponseListener implements network.ResponseListener {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final int mode;

    public CardActionResponseListener(Object owner, Object first, Object second, int mode) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.mode = mode;
    }

    @Override
    public void onResponse(Object raw) {
        Context context;
        JSONObject user;
        switch (mode) {
            case 2:
                context = ((LikesAdapter) owner).context;
                user = (JSONObject) second;
                break;
            case 3:
                context = ((LikesAdapter) ((FadeAnimationListener) owner).adapter).context;
                user = (JSONObject) first;
                break;
            default:
                context = ((VisitorsAdapter2) owner).context;
                user = (JSONObject) second;
                break;
        }
        try {
            JSONObject envelope = new JSONObject((String) raw);
            JSONObject result = new JSONObject(PayloadDecryptor.decrypt(envelope.getString("data"),
                    envelope.getString("nonce"), envelope.getString("signature")));
            int success = result.getInt("success");
            if (success == 1 || success == 2) {
                if (mode == 3) { // everyone on the likes list likes this member: a like back is a match
                    Fragment fragment = ((LikesAdapter) ((FadeAnimationListener) owner).adapter).fragment;
                    if (fragment instanceof LikesYouFragment) {
                        ((LikesYouFragment) fragment).showBothLikePopup(result.getString("msg"), user);
                    } else {
                        ((BlurredLikesFragment) fragment).showBothLikePopup(result.getString("msg"), user);
                    }
                }
                return;
            }
            if (success == 10) {
                context.startActivity(new Intent(context, UserBannedActivity.class),
                        ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle());
            } else if (mode == 3 && success == 3) {
                if (context instanceof OldBaseActivity) {
                    ((OldBaseActivity) context).openUpgradePopup("likes-over", "Android_LikesOver_Button",
                            user.getString("userid"), user.getString("youname"), user.getString("youimage"));
                } else {
                    ((NewBaseActivity) context).openUpgradePopup("likes-over", "Android_LikesOver_Button",
                            user.getString("userid"), user.getString("youname"), user.getString("youimage"));
                }
            } else {
                Toast.makeText(context, result.getString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ignored) {
            Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
        }
    }
}
