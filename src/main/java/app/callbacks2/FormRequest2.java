/*
 * Builds form requests to one service: each constructor fixes an endpoint path, hands the two
 * callbacks and the parameter map to the base request, and records a kind. Which path a request
 * goes to depends only on the overload called, so the callback types and the type of the last
 * argument (int, byte, boolean, char, or none) decide it. Neither overridden method changes with
 * the kind: the priority is a constant and the parameters are always the stored map.
 */
package app.callbacks2;

import java.util.HashMap;
import java.util.Map;

/**
 * Both fields are final, so an instance's kind and map are set once at construction and never
 * change.
 */
public final class FormRequest2 extends requests.BaseRequest {
    /**
     * Either passed in by the caller (first overload) or fixed by the payment overloads as 20, 3,
     * 4, 19, 7 or 17; the byte and boolean overloads store the caller's value too.
     */
    public final int kind;
    /**
     * Held by reference and handed out as is by getParams, so changes the caller makes to its map
     * after construction are visible through getParams.
     */
    public final HashMap<java.lang.String, java.lang.String> params;

    @Override // requests.BaseRequest
    public final int getPriority() {
        // Every case, including default, returns 4, so any kind, negative or above 28, gets the
        // same priority.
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

    @Override // requests.BaseRequest
    public final Map getParams() {
        // Every branch returns the same stored map; a null map passed to a constructor comes back
        // as null.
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

    /**
     * The only overload that stores the caller's kind without a trailing tag argument; it targets
     * the login path.
     */
    public FormRequest2(
            network.ResponseListener resp,
            network.ErrorListener err,
            HashMap<java.lang.String, java.lang.String> params,
            int kind) {
        // The base constructor receives the error listener before the response listener, the
        // reverse of this constructor's parameter order; every constructor below passes them in
        // the same swapped order.
        super(1, "https://www.service.example/api/login/", err, resp);
        this.kind = kind;
        this.params = params;
    }

    /**
     * Only the type of the trailing byte matters: it selects this overload, which targets the
     * verification path; its value is not stored.
     */
    public FormRequest2(
            network.ResponseListener resp,
            network.ErrorListener err,
            HashMap<java.lang.String, java.lang.String> params,
            int kind,
            byte variant) {
        super(1, "https://www.service.example/api/verification/", err, resp);
        this.kind = kind;
        this.params = params;
    }

    /**
     * The boolean works the same way, selecting the upgrade path; true and false behave
     * identically.
     */
    public FormRequest2(
            network.ResponseListener resp,
            network.ErrorListener err,
            HashMap<java.lang.String, java.lang.String> params,
            int kind,
            boolean variant) {
        super(1, "https://www.service.example/api/upgrade_new/", err, resp);
        this.kind = kind;
        this.params = params;
    }

    /**
     * Unlike the first overload, the int here is not stored and the kind is always 20; the static
     * types of the two handlers decide which four-argument overload a call binds to.
     */
    public FormRequest2(
            PaymentResponseHandler2 resp,
            PaymentResponseHandler2 err,
            HashMap<java.lang.String, java.lang.String> params,
            int variant) {
        super(1, "https://www.service.example/api/paytm_upi_response/", err, resp);
        this.kind = 20;
        this.params = params;
    }

    /**
     * Subscription-payment path, with both callbacks typed as purchase callbacks; kind fixed at 3.
     */
    public FormRequest2(
            PurchaseCallback resp,
            PurchaseCallback err,
            HashMap<java.lang.String, java.lang.String> params) {
        super(1, "https://www.service.example/api/google_payment_sub/", err, resp);
        this.kind = 3;
        this.params = params;
    }

    /**
     * A payment handler for responses together with a purchase callback for errors selects this
     * one-time payment path and kind 4.
     */
    public FormRequest2(
            PaymentResponseHandler2 resp,
            PurchaseCallback err,
            HashMap<java.lang.String, java.lang.String> params) {
        super(1, "https://www.service.example/api/google_payment/", err, resp);
        this.kind = 4;
        this.params = params;
    }

    /**
     * The char argument only picks this overload (kind 19); passing a byte instead would bind to
     * the kind-17 overload and a different path.
     */
    public FormRequest2(
            PaymentResponseHandler2 resp,
            PaymentResponseHandler2 err,
            HashMap<java.lang.String, java.lang.String> params,
            char variant) {
        super(1, "https://www.service.example/api/response_view_add/", err, resp);
        this.kind = 19;
        this.params = params;
    }

    /**
     * With two payment handlers and no trailing argument the request goes to a payment-response
     * path with kind 7.
     */
    public FormRequest2(
            PaymentResponseHandler2 resp,
            PaymentResponseHandler2 err,
            HashMap<java.lang.String, java.lang.String> params) {
        super(1, "https://www.service.example/api/payu_upi_response/", err, resp);
        this.kind = 7;
        this.params = params;
    }

    /**
     * Byte-tagged payment overload, kind 17; kept apart from the earlier byte overload by its
     * first two parameter types.
     */
    public FormRequest2(
            PaymentResponseHandler2 resp,
            PaymentResponseHandler2 err,
            HashMap<java.lang.String, java.lang.String> params,
            byte variant) {
        super(1, "https://www.service.example/api/paytm_response/", err, resp);
        this.kind = 17;
        this.params = params;
    }
}
