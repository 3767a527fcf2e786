/*
 * Routes clicks on the likes screen to one of seven actions, picked by type. Drawer, upgrade popup
 * and fragment switching cast the fragment's host activity to OldBaseActivity, so the fragment
 * must be attached to such an activity when the click arrives. Types 2 and 3 both show a progress
 * view, hide a retry view and call loadLikes again. Type 2 acts on the full-page retry in
 * rootView, and type 3 acts on the footer retry in emptyView.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.MyPhotosActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;

public final class FragmentClickListener implements View.OnClickListener {
    public final int type;
    public final LikesYouFragment fragment;
    public FragmentClickListener(LikesYouFragment likesYouFragment, int i) {
        this.type = i;
        this.fragment = likesYouFragment;
    }

    @Override
    public final void onClick(View view) {
        switch(this.type) {
            // Type 0 opens the host activity's navigation drawer.
            case 0:
                ((OldBaseActivity) this.fragment.getActivity()).openDrawer();
                return;
            case 1:
                LikesYouFragment newLikesFragment1 = this.fragment;
                newLikesFragment1.getClass();
                try {
                    // Any exception from dismissing is ignored, including a NullPointerException
                    // when no popup has been set.
                    newLikesFragment1.popup.dismiss();
                } catch (Exception ignored) {}
                return;
            case 2:
                LikesYouFragment newLikesFragment3 = this.fragment;
                // Shows the full-page spinner, hides the retry layout and stops its Lottie
                // animation before reloading, so the retry screen is not left visible while the
                // new request runs.
                newLikesFragment3.rootView.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);
                newLikesFragment3.rootView.findViewById(R.id.retry_layout).setVisibility(View.GONE);
                ((LottieAnimationView) newLikesFragment3.rootView.findViewById(R.id.retry_lottie)).cancelAnimation();
                newLikesFragment3.loadLikes();
                return;
            case 3:
                LikesYouFragment newLikesFragment2 = this.fragment;
                // Footer retry: the footer spinner takes the place of its retry row while the next
                // load runs.
                newLikesFragment2.emptyView.findViewById(R.id.footer_progress).setVisibility(View.VISIBLE);
                newLikesFragment2.emptyView.findViewById(R.id.footer_retry_layout).setVisibility(View.GONE);
                newLikesFragment2.loadLikes();
                return;
            case 4:
                ((OldBaseActivity) this.fragment.getActivity()).openUpgradePopup("likes_renewal", "Android_renewal_LikesPage", "", "", "");
                return;
            case 5:
                Fragment hostFragment = this.fragment;
                hostFragment.getClass();
                try {
                    // Switches the host to a new MyDetailsFragment, then opens MyPhotosActivity
                    // over it with current 0 and pics_count 0. Any exception in these steps is
                    // swallowed, which can leave the details fragment shown without the photo
                    // screen.
                    MyDetailsFragment myDetailsFragment = new MyDetailsFragment();
                    myDetailsFragment.setArguments(new Bundle());
                    ((OldBaseActivity) hostFragment.getActivity()).showFragment(myDetailsFragment);
                    Bundle bundle = ActivityOptions.makeCustomAnimation(hostFragment.getActivity(), R.anim.open_popup, 0).toBundle();
                    Intent intent = new Intent(hostFragment.getActivity(), MyPhotosActivity.class);
                    intent.putExtra("current", 0);
                    hostFragment.startActivity(intent.putExtra("pics_count", 0), bundle);
                } catch (Exception e) {}
                return;
            default:
                Fragment hostFragment2 = this.fragment;
                hostFragment2.getClass();
                // Any other type switches the host to a new QuickMatchFragment2 with an empty
                // argument bundle.
                QuickMatchFragment2 quickMatchFragment2 = new QuickMatchFragment2();
                quickMatchFragment2.setArguments(new Bundle());
                ((OldBaseActivity) hostFragment2.getActivity()).showFragment(quickMatchFragment2);
                return;
        }
    }
}
