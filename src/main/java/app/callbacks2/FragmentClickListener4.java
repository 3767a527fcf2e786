/*
 * Handles clicks on the visitors screen, and the action code given at construction picks what a
 * click does. Each branch reaches into the VisitorsFragment2 it holds. It may touch the fragment's
 * footer or root views to retry loading, its popup to dismiss it, or its host activity to
 * navigate. Code 0 and the default both show a progress view, hide a retry layout and call
 * loadVisitors. They differ only in which view tree they use, footer or root. Several branches
 * cast getActivity() to NewBaseActivity, so they expect the fragment to be attached to an activity
 * of that type, or the cast throws.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.AmplifierActivity;
import com.talvomex.MyDetailsActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewMyProfileActivity;
import com.talvomex.R;

public final class FragmentClickListener4 implements View.OnClickListener {
    /**
     * Selects the onClick branch. Any value outside 0 to 6 falls to the default, which retries on
     * the root view.
     */
    public final int action;
    public final VisitorsFragment2 fragment;

    public FragmentClickListener4(VisitorsFragment2 fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                VisitorsFragment2 fragment = this.fragment;
                // Progress is shown and the retry layout hidden before loadVisitors starts, so the
                // footer shows loading while the load runs.
                fragment.footerView.findViewById(R.id.footer_progress).setVisibility(View.VISIBLE);
                fragment.footerView.findViewById(R.id.footer_retry_layout).setVisibility(View.GONE);
                fragment.loadVisitors();
                return;
            case 1:
                VisitorsFragment2 fragment2 = this.fragment;
                fragment2.getClass();
                // Any exception from dismissing the popup, for example when popup is null, is
                // swallowed, and the click then does nothing.
                try {
                    fragment2.popup.dismiss();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2:
                ((NewBaseActivity) this.fragment.getActivity()).getClass();
                return;
            case 3:
                Fragment fragment3 = this.fragment;
                // makeCustomAnimation with exit animation 0 gives the launch an open_popup enter
                // transition and no exit transition.
                Bundle bundle = ActivityOptions.makeCustomAnimation(fragment3.getActivity(), R.anim.open_popup, 0).toBundle();
                fragment3.startActivity(new Intent(fragment3.getActivity(), AmplifierActivity.class), bundle);
                return;
            case 4:
                ((NewBaseActivity) this.fragment.getActivity()).openUpgradePopup("visit_renewal", "Android_renewal_VisitorsPage", "", "", "");
                return;
            case 5:
                Fragment fragment4 = this.fragment;
                fragment4.getClass();
                try {
                    // One click starts two activities: MyDetailsActivity for a result with request
                    // code 7878, then NewMyProfileActivity. Both sit in one try block, so if the
                    // first launch throws, the second is skipped and nothing is reported.
                    fragment4.getActivity().startActivityForResult(new Intent(fragment4.getActivity(), MyDetailsActivity.class), 7878, ActivityOptions.makeCustomAnimation(fragment4.getActivity(), R.anim.open_popup, 0).toBundle());
                    Bundle bundle2 = ActivityOptions.makeCustomAnimation(fragment4.getActivity(), R.anim.open_popup, 0).toBundle();
                    fragment4.startActivity(new Intent(fragment4.getActivity(), NewMyProfileActivity.class).putExtra("for_photos", true).putExtra("current", 0).putExtra("pics_count", 0), bundle2);
                    return;
                } catch (Exception e2) {
                    return;
                }
            case 6:
                Fragment fragment5 = this.fragment;
                fragment5.getClass();
                Fragment quickMatchFragment = new QuickMatchFragment();
                // An empty arguments bundle is set before the new QuickMatchFragment is handed to
                // the activity's showFragment.
                quickMatchFragment.setArguments(new Bundle());
                ((NewBaseActivity) fragment5.getActivity()).showFragment(quickMatchFragment);
                return;
            default:
                VisitorsFragment2 fragment6 = this.fragment;
                fragment6.rootView.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);
                fragment6.rootView.findViewById(R.id.retry_layout).setVisibility(View.GONE);
                ((LottieAnimationView) fragment6.rootView.findViewById(R.id.retry_lottie)).cancelAnimation();
                fragment6.loadVisitors();
                return;
        }
    }
}
