/*
 * Builds a network request whose parameters are a map given at construction, with a kind value
 * that sets its queue priority. The first constructor takes the URL. The others fix the URL to one
 * endpoint each and differ only in parameter types, with a trailing char, boolean or byte serving
 * only to tell overloads apart. Every constructor passes 1 as the first argument to BaseRequest,
 * followed by the URL, the error listener and then the response listener.
 */
package app.callbacks2;

import java.util.HashMap;
import java.util.Map;

public final class FormPostRequest2 extends requests.BaseRequest {

    /**
     * Drives getPriority only; getParams returns the same map for every kind.
     */
    public final int kind;
    /**
     * The caller's map is stored as given, so later changes to it show up in what getParams
     * returns.
     */
    public final HashMap params;

    public FormPostRequest2(String str, network.ResponseListener responseListener, network.ErrorListener errorListener, HashMap hashMap,
                            int kind) {
        // The listeners go to the superclass error-first, the reverse of this constructor's own
        // parameter order.
        super(1, str, errorListener, responseListener);
        this.kind = kind;
        this.params = hashMap;
    }

    @Override
    public final Map getParams() {
        switch (this.kind) {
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
    public final int getPriority() {
        // Kinds 19, 20, 23 and 24 return 1. Every other kind, values outside 0 to 28 included,
        // returns 4. For example, kind 25, used by DeferredTask2, gives 4.
        switch (this.kind) {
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
                return 1;
            case 20:
                return 1;
            case 21:
                return 4;
            case 22:
                return 4;
            case 23:
                return 1;
            case 24:
                return 1;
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
     * Both handlers have the same type. The second is passed as the error listener and the first
     * as the response listener, and the caller sets kind for the settings endpoint.
     */
    public FormPostRequest2(MiscCallbacks responseHandler1, MiscCallbacks responseHandler2, HashMap params, int i) {
        super(1, "https://www.app.example/api/settings/", responseHandler2, responseHandler1);
        this.kind = i;
        this.params = params;
    }

    /**
     * Fixes kind at 3, so priority is 4; the second handler again takes the error slot.
     */
    public FormPostRequest2(PayUUpiCallback responseHandler1, PayUUpiCallback responseHandler2, HashMap hashMap) {
        super(1, "https://www.app.example/api/payu_upi_response/", responseHandler2, responseHandler1);
        this.kind = 3;
        this.params = hashMap;
    }

    /**
     * Fixes kind at 26 for the home endpoint, giving priority 4.
     */
    public FormPostRequest2(ResponseHandler4 responseHandler1, ResponseHandler4 responseHandler2, HashMap params) {
        super(1, "https://www.app.example/api/home/", responseHandler2, responseHandler1);
        this.kind = 26;
        this.params = params;
    }

    /**
     * Fixes kind at 13, giving priority 4.
     */
    public FormPostRequest2(PaytmUpiListener responseHandler1, PaytmUpiListener responseHandler2, HashMap params) {
        super(1, "https://www.app.example/api/paytm_upi_response/", responseHandler2, responseHandler1);
        this.kind = 13;
        this.params = params;
    }

    /**
     * The char parameter only selects this reportuser overload.
     */
    public FormPostRequest2(network.ResponseListener responseListener, network.ErrorListener errorListener, HashMap hashMap, int kind, char c) {
        super(1, "https://www.app.example/api/reportuser/", errorListener, responseListener);
        this.kind = kind;
        this.params = hashMap;
    }

    /**
     * The boolean parameter only selects this response_view_add overload.
     */
    public FormPostRequest2(network.ResponseListener responseListener, network.ErrorListener errorListener, HashMap hashMap, int kind, boolean z) {
        super(1, "https://www.app.example/api/response_view_add/", errorListener, responseListener);
        this.kind = kind;
        this.params = hashMap;
    }

    /**
     * The byte parameter only selects this login overload.
     */
    public FormPostRequest2(network.ResponseListener responseListener, network.ErrorListener errorListener, HashMap hashMap, int kind, byte b) {
        super(1, "https://www.app.example/api/login/", errorListener, responseListener);
        this.kind = kind;
        this.params = hashMap;
    }

    /**
     * With no trailing marker argument, this overload targets the upgrade_new endpoint, the one
     * DirectUpiResponseListener reports most errors under.
     */
    public FormPostRequest2(network.ResponseListener responseListener, network.ErrorListener errorListener, HashMap hashMap, int kind) {
        super(1, "https://www.app.example/api/upgrade_new/", errorListener, responseListener);
        this.kind = kind;
        this.params = hashMap;
    }
}
