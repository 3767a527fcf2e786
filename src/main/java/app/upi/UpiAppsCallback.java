/*
 * Runs one UPI payment once Razorpay reports the apps it can pay with. The method appends each app
 * that is not hidden to the shared appNames and appPackages arrays, keeping them index-aligned. It
 * then shows a non-cancelable chooser, or skips the chooser when no app remains. submit then adds
 * the intent flow, plus the chosen package when there is one, to razorpayJson. Finally, it hands
 * the payload to the Razorpay instance of the activity type chosen by kind.
 */
package app.upi;

import android.app.Activity;
import android.app.AlertDialog;

import com.razorpay.ApplicationDetails;
import com.razorpay.PaymentResultWithDataListener;
import com.razorpay.Razorpay;
import com.razorpay.RzpUpiSupportedAppsCallback;
import com.talvomex.NewRazorpayUPIActivity;
import com.talvomex.RazorpayUPIActivity;
import com.talvomex.RazorpayUPIForPurchasesActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callbacks2.RazorpayPaymentCallback;
import app.callbacks2.RazorpayPaymentListener;
import app.callbacks2.RazorpayPaymentListener2;

/**
 * Receives the UPI apps Razorpay can pay with, leaves out the hidden ones (names into appNames,
 * packages into appPackages), lets the user pick one and submits the order's razorpay payload as an
 * intent payment with that app. kind: 1 NewRazorpayUPIActivity, 2 RazorpayUPIActivity, 3
 * RazorpayUPIForPurchasesActivity.
 */
public final class UpiAppsCallback implements RzpUpiSupportedAppsCallback {
    public final Activity activity;
    public final JSONArray appNames;
    public final String[] hiddenApps;
    public final JSONArray appPackages;
    public final JSONObject razorpayJson;
    public final int kind;

    public UpiAppsCallback(Activity activity, JSONArray appNames, String[] hiddenApps, JSONArray appPackages, JSONObject razorpayJson, int kind) {
        this.activity = activity;
        this.appNames = appNames;
        this.hiddenApps = hiddenApps;
        this.appPackages = appPackages;
        this.razorpayJson = razorpayJson;
        this.kind = kind;
    }

    @Override
    public void onReceiveUpiSupportedApps(List<ApplicationDetails> apps) {
        for (ApplicationDetails app : apps) {
            // An app is left out only if its package name exactly matches an entry in hiddenApps.
            if (!Arrays.asList(hiddenApps).contains(app.getPackageName())) {
                // Names and packages are appended together, so index i in both arrays describes
                // the same app, provided the arrays were in step when passed in.
                appNames.put(app.getAppName());
                appPackages.put(app.getPackageName());
            }
        }
        // When no app remains, the intent payment is submitted without a preselected package.
        if (appPackages.length() == 0) {
            submit(null);
            return;
        }
        String[] names = new String[appNames.length()];
        for (int i = 0; i < names.length; i++) {
            // optString returns an empty string for a missing index, so the names array always has
            // as many entries as appNames.
            names[i] = appNames.optString(i);
        }
        // The dialog cannot be cancelled, so the user has to choose; the tapped index is looked up
        // in appPackages, which works because of the alignment above.
        new AlertDialog.Builder(activity).setTitle("Pay with").setCancelable(false)
                .setItems(names, (dialog, which) -> submit(appPackages.optString(which))).show();
    }

    private void submit(String packageName) {
        try {
            // These puts change the caller's razorpayJson directly; if a put fails, the exception
            // is ignored and the payload is still submitted.
            razorpayJson.put("_[flow]", "intent");
            if (packageName != null) {
                razorpayJson.put("upi_app_package_name", packageName);
            }
        } catch (Exception ignored) {
        }
        Razorpay razorpay;
        PaymentResultWithDataListener listener;
        // Kind decides both the cast and the listener class; any kind other than 1 or 2 is treated
        // as a RazorpayUPIForPurchasesActivity.
        switch (kind) {
            case 1:
                razorpay = ((NewRazorpayUPIActivity) activity).razorpay;
                listener = new RazorpayPaymentCallback((NewRazorpayUPIActivity) activity, 0);
                break;
            case 2:
                razorpay = ((RazorpayUPIActivity) activity).razorpayClient;
                listener = new RazorpayPaymentListener((RazorpayUPIActivity) activity, 0);
                break;
            default:
                razorpay = ((RazorpayUPIForPurchasesActivity) activity).razorpay;
                listener = new RazorpayPaymentListener2((RazorpayUPIForPurchasesActivity) activity, 0);
                break;
        }
        // The payment result goes to the listener chosen above, never to this callback.
        razorpay.submit(razorpayJson, listener);
    }
}
