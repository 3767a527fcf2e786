package signup;

import java.util.HashMap;
import java.util.Map;

import network.ErrorListener;
import network.ResponseListener;

/**
 * A POST of the sign-up flow. As in the other request types, each constructor overload fixes the
 * endpoint: city sync, the profile-field lists, log-in, registration and the Facebook photos.
 */
public final class SignupRequest extends requests.BaseRequest {
    public final HashMap params;
    public final int variant;

    @Override
    public final Map getParams() {
        return this.params;
    }

    public SignupRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap params, int variant) {
        super(1, "https://www.app.example/api/city_sync/", errorListener, responseListener);
        this.params = params;
        this.variant = variant;
    }

    /** The listener is cast back to ResponseListener; one of another type fails here. */
    public SignupRequest(Object responseListener, ErrorListener errorListener, HashMap params, int variant) {
        super(1, "https://www.app.example/api/profilefields/", errorListener, (ResponseListener) responseListener);
        this.params = params;
        this.variant = variant;
    }

    public SignupRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap params, int variant, int marker) {
        super(1, "https://www.app.example/api/login/", errorListener, responseListener);
        this.params = params;
        this.variant = variant;
    }

    public SignupRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap params, int variant, short marker) {
        super(1, "https://www.app.example/step1appv3/", errorListener, responseListener);
        this.params = params;
        this.variant = variant;
    }

    public SignupRequest(ResponseListener responseListener, ErrorListener errorListener, HashMap params, int variant, boolean marker, byte secondMarker) {
        super(1, "https://www.app.example/api/fb_add_photo/", errorListener, responseListener);
        this.params = params;
        this.variant = variant;
    }
}
