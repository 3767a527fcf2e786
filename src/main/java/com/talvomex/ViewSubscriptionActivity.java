/*
 * Shows a subscription preview screen and, as soon as it is created, requests the subscription
 * data. onCreate inflates one of two layouts depending on the application's initFlag and wires
 * three buttons to SubscriptionClickListener instances. It then signs a body whose type is
 * "viewsubsc" with the current time and submits the request through the application. Both callback
 * slots of the request get their own SubscriptionCallback bound to this activity. On destroy the
 * activity is removed from the application's cache, and back closes it with the push_out_bottom
 * exit animation.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.talvomex.utils.StorageManager;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.PaddingInsetsListener;
import app.callbacks2.SubscriptionClickListener;
import app.callbacks2.SubscriptionCallback;
import app.callbacks2.EndpointRequest;

public class ViewSubscriptionActivity extends Activity {

    public static final int defaultCode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Portrait is forced everywhere except API 26.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        StorageManager.getDefault();

        try {
            // initFlag picks the _new layout with a white navigation bar or the older layout;
            // exceptions here are caught and setup continues.
            if (((TalvoMexApplication)getApplication()).initFlag) {

                setContentView(R.layout.old_cancel_sub_preview_new);

                getWindow().setNavigationBarColor(Color.WHITE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // Bit 0x10 is ORed into the existing system UI flags, so flags already set are
                    // kept; the guard limits this to API 26 and later.
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 0x00000010);
                }
            } else {
                setContentView(R.layout.old_cancel_sub_preview);
            }
        } catch (Exception e) {}

        // All three buttons share one listener class; the codes 0, 1 and 2 tell the instances
        // apart.
        findViewById(R.id.cancel_subscription_btn).setOnClickListener(new SubscriptionClickListener(this, 0));
        findViewById(R.id.back_menu).setOnClickListener(new SubscriptionClickListener(this, 1));
        findViewById(R.id.continue_btn).setOnClickListener(new SubscriptionClickListener(this, 2));

        // Request for subscription data
        try {

            JSONObject contentJson = new JSONObject();
            contentJson.put("type", "viewsubsc");

            // The same timestamp is given to the signer together with the body.
            long currentTime = System.currentTimeMillis();

            RequestSigner requestSignerTemp = new RequestSigner(ViewSubscriptionActivity.this, 7);
            // sign builds the request headers from the JSON body and the timestamp; if signing or
            // submitting throws, the exception is caught and the screen stays up without a
            // request.
            HashMap headers = requestSignerTemp.sign(contentJson, currentTime);

            // The two callback slots each get a separate SubscriptionCallback instance tied to
            // this activity.
            EndpointRequest request = new EndpointRequest(new SubscriptionCallback(this), new SubscriptionCallback(this), headers);
            ((TalvoMexApplication)getApplication()).submitRequest(request, ViewSubscriptionActivity.this);
        } catch (Exception e) {}

        View root = findViewById(R.id.root);
        PaddingInsetsListener insetsListener = new PaddingInsetsListener(15);
        // touches ViewTagStore so it is initialised before the listener is set
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(root, insetsListener);
    }


    @Override
    public final void onDestroy() {

        ((TalvoMexApplication)getApplication()).removeFromCache(this);
        // The activity is dropped from the application's cache before the superclass teardown
        // runs.
        super.onDestroy();
    }


    @Override
    public final void onBackPressed() {

        finish();
        // Called after finish() so it applies to this exit: no enter animation, and
        // push_out_bottom for the leaving screen.
        overridePendingTransition(0,R.anim.push_out_bottom);
    }
    
    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "View subscription");
        super.onResume();
    }
}
