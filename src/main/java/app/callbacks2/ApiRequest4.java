/*
 * Builds network requests whose form parameters come from a caller-supplied map. The general
 * constructor takes the method code and URL directly; the other three always use method code 1 and
 * a fixed endpoint, picked by the Java type of the last argument (int, short or boolean).
 * getParams returns the stored map itself, which is null when the general constructor was used.
 */
package app.callbacks2;

import java.util.HashMap;
import java.util.Map;

import network.ErrorListener;
import network.ResponseListener;
import requests.BaseRequest;

public final class ApiRequest4 extends BaseRequest {
    public final int mode;
    public HashMap params;

    public ApiRequest4(int method, String url, ResponseListener listener, ErrorListener errorListener, int mode) {
        // The base constructor takes the error listener before the response listener, the reverse
        // of this constructor's own order.
        super(method, url, errorListener, listener);
        this.mode = mode;
    }

    // The trailing marker parameters only tell the overloads apart; each fixes the endpoint.
    public ApiRequest4(ResponseListener listener, ErrorListener errorListener, HashMap params, int mode, int marker) {
        super(1, "https://www.dating.example/api/freeupgrade/", errorListener, listener);
        this.mode = mode;
        this.params = params;
    }

    public ApiRequest4(ResponseListener listener, ErrorListener errorListener, HashMap params, int mode, short marker) {
        super(1, "https://www.service.example/app/interestbooster/", errorListener, listener);
        this.mode = mode;
        this.params = params;
    }

    public ApiRequest4(ResponseListener listener, ErrorListener errorListener, HashMap params, int mode, boolean marker) {
        super(1, "https://www.dating.example/api/verification/", errorListener, listener);
        this.mode = mode;
        this.params = params;
    }

    @Override
    public final Map getParams() {
        return params;
    }

    /**
     * Both branches return 4, so mode has no effect on priority.
     */
    @Override public final int getPriority() {
        switch (mode) {
            case 0: return 4;
            default: return 4;
        }
    }

}
