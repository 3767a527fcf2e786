/*
 * Shows a fixed web page in a WebView inside one of two layouts chosen by initFlag. The back arrow
 * is handled by ViewClickHandler mode 2, and system Back finishes with a slide-out-to-bottom
 * animation. Each resume is tracked as "Safety and security".
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.talvomex.utils.StorageManager;

import app.ui.ViewCompatHelper;

import app.callbacks2.ViewClickHandler;
import app.callbacks2.InsetsPaddingListener2;

public class SafetyAndSecurity extends Activity {
    public static final int NONE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        StorageManager.getDefault();
        try {
            if (((TalvoMexApplication) getApplication()).initFlag) {
                setContentView(R.layout.old_safety_secure_new);
            } else {
                setContentView(R.layout.old_safety_secure);
            }
        } catch (Exception ignored) {
            // If the layout cannot be set, the activity closes at once and returns, so none of the
            // view lookups below run.
            finish();
            return;
        }

        WebView safetyAndSecurityWebView = findViewById(R.id.webview_sefetynsecurity);
        // A fixed URL is loaded with the WebView's default settings. No client is set here.
        safetyAndSecurityWebView.loadUrl("https://www.service.example/safensecurity_webview.html");
        findViewById(R.id.back_arrow).setOnClickListener(new ViewClickHandler(SafetyAndSecurity.this, 2));
        ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new InsetsPaddingListener2(8));
    }

    @Override
    public final void onBackPressed() {
        finish();
        // There is no enter animation for the screen underneath. This screen leaves with
        // push_out_bottom.
        overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) SafetyAndSecurity.this.getApplication()).trackScreenView(this, "Safety and security");
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
