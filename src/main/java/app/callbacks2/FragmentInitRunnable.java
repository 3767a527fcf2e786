/*
 * Runs one of two jobs on a LikesYouFragment, chosen by the integer given at construction. Value 0
 * replaces the current screen with a new QuickMatchFragment2 through the host OldBaseActivity. Any
 * other value sets the fragment up: it reads preferences, registers the header-count receiver,
 * adds the list footer, loads likes and attaches the scroll listener. Each job catches every
 * exception, so a failure partway through silently leaves the later steps undone.
 */
package app.callbacks2;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;
import androidx.core.content.ContextCompat;

public final class FragmentInitRunnable implements Runnable {
    public final int which;
    public final LikesYouFragment fragment;

    public FragmentInitRunnable(LikesYouFragment likesYouFragment, int i) {
        this.which = i;
        this.fragment = likesYouFragment;
    }

    @Override
    public final void run() {
        switch (this.which) {
            case 0:
                this.fragment.getClass();
                try {
                    Fragment quickMatchFragment2 = new QuickMatchFragment2();
                    // An empty Bundle is set so the new fragment's getArguments returns a non-null
                    // value.
                    quickMatchFragment2.setArguments(new Bundle());
                    ((OldBaseActivity) this.fragment.getActivity()).showFragment(quickMatchFragment2);
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                boolean z = false;
                try {
                    this.fragment.prefs = this.fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    LikesYouFragment likesYouFragment = this.fragment;
                    // hasData is true only when "mystatus" is "0", which is also the value used
                    // when the key is missing.
                    if (likesYouFragment.prefs.getString("mystatus", "0").equals("0")) {
                        z = true;
                    }
                    likesYouFragment.hasData = z;
                    // RECEIVER_NOT_EXPORTED makes the receiver take "count_update" broadcasts only
                    // from this app.
                    ContextCompat.registerReceiver(this.fragment.getActivity(), this.fragment.headerReceiver, new IntentFilter("count_update"), ContextCompat.RECEIVER_NOT_EXPORTED);
                    StorageManager.getDefault();
                    this.fragment.emptyView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.old_inb_list_footer, null);
                    this.fragment.visitorsList.addFooterView(this.fragment.emptyView);
                    this.fragment.loadLikes();
                    this.fragment.visitorsList.setOnScrollListener(new ScrollListener(this.fragment, 4));
                    return;
                } catch (Exception e2) {
                    return;
                }
        }
    }
}
