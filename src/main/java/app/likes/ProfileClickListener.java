/*
 * Handles a tap on one of the two profile cards in a LikesAdapter row: mode 0 means the first
 * card, and any other mode means the second. A card whose item has a positive profile_click does
 * nothing. When photos are not blurred, the card's list position is derived from the row index. A
 * blocked position gets a notice; any other profile has a visit sent and opens in the profile
 * screen that matches the adapter's fragment type. When photos are blurred, the fragment's pending
 * popup is shown instead.
 */
package app.likes;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvomex.NewLikesShowProfileActivity;
import com.talvomex.OldLikesShowProfileActivity;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.LikesYouFragment;
import app.callbacks2.BlurredLikesFragment;

public final class ProfileClickListener implements View.OnClickListener {
    /**
     * 0 selects the first card of the row, which has an even position, and any other value selects
     * the second, with an odd position.
     */
    public final int mode;
    public final LikesAdapter adapter;
    public final JSONObject item;
    /**
     * The row index, which equals the item position divided by two and rounded down.
     */
    public final int index;
    /**
     * Handed to the adapter as rowHolder when this card opens a profile.
     */
    public final LikesRowHolder itemListener;

    public ProfileClickListener(LikesAdapter adapter, JSONObject item, int index, LikesRowHolder itemListener, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
        this.index = index;
        this.itemListener = itemListener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                {
                    LikesAdapter adapter = this.adapter;
                    Fragment fragment = adapter.fragment;
                    Context context = adapter.context;
                    JSONObject item = this.item;
                    // optInt yields 0 when profile_click is absent or not numeric, so such items
                    // stay clickable; any positive value makes the tap a no-op.
                    if (item.optInt("profile_click") <= 0) {
                        // In thumbnail mode no profile opens; the owning fragment shows its
                        // pending popup instead, and any fragment that is not LikesYouFragment is
                        // cast to BlurredLikesFragment.
                        if (!adapter.blurPhotos) {
                            // Called on the tapped view with a 300L argument before any screen is
                            // opened.
                            com.talvomex.utils.ErrorReporter.disableFor(view, false, view, 300L);
                            ArrayList superLikedIds = adapter.extraPositions;
                            // Two cards per row, so row index 4 gives position 8 here.
                            int position = index * 2;
                            // contains autoboxes the position, so extraPositions must hold Integer
                            // values. A match shows the already-blocked notice instead of the
                            // profile.
                            if (!superLikedIds.contains(position)) {
                                adapter.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                try {
                                    // A missing userid skips the visit call, but the profile
                                    // screen below still opens.
                                    adapter.sendVisit(item.getString("userid"));
                                } catch (JSONException e) {}
                                // Records on the adapter which row holder opened the profile,
                                // before the activity starts.
                                adapter.rowHolder = this.itemListener;
                                Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, R.anim.open_popup, 0)
                                        .toBundle();
                                // LikesYouFragment gets the Old profile activity and every other
                                // fragment the New one. Both receive the derived position and the
                                // full item JSON.
                                context.startActivity(new Intent(context,
                                        fragment instanceof LikesYouFragment ? OldLikesShowProfileActivity.class
                                        : NewLikesShowProfileActivity.class).putExtra("position", position)
                                        .putExtra("json", item.toString()), bundle);
                            } else {
                                Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle();
                                context.startActivity(new Intent(context, ThankYouPopupActivity.class).putExtra("title", "")
                                        .putExtra("msg", "You have already blocked this profile"), bundle);
                            }
                        } else if (fragment instanceof LikesYouFragment) {
                            ((LikesYouFragment) fragment).triggerPendingPopup();
                        } else {
                            ((BlurredLikesFragment) fragment).showPendingPopup();
                        }
                    }
                    return;
                }
            default:
                {
                    LikesAdapter adapter = this.adapter;
                    Fragment fragment = adapter.fragment;
                    Context context = adapter.context;
                    JSONObject item = this.item;
                    // The second card follows the same rules as the first; only the derived
                    // position differs.
                    if (item.optInt("profile_click") <= 0) {
                        if (!adapter.blurPhotos) {
                            com.talvomex.utils.ErrorReporter.disableFor(view, false, view, 300L);
                            ArrayList superLikedIds = adapter.extraPositions;
                            // Second card: row index 4 gives position 9.
                            int position = index * 2 + 1;
                            if (!superLikedIds.contains(position)) {
                                adapter.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                try {
                                    // As with the first card, a missing userid only skips the
                                    // visit call.
                                    adapter.sendVisit(item.getString("userid"));
                                } catch (JSONException e) {}
                                adapter.rowHolder = this.itemListener;
                                Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, R.anim.open_popup, 0)
                                        .toBundle();
                                // The odd position passed here lets the profile screen tell the
                                // second card from the first in the same row.
                                context.startActivity(new Intent(context,
                                        fragment instanceof LikesYouFragment ? OldLikesShowProfileActivity.class
                                        : NewLikesShowProfileActivity.class).putExtra("position", position)
                                        .putExtra("json", item.toString()), bundle);
                            } else {
                                Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle();
                                context.startActivity(new Intent(context, ThankYouPopupActivity.class).putExtra("title", "")
                                        .putExtra("msg", "You have already blocked this profile"), bundle);
                            }
                        } else if (fragment instanceof LikesYouFragment) {
                            ((LikesYouFragment) fragment).triggerPendingPopup();
                        } else {
                            ((BlurredLikesFragment) fragment).showPendingPopup();
                        }
                    }
                    return;
                }
        }
    }
}
