/*
 * Shows a popup with a paged, tabbed view whose back button does nothing, and runs a countdown
 * timer for as long as the activity lives. onCreate picks navigation bar colours from the
 * application's initFlag, wires the pager to the tab strip and starts the timer, and onDestroy
 * cancels it. The static sendMaskingRequest posts a signed "masking" request carrying the "vid"
 * intent extra and a device description from getOsInfo.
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
import app.callbacks2.ApiRequest7;
import app.callbacks2.CallbackRouter;
import app.callbacks2.InsetPaddingListener;
import app.callbacks2.MultiPageAdapter;
import app.login.ResendCountdownTimer;
import signing.RequestSigner;

import com.google.android.material.tabs.TabLayout;
import com.talvomex.utils.HeightWrappingViewPager;
import com.talvomex.utils.StorageManager;

import java.util.HashMap;

import org.json.JSONObject;

import app.ui.ViewCompatHelper;

public class NumberMaskedPopupActivity extends Activity {

    public LayoutInflater inflater;

    /**
     * Created and started in onCreate and cancelled in onDestroy.
     */
    private ResendCountdownTimer welcomePopupTimerTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        StorageManager.getDefault();
        setContentView(R.layout.old_msg_safe_popup_a);
        // Both branches set the bar, so a reused window never keeps the other variant's colour or
        // icon style.
        boolean isNewLayout = ((TalvoMexApplication) getApplication()).initFlag;
        if (isNewLayout) {
            getWindow().setNavigationBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        } else {
            getWindow().setNavigationBarColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // AND with the inverted flag clears only the light-navigation-bar bit, leaving
                // every other flag as it was.
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
            }
        }

        HeightWrappingViewPager recentSearchPager = (HeightWrappingViewPager) findViewById(R.id.stay_safe_viewpager);
        recentSearchPager.setAdapter(new MultiPageAdapter(this, 8));
        // Keeps up to two pages on each side of the current one alive.
        recentSearchPager.setOffscreenPageLimit(2);
        // Passing false jumps to the first page without a scroll animation.
        recentSearchPager.setCurrentItem(0, false);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.lang_tab_strip);
        // The tab strip takes its tabs from the pager's pages and follows page changes.
        tabLayout.setupWithViewPager(recentSearchPager);

        View btnOk = findViewById(R.id.ok_btn);
        btnOk.setBackgroundResource(R.drawable.btnno_blockuser);


        welcomePopupTimerTask = new ResendCountdownTimer(this, 16);
        welcomePopupTimerTask.start();

        {
            // Apply window insets to the root view
            View viewById = findViewById(R.id.root_view);
            ViewCompatHelper.setInsetsListener(viewById, new InsetPaddingListener(isNewLayout, 3));
        }


    }

    /**
     * Static and given the activity explicitly; it reads the intent from that activity and submits
     * through its application.
     */
    public static void sendMaskingRequest(NumberMaskedPopupActivity numberMaskedPopupActivity) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "masking");
            jsonObject.put("vid", numberMaskedPopupActivity.getIntent().getExtras().getString("vid"));
            jsonObject.put("osinfo", NumberMaskedPopupActivity.getOsInfo());

            long currentTimeMillis = System.currentTimeMillis();
            HashMap requestParams = (new RequestSigner(numberMaskedPopupActivity, 7)).sign(jsonObject, currentTimeMillis);

            // The success and error sides get separate callback objects, unlike the notifications
            // request.
            ApiRequest7 serverRequest = new ApiRequest7(new CallbackRouter(18), new CallbackDispatcher(numberMaskedPopupActivity, 17), requestParams, 7, (byte) 0);
            ((TalvoMexApplication) numberMaskedPopupActivity.getApplication()).submitRequest(serverRequest, numberMaskedPopupActivity);
        } catch (Exception ignored) {
        }

    }

    /**
     * Joins the build fields with spaces, for example PRODUCT "p1", MANUFACTURER "m", MODEL "x9"
     * and SDK 33 give "p1 m x9 v 33".
     */
    public static String getOsInfo() {
        String product = Build.PRODUCT;
        String  manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        int sdkVersion = Build.VERSION.SDK_INT;
        return product + " " + manufacturer + " " + model + " v " + sdkVersion;
    }

    @Override
    public final void onBackPressed() {
        //do nothing
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Number masked popup");
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        // The field is still null if onCreate stopped before the timer was created.
        if (welcomePopupTimerTask != null) {
            welcomePopupTimerTask.cancel();
        }
        super.onDestroy();
    }
}
