/*
 * Builds one network request per server endpoint and reports its priority and form parameters
 * through getPriority and getParams. Every constructor passes the same leading 1, an endpoint
 * address and the two listeners to BaseRequest. Which address is used depends only on which
 * overload is picked. Overloads that take an int kind store the caller's value, while the
 * typed-callback overloads fix it. kind then drives getPriority, while getParams hands back the
 * headers map for every kind.
 */
package app.network;

import app.callback.CallbackDispatcher;
import app.callbacks2.AmplifierCallback;
import app.callbacks2.AnalyzeProfileCallbacks;
import app.callbacks2.ApkDownloadCallback;
import app.callbacks2.BlockedUsersCallback;
import app.callbacks2.BuyMessagesCallback;
import app.response.ResponseDispatcher;

import java.util.HashMap;
import java.util.Map;

import app.options.RequestOptions;

import network.ErrorListener;
import network.ResponseListener;

import requests.BaseRequest;

public final class PaymentRequest extends BaseRequest {
    /**
     * Returned as the request parameters by getParams; the caller's map is stored as given, so
     * later changes the caller makes to it show up in the request.
     */
    public final HashMap headers;
    /**
     * Either passed in by the caller or fixed by the endpoint constructor; getPriority is the only
     * method whose result depends on it.
     */
    public final int kind;

    /**
     * Only overload with a caller-chosen address; every other constructor hard-codes its endpoint.
     */
    public PaymentRequest(String url, ResponseListener suc, ErrorListener err, HashMap headers, int kind) {
        super(1,
                url,
                err,
                suc);
        this.kind = kind;
        this.headers = headers;
    }

    /**
     * Upgrade endpoint with a caller-chosen kind; unlike the next five overloads it takes no
     * trailing selector parameter.
     */
    public PaymentRequest(ResponseListener suc, ErrorListener err, HashMap headers, int kind) {
        super(1,
                "https://www.dating.example/api/upgrade_new/",
                err,
                suc);
        this.kind = kind;
        this.headers = headers;
    }

    /**
     * The trailing byte, char, int, short and boolean parameters of this and the next four
     * overloads are never read; they exist only so overload resolution picks a different endpoint.
     * A plain literal 0 resolves to the int overload, so reaching the byte or short one needs a
     * cast such as (byte) 0.
     */
    public PaymentRequest(ResponseListener suc, ErrorListener err, HashMap headers, int kind,
                          byte marker) {
        super(1,
                "https://www.dating.example/api/login/",
                err,
                suc);
        this.kind = kind;
        this.headers = headers;
    }

    public PaymentRequest(ResponseListener suc, ErrorListener err, HashMap headers, int kind,
                          char c) {
        super(1,
                "https://www.dating.example/api/settings/",
                err,
                suc);
        this.kind = kind;
        this.headers = headers;
    }

    /**
     * Selected by any int as the last argument, including an unsuffixed literal.
     */
    public PaymentRequest(ResponseListener suc, ErrorListener err, HashMap headers, int kind,
                          int marker) {
        super(1,
                "https://www.dating.example/api/amplifier/",
                err,
                suc);
        this.kind = kind;
        this.headers = headers;
    }

    public PaymentRequest(ResponseListener suc, ErrorListener err, HashMap headers, int kind,
                          short s) {
        super(1,
                "https://www.dating.example/api/femalebooster/",
                err,
                suc);
        this.kind = kind;
        this.headers = headers;
    }

    public PaymentRequest(ResponseListener suc, ErrorListener err, HashMap headers, int kind,
                          boolean c) {
        super(1,
                "https://www.dating.example/api/response_view_add/",
                err,
                suc);
        this.kind = kind;
        this.headers = headers;
    }

    /**
     * Fixed-kind overloads tie one callback type to one endpoint and kind, here 14. Every kind
     * they set appears in getPriority and yields 4.
     */
    public PaymentRequest(ApkDownloadCallback suc, ApkDownloadCallback err, HashMap headers) {
        super(1, "https://www.dating.example/app-download", err, suc);
        kind = 14;
        this.headers = headers;
    }

    /**
     * Listener types differ from the other fixed overloads: a RequestOptions success side and a
     * CallbackDispatcher error side select this endpoint and kind 15.
     */
    public PaymentRequest(RequestOptions suc, CallbackDispatcher err, HashMap headers) {
        super(1,
                "https://www.dating.example/api/stay_safe/",
                err,
                suc);
        kind = 15;
        this.headers = headers;
    }

    public PaymentRequest(BlockedUsersCallback suc, BlockedUsersCallback err, HashMap headers) {
        super(1,
                "https://www.dating.example/api/blocklist/",
                err,
                suc);
        kind = 25;
        this.headers = headers;
    }

    public PaymentRequest(AnalyzeProfileCallbacks suc, AnalyzeProfileCallbacks err, HashMap headers) {
        super(1,
                "https://www.dating.example/api/myprofile/",
                err,
                suc);
        kind = 24;
        this.headers = headers;
    }

    public PaymentRequest(BuyMessagesCallback suc, BuyMessagesCallback err, HashMap headers) {
        super(1,
                "https://www.dating.example/api/messages_upgrade/",
                err,
                suc);
        kind = 28;
        this.headers = headers;
    }

    /**
     * Same success callback type as the overload above, but the ResponseDispatcher error listener
     * sends this one to a different endpoint with kind 29.
     */
    public PaymentRequest(BuyMessagesCallback suc, ResponseDispatcher err, HashMap headers) {
        super(1,
                "https://www.dating.example/api/google_payment_messages_sub/",
                err,
                suc);
        kind = 29;
        this.headers = headers;
    }

    /**
     * Amplifier callback with a ResponseDispatcher error side; kind 20 gives priority 4.
     */
    public PaymentRequest(AmplifierCallback suc, ResponseDispatcher err, HashMap headers) {
        super(1,
                "https://www.dating.example/api/google_payment_booster_sub/",
                err,
                suc);
        kind = 20;
        this.headers = headers;
    }

    @Override
    public final int getPriority() {
        // An unlisted kind such as 11 or 13 matches no case, falls through to the return below and
        // also gets 4. None of the fixed-kind constructors sets 26 or 27, so priority 2 comes only
        // from a kind the caller passes in.
        switch (kind) {
            case 20:
                return 4;

            case 29:
                return 4;

            case 18:
                return 4;

            case 16:
                return 4;

            case 8:
                return 4;

            case 5:
                return 4;

            case 12:
                return 4;

            case 10:
                return 4;

            case 14:
                return 4;

            case 15:
                return 4;

            case 24:
                return 4;

            case 25:
                return 4;

            // Kinds 26 and 27 run at a lower priority than the rest.
            case 26:
                return 2;

            case 27:
                return 2;

            case 28:
                return 4;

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

            case 6:
                return 4;

            case 7:
                return 4;

            case 9:
                return 4;
        }
        return 4;
    }

    @Override
    public final Map getParams() {
        // Every case and the default return the same headers map, so the parameters sent do not
        // depend on kind. A null map passed to the constructor comes back as null.
        switch (kind) {
            case 14:
                return headers;

            case 12:
                return headers;

            case 10:
                return headers;

            case 7:
                return headers;

            case 9:
                return headers;

            case 8:
                return headers;

            case 6:
                return headers;

            case 5:
                return headers;

            case 3:
                return headers;

            case 2:
                return headers;

            case 1:
                return headers;
            default:
                return headers;
        }
    }
}
