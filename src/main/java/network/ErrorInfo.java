package network;

import com.android.volley.NetworkResponse;

/**
 * The HTTP reply a request got: status code (also as code and a), body bytes and headers.
 */
public class ErrorInfo extends NetworkResponse {
    public final int code;
    public final int a;

    public ErrorInfo(NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
        this.code = response.statusCode;
        this.a = response.statusCode;
    }
}
