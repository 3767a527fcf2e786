/*
 * Handles the encrypted replies of the last two requests of the new sign-up flow, which share the
 * activity's progress dialog. A successful save reply (kind 0) keeps the dialog open and chains
 * into sendRegistrationLogin. A successful reply of any other kind is treated as the log-in: it
 * closes the dialog and replaces the sign-up screens with home. A non-success reply, a parse or
 * decrypt failure, or a network error closes the dialog and shows a message.
 */
package signup;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;
import prefs.PrefsProvider;

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.login.NewFlowInterestsActivity;
import com.talvomex.utils.StorageManager;

import org.json.JSONObject;

/**
 * Replies of the interests step: 0 the step-two answers were saved (the registration log-in follows),
 * 2 the log-in reply (the session is kept and home opens); 1 and 3 their failures.
 */
public final class InterestRequestCallback implements ResponseListener, ErrorListener {
    public final NewFlowInterestsActivity activity;
    public final int kind;

    public InterestRequestCallback(NewFlowInterestsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
        NewFlowInterestsActivity a = activity;
        try {
            JSONObject outer = new JSONObject((String) response);
            JSONObject reply = new JSONObject(PayloadDecryptor.decrypt(outer.getString("data"), outer.getString("nonce"), outer.getString("signature")));
            // A success other than 1 ends the chain here, so after a failed save the log-in is
            // never sent.
            if (reply.getInt("success") != 1) {
                dismiss();
                Toast.makeText(a, reply.optString("msg", "Please try again"), Toast.LENGTH_LONG).show();
                return;
            }
            if (kind == 0) {
                // The dialog stays up because the log-in request continues the same wait.
                a.sendRegistrationLogin();
                return;
            }
            dismiss();
            ((TalvoMexApplication) a.getApplication()).saveLoginToken(reply.getString("login_token"), "login");
            // Most fields use optString, so missing ones are stored as empty strings; only id is
            // required and throws when absent.
            a.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("userid", reply.getString("id"))
                    .putString("username", reply.optString("username")).putString("emailid", reply.optString("email"))
                    .putString("gender", reply.optString("gender")).putString("city", reply.optString("city"))
                    .putString("mystatus", reply.optString("mystatus")).putString("mythumbpath", reply.optString("user_img"))
                    .putString("original_img", reply.optString("original_img")).putString("photo_upload", reply.optString("photo_upload"))
                    .putBoolean("login_needed", false).apply();
            // Clearing new_pending_reg marks the pending sign-up as done in the flow's shared
            // prefs.
            PrefsProvider.getPrefs(a).edit().putBoolean("new_pending_reg", false).apply();
            // The home screen depends on the bottom_menu_design flag of the "default" store, and
            // the old layout is used when the flag is unset.
            Class<?> home = StorageManager.createForId("default").getBoolean("bottom_menu_design", false) ? NewBaseActivity.class : OldBaseActivity.class;
            // NEW_TASK with CLEAR_TASK drops every sign-up screen from the stack, so Back from
            // home does not return to them.
            a.startActivity(new Intent(a, home).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            a.finish();
        } catch (Exception e) {
            dismiss();
            Toast.makeText(a, "Please try again", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        dismiss();
        Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
    }

    /**
     * Errors from dismissing are swallowed, for example when the dialog was never created or its
     * window is gone.
     */
    private void dismiss() {
        try {
            activity.progressDialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
