package com.talvomex.utils;

import android.content.Context;

import org.json.JSONObject;

import crypto.PayloadDecryptor;

/** Opens a log-in reply: the server wraps its answer as data, nonce and signature. */
public final class LoginApi {
    public final Context context;
    public final int kind;

    public LoginApi(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /** The answer in plain text, or null when the reply cannot be read or opened. */
    public String decode(String responseBody) {
        try {
            JSONObject wrapped = new JSONObject(responseBody);
            return PayloadDecryptor.decrypt(wrapped.getString("data"), wrapped.getString("nonce"), wrapped.getString("signature"));
        } catch (Exception e) {
            return null;
        }
    }
}
