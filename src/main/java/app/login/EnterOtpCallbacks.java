/*
 * Handles the server's reply to a submitted one-time PIN. A successful reply carries an encrypted
 * payload that is decrypted and parsed. A success code of 1 moves on to the password update
 * screen, while codes 2, 3 and 4 show the server's message and clear the PIN. Network errors go to
 * the error reporter with their HTTP status code.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.R;
import com.talvomex.login.EnterOtpActivity;
import com.talvomex.login.UpdatePasswordActivity;
import com.talvomex.utils.ErrorReporter;
import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces, so one object can be passed as the success handler and the
 * failure handler, and both act on the same activity.
 */
public final class EnterOtpCallbacks implements ResponseListener, ErrorListener {
    public final EnterOtpActivity activity;

    public EnterOtpCallbacks(EnterOtpActivity enterOtpActivity) {
        this.activity = enterOtpActivity;
    }

    @Override // network.ErrorListener
    public final void onErrorResponse(ApiResponse apiResponse) {
        int defaultValue = EnterOtpActivity.DEFAULT_VALUE;
        EnterOtpActivity enterOtpActivity = this.activity;
        ErrorInfo errorInfo = apiResponse.error;
        // When the response carries no ErrorInfo, nothing is reported or shown to the user.
        if (errorInfo != null) {
            new ErrorReporter(enterOtpActivity, 0).report(String.valueOf(errorInfo.code), "https://www.datingapp.example/forgotpassword/", "Network");
        }
    }

    @Override // network.ResponseListener
    public final void onResponse(Object obj) {
        EnterOtpActivity enterOtpActivity = this.activity;
        // The reply body must arrive as a String, or this cast throws before any handling.
        String response = (String) obj;
        int defaultValue = EnterOtpActivity.DEFAULT_VALUE;
        try {
            enterOtpActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception unused) {
        }
        String decrypted = "";
        // Any missing field or decryption failure falls back to an empty object, whose lookup of
        // "success" below throws and ends up in the catch, which shows a message under the PIN field.
        try {
            JSONObject json = new JSONObject(response);
            decrypted = PayloadDecryptor.decrypt(json.getString("data"), json.getString("nonce"), json.getString("signature"));
        } catch (Exception unused2) {
            // Fall back to an empty object when the payload cannot be read
            decrypted = new JSONObject().toString();
        }
        try {
            JSONObject result = new JSONObject(decrypted);
            // Codes 2, 3 and 4 are all treated as a rejected PIN: the server's msg is shown and
            // the field is emptied for another try. Any code other than 1 to 4 leaves the screen
            // unchanged.
            if (result.getInt("success") == 3 || result.getInt("success") == 2 || result.getInt("success") == 4) {
                enterOtpActivity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                ((TextView) enterOtpActivity.findViewById(R.id.valid_otp)).setText(result.getString("msg"));
                ((TextInputLayout) enterOtpActivity.findViewById(R.id.pin_edt)).getEditText().setText("");
            } else if (result.getInt("success") == 1) {
                // The ruid held by the activity is passed to the next screen. finish removes the
                // OTP screen from the back stack, so Back does not return to it.
                Bundle bundle = ActivityOptions.makeCustomAnimation(enterOtpActivity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                Intent intent = new Intent(enterOtpActivity, UpdatePasswordActivity.class);
                intent.putExtra("ruid", enterOtpActivity.ruid);
                enterOtpActivity.startActivity(intent, bundle);
                enterOtpActivity.finish();
            }
        } catch (JSONException unused3) {
            // Only JSONException is caught here, for example a reply with success 2 but no msg
            // field.
            enterOtpActivity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
            ((TextView) enterOtpActivity.findViewById(R.id.valid_otp)).setText("Something went wrong. Please try again.");
        }
    }
}
