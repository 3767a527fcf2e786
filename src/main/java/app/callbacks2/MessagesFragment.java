/*
 * Builds the old messages screen: one ListView with a header, a hidden progress footer and four
 * tab buttons, each loading its own paged list. Creating the view sends the counts request and the
 * first messages page. Later pages are requested from onScroll for whichever tab flag is set.
 * Every request goes through send, which signs a JSON object holding "start" and passes it to the
 * application's request queue. The offsets, counts, end flags and loaded flags are public and are
 * only read here.
 */
package app.callbacks2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.likes.ContactsAdapter;
import app.likes.InboxAdapter;

import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.ErrorReporter;
import signing.RequestSigner;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Messages screen with four lists (messages, suggested, mutual matches, contacts) in one ListView,
 * picked from a tab bar shown twice: in the list header (tabBar) and pinned in rootView
 * (stickyTabBar). Replies are handled by ApiCallback4: counts 0/1, messages 2/3, suggested 4/5,
 * contacts 6/7, mutual matches 8/9.
 */
public class MessagesFragment extends Fragment implements AbsListView.OnScrollListener {
    public View rootView;
    public View headerView;
    public View tabBar;
    public View stickyTabBar;
    public ListView recyclerView;
    public View footerProgress;

    public ArrayList messages = new ArrayList();
    public ArrayList suggestedProfiles = new ArrayList();
    public ArrayList mutualMatches = new ArrayList();
    public ArrayList contacts = new ArrayList();
    public InboxAdapter messagesAdapter;
    public InboxAdapter suggestedAdapter;
    public InboxAdapter mutualAdapter;
    public ContactsAdapter contactsAdapter;

    /**
     * Each offset is sent as "start" of its list's next page, so 0 asks for the first page.
     */
    public int messagesOffset;
    public int suggestedOffset;
    public int mutualOffset;
    public int contactsOffset;
    /**
     * These are the per-tab counts that updateBadgeCounts writes onto the badges.
     */
    public int directCount;
    public int suggestionCount;
    public int mutualCount;
    public int contactCount;

    /**
     * send sets this before every request, including the counts request. While it is true,
     * onScroll asks for nothing.
     */
    public boolean isLoading;
    public boolean noMoreMessages;
    public boolean noMoreSuggested;
    public boolean noMoreMutual;
    public boolean noMoreContacts;
    /**
     * A loaded tab is shown again with its adapter instead of being fetched from the start.
     */
    public boolean suggestedLoaded;
    public boolean mutualLoaded;
    public boolean contactsLoaded;
    /**
     * After showTab with 0 to 3, exactly one of these flags is true. Before any tap, only the
     * messages tab is.
     */
    public boolean messagesTabActive = true;
    public boolean suggestedTabActive;
    public boolean mutualTabActive;
    public boolean contactsTabActive;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.old_fragment_inbox_new, container, false);
        headerView = inflater.inflate(R.layout.old_messages_list, null);
        tabBar = headerView;
        stickyTabBar = rootView;
        footerProgress = inflater.inflate(R.layout.old_inb_list_footer, null);
        recyclerView = (ListView) rootView.findViewById(R.id.allmsg_list);
        recyclerView.addHeaderView(headerView);
        recyclerView.addFooterView(footerProgress);
        // The footer stays hidden until onScroll asks for another page.
        footerProgress.setVisibility(View.GONE);
        recyclerView.setOnScrollListener(this);
        // Both bars get the same four listeners, so a tap on either bar switches tabs the same
        // way.
        for (View bar : new View[]{tabBar, stickyTabBar}) {
            bar.findViewById(R.id.messages).setOnClickListener(v -> showTab(0));
            bar.findViewById(R.id.requests).setOnClickListener(v -> showTab(1));
            bar.findViewById(R.id.mutual_matches).setOnClickListener(v -> showTab(2));
            bar.findViewById(R.id.contacts).setOnClickListener(v -> showTab(3));
        }
        // The counts request carries no parameters but is still signed like the page requests.
        send("https://www.app.example/api/getcount/", new JSONObject(), 0);
        loadMessages();
        return rootView;
    }

    /** Shows a loaded list again, or loads its first page: 0 messages, 1 suggested, 2 mutual, 3 contacts. */
    public final void showTab(int tab) {
        messagesTabActive = tab == 0;
        suggestedTabActive = tab == 1;
        mutualTabActive = tab == 2;
        contactsTabActive = tab == 3;
        // Tab 0 always re-attaches the messages adapter, even before its first page has arrived,
        // because no loaded flag is kept for messages.
        if (tab == 0) {
            recyclerView.setAdapter(messagesAdapter);
        } else if (tab == 1 && suggestedLoaded) {
            recyclerView.setAdapter(suggestedAdapter);
        } else if (tab == 1) {
            loadSuggested();
        } else if (tab == 2 && mutualLoaded) {
            recyclerView.setAdapter(mutualAdapter);
        } else if (tab == 2) {
            loadMutualMatches();
        } else if (contactsLoaded) {
            recyclerView.setAdapter(contactsAdapter);
        } else {
            loadContacts();
        }
        // The badges are redrawn on every switch. The messages badge holds the sum of all four
        // counts while the matches layout is visible.
        updateBadgeCounts(headerView.findViewById(R.id.layout_matches).getVisibility() == View.VISIBLE);
    }

    public final void loadMessages() {
        send("https://www.app.example/api/allmessages/", page(messagesOffset), 2);
    }

    public final void loadSuggested() {
        send("https://www.app.example/api/suggested/", page(suggestedOffset), 4);
    }

    public final void loadContacts() {
        send("https://www.app.example/api/contacts/", page(contactsOffset), 6);
    }

    public final void loadMutualMatches() {
        send("https://www.app.example/api/mutualmatches/", page(mutualOffset), 8);
    }

    private JSONObject page(int start) {
        JSONObject params = new JSONObject();
        try {
            // For example, with contactsOffset 20, loadContacts sends {"start":20}. An exception
            // here leaves the object empty.
            params.put("start", start);
        } catch (Exception ignored) {
        }
        return params;
    }

    /** Signs and queues one request; its reply goes to ApiCallback4 with type, its error with type + 1. */
    private void send(String url, JSONObject params, int type) {
        try {
            isLoading = true;
            // The signer is given the time at the moment of sending. Any failure while building or
            // submitting is swallowed, so no callback runs for that request.
            ProfileRequest request = new ProfileRequest(url, new ApiCallback4(this, type), new ApiCallback4(this, type + 1),
                    new RequestSigner(getActivity(), 7).sign(params, System.currentTimeMillis()), 0);
            ((TalvoMexApplication) getActivity().getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes the per-tab counts into both tab bars. The messages badge shows the sum of all four
     * when the matches layout is expanded, else the direct messages count; a count above the
     * activity's menuCount shows as menuCount with "+", and 0 hides the badge.
     */
    public final void updateBadgeCounts(boolean expanded) {
        // A menuCount of -1 turns the cap off.
        int limit = ((OldBaseActivity) getActivity()).menuCount;
        int messagesTotal = expanded ? directCount + suggestionCount + mutualCount + contactCount : directCount;
        int[] ids = {R.id.messages_count, R.id.req_count, R.id.mm_count, R.id.contacts_count};
        int[] counts = {messagesTotal, suggestionCount, mutualCount, contactCount};
        for (View bar : new View[]{tabBar, stickyTabBar}) {
            for (int i = 0; i < ids.length; i++) {
                TextView badge = (TextView) bar.findViewById(ids[i]);
                badge.setVisibility(counts[i] > 0 ? View.VISIBLE : View.GONE);
                // Example: direct 3, suggestions 2, mutual 1, contacts 4 and menuCount 9.
                // Expanded, the messages total is 10 and takes the capped branch; collapsed, the
                // badge shows 3. Visibility is set in both branches.
                if (limit != -1 && counts[i] > limit) {
                    ErrorReporter.setCountText(limit, badge, "+");
                } else {
                    badge.setText(Integer.toString(counts[i]));
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /** At the end of the list, the active tab's next page is asked for unless it has ended. */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A list whose top row is visible, for example one short enough to fit the screen, never
        // asks for a next page, because firstVisibleItem is then 0.
        if (isLoading || firstVisibleItem == 0 || firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }
        // Only the active tab's list is paged, and the first flag that matches wins.
        if (messagesTabActive && !noMoreMessages) {
            footerProgress.setVisibility(View.VISIBLE);
            loadMessages();
        } else if (suggestedTabActive && !noMoreSuggested) {
            footerProgress.setVisibility(View.VISIBLE);
            loadSuggested();
        } else if (mutualTabActive && !noMoreMutual) {
            footerProgress.setVisibility(View.VISIBLE);
            loadMutualMatches();
        } else if (contactsTabActive && !noMoreContacts) {
            footerProgress.setVisibility(View.VISIBLE);
            loadContacts();
        }
    }
}
