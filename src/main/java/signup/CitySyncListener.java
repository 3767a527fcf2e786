package signup;

import android.app.Activity;

import crypto.PayloadDecryptor;
import data.CityDatabaseHelper;
import network.ResponseListener;

import org.json.JSONObject;

/**
 * Reply of the city sync the e-mail step (0) sends: the cities it adds or removes are applied to
 * the local city table.
 */
public final class CitySyncListener implements ResponseListener {
    public final Activity activity;
    public final int kind;

    public CitySyncListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
        try {
            JSONObject outer = new JSONObject((String) response);
            new CityDatabaseHelper(activity).applySync(new JSONObject(PayloadDecryptor.decrypt(outer.getString("data"), outer.getString("nonce"), outer.getString("signature"))));
        } catch (Exception ignored) {
        }
    }
}
