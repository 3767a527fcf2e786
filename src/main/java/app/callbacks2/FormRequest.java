/*
 * Wraps a request to one of several service endpoints together with a parameter map and a numeric
 * request type. Each constructor fixes the endpoint URL, except one that takes it as a string.
 * Overloads with the same leading parameters differ only in the type of their trailing argument,
 * which alone chooses the overload and so the URL. The request type decides only the priority
 * reported by getPriority, while getParams returns the same stored map for every type.
 */
package app.callbacks2;

import java.util.HashMap;
import java.util.Map;

import network.ErrorListener;
import network.ResponseListener;

import requests.BaseRequest;

public final class FormRequest extends BaseRequest {
    public final int requestType;
    public final HashMap params;

    public FormRequest(Object responseListener, ErrorListener errorListener, HashMap params, int reqType) {
        // responseListener is cast here, so an argument that does not implement ResponseListener
        // fails with ClassCastException at construction. A first argument statically typed as
        // ResponseListener resolves to the more specific login constructor below, so this settings
        // overload is picked only for other static types.
        super(1, "https://www.service.example/api/settings/", errorListener, (ResponseListener) responseListener);
        this.requestType = reqType;
        this.params = params;
    }

    @Override
    public final int getPriority() {
        // Types 5, 19, 20 and 22 report 1, and every other value, including unlisted or negative
        // ones, reports 4. For example, the change-city request (type 23) and the likes request
        // (type 28) both get 4.
        switch (requestType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 21:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
                return 4;
            case 5:
            case 19:
            case 20:
            case 22:
                return 1;
            default:
                return 4;
        }
    }

    @Override
    public final Map getParams() {
        // Every branch returns the stored map itself, not a copy, so changes the caller makes to
        // that map after construction are what the request sees.
        switch (requestType) {
            case 0:
                return params;
            case 1:
                return params;
            case 2:
                return params;
            case 3:
                return params;
            case 4:
                return params;
            case 5:
                return params;
            case 6:
                return params;
            case 7:
                return params;
            case 8:
                return params;
            case 9:
                return params;
            case 10:
                return params;
            case 11:
                return params;
            case 12:
                return params;
            case 13:
                return params;
            case 14:
                return params;
            case 15:
                return params;
            case 16:
                return params;
            case 17:
                return params;
            case 18:
                return params;
            case 19:
                return params;
            case 20:
                return params;
            case 21:
                return params;
            case 22:
                return params;
            case 23:
                return params;
            case 24:
                return params;
            case 25:
                return params;
            case 26:
                return params;
            case 27:
                return params;
            case 28:
                return params;
            default:
                return params;

        }
    }

    public FormRequest(InfoEditResponseListener responseListener, InfoEditResponseListener errorListener, HashMap map) {
        // The same InfoEditResponseListener serves as both listeners, and the request type is
        // fixed at 23 rather than passed in.
        super(1, "https://www.service.example/api/changecity/", errorListener, responseListener);
        this.requestType = 23;
        this.params = map;
    }

    /**
     * The only constructor where the caller supplies the URL.
     */
    public FormRequest(String str, ResponseListener responseListener, ErrorListener errorListener, HashMap map, int i) {
        super(1, str, errorListener, responseListener);
        this.requestType = i;
        this.params = map;
    }

    public FormRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap params, int reqType) {
        super(1, "https://www.service.example/api/login/", errorListener, responseListener);
        this.requestType = reqType;
        this.params = params;
    }

    /**
     * Same leading parameters as the login constructor; a char as the last argument selects this
     * deletion endpoint instead.
     */
    public FormRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap params, int reqType, char v) {
        super(1, "https://www.service.example/api/deleteprofile/", errorListener, responseListener);
        this.requestType = reqType;
        this.params = params;
    }

    /**
     * A byte, short, boolean or int trailing argument selects the city-sync, interest-booster,
     * explore or free-upgrade endpoint respectively. A plain int literal such as 0 resolves to the
     * int overload, so byte or short need a cast.
     */
    public FormRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap params, int reqType, byte v) {
        super(1, "https://www.service.example/api/city_sync/", errorListener, responseListener);
        this.requestType = reqType;
        this.params = params;
    }

    public FormRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap params, int reqType, short v) {
        super(1, "https://www.service.example/api/interestbooster/", errorListener, responseListener);
        this.requestType = reqType;
        this.params = params;
    }

    public FormRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap params, int reqType, boolean v) {
        super(1, "https://www.service.example/api/explorev1/", errorListener, responseListener);
        this.requestType = reqType;
        this.params = params;
    }

    public FormRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap params, int reqType, int v) {
        super(1, "https://www.service.example/api/freeupgrade/", errorListener, responseListener);
        this.requestType = reqType;
        this.params = params;
    }
    public FormRequest(VisitorsResponseCallback visitorsResponseCallback, VisitorsResponseCallback visitorsResponseCallback2, HashMap map) {
        // The second callback becomes the error listener and the first the response listener,
        // matching super's errorListener-then-responseListener order; the type is fixed at 28.
        super(1, "https://www.service.example/api/likesyou/", visitorsResponseCallback2, visitorsResponseCallback);
        this.requestType = 28;
        this.params = map;
    }

}
