/*
 * Handles server replies in the phone verification flow of FMCVerifyMobileActivity, with the mode
 * fixed per instance saying which request the reply belongs to. In mode 0, a "success" of 1 means
 * the OTP was accepted: the phone number and country code are returned to the calling activity as
 * an OK result, and the screen closes. Mode 2 stores the returned token, and other modes show the
 * resend outcome. After each reply in modes other than 0, the SMS Retriever is started and the
 * activity's smsReceiver is registered for "sms" broadcasts. Error replies are reported through
 * ErrorReporter whenever response.a is non-null.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.talvomex.FMCVerifyMobileActivity;
import com.talvomex.R;
import com.talvomex.utils.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

public final class FMCVerifyResponseHandler implements network.ResponseListener, network.ErrorListener {
    /**
     * Fixed at construction. It selects the branch in onResponse, but all three branches of
     * onErrorResponse do the same thing.
     */
    public final int mode;
    public final FMCVerifyMobileActivity activity;

    public FMCVerifyResponseHandler(FMCVerifyMobileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(network.ApiResponse response) {
        int mode = this.mode;
        FMCVerifyMobileActivity activity = this.activity;
        switch (mode) {
            case 1:
                // A null response.a produces no report and no visible change on screen.
                if (response.a != null) {
                    new ErrorReporter(activity, 0)
                            .report((response.a.a) + "", "https://www.datingapp.example/api/explorev1/", "Network");
                }
                break;
            case 3:
                if (response.a != null) {
                    new ErrorReporter(activity, 0)
                            .report((response.a.a) + "", "https://www.datingapp.example/api/explorev1/", "Network");
                }
                break;
            default:
                if (response.a != null) {
                    new ErrorReporter(activity, 0)
                            .report((response.a.a) + "", "https://www.datingapp.example/api/explorev1/", "Network");
                }
                break;
        }
    }

    @Override
    public void onResponse(Object obj) {
        int mode = this.mode;
        FMCVerifyMobileActivity activity = this.activity;
        String data = (String) obj;
        switch (mode) {
            case 0:
                // This is the reply to the OTP check.
                String decrypted = "";
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    // The raw body's "data", "nonce" and "signature" fields go to
                    // PayloadDecryptor.decrypt. Any failure falls back to the empty object text,
                    // whose missing "success" then makes getInt throw JSONException.
                    try {
                        JSONObject encrypted = new JSONObject(data);
                        decrypted = crypto.PayloadDecryptor.decrypt(
                                encrypted.getString("data"),
                                encrypted.getString("nonce"),
                                encrypted.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject response = new JSONObject(decrypted);
                    // A value of 1 ends the flow. Any other value keeps the screen open and shows
                    // the server's "msg" in valid_otp.
                    if (response.getInt("success") == 1) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("phone_number", activity.phone);
                        resultIntent.putExtra("country_code", activity.countryCode);
                        // The caller reads the verified number from these two extras in the OK
                        // result.
                        activity.setResult(Activity.RESULT_OK, resultIntent);
                        activity.finish();
                        // This is called right after finish, so the screen slides out to the
                        // bottom with no entry animation.
                        activity.overridePendingTransition(0, R.anim.push_out_bottom);
                    } else {
                        ((TextView) activity.findViewById(R.id.valid_otp)).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.valid_otp)).setText(response.getString("msg"));
                    }
                } catch (JSONException ignored) {
                }
                break;
            case 2:
                // This is the reply to the request that sends the OTP.
                String decrypted2 = "";
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    try {
                        JSONObject encrypted2 = new JSONObject(data);
                        decrypted2 = crypto.PayloadDecryptor.decrypt(
                                encrypted2.getString("data"),
                                encrypted2.getString("nonce"),
                                encrypted2.getString("signature"));
                    } catch (Exception e) {
                        decrypted2 = new JSONObject().toString();
                    }
                    JSONObject response2 = new JSONObject(decrypted2);
                    if (response2.getInt("success") == 1) {
                        // The token is kept on the activity for later requests to read. On failure
                        // the old token stays and the "msg" is shown instead.
                        activity.token = response2.getString("token");
                    } else {
                        ((TextView) activity.findViewById(R.id.valid_otp)).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.valid_otp)).setText(response2.getString("msg"));
                    }

                } catch (JSONException ignored) {
                }
                // Listen for the OTP SMS; flag 4 keeps the receiver not exported
                SmsRetriever.getClient(activity).startSmsRetriever();
                // This runs after the try block, so listening starts even when the reply failed to
                // parse or reported failure.
                androidx.core.content.ContextCompat.registerReceiver(
                        activity, activity.smsReceiver,
                        new IntentFilter("sms"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
                break;
            default:
                // This is the reply to a resend request.
                String decrypted3 = "";
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    try {
                        JSONObject encrypted3 = new JSONObject(data);
                        decrypted3 = crypto.PayloadDecryptor.decrypt(
                                encrypted3.getString("data"),
                                encrypted3.getString("nonce"),
                                encrypted3.getString("signature"));
                    } catch (Exception e) {
                        decrypted3 = new JSONObject().toString();
                    }
                    JSONObject response3 = new JSONObject(decrypted3);
                    // The two text views are exclusive. A value of 1 shows success_resend with the
                    // message and hides valid_otp, while any other value does the reverse.
                    if (response3.getInt("success") == 1) {
                        ((TextView) activity.findViewById(R.id.success_resend)).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.success_resend)).setText(response3.getString("msg"));
                        ((TextView) activity.findViewById(R.id.valid_otp)).setVisibility(View.GONE);
                    } else {
                        ((TextView) activity.findViewById(R.id.success_resend)).setVisibility(View.GONE);
                        ((TextView) activity.findViewById(R.id.valid_otp)).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.valid_otp)).setText(response3.getString("msg"));
                    }
                } catch (JSONException ignored) {
                }
                // As in mode 2, the retriever starts and the receiver is registered whatever the
                // reply said.
                SmsRetriever.getClient(activity).startSmsRetriever();
                androidx.core.content.ContextCompat.registerReceiver(
                        activity, activity.smsReceiver,
                        new IntentFilter("sms"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
                break;
        }
    }
}
