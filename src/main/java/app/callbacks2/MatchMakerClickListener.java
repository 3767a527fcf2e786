/*
 * Dispatches clicks on MatchMakerActivity views by mode. Mode 0 goes back, 1 and 4 open the
 * language dropdown, and 2 and 6 open the schedule selector. Mode 5 refills the schedule form from
 * the activity's saved name, mobile and language, then shows the form in place of the call-status
 * layout. Mode 3 and any other value save only after validateForm passes.
 */
package app.callbacks2;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.MatchMakerActivity;
import com.talvomex.R;

public final class MatchMakerClickListener implements View.OnClickListener {
    public final int mode;
    public final MatchMakerActivity activity;

    public MatchMakerClickListener(MatchMakerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        MatchMakerActivity act = this.activity;
        switch (mode) {
            case 0:
                act.onBackPressed();
                break;
            case 1:
            case 4:
                act.showLanguageDropdown(activity.languages);
                break;
            case 2:
            case 6:
                act.openScheduleSelector();
                break;
            case 3:
            // default shares case 3 and ends in break, so it never falls into case 5 even though
            // it is written before it.
            default:
                if (act.validateForm()) {
                    act.saveMatchmaker();
                }
                break;
            case 5:
                TextInputLayout nameInput = act.findViewById(R.id.first_name);
                EditText nameEdit = nameInput.getEditText();
                nameEdit.setText(act.firstName);
                TextInputLayout mobileInput = act.findViewById(R.id.mobile_number);
                EditText mobileEdit = mobileInput.getEditText();
                mobileEdit.setText(act.mobile);
                TextInputLayout langInput = act.findViewById(R.id.language);
                EditText langEdit = langInput.getEditText();
                langEdit.setText(act.language);
                // The form and the call-status layout are swapped, so only one of them is visible
                // after this click.
                act.findViewById(R.id.schedule_call_form).setVisibility(View.VISIBLE);
                act.findViewById(R.id.call_status_layout).setVisibility(View.GONE);
        }
    }
}
