/*
 * Click listener for the relationship-editing screen, with one action per mode. Mode 0 goes back,
 * 1 opens a field picker for relationship status, and any other value opens the same picker for
 * what the user is looking for. Each picker is started for a result with its own request code,
 * 2328 or 2329, so the activity can tell the two replies apart. Each launch also passes the
 * activity's current selection and option list.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.EditRelationshipActivity;
import com.talvomex.SelectFieldActivity;

public final class EditRelationshipClickListener implements View.OnClickListener {
    public final EditRelationshipActivity activity;
    public final int mode;

    public EditRelationshipClickListener(EditRelationshipActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                int defaultVal = EditRelationshipActivity.defaultFlag;
                activity.onBackPressed();
                break;
            }
            case 1: {
                int defaultVal = EditRelationshipActivity.defaultFlag;
                EditRelationshipActivity ctx = activity;
                try {
                    // The picker enters with the open_popup animation; the 0 means this screen
                    // gets no exit animation.
                    Bundle opts = ActivityOptions.makeCustomAnimation(
                            ctx, com.talvomex.R.anim.open_popup, 0).toBundle();
                    // Any exception from building the options or starting the picker is swallowed,
                    // so the click then does nothing.
                    ctx.startActivityForResult(
                            new Intent(ctx, SelectFieldActivity.class)
                                    .putExtra("from", "myprofile")
                                    .putExtra("field", "relationship status")
                                    .putExtra("show_search", false)
                                    .putExtra("selected", ctx.iamSelected)
                                    .putExtra("list", ctx.iamList),
                            2328, opts);
                } catch (Exception e) {
                    // ignore
                }
                break;
            }
            default: {
                int defaultVal = EditRelationshipActivity.defaultFlag;
                EditRelationshipActivity ctx = activity;
                try {
                    Bundle opts = ActivityOptions.makeCustomAnimation(
                            ctx, com.talvomex.R.anim.open_popup, 0).toBundle();
                    // Same launch as mode 1, but with the "looking for" field, the lookingSelected
                    // and lookingList values and request code 2329.
                    ctx.startActivityForResult(
                            new Intent(ctx, SelectFieldActivity.class)
                                    .putExtra("from", "myprofile")
                                    .putExtra("field", "looking for")
                                    .putExtra("show_search", false)
                                    .putExtra("selected", ctx.lookingSelected)
                                    .putExtra("list", ctx.lookingList),
                            2329, opts);
                } catch (Exception e) {
                    // ignore
                }
                break;
            }
        }
    }
}
