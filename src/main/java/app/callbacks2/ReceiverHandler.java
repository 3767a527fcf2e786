/*
 * Receives broadcasts for the online-users fragment and updates it according to mode. Mode 0
 * updates the unread-messages badge, and mode 1 marks a user whose access request succeeded. Mode
 * 2 schedules a chat action on the adapter, and any other mode re-sorts the list and reloads it
 * from the first page. Every branch reads intent extras and writes to the same fragment's views,
 * users list and adapter.
 */
package app.callbacks2;

import android.view.View;
import org.json.JSONObject;

public final class ReceiverHandler extends android.content.BroadcastReceiver {
    public final int mode;
    public final OnlineUsersFragment owner;

    public ReceiverHandler(OnlineUsersFragment onlineUsersFragment, int i) {
        this.mode = i;
        this.owner = onlineUsersFragment;
    }

    public final void onReceive(android.content.Context context, android.content.Intent intent) {
        // Loop index for the search in mode 1.
        int i3 = 0;
        final OnlineUsersFragment onlineUsersFragment = this.owner;
        switch (this.mode) {
            case 0:
                try {
                    // If getExtras() returns null, the call throws, the outer catch takes it, and
                    // the broadcast is ignored.
                    int i6 = intent.getExtras().getInt("header_total");
                    try {
                        // A total of zero or less hides the badge, though its text is still set
                        // below.
                        if (i6 > 0) {
                            onlineUsersFragment.rootView.findViewById(com.talvomex.R.id.messages_count).setVisibility(View.VISIBLE);
                        } else {
                            onlineUsersFragment.rootView.findViewById(com.talvomex.R.id.messages_count).setVisibility(View.GONE);
                        }
                        // menuCount caps the number shown. A value of -1 means no cap. Otherwise a
                        // total above the cap shows as the cap with a plus: with a cap of 99, a
                        // total of 120 shows "99+" and 40 shows "40".
                        int i2 = ((com.talvomex.NewBaseActivity) onlineUsersFragment.getActivity()).menuCount;
                        if (i2 == -1) {
                            ((android.widget.TextView) onlineUsersFragment.rootView.findViewById(com.talvomex.R.id.messages_count)).setText(Integer.toString(i6));
                            return;
                        } else if (i6 > i2) {
                            ((android.widget.TextView) onlineUsersFragment.rootView.findViewById(com.talvomex.R.id.messages_count)).setText(i2 + "+");
                            return;
                        } else {
                            ((android.widget.TextView) onlineUsersFragment.rootView.findViewById(com.talvomex.R.id.messages_count)).setText(Integer.toString(i6));
                            return;
                        }
                    } catch (Exception unused) {
                        return;
                    }
                } catch (Exception unused2) {
                    return;
                }
            case 1:
                try {
                    if (intent.getExtras().getBoolean("success")) {
                        String string = intent.getExtras().getString("id");
                        while (true) {
                            // Linear search by userid. Only the first match gets request_access
                            // set to 1, and the adapter is refreshed even when no user matched.
                            if (i3 >= onlineUsersFragment.users.size()) {
                                break;
                            } else if (((JSONObject) onlineUsersFragment.users.get(i3)).getString("userid").equals(string)) {
                                ((JSONObject) onlineUsersFragment.users.get(i3)).put("request_access", 1);
                                break;
                            } else {
                                i3++;
                            }
                        }
                        onlineUsersFragment.adapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                } catch (Exception unused3) {
                    return;
                }
            case 2:
                try {
                    int i7 = intent.getExtras().getInt("position");
                    // The position must still hold the same userid, otherwise nothing happens. An
                    // out-of-range position throws and is caught.
                    if (((JSONObject) onlineUsersFragment.users.get(i7)).getString("userid").equals(intent.getExtras().getString("userid"))) {
                        final app.likes.OnlineAdapter onlineAdapter = onlineUsersFragment.adapter;
                        int i8 = intent.getExtras().getInt("position");
                        String string2 = intent.getExtras().getString("type");
                        onlineAdapter.getClass();
                        // Runs on the current thread's looper after 500 ms, passing the type and
                        // position from the intent and mode 5 to ChatActionTask.
                        new android.os.Handler().postDelayed(new app.chataction.ChatActionTask(onlineAdapter, string2, i8, 5), 500L);
                        return;
                    }
                    return;
                } catch (Exception unused4) {
                    return;
                }
            default:
                String string3 = intent.getExtras().getString("select");
                // The new sort key replaces sorting, and the list hides behind the progress view.
                // offset is reset to 0 so loadUsers fetches from the first page.
                onlineUsersFragment.sorting = string3;
                onlineUsersFragment.visitorsList.setVisibility(View.GONE);
                onlineUsersFragment.rootView.findViewById(com.talvomex.R.id.visitors_progress).setVisibility(View.VISIBLE);
                onlineUsersFragment.rootView.findViewById(com.talvomex.R.id.sorting_btn).setVisibility(View.GONE);
                onlineUsersFragment.offset = 0;
                onlineUsersFragment.loadUsers();
                return;
        }
    }
}
