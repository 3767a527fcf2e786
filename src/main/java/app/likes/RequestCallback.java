/*
 * Handles network results for requests sent from a VisitorsAdapter2. Errors either open the
 * maintenance screen on status 503 or report the status with an endpoint URL from the "MyPref"
 * preferences. Mode 0 uses the dislike path for that URL, and every other mode uses the visit
 * path. Successful replies are decrypted from their data, nonce and signature envelope, and code
 * 10 opens the banned screen whatever the mode.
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

public final class RequestCallback implements network.ErrorListener, network.ResponseListener {
    /**
     * Only onErrorResponse reads it; onResponse behaves the same in every mode.
     */
    public final int mode;
    /**
     * Source of the context used to start activities and read preferences.
     */
    public final VisitorsAdapter2 owner;

    public RequestCallback(VisitorsAdapter2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(network.ApiResponse response) {
        switch (mode) {
            // The default label comes first, but case 0 still matches before the default, so every
            // mode except 0 runs this branch.
            default: {
                Context context = owner.context;
                SharedPreferences prefs;
                network.ErrorInfo error = response.a;
                String code_str;
                if (error != null) {
                    int status_code = error.a;
                    // 503 starts the maintenance popup without a report; a failure to start it is
                    // swallowed.
                    if (status_code == 503) {
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    } else {
                        code_str = String.valueOf(status_code);
                        prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        // A stored visit path takes precedence, and the built-in URL applies only
                        // when the key is absent.
                        String url = prefs.getString("visit_send_path", "https://api.example/visit/");
                        new ErrorReporter(context, 0).report(code_str, url, "Network");
                    }
                }
                break;
            }
            case 0: {
                Context context = owner.context;
                network.ErrorInfo error = response.a;
                if (error != null) {
                    int status_code = error.a;
                    if (status_code == 503) {
                        try {
                            Intent intent = new Intent(context, MaintenancePopupActivity.class);
                            context.startActivity(intent);
                        } catch (Exception e1) {
                        }
                    } else {
                        String code_str = String.valueOf(status_code);
                        SharedPreferences prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        // Mode 0 reports against the dislike endpoint key instead.
                        String url = prefs.getString("dislike_send_path", "https://api.example/dislike/");
                        new ErrorReporter(context, 0).report(code_str, url, "Network");
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onResponse(Object visitResult) {
        // The cast is outside the try, so a result that is not a String throws out of the
        // callback.
        String visitresult = (String)visitResult;
        Context context = owner.context;
        try {// use decryption and get json for like result
            SharedPreferences p;
            try {
                p = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }
            JSONObject likedata;
            // A parsing or decryption failure falls back to an empty object; its missing success
            // key makes the getInt below throw, ending the method through the outer catch.
            try {// use decryption and get json for like result
                JSONObject likeresp = new JSONObject(visitresult);
                String d = PayloadDecryptor.decrypt(likeresp.getString("data"), likeresp.getString("nonce"), likeresp.getString("signature"));
                likedata = new JSONObject(d);
            } catch (Exception e) {
                String likedatastring = new JSONObject().toString();
                likedata = new JSONObject(likedatastring);
            }
            // Only code 10 leads anywhere: it starts the banned screen, and a failure to launch it
            // is swallowed.
            if (likedata.getInt("success") == 10) {                                                                        //user is banned
                SharedPreferences pref = null;// get values from preferences
                try {
                    pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                try {
                    Intent intent = new Intent(context, UserBannedActivity.class);
                    context.startActivity(intent);
                } catch (Exception e) {
                }

            }
            try {
                p = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }
            JSONObject visitresultjson;
            // The same envelope is decoded a second time in the same way, again falling back to an
            // empty object on failure.
            try {// get json for visit result
                JSONObject visitresp = new JSONObject(visitresult);
                String d = PayloadDecryptor.decrypt(visitresp.getString("data"), visitresp.getString("nonce"), visitresp.getString("signature"));
                visitresultjson = new JSONObject(d);
            } catch (Exception e) {
                String visitresultstring = new JSONObject().toString();
                visitresultjson = new JSONObject(visitresultstring);
            }

        } catch (Exception ignored) {
        }
    }
}
