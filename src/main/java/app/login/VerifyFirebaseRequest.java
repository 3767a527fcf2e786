/*
 * Builds requests for a set of backend endpoints. The constructor picked by the caller's argument
 * types fixes the endpoint path and passes the response and error listeners to BaseRequest. Some
 * constructors take a caller-given endpointId and others set a fixed one. The id never changes
 * what is sent, because getParams returns the stored map for every id; it only affects
 * getPriority. getParams hands back the very map passed in, not a copy.
 */
package app.login;

import java.util.HashMap;
import java.util.Map;

import app.keys.ApiErrorHandler;
import app.keys.CallbackDispatcher;
import b3.CitySyncErrorListener;
import listeners.ValidateMobileListener;
import network.ErrorListener;
import network.ResponseListener;
import requests.BaseRequest;

public final class VerifyFirebaseRequest extends BaseRequest {
    /**
     * Read only by getParams and getPriority here; the fixed-id constructors set 0, 1, 5, 6, 7, 8,
     * 9, 10, 16, 17 or 18.
     */
    public final int endpointId;

    public final HashMap params;

    /**
     * Takes the response listener as Object and casts it, so a value that is not a
     * ResponseListener fails here with ClassCastException. When the caller's argument is
     * statically typed as ResponseListener, Java picks the more specific overload for the
     * city-change path instead of this country-code one.
     */
    public VerifyFirebaseRequest(Object responseListener, ErrorListener errorListener, HashMap params, int endpointId) {
        super(1, "https://www.backend.example/api/countrycode/", errorListener, (ResponseListener) responseListener);
        this.endpointId = endpointId;
        this.params = params;
    }

    @Override
    public final Map getParams() {
        // Every case returns the same stored map, so the id has no effect on the parameters.
        switch (this.endpointId) {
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
        // Only endpoint 19 returns 1, and every other id, including values outside 0 to 28,
        // returns 4. No fixed-id constructor here sets 19, so only a caller-given id can reach it.
        switch (this.endpointId) {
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

    // The trailing extra parameter of the following constructors only selects the overload, and so the endpoint.
    public VerifyFirebaseRequest(Object responseListener, ErrorListener errorListener, HashMap hashMap, int endpointId, boolean overloadTag) {
        // Same cast as the country-code constructor. A caller whose first argument is typed as
        // ResponseListener and passes a boolean reaches the city-sync overload below instead of
        // this verification one.
        super(1, "https://www.backend.example/api/verification/", errorListener, (ResponseListener) responseListener);
        this.endpointId = endpointId;
        this.params = hashMap;
    }

    public VerifyFirebaseRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap hashMap, int endpointId) {
        super(1, "https://www.backend.example/api/changecity/", errorListener, responseListener);
        this.endpointId = endpointId;
        this.params = hashMap;
    }

    public VerifyFirebaseRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap hashMap, int endpointId, byte overloadTag) {
        // The byte and char tags pick the forgotpassword and login paths. These constructors take
        // a ResponseListener directly, so no cast happens.
        super(1, "https://www.backend.example/forgotpassword/", errorListener, responseListener);
        this.endpointId = endpointId;
        this.params = hashMap;
    }

    public VerifyFirebaseRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap hashMap, int endpointId, char overloadTag) {
        super(1, "https://www.backend.example/api/login/", errorListener, responseListener);
        this.endpointId = endpointId;
        this.params = hashMap;
    }

    public VerifyFirebaseRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap hashMap, int endpointId, boolean overloadTag) {
        super(1, "https://www.backend.example/api/city_sync/", errorListener, responseListener);
        this.endpointId = endpointId;
        this.params = hashMap;
    }

    public VerifyFirebaseRequest(GenderUpdateHandler genderUpdateHandler, GenderUpdateHandler genderUpdateHandler2, HashMap hashMap) {
        // The fixed-id constructors take two handlers in response-then-error order, but each super
        // call passes them as error-then-response. When both parameters share a type, the same
        // handler object can fill both roles.
        super(1, "https://www.backend.example/api/changegender/", genderUpdateHandler2, genderUpdateHandler);
        this.endpointId = 1;
        this.params = hashMap;
    }

    public VerifyFirebaseRequest(CallbackDispatcher callbackDispatcher, ApiErrorHandler apiErrorHandler, HashMap hashMap, byte overloadTag) {
        // A byte tag separates the change-username path from the change-email constructor below,
        // which takes the same handler types.
        super(1, "https://www.backend.example/api/changeusername/", apiErrorHandler, callbackDispatcher);
        this.endpointId = 7;
        this.params = hashMap;
    }

    public VerifyFirebaseRequest(CallbackDispatcher callbackDispatcher, ApiErrorHandler apiErrorHandler, HashMap hashMap) {
        super(1, "https://www.backend.example/api/changeemail/", apiErrorHandler, callbackDispatcher);
        this.endpointId = 6;
        this.params = hashMap;
    }

    public VerifyFirebaseRequest(CitySyncErrorListener citySyncErrorListener, ApiErrorHandler apiErrorHandler, HashMap hashMap) {
        super(1, "https://www.backend.example/api/editmyprofile/", apiErrorHandler, citySyncErrorListener);
        this.endpointId = 0;
        this.params = hashMap;
    }

    public VerifyFirebaseRequest(FbStep2Callback2 fbStep2Callback2, FbStep2Callback2 fbStep2Callback22, HashMap hashMap) {
        super(1, "https://www.backend.example/api/profilefields/", fbStep2Callback22, fbStep2Callback2);
        this.endpointId = 16;
        this.params = hashMap;
    }

    public VerifyFirebaseRequest(ChangeDobCallbacks changeDobCallbacks, ChangeDobCallbacks changeDobCallbacks2, HashMap hashMap) {
        super(1, "https://www.backend.example/api/changedob/", changeDobCallbacks2, changeDobCallbacks);
        this.endpointId = 5;
        this.params = hashMap;
    }

    public VerifyFirebaseRequest(ResponseListener reverseGeocodeCallback5, ErrorListener reverseGeocodeCallback52, HashMap hashMap) {
        // A three-argument form for the step-one path. A call whose arguments match a more
        // specific three-argument constructor resolves to that one instead.
        super(1, "https://www.backend.example/step1/", reverseGeocodeCallback52, reverseGeocodeCallback5);
        this.endpointId = 17;
        this.params = hashMap;
    }

    public VerifyFirebaseRequest(FbStep2Callback2 fbStep2Callback2, FbStep2Callback2 fbStep2Callback22, HashMap hashMap, byte overloadTag) {
        // A byte tag separates the step-two path from the profile-fields constructor, which has
        // the same handler types.
        super(1, "https://www.backend.example/step2app/", fbStep2Callback22, fbStep2Callback2);
        this.endpointId = 18;
        this.params = hashMap;
    }

    public VerifyFirebaseRequest(ValidateMobileListener validateMobileListener, DeeplinkResponseHandler deeplinkResponseHandler, HashMap hashMap) {
        // The two handlers have different types here: the DeeplinkResponseHandler goes to
        // BaseRequest as the error listener and the ValidateMobileListener as the response
        // listener.
        super(1, "https://www.backend.example/api/deeplink/", deeplinkResponseHandler, validateMobileListener);
        this.endpointId = 8;
        this.params = hashMap;
    }

    public VerifyFirebaseRequest(DeeplinkResponseHandler deeplinkResponseHandler, DeeplinkResponseHandler deeplinkResponseHandler2, HashMap hashMap) {
        super(1, "https://www.backend.example/api/sms-redirect/", deeplinkResponseHandler2, deeplinkResponseHandler);
        this.endpointId = 9;
        this.params = hashMap;
    }

    public VerifyFirebaseRequest(DeeplinkResponseHandler deeplinkResponseHandler, DeeplinkResponseHandler deeplinkResponseHandler2, HashMap hashMap, byte overloadTag) {
        // A byte tag picks the email-links path over sms-redirect; both keep the same
        // error-then-response order in the super call.
        super(1, "https://www.backend.example/api/email_links/", deeplinkResponseHandler2, deeplinkResponseHandler);
        this.endpointId = 10;
        this.params = hashMap;
    }
}
