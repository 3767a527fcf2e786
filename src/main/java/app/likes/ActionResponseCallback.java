/*
 * Handles network results for contact actions started from a ContactsAdapter, with the branch
 * chosen by the mode fixed at construction. On errors, modes 0, 2 and 3 open the maintenance
 * screen for status 503 and otherwise report the status with an endpoint URL read from the
 * "MyPref" preferences. Mode 1 and every other mode report errors to one fixed URL. On success,
 * the raw string is parsed as an envelope and decrypted with PayloadDecryptor. Mode 4 then acts on
 * success 1 by broadcasting a contact acceptance and lowering the inbox count, and every other
 * mode acts only on success 10 by opening the banned screen.
 */
package app.likes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import crypto.PayloadDecryptor;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import org.json.JSONObject;

import app.callbacks2.InboxFragment;
import app.callbacks2.InboxFragment2;

public final class ActionResponseCallback implements network.ErrorListener, network.ResponseListener {
    /**
     * Selects the branch in both callbacks: error modes 0 to 3 and success mode 4 have their own
     * cases, and any other value falls to the default cases.
     */
    public final int mode;
    /**
     * Supplies the context that starts activities and reads preferences, and in mode 4 the
     * fragment whose count is lowered; it must be set before either callback runs.
     */
    public final ContactsAdapter owner;

    public ActionResponseCallback(ContactsAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(network.ApiResponse response) {
        switch (mode) {
            case 0: {
                Context context = owner.context;
                SharedPreferences prefs;
                // Without error info the case does nothing, so a failure with no details is
                // neither shown nor reported.
                network.ErrorInfo error = response.a;
                String code_str;
                if (error != null) {
                    int status_code = error.a;
                    // 503 only starts the maintenance popup activity and sends no report; a
                    // failure to start that activity is swallowed.
                    if (status_code == 503) {
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e1) {
                        }
                    } else {
                        code_str = String.valueOf(status_code);
                        prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        // A stored visit path wins, and the built-in URL applies only when the key
                        // is absent. For example status 404 is reported as the string "404" with
                        // that URL and the "Network" label.
                        String url = prefs.getString("visit_send_path", "https://api.example/visit/");
                        new ErrorReporter(context, 0).report(code_str, url, "Network");
                    }
                }
                break;
            }
            // Unlike modes 0, 2 and 3, this mode has no 503 branch, so maintenance errors are
            // reported like any other code, against a fixed URL.
            case 1: {
                network.ErrorInfo error = response.a;
                if (error != null) {
                    int status_code = error.a;
                    String code_str = String.valueOf(status_code);
                    ErrorReporter reporter = new ErrorReporter(owner.context, 0);
                    reporter.report(code_str, "https://api.example/messagecontent/", "Network");
                }
                break;
            }
            case 2: {
                Context context = owner.context;
                network.ErrorInfo error = response.a;
                if (error != null) {
                    int status_code = error.a;
                    if (status_code == 503) {
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        String code_str = String.valueOf(status_code);
                        SharedPreferences prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        // Same flow as mode 0, but the report uses the like endpoint key.
                        String url = prefs.getString("like_send_path", "https://api.example/like/");
                        new ErrorReporter(context, 0).report(code_str, url, "Network");
                    }
                }
                break;
            }
            case 3: {
                Context context = owner.context;
                network.ErrorInfo error = response.a;
                if (error != null) {
                    int status_code = error.a;
                    if (status_code == 503) {
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else {
                        String code_str = String.valueOf(status_code);
                        SharedPreferences prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        // Same flow again, with the dislike endpoint key.
                        String url = prefs.getString("dislike_send_path", "https://api.example/dislike/");
                        new ErrorReporter(context, 0).report(code_str, url, "Network");
                    }
                }
                break;
            }
            // Any unlisted mode, including 4, reports errors the way mode 1 does.
            default: {
                network.ErrorInfo error = response.a;
                if (error != null) {
                    int status_code = error.a;
                    String code_str = String.valueOf(status_code);
                    ErrorReporter reporter = new ErrorReporter(owner.context, 0);
                    reporter.report(code_str, "https://api.example/messagecontent/", "Network");
                }
                break;
            }
        }
    }

    @Override
    public void onResponse(Object result) {
        // The cast runs before the switch and outside any try, so a result that is not a String
        // throws out of this callback.
        String reportResult = (String)result;
        switch (mode) {
            case 4: {
                ContactsAdapter owner = this.owner;
                Context context = owner.context;
                try {
                    SharedPreferences prefs;
                    JSONObject reportdata;
                    try {
                        prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }

                    // The envelope's data, nonce and signature fields go to PayloadDecryptor; any
                    // failure in parsing or decryption substitutes an empty object.
                    try {// use decryption and get json for result
                        JSONObject obj = new JSONObject(reportResult);
                        String decrypted = PayloadDecryptor.decrypt(obj.getString("data"), obj.getString("nonce"), obj.getString("signature"));
                        reportdata = new JSONObject(decrypted);
                    } catch (Exception e1) {
                        String jsonString = new JSONObject().toString();
                        reportdata = new JSONObject(jsonString);
                    }
                    // An empty object has no success key, so getInt throws and the outer catch
                    // ends the handler silently; only success 1 triggers the acceptance steps.
                    if (reportdata.getInt("success") == 1) {//contact accepted
                        // setPackage limits the broadcast to receivers inside the app's own
                        // package.
                        Intent mContactAcceptedIntent = new Intent("contact-accept").setPackage("com.talvomex");
                        context.sendBroadcast(mContactAcceptedIntent);
                        // Anything that is not an InboxFragment is cast to InboxFragment2; if the
                        // cast fails, the outer catch swallows it after the broadcast has already
                        // gone out.
                        if (owner.fragment instanceof InboxFragment) {
                            ((InboxFragment) owner.fragment).decrementCount("contact");
                        } else {
                            ((InboxFragment2) owner.fragment).decrementCount("contact");
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            default: {
                ContactsAdapter owner2 = this.owner;
                Context context = owner2.context;
                try {
                    JSONObject banneddata;
                    try {// get values from preferences
                        SharedPreferences p;
                        try {
                            p = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        JSONObject obj = new JSONObject(reportResult);
                        String decrypted = PayloadDecryptor.decrypt(obj.getString("data"), obj.getString("nonce"), obj.getString("signature"));
                        banneddata = new JSONObject(decrypted);
                    } catch (Exception e) {
                        String jsonString = new JSONObject().toString();
                        banneddata = new JSONObject(jsonString);
                    }
                    // Only success 10 has an effect here; every other value, including a missing
                    // key, leaves the screen unchanged.
                    if (banneddata.getInt("success") == 10) {//banned
                        try {// get values from preferences
                            SharedPreferences p = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        Intent intent = new Intent(context, UserBannedActivity.class);
                        context.startActivity(intent);

                    }
                } catch (Exception ignored) {
                }
                break;
            }
        }
    }
}
