/*
 * Handles the old sign-up form's replies, one instance per kind, as listener for results, network
 * errors and the advertising-id status. A reply is parsed as JSON and, when it carries a "data"
 * field, decrypted first. The e-mail check only restyles the e-mail field. The sign-up reply
 * closes the progress dialog, then either reports the server's message or stores the new member
 * and hands the same details to step 2. Parsing and missing-field failures all end in the catch
 * block.
 */
package handlers;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.R;
import com.talvomex.TalvoMexApplication;
import com.talvomex.login.NewStep2Activity;
import com.talvomex.login.Step1Activity;
import com.talvomex.utils.StatusCallback;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONObject;

/**
 * Answers for the old sign-up form (Step1Activity), by kind: 0 the advertising id sent with the
 * sign-up; 1 the sign-up reply, which on success keeps the new member and goes on to step 2,
 * else shows the server's message; 2 the server's e-mail check, which marks a taken address;
 * 3 and 4 a failed e-mail check or sign-up request (the form stays as it is, 4 closes the
 * progress dialog).
 */
public final class ResponseHandler implements ResponseListener, ErrorListener, StatusCallback {
    public final Step1Activity activity;
    public final int kind;

    public ResponseHandler(Step1Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onStatus(String adId, boolean limitAdTracking) {
        activity.adId = adId;
    }

    @Override
    public void onResponse(Object response) {
        Step1Activity activity = this.activity;
        try {
            JSONObject envelope = new JSONObject((String) response);
            // An encrypted reply needs data, nonce and signature together, or getString throws; a
            // reply without data is read as it is.
            JSONObject reply = envelope.has("data")
                    ? new JSONObject(PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature")))
                    : envelope;
            if (kind == 2) {
                // optInt gives 0 for a missing or non-numeric success, so only 2 and above mark
                // the address taken; for example, success 2 shows the server's msg under the field
                // with a red border, while 0 or 1 gives a green border and tick.
                if (reply.optInt("success") > 1) {
                    activity.findViewById(R.id.email_mand).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.email_mand)).setText(reply.optString("msg"));
                    activity.emailLayout.setBackground(activity.getDrawable(R.drawable.et_border_red));
                    activity.findViewById(R.id.step1_email_tick).setVisibility(View.VISIBLE);
                } else {
                    activity.emailLayout.setBackground(activity.getDrawable(R.drawable.et_border_green));
                    activity.findViewById(R.id.email_tick).setVisibility(View.VISIBLE);
                }
                return;
            }
            activity.progressDialog.dismiss();
            // getString turns a numeric success into text, so 1 and "1" both pass; any other value
            // logs and shows the server's msg, and a missing success throws.
            if (!reply.getString("success").equals("1")) {
                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_ERROR " + reply.optString("msg"));
                Toast.makeText(activity, reply.optString("msg"), Toast.LENGTH_LONG).show();
                return;
            }
            TalvoMexApplication application = (TalvoMexApplication) activity.getApplication();
            application.saveLoginToken(reply.getString("login_token"), "reg");
            application.trackEventWithUserId("SIGNUP_SUCCESS", reply.getString("id"));
            String username = activity.firstNameLayout.getEditText().getText().toString().trim();
            String email = activity.emailLayout.getEditText().getText().toString();
            SharedPreferences prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            prefs.edit().putBoolean("new_pending_reg", false).putString("username", username).putString("emailid", email)
                    .putString("userid", reply.getString("id")).putString("gender", reply.getString("gender"))
                    .putString("city", reply.getString("city")).putString("mystatus", "0").apply();
            // age uses optString, so a reply without age passes an empty string, while a missing
            // id, gender or city throws before step 2 starts.
            activity.startActivity(new Intent(activity, NewStep2Activity.class).putExtra("userid", reply.getString("id"))
                            .putExtra("gender", reply.getString("gender")).putExtra("username", username).putExtra("emailid", email)
                            .putExtra("city", reply.getString("city")).putExtra("age", reply.optString("age")),
                    ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
            // Finishing the form means Back from step 2 does not return to it.
            activity.finish();
        } catch (Exception e) {
            // A failing dismiss is swallowed so the message below still shows.
            try {
                activity.progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            // A failed e-mail check stays silent; other kinds show a generic toast.
            if (kind != 2) {
                Toast.makeText(activity, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        // Only kind 4, the sign-up request, reacts; a failed e-mail check leaves the form
        // unchanged.
        if (kind == 4) {
            try {
                activity.progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            Toast.makeText(activity, "Could not reach the server. Please try again.", Toast.LENGTH_LONG).show();
        }
    }
}
