/*
 * Shows the profile-analysis screen. onCreate sends one signed request of type myprofile_analyze
 * whose outcome goes to AnalyzeProfileCallbacks, and it gives the nav icon an
 * AnalyzeProfileClickListener. onDestroy removes the activity from the application cache before
 * calling the superclass.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.talvomex.utils.StorageManager;

import app.network.PaymentRequest;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import insets.InsetsListener;

import app.callbacks2.AnalyzeProfileClickListener;
import app.callbacks2.AnalyzeProfileCallbacks;

public class AnalyzeProfileActivity extends Activity {
    public static final int defaultFlag = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int sdkInt = Build.VERSION.SDK_INT;

        // Every release except API 26 gets a portrait lock, as in the amplifier screens.
        if (sdkInt != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        StorageManager.getDefault();
        this.setContentView(R.layout.profile_analyze);

        this.findViewById(R.id.ic_nav).setOnClickListener(
            new AnalyzeProfileClickListener(this, 0)
        );

        try {
            // getActionBar returns null when the theme has no action bar, and the catch absorbs
            // the resulting exception.
            this.getActionBar().hide();
        } catch (Exception ignored) {
        }

        try {
            long timestamp = System.currentTimeMillis();

            JSONObject params = new JSONObject();
            params.put("type", "myprofile_analyze");

            HashMap headers = new RequestSigner(this, 7).sign(params, timestamp);

            // This three-argument form passes no request code, unlike the four-argument calls in
            // the amplifier screens.
            PaymentRequest request = new PaymentRequest(
               new AnalyzeProfileCallbacks(this),
               new AnalyzeProfileCallbacks(this),
               headers
            );
            ((TalvoMexApplication)this.getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }

        View rootView = this.findViewById(R.id.root);
        InsetsListener insetsListener = new InsetsListener(3);
        WeakHashMap store = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(
            rootView,
            insetsListener
        );
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication)this.getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // A tracking failure is ignored so that super.onResume still runs; Android throws if an
        // activity skips that call.
        try {
            ((TalvoMexApplication)this.getApplication()).trackScreenView(this, "Analyze Profile");
        } catch (Exception ignored) {
        }

        super.onResume();
    }

    @Override
    public final void onBackPressed() {
        this.finish();
        this.overridePendingTransition(0, R.anim.push_out_bottom);
    }

}
