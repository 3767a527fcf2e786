/*
 * Handles two actions on the UPI payment screen: action 0 runs the activity's back handling, and
 * any other value checks the ID typed in enter_wallet_id. Bad input shows error_upiname; otherwise
 * the error is hidden and the trimmed ID goes to the activity's validateVpa.
 */
package app.callbacks2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvomex.PaytmUPIActivity;
import com.talvomex.R;

import com.talvomex.utils.ErrorReporter;

public final class UpiIdClickListener2 implements View.OnClickListener {
    public final int action;
    public final PaytmUPIActivity activity;

    public UpiIdClickListener2(PaytmUPIActivity paytmUPIActivity, int i) {
        this.action = i;
        this.activity = paytmUPIActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        PaytmUPIActivity paytmUPIActivity = this.activity;
        switch (i) {
            case 0:
                int backFlag = PaytmUPIActivity.defaultFlag;
                paytmUPIActivity.onBackPressed();
                return;
            default:
                int confirmFlag = PaytmUPIActivity.defaultFlag;
                ErrorReporter.disableFor(view, false, view, 300L);
                // The whole check sits in a try, so a missing view or a failure in validateVpa
                // ends the click without a message.
                try {
                    String obj = ((EditText) paytmUPIActivity.findViewById(R.id.enter_wallet_id)).getText().toString().trim();
                    // Empty after trimming gives the enter-address message; text without "@", such
                    // as "name", gives the invalid-ID message; "name@bank" goes on to validation.
                    if (obj.trim().equalsIgnoreCase("") || !obj.trim().contains("@")) {
                        paytmUPIActivity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                        if (obj.trim().equalsIgnoreCase("")) {
                            ((TextView) paytmUPIActivity.findViewById(R.id.error_upiname)).setText("Enter your virtual payment address");
                            return;
                        } else {
                            ((TextView) paytmUPIActivity.findViewById(R.id.error_upiname)).setText("Enter a valid UPI ID");
                            return;
                        }
                    } else {
                        // Hiding first clears an error from an earlier attempt.
                        paytmUPIActivity.findViewById(R.id.error_upiname).setVisibility(View.GONE);
                        paytmUPIActivity.validateVpa(obj);
                        return;
                    }
                } catch (Exception unused) {
                    return;
                }
        }
    }
}
