/*
 * Reacts to a tap on a view tied to one interest. Mode 0 removes that interest from the activity's
 * selectedInterests, and any other mode adds it. The activity then redraws its interest views
 * through updateInterestViews. An exception from the redraw is swallowed, so the selection change
 * stays even when the views are not refreshed.
 */
package app.login;

import android.view.View;

import com.talvomex.login.RegSelectInterestsActivity;

import org.json.JSONException;

public final class InterestClickListener implements View.OnClickListener {
    public final RegSelectInterestsActivity activity;
    public final String interest;
    public final int mode;

    public InterestClickListener(RegSelectInterestsActivity activity, String interest, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.interest = interest;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.selectedInterests.remove(this.interest);
                try {
                    this.activity.updateInterestViews();
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                this.activity.selectedInterests.add(this.interest);
                try {
                    this.activity.updateInterestViews();
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
