package network;

import com.android.volley.VolleyError;

/**
 * A failed request. The reply that came back, if any, is held under each name the callers read
 * (null when no reply came, e.g. on a timeout or no connection).
 */
public class ApiResponse extends VolleyError {
    public final ErrorInfo error;
    public final ErrorInfo errorInfo;
    public final ErrorInfo networkResponse;
    public final ErrorInfo httpResponse;
    public final ErrorInfo response;
    public final ErrorInfo info;
    public final ErrorInfo result;
    public final ErrorInfo a;

    public ApiResponse(Throwable cause, ErrorInfo reply) {
        super(cause);
        this.error = reply;
        this.errorInfo = reply;
        this.networkResponse = reply;
        this.httpResponse = reply;
        this.response = reply;
        this.info = reply;
        this.result = reply;
        this.a = reply;
    }
}
