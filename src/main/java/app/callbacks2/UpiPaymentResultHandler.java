/*
 * Handles a server reply for PaytmUPIActivity by parsing it as JSON with data, nonce and
 * signature, passing those to PayloadDecryptor.decrypt, and using an empty JSON object if any of
 * that fails. The mode chosen at construction decides what the decrypted result drives, and value
 * carries the mode's string: a package name for mode 0, a pending message for mode 1 and a VPA
 * otherwise. Mode 0 opens a deeplink in that package for a result, mode 1 returns to
 * SelectPaymentActivity for a retry, and other modes submit the VPA order or show the server's
 * message.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import crypto.PayloadDecryptor;
import network.ResponseListener;

import com.talvomex.PaytmUPIActivity;
import com.talvomex.R;
import com.talvomex.SelectPaymentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpiPaymentResultHandler implements ResponseListener {
    public final int mode;
    public final PaytmUPIActivity activity;
    public final String value;

    public UpiPaymentResultHandler(PaytmUPIActivity activity, String value, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onResponse(Object result) {
        int mode = this.mode;
        String value = this.value;
        PaytmUPIActivity activity = this.activity;
        // The reply must be a String; anything else throws ClassCastException before any branch
        // runs.
        String response = (String) result;
        // mode 0 opens the payment app, mode 1 goes back to payment selection,
        // any other mode either submits the order or shows the returned error
        switch (mode) {
            case 0:
                try {
                    // The progress dialog is dismissed first, so it closes even when later steps
                    // fail.
                    activity.progressDialog.dismiss();
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception ignored) {
                        // With this "{}" fallback, getJSONObject("parameters") below throws, the
                        // outer catch swallows it, and no app is opened.
                        decrypted = new JSONObject().toString();
                    }
                    String string = new JSONObject(decrypted).getJSONObject("parameters").getString("deeplink");
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    Uri parse = Uri.parse(string);
                    // setPackage limits the VIEW intent to the package in value; if none can
                    // handle it, the exception is swallowed, and a result comes back to the
                    // activity with request code 23456.
                    activity.startActivityForResult(new Intent("android.intent.action.VIEW", parse).setPackage(value), 23456, bundle);
                } catch (Exception ignored) {
                }
                return;
            case 1:
                try {
                    activity.progressDialog.dismiss();
                    // The intent is built before decrypting; a missing "txnid" in orderJson throws
                    // here and skips the navigation and finish entirely.
                    Intent putExtra = new Intent(activity, SelectPaymentActivity.class).putExtra("pending_msg", value).putExtra("retry", true).putExtra("old_payment", "upi").putExtra("rid", activity.orderJson.getString("txnid")).putExtra("which", 0);
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    // "obj" carries the decrypted text, which is "{}" when decryption or parsing
                    // failed.
                    activity.startActivity(putExtra.putExtra("obj", decrypted));
                    activity.finish();
                    // Called right after finish so the closing transition uses these animations.
                    activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                } catch (Exception ignored) {
                }
                return;
            default:
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String decrypted;
                try {
                    JSONObject payload = new JSONObject(response);
                    decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                } catch (Exception ignored) {
                    decrypted = new JSONObject().toString();
                }

                try {
                    // Text that decrypts but is not a JSON object throws JSONException here, which
                    // is ignored, leaving the screen unchanged.
                    JSONObject resultJson = new JSONObject(decrypted);
                    // A missing "success" key counts as failure and shows the error line; only
                    // exactly 1 submits the VPA held in value.
                    if (resultJson.optInt("success") == 1) {
                        activity.submitVpaOrder(value);
                    } else {
                        // The failure path shows the root view, hides the UPI popup and reveals
                        // error_upiname with the server's "msg", or empty text when absent.
                        activity.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.upi_popup).setVisibility(View.GONE);
                        activity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.error_upiname)).setText(resultJson.optString("msg"));
                    }
                } catch (JSONException ignored) {
                }
                return;
        }
    }
}
