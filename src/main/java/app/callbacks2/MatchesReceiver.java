/*
 * Keeps the inbox screen's counters and conversation list in step with broadcasts, with the branch
 * chosen by mode. Mode 0 sets the message badge from a header total, 1 forwards a contact action
 * to the adapter, 2 applies one pushed event, and any other value reloads every count and may open
 * a warning screen. Modes 2 and default share the fragment's four counters (contactCount,
 * suggestCount, requestCount, mutualCount): mode 2 adds to them, the default mode overwrites them,
 * and both then call updateBadges to redraw. Errors in every branch are caught and dropped.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.talvomex.NewBaseActivity;
import com.talvomex.R;
import com.talvomex.login.WarningActivity;

import org.json.JSONObject;

public final class MatchesReceiver extends BroadcastReceiver {
    public final int mode;
    public final InboxFragment2 fragment;

    public MatchesReceiver(InboxFragment2 fragment2, int i) {
        mode = i;
        fragment = fragment2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                try {
                    int header_total = intent.getExtras().getInt("header_total");
                    InboxFragment2 inboxFragment2 = fragment;
                    try {
                        if (header_total > 0) {
                            inboxFragment2.inboxView.findViewById(R.id.msg_count).setVisibility(View.VISIBLE);
                        } else {
                            inboxFragment2.inboxView.findViewById(R.id.msg_count).setVisibility(View.GONE);
                        }
                        int i = ((NewBaseActivity) inboxFragment2.getActivity()).menuCount;
                        // The cap rule is the same as in the explore badge: -1 means no cap, so
                        // with a cap of 9 a total of 12 reads 9+ and a total of 5 reads 5.
                        if (i == -1) {
                            ((TextView) inboxFragment2.inboxView.findViewById(R.id.msg_count)).setText(Integer.toString(header_total));
                        } else if (header_total > i) {
                            ((TextView) inboxFragment2.inboxView.findViewById(R.id.msg_count)).setText(i + "+");
                        } else {
                            ((TextView) inboxFragment2.inboxView.findViewById(R.id.msg_count)).setText(Integer.toString(header_total));
                        }
                    } catch (Exception e) {
                    }
                } catch (Exception e2) {
                    return;
                }
                break;
            case 1:
                InboxFragment2 inboxFragment22 = fragment;
                try {
                    // Contact actions are applied only while the contacts tab is selected; at
                    // other times the broadcast does nothing.
                    if (inboxFragment22.contactsTabSelected) {
                        int i2 = intent.getExtras().getInt("position");
                        // The position is checked against the userid before acting, so a position
                        // that now points at a different contact is ignored. An out-of-range
                        // position throws and is caught.
                        if (((JSONObject) inboxFragment22.contactListData.get(i2)).getString("userid").equals(intent.getExtras().getString("userid")))
                            inboxFragment22.mainAdapter.performAction(intent.getExtras().getInt("position"), intent.getExtras().getString("type"));
                    }
                } catch (Exception e3) {
                }
                break;
            case 2:
                try {
                    JSONObject jsonObject2 = new JSONObject(intent.getExtras().getString("result"));
                    String string = jsonObject2.getString("type");
                    boolean equals = string.equals("notification");
                    InboxFragment2 inboxFragment23 = fragment;
                    try {
                        if (equals) {
                            // The notification text decides which counter goes up. Suggest,
                            // superlike, and mutual or message increment only when isUnread is
                            // true for the sender's myid, while contact always increments.
                            if (jsonObject2.getString("text").equals("suggest")) {
                                if (InboxFragment2.isUnread(inboxFragment23, jsonObject2.getString("myid"))) {
                                    inboxFragment23.suggestCount++;
                                }
                            } else if (jsonObject2.getString("text").equals("superlike")) {
                                if (InboxFragment2.isUnread(inboxFragment23, jsonObject2.getString("myid"))) {
                                    inboxFragment23.requestCount++;
                                }
                            } else if (jsonObject2.getString("text").equals("mutual") || jsonObject2.getString("text").equals("message")) {
                                if (InboxFragment2.isUnread(inboxFragment23, jsonObject2.getString("myid"))) {
                                    inboxFragment23.mutualCount++;
                                }
                            } else if (jsonObject2.getString("text").equals("contact")) {
                                inboxFragment23.contactCount++;
                            }
                            // updateBadges receives whether the matches layout is visible at this
                            // moment.
                            inboxFragment23.updateBadges(inboxFragment23.headerView.findViewById(R.id.layout_matches).getVisibility() == View.VISIBLE);
                        }

                        // These type checks run after the notification block and independently of
                        // it. Each other type maps to one list operation, keyed by qid, or by myid
                        // for inbox.
                        if (string.equals("accept-dislike")) {
                            InboxFragment2.removeConversation(inboxFragment23, jsonObject2.getString("qid"));
                        } else if (string.equals("accept-like")) {
                            InboxFragment2.setStatusToPending(inboxFragment23, jsonObject2.getString("qid"));
                        } else if (string.equals("mymsg")) {
                            InboxFragment2.markRepliedAndMoveToTop(inboxFragment23, jsonObject2.getString("qid"), jsonObject2.getString("text"));
                        } else if (string.equals("inbox")) {
                            // For inbox events the text is HTML-stripped before it becomes the
                            // conversation's last message.
                            InboxFragment2.markReadWithMessageAndMoveToTop(inboxFragment23, jsonObject2.getString("myid"), Html.fromHtml(jsonObject2.getString("text")).toString());
                        } else if (string.equals("showmessagebox")) {
                            InboxFragment2.markUnreadAndRefreshCount(inboxFragment23, jsonObject2.getString("qid"));
                        }
                    } catch (Exception e4) {
                    }
                } catch (Exception e5) {
                }
                break;
            default:
                InboxFragment2 inboxFragment24 = fragment;
                try {
                    Bundle extras = intent.getExtras();
                    // Each counter is replaced rather than added to, and missing keys read as 0.
                    inboxFragment24.contactCount = extras.getInt("contact_count");
                    inboxFragment24.suggestCount = extras.getInt("sugges_count");
                    inboxFragment24.requestCount = extras.getInt("direct_total");
                    inboxFragment24.mutualCount = extras.getInt("mutual_count");
                    // The badge total adds the visit and like totals to the four stored counters;
                    // for example, 1+2+0+3 plus 4 visits and 5 likes gives 15. Visits and likes
                    // are not kept on the fragment.
                    int i3 = inboxFragment24.contactCount + inboxFragment24.suggestCount + inboxFragment24.requestCount + inboxFragment24.mutualCount + extras.getInt("visit_total") + extras.getInt("likes_total");

                    int i4 = ((NewBaseActivity) inboxFragment24.getActivity()).menuCount;
                    // A total of 0 or less hides the badge; a positive total is shown with the
                    // same menuCount cap as in mode 0.
                    if (i3 > 0) {
                        inboxFragment24.inboxView.findViewById(R.id.msg_count).setVisibility(View.VISIBLE);
                        if (i4 == -1) {
                            ((TextView) inboxFragment24.inboxView.findViewById(R.id.msg_count)).setText(Integer.toString(i3));
                        } else if (i3 > i4) {
                            ((TextView) inboxFragment24.inboxView.findViewById(R.id.msg_count)).setText(i4 + "+");
                        } else {
                            ((TextView) inboxFragment24.inboxView.findViewById(R.id.msg_count)).setText(Integer.toString(i3));
                        }
                    } else {
                        inboxFragment24.inboxView.findViewById(R.id.msg_count).setVisibility(View.GONE);
                    }
                    inboxFragment24.updateBadges(inboxFragment24.headerView.findViewById(R.id.layout_matches).getVisibility() == View.VISIBLE);

                    // A positive caution_count opens WarningActivity with a slide-in-from-right
                    // animation each time such a broadcast arrives.
                    if (extras.getInt("caution_count") > 0) {
                        inboxFragment24.startActivity(new Intent(inboxFragment24.getActivity(), WarningActivity.class),
                                ActivityOptions.makeCustomAnimation(inboxFragment24.getActivity(), R.anim.pull_in_right,
                                        R.anim.push_out_left).toBundle());
                    }
                } catch (Exception e6) {
                }
                break;
        }

    }
}
