package androidx.core.widget;

import com.talvomex.login.NewLandingActivity;

/**
 * A posted step. Kind 5 is the landing screen's pause after typing in the mobile field: a full
 * Indian number goes on as if Continue were pressed. Built with a task, it runs that task.
 */
public final class b_2 implements Runnable {
    public final Object target;
    public final int kind;

    public b_2(NewLandingActivity activity, int kind) {
        this.target = activity;
        this.kind = kind;
    }

    public b_2(Runnable task) {
        this.target = task;
        this.kind = -1;
    }

    @Override
    public void run() {
        if (kind == 5) {
            NewLandingActivity activity = (NewLandingActivity) target;
            String number = activity.mobileEditText.getText().toString().trim();
            if ("+91".equals(activity.countryCode) && number.matches("\\d{10}")) {
                activity.findViewById(com.talvomex.R.id.continue_btn).performClick();
            }
        } else if (target instanceof Runnable) {
            ((Runnable) target).run();
        }
    }
}
