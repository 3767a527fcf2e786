/*
 * Parses an inbox reply and writes it into the InboxFragment's fields. The reply's "data", "nonce"
 * and "signature" are decrypted into the real payload, and a success code of 10 opens the
 * banned-user screen whatever the kind. Kind 0 stores the four counts and redraws the badges.
 * Other kinds pick one list with its offset, adapter and visibility flag, append the rows, and
 * then either refresh the adapter or attach it. Network failures and parsing failures are both
 * reported through ErrorReporter with the endpoint chosen by kind / 2.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import app.likes.ContactsAdapter;
import app.likes.InboxAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replies of the old inbox's requests, in pairs (even = answer, odd = failure): 0/1 the counts,
 * 2/3 all messages, 4/5 mutual matches, 6/7 requests, 8/9 contacts. A page of a list is appended
 * to the fragment's list; the first page sets the adapter when that list is the one shown.
 */
public final class MessagesResponseHandler implements ResponseListener, ErrorListener {
    /**
     * This array is indexed by kind / 2, so both kinds of a pair name one endpoint. For example,
     * kind 5 gives index 2, "mutualmatches", and kind 6 gives "suggested".
     */
    private static final String[] URLS = {"getcount", "allmessages", "mutualmatches", "suggested", "contacts"};
    public final InboxFragment fragment;
    public final int kind;

    public MessagesResponseHandler(InboxFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        ErrorInfo error = response.error;
        // Only a failure that carries error info is reported, with its status code as the message.
        if (error != null) {
            new ErrorReporter(fragment.getActivity(), 0).report(String.valueOf(error.statusCode),
                    "https://www.app.example/api/" + URLS[kind / 2] + "/", "Network");
        }
    }

    @Override
    public void onResponse(Object raw) {
        InboxFragment f = fragment;
        try {
            JSONObject reply = new JSONObject((String) raw);
            JSONObject json = new JSONObject(PayloadDecryptor.decrypt(reply.getString("data"), reply.getString("nonce"), reply.getString("signature")));
            if (json.getInt("success") == 10) {
                f.startActivity(new Intent(f.getActivity(), UserBannedActivity.class));
                return;
            }
            if (kind == 0) {
                f.contactCount = json.getInt("contact_count");
                f.suggestCount = json.getInt("sugges_count");
                f.requestCount = json.getInt("direct_total");
                f.mutualCount = json.getInt("mutual_count");
                f.updateBadgeCounts(f.isDropdownOpen);
                return;
            }
            // Any success value other than 1 is treated as an empty page. The list still counts as
            // loaded, and a first page shows the empty state.
            JSONArray rows = json.getInt("success") == 1 ? json.getJSONArray("response") : new JSONArray();
            ArrayList list;
            BaseAdapter adapter;
            // offset keeps the value from before this page. A value of 0 marks the first page and
            // decides whether the adapter is built or refreshed.
            int offset;
            boolean shown;
            switch (kind) {
                case 2:
                    list = f.primaryItems;
                    offset = f.messageOffset;
                    // The offset grows by the number of rows received. An empty page leaves it at
                    // 0, so the next reply is treated as a first page again.
                    f.messageOffset += rows.length();
                    if (offset == 0) f.primaryAdapter = new InboxAdapter(f.getActivity(), list, f);
                    adapter = f.primaryAdapter;
                    shown = f.isExpanded;
                    break;
                case 4:
                    list = f.secondaryItems;
                    offset = f.mutualOffset;
                    f.mutualOffset += rows.length();
                    f.isMessagesLoaded = true;
                    if (offset == 0) f.secondaryAdapter = new InboxAdapter(f.getActivity(), list, f);
                    adapter = f.secondaryAdapter;
                    shown = f.isMutualMode;
                    break;
                case 6:
                    list = f.tertiaryItems;
                    offset = f.requestOffset;
                    f.requestOffset += rows.length();
                    f.isRequestsLoaded = true;
                    if (offset == 0) f.tertiaryAdapter = new InboxAdapter(f.getActivity(), list, f);
                    adapter = f.tertiaryAdapter;
                    shown = f.isRequestsMode;
                    break;
                // Every kind other than 2, 4 or 6, here kind 8, goes to the contacts list with a
                // ContactsAdapter.
                default:
                    list = f.extraItems;
                    offset = f.suggestOffset;
                    f.suggestOffset += rows.length();
                    f.isSuggestionsLoaded = true;
                    if (offset == 0) f.headerAdapter = new ContactsAdapter(f, f.getActivity(), list, false);
                    adapter = f.headerAdapter;
                    shown = f.isContactsMode;
            }
            for (int i = 0; i < rows.length(); i++) {
                list.add(rows.getJSONObject(i));
            }
            // The progress view is hidden for every page, whether or not its list is shown.
            f.rootView.findViewById(R.id.messages_progress).setVisibility(View.GONE);
            if (offset != 0) {
                adapter.notifyDataSetChanged();
            } else if (shown) {
                boolean empty = list.isEmpty();
                f.allMessagesList.setAdapter(adapter);
                f.allMessagesList.setVisibility(empty ? View.GONE : View.VISIBLE);
                f.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                f.rootView.findViewById(R.id.messages_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
                if (empty) {
                    ((LottieAnimationView) f.rootView.findViewById(R.id.messages_lottie)).playAnimation();
                }
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null".
            new ErrorReporter(f.getActivity(), 0).report(String.valueOf(e.getMessage()),
                    "https://www.app.example/api/" + URLS[kind / 2] + "/", "Other");
        }
    }
}
