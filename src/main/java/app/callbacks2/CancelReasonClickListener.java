/*
 * Handles the two buttons of the cancel-reason screen, chosen by kind. Kind 0 goes back. Any other
 * kind checks the chosen reason and then calls the activity's startCancelConfirm. Each check reads
 * the radio group and reason field from the activity's views at click time, and reports problems
 * by showing error views rather than by throwing.
 */
package app.callbacks2;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvomex.CancelReasonActivity;
import com.talvomex.R;

import org.json.JSONException;

public final class CancelReasonClickListener implements View.OnClickListener {
    /**
     * 0 goes back; every other value runs the validation in onClick.
     */
    public final int kind;
    public final CancelReasonActivity activity;

    public CancelReasonClickListener(final CancelReasonActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final int kind = this.kind;
        final CancelReasonActivity activity = this.activity;
        switch (kind) {
            case 0: {
                final int default_CODE = CancelReasonActivity.DEFAULT_CODE;
                activity.onBackPressed();
                return;
            }
            default: {
                final int default_CODE2 = CancelReasonActivity.DEFAULT_CODE;
                // Each break leaves this block and reaches the return, so at most one outcome
                // happens per click.
                validation: {
                    // Only radioButton5 needs free text. Every path in this branch breaks out of
                    // the block, so it never reaches the no-selection check below.
                    if (((RadioGroup)activity.findViewById(R.id.radioGroup)).getCheckedRadioButtonId() == R.id.radioButton5) {
                        // The text is trimmed first, so a reason made only of spaces counts as
                        // empty.
                        if (((EditText)activity.findViewById(R.id.reason_text)).getText().toString().trim().equalsIgnoreCase("")) {
                            activity.findViewById(R.id.reason_error).setVisibility(View.VISIBLE);
                            ((TextView)activity.findViewById(R.id.reason_error)).setText("Please enter a reason");
                            break validation;
                        }
                        // Length is measured after trimming: 201 characters fail and 200 pass.
                        if (((EditText)activity.findViewById(R.id.reason_text)).getText().toString().trim().length() > 200) {
                            activity.findViewById(R.id.reason_error).setVisibility(View.VISIBLE);
                            ((TextView)activity.findViewById(R.id.reason_error)).setText("Maximum 200 characters.");
                            break validation;
                        }
                        activity.findViewById(R.id.reason_error).setVisibility(View.GONE);
                        try {
                            activity.startCancelConfirm();
                            break validation;
                        }
                        catch (final JSONException ex) {
                            break validation;
                        }
                    }
                    // An id of -1 means no radio button is checked. Any other choice confirms
                    // without needing text.
                    if (((RadioGroup)activity.findViewById(R.id.radioGroup)).getCheckedRadioButtonId() == -1) {
                        activity.findViewById(R.id.error_not_selected).setVisibility(View.VISIBLE);
                    }
                    else {
                        try {
                            activity.startCancelConfirm();
                        }
                        catch (final JSONException ex2) {}
                    }
                }
                return;
            }
        }
    }
}
