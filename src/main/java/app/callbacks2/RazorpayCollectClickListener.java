/*
 * Tap handling that checks a UPI ID in two stages: first a local format check on the trimmed
 * input, then a Razorpay isValidVpa request whose result goes to a ValidateVpaCallback built with
 * the activity and the entered ID.
 */
package app.callbacks2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvomex.NewRazorpayCollectActivity;
import com.talvomex.R;
import com.razorpay.Razorpay;

import org.json.JSONException;

// Click handling for NewRazorpayCollectActivity. kind 0 = back; others = validate the entered
// UPI ID locally, then check it with Razorpay using the order's API key.
public final class RazorpayCollectClickListener implements View.OnClickListener {

	public final int kind;
	public final NewRazorpayCollectActivity activity;

	public RazorpayCollectClickListener(NewRazorpayCollectActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override public final void onClick(View v) {
		switch (kind) {
		default:
			int DEFAULT_FLAG_2 = NewRazorpayCollectActivity.DEFAULT_FLAG;
			com.talvomex.utils.ErrorReporter.disableFor(v, false, v, 300L);
			// The entered ID is trimmed once here, so the later trim calls see the same value.
			String vpa = ((EditText)activity.findViewById(R.id.enter_wallet_id)).getText().toString().trim();
			// Empty input and input without "@" are rejected before any network call. For example,
			// "name" shows "Enter a valid UPI ID", while "" shows the address prompt.
			if(vpa.trim().equalsIgnoreCase("") || !vpa.trim().contains("@")) {
				activity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
				if(vpa.trim().equalsIgnoreCase("")) {
					((TextView)activity.findViewById(R.id.error_upiname)).setText("Enter your virtual payment address");
				} else {
					((TextView)activity.findViewById(R.id.error_upiname)).setText("Enter a valid UPI ID");
				}
			} else {
				// The error label is hidden only after the ID passes the local check.
				activity.findViewById(R.id.error_upiname).setVisibility(View.GONE);
				try {
					// This needs obj.upi.razorpay_api_key. If the key is missing, the
					// JSONException is only printed, no request is made, and the screen shows
					// nothing.
					new Razorpay(activity, activity.obj.getJSONObject("upi").getString("razorpay_api_key")).isValidVpa(vpa,
						new callbacks.ValidateVpaCallback(19, activity, vpa));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		break;
		case 0:
			int DEFAULT_FLAG = NewRazorpayCollectActivity.DEFAULT_FLAG;
			// Kind 0 only goes back, which matches a back button on this screen.
			activity.onBackPressed();
		break;
		}
	}
}
