/*
 * Receives broadcasts for an open chat thread, and kind selects the reaction. A block of this
 * thread's user reloads the thread and unregisters the match receiver. An access grant for that
 * user sets request_access. Kind 2 closes the screen. Every other kind appends an incoming inbox
 * message from the other user. Each branch reads and changes the ChatThreadActivity's fields and
 * views directly.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvomex.ChatThreadActivity;
import com.talvomex.R;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatReceiver extends BroadcastReceiver {
    public final int kind;
    public final ChatThreadActivity activity;

    public ChatReceiver(ChatThreadActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0: {
                ChatThreadActivity activity = this.activity;
                // Only block events naming this thread's user are acted on; blocks of other users
                // are ignored.
                if (intent.getExtras().getString("type").equals("block")) {
                    try {
                        if (activity.otherUser.getString("userid").equals(intent.getExtras().getString("userid"))) {
                            try {
                                // Removing the footer may fail, for example when it is not
                                // attached. That failure is ignored, so the reload still runs.
                                activity.chatListView.removeFooterView(activity.footerView);
                            } catch (Exception ignored) {
                            }
                            activity.loadChatThread();
                            // After the reload, matchReceiver stops receiving broadcasts for this
                            // activity.
                            activity.unregisterReceiver(activity.matchReceiver);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            case 1: {
                ChatThreadActivity activity = this.activity;
                try {
                    // Only a successful grant whose id matches this thread's user sets
                    // request_access to 1. A missing extra or field is swallowed and changes
                    // nothing.
                    if (intent.getExtras().getBoolean("success")
                            && intent.getExtras().getString("id").equals(activity.otherUser.getString("userid"))) {
                        activity.otherUser.put("request_access", 1);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 2:
                try {
                    this.activity.finish();
                } catch (Exception ignored) {
                }
                return;
            default: {
                ChatThreadActivity activity = this.activity;
                // The result extra must be an inbox message whose myid equals the other user's
                // mdfid, compared ignoring case; any other message is dropped.
                if (intent.getAction().equals("com.talvomex")) {
                    try {
                        BaseBundle extras = intent.getExtras();
                        if (extras != null) {
                            try {
                                JSONObject object = new JSONObject(extras.getString("result"));
                                if (object.getString("type").equals("inbox")
                                        && object.getString("myid").equalsIgnoreCase(activity.otherUser.getString("mdfid"))) {
                                    // Builds an incoming entry (self 0, seen 1) addressed to the
                                    // stored username, which defaults to "0", and carrying the
                                    // image extra the thread was opened with.
                                    JSONObject message = new JSONObject();
                                    message.put("inbox_id", "");
                                    message.put("to",
                                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("username", "0"));
                                    message.put("from", object.getString("name"));
                                    message.put("chat_message", Html.fromHtml(object.getString("text")).toString());
                                    message.put("sentdate", object.getString("date"));
                                    message.put("self", 0);
                                    message.put("image", activity.getIntent().getExtras().getString("img"));
                                    message.put("seen", 1);
                                    // isDuplicateMessage keeps the same message from being listed
                                    // twice, and both lists and the adapter change only together.
                                    if (!activity.isDuplicateMessage(message)) {
                                        // the message text arrives URL-encoded twice
                                        activity.messageTexts.add(Html.fromHtml(URLDecoder.decode(
                                                URLDecoder.decode(object.getString("text"), "UTF-8"), "UTF-8")).toString());
                                        activity.chatMessages.add(message);
                                        activity.chatAdapter.notifyDataSetChanged();
                                        // When canScroll is false, the unread counter goes up
                                        // instead, for example from 2 to 3. Otherwise the list
                                        // moves to its end.
                                        if (!activity.canScroll) {
                                            activity.findViewById(R.id.unread_count).setVisibility(View.VISIBLE);
                                            activity.pendingCount++;
                                            ((TextView) activity.findViewById(R.id.unread_count))
                                                    .setText(String.valueOf(activity.pendingCount));
                                        } else {
                                            ListView listView = activity.chatListView;
                                            listView.setSelection(listView.getCount());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any parse or decoding failure for this broadcast is dropped, and
                                // the chat list is left unchanged.
                                e.toString();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
        }
    }
}
