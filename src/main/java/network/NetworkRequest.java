/*
 * Adapts an app request to Volley: toVolley builds an anonymous Volley Request whose overrides
 * call back into this object, so subclasses change behaviour only through the hooks here.
 * shouldCache, retryPolicy and tag are copied onto the Volley request when it is built, so later
 * changes do not reach a request already queued. sent keeps the last request built, which cancel
 * acts on.
 */
package network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.Map;

import network.ErrorInfo;
import network.ApiResponse;

/**
 * One HTTP request of the app. RequestQueue sends it through Volley; the reply is parsed on
 * Volley's worker thread and handed to deliverResponse or the error listener on the main thread.
 */
public abstract class NetworkRequest {
    public final int method;
    public final String url;
    public final ErrorListener errorListener;
    public boolean shouldCache = true;
    public com.android.volley.RetryPolicy retryPolicy;
    /**
     * RequestQueue.remove cancels by this value, so requests sharing a tag are cancelled together.
     */
    public Object tag;
    /**
     * Set only by toVolley; until then cancel does nothing.
     */
    Request<Object> sent;

    public NetworkRequest(int method, String url, ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    /**
     * May return null; toVolley replaces null with an empty map.
     */
    public Map getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** Form fields sent as the body when getBody gives none. */
    public Map getParams() throws AuthFailureError {
        return null;
    }

    /** The raw body; null sends the form fields of getParams. */
    public byte[] getBody() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** 1 low, 2 normal, 3 high, 4 immediate. */
    public int getPriority() {
        return 2;
    }

    /**
     * Runs on Volley's worker thread, with the raw NetworkResponse wrapped in ErrorInfo; the
     * Response it returns decides between deliverResponse and deliverError.
     */
    public abstract Response parseNetworkResponse(ErrorInfo response);

    public abstract void deliverResponse(Object response);

    /**
     * With no error listener the failure is dropped without notice.
     */
    public void deliverError(ApiResponse error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    public void cancel() {
        if (sent != null) {
            sent.cancel();
        }
    }

    /**
     * An error that is already an ApiResponse passes through unchanged; any other is wrapped, with
     * ErrorInfo built from its network response, or null when it has none.
     */
    static ApiResponse toApiResponse(VolleyError error) {
        if (error instanceof ApiResponse) {
            return (ApiResponse) error;
        }
        return new ApiResponse(error, error.networkResponse == null ? null : new ErrorInfo(error.networkResponse));
    }

    /** The Volley request that carries this one. */
    Request<Object> toVolley() {
        final NetworkRequest owner = this;
        // No Volley error listener is given because deliverError is overridden below and routes
        // failures to this object.
        Request<Object> request = new Request<Object>(method, url, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map headers = owner.getHeaders();
                return headers != null ? headers : Collections.<String, String>emptyMap();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return owner.getParams();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                byte[] body = owner.getBody();
                // With no raw body, Volley's own getBody form-encodes getParams.
                return body != null ? body : super.getBody();
            }

            @Override
            public String getBodyContentType() {
                return owner.getBodyContentType();
            }

            @Override
            public Priority getPriority() {
                int p = owner.getPriority();
                // Clamps to 1..4 before indexing Volley's LOW..IMMEDIATE, so 0 gives index 0 (LOW)
                // and 7 gives index 3 (IMMEDIATE) instead of an out-of-range index.
                return Priority.values()[Math.max(1, Math.min(4, p)) - 1];
            }

            @Override
            protected Response<Object> parseNetworkResponse(NetworkResponse response) {
                return owner.parseNetworkResponse(new ErrorInfo(response));
            }

            @Override
            protected void deliverResponse(Object response) {
                owner.deliverResponse(response);
            }

            @Override
            public void deliverError(VolleyError error) {
                owner.deliverError(toApiResponse(error));
            }
        };
        // Copied at build time, so changes made to this object after toVolley are not seen.
        request.setShouldCache(shouldCache);
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        request.setTag(tag);
        // A later toVolley call replaces this, and cancel then reaches only the newer request.
        sent = request;
        return request;
    }
}
