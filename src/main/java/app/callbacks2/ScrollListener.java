/*
 * Drives paging and chat-scroll state for many list screens from one AbsListView scroll listener,
 * with the kind deciding what the target object is and which rule applies. Most kinds load the
 * next page when the last row comes into view: a busy flag on the target blocks repeat loads, a
 * footer or progress view is shown, and the target's load method is called. The two chat kinds
 * instead fetch older messages when the first row is reached, signing a request with the thread id
 * and the current message count. They also switch the list's transcript mode and the unread badge
 * as the user leaves or returns to the bottom. The two inbox kinds pick one of four load methods
 * from the target's current mode.
 */
package app.callbacks2;

import android.view.View;
import android.widget.AbsListView;

import com.talvomex.AmplifierVisitorsActivity;
import com.talvomex.BlockedUsersActivity;
import com.talvomex.ChatThreadActivity;
import com.talvomex.LikedActivity;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.SkippedActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The target's required type depends entirely on the kind; a mismatch shows up as a
 * ClassCastException on the first scroll callback, not at construction.
 */
public final class ScrollListener implements AbsListView.OnScrollListener {
    /**
     * 0 to 13 name specific screens; any other value treats the target as a VisitorsFragment.
     */
    public final int kind;
    public final Object target;

    private void skip_A(AbsListView absListView, int scrollState) {
    }

    private void skip_B(AbsListView absListView, int scrollState) {
    }

    private void skip_C(AbsListView absListView, int scrollState) {
    }

    private void skip_D(AbsListView absListView, int scrollState) {
    }

    private void skip_E(AbsListView absListView, int scrollState) {
    }

    private void skip_F(AbsListView absListView, int scrollState) {
    }

    private void skip_G(AbsListView absListView, int scrollState) {
    }

    private void skip_H(AbsListView absListView, int scrollState) {
    }

    private void skip_I(AbsListView absListView, int scrollState) {
    }

    private void skip_J(AbsListView absListView, int scrollState) {
    }

    private void skip_K(AbsListView absListView, int scrollState) {
    }

    /**
     * Stores the pair without checking it, so the caller must match the object to the kind.
     */
    public ScrollListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                AmplifierVisitorsActivity amplifierVisitorsActivity = (AmplifierVisitorsActivity) target;
                // Last-row test: with first 10, visible 5 and total 15, 10 + 5 = 15 reaches the
                // total and triggers a load; first 0, visible 8, total 8 also reaches it but is
                // rejected because the list has not moved off its top, which keeps a short, fully
                // visible list from loading on its own. useNewLayout acts as the busy flag here,
                // and this listener never clears it.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !amplifierVisitorsActivity.useNewLayout && firstVisibleItem != 0) {
                    amplifierVisitorsActivity.useNewLayout = true;
                    amplifierVisitorsActivity.anchorView.setVisibility(View.VISIBLE);
                    amplifierVisitorsActivity.loadVisitors();
                    break;
                }
                break;
            case 1:
                BlockedUsersActivity blockedUsersActivity = (BlockedUsersActivity) target;
                // Same rule, with hasMore as the busy flag and the footer as the loading
                // indicator.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !blockedUsersActivity.hasMore && firstVisibleItem != 0) {
                    blockedUsersActivity.hasMore = true;
                    blockedUsersActivity.footerView.setVisibility(View.VISIBLE);
                    blockedUsersActivity.loadBlockedUsers();
                    break;
                }
                break;
            case 2:
                ChatThreadActivity chatThreadActivity = (ChatThreadActivity) target;
                // Scrolled to the top: fetch the older messages.
                if (totalItemCount != 0 && firstVisibleItem == 0 && !chatThreadActivity.isLoading && !chatThreadActivity.allMessagesLoaded) {
                    // isLoading is set before the request is built so further callbacks at the top
                    // start no second fetch; the catch below clears it again.
                    chatThreadActivity.isLoading = true;
                    // The header spinner appears only once more than nine messages are loaded,
                    // e.g. at 10 but not at 9.
                    if (chatThreadActivity.messageCount > 9) {
                        chatThreadActivity.likeHeaderView.findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
                    }
                    try {
                        JSONObject params = new JSONObject();
                        params.put("vid", chatThreadActivity.getIntent().getExtras().getString("vid"));
                        // start is the number of messages already loaded, used as the offset: with
                        // 20 loaded the request asks from 20.
                        params.put("start", chatThreadActivity.messageCount);
                        long currentTimeMillis = System.currentTimeMillis();
                        // The signer receives the parameters and the current time, and its map is
                        // passed to the request; the two responders get success and failure.
                        HashMap map = new signing.RequestSigner(chatThreadActivity, 7).sign(params, currentTimeMillis);
                        ProfileRequest request = new ProfileRequest(
                                new ChatThreadResponder(chatThreadActivity, 2),
                                new ChatThreadResponder(chatThreadActivity, 3),
                                map,
                                9,
                                '\0');
                        ((TalvoMexApplication) chatThreadActivity.getApplication()).submitRequest(request, chatThreadActivity);
                    } catch (Exception e) {
                        // If building, signing or submitting fails, the flag and spinner are reset
                        // so the next scroll to the top can try again.
                        chatThreadActivity.isLoading = false;
                        chatThreadActivity.likeHeaderView.findViewById(R.id.header_progress).setVisibility(View.GONE);
                    }
                }
                // Exact equality with the total means the last row is visible; this check runs on
                // every callback, independently of the fetch above.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Transcript mode 2 is always-scroll, so new messages keep the list pinned to
                    // the bottom while the user is there; the pending count, the unread badge and
                    // the jump button are all cleared.
                    chatThreadActivity.chatListView.setTranscriptMode(2);
                    chatThreadActivity.canScroll = true;
                    chatThreadActivity.pendingCount = 0;
                    chatThreadActivity.findViewById(R.id.unread_count).setVisibility(View.GONE);
                    chatThreadActivity.findViewById(R.id.msg_scroll).setVisibility(View.GONE);
                    break;
                } else if (chatThreadActivity.canScroll) {
                    // Runs once per departure from the bottom, because canScroll is cleared here
                    // and only set again when the bottom is reached; mode 0 disables transcript
                    // scrolling so incoming messages no longer move the view.
                    chatThreadActivity.chatListView.setTranscriptMode(0);
                    chatThreadActivity.canScroll = false;
                    // The unread badge shows only when the pending count is above 0; a count of 0
                    // keeps it hidden.
                    if (chatThreadActivity.pendingCount == 0) {
                        chatThreadActivity.findViewById(R.id.unread_count).setVisibility(View.GONE);
                    } else {
                        chatThreadActivity.findViewById(R.id.unread_count).setVisibility(View.VISIBLE);
                    }
                    chatThreadActivity.findViewById(R.id.msg_scroll).setVisibility(View.VISIBLE);
                    // The jump button gets a fresh ClickRouter built with this listener and kind 3
                    // every time the user leaves the bottom.
                    chatThreadActivity
                            .findViewById(R.id.msg_scroll)
                            .setOnClickListener(new ClickRouter(this, 3));
                    break;
                }
                break;
            case 3:
                LikedActivity likedActivity = (LikedActivity) target;
                // Same last-row rule, with loading as the flag and rootView shown while the next
                // page loads.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !likedActivity.loading && firstVisibleItem != 0) {
                    likedActivity.loading = true;
                    likedActivity.rootView.setVisibility(View.VISIBLE);
                    likedActivity.loadSentLikes();
                    break;
                }
                break;
            case 4:
                LikesYouFragment likesYouFragment = (LikesYouFragment) target;
                // Same rule for a fragment target, using isLoading and emptyView.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !likesYouFragment.isLoading && firstVisibleItem != 0) {
                    likesYouFragment.isLoading = true;
                    likesYouFragment.emptyView.setVisibility(View.VISIBLE);
                    likesYouFragment.loadLikes();
                    break;
                }
                break;
            case 5:
                NewChatThreadActivity newChatThreadActivity = (NewChatThreadActivity) target;
                // Scrolled to the top: fetch the older messages.
                if (totalItemCount != 0 && firstVisibleItem == 0 && !newChatThreadActivity.loading && !newChatThreadActivity.inboxEmpty) {
                    // Mirrors the first chat kind: loading is the in-flight flag and inboxEmpty
                    // ends further fetches.
                    newChatThreadActivity.loading = true;
                    if (newChatThreadActivity.messageCount > 9) {
                        newChatThreadActivity.likeHeaderView
                                .findViewById(R.id.header_progress)
                                .setVisibility(View.VISIBLE);
                    }
                    try {
                        JSONObject params = new JSONObject();
                        params.put("vid", newChatThreadActivity.getIntent().getExtras().getString("vid"));
                        params.put("start", newChatThreadActivity.messageCount);
                        long currentTimeMillis = System.currentTimeMillis();
                        // Same signing as the first chat kind, but the request is an ApiRequest2
                        // with kind 21 and chat response handlers 1 and 2.
                        HashMap map = new signing.RequestSigner(newChatThreadActivity, 7).sign(params, currentTimeMillis);
                        ApiRequest2 request = new ApiRequest2(
                                new ChatResponseHandler(newChatThreadActivity, 1),
                                new ChatResponseHandler(newChatThreadActivity, 2),
                                map,
                                21,
                                false,
                                (byte) 0);
                        ((TalvoMexApplication) newChatThreadActivity.getApplication()).submitRequest(request, newChatThreadActivity);
                    } catch (Exception e) {
                        newChatThreadActivity.loading = false;
                        newChatThreadActivity.likeHeaderView.findViewById(R.id.header_progress).setVisibility(View.GONE);
                    }
                }
                // Same bottom tracking, with chatEnabled in the role of canScroll and the jump
                // button routed through ClickRouter kind 25.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    newChatThreadActivity.chatListView.setTranscriptMode(2);
                    newChatThreadActivity.chatEnabled = true;
                    newChatThreadActivity.pendingCount = 0;
                    newChatThreadActivity.findViewById(R.id.unread_count).setVisibility(View.GONE);
                    newChatThreadActivity.findViewById(R.id.msg_scroll).setVisibility(View.GONE);
                    break;
                } else if (newChatThreadActivity.chatEnabled) {
                    newChatThreadActivity.chatListView.setTranscriptMode(0);
                    newChatThreadActivity.chatEnabled = false;
                    if (newChatThreadActivity.pendingCount == 0) {
                        newChatThreadActivity.findViewById(R.id.unread_count).setVisibility(View.GONE);
                    } else {
                        newChatThreadActivity.findViewById(R.id.unread_count).setVisibility(View.VISIBLE);
                    }
                    newChatThreadActivity.findViewById(R.id.msg_scroll).setVisibility(View.VISIBLE);
                    newChatThreadActivity
                            .findViewById(R.id.msg_scroll)
                            .setOnClickListener(
                                    new ClickRouter(this, 25));
                    break;
                }
                break;
            case 6:
                BlurredLikesFragment likesYouFragment2 = (BlurredLikesFragment) target;
                // hasMore is the flag tested and set here, so while it is true no further page is
                // requested.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !likesYouFragment2.hasMore && firstVisibleItem != 0) {
                    likesYouFragment2.hasMore = true;
                    likesYouFragment2.emptyView.setVisibility(View.VISIBLE);
                    likesYouFragment2.loadLikes();
                    break;
                }
                break;
            case 7:
                InboxFragment2 inboxFragment2 = (InboxFragment2) target;
                // Once the last row is visible, the first mode flag that is true wins, in this
                // order: headerExpanded, requestsTabSelected, mutualTabSelected, else the
                // fallback. hasMutual is one busy flag shared by all four modes, so a load in one
                // mode blocks loads in the others until it is cleared.
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    if (inboxFragment2.headerExpanded) {
                        // Each mode also has its own stop flag; here dropdownVisible being true
                        // skips the message-list load.
                        if (inboxFragment2.hasMutual || firstVisibleItem == 0 || inboxFragment2.dropdownVisible) {
                            break;
                        } else {
                            inboxFragment2.hasMutual = true;
                            inboxFragment2.dropdownView.setVisibility(View.VISIBLE);
                            inboxFragment2.loadMessageList();
                            break;
                        }
                    } else if (inboxFragment2.requestsTabSelected) {
                        // In this mode hasMessages stops the load, and loadMutualList is called.
                        if (inboxFragment2.hasMutual || firstVisibleItem == 0 || inboxFragment2.hasMessages) {
                            break;
                        } else {
                            inboxFragment2.hasMutual = true;
                            inboxFragment2.dropdownView.setVisibility(View.VISIBLE);
                            inboxFragment2.loadMutualList();
                            break;
                        }
                    } else if (inboxFragment2.mutualTabSelected) {
                        // Here hasRequests stops it and loadSuggestionList is called.
                        if (inboxFragment2.hasMutual || firstVisibleItem == 0 || inboxFragment2.hasRequests) {
                            break;
                        } else {
                            inboxFragment2.hasMutual = true;
                            inboxFragment2.dropdownView.setVisibility(View.VISIBLE);
                            inboxFragment2.loadSuggestionList();
                            break;
                        }
                    } else if (!inboxFragment2.hasMutual
                            && firstVisibleItem != 0
                            && !inboxFragment2.hasSuggestions) {
                        // Fallback mode: hasSuggestions stops it and loadRequestList is called.
                        inboxFragment2.hasMutual = true;
                        inboxFragment2.dropdownView.setVisibility(View.VISIBLE);
                        inboxFragment2.loadRequestList();
                        break;
                    }
                }
                break;
            case 8:
                OnlineUsersFragment onlineUsersFragment = (OnlineUsersFragment) target;
                // Same rule, with loading and progressView.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !onlineUsersFragment.loading && firstVisibleItem != 0) {
                    onlineUsersFragment.loading = true;
                    onlineUsersFragment.progressView.setVisibility(View.VISIBLE);
                    onlineUsersFragment.loadUsers();
                    break;
                }
                break;
            case 9:
                VisitorsFragment2 visitorsFragment2 = (VisitorsFragment2) target;
                // isLoaded plays the busy-flag role; footerView shows during the load.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !visitorsFragment2.isLoaded && firstVisibleItem != 0) {
                    visitorsFragment2.isLoaded = true;
                    visitorsFragment2.footerView.setVisibility(View.VISIBLE);
                    visitorsFragment2.loadVisitors();
                    break;
                }
                break;
            case 10:
                InboxFragment inboxFragment = (InboxFragment) target;
                // Same four-way choice as kind 7 on a different fragment: isExpanded,
                // isRequestsMode, isMutualMode, then fallback, with unusedFlagD as the shared busy
                // flag and isDropdownOpen, unusedFlagA, unusedFlagB and unusedFlagC as the
                // per-mode stop flags.
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    if (inboxFragment.isExpanded) {
                        if (inboxFragment.unusedFlagD
                                || firstVisibleItem == 0
                                || inboxFragment.isDropdownOpen) {
                            break;
                        } else {
                            inboxFragment.unusedFlagD = true;
                            inboxFragment.placeholderView.setVisibility(View.VISIBLE);
                            inboxFragment.loadMessages();
                            break;
                        }
                    } else if (inboxFragment.isRequestsMode) {
                        if (inboxFragment.unusedFlagD
                                || firstVisibleItem == 0
                                || inboxFragment.unusedFlagA) {
                            break;
                        } else {
                            inboxFragment.unusedFlagD = true;
                            inboxFragment.placeholderView.setVisibility(View.VISIBLE);
                            inboxFragment.loadMutualMatches();
                            break;
                        }
                    } else if (inboxFragment.isMutualMode) {
                        if (inboxFragment.unusedFlagD
                                || firstVisibleItem == 0
                                || inboxFragment.unusedFlagB) {
                            break;
                        } else {
                            inboxFragment.unusedFlagD = true;
                            inboxFragment.placeholderView.setVisibility(View.VISIBLE);
                            inboxFragment.loadSuggestions();
                            break;
                        }
                    } else if (!inboxFragment.unusedFlagD && firstVisibleItem != 0 && !inboxFragment.unusedFlagC) {
                        inboxFragment.unusedFlagD = true;
                        inboxFragment.placeholderView.setVisibility(View.VISIBLE);
                        inboxFragment.loadRequests();
                        break;
                    }
                }
                break;
            case 11:
                OnlineUsersFragment2 onlineUsersFragment2 = (OnlineUsersFragment2) target;
                // isBusy and placeholderView fill the same roles.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !onlineUsersFragment2.isBusy && firstVisibleItem != 0) {
                    onlineUsersFragment2.isBusy = true;
                    onlineUsersFragment2.placeholderView.setVisibility(View.VISIBLE);
                    onlineUsersFragment2.loadUsers();
                    break;
                }
                break;
            case 12:
                // Kind 12 reaches the activity through a SearchTextWatcher's activity field, which
                // must hold a SkippedActivity; otherwise it matches kind 13.
                SkippedActivity skippedActivity =
                        (SkippedActivity) ((SearchTextWatcher) target).activity;
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !skippedActivity.hasMore && firstVisibleItem != 0) {
                    skippedActivity.hasMore = true;
                    skippedActivity.contentView.setVisibility(View.VISIBLE);
                    skippedActivity.loadVisitors();
                    break;
                }
                break;
            case 13:
                SkippedActivity skippedActivity2 = (SkippedActivity) target;
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !skippedActivity2.hasMore && firstVisibleItem != 0) {
                    skippedActivity2.hasMore = true;
                    skippedActivity2.contentView.setVisibility(View.VISIBLE);
                    skippedActivity2.loadVisitors();
                    break;
                }
                break;
            default:
                // Any kind outside 0 to 13 lands here and requires a VisitorsFragment target.
                VisitorsFragment visitorsFragment = (VisitorsFragment) target;
                if (firstVisibleItem + visibleItemCount >= totalItemCount && !visitorsFragment.loading && firstVisibleItem != 0) {
                    visitorsFragment.loading = true;
                    visitorsFragment.emptyView.setVisibility(View.VISIBLE);
                    visitorsFragment.loadVisitors();
                    break;
                }
                break;
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                boolean likesBlur = ((LikesYouFragment) this.target).showBlur;
                break;
            case 5:
                break;
            case 6:
                boolean likesBlur2 = ((BlurredLikesFragment) this.target).blurred;
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                boolean visitorsBlur2 = ((VisitorsFragment2) this.target).blurProfiles;
                break;
            case 10:
                break;
            case 11:
                break;
            case 12:
                break;
            case 13:
                break;
            default:
                boolean visitorsBlur = ((VisitorsFragment) this.target).showBlur;
                break;
        }
    }
}
