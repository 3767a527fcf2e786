/*
 * Holds the form activity, a distance fixed at construction and a mode; run() asks the activity's
 * pager to smooth-scroll by that distance on the vertical axis only.
 */
package app.login;

import com.talvomex.login.FbStep2TypeFormActivity;

// Scrolls the form vertically by a fixed distance; every mode does the same.
public final class ScrollRunnable2 implements Runnable {

    /**
     * Only selects a switch branch; no value changes what run() does.
     */
    public final int mode;
    public final FbStep2TypeFormActivity activity;
    /**
     * Vertical delta passed to smoothScrollBy; a negative value scrolls in the opposite direction.
     */
    public final int scrollDistance;

    public ScrollRunnable2(FbStep2TypeFormActivity activity, int scrollDistance, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.scrollDistance = scrollDistance;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
            int i = FbStep2TypeFormActivity.DEFAULT_VALUE;
            try {
                // The horizontal delta is always 0; any exception, including one from a null
                // pager, is swallowed so run() never throws.
                activity.pager.smoothScrollBy(0, this.scrollDistance);
            } catch (Exception e) {
            }
            break;
        }
            case 1: {
                int i = FbStep2TypeFormActivity.DEFAULT_VALUE;
                try {
                    activity.pager.smoothScrollBy(0, this.scrollDistance);
                } catch (Exception e) {
                }
                break;
            }
            case 2: {
                int i = FbStep2TypeFormActivity.DEFAULT_VALUE;
                try {
                    activity.pager.smoothScrollBy(0, this.scrollDistance);
                } catch (Exception e) {
                }
                break;
            }
            default: {
                int i = FbStep2TypeFormActivity.DEFAULT_VALUE;
                try {
                    activity.pager.smoothScrollBy(0, this.scrollDistance);
                } catch (Exception e) {
                }
                break;
            }
        }
    }
}
