/*
 * Routes an inbox fragment's network callbacks, with kind deciding which request a given instance
 * answers. A successful list response is parsed as JSON holding data, nonce and signature,
 * decrypted and checked for a ban code. Its items are then appended to one of the owner's lists,
 * with an adapter built on the first page and only notified on later pages. Each list advances its
 * own offset on the owner by the number of items received, and the handler ends by setting the
 * owner's tab and loading flags. An error is reported with its code or, when no error info is
 * present, may trigger a list reload; the remaining success kind reads badge counts, updates the
 * unread badge and may open a warning screen.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.NewBaseActivity;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.login.WarningActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import app.likes.ContactsAdapter;
import app.likes.InboxAdapter;

import crypto.PayloadDecryptor;

import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseHandler3 implements ErrorListener, ResponseListener {
    /**
     * onErrorResponse matches 0, 2, 4 and 6 and sends everything else to its default. onResponse
     * matches 1, 3, 5 and 7 and sends everything else to its default. So a given value is matched
     * explicitly in at most one of the two switches.
     */
    public final int kind;
    /**
     * Fragment whose lists, offsets, views and flags this handler reads and writes. Its activity
     * is fetched again at each use rather than cached.
     */
    public final InboxFragment2 owner;

    public ResponseHandler3(InboxFragment2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Handles the all-messages page for kind 7 in two passes over the same raw string. The first
     * pass only checks for a ban and the second builds the list. Each pass decrypts on its own, so
     * an exception in the first cannot stop the second.
     */
    private void handleMessagesResponse(Object raw) {
        final InboxFragment2 owner = this.owner;
        // The cast sits outside both try blocks, so a payload that is not a String throws to the
        // caller.
        String rawJson = (String) raw;

        try {
            Context ctx = owner.getActivity();
            try {
                ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }
            String decrypted;
            try {
                JSONObject o = new JSONObject(rawJson);
                // A missing data, nonce or signature key, unparsable text or a decrypt failure all
                // fall back to an empty JSON object. getInt("success") on that object then throws,
                // which this first pass swallows, so no ban screen opens.
                decrypted = PayloadDecryptor.decrypt(o.getString("data"),
                        o.getString("nonce"), o.getString("signature"));
            } catch (Exception e) {
                decrypted = new JSONObject().toString();
            }
            // success == 10 means the account has been banned
            if (new JSONObject(decrypted).getInt("success") == 10) {
                Context ctx2 = owner.getActivity();
                try {
                    ctx2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                // Starts the banned screen from the fragment's activity; execution still continues
                // into the second pass afterwards.
                ctx2.startActivity(new Intent(ctx2, UserBannedActivity.class));
            }
        } catch (Exception ignored) {
        }

        try {
            Context ctx = owner.getActivity();
            try {
                ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }
            String decrypted;
            try {
                JSONObject o = new JSONObject(rawJson);
                decrypted = PayloadDecryptor.decrypt(o.getString("data"),
                        o.getString("nonce"), o.getString("signature"));
            } catch (Exception e) {
                // The second pass decrypts again from the raw string. With the empty-object
                // fallback, the counts_changed step below still runs before getInt("success")
                // throws into the reporting catch.
                decrypted = new JSONObject().toString();
            }
            JSONObject json = new JSONObject(decrypted);

            // Runs before the success check and whatever its value. A set counts_changed flag
            // triggers a fresh login-info send for messages and is then cleared, so it fires once
            // per time the flag is set. The cast requires the host activity to be a
            // NewBaseActivity.
            if (owner.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("counts_changed", false)) {
                ((NewBaseActivity) owner.getActivity()).sendLoginInfo("messages", false, false);
                owner.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                        .putBoolean("counts_changed", false).apply();
            }

            if (json.getInt("success") == 1) {
                int i = 0;
                // The array is looked up again on every iteration and when the offset is advanced.
                // A response without it throws into the reporting catch before any view changes.
                while (i < json.getJSONArray("response").length()) {
                    owner.messages.add(json.getJSONArray("response").getJSONObject(i));
                    i++;
                }
                // An offset of 0 marks the first page, which builds a new adapter over messages.
                // Later pages only notify the adapter stored by an earlier first page.
                if (owner.messageOffset == 0) {
                    // optBoolean treats a missing show_contacts as false, hiding the contacts view
                    // in both tab views. The failure branch applies the same rule.
                    if (json.optBoolean("show_contacts")) {
                        owner.firstTabView.findViewById(R.id.contacts).setVisibility(View.VISIBLE);
                        owner.secondTabView.findViewById(R.id.contacts).setVisibility(View.VISIBLE);
                    } else {
                        owner.firstTabView.findViewById(R.id.contacts).setVisibility(View.GONE);
                        owner.secondTabView.findViewById(R.id.contacts).setVisibility(View.GONE);
                    }
                    // Promotional cards are inserted at the top of the list
                    JSONObject adView = json.getJSONObject("ad_view");
                    // Each card is inserted at index 0, so the last one added ends up first. With
                    // all four present, the list starts likes, visits, rebounce, ad and is
                    // followed by the messages.
                    if (adView.getBoolean("status")) {
                        JSONObject card = new JSONObject();
                        card.put("is_ad", true);
                        card.put("text", adView.getString("text"));
                        card.put("image", adView.getString("image"));
                        card.put("btn_txt", adView.getString("btn_text"));
                        card.put("action", adView.getString("action"));
                        owner.messages.add(0, card);
                    }
                    // rebounce_status, urvisit_total and urlike_total are read with get*, so a
                    // missing key throws before the adapter is set. The cards added so far then
                    // stay in messages.
                    if (json.getBoolean("rebounce_status")) {
                        JSONObject card = new JSONObject();
                        card.put("rebounce", true);
                        card.put("title", json.getString("rebounce_title"));
                        card.put("text", json.getString("rebounce_text"));
                        card.put("image", json.getString("rebounce_img"));
                        card.put("btn_txt", json.getString("rebounce_button_text"));
                        card.put("action", json.getString("rebounce_link"));
                        owner.messages.add(0, card);
                    }
                    if (json.getInt("urvisit_total") > 0) {
                        JSONObject card = new JSONObject();
                        card.put("is_visits_btn", true);
                        card.put("text", json.getString("urvisit_text"));
                        card.put("btn_txt", json.getString("urvisit_btn_text"));
                        card.put("image", json.getString("urvisit_image"));
                        owner.messages.add(0, card);
                    }
                    if (json.getInt("urlike_total") > 0) {
                        JSONObject card = new JSONObject();
                        card.put("is_likes_btn", true);
                        card.put("text", json.getString("urlike_text"));
                        card.put("btn_txt", json.getString("urlike_btn_text"));
                        card.put("image", json.getString("urlike_image"));
                        owner.messages.add(0, card);
                    }
                    StorageManager.getDefault();
                    // The adapter is stored on owner so that later pages, which skip this block,
                    // can notify it.
                    owner.messagesAdapter = new InboxAdapter(owner.getActivity(), owner.messages, owner);
                    owner.messageList.setAdapter(owner.messagesAdapter);
                } else {
                    owner.messagesAdapter.notifyDataSetChanged();
                }
                // Only the server items count toward the offset, not the inserted cards. For
                // example, 20 messages plus 2 cards move the offset from 0 to 20.
                owner.messageOffset += json.getJSONArray("response").length();
                owner.messageList.setVisibility(View.VISIBLE);
                owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                owner.inboxView.findViewById(R.id.messages_progress).setVisibility(View.GONE);
                owner.dropdownView.setVisibility(View.GONE);
                // loadingMessages is cleared last, so it stays unchanged if any earlier step
                // throws.
                owner.loadingMessages = false;
            } else {
                // The empty state is shown only when nothing has loaded yet. On later pages a
                // non-1 success leaves the list as it is, and the code only stops loading and
                // marks hasMessages.
                if (owner.messageOffset == 0) {
                    if (json.optBoolean("show_contacts")) {
                        owner.firstTabView.findViewById(R.id.contacts).setVisibility(View.VISIBLE);
                        owner.secondTabView.findViewById(R.id.contacts).setVisibility(View.VISIBLE);
                    } else {
                        owner.firstTabView.findViewById(R.id.contacts).setVisibility(View.GONE);
                        owner.secondTabView.findViewById(R.id.contacts).setVisibility(View.GONE);
                    }
                    owner.inboxView.findViewById(R.id.messages_progress).setVisibility(View.GONE);
                    owner.messageList.setVisibility(View.GONE);
                    owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                    owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.VISIBLE);
                    ((LottieAnimationView) owner.inboxView.findViewById(R.id.messages_lottie)).playAnimation();
                }
                owner.loadingMessages = false;
                owner.hasMessages = true;
                owner.dropdownView.setVisibility(View.GONE);
            }
            // Whatever the success value, a response parsed without exceptions leaves the
            // all-messages state: header expanded and the other three tab flags cleared.
            owner.headerExpanded = true;
            owner.mutualTabSelected = false;
            owner.requestsTabSelected = false;
            owner.contactsTabSelected = false;
        } catch (Exception e) {
            // Parsing errors, missing keys and a failed activity cast are reported with the
            // exception message under the Other label. The tab flags above are then left as they
            // were.
            new ErrorReporter(owner.getActivity(), 0)
                    .report(e.getMessage(), "https://www.service.example/api/allmessages/", "Other");
        }
    }

    @Override
    public final void onErrorResponse(ApiResponse response) {
        // response.a carries the error info, and its int field a is the reported code. When it is
        // null, kinds 2, 4 and the default reload a list instead, while kinds 0 and 6 do nothing.
        switch (this.kind) {
            case 0: {
                ErrorInfo err = response.a;
                if (err != null) {
                    int code = err.a;
                    // This is the one error branch whose report call has no try of its own, and it
                    // has no reload when the error info is absent.
                    new ErrorReporter(this.owner.getActivity(), 0).report(String.valueOf(code),
                            "https://www.service.example/api/getcount/", "Network");
                }
                return;
            }
            // Kind 2 pairs a mutual-matches report with a suggestion-list reload, and kind 4 below
            // pairs a suggested report with a mutual-list reload.
            case 2: {
                ErrorInfo err = response.a;
                if (err != null) {
                    int code = err.a;
                    try {
                        new ErrorReporter(this.owner.getActivity(), 0)
                                .report(String.valueOf(code), "https://www.service.example/api/mutualmatches/",
                                        "Network");
                    } catch (Exception ignored) {
                    }
                } else {
                    this.owner.loadSuggestionList();
                }
                return;
            }
            case 4: {
                ErrorInfo err = response.a;
                if (err != null) {
                    int code = err.a;
                    try {
                        new ErrorReporter(this.owner.getActivity(), 0)
                                .report(String.valueOf(code), "https://www.service.example/api/suggested/",
                                        "Network");
                    } catch (Exception ignored) {
                    }
                } else {
                    this.owner.loadMutualList();
                }
                return;
            }
            // Kind 6 only reports; with no error info nothing is reloaded.
            case 6: {
                ErrorInfo err = response.a;
                if (err != null) {
                    int code = err.a;
                    try {
                        new ErrorReporter(this.owner.getActivity(), 0)
                                .report(String.valueOf(code), "https://www.service.example/api/contacts/",
                                        "Network");
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            // Odd kinds and any unlisted value land here, using the all-messages report label and
            // the loadMessageList reload.
            default: {
                ErrorInfo err = response.a;
                if (err != null) {
                    int code = err.a;
                    try {
                        new ErrorReporter(this.owner.getActivity(), 0)
                                .report(String.valueOf(code), "https://www.service.example/api/allmessages/",
                                        "Network");
                    } catch (Exception ignored) {
                    }
                } else {
                    this.owner.loadMessageList();
                }
            }
        }
    }

    @Override
    public final void onResponse(Object raw) {
        // Kinds 1, 3, 5 and 7 handle list pages. Any other value, including the even kinds used
        // for error callbacks, falls to the count handler at the bottom.
        switch (this.kind) {
            // Fills owner.requests, keying its first-page test and offset on suggestOffset and its
            // adapter on requestsAdapter.
            case 1: {
                final InboxFragment2 owner = this.owner;
                String rawJson = (String) raw;

                try {
                    Context ctx = owner.getActivity();
                    try {
                        ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject o = new JSONObject(rawJson);
                        decrypted = PayloadDecryptor.decrypt(o.getString("data"),
                                o.getString("nonce"), o.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    // Same ban check as in handleMessagesResponse, and a decrypt failure is
                    // swallowed here too.
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        Context ctx2 = owner.getActivity();
                        try {
                            ctx2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        ctx2.startActivity(new Intent(ctx2, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }

                try {
                    Context ctx = owner.getActivity();
                    try {
                        ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject o = new JSONObject(rawJson);
                        decrypted = PayloadDecryptor.decrypt(o.getString("data"),
                                o.getString("nonce"), o.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject json = new JSONObject(decrypted);

                    if (json.getInt("success") == 1) {
                        int i = 0;
                        while (i < json.getJSONArray("response").length()) {
                            owner.requests.add(json.getJSONArray("response").getJSONObject(i));
                            i++;
                        }
                        // The same field is tested here and advanced below. For example, 15 items
                        // received set suggestOffset to 15, so the next page only notifies
                        // requestsAdapter.
                        if (owner.suggestOffset == 0) {
                            StorageManager.getDefault();
                            owner.requestsAdapter = new InboxAdapter(owner.getActivity(), owner.requests, owner);
                            owner.messageList.setAdapter(owner.requestsAdapter);
                        } else {
                            owner.requestsAdapter.notifyDataSetChanged();
                        }
                        owner.suggestOffset += json.getJSONArray("response").length();
                        owner.messageList.setVisibility(View.VISIBLE);
                        owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        owner.inboxView.findViewById(R.id.messages_progress).setVisibility(View.GONE);
                        owner.dropdownView.setVisibility(View.GONE);
                        owner.loadingMessages = false;
                    } else {
                        if (owner.suggestOffset == 0) {
                            owner.inboxView.findViewById(R.id.messages_progress).setVisibility(View.GONE);
                            owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                            owner.messageList.setVisibility(View.GONE);
                            owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.VISIBLE);
                            ((LottieAnimationView) owner.inboxView.findViewById(R.id.messages_lottie)).playAnimation();
                        }
                        owner.loadingMessages = false;
                        owner.hasRequests = true;
                        owner.dropdownView.setVisibility(View.GONE);
                    }
                    // These assignments run after either branch. loadingMessages, just cleared
                    // above, is set back to true here, and the mutual tab becomes the selected
                    // one.
                    owner.mutualTabSelected = true;
                    owner.loadingMessages = true;
                    owner.headerExpanded = false;
                    owner.requestsTabSelected = false;
                    owner.contactsTabSelected = false;
                } catch (Exception e) {
                    new ErrorReporter(owner.getActivity(), 0)
                            .report(e.getMessage(), "https://www.service.example/api/mutualmatches/", "Other");
                }
                return;
            }
            // Fills owner.suggestions, keying its first-page test and offset on mutualOffset and
            // its adapter on suggestionsAdapter.
            case 3: {
                final InboxFragment2 owner = this.owner;
                String rawJson = (String) raw;

                try {
                    Context ctx = owner.getActivity();
                    try {
                        ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject o = new JSONObject(rawJson);
                        decrypted = PayloadDecryptor.decrypt(o.getString("data"),
                                o.getString("nonce"), o.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        Context ctx2 = owner.getActivity();
                        try {
                            ctx2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        ctx2.startActivity(new Intent(ctx2, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }

                try {
                    Context ctx = owner.getActivity();
                    try {
                        ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject o = new JSONObject(rawJson);
                        decrypted = PayloadDecryptor.decrypt(o.getString("data"),
                                o.getString("nonce"), o.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject json = new JSONObject(decrypted);

                    if (json.getInt("success") == 1) {
                        int i = 0;
                        while (i < json.getJSONArray("response").length()) {
                            owner.suggestions.add(json.getJSONArray("response").getJSONObject(i));
                            i++;
                        }
                        // With mutualOffset at 0 a fresh adapter replaces whatever messageList
                        // showed. Otherwise suggestionsAdapter must already exist from an earlier
                        // first page.
                        if (owner.mutualOffset == 0) {
                            StorageManager.getDefault();
                            owner.suggestionsAdapter = new InboxAdapter(owner.getActivity(), owner.suggestions, owner);
                            owner.messageList.setAdapter(owner.suggestionsAdapter);
                        } else {
                            owner.suggestionsAdapter.notifyDataSetChanged();
                        }
                        owner.mutualOffset += json.getJSONArray("response").length();
                        owner.messageList.setVisibility(View.VISIBLE);
                        owner.inboxView.findViewById(R.id.messages_progress).setVisibility(View.GONE);
                        owner.dropdownView.setVisibility(View.GONE);
                        owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        owner.loadingMessages = false;
                    } else {
                        if (owner.mutualOffset == 0) {
                            owner.inboxView.findViewById(R.id.messages_progress).setVisibility(View.GONE);
                            owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                            owner.messageList.setVisibility(View.GONE);
                            owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.VISIBLE);
                            ((LottieAnimationView) owner.inboxView.findViewById(R.id.messages_lottie)).playAnimation();
                        }
                        owner.loadingMessages = false;
                        owner.hasMessages = true;
                        owner.dropdownView.setVisibility(View.GONE);
                    }
                    // Either branch ends with the requests tab selected and loadingRequests set,
                    // while loadingMessages keeps the false value set above.
                    owner.requestsTabSelected = true;
                    owner.loadingRequests = true;
                    owner.headerExpanded = false;
                    owner.mutualTabSelected = false;
                    owner.contactsTabSelected = false;
                } catch (Exception e) {
                    new ErrorReporter(owner.getActivity(), 0)
                            .report(e.getMessage(), "https://www.service.example/api/suggested/", "Other");
                }
                return;
            }
            // Fills owner.contactListData through a ContactsAdapter, keying its first page and
            // offset on requestOffset.
            case 5: {
                final InboxFragment2 owner = this.owner;
                String rawJson = (String) raw;

                try {
                    Context ctx = owner.getActivity();
                    try {
                        ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject o = new JSONObject(rawJson);
                        decrypted = PayloadDecryptor.decrypt(o.getString("data"),
                                o.getString("nonce"), o.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        Context ctx2 = owner.getActivity();
                        try {
                            ctx2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        ctx2.startActivity(new Intent(ctx2, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }

                try {
                    Context ctx = owner.getActivity();
                    try {
                        ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject o = new JSONObject(rawJson);
                        decrypted = PayloadDecryptor.decrypt(o.getString("data"),
                                o.getString("nonce"), o.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject json = new JSONObject(decrypted);

                    if (json.getInt("success") == 1) {
                        // optInt yields 0 for a missing buy_more_popup, which stores
                        // show_msg_popup as false; only an exact 1 stores true.
                        owner.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                                .putBoolean("show_msg_popup", json.optInt("buy_more_popup") == 1)
                                .apply();

                        int i = 0;
                        while (i < json.getJSONArray("response").length()) {
                            owner.contactListData.add(json.getJSONArray("response").getJSONObject(i));
                            i++;
                        }
                        if (owner.requestOffset == 0) {
                            StorageManager.getDefault();
                            owner.mainAdapter = new ContactsAdapter(owner, owner.getActivity(),
                                    owner.contactListData, true);
                            owner.messageList.setAdapter(owner.mainAdapter);
                        } else {
                            owner.mainAdapter.notifyDataSetChanged();
                        }
                        owner.dropdownView.setVisibility(View.GONE);
                        owner.requestOffset += json.getJSONArray("response").length();
                        owner.inboxView.findViewById(R.id.messages_progress).setVisibility(View.GONE);
                        owner.messageList.setVisibility(View.VISIBLE);
                        // The contacts header is shown in both the header and inbox views on
                        // success and hidden in both on an empty first page.
                        owner.headerView.findViewById(R.id.contacts_header).setVisibility(View.VISIBLE);
                        owner.inboxView.findViewById(R.id.contacts_header).setVisibility(View.VISIBLE);
                    } else {
                        if (owner.requestOffset == 0) {
                            owner.inboxView.findViewById(R.id.messages_progress).setVisibility(View.GONE);
                            // The contacts empty state uses contacts_empty with its own animation
                            // and hides the messages_empty view that the other tabs show.
                            owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.VISIBLE);
                            ((LottieAnimationView) owner.inboxView.findViewById(R.id.contacts_lottie)).playAnimation();
                            owner.headerView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                            owner.inboxView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                            owner.messageList.setVisibility(View.GONE);
                            owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                        }
                        owner.loadingMessages = false;
                        owner.hasSuggestions = true;
                        owner.dropdownView.setVisibility(View.GONE);
                    }
                    // Runs after both branches, so loadingMessages ends false however the page
                    // went, and the contacts tab becomes the selected one.
                    owner.loadingMessages = false;
                    owner.requestsTabSelected = false;
                    owner.loadingSuggestions = true;
                    owner.headerExpanded = false;
                    owner.mutualTabSelected = false;
                    owner.contactsTabSelected = true;
                } catch (JSONException e) {
                    try {
                        new ErrorReporter(owner.getActivity(), 0)
                                .report(e.toString(), "https://www.service.example/api/contacts/", "Json");
                    } catch (Exception ignored) {
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 7: {
                this.handleMessagesResponse(raw);
                return;
            }
            // Count request: it has no ban check, decrypts once and changes no list or offset.
            default: {
                final InboxFragment2 owner = this.owner;
                String rawJson = (String) raw;

                try {
                    Context ctx = owner.getActivity();
                    try {
                        ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject o = new JSONObject(rawJson);
                        decrypted = PayloadDecryptor.decrypt(o.getString("data"),
                                o.getString("nonce"), o.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject json = new JSONObject(decrypted);

                    // Each count is stored on owner before the next key is read. A missing later
                    // key therefore leaves the earlier counts updated and skips the badge through
                    // the silent catch.
                    int cnt = json.getInt("contact_count");
                    owner.contactCount = cnt;
                    cnt = json.getInt("sugges_count");
                    owner.suggestCount = cnt;
                    cnt = json.getInt("direct_total");
                    owner.requestCount = cnt;
                    cnt = json.getInt("mutual_count");
                    owner.mutualCount = cnt;

                    // visit_total and likes_total are added but not stored. For example, 2 visits,
                    // 3 likes and counts 1, 0, 4 and 0 give a total of 10.
                    int total = json.getInt("visit_total") + json.getInt("likes_total")
                            + owner.contactCount + owner.suggestCount
                            + owner.requestCount + owner.mutualCount;

                    // -1 means no cap on the displayed badge count
                    int baseCount = ((NewBaseActivity) owner.getActivity()).menuCount;

                    // With baseCount 99, a total of 150 shows "99+" and a total of 99 shows "99".
                    // A total of zero or less hides the badge.
                    if (total > 0) {
                        owner.inboxView.findViewById(R.id.msg_count).setVisibility(View.VISIBLE);
                        if (baseCount == -1) {
                            ((TextView) owner.inboxView.findViewById(R.id.msg_count))
                                    .setText(Integer.toString(total));
                        } else if (total > baseCount) {
                            ((TextView) owner.inboxView.findViewById(R.id.msg_count))
                                    .setText(baseCount + "+");
                        } else {
                            ((TextView) owner.inboxView.findViewById(R.id.msg_count))
                                    .setText(Integer.toString(total));
                        }
                    } else {
                        owner.inboxView.findViewById(R.id.msg_count).setVisibility(View.GONE);
                    }

                    // updateBadges receives whether the matches layout is visible, read after the
                    // badge text has been set.
                    boolean matchesVisible = owner.headerView.findViewById(R.id.layout_matches)
                            .getVisibility() == View.VISIBLE;
                    owner.updateBadges(matchesVisible);

                    // A positive caution_count opens WarningActivity, sliding in from the right. A
                    // missing key throws into the silent catch after the badges are already
                    // updated.
                    if (json.getInt("caution_count") > 0) {
                        Bundle anim = ActivityOptions.makeCustomAnimation(
                                owner.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                        Intent i = new Intent(owner.getActivity(), WarningActivity.class);
                        owner.startActivity(i, anim);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
}
