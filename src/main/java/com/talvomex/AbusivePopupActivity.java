/*
 * Shows a safety message popup whose back button does nothing: a height-wrapping view pager of
 * message pages with a tab indicator, an OK button, and a ResendCountdownTimer started on create
 * and cancelled on destroy. The application's initFlag chooses a white navigation bar with dark
 * icons or a black one with light icons, and the same flag is passed to the insets listener. The
 * static reportAbuse builds a signed "abuse" request from the "vid" and "msg" intent extras plus a
 * device description and submits it through the application.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.callback.CallbackDispatcher;
import app.callbacks2.InsetPaddingListener;
import app.callbacks2.MultiPageAdapter;
import app.login.ResendCountdownTimer;
import app.network.PaymentRequest;
import app.ui.ViewCompatHelper;

import com.google.android.material.tabs.TabLayout;
import com.talvomex.utils.HeightWrappingViewPager;
import com.talvomex.utils.StorageManager;

import app.options.RequestOptions;

import java.util.HashMap;

import org.json.JSONObject;

import signing.RequestSigner;

public class AbusivePopupActivity extends Activity
{
    public static final int defaultCode = 0;
    public LayoutInflater inflater;
    private ResendCountdownTimer okTimer;

    /**
     * Static and given the activity explicitly; if the intent has no extras bundle, or signing
     * fails, the exception ends the call and nothing is sent.
     */
    public static void reportAbuse(AbusivePopupActivity _this)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("type", "abuse");
            json.put("vid", _this.getIntent().getExtras().getString("vid"));
            json.put("message", _this.getIntent().getExtras().getString("msg"));
            json.put("osinfo", getDeviceInfo());
            long time = System.currentTimeMillis();
            HashMap<String, String> paramsPhone = new RequestSigner(_this, 7).sign(json, time);
            PaymentRequest reportReq = new PaymentRequest(new RequestOptions(21), new CallbackDispatcher(_this, 6), paramsPhone);
            TalvoMexApplication app = (TalvoMexApplication) _this.getApplication();
            app.submitRequest(reportReq, _this);
        }
        catch(Exception e) { }
    }

    /**
     * Space-separated product, manufacturer, model and SDK level, e.g. product p, manufacturer m,
     * model x and SDK 33 give "p m x v 33".
     */
    public static String getDeviceInfo()
    {
        return Build.PRODUCT + " " +  Build.MANUFACTURER + " " + Build.MODEL + " v " + Build.VERSION.SDK_INT;
    }

    // On back button pressed
    public void onBackPressed()
    {
        // Back is ignored, so the popup closes only through its own controls.
        return;
    }

    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Called only for its side effect; the result is not kept.
        StorageManager.getDefault();

        setContentView(R.layout.old_msg_safe_popup_a);

        boolean isNewUi = ((TalvoMexApplication) getApplication()).initFlag;
        if(isNewUi)
        {
            getWindow().setNavigationBarColor(Color.WHITE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // OR-ing in the light-navigation flag darkens the navigation icons for the white
                // bar; the flag exists only from API 26.
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
        else
        {
            getWindow().setNavigationBarColor(Color.BLACK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // AND with the complement clears the flag so icons stay light on the black bar.
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }

        HeightWrappingViewPager safeMessageViewPager = findViewById(R.id.stay_safe_viewpager);
        safeMessageViewPager.setAdapter(new MultiPageAdapter(this, 0));
        // Keeps up to two pages on each side of the current one alive, and page 0 is shown without
        // a scroll animation.
        safeMessageViewPager.setOffscreenPageLimit(2);
        safeMessageViewPager.setCurrentItem(0, false);

        TabLayout indicator = (TabLayout)findViewById(R.id.lang_tab_strip);
        indicator.setupWithViewPager(safeMessageViewPager);

        findViewById(R.id.ok_btn).setBackgroundResource(R.drawable.btnno_blockuser);

        // Held in a field so onDestroy can cancel it if the screen closes before it ends.
        okTimer = new ResendCountdownTimer(this, 8);
        okTimer.start();

        ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new InsetPaddingListener(isNewUi, 0));
    }

    public void onDestroy()
    {
        ((TalvoMexApplication) this.getApplication()).removeFromCache(this);
        if (okTimer != null) {
            okTimer.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        ((TalvoMexApplication) this.getApplication()).trackScreenView( this, "Abusive Popup");
    }
}
