/*
 * Handles item clicks in ListPopupWindow pickers on NewStep2Activity. The constructor used fixes
 * the mode. The JSONObject[] constructor gives mode 0, for the relationship-status picker, and the
 * String constructor gives mode 1, for single-field pickers. Both modes write the chosen label,
 * show the content view, hide the empty and progress views, dismiss the popup and highlight a
 * view. Mode 0 also stores the status on the activity and may reset the "looking for" choice. Mode
 * 1 logs an analytics event built from the field name.
 */
package app.login;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import app.util.AndroidUtils;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.NewStep2Activity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class OptionPickerListener implements AdapterView.OnItemClickListener {

    public final int mode;

    public final NewStep2Activity activity;
    public final String[] items;
    public final ListPopupWindow popup;
    public final TextView selectedView;

    /**
     * Declared Serializable so it can hold either a JSONObject[] or a String. Its type must match
     * the mode, or the cast in onItemClick throws ClassCastException.
     */
    public final Serializable payload;
    public final View highlightView;

    public final View contentView;
    public final View emptyView;
    public final View progressView;

    public OptionPickerListener(NewStep2Activity activity, TextView selectedView, String[] items,
                                JSONObject[] payload, View contentView, View emptyView,
                                View progressView, ListPopupWindow popup, View highlightView) {
        // payload is indexed in parallel with items: payload[i] describes the status labelled
        // items[i].
        this.mode = 0;
        this.activity = activity;
        this.selectedView = selectedView;
        this.items = items;
        this.payload = payload;
        this.contentView = contentView;
        this.emptyView = emptyView;
        this.progressView = progressView;
        this.popup = popup;
        this.highlightView = highlightView;
    }

    public OptionPickerListener(NewStep2Activity activity, TextView selectedView, String[] items,
                                View contentView, View emptyView, View progressView,
                                ListPopupWindow popup, View highlightView, String payload) {
        // Here payload is the field name used to build the analytics event name.
        this.mode = 1;
        this.activity = activity;
        this.selectedView = selectedView;
        this.items = items;
        this.contentView = contentView;
        this.emptyView = emptyView;
        this.progressView = progressView;
        this.popup = popup;
        this.highlightView = highlightView;
        this.payload = payload;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.mode) {
            case 0:
                JSONObject[] objects = (JSONObject[]) this.payload;
                handleStatusSelection(NewStep2Activity.DEFAULT_VARIANT, activity, selectedView, items, contentView, emptyView, progressView, popup, highlightView, objects, parent, view, position, id);
                return;
            default:
                String key = (String) this.payload;
                handleFieldSelection(NewStep2Activity.DEFAULT_VARIANT, activity, selectedView, items, contentView, emptyView, progressView, popup, highlightView, key, parent, view, position, id);
        }
    }

    // Stores the chosen status and clears the "looking for" choice when it is not in the option list for that status.
    private static void handleStatusSelection(int defaultVariant, final NewStep2Activity activity,
                                              final TextView selectedView, final String[] items, final View contentView,
                                              final View emptyView, final View progressView, final ListPopupWindow popup, final View highlightView,
                                              final JSONObject[] used, AdapterView parent, View view, int position, long id){

        // position indexes both items and used, so the two arrays must have the same length or
        // this throws ArrayIndexOutOfBoundsException.
        selectedView.setText(items[position]);
        try {
            ((TalvoMexApplication)activity.getApplication()).trackEventWithUserId("STEP2_IAM_SELECTED", activity.prefs.getString("userid", ""));
            // The status is stored before the JSON read. If "array" is missing, getInt throws and
            // the rest of the try is skipped, but the label and status are already set.
            activity.relationshipStatus=items[position];
            // The "array" integer of the chosen status selects which list is checked below: 0
            // selects optionList and any other value selects pendingOptions.
            activity.retryCount=used[position].getInt("array");
            // When nothing is chosen the label reads "Select one", which becomes an empty string
            // here, so the membership check is skipped.
            activity.lookingFor=((TextView) activity.findViewById(R.id.looking_selected)).getText().toString().trim().replace("Select one", "");
            if (!activity.lookingFor.equals("")) {
                boolean found = false;
                // Example: if "array" is 0 and lookingFor is "Friends" but optionList lacks it,
                // the label resets to "Select one", the tick hides and the spinner gets the plain
                // background. If the value is found, the choice is kept.
                if (activity.retryCount == 0) {
                    for (String str : activity.optionList) {
                        if (str.equals(activity.lookingFor)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        ((TextView) activity.findViewById(R.id.looking_selected)).setText("Select one");
                        activity.findViewById(R.id.looking_success_mark).setVisibility(View.GONE);
                        activity.findViewById(R.id.looking_spinner_layout).setBackground(activity.getResources().getDrawable(R.drawable.signup_field_bg));
                    }
                } else {
                    // Same reset, checked against pendingOptions.
                    for (String str2 : activity.pendingOptions) {
                        if (str2.equals(activity.lookingFor)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        ((TextView) activity.findViewById(R.id.looking_selected)).setText("Select one");
                        activity.findViewById(R.id.looking_success_mark).setVisibility(View.GONE);
                        activity.findViewById(R.id.looking_spinner_layout).setBackground(activity.getResources().getDrawable(R.drawable.signup_field_bg));
                    }
                }
            }
        } catch (JSONException e) {

        }
        // Runs after the try even when the JSON read failed, so the popup always closes and the
        // views settle.
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        popup.dismiss();
        AndroidUtils.setDrawableBackground(activity, R.drawable.signup_field_bg2_focus, highlightView);
    }

    private static void handleFieldSelection(int defaultVariant, NewStep2Activity activity,
                                             TextView selectedView, String[] items, View contentView,
                                             View emptyView, View progressView, ListPopupWindow popup, View highlightView,
                                             String fieldName, AdapterView parent, View view, int position, long id){

        // Mode 1 updates the UI first, then logs the selection event against the stored user id,
        // which is "" when none is stored.
        selectedView.setText(items[position]);
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        popup.dismiss();
        // Sets the background directly, where mode 0 goes through
        // AndroidUtils.setDrawableBackground.
        highlightView.setBackground(activity.getResources().getDrawable(R.drawable.signup_field_bg2_focus));
        ((TalvoMexApplication) activity.getApplication()).trackEventWithUserId(com.google.android.gms.internal.auth.a_2.j("STEP2_", fieldName, "_SELECTED"), activity.prefs.getString("userid", ""));
    }
}
