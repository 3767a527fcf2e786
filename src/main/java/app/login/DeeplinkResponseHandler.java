/*
 * Handles the success and failure callbacks of DeeplinkActivity's requests, with the mode fixed at
 * construction choosing the rules for each. A success response is an envelope that
 * PayloadDecryptor turns into JSON. Depending on mode and content, its link is passed to the
 * activity's handleUriLink, or the activity is sent to its landing screen. In mode 0, the
 * parameters of an intent link are copied onto activity fields before a follow-up "forward"
 * request goes out through sendDeeplinkRequest. A failure reports the error code through
 * ErrorReporter under an endpoint URL chosen by mode, and mode 2 also opens a maintenance screen
 * or shows a toast.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.login.DeeplinkActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

// Response and error listener for the requests made by DeeplinkActivity; the mode picks the request.
public final class DeeplinkResponseHandler implements network.ResponseListener, network.ErrorListener {

    /**
     * Activity whose fields and methods both callbacks drive; it also serves as the Context for
     * preferences, error reports, toasts and the maintenance screen.
     */
    public final DeeplinkActivity activity;
    /**
     * onResponse separates 0, 1 and all other values, while onErrorResponse separates 1, 2 and all
     * other values, so modes 0 and 3 both take the sms-redirect reporting path on errors.
     */
    public final int mode;

    public DeeplinkResponseHandler(DeeplinkActivity activity, int mode) {
        this.activity = activity;
        this.mode     = mode;
    }

    /**
     * Each response is a signed envelope with "data", "nonce" and "signature". If parsing or
     * decrypting fails for any reason, modes 0 and 3 (the default branch) redirect to the landing
     * screen; in mode 1 the response becomes "{}", whose read of "success" then throws a
     * JSONException, which ends the handler silently.
     */
    @Override
    public void onResponse(Object value) {
        String response = (String) value;
        switch (mode) {
            case 0:
                DeeplinkActivity activity = this.activity;
                int i = DeeplinkActivity.zeroCode;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                try {
                    // A missing "data", "nonce" or "signature" key throws here just like a failed
                    // decryption, and both land in the catch below.
                    JSONObject c = new JSONObject(response);
                    response = PayloadDecryptor.decrypt(c.getString("data"), c.getString("nonce"), c.getString("signature"));
                } catch (Exception e) {
                    response = new JSONObject().toString();
                    activity.redirectToLanding();
                    return;
                }
                try {
                    JSONObject c = new JSONObject(response);
                    if (!c.getString("link").contains("intent://app-service.example")) {
                        activity.handleUriLink(Uri.parse(c.getString("link")));
                        return;
                    }
                    // For an intent link, the type, image and vname query parameters are copied
                    // onto the activity; getQueryParameter yields null for any that are absent.
                    Uri iUri = Uri.parse(c.getString("link"));
                    String screen = iUri.getQueryParameter("type");
                    activity.forwardImage = iUri.getQueryParameter("image");
                    activity.viewName = iUri.getQueryParameter("vname");
                    activity.screen = screen;
                    // Without a "from" parameter the method stops here, leaving screen,
                    // forwardImage and viewName set but sending no forward request.
                    if (iUri.getQueryParameter("from") != null) {
                        activity.inboxId = iUri.getQueryParameter("from");
                    } else {
                        return;
                    }
                    try {
                        activity.rid = iUri.getQueryParameter("from");
                    } catch (Exception e) {
                        activity.rid = "";
                    }
                    // expires falls back to an empty string because getQueryParameter returns null
                    // for a missing parameter, so the forward request receives "" rather than
                    // null.
                    String expires = "";
                    try {
                        expires = iUri.getQueryParameter("expires");
                    } catch (Exception e2) {
                    }
                    if (expires == null) {
                        expires = "";
                    }
                    // Caches the MyPref preferences on the activity and sends the forward request
                    // with the stored userid (empty if none), the whole intent link and expires.
                    activity.sendDeeplinkRequest((activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE)).getString("userid", ""), "forward", "forward", "", iUri.toString(), expires, "");
                    return;
                } catch (JSONException e) {
                    return;
                }
            case 1:
                DeeplinkActivity activity2 = this.activity;
                int i2 = DeeplinkActivity.zeroCode;
                try {
                    activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                try {
                    JSONObject c = new JSONObject(response);
                    response = PayloadDecryptor.decrypt(c.getString("data"), c.getString("nonce"), c.getString("signature"));
                } catch (Exception e) {
                    response = new JSONObject().toString();
                }
                try {
                    JSONObject c = new JSONObject(response);
                    // Only success equal to 1 opens the returned link; any other integer sends the
                    // user to the landing screen. A success of 1 without "link" throws and ends
                    // quietly in the catch.
                    if (c.getInt("success") == 1) {
                        activity2.handleUriLink(Uri.parse(c.getString("link")));
                        return;
                    } else {
                        activity2.redirectToLanding();
                        return;
                    }
                } catch (JSONException e) {
                    return;
                }
            // Unlike mode 1, a failed envelope here redirects to landing at once instead of being
            // replaced by an empty object.
            default:
                DeeplinkActivity activity3 = this.activity;
                int i3 = DeeplinkActivity.zeroCode;
                try {
                    activity3.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                try {
                    JSONObject c = new JSONObject(response);
                    response = PayloadDecryptor.decrypt(c.getString("data"), c.getString("nonce"), c.getString("signature"));
                } catch (Exception e) {
                    activity3.redirectToLanding();
                    return;
                }
                try {
                    JSONObject c = new JSONObject(response);
                    if (c.getInt("success") == 1) {
                        activity3.handleUriLink(Uri.parse(c.getString("link")));
                        return;
                    } else {
                        activity3.redirectToLanding();
                        return;
                    }
                } catch (JSONException e) {
                    return;
                }
        }
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        switch (mode) {
            // Modes 0, 3 and any value other than 1 or 2 report under the sms-redirect endpoint;
            // with no error info attached, nothing is reported or shown.
            default:
                Context ctx = activity;
                int i = DeeplinkActivity.zeroCode;
                network.ErrorInfo volleyError = error.a;
                if (volleyError != null) {
                    // The int in volleyError.a is reported as text, for example 404 becomes "404".
                    String code = String.valueOf(volleyError.a);
                    new ErrorReporter(ctx, 0).report(code, "https://www.app-service.example/api/sms-redirect/", "Network");
                    return;
                }
                return;
            // Mode 1 behaves like the default branch but reports under the email_links endpoint.
            case 1:
                Context ctx2 = activity;
                int i2 = DeeplinkActivity.zeroCode;
                network.ErrorInfo volleyError2 = error.a;
                if (volleyError2 != null) {
                    String code = String.valueOf(volleyError2.a);
                    new ErrorReporter(ctx2, 0).report(code, "https://www.app-service.example/api/email_links/", "Network");
                    return;
                }
                return;
            case 2:
                Context ctx3 = activity;
                int i3 = DeeplinkActivity.zeroCode;
                network.ErrorInfo volleyError3 = error.a;
                if (volleyError3 != null) {
                    int code2 = volleyError3.a;
                    // A 503 opens MaintenancePopupActivity instead of being reported; if starting
                    // it throws, the error is dropped.
                    if (code2 == 503) {
                        try {
                            ctx3.startActivity(new Intent(ctx3, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    // Any other code is reported under the deeplink endpoint, and then the user is
                    // told to retry.
                    String codeStr = String.valueOf(code2);
                    new ErrorReporter(ctx3, 0).report(codeStr, "https://www.app-service.example/api/deeplink/", "Network");
                    try {
                        // Any exception from showing the toast
                        // is ignored.
                        Toast.makeText(ctx3, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception e2) {
                        return;
                    }
                }
                // With no error info there is nothing to report, so only the toast is shown.
                try {
                    Toast.makeText(ctx3, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                    return;
                } catch (Exception e3) {
                    return;
                }
        }
    }
}
