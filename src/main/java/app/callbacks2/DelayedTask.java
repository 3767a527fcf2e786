/*
 * Runs a delayed step of the likes-you fragment, chosen by kind. Kind 0 reads preferences, adds
 * the list footer, asks for the first page of likes and only then attaches the scroll listener.
 * Any other kind replaces the screen with a new quick-match fragment.
 */
package app.callbacks2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.talvomex.NewBaseActivity;
import com.talvomex.R;

/**
 * Delayed steps of the likes-you screen: 0 sets the list up and loads the first page once the
 * screen has settled; 1 goes back to matching after the upgrade prompt.
 */
public final class DelayedTask implements Runnable {
    public final BlurredLikesFragment fragment;
    public final int kind;

    public DelayedTask(BlurredLikesFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        BlurredLikesFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                // An exception at any step, such as a null activity after the fragment is
                // detached, silently skips the steps after it.
                try {
                    fragment.prefs = fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    // A missing "mystatus" counts as "0", so the popup is allowed by default.
                    fragment.canShowPopup = fragment.prefs.getString("mystatus", "0").equals("0");
                    fragment.emptyView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.old_inb_list_footer, null);
                    fragment.visitorsList.addFooterView(fragment.emptyView);
                    fragment.loadLikes();
                    fragment.visitorsList.setOnScrollListener(new ScrollListener(fragment, 6));
                } catch (Exception ignored) {
                }
                return;
            default:
                // Any kind other than 0 reaches this branch, and the new fragment gets an empty
                // arguments bundle.
                try {
                    QuickMatchFragment quickMatchFragment = new QuickMatchFragment();
                    quickMatchFragment.setArguments(new Bundle());
                    ((NewBaseActivity) fragment.getActivity()).showFragment(quickMatchFragment);
                } catch (Exception ignored) {
                }
        }
    }
}
