/*
 * Receives broadcast results for many screens through one BroadcastReceiver class: each instance
 * is built with an action number and a target object, and onReceive uses the action to choose a
 * branch and to decide which class the target is cast to. Actions 14 to 22 go to private helpers,
 * 0 to 13 are handled inline, and any other number falls to the default visitor-list branch.
 * Branches read a success flag, a code or a JSON result string from the intent's extras, then
 * update the target's views, list rows or stored preferences, or open a popup activity. Many
 * branches unregister this receiver from the host context after the first result, making that
 * registration one-shot. Most branches discard exceptions in empty catch blocks, so a missing
 * extra or a target of the wrong class usually ends handling silently.
 */
package app.callbacks2;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.chataction.ChatActionTask;
import app.likes.ChatNowClickListener;
import app.likes.LikedUsersAdapter;
import app.likes.OnlineAdapter;
import app.likes.VisitorsAdapter;
import app.likes.VisitorsAdapter2;
import app.login.ResendCountdownTimer;

import com.talvomex.NewBaseActivity;
import com.talvomex.NewVerificationActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.OldForwardProfileActivity;
import com.talvomex.OldLikesShowProfileActivity;
import com.talvomex.OldOnlineShowProfileActivity;
import com.talvomex.OldQuickMatchDetailActivity;
import com.talvomex.R;
import com.talvomex.RandomChatActivity;
import com.talvomex.RequestSentPopup;
import com.talvomex.SelectPaymentForPurchasesActivity;
import com.talvomex.SkippedActivity;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.VerificationActivity;
import com.talvomex.utils.StorageManager;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import app.login.IndexedClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultReceiver extends BroadcastReceiver {
    public static final int CODE_C = 0;
    public static final int CODE_D = 0;
    public static final int CODE_E = 0;
    public static final int CODE_F = 0;
    public static final int CODE_G = 0;
    public static final int CODE_H = 0;
    // Selects which broadcast result this receiver handles and how target is interpreted
    public final int action;
    /**
     * Object the chosen branch acts on. Its runtime class must match the cast that branch makes:
     * action 13 expects a RandomChatActivity, action 14 a SelectPaymentForPurchasesActivity,
     * actions 19 to 22 and the default a ChatActionTask. A mismatch throws ClassCastException,
     * which propagates out of onReceive in branches with no surrounding catch.
     */
    public final Object target;

    /**
     * Both arguments are stored as given, and nothing checks that obj suits n, so the caller must
     * pair each action number with a target of the class that branch casts to.
     */
    public ResultReceiver(Object obj, int n) {
        this.action = n;
        this.target = obj;
    }

    /**
     * Action 14. Runs its body at most once per activity instance, because enabled is set to true
     * before any write. Records which purchase kind succeeded, empties three cached pages, stores
     * the payment title and text from the extras, applies the editor, and only then asks the
     * activity to log in again. The cast to SelectPaymentForPurchasesActivity sits before the try,
     * so a target of another class throws out of onReceive.
     */
    private final void savePurchaseState(Context context, Intent intent) {
        SelectPaymentForPurchasesActivity activity = (SelectPaymentForPurchasesActivity) this.target;
        try {
            // Setting the flag before the writes means a repeated broadcast is ignored, even one
            // arriving after an earlier run failed partway through.
            if (!activity.enabled) {
                activity.enabled = true;
                SharedPreferences.Editor editor = activity.prefs.edit();
                // Only the exact string "amp" selects the amplify flag; every other purchase type
                // records a messages purchase.
                if (activity.purchaseType.equals("amp")) {
                    editor.putBoolean("amplify_purchase", true);
                } else {
                    editor.putBoolean("messages_purchase", true);
                }
                // Invalidate cached profile and settings data after a purchase
                StorageManager storageManager = StorageManager.createForId("default");
                // Each of the three caches gets an empty string and a zero time, both written
                // through StorageManager and not through the activity's preferences editor.
                storageManager.putString("myprofile_cache", "");
                storageManager.putInt(0, "myprofile_cache_time");
                storageManager.putString("editprofile_cache", "");
                storageManager.putInt(0, "editprofile_cache_time");
                storageManager.putString("settings_cache", "");
                storageManager.putInt(0, "settings_cache_time");
                // Extras must be present here; if they are null, the NullPointerException lands in
                // the empty catch before editor.apply(), so none of the editor's changes are
                // saved, although enabled is already true and the cache resets were already
                // issued.
                editor.putString("payment_title", intent.getExtras().getString("payment_title"));
                editor.putString("payment_text", intent.getExtras().getString("payment_text"));
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the relogin that follows can already read the new purchase flag
                // and payment text.
                editor.apply();
                activity.sendReloginRequest();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Action 15. Shows the messages counter when header_total is positive and hides it otherwise,
     * then sets its text, capped by the host activity's menuCount, where -1 means no cap. Example:
     * total 150 with menuCount 99 shows "99+"; total 50 shows "50"; total 0 hides the view and
     * still sets its text to "0".
     */
    private final void updateMessagesBadge(Context context, Intent intent) {
        SettingsFragment2 fragment = (SettingsFragment2) this.target;
        try {
            // getInt returns 0 when header_total is absent, so a broadcast without that key hides
            // the counter.
            int total = intent.getExtras().getInt("header_total");
            if (total > 0) {
                fragment.settingsView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
            } else {
                fragment.settingsView.findViewById(R.id.messages_count).setVisibility(View.GONE);
            }
            // getActivity() is cast to OldBaseActivity; a different host, or a detached fragment
            // whose activity is null, throws into the empty catch after the visibility has already
            // changed.
            int menuCount = ((OldBaseActivity) fragment.getActivity()).menuCount;
            if (menuCount == -1) {
                ((TextView) fragment.settingsView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
                return;
            }
            // The comparison is strictly greater, so a total equal to the cap prints in full: 99
            // with menuCount 99 shows "99", and 100 shows "99+".
            if (total > menuCount) {
                ((TextView) fragment.settingsView.findViewById(R.id.messages_count)).setText(menuCount + "+");
                return;
            }
            ((TextView) fragment.settingsView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
        } catch (Exception exception) {
        }
    }

    /**
     * Action 16. Acts only when the visitors entry at the broadcast position still has the
     * broadcast userid, so a position that now holds a different user is ignored. It then
     * schedules a ChatActionTask for the adapter with the broadcast type and position, run 500 ms
     * later through a Handler bound to the thread that runs onReceive.
     */
    private final void onSkippedChatRequest(Context context, Intent intent) {
        SkippedActivity activity = (SkippedActivity) this.target;
        try {
            int position = intent.getExtras().getInt("position");
            // A position outside the list, a missing userid key or missing extras throws, and the
            // broadcast is dropped silently by the catch.
            if (((JSONObject) activity.visitors.get(position)).getString("userid").equals(intent.getExtras().getString("userid"))) {
                LikedUsersAdapter likedUsersAdapter = activity.adapter;
                // Read again from the same extra, so it equals the position that was just checked.
                int chatPosition = intent.getExtras().getInt("position");
                String type = intent.getExtras().getString("type");
                new Handler().postDelayed(new ChatActionTask(likedUsersAdapter, type, chatPosition, 6), 500L);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Action 17. Parses the result extra as JSON and acts only when its type is exactly
     * "qr_failed", scheduling a DispatchTask that wraps this receiver 300 ms later. Malformed
     * JSON, a missing type key or missing extras are absorbed by the empty catch.
     */
    private final void onQrFailed(Context context, Intent intent) {
        try {
            BaseBundle extras = intent.getExtras();
            if (new JSONObject(extras.getString("result")).getString("type").equals("qr_failed")) {
                new Handler().postDelayed(new DispatchTask(this, 20), 300L);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Action 18. Puts the broadcast code into the OTP field and submits it at once when it is not
     * blank. The value checked and submitted is read back from the field and trimmed, so a
     * whitespace-only code is never submitted, and a null code leaves the field empty. There is no
     * catch here, so missing extras or a target of another class throws out of onReceive.
     */
    private final void onVerificationCodeReceived(Context context, Intent intent) {
        String code = intent.getExtras().getString("code");
        VerificationActivity verificationActivity = (VerificationActivity) this.target;
        verificationActivity.enterOtpField.setText(code);
        if (!verificationActivity.enterOtpField.getText().toString().trim().equals("")) {
            verificationActivity.verifyOtp(verificationActivity.enterOtpField.getText().toString().trim(), true);
        }
    }

    /**
     * Action 19. Unregisters itself from the adapter's context first, so only the first result is
     * handled. On success it adds the adapter's position field to dislikedPositions, marks that
     * row with button_status 2 and "Message sent", and refreshes the list. On failure it opens
     * UpgradePopupActivity with the image, id and name of the row at the task's position. The two
     * paths index rows by different fields, and they address the same row only when both hold the
     * same value.
     */
    private final void onLikeMessageResult(Context context, Intent intent) {
        ChatActionTask chatActionTask = (ChatActionTask) this.target;
        try {
            ((VisitorsAdapter) chatActionTask.owner).context.unregisterReceiver(this);
            if (intent.getExtras().getBoolean("success")) {
                VisitorsAdapter visitorsAdapter = (VisitorsAdapter) chatActionTask.owner;
                int position = visitorsAdapter.position;
                visitorsAdapter.dislikedPositions.add(Integer.valueOf(position));
                ArrayList items = visitorsAdapter.items;
                JSONObject item = (JSONObject) items.get(position);
                try {
                    // A JSONException here is caught by the inner block, so the row is still
                    // stored back and the list still refreshed.
                    item.put("button_status", 2);
                    item.put("button_text", "Message sent");
                } catch (JSONException jSONException) {
                }
                // item is the same object read from the list, so this stores it back at the same
                // index.
                items.set(position, item);
                visitorsAdapter.notifyDataSetChanged();
            } else {
                // The popup uses R.anim.upgrade_enter as its enter animation and 0 for exit. The
                // context is cast to Activity, so a context of another kind throws and no popup
                // opens; a row missing youimage, userid or youname also throws before
                // startActivity.
                Bundle bundle = ActivityOptions.makeCustomAnimation((Activity) ((VisitorsAdapter) chatActionTask.owner).context,
                        R.anim.upgrade_enter, 0).toBundle();
                ((VisitorsAdapter) chatActionTask.owner).context
                        .startActivity(new Intent(((VisitorsAdapter) chatActionTask.owner).context, UpgradePopupActivity.class)
                        .putExtra("from", "prioritylikes-over").putExtra("upgrade_event", "Android_Message_Button")
                        .putExtra("user_image", ((JSONObject) ((VisitorsAdapter) chatActionTask.owner).items.get(chatActionTask.position)).getString("youimage"))
                        .putExtra("vid", ((JSONObject) ((VisitorsAdapter) chatActionTask.owner).items.get(chatActionTask.position)).getString("userid"))
                        .putExtra("youname", ((JSONObject) ((VisitorsAdapter) chatActionTask.owner).items.get(chatActionTask.position)).getString("youname")), bundle);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Action 20. Unregisters from the adapter's context first. Success lets the adapter mark the
     * message as sent. Failure opens the upgrade popup for the listener's own item through
     * whichever base activity hosts the adapter, tagged with the list variant of the chat-now
     * event name.
     */
    private final void onChatNowResult(Context context, Intent intent) {
        ChatNowClickListener chatNowClickListener = (ChatNowClickListener) this.target;
        try {
            chatNowClickListener.adapter.context.unregisterReceiver(this);
            if (intent.getExtras().getBoolean("success")) {
                chatNowClickListener.adapter.markMessageSent();
                return;
            }
            Context hostContext = chatNowClickListener.adapter.context;
            // The host must be an OldBaseActivity or a NewBaseActivity; any other context fails
            // the cast below and the catch ends handling without a popup.
            if (hostContext instanceof OldBaseActivity) {
                ((OldBaseActivity) hostContext)
                        .openUpgradePopup("online-chatnow", "Android_ChatNow_Button_List", chatNowClickListener.item.getString("userid"),
                        chatNowClickListener.item.getString("youname"), chatNowClickListener.item.getString("youimage"));
                return;
            }
            ((NewBaseActivity) hostContext)
                    .openUpgradePopup("online-chatnow", "Android_ChatNow_Button_List", chatNowClickListener.item.getString("userid"),
                    chatNowClickListener.item.getString("youname"), chatNowClickListener.item.getString("youimage"));
        } catch (Exception exception) {
        }
    }

    /**
     * Action 21. Same one-shot flow as action 20, but over an OnlineAdapter held by a
     * ChatActionTask. On failure, userid, youname and youimage are read from the adapter's row at
     * the task's position, and the event name has no list suffix.
     */
    private final void onChatNowButtonResult(Context context, Intent intent) {
        ChatActionTask chatActionTask = (ChatActionTask) this.target;
        try {
            ((OnlineAdapter) chatActionTask.owner).context.unregisterReceiver(this);
            if (intent.getExtras().getBoolean("success")) {
                ((OnlineAdapter) chatActionTask.owner).markMessageSent();
                return;
            }
            OnlineAdapter onlineAdapter = (OnlineAdapter) chatActionTask.owner;
            Context adapterContext = onlineAdapter.context;
            // A host that is neither base activity class fails the NewBaseActivity cast, and the
            // catch swallows it.
            if (adapterContext instanceof OldBaseActivity) {
                ((OldBaseActivity) adapterContext)
                        .openUpgradePopup("online-chatnow", "Android_ChatNow_Button", ((JSONObject) onlineAdapter.items.get(chatActionTask.position)).getString("userid"),
                        ((JSONObject) ((OnlineAdapter) chatActionTask.owner).items.get(chatActionTask.position)).getString("youname"),
                        ((JSONObject) ((OnlineAdapter) chatActionTask.owner).items.get(chatActionTask.position)).getString("youimage"));
                return;
            }
            ((NewBaseActivity) adapterContext)
                    .openUpgradePopup("online-chatnow", "Android_ChatNow_Button", ((JSONObject) onlineAdapter.items.get(chatActionTask.position)).getString("userid"),
                    ((JSONObject) ((OnlineAdapter) chatActionTask.owner).items.get(chatActionTask.position)).getString("youname"),
                    ((JSONObject) ((OnlineAdapter) chatActionTask.owner).items.get(chatActionTask.position)).getString("youimage"));
        } catch (Exception exception) {
        }
    }

    /**
     * Action 22. Unregisters from the LikedUsersAdapter's context, then on success marks the user
     * at the task's position with button_status 2 and "Msg sent"; on failure opens the upgrade
     * popup for that user.
     */
    private final void onSkippedMessageResult(Context context, Intent intent) {
        ChatActionTask chatActionTask = (ChatActionTask) this.target;
        try {
            ((LikedUsersAdapter) chatActionTask.owner).context.unregisterReceiver(this);
            if (intent.getExtras().getBoolean("success")) {
                LikedUsersAdapter likedUsersAdapter = (LikedUsersAdapter) chatActionTask.owner;
                int position = chatActionTask.position;
                ArrayList users = likedUsersAdapter.users;
                // If either put throws, the inner catch skips the first refresh, but the refresh
                // after this block still runs, so the list is redrawn in both cases.
                try {
                    ((JSONObject) users.get(position)).put("button_status", 2);
                    ((JSONObject) users.get(position)).put("update_text", "Msg sent");
                    likedUsersAdapter.notifyDataSetChanged();
                } catch (JSONException jSONException) {
                }
                likedUsersAdapter.notifyDataSetChanged();
            } else {
                // The failure path casts the adapter's context to SkippedActivity; any other host
                // throws ClassCastException into the catch and no popup opens.
                LikedUsersAdapter likedUsersAdapter = (LikedUsersAdapter) chatActionTask.owner;
                ((SkippedActivity) likedUsersAdapter.context)
                        .openUpgradePopup("online-chatnow", "Android_ChatNow_Button", ((JSONObject) likedUsersAdapter.users.get(chatActionTask.position)).getString("userid"),
                        ((JSONObject) ((LikedUsersAdapter) chatActionTask.owner).users.get(chatActionTask.position)).getString("youname"),
                        ((JSONObject) ((LikedUsersAdapter) chatActionTask.owner).users.get(chatActionTask.position)).getString("youimage"));
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Each instance handles only the branch picked by its action. Actions that are not listed,
     * including negative numbers and numbers above 22, take the default branch.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.action) {
            // Action 0 runs the same fill-and-submit flow as action 18, but for
            // NewVerificationActivity and its otpInput field. It also has no catch.
            case 0: {
                String code = intent.getExtras().getString("code");
                NewVerificationActivity verificationActivity = (NewVerificationActivity) this.target;
                verificationActivity.otpInput.setText(code);
                if (!verificationActivity.otpInput.getText().toString().trim().equals("")) {
                    verificationActivity.verifyOtp(verificationActivity.otpInput.getText().toString().trim(), true);
                }
                return;
            }
            // Actions 1, 3, 5 and 7 move a profile activity's pager to the pos extra. getInt
            // returns 0 when pos is absent, so such a broadcast shows the first page; null extras
            // throw out of onReceive.
            case 1:
                ((ViewPager) ((OldForwardProfileActivity) this.target).findViewById(R.id.qmatch_mainpager))
                        .setCurrentItem(intent.getExtras().getInt("pos"));
                return;
            // Action 2 handles a request-access result for an OldForwardProfileActivity reached
            // through holder.b. On success it opens RequestSentPopup with the first photo's
            // original image and the ok_msg text, then relabels the button and replaces its click
            // listener. The receiver unregisters whether or not the request succeeded, and that
            // call is outside any try.
            case 2: {
                androidx.appcompat.app.c_2 holder = (androidx.appcompat.app.c_2) this.target;
                if (intent.getExtras().getBoolean("success")) {
                    // The popup launch has its own try, so a profile without photos still gets the
                    // new label and listener.
                    try {
                        Bundle bundle = ActivityOptions.makeCustomAnimation((OldForwardProfileActivity) holder.b, 0, 0)
                                .toBundle();
                        ((OldForwardProfileActivity) holder.b)
                                .startActivity(new Intent((OldForwardProfileActivity) holder.b, RequestSentPopup.class)
                                .putExtra("img",
                                ((OldForwardProfileActivity) holder.b).profileData.getJSONArray("youphotos_list").getJSONObject(0)
                                .getString("original")).putExtra("msg", intent.getExtras().getString("ok_msg")),
                                bundle);
                    } catch (Exception exception) {
                    }
                    ((TextView) ((OldForwardProfileActivity) holder.b).findViewById(R.id.req_access_text))
                            .setText("Request sent");
                    ((OldForwardProfileActivity) holder.b).findViewById(R.id.req_access)
                            .setOnClickListener(new IndexedClickListener(6));
                }
                ((OldForwardProfileActivity) holder.b).unregisterReceiver(this);
                return;
            }
            case 3:
                ((ViewPager) ((OldLikesShowProfileActivity) this.target).findViewById(R.id.qmatch_mainpager))
                        .setCurrentItem(intent.getExtras().getInt("pos"));
                return;
            // Action 4 is the OldLikesShowProfileActivity version of action 2, reading the photo
            // from profileJson.
            case 4: {
                androidx.appcompat.app.c_2 holder = (androidx.appcompat.app.c_2) this.target;
                if (intent.getExtras().getBoolean("success")) {
                    try {
                        Bundle bundle = ActivityOptions.makeCustomAnimation((OldLikesShowProfileActivity) holder.b, 0, 0)
                                .toBundle();
                        ((OldLikesShowProfileActivity) holder.b)
                                .startActivity(new Intent((OldLikesShowProfileActivity) holder.b, RequestSentPopup.class)
                                .putExtra("img",
                                ((OldLikesShowProfileActivity) holder.b).profileJson.getJSONArray("youphotos_list")
                                .getJSONObject(0).getString("original"))
                                .putExtra("msg", intent.getExtras().getString("ok_msg")), bundle);
                    } catch (Exception exception) {
                    }
                    ((TextView) ((OldLikesShowProfileActivity) holder.b).findViewById(R.id.req_access_text))
                            .setText("Request sent");
                    ((OldLikesShowProfileActivity) holder.b).findViewById(R.id.req_access)
                            .setOnClickListener(new IndexedClickListener(8));
                }
                // Unregistering has its own try, so an unregistered receiver does not throw out of
                // onReceive.
                try {
                    ((OldLikesShowProfileActivity) holder.b).unregisterReceiver(this);
                } catch (Exception exception) {
                }
                return;
            }
            case 5:
                ((ViewPager) ((OldOnlineShowProfileActivity) this.target).findViewById(R.id.qmatch_mainpager))
                        .setCurrentItem(intent.getExtras().getInt("pos"));
                return;
            // Action 6 is the OldOnlineShowProfileActivity version of action 2, with its own
            // guarded unregister.
            case 6: {
                androidx.appcompat.app.c_2 holder = (androidx.appcompat.app.c_2) this.target;
                if (intent.getExtras().getBoolean("success")) {
                    try {
                        Bundle bundle = ActivityOptions.makeCustomAnimation((OldOnlineShowProfileActivity) holder.b, 0,
                                0).toBundle();
                        ((OldOnlineShowProfileActivity) holder.b)
                                .startActivity(new Intent((OldOnlineShowProfileActivity) holder.b,
                                RequestSentPopup.class)
                                .putExtra("img",
                                ((OldOnlineShowProfileActivity) holder.b).profileJson.getJSONArray("youphotos_list")
                                .getJSONObject(0).getString("original"))
                                .putExtra("msg", intent.getExtras().getString("ok_msg")), bundle);
                    } catch (Exception exception) {
                    }
                    ((TextView) ((OldOnlineShowProfileActivity) holder.b).findViewById(R.id.req_access_text))
                            .setText("Request sent");
                    ((OldOnlineShowProfileActivity) holder.b).findViewById(R.id.req_access)
                            .setOnClickListener(new IndexedClickListener(10));
                }
                try {
                    ((OldOnlineShowProfileActivity) holder.b).unregisterReceiver(this);
                } catch (Exception exception) {
                }
                return;
            }
            case 7:
                ((ViewPager) ((OldQuickMatchDetailActivity) this.target).findViewById(R.id.qmatch_mainpager))
                        .setCurrentItem(intent.getExtras().getInt("pos"));
                return;
            // Action 8 is the OldQuickMatchDetailActivity version of action 2.
            case 8: {
                androidx.appcompat.app.c_2 holder = (androidx.appcompat.app.c_2) this.target;
                // A single try covers both the relabel and the unregister call, so an exception
                // while relabeling also skips unregistering and leaves the receiver registered.
                try {
                    if (intent.getExtras().getBoolean("success")) {
                        try {
                            Bundle bundle = ActivityOptions.makeCustomAnimation((OldQuickMatchDetailActivity) holder.b,
                                    0, 0).toBundle();
                            ((OldQuickMatchDetailActivity) holder.b)
                                    .startActivity(new Intent((OldQuickMatchDetailActivity) holder.b,
                                    RequestSentPopup.class)
                                    .putExtra("img",
                                    ((OldQuickMatchDetailActivity) holder.b).profileJson.getJSONArray("youphotos_list")
                                    .getJSONObject(0).getString("original"))
                                    .putExtra("msg", intent.getExtras().getString("ok_msg")), bundle);
                        } catch (Exception exception) {
                        }
                        ((TextView) ((OldQuickMatchDetailActivity) holder.b).findViewById(R.id.req_access_text))
                                .setText("Request sent");
                        ((OldQuickMatchDetailActivity) holder.b).findViewById(R.id.req_access)
                                .setOnClickListener(new IndexedClickListener(12));
                    }
                    ((OldQuickMatchDetailActivity) holder.b).unregisterReceiver(this);
                } catch (Exception exception) {
                }
                return;
            }
            // Action 9 handles a request-access result for the profile the fragment is showing
            // now. The popup and relabel happen only when the broadcast id equals the current
            // profile's userid, so a result for a profile the user has since left changes nothing
            // visible.
            case 9: {
                RequestMessageClickListener2 handler = (RequestMessageClickListener2) this.target;
                try {
                    if (intent.getExtras().getBoolean("success")) {
                        try {
                            // The equality check is on strings, so an absent id extra, which reads
                            // as null, never matches.
                            if (handler.fragment.currentProfile.getString("userid").equals(intent.getExtras().getString("id"))) {
                                try {
                                    Bundle bundle = ActivityOptions.makeCustomAnimation(handler.fragment.getActivity(), 0, 0)
                                            .toBundle();
                                    handler.fragment.startActivity(new Intent(handler.fragment.getActivity(), RequestSentPopup.class)
                                            .putExtra("img",
                                            handler.fragment.currentProfile.getJSONArray("youphotos_list").getJSONObject(0)
                                            .getString("original"))
                                            .putExtra("msg", intent.getExtras().getString("ok_msg")), bundle);
                                } catch (Exception exception) {
                                }
                                ((TextView) handler.fragment.rootView.findViewById(R.id.req_access_text)).setText("Request sent");
                                handler.fragment.rootView.findViewById(R.id.req_access).setOnClickListener(new IndexedClickListener(13));
                            }
                        } catch (Exception exception) {
                        }
                    }
                    // Reached after the success block whether or not the ids matched; a detached
                    // fragment's null activity throws here, and the catch leaves the receiver
                    // registered.
                    handler.fragment.getActivity().unregisterReceiver(this);
                } catch (Exception exception) {
                }
                return;
            }
            // Action 10 unregisters first. On success it moves the fragment to the next profile;
            // on failure it opens the upgrade popup for the current profile. The host activity is
            // cast only to OldBaseActivity, whereas action 12 also accepts a NewBaseActivity.
            case 10: {
                RequestMessageClickListener2 handler = (RequestMessageClickListener2) this.target;
                try {
                    handler.fragment.getActivity().unregisterReceiver(this);
                    if (intent.getExtras().getBoolean("success")) {
                        QuickMatchFragment2 quickMatchFragment = handler.fragment;
                        quickMatchFragment.advanceProfile();
                    } else {
                        ((OldBaseActivity) handler.fragment.getActivity())
                                .openUpgradePopup("prioritylikes-over", "Android_Message_Button", handler.fragment.currentProfile.getString("userid"),
                                handler.fragment.currentProfile.getString("youname"), handler.fragment.currentProfile.getString("youimage"));
                    }
                } catch (Exception exception) {
                }
                return;
            }
            // Action 11 is the search-results version of action 9, using
            // RequestMessageClickListener3 and index 15 for the new click listener.
            case 11: {
                RequestMessageClickListener3 handler = (RequestMessageClickListener3) this.target;
                try {
                    if (intent.getExtras().getBoolean("success")) {
                        try {
                            if (handler.fragment.currentProfile.getString("userid").equals(intent.getExtras().getString("id"))) {
                                try {
                                    Bundle bundle = ActivityOptions.makeCustomAnimation(handler.fragment.getActivity(), 0, 0)
                                            .toBundle();
                                    handler.fragment.startActivity(new Intent(handler.fragment.getActivity(), RequestSentPopup.class)
                                            .putExtra("img",
                                            handler.fragment.currentProfile.getJSONArray("youphotos_list").getJSONObject(0)
                                            .getString("original"))
                                            .putExtra("msg", intent.getExtras().getString("ok_msg")), bundle);
                                } catch (Exception exception) {
                                }
                                ((TextView) handler.fragment.rootView.findViewById(R.id.req_access_text)).setText("Request sent");
                                handler.fragment.rootView.findViewById(R.id.req_access).setOnClickListener(new IndexedClickListener(15));
                            }
                        } catch (Exception exception) {
                        }
                    }
                    handler.fragment.getActivity().unregisterReceiver(this);
                } catch (Exception exception) {
                }
                return;
            }
            // Action 12 unregisters first. On success it shows the next search result; on failure
            // it opens the upgrade popup for the current profile through whichever base activity
            // hosts the fragment.
            case 12: {
                RequestMessageClickListener3 handler = (RequestMessageClickListener3) this.target;
                try {
                    handler.fragment.getActivity().unregisterReceiver(this);
                    if (intent.getExtras().getBoolean("success")) {
                        SearchResultsFragment searchResultsFragment = handler.fragment;
                        searchResultsFragment.showNextProfile();
                    } else if (handler.fragment.getActivity() instanceof OldBaseActivity) {
                        ((OldBaseActivity) handler.fragment.getActivity())
                                .openUpgradePopup("prioritylikes-over", "Android_Message_Button", handler.fragment.currentProfile.getString("userid"),
                                handler.fragment.currentProfile.getString("youname"), handler.fragment.currentProfile.getString("youimage"));
                    } else {
                        ((NewBaseActivity) handler.fragment.getActivity())
                                .openUpgradePopup("prioritylikes-over", "Android_Message_Button", handler.fragment.currentProfile.getString("userid"),
                                handler.fragment.currentProfile.getString("youname"), handler.fragment.currentProfile.getString("youimage"));
                    }
                } catch (Exception exception) {
                }
                return;
            }
            // Action 13 handles random-chat results. Results whose type is not "random_chat" are
            // ignored. "connect" fills in the peer data once, "disconnect" ends an active chat, a
            // "mydisconnect" from another token ends it with a toast, and "chat" leaves the first
            // try to be appended to the message lists.
            case 13: {
                RandomChatActivity activity = (RandomChatActivity) this.target;
                BaseBundle extras = intent.getExtras();
                JSONObject result;
                try {
                    result = new JSONObject(extras.getString("result"));
                    // Any parse failure or missing key in this try is printed and ends handling.
                    if (!result.getString("type").equals("random_chat")) {
                        return;
                    }
                    if (!result.getString("message").equals("chat")) {
                        if (result.getString("message").equals("connect")) {
                            // While connected is true, further connect messages are ignored, so
                            // the peer fields are not overwritten during a chat.
                            if (!activity.connected) {
                                // The payload's names are reversed relative to this activity's
                                // fields: myname fills youName, youname fills myName, myimage
                                // fills youImage and youimage fills myImage, while ctoken becomes
                                // youToken and mdfid becomes roomId.
                                JSONObject connection = new JSONObject(result.getString("text"));
                                activity.youToken = connection.getString("ctoken");
                                activity.roomId = connection.getString("mdfid");
                                activity.youName = connection.getString("myname");
                                activity.youAge = connection.getString("myage");
                                activity.myName = connection.getString("youname");
                                activity.myAge = connection.getString("youage");
                                activity.myImage = connection.getString("youimage");
                                activity.youImage = connection.getString("myimage");
                                // The input bar and the chat list are shown and the loading layout
                                // is hidden after the connection callback runs.
                                activity.onChatConnected();
                                activity.findViewById(R.id.bottom_align_layout).setVisibility(View.VISIBLE);
                                activity.findViewById(R.id.random_loading_layout).setVisibility(View.GONE);
                                activity.chatList.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        if (!result.getString("message").equals("disconnect")) {
                            // Only a disconnect caused by a login with another token ends this chat
                            if (result.getString("message").equals("ping")
                                    || !result.getString("message").equals("mydisconnect")
                                    || result.getString("token").equals(activity.myToken)) {
                                return;
                            }
                            // Reached only for "mydisconnect" whose token differs from myToken,
                            // for example token "b" while myToken is "a". Here disconnectChat is
                            // passed false, while a peer disconnect below passes true.
                            Toast.makeText(activity, "You are being disconnected as you are connected in another device.",
                                    Toast.LENGTH_LONG).show();
                            activity.disconnectChat("Logged in in other device", false);
                            return;
                        }
                        // A disconnect that arrives while connected is false is ignored.
                        if (!activity.connected) {
                            return;
                        }
                        try {
                            // Failures inside disconnectChat are swallowed here, so a disconnect
                            // never reaches the outer handler.
                            activity.disconnectChat("Other user disonnected", true);
                        } catch (Exception exception) {
                        }
                        return;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
                // Only "chat" messages get this far, and each one restarts the inactivity
                // countdown. If the timer is still null, the NullPointerException is caught, so
                // the first message just starts a new timer.
                try {
                    activity.countdownTimer.cancel();
                } catch (Exception exception) {
                }
                try {
                    // inactiveTime is in seconds, so 60 gives a 60000 ms countdown.
                    activity.countdownTimer = new ResendCountdownTimer(activity, activity.inactiveTime * 1000L, 17);
                    activity.countdownTimer.start();
                    JSONObject chatItem = new JSONObject();
                    chatItem.put("inbox_id", "");
                    // The "to" field is this user's stored username from MyPref, or an empty
                    // string when none is saved.
                    chatItem.put("to", activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("username", ""));
                    chatItem.put("from", activity.myName);
                    chatItem.put("chat_message", result.getString("text"));
                    Date time = Calendar.getInstance().getTime();
                    // Time is formatted on a 12-hour clock with an AM/PM marker in the default
                    // locale, for example 03:07 PM.
                    chatItem.put("sentdate", new SimpleDateFormat("hh:mm a").format(time));
                    chatItem.put("self", 0);
                    chatItem.put("image", activity.myImage);
                    chatItem.put("seen", 1);
                    // messages and messageTexts are parallel lists. Both are appended once per
                    // message so their indices stay aligned.
                    // The text is URL-decoded twice and then stripped of escaped angle brackets
                    // and line-break tags. For example, "%253E" decodes to "%3E", then to ">".
                    activity.messageTexts.add(URLDecoder.decode(URLDecoder.decode(result.getString("text"), "UTF-8"), "UTF-8")
                            .replace("&gt;", ">").replace("&lt;", "<").replace("<br/>", " ").replace("<br />", " ")
                            .replace("<br></br>", " ").replace("<br>", " ").replace("< br/>", " ")
                            .replace("< br />", " "));
                    // This add comes after the messageTexts add, so both lists grow together; if
                    // decoding throws, neither list gets the message.
                    activity.messages.add(chatItem);
                    activity.chatAdapter.notifyDataSetChanged();
                    // The list is moved to its end only while the chat input box has focus.
                    if (activity.chatBox.hasFocus()) {
                        ListView chatList = activity.chatList;
                        chatList.setSelection(chatList.getCount());
                    }
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            // Actions 14 through 22 each call one private helper above and return.
            case 14:
                this.savePurchaseState(context, intent);
                return;
            case 15:
                this.updateMessagesBadge(context, intent);
                return;
            case 16:
                this.onSkippedChatRequest(context, intent);
                return;
            case 17:
                this.onQrFailed(context, intent);
                return;
            case 18:
                this.onVerificationCodeReceived(context, intent);
                return;
            case 19:
                this.onLikeMessageResult(context, intent);
                return;
            case 20:
                this.onChatNowResult(context, intent);
                return;
            case 21:
                this.onChatNowButtonResult(context, intent);
                return;
            case 22:
                this.onSkippedMessageResult(context, intent);
                return;
            // Default branch for every unlisted action. It uses the same one-shot flow as action
            // 19, but over VisitorsAdapter2. On success it records viewCount in likedPositions and
            // marks the visitor at viewCount as sent. On failure it opens the upgrade popup for
            // the visitor at the task's position through whichever base activity hosts the
            // adapter.
            default: {
                ChatActionTask chatActionTask = (ChatActionTask) this.target;
                try {
                    ((VisitorsAdapter2) chatActionTask.owner).context.unregisterReceiver(this);
                    if (intent.getExtras().getBoolean("success")) {
                        VisitorsAdapter2 visitorsAdapter2 = (VisitorsAdapter2) chatActionTask.owner;
                        // viewCount serves as the row index: with viewCount 3, the number 3 is
                        // added to likedPositions and visitors entry 3 gets button_status 2 and
                        // "Message sent".
                        int viewCount = visitorsAdapter2.viewCount;
                        visitorsAdapter2.likedPositions.add(Integer.valueOf(viewCount));
                        ArrayList visitors = visitorsAdapter2.visitors;
                        JSONObject visitor = (JSONObject) visitors.get(viewCount);
                        try {
                            visitor.put("button_status", 2);
                            visitor.put("button_text", "Message sent");
                        } catch (JSONException jSONException) {
                        }
                        visitors.set(viewCount, visitor);
                        visitorsAdapter2.notifyDataSetChanged();
                    } else {
                        VisitorsAdapter2 visitorsAdapter2 = (VisitorsAdapter2) chatActionTask.owner;
                        Context adapterContext = visitorsAdapter2.context;
                        // A host that is neither base activity class fails the NewBaseActivity
                        // cast, and the outer catch absorbs it without showing a popup.
                        if (adapterContext instanceof OldBaseActivity) {
                            ((OldBaseActivity) adapterContext)
                                    .openUpgradePopup("prioritylikes-over", "Android_Message_Button",
                                    ((JSONObject) visitorsAdapter2.visitors.get(chatActionTask.position)).getString("userid"),
                                    ((JSONObject) ((VisitorsAdapter2) chatActionTask.owner).visitors.get(chatActionTask.position)).getString("youname"),
                                    ((JSONObject) ((VisitorsAdapter2) chatActionTask.owner).visitors.get(chatActionTask.position)).getString("youimage"));
                        } else {
                            ((NewBaseActivity) adapterContext)
                                    .openUpgradePopup("prioritylikes-over", "Android_Message_Button",
                                    ((JSONObject) visitorsAdapter2.visitors.get(chatActionTask.position)).getString("userid"),
                                    ((JSONObject) ((VisitorsAdapter2) chatActionTask.owner).visitors.get(chatActionTask.position)).getString("youname"),
                                    ((JSONObject) ((VisitorsAdapter2) chatActionTask.owner).visitors.get(chatActionTask.position)).getString("youimage"));
                        }
                    }
                } catch (Exception exception) {
                }
                return;
            }
        }
    }
}
