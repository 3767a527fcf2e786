/*
 * Click listener shared by the visitors screen's buttons, with the mode set at construction
 * choosing the action. The actions are: open the drawer, switch to quick match, dismiss the like
 * popup, retry the full load, retry the footer load, open the amplifier screen, open an upgrade
 * popup, or show the details fragment and photos screen. Fragment switches cast the fragment's
 * activity to OldBaseActivity, so they need the fragment attached to that activity type.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.AmplifierActivity;
import com.talvomex.MyPhotosActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;

public final class VisitorsClickListener implements View.OnClickListener {
    public final int mode;

    public final VisitorsFragment fragment;

    public VisitorsClickListener(VisitorsFragment visitorsFragment, int mode) {
        this.mode = mode;
        this.fragment = visitorsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ((OldBaseActivity) this.fragment.getActivity()).openDrawer();
                return;
            case 1:
                VisitorsFragment visitorsFragment = this.fragment;
                QuickMatchFragment2 quickMatchFragment2 = new QuickMatchFragment2();
                Bundle bundle = new Bundle();
                // The quick-match fragment is given an empty arguments bundle rather than none.
                quickMatchFragment2.setArguments(bundle);
                ((OldBaseActivity) visitorsFragment.getActivity()).showFragment(quickMatchFragment2);
                return;
            case 2:
                VisitorsFragment popupFragment = this.fragment;
                try {
                    // Dismiss failures, such as a popup that was never created, are ignored.
                    popupFragment.likePopup.dismiss();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 3:
                // Full retry shows the main progress, hides the retry layout and stops its
                // animation before loadVisitors runs again.
                this.fragment.rootView.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);
                this.fragment.rootView.findViewById(R.id.retry_layout).setVisibility(View.GONE);
                ((LottieAnimationView) this.fragment.rootView.findViewById(R.id.retry_lottie)).cancelAnimation();
                this.fragment.loadVisitors();
                return;
            case 4:
                // Footer retry works on views held in emptyView instead of rootView, then calls
                // the same loadVisitors.
                this.fragment.emptyView.findViewById(R.id.footer_progress).setVisibility(View.VISIBLE);
                this.fragment.emptyView.findViewById(R.id.footer_retry_layout).setVisibility(View.GONE);
                this.fragment.loadVisitors();
                return;
            case 5:
                VisitorsFragment amplifierFragment = this.fragment;
                // Opens the amplifier screen with open_popup as the enter animation and no exit
                // animation.
                amplifierFragment.startActivity(new Intent(amplifierFragment.getActivity(), AmplifierActivity.class), ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                return;
            case 6:
                ((OldBaseActivity) this.fragment.getActivity()).openUpgradePopup("visit_renewal", "Android_renewal_VisitorsPage", "", "", "");
                return;
            default:
                // Shows the details fragment first, then launches the photos screen on top with
                // current and pics_count both 0. Any failure, such as a detached fragment, ends
                // the click silently.
                VisitorsFragment photosFragment = this.fragment;
                try {
                    MyDetailsFragment myDetailsFragment = new MyDetailsFragment();
                    Bundle detailsArgs = new Bundle();
                    myDetailsFragment.setArguments(detailsArgs);
                    ((OldBaseActivity) photosFragment.getActivity()).showFragment(myDetailsFragment);
                    Bundle options = ActivityOptions.makeCustomAnimation(photosFragment.getActivity(), R.anim.open_popup, 0).toBundle();
                    photosFragment.startActivity(new Intent(photosFragment.getActivity(), MyPhotosActivity.class).putExtra("current", 0).putExtra("pics_count", 0), options);
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
