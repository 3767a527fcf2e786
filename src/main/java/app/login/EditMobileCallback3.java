/*
 * Handles the server's answer to a mobile number change on EditMobileWithFirebaseActivity. Both
 * handlers first bring the form back from the progress state. An error then clears the number and
 * marks it invalid, while a reply is decrypted and read for its success code. The reply is parsed
 * twice: once to send a code of 10 to the banned screen, and once to act on "1" (save the number,
 * return RESULT_OK and close) or "2" (show the server message). The activity is read from host.b
 * and cast on each call, so b must hold that activity.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.login.EditMobileWithFirebaseActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response and error handler for the mobile number change request of
 * EditMobileWithFirebaseActivity.
 */
public final class EditMobileCallback3
        implements network.ResponseListener,
        network.ErrorListener {

    private final androidx.appcompat.app.c_2 host;

    public EditMobileCallback3(androidx.appcompat.app.c_2 host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        EditMobileWithFirebaseActivity activity = (EditMobileWithFirebaseActivity) host.b;
        activity.findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.otp_progress).setVisibility(View.GONE);
        // Clearing the number field and focusing it lets the user type a new number straight into
        // the field that now carries the error.
        activity.edtCountryCode.setText("");
        ((TextView) activity.findViewById(R.id.valid_mobile)).setText("Invalid number");
        activity.findViewById(R.id.valid_mobile).setVisibility(View.VISIBLE);
        activity.edtCountryCode.requestFocus();
    }

    @Override
    public void onResponse(Object o) {
        String response = (String) o;
        EditMobileWithFirebaseActivity activity = (EditMobileWithFirebaseActivity) host.b;
        activity.findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.otp_progress).setVisibility(View.GONE);
        try {
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }
            String str;
            try {
                // The reply is an envelope with data, nonce and signature. If any of these is
                // missing or decryption fails, the text becomes "{}", getInt throws and the outer
                // catch drops it. The banned check is then skipped and the second parse below
                // still runs.
                JSONObject jObjError = new JSONObject(response);
                String decrypted = PayloadDecryptor.decrypt(
                        jObjError.getString("data"),
                        jObjError.getString("nonce"),
                        jObjError.getString("signature"));
                str = decrypted;
            } catch (Exception e) {
                str = new JSONObject().toString();
            }
            // A banned account is sent to the banned screen
            if (new JSONObject(str).getInt("success") == 10) {
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                // No return follows, so a banned reply also reaches the second parse, where a
                // success of 10 matches neither "1" nor "2" and nothing more happens.
                activity.startActivity(new Intent(activity, UserBannedActivity.class));
            }
        } catch (Exception e) {
        }
        try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        String responseData;
        try {
            JSONObject jToObject = new JSONObject(response);
            String decrypted = PayloadDecryptor.decrypt(
                    jToObject.getString("data"),
                    jToObject.getString("nonce"),
                    jToObject.getString("signature"));
            responseData = decrypted;
        } catch (Exception e) {
            // This fallback is used when the second decryption fails, and only a non-null result
            // is parsed further.
            responseData = com.google.android.gms.internal.auth.a_2.i();
        }
        if (responseData != null) {
            try {
                JSONObject result = new JSONObject(responseData);
                // getString coerces numbers, so a numeric 1 and the string "1" both match; any
                // code other than "1" or "2" leaves only the restored layout.
                if (result.getString("success").equals("1")) {
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    // The plus sign is stripped, so a label of "+44" is stored as "44".
                    editor.putString("country_code", activity.tvCountryCode.getText().toString().replace("+", ""));
                    editor.putString("mobile_num", activity.edtCountryCode.getText().toString());
                    editor.apply();
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.push_out_bottom);
                } else if (result.getString("success").equals("2")) {
                    activity.edtCountryCode.setText("");
                    ((TextView) activity.findViewById(R.id.valid_mobile)).setText(result.getString("msg"));
                    activity.findViewById(R.id.valid_mobile).setVisibility(View.VISIBLE);
                    activity.edtCountryCode.requestFocus();
                }
            } catch (JSONException je) {
                // A malformed payload or a missing success or msg key lands here and is reported
                // with the "Json" tag; a failure of the report itself is swallowed.
                try {
                    String json = je.toString();
                    ErrorReporter errorReporter = new ErrorReporter(activity, 0);
                    errorReporter.report(json, "https://www.datingapp.example/api/verification/", "Json");
                } catch (Exception e) {
                }
            }
        }
    }
}
