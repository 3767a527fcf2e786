/*
 * Click listener for a single interest on EditInterestsActivity. Mode 0 removes the interest from
 * selectedInterests and any other mode adds it, and both then redraw the list. Redraw failures are
 * caught and ignored, so the change to the collection stands even if the screen is not refreshed.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.EditInterestsActivity;

import org.json.JSONException;

public final class InterestToggleListener implements View.OnClickListener {
    public final int mode;
    public final EditInterestsActivity activity;
    public final String interest;

    public InterestToggleListener(EditInterestsActivity activity, String interest, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.interest = interest;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                final String _key = interest;
                EditInterestsActivity _this = activity;
                _this.selectedInterests.remove(_key);
                try {
                    _this.renderInterests();
                } catch (Exception e) {}
            }
            // This break keeps mode 0 from falling into the add branch, which would put the
            // removed interest straight back.
            break;
            default: {
                final String item = interest;
                EditInterestsActivity _this = activity;
                _this.selectedInterests.add(item);
                try {
                    _this.renderInterests();
                } catch (Exception e) {}
            }
        }
    }
}
