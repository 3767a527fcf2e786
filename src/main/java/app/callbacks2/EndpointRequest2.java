/*
 * Describes one backend call. Each constructor hands the base request the method code 1, an
 * endpoint URL, the error listener and then the response listener, and stores a variant number and
 * the parameter map. Overloads with the same listener types are told apart by the type of a
 * trailing argument (byte, char, int, short, boolean), and that type picks the URL and the
 * variant. The overridden getParams and getPriority both answer from the stored variant.
 */
package app.callbacks2;

import java.util.HashMap;
import java.util.Map;

public final class EndpointRequest2 extends requests.BaseRequest {
    /**
     * Set by the constructor. It is fixed for each handler-typed overload and comes from the
     * caller's mode in the first four overloads. Only getPriority gives it weight: for example, a
     * mode of 17 yields priority 1.
     */
    public final int variant;
    /**
     * The form parameters as handed in. Only the reference is stored, so entries the caller adds
     * after construction still show up in getParams, and a null map is kept as null.
     */
    public final HashMap params;

    /**
     * This and the next three overloads take generic listeners and differ only by the trailing
     * argument: none selects reportuser, byte selects settings, char selects city_sync and boolean
     * selects myprofile. The base constructor receives the error listener before the response
     * listener.
     */
    public EndpointRequest2(network.ResponseListener listener, network.ErrorListener err, HashMap params, int mode) {
        super(1, "https://www.app-backend.example/api/reportuser/",
                err, listener);
        this.variant = mode;
        this.params = params;
    }

    /**
     * The marker's value does not affect the request; any byte, such as (byte) 0, selects the
     * settings URL.
     */
    public EndpointRequest2(network.ResponseListener listener, network.ErrorListener err, HashMap params, int mode, byte marker) {
        super(1, "https://www.app-backend.example/api/settings/",
                err, listener);
        this.variant = mode;
        this.params = params;
    }

    public EndpointRequest2(network.ResponseListener listener, network.ErrorListener err, HashMap params, int mode, char marker) {
        super(1, "https://www.app-backend.example/api/city_sync/",
                err, listener);
        this.variant = mode;
        this.params = params;
    }

    public EndpointRequest2(network.ResponseListener listener, network.ErrorListener err, HashMap params, int mode, boolean marker) {
        super(1, "https://www.app-backend.example/api/myprofile/",
                err, listener);
        this.variant = mode;
        this.params = params;
    }

    /**
     * Variant 2 falls into the default group in getPriority, so explore requests run at priority
     * 4.
     */
    public EndpointRequest2(ExploreCallback responseListener, ExploreCallback errorListener, HashMap hashMap) {
        super(1, "https://www.app-backend.example/api/explorev1/", errorListener, responseListener);
        this.variant = 2;
        this.params = hashMap;
    }

    /** Saving the "find my crush" details (NewFMCActivity); the same endpoint and variant as above. */
    public EndpointRequest2(FmcResponseHandler responseListener, FmcResponseHandler errorListener, HashMap hashMap) {
        super(1, "https://www.app-backend.example/api/explorev1/", errorListener, responseListener);
        this.variant = 2;
        this.params = hashMap;
    }

    /**
     * The char argument separates this overload from the versions overload (no extra argument) and
     * the uploadphoto overload (byte), which also take ProfileResponseHandler3 listeners.
     */
    public EndpointRequest2(ProfileResponseHandler3 responseListener, ProfileResponseHandler3 errorListener, HashMap hashMap, char marker) {
        super(1, "https://www.app-backend.example/api/changecity/", errorListener, responseListener);
        this.variant = 22;
        this.params = hashMap;
    }

    public EndpointRequest2(LikesVisitorsResponseHandler responseListener, LikesVisitorsResponseHandler errorListener, HashMap hashMap) {
        super(1, "https://www.app-backend.example/api/likesyou/", errorListener, responseListener);
        this.variant = 7;
        this.params = hashMap;
    }

    /**
     * This is the only overload whose URL comes from the caller. The variant is fixed at 27, so
     * the priority is 4 whatever URL is given.
     */
    public EndpointRequest2(String url, OnlineUsersResponseHandler responseListener, OnlineUsersResponseHandler errorListener, HashMap hashMap) {
        super(1, url, errorListener, responseListener);
        this.variant = 27;
        this.params = hashMap;
    }

    /**
     * login (variant 0) and upgrade_new (variant 1, byte argument) both take
     * EwalletResponseHandler listeners and differ only by that trailing argument.
     */
    public EndpointRequest2(EwalletResponseHandler responseListener, EwalletResponseHandler errorListener, HashMap hashMap) {
        super(1, "https://www.app-backend.example/api/login/", errorListener, responseListener);
        this.variant = 0;
        this.params = hashMap;
    }

    public EndpointRequest2(EwalletResponseHandler responseListener, EwalletResponseHandler errorListener, HashMap hashMap, byte marker) {
        super(1, "https://www.app-backend.example/api/upgrade_new/", errorListener, responseListener);
        this.variant = 1;
        this.params = hashMap;
    }

    /**
     * The response and error listeners have different types here, ProfileResponseHandler3 and
     * MiscCallbacks. That mix is what keeps this overload apart from the ones that take
     * ProfileResponseHandler3 for both.
     */
    public EndpointRequest2(ProfileResponseHandler3 responseListener, MiscCallbacks errorListener, HashMap hashMap) {
        super(1, "https://www.app-backend.example/api/myphotos/", errorListener, responseListener);
        this.variant = 25;
        this.params = hashMap;
    }

    /**
     * Five overloads take ResponseHandler3 listeners and are resolved by the trailing argument:
     * char selects allmessages, int mutualmatches, short suggested, none contacts and byte
     * getcount. A plain literal such as 0 binds to the int form, so the short and byte forms need
     * a cast.
     */
    public EndpointRequest2(ResponseHandler3 responseListener, ResponseHandler3 errorListener, HashMap hashMap, char marker) {
        super(1, "https://www.app-backend.example/api/allmessages/", errorListener, responseListener);
        this.variant = 11;
        this.params = hashMap;
    }

    public EndpointRequest2(ResponseHandler3 responseListener, ResponseHandler3 errorListener, HashMap hashMap, int marker) {
        super(1, "https://www.app-backend.example/api/mutualmatches/", errorListener, responseListener);
        this.variant = 12;
        this.params = hashMap;
    }

    public EndpointRequest2(ResponseHandler3 responseListener, ResponseHandler3 errorListener, HashMap hashMap, short marker) {
        super(1, "https://www.app-backend.example/api/suggested/", errorListener, responseListener);
        this.variant = 13;
        this.params = hashMap;
    }

    public EndpointRequest2(ResponseHandler3 responseListener, ResponseHandler3 errorListener, HashMap hashMap) {
        super(1, "https://www.app-backend.example/api/contacts/", errorListener, responseListener);
        this.variant = 9;
        this.params = hashMap;
    }

    public EndpointRequest2(ResponseHandler3 responseListener, ResponseHandler3 errorListener, HashMap hashMap, byte marker) {
        super(1, "https://www.app-backend.example/api/getcount/", errorListener, responseListener);
        this.variant = 10;
        this.params = hashMap;
    }

    public EndpointRequest2(ProfileResponseHandler3 responseListener, ProfileResponseHandler3 errorListener, HashMap hashMap) {
        super(1, "https://www.app-backend.example/api/versions/", errorListener, responseListener);
        this.variant = 20;
        this.params = hashMap;
    }

    public EndpointRequest2(ProfileResponseHandler3 responseListener, ProfileResponseHandler3 errorListener, HashMap hashMap, byte marker) {
        super(1, "https://www.app-backend.example/api/uploadphoto/", errorListener, responseListener);
        this.variant = 21;
        this.params = hashMap;
    }

    /**
     * Every case, default included, returns the same stored map, so the result never depends on
     * the variant.
     */
    @Override
    public final Map getParams() {
        switch (variant) {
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
     * Maps the variant to a priority: 17 and 24 give 1, 3 and 4 give 2, and every other value,
     * including negatives and values above 28, gives 4. No fixed-variant constructor sets 3, 4, 17
     * or 24, so priorities 1 and 2 only arise from a mode passed to the first four constructors.
     */
    @Override
    public final int getPriority() {
        switch (variant) {
            case 0:
                return 4;
            case 1:
                return 4;
            case 2:
                return 4;
            case 3:
                return 2;
            case 4:
                return 2;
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
                return 1;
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
}
