/*
 * Opens the next step of the delete-profile flow, taking its texts from the activity's
 * deleteProfileInfo. Value 0 goes back, and 1 sends the whole of deleteProfileInfo to the
 * double-confirm screen. Values 2 to 6 read the entry at index which minus 1, and any other value
 * reads index 6. Values 2 to 4 open reason screens filled from that entry's keys. The rest open
 * DeleteProfileOptionsActivity with a fixed reason string and the entry as JSON text. JSON lookup
 * failures are caught, so a missing key or index makes the click do nothing.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.DeleteProfileOptionsActivity;
import com.talvomex.DidntLikeActivity;
import com.talvomex.DoubleConfirmActivity;
import com.talvomex.FoundSomewhereActivity;
import com.talvomex.R;
import com.talvomex.SelectReasonActivity;
import com.talvomex.WantNewActivity;

import org.json.JSONException;

// Handles one of the delete-profile reason buttons, chosen by "which".
public final class SelectReasonClickListener implements View.OnClickListener {
    public final int which;
    public final SelectReasonActivity activity;

    public SelectReasonClickListener(SelectReasonActivity selectReasonActivity, int i) {
        this.which = i;
        this.activity = selectReasonActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.which) {
            case 0:
                int i = SelectReasonActivity.DEFAULT_FLAG;
                this.activity.onBackPressed();
                return;
            case 1:
                Bundle options;
                i = SelectReasonActivity.DEFAULT_FLAG;
                this.activity.getClass();
                options = ActivityOptions.makeCustomAnimation(this.activity, R.anim.open_popup, 0).toBundle();
                try {
                    // The whole of deleteProfileInfo goes as JSON text, and this branch catches
                    // any exception thrown while starting the screen.
                    this.activity.startActivity(new Intent(this.activity, DoubleConfirmActivity.class).putExtra("delete_profile_info", this.activity.deleteProfileInfo.toString()), options);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2:
                try {
                    i = SelectReasonActivity.DEFAULT_FLAG;
                    this.activity.getClass();
                    Bundle bundle = ActivityOptions.makeCustomAnimation(this.activity, R.anim.open_popup, 0).toBundle();
                    SelectReasonActivity selectReasonActivity = this.activity;
                    // All four extras come from entry 1. A missing key throws before
                    // startActivity, so no screen opens.
                    selectReasonActivity.startActivity(new Intent(selectReasonActivity, WantNewActivity.class).putExtra("button1", this.activity.deleteProfileInfo.getJSONObject(1).getString("button1")).putExtra("button2", this.activity.deleteProfileInfo.getJSONObject(1).getString("button2")).putExtra("text", this.activity.deleteProfileInfo.getJSONObject(1).getString("text")).putExtra("title", this.activity.deleteProfileInfo.getJSONObject(1).getString("title")), bundle);
                    return;
                } catch (JSONException e2) {
                    return;
                }
            case 3:
                try {
                    i = SelectReasonActivity.DEFAULT_FLAG;
                    this.activity.getClass();
                    options = ActivityOptions.makeCustomAnimation(this.activity, R.anim.open_popup, 0).toBundle();
                    // Entry 2 supplies the testimonial data, a flag for whether to show it, and
                    // the button and body texts. The flag must be a JSON boolean or a "true" or
                    // "false" string for getBoolean to accept it.
                    this.activity.startActivity(new Intent(this.activity, DidntLikeActivity.class).putExtra("testimonials", this.activity.deleteProfileInfo.getJSONObject(2).getString("testimonial_data")).putExtra("show_testimonial", this.activity.deleteProfileInfo.getJSONObject(2).getBoolean("testimonial")).putExtra("button1", this.activity.deleteProfileInfo.getJSONObject(2).getString("button1")).putExtra("button2", this.activity.deleteProfileInfo.getJSONObject(2).getString("button2")).putExtra("text", this.activity.deleteProfileInfo.getJSONObject(2).getString("text")), options);
                    return;
                } catch (JSONException e3) {
                    return;
                }
            case 4:
                try {
                    i = SelectReasonActivity.DEFAULT_FLAG;
                    this.activity.getClass();
                    Bundle bundle = ActivityOptions.makeCustomAnimation(this.activity, R.anim.open_popup, 0).toBundle();
                    SelectReasonActivity selectReasonActivity = this.activity;
                    // Uses entry 3 with the same four keys that case 2 reads from entry 1.
                    selectReasonActivity.startActivity(new Intent(selectReasonActivity, FoundSomewhereActivity.class).putExtra("button1", this.activity.deleteProfileInfo.getJSONObject(3).getString("button1")).putExtra("button2", this.activity.deleteProfileInfo.getJSONObject(3).getString("button2")).putExtra("text", this.activity.deleteProfileInfo.getJSONObject(3).getString("text")).putExtra("title", this.activity.deleteProfileInfo.getJSONObject(3).getString("title")), bundle);
                    return;
                } catch (JSONException e4) {
                    return;
                }
            case 5:
                try {
                    i = SelectReasonActivity.DEFAULT_FLAG;
                    this.activity.getClass();
                    // Unlike the other screen launches, this one passes no animation options, so
                    // the default transition is used.
                    this.activity.startActivity(new Intent(this.activity, DeleteProfileOptionsActivity.class).putExtra("reason", "Quality of profiles is low").putExtra("json", this.activity.deleteProfileInfo.getJSONObject(4).toString()));
                    return;
                } catch (JSONException e5) {
                    return;
                }
            case 6:
                try {
                    i = SelectReasonActivity.DEFAULT_FLAG;
                    this.activity.getClass();
                    Bundle bundle = ActivityOptions.makeCustomAnimation(this.activity, R.anim.open_popup, 0).toBundle();
                    // Entry 5 is sent as JSON text together with its own fixed reason string.
                    this.activity.startActivity(new Intent(this.activity, DeleteProfileOptionsActivity.class).putExtra("reason", "Didn't get responses").putExtra("json", this.activity.deleteProfileInfo.getJSONObject(5).toString()), bundle);
                    return;
                } catch (JSONException e6) {
                    return;
                }
            default:
                try {
                    i = SelectReasonActivity.DEFAULT_FLAG;
                    this.activity.getClass();
                    Bundle bundle = ActivityOptions.makeCustomAnimation(this.activity, R.anim.open_popup, 0).toBundle();
                    // Any value not matched above, 7 included, uses entry 6.
                    this.activity.startActivity(new Intent(this.activity, DeleteProfileOptionsActivity.class).putExtra("reason", "I feel the profiles are fake").putExtra("json", this.activity.deleteProfileInfo.getJSONObject(6).toString()), bundle);
                    return;
                } catch (JSONException e7) {
                    return;
                }
        }
    }
}
