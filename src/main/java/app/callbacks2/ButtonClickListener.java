/*
 * Click handler shared by the likes screen's buttons; the action given at construction picks one
 * branch, and each branch works on the fragment's views or its NewBaseActivity host. The retry
 * branches show a progress view, hide the retry views and load the likes again.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.MyDetailsActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewMyProfileActivity;
import com.talvomex.R;

/**
 * Buttons of the likes-you screen: 0 closes the match popup, 1 is the menu icon, 2 the renewal
 * header, 3 adds photos, 4 goes matching, 5 retries the whole list, 6 retries the next page.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final BlurredLikesFragment fragment;
    public final int action;

    public ButtonClickListener(BlurredLikesFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        BlurredLikesFragment fragment = this.fragment;
        switch (action) {
            case 0:
                // Any exception from dismiss is ignored, so this tap cannot crash the screen.
                try {
                    fragment.popup.dismiss();
                } catch (Exception ignored) {
                }
                return;
            case 1:
                ((NewBaseActivity) fragment.getActivity()).getClass();
                return;
            case 2:
                ((NewBaseActivity) fragment.getActivity()).openUpgradePopup("likes_renewal", "Android_renewal_LikesPage", "", "", "");
                return;
            case 3:
                try {
                    // Request code 7878 identifies this return in the host's onActivityResult;
                    // both starts share one try, so a failure in the first skips the second.
                    fragment.getActivity().startActivityForResult(new Intent(fragment.getActivity(), MyDetailsActivity.class), 7878,
                            ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                    Bundle bundle = ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.open_popup, 0).toBundle();
                    // The extras ask the profile screen to open for adding photos.
                    fragment.startActivity(new Intent(fragment.getActivity(), NewMyProfileActivity.class).putExtra("for_photos", true)
                            .putExtra("current", 0).putExtra("pics_count", 0), bundle);
                } catch (Exception ignored) {
                }
                return;
            case 4: {
                // A fresh fragment with empty arguments is built on each tap, and the host
                // activity shows it.
                QuickMatchFragment quickMatchFragment = new QuickMatchFragment();
                quickMatchFragment.setArguments(new Bundle());
                ((NewBaseActivity) fragment.getActivity()).showFragment(quickMatchFragment);
                return;
            }
            case 5:
                fragment.rootView.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);
                fragment.rootView.findViewById(R.id.retry_layout).setVisibility(View.GONE);
                ((LottieAnimationView) fragment.rootView.findViewById(R.id.retry_lottie)).cancelAnimation();
                fragment.loadLikes();
                return;
            default:
                // Action 6 and any unknown action land here: the list footer shows progress
                // instead of its retry row before the next load.
                fragment.emptyView.findViewById(R.id.footer_progress).setVisibility(View.VISIBLE);
                fragment.emptyView.findViewById(R.id.footer_retry_layout).setVisibility(View.GONE);
                fragment.loadLikes();
        }
    }
}
