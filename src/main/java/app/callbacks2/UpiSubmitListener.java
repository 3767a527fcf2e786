/*
 * Handles taps on the UPI payment screen. Mode 0 acts as the back button; any other mode validates
 * the entered UPI ID and, if it passes, starts an order with it. Validation only requires the
 * trimmed text to be non-blank and to contain @.
 */
package app.callbacks2;

import com.talvomex.utils.ErrorReporter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvomex.NewPayUUPIActivity;
import com.talvomex.R;


public final class UpiSubmitListener implements View.OnClickListener {
    public final int mode;
    public final NewPayUUPIActivity activity;

    public UpiSubmitListener(NewPayUUPIActivity newPayUpiActivity, int i) {
        mode = i;
        activity = newPayUpiActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                NewPayUUPIActivity newPayUpiActivity = activity;
                int i = NewPayUUPIActivity.DEFAULT_CODE;
                newPayUpiActivity.onBackPressed();
                return;
            default:
                newPayUpiActivity =  activity;
                int i2 = NewPayUUPIActivity.DEFAULT_CODE;
                ErrorReporter.disableFor(view, false, view, 300L);
                try {
                    String obj = ((EditText)newPayUpiActivity.findViewById(R.id.enter_wallet_id))
                            .getText()
                            .toString();
                    // Blank input and input without @ both show the error view, each with its own
                    // message, and return before submitting. For example, "user" fails and
                    // "user@bank" passes.
                    if (((obj.trim()).equalsIgnoreCase("")) || !obj.trim().contains("@")) {
                        newPayUpiActivity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                        if (obj.trim().equalsIgnoreCase("")) {
                            ((TextView)newPayUpiActivity.findViewById(R.id.error_upiname)).setText("Enter your virtual payment address");
                            return;
                        } else {
                            ((TextView)newPayUpiActivity.findViewById(R.id.error_upiname)).setText("Enter a valid UPI ID");
                            return;
                        }
                    }

                    // The error is hidden only after validation passes, which clears a message
                    // left from an earlier tap.
                    newPayUpiActivity.findViewById(R.id.error_upiname).setVisibility(View.GONE);
                    // The trimmed text is submitted, matching the text that validation ran on.
                    newPayUpiActivity.createOrderWithVpa(obj.trim());
                } catch (Exception ignored) {
                }
        }
    }
}
