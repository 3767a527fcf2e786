/*
 * Drives the buttons of the delete-account confirmation screen, with one listener per button
 * chosen by the action code. Action 0 behaves like back. Action 1 finishes with RESULT_OK and no
 * exit animation. Any other action checks the form: the agree checkbox first, then all four
 * confirmation checkboxes, showing a message in the valid_otp text view when a check fails. Only
 * when both checks pass is the message hidden and the reason-selection screen opened, carrying the
 * testimonials and delete_profile_info extras forward from this activity's own intent.
 */
package app.callbacks2;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.talvomex.ConfirmDeleteActivity;
import com.talvomex.R;
import com.talvomex.SelectReasonActivity;

public final class ConfirmDeleteClickListener implements View.OnClickListener {
    public final int action;
    public final ConfirmDeleteActivity activity;

    public ConfirmDeleteClickListener(ConfirmDeleteActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                final int unset = ConfirmDeleteActivity.UNSET;
                activity.onBackPressed();
                break;

            case 1:
                final int unset1 = ConfirmDeleteActivity.UNSET;
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                // Passing 0, 0 right after finish() suppresses the default transition, so the
                // screen closes without animation.
                activity.overridePendingTransition(0, 0);
                break;

            default:
                final int unset2 = ConfirmDeleteActivity.UNSET;
                if (((AppCompatCheckBox) activity.findViewById(R.id.check_agree)).isChecked()) {
                    // The agree box is checked before the four confirmation boxes, so with agree
                    // unticked the user sees the agree message even when some boxes are also
                    // unticked.
                    if (((AppCompatCheckBox) activity.findViewById(R.id.da_checkbox1)).isChecked() && ((AppCompatCheckBox) activity.findViewById(R.id.da_checkbox2)).isChecked() && ((AppCompatCheckBox) activity.findViewById(R.id.da_checkbox3)).isChecked() && ((AppCompatCheckBox) activity.findViewById(R.id.da_checkbox4)).isChecked()) {
                        activity.findViewById(R.id.valid_otp).setVisibility(View.GONE);
                        Bundle opt = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                        activity.startActivity(new Intent(activity, SelectReasonActivity.class).putExtra("testimonials", activity.getIntent().getExtras().getString("testimonials")).putExtra("delete_profile_info", activity.getIntent().getExtras().getString("delete_profile_info")), opt);
                    } else {
                        activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.valid_otp)).setText("Please check all boxes to proceed");
                    }
                } else {
                    activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.valid_otp)).setText("Please agree to proceed");
                }
                break;
        }
    }
}
