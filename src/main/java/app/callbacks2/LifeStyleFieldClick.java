/*
 * Routes taps on the lifestyle edit screen. Action 0 goes back. Actions 1 and 2 and any other
 * value open SelectFieldActivity as a popup for the drinking, smoking or eating habit. Each opens
 * with the activity's current selection and option list for that field and its own request code,
 * so the returned result shows which field was edited. Any failure while opening the picker is
 * swallowed and the tap does nothing.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.EditLifeStyleGroupActivity;
import com.talvomex.R;
import com.talvomex.SelectFieldActivity;

public final class LifeStyleFieldClick implements View.OnClickListener {
    public final EditLifeStyleGroupActivity activity;
    /**
     * Chooses the field: 1 is drinking, 2 is smoking, 0 goes back, and every other value,
     * negatives included, opens eating.
     */
    public final int action;

    public LifeStyleFieldClick(EditLifeStyleGroupActivity editLifeStyleGroupActivity, int i) {
        this.action = i;
        this.activity = editLifeStyleGroupActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        EditLifeStyleGroupActivity editLifeStyleGroupActivity = this.activity;
        switch (i) {
            case 0: {
                int defaultFlag = EditLifeStyleGroupActivity.defaultFlag;
                editLifeStyleGroupActivity.onBackPressed();
                return;
            }
            case 1: {
                int defaultFlag = EditLifeStyleGroupActivity.defaultFlag;
                editLifeStyleGroupActivity.getClass();
                try {
                    // The popup slides in with the open_popup animation; 0 means the calling
                    // screen gets no exit animation.
                    Bundle bundle = ActivityOptions.makeCustomAnimation(editLifeStyleGroupActivity, R.anim.open_popup, 0).toBundle();
                    Intent intent = new Intent(editLifeStyleGroupActivity, SelectFieldActivity.class);
                    // The picker is told it was opened from "myprofile" and that its search box
                    // stays hidden.
                    intent.putExtra("from", "myprofile");
                    intent.putExtra("field", "drinking habit");
                    intent.putExtra("show_search", false);
                    // Both the selection and the list are read from the activity when the tap
                    // happens, so the picker shows what the activity holds at that moment.
                    intent.putExtra("selected", editLifeStyleGroupActivity.drinkSelected);
                    intent.putExtra("list", editLifeStyleGroupActivity.drinkList);
                    // Request code 2325 sets the drinking result apart from smoking (2326) and
                    // eating (2327).
                    editLifeStyleGroupActivity.startActivityForResult(intent, 2325, bundle);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 2: {
                int defaultFlag = EditLifeStyleGroupActivity.defaultFlag;
                editLifeStyleGroupActivity.getClass();
                try {
                    Bundle bundle2 = ActivityOptions.makeCustomAnimation(editLifeStyleGroupActivity, R.anim.open_popup, 0).toBundle();
                    Intent intent2 = new Intent(editLifeStyleGroupActivity, SelectFieldActivity.class);
                    intent2.putExtra("from", "myprofile");
                    // Same extras as the drinking case, but they carry the smoking field name,
                    // selection and list.
                    intent2.putExtra("field", "smoking habit");
                    intent2.putExtra("show_search", false);
                    intent2.putExtra("selected", editLifeStyleGroupActivity.smokeSelected);
                    intent2.putExtra("list", editLifeStyleGroupActivity.smokeList);
                    // 2326 identifies a smoking result when it comes back to this activity.
                    editLifeStyleGroupActivity.startActivityForResult(intent2, 2326, bundle2);
                    return;
                } catch (Exception e2) {
                    return;
                }
            }
            default: {
                int defaultFlag = EditLifeStyleGroupActivity.defaultFlag;
                editLifeStyleGroupActivity.getClass();
                try {
                    Bundle bundle3 = ActivityOptions.makeCustomAnimation(editLifeStyleGroupActivity, R.anim.open_popup, 0).toBundle();
                    Intent intent3 = new Intent(editLifeStyleGroupActivity, SelectFieldActivity.class);
                    intent3.putExtra("from", "myprofile");
                    // The eating case also serves as the fallback for any unknown action code.
                    intent3.putExtra("field", "eating habit");
                    intent3.putExtra("show_search", false);
                    intent3.putExtra("selected", editLifeStyleGroupActivity.eatSelected);
                    intent3.putExtra("list", editLifeStyleGroupActivity.eatList);
                    // 2327 identifies an eating result.
                    editLifeStyleGroupActivity.startActivityForResult(intent3, 2327, bundle3);
                    return;
                } catch (Exception e3) {
                    return;
                }
            }
        }
    }
}
