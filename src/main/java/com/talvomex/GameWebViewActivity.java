/*
 * Shows a web page whose address comes from the launching intent's "link" extra. onCreate sets up
 * the WebView and wipes its cache, back history and the two named databases before loading. It
 * then wires the back arrow and inset handling. The WebView's state is saved into and restored
 * from the activity's instance-state bundle.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import app.ui.ViewCompatHelper;

import insets.InsetsListenerFactory;

import app.callbacks2.ClickRouter;
import app.callbacks2.NoOpWebViewClient;
import app.callbacks2.FullscreenVideoChromeClient;

public class GameWebViewActivity extends Activity {
	public WebView webView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Portrait is requested on every API level except 26, where the request is skipped.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.old_games_webview);

		webView = findViewById(R.id.webview);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Clearing happens before loadUrl, so the page starts with no cached resources and no back
		// history.
		webView.clearCache(true);
		webView.clearHistory();
		deleteDatabase("webview.db");
		deleteDatabase("webviewCache.db");

		webView.setWebChromeClient(new FullscreenVideoChromeClient (this));
		webView.setWebViewClient(new NoOpWebViewClient ());
		try {
			getActionBar().hide();
		} catch (Exception ignored) {
		}

		// Throws if the intent has no extras; a missing "link" key passes null to loadUrl.
		webView.loadUrl(getIntent().getExtras().getString("link"));

		findViewById(R.id.back_arrow).setOnClickListener(new ClickRouter(this,19));

		ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new InsetsListenerFactory (17));
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The WebView's own back/forward state rides in the same bundle and is read back in
		// onRestoreInstanceState.
		webView.saveState(outState);
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		webView.restoreState(savedInstanceState);
	}

	@Override
	public final void onResume() {
		super.onResume();
		((TalvoMexApplication) getApplication()).trackScreenView(this, "Game webview");
	}
}
