/*
 * Runs one of two deferred jobs on a VisitorsFragment2, picked by the action code given at
 * construction. Action 0 sets up the visitors screen: it reads the saved status from preferences,
 * listens for count updates, adds a list footer, starts loading visitors and attaches paging by
 * scroll. Any other action replaces the current screen with a QuickMatchFragment through the host
 * activity.
 */
package app.callbacks2;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.talvomex.NewBaseActivity;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import androidx.core.content.ContextCompat;

public final class DeferredFragmentTask implements Runnable {
    public final int action;
    public final VisitorsFragment2 fragment;

    public DeferredFragmentTask(VisitorsFragment2 fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        VisitorsFragment2 fragment = this.fragment;
        switch (i) {
            case 0:
                VisitorsFragment2 visitorsFragment2 = fragment;
                // getActivity() returns null once the fragment is detached; the resulting
                // exception is caught here and every later setup step is skipped.
                try {
                    visitorsFragment2.pref = visitorsFragment2.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    // A missing "mystatus" value defaults to "0", so isVisibleToUser is true
                    // unless a status other than "0" was stored.
                    visitorsFragment2.isVisibleToUser = visitorsFragment2.pref.getString("mystatus", "0").equals("0");
                    // The receiver is registered through ContextCompat with flag value 4 for
                    // "count_update" broadcasts.
                    ContextCompat.registerReceiver(visitorsFragment2.getActivity(), visitorsFragment2.showProfileReceiver, new IntentFilter("count_update"), ContextCompat.RECEIVER_NOT_EXPORTED);
                    StorageManager.getDefault();
                    visitorsFragment2.footerView = LayoutInflater.from(visitorsFragment2.getActivity()).inflate(R.layout.old_inb_list_footer, null);
                    visitorsFragment2.visitorsList.addFooterView(visitorsFragment2.footerView);
                    visitorsFragment2.loadVisitors();
                    visitorsFragment2.visitorsList.setOnScrollListener(new ScrollListener(visitorsFragment2, 9));
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                // Dereferences the fragment outside the try, so a null fragment throws to the
                // caller instead of being swallowed.
                fragment.getClass();
                try {
                    // QuickMatchFragment is given an empty arguments bundle, and the activity must be a
                    // NewBaseActivity, otherwise the cast fails and is silently caught.
                    Fragment matchFragment = new QuickMatchFragment();
                    matchFragment.setArguments(new Bundle());
                    ((NewBaseActivity) fragment.getActivity()).showFragment(matchFragment);
                    return;
                } catch (Exception unused2) {
                    return;
                }
        }
    }
}
