/*
 * Runs one click action of OnlineUsersFragment2 chosen by mode. The actions are: dismiss its like
 * popup, open the drawer, retry the main load or the footer load, show the sort dialog, start
 * random chat, or switch to QuickMatchFragment2. Modes 0 to 5 each have their own action. Every
 * other value, including negatives, shows the quick match screen. Mode 1 and that default branch
 * need the host activity to be an OldBaseActivity, or the cast throws.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.RandomChatActivity;
import com.talvomex.utils.SortDialogFragment;

public final class VisitorsActionClickListener implements View.OnClickListener
{
    public final int mode;
    public final OnlineUsersFragment2 host;

    public VisitorsActionClickListener(OnlineUsersFragment2 host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                final OnlineUsersFragment2 owner = host;
                try {
                    // Inside a try, so a missing popup is ignored.
                    owner.likePopup.dismiss();
                }
                catch (Exception ex) {}
                break;
            }
            case 1:
                ((OldBaseActivity)host.getActivity()).openDrawer();
                break;
            case 2: {
                final OnlineUsersFragment2 owner = host;
                // The spinner is shown and the retry view set to GONE before loadUsers, so the
                // retry cannot be tapped again while loading. The retry animation is stopped
                // because its view is now hidden.
                owner.rootView.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);
                owner.rootView.findViewById(R.id.retry_layout).setVisibility(View.GONE);
                ((LottieAnimationView)owner.rootView.findViewById(R.id.retry_lottie)).cancelAnimation();
                owner.loadUsers();
                break;
            }
            case 3: {
                final OnlineUsersFragment2 owner = host;
                // The same retry for the list footer held in placeholderView; there is no
                // animation to stop here.
                owner.placeholderView.findViewById(R.id.footer_progress).setVisibility(View.VISIBLE);
                owner.placeholderView.findViewById(R.id.footer_retry_layout).setVisibility(View.GONE);
                owner.loadUsers();
                break;
            }
            case 4: {
                final OnlineUsersFragment2 owner = host;
                final SortDialogFragment sortDialog = new SortDialogFragment();
                final Bundle args = new Bundle();
                // The dialog gets the current sortOrder under the key sorting and is shown on the
                // activity's fragment manager with the tag TAG.
                args.putString("sorting", owner.sortOrder);
                sortDialog.setArguments(args);
                sortDialog.show(owner.getActivity().getSupportFragmentManager(), "TAG");
                break;
            }
            case 5: {
                final OnlineUsersFragment2 owner = host;
                final Bundle instance = ActivityOptions.makeCustomAnimation(owner.getActivity(), R.anim.open_popup, 0).toBundle();
                // unreadCount is sent under the extra name inactive_time.
                owner.startActivity(new Intent(owner.getActivity(), RandomChatActivity.class).putExtra("inactive_time", owner.unreadCount), instance);
                break;
            }
            default: {
                final Fragment owner = host;
                // A new fragment with empty arguments is made on each click, and the host
                // activity's showFragment switches to it.
                final Fragment fragment = new QuickMatchFragment2();
                fragment.setArguments(new Bundle());
                ((OldBaseActivity)owner.getActivity()).showFragment(fragment);
                break;
            }
        }
    }
}
