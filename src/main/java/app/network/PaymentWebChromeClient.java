package app.network;

import android.webkit.WebChromeClient;

/**
 * WebChromeClient that keeps the default behaviour.
 */
public final class PaymentWebChromeClient extends WebChromeClient {
}
