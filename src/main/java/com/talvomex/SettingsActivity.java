/*
 * A settings screen that shows the old_fragment_settings_new layout and, once per activity
 * instance, posts a DispatchTask 300 ms after the first resume. It also holds two reporting calls
 * that follow one pattern: build a JSONObject, sign it with RequestSigner(activity, 7) and the
 * current time in milliseconds, wrap the signed map in a FormPostRequest, and hand it to the
 * application's submitRequest. reportMissingPayment sends billing details of a purchase and
 * sendReloginEvent sends device and network details; both swallow every exception.
 * openUpgradePopup starts UpgradePopupActivity with a custom enter animation.
 */
package com.talvomex;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingClient;
import com.google.android.material.tabs.TabLayout;
import com.talvomex.utils.AppComponentBuilder;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.DispatchTask;
import app.callbacks2.FormPostRequest;
import app.callbacks2.PaddingInsetsListener;
import app.callbacks2.PurchaseRestoreCallback;
import app.callbacks2.SettingsResponseHandler;

public class SettingsActivity extends FragmentActivity {
    public static final int defaultFlag = 0;

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public ProgressDialog progressDialog;

    // Billing
    public BillingClient billingClient;

    // Data
    public boolean reloginCalled = false;

    /**
     * Only purchases that are auto-renewing and fail purchase.isAcknowledged() are reported; every failure in
     * between is dropped without notice.
     */
    public static void reportMissingPayment(SettingsActivity activity, Purchase purchase) {
        try {
            if (purchase.isAutoRenewing()) {
                if (!purchase.isAcknowledged()) {
                    // The original purchase JSON is sent whole as "response" and is also parsed
                    // for "productId"; if that key is missing the parse throws and the report is
                    // dropped.
                    String response = purchase.getOriginalJson();
                        JSONObject json = new JSONObject();
                        json.put("event", "Android_MissingPayment");
                        json.put("signature", purchase.getSignature());
                        json.put("orderid", purchase.getOrderId());
                        json.put("response", response);
                        json.put("purchasetoken", purchase.getPurchaseToken());
                        json.put("time", purchase.getPurchaseTime());
                        json.put("productid", new JSONObject(response).getString("productId"));
                        // The user id comes from the MyPref preferences and is "" when none is
                        // stored; "rid" below repeats the order id.
                        json.put("id", activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("userid", ""));
                        json.put("rid", purchase.getOrderId());
                        json.put("referer", "app_missing_payment");

                        long currentUnixTime = System.currentTimeMillis();

                        // The signer is built from the activity and 7, and signs the JSON together
                        // with the current epoch milliseconds.
                        RequestSigner signer = new RequestSigner(activity, 7);
                        HashMap params = signer.sign(json, currentUnixTime);

                        // Two separate PurchaseRestoreCallback instances, each bound to this
                        // activity and purchase, fill the two callback slots of the request.
                        FormPostRequest request = new FormPostRequest(
                                new PurchaseRestoreCallback(activity, purchase),
                                new PurchaseRestoreCallback(activity, purchase),
                                params
                        );

                        ((TalvoMexApplication) activity.getApplication()).submitRequest(request, activity);
                }
            }
        } catch (Exception e) {}
    }

    public final void sendReloginEvent() {
        try {
            this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

            JSONObject json = new JSONObject();
            json.put("download_from", new AppComponentBuilder(this).getInstallSource());
            // Manufacturer and model are joined without a space and lowercased, e.g. "Google" and
            // "Pixel 7" give "googlepixel 7".
            json.put("mobileinfo", (Build.MANUFACTURER+Build.MODEL).toLowerCase());
            json.put("login_token", ((TalvoMexApplication)this.getApplication()).getLoginToken());

            boolean isVpn = false;
            // With no active network the capabilities lookup returns null and hasTransport throws;
            // this inner catch absorbs that, so the event still goes out with vpn "Off".
            try {
                ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm.getNetworkCapabilities(cm.getActiveNetwork()).hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    isVpn = true;
                }
            } catch (Exception e) {

            }

            // Sent as the strings "On" or "Off", not as a boolean.
            json.put("vpn", isVpn ? "On" : "Off");
            json.put("logintype", "relogin");

            long currentUnixTime = System.currentTimeMillis();

            RequestSigner signer = new RequestSigner(this, 7);
            HashMap params = signer.sign(json, currentUnixTime);

            // Same signing path as reportMissingPayment, but SettingsResponseHandler instances
            // fill both callback slots and the request takes an extra argument of 7.
            FormPostRequest request = new FormPostRequest(
                    new SettingsResponseHandler(this),
                    new SettingsResponseHandler(this),
                    params,
                    7
            );

            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception e) {

        }
    }

    public final void openUpgradePopup(String from, String upgradeEvent, String userImage, String vid, String youname) {
        try {

            // Enter animation upgrade_enter; 0 means this screen gets no exit animation.
            ActivityOptions options = ActivityOptions.makeCustomAnimation(SettingsActivity.this, R.anim.upgrade_enter, 0);

            Intent intent = new Intent(this, UpgradePopupActivity.class);
            // Every "2" is removed, e.g. "settings2" becomes "settings"; upgrade_event is
            // forwarded as given, while user_image, vid and youname are sent as empty strings.
            intent.putExtra("from", from.replace("2", ""));
            intent.putExtra("user_image", "");
            intent.putExtra("upgrade_event", upgradeEvent);
            intent.putExtra("vid", "");
            intent.putExtra("youname", "");
            Bundle bundle = options.toBundle();
            startActivity(intent, bundle);
            return;
        } catch (Exception e) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Portrait is requested on every API level except 26.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Set status bar color

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, added just above, is what lets the window paint this
        // white status bar colour.
        getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
        this.setContentView(R.layout.old_fragment_settings_new);

        // Set root view params

        View mainView = findViewById(R.id.root_view);

        PaddingInsetsListener insetsListener = new PaddingInsetsListener(12);
        WeakHashMap viewMap = ViewTagStore.viewMap;
        // Window insets for the root view are handled by PaddingInsetsListener(12).
        ViewCompatHelper.setInsetsListener(mainView, insetsListener);


    }

    /**
     * Tracks the screen as "Settings" on every resume, before the superclass call.
     */
    @Override
    public final void onResume() {
        ((TalvoMexApplication) this.getApplication()).trackScreenView(this, "Settings");
        super.onResume();
        try {
            // Run the delayed task only once
            if (!reloginCalled) {
                // The flag is set before the task is posted, so later resumes of this instance
                // skip it; a recreated activity starts with it false again. The Handler binds to
                // the calling thread's looper and runs DispatchTask(this, 17) after 300 ms.
                reloginCalled = true;
                Handler handler = new Handler();
                handler.postDelayed(new DispatchTask(this, 17), 300);
            }
        } catch (Exception e) {

        }
    }
}
