/*
 * Handles clicks on PaytmUPIForPurchasesActivity. Action 0 goes back. Any other action validates
 * the typed UPI ID and, if it passes, hides the form, shows the popup and submits a signed
 * validateVPA request through the application, with PaytmUpiCallback2 and PaytmUpiCallback
 * attached to the request.
 */
package app.callbacks2;

import com.talvomex.utils.ErrorReporter;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talvomex.PaytmUPIForPurchasesActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import signing.RequestSigner;

import java.util.HashMap;

import org.json.JSONObject;

public final class UpiIdClickListener implements View.OnClickListener {
    public final int action;
    public final PaytmUPIForPurchasesActivity activity;

    public UpiIdClickListener(PaytmUPIForPurchasesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.onBackPressed();
                return;
            default:
                // Called on the clicked view with 300 before anything else, so it runs even when
                // validation fails.
                ErrorReporter.disableFor(v, false, v, (long) 300);
                String upiId = ((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString();
                // Accepts text that is non-empty once trimmed and contains '@'. For example,
                // "name@bank" passes, "   " gets the empty-field message, and "name" gets the
                // invalid-ID message. The untrimmed text is what goes into the payload.
                if (!(upiId.trim().equalsIgnoreCase("") || !upiId.trim().contains("@"))) {
                    activity.findViewById(R.id.error_upiname).setVisibility(View.GONE);

                    // The keyboard is hidden only when some view has focus, because the window
                    // token comes from that view.
                    if (activity.getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                        }
                    }

                    // The form is hidden and the popup shown before the request is built and
                    // submitted.
                    activity.findViewById(R.id.root_view).setVisibility(View.GONE);
                    activity.findViewById(R.id.upi_popup).setVisibility(View.VISIBLE);

                    // This timestamp is handed to the signer together with the payload.
                    long ts = System.currentTimeMillis();
                    try {
                        JSONObject payload = new JSONObject();
                        payload.put("vpa", upiId);
                        payload.put("type", "validateVPA");

                        RequestSigner signer = new RequestSigner(activity, 7);
                        HashMap params = signer.sign(payload, ts);

                        // The first callback also receives the entered ID. Both callbacks get
                        // action code 3, and the request gets type 6.
                        ApiRequest request = new ApiRequest(
                                new PaytmUpiCallback2(activity, upiId, 3),
                                new PaytmUpiCallback(activity, 3),
                                params,
                                6);


                        ((TalvoMexApplication) activity.getApplication()).submitRequest(request, activity);

                    } catch (Exception ignored) {
                    }
                } else {
                    activity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                    if (upiId.trim().equalsIgnoreCase("")) {
                        ((TextView) activity.findViewById(R.id.error_upiname)).setText("Enter your virtual payment address");
                    } else {
                        ((TextView) activity.findViewById(R.id.error_upiname)).setText("Enter a valid UPI ID");
                    }
                }
                return;
        }
    }
}
