/*
 * Runs one of two jobs on the blurred-likes fragment, chosen by the int type given at
 * construction. Type 0 sets the fragment up: it reads the stored status, registers the
 * count-update receiver, adds a list footer, starts the first load and then attaches the scroll
 * listener. Any other type opens a quick-match fragment in the hosting activity. Both paths
 * swallow every exception, so a failure ends the job quietly.
 */
package app.callbacks2;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.talvomex.NewBaseActivity;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

public final class InboxSetupRunnable implements Runnable {

    public final BlurredLikesFragment fragment;

    public final int type;

    public InboxSetupRunnable(BlurredLikesFragment likesYouFragment2, int type) {
        this.type = type;
        this.fragment = likesYouFragment2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.type;
        BlurredLikesFragment likesYouFragment2 = this.fragment;
        switch (type) {
            case 0:
                try {
                    likesYouFragment2.prefs = likesYouFragment2.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    // The popup flag is true only when "mystatus" reads "0"; a missing key
                    // defaults to "0", so a fresh install also gets true.
                    likesYouFragment2.canShowPopup = likesYouFragment2.prefs.getString("mystatus", "0").equals("0");
                    // Registered as not exported, so other apps cannot send to it; "count_update"
                    // broadcasts from within the app reach likeReceiver.
                    androidx.core.content.ContextCompat.registerReceiver(likesYouFragment2.getActivity(), likesYouFragment2.likeReceiver, new IntentFilter("count_update"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
                    StorageManager.getDefault();
                    // The footer is inflated with no parent, kept on the fragment as emptyView,
                    // and added before loadLikes runs.
                    View inflate = LayoutInflater.from(likesYouFragment2.getActivity()).inflate(R.layout.old_inb_list_footer, null);
                    likesYouFragment2.emptyView = inflate;
                    likesYouFragment2.visitorsList.addFooterView(inflate);
                    likesYouFragment2.loadLikes();
                    // Attached only after the first load has started.
                    likesYouFragment2.visitorsList.setOnScrollListener(new ScrollListener(likesYouFragment2, 6));
                    return;
                } catch (Exception unused) {
                    // A throw at any step skips the rest; for example a failed receiver
                    // registration leaves no footer, no load and no scroll listener.
                    return;
                }
            // Every type except 0 comes here.
            default:
                likesYouFragment2.getClass();
                try {
                    QuickMatchFragment quickMatchFragment = new QuickMatchFragment();
                    quickMatchFragment.setArguments(new Bundle());
                    ((NewBaseActivity) likesYouFragment2.getActivity()).showFragment(quickMatchFragment);
                    return;
                } catch (Exception unused2) {
                    return;
                }
        }
    }
}
