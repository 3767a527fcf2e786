/*
 * Same request shape as ApiRequest3, used for several fixed endpoints. Constructors fix the
 * endpoint, the listeners and a type code, and the base class receives the error listener before
 * the success listener. Here getPriority gives 4 for every type and getParams returns the stored
 * map for every type, so the type code changes neither result.
 */
package app.callbacks2;

import network.ErrorListener;
import network.ResponseListener;
import requests.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public final class ProfileRequest extends BaseRequest {

    /**
     * Kept as the reference the caller passed, so getParams returns the caller's own map.
     */
    public final HashMap params;

    /**
     * Either supplied by the caller or fixed at 1, 11 or 26 by the last three constructors. No
     * method in this class gives a different result for a different value.
     */
    public final int type;

    public ProfileRequest(String serviceUrl, ResponseListener onSuccess, ErrorListener onError, HashMap params, int t) {
        super(1, serviceUrl, onError, onSuccess);
        this.type = t;
        this.params = params;
    }

    public ProfileRequest(Object notification, ErrorListener onError, HashMap params, int type) {
        // notification must implement ResponseListener, or the cast throws ClassCastException at
        // construction. With a ResponseListener-typed argument, Java picks the more specific
        // overload further down, which posts to the login endpoint instead. Reaching this endpoint
        // therefore needs a first argument whose static type is Object.
        super(1, "https://www.service.example/api/deleteprofile/", onError, (ResponseListener) notification);
        this.type = type;
        this.params = params;
    }

    public ProfileRequest(Object notification, ErrorListener errorDispatcher, HashMap params, int type, boolean o) {
        // The same rule applies against the boolean overload that takes a ResponseListener: only
        // an Object-typed first argument lands here.
        super(1, "https://www.service.example/api/editmyprofile/", errorDispatcher, (ResponseListener) notification);
        this.type = type;
        this.params = params;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map getParams() {
        // Every type, including default, returns the stored map unchanged.
        switch (this.type) {
            case 0:
                return this.params;
            case 1:
                return this.params;
            case 2:
                return this.params;
            case 3:
                return this.params;
            case 4:
                return this.params;
            case 5:
                return this.params;
            case 6:
                return this.params;
            case 7:
                return this.params;
            case 8:
                return this.params;
            case 9:
                return this.params;
            case 10:
                return this.params;
            case 11:
                return this.params;
            case 12:
                return this.params;
            case 13:
                return this.params;
            case 14:
                return this.params;
            case 15:
                return this.params;
            case 16:
                return this.params;
            case 17:
                return this.params;
            case 18:
                return this.params;
            case 19:
                return this.params;
            case 20:
                return this.params;
            case 21:
                return this.params;
            case 22:
                return this.params;
            case 23:
                return this.params;
            case 24:
                return this.params;
            case 25:
                return this.params;
            case 26:
                return this.params;
            case 27:
                return this.params;
            case 28:
                return this.params;
            default:
                return this.params;
        }
    }

    @Override
    public int getPriority() {
        // Case 28 has no return and drops to the final return. Every type, inside or outside 0 to
        // 28, yields 4.
        switch (this.type) {
            case 0:
                return 4;
            case 1:
                return 4;
            case 2:
                return 4;
            case 3:
                return 4;
            case 4:
                return 4;
            case 5:
                return 4;
            case 6:
                return 4;
            case 7:
                return 4;
            case 8:
                return 4;
            case 9:
                return 4;
            case 10:
                return 4;
            case 11:
                return 4;
            case 12:
                return 4;
            case 13:
                return 4;
            case 14:
                return 4;
            case 15:
                return 4;
            case 16:
                return 4;
            case 17:
                return 4;
            case 18:
                return 4;
            case 19:
                return 4;
            case 20:
                return 4;
            case 21:
                return 4;
            case 22:
                return 4;
            case 23:
                return 4;
            case 24:
                return 4;
            case 25:
                return 4;
            case 26:
                return 4;
            case 27:
                return 4;
            case 28:
        }
        return 4;
    }

    public ProfileRequest(ResponseListener onSuccess, ErrorListener onError, HashMap params, int type) {
        super(1, "https://www.service.example/api/login/", onError, onSuccess);
        this.type = type;
        this.params = params;
    }

    public ProfileRequest(ResponseListener onSuccess, ErrorListener onError, HashMap params, int type, boolean unused) {
        super(1, "https://www.service.example/api/settings/", onError, onSuccess);
        this.type = type;
        this.params = params;
    }

    /**
     * The char, int and byte markers in these overloads are never read. An int fifth argument
     * selects the int overload, so the byte and char versions need a cast value such as (byte) 0
     * or a char such as 'x'.
     */
    public ProfileRequest(ResponseListener onSuccess, ErrorListener onError, HashMap params, int type, char unused) {
        super(1, "https://www.service.example/api/conversation/", onError, onSuccess);
        this.type = type;
        this.params = params;
    }

    public ProfileRequest(ResponseListener onSuccess, ErrorListener onError, HashMap params, int type, int unused) {
        super(1, "https://www.service.example/api/upgrade_new/", onError, onSuccess);
        this.type = type;
        this.params = params;
    }

    public ProfileRequest(ResponseListener onSuccess, ErrorListener onError, HashMap params, int type, byte unused) {
        super(1, "https://www.service.example/api/reportuser/", onError, onSuccess);
        this.type = type;
        this.params = params;
    }

    /**
     * Fixed type 1. The listener types alone select this three-argument overload over the other
     * two.
     */
    public ProfileRequest(CancelReasonCallback onSuccess, CancelReasonCallback onError, HashMap params) {
        super(1, "https://www.service.example/api/myorders/", onError, onSuccess);
        this.type = 1;
        this.params = params;
    }

    public ProfileRequest(EwalletResultHandler onSuccess, EwalletResultHandler onError, HashMap params) {
        super(1, "https://www.service.example/api/paytm_response/", onError, onSuccess);
        this.type = 26;
        this.params = params;
    }

    public ProfileRequest(ChatWarningCallback onSuccess, ChatWarningCallback onError, HashMap params) {
        super(1, "https://www.service.example/api/chat_warn/", onError, onSuccess);
        this.type = 11;
        this.params = params;
    }
}
