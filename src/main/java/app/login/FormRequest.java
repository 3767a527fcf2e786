/*
 * Builds the form requests that the login and registration screens send. Each constructor binds
 * one fixed server endpoint, a response listener, an error listener and a parameter map. The
 * trailing boolean, byte and char parameters, and the second int in the city-sync form, are not
 * stored. They only give otherwise matching constructors distinct signatures, so the argument
 * types at the call site choose the endpoint. getParams hands the stored map to BaseRequest, and
 * getPriority maps requestType to a priority.
 */
package app.login;

import java.util.HashMap;
import java.util.Map;

import b3.CitySyncErrorListener;
import network.ErrorListener;
import network.ResponseListener;
import requests.BaseRequest;

/**
 * In every constructor, the first listener parameter goes into BaseRequest's last listener
 * argument and the second into the one before it, whatever the parameter names say.
 */
public final class FormRequest extends BaseRequest {


    /**
     * Fixed to 5, 9, 11, 12, 13 or 27 by the constructors that take no type argument; the others
     * store the caller's value. Only getPriority's result depends on it.
     */
    public final int requestType;

    /**
     * The form fields sent with the request, held by reference as passed in.
     */
    public final HashMap params;

    public FormRequest(MobileSignupCallbacks athVar, CitySyncErrorListener bqVar, HashMap hashMap) {
        super(1, "https://www.datingapp.example/qq/qq_signup_abtest/", bqVar, athVar);
        this.requestType = 5;
        this.params = hashMap;
    }

    public FormRequest(ResponseListener responseCallback, ErrorListener errorCallback, HashMap hashMap, int i, boolean z) {
        super(1, "https://www.datingapp.example/step1appv3/", errorCallback, responseCallback);
        this.requestType = i;
        this.params = hashMap;
    }

    /**
     * An int literal as the fifth argument selects this city-sync form. Reaching the photo
     * endpoint needs an explicit byte cast, and reaching the login endpoint needs a char.
     */
    public FormRequest(ResponseListener responseCallback, ErrorListener errorCallback, HashMap hashMap, int i, int i2) {
        super(1, "https://www.datingapp.example/qq/city_sync/", errorCallback, responseCallback);
        this.requestType = i;
        this.params = hashMap;
    }

    public FormRequest(ResponseListener responseCallback, ErrorListener errorCallback, HashMap utyapp_map, int i, byte b) {
        super(1, "https://www.datingapp.example/qq/fb_add_photo/", errorCallback, responseCallback);
        this.requestType = i;
        this.params = utyapp_map;
    }

    /**
     * Three-argument form for the step-two endpoint, with type 9.
     */
    public FormRequest(FbStep2Callback athVar, FbStep2Callback responseListener, HashMap hashMap) {
        super(1, "https://www.datingapp.example/step2app/", responseListener, athVar);
        this.requestType = 9;
        this.params = hashMap;
    }

    public FormRequest(ResponseListener responseCallback, ErrorListener errorCallback, HashMap utyapp_map, int i, char v) {
        super(1, "https://www.datingapp.example/qq/login/", errorCallback, responseCallback);
        this.requestType = i;
        this.params = utyapp_map;
    }

    public FormRequest(CitySyncErrorListener bqVar, FbStep2Callback athVar, HashMap hashMap) {
        super(1, "https://www.datingapp.example/qq/device/", athVar, bqVar);
        this.requestType = 11;
        this.params = hashMap;
    }

    /**
     * Java picks this versions-endpoint overload whenever the first argument's static type is
     * ResponseListener. A first argument typed as Object, or as any other type, selects the step1
     * overload below instead.
     */
    public FormRequest(ResponseListener responseCallback, ErrorListener requestCallback, HashMap utyapp_map, int i) {
        super(1, "https://www.datingapp.example/qq/versions/", requestCallback, responseCallback);
        this.requestType = i;
        this.params = utyapp_map;
    }

    public FormRequest(NewLandingCallback bvVar, NewLandingCallback buVar, HashMap hashMap) {
        super(1, "https://www.datingapp.example/qq/installv2/", buVar, bvVar);
        this.requestType = 27;
        this.params = hashMap;
    }

    /**
     * The trailing byte selects the validation endpoint, and the char in the next constructor
     * selects the profile-fields endpoint; the types are fixed at 12 and 13.
     */
    public FormRequest(FbStep2Callback responseCallback, FbStep2Callback errorCallback, HashMap utyapp_map, byte b) {
        super(1, "https://www.datingapp.example/qq/validation/", errorCallback, responseCallback);
        this.requestType = 12;
        this.params = utyapp_map;
    }

    public FormRequest(FbStep2Callback responseCallback, FbStep2Callback errorCallback, HashMap utyapp_map, char c) {
        super(1, "https://www.datingapp.example/qq/profilefields/", errorCallback, responseCallback);
        this.requestType = 13;
        this.params = utyapp_map;
    }

    /**
     * responseCallback is cast to ResponseListener without a check, so passing any other type throws
     * ClassCastException at construction.
     */
    public FormRequest(Object responseCallback, ErrorListener errorCallback, HashMap utyapp_map, int i) {
        super(1, "https://www.datingapp.example/step1/", errorCallback, (ResponseListener) responseCallback);
        this.requestType = i;
        this.params = utyapp_map;
    }

    @Override
    public final Map getParams() {
        // Every case, default included, returns the same map, so requestType does not change the
        // parameters sent.
        switch (this.requestType) {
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
     * Request types 6, 11, 15 and 27 return 1, and everything else, including unknown values,
     * returns 4. The meaning of these numbers is defined by BaseRequest. A new requestType gets 4 unless a
     * case is added here.
     */
    @Override
    public final int getPriority() {
        switch (this.requestType) {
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
                return 1;
            case 7:
                return 4;
            case 8:
                return 4;
            case 9:
                return 4;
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
                return 1;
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
                return 1;
            case 28:
                return 4;
            default:
                return 4;
        }
    }
}
