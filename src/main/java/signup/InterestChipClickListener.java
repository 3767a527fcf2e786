package signup;

import android.view.View;

import com.talvomex.login.NewFlowInterestsActivity;

/**
 * A chip of the interests step: 1 adds its interest to the selection, 0 takes it out; the chips
 * are then drawn again from the selection.
 */
public final class InterestChipClickListener implements View.OnClickListener {
    public final NewFlowInterestsActivity activity;
    public final String interest;
    public final int kind;

    public InterestChipClickListener(NewFlowInterestsActivity activity, String interest, int kind) {
        this.activity = activity;
        this.interest = interest;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            activity.selectedInterests.add(interest);
        } else {
            activity.selectedInterests.remove(interest);
        }
        activity.renderInterestChips();
    }
}
