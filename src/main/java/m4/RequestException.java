package m4;

import com.android.volley.AuthFailureError;

/**
 * Thrown while a request builds its headers or body.
 */
public class RequestException extends AuthFailureError {
    public RequestException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
