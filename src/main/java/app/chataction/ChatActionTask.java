/*
 * Runs one deferred piece of UI work chosen by mode, with owner, payload and position meaning
 * different things in each branch, so each constructor must store the types that run() later
 * casts. Mode 0 hands an Intent and an integer to an ActionCallback, mode 1 tells a copied list of
 * InitListener objects about success or failure, and mode 2 moves a BottomSheetBehavior to the
 * state held in position. Modes 3 to 6, and every other value, treat payload as an action string
 * and owner as one of the profile list adapters, and act on the row at position. There, block
 * marks the row, like and dislike call the adapter's static helpers, and superlike picks an
 * upgrade popup, a message popup or a photo popup from stored settings. When the message popup
 * opens, a receiver for the "msg-sent" broadcast is registered with this task and a
 * branch-specific code.
 */
package app.chataction;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewSendMsgPopup;
import com.talvomex.OldBaseActivity;
import com.talvomex.PhotoMandatoryPopupActivity;
import com.talvomex.R;
import com.talvomex.SkippedActivity;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.likes.LikesRowHolder;
import app.likes.LikedUsersAdapter;
import app.likes.LikesAdapter;
import app.likes.OnlineAdapter;
import app.likes.ProfileCardHolder;
import app.likes.VisitorsAdapter;
import app.likes.VisitorsAdapter2;
import androidx.core.content.ContextCompat;
import initcallbacks.InitListener;
import app.callbacks2.ResultReceiver;
import prefs.PrefsProvider;

/**
 * Deferred task whose work is picked by {@code mode}: an action callback (0),
 * init callback dispatch (1), a bottom sheet settle (2), or a block/like/dislike/superlike
 * action on one of the profile list adapters (3 and above).
 */
public final class ChatActionTask implements Runnable {

    /**
     * Selects the branch in run(): 0, 1 and 2 are fixed, 3 to 6 each name one adapter type, and
     * any other value, negative ones included, falls to the VisitorsAdapter2 branch.
     */
    public final int mode;

    /**
     * Holds the ActionCallback in mode 0 and a copied ArrayList of InitListener in mode 1, is
     * unused in mode 2, and holds the action string in the adapter modes.
     */
    public final Object payload;

    /**
     * Holds the Intent in mode 0, the failure Throwable in mode 1, the BottomSheetBehavior in mode
     * 2, and the adapter in the other modes.
     */
    public final Object owner;

    /**
     * Row index into the adapter's list in the adapter modes; in mode 0 it is the type passed to
     * onAction, in mode 1 the success flag, and in mode 2 the sheet state.
     */
    public final int position;

    /**
     * The caller must pair mode with matching owner and payload types, because run() casts them
     * with no checks and a mismatch throws ClassCastException.
     */
    public ChatActionTask(Object owner, Object payload, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
        this.position = position;
    }

    @Override
    public final void run() {
        // In modes 3 and up, payload and owner are cast before each try block, so a wrong type
        // escapes run(). Failures inside the try, such as a position past the list end or a null
        // action, are swallowed and nothing happens.
        switch (mode) {

            case 0: {
                ((ActionCallback) payload).onAction(position, (Intent) owner);
                break;
            }

            case 1: {
                // position 1 means initialization succeeded, anything else reports the failure in owner
                int len = ((ArrayList) payload).size();
                // Only the value 1 counts as success; for example, a tag of 0 or 2 sends every
                // listener to onFailed with the Throwable kept in owner.
                if (position == 1) {
                    for (int i = 0; i < len; i++) {
                        InitListener initCallback = (InitListener) ((ArrayList) payload).get(i);
                        initCallback.onInitialized();
                    }
                } else {
                    for (int i = 0; i < len; i++) {
                        InitListener initCallback = (InitListener) ((ArrayList) payload).get(i);
                        initCallback.onFailed((Throwable) owner);
                    }
                }
                break;
            }

            // Here position is passed straight through as the BottomSheetBehavior state constant,
            // not as a row index.
            case 2: {
                ((BottomSheetBehavior) owner).setState(position);
                break;
            }

            // Actions other than the four handled strings match no branch and do nothing.
            case 3 : {
                String action = (String) payload;
                VisitorsAdapter adapter = (VisitorsAdapter) owner;
                try {
                    // Block only records the position in hiddenPositions; no redraw is requested
                    // here.
                    if (action.equals("block")) {
                        adapter.hiddenPositions.add(position);
                    } else if (action.equals("like")) {
                        // The row's JSONObject is read at the moment the task runs, so position
                        // must still be valid in items then.
                        VisitorsAdapter.sendLike(adapter, position, (JSONObject) adapter.items.get(position));

                    } else if (action.equals("dislike")) {
                        VisitorsAdapter.sendDislike(adapter, position, (JSONObject) adapter.items.get(position));
                    } else if (action.equals("superlike")) {

                        // Superlike picks one of three popups: upgrade when show_msg_popup is
                        // false and free_msg_count is at most 0, otherwise the message popup when
                        // send_message_photo_upload_count is above 0, otherwise the photo popup.
                        StorageManager sp = StorageManager.createForId("default");

                        // Worked case: show_msg_popup false and free_msg_count 0 opens the upgrade
                        // popup, while show_msg_popup true skips the upgrade popup whatever the
                        // count is.
                        if (!adapter.prefs.getBoolean("show_msg_popup", false) && sp.getInt("free_msg_count") <= 0) {
                            try {
                                // The cast to Activity requires adapter.context to be an Activity;
                                // any other context throws, and the outer catch absorbs it.
                                Bundle bndlanimation =
                                        ActivityOptions.makeCustomAnimation((Activity) adapter.context, R.anim.upgrade_enter,0).toBundle();
                                // If any of youimage, userid or youname is missing from the row,
                                // getString throws while the Intent is being built, so
                                // startActivity is never reached and no popup opens.
                                adapter.context.startActivity(new Intent(adapter.context, UpgradePopupActivity.class)
                                        .putExtra("from", "prioritylikes-over")
                                        .putExtra("upgrade_event", "Android_Message_Button")
                                        .putExtra("user_image", ((JSONObject) adapter.items.get(position)).getString("youimage"))
                                        .putExtra("vid", ((JSONObject) adapter.items.get(position)).getString("userid"))
                                        .putExtra("youname", ((JSONObject) adapter.items.get(position)).getString("youname")), bndlanimation);
                            } catch (JSONException e) {
                            }
                        } else {
                            StorageManager spManage = StorageManager.createForId("default");
                            // With a count of 0 or less the user goes to
                            // PhotoMandatoryPopupActivity instead of the message popup.
                            boolean isPotential = spManage.getInt("send_message_photo_upload_count") > 0;
                            if (isPotential) {
                                // Saves the tapped row on the adapter before the popup starts,
                                // alongside the receiver registered below.
                                adapter.position = position;
                                Bundle bndlanimation = null;
                                bndlanimation = ActivityOptions.makeCustomAnimation((Activity) adapter.context,
                                        0, 0).toBundle();

                                adapter.context.startActivity(new Intent(adapter.context, NewSendMsgPopup.class)
                                        .putExtra("obj", ((JSONObject) adapter.items.get(position)).toString())
                                        .putExtra("my_prof", adapter.pageName)
                                        , bndlanimation);

                                // A new receiver is registered on every pass through this branch.
                                // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from within
                                // the app, and the integer passed with this task differs in each
                                // adapter branch.
                                ContextCompat.registerReceiver(adapter.context, new ResultReceiver(this,19), new IntentFilter("msg-sent"), ContextCompat.RECEIVER_NOT_EXPORTED);

                            } else {
                                // Zero enter and exit animation resources open the popup with no
                                // custom transition.
                                Bundle bndlanimation = null;
                                bndlanimation = ActivityOptions.makeCustomAnimation((Activity) adapter.context,
                                        0, 0).toBundle();
                                adapter.context.startActivity(new Intent(adapter.context, PhotoMandatoryPopupActivity.class)
                                        .putExtra("from_direct_activity", true)
                                        .putExtra("from", "message")
                                        , bndlanimation);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            }
            // LikesAdapter keeps one rowHolder, and the row's parity picks which of its two view
            // sets is animated.
            case 4 : {

                LikesAdapter adapter = (LikesAdapter) owner;
                String event = (String) payload;
                try {
                    // Read before the action is checked, so a null rowHolder throws only when a
                    // field is used in the like or dislike branch; block never touches it.
                    LikesRowHolder fluffHolder2 = adapter.rowHolder;
                    if (event.equals("block")) {
                        adapter.extraPositions.add(position);
                    } else if (event.equals("like")) {
                        // Even positions use the first view set and odd ones the second; for
                        // example, position 4 gives 4 % 2 == 0 and animates likeAnimateView1,
                        // while position 5 uses likeAnimateView2.
                        if (position % 2 == 0) {

                            LikesAdapter.playLikeAnimation(adapter, position, (JSONObject) adapter.items.get(position), fluffHolder2.likeAnimateView1, fluffHolder2.likeAnimatedView1, fluffHolder2.likePopupIcon1);

                        } else {

                            LikesAdapter.playLikeAnimation(adapter, position, (JSONObject) adapter.items.get(position), fluffHolder2.likeAnimateView2, fluffHolder2.likeAnimatedView2, fluffHolder2.likePopupIcon2);
                        }
                    } else if (event.equals("dislike")) {

                        // The same parity rule as like: even rows use the dislike views numbered 1
                        // and odd rows those numbered 2.
                        if (position % 2 == 0) {

                            LikesAdapter.playDislikeAnimation(adapter, position, (JSONObject) adapter.items.get(position), fluffHolder2.dislikeAnimateView1, fluffHolder2.dislikeAnimatedView1, fluffHolder2.dislikePopupIcon1);

                        } else {

                            LikesAdapter.playDislikeAnimation(adapter, position, (JSONObject) adapter.items.get(position), fluffHolder2.dislikeAnimateView2, fluffHolder2.dislikeAnimatedView2, fluffHolder2.dislikePopupIcon2);
                        }
                    }
                } catch (Exception localException) {
                }
                break;
            }

            // Also covers superlike, which LikesAdapter does not handle.
            case 5: {

                String event = (String) payload;
                OnlineAdapter adapter = (OnlineAdapter) owner;
                Context context = adapter.context;
                ArrayList items = adapter.items;
                try {
                    if (event.equals("block")) {
                        // Boxed explicitly, so extraItems receives an Integer.
                        adapter.extraItems.add(Integer.valueOf(position));
                    } else if (event.equals("like")) {

                        try {
                            // The inner catch keeps a JSONException from sendLike local to this
                            // branch; other exceptions still reach the outer catch.
                            OnlineAdapter.sendLike(adapter, position, (JSONObject) items.get(position));
                        } catch (JSONException e) {
                            // ignore this exception
                        }
                    } else if (event.equals("dislike")) {

                        try {
                            OnlineAdapter.sendDislike(adapter, position, (JSONObject) items.get(position));
                        } catch (JSONException e) {
                            // ignore this exception
                        }

                    } else if (event.equals("superlike")) {
                        StorageManager sp = StorageManager.createForId("default");
                        // Same three-way choice as mode 3, but the upgrade popup is opened through
                        // the hosting activity's openUpgradePopup instead of starting
                        // UpgradePopupActivity directly.
                        if (!adapter.prefs.getBoolean("show_msg_popup", false) && sp.getInt("free_msg_count") <= 0) {
                            try {
                                // Any context that is not an OldBaseActivity is cast to
                                // NewBaseActivity; a context of neither type throws
                                // ClassCastException, which the outer catch absorbs.
                                if (context instanceof OldBaseActivity) {
                                    ((OldBaseActivity) context)
                                            .openUpgradePopup("online-chatnow", "Android_ChatNow_Button",
                                                    ((JSONObject) items.get(position)).getString("userid"),
                                                    ((JSONObject) items.get(position)).getString("youname"),
                                                    ((JSONObject) items.get(position)).getString("youimage"));
                                } else {
                                    ((NewBaseActivity) context)
                                            .openUpgradePopup("online-chatnow", "Android_ChatNow_Button",
                                                    ((JSONObject) items.get(position)).getString("userid"),
                                                    ((JSONObject) items.get(position)).getString("youname"),
                                                    ((JSONObject) items.get(position)).getString("youimage"));
                                }
                            } catch (JSONException ignored) {
                                // ignore this exception
                            }

                        } else {
                            // Each call to StorageManager.createForId builds a fresh manager, so
                            // the counter is read at the moment of the tap.
                            boolean isPotential = StorageManager.createForId("default").getInt("send_message_photo_upload_count") > 0;
                            if (isPotential) {
                                // Records the row on the adapter before the message popup starts,
                                // as mode 3 does.
                                adapter.position = position;
                                Bundle bndlanimation =
                                        ActivityOptions.makeCustomAnimation((Activity) context, 0, 0).toBundle();

                                context.startActivity(new Intent(context, NewSendMsgPopup.class)
                                        .putExtra("obj", ((JSONObject) items.get(position)).toString())
                                        .putExtra("my_prof", adapter.sourceName)
                                        , bndlanimation);

                                // Registered after startActivity, with code 21 marking this
                                // branch.
                                ContextCompat.registerReceiver(context,
                                        new ResultReceiver(this,21),
                                        new IntentFilter("msg-sent"),
                                        ContextCompat.RECEIVER_NOT_EXPORTED);

                            } else {
                                context.startActivity(new Intent(context,
                                                        PhotoMandatoryPopupActivity.class)
                                                .putExtra("from_direct_activity", false)
                                                .putExtra("from", "message"),
                                        ActivityOptions.makeCustomAnimation((Activity) context,
                                                        0, 0)
                                                .toBundle());
                            }
                        }
                    }
                } catch (Exception localException) {
                }
                break;
            }

            // LikedUsersAdapter changes row data in place instead of recording positions, and
            // calls notifyDataSetChanged so the list redraws with the new text.
            case 6: {
                String anim = (String) payload;
                LikedUsersAdapter adapter = (LikedUsersAdapter) owner;

                try {
                    // Block writes update_text as "Blocked" into the row's own JSONObject, so the
                    // label lasts as long as that object stays in users.
                    if (anim.equals("block")) {
                        ((JSONObject) adapter.users.get(position)).put("update_text", "Blocked");
                        adapter.notifyDataSetChanged();
                    } else if (anim.equals("like")) {

                        try {
                            LikedUsersAdapter.sendLike(adapter, position, (JSONObject) adapter.users.get(position));
                        } catch (JSONException e) {

                        }
                    } else if (anim.equals("dislike")) {
                        // The row is marked "Skipped" even when sendDislike throws a
                        // JSONException, because that exception is caught before the put.
                        try {
                            LikedUsersAdapter.sendDislike(adapter, position, (JSONObject) adapter.users.get(position));
                        } catch (JSONException e) {

                        }
                        ((JSONObject) adapter.users.get(position)).put("update_text", "Skipped");
                        adapter.notifyDataSetChanged();
                    } else if (anim.equals("superlike")) {

                        // Only SkippedActivity is accepted as the host here; any other context
                        // throws ClassCastException, which the outer catch absorbs.
                        StorageManager sp = StorageManager.createForId("default");

                        if (!adapter.prefs.getBoolean("show_msg_popup", false) && sp.getInt("free_msg_count") <= 0) {
                            try {
                                ((SkippedActivity) adapter.context)
                                        .openUpgradePopup("online-chatnow", "Android_ChatNow_Button",
                                                ((JSONObject) adapter.users.get(position)).getString("userid"),
                                                ((JSONObject) adapter.users.get(position)).getString("youname"),
                                                ((JSONObject) adapter.users.get(position)).getString("youimage"));
                            } catch (JSONException e) {

                            }

                        } else {

                            // Unlike the other adapter branches, no position is stored on the
                            // adapter before the message popup opens.
                            boolean isPotential = StorageManager.createForId("default").getInt("send_message_photo_upload_count") > 0;
                            if (isPotential) {
                                Bundle bndlanimation =
                                        ActivityOptions.makeCustomAnimation((Activity) adapter.context,
                                                0, 0).toBundle();

                                // my_prof is sent as an empty string because this adapter supplies
                                // no source name.
                                adapter.context.startActivity(new Intent(adapter.context,
                                                NewSendMsgPopup.class)
                                                .putExtra("obj", ((JSONObject) adapter.users.get(position)).toString())
                                                .putExtra("my_prof", "")
                                        , bndlanimation);

                                // Code 22 marks this branch in the receiver.
                                ContextCompat.registerReceiver(adapter.context,
                                        new ResultReceiver(this,22),
                                        new IntentFilter("msg-sent"),
                                        ContextCompat.RECEIVER_NOT_EXPORTED);

                            } else {

                                Bundle bndlanimation =
                                        ActivityOptions.makeCustomAnimation((Activity) adapter.context,
                                                0, 0).toBundle();
                                adapter.context.startActivity(new Intent(adapter.context,
                                                PhotoMandatoryPopupActivity.class)
                                                .putExtra("from_direct_activity", true)
                                                .putExtra("from", "message")
                                        , bndlanimation);
                            }
                        }
                    }
                } catch (Exception localException) {
                }
                break;
            }
            // Handles every mode not matched above, so any unexpected mode value is treated as a
            // VisitorsAdapter2 task.
            default: {
                String action = (String) payload;
                VisitorsAdapter2 adapter = (VisitorsAdapter2) owner;
                ArrayList visitors = adapter.visitors;
                Context context = adapter.context;
                try {
                    // The card's view pairs used below depend on parity, as in mode 4, but each
                    // parity uses a different set of layouts and icons.
                    ProfileCardHolder card = adapter.rowHolder;
                    if (action.equals("block")) {
                        // Block records the row in seenPositions, with no redraw requested here.
                        adapter.seenPositions.add(position);
                    } else if (action.equals("like")) {
                        // For example, position 2 animates headerLayout, likeLayout and
                        // verifyIconSmall, while position 3 animates topLayout, rightLayout and
                        // arrowIcon.
                        if (position % 2 == 0) {
                            VisitorsAdapter2.animateLike(adapter, position, (JSONObject) adapter.visitors.get(position), card.headerLayout, card.likeLayout, card.verifyIconSmall);
                        } else {
                            VisitorsAdapter2.animateLike(adapter, position, (JSONObject) adapter.visitors.get(position), card.topLayout, card.rightLayout, card.arrowIcon);
                        }
                    } else if (action.equals("dislike")) {
                        // Dislike passes card views to sendDislike: even rows use actionLayout,
                        // passLayout and fbIconSmall, and odd rows use bottomLayout, centerLayout
                        // and mobileIconLarge.
                        if (position % 2 == 0) {
                            VisitorsAdapter2.sendDislike(adapter, position, (JSONObject) adapter.visitors.get(position), card.actionLayout, card.passLayout, card.fbIconSmall);
                        } else {
                            VisitorsAdapter2.sendDislike(adapter, position, (JSONObject) adapter.visitors.get(position), card.bottomLayout, card.centerLayout, card.mobileIconLarge);
                        }
                    } else if (action.equals("superlike")) {
                        StorageManager sp = StorageManager.createForId("default");
                        // Same preference and counter check as the other superlike branches, with
                        // the "prioritylikes-over" source that mode 3 uses.
                        if (!adapter.prefs.getBoolean("show_msg_popup", false) && sp.getInt("free_msg_count") <= 0) {
                            try {
                                // A context of neither base activity type throws on the
                                // NewBaseActivity cast, and the outer catch absorbs it.
                                if (context instanceof OldBaseActivity) {
                                    ((OldBaseActivity) context)
                                            .openUpgradePopup("prioritylikes-over", "Android_Message_Button",
                                                    ((JSONObject) visitors.get(position)).getString("userid"),
                                                    ((JSONObject) visitors.get(position)).getString("youname"),
                                                    ((JSONObject) visitors.get(position)).getString("youimage"));
                                } else {
                                    ((NewBaseActivity) context)
                                            .openUpgradePopup("prioritylikes-over", "Android_Message_Button",
                                                    ((JSONObject) visitors.get(position)).getString("userid"),
                                                    ((JSONObject) visitors.get(position)).getString("youname"),
                                                    ((JSONObject) visitors.get(position)).getString("youimage"));
                                }
                            } catch (JSONException ignored) {
                                // ignore this exception
                            }
                        } else {
                            StorageManager spManage = StorageManager.createForId("default");
                            boolean isPotential = spManage.getInt("send_message_photo_upload_count") > 0;
                            if (isPotential) {
                                // This adapter keeps the tapped row in viewCount, where the others
                                // use a position field.
                                adapter.viewCount = position;
                                Bundle bndlanimation = ActivityOptions.makeCustomAnimation((Activity) context,
                                        0, 0).toBundle();
                                context.startActivity(new Intent(context, NewSendMsgPopup.class)
                                                .putExtra("obj", ((JSONObject) visitors.get(position)).toString())
                                                .putExtra("my_prof", adapter.sourceTag)
                                        , bndlanimation);

                                // Code 23 marks this branch in the receiver.
                                ContextCompat.registerReceiver(context,
                                        new ResultReceiver(this,23),
                                        new IntentFilter("msg-sent"),
                                        ContextCompat.RECEIVER_NOT_EXPORTED);

                            } else {
                                Bundle bndlanimation = ActivityOptions.makeCustomAnimation((Activity) context,
                                        0, 0).toBundle();
                                context.startActivity(new Intent(context,
                                                PhotoMandatoryPopupActivity.class)
                                                .putExtra("from_direct_activity", false)
                                                .putExtra("from", "message")
                                        , bndlanimation);
                            }
                        }
                    }
                } catch (Exception localException) {
                }
            }
        }
    }

    /**
     * Fixes mode 0 and stores the type in position and the Intent in owner, matching the casts in
     * run().
     */
    public ChatActionTask(int type, Intent intent, ActionCallback actionCallback) {
        this.mode = 0;
        this.payload = actionCallback;
        this.owner = intent;
        this.position = type;
    }

    /**
     * Fixes mode 1, where tag becomes the success flag (1 for success) and throwable is the value
     * passed to onFailed.
     */
    public ChatActionTask(List<InitListener> callbacks,
                   int tag,
                   Throwable throwable) {
        this.mode = 1;
        PrefsProvider.checkNotNull(callbacks, "initCallbacks cannot be null");
        // Copying into a new ArrayList means that adding or removing listeners in the caller's
        // list after construction does not change who is notified, and gives run() the ArrayList
        // type it casts to.
        this.payload = new ArrayList<>(callbacks);
        this.position = tag;
        this.owner = throwable;
    }
}
