/*
 * Handles clicks in the multiple-city picker. Modes 0 and 1 both go back, and any other mode
 * returns the current selection. The selection is sent with RESULT_OK as two JSON array strings,
 * selected_id for ids and selected for names, and the screen then closes with a slide-down exit.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvomex.R;
import com.talvomex.SelectMultipleCitiesActivity;

import org.json.JSONArray;

public final class SelectCitiesClickListener implements View.OnClickListener {
    public final int mode;
    public final com.talvomex.SelectMultipleCitiesActivity activity;

    public SelectCitiesClickListener(com.talvomex.SelectMultipleCitiesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int clickedViewId;
        switch (mode) {
            case 0:
                clickedViewId = SelectMultipleCitiesActivity.DEFAULT_FLAG;
                activity.onBackPressed();
                break;
            case 1:
                clickedViewId = SelectMultipleCitiesActivity.DEFAULT_FLAG;
                activity.onBackPressed();
                break;
            default:
                clickedViewId = SelectMultipleCitiesActivity.DEFAULT_FLAG;
                SelectMultipleCitiesActivity activity1 = activity;
                try {
                    // An empty first id counts as no selection, so both arrays are replaced by
                    // empty ones. Example: ids [""] are returned as "[]".
                    if (activity1.selectedCityIds.getString(0).equals("")) {
                        activity1.selectedCityIds = new JSONArray();
                        activity1.selectedCityNames = new JSONArray();
                    }
                    activity1.setResult(Activity.RESULT_OK,
                            new Intent()
                                    .putExtra("selected_id", activity1.selectedCityIds.toString())
                                    .putExtra("selected", activity1.selectedCityNames.toString()));
                    activity1.finish();
                    activity1.overridePendingTransition(0, R.anim.push_out_bottom);
                } catch (Exception ignored) {
                    activity1.finish();
                    activity1.overridePendingTransition(0, R.anim.push_out_bottom);
                }
                break;
        }
    }

}
