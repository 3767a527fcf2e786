/*
 * Handles responses from UPI payment requests for the payment activity, decrypting the data, nonce
 * and signature envelope with PayloadDecryptor and substituting an empty JSON object when that
 * fails. Type 0 sends the user to payment selection in retry mode with the decrypted payload. Type
 * 1 reads success and either creates an order for the chosen app or shows the payload's msg in an
 * error label. Any other type launches the returned deeplink in the chosen app or a web view.
 * packageName is the chosen app's package.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvomex.NewPayUUPIActivity;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.ProcessDeeplinkInWebViewActivity;
import com.talvomex.R;

import crypto.PayloadDecryptor;
import network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpiPaymentCallback implements ResponseListener {
   public final int type;
   public final NewPayUUPIActivity activity;
   public final String packageName;

   public UpiPaymentCallback(NewPayUUPIActivity activity, String packageName, int type) {
      this.type = type;
      this.activity = activity;
      this.packageName = packageName;
   }

   @Override
   public final void onResponse(Object object) {
      switch(this.type) {
         case 0:
            NewPayUUPIActivity activity = this.activity;
            String resp = (String)object;
            int flag = NewPayUUPIActivity.DEFAULT_CODE;

            try {
               activity.progressDialog.dismiss();
               // rid comes from the activity's order data; if txnid is missing, the JSONException
               // is caught below and nothing starts, though the progress dialog is already
               // dismissed. packageName is passed as pending_msg.
               Intent i2 = new Intent(activity, NewSelectPaymentActivity.class).putExtra("pending_msg", this.packageName).putExtra("old_payment", "upi").putExtra("retry", true).putExtra("rid", activity.orderData.getString("txnid")).putExtra("which", 0);

               try {
                  activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
               } catch (Exception e2) {
               }

               String d = "";

               try {
                  JSONObject json = new JSONObject(resp);
                  d = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
               } catch (Exception e1) {
                  // An unreadable response is passed on as "{}" rather than stopping the retry
                  // screen.
                  d = new JSONObject().toString();
               }

               activity.startActivity(i2.putExtra("obj", d));
               // finish() removes the UPI screen from the back stack, and the left-pull transition
               // replaces the default one.
               activity.finish();
               activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            } catch (Exception e) {
            }
            break;
         case 1:
            NewPayUUPIActivity act = this.activity;
            String resp1 = (String)object;
            int flag1 = NewPayUUPIActivity.DEFAULT_CODE;

            try {
               act.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e2) {
            }

            String decrypted = "";

            try {
               JSONObject json = new JSONObject(resp1);
               decrypted = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
            } catch (Exception e1) {
               decrypted = new JSONObject().toString();
            }

            try {
               JSONObject parsedResp = new JSONObject(decrypted);
               // With the "{}" fallback, getInt("success") throws, so the catch below restores the
               // main view without showing any error text.
               if (parsedResp.getInt("success") == 1) {
                  act.createOrderForApp(this.packageName);
               } else {
                  // Visibility changes come before reading msg, so a payload without msg still
                  // leaves the main view shown and the popup hidden.
                  act.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
                  act.findViewById(R.id.upi_popup).setVisibility(View.GONE);
                  act.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                  ((TextView)act.findViewById(R.id.error_upiname)).setText(parsedResp.getString("msg"));
               }
            } catch (JSONException e1) {
               act.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
               act.findViewById(R.id.upi_popup).setVisibility(View.GONE);
            }
            break;
         default:
            NewPayUUPIActivity activity1 = this.activity;
            String resp2 = (String)object;
            int flag2 = NewPayUUPIActivity.DEFAULT_CODE;

            try {
               activity1.progressDialog.dismiss();

               try {
                  activity1.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
               } catch (Exception e2) {
               }

               String d = "";

               try {
                  JSONObject json = new JSONObject(resp2);
                  d = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
               } catch (Exception e1) {
                  d = new JSONObject().toString();
               }

               JSONObject parsedData = new JSONObject(d);
               String deeplink = parsedData.getJSONObject("parameters").getString("deeplink");
               // optBoolean yields false when decentro is absent, so such payloads take the
               // external-app route.
               if (parsedData.optBoolean("decentro")) {
                  Bundle options = ActivityOptions.makeCustomAnimation(activity1, R.anim.open_popup, 0).toBundle();
                  // 3245 and 23456 are the request codes under which each route's result returns
                  // to the activity.
                  activity1.startActivityForResult(new Intent(activity1, ProcessDeeplinkInWebViewActivity.class).putExtra("app_package", this.packageName).putExtra("deeplink", deeplink), 3245, options);
               } else {
                  Bundle options = ActivityOptions.makeCustomAnimation(activity1, R.anim.open_popup, 0).toBundle();
                  Uri deeplinkUri = Uri.parse(deeplink);
                  // setPackage limits resolution to the chosen app; if nothing there handles the
                  // deeplink, startActivityForResult throws and the payment is retried.
                  activity1.startActivityForResult((new Intent("android.intent.action.VIEW", deeplinkUri)).setPackage(this.packageName), 23456, options);
               }
            } catch (Exception e) {
               // Any failure, including the "{}" fallback that has no parameters object, ends in
               // retryPayment.
               activity1.retryPayment();
            }
      }

   }
}
