/*
 * One click listener serves two controls on the e-wallet screen, chosen by the action code given
 * at construction: 0 acts as the back button, and any other value closes the screen's popup
 * window.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.EwalletActivity;

public final class EwalletClickListener implements View.OnClickListener {
    public final int action;
    public final EwalletActivity activity;

    public EwalletClickListener(EwalletActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        EwalletActivity ewalletActivity = this.activity;
        switch (action) {
            case 0:
                action = EwalletActivity.INITIAL_VALUE;
                ewalletActivity.onBackPressed();
                break;
            default:
                action = EwalletActivity.INITIAL_VALUE;

                try {
                    // The dismiss call is wrapped so that a popup that is null or already closed
                    // doesn't make the click throw.
                    ewalletActivity.popwin.dismiss();
                } catch (Exception e) {
                }
        }
    }
}
