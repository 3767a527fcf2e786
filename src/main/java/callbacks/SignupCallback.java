/*
 * Handles the server's reply to the sign-up request. The progress dialog is closed first. The
 * reply's envelope (data, nonce, signature) is then opened with PayloadDecryptor, and its success
 * code picks the branch. The success branch writes to two stores, the activity's MyPref file and
 * the pref passed in, before replacing the task with the education screen. Failing to parse, open
 * or read a required key ends in the generic toast.
 */
package callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import crypto.PayloadDecryptor;
import network.ResponseListener;

import com.talvomex.R;
import com.talvomex.TalvoMexApplication;
import com.talvomex.login.NewFlowEducationActivity;
import com.talvomex.login.NewFlowMobileActivity;

import org.json.JSONObject;

/**
 * Reply of the sign-up the mobile step (28) sends. On success the session is kept, the reply (its
 * option lists) is kept in pref as pending_fields_response and the step-two screens start with
 * education; a refused sign-up (2) opens the e-mail error step with the server's message; any other
 * reply shows that message.
 */
public final class SignupCallback implements ResponseListener {
    public final int kind;
    public final NewFlowMobileActivity activity;
    public final SharedPreferences pref;

    public SignupCallback(int kind, NewFlowMobileActivity activity, SharedPreferences pref) {
        this.kind = kind;
        this.activity = activity;
        this.pref = pref;
    }

    @Override
    public void onResponse(Object response) {
        NewFlowMobileActivity a = activity;
        try {
            // Failures here, including an unset dialog, are swallowed so the reply is still
            // handled.
            a.progressDialog.dismiss();
        } catch (Exception ignored) {
        }
        try {
            // A reply that is not a String fails the cast and lands in the catch below.
            JSONObject outer = new JSONObject((String) response);
            String decrypted = PayloadDecryptor.decrypt(outer.getString("data"), outer.getString("nonce"), outer.getString("signature"));
            JSONObject reply = new JSONObject(decrypted);
            int success = reply.getInt("success");
            if (success == 1) {
                ((TalvoMexApplication) a.getApplication()).saveLoginToken(reply.getString("login_token"), "signup");
                // The login token is already saved by this point. "id" is required here, while the
                // other profile keys use optString and store "" when absent.
                a.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("userid", reply.getString("id"))
                        .putString("username", reply.optString("username")).putString("emailid", reply.optString("email"))
                        .putString("gender", reply.optString("gender")).putString("city", reply.optString("city"))
                        .putString("mystatus", reply.optString("mystatus")).putString("mythumbpath", reply.optString("user_img"))
                        .putString("original_img", reply.optString("original_img")).putString("photo_upload", reply.optString("photo_upload"))
                        .apply();
                // The whole decrypted reply is kept so the following screens can read it, and the
                // pending password is blanked.
                pref.edit().putString("pending_fields_response", decrypted).putString("pending_password", "").apply();
                // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return to the
                // mobile step.
                a.startActivity(new Intent(a, NewFlowEducationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                a.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                a.finish();
            } else if (success == 2) {
                // msg is required here; without it the catch shows the generic toast.
                a.openEmailError(reply.getString("msg"));
            } else {
                Toast.makeText(a, reply.optString("msg", "Please try again"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(a, "Please try again", Toast.LENGTH_LONG).show();
        }
    }
}
