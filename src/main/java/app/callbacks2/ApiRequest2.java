/*
 * Builds network requests whose endpoint is fixed by which constructor is called, with the int
 * type deciding the request priority. All constructors pass method code 1, the URL and the two
 * listeners to BaseRequest, error listener first. Overloads with the same leading parameters
 * differ only in the types of trailing marker arguments, so Java overload resolution picks the
 * endpoint from the argument types the caller passes. Some constructors fix the type themselves
 * (0, 11, 14, 28, 30), while the rest take it from the caller. getParams returns the stored map
 * for every type.
 */
package app.callbacks2;

import java.util.HashMap;
import java.util.Map;

public final class ApiRequest2 extends requests.BaseRequest {

    /**
     * Read by getPriority; it has no effect on getParams, which returns the same map whatever the
     * value.
     */
    public final int type;

    /**
     * Holds the caller's map itself, not a copy, so the request sends whatever the map holds when
     * getParams is read.
     */
    public final HashMap params;

    /**
     * General form for any URL; note the super call takes the error listener before the response
     * listener, the reverse of this parameter order.
     */
    public ApiRequest2(String url, network.ResponseListener listener, network.ErrorListener errorListener, HashMap params, int type) {
        super(1, url, errorListener, listener);
        this.type = type;
        this.params = params;
    }

    @Override
    public final Map getParams() {
        // Cases 0 to 28 and the default all return the same map, so any type, including 30 from
        // the cancel-profile constructor, sends params unchanged.
        switch (this.type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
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
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
                return this.params;
            default:
                return this.params;
        }
    }

    @Override
    public final int getPriority() {
        // Types 8, 9 and 11 get priority 1 and every other type gets 4; for example the device
        // constructor fixes type 11 and so gets 1, while type 30 hits the default and gets 4.
        switch (this.type) {
            case 0:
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
                return 1;
            case 9:
                return 1;
            case 10:
                return 4;
            case 11:
                return 1;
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
                return 4;
            default:
                return 4;
        }
    }

    /**
     * Fixed visitcount endpoint; the type still comes from the caller and only sets the priority.
     */
    public ApiRequest2(network.ResponseListener listener, network.ErrorListener errorListener, HashMap params, int type) {
        super(1, "https://www.service.example/api/visitcount/", errorListener, listener);
        this.type = type;
        this.params = params;
    }

    // The trailing marker parameters only tell the overloads apart.
    public ApiRequest2(network.ResponseListener listener, network.ErrorListener errorListener, HashMap params, int type, byte marker) {
        super(1, "https://www.service.example/api/upgrade_new/", errorListener, listener);
        this.type = type;
        this.params = params;
    }

    /**
     * A char marker selects the showprofile endpoint; its value is never read.
     */
    public ApiRequest2(network.ResponseListener listener, network.ErrorListener errorListener, HashMap params, int type, char marker) {
        super(1, "https://www.service.example/api/showprofile/", errorListener, listener);
        this.type = type;
        this.params = params;
    }

    /**
     * An int marker selects the settings endpoint; a caller passing an int literal here gets this
     * overload rather than the byte or short ones.
     */
    public ApiRequest2(network.ResponseListener listener, network.ErrorListener errorListener, HashMap params, int type, int marker) {
        super(1, "https://www.service.example/api/settings/", errorListener, listener);
        this.type = type;
        this.params = params;
    }

    /**
     * A short marker selects the login endpoint; a caller must cast to short, since an int literal
     * would resolve to the int overload.
     */
    public ApiRequest2(network.ResponseListener listener, network.ErrorListener errorListener, HashMap params, int type, short marker) {
        super(1, "https://www.service.example/api/login/", errorListener, listener);
        this.type = type;
        this.params = params;
    }

    /**
     * A single boolean marker selects the messageconv endpoint.
     */
    public ApiRequest2(network.ResponseListener listener, network.ErrorListener errorListener, HashMap params, int type, boolean marker) {
        super(1, "https://www.service.example/api/messageconv/", errorListener, listener);
        this.type = type;
        this.params = params;
    }

    /**
     * The pair boolean then byte selects the conversation endpoint, told apart from the next
     * overload only by the second marker's type.
     */
    public ApiRequest2(network.ResponseListener listener, network.ErrorListener errorListener, HashMap params, int type, boolean marker, byte marker2) {
        super(1, "https://www.service.example/api/conversation/", errorListener, listener);
        this.type = type;
        this.params = params;
    }

    /**
     * The pair boolean then boolean selects the reportuser endpoint.
     */
    public ApiRequest2(network.ResponseListener listener, network.ErrorListener errorListener, HashMap params, int type, boolean marker, boolean marker2) {
        super(1, "https://www.service.example/api/reportuser/", errorListener, listener);
        this.type = type;
        this.params = params;
    }

    /**
     * Fixed type 28 gives priority 4; one EwalletResponseHandler may be passed as both listeners.
     */
    public ApiRequest2(EwalletResponseHandler listener, EwalletResponseHandler errorListener, HashMap params) {
        super(1, "https://www.service.example/api/paytm_response/", errorListener, listener);
        this.type = 28;
        this.params = params;
    }

    /**
     * Fixed type 0, so the getcount request runs at priority 4.
     */
    public ApiRequest2(ShowMessageCallback listener, ResponseCallbacks errorListener, HashMap params) {
        super(1, "https://www.service.example/api/getcount/", errorListener, listener);
        this.type = 0;
        this.params = params;
    }

    /**
     * Fixed type 11 gives priority 1; apiResponseCallback is passed as the error listener and
     * miscCallbacks as the response listener.
     */
    public ApiRequest2(MiscCallbacks miscCallbacks, ApiResponseCallback apiResponseCallback, HashMap params) {
        super(1, "https://www.service.example/api/device/", apiResponseCallback, miscCallbacks);
        this.type = 11;
        this.params = params;
    }

    /**
     * Fixed type 30 has no explicit case in either switch, so it takes the defaults: the stored
     * params and priority 4.
     */
    public ApiRequest2(app.callback.CallbackDispatcher listener, ActivityCallbacks errorListener, HashMap params) {
        super(1, "https://www.service.example/api/cancelprofile/", errorListener, listener);
        this.type = 30;
        this.params = params;
    }

    /**
     * Fixed type 14, priority 4; the same restore handler may serve as both listeners.
     */
    public ApiRequest2(RestorePurchaseHandler listener, RestorePurchaseHandler errorListener, HashMap params) {
        super(1, "https://www.service.example/api/google_payment_restorev2/", errorListener, listener);
        this.type = 14;
        this.params = params;
    }
}
