/*
 * Shows a popup with content in English and Hindi, laid out in a pager linked to a language
 * TabLayout, that back cannot dismiss. Both languages come as JSON strings in the
 * "content_english" and "content_hindi" extras, and the button label is taken from the English
 * content only. A ResendCountdownTimer is started in onCreate and cancelled in onDestroy, and the
 * activity also removes itself from the application's cache there. The static sendRequest takes
 * the activity explicitly and posts a signed request with an empty body through the application.
 */
package com.talvomex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.login.ResendCountdownTimer;

import com.google.android.material.tabs.TabLayout;
import com.talvomex.utils.HeightWrappingViewPager;
import com.talvomex.utils.StorageManager;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.MultiPageAdapter;
import app.callbacks2.ActionCallback;
import app.callbacks2.EndpointRequest;
import app.callbacks2.ActivityCallbacks;
import app.callbacks2.InsetPaddingListener;

public class WarningPopupActivity extends Activity
{
    /**
     * Both are parsed in onCreate and remain null if their extra fails to parse.
     */
    public JSONObject contentHindi;
    public JSONObject contentEnglish;


    /**
     * Read from the English content's "button_text" after both objects are parsed, so a bad Hindi
     * string or a missing key leaves it null.
     */
    public String buttonText;
    /**
     * Kept as a field so onDestroy can cancel the timer started in onCreate.
     */
    private ResendCountdownTimer okTimer;

    public static final int defaultCode = 0;




    public static void sendRequest(WarningPopupActivity activity)
    {
        try {
            // The timestamp is signed together with an empty JSONObject body.
            long currentTime = System.currentTimeMillis();

            RequestSigner requestSignerTemp = new RequestSigner(activity, 7);
            // Any exception in signing or submitting is caught, and then no request is sent.
            HashMap headers = requestSignerTemp.sign(new JSONObject(), currentTime);

            // The first slot gets ActivityCallbacks with code 8, and the second gets an
            // ActionCallback bound to the activity with code 2.
            EndpointRequest request = new EndpointRequest(new ActivityCallbacks(8), new ActionCallback(activity, 2), headers);
            ((TalvoMexApplication)activity.getApplication()).submitRequest(request, activity);
        } catch (Exception e) {}
    }


    /**
     * The override also skips super.onBackPressed, so the default finish on back never happens.
     */
    @Override
    public final void onBackPressed()
    {
        // back press is ignored on this screen
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        StorageManager.getDefault();
        
        // Unlike the sibling screens, one layout is used whatever initFlag says; the flag only
        // changes the navigation bar below.
        setContentView(R.layout.old_msg_safe_popup_a);

        boolean newUi = ((TalvoMexApplication)getApplication()).initFlag;

        if (newUi) {
            getWindow().setNavigationBarColor(Color.WHITE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 0x00000010);
            }
        } else {
            // With the old UI the bar is black, and bit 0x10 is cleared with AND-NOT while the
            // other system UI flags are left as they were.
            getWindow().setNavigationBarColor(Color.BLACK);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~0x00000010);
            }
        }

        try {
            // Hindi is parsed before buttonText is read, so if the Hindi JSON is malformed the
            // English button text is never set.
            contentEnglish = new JSONObject(getIntent().getExtras().getString("content_english"));
            contentHindi = new JSONObject(getIntent().getExtras().getString("content_hindi"));

            buttonText = contentEnglish.getString("button_text");
        } catch (JSONException e) { }


        // get the viewpager instance
        HeightWrappingViewPager viewPager = (HeightWrappingViewPager) findViewById(R.id.stay_safe_viewpager);

        // set the viewpager's adapter
        viewPager.setAdapter(new MultiPageAdapter(this, 16));

        // set the offscreen pages limit
        viewPager.setOffscreenPageLimit(2);

        // show the first page without animation
        viewPager.setCurrentItem(0, false);

        // setup the tablayout into viewpager
        ((TabLayout) findViewById(R.id.lang_tab_strip)).setupWithViewPager(viewPager);
        

        // The OK button's background is set in code to btnno_blockuser, whatever the layout gives
        // it.
        findViewById(R.id.ok_btn).setBackgroundResource(R.drawable.btnno_blockuser);

        // The timer is created with this activity and code 19 and starts at once.
        okTimer = new ResendCountdownTimer(this, 19);
        okTimer.start();


        View root = findViewById(R.id.root_view);
        // The insets listener gets the same newUi flag that chose the bar colours above.
        InsetPaddingListener insetsListener = new InsetPaddingListener(newUi, 5);
        // touches ViewTagStore so it is initialised before the listener is set
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(root, insetsListener);
    }
    
    
    @Override
    public final void onDestroy()
    {
        ((TalvoMexApplication)getApplication()).removeFromCache(this);
        // The null check covers the case where onCreate stopped before the timer was created.
        if (okTimer != null) {
            okTimer.cancel();
        }
        
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Warning popup");
        super.onResume();
    }
}
