/*
 * Builds a request to the Truecaller OAuth userinfo endpoint that sends the given access token as
 * a Bearer Authorization header. Both kind values produce the same header and the same priority.
 */
package app.callbacks2;

import java.util.HashMap;
import java.util.Map;

public final class TruecallerUserInfoRequest extends requests.BaseRequest {

    public final int kind;
    public final String token;

    public TruecallerUserInfoRequest(int kind, String token, network.ErrorListener errorListener, network.ResponseListener responseListener) {
        // The URL is fixed; the result and any error go to the listeners passed in.
        super(0, "https://oauth-account-noneu.truecaller.com/v1/userinfo", errorListener, responseListener);
        this.kind = kind;
        this.token = token;
    }

    @Override
    public final Map getHeaders() {
        switch (this.kind) {
            case 0: {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The token is concatenated as given, so a null token yields the header value
                // "Bearer null".
                headers.put("Authorization", "Bearer " + this.token);
                return headers;
            }
            default: {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + this.token);
                return headers;
            }
        }
    }

    @Override
    public final int getPriority() {
        switch (this.kind) {
            case 0: {
                return 4;
            }
            default: {
                return 4;
            }
        }
    }
}
