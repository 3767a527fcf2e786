/*
 * Every kind decodes the response in the same way, through PayloadDecryptor with a fallback to an
 * empty object, and then uses the result differently. The vpa field also changes meaning with the
 * kind. In kind 0 it is the UPI ID passed on to submitPaytmUpiOrder. In kind 1 it is the package
 * that the deeplink intent is sent to. In the other kinds it is the text passed as pending_msg.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.NewPaytmUPIActivity;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.R;

import org.json.JSONException;
import org.json.JSONObject;

// Response callbacks for NewPaytmUPIActivity. kind 0 = UPI ID check (submits the order or shows
// the error message), 1 = opens the returned deeplink in the given package, others = go back to
// payment selection with the pending message and the decrypted response.
public final class PaytmUpiCallback3 implements network.ResponseListener {

	public final int kind;
	public final NewPaytmUPIActivity activity;
	public final String vpa;

	public PaytmUpiCallback3(NewPaytmUPIActivity activity, String vpa, int kind) {
		this.kind = kind;
		this.activity = activity;
		this.vpa = vpa;
	}

	@Override public final void onResponse(Object response) {
		switch (kind) {
		case 0:
			String response_2 = (String)response;
			int unset_3 = NewPaytmUPIActivity.unset;
			try {
				SharedPreferences pref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			} catch (Exception e) {}
			String payload_4;
			try {
				JSONObject tmp_5 = new JSONObject(response_2);
				// If decoding fails, the payload becomes "{}". getInt("success") then throws,
				// which ends in the JSONException branch with the generic toast.
				payload_4 = crypto.PayloadDecryptor.decrypt(tmp_5.getString("data"), tmp_5.getString("nonce"), tmp_5.getString("signature"));
			} catch (Exception e) {
				payload_4 = new JSONObject().toString();
			}
			try {
				JSONObject checkVPAResponse = new JSONObject(payload_4);
				// Only a success value of 1 goes on to submit the order with the same vpa. Any
				// other value restores root_view, hides the popup and shows the server's msg under
				// the input field.
				if (checkVPAResponse.getInt("success") == 1) {
					activity.submitPaytmUpiOrder(vpa);
				} else {
					activity.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
					activity.findViewById(R.id.upi_popup).setVisibility(View.GONE);
					TextView upinameerror = (TextView) activity.findViewById(R.id.error_upiname);
					upinameerror.setVisibility(View.VISIBLE);
					upinameerror.setText(checkVPAResponse.getString("msg"));
				}
			} catch (JSONException e) {
				activity.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.upi_popup).setVisibility(View.GONE);
				Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
			}
		break;
		case 1:
			String response_6 = (String)response;
			int unset_7 = NewPaytmUPIActivity.unset;
			try {
				// The loading dialog is dismissed first, so it closes even when the deeplink
				// cannot be read or launched.
				activity.loadingDialog.dismiss();
			try {
				SharedPreferences pref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			} catch (Exception e) {}
			String payload_8;
			try {
				JSONObject tmp_9 = new JSONObject(response_6);
				payload_8 = crypto.PayloadDecryptor.decrypt(tmp_9.getString("data"), tmp_9.getString("nonce"), tmp_9.getString("signature"));
			} catch (Exception e) {
				payload_8 = new JSONObject().toString();
			}
				JSONObject resp = new JSONObject(payload_8);
				// The decrypted payload must contain parameters.deeplink. A missing key, or no app
				// in the vpa package that can handle the link, ends in the catch and shows the
				// toast.
				String deeplink = resp.getJSONObject("parameters").getString("deeplink");
				Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
				Uri uri = Uri.parse(deeplink);
				Intent myIntent = new Intent(Intent.ACTION_VIEW, uri).setPackage(vpa);
				// The result comes back to the activity's onActivityResult under request code
				// 23456, and the popup animation is used as the enter transition.
				activity.startActivityForResult(myIntent, 23456, bundle);
			} catch (Exception e) {
				Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
			}
		break;
		default:
			String response_10 = (String)response;
			int unset_11 = NewPaytmUPIActivity.unset;
			try {
				activity.loadingDialog.dismiss();
				// orderJson must contain txnid. If it does not, the JSONException skips the
				// navigation entirely and the user stays on this screen with the dialog closed.
				Intent intent = new Intent(activity, NewSelectPaymentActivity.class).putExtra("pending_msg", vpa)
					.putExtra("retry", true).putExtra("old_payment", "upi")
					.putExtra("rid", activity.orderJson.getString("txnid"))
					.putExtra("which", 0);

			try {
				SharedPreferences pref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			} catch (Exception e) {}
			String payload_12;
			try {
				JSONObject tmp_13 = new JSONObject(response_10);
				payload_12 = crypto.PayloadDecryptor.decrypt(tmp_13.getString("data"), tmp_13.getString("nonce"), tmp_13.getString("signature"));
			} catch (Exception e) {
				payload_12 = new JSONObject().toString();
			}
				// obj carries the decrypted JSON, or "{}" when decoding failed, so the next screen
				// always receives a string that parses.
				intent.putExtra("obj", payload_12);
				activity.startActivity(intent);
				activity.finish();
				// The screen finishes before the transition is set, so payment selection slides in
				// from the left while this screen slides out to the right.
				activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			} catch (Exception e) {}
		break;
		}
	}
}
