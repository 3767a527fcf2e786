/*
 * Loads the URL from the "deeplink" intent extra in a JavaScript-enabled WebView, on a
 * screenshot-protected screen that ignores the back key. Page events go to PaymentWebChromeClient
 * and to ActivityWebViewClient, which receives this activity. The progress bar, URL, app package
 * and WebView are kept in public fields.
 */
package com.talvomex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.network.PaymentWebChromeClient;
import app.network.ActivityWebViewClient;

public class ProcessDeeplinkInWebViewActivity extends Activity {

	public View progressBar;

	public String deeplink;

	public String appPackage;

	public WebView paymentWebView;

	@Override
	public final void onBackPressed() {

	}

	@SuppressLint("NewApi")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);

		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		} else {

			// On API level 26 the orientation is explicitly left unspecified.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		}

		setContentView(R.layout.old_upgrade_payment_new_web_layout);

		try {

			// getActionBar can return null, for example under a theme without an action bar; the
			// resulting exception is ignored.
			getActionBar().hide();
		} catch (Exception e) {

		}

		appPackage = getIntent().getExtras().getString("app_package");

		paymentWebView = ((WebView) findViewById(R.id.payment_webview));
		progressBar = findViewById(R.id.upgrade_payment_progress_bar);
		WebSettings webSettings = paymentWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(false);
		webSettings.setBuiltInZoomControls(true);
		// Cache, history and the two WebView database files are cleared before the first load, so
		// the page starts without cached content or history.
		paymentWebView.clearCache(true);
		paymentWebView.clearHistory();
		deleteDatabase("webview.db");
		deleteDatabase("webviewCache.db");
		progressBar.setVisibility(View.VISIBLE);

		deeplink = getIntent().getExtras().getString("deeplink");

		paymentWebView.setWebChromeClient(new PaymentWebChromeClient());

		paymentWebView.setWebViewClient(new ActivityWebViewClient(this, 2));

		// Requires the "deeplink" extra. The progress bar is already visible when loading begins.
		paymentWebView.loadUrl(deeplink);

	}

}
