/*
 * Updates a SearchResultsFragment's views from broadcast intent extras, with the behaviour picked
 * by mode. Mode 0 moves the main pager to the "pos" page, and mode 1 hides the free-message label.
 * Other modes show or hide the messages_count badge and fill it from "header_total", capped by the
 * host activity's menuCount.
 */
package app.callbacks2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;

public final class MessageBroadcastReceiver extends BroadcastReceiver {
    public final int mode;
    public final SearchResultsFragment fragment;

    public MessageBroadcastReceiver(SearchResultsFragment fragment, int mode) {
        super();
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                try {
                    // getInt returns 0 for a missing key, so the pager goes to the first page;
                    // null extras throw and are ignored.
                    final int pos = (intent.getExtras().getInt("pos"));
                    ViewPager vp = (ViewPager) fragment.rootView.findViewById(R.id.qmatch_mainpager);
                    vp.setCurrentItem(pos);
                } catch (Exception e) {
                }
                break;

            case 1:
                // A missing extra reads as 0 and hides the label; this receiver never makes the
                // label visible again.
                int freeCount = intent.getExtras().getInt("free_msg_count");
                if (freeCount <= 0)
                    fragment.rootView.findViewById(R.id.msg_free_txt).setVisibility(View.GONE);
                break;

            default:
                try {
                    int totalCount = intent.getExtras().getInt("header_total");

                    try {
                        // A count of 0 hides the badge, but the text below is still set, to "0".
                        if (totalCount > 0)
                            fragment.rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                        else
                            fragment.rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);

                        // menuCount comes from OldBaseActivity when the host is one; any other
                        // host is cast to NewBaseActivity.
                        int limit = fragment.getActivity() instanceof OldBaseActivity ? ((OldBaseActivity) fragment.getActivity()).menuCount
                                : ((NewBaseActivity) fragment.getActivity()).menuCount;
                        // -1 means no cap, so the full count is shown; otherwise a count above the
                        // cap shows as the cap plus "+", so a cap of 99 gives "99+" for 150 and
                        // "99" for 99.
                        if (limit == -1) {
                            ((TextView) fragment.rootView.findViewById(R.id.messages_count))
                                    .setText(Integer.toString(totalCount));
                        } else if (totalCount > limit) {
                            ((TextView) fragment.rootView.findViewById(R.id.messages_count))
                                    .setText(limit + "+");
                        } else {
                            ((TextView) fragment.rootView.findViewById(R.id.messages_count))
                                    .setText(Integer.toString(totalCount));
                        }
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                    return;
                }
                break;
        }
    }
}
