/*
 * Handles both outcomes of a network call made from the booster popup screen. On failure it
 * branches on the error status: 401 opens a session-expired popup with logout, and 503 opens a
 * maintenance popup. Other codes are sent to an error report, and a connectivity toast appears
 * when there is no error info at all. On success it unwraps an encrypted payload and reads its
 * success code: 10 opens the banned-user screen, and anything else closes the popup through
 * onBackPressed. mode is stored, but both callbacks run the same path for every value.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import crypto.PayloadDecryptor;

import com.talvomex.BoosterPopupActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;

import org.json.JSONObject;

public final class BoosterResponseHandler implements ResponseListener, ErrorListener {
    public final BoosterPopupActivity ctx;
    public final int mode;

    public BoosterResponseHandler(BoosterPopupActivity ctx, int mode) {
        this.mode = mode;
        this.ctx = ctx;
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        int defaultCode = BoosterPopupActivity.DEFAULT_CODE;
        switch (mode) {
            case 1:
                onErrorResponseInternal(response);
                break;
            default:
                onErrorResponseInternal(response);
                break;
        }
    }

    /**
     * Branches on response.a. When it is null there is no status to read, so the toast is shown;
     * otherwise the integer err.a is compared against 401 and 503.
     */
    private void onErrorResponseInternal(ApiResponse response) {
        ErrorInfo err = response.a;
        Context context = ctx;
        if (err != null) {
            int statusCode = err.a;
            if (statusCode == 401) {
                try {
                    ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                    // ignore
                }
                try {
                    Intent intent = new Intent(context, PopupWithLogout.class)
                            .putExtra("title", "Current Session Expired")
                            .putExtra("msg", "Please login again to continue");
                    // A failure to start the popup is swallowed, so the screen stays as it is.
                    ctx.startActivity(intent);
                } catch (Exception ignored) {
                    // ignore
                }
            } else {
                try {
                    if (statusCode == 503) {
                        Intent intent = new Intent(context, MaintenancePopupActivity.class);
                        // Returning here keeps a 503 out of the error report. If starting the
                        // maintenance screen throws, the catch also returns, so nothing is
                        // reported then either.
                        context.startActivity(intent);
                        return;
                    }
                } catch (Exception ignored) {
                    return;
                }
                // Reached for any status other than 401 and 503. For example, 500 is sent as the
                // string "500" together with the fixed booster endpoint and the category
                // "Network".
                new ErrorReporter(context, 0).report(
                        String.valueOf(statusCode),
                        "https://www.datingapp.example/app/femalebooster/", "Network");
            }
        } else {
            // no network response at all
            try {
                Toast.makeText(context,
                        "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
                        Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {
                // ignore
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        int defaultCode = BoosterPopupActivity.DEFAULT_CODE;
        String responseJson = (String) obj;
        switch (mode) {
            case 0:
                onResponseInternal(responseJson, ctx);
                break;
            default:
                onResponseInternal(responseJson, ctx);
                break;
        }
    }

    /**
     * Sends the user back to the previous screen by default. A missing data, nonce or signature
     * field, a decryption failure or unparsable input turns the payload into an empty JSON object;
     * its getInt("success") then throws and lands in the outer catch. Only a decrypted object
     * whose success equals 10 gets past this block.
     */
    private void onResponseInternal(String responseJson, BoosterPopupActivity ctx) {
        int success;
        try {
            try {
                ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
                // ignore
            }
            String decrypted;
            try {
                JSONObject json = new JSONObject(responseJson);
                decrypted = PayloadDecryptor.decrypt(
                        json.getString("data"),
                        json.getString("nonce"),
                        json.getString("signature")
                );
            } catch (Exception ignored) {
                // use default empty json
                decrypted = new JSONObject().toString();
            }
            JSONObject resp = new JSONObject(decrypted);
            success = resp.getInt("success");
            if (success != 10) {
                ctx.onBackPressed();
                return;
            }
        } catch (Exception ignored) {
            ctx.onBackPressed();
            return;
        }
        try {
            ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception ignored) {
            // ignore
        }
        try {
            // Starting the banned-user screen does not close this popup here. A failure to start
            // it is swallowed.
            Intent intent = new Intent(ctx, UserBannedActivity.class);
            ctx.startActivity(intent);
        } catch (Exception ignored) {
            // ignore
        }
    }
}
