/*
 * Runs one of several actions for the online-users screen when a view is clicked, chosen by the
 * int type given at construction. Each branch works through the held OnlineUsersFragment: its sort
 * setting, retry counter, root and footer views, and loadUsers(). Types 1 to 4 open the sort
 * dialog, launch random chat, retry the first load, or retry the footer load, and any type above 4
 * opens a quick-match fragment.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.NewBaseActivity;
import com.talvomex.R;
import com.talvomex.RandomChatActivity;
import com.talvomex.utils.SortDialogFragment;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Fragment whose activity, views, sort key and loader every branch acts on.
     */
    public final OnlineUsersFragment fragment;

    /**
     * Picks the branch in onClick; any value outside 0 to 4 falls to the quick-match branch.
     */
    public final int type;

    public ActionClickListener(OnlineUsersFragment onlineUsersFragment, int type) {
        this.type = type;
        this.fragment = onlineUsersFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.type;
        OnlineUsersFragment onlineUsersFragment = this.fragment;
        switch (type) {
            case 0:
                ((NewBaseActivity) onlineUsersFragment.getActivity()).getClass();
                return;
            case 1:
                onlineUsersFragment.getClass();
                SortDialogFragment sortDialogFragment = new SortDialogFragment();
                Bundle bundle = new Bundle();
                // The current sort key goes to the dialog as argument "sorting", so it opens with
                // that choice.
                bundle.putString("sorting", onlineUsersFragment.sorting);
                sortDialogFragment.setArguments(bundle);
                sortDialogFragment.show(onlineUsersFragment.getActivity().getSupportFragmentManager(), "TAG");
                return;
            case 2:
                // Uses open_popup as the enter animation and 0 as the exit animation, so the
                // current screen leaves without one.
                Bundle bundle2 = ActivityOptions.makeCustomAnimation(onlineUsersFragment.getActivity(), R.anim.open_popup, 0).toBundle();
                // The fragment's retryCount value travels to RandomChatActivity under the extra
                // "inactive_time".
                onlineUsersFragment.startActivity(new Intent(onlineUsersFragment.getActivity(), RandomChatActivity.class).putExtra("inactive_time", onlineUsersFragment.retryCount), bundle2);
                return;
            case 3:
                // Whole-list retry: the spinner comes back and the retry layout is hidden, with
                // its Lottie animation stopped, before loadUsers runs again.
                onlineUsersFragment.rootView.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);
                onlineUsersFragment.rootView.findViewById(R.id.retry_layout).setVisibility(View.GONE);
                ((LottieAnimationView) onlineUsersFragment.rootView.findViewById(R.id.retry_lottie)).cancelAnimation();
                onlineUsersFragment.loadUsers();
                return;
            case 4:
                // Footer retry: same swap as type 3, but on the list footer, so rows already shown
                // stay in place.
                onlineUsersFragment.progressView.findViewById(R.id.footer_progress).setVisibility(View.VISIBLE);
                onlineUsersFragment.progressView.findViewById(R.id.footer_retry_layout).setVisibility(View.GONE);
                onlineUsersFragment.loadUsers();
                return;
            // Reached by type 5 and above, and by negative types.
            default:
                onlineUsersFragment.getClass();
                QuickMatchFragment quickMatchFragment = new QuickMatchFragment();
                quickMatchFragment.setArguments(new Bundle());
                ((NewBaseActivity) onlineUsersFragment.getActivity()).showFragment(quickMatchFragment);
                return;
        }
    }
}
