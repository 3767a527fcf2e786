/*
 * Shows a payment page by POSTing form data from the intent into a WebView. onCreate secures and
 * styles the window and enables JavaScript and script-opened windows. It clears the WebView cache,
 * history and two WebView database files, then posts the post_data extra as UTF-8 bytes to the
 * web_url extra. ActivityWebViewClient and PaymentWebChromeClient receive the page events. Back
 * shows an exit prompt instead of leaving at once.
 */
package com.talvomex.upgrade.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import app.core.PaymentInsetsListener;

import dialogs.AlertDialogBuilder;

import com.facebook.login.PaymentExitOkListener;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import app.network.DismissDialogListener;
import app.network.PaymentWebChromeClient;
import app.network.ActivityWebViewClient;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import helpers.AlertDialogHelper;

import app.ui.ViewCompatHelper;

public class PaymentWebActivity extends Activity {
    public WebView webView;
    public View progressBar;
    public String postData;

    /**
     * super.onBackPressed is not called, so back only shows the prompt. Ok is wired to
     * PaymentExitOkListener mode 2 and Cancel to DismissDialogListener mode 0.
     */
    @Override
    public final void onBackPressed() {
        AlertDialogHelper backPressDialogBuilder = new AlertDialogHelper(this);
        AlertDialogBuilder dialogParams = (AlertDialogBuilder) backPressDialogBuilder.params;
        dialogParams.message = "Do you really want to exit?";
        // cancelable is set false on the dialog parameters, leaving the two buttons as the ways
        // out.
        dialogParams.cancelable = false;
        PaymentExitOkListener okListener = new PaymentExitOkListener(this, 2);
        dialogParams.positiveText = "Ok";
        backPressDialogBuilder.positiveListener = okListener;
        DismissDialogListener cancelListener = new DismissDialogListener(0);
        dialogParams.negativeText = "Cancel";
        backPressDialogBuilder.negativeListener = cancelListener;
        backPressDialogBuilder.create().show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the payment page out of screenshots, screen recordings and the
        // recent-apps preview.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Only API 26 exactly leaves orientation unspecified; all other levels are portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.setContentView(R.layout.old_payment_wp);
        if (((TalvoMexApplication) this.getApplication()).initFlag){
            this.getWindow().setNavigationBarColor(Color.WHITE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                this.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility() |
                        View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }else {
            this.getWindow().setNavigationBarColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility() &
                        ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }

        try {
            Objects.requireNonNull(this.getActionBar()).hide();
        } catch (Exception ignored) {
        }

        webView = findViewById(R.id.payment_webview);
        progressBar = findViewById(R.id.upgrade_payment_progress_bar);
        webView.getSettings().setJavaScriptEnabled(true);
        // Stops the WebView from offering to store passwords typed into the page's forms.
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setBuiltInZoomControls(true);
        // Clears leftover cache, history and the webview.db and webviewCache.db files before the
        // first load. deleteDatabase just returns false when a file does not exist.
        webView.clearCache(true);
        webView.clearHistory();
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
        postData = getIntent().getExtras().getString("post_data");
        webView.setWebChromeClient(new PaymentWebChromeClient());
        webView.setWebViewClient(new ActivityWebViewClient(this, defaultValue));
        // postUrl sends these bytes as the body of a POST to web_url. The post_data string is used
        // unchanged, so it must already be in the form the page expects.
        byte[] postDataBytes = postData.getBytes(StandardCharsets.UTF_8);
        webView.postUrl(getIntent().getExtras().getString("web_url"), postDataBytes);

        // Apply window insets to the root view
        View rootView = findViewById(R.id.root_view);
        ViewCompatHelper.setInsetsListener(rootView, new PaymentInsetsListener(7));
    }

    /**
     * Passed with this activity to ActivityWebViewClient in onCreate.
     */
    public static final int defaultValue = 0;
}
