/*
 * Receives inbox broadcasts for an InboxFragment and, by the kind fixed at construction, updates
 * the message-count badge, acts on a contact item, applies one pushed event, or reloads every
 * count from the extras. Each branch reads the fragment's rootView, altRootView, counters and host
 * activity directly. It therefore needs the fragment attached to an OldBaseActivity with its views
 * inflated. Each branch swallows any exception, so a missing extra, a detached fragment or a bad
 * cast leaves the screen as it was, or partly updated if the failure comes midway.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.login.WarningActivity;

import org.json.JSONObject;

public final class ActivityBadgeReceiver extends BroadcastReceiver {
    /**
     * Picks the branch in onReceive: 0, 1 and 2 select their own cases, and any other value takes
     * the full-refresh default.
     */
    public final int kind;
    /**
     * Fragment whose views and counters every branch changes; it is held for the receiver's whole
     * lifetime.
     */
    public final InboxFragment fragment;

    public ActivityBadgeReceiver(InboxFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0: {
                InboxFragment inboxFragment = this.fragment;
                try {
                    // getExtras() is null when the intent has no extras, and the
                    // NullPointerException then lands in the catch below, leaving the badge alone.
                    // A missing header_total reads as 0, which hides the badge.
                    int bcount = intent.getExtras().getInt("header_total");
                    if (bcount > 0) {
                        inboxFragment.rootView.findViewById(R.id.msg_count).
                                setVisibility(View.VISIBLE);
                    } else {
                        inboxFragment.rootView.findViewById(R.id.msg_count).
                                setVisibility(View.GONE);

                    }
                    // menuCount caps the shown number. At -1 the exact count is shown; otherwise a
                    // count above the cap shows as the cap plus "+", e.g. menuCount 99 with 120
                    // unread gives "99+", while 99 or fewer show exactly. The text is written even
                    // when the badge was just hidden.
                    if (((OldBaseActivity) inboxFragment.getActivity()).menuCount == -1) {

                        ((TextView) inboxFragment.rootView.
                                findViewById(R.id.msg_count)).setText(Integer.toString(bcount));
                    } else if (bcount > ((OldBaseActivity) inboxFragment.getActivity()).menuCount) {

                        ((TextView) inboxFragment.rootView.
                                findViewById(R.id.msg_count)).
                                setText(((OldBaseActivity) inboxFragment.getActivity()).menuCount + "+");
                    } else {

                        ((TextView) inboxFragment.rootView.
                                findViewById(R.id.msg_count)).setText(Integer.toString(bcount));
                    }
                } catch (Exception ignored) {

                }
                break;
            }
            case 1: {
                InboxFragment inboxFragment = this.fragment;
                try {
                    // The broadcast is acted on only in contacts mode; in any other mode it is
                    // dropped.
                    if (inboxFragment.isContactsMode) {
                        int pos = intent.getExtras().getInt("position");

                        JSONObject json = (JSONObject) inboxFragment.extraItems.get(pos);
                        // The userid check makes the action apply only if the item now at that
                        // position is the user named in the broadcast; if another user sits there,
                        // nothing happens. A position outside extraItems fails inside the try and
                        // is swallowed.
                        if (json.getString("userid").equals(intent.getExtras().getString("userid"))) {
                            inboxFragment.headerAdapter.performAction(intent.getExtras().
                                    getInt("position"), intent.getExtras().getString("type"));
                        }
                    }
                } catch (Exception ingored) {

                }
                break;
            }
            case 2: {
                InboxFragment inboxFragment = this.fragment;
                try {
                    // The event arrives as a JSON string in the result extra, and its type field
                    // picks the handling below. A missing field throws JSONException, which skips
                    // everything after that point.
                    JSONObject h = new JSONObject(intent.getExtras().
                            getString("result"));

                    String val = h.getString("type");
                    JSONObject res = h;
                    if (val.equals("notification")) {
                        if (res.getString("text").equals("suggest")) {
                            String myid = res.getString("myid");
                            // suggest, superlike and mutual or message events raise their counter
                            // only when isUnread reports the event's myid as unread, while contact
                            // always adds one.
                            boolean isUnread = InboxFragment.isUnread(inboxFragment, myid);
                            if (isUnread) {
                                inboxFragment.suggestCount = inboxFragment.
                                        suggestCount + 1;
                            }

                        } else if (res.getString("text").equals("superlike")) {
                            String myid = res.getString("myid");
                            boolean isUnread = InboxFragment.isUnread(inboxFragment, myid);
                            if (isUnread) {
                                inboxFragment.requestCount = inboxFragment.
                                        requestCount + 1;
                            }

                        } else if (res.getString("text").equals("mutual") ||
                                res.getString("text").equals("message")) {
                            String myid = res.getString("myid");
                            boolean isUnread = InboxFragment.isUnread(inboxFragment, myid);
                            if (isUnread) {
                                inboxFragment.mutualCount = inboxFragment.
                                        mutualCount + 1;
                            }

                        } else if (res.getString("text").equals("contact")) {
                            inboxFragment.contactCount = inboxFragment.
                                    contactCount + 1;
                        }
                        // After any notification the badges are redrawn; the flag tells
                        // updateBadgeCounts whether the matches layout is on screen right now.
                        boolean helper = inboxFragment.altRootView.
                                findViewById(R.id.layout_matches).getVisibility() == View.VISIBLE;
                        inboxFragment.updateBadgeCounts(helper);

                    }
                    // These types form a separate chain from notification. Each hands the event's
                    // qid or myid to a static InboxFragment helper, and an unknown type is
                    // ignored. For inbox the text is HTML and is reduced to plain text first.
                    if (val.equals("accept-dislike")) {
                        InboxFragment.removeUserItems(inboxFragment, res.getString("qid"));
                    } else if (val.equals("accept-like")) {
                        InboxFragment.updateUserStatus(inboxFragment, res.getString("qid"));
                    } else if (val.equals("mymsg")) {
                        InboxFragment.applyOutgoingMessage(inboxFragment, res.getString("qid"), res.getString("text"));
                    } else if (val.equals("inbox")) {
                        InboxFragment.markMessageRead(inboxFragment, res.getString("myid"), Html.fromHtml(res.getString("text")).toString());
                    } else if (val.equals("showmessagebox")) {
                        InboxFragment.markUnreadAndUpdateCount(inboxFragment, res.getString("qid"));
                    }
                } catch (Exception ignored) {

                }
                break;
            }
            default: {
                InboxFragment inboxFragment = this.fragment;
                try {
                    BaseBundle extras = intent.getExtras();

                    // The four counters are replaced, not added to; a key absent from the extras
                    // reads as 0, because Bundle returns 0 for a missing int.
                    inboxFragment.contactCount = extras.getInt("contact_count");
                    inboxFragment.suggestCount = extras.getInt("sugges_count");
                    inboxFragment.requestCount = extras.getInt("direct_total");
                    inboxFragment.mutualCount = extras.getInt("mutual_count");
                    // The badge total adds visits and likes to the four counters, e.g. 2 visits, 3
                    // likes, contacts 1, suggestions 0, requests 4 and mutual 5 give 15.
                    int bcount = extras.getInt("visit_total") + extras.getInt("likes_total") +
                            inboxFragment.contactCount + inboxFragment.suggestCount
                            + inboxFragment.requestCount + inboxFragment.mutualCount;
                    int menuCount = ((OldBaseActivity) inboxFragment.getActivity()).menuCount;

                    // Same cap rule as kind 0, but here the text is written only when the total is
                    // positive.
                    if (bcount > 0) {
                        inboxFragment.rootView.findViewById(R.id.msg_count).
                                setVisibility(View.VISIBLE);
                        if (menuCount == -1) {

                            ((TextView) inboxFragment.rootView.
                                    findViewById(R.id.msg_count)).setText(Integer.toString(bcount));
                        } else if (bcount > menuCount) {

                            ((TextView) inboxFragment.rootView.
                                    findViewById(R.id.msg_count)).
                                    setText(menuCount + "+");
                        } else {

                            ((TextView) inboxFragment.rootView.
                                    findViewById(R.id.msg_count)).setText(Integer.toString(bcount));
                        }
                    } else {
                        inboxFragment.rootView.findViewById(R.id.msg_count).
                                setVisibility(View.GONE);

                    }
                    boolean part2 = inboxFragment.altRootView.
                            findViewById(R.id.layout_matches).getVisibility() == View.VISIBLE;
                    inboxFragment.updateBadgeCounts(part2);
                    // A positive caution_count opens WarningActivity with a slide-in-from-right
                    // animation. It runs after the badge refresh, so an exception earlier in this
                    // branch also skips it.
                    if (extras.getInt("caution_count") > 0) {

                        Bundle bndlanimation = ActivityOptions.
                                makeCustomAnimation(inboxFragment.getActivity(),
                                        R.anim.pull_in_right, R.anim.push_out_left).toBundle();

                        Intent intm = new Intent(inboxFragment.getActivity(),
                                WarningActivity.class);

                        inboxFragment.startActivity(intm, bndlanimation);
                    }
                } catch (Exception ignored) {

                }
                break;
            }
        }
    }
}
