/*
 * Switches the inbox screen between four lists (contacts, mutual matches, requests/suggestions and
 * all messages) when a header entry is clicked, with the int mode choosing which entry this
 * listener stands for. Each selecting branch writes the owner fragment's four selection flags so
 * only one is true. It then either points the shared owner.messageList at the matching adapter,
 * shows an empty placeholder, or shows messages_progress and starts one of the owner's load
 * methods. Every visible change is mirrored on the two header views, primaryView and
 * secondaryView, which get the same title text and a paired owner.toggleDropdown call. Modes 2 to
 * 5 read the flags back to rebuild the title or entry colours, and take primaryView's
 * layout_matches visibility as the open or closed state of both headers.
 */
package app.callbacks2;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.R;

/**
 * Carries no state of its own beyond the four final fields set in the constructor; everything
 * onClick reads or changes lives on owner or inside the two header views.
 */
public final class TabClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Values 0 to 8 have their own cases, and any other value,
     * negatives included, falls to default, which runs the same steps as 8. The modes come in
     * pairs (0/1, 2/3, 4/5, 6/7, 8/default) whose members end in the same screen state.
     */
    public final int mode;
    /**
     * Every branch dereferences owner and its fields (flags, lists, adapters, messageList,
     * inboxView) with no null check, so it must be non-null and its views inflated before the
     * first click.
     */
    public final InboxFragment2 owner;
    /**
     * Must contain contacts_header, title_txt, layout_matches, msg_title, msg_title2,
     * contacts_title and messages, since findViewById results are used directly and a missing id
     * ends in a NullPointerException or, for the TextView casts, a ClassCastException on a wrong
     * type.
     */
    public final View primaryView;
    /**
     * Needs the same ids as primaryView except messages, which is only looked up on primaryView.
     */
    public final View secondaryView;

    /**
     * Stores the arguments as given; mode is not range-checked because the default branch in
     * onClick takes every unlisted value.
     */
    public TabClickListener(InboxFragment2 owner, View primaryView, View secondaryView, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    /**
     * Every path returns from inside the switch. Modes 1, 6, 7, 8 and default reuse the view
     * parameter as a scratch local, so after those assignments it no longer refers to the clicked
     * view.
     */
    @Override
    public final void onClick(View view) {
        // mode selects which tab or header entry this listener handles
        switch (this.mode) {
            // Selects contacts: only contactsTabSelected ends up true. Modes 0 and 1 show the same
            // final screen. Mode 0 sets contacts_header explicitly in each branch, while mode 1
            // hides it first and re-shows it only when contactListData is non-empty.
            case 0:
                // Every selecting branch assigns all four flags, so none is left over from the
                // previous tab and the title lookups in modes 2 to 5 find exactly one of them
                // true.
                this.owner.mutualTabSelected = false;
                this.owner.headerExpanded = false;
                this.owner.requestsTabSelected = false;
                this.owner.contactsTabSelected = true;
                // When loadingSuggestions is true, the list shown is contactListData through
                // mainAdapter. When it is false, the list is hidden behind messages_progress and
                // loadRequestList is started instead.
                if (this.owner.loadingSuggestions) {
                    // An empty contactListData shows contacts_empty, whereas the mutual and
                    // requests branches fall back to messages_empty with its animation.
                    if (this.owner.contactListData.size() > 0) {
                        // messageList is one shared view; swapping its adapter here replaces
                        // whatever list the previous tab left in it.
                        this.owner.messageList.setAdapter(this.owner.mainAdapter);
                        this.primaryView.findViewById(R.id.contacts_header).setVisibility(View.VISIBLE);
                        this.secondaryView.findViewById(R.id.contacts_header).setVisibility(View.VISIBLE);
                        this.owner.messageList.setVisibility(View.VISIBLE);
                        // Both placeholders are cleared so one left by another tab can't stay over
                        // the list.
                        this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    } else {
                        this.primaryView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                        this.secondaryView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                        this.owner.messageList.setVisibility(View.GONE);
                        this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.VISIBLE);
                        this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    }
                } else {
                    // contacts_header stays hidden while the request list loads, so it is not
                    // shown over a hidden messageList.
                    this.primaryView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                    this.secondaryView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                    this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                    this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    // No branch of onClick sets messages_progress back to GONE.
                    this.owner.inboxView.findViewById(R.id.messages_progress).setVisibility(View.VISIBLE);
                    this.owner.messageList.setVisibility(View.GONE);
                    // Called after the flags are written, so contactsTabSelected is already true
                    // when the load starts.
                    this.owner.loadRequestList();
                }
                ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("Contacts");
                ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("Contacts");
                // Each header gets its own layout_matches. Every toggleDropdown call in this
                // listener is made on both views, which is what lets modes 2 to 5 check only
                // primaryView's copy.
                this.owner.toggleDropdown(this.primaryView, this.primaryView.findViewById(R.id.layout_matches));
                this.owner.toggleDropdown(this.secondaryView, this.secondaryView.findViewById(R.id.layout_matches));
                return;
            case 1:
                // Hides contacts_header on both views up front, so the empty and loading paths
                // below need not touch it.
                view = this.primaryView;
                view.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                view = this.secondaryView;
                view.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                this.owner.mutualTabSelected = false;
                this.owner.headerExpanded = false;
                this.owner.requestsTabSelected = false;
                this.owner.contactsTabSelected = true;
                // Same loadingSuggestions decision as mode 0, with the same adapter and
                // placeholders.
                if (this.owner.loadingSuggestions) {
                    if (this.owner.contactListData.size() > 0) {
                        this.owner.messageList.setAdapter(this.owner.mainAdapter);
                        this.primaryView.findViewById(R.id.contacts_header).setVisibility(View.VISIBLE);
                        this.secondaryView.findViewById(R.id.contacts_header).setVisibility(View.VISIBLE);
                        this.owner.messageList.setVisibility(View.VISIBLE);
                        this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    } else {
                        // contacts_header is already GONE from the top of this case, so only the
                        // list and placeholders change.
                        this.owner.messageList.setVisibility(View.GONE);
                        this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.VISIBLE);
                        this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    }
                } else {
                    // As in mode 0 the progress view replaces the list, and contacts_header stays
                    // hidden from the top of the case.
                    this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                    this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    this.owner.inboxView.findViewById(R.id.messages_progress).setVisibility(View.VISIBLE);
                    this.owner.messageList.setVisibility(View.GONE);
                    this.owner.loadRequestList();
                }
                ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("Contacts");
                ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("Contacts");
                // Same paired toggle as mode 0, so both modes leave the two headers in the same
                // dropdown state.
                this.owner.toggleDropdown(this.primaryView, this.primaryView.findViewById(R.id.layout_matches));
                this.owner.toggleDropdown(this.secondaryView, this.secondaryView.findViewById(R.id.layout_matches));
                return;
            case 2:
                // Only primaryView's layout_matches is read and its state stands for both headers.
                // When it is GONE the click is handed to primaryView's messages view through
                // performClick, which runs that view's own listener, and this branch then returns
                // without changing the title or toggling.
                if (this.primaryView.findViewById(R.id.layout_matches).getVisibility() == View.GONE) {
                    this.primaryView.findViewById(R.id.messages).performClick();
                } else {
                    // Rebuilds the title from the flags in fixed priority: headerExpanded, then
                    // mutualTabSelected, then requestsTabSelected, else "Contacts". Example:
                    // headerExpanded false and mutualTabSelected true give "Mutually Matched" on
                    // both headers even if contactsTabSelected were also true.
                    if (this.owner.headerExpanded) {
                        ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("All Messages");
                        ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("All Messages");
                    } else if (this.owner.mutualTabSelected) {
                        ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                        ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                    } else if (this.owner.requestsTabSelected) {
                        ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                        ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                    } else {
                        ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("Contacts");
                        ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("Contacts");
                    }
                    // Reached only when layout_matches was visible, so the toggle comes after the
                    // title has been restored.
                    this.owner.toggleDropdown(this.primaryView, this.primaryView.findViewById(R.id.layout_matches));
                    this.owner.toggleDropdown(this.secondaryView, this.secondaryView.findViewById(R.id.layout_matches));
                }
                return;
            // Mode 3 repeats mode 2 but runs each pair of view operations on secondaryView first;
            // the GONE check and the forwarded click still use primaryView.
            case 3:
                if (this.primaryView.findViewById(R.id.layout_matches).getVisibility() == View.GONE) {
                    this.primaryView.findViewById(R.id.messages).performClick();
                } else {
                    if (this.owner.headerExpanded) {
                        ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("All Messages");
                        ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("All Messages");
                    } else if (this.owner.mutualTabSelected) {
                        ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                        ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                    } else if (this.owner.requestsTabSelected) {
                        ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                        ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                    } else {
                        ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("Contacts");
                        ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("Contacts");
                    }
                    // Secondary header first, matching the order used for the titles in this case.
                    this.owner.toggleDropdown(this.secondaryView, this.secondaryView.findViewById(R.id.layout_matches));
                    this.owner.toggleDropdown(this.primaryView, this.primaryView.findViewById(R.id.layout_matches));
                }
                return;
            // Mode 4 selects "All Messages". With layout_matches GONE it only relabels the titles
            // and recolours the entries from the current flags. Otherwise it switches the list to
            // messages and updates the flags.
            case 4:
                // With the dropdown closed the titles always read "All Messages", and the current
                // selection shows only in the entry colours set below.
                if (this.primaryView.findViewById(R.id.layout_matches).getVisibility() == View.GONE) {
                    ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("All Messages");
                    ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("All Messages");
                    // each call colours one title and looks up the next one
                    if (this.owner.headerExpanded) {
                        ((TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) this.primaryView.findViewById(R.id.msg_title), this.primaryView, R.id.msg_title2), this.primaryView, R.id.contacts_title), this.secondaryView, R.id.msg_title), this.secondaryView, R.id.msg_title2), this.secondaryView, R.id.contacts_title)).setTextColor(Color.parseColor("#000000"));
                    } else if (this.owner.mutualTabSelected) {
                        ((TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#5394e4", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#5394e4", (TextView) this.primaryView.findViewById(R.id.msg_title), this.primaryView, R.id.msg_title2), this.primaryView, R.id.contacts_title), this.secondaryView, R.id.msg_title), this.secondaryView, R.id.msg_title2), this.secondaryView, R.id.contacts_title)).setTextColor(Color.parseColor("#000000"));
                    } else if (this.owner.requestsTabSelected) {
                        ((TextView) ViewHelper.colorTextAndFind("#5394e4", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#5394e4", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) this.primaryView.findViewById(R.id.msg_title), this.primaryView, R.id.msg_title2), this.primaryView, R.id.contacts_title), this.secondaryView, R.id.msg_title), this.secondaryView, R.id.msg_title2), this.secondaryView, R.id.contacts_title)).setTextColor(Color.parseColor("#000000"));
                    } else {
                        ((TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#5394e4", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) this.primaryView.findViewById(R.id.msg_title), this.primaryView, R.id.msg_title2), this.primaryView, R.id.contacts_title), this.secondaryView, R.id.msg_title), this.secondaryView, R.id.msg_title2), this.secondaryView, R.id.contacts_title)).setTextColor(Color.parseColor("#5394e4"));
                    }
                } else {
                    // Runs on every pass through this branch, even when headerExpanded was already
                    // true and nothing below changes.
                    this.primaryView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                    this.secondaryView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                    // Switches lists only when "All Messages" is not already active, so a repeat
                    // click leaves the adapter and placeholders as they are.
                    if (!this.owner.headerExpanded) {
                        // Unlike the other tabs, no loading flag gates this list: messages is
                        // shown at once, with no progress view and no load call.
                        if (this.owner.messages.size() > 0) {
                            this.owner.messageList.setAdapter(this.owner.messagesAdapter);
                            this.owner.messageList.setVisibility(View.VISIBLE);
                            this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                            this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        } else {
                            // Empty messages shows messages_empty and starts the messages_lottie
                            // animation, the same empty state the mutual and requests tabs use.
                            this.owner.messageList.setVisibility(View.GONE);
                            this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                            this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.VISIBLE);
                            ((LottieAnimationView) this.owner.inboxView.findViewById(R.id.messages_lottie)).playAnimation();
                        }
                        // Flags are written after the list is chosen, on both the empty and
                        // non-empty paths, making headerExpanded the single true flag.
                        this.owner.headerExpanded = true;
                        this.owner.mutualTabSelected = false;
                        this.owner.requestsTabSelected = false;
                        this.owner.contactsTabSelected = false;
                    }
                    // Same title priority as mode 2.
                    if (this.owner.headerExpanded) {
                        ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("All Messages");
                        ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("All Messages");
                    } else if (this.owner.mutualTabSelected) {
                        ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                        ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                    } else if (this.owner.requestsTabSelected) {
                        ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                        ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                    } else {
                        ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("Contacts");
                        ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("Contacts");
                    }
                }
                // Called in both branches, so mode 4 toggles the dropdown whether it only
                // recoloured entries or switched the list.
                this.owner.toggleDropdown(this.primaryView, this.primaryView.findViewById(R.id.layout_matches));
                this.owner.toggleDropdown(this.secondaryView, this.secondaryView.findViewById(R.id.layout_matches));
                return;
            // Mode 5 repeats mode 4 with secondaryView handled first in every pair, including the
            // toggle order.
            case 5:
                // As in every mode, the open or closed test reads primaryView's layout_matches,
                // not secondaryView's.
                if (this.primaryView.findViewById(R.id.layout_matches).getVisibility() == View.GONE) {
                    ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("All Messages");
                    ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("All Messages");
                    // each call colours one title and looks up the next one
                    if (this.owner.headerExpanded) {
                        ((TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) this.secondaryView.findViewById(R.id.msg_title), this.secondaryView, R.id.msg_title2), this.secondaryView, R.id.contacts_title), this.primaryView, R.id.msg_title), this.primaryView, R.id.msg_title2), this.primaryView, R.id.contacts_title)).setTextColor(Color.parseColor("#000000"));
                    } else if (this.owner.mutualTabSelected) {
                        ((TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#5394e4", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#5394e4", (TextView) this.secondaryView.findViewById(R.id.msg_title), this.secondaryView, R.id.msg_title2), this.secondaryView, R.id.contacts_title), this.primaryView, R.id.msg_title), this.primaryView, R.id.msg_title2), this.primaryView, R.id.contacts_title)).setTextColor(Color.parseColor("#000000"));
                    } else if (this.owner.requestsTabSelected) {
                        ((TextView) ViewHelper.colorTextAndFind("#5394e4", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#5394e4", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) this.secondaryView.findViewById(R.id.msg_title), this.secondaryView, R.id.msg_title2), this.secondaryView, R.id.contacts_title), this.primaryView, R.id.msg_title), this.primaryView, R.id.msg_title2), this.primaryView, R.id.contacts_title)).setTextColor(Color.parseColor("#000000"));
                    } else {
                        ((TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#5394e4", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) this.secondaryView.findViewById(R.id.msg_title), this.secondaryView, R.id.msg_title2), this.secondaryView, R.id.contacts_title), this.primaryView, R.id.msg_title), this.primaryView, R.id.msg_title2), this.primaryView, R.id.contacts_title)).setTextColor(Color.parseColor("#5394e4"));
                    }
                } else {
                    // Same open-dropdown path as mode 4: hide contacts_header, switch to messages
                    // only if headerExpanded was false, then set the flags.
                    this.secondaryView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                    this.primaryView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                    if (!this.owner.headerExpanded) {
                        if (this.owner.messages.size() > 0) {
                            this.owner.messageList.setAdapter(this.owner.messagesAdapter);
                            this.owner.messageList.setVisibility(View.VISIBLE);
                            this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                            this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        } else {
                            this.owner.messageList.setVisibility(View.GONE);
                            this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                            this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.VISIBLE);
                            ((LottieAnimationView) this.owner.inboxView.findViewById(R.id.messages_lottie)).playAnimation();
                        }
                        this.owner.headerExpanded = true;
                        this.owner.mutualTabSelected = false;
                        this.owner.requestsTabSelected = false;
                        this.owner.contactsTabSelected = false;
                    }
                    // Title priority as in mode 2, applied secondary first.
                    if (this.owner.headerExpanded) {
                        ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("All Messages");
                        ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("All Messages");
                    } else if (this.owner.mutualTabSelected) {
                        ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                        ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                    } else if (this.owner.requestsTabSelected) {
                        ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                        ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                    } else {
                        ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("Contacts");
                        ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("Contacts");
                    }
                }
                // Secondary then primary, mirroring this case's order.
                this.owner.toggleDropdown(this.secondaryView, this.secondaryView.findViewById(R.id.layout_matches));
                this.owner.toggleDropdown(this.primaryView, this.primaryView.findViewById(R.id.layout_matches));
                return;
            // Modes 6 and 7 run identical steps to select the mutual tab; contacts_header stays
            // hidden in every path.
            case 6:
                view = this.primaryView;
                view.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                view = this.secondaryView;
                view.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                // mutualTabSelected becomes the single true flag before the list decision, so it
                // is already set when loadSuggestionList runs.
                this.owner.mutualTabSelected = true;
                this.owner.headerExpanded = false;
                this.owner.requestsTabSelected = false;
                this.owner.contactsTabSelected = false;
                // loadingMessages decides between showing requests through requestsAdapter and
                // starting loadSuggestionList behind the progress view.
                if (this.owner.loadingMessages) {
                    // Non-empty requests replaces messageList's adapter and clears both
                    // placeholders.
                    if (this.owner.requests.size() > 0) {
                        this.owner.messageList.setAdapter(this.owner.requestsAdapter);
                        this.owner.messageList.setVisibility(View.VISIBLE);
                        this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    } else {
                        // An empty requests list uses messages_empty and its animation, not
                        // contacts_empty.
                        this.owner.messageList.setVisibility(View.GONE);
                        this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.VISIBLE);
                        ((LottieAnimationView) this.owner.inboxView.findViewById(R.id.messages_lottie)).playAnimation();
                    }
                } else {
                    // While loading, both placeholders and the list are hidden so only
                    // messages_progress shows.
                    this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                    this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    this.owner.inboxView.findViewById(R.id.messages_progress).setVisibility(View.VISIBLE);
                    this.owner.messageList.setVisibility(View.GONE);
                    this.owner.loadSuggestionList();
                }
                ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                // Paired toggle, primary first, same as modes 0 and 1.
                this.owner.toggleDropdown(this.primaryView, this.primaryView.findViewById(R.id.layout_matches));
                this.owner.toggleDropdown(this.secondaryView, this.secondaryView.findViewById(R.id.layout_matches));
                return;
            // Identical to mode 6 step for step, including the loadSuggestionList call and the
            // paired toggle.
            case 7:
                view = this.primaryView;
                view.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                view = this.secondaryView;
                view.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                this.owner.mutualTabSelected = true;
                this.owner.headerExpanded = false;
                this.owner.requestsTabSelected = false;
                this.owner.contactsTabSelected = false;
                if (this.owner.loadingMessages) {
                    if (this.owner.requests.size() > 0) {
                        this.owner.messageList.setAdapter(this.owner.requestsAdapter);
                        this.owner.messageList.setVisibility(View.VISIBLE);
                        this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    } else {
                        this.owner.messageList.setVisibility(View.GONE);
                        this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.VISIBLE);
                        ((LottieAnimationView) this.owner.inboxView.findViewById(R.id.messages_lottie)).playAnimation();
                    }
                } else {
                    this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                    this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    this.owner.inboxView.findViewById(R.id.messages_progress).setVisibility(View.VISIBLE);
                    this.owner.messageList.setVisibility(View.GONE);
                    this.owner.loadSuggestionList();
                }
                ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                this.owner.toggleDropdown(this.primaryView, this.primaryView.findViewById(R.id.layout_matches));
                this.owner.toggleDropdown(this.secondaryView, this.secondaryView.findViewById(R.id.layout_matches));
                return;
            // Modes 8 and default run identical steps, making requestsTabSelected the single true
            // flag.
            case 8:
                view = this.primaryView;
                view.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                view = this.secondaryView;
                view.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                this.owner.mutualTabSelected = false;
                this.owner.headerExpanded = false;
                this.owner.requestsTabSelected = true;
                this.owner.contactsTabSelected = false;
                // loadingRequests decides between showing suggestions through suggestionsAdapter
                // and starting loadMutualList behind the progress view.
                if (this.owner.loadingRequests) {
                    // Non-empty suggestions replaces messageList's adapter and clears both
                    // placeholders.
                    if (this.owner.suggestions.size() > 0) {
                        this.owner.messageList.setAdapter(this.owner.suggestionsAdapter);
                        this.owner.messageList.setVisibility(View.VISIBLE);
                        this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    } else {
                        // Empty suggestions gets the same messages_empty state and animation as
                        // the other non-contact tabs.
                        this.owner.messageList.setVisibility(View.GONE);
                        this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.VISIBLE);
                        ((LottieAnimationView) this.owner.inboxView.findViewById(R.id.messages_lottie)).playAnimation();
                    }
                } else {
                    this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                    this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    this.owner.inboxView.findViewById(R.id.messages_progress).setVisibility(View.VISIBLE);
                    this.owner.messageList.setVisibility(View.GONE);
                    // Started after requestsTabSelected is already true and the list is hidden.
                    this.owner.loadMutualList();
                }
                ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                this.owner.toggleDropdown(this.primaryView, this.primaryView.findViewById(R.id.layout_matches));
                this.owner.toggleDropdown(this.secondaryView, this.secondaryView.findViewById(R.id.layout_matches));
                return;
            // Catches every mode outside 0 to 8 and repeats mode 8's steps, so an unexpected mode
            // selects the requests tab rather than doing nothing.
            default:
                view = this.primaryView;
                view.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                view = this.secondaryView;
                view.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                this.owner.mutualTabSelected = false;
                this.owner.headerExpanded = false;
                this.owner.requestsTabSelected = true;
                this.owner.contactsTabSelected = false;
                // Same loadingRequests gate as mode 8, with suggestions shown through
                // suggestionsAdapter when non-empty.
                if (this.owner.loadingRequests) {
                    if (this.owner.suggestions.size() > 0) {
                        this.owner.messageList.setAdapter(this.owner.suggestionsAdapter);
                        this.owner.messageList.setVisibility(View.VISIBLE);
                        this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    } else {
                        this.owner.messageList.setVisibility(View.GONE);
                        this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.VISIBLE);
                        ((LottieAnimationView) this.owner.inboxView.findViewById(R.id.messages_lottie)).playAnimation();
                    }
                } else {
                    this.owner.inboxView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                    this.owner.inboxView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    this.owner.inboxView.findViewById(R.id.messages_progress).setVisibility(View.VISIBLE);
                    this.owner.messageList.setVisibility(View.GONE);
                    // Same load call as mode 8, so both routes start the same loading.
                    this.owner.loadMutualList();
                }
                ((TextView) this.primaryView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                ((TextView) this.secondaryView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                // Paired toggle, primary first, as in mode 8.
                this.owner.toggleDropdown(this.primaryView, this.primaryView.findViewById(R.id.layout_matches));
                this.owner.toggleDropdown(this.secondaryView, this.secondaryView.findViewById(R.id.layout_matches));
                return;
        }
    }
}
