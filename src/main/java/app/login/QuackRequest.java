/*
 * A network request whose constructors each fix the endpoint URL and a requestType, and all of
 * which pass method code 1 to BaseRequest. The listeners go to the superclass in
 * error-then-response order. requestType drives getPriority, while getParams returns the stored
 * map for every type. Several constructors share a parameter shape and are told apart by a
 * trailing byte or boolean, or by the listener's static type.
 */
package app.login;

import java.util.HashMap;
import java.util.Map;

public final class QuackRequest extends requests.BaseRequest {

    /**
     * Stored as given and returned by getParams. A null from the caller is returned as null.
     */
    public final HashMap params;
    /**
     * Fixed by most constructors: 13 forgotpassword, 12 ip_detect, 10 welcome_screen, 3 versions,
     * 0 profilefields, 1 step2app, 27 caution, 29 logs and 28 for a caller-given URL. The
     * remaining constructors take it from the caller.
     */
    public final int requestType;

    @Override
    public final int getPriority() {
        // Most types give 4, types 4 and 6 give 3, and 12, 26 and 28 give 1. Any other value falls
        // to default and also gives 1, so the logs request (29) gets 1.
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
                return 3;
            case 5:
                return 4;
            case 6:
                return 3;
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
                return 1;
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
                return 1;
            case 27:
                return 4;
            case 28:
                return 1;
            default:
                return 1;
        }
    }

    @Override
    public final Map getParams() {
        // Every branch returns the same map, so the parameters never depend on requestType.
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
     * The superclass takes the error listener before the response listener, so each constructor
     * swaps its two listener arguments when passing them on.
     */
    public QuackRequest(UpdatePasswordResponseHandler responseListener, UpdatePasswordResponseHandler errorListener, HashMap params) {
        super(
                1,
                "https://www.app-backend.example/forgotpassword/",
                errorListener,
                responseListener
        );
        this.requestType = 13;
        this.params = params;
    }

    public QuackRequest(network.ResponseListener responseListener, network.ErrorListener errorListener, HashMap params, int requestType) {
        // The login endpoint takes requestType from the caller, so its priority follows the
        // caller's choice.
        super(1, "https://www.app-backend.example/api/login/", errorListener, responseListener);
        this.requestType = requestType;
        this.params = params;
    }

    /**
     * The two roles use different listener classes here, with the SplashScreenHandler receiving
     * errors.
     */
    public QuackRequest(b3.CitySyncErrorListener responseListener, SplashScreenHandler errorListener, HashMap params) {
        super(1, "https://www.app-backend.example/api/ip_detect/", errorListener, responseListener);
        this.requestType = 12;
        this.params = params;
    }

    /**
     * The byte only keeps this overload apart from the login one, and its value is never read.
     */
    public QuackRequest(network.ResponseListener responseListener, network.ErrorListener errorListener, HashMap params, int requestType, byte flag) {
        super(1, "https://www.app-backend.example/api/verification/", errorListener, responseListener);
        this.requestType = requestType;
        this.params = params;
    }

    public QuackRequest(app.keys.CallbackDispatcher responseListener, b3.CitySyncErrorListener errorListener, HashMap params) {
        super(
                1,
                "https://www.app-backend.example/api/welcome_screen/",
                errorListener,
                responseListener
        );
        this.requestType = 10;
        this.params = params;
    }

    public QuackRequest(PhotoUploadCallback responseListener, PhotoUploadCallback errorListener, HashMap params) {
        super(
                1,
                "https://www.app-backend.example/api/versions/",
                errorListener,
                responseListener
        );
        this.requestType = 3;
        this.params = params;
    }

    public QuackRequest(Step2Listener responseListener, Step2Listener errorListener, HashMap params) {
        super(
                1,
                "https://www.app-backend.example/api/profilefields/",
                errorListener,
                responseListener
        );
        this.requestType = 0;
        this.params = params;
    }

    public QuackRequest(Step2ResponseCallback responseListener, Step2ResponseCallback errorListener, HashMap params) {
        super(
                1,
                "https://www.app-backend.example/step2app/",
                errorListener,
                responseListener
        );
        this.requestType = 1;
        this.params = params;
    }

    /**
     * The boolean keeps this overload apart from the changecity one; the listener is cast to
     * network.ResponseListener and throws if it is of another type.
     */
    public QuackRequest(Object responseListener, network.ErrorListener errorListener, HashMap params, int requestType, boolean flag) {
        super(1, "https://www.app-backend.example/step1/", errorListener, (network.ResponseListener) responseListener);
        this.requestType = requestType;
        this.params = params;
    }

    /**
     * The boolean is never read. When the listener's static type is network.ResponseListener, Java
     * picks this more specific overload over the Object one, so the step1 URL is reached only with
     * a listener of another static type.
     */
    public QuackRequest(network.ResponseListener responseListener, network.ErrorListener errorListener, HashMap params, int requestType, boolean flag) {
        super(1, "https://www.app-backend.example/api/settings/", errorListener, responseListener);
        this.requestType = requestType;
        this.params = params;
    }

    /**
     * The cast to network.ResponseListener throws ClassCastException if the object is of another type.
     */
    public QuackRequest(Object responseListener, network.ErrorListener errorListener, HashMap params, int requestType) {
        // The same overload rule applies: a ResponseListener-typed argument with the same other
        // arguments selects the login constructor instead, so this changecity one is reached only
        // through an Object-typed or otherwise-typed listener.
        super(1, "https://www.app-backend.example/api/changecity/", errorListener, (network.ResponseListener) responseListener);
        this.requestType = requestType;
        this.params = params;
    }

    public QuackRequest(WarningResponseCallback responseListener, WarningResponseCallback errorListener, HashMap params) {
        super(
                1,
                "https://www.app-backend.example/api/caution/",
                errorListener,
                responseListener
        );
        this.requestType = 27;
        this.params = params;
    }

    public QuackRequest(app.callbacks2.MiscCallbacks callbacks, network.ErrorListener errorListener, HashMap params) {
        super(
                1,
                "https://www.app-backend.example/api/logs/",
                errorListener,
                callbacks
        );
        // No case in getPriority handles 29, so this request gets the default priority of 1.
        this.requestType = 29;
        this.params = params;
    }

    public QuackRequest(String url, app.callbacks2.MiscCallbacks callbacks, network.ErrorListener errorListener, HashMap params) {
        // The caller supplies the URL. Type 28 gives priority 1.
        super(1, url, errorListener, callbacks);
        this.requestType = 28;
        this.params = params;
    }
}
