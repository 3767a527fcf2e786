/*
 * Click handler for a schedule screen. Mode 0 passes the stored position to selectDate. Any other
 * mode marks that position's time slot as chosen in the grid. Each listener keeps the index it was
 * built with, so each date or slot needs its own instance.
 */
package app.callbacks2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.SelectScheduleActivity;

public final class TimeSlotClickListener implements View.OnClickListener
{
    public final int position;
    public final int mode;
    public final SelectScheduleActivity activity;

    public TimeSlotClickListener(SelectScheduleActivity activity, int position, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                activity.selectDate(position);
                break;
            }

            default: {
                final SelectScheduleActivity scheduleActivity = activity;
                // The container must be a GridLayout, or the cast throws ClassCastException.
                final ViewGroup gridLayout = (GridLayout)scheduleActivity.findViewById(R.id.time_slot_container);
                int k = 0;
                // Marks only the clicked slot as selected and remembers its label
                while (k < gridLayout.getChildCount()) {
                    // Every child is reset, so an earlier choice is cleared. A position at or past
                    // the child count activates none and leaves selectedTimeLabel unchanged.
                    gridLayout.getChildAt(k).findViewById(R.id.slot_item).setActivated(k == position);
                    if (k == position) {
                        // Each slot child must hold a time text view, or the lookup gives null and
                        // throws.
                        scheduleActivity.selectedTimeLabel = ((TextView)gridLayout.getChildAt(k).findViewById(com.facebook.R.id.time)).getText().toString();
                    }
                    ++k;
                }
                break;
            }
        }
    }
}
