/*
 * Runs one of three steps on the phone-verification activity, chosen by `action`: 0 hides the
 * `success_resend` view, 1 calls `resendOtp(true)`, and any other value starts the Play services
 * SMS Retriever client for this activity. Each step catches every exception and returns, so a
 * failure leaves the screen as it was and reports nothing.
 */
package app.login;

import android.view.View;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.talvomex.R;
import com.talvomex.login.VerifyMobileActivity;

public final class MatchmakerClickListener implements Runnable {
    public final int action;
    public final VerifyMobileActivity activity;

    public MatchmakerClickListener(VerifyMobileActivity verifyMobileActivity, int i) {
        this.action = i;
        this.activity = verifyMobileActivity;
    }

    @Override
    public final void run() {
        int i = this.action;
        VerifyMobileActivity verifyMobileActivity = this.activity;
        switch (i) {
            case 0:
                try {
                    verifyMobileActivity.findViewById(R.id.success_resend).setVisibility(View.GONE);
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 1:
                try {
                    verifyMobileActivity.resendOtp(true);
                    return;
                } catch (Exception unused2) {
                    return;
                }
            // Every code other than 0 or 1, negative values included, lands here. The Task
            // returned by `startSmsRetriever` is not observed, so success or failure of the start
            // is never seen here.
            default:
                try {
                    SmsRetriever.getClient(verifyMobileActivity).startSmsRetriever();
                    return;
                } catch (Exception unused3) {
                    return;
                }
        }
    }
}
