/*
 * Handles the network replies and the advertising-id status for MobileSignupActivity, writing
 * results straight into the activity's public fields and views. Each instance is registered for
 * one kind, and onResponse opens the possibly encrypted reply JSON, then branches on kind,
 * treating success as the string "1". The sign-up kind saves the login token and user fields in
 * MyPref, then starts NewStep2Activity and finishes the form. The form's progressDialog must
 * therefore exist before that request is sent, because both the reply and error paths dismiss it.
 */
package callbacks;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.R;
import com.talvomex.TalvoMexApplication;
import com.talvomex.login.MobileSignupActivity;
import com.talvomex.login.NewStep2Activity;
import com.talvomex.utils.StatusCallback;

import org.json.JSONObject;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

/**
 * Replies of the mobile sign-up form's requests, by kind: 0 and 1 the e-mail check (reply, failure);
 * 2 the advertising id; 4 and 5 the mobile check; 6 and 7 the sign-up itself. A failed check leaves
 * the field as the form marked it.
 */
public final class ApiListener implements ResponseListener, ErrorListener, StatusCallback {
    public final MobileSignupActivity activity;
    public final int kind;

    public ApiListener(MobileSignupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** The reply's JSON, opened from its data/nonce/signature envelope when it has one. */
    private static JSONObject open(Object body) throws Exception {
        // The body must be a String, and any other type fails the cast and lands in onResponse's
        // catch.
        JSONObject envelope = new JSONObject((String) body);
        // Replies without a data field are plain JSON and are used as they are.
        if (!envelope.has("data")) {
            return envelope;
        }
        return new JSONObject(PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature")));
    }

    @Override
    public void onStatus(String adId, boolean limitAdTracking) {
        // Only the id is stored, and the limit-ad-tracking flag is not kept.
        activity.adid = adId;
    }

    @Override
    public void onResponse(Object response) {
        MobileSignupActivity a = activity;
        try {
            JSONObject reply = open(response);
            // getString throws when success is missing, which skips every kind branch. A numeric 1
            // still compares equal, since org.json converts it to "1".
            boolean ok = reply.getString("success").equals("1");
            switch (kind) {
                case 0:
                    // emailOK keeps the outcome on the activity. The views mirror ok: on failure
                    // the warnings show and the tick hides, and on success the reverse.
                    a.emailOK = ok;
                    a.findViewById(R.id.warning_email_show).setVisibility(ok ? View.GONE : View.VISIBLE);
                    a.findViewById(R.id.gotemail).setVisibility(ok ? View.VISIBLE : View.GONE);
                    a.findViewById(R.id.warning_email).setVisibility(ok ? View.GONE : View.VISIBLE);
                    a.emailLayout.setBackground(a.getDrawable(ok ? R.drawable.green_border : R.drawable.warning_icon));
                    ((TextView) a.findViewById(R.id.warning_email_show)).setText(reply.optString("msg"));
                    return;
                case 4:
                    a.findViewById(R.id.warning_mobile_error_show).setVisibility(ok ? View.GONE : View.VISIBLE);
                    a.findViewById(R.id.gotmob).setVisibility(ok ? View.VISIBLE : View.GONE);
                    a.findViewById(R.id.warning_mobile).setVisibility(ok ? View.GONE : View.VISIBLE);
                    a.mobileLayout.setBackground(a.getDrawable(ok ? R.drawable.green_border : R.drawable.warning_icon));
                    ((TextView) a.findViewById(R.id.warning_mobile_error_show)).setText(reply.optString("msg"));
                    return;
                case 6: {
                    // The dialog is dismissed before the outcome is read, so it closes on both
                    // success and a server refusal.
                    a.progressDialog.dismiss();
                    if (!ok) {
                        Toast.makeText(a, reply.optString("msg"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    TalvoMexApplication application = (TalvoMexApplication) a.getApplication();
                    // The token is saved before id, gender and city are read. If one of those keys
                    // is missing, getString throws into the catch after the token is already
                    // stored, and the next screen never starts.
                    application.saveLoginToken(reply.getString("login_token"), "reg");
                    application.trackEventWithUserId("SIGNUP_SUCCESS", reply.getString("id"));
                    String username = a.firstNameLayout.getEditText().getText().toString().trim();
                    a.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("username", username).putString("userid", reply.getString("id"))
                            .putString("gender", reply.getString("gender")).putString("city", reply.getString("city")).putString("mystatus", "0").apply();
                    a.startActivity(new Intent(a, NewStep2Activity.class).putExtra("userid", reply.getString("id")).putExtra("gender", reply.getString("gender"))
                            .putExtra("username", username).putExtra("city", reply.getString("city")).putExtra("age", reply.optString("age")),
                            ActivityOptions.makeCustomAnimation(a, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    // Finishing takes the form off the back stack, so Back from the next step does
                    // not return to it.
                    a.finish();
                    return;
                }
                default:
            }
        } catch (Exception ignored) {
            // Only the sign-up kind reports a bad reply. For the checks, a bad reply leaves the
            // fields unchanged.
            if (kind == 6) {
                a.progressDialog.dismiss();
                Toast.makeText(a, "Sign-up could not be completed, please try again", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        // Only kind 7, the sign-up's error listener, reacts here, and closing the dialog lets the
        // user submit again.
        if (kind == 7) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, "Please check your internet connection and try again", Toast.LENGTH_LONG).show();
        }
    }
}
