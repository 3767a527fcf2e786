/*
 * Handles two actions on the UPI collect screen by action code: 0 runs the activity's back
 * handling, and any other value checks the UPI ID typed into enter_wallet_id before asking the
 * Razorpay SDK whether it is a valid address. Validation errors are shown in error_upiname instead
 * of sending anything, and the SDK's answer goes to ValidateVpaCallback together with the activity
 * and the entered ID.
 */
package app.callbacks2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.RazorpayCollectForPurchasesActivity;
import com.razorpay.Razorpay;

import org.json.JSONException;

import callbacks.ValidateVpaCallback;
import com.talvomex.utils.ErrorReporter;

public final class RazorpayUpiClickListener implements View.OnClickListener {
    public final int action;
    public final RazorpayCollectForPurchasesActivity activity;

    public RazorpayUpiClickListener(RazorpayCollectForPurchasesActivity razorpayCollectForPurchasesActivity, int i) {
        this.action = i;
        this.activity = razorpayCollectForPurchasesActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        RazorpayCollectForPurchasesActivity razorpayCollectForPurchasesActivity = this.activity;
        switch (i) {
            case 0:
                int backFlag = RazorpayCollectForPurchasesActivity.DEFAULT_FLAG;
                razorpayCollectForPurchasesActivity.onBackPressed();
                return;
            default:
                int confirmFlag = RazorpayCollectForPurchasesActivity.DEFAULT_FLAG;
                ErrorReporter.disableFor(view, false, view, 300L);
                String obj = ((EditText) razorpayCollectForPurchasesActivity.findViewById(R.id.enter_wallet_id)).getText().toString().trim();
                // Rejects input that is empty after trimming or has no "@" anywhere: "   " shows
                // the enter-address message, "name" shows the invalid-ID message, and "name@bank"
                // passes; a lone "@" also passes this check.
                if (obj.trim().equalsIgnoreCase("") || !obj.trim().contains("@")) {
                    razorpayCollectForPurchasesActivity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                    if (obj.trim().equalsIgnoreCase("")) {
                        ((TextView) razorpayCollectForPurchasesActivity.findViewById(R.id.error_upiname)).setText("Enter your virtual payment address");
                        return;
                    } else {
                        ((TextView) razorpayCollectForPurchasesActivity.findViewById(R.id.error_upiname)).setText("Enter a valid UPI ID");
                        return;
                    }
                } else {
                    // Hides any error left from an earlier attempt before validation starts.
                    razorpayCollectForPurchasesActivity.findViewById(R.id.error_upiname).setVisibility(View.GONE);
                    try {
                        // The API key comes from paymentDetails at upi.razorpay_api_key; if either
                        // key is missing, the JSONException is printed and no check is made.
                        new Razorpay(razorpayCollectForPurchasesActivity, razorpayCollectForPurchasesActivity.paymentDetails.getJSONObject("upi").getString("razorpay_api_key")).isValidVpa(obj, new ValidateVpaCallback(23, razorpayCollectForPurchasesActivity, obj));
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
        }
    }
}
