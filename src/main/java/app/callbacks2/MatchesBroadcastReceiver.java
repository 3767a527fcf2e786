/*
 * Broadcast receiver that applies a broadcast's extras to a quick-match fragment's views. The mode
 * fixed at construction picks one of four reactions: move the main pager to a page, hide the
 * free-message label, update the messages badge, or clear the explore cache and reload matches
 * from the start. Values 0 to 2 select the first three, and any other value selects the reload.
 * Every branch reaches its views through the fragment's rootView.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;

public final class MatchesBroadcastReceiver extends BroadcastReceiver {
    public final int mode;

    public final QuickMatchFragment2 fragment;

    public MatchesBroadcastReceiver(QuickMatchFragment2 quickMatchFragment2, int mode) {
        this.mode = mode;
        this.fragment = quickMatchFragment2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            // Mode 0 reads the "pos" extra as the page index. A missing extras bundle or view
            // throws, the exception is swallowed, and the pager stays where it was.
            case 0:
                try {
                    ((ViewPager) this.fragment.rootView.findViewById(R.id.qmatch_mainpager)).setCurrentItem(intent.getExtras().getInt("pos"));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 1:
                // This branch can only hide the label. A count of zero or less hides it. A
                // positive count returns without making it visible again.
                if (intent.getExtras().getInt("free_msg_count") <= 0) {
                    this.fragment.rootView.findViewById(R.id.msg_free_txt).setVisibility(View.GONE);
                    return;
                }
                return;
            case 2:
                try {
                    int total = intent.getExtras().getInt("header_total");
                    QuickMatchFragment2 quickMatchFragment2 = this.fragment;
                    try {
                        // A total of zero or less hides the badge but still goes on to set its
                        // text below.
                        if (total > 0) {
                            quickMatchFragment2.rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                        } else {
                            quickMatchFragment2.rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
                        }
                        // menuCount caps the badge text, and -1 means no cap. For example, with
                        // limit 99 a total of 150 shows "99+" and a total of 40 shows "40".
                        int limit = ((OldBaseActivity) quickMatchFragment2.getActivity()).menuCount;
                        if (limit == -1) {
                            ((TextView) quickMatchFragment2.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
                        } else if (total > limit) {
                            ((TextView) quickMatchFragment2.rootView.findViewById(R.id.messages_count)).setText(limit + "+");
                        } else {
                            ((TextView) quickMatchFragment2.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
                        }
                    } catch (Exception ignored) {
                    }
                } catch (Exception ignored) {
                }
                return;
            default:
                // Any other mode clears the cached explore data and zeroes its time before the
                // reload. It then scrolls to the top and shows the progress view in place of the
                // content and invite layouts.
                StorageManager storage = StorageManager.createForId("default");
                storage.putString("explore_cachev1", "");
                storage.putInt(0, "explore_cachev1_time");
                ((ScrollView) this.fragment.rootView.findViewById(R.id.sticky_scroll)).smoothScrollTo(0, 0);
                this.fragment.rootView.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                this.fragment.rootView.findViewById(R.id.root_view).setVisibility(View.GONE);
                this.fragment.rootView.findViewById(R.id.invite_layout).setVisibility(View.GONE);
                // The paging index and both profile lists are reset before loadMatches, so the
                // reload starts at index 0 with empty profile and seen lists.
                this.fragment.profileIndex = 0;
                this.fragment.profiles = new ArrayList();
                this.fragment.seenProfiles = new ArrayList();
                this.fragment.loadMatches();
                return;
        }
    }
}
