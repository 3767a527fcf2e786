/*
 * Acts as advertising-id callback, success listener and error listener for NewFlowOTPActivity,
 * with the mode choosing request-specific behavior. onStatus stores the advertising id and its
 * limit flag on the activity whatever the mode. Mode 2 hands the raw response to
 * handleLoginResponse, while every other mode decrypts the envelope and updates the resend and OTP
 * views. Errors are reported through ErrorReporter under the login endpoint. Only mode 3 also
 * handles 503, shows a toast and dismisses uiDialog.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.R;
import com.talvomex.login.NewFlowOTPActivity;
import com.talvomex.utils.StatusCallback;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;

import org.json.JSONObject;

// Advertising id, response and error listener for the requests made by NewFlowOTPActivity;
// the mode picks the request.
public final class OtpFlowHandler implements network.ErrorListener, StatusCallback, network.ResponseListener {

    public final NewFlowOTPActivity activity;
    /**
     * onResponse separates 2 from all other values, and onErrorResponse separates 0, 3 and all
     * others, though case 0 and the default branch act the same on errors.
     */
    public final int mode;

    public OtpFlowHandler(NewFlowOTPActivity activity, int mode) {
        this.activity = activity;
        this.mode     = mode;
    }

    /**
     * Every mode takes the same path here, copying the id and the limited flag straight onto the
     * activity.
     */
    @Override
    public void onStatus(String id, boolean limited) {
        NewFlowOTPActivity activity = this.activity;
        int i = NewFlowOTPActivity.DEFAULT_FLAGS;
        activity.getClass();
        try {
            activity.adId         = id;
            activity.limitAdTracking = limited;
        } catch (Exception e) {
            activity.adId = "";
        }
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        switch (mode) {
            // Mode 0 and the default branch only report the code; without error info they do
            // nothing.
            case 0:
                NewFlowOTPActivity activity = this.activity;
                int i = NewFlowOTPActivity.DEFAULT_FLAGS;
                network.ErrorInfo volleyError = error.a;
                if (volleyError != null) {
                    String code = String.valueOf(volleyError.a);
                    new ErrorReporter(activity, 0).report(code, "https://www.app-service.example/api/login/", "Network");
                    return;
                }
                return;
            case 3:
                NewFlowOTPActivity activity2 = this.activity;
                int i2 = NewFlowOTPActivity.DEFAULT_FLAGS;
                network.ErrorInfo volleyError2 = error.a;
                if (volleyError2 != null) {
                    int code2 = volleyError2.a;
                    // A 503 opens MaintenancePopupActivity in place of a report, and a failure to
                    // start it is ignored.
                    if (code2 != 503) {
                        String code = String.valueOf(code2);
                        new ErrorReporter(activity2, 0).report(code, "https://www.app-service.example/api/login/", "Network");
                    } else {
                        try {
                            activity2.startActivity(new Intent(activity2, MaintenancePopupActivity.class));
                        } catch (Exception e) { }
                    }
                } else {
                    // No error info means no code to report, so the user gets the retry toast
                    // instead.
                    Toast.makeText(activity2, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                }
                activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                // Every mode 3 path reaches this dismissal, so uiDialog must already exist when
                // the error arrives, or this throws NullPointerException.
                activity2.uiDialog.dismiss();
                return;
            default:
                NewFlowOTPActivity activity3 = this.activity;
                int i3 = NewFlowOTPActivity.DEFAULT_FLAGS;
                network.ErrorInfo volleyError3 = error.a;
                if (volleyError3 != null) {
                    String code = String.valueOf(volleyError3.a);
                    new ErrorReporter(activity3, 0).report(code, "https://www.app-service.example/api/login/", "Network");
                    return;
                }
                return;
        }
    }

    @Override
    public void onResponse(Object value) {
        String response = (String) value;
        switch (mode) {
            case 2:
                NewFlowOTPActivity activity = this.activity;
                int i = NewFlowOTPActivity.DEFAULT_FLAGS;
                // Mode 2 passes the response string exactly as received; the envelope is not
                // decrypted here.
                activity.handleLoginResponse(response);
                return;
            default:
                NewFlowOTPActivity activity2 = this.activity;
                int i2 = NewFlowOTPActivity.DEFAULT_FLAGS;
                // The outer catch shows an error message for any failure below.
                try {
                    try {
                        activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    try {
                        // If decryption fails, the response becomes "{}". The dialog is then
                        // dismissed but getInt("success") throws, and the outer catch shows an
                        // error message.
                        JSONObject c = new JSONObject(response);
                        response = PayloadDecryptor.decrypt(c.getString("data"), c.getString("nonce"), c.getString("signature"));
                    } catch (Exception e) {
                        response = new JSONObject().toString();
                    }
                    JSONObject o = new JSONObject(response);
                    // The dialog is dismissed before success is checked, so it closes on both the
                    // success and the failure path.
                    activity2.uiDialog.dismiss();
                    // On success, the server message goes to success_resend; optString gives ""
                    // when msg is missing, so this path cannot throw on it.
                    if (o.getInt("success") == 1) {
                        activity2.findViewById(R.id.success_resend).setVisibility(View.VISIBLE);
                        ((TextView) activity2.findViewById(R.id.success_resend)).setText(o.optString("msg"));
                        return;
                    }
                    // Any other success value stops the resend countdown, resets the resend label
                    // to RESEND, dims the resend button and gives both buttons fresh listeners.
                    try {
                        activity2.resendTimer.cancel();
                    } catch (Exception e2) {
                    }
                    try {
                        ((TextView) activity2.findViewById(R.id.resend_label)).setText("RESEND");
                        activity2.findViewById(R.id.resend_code_btn).setAlpha(0.6f);
                        activity2.findViewById(R.id.edit_mobile_btn).setAlpha(1.0f);
                        activity2.findViewById(R.id.resend_code_btn).setOnClickListener(new IndexedClickListener(0));
                        activity2.findViewById(R.id.edit_mobile_btn).setOnClickListener(new OtpClickListener2(activity2, 0));
                        activity2.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                        ((TextView) activity2.findViewById(R.id.valid_otp)).setText(o.getString("msg"));
                        return;
                    } catch (Exception e3) {
                        return;
                    }
                } catch (Exception e4) {
                    // A failure while writing this fallback message is swallowed as well, so
                    // nothing propagates from this branch.
                    try {
                        activity2.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                        ((TextView) activity2.findViewById(R.id.valid_otp)).setText("Something went wrong. Please try again later.");
                    } catch (Exception e5) {
                    }
                    return;
                }
        }
    }
}
