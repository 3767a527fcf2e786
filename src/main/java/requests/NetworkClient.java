package requests;

import com.android.volley.toolbox.HurlStack;

/**
 * Volley's HttpURLConnection stack; the rewriter may change each URL before it is opened.
 */
public class NetworkClient extends HurlStack {
    public NetworkClient(HurlStack.UrlRewriter urlRewriter) {
        super(urlRewriter);
    }
}
