/*
 * Handles broadcasts for the quick-match screen, with the action chosen by mode. Mode 0 moves the
 * main pager to a given page, 1 hides the free-message hint once the count runs out, 2 updates the
 * messages badge, and any other value clears the stored explore cache and loads matches again from
 * an empty state. All branches work on the fragment's rootView and fields.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talvomex.NewBaseActivity;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;

public final class ExploreReceiver extends BroadcastReceiver {
    public final int mode;
    public final QuickMatchFragment fragment;

    public ExploreReceiver(QuickMatchFragment quickMatchFragment, int i) {
        mode = i;
        fragment = quickMatchFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                try {
                    ((ViewPager) fragment.rootView.findViewById(R.id.qmatch_mainpager)).setCurrentItem(intent.getExtras().getInt("pos"));
                } catch (Exception unused) {
                }
                break;
            case 1:
                // Bundle.getInt returns 0 for a missing free_msg_count, which also hides the hint.
                if (intent.getExtras().getInt("free_msg_count") <= 0) {
                    fragment.rootView.findViewById(R.id.msg_free_txt).setVisibility(View.GONE);
                }
                break;
            case 2:
                try {
                    int i = intent.getExtras().getInt("header_total");
                    QuickMatchFragment quickMatchFragment = fragment;
                    try {
                        // The badge is shown only for a positive total; a total of 0 or below
                        // hides it but still sets its text.
                        if (i > 0) {
                            quickMatchFragment.rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                        } else {
                            quickMatchFragment.rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
                        }
                        int i2 = ((NewBaseActivity) quickMatchFragment.getActivity()).menuCount;
                        // A menuCount of -1 means no cap. Otherwise totals above the cap read as
                        // the cap with a plus: with menuCount 99, a total of 150 reads 99+ and a
                        // total of 40 reads 40.
                        if (i2 == -1) {
                            ((TextView) quickMatchFragment.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(i));
                        } else if (i > i2) {
                            ((TextView) quickMatchFragment.rootView.findViewById(R.id.messages_count)).setText(i2 + "+");
                        } else {
                            ((TextView) quickMatchFragment.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(i));
                        }
                    } catch (Exception unused2) {
                    }
                } catch (Exception unused3) {
                }
                break;
            default:
                // The stored explore cache and its timestamp are blanked to "" and 0 before the
                // reload, so the old payload does not stay in storage.
                StorageManager storage = StorageManager.createForId("default");
                storage.putString("explore_cachev1", "");
                storage.putInt(0, "explore_cachev1_time");

                ((ScrollView) fragment.rootView.findViewById(R.id.sticky_scroll)).smoothScrollTo(0, 0);
                fragment.rootView.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                fragment.rootView.findViewById(R.id.root_view).setVisibility(View.GONE);
                fragment.rootView.findViewById(R.id.invite_layout).setVisibility(View.GONE);
                // The index and both lists are reset before fetchMatches, so results begin again
                // from the first profile with nothing marked as seen.
                fragment.profileIndex = 0;
                fragment.profiles = new ArrayList<>();
                fragment.seenProfiles = new ArrayList<>();
                fragment.fetchMatches();
                break;
        }
    }
}
