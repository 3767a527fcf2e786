/*
 * Handles a network response that wraps a signed payload: it parses the JSON wrapper, passes its
 * "data", "nonce" and "signature" fields to PayloadDecryptor, and hands the decrypted
 * "added_cities" and "deleted_cities" arrays to the VisitStore. The action value chosen at
 * construction picks the branch. With 0, the store is only updated. With any other value, the raw
 * response and the current time are also written to the "default" StorageManager, and then
 * applyExploreSettings is called on the fragment. Every exception is swallowed, so a response that
 * lacks either array skips all later steps.
 */
package app.callbacks2;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import network.ResponseListener;
import r3.VisitStore;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CityCacheCallback implements ResponseListener {
    public final ExploreFragment fragment;
    public final VisitStore callback;
    /**
     * Set by whoever builds the callback: 0 only updates the VisitStore, while any other value
     * also caches the response and applies the explore settings.
     */
    public final int action;

    public CityCacheCallback(ExploreFragment fragment, VisitStore callback, int action) {
        this.action = action;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object obj) {
        Fragment fragment;
        String res;
        JSONObject responseObj;

        switch (this.action) {
            case 0: {
                fragment = this.fragment;
                VisitStore visitStore = this.callback;
                res = (String) obj;

                try {
                    // getActivity returns null once the fragment is detached; the exception that
                    // getSharedPreferences then throws is caught just below, so the handler
                    // carries on.
                    Context context = fragment.getActivity();
                    try {
                        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted_str;

                    // Unwrap the signed payload; an empty object is used when that fails
                    try {
                        JSONObject decrypted_obj = new JSONObject(res);
                        decrypted_str = PayloadDecryptor.decrypt(decrypted_obj.getString("data"), decrypted_obj.getString("nonce"), decrypted_obj.getString("signature"));
                    } catch (Exception e) {
                        // With the empty object, getJSONArray below throws for the missing
                        // "added_cities" key, so the outer catch skips updateCities and nothing
                        // changes.
                        decrypted_str = (new JSONObject()).toString();
                    }

                    responseObj = new JSONObject(decrypted_str);
                    JSONArray addedCities = responseObj.getJSONArray("added_cities");
                    JSONArray deletedCities = responseObj.getJSONArray("deleted_cities");
                    visitStore.updateCities(addedCities, deletedCities);
                } catch (Exception ignored) {
                }
                break;
            }
            default: {
                fragment = this.fragment;
                VisitStore visitStore = this.callback;
                res = (String) obj;

                try {
                    Context context = fragment.getActivity();
                    try {
                        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String decrypted_str;

                    try {
                        JSONObject decrypted_obj = new JSONObject(res);
                        decrypted_str = PayloadDecryptor.decrypt(decrypted_obj.getString("data"), decrypted_obj.getString("nonce"), decrypted_obj.getString("signature"));
                    } catch (Exception e) {
                        decrypted_str = (new JSONObject()).toString();
                    }

                    responseObj = new JSONObject(decrypted_str);

                    JSONArray addedCities = responseObj.getJSONArray("added_cities");
                    JSONArray deletedCities = responseObj.getJSONArray("deleted_cities");
                    visitStore.updateCities(addedCities, deletedCities);

                    StorageManager storageManager = StorageManager.createForId("default");
                    // The raw response is cached still inside its encrypted wrapper, not as the
                    // decrypted text; putLong takes the value before the key.
                    storageManager.putString("explore_cachev1", res);
                    storageManager.putLong(System.currentTimeMillis(), "explore_cachev1_time");

                    // Runs only after the store update and both cache writes succeed, since any
                    // earlier exception jumps to the silent catch.
                    this.fragment.applyExploreSettings(responseObj);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
