/*
 * Reacts to broadcasts for an open chat thread, with the behaviour chosen by the constructor's
 * mode. Mode 0 handles a block of the current partner, 1 records granted access on the partner, 2
 * closes the screen, and any other value appends an incoming message to the conversation. Every
 * branch reads or changes fields of the owning NewChatThreadActivity, such as partnerJson,
 * messageList, messageTexts, chatAdapter and pendingCount. Most failures are caught and dropped,
 * leaving the screen as it was.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.talvomex.NewChatThreadActivity;
import com.talvomex.R;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatThreadReceiver extends BroadcastReceiver {
    public final int mode;
    public final NewChatThreadActivity activity;

    public ChatThreadReceiver(NewChatThreadActivity activity, int i) {
        mode = i;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                // This branch expects extras with a type key; only the value block is acted on.
                if (intent.getExtras().getString("type").equals("block")) {
                    try {
                        NewChatThreadActivity chatThreadActivity = this.activity;
                        // A block counts only when its userid equals the current partner's userid;
                        // blocks for other users are ignored.
                        if (chatThreadActivity.partnerJson.getString("userid").equals(intent.getExtras().getString("userid"))) {
                            try {
                                // Removing the footer has its own try, so a footer that was never
                                // added does not stop the reload and the unregister below.
                                chatThreadActivity.chatListView.removeFooterView(this.activity.footerView);
                            } catch (Exception ignored) {
                            }
                            NewChatThreadActivity chatThreadActivity1 = this.activity;
                            chatThreadActivity1.loadChatData();
                            chatThreadActivity1.unregisterReceiver(this.activity.matchReceiver);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                NewChatThreadActivity chatThreadActivity = this.activity;
                try {
                    if (intent.getExtras().getBoolean("success")) {
                        // request_access is set to 1 on the in-memory partner JSON only when
                        // success is true and the id matches the partner; this branch stores
                        // nothing else.
                        if (intent.getExtras().getString("id").equals(chatThreadActivity.partnerJson.getString("userid"))) {
                            chatThreadActivity.partnerJson.put("request_access", 1);
                        }
                    }
                } catch (Exception unused) {
                }
                break;
            case 2:
                try {
                    this.activity.finish();
                } catch (Exception unused2) {
                }
                break;
            default:
                // Only broadcasts carrying the app's own action string are handled in this mode.
                if (intent.getAction().equals("com.talvomex")) {
                    try {
                        BaseBundle extras = intent.getExtras();
                        if (extras != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(extras.getString("result"));
                                // The payload must be of type inbox, and its myid must equal the
                                // partner's mdfid ignoring case, so messages from other
                                // conversations are skipped.
                                if (jsonObject.getString("type").equals("inbox") &&
                                        jsonObject.getString("myid").equalsIgnoreCase(this.activity.partnerJson.getString("mdfid"))) {
                                    // The row marks a received message: to is the stored username
                                    // (default "0"), from is the sender's name, self is 0, seen is
                                    // 1, and image comes from the img extra this activity was
                                    // started with.
                                    JSONObject messageObject = new JSONObject();
                                    messageObject.put("inbox_id", "");
                                    messageObject.put("to", activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("username", "0"));
                                    messageObject.put("from", jsonObject.getString("name"));
                                    messageObject.put("chat_message", Html.fromHtml(jsonObject.getString("text")).toString());
                                    messageObject.put("sentdate", jsonObject.getString("date"));
                                    messageObject.put("self", 0);
                                    messageObject.put("image", this.activity.getIntent().getExtras().getString("img"));
                                    messageObject.put("seen", 1);
                                    // isDuplicateMessage is checked before anything is added, so
                                    // the same message broadcast twice produces one row.
                                    if (!this.activity.isDuplicateMessage(messageObject)) {
                                        // The display text is URL-decoded twice and then
                                        // HTML-stripped, while chat_message above is only
                                        // HTML-stripped. For example, %2520 decodes to %20 and
                                        // then to a space.
                                        String messageText = Html.fromHtml(URLDecoder.decode(URLDecoder.decode(jsonObject.getString("text"),
                                                "UTF-8"), "UTF-8")).toString();
                                        // messageList and messageTexts are appended together, so
                                        // one index refers to both the row and its decoded text.
                                        activity.messageList.add(messageObject);
                                        activity.messageTexts.add(messageText);
                                        activity.chatAdapter.notifyDataSetChanged();
                                        // When chat is not enabled, the unread badge is shown and
                                        // counts up; for example, pendingCount 2 becomes 3 and the
                                        // badge reads 3. Otherwise the list jumps to its last row.
                                        if (!activity.chatEnabled) {
                                            activity.findViewById(R.id.unread_count).setVisibility(View.VISIBLE);
                                            activity.pendingCount += 1;
                                            ((TextView) activity.findViewById(R.id.unread_count)).setText(String.valueOf(activity.pendingCount));
                                        } else {
                                            activity.chatListView.setSelection(activity.chatListView.getCount());
                                        }
                                    }
                                }
                            } catch (Exception exception) {
                                Exception message = exception;
                                message.toString();
                            }
                        }
                    } catch (Exception exception) {
                    }
                }
                break;
        }

    }
}
