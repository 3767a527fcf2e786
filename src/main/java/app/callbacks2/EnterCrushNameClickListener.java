/*
 * Handles the two buttons of the crush-name screen. Value 0 of which goes back. Any other value
 * checks the typed name and, if it is not empty, returns it to the caller as the "crush_name"
 * extra with RESULT_OK, then closes with a slide-down exit.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talvomex.EnterCrushNameActivity;
import com.talvomex.R;

public final class EnterCrushNameClickListener implements View.OnClickListener {
    public final int which;
    public final EnterCrushNameActivity activity;

    public EnterCrushNameClickListener(EnterCrushNameActivity enterCrushNameActivity, int i) {
        this.which = i;
        this.activity = enterCrushNameActivity;
    }

    @Override
    public final void onClick(View v) {
        int i;
        switch (this.which) {
            case 0:
                i = EnterCrushNameActivity.defaultFlag;
                this.activity.onBackPressed();
                return;
            default:
                i = EnterCrushNameActivity.defaultFlag;
                // Only the exact empty string is rejected, so a name made of spaces passes and is
                // returned as typed.
                if (((EditText) this.activity.findViewById(R.id.edittext_crush_name)).getText().toString().equals("")) {
                    // The error is hidden below once input is valid.
                    this.activity.findViewById(R.id.fmc_error_name).setVisibility(View.VISIBLE);
                    return;
                }
                this.activity.findViewById(R.id.fmc_error_name).setVisibility(View.GONE);
                // The result has to be set before finish so that the calling activity receives the
                // name.
                this.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("crush_name", ((EditText) this.activity.findViewById(R.id.edittext_crush_name)).getText().toString()));
                this.activity.finish();
                this.activity.overridePendingTransition(0, R.anim.push_out_bottom);
                return;
        }
    }
}
