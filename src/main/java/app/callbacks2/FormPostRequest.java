/*
 * Builds API requests whose body is a parameter map supplied by the caller. Each convenience
 * constructor fixes a URL and an endpoint id, then hands both listeners and the map to the main
 * constructor, which passes 1, the URL and the listeners to BaseRequest. The endpoint id is the
 * only state the overrides branch on: getParams returns the stored map for every id, and
 * getPriority gives 1 to ids 14 and 17 and 4 to the rest.
 */
package app.callbacks2;

import network.ErrorListener;
import network.ResponseListener;
import app.callback.CallbackDispatcher;
import requests.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public final class FormPostRequest extends BaseRequest {
    /**
     * The caller's map is stored, not copied, so entries added to it before getParams runs are
     * still returned; a null map is stored and returned as is.
     */
    public final HashMap params;
    /**
     * Any int is accepted; an id with no case of its own, such as 29 from the versions overload,
     * takes the default branch in both overrides.
     */
    public final int endpoint;

    public FormPostRequest(String url, ResponseListener listener, ErrorListener errorListener, HashMap params, int endpointId) {
        // endpoint and params are assigned after super returns, so anything BaseRequest's
        // constructor did with them would see 0 and null. The error listener comes before the
        // response listener in this call.
        super(1, url, errorListener, listener);
        this.endpoint = endpointId;
        this.params = params;
    }

    @Override
    public final Map getParams() {
        // Every branch, default included, returns the same stored map, so the body does not depend
        // on the id: id 6 and id 99 both get the constructor's params.
        switch (this.endpoint) {
            case 0 -> {
                return this.params;
            }
            case 1 -> {
                return this.params;
            }
            case 2 -> {
                return this.params;
            }
            case 3 -> {
                return this.params;
            }
            case 4 -> {
                return this.params;
            }
            case 5 -> {
                return this.params;
            }
            case 6 -> {
                return this.params;
            }
            case 7 -> {
                return this.params;
            }
            case 8 -> {
                return this.params;
            }
            case 9 -> {
                return this.params;
            }
            case 10 -> {
                return this.params;
            }
            case 11 -> {
                return this.params;
            }
            case 12 -> {
                return this.params;
            }
            case 13 -> {
                return this.params;
            }
            case 14 -> {
                return this.params;
            }
            case 15 -> {
                return this.params;
            }
            case 16 -> {
                return this.params;
            }
            case 17 -> {
                return this.params;
            }
            case 18 -> {
                return this.params;
            }
            case 19 -> {
                return this.params;
            }
            case 20 -> {
                return this.params;
            }
            case 21 -> {
                return this.params;
            }
            case 22 -> {
                return this.params;
            }
            case 23 -> {
                return this.params;
            }
            case 24 -> {
                return this.params;
            }
            case 25 -> {
                return this.params;
            }
            case 26 -> {
                return this.params;
            }
            case 27 -> {
                return this.params;
            }
            case 28 -> {
                return this.params;
            }
            default -> {
                return this.params;
            }
        }
    }

    @Override
    public final int getPriority() {
        switch (this.endpoint) {
            case 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 16, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28 -> {
                return 4;
            }
            // No overload here fixes 14 or 17, so these ids arrive only through the constructors
            // that take the id as an argument.
            case 14, 17 -> {
                return 1;
            }
            default -> {
                return 4;
            }
        }
    }

    /**
     * Each overload below fixes a URL and endpoint id. Listeners implement both ResponseListener and ErrorListener, so
     * one object can receive both success and error.
     */
    public FormPostRequest(PurchaseRestoreCallback purchaseCallback, PurchaseRestoreCallback purchaseCallback2, HashMap hashMap) {
        this("https://www.app-host.example/api/google_payment_restorev2/", purchaseCallback, purchaseCallback2, hashMap, 6);
    }

    public FormPostRequest(PurchaseCallback2 purchaseCallback, PurchaseCallback2 purchaseCallback2, HashMap hashMap) {
        this("https://www.app-host.example/api/google_payment_sub/", purchaseCallback, purchaseCallback2, hashMap, 13);
    }

    public FormPostRequest(ShowQRCallback showQRCallback, ShowQRCallback showQRCallback2, HashMap hashMap) {
        this("https://www.app-host.example/api/upgrade_new/", showQRCallback, showQRCallback2, hashMap, 8);
    }

    /**
     * Responses go to the dispatcher and errors go to activityCallbacks, which are two separate
     * objects, unlike the overloads that take one callback type twice.
     */
    public FormPostRequest(CallbackDispatcher callbackDispatcher, ActivityCallbacks activityCallbacks, HashMap hashMap) {
        this("https://www.app-host.example/api/deleteprofile/", callbackDispatcher, activityCallbacks, hashMap, 12);
    }

    /**
     * The endpoint id comes from i; i2 only gives this overload its own signature and is not
     * passed on.
     */
    public FormPostRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap hashMap, int i, int i2) {
        this("https://www.app-host.example/api/verification/", responseListener, errorListener, hashMap, i);
    }

    /**
     * This overload alone targets a different host, a token endpoint, with id 27.
     */
    public FormPostRequest(VerificationCallbacks verificationCallbacks, VerificationCallbacks verificationCallbacks2, HashMap hashMap) {
        this("https://oauth-account-noneu.truecaller.com/v1/token", verificationCallbacks, verificationCallbacks2, hashMap, 27);
    }

    /**
     * The trailing byte here, like the char and boolean below, only sets the overload apart from
     * the (…, int) login one; i is the endpoint id.
     */
    public FormPostRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap hashMap, int i, byte b) {
        this("https://www.app-host.example/api/settings/", responseListener, errorListener, hashMap, i);
    }

    public FormPostRequest(VerificationCallbacks verificationCallbacks, VerificationCallbacks verificationCallbacks2, HashMap hashMap, byte b) {
        this("https://www.app-host.example/api/versions/", verificationCallbacks, verificationCallbacks2, hashMap, 29);
    }

    public FormPostRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap hashMap, int i, char c) {
        this("https://www.app-host.example/api/upgrade/", responseListener, errorListener, hashMap, i);
    }

    public FormPostRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap hashMap, int i, boolean z) {
        this("https://www.app-host.example/api/skips/", responseListener, errorListener, hashMap, i);
    }

    public FormPostRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap hashMap, int i) {
        this("https://www.app-host.example/api/login/", responseListener, errorListener, hashMap, i);
    }
}
