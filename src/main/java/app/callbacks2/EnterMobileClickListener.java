/*
 * Handles both buttons of the mobile-entry screen, with the branch picked by the action number
 * given at construction. Action 0 returns the typed number and the caller's client_package extra
 * as an OK result, then closes with a slide-out animation; any other action acts as back.
 */
package app.callbacks2;

import android.widget.EditText;

import com.talvomex.EnterMobileActivity;
import com.talvomex.R;

public final class EnterMobileClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final EnterMobileActivity activity;

    public EnterMobileClickListener(EnterMobileActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    @Override
    public final void onClick(android.view.View view) {
        switch(this.action) {
            case 0:
                int i = EnterMobileActivity.DEFAULT_VALUE;
                // Only the length is checked, so any 10 characters pass, e.g. "12345abcde"; 9 or
                // 11 characters show the field error instead.
                if (((EditText) activity.findViewById(R.id.edittext_emaiid)).getText().toString().length() == 10) {
                    android.content.Intent intent = new android.content.Intent();
                    intent.putExtra("mobile", ((EditText) activity.findViewById(R.id.edittext_emaiid)).getText().toString());
                    // Copies client_package from the launching intent; getExtras() returns null
                    // when that intent has no extras, so the launcher must supply them.
                    intent.putExtra("client_package", activity.getIntent().getExtras().getString("client_package"));
                    activity.setResult(android.app.Activity.RESULT_OK, intent);
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.push_out_bottom);
                    return;
                } else {
                    ((EditText) activity.findViewById(R.id.edittext_emaiid)).setError("Enter a valid mobile number");
                    return;
                }
            default:
                int defaultValue = EnterMobileActivity.DEFAULT_VALUE;
                activity.onBackPressed();
                return;
        }
    }
}
