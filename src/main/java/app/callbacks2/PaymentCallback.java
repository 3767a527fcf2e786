/*
 * Handles responses to the payment-related requests of SelectPaymentForPurchasesActivity, with the
 * int kind choosing which request is being answered. On error, each kind shows a toast when
 * apiResponse.a is null, a logout popup on 401 and a maintenance popup on 503, and otherwise hands
 * the status to ErrorReporter. On success, kinds 2, 5 and 11 launch a payment app through a
 * deeplink, and 7 and 9 apply the server's payment verdict, with 9 polling again until the
 * activity's waitTime runs out. Every other kind reopens the payment screen in retry mode. Each
 * success path first decrypts the data/nonce/signature envelope with PayloadDecryptor.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.SelectPaymentForPurchasesActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import org.json.JSONObject;

/**
 * A single instance is registered for both listener roles. Its kind and message are fixed at
 * construction and read by both callbacks.
 */
public final class PaymentCallback implements network.ErrorListener, network.ResponseListener {
    /**
     * onErrorResponse handles kinds 0, 1, 3, 4, 6, 8 and 10 and treats any other value like 0.
     * onResponse handles 2, 5, 7, 9 and 11 and sends every other value, including each error-side
     * kind, to its retry branch.
     */
    public final int kind;
    public final SelectPaymentForPurchasesActivity activity;
    /**
     * The string's role depends on the path. It is the location argument for error reports, the
     * package an intent is limited to in kinds 2, 5 and 11, and the pending_msg extra in the retry
     * branch.
     */
    public final String message;

    public PaymentCallback(SelectPaymentForPurchasesActivity activity, String message, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onErrorResponse(network.ApiResponse apiResponse) {
        int kind = this.kind;
        String message = this.message;
        Context activity = this.activity;
        // Kinds 0, 3, 6 and default share one behaviour, and kinds 1, 4, 8 and 10 share another.
        // The two groups differ only in the toast text shown for a null apiResponse.a and in how
        // an unhandled status is reported.
        switch (kind) {
            case 0: {
                int index = SelectPaymentForPurchasesActivity.defaultIndex;
                // A null apiResponse.a shows the long timeout-or-connection toast and stops; a
                // failing toast is swallowed.
                if (apiResponse.a == null) {
                    try {
                        Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                    return;
                }
                int errorCode = apiResponse.a.a;
                if (errorCode == 401) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        String title = "Current Session Expired";
                        String msg = "Please login again to continue";
                        // Status 401 opens PopupWithLogout with a fixed title and message. A
                        // failing startActivity is swallowed and the method still returns.
                        activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", title).putExtra("msg", msg));
                    } catch (Exception ignored) {
                    }
                    return;
                }
                // Status 503 opens MaintenancePopupActivity and stops, even if the launch throws.
                if (errorCode == 503) {
                    try {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                    } catch (Exception ignored) {
                    }
                    return;
                }
                // Any other status, e.g. 404, is reported as the text "404" with message as
                // location under "Network". This call sits outside any try, so an exception from
                // ErrorReporter reaches the caller.
                new ErrorReporter(activity, 0).report(apiResponse.a.a + "", message, "Network");
                return;
            }
            case 1: {
                int index = SelectPaymentForPurchasesActivity.defaultIndex;
                // This group shows the shorter generic toast when apiResponse.a is null.
                if (apiResponse.a == null) {
                    try {
                        Toast.makeText(activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                    return;
                }
                int errorCode = apiResponse.a.a;
                if (errorCode == 401) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        String title = "Current Session Expired";
                        String msg = "Please login again to continue";
                        activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", title).putExtra("msg", msg));
                    } catch (Exception ignored) {
                    }
                    return;
                }
                if (errorCode == 503) {
                    try {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                // Unhandled statuses go through the static reportHttp, which receives the numeric
                // code, an empty string, a fresh ErrorReporter, message and the "Network"
                // category.
                com.talvomex.utils.ErrorReporter.reportHttp(errorCode, "", new ErrorReporter(activity, 0), message, "Network");
                return;
            }
            // default sits in the middle of the switch but still matches only kinds without a case
            // label, e.g. 2 or 7. It behaves exactly like case 0.
            default: {
                int index = SelectPaymentForPurchasesActivity.defaultIndex;
                if (apiResponse.a == null) {
                    try {
                        Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                    return;
                }
                int errorCode = apiResponse.a.a;
                if (errorCode == 401) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        String title = "Current Session Expired";
                        String msg = "Please login again to continue";
                        activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", title).putExtra("msg", msg));
                    } catch (Exception ignored) {
                    }
                    return;
                }
                if (errorCode == 503) {
                    try {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                    } catch (Exception ignored) {
                    }
                    return;
                }
                new ErrorReporter(activity, 0).report(apiResponse.a.a + "", message, "Network");
                return;
            }
            // Same handling as case 0.
            case 3: {
                int index = SelectPaymentForPurchasesActivity.defaultIndex;
                if (apiResponse.a == null) {
                    try {
                        Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                    return;
                }
                int errorCode = apiResponse.a.a;
                if (errorCode == 401) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        String title = "Current Session Expired";
                        String msg = "Please login again to continue";
                        activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", title).putExtra("msg", msg));
                    } catch (Exception ignored) {
                    }
                    return;
                }
                if (errorCode == 503) {
                    try {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                    } catch (Exception ignored) {
                    }
                    return;
                }
                new ErrorReporter(activity, 0).report(apiResponse.a.a + "", message, "Network");
                return;
            }
            // Same handling as case 1, including reportHttp for unhandled statuses.
            case 4: {
                int index = SelectPaymentForPurchasesActivity.defaultIndex;
                if (apiResponse.a == null) {
                    try {
                        Toast.makeText(activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                    return;
                }
                int errorCode = apiResponse.a.a;
                if (errorCode == 401) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        String title = "Current Session Expired";
                        String msg = "Please login again to continue";
                        activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", title).putExtra("msg", msg));
                    } catch (Exception ignored) {
                    }
                    return;
                }
                if (errorCode == 503) {
                    try {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                com.talvomex.utils.ErrorReporter.reportHttp(errorCode, "", new ErrorReporter(activity, 0), message, "Network");
                return;
            }
            // Same handling as case 0.
            case 6: {
                int index = SelectPaymentForPurchasesActivity.defaultIndex;
                if (apiResponse.a == null) {
                    try {
                        Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                    return;
                }
                int errorCode = apiResponse.a.a;
                if (errorCode == 401) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        String title = "Current Session Expired";
                        String msg = "Please login again to continue";
                        activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", title).putExtra("msg", msg));
                    } catch (Exception ignored) {
                    }
                    return;
                }
                if (errorCode == 503) {
                    try {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                    } catch (Exception ignored) {
                    }
                    return;
                }
                new ErrorReporter(activity, 0).report(apiResponse.a.a + "", message, "Network");
                return;
            }
            // Same handling as case 1.
            case 8: {
                int index = SelectPaymentForPurchasesActivity.defaultIndex;
                if (apiResponse.a == null) {
                    try {
                        Toast.makeText(activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                    return;
                }
                int errorCode = apiResponse.a.a;
                if (errorCode == 401) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        String title = "Current Session Expired";
                        String msg = "Please login again to continue";
                        activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", title).putExtra("msg", msg));
                    } catch (Exception ignored) {
                    }
                    return;
                }
                if (errorCode == 503) {
                    try {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                com.talvomex.utils.ErrorReporter.reportHttp(errorCode, "", new ErrorReporter(activity, 0), message, "Network");
                return;
            }
            // Same handling as case 1.
            case 10: {
                int index = SelectPaymentForPurchasesActivity.defaultIndex;
                if (apiResponse.a == null) {
                    try {
                        Toast.makeText(activity, "Something Went wrong. Please try again", Toast.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                    }
                    return;
                }
                int errorCode = apiResponse.a.a;
                if (errorCode == 401) {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        String title = "Current Session Expired";
                        String msg = "Please login again to continue";
                        activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", title).putExtra("msg", msg));
                    } catch (Exception ignored) {
                    }
                    return;
                }
                if (errorCode == 503) {
                    try {
                        activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                com.talvomex.utils.ErrorReporter.reportHttp(errorCode, "", new ErrorReporter(activity, 0), message, "Network");
                return;
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        int kind = this.kind;
        String pkgName = this.message;
        SelectPaymentForPurchasesActivity activity = this.activity;
        // Every branch ends in a return, so no case falls through into the next.
        switch (kind) {
            // Matches every kind other than 2, 5, 7, 9 and 11.
            default: {
                // Reopen the payment screen in retry mode for the existing order
                String response = (String) obj;
                int index = SelectPaymentForPurchasesActivity.defaultIndex;
                // The whole branch shares one catch. Any failure, from a missing key to a failed
                // launch, ends in a "Something went wrong" toast instead of the relaunch.
                try {
                    String upi = "upi";
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject encrypted = new JSONObject(response);
                        // On an envelope or decrypt failure the fallback is an empty object, and
                        // the rid_exist_payment_method lookup on it then throws into the toast
                        // catch.
                        decrypted = crypto.PayloadDecryptor.decrypt(encrypted.getString("data"), encrypted.getString("nonce"), encrypted.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject jsonobj = new JSONObject(decrypted);
                    // purchase_type is copied from the current screen's purchaseType.
                    Intent intent = new Intent(activity, SelectPaymentForPurchasesActivity.class).putExtra("purchase_type", activity.purchaseType).putExtra("pending_msg", pkgName);
                    String paymentMethod = jsonobj.getString("rid_exist_payment_method");
                    // The old payment method is classified case-insensitively. For example,
                    // "UPI_Collect" lowercases to "upi_collect", which contains "upi", so
                    // old_payment is "upi"; "Card" gives "other".
                    String lowerCase = paymentMethod.toLowerCase();
                    // rid is read from the activity's own order object under txnid, so that object
                    // must carry the key or the toast path runs. which is always 0 here.
                    Intent retryIntent = intent.putExtra("old_payment", lowerCase.contains("upi") ? upi : "other").putExtra("retry", true).putExtra("rid", activity.obj.getString("txnid")).putExtra("which", 0);
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decryptedAgain;
                    try {
                        JSONObject encrypted = new JSONObject(response);
                        // The same response is decrypted again and travels to the new screen as
                        // the obj extra. If this decrypt fails, the extra carries an empty object
                        // rather than an exception.
                        decryptedAgain = crypto.PayloadDecryptor.decrypt(encrypted.getString("data"), encrypted.getString("nonce"), encrypted.getString("signature"));
                    } catch (Exception ignored) {
                        decryptedAgain = new JSONObject().toString();
                    }
                    activity.startActivity(retryIntent.putExtra("obj", decryptedAgain));
                    // finishAffinity closes this screen and the rest of its task, so the
                    // relaunched screen replaces it, and the zero transition hides the swap.
                    activity.finishAffinity();
                    activity.overridePendingTransition(0, 0);
                } catch (Exception ignored) {
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Kinds 2, 5 and 11 share the deeplink launch and differ in request code. Kind 5 also
            // locks back navigation and shows the wait popup.
            case 2: {
                String response = (String) obj;
                int index = SelectPaymentForPurchasesActivity.defaultIndex;
                try {
                    // The progress dialog is dismissed before anything can fail, so it closes even
                    // when the launch below is abandoned.
                    activity.pd.dismiss();
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject encrypted = new JSONObject(response);
                        decrypted = crypto.PayloadDecryptor.decrypt(encrypted.getString("data"), encrypted.getString("nonce"), encrypted.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    // The deeplink sits at parameters.deeplink of the decrypted object. A missing
                    // key, or the empty-object fallback, throws, and the silent catch drops the
                    // attempt with no message.
                    String deeplinkUrl = new JSONObject(decrypted).getJSONObject("parameters").getString("deeplink");
                    Uri deeplink = Uri.parse(deeplinkUrl);
                    Intent intentPay = new Intent("android.intent.action.VIEW", deeplink);
                    // setPackage limits the VIEW intent to the app named by message, and an
                    // exception from the launch is swallowed. The result returns to the activity's
                    // onActivityResult with request code 23456, which sets it apart from the 23457
                    // and 23458 launches.
                    activity.startActivityForResult(intentPay.setPackage(pkgName), 23456);
                } catch (Exception ignored) {
                }
                return;
            }
            case 5: {
                String response = (String) obj;
                int index = SelectPaymentForPurchasesActivity.defaultIndex;
                try {
                    activity.pd.dismiss();
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject encrypted = new JSONObject(response);
                        decrypted = crypto.PayloadDecryptor.decrypt(encrypted.getString("data"), encrypted.getString("nonce"), encrypted.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    String deeplinkUrl = new JSONObject(decrypted).getJSONObject("parameters").getString("deeplink");
                    activity.pd.dismiss();
                    // backLocked and the wait popup are set only after the deeplink has been read,
                    // so a bad payload leaves the screen unlocked. Kind 9 clears both again.
                    activity.backLocked = true;
                    activity.findViewById(R.id.upi_wait_popup).setVisibility(View.VISIBLE);
                    Uri deeplink = Uri.parse(deeplinkUrl);
                    Intent intentPay = new Intent("android.intent.action.VIEW", deeplink);
                    // Request code 23458 identifies this launch when its result returns.
                    activity.startActivityForResult(intentPay.setPackage(pkgName), 23458);
                } catch (Exception ignored) {
                }
                return;
            }
            // Kinds 7 and 9 both act on the payment verdict, and 9 also manages the UPI wait popup
            // and the polling.
            case 7: {
                String response = (String) obj;
                int index = SelectPaymentForPurchasesActivity.defaultIndex;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String decrypted;
                try {
                    JSONObject encrypted = new JSONObject(response);
                    decrypted = crypto.PayloadDecryptor.decrypt(encrypted.getString("data"), encrypted.getString("nonce"), encrypted.getString("signature"));
                } catch (Exception ignored) {
                    // Here the decrypt fallback is a_2.i() rather than an empty object. The null
                    // check below skips all work if it yields null.
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                if (decrypted != null) {
                    try {
                        JSONObject result = new JSONObject(decrypted);
                        String string = result.getString("success");
                        // "1" means success. The purchase flag is chosen by purchaseType, three
                        // cached screens are blanked with their times set to 0, the payment title
                        // and text are stored, and a relogin request is sent.
                        if (string.equals("1")) {
                            // type, amount, currency and the activity's txnid are all read with
                            // throwing getters, so each must be present. A missing one jumps to
                            // the error report before any preference or cache is changed.
                            TalvoMexApplication application = (TalvoMexApplication) activity.getApplication();
                            String type = result.getString("type");
                            double amount = result.getDouble("amount");
                            String currencyCode = result.getString("currency");
                            String orderId = activity.obj.getString("txnid");
                            SharedPreferences.Editor edit = activity.prefs.edit();
                            // "amp" sets amplify_purchase, and any other purchaseType sets
                            // messages_purchase.
                            if (activity.purchaseType.equals("amp")) {
                                edit.putBoolean("amplify_purchase", true);
                            } else {
                                edit.putBoolean("messages_purchase", true);
                            }
                            // These StorageManager writes happen before payment_title and
                            // payment_text are read. A response lacking either key therefore
                            // clears the caches yet loses the purchase flag, which is written only
                            // by apply below.
                            StorageManager sm = StorageManager.createForId("default");
                            sm.putString("myprofile_cache", "");
                            sm.putInt(0, "myprofile_cache_time");
                            sm.putString("editprofile_cache", "");
                            sm.putInt(0, "editprofile_cache_time");
                            sm.putString("settings_cache", "");
                            sm.putInt(0, "settings_cache_time");
                            String paymentTitle = result.getString("payment_title");
                            edit.putString("payment_title", paymentTitle);
                            String paymentText = result.getString("payment_text");
                            edit.putString("payment_text", paymentText);
                            // apply stores the flag and both texts together before
                            // sendReloginRequest runs.
                            edit.apply();
                            activity.sendReloginRequest();
                            return;
                        }
                        // "2" hands off to sendAmpRequest, "3" passes the server's msg to
                        // sendVideoRequest, and any other value does nothing.
                        if (string.equals("2")) {
                            activity.sendAmpRequest();
                            return;
                        } else if (string.equals("3")) {
                            String msg = result.getString("msg");
                            activity.sendVideoRequest(msg);
                            return;
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        try {
                            String exStr = e.toString();
                            String localizedMessage = exStr;
                            String url = pkgName;
                            // Any exception from parsing or from the handlers is reported with
                            // message as location under "Other", and a failure while reporting is
                            // swallowed.
                            new ErrorReporter(activity, 0).report(localizedMessage, url, "Other");
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            }
            case 11: {
                String response = (String) obj;
                int index = SelectPaymentForPurchasesActivity.defaultIndex;
                try {
                    activity.pd.dismiss();
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted;
                    try {
                        JSONObject encrypted = new JSONObject(response);
                        decrypted = crypto.PayloadDecryptor.decrypt(encrypted.getString("data"), encrypted.getString("nonce"), encrypted.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    String deeplinkUrl = new JSONObject(decrypted).getJSONObject("parameters").getString("deeplink");
                    Uri deeplink = Uri.parse(deeplinkUrl);
                    Intent intentPay = new Intent("android.intent.action.VIEW", deeplink);
                    // Request code 23457 distinguishes this launch from those of kinds 2 and 5.
                    activity.startActivityForResult(intentPay.setPackage(pkgName), 23457);
                } catch (Exception ignored) {
                }
                return;
            }
            case 9: {
                String response = (String) obj;
                int index = SelectPaymentForPurchasesActivity.defaultIndex;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String decrypted;
                try {
                    JSONObject encrypted = new JSONObject(response);
                    decrypted = crypto.PayloadDecryptor.decrypt(encrypted.getString("data"), encrypted.getString("nonce"), encrypted.getString("signature"));
                } catch (Exception ignored) {
                    // Same fallback and null check as kind 7.
                    decrypted = com.google.android.gms.internal.auth.a_2.i();
                }
                if (decrypted != null) {
                    try {
                        JSONObject result = new JSONObject(decrypted);
                        String string2 = result.getString("success");
                        if (string2.equals("1")) {
                            // The wait state set up in kind 5 is undone before the purchase is
                            // recorded.
                            activity.backLocked = false;
                            activity.findViewById(R.id.upi_wait_popup).setVisibility(View.GONE);
                            TalvoMexApplication application2 = (TalvoMexApplication) activity.getApplication();
                            String amount2 = result.getString("amount");
                            // amount arrives as a string here and is parsed as a float, e.g.
                            // "49.00" gives 49.0. A non-numeric value throws NumberFormatException
                            // into the report catch, leaving the popup hidden but nothing
                            // recorded.
                            float amountFloat = Float.parseFloat(amount2);
                            String currencyCode2 = result.getString("currency");
                            String orderId2 = activity.obj.getString("txnid");
                            // From here the path matches kind 7's success handling: purchase flag,
                            // cache reset, payment texts, then relogin.
                            SharedPreferences.Editor edit2 = activity.prefs.edit();
                            if (activity.purchaseType.equals("amp")) {
                                edit2.putBoolean("amplify_purchase", true);
                            } else {
                                edit2.putBoolean("messages_purchase", true);
                            }
                            StorageManager sm2 = StorageManager.createForId("default");
                            sm2.putString("myprofile_cache", "");
                            sm2.putInt(0, "myprofile_cache_time");
                            sm2.putString("editprofile_cache", "");
                            sm2.putInt(0, "editprofile_cache_time");
                            sm2.putString("settings_cache", "");
                            sm2.putInt(0, "settings_cache_time");
                            String paymentTitle2 = result.getString("payment_title");
                            edit2.putString("payment_title", paymentTitle2);
                            String paymentText2 = result.getString("payment_text");
                            edit2.putString("payment_text", paymentText2);
                            edit2.apply();
                            activity.sendReloginRequest();
                            return;
                        }
                        // "2" also ends the wait before sendAmpRequest runs.
                        if (string2.equals("2")) {
                            activity.backLocked = false;
                            activity.findViewById(R.id.upi_wait_popup).setVisibility(View.GONE);
                            activity.sendAmpRequest();
                            return;
                        } else {
                            // Payment still pending: check again until the wait time has passed
                            long currentTime = System.currentTimeMillis();
                            // Any other success value counts as pending. The elapsed time is now
                            // minus lastRequest in milliseconds, and the division truncates it to
                            // whole seconds.
                            long diff = currentTime - activity.lastRequest;
                            // With waitTime 60, an elapsed 59,999 ms gives 59 and polls again
                            // through sendOfflineUpiResponse, while 60,000 ms gives 60 and stops
                            // waiting.
                            if (diff / 1000L < activity.waitTime) {
                                // lastRequest is not updated here, so the window is measured from
                                // whatever value the activity last stored.
                                activity.sendOfflineUpiResponse();
                                return;
                            } else {
                                // Once time is up, the popup is cleared and sendAmpRequest runs,
                                // the same as for a "2" reply.
                                activity.backLocked = false;
                                activity.findViewById(R.id.upi_wait_popup).setVisibility(View.GONE);
                                activity.sendAmpRequest();
                                return;
                            }
                        }
                    } catch (Exception e2) {
                        try {
                            String exStr2 = e2.toString();
                            String localizedMessage2 = exStr2;
                            String url2 = pkgName;
                            // Errors are reported as in kind 7, under "Other" with message as
                            // location.
                            new ErrorReporter(activity, 0).report(localizedMessage2, url2, "Other");
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            }
        }
    }

}
