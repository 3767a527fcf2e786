/*
 * Builds requests on a shared base class, where the endpoint is chosen by which constructor is
 * called and one constructor accepts any URL. Each request keeps a caller-supplied parameter map
 * and an int type. getParams returns that map for every type, and getPriority maps the type to
 * either 1 or 4. The last two constructors take typed callback handlers and set the type
 * themselves instead of taking it as an argument.
 */
package app.callbacks2;

import java.util.HashMap;
import java.util.Map;

public final class ApiRequest5 extends requests.BaseRequest {
    /**
     * Only getPriority reads this value; getParams returns the same map whatever it is.
     */
    public final int type;
    /**
     * Assigned as given, not copied, and returned directly by getParams, so later changes the
     * caller makes to the map show up in the request.
     */
    public final HashMap params;

    /**
     * General-purpose constructor whose URL comes from the caller. Like every fixed-endpoint
     * constructor below, it passes the ErrorListener-typed argument third and the
     * ResponseListener-typed one fourth to the base constructor.
     */
    public ApiRequest5(String url, network.ResponseListener errorListener, network.ErrorListener listener, HashMap params, int type) {
        super(1, url, listener, errorListener);
        this.type = type;
        this.params = params;
    }

    @Override
    public final Map getParams() {
        // Every branch, default included, returns the same map. Type 7 and type 99 both yield
        // params unchanged, so the switch neither filters nor alters anything.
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
    public final int getPriority() {
        // Types 0, 3, 4 and 8 give 1, and every other value gives 4. For example, type 19 falls to
        // the default and yields 4, as do negative values.
        switch (this.type) {
            case 3:
                return 1;
            case 4:
                return 1;
            case 8:
                return 1;
            case 0:
                return 1;
            default:
                return 4;
        }
    }

    /**
     * Always targets the reportuser path. Its four-argument signature is what separates it from
     * the tagged overloads below.
     */
    public ApiRequest5(network.ResponseListener errorListener, network.ErrorListener listener, HashMap params, int type) {
        super(1, "https://www.app.example/api/reportuser/", listener, errorListener);
        this.type = type;
        this.params = params;
    }

    // The trailing parameter only selects the endpoint.
    public ApiRequest5(network.ResponseListener errorListener, network.ErrorListener listener, HashMap params, int type, byte tag) {
        super(1, "https://www.app.example/api/response_view_add/", listener, errorListener);
        this.type = type;
        this.params = params;
    }

    /**
     * The char value is never read. It only gives this overload, which targets the login path, a
     * signature distinct from its siblings.
     */
    public ApiRequest5(network.ResponseListener errorListener, network.ErrorListener listener, HashMap params, int type, char tag) {
        super(1, "https://www.app.example/api/login/", listener, errorListener);
        this.type = type;
        this.params = params;
    }

    /**
     * Same pattern with a boolean: the value is ignored, and choosing this overload is what
     * selects the upgrade_new path.
     */
    public ApiRequest5(network.ResponseListener errorListener, network.ErrorListener listener, HashMap params, int type, boolean tag) {
        super(1, "https://www.app.example/api/upgrade_new/", listener, errorListener);
        this.type = type;
        this.params = params;
    }

    public ApiRequest5(PaidRequestResponseHandler errorListener, PaidRequestResponseHandler listener, HashMap params) {
        super(1, "https://www.app.example/api/messagecontent/", listener, errorListener);
        // The typed-listener constructors fix type themselves: 10 here and 14 for UPI,
        // all of which get the value 4 from k().
        this.type = 10;
        this.params = params;
    }

    /**
     * Posts to the payu_upi_response path and takes PayUpiCallback for both callback slots, so
     * both roles share one handler type.
     */
    public ApiRequest5(PayUpiCallback errorListener, PayUpiCallback listener, HashMap params) {
        super(1, "https://www.app.example/api/payu_upi_response/", listener, errorListener);
        this.type = 14;
        this.params = params;
    }
}
