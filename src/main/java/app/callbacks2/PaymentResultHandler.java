/*
 * Handles server responses for the payment screen, with one behaviour per kind. The kinds cover
 * applying a coupon, launching a payment app or an in-app page from a returned deeplink, checking
 * a UPI name before creating a gateway order, and restarting the screen for a retry. Each branch
 * first reads the body as a JSON envelope of data, nonce and signature and decrypts it. On any
 * failure the decrypted text becomes an empty JSON object, so later required reads throw and the
 * branch's own catch decides the outcome. Results are written straight into the owning activity's
 * fields and views.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.ProcessDeeplinkInWebViewActivity;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Handles the responses of the payment screen's requests; {@code kind} selects which one. */
public final class PaymentResultHandler implements network.ResponseListener {
    /**
     * Selects the branch in onResponse. Kinds 0 to 4 have their own cases, and any other value
     * takes the retry path.
     */
    public final int kind;
    public final NewSelectPaymentActivity activity;
    /**
     * Its meaning depends on kind. It is the coupon code for kind 0, the target app package for
     * kinds 1 to 3, the entered UPI name for kind 4, and the pending message for every other kind.
     */
    public final String appPackage;
    public PaymentResultHandler(NewSelectPaymentActivity activity, String appPackage, int kind) {
        this.kind = kind; this.activity = activity; this.appPackage = appPackage;
    }

    @Override
    public final void onResponse(Object response) {
        switch (kind) {
        case 0: {
                // Kind 0 runs two independent passes over the same body. The first only checks for
                // a success value of 10 and opens UserBannedActivity; the second applies the
                // coupon. The first pass never stops the second from running.
                String body = (String) response;
                NewSelectPaymentActivity newSelectPaymentActivity = activity;
                String code = appPackage;
                try {
                    try {
                        newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    // If the body is not JSON, lacks data, nonce or signature, or decrypt throws,
                    // decrypted becomes {} and the getInt below throws. The outer catch then
                    // swallows that exception.
                    String decrypted;
                    try {
                        JSONObject envelope = new JSONObject(body);
                        decrypted = crypto.PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    // getInt also accepts a numeric string, so both 10 and "10" match here.
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        try {
                            newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        newSelectPaymentActivity.startActivity(new Intent(newSelectPaymentActivity, UserBannedActivity.class));
                    }
                } catch (Exception e) {
                }
                try {
                    try {
                        newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted;
                    try {
                        JSONObject envelope = new JSONObject(body);
                        decrypted = crypto.PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject result;
                    String qrLink;
                    try {
                        result = new JSONObject(decrypted);
                        // Any success other than "1" ends kind 0 here without touching the views.
                        // For example, a response with success 10 reads as "10" and stops, after
                        // the first pass already opened the banned screen. On the {} fallback,
                        // getString throws instead and the catch below reports it.
                        if (!result.getString("success").equals("1")) {
                            break;
                        }
                        // Writes code_status 1 to MyPref, then copies the coupon code, total, QR
                        // link and product value onto the activity. refreshQr later receives the
                        // QR link and the total.
                        newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("code_status", 1).apply();
                        newSelectPaymentActivity.couponCode = code;
                        newSelectPaymentActivity.paymentMode = result.getString("total");
                        qrLink = result.getString("qr_link");
                        Log.i("autoapply_qr", qrLink);
                        newSelectPaymentActivity.googleProduct = result.getString("google_payments");
                        // Hides the entry field, button and timer, then shows the message strip
                        // filled with HTML from paymentConfig's coupon_apply_strip.
                        newSelectPaymentActivity.findViewById(R.id.coupon_enter_layout).setVisibility(View.GONE);
                        newSelectPaymentActivity.findViewById(R.id.coupon_btn).setVisibility(View.GONE);
                        newSelectPaymentActivity.findViewById(R.id.coupon_wrap_timer).setVisibility(View.GONE);
                        newSelectPaymentActivity.findViewById(R.id.coupon_msg).setVisibility(View.VISIBLE);
                        ((TextView) newSelectPaymentActivity.findViewById(R.id.coupon_msg)).setText(Html.fromHtml(newSelectPaymentActivity.paymentConfig.getString("coupon_apply_strip")));
                    } catch (JSONException e) {
                        // A JSONException in this block, including a missing key in the result or
                        // in paymentConfig, is reported with the Json tag and ends kind 0. Other
                        // exceptions escape to the outer catch, which swallows them.
                        new ErrorReporter(newSelectPaymentActivity, 0).report(e.toString(), "https://www.app.example/upgrade_new/", "Json");
                        break;
                    }
                    ((TextView) newSelectPaymentActivity.findViewById(R.id.coupon_applied)).setText(URLDecoder.decode(result.getString("msg"), "UTF-8"));
                    ((TextView) newSelectPaymentActivity.findViewById(R.id.subscription_view)).setText(newSelectPaymentActivity.paymentConfig.getJSONArray("packages").getJSONObject(newSelectPaymentActivity.packageIndex).getString("package"));
                    // The applied message above is URL-decoded as UTF-8, so "10%25+off" shows as
                    // "10% off". The package entry at packageIndex is then changed in place, so
                    // the discount summary and amount stay in paymentConfig. dis_summary arrives
                    // as a string and is parsed into a JSONArray, which throws if the string is
                    // not an array.
                    JSONObject selectedPackage = newSelectPaymentActivity.paymentConfig.getJSONArray("packages").getJSONObject(newSelectPaymentActivity.packageIndex);
                    selectedPackage.put("dis_summary", new JSONArray(result.getString("dis_summary")));
                    selectedPackage.put("dis_summary_amount", result.getString("dis_summary_amount"));
                    // The QR is refreshed with the new link and total, then renderSummary redraws
                    // from the package that now holds the discount fields.
                    newSelectPaymentActivity.refreshQr(qrLink, newSelectPaymentActivity.paymentMode);
                    newSelectPaymentActivity.renderSummary(selectedPackage);
                } catch (Exception e) {
                }
                break;
            }
        case 1: {
                // Kind 1 opens the returned deeplink in the app named by packageName and shows a
                // waiting popup over the screen.
                String body = (String) response;
                NewSelectPaymentActivity newSelectPaymentActivity = activity;
                String packageName = appPackage;
                try {
                    try {
                        newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted;
                    try {
                        JSONObject envelope = new JSONObject(body);
                        decrypted = crypto.PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    // On the {} fallback or a missing parameters object, this read throws. The
                    // catch then dismisses the loading dialog and shows the retry toast.
                    String deeplink = new JSONObject(decrypted).getJSONObject("parameters").getString("deeplink");
                    // The loading dialog is dismissed here once the deeplink has been read. If
                    // parsing fails, it is dismissed in the catch below.
                    newSelectPaymentActivity.loadingDialog.dismiss();
                    // Back is blocked and the waiting popup is shown before the launch. The result
                    // comes back to the activity under request code 23458.
                    newSelectPaymentActivity.isBackBlocked = true;
                    newSelectPaymentActivity.findViewById(R.id.upi_wait_popup).setVisibility(View.VISIBLE);
                    Bundle bundle = ActivityOptions.makeCustomAnimation(newSelectPaymentActivity, R.anim.open_popup, 0).toBundle();
                    Uri uri = Uri.parse(deeplink);
                    // If no activity in packageName handles the view intent,
                    // startActivityForResult throws ActivityNotFoundException, which lands in the
                    // catch below.
                    newSelectPaymentActivity.startActivityForResult(new Intent("android.intent.action.VIEW", uri).setPackage(packageName), 23458, bundle);
                } catch (Exception e) {
                    newSelectPaymentActivity.loadingDialog.dismiss();
                    Toast.makeText(newSelectPaymentActivity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        case 2: {
                String body = (String) response;
                NewSelectPaymentActivity newSelectPaymentActivity = activity;
                String packageName = appPackage;
                try {
                    // Kind 2 dismisses the loading dialog before decoding, so the dialog closes
                    // whatever the outcome.
                    newSelectPaymentActivity.loadingDialog.dismiss();
                    try {
                        newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted;
                    try {
                        JSONObject envelope = new JSONObject(body);
                        decrypted = crypto.PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject result = new JSONObject(decrypted);
                    String deeplink = result.getJSONObject("parameters").getString("deeplink");
                    // optBoolean returns false when the key is missing, so the default route is
                    // the external app under request code 23457. When it is true, the deeplink and
                    // package go to ProcessDeeplinkInWebViewActivity under request code 3245
                    // instead.
                    if (result.optBoolean("decentro")) {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(newSelectPaymentActivity, R.anim.open_popup, 0).toBundle();
                        newSelectPaymentActivity.startActivityForResult(new Intent(newSelectPaymentActivity, ProcessDeeplinkInWebViewActivity.class).putExtra("app_package", packageName).putExtra("deeplink", deeplink), 3245, bundle);
                    } else {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(newSelectPaymentActivity, R.anim.open_popup, 0).toBundle();
                        Uri uri = Uri.parse(deeplink);
                        newSelectPaymentActivity.startActivityForResult(new Intent("android.intent.action.VIEW", uri).setPackage(packageName), 23457, bundle);
                    }
                } catch (Exception e) {
                    Toast.makeText(newSelectPaymentActivity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        case 3: {
                String body = (String) response;
                NewSelectPaymentActivity newSelectPaymentActivity = activity;
                String packageName = appPackage;
                try {
                    // Kind 3 follows kind 2's external-app path alone, with the separate request
                    // code 23456. The loading dialog is again dismissed first.
                    newSelectPaymentActivity.loadingDialog.dismiss();
                    try {
                        newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted;
                    try {
                        JSONObject envelope = new JSONObject(body);
                        decrypted = crypto.PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    String deeplink = new JSONObject(decrypted).getJSONObject("parameters").getString("deeplink");
                    Bundle bundle = ActivityOptions.makeCustomAnimation(newSelectPaymentActivity, R.anim.open_popup, 0).toBundle();
                    Uri uri = Uri.parse(deeplink);
                    newSelectPaymentActivity.startActivityForResult(new Intent("android.intent.action.VIEW", uri).setPackage(packageName), 23456, bundle);
                } catch (Exception e) {
                    Toast.makeText(newSelectPaymentActivity, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        case 4: {
                String body = (String) response;
                NewSelectPaymentActivity newSelectPaymentActivity = activity;
                String upiName = appPackage;
                try {
                    try {
                        newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted;
                    try {
                        JSONObject envelope = new JSONObject(body);
                        decrypted = crypto.PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject result = new JSONObject(decrypted);
                    // A success of 1 passes the name to an order call chosen by paymentConfig's
                    // upi.gateway_type, compared case-insensitively. If the type matches neither
                    // name, no order is created and this handler does not dismiss the loading
                    // dialog.
                    if (result.getInt("success") == 1) {
                        String gatewayType = newSelectPaymentActivity.paymentConfig.getJSONObject("upi").getString("gateway_type");
                        if (gatewayType.equalsIgnoreCase("paytm")) {
                            newSelectPaymentActivity.createPaytmUpiOrder(upiName);
                        } else if (gatewayType.equalsIgnoreCase("payu")) {
                            newSelectPaymentActivity.createPayuUpiOrder(upiName);
                        }
                    } else {
                        // Any other success value closes the dialog and shows the server's msg in
                        // the name error view.
                        newSelectPaymentActivity.loadingDialog.dismiss();
                        newSelectPaymentActivity.findViewById(R.id.error_upiname).setVisibility(View.VISIBLE);
                        ((TextView) newSelectPaymentActivity.findViewById(R.id.error_upiname)).setText(result.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here, which covers the {} fallback and missing
                    // keys. Other runtime exceptions propagate out of onResponse.
                    newSelectPaymentActivity.loadingDialog.dismiss();
                }
                break;
            }
        default: {
                String body = (String) response;
                NewSelectPaymentActivity newSelectPaymentActivity = activity;
                String pendingMessage = appPackage;
                try {
                    try {
                        newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted;
                    try {
                        JSONObject envelope = new JSONObject(body);
                        decrypted = crypto.PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject result = new JSONObject(decrypted);
                    // old_payment is "upi" when rid_exist_payment_method contains upi in any
                    // letter case, so "UPI_Intent" gives "upi"; any other value gives "other". rid
                    // comes from paymentConfig's txnid, and which is always 0.
                    Intent retryIntent = new Intent(newSelectPaymentActivity, NewSelectPaymentActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("pending_msg", pendingMessage).putExtra("retry", true).putExtra("old_payment", !result.getString("rid_exist_payment_method").toLowerCase().contains("upi") ? "other" : "upi").putExtra("rid", newSelectPaymentActivity.paymentConfig.getString("txnid")).putExtra("which", 0);
                    try {
                        newSelectPaymentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    // The body is decrypted a second time for the obj extra, with the same {}
                    // fallback, so the new screen receives the decrypted JSON text.
                    String decryptedObject;
                    try {
                        JSONObject envelope = new JSONObject(body);
                        decryptedObject = crypto.PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception e) {
                        decryptedObject = new JSONObject().toString();
                    }
                    // The retry copy starts with CLEAR_TOP. finishAffinity then finishes this
                    // activity and those below it with the same affinity, and
                    // overridePendingTransition(0, 0) removes the transition animation.
                    newSelectPaymentActivity.startActivity(retryIntent.putExtra("obj", decryptedObject));
                    newSelectPaymentActivity.finishAffinity();
                    newSelectPaymentActivity.overridePendingTransition(0, 0);
                } catch (JSONException e) {
                    // This is reached on the {} fallback or a missing key before startActivity, so
                    // no retry screen starts.
                    Toast.makeText(newSelectPaymentActivity, "Something went wrong", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

}
