package codec;

import android.content.Context;

import org.json.JSONObject;

import signing.RequestSigner;

/**
 * Builds the "data" field of the sign-up requests, which go out before the user has an id or a
 * login token: the JSON payload sealed the way RequestSigner seals a payload for the server.
 */
public final class PayloadEncoder {
    public final Context context;
    public final int kind;

    public PayloadEncoder(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /** The time is the one the caller sends as "timestamp" beside the data. */
    public String encode(JSONObject payload, long timestamp) {
        return new RequestSigner(context, kind).encode(payload.toString());
    }
}
