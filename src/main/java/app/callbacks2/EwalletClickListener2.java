/*
 * Handles two clicks on the e-wallet purchase screen: action 0 goes back, and any other value
 * closes the activity's popup window.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.EwalletforPurchasesActivity;

public final class EwalletClickListener2 implements View.OnClickListener {
    public final int action;
    public final EwalletforPurchasesActivity activity;

    public EwalletClickListener2(EwalletforPurchasesActivity ewalletforPurchasesActivity, int i) {
        this.action = i;
        this.activity = ewalletforPurchasesActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        EwalletforPurchasesActivity activity = this.activity;
        switch (i) {
            case 0:
                int i2 = EwalletforPurchasesActivity.DEFAULT_INT;
                activity.onBackPressed();
                return;
            default:
                int i3 = EwalletforPurchasesActivity.DEFAULT_INT;
                try {
                    activity.popupWindow.dismiss();
                    return;
                } catch (Exception e) {
                    // A failure to dismiss, such as a popupWindow that is still null, is ignored.
                    return;
                }
        }
    }
}
