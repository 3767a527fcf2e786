package m4;

import com.android.volley.NetworkResponse;

import network.ErrorInfo;

/**
 * ErrorInfo under its short name: a is the HTTP status code.
 */
public class h_2 extends ErrorInfo {
    public final int a;

    public h_2(NetworkResponse response) {
        super(response);
        this.a = response.statusCode;
    }
}
