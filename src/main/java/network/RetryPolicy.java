package network;

import com.android.volley.DefaultRetryPolicy;

/**
 * Timeout in milliseconds and number of retries for one request.
 */
public class RetryPolicy extends DefaultRetryPolicy {
    public RetryPolicy(int timeoutMs, int maxRetries) {
        super(timeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }
}
