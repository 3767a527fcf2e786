/*
 * Receives broadcasts for LikesYouFragment and applies them to its user list and header, with kind
 * choosing which broadcast it serves. Kind 1 marks a user's access request, kind 0 updates the
 * unread-messages badge, and any other kind schedules a ChatActionTask on the adapter for one list
 * position. Every branch swallows exceptions, so a malformed or missing extra leaves the fragment
 * unchanged.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.talvomex.OldBaseActivity;
import com.talvomex.R;

import org.json.JSONObject;

import app.chataction.ChatActionTask;
import app.likes.LikesAdapter;

public final class MessageCountReceiver extends BroadcastReceiver {
    /**
     * 1 for access-request results, 0 for the message count, any other value for chat actions.
     */
    public final int kind;
    public final LikesYouFragment fragment;

    public MessageCountReceiver(final LikesYouFragment fragment, final int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        switch (this.kind) {
            case 1: {
                final LikesYouFragment fragment = this.fragment;
                try {
                    if (intent.getExtras().getBoolean("success")) {
                        final String string = intent.getExtras().getString("id");
                        // Linear search by "userid"; only the first match gets request_access set
                        // to 1.
                        for (int i = 0; i < fragment.users.size(); ++i) {
                            if (((JSONObject)fragment.users.get(i)).getString("userid").equals(string)) {
                                ((JSONObject)fragment.users.get(i)).put("request_access", 1);
                                break;
                            }
                        }
                        // Refreshes the whole list whether or not a user matched.
                        fragment.usersAdapter.notifyDataSetChanged();
                    }
                }
                catch (final Exception ex2) {
                }
                return;
            }
            case 0: {
                final LikesYouFragment fragment2 = this.fragment;
                try {
                    final int headerTotal = intent.getExtras().getInt("header_total");
                    try {
                        // A total of 0 or less hides the badge.
                        if (headerTotal > 0) {
                            fragment2.rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                        }
                        else {
                            fragment2.rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
                        }
                        // A menuCount of -1 means no cap. Otherwise a total above menuCount shows
                        // the cap followed by "+": with a cap of 99, a total of 150 gives "99+"
                        // and a total of 40 gives "40".
                        if (((OldBaseActivity)fragment2.getActivity()).menuCount == -1) {
                            ((TextView)fragment2.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(headerTotal));
                        }
                        else if (headerTotal > ((OldBaseActivity)fragment2.getActivity()).menuCount) {
                            ((TextView)fragment2.rootView.findViewById(R.id.messages_count)).setText(((OldBaseActivity)fragment2.getActivity()).menuCount + "+");
                        }
                        else {
                            ((TextView)fragment2.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(headerTotal));
                        }
                    }
                    catch (final Exception ex) {}
                }
                catch (final Exception ex3) {}
                return;
            }
            default: {
                final LikesYouFragment fragment3 = this.fragment;
                try {
                    final int position = intent.getExtras().getInt("position");
                    // The action is applied only while position still points at the user named in
                    // the broadcast, which guards against the list changing after it was sent. An
                    // out-of-range position throws and is swallowed.
                    if (((JSONObject)fragment3.users.get(position)).getString("userid").equals(intent.getExtras().getString("userid"))) {
                        final LikesAdapter adapter = fragment3.usersAdapter;
                        final int itemPosition = intent.getExtras().getInt("position");
                        final String type = intent.getExtras().getString("type");
                        // The Handler uses the looper of the thread running onReceive, and the
                        // task runs after 500 ms.
                        new Handler().postDelayed(new ChatActionTask(adapter, type, itemPosition, 4), 500L);
                    }
                }
                catch (final Exception ex5) {}
                return;
            }
        }
    }
}
