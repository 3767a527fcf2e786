/*
 * Click listener that runs the onBackPressed of its PasswordChangedActivity.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.PasswordChangedActivity;

public final class BackClickListener implements View.OnClickListener {
    public final int kind;
    public final PasswordChangedActivity activity;

    public BackClickListener(PasswordChangedActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        // Both branches run the same code, so kind does not change the result; any value acts like
        // 0.
        switch (this.kind) {
            case 0 : {
                int i = PasswordChangedActivity.NO_FLAGS;
                PasswordChangedActivity activity = this.activity;
                activity.onBackPressed();
                break;
            }
            default : {
                int i = PasswordChangedActivity.NO_FLAGS;
                PasswordChangedActivity activity = this.activity;
                activity.onBackPressed();
                break;
            }
        }
    }
}
