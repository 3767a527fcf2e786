/*
 * Reacts to taps on the inbox filter controls, which exist twice, in firstView and in secondView,
 * and keeps both copies in step by giving each the same title text, title colours and dropdown
 * toggle. The int mode, fixed at construction, picks the action: 0 and 1 handle the All Messages
 * entry, 2 and 3 select Mutually Matched, 4 and 5 the requests filter, 6 and 7 Contacts, and 8 and
 * any other value either forward the click or restore the title. All state lives on the
 * InboxFragment: four filter flags, three loaded flags, the item lists with their adapters, and
 * allMessagesList, which every filter reuses by swapping its adapter. When a filter's data is not
 * loaded yet, the listener shows messages_progress and calls the matching loader on the fragment.
 */
package app.callbacks2;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.R;

/**
 * One class serves every control in the filter dropdown, and instances differ only in mode. Each
 * odd and even pair of modes makes the same state change. Within a pair they differ at most in
 * whether firstView or secondView is updated first, or in where the contacts headers are hidden.
 */
public final class FilterTabClickListener implements View.OnClickListener {
    /**
     * The fragment's flags, lists, adapters and rootView are read and written directly through
     * this reference, so every change is seen by the fragment at once.
     */
    public final InboxFragment fragment;
    /**
     * Holds the controls title_txt, layout_matches, msg_title, msg_title2, contacts_title,
     * contacts_header and messages. Only this view's layout_matches visibility decides which
     * branch modes 0, 1 and 8 and the default take.
     */
    public final View firstView;
    /**
     * The second copy of the same controls, kept in step with firstView. Its own layout_matches
     * visibility is never tested.
     */
    public final View secondView;
    /**
     * Chooses the switch branch in onClick. Values 0 to 7 map to filter actions. The value 8 and
     * every value outside 0 to 8, negatives included, go to the title-restore branches, which
     * differ only in which view is updated first.
     */
    public final int mode;

    /**
     * The constructor only stores its arguments and checks none of them, so a null fragment or
     * view shows up as a NullPointerException on the first click, not here.
     */
    public FilterTabClickListener(InboxFragment frag, View v1, View v2, int mode) {
        this.mode = mode;
        this.fragment = frag;
        this.firstView = v1;
        this.secondView = v2;
    }

    /**
     * Runs the action chosen by mode. Every branch for modes 0 to 7 ends by calling
     * fragment.toggleDropdown once per view, passing that view and its layout_matches, so the two
     * dropdowns change together. Mode 8 and the default make those calls only when they don't
     * forward the click.
     */
    @Override
    public void onClick(View v) {
        // The four flags isExpanded, isMutualMode, isRequestsMode and isContactsMode act as one
        // selected filter. Every branch that sets one sets the other three to false, and title
        // restores test them in the order expanded, suggest, requests, with contacts as the
        // fallback.
        switch (mode) {
            // The branch depends on firstView's layout_matches. While it is GONE, both titles read
            // All Messages and the row titles are recoloured to mark the active filter, with no
            // flag changed. While it is showing, the All Messages filter is selected. Both paths
            // then toggle the dropdowns.
            case 0: // All Messages dropdown toggle
                // Read from the inside out, the nested colorTextAndFind calls colour first
                // msg_title, first msg_title2, first contacts_title, second msg_title and second
                // msg_title2, and the final setTextColor colours second contacts_title. The active
                // filter's title gets #5394e4 and the rest #000000. Mutual mode marks both
                // msg_title, requests both msg_title2 and contacts both contacts_title, while All
                // Messages leaves all six at #000000.
                if (firstView.findViewById(R.id.layout_matches).getVisibility() == View.GONE) {
                    ((TextView) firstView.findViewById(R.id.title_txt)).setText("All Messages");
                    ((TextView) secondView.findViewById(R.id.title_txt)).setText("All Messages");
                    // each call colours one title and looks up the next; the last title is coloured at the end
                    if (fragment.isExpanded) {
                        ((TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) firstView.findViewById(R.id.msg_title), firstView,
                                R.id.msg_title2), firstView, R.id.contacts_title), secondView, R.id.msg_title), secondView,
                                R.id.msg_title2), secondView, R.id.contacts_title))
                                .setTextColor(Color.parseColor("#000000"));
                    } else if (fragment.isMutualMode) {
                        ((TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#5394e4",
                                (TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#5394e4", (TextView) firstView.findViewById(R.id.msg_title), firstView,
                                R.id.msg_title2), firstView, R.id.contacts_title), secondView, R.id.msg_title), secondView,
                                R.id.msg_title2), secondView, R.id.contacts_title))
                                .setTextColor(Color.parseColor("#000000"));
                    } else if (fragment.isRequestsMode) {
                        ((TextView) ViewHelper.colorTextAndFind("#5394e4",
                                (TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#5394e4",
                                (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) firstView.findViewById(R.id.msg_title), firstView,
                                R.id.msg_title2), firstView, R.id.contacts_title), secondView, R.id.msg_title), secondView,
                                R.id.msg_title2), secondView, R.id.contacts_title))
                                .setTextColor(Color.parseColor("#000000"));
                    } else /* contacts mode */ {
                        ((TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#5394e4",
                                (TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) firstView.findViewById(R.id.msg_title), firstView,
                                R.id.msg_title2), firstView, R.id.contacts_title), secondView, R.id.msg_title), secondView,
                                R.id.msg_title2), secondView, R.id.contacts_title))
                                .setTextColor(Color.parseColor("#5394e4"));
                    }
                } else {
                    // The contacts headers are hidden in both views. Only the Contacts filter with
                    // a non-empty extraItems ever shows them, so a header left over from that
                    // filter must go before All Messages is shown.
                    firstView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                    secondView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                    // Skips the switch when All Messages is already selected, so a repeated tap
                    // doesn't reinstall the adapter or replay the empty animation.
                    if (!fragment.isExpanded) {
                        // switch to All Messages view
                        if (fragment.primaryItems.size() > 0) {
                            // allMessagesList is shared by every filter. Setting primaryAdapter
                            // here replaces whatever adapter mutual, requests or contacts
                            // installed earlier.
                            fragment.allMessagesList.setAdapter(fragment.primaryAdapter);
                            fragment.allMessagesList.setVisibility(View.VISIBLE);
                            // Both placeholders are hidden because the list has content.
                            // contacts_empty may still be showing from an empty Contacts filter,
                            // so hiding only messages_empty would not be enough.
                            fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                            fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        } else {
                            // primaryItems is read with no loaded flag, so a size of 0 alone
                            // chooses this path. The list is hidden and messages_empty shown, and
                            // its Lottie animation is played again each time.
                            fragment.allMessagesList.setVisibility(View.GONE);
                            fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                            fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.VISIBLE);
                            ((LottieAnimationView) fragment.rootView.findViewById(R.id.messages_lottie)).playAnimation();
                        }
                        // The flags are written after the views are switched. All four are set, so
                        // isExpanded is the only one left true.
                        fragment.isExpanded = true;
                        fragment.isMutualMode = false;
                        fragment.isRequestsMode = false;
                        fragment.isContactsMode = false;
                    }
                    // The block above leaves isExpanded true here, so both titles read All
                    // Messages. The remaining branches follow the same flag order the class uses
                    // everywhere: expanded, mutual, requests, then contacts.
                    if (fragment.isExpanded) {
                        ((TextView) firstView.findViewById(R.id.title_txt)).setText("All Messages");
                        ((TextView) secondView.findViewById(R.id.title_txt)).setText("All Messages");
                    } else if (fragment.isMutualMode) {
                        ((TextView) firstView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                        ((TextView) secondView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                    } else if (fragment.isRequestsMode) {
                        ((TextView) firstView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                        ((TextView) secondView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                    } else /* Contacts mode */ {
                        ((TextView) firstView.findViewById(R.id.title_txt)).setText("Contacts");
                        ((TextView) secondView.findViewById(R.id.title_txt)).setText("Contacts");
                    }
                }
                // The GONE test at the top of mode 0 reads layout_matches before these calls run.
                // Both dropdowns are toggled on both paths, firstView first.
                fragment.toggleDropdown(firstView, firstView.findViewById(R.id.layout_matches));
                fragment.toggleDropdown(secondView, secondView.findViewById(R.id.layout_matches));
                break;
            // Matches mode 0 step by step, except that each paired step touches secondView before
            // firstView. The branch is still chosen by firstView's layout_matches.
            case 1: // All Messages dropdown toggle, second view first
                if (firstView.findViewById(R.id.layout_matches).getVisibility() == View.GONE) {
                    ((TextView) secondView.findViewById(R.id.title_txt)).setText("All Messages");
                    ((TextView) firstView.findViewById(R.id.title_txt)).setText("All Messages");
                    // The colours are the same as in mode 0, but the chain starts at secondView's
                    // msg_title. secondView's three titles are coloured before firstView's, and
                    // the last setTextColor lands on firstView's contacts_title.
                    if (fragment.isExpanded) {
                        ((TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) secondView.findViewById(R.id.msg_title), secondView,
                                R.id.msg_title2), secondView, R.id.contacts_title), firstView, R.id.msg_title), firstView,
                                R.id.msg_title2), firstView, R.id.contacts_title))
                                .setTextColor(Color.parseColor("#000000"));
                    } else if (fragment.isMutualMode) {
                        ((TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#5394e4",
                                (TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#5394e4", (TextView) secondView.findViewById(R.id.msg_title), secondView,
                                R.id.msg_title2), secondView, R.id.contacts_title), firstView, R.id.msg_title), firstView,
                                R.id.msg_title2), firstView, R.id.contacts_title))
                                .setTextColor(Color.parseColor("#000000"));
                    } else if (fragment.isRequestsMode) {
                        ((TextView) ViewHelper.colorTextAndFind("#5394e4",
                                (TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#5394e4",
                                (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) secondView.findViewById(R.id.msg_title), secondView,
                                R.id.msg_title2), secondView, R.id.contacts_title), firstView, R.id.msg_title), firstView,
                                R.id.msg_title2), firstView, R.id.contacts_title))
                                .setTextColor(Color.parseColor("#000000"));
                    } else /* contacts mode */ {
                        ((TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#5394e4",
                                (TextView) ViewHelper.colorTextAndFind("#000000",
                                (TextView) ViewHelper.colorTextAndFind("#000000", (TextView) secondView.findViewById(R.id.msg_title), secondView,
                                R.id.msg_title2), secondView, R.id.contacts_title), firstView, R.id.msg_title), firstView,
                                R.id.msg_title2), firstView, R.id.contacts_title))
                                .setTextColor(Color.parseColor("#5394e4"));
                    }
                } else {
                    secondView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                    firstView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                    // As in mode 0, nothing is swapped when All Messages is already selected, and
                    // a size of 0 in primaryItems shows messages_empty with its animation.
                    if (!fragment.isExpanded) {
                        if (fragment.primaryItems.size() > 0) {
                            fragment.allMessagesList.setAdapter(fragment.primaryAdapter);
                            fragment.allMessagesList.setVisibility(View.VISIBLE);
                            fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                            fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        } else {
                            fragment.allMessagesList.setVisibility(View.GONE);
                            fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                            fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.VISIBLE);
                            ((LottieAnimationView) fragment.rootView.findViewById(R.id.messages_lottie)).playAnimation();
                        }
                        fragment.isExpanded = true;
                        fragment.isMutualMode = false;
                        fragment.isRequestsMode = false;
                        fragment.isContactsMode = false;
                    }
                    if (fragment.isExpanded) {
                        ((TextView) secondView.findViewById(R.id.title_txt)).setText("All Messages");
                        ((TextView) firstView.findViewById(R.id.title_txt)).setText("All Messages");
                    } else if (fragment.isMutualMode) {
                        ((TextView) secondView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                        ((TextView) firstView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                    } else if (fragment.isRequestsMode) {
                        ((TextView) secondView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                        ((TextView) firstView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                    } else {
                        ((TextView) secondView.findViewById(R.id.title_txt)).setText("Contacts");
                        ((TextView) firstView.findViewById(R.id.title_txt)).setText("Contacts");
                    }
                }
                // The toggle order is reversed from mode 0: secondView's dropdown goes first, then
                // firstView's.
                fragment.toggleDropdown(secondView, secondView.findViewById(R.id.layout_matches));
                fragment.toggleDropdown(firstView, firstView.findViewById(R.id.layout_matches));
                break;
            // Selects Mutually Matched, which shows secondaryItems through secondaryAdapter and
            // starts loadMutualMatches when isMessagesLoaded is false. The contacts headers are
            // hidden first because this filter never shows them.
            case 2: // Mutually Matched filter
                firstView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                secondView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                // Exactly one filter flag is set before any loading starts, so a load finishing
                // later sees isMutualMode already true.
                fragment.isMutualMode = true;
                fragment.isExpanded = false;
                fragment.isRequestsMode = false;
                fragment.isContactsMode = false;
                // Until isMessagesLoaded is true, secondaryItems is not read at all and the load
                // is started instead.
                if (fragment.isMessagesLoaded) {
                    // For example, once loaded with 0 secondary items, the list is GONE,
                    // messages_empty is VISIBLE and its animation plays. With 3 items,
                    // secondaryAdapter is installed and both placeholders are hidden.
                    if (fragment.secondaryItems.size() > 0) {
                        fragment.allMessagesList.setAdapter(fragment.secondaryAdapter);
                        fragment.allMessagesList.setVisibility(View.VISIBLE);
                        fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    } else {
                        fragment.allMessagesList.setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.VISIBLE);
                        ((LottieAnimationView) fragment.rootView.findViewById(R.id.messages_lottie)).playAnimation();
                    }
                } else {
                    // While loading, the list and both placeholders are hidden and
                    // messages_progress is shown, so the progress view is the only content left
                    // visible.
                    fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.messages_progress).setVisibility(View.VISIBLE);
                    fragment.allMessagesList.setVisibility(View.GONE);
                    // The call comes after isMutualMode is set and after the views are arranged
                    // for loading.
                    fragment.loadMutualMatches();
                }
                ((TextView) firstView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                ((TextView) secondView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                // The dropdowns are toggled only after the content has been switched, firstView
                // first.
                fragment.toggleDropdown(firstView, firstView.findViewById(R.id.layout_matches));
                fragment.toggleDropdown(secondView, secondView.findViewById(R.id.layout_matches));
                break;
            // Identical to mode 2 in every step and in the same order.
            case 3: // Mutually Matched filter
                firstView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                secondView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                fragment.isMutualMode = true;
                fragment.isExpanded = false;
                fragment.isRequestsMode = false;
                fragment.isContactsMode = false;
                if (fragment.isMessagesLoaded) {
                    if (fragment.secondaryItems.size() > 0) {
                        fragment.allMessagesList.setAdapter(fragment.secondaryAdapter);
                        fragment.allMessagesList.setVisibility(View.VISIBLE);
                        fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    } else {
                        fragment.allMessagesList.setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.VISIBLE);
                        ((LottieAnimationView) fragment.rootView.findViewById(R.id.messages_lottie)).playAnimation();
                    }
                } else {
                    fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.messages_progress).setVisibility(View.VISIBLE);
                    fragment.allMessagesList.setVisibility(View.GONE);
                    fragment.loadMutualMatches();
                }
                ((TextView) firstView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                ((TextView) secondView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                fragment.toggleDropdown(firstView, firstView.findViewById(R.id.layout_matches));
                fragment.toggleDropdown(secondView, secondView.findViewById(R.id.layout_matches));
                break;
            // Selects the requests filter. Its data is tertiaryItems shown through
            // tertiaryAdapter, gated by isRequestsLoaded rather than isMessagesLoaded.
            case 4: // Requests filter
                firstView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                secondView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                fragment.isMutualMode = false;
                fragment.isExpanded = false;
                fragment.isRequestsMode = true;
                fragment.isContactsMode = false;
                // Before the requests data is loaded, the progress view is shown and
                // loadRequests is started. Once loaded, an empty tertiaryItems
                // falls back to the shared messages_empty view.
                if (fragment.isRequestsLoaded) {
                    // For example, once loaded with 0 tertiary items, the list is hidden and
                    // messages_empty plays its animation. With any items, tertiaryAdapter replaces
                    // the current adapter.
                    if (fragment.tertiaryItems.size() > 0) {
                        fragment.allMessagesList.setAdapter(fragment.tertiaryAdapter);
                        fragment.allMessagesList.setVisibility(View.VISIBLE);
                        fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    } else {
                        fragment.allMessagesList.setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.VISIBLE);
                        ((LottieAnimationView) fragment.rootView.findViewById(R.id.messages_lottie)).playAnimation();
                    }
                } else {
                    fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.messages_progress).setVisibility(View.VISIBLE);
                    fragment.allMessagesList.setVisibility(View.GONE);
                    // loadRequests starts only after isRequestsMode was set and the progress view
                    // shown.
                    fragment.loadRequests();
                }
                ((TextView) firstView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                ((TextView) secondView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                // Toggled firstView first, as in modes 2 and 3.
                fragment.toggleDropdown(firstView, firstView.findViewById(R.id.layout_matches));
                fragment.toggleDropdown(secondView, secondView.findViewById(R.id.layout_matches));
                break;
            // Identical to mode 4 in every step and in the same order.
            case 5: // Requests filter
                firstView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                secondView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                fragment.isMutualMode = false;
                fragment.isExpanded = false;
                fragment.isRequestsMode = true;
                fragment.isContactsMode = false;
                if (fragment.isRequestsLoaded) {
                    if (fragment.tertiaryItems.size() > 0) {
                        fragment.allMessagesList.setAdapter(fragment.tertiaryAdapter);
                        fragment.allMessagesList.setVisibility(View.VISIBLE);
                        fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    } else {
                        fragment.allMessagesList.setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.VISIBLE);
                        ((LottieAnimationView) fragment.rootView.findViewById(R.id.messages_lottie)).playAnimation();
                    }
                } else {
                    fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.messages_progress).setVisibility(View.VISIBLE);
                    fragment.allMessagesList.setVisibility(View.GONE);
                    fragment.loadRequests();
                }
                ((TextView) firstView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                ((TextView) secondView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                fragment.toggleDropdown(firstView, firstView.findViewById(R.id.layout_matches));
                fragment.toggleDropdown(secondView, secondView.findViewById(R.id.layout_matches));
                break;
            // Selects Contacts. Unlike modes 2 to 5, the contacts headers are set inside each
            // branch, and they become visible only when extraItems is non-empty.
            case 6: // Contacts filter
                fragment.isMutualMode = false;
                fragment.isExpanded = false;
                fragment.isRequestsMode = false;
                fragment.isContactsMode = true;
                // The loaded flag here is isSuggestionsLoaded, and the non-empty check is on
                // extraItems, while the list shown is headerAdapter.
                if (fragment.isSuggestionsLoaded) {
                    // This is the only place in the class where contacts_header is made visible,
                    // and it happens together with the list.
                    if (fragment.extraItems.size() > 0) {
                        fragment.allMessagesList.setAdapter(fragment.headerAdapter);
                        firstView.findViewById(R.id.contacts_header).setVisibility(View.VISIBLE);
                        secondView.findViewById(R.id.contacts_header).setVisibility(View.VISIBLE);
                        fragment.allMessagesList.setVisibility(View.VISIBLE);
                        fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    } else {
                        // When extraItems is empty, contacts_empty is shown instead of
                        // messages_empty, and unlike the other filters no Lottie animation is
                        // played.
                        firstView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                        secondView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                        fragment.allMessagesList.setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.VISIBLE);
                        fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    }
                } else {
                    // On the loading path the headers stay hidden. loadSuggestions is called after
                    // messages_progress is shown and the list hidden.
                    firstView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                    secondView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.messages_progress).setVisibility(View.VISIBLE);
                    fragment.allMessagesList.setVisibility(View.GONE);
                    fragment.loadSuggestions();
                }
                ((TextView) firstView.findViewById(R.id.title_txt)).setText("Contacts");
                ((TextView) secondView.findViewById(R.id.title_txt)).setText("Contacts");
                // Both dropdowns are toggled on all three paths, loaded, empty and loading.
                fragment.toggleDropdown(firstView, firstView.findViewById(R.id.layout_matches));
                fragment.toggleDropdown(secondView, secondView.findViewById(R.id.layout_matches));
                break;
            // Has the same visible result as mode 6, but the headers are hidden before the flags
            // are set and shown again only in the non-empty branch.
            case 7: // Contacts filter
                firstView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                secondView.findViewById(R.id.contacts_header).setVisibility(View.GONE);
                fragment.isMutualMode = false;
                fragment.isExpanded = false;
                fragment.isRequestsMode = false;
                fragment.isContactsMode = true;
                // Uses the same isSuggestionsLoaded and extraItems checks as mode 6.
                if (fragment.isSuggestionsLoaded) {
                    if (fragment.extraItems.size() > 0) {
                        fragment.allMessagesList.setAdapter(fragment.headerAdapter);
                        firstView.findViewById(R.id.contacts_header).setVisibility(View.VISIBLE);
                        secondView.findViewById(R.id.contacts_header).setVisibility(View.VISIBLE);
                        fragment.allMessagesList.setVisibility(View.VISIBLE);
                        fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    } else {
                        // contacts_header was already hidden at the top of this case, so only the
                        // list and the placeholders change here.
                        fragment.allMessagesList.setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.VISIBLE);
                        fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    }
                } else {
                    // As in mode 6, the loading path hides everything but messages_progress and
                    // then calls loadSuggestions.
                    fragment.rootView.findViewById(R.id.contacts_empty).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.messages_empty).setVisibility(View.GONE);
                    fragment.rootView.findViewById(R.id.messages_progress).setVisibility(View.VISIBLE);
                    fragment.allMessagesList.setVisibility(View.GONE);
                    fragment.loadSuggestions();
                }
                ((TextView) firstView.findViewById(R.id.title_txt)).setText("Contacts");
                ((TextView) secondView.findViewById(R.id.title_txt)).setText("Contacts");
                fragment.toggleDropdown(firstView, firstView.findViewById(R.id.layout_matches));
                fragment.toggleDropdown(secondView, secondView.findViewById(R.id.layout_matches));
                break;
            // When firstView's layout_matches is GONE, the click is forwarded to firstView's
            // messages view, so that view's own listener runs and no title or dropdown is changed
            // here. Otherwise both titles are reset to the current filter's name and both
            // dropdowns are toggled.
            case 8:
                // Only firstView's layout_matches decides between forwarding and restoring.
                if (firstView.findViewById(R.id.layout_matches).getVisibility() == View.GONE) {
                    // layout hidden: hand over to the messages tab's click
                    firstView.findViewById(R.id.messages).performClick();
                } else {
                    // restore title reflecting current mode
                    if (fragment.isExpanded) {
                        ((TextView) firstView.findViewById(R.id.title_txt)).setText("All Messages");
                        ((TextView) secondView.findViewById(R.id.title_txt)).setText("All Messages");
                    } else if (fragment.isMutualMode) {
                        ((TextView) firstView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                        ((TextView) secondView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                    } else if (fragment.isRequestsMode) {
                        ((TextView) firstView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                        ((TextView) secondView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                    } else /* contacts */ {
                        ((TextView) firstView.findViewById(R.id.title_txt)).setText("Contacts");
                        ((TextView) secondView.findViewById(R.id.title_txt)).setText("Contacts");
                    }
                    // The toggles happen only on this restore path and never after the forwarded
                    // click.
                    fragment.toggleDropdown(firstView, firstView.findViewById(R.id.layout_matches));
                    fragment.toggleDropdown(secondView, secondView.findViewById(R.id.layout_matches));
                }
                break;
            // Any mode value other than 0 to 8 lands here. It acts like mode 8 but sets titles and
            // toggles dropdowns with secondView first.
            default:
                // The forwarded click still goes to firstView's messages view, not secondView's.
                if (firstView.findViewById(R.id.layout_matches).getVisibility() == View.GONE) {
                    firstView.findViewById(R.id.messages).performClick();
                } else {
                    // For example, with isMutualMode true and isExpanded false, both titles become
                    // Mutually Matched. If all four flags were false, the final else would show
                    // Contacts.
                    if (fragment.isExpanded) {
                        ((TextView) secondView.findViewById(R.id.title_txt)).setText("All Messages");
                        ((TextView) firstView.findViewById(R.id.title_txt)).setText("All Messages");
                    } else if (fragment.isMutualMode) {
                        ((TextView) secondView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                        ((TextView) firstView.findViewById(R.id.title_txt)).setText("Mutually Matched");
                    } else if (fragment.isRequestsMode) {
                        ((TextView) secondView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                        ((TextView) firstView.findViewById(R.id.title_txt)).setText("Chat Requests and Suggestions");
                    } else /* contacts */ {
                        ((TextView) secondView.findViewById(R.id.title_txt)).setText("Contacts");
                        ((TextView) firstView.findViewById(R.id.title_txt)).setText("Contacts");
                    }
                    // secondView's dropdown is toggled before firstView's, the reverse of mode 8.
                    fragment.toggleDropdown(secondView, secondView.findViewById(R.id.layout_matches));
                    fragment.toggleDropdown(firstView, firstView.findViewById(R.id.layout_matches));
                }
                break;
        }
    }
}
