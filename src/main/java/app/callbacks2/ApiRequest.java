/*
 * Builds network requests that post a parameter map to fixed server endpoints, handing the success
 * and failure callbacks on to BaseRequest. The constructor overload picks the endpoint. Several
 * overloads differ only by a trailing byte, boolean or char argument, and several fix mode
 * themselves (15, 19, 13 or 2) instead of taking it. getPriority reads the stored mode again, and
 * getParams hands back the map given at construction.
 */
package app.callbacks2;

import java.util.HashMap;
import java.util.Map;

import network.ErrorListener;
import network.ResponseListener;
import requests.BaseRequest;

public final class ApiRequest extends BaseRequest {
    /**
     * Stored and returned by getParams as the same map object, so entries the caller adds or
     * removes after construction are what the request sends.
     */
    public final HashMap params;
    /**
     * Read only by getPriority. In the overloads that take it as an argument it has no effect on
     * the endpoint, except in the DefaultCallbacks overload.
     */
    public final int mode;

    /**
     * This is the only overload that takes the endpoint from the caller; every other overload
     * fixes it.
     */
    public ApiRequest(String url, ResponseListener responseListener, ErrorListener errorListener, HashMap params, int mode) {
        super(1, url, errorListener, responseListener);
        this.mode = mode;
        this.params = params;
    }

    public ApiRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap params, int mode) {
        super(1, "https://www.datingapp.example/app/upgrade_new/", errorListener, responseListener);
        this.mode = mode;
        this.params = params;
    }

    public ApiRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap params, int mode, byte zero) {
        super(1, "https://www.datingapp.example/app/random_chat/", errorListener, responseListener);
        this.mode = mode;
        this.params = params;
    }

    public ApiRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap params, int mode, boolean reserved) {
        super(1, "https://www.datingapp.example/app/login/", errorListener, responseListener);
        this.mode = mode;
        this.params = params;
    }

    /** The char argument only keeps this signature apart: the logged-out screen's logout, mode 15. */
    public ApiRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap params, int mode, char zero) {
        super(1, "https://www.datingapp.example/app/logout-in-process/", errorListener, responseListener);
        this.mode = mode;
        this.params = params;
    }

    /**
     * Fixes mode at 15 and uses the same endpoint as the char overload, so with mode 15 both get
     * priority 4.
     */
    public ApiRequest(AppRefreshCallback listener, AppRefreshCallback errorCallback, HashMap map) {
        super(1, "https://www.datingapp.example/app/logout-in-process/", errorCallback, listener);
        this.mode = 15;
        this.params = map;
    }

    public ApiRequest(AppResponseListener listener, AppResponseListener errorCallback, HashMap map, byte placeholder) {
        super(1, "https://www.datingapp.example/app/editmyprofile/", errorCallback, listener);
        this.mode = 19;
        this.params = map;
    }

    public ApiRequest(AppResponseListener listener, AppResponseListener errorCallback, HashMap map) {
        super(1, "https://www.datingapp.example/app/myprofile/", errorCallback, listener);
        this.mode = 13;
        this.params = map;
    }

    /**
     * The endpoint follows mode: 18 selects one endpoint and any other value selects the other.
     * Mode 18 also gets priority 1 from getPriority.
     */
    public ApiRequest(DefaultCallbacks listener, DefaultCallbacks errorCallback, HashMap map, int mode) {
        super(1, mode == 18 ? "https://www.datingapp.example/app/save-track/" : "https://www.datingapp.example/app/install_events/", errorCallback, listener);
        this.mode = mode;
        this.params = map;
    }

    public ApiRequest(PaytmUpiResponseHandler listener, PaytmUpiResponseHandler errorCallback, HashMap map) {
        super(1, "https://www.datingapp.example/app/paytm_upi_response/", errorCallback, listener);
        this.mode = 2;
        this.params = map;
    }

    @Override
    public final int getPriority() {
        switch (mode) {
            case 14:
            case 18:
                return 1;
            case 16:
                return 2;
            default:
                return 4;
        }
    }

    @Override
    public final Map getParams() {
        return params;
    }
}
