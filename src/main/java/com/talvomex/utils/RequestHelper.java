package com.talvomex.utils;

import android.content.Context;

/**
 * Forms the "data" field of a request: the server reads it as plain JSON text (the reply side is
 * opened by ResponseHelper).
 */
public final class RequestHelper {
    public final Context context;

    public RequestHelper(Context context) {
        this.context = context;
    }

    public String formRequest(String json) {
        return json;
    }
}
