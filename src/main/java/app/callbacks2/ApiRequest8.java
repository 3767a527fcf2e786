/*
 * Builds request objects for the base request type, one for each server endpoint, and each one
 * carries a parameter map and an integer mode. Each constructor fixes the endpoint and passes its
 * two listeners to the superclass. The mode is either hard-coded for that endpoint or supplied by
 * the caller. The base class later calls getParams for the body, which returns the same stored map
 * whatever the mode, and getPriority, which turns the mode into a priority value.
 */
package app.callbacks2;

import java.util.HashMap;
import java.util.Map;

import network.ErrorListener;
import app.callbacks2.DefaultCallbacks;
import app.response.ResponseDispatcher;
import requests.BaseRequest;

public final class ApiRequest8 extends BaseRequest {
    /**
     * Only getPriority reads this value. The fixed-endpoint constructors set 0, 2, 4, 5, 6, 11
     * through 16, or 18, while the constructors that take an int mode accept any value.
     */
    public final int mode;

    /**
     * Holds the caller's map by reference, so changes the caller makes to it after construction
     * are visible when getParams is read.
     */
    public final HashMap params;

    /**
     * Purchase restoration uses mode 5, which gives priority 4.
     */
    public ApiRequest8(com.google.firebase.messaging.PurchaseReportListener messagingCallback, ErrorListener requestCallback, HashMap hashMap) {
        super(1, "https://www.app.example/api/google_payment_restorev2/", requestCallback, messagingCallback);
        this.mode = 5;
        this.params = hashMap;
    }

    /**
     * Mode 4 is one of the few fixed modes with priority 1 rather than 4.
     */
    public ApiRequest8(CallbackRouter callbackRouter, DeepLinkResponseHandler deepLinkResponseHandler, HashMap hashMap) {
        super(1, "https://www.app.example/api/device/", deepLinkResponseHandler, callbackRouter);
        this.mode = 4;
        this.params = hashMap;
    }

    public ApiRequest8(ResponseHandler2 errorHandler, ResponseHandler2 responseHandler, HashMap hashMap) {
        super(1, "https://www.app.example/api/visitcount/", responseHandler, errorHandler);
        this.mode = 0;
        this.params = hashMap;
    }

    /**
     * City sync also gets priority 1, through mode 18.
     */
    public ApiRequest8(network.ResponseListener requestCallback, ErrorListener citySyncListener, HashMap hashMap) {
        super(1, "https://www.app.example/api/city_sync/", citySyncListener, requestCallback);
        this.mode = 18;
        this.params = hashMap;
    }

    /**
     * The boolean marker is never read. Its type only tells this overload apart from the others
     * with the same leading parameters, and the caller's mode drives getPriority.
     */
    public ApiRequest8(network.ResponseListener responseDispatcher, network.ErrorListener errorListener, HashMap hashMap, int mode, boolean marker) {
        super(1, "https://www.app.example/api/reportuser/", errorListener, responseDispatcher);
        this.mode = mode;
        this.params = hashMap;
    }

    /**
     * This constructor and the next both target the changecity endpoint with mode 16. They differ
     * only in the types of their listener parameters.
     */
    public ApiRequest8(app.login.ChangeCityResponseHandler errorHandler, app.login.ChangeCityResponseHandler responseHandler, HashMap hashMap) {
        super(1, "https://www.app.example/api/changecity/", responseHandler, errorHandler);
        this.mode = 16;
        this.params = hashMap;
    }

    public ApiRequest8(ProfileResponseListener responseHandler, ProfileResponseListener errorHandler, HashMap hashMap) {
        super(1, "https://www.app.example/api/changecity/", errorHandler, responseHandler);
        this.mode = 16;
        this.params = hashMap;
    }

    /**
     * The byte marker only selects this overload, and the profile endpoint takes whatever mode the
     * caller passes.
     */
    public ApiRequest8(network.ResponseListener responseDispatcher, network.ErrorListener errorListener, HashMap hashMap, int mode, byte marker) {
        super(1, "https://www.app.example/api/myprofile/", errorListener, responseDispatcher);
        this.mode = mode;
        this.params = hashMap;
    }

    /**
     * This four-argument overload is the settings request. A mode outside 0 to 28 falls to the
     * default priority of 1.
     */
    public ApiRequest8(network.ResponseListener responseDispatcher, network.ErrorListener errorListener, HashMap hashMap, int mode) {
        super(1, "https://www.app.example/api/settings/", errorListener, responseDispatcher);
        this.mode = mode;
        this.params = hashMap;
    }

    /**
     * This is the only constructor whose endpoint comes from the caller instead of being fixed.
     */
    public ApiRequest8(String str, network.ResponseListener responseDispatcher, network.ErrorListener errorListener, HashMap hashMap, int mode) {
        super(1, str, errorListener, responseDispatcher);
        this.mode = mode;
        this.params = hashMap;
    }

    /**
     * The char marker separates the login request (mode 6) from the visitcount constructor, which
     * has the same handler types.
     */
    public ApiRequest8(ResponseHandler2 errorHandler, ResponseHandler2 responseHandler, HashMap hashMap, char marker) {
        super(1, "https://www.app.example/api/login/", responseHandler, errorHandler);
        this.mode = 6;
        this.params = hashMap;
    }

    public ApiRequest8(ResponseHandler2 errorHandler, ResponseHandler2 responseHandler, HashMap hashMap, byte marker) {
        super(1, "https://www.app.example/api/likescount/", responseHandler, errorHandler);
        this.mode = 2;
        this.params = hashMap;
    }

    /**
     * The five MessagesResponseHandler constructors differ only in the trailing marker: none,
     * byte, char, int or short. In that order they map to modes 11 through 15.
     */
    public ApiRequest8(MessagesResponseHandler errorHandler, MessagesResponseHandler responseHandler, HashMap hashMap) {
        super(1, "https://www.app.example/api/contacts/", responseHandler, errorHandler);
        this.mode = 11;
        this.params = hashMap;
    }

    public ApiRequest8(MessagesResponseHandler errorHandler, MessagesResponseHandler responseHandler, HashMap hashMap, byte marker) {
        super(1, "https://www.app.example/api/getcount/", responseHandler, errorHandler);
        this.mode = 12;
        this.params = hashMap;
    }

    public ApiRequest8(MessagesResponseHandler errorHandler, MessagesResponseHandler responseHandler, HashMap hashMap, char marker) {
        super(1, "https://www.app.example/api/allmessages/", responseHandler, errorHandler);
        this.mode = 13;
        this.params = hashMap;
    }

    public ApiRequest8(MessagesResponseHandler errorHandler, MessagesResponseHandler responseHandler, HashMap hashMap, int marker) {
        super(1, "https://www.app.example/api/mutualmatches/", responseHandler, errorHandler);
        this.mode = 14;
        this.params = hashMap;
    }

    public ApiRequest8(MessagesResponseHandler errorHandler, MessagesResponseHandler responseHandler, HashMap hashMap, short marker) {
        super(1, "https://www.app.example/api/suggested/", responseHandler, errorHandler);
        this.mode = 15;
        this.params = hashMap;
    }

    @Override // requests.BaseRequest
    public final Map getParams() {
        // Every case falls through to the default, so the stored map is returned for any mode,
        // including null if null was passed in.
        switch (this.mode) {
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

            default:
                return this.params;
        }
    }

    @Override // requests.BaseRequest
    public final int getPriority() {
        // Returns 1 for modes 3, 4, 18, 25 and 26 and for anything outside 0 to 28, 2 for modes 7
        // and 8, and 4 for every other mode. For example, the city-sync constructor sets mode 18
        // and so gets 1, while visitcount's mode 0 gets 4.
        switch (this.mode) {
            case 0:
                return 4;
            case 1:
                return 4;
            case 2:
                return 4;
            case 3:
                return 1;
            case 4:
                return 1;
            case 5:
                return 4;
            case 6:
                return 4;
            case 7:
                return 2;
            case 8:
                return 2;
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
                return 1;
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
                return 1;
            case 26:
                return 1;
            case 27:
                return 4;
            case 28:
                return 4;
            default:
                return 1;
        }
    }
}
