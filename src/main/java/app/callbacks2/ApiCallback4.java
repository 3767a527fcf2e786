/*
 * Handles the replies to the requests that fill a messages screen: an unread-count summary, and
 * paged lists of messages, suggested profiles, contacts and mutual matches. Each instance is bound
 * to one MessagesFragment and an integer type, and that type picks which branch runs in onResponse
 * and onErrorResponse. A successful reply is a JSON wrapper whose data, nonce and signature fields
 * go through PayloadDecryptor; the decrypted JSON is appended to one of the fragment's lists, and
 * the matching offset, adapter, views and tab flags on the fragment are updated. Errors are sent
 * to ErrorReporter, and for some types a reply with no error details starts the fragment's
 * matching load again.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.login.WarningActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;

import app.likes.ContactsAdapter;
import app.likes.InboxAdapter;
import crypto.PayloadDecryptor;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both listener methods act only on the shared fragment passed in, so several instances with
 * different types can update the same fragment's state one after another.
 */
public final class ApiCallback4 implements ResponseListener, ErrorListener {
    /**
     * Selects the branch in both callbacks and is fixed at construction. onResponse handles 0, 2,
     * 4 and 6 on their own, and onErrorResponse handles 1, 3, 5 and 7. Any other value falls to
     * the default branch of the method called, which in both methods is the mutual-matches
     * handling.
     */
    public final int type;
    /**
     * Receives all results. Its lists, offsets, adapters, loading flags and views are read and
     * written directly, and getActivity is called on it each time without a null check.
     */
    public final MessagesFragment fragment;

    public ApiCallback4(MessagesFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    /**
     * Handles type 6 in two independent passes over the same raw string. The first pass only
     * checks for the ban code. The second pass appends a page of contacts, then builds or
     * refreshes the contacts adapter and shows either the list or the empty state. A failure in
     * the first pass is swallowed and does not stop the second.
     */
    private final void onContactsResponse(Object obj) {
        MessagesFragment fragment = this.fragment;
        String str = (String) obj;
        try {
            Context activity = fragment.getActivity();
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }
            // If the body is not JSON, lacks any of data, nonce or signature, or decryption
            // throws, decrypted becomes "{}". The getInt("success") that follows then throws, so
            // the ban check is skipped without any report.
            String decrypted;
            try {
                JSONObject payload = new JSONObject(str);
                decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
            } catch (Exception ignored) {
                decrypted = new JSONObject().toString();
            }
            // success code 10 marks a banned account
            if (new JSONObject(decrypted).getInt("success") == 10) {
                Context bannedContext = fragment.getActivity();
                try {
                    bannedContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                // Started from the fragment's activity context with no animation bundle. The check
                // is for exactly 10, so any other code, including 1, falls through to the second
                // pass.
                bannedContext.startActivity(new Intent(bannedContext, UserBannedActivity.class));
            }
        } catch (Exception ignored) {
        }
        // Parses and decrypts the raw string again instead of reusing the first result, so this
        // pass also works when the ban check above threw.
        try {
            Context activity = fragment.getActivity();
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }
            String decrypted;
            try {
                JSONObject payload = new JSONObject(str);
                decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
            } catch (Exception ignored) {
                decrypted = new JSONObject().toString();
            }
            JSONObject response = new JSONObject(decrypted);
            // A success value other than 1, such as 0 or the ban code 10, takes the else branch
            // below. If decryption produced "{}", getInt throws JSONException here and the failure
            // is reported by the first catch at the end.
            if (response.getInt("success") == 1) {
                // optInt returns 0 when buy_more_popup is absent, so a missing key stores false.
                // The flag is true only for the value 1, and apply writes it asynchronously.
                fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("show_msg_popup", response.optInt("buy_more_popup") == 1).apply();
                // Every object in the response array is appended in order, with no check for
                // duplicates, so the same page delivered twice shows up twice.
                for (int i = 0; i < response.getJSONArray("response").length(); i++) {
                    fragment.contacts.add(response.getJSONArray("response").getJSONObject(i));
                }
                // An offset of 0 marks the first page. A new ContactsAdapter is created over the
                // shared contacts list and attached, and later pages only notify the existing
                // adapter, because it already holds a reference to the same list.
                if (fragment.contactsOffset == 0) {
                    StorageManager.getDefault();
                    FragmentActivity activity1 = fragment.getActivity();
                    ArrayList arrayList = fragment.contacts;
                    ContactsAdapter contactsAdapter = new ContactsAdapter(fragment, activity1, arrayList, false);
                    fragment.contactsAdapter = contactsAdapter;
                    fragment.recyclerView.setAdapter(contactsAdapter);
                } else {
                    fragment.contactsAdapter.notifyDataSetChanged();
                }
                fragment.footerProgress.setVisibility(View.GONE);
                // The offset counts the contacts received so far. For example, a first page of 20
                // leaves it at 20, and a second page of 15 adds to the same list and raises it to
                // 35.
                fragment.contactsOffset += response.getJSONArray("response").length();
                fragment.rootView.findViewById(R.id.messages_progress).setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
                fragment.headerView.findViewById(R.id.contacts_header).setVisibility(View.VISIBLE);
                fragment.rootView.findViewById(R.id.contacts_header).setVisibility(View.VISIBLE);
            } else {
                // The empty-state animation and hidden list appear only when the first page fails.
                // A failure on a later page leaves the rows already shown and just hides the
                // footer spinner.
                if (fragment.contactsOffset == 0) {
                    fragment.rootView.findViewById(R.id.messages_progress).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.VISIBLE);
                    ((LottieAnimationView) fragment.rootView.findViewById(R.id.contacts_lottie)).playAnimation();
                    fragment.headerView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                    fragment.recyclerView.setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                }
                fragment.isLoading = false;
                fragment.noMoreContacts = true;
                fragment.footerProgress.setVisibility(View.GONE);
            }
            // These flags are set after both the success branch and the non-success branch,
            // marking contacts as the active tab. They are not set when an exception ends the
            // block early.
            fragment.isLoading = false;
            fragment.suggestedTabActive = false;
            fragment.contactsLoaded = true;
            fragment.messagesTabActive = false;
            fragment.mutualTabActive = false;
            fragment.contactsTabActive = true;
        } catch (JSONException e) {
            try {
                FragmentActivity activity = fragment.getActivity();
                new ErrorReporter(activity, 0).report(e.toString(), "https://www.app.example/api/contacts/", "Json");
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Dispatches on type. 0 is the count summary, 2 is messages, 4 is suggested profiles, 6 goes
     * to onContactsResponse, and every other value runs the mutual-matches handling in default.
     */
    @Override
    public void onResponse(Object obj) {
        switch (this.type) {
            // Unlike the list cases, this branch has no ban check and no success check. Every key
            // read below is required, and one missing key abandons the rest of the branch without
            // any report.
            case 0: {
                MessagesFragment fragment = this.fragment;
                String str = (String) obj;
                try {
                    Context activity = fragment.getActivity();
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(str);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject counts = new JSONObject(decrypted);
                    fragment.contactCount = counts.getInt("contact_count");
                    fragment.suggestionCount = counts.getInt("sugges_count");
                    fragment.directCount = counts.getInt("direct_total");
                    fragment.mutualCount = counts.getInt("mutual_count");
                    // The badge total adds visit_total and likes_total to the four counts stored
                    // on the fragment. For example, 3 + 2 + 1 + 0 + 4 + 0 gives 10.
                    int total = counts.getInt("visit_total") + counts.getInt("likes_total") + fragment.contactCount + fragment.suggestionCount + fragment.directCount + fragment.mutualCount;
                    // The cast requires the host activity to be an OldBaseActivity. If it is not,
                    // the ClassCastException is swallowed and the badge is left unchanged.
                    int limit = ((OldBaseActivity) fragment.getActivity()).menuCount;
                    // With a total of 10, a limit of 9 shows "9+" and a limit of 20 shows "10". A
                    // total of 0 or less hides the badge entirely.
                    if (total > 0) {
                        fragment.rootView.findViewById(R.id.msg_count).setVisibility(View.VISIBLE);
                        // a limit of -1 means the full count is shown
                        if (limit == -1) {
                            ((TextView) fragment.rootView.findViewById(R.id.msg_count)).setText(Integer.toString(total));
                        } else if (total > limit) {
                            ((TextView) fragment.rootView.findViewById(R.id.msg_count)).setText(limit + "+");
                        } else {
                            ((TextView) fragment.rootView.findViewById(R.id.msg_count)).setText(Integer.toString(total));
                        }
                    } else {
                        fragment.rootView.findViewById(R.id.msg_count).setVisibility(View.GONE);
                    }
                    // The fragment's own badge refresh is told whether the matches layout in the
                    // header is currently visible.
                    fragment.updateBadgeCounts(fragment.headerView.findViewById(R.id.layout_matches).getVisibility() == View.VISIBLE);
                    if (counts.getInt("caution_count") > 0) {
                        // The slide animations apply because the warning screen is started through
                        // the fragment with this options bundle. The count only has to be above
                        // zero.
                        Bundle bundle = ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                        FragmentActivity activity1 = fragment.getActivity();
                        fragment.startActivity(new Intent(activity1, WarningActivity.class), bundle);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            // Messages list. It follows the same two-pass pattern as contacts, and on the first
            // page it also adds promotional rows in front of the messages.
            case 2: {
                MessagesFragment fragment = this.fragment;
                String str = (String) obj;
                try {
                    Context activity = fragment.getActivity();
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(str);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        Context bannedContext = fragment.getActivity();
                        try {
                            bannedContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        bannedContext.startActivity(new Intent(bannedContext, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }
                // The second pass runs whether or not the ban check above succeeded or threw.
                try {
                    Context activity = fragment.getActivity();
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(str);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject response = new JSONObject(decrypted);
                    // This check runs before success is read, so it happens for any reply that
                    // parses, even one that is then treated as a failure. The flag is cleared
                    // right after the launch info is sent, so the call happens once each time the
                    // flag is set.
                    if (fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("counts_changed", false)) {
                        ((OldBaseActivity) fragment.getActivity()).sendAppLaunchInfo("messages", false, false);
                        fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", false).apply();
                    }
                    // When decryption produced "{}", the counts_changed handling above has already
                    // run, and the JSONException thrown here goes to the catch below as an "Other"
                    // report.
                    if (response.getInt("success") == 1) {
                        for (int i = 0; i < response.getJSONArray("response").length(); i++) {
                            fragment.messages.add(response.getJSONArray("response").getJSONObject(i));
                        }
                        // On the first page the page's messages are already in the list, and the
                        // contacts tab in both tab bars is shown or hidden before the extra rows
                        // are added.
                        if (fragment.messagesOffset == 0) {
                            if (response.optBoolean("show_contacts")) {
                                fragment.tabBar.findViewById(R.id.contacts).setVisibility(View.VISIBLE);
                                fragment.stickyTabBar.findViewById(R.id.contacts).setVisibility(View.VISIBLE);
                            } else {
                                fragment.tabBar.findViewById(R.id.contacts).setVisibility(View.GONE);
                                fragment.stickyTabBar.findViewById(R.id.contacts).setVisibility(View.GONE);
                            }
                            // ad_view is required on the first page. If it is missing, the
                            // exception comes after the messages were appended but before any
                            // adapter is attached, and those rows remain in the list.
                            JSONObject adView = response.getJSONObject("ad_view");
                            if (adView.getBoolean("status")) {
                                // Each extra row goes in at index 0, so the last one inserted ends
                                // up on top. With all four present the list reads likes row,
                                // visits row, rebounce row, ad row, then the messages.
                                JSONObject adItem = new JSONObject();
                                adItem.put("is_ad", true);
                                adItem.put("text", adView.getString("text"));
                                adItem.put("image", adView.getString("image"));
                                adItem.put("btn_txt", adView.getString("btn_text"));
                                adItem.put("action", adView.getString("action"));
                                fragment.messages.add(0, adItem);
                            }
                            if (response.getBoolean("rebounce_status")) {
                                JSONObject rebounceItem = new JSONObject();
                                rebounceItem.put("rebounce", true);
                                rebounceItem.put("title", response.getString("rebounce_title"));
                                rebounceItem.put("text", response.getString("rebounce_text"));
                                rebounceItem.put("image", response.getString("rebounce_img"));
                                rebounceItem.put("btn_txt", response.getString("rebounce_button_text"));
                                rebounceItem.put("action", response.getString("rebounce_link"));
                                fragment.messages.add(0, rebounceItem);
                            }
                            if (response.getInt("urvisit_total") > 0) {
                                JSONObject visitsItem = new JSONObject();
                                visitsItem.put("is_visits_btn", true);
                                visitsItem.put("text", response.getString("urvisit_text"));
                                visitsItem.put("btn_txt", response.getString("urvisit_btn_text"));
                                visitsItem.put("image", response.getString("urvisit_image"));
                                fragment.messages.add(0, visitsItem);
                            }
                            if (response.getInt("urlike_total") > 0) {
                                JSONObject likesItem = new JSONObject();
                                likesItem.put("is_likes_btn", true);
                                likesItem.put("text", response.getString("urlike_text"));
                                likesItem.put("btn_txt", response.getString("urlike_btn_text"));
                                likesItem.put("image", response.getString("urlike_image"));
                                fragment.messages.add(0, likesItem);
                            }
                            StorageManager.getDefault();
                            FragmentActivity activity1 = fragment.getActivity();
                            ArrayList arrayList = fragment.messages;
                            InboxAdapter inboxAdapter = new InboxAdapter(activity1, arrayList, fragment);
                            fragment.messagesAdapter = inboxAdapter;
                            fragment.recyclerView.setAdapter(inboxAdapter);
                        } else {
                            fragment.messagesAdapter.notifyDataSetChanged();
                        }
                        // Only real messages are counted, not the inserted rows. For example, a
                        // first page of 20 with four extra rows leaves 24 items in the list and an
                        // offset of 20.
                        fragment.messagesOffset += response.getJSONArray("response").length();
                        fragment.recyclerView.setVisibility(View.VISIBLE);
                        fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.messages_progress).setVisibility(View.GONE);
                        fragment.footerProgress.setVisibility(View.GONE);
                        fragment.isLoading = false;
                    } else {
                        // On the first page the contacts tab visibility is still applied and the
                        // empty animation plays. On later pages only the footer is hidden and
                        // noMoreMessages is set.
                        if (fragment.messagesOffset == 0) {
                            if (response.optBoolean("show_contacts")) {
                                fragment.tabBar.findViewById(R.id.contacts).setVisibility(View.VISIBLE);
                                fragment.stickyTabBar.findViewById(R.id.contacts).setVisibility(View.VISIBLE);
                            } else {
                                fragment.tabBar.findViewById(R.id.contacts).setVisibility(View.GONE);
                                fragment.stickyTabBar.findViewById(R.id.contacts).setVisibility(View.GONE);
                            }
                            fragment.rootView.findViewById(R.id.messages_progress).setVisibility(View.GONE);
                            fragment.recyclerView.setVisibility(View.GONE);
                            fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                            fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.VISIBLE);
                            ((LottieAnimationView) fragment.rootView.findViewById(R.id.messages_lottie)).playAnimation();
                        }
                        fragment.isLoading = false;
                        fragment.noMoreMessages = true;
                        fragment.footerProgress.setVisibility(View.GONE);
                    }
                    // Messages is marked as the active tab on both the success and the non-success
                    // path. Unlike the contacts and suggested branches, this branch sets no loaded
                    // flag.
                    fragment.messagesTabActive = true;
                    fragment.mutualTabActive = false;
                    fragment.suggestedTabActive = false;
                    fragment.contactsTabActive = false;
                } catch (Exception e) {
                    // Any exception, including JSON errors, is reported with its message and
                    // tagged "Other". getActivity is called here outside any guard.
                    FragmentActivity activity = fragment.getActivity();
                    new ErrorReporter(activity, 0).report(e.getMessage(), "https://www.app.example/api/allmessages/", "Other");
                }
                return;
            }
            // Suggested profiles. This uses the same flow as mutual matches and shares the
            // InboxAdapter class with messages, but adds no extra rows and makes no counts_changed
            // check.
            case 4: {
                MessagesFragment fragment = this.fragment;
                String str = (String) obj;
                try {
                    Context activity = fragment.getActivity();
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(str);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        Context bannedContext = fragment.getActivity();
                        try {
                            bannedContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        bannedContext.startActivity(new Intent(bannedContext, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }
                try {
                    Context activity = fragment.getActivity();
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(str);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject response = new JSONObject(decrypted);
                    // As in the other list branches, any success value other than 1 takes the
                    // non-success path.
                    if (response.getInt("success") == 1) {
                        for (int i = 0; i < response.getJSONArray("response").length(); i++) {
                            fragment.suggestedProfiles.add(response.getJSONArray("response").getJSONObject(i));
                        }
                        // The adapter is built once per list start, and later pages rely on
                        // notifyDataSetChanged over the same suggestedProfiles list.
                        if (fragment.suggestedOffset == 0) {
                            StorageManager.getDefault();
                            FragmentActivity activity1 = fragment.getActivity();
                            ArrayList arrayList = fragment.suggestedProfiles;
                            InboxAdapter inboxAdapter = new InboxAdapter(activity1, arrayList, fragment);
                            fragment.suggestedAdapter = inboxAdapter;
                            fragment.recyclerView.setAdapter(inboxAdapter);
                        } else {
                            fragment.suggestedAdapter.notifyDataSetChanged();
                        }
                        fragment.suggestedOffset += response.getJSONArray("response").length();
                        fragment.recyclerView.setVisibility(View.VISIBLE);
                        fragment.rootView.findViewById(R.id.messages_progress).setVisibility(View.GONE);
                        fragment.footerProgress.setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        fragment.isLoading = false;
                    } else {
                        // The empty state appears only when nothing has been loaded yet, and
                        // noMoreSuggested is set on any non-success reply.
                        if (fragment.suggestedOffset == 0) {
                            fragment.rootView.findViewById(R.id.messages_progress).setVisibility(View.GONE);
                            fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                            fragment.recyclerView.setVisibility(View.GONE);
                            fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.VISIBLE);
                            ((LottieAnimationView) fragment.rootView.findViewById(R.id.messages_lottie)).playAnimation();
                        }
                        fragment.isLoading = false;
                        fragment.noMoreSuggested = true;
                        fragment.footerProgress.setVisibility(View.GONE);
                    }
                    // suggestedLoaded is set even when the first page came back empty, so it
                    // records that a reply arrived, not that profiles exist.
                    fragment.suggestedTabActive = true;
                    fragment.suggestedLoaded = true;
                    fragment.messagesTabActive = false;
                    fragment.mutualTabActive = false;
                    fragment.contactsTabActive = false;
                } catch (Exception e) {
                    FragmentActivity activity = fragment.getActivity();
                    new ErrorReporter(activity, 0).report(e.getMessage(), "https://www.app.example/api/suggested/", "Other");
                }
                return;
            }
            // Contacts handling lives in its own method, and that method reports only JSON errors,
            // where the other branches report every exception.
            case 6:
                onContactsResponse(obj);
                return;
            // Mutual matches, also reached by any unlisted type value, including odd ones meant
            // for errors.
            default: {
                MessagesFragment fragment = this.fragment;
                String str = (String) obj;
                try {
                    Context activity = fragment.getActivity();
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(str);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        Context bannedContext = fragment.getActivity();
                        try {
                            bannedContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        bannedContext.startActivity(new Intent(bannedContext, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }
                try {
                    Context activity = fragment.getActivity();
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(str);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject response = new JSONObject(decrypted);
                    // The page goes into mutualMatches, and mutualOffset advances by the array
                    // length in the same way as the other lists.
                    if (response.getInt("success") == 1) {
                        for (int i = 0; i < response.getJSONArray("response").length(); i++) {
                            fragment.mutualMatches.add(response.getJSONArray("response").getJSONObject(i));
                        }
                        if (fragment.mutualOffset == 0) {
                            StorageManager.getDefault();
                            FragmentActivity activity1 = fragment.getActivity();
                            ArrayList arrayList = fragment.mutualMatches;
                            InboxAdapter inboxAdapter = new InboxAdapter(activity1, arrayList, fragment);
                            fragment.mutualAdapter = inboxAdapter;
                            fragment.recyclerView.setAdapter(inboxAdapter);
                        } else {
                            fragment.mutualAdapter.notifyDataSetChanged();
                        }
                        fragment.mutualOffset += response.getJSONArray("response").length();
                        fragment.recyclerView.setVisibility(View.VISIBLE);
                        fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.messages_progress).setVisibility(View.GONE);
                        fragment.footerProgress.setVisibility(View.GONE);
                        fragment.isLoading = false;
                    } else {
                        if (fragment.mutualOffset == 0) {
                            fragment.rootView.findViewById(R.id.messages_progress).setVisibility(View.GONE);
                            fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                            fragment.recyclerView.setVisibility(View.GONE);
                            fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.VISIBLE);
                            ((LottieAnimationView) fragment.rootView.findViewById(R.id.messages_lottie)).playAnimation();
                        }
                        fragment.isLoading = false;
                        fragment.noMoreMutual = true;
                        fragment.footerProgress.setVisibility(View.GONE);
                    }
                    // Mutual is marked as the active tab after either path, and mutualLoaded is
                    // set even for an empty first page.
                    fragment.mutualTabActive = true;
                    fragment.mutualLoaded = true;
                    fragment.messagesTabActive = false;
                    fragment.suggestedTabActive = false;
                    fragment.contactsTabActive = false;
                } catch (Exception e) {
                    FragmentActivity activity = fragment.getActivity();
                    new ErrorReporter(activity, 0).report(e.getMessage(), "https://www.app.example/api/mutualmatches/", "Other");
                }
                return;
            }
        }
    }

    /**
     * Handles errors by type. If the error's detail object is present, the value read from it is
     * reported as a string under a "Network" tag. If it is null, types 3 and 5 and the default
     * branch call the matching load again. No attempt count is kept here, so each such failure
     * triggers another load.
     */
    @Override
    public void onErrorResponse(ApiResponse error) {
        switch (this.type) {
            // Count request. This is the only report not wrapped in a try, so an exception from it
            // reaches the caller, and a null detail object does nothing.
            case 1: {
                ErrorInfo networkResponse = error.a;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    new ErrorReporter(this.fragment.getActivity(), 0).report(String.valueOf(statusCode), "https://www.app.example/api/getcount/", "Network");
                }
                return;
            }
            // Messages request. A null detail object leads to loadMessages rather than a report.
            case 3: {
                ErrorInfo networkResponse = error.a;
                MessagesFragment fragment = this.fragment;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    try {
                        new ErrorReporter(fragment.getActivity(), 0).report(String.valueOf(statusCode), "https://www.app.example/api/allmessages/", "Network");
                    } catch (Exception ignored) {
                    }
                } else {
                    fragment.loadMessages();
                }
                return;
            }
            case 5: {
                ErrorInfo networkResponse = error.a;
                MessagesFragment fragment = this.fragment;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    try {
                        new ErrorReporter(fragment.getActivity(), 0).report(String.valueOf(statusCode), "https://www.app.example/api/suggested/", "Network");
                    } catch (Exception ignored) {
                    }
                } else {
                    // Suggested request. A null detail object leads to loadSuggested.
                    fragment.loadSuggested();
                }
                return;
            }
            // Contacts request. Unlike the other list types, a null detail object causes neither a
            // report nor a reload.
            case 7: {
                Fragment contactsFragment = this.fragment;
                ErrorInfo networkResponse = error.a;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    try {
                        new ErrorReporter(contactsFragment.getActivity(), 0).report(String.valueOf(statusCode), "https://www.app.example/api/contacts/", "Network");
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            // Mutual matches, and any type not listed above. A null detail object leads to
            // loadMutualMatches.
            default: {
                ErrorInfo networkResponse = error.a;
                MessagesFragment fragment = this.fragment;
                if (networkResponse != null) {
                    int statusCode = networkResponse.a;
                    try {
                        new ErrorReporter(fragment.getActivity(), 0).report(String.valueOf(statusCode), "https://www.app.example/api/mutualmatches/", "Network");
                    } catch (Exception ignored) {
                    }
                } else {
                    fragment.loadMutualMatches();
                }
                return;
            }
        }
    }
}
