/*
 * Counts down a fixed duration on an activity screen, ticking once per second to show the time
 * left as hours, minutes and seconds and to move a progress bar, then asks the activity to reload
 * its data when time runs out. The constructor takes the total length in milliseconds. The kind
 * value picks a branch, but both branches of each callback do the same work.
 */
package app.callbacks2;

import android.os.Build;
import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvomex.AmplifierActivity;
import com.talvomex.R;

public final class AmplifierCountdownTimer extends CountDownTimer {

    /**
     * Selects the branch taken in onTick and onFinish; any value other than 0 takes the default
     * branch.
     */
    public final int kind;
    public final AmplifierActivity activity;

    public AmplifierCountdownTimer(AmplifierActivity amplifierActivity, long j, int kind) {
        // The interval is fixed at 1000 ms, so onTick fires about once a second; j is the whole
        // countdown length in milliseconds.
        super(j, 1000L);
        this.kind = kind;
        this.activity = amplifierActivity;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        int kind = this.kind;
        AmplifierActivity activity = this.activity;
        // At the end the activity reloads its data; neither the label nor the bar is touched here,
        // so they keep the last tick's values.
        switch (kind) {
            case 0:
                int unused = AmplifierActivity.defaultFlag;
                activity.loadAmplifierData();
                return;
            default:
                int unused2 = AmplifierActivity.defaultFlag;
                activity.loadAmplifierData();
                return;
        }
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        switch (this.kind) {
            case 0:
                // Splits the time left into clock fields. For example, 5,025,000 ms gives 5025 s %
                // 60 = 45 s, 83 min % 60 = 23 min and 1 h % 24 = 1 h, shown as "01h 23m 45s".
                // Hours wrap at 24, so whole days do not appear.
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                int minutes = (int) ((millisUntilFinished / 60000) % 60);
                int hours = (int) ((millisUntilFinished / 3600000) % 24);
                // Any exception while finding or updating the views is caught, and that tick ends
                // without changes.
                try {
                    ((TextView) this.activity.findViewById(R.id.amp_ryt)).setText(String.format(
                            "%02dh %02dm %02ds", Integer.valueOf(hours), Integer.valueOf(minutes),
                            Integer.valueOf(seconds)
                    ));
                    // This is the fraction of an hour left. 1,800,000 ms gives 0.5, so the bar is
                    // set to 100 - 50 = 50. The bar fills over the last hour, and with more than
                    // an hour left the computed value is negative.
                    double v = (double) millisUntilFinished / 3600000d;
                    ProgressBar progressbar = (ProgressBar) this.activity.findViewById(R.id.amplify_progress);
                    // The three-argument setProgress (animated) exists only from API 24; on older
                    // devices the progress update is skipped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        progressbar.setProgress(100 - (int) (v * 100d), true);
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                // Same computation and view updates as the branch above.
                int seconds2 = (int) (millisUntilFinished / 1000) % 60;
                int minutes2 = (int) ((millisUntilFinished / 60000) % 60);
                int hours2 = (int) ((millisUntilFinished / 3600000) % 24);
                try {
                    ((TextView) this.activity.findViewById(R.id.amp_ryt)).setText(String.format(
                            "%02dh %02dm %02ds", Integer.valueOf(hours2), Integer.valueOf(minutes2),
                            Integer.valueOf(seconds2)
                    ));
                    double d2 = (double) millisUntilFinished / 3600000d;
                    ProgressBar progressbar = (ProgressBar) this.activity.findViewById(R.id.amplify_progress);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        progressbar.setProgress(100 - (int) (d2 * 100d), true);
                    }
                    return;
                } catch (Exception unused2) {
                    return;
                }
        }
    }
}
