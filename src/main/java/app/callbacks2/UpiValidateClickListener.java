/*
 * Click listener for a UPI payment screen. Mode 0 checks the entered virtual payment address. When
 * it passes, the listener hides the form, shows a waiting popup and submits a signed validateVPA
 * request, whose result goes to PaymentResultCallback and PayUpiListener. Any other mode acts as a
 * back button.
 */
package app.callbacks2;

import com.talvomex.utils.ErrorReporter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talvomex.PayUUPIForPurchasesActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import java.util.HashMap;

import org.json.JSONObject;

import signing.RequestSigner;

public final class UpiValidateClickListener implements View.OnClickListener {
    public final int mode;

    public final PayUUPIForPurchasesActivity activity;

    public UpiValidateClickListener(PayUUPIForPurchasesActivity payUUPIForPurchasesActivity, int mode) {
        this.mode = mode;
        this.activity = payUUPIForPurchasesActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                int defaultFlags = PayUUPIForPurchasesActivity.DEFAULT_FLAGS;
                ErrorReporter.disableFor(view, false, view, 300L);
                String vpa = ((EditText) this.activity.findViewById(R.id.enter_wallet_id)).getText().toString().trim();
                // Validation requires only a non-empty value containing "@". For example,
                // "name@bank" passes, while "" and "name" fail and show different messages.
                if (vpa.trim().equalsIgnoreCase("") || !vpa.trim().contains("@")) {
                    this.activity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                    if (vpa.trim().equalsIgnoreCase("")) {
                        ((TextView) this.activity.findViewById(R.id.error_upiname)).setText("Enter your virtual payment address");
                        return;
                    }
                    ((TextView) this.activity.findViewById(R.id.error_upiname)).setText("Enter a valid UPI ID");
                    return;
                }
                this.activity.findViewById(R.id.error_upiname).setVisibility(View.GONE);
                // The keyboard is hidden through the focused view's window token. With nothing
                // focused it is left as it is.
                if (this.activity.getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
                    }
                }
                this.activity.findViewById(R.id.root_view).setVisibility(View.GONE);
                this.activity.findViewById(R.id.upi_popup).setVisibility(View.VISIBLE);
                // The timestamp is taken once and passed to the signer with the JSON body.
                long currentTimeMillis = System.currentTimeMillis();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("vpa", vpa);
                    jsonObject.put("type", "validateVPA");
                    // Any exception while building, signing or submitting is swallowed after the
                    // form has already been hidden, so the popup stays visible.
                    HashMap params = new RequestSigner(this.activity, 7).sign(jsonObject, currentTimeMillis);
                    ((TalvoMexApplication) this.activity.getApplication()).submitRequest(new ApiRequest(new PaymentResultCallback(this.activity, vpa, 5), new PayUpiListener(this.activity, 5), params, 21, false), this.activity);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            default: {
                int defaultFlags = PayUUPIForPurchasesActivity.DEFAULT_FLAGS;
                this.activity.onBackPressed();
                return;
            }
        }
    }
}
