/*
 * Runs the inbox screen as a fragment: it inflates the inbox layout, sends signed requests for the
 * message, request, suggestion and mutual lists, and keeps the on-screen badge counts in step with
 * its count fields. Each loader builds a JSONObject of parameters, signs it with RequestSigner and
 * the current time, and hands an EndpointRequest2 carrying two ResponseHandler3 callbacks to the
 * application, so responses are handled by those callbacks rather than by the loader itself. The
 * three conversation lists hold JSONObject rows, and the static helpers edit, reorder or drop the
 * first row for a given user and then notify that list's adapter. Badge rendering reads both
 * headerView and inboxView, so both must be set before updateBadges, toggleDropdown or
 * decrementCount run.
 */
package app.callbacks2;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.likes.ContactsAdapter;
import app.likes.InboxAdapter;
import app.tasks3.TaskRunnable;

import com.nineoldandroids.animation.ValueAnimator;
import com.talvomex.NewBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import com.talvomex.utils.ErrorReporter;
import signing.RequestSigner;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all inbox state in public fields so listeners, receivers and the static helpers below can
 * read and change it directly; most methods call getActivity() without a null check, and only the
 * loaders and the unregistering in onDestroy catch the failures a detached fragment would cause.
 */
public class InboxFragment2 extends Fragment {
    /**
     * Suggestion rows; like messages and requests, every static helper casts its entries to
     * JSONObject, so only JSONObjects may be added.
     */
    public ArrayList suggestions;
    public boolean hasSuggestions;
    public InboxAdapter suggestionsAdapter;
    /**
     * Paging start sent as "start" by loadSuggestionList; no method here changes it, so whoever
     * handles the response must advance it between pages.
     */
    public int suggestOffset;
    public boolean loadingSuggestions = false;
    /**
     * Found once in onCreateView from inboxView's allmsg_list, with the scrolling cache turned
     * off.
     */
    public ListView messageList;
    /**
     * Message rows are matched by "userid" or "mdfid"; isUnread and the helpers read the "read"
     * key, where "1" means read and any other value means unread.
     */
    public ArrayList messages;
    public boolean hasMessages;
    public InboxAdapter messagesAdapter;
    public int messageOffset;
    public boolean loadingMessages = false;
    public ArrayList contactListData;
    public ContactsAdapter mainAdapter;
    /**
     * Request rows, searched after messages and before suggestions by every static helper.
     */
    public ArrayList requests;
    public boolean hasMutual;
    public int mutualOffset;
    public InboxAdapter requestsAdapter;
    public boolean hasRequests;
    public int requestOffset;
    public boolean loadingRequests = false;
    public View inboxView;
    /**
     * Per-section counts behind the badges: updateBadges sums them per tab, and decrementCount
     * lowers suggestCount, mutualCount or contactCount but never requestCount.
     */
    public int contactCount;
    public int requestCount;
    public int mutualCount;
    public int suggestCount;
    public View dropdownView;
    /**
     * Checked by updateBadges in the order mutual, requests, contacts, after the
     * index/header-expanded case; if more than one is true, the first in that order decides what
     * messages_count shows.
     */
    public boolean contactsTabSelected;
    public boolean requestsTabSelected;
    public boolean mutualTabSelected;
    public boolean dropdownVisible;
    /**
     * headerView and inboxView both carry the messages_count, mm_count, req_count and
     * contacts_count badges, and updateBadges writes every badge to both.
     */
    public View headerView;
    /**
     * Set by bindTabs to its two arguments.
     */
    public View firstTabView;
    public View secondTabView;

    /**
     * When true, updateBadges shows the combined total in messages_count even if the caller passes
     * false.
     */
    public boolean headerExpanded;
    /**
     * Four receivers on this fragment, told apart by the codes 0 to 3; onDestroy unregisters all
     * four.
     */
    public final MatchesReceiver messageReceiver = new MatchesReceiver(this, 0);
    public final MatchesReceiver suggestReceiver = new MatchesReceiver(this, 1);
    public final MatchesReceiver mutualReceiver = new MatchesReceiver(this, 2);
    public final MatchesReceiver requestReceiver = new MatchesReceiver(this, 3);

    /**
     * Requests the messages screen with first_call false and a "vpn" value of "On" or "Off"; the
     * whole body sits in one try, so any failure, a detached fragment included, sends nothing and
     * reports nothing.
     */
    public final void loadInboxWithVpnStatus() {
        try {
            JSONObject params = new JSONObject();
            params.put("first_call", false);
            params.put("screen", "messages");
            String vpnStatus = "Off";
            // Reports "On" only when the active network's capabilities include the VPN transport;
            // with no active network the capabilities are null, the resulting exception is caught,
            // and the value stays "Off", as it does when the system refuses the lookup.
            try {
                android.net.ConnectivityManager cm = (android.net.ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                android.net.Network network = cm.getActiveNetwork();
                android.net.NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                if (caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_VPN)) {
                    vpnStatus = "On";
                }
            } catch (Exception ignored) {}
            params.put("vpn", vpnStatus);
            long timestamp = System.currentTimeMillis();
            // Signs the parameters with the current time in milliseconds; every loader here builds
            // its signer with the code 7.
            RequestSigner signer = new RequestSigner(getActivity(), 7);
            java.util.HashMap signedParams = signer.sign(params, timestamp);
            // Across the five loaders each handler code 0 to 9 appears exactly once, in the pairs
            // 9/0, 7/8, 5/6, 1/2 and 3/4, so a handler's code tells both which request and which
            // of its two handler slots is involved.
            EndpointRequest2 request = new EndpointRequest2(
                    new ResponseHandler3(this, 9), new ResponseHandler3(this, 0), signedParams, (byte) 0);
            ((TalvoMexApplication) getActivity().getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {}
    }

    /**
     * Fetches the page of messages starting at messageOffset; the offset is sent as it is and not
     * advanced here, so two calls without changing it ask for the same page.
     */
    public final void loadMessageList() {
        try {
            JSONObject params = new JSONObject();
            params.put("start", messageOffset);
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(getActivity(), 7);
            java.util.HashMap signedParams = signer.sign(params, timestamp);
            EndpointRequest2 request = new EndpointRequest2(
                    new ResponseHandler3(this, 7), new ResponseHandler3(this, 8), signedParams, '\0');
            ((TalvoMexApplication) getActivity().getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {}
    }

    /**
     * Same flow for requests starting at requestOffset; unlike the other loaders it builds
     * EndpointRequest2 with three arguments instead of four.
     */
    public final void loadRequestList() {
        try {
            JSONObject params = new JSONObject();
            params.put("start", requestOffset);
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(getActivity(), 7);
            java.util.HashMap signedParams = signer.sign(params, timestamp);
            EndpointRequest2 request = new EndpointRequest2(
                    new ResponseHandler3(this, 5), new ResponseHandler3(this, 6), signedParams);
            ((TalvoMexApplication) getActivity().getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {}
    }

    /**
     * Same flow for suggestions starting at suggestOffset, with handler codes 1 and 2.
     */
    public final void loadSuggestionList() {
        try {
            JSONObject params = new JSONObject();
            params.put("start", suggestOffset);
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(getActivity(), 7);
            java.util.HashMap signedParams = signer.sign(params, timestamp);
            EndpointRequest2 request = new EndpointRequest2(
                    new ResponseHandler3(this, 1), new ResponseHandler3(this, 2), signedParams, 0);
            ((TalvoMexApplication) getActivity().getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {}
    }

    /**
     * Same flow for mutual matches starting at mutualOffset, with handler codes 3 and 4.
     */
    public final void loadMutualList() {
        try {
            JSONObject params = new JSONObject();
            params.put("start", mutualOffset);
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(getActivity(), 7);
            java.util.HashMap signedParams = signer.sign(params, timestamp);
            EndpointRequest2 request = new EndpointRequest2(
                    new ResponseHandler3(this, 3), new ResponseHandler3(this, 4), signedParams, (short) 0);
            ((TalvoMexApplication) getActivity().getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {}
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StorageManager.getDefault();
        // Inflated without attaching to the container, since a fragment returns its view for the
        // framework to attach, and kept in inboxView for later badge updates.
        this.inboxView = inflater.inflate(R.layout.old_fragment_inbox_new, container, false);
        messageList = (ListView) this.inboxView.findViewById(R.id.allmsg_list);
        messageList.setScrollingCacheEnabled(false);
        // The nav menu button uses InboxClickListener code 2; codes 0 and 1 go to the two tab
        // views in bindTabs.
        this.inboxView.findViewById(R.id.ic_nav_menu).setOnClickListener(new InboxClickListener(this, 2));
        return this.inboxView;
    }

    @Override
    public final void onDestroy(){
        ((TalvoMexApplication) getActivity().getApplication()).removeFromCache(this);
        // Removes this fragment from the application's cache first; it is the same reference each
        // loader passes to submitRequest.
        super.onDestroy();
        // unregisterReceiver throws for a receiver that is not registered; one catch covers all
        // four calls, so a throw on one skips those after it.
        try{
            getActivity().unregisterReceiver(messageReceiver);
            getActivity().unregisterReceiver(mutualReceiver);
            getActivity().unregisterReceiver(suggestReceiver);
            getActivity().unregisterReceiver(requestReceiver);
        }catch(Exception e){}
    }

    /**
     * Set on the first onResume so the delayed task is posted once per fragment instance, not on
     * every return to the screen.
     */
    public boolean resumeHandled = false;

    @Override
    public final void onResume() {
        TalvoMexApplication bApplication = (TalvoMexApplication) getActivity().getApplication();
        // The screen view is reported as "Messages" on every resume, before the one-time task
        // check.
        bApplication.trackScreenView(getActivity(), "Messages");
        super.onResume();
        try {
            if (!resumeHandled) {
                resumeHandled = true;
                // A Handler built with no arguments uses the calling thread's looper, the main
                // thread in onResume, so TaskRunnable code 19 runs there about 200 ms after the
                // first resume.
                new android.os.Handler().postDelayed(new TaskRunnable(this, 19), 200L);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes badge TextViews in both headerView and inboxView: first messages_count for the
     * selected tab, then mm_count, req_count and contacts_count whatever the tab. Each badge is
     * hidden when its value is zero or less, shown as the exact number when menuCount is -1,
     * handed to ErrorReporter.setCountText with menuCount and "+" when above menuCount, and shown
     * exactly otherwise.
     */
    public final void updateBadges(boolean indexTabSelected) {
        // The activity must be a NewBaseActivity; its menuCount is the badge cap, and -1 turns the
        // cap off.
        int menuCount = ((NewBaseActivity) getActivity()).menuCount;
        // Combined case: suggest 3, request 4 and mutual 2 give 9; with menuCount -1 both badges
        // read "9", with menuCount 5 the capped branch runs, and with menuCount 20 they read "9".
        if (indexTabSelected || this.headerExpanded) {
            if ((this.suggestCount +this.requestCount + this.mutualCount )> 0) {
                this.headerView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                this.inboxView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                if (menuCount== -1) {
                    ((TextView) this.headerView.findViewById(R.id.messages_count)).setText(Integer.toString(this.suggestCount + this.requestCount + this.mutualCount ));
                    ((TextView) this.inboxView.findViewById(R.id.messages_count)).setText(Integer.toString(this.suggestCount + this.requestCount + this.mutualCount ));
                } else if ((this.suggestCount + this.requestCount + this.mutualCount ) > menuCount) {
                    ErrorReporter.setCountText(menuCount, (TextView) this.headerView.findViewById(R.id.messages_count), "+");
                    ErrorReporter.setCountText(menuCount, (TextView) this.inboxView.findViewById(R.id.messages_count), "+");
                } else {
                    ((TextView) this.headerView.findViewById(R.id.messages_count)).setText(Integer.toString(this.suggestCount + this.requestCount + this.mutualCount ));
                    ((TextView) this.inboxView.findViewById(R.id.messages_count)).setText(Integer.toString(this.suggestCount + this.requestCount + this.mutualCount ));
                }
            } else {
                // GONE rather than INVISIBLE, so a hidden badge takes no room in the layout.
                this.headerView.findViewById(R.id.messages_count).setVisibility(View.GONE);
                this.inboxView.findViewById(R.id.messages_count).setVisibility(View.GONE);
            }
        } else if (this.mutualTabSelected) {
            if ((this.mutualCount) > 0) {
                this.headerView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                this.inboxView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                if (menuCount== -1) {
                    ((TextView) this.headerView.findViewById(R.id.messages_count)).setText(Integer.toString(this.mutualCount));
                    ((TextView) this.inboxView.findViewById(R.id.messages_count)).setText(Integer.toString(this.mutualCount));
                } else if ((this.mutualCount) > menuCount) {
                    ErrorReporter.setCountText(menuCount, (TextView) this.headerView.findViewById(R.id.messages_count), "+");
                    ErrorReporter.setCountText(menuCount, (TextView) this.inboxView.findViewById(R.id.messages_count), "+");
                } else {
                    ((TextView) this.headerView.findViewById(R.id.messages_count)).setText(Integer.toString((this.mutualCount)));
                    ((TextView) this.inboxView.findViewById(R.id.messages_count)).setText(Integer.toString((this.mutualCount)));
                }
            } else {
                this.headerView.findViewById(R.id.messages_count).setVisibility(View.GONE);
                this.inboxView.findViewById(R.id.messages_count).setVisibility(View.GONE);
            }
        } else if (this.requestsTabSelected) {
            if ((this.suggestCount + this.requestCount ) > 0) {
                this.headerView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                this.inboxView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                if (menuCount == -1) {
                    ((TextView) this.headerView.findViewById(R.id.messages_count)).setText(Integer.toString(this.suggestCount + this.requestCount ));
                    ((TextView) this.inboxView.findViewById(R.id.messages_count)).setText(Integer.toString(this.suggestCount + this.requestCount ));
                } else if ((this.suggestCount + this.requestCount ) > menuCount) {
                    ErrorReporter.setCountText(menuCount, (TextView) this.headerView.findViewById(R.id.messages_count), "+");
                    ErrorReporter.setCountText(menuCount, (TextView) this.inboxView.findViewById(R.id.messages_count), "+");
                } else {
                    ((TextView) this.headerView.findViewById(R.id.messages_count)).setText(Integer.toString(this.suggestCount + this.requestCount ));
                    ((TextView) this.inboxView.findViewById(R.id.messages_count)).setText(Integer.toString(this.suggestCount + this.requestCount ));
                }
            } else {
                this.headerView.findViewById(R.id.messages_count).setVisibility(View.GONE);
                this.inboxView.findViewById(R.id.messages_count).setVisibility(View.GONE);
            }
        } else if (this.contactsTabSelected) {
            // Contacts tab uses contactCount alone; when no branch above matched, messages_count
            // keeps its previous text and visibility.
            if (this.contactCount > 0) {
                this.headerView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                this.inboxView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                if (menuCount == -1) {
                    ((TextView) this.headerView.findViewById(R.id.messages_count)).setText(Integer.toString(this.contactCount));
                    ((TextView) this.inboxView.findViewById(R.id.messages_count)).setText(Integer.toString(this.contactCount));
                } else if (this.contactCount > menuCount) {
                    ErrorReporter.setCountText(menuCount, (TextView) this.headerView.findViewById(R.id.messages_count), "+");
                    ErrorReporter.setCountText(menuCount, (TextView) this.inboxView.findViewById(R.id.messages_count), "+");
                } else {
                    ((TextView) this.headerView.findViewById(R.id.messages_count)).setText(Integer.toString(this.contactCount));
                    ((TextView) this.inboxView.findViewById(R.id.messages_count)).setText(Integer.toString(this.contactCount));
                }
            } else {
                this.headerView.findViewById(R.id.messages_count).setVisibility(View.GONE);
                this.inboxView.findViewById(R.id.messages_count).setVisibility(View.GONE);
            }
        }
        // The section badges from here on are updated on every call, so they stay current
        // whichever tab is selected.
        if (this.mutualCount > 0) {
            this.headerView.findViewById(R.id.mm_count).setVisibility(View.VISIBLE);
            this.inboxView.findViewById(R.id.mm_count).setVisibility(View.VISIBLE);
            if (menuCount== -1) {
                ((TextView) this.headerView.findViewById(R.id.mm_count)).setText(Integer.toString(this.mutualCount));
                ((TextView) this.inboxView.findViewById(R.id.mm_count)).setText(Integer.toString(this.mutualCount));
            } else if (this.mutualCount > menuCount) {
                ErrorReporter.setCountText(menuCount, (TextView) this.headerView.findViewById(R.id.mm_count), "+");
                ErrorReporter.setCountText(menuCount, (TextView) this.inboxView.findViewById(R.id.mm_count), "+");
            } else {
                ((TextView) this.headerView.findViewById(R.id.mm_count)).setText(Integer.toString(this.mutualCount));
                ((TextView) this.inboxView.findViewById(R.id.mm_count)).setText(Integer.toString(this.mutualCount));
            }
        } else {
            this.headerView.findViewById(R.id.mm_count).setVisibility(View.GONE);
            this.inboxView.findViewById(R.id.mm_count).setVisibility(View.GONE);
        }
        // Example: suggest 2 and request 0 still show req_count as "2" with no cap.
        if ((this.suggestCount  + this.requestCount ) > 0) {
            this.headerView.findViewById(R.id.req_count).setVisibility(View.VISIBLE);
            this.inboxView.findViewById(R.id.req_count).setVisibility(View.VISIBLE);
            if (menuCount== -1) {
                ((TextView) this.headerView.findViewById(R.id.req_count)).setText(Integer.toString(this.suggestCount + this.requestCount));
                ((TextView) this.inboxView.findViewById(R.id.req_count)).setText(Integer.toString(this.suggestCount + this.requestCount));
            } else if ((this.suggestCount + this.requestCount) > menuCount) {
                ErrorReporter.setCountText(menuCount, (TextView) this.headerView.findViewById(R.id.req_count), "+");
                ErrorReporter.setCountText(menuCount, (TextView) this.inboxView.findViewById(R.id.req_count), "+");
            } else {
                ((TextView) this.headerView.findViewById(R.id.req_count)).setText(Integer.toString(this.suggestCount + this.requestCount));
                ((TextView) this.inboxView.findViewById(R.id.req_count)).setText(Integer.toString(this.suggestCount + this.requestCount));
            }
        } else {
            this.headerView.findViewById(R.id.req_count).setVisibility(View.GONE);
            this.inboxView.findViewById(R.id.req_count).setVisibility(View.GONE);
        }
        if (this.contactCount > 0) {
            this.headerView.findViewById(R.id.contacts_count).setVisibility(View.VISIBLE);
            this.inboxView.findViewById(R.id.contacts_count).setVisibility(View.VISIBLE);
            if (menuCount == -1) {
                ((TextView) this.headerView.findViewById(R.id.contacts_count)).setText(Integer.toString(this.contactCount));
                ((TextView) this.inboxView.findViewById(R.id.contacts_count)).setText(Integer.toString(this.contactCount));
            } else if (this.contactCount > menuCount) {
                ErrorReporter.setCountText(menuCount, (TextView) this.headerView.findViewById(R.id.contacts_count), "+");
                ErrorReporter.setCountText(menuCount, (TextView) this.inboxView.findViewById(R.id.contacts_count), "+");
            } else {
                ((TextView) this.headerView.findViewById(R.id.contacts_count)).setText(Integer.toString(this.contactCount));
                ((TextView) this.inboxView.findViewById(R.id.contacts_count)).setText(Integer.toString(this.contactCount));
            }
        } else {
            this.headerView.findViewById(R.id.contacts_count).setVisibility(View.GONE);
            this.inboxView.findViewById(R.id.contacts_count).setVisibility(View.GONE);
        }
    }

    /**
     * Wires the same controls in two views to shared listener classes and keeps the views in
     * firstTabView and secondTabView. Each control gets its own TabClickListener code, different
     * for the copy in each view, so a handler can tell which copy was tapped; codes 3 and 5
     * receive the two views in swapped order, while all other codes receive tabsView first.
     */
    public final void bindTabs(View tabsView, final View listView) {
        this.firstTabView = tabsView;
        this.secondTabView = listView;
        // click_here uses InboxClickListener codes 0 and 1.
        tabsView.findViewById(R.id.click_here).setOnClickListener(new InboxClickListener(this, 0));
        listView.findViewById(R.id.click_here).setOnClickListener(new InboxClickListener(this, 1));
        tabsView.findViewById(R.id.dropdownarrow).setOnClickListener(new TabClickListener(this, tabsView, listView, 2));
        listView.findViewById(R.id.dropdownarrow).setOnClickListener(new TabClickListener(this, listView, tabsView, 3));
        tabsView.findViewById(R.id.messages).setOnClickListener(new TabClickListener(this, tabsView, listView, 4));
        listView.findViewById(R.id.messages).setOnClickListener(new TabClickListener(this, listView, tabsView, 5));
        tabsView.findViewById(R.id.mutual_matches).setOnClickListener(new TabClickListener(this, tabsView, listView, 6));
        listView.findViewById(R.id.mutual_matches).setOnClickListener(new TabClickListener(this, tabsView, listView, 7));
        tabsView.findViewById(R.id.requests).setOnClickListener(new TabClickListener(this, tabsView, listView, 8));
        listView.findViewById(R.id.requests).setOnClickListener(new TabClickListener(this, tabsView, listView, 9));
        tabsView.findViewById(R.id.contacts).setOnClickListener(new TabClickListener(this, tabsView, listView, 0));
        listView.findViewById(R.id.contacts).setOnClickListener(new TabClickListener(this, tabsView, listView, 1));
    }

    public final void toggleDropdown(View tabsView, final View dropdown) {
        // The dropdown's own visibility is the open/closed state, so no field has to be kept in
        // step: GONE opens it, any other visibility closes it.
        if (dropdown.getVisibility() == View.GONE) {
            // The arrow turns to 180 degrees while opening and back to 0 while closing, over the
            // same 200 ms as the height animation.
            tabsView.findViewById(R.id.dropdownarrow).animate().setInterpolator(new AccelerateDecelerateInterpolator()).rotation(180.0f).setDuration(200).start();
            dropdown.setVisibility(View.VISIBLE);
            // Made visible and then measured with UNSPECIFIED specs, which gives the height the
            // view wants with no limit; that height is the animation's end value.
            dropdown.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            ValueAnimator anim = ValueAnimator.ofInt(new int[]{0, dropdown.getMeasuredHeight()});
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(200);
            // HeightAnimatorListener receives each animated value from 0 up to the measured
            // height.
            anim.addUpdateListener(new HeightAnimatorListener(0, dropdown));
            anim.start();
            // Opening shows the combined total in messages_count and a normal title; closing
            // passes false, so the selected tab's count shows and the title turns bold.
            this.updateBadges(true);
            ((TextView) tabsView.findViewById(R.id.title_txt)).setTypeface((Typeface) null, Typeface.NORMAL);
        } else {
            tabsView.findViewById(R.id.dropdownarrow).animate().setInterpolator(new AccelerateDecelerateInterpolator()).rotation(0.0f).setDuration(200).start();
            // Closing starts from the current laid-out height, not a fresh measure, so it shrinks
            // from whatever height the view has now.
            ValueAnimator anim = ValueAnimator.ofInt(new int[]{dropdown.getHeight(), 0});
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(200);
            anim.addUpdateListener(new HeightAnimatorListener(0, dropdown));
            // HideOnAnimationEndListener is attached only to the closing animation.
            anim.addListener(new HideOnAnimationEndListener(dropdown));
            anim.start();
            this.updateBadges(false);
            ((TextView) tabsView.findViewById(R.id.title_txt)).setTypeface((Typeface) null, Typeface.BOLD);
        }
    }

    /**
     * Lowers one section's count by one for "suggest", "mutual" or "contact" and then redraws the
     * badges; any other string, "request" included, changes no count but still redraws. No floor
     * is applied, and a count at zero or below just hides its badge. A null section throws, since
     * equals is called on it.
     */
    public final void decrementCount(String section) {
        if (section.equals("suggest")) {
            --this.suggestCount;
        } else if (section.equals("mutual")) {
            --this.mutualCount;
        } else if (section.equals("contact")) {
            --this.contactCount;
        }
        // The visibility of layout_matches in headerView decides whether messages_count shows the
        // combined total or the selected tab's count.
        boolean indexTabSelected = this.headerView.findViewById(R.id.layout_matches).getVisibility() == View.VISIBLE;
        this.updateBadges(indexTabSelected);
    }

    /**
     * In each of messages, requests and suggestions, updates the first row whose "userid" matches:
     * read becomes "0", last_message "You: ", message the snippet, suggestion_tag empty, and the
     * row moves to the front. Each list has its own try, so a failure in one list still lets the
     * next be searched.
     */
    public static void markRepliedAndMoveToTop(InboxFragment2 frag, String userId, String snippet) {
        try {
            for (int i = 0; i < frag.messages.size(); i++) {
                // messages uses optString, so a row with no "userid" is just passed over; requests
                // and suggestions use getString, where a missing key throws and ends that list's
                // search.
                if (((org.json.JSONObject) frag.messages.get(i)).optString("userid").equals(userId)) {
                    ((org.json.JSONObject) frag.messages.get(i)).put("read", "0");
                    ((org.json.JSONObject) frag.messages.get(i)).put("last_message", "You: ");
                    ((org.json.JSONObject) frag.messages.get(i)).put("message", snippet);
                    ((org.json.JSONObject) frag.messages.get(i)).put("suggestion_tag", "");
                    // Moving to the top: with [A, B, C] and C matching, remove(2) then add(0)
                    // gives [C, A, B]; the break keeps the loop from continuing over the reordered
                    // list.
                    org.json.JSONObject json = (org.json.JSONObject) frag.messages.get(i);
                    frag.messages.remove(i);
                    frag.messages.add(0, json);
                    // The rows were changed in place, so the adapter redraws only after
                    // notifyDataSetChanged.
                    frag.messagesAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
        }
        try {
            for (int i = 0; i < frag.requests.size(); i++) {
                if (((org.json.JSONObject) frag.requests.get(i)).getString("userid").equals(userId)) {
                    ((org.json.JSONObject) frag.requests.get(i)).put("read", "0");
                    ((org.json.JSONObject) frag.requests.get(i)).put("last_message", "You: ");
                    ((org.json.JSONObject) frag.requests.get(i)).put("suggestion_tag", "");
                    ((org.json.JSONObject) frag.requests.get(i)).put("message", snippet);
                    org.json.JSONObject json = (org.json.JSONObject) frag.requests.get(i);
                    frag.requests.remove(i);
                    frag.requests.add(0, json);
                    frag.requestsAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
        }
        try {
            for (int i = 0; i < frag.suggestions.size(); i++) {
                if (((org.json.JSONObject) frag.suggestions.get(i)).getString("userid").equals(userId)) {
                    ((org.json.JSONObject) frag.suggestions.get(i)).put("read", "0");
                    ((org.json.JSONObject) frag.suggestions.get(i)).put("last_message", "You: ");
                    ((org.json.JSONObject) frag.suggestions.get(i)).put("suggestion_tag", "");
                    ((org.json.JSONObject) frag.suggestions.get(i)).put("message", snippet);
                    org.json.JSONObject json = (org.json.JSONObject) frag.suggestions.get(i);
                    frag.suggestions.remove(i);
                    frag.suggestions.add(0, json);
                    frag.suggestionsAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    // The first list holding the conversation decides; true when none holds it.
    public static boolean isUnread(InboxFragment2 frag, String targetMdfId) throws JSONException {
        // Rows are matched by "mdfid"; any "read" value other than "1", such as "0", counts as
        // unread. If the row in messages reads "1", the result is false even when requests holds
        // the same conversation unread.
        for (int i = 0; i < frag.messages.size(); i++) {
            // getString throws JSONException for a row without "mdfid" or "read"; unlike the other
            // helpers, this one does not catch it but passes it to the caller.
            if (((JSONObject) frag.messages.get(i)).getString("mdfid").equals(targetMdfId)) {
                return !((JSONObject) frag.messages.get(i)).getString("read").equals("1");
            }
        }
        for (int i = 0; i < frag.requests.size(); i++) {
            if (((JSONObject) frag.requests.get(i)).getString("mdfid").equals(targetMdfId)) {
                return !((JSONObject) frag.requests.get(i)).getString("read").equals("1");
            }
        }
        for (int i = 0; i < frag.suggestions.size(); i++) {
            if (((JSONObject) frag.suggestions.get(i)).getString("mdfid").equals(targetMdfId)) {
                return !((JSONObject) frag.suggestions.get(i)).getString("read").equals("1");
            }
        }
        return true;
    }

    /**
     * For the first row with the given "userid" in each list, sets read to "0" and status to "3"
     * in place; unlike the helpers that move rows, it keeps the list order.
     */
    public static void setStatusToPending(InboxFragment2 frag, String userId) {
        try {
            for (int i = 0; i < frag.messages.size(); i++) {
                if (((org.json.JSONObject) frag.messages.get(i)).getString("userid").equals(userId)) {
                    ((org.json.JSONObject) frag.messages.get(i)).put("read", "0");
                    ((org.json.JSONObject) frag.messages.get(i)).put("status", "3");
                    frag.messagesAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
        }
        try {
            for (int i = 0; i < frag.requests.size(); i++) {
                if (((org.json.JSONObject) frag.requests.get(i)).getString("userid").equals(userId)) {
                    ((org.json.JSONObject) frag.requests.get(i)).put("read", "0");
                    ((org.json.JSONObject) frag.requests.get(i)).put("status", "3");
                    frag.requestsAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
        }
        try {
            for (int i = 0; i < frag.suggestions.size(); i++) {
                if (((org.json.JSONObject) frag.suggestions.get(i)).getString("userid").equals(userId)) {
                    ((org.json.JSONObject) frag.suggestions.get(i)).put("read", "0");
                    ((org.json.JSONObject) frag.suggestions.get(i)).put("status", "3");
                    frag.suggestionsAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works like markRepliedAndMoveToTop but matches by "mdfid" instead of "userid": read becomes
     * "1", last_message becomes empty instead of "You: ", suggestion_tag empty, message the
     * snippet, and the row moves to index 0. All three lists use getString here, so in any list a
     * row without "mdfid" ends that list's search.
     */
    public static void markReadWithMessageAndMoveToTop(InboxFragment2 frag, String mdfId, String snippet) {
        try {
            for (int i = 0; i < frag.messages.size(); i++) {
                if (((org.json.JSONObject) frag.messages.get(i)).getString("mdfid").equals(mdfId)) {
                    ((org.json.JSONObject) frag.messages.get(i)).put("read", "1");
                    ((org.json.JSONObject) frag.messages.get(i)).put("last_message", "");
                    ((org.json.JSONObject) frag.messages.get(i)).put("suggestion_tag", "");
                    ((org.json.JSONObject) frag.messages.get(i)).put("message", snippet);
                    org.json.JSONObject json = (org.json.JSONObject) frag.messages.get(i);
                    frag.messages.remove(i);
                    frag.messages.add(0, json);
                    frag.messagesAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
        }
        try {
            for (int i = 0; i < frag.requests.size(); i++) {
                if (((org.json.JSONObject) frag.requests.get(i)).getString("mdfid").equals(mdfId)) {
                    ((org.json.JSONObject) frag.requests.get(i)).put("read", "1");
                    ((org.json.JSONObject) frag.requests.get(i)).put("last_message", "");
                    ((org.json.JSONObject) frag.requests.get(i)).put("suggestion_tag", "");
                    ((org.json.JSONObject) frag.requests.get(i)).put("message", snippet);
                    org.json.JSONObject json = (org.json.JSONObject) frag.requests.get(i);
                    frag.requests.remove(i);
                    frag.requests.add(0, json);
                    frag.requestsAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
        }
        try {
            for (int i = 0; i < frag.suggestions.size(); i++) {
                if (((org.json.JSONObject) frag.suggestions.get(i)).getString("mdfid").equals(mdfId)) {
                    ((org.json.JSONObject) frag.suggestions.get(i)).put("read", "1");
                    ((org.json.JSONObject) frag.suggestions.get(i)).put("last_message", "");
                    ((org.json.JSONObject) frag.suggestions.get(i)).put("suggestion_tag", "");
                    ((org.json.JSONObject) frag.suggestions.get(i)).put("message", snippet);
                    org.json.JSONObject json = (org.json.JSONObject) frag.suggestions.get(i);
                    frag.suggestions.remove(i);
                    frag.suggestions.add(0, json);
                    frag.suggestionsAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes at most one row per list, the first with a matching "userid"; a later duplicate in
     * the same list stays. Breaking right after remove(i) also keeps the loop from skipping the
     * element that shifts into position i.
     */
    public static void removeConversation(InboxFragment2 frag, String userId) {
        try {
            for (int i = 0; i < frag.messages.size(); i++) {
                if (((org.json.JSONObject) frag.messages.get(i)).getString("userid").equals(userId)) {
                    frag.messages.remove(i);
                    frag.messagesAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
        }
        try {
            for (int i = 0; i < frag.requests.size(); i++) {
                if (((org.json.JSONObject) frag.requests.get(i)).getString("userid").equals(userId)) {
                    frag.requests.remove(i);
                    frag.requestsAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
        }
        try {
            for (int i = 0; i < frag.suggestions.size(); i++) {
                if (((org.json.JSONObject) frag.suggestions.get(i)).getString("userid").equals(userId)) {
                    frag.suggestions.remove(i);
                    frag.suggestionsAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets read to "0" on the first row for the user in each list and, if any row changed, lowers
     * the activity's messages badge and stores and broadcasts the header total. A row already at
     * "0" ends that list's search without counting as a change, so a repeat call for the same user
     * does not lower the badge again.
     */
    public static void markUnreadAndRefreshCount(InboxFragment2 frag, String userId) {
        // One flag for all three lists, so the badge drops by one even when the user's rows
        // changed in two or three of them.
        boolean updated = false;
        try {
            for (int i = 0; i < frag.messages.size(); i++) {
                // messages uses optString, so a row without "userid" is skipped; the other two
                // lists use getString, which throws on a missing key and ends that list's search.
                if (((org.json.JSONObject) frag.messages.get(i)).optString("userid").equals(userId)) {
                    if (((org.json.JSONObject) frag.messages.get(i)).getString("read").equals("0")) break;
                    try {
                        ((org.json.JSONObject) frag.messages.get(i)).put("read", "0");
                        frag.messagesAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                    // Set even if the inner put or notify threw, because that inner catch swallows
                    // the failure.
                    updated = true;
                    break;
                }
            }
        } catch (Exception e) {
        }
        try {
            for (int i = 0; i < frag.requests.size(); i++) {
                if (((org.json.JSONObject) frag.requests.get(i)).getString("userid").equals(userId)) {
                    if (((org.json.JSONObject) frag.requests.get(i)).getString("read").equals("0")) break;
                    try {
                        ((org.json.JSONObject) frag.requests.get(i)).put("read", "0");
                        frag.requestsAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                    updated = true;
                    break;
                }
            }
        } catch (Exception e) {
        }
        try {
            for (int i = 0; i < frag.suggestions.size(); i++) {
                if (((org.json.JSONObject) frag.suggestions.get(i)).getString("userid").equals(userId)) {
                    if (((org.json.JSONObject) frag.suggestions.get(i)).getString("read").equals("0")) break;
                    try {
                        ((org.json.JSONObject) frag.suggestions.get(i)).put("read", "0");
                        frag.suggestionsAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                    updated = true;
                    break;
                }
            }
        } catch (Exception e) {
        }

        if (updated) {
            // Lower the messages badge by one and broadcast the new header total.
            com.talvomex.NewBaseActivity obj = (com.talvomex.NewBaseActivity) frag.getActivity();
            int msgTotal, likeTotal, visitTotal;
            // A "+" badge means the real count is above menuCount; adding 2 leaves menuCount + 1
            // after the decrement, still above the cap, so the badge stays "menuCount+". With
            // menuCount 99 and "99+": 101, then 100, shown as "99+".
            if (obj.messagesCount.contains("+")) {
                msgTotal = obj.menuCount + 2;
            } else {
                // A count without "+" must parse as an integer; a NumberFormatException here is
                // not caught.
                msgTotal = Integer.parseInt(obj.messagesCount);
            }
            // Visits and likes are read but not lowered; a "+" value counts as menuCount + 1, one
            // over the cap, and only feeds the header total.
            if (obj.visitsCount.contains("+")) {
                visitTotal = obj.menuCount + 1;
            } else {
                visitTotal = Integer.parseInt(obj.visitsCount);
            }
            if (obj.likesCount.contains("+")) {
                likeTotal = obj.menuCount + 1;
            } else {
                likeTotal = Integer.parseInt(obj.likesCount);
            }
            msgTotal = msgTotal - 1;
            // Example: "5" becomes 4 and shows "4"; "1" becomes 0 and shows "0", as does any
            // result at or below zero.
            if (msgTotal > 0) {
                if (msgTotal > obj.menuCount) {
                    obj.setMessagesBadge(obj.menuCount + "+");
                } else {
                    obj.setMessagesBadge(msgTotal + "");
                }
            } else {
                obj.setMessagesBadge("0");
            }
            android.content.SharedPreferences settings = obj.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            android.content.SharedPreferences.Editor editor = settings.edit();
            // With menuCount 99, messages "99+", likes "3" and visits "2": 100 + 3 + 2 gives 105,
            // stored in the private "MyPref" preferences with apply().
            int total = msgTotal + likeTotal + visitTotal;
            editor.putInt("header_total", total).apply();
            // The "count_update" broadcast is limited to the app's own package through setPackage
            // and carries the same total as its "header_total" extra.
            obj.sendBroadcast(new android.content.Intent("count_update").setPackage("com.talvomex").putExtra("header_total", total));
        }
    }

}
