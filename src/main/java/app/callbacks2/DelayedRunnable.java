/*
 * Runs deferred work against a VisitorsFragment, reading its activity and writing its fields
 * directly, so the fragment must be attached when this runs. Each branch sits in a single try, so
 * the first exception silently stops the remaining steps of that branch.
 */
package app.callbacks2;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.core.content.ContextCompat;

import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

// Deferred work of VisitorsFragment: mode 0 opens QuickMatchFragment2, any other mode sets up the list
public final class DelayedRunnable implements Runnable {

    public final VisitorsFragment fragment;
    public final int mode;

    public DelayedRunnable(VisitorsFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void run() {
        VisitorsFragment f = fragment;
        switch (mode) {
            case 0:
                // The activity must be an OldBaseActivity. A failed cast or a missing activity is
                // swallowed, and no fragment is shown.
                try {
                    QuickMatchFragment2 fragment = new QuickMatchFragment2();
                    fragment.setArguments(new Bundle());
                    ((OldBaseActivity) f.getActivity()).showFragment(fragment);
                } catch (Exception e) {}
                break;

            default:
                try {
                    f.preferences = f.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    // canTrack is true when mystatus is absent or "0"; a stored "1" makes it
                    // false.
                    f.canTrack = f.preferences.getString("mystatus", "0").equals("0") ? true : false;
                    // RECEIVER_NOT_EXPORTED means only broadcasts sent from within this app reach
                    // the fragment's receiver.
                    ContextCompat.registerReceiver(f.getActivity(), f.receiver, new IntentFilter("count_update"), ContextCompat.RECEIVER_NOT_EXPORTED);
                    StorageManager.getDefault();
                    f.emptyView = LayoutInflater.from(f.getActivity()).inflate(R.layout.old_inb_list_footer, null);
                    // The footer is added before loadVisitors runs, and the scroll listener is set
                    // last, once the list already has its footer.
                    f.visitorsList.addFooterView(f.emptyView);
                    f.loadVisitors();
                    f.visitorsList.setOnScrollListener(new ScrollListener(f, 14));
                } catch (Exception e) {}
                break;
        }
    }
}
