/*
 * Click handler for the payment-selection screen: a single class serves many buttons, and the
 * integer mode picks the action. Each case reads shared state kept on the activity, such as the
 * payment data JSON, the selected package index, the payable amount, the coupon code, the
 * discounted amount, the request id and the discount summary. It then does one of these: calls an
 * activity method, opens a follow-up payment screen with that state copied into intent extras,
 * launches the billing flow, or builds, signs and submits a create-order request. Several cases
 * catch and drop exceptions, so a malformed payload makes the click do nothing.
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
import com.talvomex.CardActivity;
import com.talvomex.EwalletActivity;
import com.talvomex.NewDiscountCodeActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.SelectBankActivity;
import com.talvomex.SelectPaymentActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances differ only in mode, so the same activity can attach one listener per button, each
 * with its own mode value.
 */
public final class PaymentClickListener2 implements View.OnClickListener {

    /**
     * Values 0 to 13 each map to one action. Any other value falls to default, which does the same
     * as mode 2.
     */
    public final int mode;
    public final SelectPaymentActivity activity;

    public PaymentClickListener2(SelectPaymentActivity selectPaymentActivity, int mode) {
        this.mode = mode;
        this.activity = selectPaymentActivity;
    }

    @Override
    public final void onClick(View view) {
        // The fields are copied into locals once, and every case works on these copies.
        int currentMode = this.mode;
        SelectPaymentActivity selectPaymentActivity = this.activity;
        switch (currentMode) {
            // Mode 0 behaves like the system back button.
            case 0: {
                int none = SelectPaymentActivity.NONE;
                selectPaymentActivity.onBackPressed();
                return;
            }
            // Modes 1 and 3 start the same collect flow with the selected package index and
            // payable amount.
            case 1:
                selectPaymentActivity.startRazorpayCollect(selectPaymentActivity.packageIndex, selectPaymentActivity.payableAmount);
                return;
            // Mode 2 and the default branch both start the intent-based flow.
            case 2: {
                int none = SelectPaymentActivity.NONE;
                selectPaymentActivity.startRazorpayIntent();
                return;
            }
            case 3:
                selectPaymentActivity.startRazorpayCollect(selectPaymentActivity.packageIndex, selectPaymentActivity.payableAmount);
                return;
            case 4: {
                // The amount and index are copied before the try so that the card screen receives
                // the values current at the moment of the click.
                String amount = selectPaymentActivity.payableAmount;
                int packageIndex = selectPaymentActivity.packageIndex;
                try {
                    // The card flow depends on the server's "creditcard.sdk_type". The value "web"
                    // creates an order through the activity, and any other value opens the card
                    // entry screen. A missing sdk_type reads as empty and takes the card-screen
                    // path, while a missing creditcard object throws and the click does nothing.
                    if (selectPaymentActivity.paymentData.getJSONObject("creditcard").optString("sdk_type").equals("web")) {
                        selectPaymentActivity.createCreditCardOrder();
                    } else {
                        Bundle extras = ActivityOptions.makeCustomAnimation(selectPaymentActivity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                        // The card screen receives the whole payment JSON as a string plus the
                        // order state, with type fixed to "credit".
                        selectPaymentActivity.startActivity(new Intent(selectPaymentActivity, CardActivity.class).putExtra("dis_summary", selectPaymentActivity.disSummaryArray.toString()).putExtra("rid", selectPaymentActivity.requestId).putExtra("code", selectPaymentActivity.couponCode).putExtra("newamt", selectPaymentActivity.newAmount).putExtra("amount", amount).putExtra("type", "credit").putExtra("which", packageIndex).putExtra("obj", selectPaymentActivity.paymentData.toString()), extras);
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 5: {
                int none = SelectPaymentActivity.NONE;
                try {
                    // Builds a plain String[] of bank names in the server's order to pass as an
                    // extra. A bank entry without a name throws, and the whole click is abandoned.
                    int length = selectPaymentActivity.paymentData.getJSONObject("netbanking").getJSONArray("banks").length();
                    String[] bankNames = new String[length];
                    for (int index = 0; index < length; index++) {
                        bankNames[index] = selectPaymentActivity.paymentData.getJSONObject("netbanking").getJSONArray("banks").getJSONObject(index).getString("name");
                    }
                    boolean upiVisible;
                    // UPI counts as offered only if at least one of the two UPI sections on the
                    // screen is visible. For a "direct" gateway it also depends on
                    // hasUpiAppsAvailable(); for any other gateway, visibility alone is enough.
                    if (selectPaymentActivity.findViewById(R.id.upi_main).getVisibility() != View.VISIBLE && selectPaymentActivity.findViewById(R.id.upi_razorpay).getVisibility() != View.VISIBLE) {
                        upiVisible = false;
                    } else if (selectPaymentActivity.paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
                        upiVisible = selectPaymentActivity.hasUpiAppsAvailable();
                    } else {
                        upiVisible = true;
                    }
                    ArrayList upiApps = new ArrayList<>();
                    // The top-app list is fetched only for the three gateway types named here;
                    // otherwise an empty list is sent. Because the comparison ignores case, a
                    // gateway_type of "DIRECT" also matches.
                    if (upiVisible && (selectPaymentActivity.paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm") || selectPaymentActivity.paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu") || selectPaymentActivity.paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct"))) {
                        upiApps = selectPaymentActivity.getTopUpiApps();
                    }
                    Bundle extras = ActivityOptions.makeCustomAnimation(selectPaymentActivity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                    // Request code 5454 lets the activity's onActivityResult tell the bank
                    // screen's reply apart from other results.
                    selectPaymentActivity.startActivityForResult(new Intent(selectPaymentActivity, SelectBankActivity.class).putExtra("dis_summary", selectPaymentActivity.disSummaryArray.toString()).putExtra("upi_visible", upiVisible).putExtra("upi_apps", upiApps).putExtra("rid", selectPaymentActivity.requestId).putExtra("code", selectPaymentActivity.couponCode).putExtra("newamt", selectPaymentActivity.newAmount).putExtra("amount", selectPaymentActivity.payableAmount).putExtra("which", selectPaymentActivity.packageIndex).putExtra("obj", selectPaymentActivity.paymentData.toString()).putExtra("banks", bankNames), 5454, extras);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 6: {
                int none = SelectPaymentActivity.NONE;
                try {
                    // Disabling the view first blocks further clicks on it until something
                    // re-enables it. A task for the view is posted to run 300 ms later, and then
                    // the payment starts.
                    view.setEnabled(false);
                    view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                    selectPaymentActivity.startUpiPayment(selectPaymentActivity.packageIndex, selectPaymentActivity.payableAmount);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 7: {
                int none = SelectPaymentActivity.NONE;
                // This call receives the clicked view and a 300 ms delay. It sits outside the try,
                // so it runs even if reading the field later throws.
                com.talvomex.utils.ErrorReporter.disableFor(view, false, view, 300L);
                try {
                    // The text is trimmed here, so spaces around the ID neither fail validation
                    // nor reach validateVpa.
                    String upiId = ((EditText) selectPaymentActivity.findViewById(R.id.enter_wallet_id)).getText().toString().trim();
                    // Only two checks are made: the text is non-blank and contains "@". For
                    // example, "name@bank" passes, "namebank" shows the invalid-ID message, and "
                    // " shows the enter-address message.
                    if (upiId.trim().equalsIgnoreCase("") || !upiId.trim().contains("@")) {
                        selectPaymentActivity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                        if (upiId.trim().equalsIgnoreCase("")) {
                            ((TextView) selectPaymentActivity.findViewById(R.id.error_upiname)).setText("Enter your virtual payment address");
                        } else {
                            ((TextView) selectPaymentActivity.findViewById(R.id.error_upiname)).setText("Enter a valid UPI ID");
                        }
                    } else {
                        // Any earlier error label is hidden before validateVpa takes over.
                        selectPaymentActivity.findViewById(R.id.error_upiname).setVisibility(View.GONE);
                        selectPaymentActivity.validateVpa(upiId);
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 8: {
                int none = SelectPaymentActivity.NONE;
                selectPaymentActivity.getClass();
                // Same 300 ms disable-and-post pattern as mode 6, used here before opening the
                // wallet screen.
                view.setEnabled(false);
                view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                String amount = selectPaymentActivity.payableAmount;
                int packageIndex = selectPaymentActivity.packageIndex;
                Bundle extras = ActivityOptions.makeCustomAnimation(selectPaymentActivity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                // The wallet screen gets the same order extras as the card screen, except that no
                // type extra is sent.
                selectPaymentActivity.startActivity(new Intent(selectPaymentActivity, EwalletActivity.class).putExtra("dis_summary", selectPaymentActivity.disSummaryArray.toString()).putExtra("rid", selectPaymentActivity.requestId).putExtra("code", selectPaymentActivity.couponCode).putExtra("newamt", selectPaymentActivity.newAmount).putExtra("amount", amount).putExtra("which", packageIndex).putExtra("obj", selectPaymentActivity.paymentData.toString()), extras);
                return;
            }
            case 9: {
                int none = SelectPaymentActivity.NONE;
                String productId = null;
                try {
                    try {
                        // With no discount applied (newAmount empty), the product id comes from
                        // the selected package's "google_payments" field. Once a discount applies,
                        // the activity's googleProductId is used instead.
                        if (selectPaymentActivity.newAmount.equals("")) {
                            productId = selectPaymentActivity.paymentData.getJSONArray("packages").getJSONObject(selectPaymentActivity.packageIndex).getString("google_payments");
                        } else {
                            productId = selectPaymentActivity.googleProductId;
                        }
                    } catch (JSONException ignored) {
                    }
                    // annual subscriptions are listed under the "iap" product prefix
                    if (!productId.equals("sub.annually") && !productId.equals("sub.annually_20")) {
                        // Ids other than the two annual ones get the base package prefix and are
                        // looked up in purchasedProductsMap. The annual ids are looked up in
                        // productDetailsMap.
                        String sku = "com.talvomex.".concat(productId);
                        com.android.billingclient.api.BillingFlowParams.Builder paramsBuilder = com.android.billingclient.api.BillingFlowParams.newBuilder();
                        paramsBuilder.setSkuDetails((SkuDetails) selectPaymentActivity.purchasedProductsMap.get(sku));
                        com.android.billingclient.api.BillingFlowParams params = paramsBuilder.build();
                        // launchBillingFlow only opens the purchase screen. The outcome arrives
                        // later through the billing client's purchases-updated callback, not
                        // through this method.
                        selectPaymentActivity.billingClient.launchBillingFlow(selectPaymentActivity, params);
                    } else {
                        String sku = "com.talvomex.iap.".concat(productId);
                        com.android.billingclient.api.BillingFlowParams.Builder paramsBuilder = com.android.billingclient.api.BillingFlowParams.newBuilder();
                        paramsBuilder.setSkuDetails((SkuDetails) selectPaymentActivity.productDetailsMap.get(sku));
                        com.android.billingclient.api.BillingFlowParams params = paramsBuilder.build();
                        selectPaymentActivity.billingClient.launchBillingFlow(selectPaymentActivity, params);
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 10:
                // The QR container has a different view class in each layout, so it is cast to the
                // matching type before it is saved.
                if (selectPaymentActivity.isNewRbLayout) {
                    qrcode.QrCodeHelper.saveQrCode(selectPaymentActivity, (Shadout) selectPaymentActivity.findViewById(R.id.qr_code_main));
                    return;
                } else {
                    qrcode.QrCodeHelper.saveQrCode(selectPaymentActivity, (LinearLayout) selectPaymentActivity.findViewById(R.id.qr_code_main));
                    return;
                }
            case 11: {
                int none = SelectPaymentActivity.NONE;
                // The dialog is stored on the activity as permissionHelper, and its listener is
                // set before show() so the first selection is delivered.
                dialogs.ImagePickerDialog imagePickerDialog = new dialogs.ImagePickerDialog(selectPaymentActivity, 0);
                selectPaymentActivity.permissionHelper = imagePickerDialog;
                imagePickerDialog.listener = new tb.CredentialsManager(selectPaymentActivity, 6);
                imagePickerDialog.show();
                return;
            }
            case 12: {
                int none = SelectPaymentActivity.NONE;
                try {
                    // Zero animation ids give an instant transition. Request code 2222 identifies
                    // the discount screen's result.
                    Bundle extras = ActivityOptions.makeCustomAnimation(selectPaymentActivity, 0, 0).toBundle();
                    // The coupon text and code use optString, so missing values are sent as empty
                    // strings. The package's amount, package name and membership type are
                    // required, and a missing one ends the click through the JSONException catch.
                    selectPaymentActivity.startActivityForResult(new Intent(selectPaymentActivity, NewDiscountCodeActivity.class).putExtra("qr_status", selectPaymentActivity.isQrShown).putExtra("coupontext", selectPaymentActivity.paymentData.optString("codemsg2")).putExtra("couponcode", selectPaymentActivity.paymentData.optString("couponcode")).putExtra("credit", selectPaymentActivity.paymentData.getJSONArray("packages").getJSONObject(selectPaymentActivity.packageIndex).getString("amount")).putExtra("membership", selectPaymentActivity.paymentData.getJSONArray("packages").getJSONObject(selectPaymentActivity.packageIndex).getString("package")).putExtra("membership_type", selectPaymentActivity.paymentData.getJSONArray("packages").getJSONObject(selectPaymentActivity.packageIndex).getString("membership_type")), 2222, extras);
                    return;
                } catch (JSONException ignored) {
                    return;
                }
            }
            case 13: {
                int none = SelectPaymentActivity.NONE;
                // The loading dialog cannot be cancelled by back or outside taps. It is kept on
                // the activity as loadingDialog so later code can dismiss it.
                ProgressDialog progressDialog = new ProgressDialog(new ContextThemeWrapper(selectPaymentActivity, android.R.style.Theme_Holo_Light_Dialog));
                selectPaymentActivity.loadingDialog = progressDialog;
                progressDialog.setMessage("Loading...");
                selectPaymentActivity.loadingDialog.setTitle("");
                selectPaymentActivity.loadingDialog.setCancelable(false);
                selectPaymentActivity.loadingDialog.setCanceledOnTouchOutside(false);
                selectPaymentActivity.loadingDialog.show();
                selectPaymentActivity.prefs = selectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                try {
                    // The create-order body mixes stored preferences, the payment data and fixed
                    // values for the open_money gateway. The card, bank and URL fields are present
                    // but empty.
                    JSONObject request = new JSONObject();
                    request.put("referer", selectPaymentActivity.prefs.getString("upgrade_refer", ""));
                    request.put("event", selectPaymentActivity.prefs.getString("upgrade_event", ""));
                    request.put("email", selectPaymentActivity.prefs.getString("emailid", ""));
                    request.put("code_status", selectPaymentActivity.prefs.getInt("code_status", 0));
                    request.put("type", "createorder");
                    request.put("match_maker_status", selectPaymentActivity.paymentData.optBoolean("match_maker_status"));
                    request.put("code", selectPaymentActivity.couponCode);
                    request.put("total", selectPaymentActivity.payableAmount);
                    request.put("bank", "");
                    // The same phone value fills mobile, cell and phone, and txnid likewise fills
                    // both txnid and orderid. A payment payload without phone or txnid throws, and
                    // the dialog stays open.
                    request.put("mobile", selectPaymentActivity.paymentData.getString("phone"));
                    request.put("cell", selectPaymentActivity.paymentData.getString("phone"));
                    request.put("phone", selectPaymentActivity.paymentData.getString("phone"));
                    request.put("gateway", "open_money");
                    request.put("virtual_address", "");
                    request.put("pg", "open_money");
                    request.put("uname", selectPaymentActivity.prefs.getString("username", ""));
                    request.put("bank_value", "");
                    request.put("payment_type", "open_money");
                    request.put("ccnum", "");
                    request.put("ccname", "");
                    request.put("ccvv", "");
                    request.put("ccexpmon", "");
                    request.put("ccexpyr", "");
                    request.put("firstname", selectPaymentActivity.prefs.getString("username", ""));
                    request.put("amount", selectPaymentActivity.payableAmount);
                    request.put("pay", "Open Money UPI");
                    request.put("surl", "");
                    request.put("furl", "");
                    request.put("productinfo", selectPaymentActivity.paymentData.getJSONArray("packages").getJSONObject(selectPaymentActivity.packageIndex).getString("package"));
                    request.put("bankcode", "");
                    request.put("key", "");
                    request.put("txnid", selectPaymentActivity.paymentData.getString("txnid"));
                    request.put("orderid", selectPaymentActivity.paymentData.getString("txnid"));
                    // Math.random() is in [0, 1), so the id falls in [123456789012, 901234567890).
                    // For example, 0.5 gives 388888889439 + 123456789012 = 512345678451.
                    request.put("transaction_id", (long) (Math.random() * 777777778878L) + 123456789012L);
                    request.put("mid", "");
                    request.put("rid", selectPaymentActivity.requestId);
                    request.put("redirecturl", "");
                    request.put("upiapp", "");
                    request.put("membership", selectPaymentActivity.paymentData.getJSONArray("packages").getJSONObject(selectPaymentActivity.packageIndex).getString("package"));
                    request.put("membership_type", selectPaymentActivity.paymentData.getJSONArray("packages").getJSONObject(selectPaymentActivity.packageIndex).getString("membership_type"));
                    long currentTimeMillis = System.currentTimeMillis();
                    // Signing uses the current time. The request carries the signed map, not the
                    // JSON object.
                    HashMap signedParams = new signing.RequestSigner(selectPaymentActivity, 7).sign(request, currentTimeMillis);
                    // Both listeners are PaymentCallbacks on this activity, built with modes 16
                    // and 17, and the request goes through the application's no-retry submit path.
                    ApiRequest3 apiRequest3 = new ApiRequest3(new PaymentCallbacks(selectPaymentActivity, 16), new PaymentCallbacks(selectPaymentActivity, 17), signedParams, 6, false);
                    ((TalvoMexApplication) selectPaymentActivity.getApplication()).submitRequestWithoutRetry(apiRequest3, selectPaymentActivity);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            default: {
                int none = SelectPaymentActivity.NONE;
                selectPaymentActivity.startRazorpayIntent();
                return;
            }
        }
    }
}
