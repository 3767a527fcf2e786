/*
 * Handles the result of a network request made from the cancel-reason screen. A success opens the
 * cancellation success screen with no transition animation. A failure is handled by its HTTP
 * status: 401 opens a popup with a logout action saying the session expired, 503 opens a
 * maintenance popup, and any other status is sent to the error reporter. The activity passed in is
 * the Context for every screen started here.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.NetworkResponse;
import com.talvomex.CancelReasonActivity;
import com.talvomex.CancelSuccessActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.utils.ErrorReporter;

public final class CancelReasonCallback implements network.ResponseListener, network.ErrorListener {
    public final CancelReasonActivity activity;

    public CancelReasonCallback(CancelReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        int defaultCode = CancelReasonActivity.DEFAULT_CODE;
        int statusCode;
        try {
            NetworkResponse networkResponse = error.networkResponse;
            // With no network response there is no status code to act on, so the error is dropped
            // without any message to the user.
            if (networkResponse == null) {
                return;
            }
            statusCode = networkResponse.statusCode;
        } catch (Exception e) {
            return;
        }
        Context context = this.activity;
        if (statusCode == 401) {
            try {
                context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }
            try {
                // Each launch is wrapped in its own try, so a failure to start the popup stays
                // inside this callback.
                context.startActivity((new Intent(context, PopupWithLogout.class)).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
            } catch (Exception e) {
            }
        } else {
            try {
                if (statusCode == 503) {
                    context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                } else {
                    // Any other status, for example 500, is reported as the text "500" together
                    // with the endpoint and the category "Network".
                    ErrorReporter reporter = new ErrorReporter(context, 0);
                    reporter.report(String.valueOf(statusCode), "https://www.talvomex.in/qq/myorders/", "Network");
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResponse(Object body) {
        // The body is only cast and never read, so any successful reply leads to the success
        // screen.
        String response = (String) body;
        int defaultCode = CancelReasonActivity.DEFAULT_CODE;
        Context context = this.activity;
        // Passing 0 for both the enter and exit animation resources starts the next screen with no
        // visible transition.
        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, 0, 0);
        Bundle animationBundle = options.toBundle();
        Intent intent = new Intent(context, CancelSuccessActivity.class);
        context.startActivity(intent, animationBundle);
    }
}
