package com.talvomex.utils;

import android.content.Context;

import org.json.JSONObject;

import crypto.PayloadDecryptor;

/**
 * Opens a server reply wrapped as {"data", "nonce", "signature"} and gives the JSON text inside.
 */
public final class ResponseHelper {
    public final Context context;

    public ResponseHelper(Context context) {
        this.context = context;
    }

    /** The opened reply, or an empty JSON object when the body is not an intact envelope. */
    public String getJSON(String body) {
        try {
            JSONObject envelope = new JSONObject(body);
            return PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
        } catch (Exception e) {
            return com.google.android.gms.internal.auth.a_2.i();
        }
    }
}
