/*
 * Turns WebView page events into screen changes for one of four host activities, with type
 * choosing the host class and the branch each callback takes. For most hosts a page start shows
 * the progress bar and hides the web view, and a page finish reverses that. Certain finished URLs
 * instead close the host with a result. For type 1, shouldOverrideUrlLoading and onPageFinished
 * share the host's loaded and finished flags to decide when a finished page is handed to an
 * outside app. A host that does not match type throws ClassCastException at the first callback.
 */
package app.network;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvomex.InstallOfferDetailActivity;
import com.talvomex.ProcessDeeplinkInWebViewActivity;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.WebViewActivity;
import com.talvomex.upgrade.activity.PaymentWebActivity;

/**
 * Shared WebViewClient for activities with WebView + ProgressBar:
 * PaymentWebActivity, InstallOfferDetailActivity,
 * ProcessDeeplinkInWebViewActivity, WebViewActivity.
 */
public final class ActivityWebViewClient extends WebViewClient {

    private final Activity host;
    private final int type; // 0=PaymentWeb, 1=InstallOfferDetail, 2=ProcessDeeplinkInWebView, other=WebView

    public ActivityWebViewClient(Activity host, int type) {
        this.host = host;
        this.type = type;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (type) {
            case 0: {
                super.onPageStarted(view, url, favicon);
                PaymentWebActivity a = (PaymentWebActivity) host;
                a.progressBar.setVisibility(View.VISIBLE);
                a.webView.setVisibility(View.GONE);
                break;
    }
            // Type 1 skips super and touches no views. It only clears loaded, so a redirect caught
            // before this page finishes sets finished rather than clearing loaded.
            case 1: {
                InstallOfferDetailActivity a = (InstallOfferDetailActivity) host;
                a.loaded = false;
                break;
            }
            case 2: {
                super.onPageStarted(view, url, favicon);
                ProcessDeeplinkInWebViewActivity a = (ProcessDeeplinkInWebViewActivity) host;
                a.progressBar.setVisibility(View.VISIBLE);
                a.paymentWebView.setVisibility(View.GONE);
                break;
            }
            default: {
                WebViewActivity a = (WebViewActivity) host;
                // A URL containing redirect_upgrade is never shown: the upgrade popup opens with
                // fixed extras and this activity finishes, and both super and the progress views
                // are skipped. If starting the popup throws, the exception is swallowed and the
                // activity stays open.
                if (url.contains("redirect_upgrade")) {
                    try {
                        ActivityOptions opts = ActivityOptions.makeCustomAnimation(a, R.anim.upgrade_enter, 0);
                        a.startActivity(
                                new Intent(a, UpgradePopupActivity.class)
                                        .putExtra("from", "matchmaker")
                                        .putExtra("upgrade_event", "Android_Matchmaker_Redirect")
                                        .putExtra("user_image", "")
                                        .putExtra("vid", "")
                                        .putExtra("youname", ""),
                                opts.toBundle());
                        a.finish();
                    } catch (Exception ignored) {
                    }
                } else {
                    super.onPageStarted(view, url, favicon);
                    a.progressBar.setVisibility(View.VISIBLE);
                    a.webView.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        switch (type) {
            case 0: {
                super.onPageFinished(view, url);
                PaymentWebActivity a = (PaymentWebActivity) host;
                a.progressBar.setVisibility(View.GONE);
                a.webView.setVisibility(View.VISIBLE);
                // The views are switched first. Then a URL containing qq/response_view finishes
                // the activity with RESULT_OK and no closing animation.
                if (url.contains("qq/response_view")) {
                    a.setResult(android.app.Activity.RESULT_OK);
                    a.finish();
                    a.overridePendingTransition(0, 0);
                }
                break;
    }
            case 1: {
                InstallOfferDetailActivity a = (InstallOfferDetailActivity) host;
                // Trace with finished false: loaded turns true, the check below passes and the URL
                // goes out in an ACTION_VIEW intent. With finished true, set by a redirect while
                // loaded was false, loaded is left alone, finished is cleared and nothing opens.
                if (!a.finished) {
                    a.loaded = true;
                }
                if (!a.loaded || a.finished) {
                    a.finished = false;
                    break;
                }
                try {
                    // Loading stops and the banner is dismissed before the URL leaves the app. Any
                    // failure, such as no app handling the URL, is swallowed.
                    view.stopLoading();
                    a.bannerController.dismiss();
                    a.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception ignored) {
                }
                break;
            }
            case 2: {
                super.onPageFinished(view, url);
                ProcessDeeplinkInWebViewActivity a = (ProcessDeeplinkInWebViewActivity) host;
                a.progressBar.setVisibility(View.GONE);
                a.paymentWebView.setVisibility(View.VISIBLE);
                if (url.startsWith("upi://")) {
                    Intent i = new Intent();
                    i.putExtra("final_url", url);
                    i.putExtra("app_package", a.appPackage);
                    a.setResult(android.app.Activity.RESULT_OK, i);
                    a.finish();
                    a.overridePendingTransition(0, 0);
                }
                break;
            }
            default: {
                super.onPageFinished(view, url);
                WebViewActivity a = (WebViewActivity) host;
                a.progressBar.setVisibility(View.GONE);
                a.webView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (type) {
            case 1: {
                InstallOfferDetailActivity a = (InstallOfferDetailActivity) host;
                // A redirect while loaded is true clears loaded; otherwise finished is set.
                // Returning true after loadUrl keeps the navigation inside this WebView.
                if (a.loaded) {
                    a.loaded = false;
                } else {
                    a.finished = true;
                }
                view.loadUrl(url);
                return true;
            }
            // Other types keep the WebViewClient default, which lets the WebView load the URL
            // itself.
            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
