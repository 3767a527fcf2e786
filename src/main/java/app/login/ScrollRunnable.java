/*
 * Smoothly scrolls the activity's scroll view by a vertical offset fixed at construction, at
 * whatever time the runnable is run. Every mode scrolls by the same amount. Mode 2 lets an
 * exception from the scroll reach the caller, while every other mode swallows it.
 */
package app.login;

import com.talvomex.login.NewStep1TypeFormsActivity;

public final class ScrollRunnable implements Runnable {
    public final int mode;
    public final NewStep1TypeFormsActivity activity;
    /**
     * Passed as dy to smoothScrollBy, in pixels: a positive value scrolls down to reveal lower
     * views, a negative value scrolls back up, and x never changes.
     */
    public final int scrollDy;

    /**
     * The offset comes before the mode in the arguments, so new ScrollRunnable(a, 200, 2) scrolls
     * 200 px in mode 2.
     */
    public ScrollRunnable(NewStep1TypeFormsActivity newStep1TypeFormsActivity, int scrollDy, int mode) {
        this.mode = mode;
        this.activity = newStep1TypeFormsActivity;
        this.scrollDy = scrollDy;
    }

    @Override // java.lang.Runnable
    public void run() {
        int mode = this.mode;
        int scrollDy = this.scrollDy;
        NewStep1TypeFormsActivity newStep1TypeFormsActivity = this.activity;
        // The mode changes only the error handling, never the distance or the direction.
        switch (mode) {
            case 0: {
                int sharedConstant = NewStep1TypeFormsActivity.SHARED_CONSTANT;
                newStep1TypeFormsActivity.getClass();
                try {
                    newStep1TypeFormsActivity.scrollView.smoothScrollBy(0, scrollDy);
                    break;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 1: {
                int sharedConstant = NewStep1TypeFormsActivity.SHARED_CONSTANT;
                newStep1TypeFormsActivity.getClass();
                try {
                    newStep1TypeFormsActivity.scrollView.smoothScrollBy(0, scrollDy);
                    break;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 2:
                // There is no try here, so a failure such as a null scrollView propagates to
                // whatever runs this runnable.
                newStep1TypeFormsActivity.scrollView.smoothScrollBy(0, scrollDy);
                return;
            case 3: {
                int sharedConstant = NewStep1TypeFormsActivity.SHARED_CONSTANT;
                newStep1TypeFormsActivity.getClass();
                try {
                    newStep1TypeFormsActivity.scrollView.smoothScrollBy(0, scrollDy);
                    break;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 4: {
                int sharedConstant = NewStep1TypeFormsActivity.SHARED_CONSTANT;
                newStep1TypeFormsActivity.getClass();
                try {
                    newStep1TypeFormsActivity.scrollView.smoothScrollBy(0, scrollDy);
                    break;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 5: {
                int sharedConstant = NewStep1TypeFormsActivity.SHARED_CONSTANT;
                newStep1TypeFormsActivity.getClass();
                try {
                    newStep1TypeFormsActivity.scrollView.smoothScrollBy(0, scrollDy);
                    break;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 6: {
                int sharedConstant = NewStep1TypeFormsActivity.SHARED_CONSTANT;
                newStep1TypeFormsActivity.getClass();
                try {
                    newStep1TypeFormsActivity.scrollView.smoothScrollBy(0, scrollDy);
                    break;
                } catch (Exception ignored) {
                    return;
                }
            }
            default: {
                int sharedConstant = NewStep1TypeFormsActivity.SHARED_CONSTANT;
                newStep1TypeFormsActivity.getClass();
                try {
                    newStep1TypeFormsActivity.scrollView.smoothScrollBy(0, scrollDy);
                    break;
                } catch (Exception ignored) {
                    return;
                }
            }
        }
    }
}
