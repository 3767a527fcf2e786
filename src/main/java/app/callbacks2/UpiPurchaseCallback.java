/*
 * Handles server replies for a direct UPI purchase, and the kind fixed at construction picks the
 * step. Kind 0 decrypts a status reply and acts on its "success" value. "1" records the purchase,
 * blanks cached profile and settings data and calls sendReloginRequest. "2", or a wait time that
 * has run out, calls retryUpgrade, and any other value calls sendOfflineUpiResponse. Any other
 * kind reads a UPI deeplink from the reply and opens it in the package named by returnUrl, with
 * the wait popup shown and back blocked. Errors branch on 401, 503, other status and no status.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.talvomex.DirectUPIForPurchasesActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONObject;

public final class UpiPurchaseCallback implements ResponseListener, ErrorListener {
    public final int kind;
    public final DirectUPIForPurchasesActivity activity;
    /**
     * returnUrl is the URL tag on error reports. In the deeplink step it is also the package the
     * UPI intent is limited to.
     */
    public final String returnUrl;

    public UpiPurchaseCallback(DirectUPIForPurchasesActivity activity, String returnUrl, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.returnUrl = returnUrl;
    }

    @Override
    public void onResponse(Object obj) {
        int kind = this.kind;
        String returnUrl = this.returnUrl;
        DirectUPIForPurchasesActivity activityInstance = this.activity;
        String responseData = (String) obj;
        switch (kind) {
            case 0: {
                int defaultValue = DirectUPIForPurchasesActivity.DEFAULT_VALUE;
                try {
                    activityInstance.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }

                String decryptedData = null;
                // The reply must carry data, nonce and signature. If parsing or decryption fails,
                // a fallback value is used instead. Only a null value ends the handler here, and
                // anything else is parsed below.
                try {
                    JSONObject payload = new JSONObject(responseData);
                    String jsonKey = "data";
                    String encryptedData = payload.getString(jsonKey);
                    String nonce = payload.getString("nonce");
                    String signature = payload.getString("signature");
                    decryptedData = PayloadDecryptor.decrypt(encryptedData, nonce, signature);
                } catch (Exception ignored) {
                    decryptedData = com.google.android.gms.internal.auth.a_2.i();
                }

                if (decryptedData == null) {
                    return;
                }

                // Every JSON read in this block is strict. A missing key or a bad number jumps to
                // the catch, which files an "Other" error against returnUrl and skips all
                // remaining steps.
                try {
                    JSONObject result = new JSONObject(decryptedData);
                    String jsonKey = "success";
                    String statusValue = result.getString(jsonKey);
                    String successValue = "1";
                    // For success value "1", back is unblocked and the wait popup is hidden (8 is
                    // View.GONE) before the purchase is recorded.
                    if (statusValue.equals(successValue)) {
                        boolean blocked = false;
                        activityInstance.backBlocked = blocked;
                        int waitPopupId = R.id.upi_wait_popup;
                        int gone = 8;
                        activityInstance.findViewById(waitPopupId).setVisibility(gone);
                        TalvoMexApplication app = (TalvoMexApplication) activityInstance.getApplication();
                        String amountStr = result.getString("amount");
                        // Float.parseFloat throws NumberFormatException on a non-numeric amount
                        // such as "abc", and the catch below reports it.
                        float amount = Float.parseFloat(amountStr);
                        String currency = result.getString("currency");
                        JSONObject orderInfo = activityInstance.orderJson;
                        String txnId = orderInfo.getString("txnid");
                        app.getClass();
                        SharedPreferences prefs = activityInstance.prefs;
                        SharedPreferences.Editor editor = prefs.edit();
                        String purchaseType = activityInstance.purchaseType;
                        String ampType = "amp";
                        // purchaseType "amp" sets amplify_purchase. Every other type, including an
                        // unknown one, sets messages_purchase.
                        if (purchaseType.equals(ampType)) {
                            editor.putBoolean("amplify_purchase", true);
                        } else {
                            editor.putBoolean("messages_purchase", true);
                        }

                        String id = "default";
                        // In the "default" store, the cached profile, edit-profile and settings
                        // entries are set to empty strings and their time keys are set to 0.
                        StorageManager cacheStorage = StorageManager.createForId(id);
                        cacheStorage.putString("myprofile_cache", "");
                        String timeKey = "myprofile_cache_time";
                        cacheStorage.putInt(0, timeKey);
                        cacheStorage.putString("editprofile_cache", "");
                        String editProfileTimeKey = "editprofile_cache_time";
                        cacheStorage.putInt(0, editProfileTimeKey);
                        cacheStorage.putString("settings_cache", "");
                        String settingsTimeKey = "settings_cache_time";
                        cacheStorage.putInt(0, settingsTimeKey);
                        String paymentTitleKey = "payment_title";
                        String paymentTitle = result.getString(paymentTitleKey);
                        // Payment title and text come from the reply. All preference edits are
                        // written in one apply, and only once every read has succeeded, so a
                        // failed read discards them.
                        editor.putString(paymentTitleKey, paymentTitle);
                        String paymentTextKey = "payment_text";
                        String paymentText = result.getString(paymentTextKey);
                        editor.putString(paymentTextKey, paymentText);
                        editor.apply();
                        activityInstance.sendReloginRequest();
                    } else {
                        // Status "2" takes the same exit as an expired wait: back is unblocked,
                        // the wait popup is hidden and retryUpgrade is called.
                        if (statusValue.equals("2")) {
                            boolean blocked = false;
                            activityInstance.backBlocked = blocked;
                            int waitPopupId = R.id.upi_wait_popup;
                            int gone = 8;
                            activityInstance.findViewById(waitPopupId).setVisibility(gone);
                            activityInstance.retryUpgrade();
                        } else {
                            // Any other status compares whole seconds since lastResultTime with
                            // waitTime. With waitTime 60, a gap of 45500 ms gives 45, which is
                            // below 60, so sendOfflineUpiResponse is called. A gap of 60000 ms
                            // gives 60, so the upgrade is retried instead.
                            long now = System.currentTimeMillis();
                            long lastTime = activityInstance.lastResultTime;
                            long diff = now - lastTime;
                            long diffInSeconds = diff / 1000;
                            int waitTime = activityInstance.waitTime;
                            boolean timeNotExpired = diffInSeconds < waitTime;
                            if (timeNotExpired) {
                                activityInstance.sendOfflineUpiResponse();
                            } else {
                                boolean blocked = false;
                                activityInstance.backBlocked = blocked;
                                int waitPopupId = R.id.upi_wait_popup;
                                int gone = 8;
                                activityInstance.findViewById(waitPopupId).setVisibility(gone);
                                activityInstance.retryUpgrade();
                            }
                        }
                    }
                } catch (Exception e) {
                    try {
                        new ErrorReporter(activityInstance, 0).report(e.toString(), returnUrl, "Other");
                    } catch (Exception ignored) {
                    }
                }

                return;
            }

            default: {
                int defaultValue2 = DirectUPIForPurchasesActivity.DEFAULT_VALUE;
                try {
                    // The progress dialog is dismissed first. Any exception later in this branch
                    // is swallowed with no message.
                    activityInstance.progressDialog.dismiss();
                    try {
                        activityInstance.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }

                    String decryptedData2 = null;
                    try {
                        JSONObject payload = new JSONObject(responseData);
                        String encryptedData = payload.getString("data");
                        String nonce = payload.getString("nonce");
                        String signature = payload.getString("signature");
                        decryptedData2 = PayloadDecryptor.decrypt(encryptedData, nonce, signature);
                    } catch (Exception ignored) {
                        // Failed decryption falls back to an empty JSON object. That object fails
                        // at the "parameters" lookup and ends in the silent catch.
                        decryptedData2 = new JSONObject().toString();
                    }

                    JSONObject result = new JSONObject(decryptedData2);
                    JSONObject parameters = result.getJSONObject("parameters");
                    String deeplink = parameters.getString("deeplink");
                    activityInstance.progressDialog.dismiss();
                    int waitPopupId = R.id.upi_wait_popup;
                    // 0 is View.VISIBLE, so the wait popup is shown and backBlocked is set to true
                    // before the UPI app is launched.
                    int visible = 0;
                    activityInstance.findViewById(waitPopupId).setVisibility(visible);
                    boolean blocked = true;
                    activityInstance.backBlocked = blocked;
                    Uri deeplinkUri = Uri.parse(deeplink);
                    Intent upiIntent = new Intent("android.intent.action.VIEW", deeplinkUri);
                    String pkg = returnUrl;
                    // setPackage limits the VIEW intent to the package named by returnUrl. If no
                    // such app can handle it, startActivityForResult throws and the catch ignores
                    // it.
                    upiIntent.setPackage(pkg);
                    int requestCode = 23456;
                    // The UPI app's result comes back under request code 23456.
                    activityInstance.startActivityForResult(upiIntent, requestCode);
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        int kind = this.kind;
        String returnUrl = this.returnUrl;
        Context context = this.activity;
        switch (kind) {
            case 1:
                int defaultValue = DirectUPIForPurchasesActivity.DEFAULT_VALUE;
                // Kind 1 and every other kind branch the same way on status (401, 503, any other
                // code, or none). They differ in how a plain status is reported and in the toast
                // text.
                ErrorInfo errorInfo = response.info;
                if (errorInfo != null) {
                    errorInfo = response.info;
                    int statusCode = errorInfo.statusCode;
                    int unauthorized = 401;
                    if (statusCode == unauthorized) {
                        try {
                            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                            ;
                        }

                        try {
                            String titleKey = "title";
                            String errorTitle = "Current Session Expired";
                            Intent logoutIntent = new Intent(context, PopupWithLogout.class)
                                    .putExtra(titleKey, errorTitle);
                            String messageKey = "msg";
                            String errorMessage = "Please login again to continue";
                            logoutIntent.putExtra(messageKey, errorMessage);
                            context.startActivity(logoutIntent);
                        } catch (Exception ignored) {
                        }
                    } else {
                        int maintenance = 503;
                        if (statusCode != maintenance) {
                            String errorType = "Network";
                            ErrorReporter errorReporter = new ErrorReporter(context, 0);
                            ErrorInfo info = response.info;
                            int code = info.statusCode;
                            String suffix = "";
                            // The code, an empty suffix and the reporter go to reportHttp, tagged
                            // Network with returnUrl.
                            com.talvomex.utils.ErrorReporter.reportHttp(code, suffix, errorReporter, returnUrl, errorType);
                        } else {
                            try {
                                Intent maintenanceIntent = new Intent(context, MaintenancePopupActivity.class);
                                context.startActivity(maintenanceIntent);
                            } catch (Exception ignored) {

                            }
                        }
                    }
                } else {
                    // With no error info, kind 1 shows a generic retry toast.
                    try {
                        Toast.makeText(context, "Something Went wrong. Please try again", Toast.LENGTH_LONG)
                                .show();
                    } catch (Exception ignored) {
                        ;
                    }
                }
                return;

            // Every kind except 1, kind 0 included, takes this path.
            default:
                int defaultValue2 = DirectUPIForPurchasesActivity.DEFAULT_VALUE;
                String networkType = "Network";
                ErrorInfo errorInfo2 = response.info;
                if (errorInfo2 != null) {
                    errorInfo2 = response.info;
                    int statusCode = errorInfo2.statusCode;
                    int unauthorized = 401;
                    if (statusCode != unauthorized) {
                        int maintenance = 503;
                        if (statusCode != maintenance) {
                            int code = response.info.statusCode;
                            // The status and an empty string are passed with a new builder to
                            // appendIntAndString. Its result is reported as a Network error
                            // against returnUrl.
                            String codeText = ViewHelper.appendIntAndString(new StringBuilder(), code, "");
                            new ErrorReporter(context, 0).report(codeText, returnUrl, networkType);
                        } else {
                            try {
                                Intent maintenanceIntent = new Intent(context, MaintenancePopupActivity.class);
                                context.startActivity(maintenanceIntent);
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        // A 401 shows the logout popup with a fixed session-expired title and
                        // message, and a failure to start it is ignored.
                        try {
                            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                            ;
                        }

                        try {
                            String titleKey = "title";
                            String errorTitle = "Current Session Expired";
                            Intent logoutIntent = new Intent(context, PopupWithLogout.class)
                                    .putExtra(titleKey, errorTitle);
                            String messageKey = "msg";
                            String errorMessage = "Please login again to continue";
                            logoutIntent.putExtra(messageKey, errorMessage);
                            context.startActivity(logoutIntent);
                        } catch (Exception ignored) {
                            ;
                        }
                    }
                } else {
                    // With no error info, the slow-server or connection toast is shown.
                    try {
                        String message = "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.";
                        Toast.makeText(context, message, Toast.LENGTH_LONG)
                                .show();
                    } catch (Exception ignored) {
                    }
                }
        }
    }
}
