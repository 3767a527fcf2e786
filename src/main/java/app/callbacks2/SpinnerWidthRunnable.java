/*
 * Makes a spinner's drop-down list as wide as the spinner itself. It copies the spinner's current
 * width into setDropDownWidth when run. Every action code does the same work. The codes differ
 * only in that 6, 11 and the default wrap the call in a try that swallows exceptions. getWidth()
 * is 0 until the spinner has been laid out, so running this earlier passes 0 as the drop-down
 * width.
 */
package app.callbacks2;

import android.widget.Spinner;

import com.talvomex.ChatThreadActivity;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.NewForwardProfileActivity;
import com.talvomex.NewLikesShowProfileActivity;
import com.talvomex.NewOnlineShowProfileActivity;
import com.talvomex.NewQuickMatchDetailActivity;
import com.talvomex.OldForwardProfileActivity;
import com.talvomex.OldLikesShowProfileActivity;
import com.talvomex.OldOnlineShowProfileActivity;
import com.talvomex.OldQuickMatchDetailActivity;

public final class SpinnerWidthRunnable implements Runnable {
    public final int action;
    /**
     * The runnable holds the spinner so it can read the width later, when run() is called.
     */
    public final Spinner spinner;

    public SpinnerWidthRunnable(Spinner spinner2, int i) {
        this.action = i;
        this.spinner = spinner2;
    }

    @Override
    public final void run() {
        int i = this.action;
        Spinner spinner2 = this.spinner;
        switch (i) {
            case 0: {
                int defaultFlag = ChatThreadActivity.DEFAULT_FLAG;
                // Example: a spinner laid out 480 px wide gets a 480 px drop-down.
                spinner2.setDropDownWidth(spinner2.getWidth());
                return;
            }
            case 1: {
                int defaultFlag = NewChatThreadActivity.DEFAULT_FLAG;
                spinner2.setDropDownWidth(spinner2.getWidth());
                return;
            }
            case 2: {
                int noTransition = NewForwardProfileActivity.NO_TRANSITION;
                spinner2.setDropDownWidth(spinner2.getWidth());
                return;
            }
            case 3: {
                int noFlags = NewLikesShowProfileActivity.DEFAULT_STATE;
                spinner2.setDropDownWidth(spinner2.getWidth());
                return;
            }
            case 4: {
                int defaultIndex = NewOnlineShowProfileActivity.DEFAULT_INDEX;
                spinner2.setDropDownWidth(spinner2.getWidth());
                return;
            }
            case 5: {
                int defaultFlags = NewQuickMatchDetailActivity.DEFAULT_FLAGS;
                spinner2.setDropDownWidth(spinner2.getWidth());
                return;
            }
            // Unlike cases 0 to 5 and 7 to 10, an exception here is swallowed instead of leaving
            // run().
            case 6:
                try {
                    spinner2.setDropDownWidth(spinner2.getWidth());
                    return;
                } catch (Exception e) {
                    return;
                }
            case 7: {
                int defaultFlag = OldForwardProfileActivity.DEFAULT_FLAG;
                spinner2.setDropDownWidth(spinner2.getWidth());
                return;
            }
            case 8: {
                int noFlags = OldLikesShowProfileActivity.NO_FLAGS;
                spinner2.setDropDownWidth(spinner2.getWidth());
                return;
            }
            case 9: {
                int zero = OldOnlineShowProfileActivity.ZERO;
                spinner2.setDropDownWidth(spinner2.getWidth());
                return;
            }
            case 10: {
                int noFlags = OldQuickMatchDetailActivity.NO_FLAGS;
                spinner2.setDropDownWidth(spinner2.getWidth());
                return;
            }
            // Same as case 6: the width is copied, and any exception is ignored.
            case 11:
                try {
                    spinner2.setDropDownWidth(spinner2.getWidth());
                    return;
                } catch (Exception e2) {
                    return;
                }
            // Any code outside 0 to 11 ends up here and behaves like case 6.
            default:
                try {
                    spinner2.setDropDownWidth(spinner2.getWidth());
                    return;
                } catch (Exception e3) {
                    return;
                }
        }
    }
}
