/*
 * Handles the thank-you popup's buttons. Mode 0 just goes back, and any other mode sets RESULT_OK
 * and then goes back.
 */
package app.callbacks2;

import android.app.Activity;
import android.view.View;

import com.talvomex.ThankYouPopupActivity;

public final class ThankYouClickListener implements View.OnClickListener {

    private final int mode;
    private final ThankYouPopupActivity activity;

    public ThankYouClickListener(ThankYouPopupActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ThankYouPopupActivity thisAct = activity;
                thisAct.onBackPressed();

                break;
            }

            default: {
                ThankYouPopupActivity thisAct = activity;
                // setResult must run before onBackPressed, because the result is delivered when
                // the activity finishes.
                thisAct.setResult(Activity.RESULT_OK);
                thisAct.onBackPressed();

                break;
            }
        }
    }
}
