/*
 * Turns a reply's bytes into text and passes it on; NetworkRequest's Volley wrapper calls
 * parseNetworkResponse on the worker thread and deliverResponse on the main thread.
 */
package requests;

import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;

import network.ErrorInfo;
import network.ErrorListener;
import network.NetworkRequest;
import network.ResponseListener;

/**
 * A request whose reply body is read as text and handed to the response listener.
 */
public abstract class BaseRequest extends NetworkRequest {
    public final ResponseListener responseListener;

    public BaseRequest(int method, String url, ErrorListener errorListener, ResponseListener responseListener) {
        super(method, url, errorListener);
        this.responseListener = responseListener;
    }

    @Override
    public Response parseNetworkResponse(ErrorInfo response) {
        // The charset comes from the Content-Type header; Volley's parseCharset falls back to
        // ISO-8859-1 when none is named.
        String body = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers)));
        // The cache entry is built from the reply's headers, so a cached copy follows the server's
        // caching headers.
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverResponse(Object response) {
        // With no response listener the parsed text is dropped.
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
    }
}
