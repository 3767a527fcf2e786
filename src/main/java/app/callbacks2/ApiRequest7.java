/*
 * Builds POST-style network requests whose target URL depends on which constructor overload is
 * called, and answers the request framework's getParams and getPriority queries from two stored
 * fields. Overloads that take a caller-supplied endpoint differ only in the types of their
 * trailing flag arguments, whose values are never read. Overloads that take typed callbacks
 * hard-code the endpoint instead. Every instance passes the same leading argument 1 to BaseRequest
 * and hands over the error listener before the response listener.
 */
package app.callbacks2;

import network.ErrorListener;
import network.ResponseListener;
import requests.BaseRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用 POST 请求 — 按 endpoint 返回请求参数和优先级。
 */
public final class ApiRequest7 extends BaseRequest {

    /**
     * Numeric key read only by getPriority and the switch in getParams. For overloads that take it
     * as an argument, it is whatever the caller passes, so the priority follows that value rather
     * than the URL.
     */
    public final int endpoint;
    /**
     * Raw map returned as the request parameters. The reference is stored as given, so later
     * changes by the caller are visible when the framework reads it.
     */
    public final HashMap params;

    public ApiRequest7(String url, ResponseListener listener, ErrorListener errorListener, HashMap params, int endpoint) {
        // BaseRequest receives errorListener third and listener fourth, the reverse of this
        // constructor's parameter order. Every overload keeps that same order.
        super(1, url, errorListener, listener);
        this.endpoint = endpoint;
        this.params = params;
    }

    public ApiRequest7(BaseActivityCallback listener, BaseActivityCallback errorListener, HashMap params) {
        // Fixed endpoint 20 falls in the 18-28 range, so getPriority returns 4 for upgrade
        // requests.
        super(1, "https://www.datingapp.example/api/upgrade/", errorListener, listener);
        endpoint = 20;
        this.params = params;
    }

    public ApiRequest7(ResponseListener listener, ErrorListener errorListener, HashMap params, int endpoint) {
        super(1, "https://www.datingapp.example/api/verification/", errorListener, listener);
        this.endpoint = endpoint;
        this.params = params;
    }

    /**
     * The byte, char, short, int and boolean flags on this and the following overloads only make
     * each signature distinct, so Java picks the intended URL. Their values are discarded.
     */
    public ApiRequest7(ResponseListener listener, ErrorListener errorListener, HashMap params, int endpoint, byte flag) {
        super(1, "https://www.datingapp.example/api/stay_safe/", errorListener, listener);
        this.endpoint = endpoint;
        this.params = params;
    }

    public ApiRequest7(ResponseListener listener, ErrorListener errorListener, HashMap params, int endpoint, char flag) {
        super(1, "https://www.datingapp.example/api/getcount/", errorListener, listener);
        this.endpoint = endpoint;
        this.params = params;
    }

    public ApiRequest7(ResponseListener listener, ErrorListener errorListener, HashMap params, int endpoint, boolean flag1, byte flag2) {
        super(1, "https://www.datingapp.example/api/showprofile/", errorListener, listener);
        this.endpoint = endpoint;
        this.params = params;
    }

    public ApiRequest7(ResponseListener listener, ErrorListener errorListener, HashMap params, int endpoint, int flag) {
        super(1, "https://www.datingapp.example/api/myprofile/", errorListener, listener);
        this.endpoint = endpoint;
        this.params = params;
    }

    public ApiRequest7(ResponseListener listener, ErrorListener errorListener, HashMap params, int endpoint, boolean flag1, boolean flag2) {
        super(1, "https://www.datingapp.example/api/messageconv/", errorListener, listener);
        this.endpoint = endpoint;
        this.params = params;
    }

    public ApiRequest7(ResponseListener listener, ErrorListener errorListener, HashMap params, int endpoint, boolean flag) {
        super(1, "https://www.datingapp.example/api/settings/", errorListener, listener);
        this.endpoint = endpoint;
        this.params = params;
    }

    public ApiRequest7(UpgradeCallback listener, ResponseHandler2 errorListener, HashMap params) {
        super(1, "https://www.datingapp.example/api/upgrade_new/", errorListener, listener);
        endpoint = 26;
        this.params = params;
    }

    public ApiRequest7(ResponseListener listener, ErrorListener errorListener, HashMap params, int endpoint, short flag) {
        super(1, "https://www.datingapp.example/api/visitcount/", errorListener, listener);
        this.endpoint = endpoint;
        this.params = params;
    }

    /**
     * Endpoint 12 lies in the 12-17 range, as do 13 and 14 in the next two overloads, so these
     * requests get priority 1.
     */
    public ApiRequest7(CallbackRouter listener, BaseActivityCallback errorListener, HashMap params) {
        super(1, "https://www.datingapp.example/api/qq_popup/", errorListener, listener);
        endpoint = 12;
        this.params = params;
    }

    public ApiRequest7(ResponseHandler2 listener, ResponseHandler2 errorListener, HashMap params) {
        super(1, "https://www.datingapp.example/api/amplifier/", errorListener, listener);
        endpoint = 13;
        this.params = params;
    }

    public ApiRequest7(ResponseHandler2 listener, ResponseHandler2 errorListener, HashMap params, byte flag) {
        super(1, "https://www.datingapp.example/api/explorev1/", errorListener, listener);
        endpoint = 14;
        this.params = params;
    }

    public ApiRequest7(CallbackRouter listener, BaseActivityCallback errorListener, HashMap params, byte flag) {
        super(1, "https://www.datingapp.example/api/feedback/", errorListener, listener);
        endpoint = 18;
        this.params = params;
    }

    /**
     * Endpoints 5 here and 3 below both fall in 0-11, giving priority 4.
     */
    public ApiRequest7(VisitorsResponseHandler2 listener, VisitorsResponseHandler2 errorListener, HashMap params) {
        super(1, "https://www.datingapp.example/api/visitors/", errorListener, listener);
        endpoint = 5;
        this.params = params;
    }

    public ApiRequest7(LikesVisitorsResponseHandler listener, LikesVisitorsResponseHandler errorListener, HashMap params) {
        super(1, "https://www.datingapp.example/api/likesyou/", errorListener, listener);
        endpoint = 3;
        this.params = params;
    }

    /**
     * The only overload aimed at another host, an OAuth token URL. Its endpoint 2 gives priority
     * 4.
     */
    public ApiRequest7(VerificationCallbacks listener, VerificationCallbacks errorListener, HashMap params) {
        super(1, "https://oauth-account-noneu.truecaller.com/v1/token", errorListener, listener);
        endpoint = 2;
        this.params = params;
    }

    public ApiRequest7(VerificationCallbacks listener, VerificationCallbacks errorListener, HashMap params, byte flag) {
        super(1, "https://www.datingapp.example/api/versions/", errorListener, listener);
        endpoint = 4;
        this.params = params;
    }

    @Override
    public final Map getParams() {
        // Every branch, including default, returns the same stored map, so the parameters never
        // vary with endpoint, and a null map is returned as null.
        switch (endpoint) {
            case 14:
                return params;
            case 17:
                return params;
            default:
                return params;
        }
    }

    // 返回请求优先级
    @Override
    public final int getPriority() {
        // Ranges 0-11 and 18-28 give 4, while 12-17 and anything else (negative or above 28) give
        // 1. Example: endpoint 5 (visitors) gives 4, endpoint 14 (explorev1) gives 1, and endpoint
        // 30 gives 1.
        switch (endpoint) {
            case 0: case 1: case 2: case 3: case 4: case 5:
            case 6: case 7: case 8: case 9: case 10: case 11:
                return 4;
            case 12: case 13: case 14: case 15: case 16: case 17:
                return 1;
            case 18: case 19: case 20: case 21: case 22: case 23:
            case 24: case 25: case 26: case 27: case 28:
                return 4;
            default:
                return 1;
        }
    }
}
