/*
 * Handles server replies for the old registration form, one listener object per request kind, all
 * sharing the OldStep1Activity's views, progress dialog and application. Each reply is parsed as
 * JSON. When it carries "data", it is first opened with PayloadDecryptor using its nonce and
 * signature; otherwise the envelope itself is the reply. The kind then picks the action. A parse
 * or decrypt failure is surfaced only for the registration, where it closes the progress dialog
 * through the error path.
 */
package signup;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.R;
import com.talvomex.TalvoMexApplication;
import com.talvomex.login.NewStep2Activity;
import com.talvomex.login.OldStep1Activity;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;
import r3.VisitStore;

import org.json.JSONObject;

/**
 * Replies to the old registration form (OldStep1Activity), by kind: 0 the city sync, whose added
 * and deleted cities go into the synced city list; 1 the e-mail check and 3 the mobile check,
 * which mark the field taken (success above 1) or good; 5 the registration, which on success
 * keeps the new member and goes on to step 2, else shows the server's message; 2, 4 and 6 their
 * failed requests (6 also closes the progress dialog).
 */
public final class ApiCallback implements ResponseListener, ErrorListener {
    public final OldStep1Activity activity;
    public final int kind;

    public ApiCallback(OldStep1Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
        OldStep1Activity activity = this.activity;
        try {
            // The response must be a String; any other object throws ClassCastException and lands
            // in the catch below.
            JSONObject envelope = new JSONObject((String) response);
            JSONObject reply = envelope.has("data")
                    ? new JSONObject(PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature")))
                    : envelope;
            switch (kind) {
                case 0:
                    // VisitStore kind 14 gets both arrays. getJSONArray throws if either key is
                    // missing, so a reply lacking one is dropped without applying the other.
                    new VisitStore(activity, 14).updateCities(reply.getJSONArray("added_cities"), reply.getJSONArray("deleted_cities"));
                    return;
                case 1:
                    mark(reply, R.id.email_error, R.id.email_cross_green, R.id.email_cross_red);
                    return;
                case 3:
                    mark(reply, R.id.mobile_error, R.id.mobile_cross_green, R.id.mobile_cross_red);
                    return;
                case 5:
                    // The dialog is dismissed before the success check, so both outcomes close it.
                    activity.progressDialog.dismiss();
                    // success is compared as a string, and getString also turns a numeric 1 into
                    // "1". Any other value, such as "0" or "2", shows msg, which is empty when
                    // absent.
                    if (!reply.getString("success").equals("1")) {
                        Toast.makeText(activity, reply.optString("msg"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    TalvoMexApplication application = (TalvoMexApplication) activity.getApplication();
                    application.saveLoginToken(reply.getString("login_token"), "reg");
                    application.trackEventWithUserId("SIGNUP_SUCCESS", reply.getString("id"));
                    // The name and e-mail come from the form fields, not the reply; the name is
                    // trimmed and the e-mail is not.
                    String username = activity.firstNameLayout.getEditText().getText().toString().trim();
                    String email = activity.emailLayout.getEditText().getText().toString();
                    // mystatus starts as "0". apply saves in the background while the next screen
                    // opens, and the same values also go to step 2 as extras.
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("username", username).putString("emailid", email)
                            .putString("userid", reply.getString("id")).putString("gender", reply.getString("gender"))
                            .putString("city", reply.getString("city")).putString("mystatus", "0").apply();
                    // age uses optString, so a reply without it passes an empty string, while a
                    // missing id, gender or city throws before the activity starts.
                    activity.startActivity(new Intent(activity, NewStep2Activity.class).putExtra("userid", reply.getString("id"))
                                    .putExtra("gender", reply.getString("gender")).putExtra("username", username).putExtra("emailid", email)
                                    .putExtra("city", reply.getString("city")).putExtra("age", reply.optString("age")),
                            ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    // Finishing removes the form from the back stack, so Back from step 2 does not
                    // return to it.
                    activity.finish();
                    return;
            }
        } catch (Exception e) {
            // Only a failed registration reply is routed to the error path; failures of the other
            // kinds are dropped.
            if (kind == 5) {
                onErrorResponse(null);
            }
        }
    }

    /** A taken value (success above 1) shows the server's message under the field; else the field is marked good. */
    private void mark(JSONObject reply, int errorId, int goodId, int badId) {
        // optInt gives 0 for a missing or non-numeric success, so such a reply marks the field
        // good. For example, success 2 marks it taken and 1 marks it good.
        boolean taken = reply.optInt("success") > 1;
        activity.findViewById(errorId).setVisibility(taken ? View.VISIBLE : View.GONE);
        ((TextView) activity.findViewById(errorId)).setText(reply.optString("msg"));
        activity.findViewById(goodId).setVisibility(taken ? View.GONE : View.VISIBLE);
        activity.findViewById(badId).setVisibility(taken ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        // The dismiss is wrapped because the dialog may be null or already gone; kinds 2 and 4 do
        // nothing here.
        if (kind == 6 || kind == 5) {
            try {
                activity.progressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }
}
