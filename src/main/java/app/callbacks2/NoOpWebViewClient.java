/*
 * WebViewClient that overrides nothing, so it keeps the base class behavior.
 */
package app.callbacks2;

import android.webkit.WebViewClient;

public final class NoOpWebViewClient extends WebViewClient {
}
