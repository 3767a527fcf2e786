/*
 * Click listener for the e-wallet screen. Action 0 goes back, and any other action dismisses
 * walletPopup. Any exception from that dismiss, such as a popup not yet created, is ignored, so
 * the click then does nothing.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.NewEwalletActivity;

public final class NewEwalletClickListener implements View.OnClickListener {
    public final int action;
    public final NewEwalletActivity activity;

    public NewEwalletClickListener(NewEwalletActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        NewEwalletActivity activity = this.activity;
        switch (i) {
            case 0:
                activity.onBackPressed();
                return;
            default:
                try {
                    activity.walletPopup.dismiss();
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
