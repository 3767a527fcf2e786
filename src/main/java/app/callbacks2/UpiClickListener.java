/*
 * Click handler for the UPI entry screen: mode 0 validates the typed UPI ID and passes it to the
 * activity's validateVpa, and any other mode goes back.
 */
package app.callbacks2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvomex.PayUUPIActivity;
import com.talvomex.R;

public final class UpiClickListener implements View.OnClickListener {

    public final int mode;
    public final PayUUPIActivity activity;

    public UpiClickListener(PayUUPIActivity payUUPIActivity, int mode) {
        this.mode = mode;
        this.activity = payUUPIActivity;
    }

    @Override
    public final void onClick(View view) {
        int currentMode = this.mode;
        PayUUPIActivity payUUPIActivity = this.activity;
        switch (currentMode) {
            case 0:
                int flag = PayUUPIActivity.ZERO_VALUE;
                // This call receives the clicked view and a 300 ms delay. It sits outside the try,
                // so it runs even if reading the field throws.
                com.talvomex.utils.ErrorReporter.disableFor(view, false, view, 300L);
                try {
                    String upiId = ((EditText) payUUPIActivity.findViewById(R.id.enter_wallet_id)).getText().toString().trim();
                    // Validation only requires non-blank text containing "@". The trimmed text
                    // is what gets passed on.
                    if (upiId.trim().equalsIgnoreCase("") || !upiId.trim().contains("@")) {
                        // The error label is made visible first, and then its text is chosen.
                        // Blank input asks for an address, and text without "@" is called invalid;
                        // for example, "abc" gets "Enter a valid UPI ID".
                        payUUPIActivity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                        if (upiId.trim().equalsIgnoreCase("")) {
                            ((TextView) payUUPIActivity.findViewById(R.id.error_upiname)).setText("Enter your virtual payment address");
                        } else {
                            ((TextView) payUUPIActivity.findViewById(R.id.error_upiname)).setText("Enter a valid UPI ID");
                        }
                    } else {
                        // A valid entry hides any earlier error before validation continues in the
                        // activity.
                        payUUPIActivity.findViewById(R.id.error_upiname).setVisibility(View.GONE);
                        payUUPIActivity.validateVpa(upiId);
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            // Every mode other than 0 acts as back.
            default:
                int backFlag = PayUUPIActivity.ZERO_VALUE;
                payUUPIActivity.onBackPressed();
                return;
        }
    }
}
