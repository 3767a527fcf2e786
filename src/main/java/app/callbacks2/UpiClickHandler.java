/*
 * Handles clicks on the Razorpay collect screen. Index 0 goes back, and any other index checks the
 * entered UPI ID and then asks Razorpay to validate it. The trimmed text must be non-empty and
 * contain "@" before any network check is made, otherwise an inline error is shown. The Razorpay
 * key is read from the upi object inside the activity's order JSON.
 */
package app.callbacks2;

import com.talvomex.utils.ErrorReporter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.RazorpayCollectActivity;
import com.razorpay.Razorpay;

import org.json.JSONException;

import callbacks.ValidateVpaCallback;

public final class UpiClickHandler implements View.OnClickListener {

    public final RazorpayCollectActivity activity;
    public final int index;

    public UpiClickHandler(RazorpayCollectActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                final View view = v;
                // Called on every non-back click, before validation, with the clicked view and
                // 300L.
                ErrorReporter.disableFor(v,false,view,300L);

                String id = ((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString().trim();


                // Example: "" shows the address prompt, "abc" shows the invalid-ID message, and
                // "a@b" passes on to Razorpay.
                if (id.trim().equalsIgnoreCase("") || !id.trim().contains("@")) {

                    activity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                    if (id.trim().equalsIgnoreCase("")) {
                        ((TextView) activity.findViewById(R.id.error_upiname)).setText("Enter your virtual payment address");
                    } else {
                        ((TextView) activity.findViewById(R.id.error_upiname)).setText("Enter a valid UPI ID");
                    }
                } else {

                    activity.findViewById(R.id.error_upiname).setVisibility(View.GONE);
                    try {
                        Razorpay rp = new Razorpay(activity, activity.orderJson.getJSONObject("upi").getString("razorpay_api_key"));
                        // Code 23 tells ValidateVpaCallback which screen it answers; the trimmed id is
                        // what is checked.
                        rp.isValidVpa(id, new ValidateVpaCallback(23, activity, id));
                    } catch (JSONException e1) {
                        // A missing upi object or razorpay_api_key is only printed to the log, so
                        // the user sees no message and the error text stays hidden.
                        e1.printStackTrace();
                    }
                }
                break;
        }
    }


}
