/*
 * Routes taps on the my-profile menu to their destinations, with one listener per menu item whose
 * fixed position chooses the branch. Most branches first log a tracking label through the
 * fragment's trackCardClick. They then start an activity with the open_popup enter animation and
 * no exit animation. Other branches act on the host activity directly: going back, opening an
 * upgrade popup, or showing an inbox fragment. Several branches open OldMyProfileActivity with the
 * fragment's arguments, and some add a boolean flag for the section to show.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.AmplifierActivity;
import com.talvomex.AnalyzeProfileActivity;
import com.talvomex.BuyMoreMessagesActivity;
import com.talvomex.EditAboutActivity;
import com.talvomex.MyPhotosActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.OldMyProfileActivity;
import com.talvomex.R;
import com.talvomex.VerificationActivity;

public final class ProfileMenuClickListener implements View.OnClickListener {
    /**
     * Set at construction. Values 0 to 15 have their own case, and any other value takes the
     * default branch.
     */
    public final int position;
    /**
     * Supplies the host activity, the arguments bundle, the profile details JSON and the click
     * tracking that the branches use.
     */
    public final MyDetailsFragment fragment;

    public ProfileMenuClickListener(MyDetailsFragment fragment, int i) {
        this.position = i;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Cases 0, 8, 11 and the default need the host to be an OldBaseActivity, otherwise the
        // cast throws ClassCastException.
        switch (this.position) {
            case 0:
                ((OldBaseActivity) this.fragment.getActivity()).onBackPressed();
                return;
            case 1:
                this.fragment.trackCardClick("amplifier_btn");
                // Cases 1 and 10 open the same screen but log different labels, amplifier_btn and
                // amplifier.
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), AmplifierActivity.class), ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                return;
            case 2:
                this.fragment.trackCardClick("buy_messages_btn");
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), BuyMoreMessagesActivity.class), ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                return;
            case 3:
                // Cases 3 and 9 launch the same screen with the fragment's arguments and, unlike
                // most cases, log no tracking label.
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), OldMyProfileActivity.class).putExtras(this.fragment.getArguments()), ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                return;
            case 4:
                this.fragment.trackCardClick("photos");
                // The photos screen opens with current 0 and pics_count 0 rather than with values
                // taken from details.
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), MyPhotosActivity.class).putExtra("current", 0).putExtra("pics_count", 0), ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                return;
            case 5:
                this.fragment.trackCardClick("analyze");
                // optString yields an empty string when details lacks aboutme_video, so a missing
                // key sends "" instead of throwing.
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), AnalyzeProfileActivity.class).putExtra("aboutme_video", this.fragment.details.optString("aboutme_video")), ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                return;
            case 6:
                this.fragment.trackCardClick("aboutme");
                // The about extra is the literal empty string, and only the video value comes from
                // details.
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), EditAboutActivity.class).putExtra("aboutme_video", this.fragment.details.optString("aboutme_video")).putExtra("about", ""), ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                return;
            case 7:
                this.fragment.trackCardClick("verify");
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), VerificationActivity.class), ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                return;
            case 8:
                this.fragment.trackCardClick("upgrade");
                ((OldBaseActivity) this.fragment.getActivity()).openUpgradePopup("myprofile", "Android_Upgrade_MyProfile", "", "", "");
                return;
            case 9:
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), OldMyProfileActivity.class).putExtras(this.fragment.getArguments()), ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                return;
            case 10:
                this.fragment.trackCardClick("amplifier");
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), AmplifierActivity.class), ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                return;
            case 11:
                this.fragment.trackCardClick("messages");
                // The inbox is shown inside the host as a fragment, with deeplink set to false,
                // instead of as a new activity.
                InboxFragment deeplinkFragment = new InboxFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("deeplink", false);
                deeplinkFragment.setArguments(bundle);
                ((OldBaseActivity) this.fragment.getActivity()).showFragment(deeplinkFragment);
                return;
            case 12:
                this.fragment.trackCardClick("lookingfor");
                // Cases 12 to 15 share this launch and differ only in their tracking label and the
                // one boolean extra set to true.
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), OldMyProfileActivity.class).putExtras(this.fragment.getArguments()).putExtra("looking", true), ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                return;
            case 13:
                this.fragment.trackCardClick("zodiac");
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), OldMyProfileActivity.class).putExtras(this.fragment.getArguments()).putExtra("zodiac", true), ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                return;
            case 14:
                this.fragment.trackCardClick("languages");
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), OldMyProfileActivity.class).putExtras(this.fragment.getArguments()).putExtra("languages", true), ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                return;
            case 15:
                this.fragment.trackCardClick("relationship");
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), OldMyProfileActivity.class).putExtras(this.fragment.getArguments()).putExtra("relationship", true), ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                return;
            default:
                // Reached by any position outside 0 to 15, including negative ones.
                this.fragment.trackCardClick("upgrade_btn");
                ((OldBaseActivity) this.fragment.getActivity()).openUpgradePopup("myprofile", "Android_MyProfile_Page", "", "", "");
                return;
        }
    }
}
