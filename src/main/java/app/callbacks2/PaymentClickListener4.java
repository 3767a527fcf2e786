/*
 * Dispatches taps on the payment-selection screen by an action code fixed at construction. It
 * reads shared state on the activity: paymentConfig, packageIndex into its packages array,
 * totalAmount, couponCode and requestId. Some codes open another screen with these values as
 * extras, and others hand off to activity methods for gateway flows or order creation. One code
 * builds and submits a signed createorder request, and the default code starts a billing-library
 * purchase. Most JSON lookups sit in try blocks, so a missing key ends that branch without any
 * visible change.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.github.evvalix.shadout.Shadout;
import com.talvomex.NewCardActivity;
import com.talvomex.NewDiscountCodeActivity;
import com.talvomex.NewEwalletActivity;
import com.talvomex.NewSelectBankActivity;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import app.activity.actions.MultiActionHandler;
import dialogs.ImagePickerDialog;
import com.talvomex.utils.ErrorReporter;
import qrcode.QrCodeHelper;
import com.android.billingclient.api.BillingFlowParams.Builder;
import signing.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentClickListener4 implements View.OnClickListener {

   /**
    * Fixed per instance, so every tap routed through one listener takes the same branch.
    */
   public final int action;
   public final NewSelectPaymentActivity activity;

   public PaymentClickListener4(NewSelectPaymentActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      NewSelectPaymentActivity activity = this.activity;
      String amount;
      int packageIndex;
      // The action value selects which control of the payment screen was tapped.
      switch(this.action) {
      case 0:
         try {
            // Zero animation resources open the discount screen with no transition. Its result
            // comes back to the activity with request code 2222 and carries the selected package's
            // amount, package name and membership type.
            Bundle options = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
            activity.startActivityForResult((new Intent(activity, NewDiscountCodeActivity.class)).putExtra("qr_status", activity.isQrShown).putExtra("coupontext", activity.paymentConfig.optString("codemsg2")).putExtra("couponcode", activity.paymentConfig.optString("couponcode")).putExtra("credit", activity.paymentConfig.getJSONArray("packages").getJSONObject(activity.packageIndex).getString("amount")).putExtra("membership", activity.paymentConfig.getJSONArray("packages").getJSONObject(activity.packageIndex).getString("package")).putExtra("membership_type", activity.paymentConfig.getJSONArray("packages").getJSONObject(activity.packageIndex).getString("membership_type")), 2222, options);
            return;
         } catch (JSONException e) {
            return;
         }
      case 1:
         // Toggles the subscription layout: a hidden
         // layout is shown and a shown one is hidden.
         if(activity.findViewById(R.id.subsciption_new_layout).getVisibility() == View.GONE) {
            activity.findViewById(R.id.subsciption_new_layout).setVisibility(View.VISIBLE);
            return;
         }

         activity.findViewById(R.id.subsciption_new_layout).setVisibility(View.GONE);
         return;
      case 2:
         // The dialog cannot be cancelled, by back or by touches outside it, while the order
         // request is being built and sent.
         activity.loadingDialog = new ProgressDialog(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
         activity.loadingDialog.setMessage("Loading...");
         activity.loadingDialog.setTitle("");
         activity.loadingDialog.setCancelable(false);
         activity.loadingDialog.setCanceledOnTouchOutside(false);
         activity.loadingDialog.show();
         // Preferences are fetched again here. referer, event, email, code_status and username all
         // come from them, defaulting to an empty string or 0.
         activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

         try {
            JSONObject request = new JSONObject();
            request.put("referer", activity.prefs.getString("upgrade_refer", ""));
            request.put("event", activity.prefs.getString("upgrade_event", ""));
            request.put("email", activity.prefs.getString("emailid", ""));
            request.put("code_status", activity.prefs.getInt("code_status", 0));
            // This order is fixed to one gateway, named in gateway, pg and payment_type. Card,
            // bank, key and URL fields are sent as empty strings.
            request.put("type", "createorder");
            request.put("discount_summary_abtest", 1);
            request.put("match_maker_status", activity.paymentConfig.optBoolean("match_maker_status"));
            request.put("code", activity.couponCode);
            request.put("total", activity.totalAmount);
            request.put("bank", "");
            // The same config phone fills mobile, cell and phone. getString throws if it is
            // absent, which ends the branch in the catch below.
            request.put("mobile", activity.paymentConfig.getString("phone"));
            request.put("cell", activity.paymentConfig.getString("phone"));
            request.put("phone", activity.paymentConfig.getString("phone"));
            request.put("gateway", "open_money");
            request.put("virtual_address", "");
            request.put("pg", "open_money");
            request.put("uname", activity.prefs.getString("username", ""));
            request.put("bank_value", "");
            request.put("payment_type", "open_money");
            request.put("ccnum", "");
            request.put("ccname", "");
            request.put("ccvv", "");
            request.put("ccexpmon", "");
            request.put("ccexpyr", "");
            request.put("firstname", activity.prefs.getString("username", ""));
            request.put("amount", activity.totalAmount);
            request.put("pay", "Open Money UPI");
            request.put("surl", "");
            request.put("furl", "");
            request.put("productinfo", activity.paymentConfig.getJSONArray("packages").getJSONObject(activity.packageIndex).getString("package"));
            request.put("bankcode", "");
            request.put("key", "");
            // The config txnid is sent as both txnid and orderid.
            request.put("txnid", activity.paymentConfig.getString("txnid"));
            request.put("orderid", activity.paymentConfig.getString("txnid"));
            // Math.random() lies in [0, 1), so the cast product runs from 0 to 777777778877. The
            // sent id therefore falls between 123456789012 and 901234567889, which is always
            // twelve digits.
            request.put("transaction_id", (long)(Math.random() * 777777778878.0D) + 123456789012L);
            request.put("mid", "");
            request.put("rid", activity.requestId);
            request.put("redirecturl", "");
            request.put("upiapp", "");
            request.put("membership", activity.paymentConfig.getJSONArray("packages").getJSONObject(activity.packageIndex).getString("package"));
            request.put("membership_type", activity.paymentConfig.getJSONArray("packages").getJSONObject(activity.packageIndex).getString("membership_type"));
            // The timestamp is taken just before signing and passed with the request to
            // RequestSigner. The map it returns is what FormRequest2 carries.
            long now = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(activity, 7);
            HashMap params = signer.sign(request, now);
            // Two PaymentResponseHandler2 instances on the same activity receive the outcome. The
            // request goes through the application object's submitRequestWithoutRetry, with the
            // activity as the second argument.
            FormRequest2 formRequest = new FormRequest2(new PaymentResponseHandler2(activity, 2), new PaymentResponseHandler2(activity, 3), params, 2, false);
            TalvoMexApplication application = (TalvoMexApplication)activity.getApplication();
            application.submitRequestWithoutRetry(formRequest, activity);
            return;
         } catch (Exception e) {
            return;
         }
      case 3:
         // Codes 3 and 5 behave the same, as do codes 4 and 6. Codes 4 and 6 pass packageIndex and
         // totalAmount to the collect flow.
         activity.openRazorpayIntent();
         return;
      case 4:
         amount = activity.totalAmount;
         activity.openRazorpayCollectActivity(activity.packageIndex, amount);
         return;
      case 5:
         activity.openRazorpayIntent();
         return;
      case 6:
         amount = activity.totalAmount;
         activity.openRazorpayCollectActivity(activity.packageIndex, amount);
         return;
      case 7:
         amount = activity.totalAmount;
         packageIndex = activity.packageIndex;

         try {
            // optString gives an empty string when sdk_type is absent, so only an explicit "web"
            // routes to createOrder. Any other value opens the native card screen with type
            // "credit". A config without a creditcard object throws, and nothing opens.
            if(!activity.paymentConfig.getJSONObject("creditcard").optString("sdk_type").equals("web")) {
               Bundle options = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
               activity.startActivity((new Intent(activity, NewCardActivity.class)).putExtra("rid", activity.requestId).putExtra("code", activity.couponCode).putExtra("newamt", activity.totalAmount).putExtra("amount", amount).putExtra("type", "credit").putExtra("which", packageIndex).putExtra("obj", activity.paymentConfig.toString()), options);
               return;
            }

            activity.createOrder();
            return;
         } catch (Exception e) {
            return;
         }
      case 8:
         activity.onBackPressed();
         return;
      case 9:
         // The cast must match the class of the view inflated for qr_code_main. useShadout has to
         // agree with the layout in use, or the cast throws ClassCastException.
         if(activity.useShadout) {
            QrCodeHelper.saveQrCode(activity, (Shadout)activity.findViewById(R.id.qr_code_main));
            return;
         }

         QrCodeHelper.saveQrCode(activity, (LinearLayout)activity.findViewById(R.id.qr_code_main));
         return;
      case 10:
         // The dialog is stored as the activity's paymentCallback and given a MultiActionHandler
         // listener bound to the activity before it is shown.
         ImagePickerDialog pickerDialog = new ImagePickerDialog(activity, 0);
         activity.paymentCallback = pickerDialog;
         pickerDialog.listener = new MultiActionHandler(activity, 6);
         pickerDialog.show();
         return;
      case 11:
         ErrorReporter.disableFor(view, false, view, 300L);

         try {
            String walletId = ((EditText)activity.findViewById(R.id.enter_wallet_id)).getText().toString().trim();
            // Only a minimal check is done here: the ID must be non-blank and contain '@'. Full
            // validation is left to validateVpa, and the trimmed text is what is passed to it.
            if(!walletId.trim().equalsIgnoreCase("") && walletId.trim().contains("@")) {
               activity.findViewById(R.id.error_upiname).setVisibility(View.GONE);
               activity.validateVpa(walletId);
               return;
            }

            // Example: "  name@bank " trims to "name@bank" and goes to validateVpa. "name" shows
            // "Enter a valid UPI ID". Blank or all-space input shows the prompt for a virtual
            // payment address.
            activity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
            if(walletId.trim().equalsIgnoreCase("")) {
               ((TextView)activity.findViewById(R.id.error_upiname)).setText("Enter your virtual payment address");
               return;
            }

            ((TextView)activity.findViewById(R.id.error_upiname)).setText("Enter a valid UPI ID");
            return;
         } catch (Exception e) {
            return;
         }
      case 12:
         try {
            // Bank names are copied in config order, so index i of the banks extra matches
            // banks[i] in the JSON passed as obj.
            int bankCount = activity.paymentConfig.getJSONObject("netbanking").getJSONArray("banks").length();
            String[] bankNames = new String[bankCount];

            for(int i = 0; i < bankCount; ++i) {
               bankNames[i] = activity.paymentConfig.getJSONObject("netbanking").getJSONArray("banks").getJSONObject(i).getString("name");
            }

            boolean upiVisible;
            // The UPI option counts as visible if either UPI row is shown. For
            // the direct gateway, the device must also have UPI apps installed.
            if(activity.findViewById(R.id.upi_main).getVisibility() != View.VISIBLE && activity.findViewById(R.id.upi_razorpay).getVisibility() != View.VISIBLE) {
               upiVisible = false;
            } else if(activity.paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
               upiVisible = activity.hasUpiApps();
            } else {
               upiVisible = true;
            }

            // Top UPI apps are fetched only when UPI counts as visible and the gateway type is one
            // of the three listed. Otherwise the extra is an empty list, for example when both UPI
            // rows are hidden or a direct gateway finds no apps.
            ArrayList emptyApps = new ArrayList<>();
            ArrayList upiApps;
            if(upiVisible && (activity.paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm") || activity.paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu") || activity.paymentConfig.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct"))) {
               upiApps = activity.getTopUpiApps();
            } else {
               upiApps = emptyApps;
            }

            Bundle options = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
            // Results from the bank screen return to the activity with request code 5454. newamt
            // and amount both carry totalAmount.
            activity.startActivityForResult((new Intent(activity, NewSelectBankActivity.class)).putExtra("upi_visible", upiVisible).putExtra("upi_apps", upiApps).putExtra("rid", activity.requestId).putExtra("code", activity.couponCode).putExtra("newamt", activity.totalAmount).putExtra("amount", activity.totalAmount).putExtra("which", activity.packageIndex).putExtra("obj", activity.paymentConfig.toString()).putExtra("banks", bankNames), 5454, options);
            return;
         } catch (Exception e) {
            return;
         }
      case 13:
         try {
            // The tapped view is disabled before the next screen opens, and a task that receives
            // the view is posted to run 300 ms later.
            view.setEnabled(false);
            view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
            amount = activity.totalAmount;
            activity.openPaymentActivity(activity.packageIndex, amount);
            return;
         } catch (Exception e) {
            return;
         }
      case 14:
         // Disables the tapped view the same way as code 13, then opens the e-wallet screen with
         // the current package index and amount.
         view.setEnabled(false);
         view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
         amount = activity.totalAmount;
         packageIndex = activity.packageIndex;
         Bundle walletOptions = ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
         activity.startActivity((new Intent(activity, NewEwalletActivity.class)).putExtra("rid", activity.requestId).putExtra("code", activity.couponCode).putExtra("newamt", amount).putExtra("amount", amount).putExtra("which", packageIndex).putExtra("obj", activity.paymentConfig.toString()), walletOptions);
         return;
      default:
         // A non-empty googleProduct overrides the package's google_payments id. If that lookup
         // throws, productId stays null, the equals call below throws, and the outer catch ends
         // the tap with no billing flow.
         String productId = null;

         try {
            try {
               if(activity.googleProduct.equals("")) {
                  productId = activity.paymentConfig.getJSONArray("packages").getJSONObject(activity.packageIndex).getString("google_payments");
               } else {
                  productId = activity.googleProduct;
               }
            } catch (JSONException e) {
            }

            // The two listed annual ids are looked up in productDetails under the package prefix
            // plus "iap.". Every other id is looked up in productPrices under the prefix alone.
            // For example, "sub.annually" gets a key ending ".iap.sub.annually", while any other
            // id X gets the prefix followed directly by X.
            if(!productId.equals("sub.annually") && !productId.equals("sub.annually_20")) {
               String sku = "com.talvomex.".concat(productId);
               com.android.billingclient.api.BillingFlowParams.Builder builder = com.android.billingclient.api.BillingFlowParams.newBuilder();
               builder.setSkuDetails((SkuDetails)activity.productPrices.get(sku));
               com.android.billingclient.api.BillingFlowParams params = builder.build();
               activity.billingClient.launchBillingFlow(activity, params);
               return;
            }

            String iapSku = "com.talvomex.iap.".concat(productId);
            com.android.billingclient.api.BillingFlowParams.Builder iapBuilder = com.android.billingclient.api.BillingFlowParams.newBuilder();
            iapBuilder.setSkuDetails((SkuDetails)activity.productDetails.get(iapSku));
            com.android.billingclient.api.BillingFlowParams iapParams = iapBuilder.build();
            activity.billingClient.launchBillingFlow(activity, iapParams);
            return;
         } catch (Exception e) {
            return;
         }
      }
   }
}
