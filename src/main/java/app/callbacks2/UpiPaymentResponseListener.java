/*
 * Handles server replies during a UPI payment in PayUUPIActivity, with the action number choosing
 * the branch. Action 0 reads a deeplink from the decrypted reply. It then either opens the
 * deeplink in a web-view activity or hands it to the app named by packageName through a VIEW
 * intent. Action 1 closes this screen and opens the payment selection screen for a retry, with the
 * order's txnid and the decrypted reply. Any other action checks success in the reply. It then
 * either calls createIntentOrder with the package or shows the reply's msg in the error_upiname
 * view.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvomex.PayUUPIActivity;
import com.talvomex.ProcessDeeplinkInWebViewActivity;
import com.talvomex.R;
import com.talvomex.SelectPaymentActivity;

import network.ResponseListener;
import crypto.PayloadDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpiPaymentResponseListener implements ResponseListener {
    public final int action;
    public final PayUUPIActivity payActivity;
    /**
     * Serves as the target package in action 0 and the default branch, but action 1 forwards it as
     * the pending_msg extra instead.
     */
    public final String packageName;

    public UpiPaymentResponseListener(PayUUPIActivity payUUPIActivity, String str, int i) {
        this.action = i;
        this.payActivity = payUUPIActivity;
        this.packageName = str;
    }

    @Override // network.ResponseListener
    public final void onResponse(Object obj) {
        int i = this.action;
        String str = this.packageName;
        PayUUPIActivity payUUPIActivity = this.payActivity;
        String str2 = (String) obj;
        switch (i) {
            case 0:
                int i2 = PayUUPIActivity.ZERO_VALUE;
                try {
                    // The progress dialog is dismissed before any parsing, so it is gone even when
                    // a later step fails.
                    payUUPIActivity.progressDialog.dismiss();
                    try {
                        payUUPIActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused) {
                    }
                    JSONObject jSONObject = new JSONObject();
                    try {
                        JSONObject jSONObject2 = new JSONObject(str2);
                        jSONObject = new JSONObject(PayloadDecryptor.decrypt(jSONObject2.getString("data"), jSONObject2.getString("nonce"), jSONObject2.getString("signature")));
                    } catch (Exception unused2) {
                    }
                    // A missing parameters.deeplink throws into the catch, which calls retryOrder.
                    // This also happens after a failed decrypt, because that leaves an empty
                    // object.
                    String string = jSONObject.getJSONObject("parameters").getString("deeplink");
                    // optBoolean defaults to false, so a reply without the decentro flag takes the
                    // direct-intent path.
                    if (jSONObject.optBoolean("decentro")) {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(payUUPIActivity, R.anim.open_popup, 0).toBundle();
                        payUUPIActivity.startActivityForResult(new Intent(payUUPIActivity, (Class<?>) ProcessDeeplinkInWebViewActivity.class).putExtra("app_package", str).putExtra("deeplink", string), 3245, bundle);
                        return;
                    } else {
                        Bundle bundle2 = ActivityOptions.makeCustomAnimation(payUUPIActivity, R.anim.open_popup, 0).toBundle();
                        Uri parse = Uri.parse(string);
                        // setPackage sends the VIEW intent to that one app. If no activity there
                        // can handle it, startActivityForResult throws ActivityNotFoundException,
                        // which the catch turns into retryOrder.
                        payUUPIActivity.startActivityForResult(new Intent("android.intent.action.VIEW", parse).setPackage(str), 23456, bundle2);
                        return;
                    }
                } catch (Exception unused3) {
                    payUUPIActivity.retryOrder();
                    return;
                }
            case 1:
                int i3 = PayUUPIActivity.ZERO_VALUE;
                try {
                    payUUPIActivity.progressDialog.dismiss();
                    // getString throws if the order has no txnid. That exception is swallowed, so
                    // the screen then stays as it is.
                    Intent putExtra = new Intent(payUUPIActivity, (Class<?>) SelectPaymentActivity.class).putExtra("pending_msg", str).putExtra("old_payment", "upi").putExtra("retry", true).putExtra("rid", payUUPIActivity.orderObject.getString("txnid")).putExtra("which", 0);
                    try {
                        payUUPIActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused4) {
                    }
                    String decrypted;
                    try {
                        JSONObject jSONObject4 = new JSONObject(str2);
                        decrypted = PayloadDecryptor.decrypt(jSONObject4.getString("data"), jSONObject4.getString("nonce"), jSONObject4.getString("signature"));
                    } catch (Exception unused5) {
                        // A failed decrypt forwards "{}" as obj instead of aborting the move.
                        decrypted = new JSONObject().toString();
                    }
                    payUUPIActivity.startActivity(putExtra.putExtra("obj", decrypted));
                    payUUPIActivity.finish();
                    // This is called right after finish, so the slide animations apply to this
                    // screen change.
                    payUUPIActivity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    return;
                } catch (Exception unused6) {
                    return;
                }
            default:
                int i4 = PayUUPIActivity.ZERO_VALUE;
                try {
                    payUUPIActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused7) {
                }
                JSONObject jSONObject5 = new JSONObject();
                try {
                    JSONObject jSONObject6 = new JSONObject(str2);
                    jSONObject5 = new JSONObject(PayloadDecryptor.decrypt(jSONObject6.getString("data"), jSONObject6.getString("nonce"), jSONObject6.getString("signature")));
                } catch (Exception unused8) {
                }
                try {
                    // Re-parsing the object's own text gives an equal copy. optInt returns 0 when
                    // success is missing, which takes the error path.
                    JSONObject jSONObject7 = new JSONObject(jSONObject5.toString());
                    if (jSONObject7.optInt("success") == 1) {
                        payUUPIActivity.createIntentOrder(str);
                    } else {
                        payUUPIActivity.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
                        payUUPIActivity.findViewById(R.id.upi_popup).setVisibility(View.GONE);
                        payUUPIActivity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                        ((TextView) payUUPIActivity.findViewById(R.id.error_upiname)).setText(jSONObject7.optString("msg"));
                    }
                    return;
                } catch (JSONException unused9) {
                    return;
                }
        }
    }
}
