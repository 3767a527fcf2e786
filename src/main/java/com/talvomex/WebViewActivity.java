/*
 * Loads the page given by the "url" extra in a WebView, under a title taken from the "title"
 * extra. Before the load it enables JavaScript, turns off password saving, clears the cache and
 * history, and deletes two WebView database files. It hands the page to a PaymentWebChromeClient
 * and an ActivityWebViewClient bound to this activity. The url field keeps the start address so
 * back steps through web history until the start page is shown or there is nothing to go back to,
 * then the screen finishes with push_out_bottom.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvomex.utils.StorageManager;

import app.network.PaymentWebChromeClient;
import app.network.ActivityWebViewClient;

import java.util.WeakHashMap;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.ViewClickHandler;
import app.callbacks2.InsetsPaddingListener2;

public class WebViewActivity extends Activity {

    public static final int defaultCode = 0;

    public WebView webView;

    public String url;
    public View progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Portrait on all releases except API 26, where the orientation is explicitly set to
        // unspecified.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        StorageManager.getDefault();

        try {
            if (((TalvoMexApplication)getApplication()).initFlag) {
                setContentView(R.layout.matchmaker_webview_new);
            } else {
                setContentView(R.layout.matchmaker_webview);
            }
        } catch (Exception e) {}

        try {
            // getActionBar returns null when the theme has no action bar; the resulting exception
            // is caught.
            getActionBar().hide();
        } catch (Exception e) {}

        webView = findViewById(R.id.payment_webview);
        progressBar = findViewById(R.id.upgrade_payment_progress_bar);

        ((TextView) findViewById(R.id.title)).setText(getIntent().getExtras().getString("title"));
        findViewById(R.id.back_arrow).setOnClickListener(new ViewClickHandler(this, 11));

        // Scripts may run and open windows. Password saving is off, the wide viewport is disabled
        // and built-in zoom controls are on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setBuiltInZoomControls(true);
        // The cache, the history and both database files are removed before every load, so nothing
        // from an earlier session is reused.
        webView.clearCache(true);
        webView.clearHistory();
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
        webView.setWebChromeClient(new PaymentWebChromeClient());
        webView.setWebViewClient(new ActivityWebViewClient(this, 3));

        // Stored in the field because onBackPressed compares the current URL against it by exact
        // string match.
        url = getIntent().getExtras().getString("url");
        webView.loadUrl(url);

        View root = findViewById(R.id.root_view);
        InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(15);
        // touches ViewTagStore so it is initialised before the listener is set
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(root, insetsListener);
    }

    @Override
    public final void onBackPressed() {

        // Go back in the web history unless the start page is shown
        if (webView.getUrl() == null || webView.getUrl().equals(url) || !webView.canGoBack()) {
            // Finishes when the WebView reports no URL, is on the start URL, or has no history.
            // For example, after moving from start page A to B, back shows A, and a second back
            // finishes.
            finish();
            overridePendingTransition(0,R.anim.push_out_bottom);
        } else {
            // Steps one page back, keeping the activity open.
            webView.goBack();
        }

    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Matchmaker Webview");
        // The screen view is reported as "Matchmaker Webview" before the superclass resume.
        super.onResume();
    }
}
