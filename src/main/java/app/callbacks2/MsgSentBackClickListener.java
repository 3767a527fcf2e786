/*
 * Click handler that calls onBackPressed on MsgSentActivity; action 0 returns after doing so, and
 * every other value falls through the switch to the same call, so the action never changes what a
 * click does.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.MsgSentActivity;

public final class MsgSentBackClickListener
        implements View.OnClickListener {
    public final int action;
    public final MsgSentActivity activity;

    public MsgSentBackClickListener(MsgSentActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                int n = MsgSentActivity.NO_FLAGS;
                activity.onBackPressed();
                return;
            }
            default:
                break;
        }
        int n = MsgSentActivity.NO_FLAGS;
        activity.onBackPressed();
    }
}
