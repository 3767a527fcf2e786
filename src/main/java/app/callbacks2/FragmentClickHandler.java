/*
 * Handles clicks on the blurred likes screen, with mode choosing the action. Mode 0 dismisses the
 * fragment's popup, mode 2 opens the upgrade popup, mode 3 starts the details and profile-photo
 * screens, and mode 4 shows a quick-match fragment. Mode 5 and any higher mode retry loading
 * likes. Most branches reach the host through getActivity() and cast it to NewBaseActivity, so the
 * fragment must be attached to such an activity when clicked.
 */
package app.callbacks2;

import android.view.View;

public final class FragmentClickHandler implements android.view.View.OnClickListener {
    public final int mode;
    public final BlurredLikesFragment owner;

    public FragmentClickHandler(BlurredLikesFragment likesYouFragment2, int i) {
        this.mode = i;
        this.owner = likesYouFragment2;
    }

    public final void onClick(android.view.View view) {
        switch (this.mode) {
            case 0:
                BlurredLikesFragment owner = this.owner;
                owner.getClass();
                try {
                    // Any exception here, such as from a null popup, is ignored.
                    owner.popup.dismiss();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 1:
                ((com.talvomex.NewBaseActivity) this.owner.getActivity()).getClass();
                return;
            case 2:
                ((com.talvomex.NewBaseActivity) this.owner.getActivity()).openUpgradePopup("likes_renewal", "Android_renewal_LikesPage", "", "", "");
                return;
            case 3:
                final androidx.fragment.app.Fragment owner2 = this.owner;
                owner2.getClass();
                try {
                    // Two screens start in turn. First MyDetailsActivity is started for a result
                    // with request code 7878, which goes to the host activity's result callback.
                    // Then NewMyProfileActivity opens at photos, with current index and photo
                    // count both 0. If getActivity() is null, the first call throws and neither
                    // screen starts.
                    owner2.getActivity().startActivityForResult(new android.content.Intent(owner2.getActivity(), com.talvomex.MyDetailsActivity.class), 7878, android.app.ActivityOptions.makeCustomAnimation(owner2.getActivity(), com.talvomex.R.anim.open_popup, 0).toBundle());
                    android.os.Bundle bundle = android.app.ActivityOptions.makeCustomAnimation(owner2.getActivity(), com.talvomex.R.anim.open_popup, 0).toBundle();
                    owner2.startActivity(new android.content.Intent(owner2.getActivity(), com.talvomex.NewMyProfileActivity.class).putExtra("for_photos", true).putExtra("current", 0).putExtra("pics_count", 0), bundle);
                    return;
                } catch (Exception e2) {
                    return;
                }
            case 4:
                androidx.fragment.app.Fragment ownerFragment = this.owner;
                ownerFragment.getClass();
                androidx.fragment.app.Fragment quickMatchFragment3 = new QuickMatchFragment();
                // Setting an empty bundle means the new fragment's arguments are never null.
                quickMatchFragment3.setArguments(new android.os.Bundle());
                ((com.talvomex.NewBaseActivity) ownerFragment.getActivity()).showFragment(quickMatchFragment3);
                return;
            case 5:
                BlurredLikesFragment likesYouFragment22 = this.owner;
                // Retry from the full-screen retry layout: the progress view comes back, the retry
                // layout hides and its animation stops before loadLikes runs again.
                likesYouFragment22.rootView.findViewById(com.talvomex.R.id.visitors_progress).setVisibility(View.VISIBLE);
                likesYouFragment22.rootView.findViewById(com.talvomex.R.id.retry_layout).setVisibility(View.GONE);
                ((com.airbnb.lottie.LottieAnimationView) likesYouFragment22.rootView.findViewById(com.talvomex.R.id.retry_lottie)).cancelAnimation();
                likesYouFragment22.loadLikes();
                return;
            default:
                BlurredLikesFragment likesYouFragment23 = this.owner;
                // Retry from the footer of the empty view: its progress shows and its retry row
                // hides before the reload.
                likesYouFragment23.emptyView.findViewById(com.talvomex.R.id.footer_progress).setVisibility(View.VISIBLE);
                likesYouFragment23.emptyView.findViewById(com.talvomex.R.id.footer_retry_layout).setVisibility(View.GONE);
                likesYouFragment23.loadLikes();
                return;
        }
    }
}
