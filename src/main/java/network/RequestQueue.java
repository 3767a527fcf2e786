package network;

import com.android.volley.Cache;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;

/**
 * Volley's queue over a disk cache and an HTTP stack; replies are delivered on the main thread.
 */
public class RequestQueue extends com.android.volley.RequestQueue {
    public RequestQueue(Cache cache, BaseHttpStack stack) {
        super(cache, new BasicNetwork(stack));
    }

    public NetworkRequest add(NetworkRequest request) {
        add(request.toVolley());
        return request;
    }

    /** Cancels every queued request carrying this tag. */
    public void remove(Object tag) {
        cancelAll(tag);
    }
}
