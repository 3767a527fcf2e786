/*
 * Builds a network request whose URL, listeners, parameter map and int kind are fixed at
 * construction, passing 1 as the first argument to BaseRequest for every kind. Convenience
 * constructors pair a listener type with a fixed endpoint and kind, and the last one lets the
 * caller pick the kind for a shared endpoint. getParams and getPriority are then looked up by
 * kind; parameters are the same for all kinds, so only the priority differs.
 */
package app.callbacks2;

import app.likes.NetworkErrorHandler;
import java.util.HashMap;
import java.util.Map;

public final class EndpointRequest extends requests.BaseRequest {
    /**
     * Read only by getParams and getPriority; kinds 0 to 23 have their own cases and any other
     * value falls to the default.
     */
    public final int kind;
    /**
     * Stored as given and handed back by getParams, so later edits the caller makes to that map
     * are visible through it.
     */
    public final HashMap params;

    public EndpointRequest(String url, network.ResponseListener responseListener, network.ErrorListener errorListener, HashMap params, int kind) {
        // The superclass call takes the error listener before the response listener, the reverse
        // of this constructor's parameter order.
        super(1, url, errorListener, responseListener);

        this.kind = kind;
        this.params = params;
    }

    public EndpointRequest(SubscriptionCallback responseListener, SubscriptionCallback errorListener, HashMap params) {
        // SubscriptionCallback serves as both listeners; kind 0, so priority 4.
        this("https://www.service.example/api/myorders/", responseListener, errorListener, params, 0);
    }

    public EndpointRequest(VisitorsResponseHandler responseListener, VisitorsResponseHandler errorListener, HashMap params) {
        // VisitorsResponseHandler serves as both listeners; kind 1, priority 4.
        this("https://www.service.example/api/visitors/", responseListener, errorListener, params, 1);
    }

    public EndpointRequest(DeleteProfileCallback3 responseListener, DeleteProfileCallback3 errorListener, HashMap params) {
        // Kind 2, priority 4.
        this("https://www.service.example/api/deleteprofile/", responseListener, errorListener, params, 2);
    }

    /**
     * The extra byte argument separates this signature from the next constructor, which takes the
     * same listener types; this one selects kind 7, priority 4.
     */
    public EndpointRequest(ActivityCallbacks responseListener, ActionCallback errorListener, HashMap params, byte flag) {
        this("https://www.service.example/api/blocklist/", responseListener, errorListener, params, 7);
    }

    public EndpointRequest(ActivityCallbacks responseListener, ActionCallback errorListener, HashMap params) {
        // Kind 3, priority 4.
        this("https://www.service.example/api/stay_safe/", responseListener, errorListener, params, 3);
    }

    public EndpointRequest(ActivityCallbacks responseListener, NetworkErrorHandler errorListener, HashMap params) {
        // Same response listener type, but with a NetworkErrorHandler as the error listener; kind
        // 19 is one of the priority-1 kinds.
        this("https://www.service.example/api/skips/", responseListener, errorListener, params, 19);
    }

    public EndpointRequest(network.ResponseListener responseListener, network.ErrorListener errorListener, HashMap params, int kind) {
        // The caller's kind sets the priority for this shared endpoint; for example, kind 10 or 15
        // gives 3, and kind 6 gives 1.
        this("https://www.service.example/api/messagecontent/", responseListener, errorListener, params, kind);
    }

    @Override
    public final Map getParams() {
        // Every case, default included, returns the same stored map, so kind has no effect on
        // parameters.
        switch(kind) {
            case 0: {
                return this.params;
            }
            case 1: {
                return this.params;
            }
            case 2: {
                return this.params;
            }
            case 3: {
                return this.params;
            }
            case 4: {
                return this.params;
            }
            case 5: {
                return this.params;
            }
            case 6: {
                return this.params;
            }
            case 7: {
                return this.params;
            }
            case 8: {
                return this.params;
            }
            case 9: {
                return this.params;
            }
            case 10: {
                return this.params;
            }
            case 11: {
                return this.params;
            }
            case 12: {
                return this.params;
            }
            case 13: {
                return this.params;
            }
            case 14: {
                return this.params;
            }
            case 15: {
                return this.params;
            }
            case 16: {
                return this.params;
            }
            case 17: {
                return this.params;
            }
            case 18: {
                return this.params;
            }
            case 19: {
                return this.params;
            }
            case 20: {
                return this.params;
            }
            case 21: {
                return this.params;
            }
            case 22: {
                return this.params;
            }
            case 23: {
                return this.params;
            }
            default: {
                return this.params;
            }
        }
    }

    @Override
    public final int getPriority() {
        // Kinds 6, 8, 11, 18, 19 and any value outside 0 to 23 return 1, kinds 10 and 15 return 3,
        // and every other kind from 0 to 23 returns 4.
        switch(kind) {
            case 0: {
                return 4;
            }
            case 1: {
                return 4;
            }
            case 2: {
                return 4;
            }
            case 3: {
                return 4;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 4;
            }
            case 6: {
                return 1;
            }
            case 7: {
                return 4;
            }
            case 8: {
                return 1;
            }
            case 9: {
                return 4;
            }
            case 10: {
                return 3;
            }
            case 11: {
                return 1;
            }
            case 12: {
                return 4;
            }
            case 13: {
                return 4;
            }
            case 14: {
                return 4;
            }
            case 15: {
                return 3;
            }
            case 16: {
                return 4;
            }
            case 17: {
                return 4;
            }
            case 18: {
                return 1;
            }
            case 19: {
                return 1;
            }
            case 20: {
                return 4;
            }
            case 21: {
                return 4;
            }
            case 22: {
                return 4;
            }
            case 23: {
                return 4;
            }
            default: {
                return 1;
            }
        }
    }
}
