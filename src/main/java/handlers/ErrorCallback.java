package handlers;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import crypto.PayloadDecryptor;
import data.CityDatabaseHelper;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.login.NewFlowMobileActivity;

import org.json.JSONObject;

/**
 * Replies by kind: 28 the city sync of the city step (the cities it adds or removes are applied to
 * the local city table); 29 a failed sign-up of the mobile step (the dialog closes, 503 opens the
 * maintenance screen, anything else says the server could not be reached); 4 the logout request of
 * the logged-out screen (LogoutOnlineActivity), whose reply needs no action.
 */
public final class ErrorCallback implements ResponseListener, ErrorListener {
    public final Activity activity;
    public final int kind;

    public ErrorCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
        if (kind == 28) {
            try {
                JSONObject outer = new JSONObject((String) response);
                new CityDatabaseHelper(activity).applySync(new JSONObject(PayloadDecryptor.decrypt(outer.getString("data"), outer.getString("nonce"), outer.getString("signature"))));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        if (kind == 29) {
            try {
                ((NewFlowMobileActivity) activity).progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            if (error.error != null && error.error.code == 503) {
                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
            } else {
                Toast.makeText(activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
