package callbacks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvomex.R;

import org.json.JSONObject;

/**
 * Razorpay's answer to a UPI ID check on the collect screens (kind 19 NewRazorpayCollectActivity,
 * 23 RazorpayCollectActivity and RazorpayCollectForPurchasesActivity): a valid ID goes back to the
 * payment screen as the "vpa" result; otherwise the screen shows the ID error.
 */
public final class ValidateVpaCallback implements com.razorpay.ValidateVpaCallback {
    public final int kind;
    public final Activity activity;
    public final String vpa;

    public ValidateVpaCallback(int kind, Activity activity, String vpa) {
        this.kind = kind;
        this.activity = activity;
        this.vpa = vpa;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null && response.optBoolean("success")) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("vpa", vpa));
            activity.finish();
        } else {
            onFailure();
        }
    }

    @Override
    public void onFailure() {
        TextView error = (TextView) activity.findViewById(R.id.error_upiname);
        error.setText("Enter a valid UPI ID");
        error.setVisibility(View.VISIBLE);
    }
}
