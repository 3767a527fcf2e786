/*
 * Describes one network request for the BaseRequest layer. Each constructor fixes the endpoint,
 * the two listeners and a type code, and passes them to the base class with the error listener
 * ahead of the success listener. The type code is stored but does not change getParams, which
 * returns the caller's map for every value. Only getPriority reads it. Both fields are final and
 * set only in the constructors.
 */
package app.callbacks2;

import app.callback.CallbackDispatcher;
import app.response.ResponseDispatcher;
import network.ErrorListener;
import network.ResponseListener;
import requests.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public final class ApiRequest3 extends BaseRequest {

    /**
     * Request parameters, kept as the reference the caller passed in, so changes the caller makes
     * to the map before getParams runs are what get returned.
     */
    public final HashMap params;

    /**
     * Either supplied by the caller or fixed by the endpoint-specific constructors (2, 7, 8, 11,
     * 19, 21 or 22). Its only effect in this class is on getPriority.
     */
    public final int type;

    public ApiRequest3(String serviceUrl, ResponseListener onSuccess, ErrorListener onError, HashMap params, int t) {
        // The base constructor takes the error listener before the success listener, which is the
        // reverse of this constructor's own parameter order.
        super(1, serviceUrl, onError, onSuccess);
        this.type = t;
        this.params = params;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map getParams() {
        // Every case, including default, returns the same map, so the type code never changes the
        // parameters. A null map given at construction comes back as null.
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
        // Type 2 is the only code that maps to 3. Case 28 has no return and drops to the final
        // return, as does any value outside 0 to 28, so all of them give 4. Example: the
        // change-city constructor sets type 2 and gets 3, while the login constructor called with
        // t = 5 gets 4.
        switch (this.type) {
            case 0:
                return 4;
            case 1:
                return 4;
            case 2:
                return 3;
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

    /**
     * Posts to the fixed login endpoint with a type chosen by the caller. Only the listener types
     * and the trailing int separate it from the PaymentCallbacks overload further down.
     */
    public ApiRequest3(ResponseListener onSuccess, ErrorListener onError, HashMap params, int t) {
        super(1, "https://www.service.example/api/login/", onError, onSuccess);
        this.type = t;
        this.params = params;
    }

    /**
     * The boolean is never read. It only makes this overload distinct, so a call that ends in a
     * boolean reaches this endpoint.
     */
    public ApiRequest3(ResponseListener onSuccess, ErrorListener onError, HashMap params, int type, boolean unused) {
        super(1, "https://www.service.example/api/upgrade_new/", onError, onSuccess);
        this.type = type;
        this.params = params;
    }

    /**
     * Fixes type 2, which makes this the one request here whose getPriority returns 3.
     */
    public ApiRequest3(ResponseDispatcher onSuccess, CallbackDispatcher onError, HashMap params) {
        super(1, "https://www.service.example/api/changecity/", onError, onSuccess);
        this.type = 2;
        this.params = params;
    }

    /**
     * The byte and char markers in this overload and the next are never read. An int argument
     * selects the int overload, so callers must pass a cast value such as (byte) 0, or a char such
     * as 'a', to reach these endpoints.
     */
    public ApiRequest3(PaymentCallbacks onSuccess, PaymentCallbacks onError, HashMap params, byte unused) {
        super(1, "https://www.service.example/api/paytm_response/", onError, onSuccess);
        this.type = 19;
        this.params = params;
    }

    public ApiRequest3(PaymentCallbacks onSuccess, PaymentCallbacks onError, HashMap params, char unused) {
        super(1, "https://www.service.example/api/response_view_add/", onError, onSuccess);
        this.type = 21;
        this.params = params;
    }

    public ApiRequest3(PaymentCallbacks onSuccess, PaymentCallbacks onError, HashMap params, int unused) {
        super(1, "https://www.service.example/api/paytm_upi_response/", onError, onSuccess);
        this.type = 22;
        this.params = params;
    }

    /**
     * The three-argument overloads differ only in their listener types, so Java picks among them
     * from the static types of the two callbacks.
     */
    public ApiRequest3(PurchaseResultCallback onSuccess, PurchaseResultCallback onError, HashMap params) {
        super(1, "https://www.service.example/api/google_payment_sub/", onError, onSuccess);
        this.type = 7;
        this.params = params;
    }

    /**
     * The success and error listeners have different types here, PaymentCallbacks and
     * PurchaseResultCallback, and the request fixes type 8.
     */
    public ApiRequest3(PaymentCallbacks onSuccess, PurchaseResultCallback onError, HashMap params) {
        super(1, "https://www.service.example/api/google_payment/", onError, onSuccess);
        this.type = 8;
        this.params = params;
    }

    public ApiRequest3(PaymentCallbacks onSuccess, PaymentCallbacks onError, HashMap params) {
        super(1, "https://www.service.example/api/payu_upi_response/", onError, onSuccess);
        this.type = 11;
        this.params = params;
    }
}
