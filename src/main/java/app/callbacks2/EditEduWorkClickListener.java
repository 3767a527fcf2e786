/*
 * Opens the education or profession picker from the profile edit screen, choosing by the action id
 * fixed at construction: 0 goes back, 1 edits education, and any other value edits profession.
 * Both pickers are SelectFieldActivity, started for a result with the activity's current selection
 * and full list. The request code then tells the two answers apart when they return.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.EditEduWorkActivity;
import com.talvomex.R;
import com.talvomex.SelectFieldActivity;

public final class EditEduWorkClickListener implements View.OnClickListener {
    public final int actionId;
    public final EditEduWorkActivity activity;

    public EditEduWorkClickListener(EditEduWorkActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditEduWorkActivity activity = this.activity;
        switch (this.actionId) {
            case 0:
                activity.onBackPressed();
                return;

            case 1:
                try {
                    // The picker enters with open_popup, and the extras name the field and pass
                    // eduSelected and eduList, so it starts from the current choice.
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0);
                    Bundle bundle = options.toBundle();
                    Intent intent = new Intent(activity, SelectFieldActivity.class)
                            .putExtra("from", "myprofile")
                            .putExtra("field", "education")
                            .putExtra("show_search", true)
                            .putExtra("selected", activity.eduSelected)
                            .putExtra("list", activity.eduList);
                    activity.startActivityForResult(intent, 2323, bundle); // 2323 for education
                } catch (Exception e) {
                }
                // If building or starting the picker fails, the click does nothing.
                return;

            default:
                // Every id other than 0 and 1 lands here and edits the profession using
                // workSelected and workList.
                try {
                    ActivityOptions options2 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0);
                    Bundle bundle = options2.toBundle();
                    Intent intent2 = new Intent(activity, SelectFieldActivity.class)
                            .putExtra("from", "myprofile")
                            .putExtra("field", "profession")
                            .putExtra("show_search", true)
                            .putExtra("selected", activity.workSelected)
                            .putExtra("list", activity.workList);
                    activity.startActivityForResult(intent2, 2324, bundle); // 2324 for profession
                } catch (Exception e2) {
                }
        }
    }
}
