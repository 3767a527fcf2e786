package callbacks;

import java.util.HashMap;
import java.util.Map;

import network.ErrorListener;
import network.ResponseListener;
import requests.BaseRequest;

/**
 * The mobile sign-up form's requests; the constructor picks the endpoint: an int marker the city
 * sync, a byte marker the e-mail and mobile checks, none the sign-up. mode is the caller's number.
 */
public final class ApiRequest extends BaseRequest {
    public final HashMap params;
    public final int mode;

    public ApiRequest(ResponseListener listener, ErrorListener errorListener, HashMap params, int mode, int marker) {
        super(1, "https://www.app.example/api/city_sync/", errorListener, listener);
        this.params = params;
        this.mode = mode;
    }

    public ApiRequest(ResponseListener listener, ErrorListener errorListener, HashMap params, int mode, byte marker) {
        super(1, "https://www.app.example/api/validation/", errorListener, listener);
        this.params = params;
        this.mode = mode;
    }

    public ApiRequest(ApiListener listener, ApiListener errorListener, HashMap params) {
        super(1, "https://www.app.example/step1/", errorListener, listener);
        this.params = params;
        this.mode = 0;
    }

    @Override
    public Map getParams() {
        return params;
    }
}
