/*
 * Requests a URL and passes the raw response body to a ResponseListener as a byte array.
 * parseNetworkResponse wraps the body and a cache entry parsed from the headers in a success
 * Response, and deliverResponse casts that result back to byte[] for the listener.
 */
package com.talvomex.utils;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import network.ErrorInfo;
import network.ErrorListener;
import network.NetworkRequest;
import network.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public final class ByteArrayRequest extends NetworkRequest {
    public final ResponseListener deliveryListener;
    public final HashMap headers;

    public ByteArrayRequest(String url, ResponseListener deliveryListener, ErrorListener errorListener, HashMap headers) {
        super(0, url, errorListener);
        shouldCache = false;
        this.deliveryListener = deliveryListener;
        this.headers = headers;
    }

    @Override
    public final Map getHeaders() {
        // Returns the map given to the constructor as is, so later changes to it show up here, and
        // a null map comes back as null.
        return this.headers;
    }

    @Override
    public final void deliverResponse(final Object result) {
        deliveryListener.onResponse((byte[]) result);
    }

    @Override
    public final Response parseNetworkResponse(ErrorInfo networkResponse) {
        final var response = networkResponse.data;
        final var cacheEntry = HttpHeaderParser.parseCacheHeaders(networkResponse);
        return Response.success(response, cacheEntry);
    }

}
