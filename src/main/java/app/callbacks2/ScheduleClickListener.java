/*
 * Handles clicks on SelectScheduleActivity. Action 0 goes back. Any other action either returns
 * the chosen date and time labels to the caller as selected_date and selected_time, or shows an
 * error when either label is empty.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvomex.R;
import com.talvomex.SelectScheduleActivity;

public final class ScheduleClickListener implements View.OnClickListener {
    public final int action;
    public final SelectScheduleActivity activity;

    public ScheduleClickListener(SelectScheduleActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.onBackPressed();
                return;
            default:
                // Both labels must be non-empty. equals is called on each field, so both must be
                // non-null when this runs.
                if (!activity.selectedTimeLabel.equals("") && !activity.selectedDateLabel.equals("")) {

                    activity.findViewById(R.id.schedule_error).setVisibility(View.GONE);

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("selected_date", activity.selectedDateLabel);
                    resultIntent.putExtra("selected_time", activity.selectedTimeLabel);
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                    activity.finish();
                    // Only the exit animation is set, and it slides the screen out to the bottom.
                    activity.overridePendingTransition(0, R.anim.push_out_bottom);
                } else {
                    activity.findViewById(R.id.schedule_error).setVisibility(View.VISIBLE);
                }
                return;
        }
    }
}
