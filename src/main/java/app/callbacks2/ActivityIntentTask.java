/*
 * Runnable that makes one of two deferred calls on a NewBaseActivity, picked by the action code
 * given at construction, using string extras from the held Intent.
 */
package app.callbacks2;

import android.content.Intent;

import com.talvomex.NewBaseActivity;

public final class ActivityIntentTask implements Runnable {

    public final int action;
    public final NewBaseActivity activity;
    public final Intent intent;

    public ActivityIntentTask(NewBaseActivity activity, Intent intent, int action) {
        this.action = action;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        final int i = action;
        final Intent intent = this.intent;
        final NewBaseActivity activity = this.activity;
        // Action 0 opens a chat for the "id" extra with the literal "viewprofile"; every other
        // value, such as 1, sends an inbox action with the "id", "vname" and "image" extras.
        switch (i) {
            case 0: {
                final int flag = NewBaseActivity.DEFAULT_FLAG;
                activity.startChatNow(intent.getStringExtra("id"), "viewprofile");
            } break;
            default: {
                final int flag = NewBaseActivity.DEFAULT_FLAG;
                activity.sendInboxAction(intent.getStringExtra("id"), intent.getStringExtra("vname"), intent.getStringExtra("image"));
            } break;
        }
    }
}
