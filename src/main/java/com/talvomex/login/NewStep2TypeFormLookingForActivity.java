/*
 * Shows the "looking for" choice list. The options come from the "lookingfor_array" extra, and the
 * earlier choice from "selected_iam". A background task starts at once and reports to
 * Step2ResponseCallback 0, and list taps go to SelectItemListener 1. sendLookingForInfo builds the
 * same registration record as the step-2 screen's sendLoginInfo and submits it as a QuackRequest,
 * with callbacks 3 and 4 and an extra argument 2.
 */
package com.talvomex.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.login.QuackRequest;
import app.login.SelectItemListener;
import app.login.Step2ResponseCallback;
import app.likes.MixedListAdapter;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.AppComponentBuilder;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

import signing.RequestSigner;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.insets.MarginInsetsListener;

public class NewStep2TypeFormLookingForActivity extends Activity {

    public static final int DEFAULT_VARIANT = 0;
    public ListView lookingListView;
    public String[] lookingForArray;
    public String selectedIam;
    public SharedPreferences prefs;
    public String pendingText;
    public boolean pendingFlag;
    public String pendingStatus;
    public String pendingValue;
    public ProgressDialog loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.signup_looking_for);

        // This is the network package's ApiRequest. It is started before the list is bound.
        network.ApiRequest backgroundTask = new network.ApiRequest(this, new Step2ResponseCallback(this, 0), 4, false);
        backgroundTask.execute();

        this.lookingListView = findViewById(R.id.looking_list_view);
        // Expects non-null extras. A missing "selected_iam" becomes "", and a missing
        // "lookingfor_array" gives null to the adapter.
        this.selectedIam = getIntent().getExtras().getString("selected_iam", "");
        this.lookingForArray = getIntent().getExtras().getStringArray("lookingfor_array");
        this.lookingListView.setAdapter(new MixedListAdapter(this, this.lookingForArray, ""));
        this.lookingListView.setOnItemClickListener(new SelectItemListener(this, 1));
        View root_view = findViewById(R.id.root_view);
        MarginInsetsListener listener = new MarginInsetsListener(18);
        WeakHashMap tags = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(root_view, listener);
    }


    /**
     * Sends a signed registration record of install source, username, device, login token, VPN
     * state and install id. Any failure is swallowed.
     */
    public final void sendLookingForInfo() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("download_from", new AppComponentBuilder(this).getInstallSource());
            jSONObject.put("user_name", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("username", ""));
            // Manufacturer and model are joined with no separator and lowercased.
            jSONObject.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            jSONObject.put("login_token", ((TalvoMexApplication) getApplication()).getLoginToken());
            String str = "Off";
            // Transport 4 is a VPN
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
                // With no active network, getNetworkCapabilities returns null. The resulting
                // exception is caught and the value stays "Off".
                if (cm.getNetworkCapabilities(cm.getActiveNetwork()).hasTransport(4)) {
                    str = "On";
                }
            } catch (Exception e) {
            }
            jSONObject.put("vpn", str);
            jSONObject.put("logintype", "reg");
            // The install id comes from the "installKV" store.
            jSONObject.put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""));
            long currentTimeMillis = System.currentTimeMillis();
            // The body is signed with the time taken just before.
            HashMap signatureMap = new RequestSigner(this, 7).sign(jSONObject, currentTimeMillis);

            QuackRequest quackRequest = new QuackRequest(new Step2ResponseCallback(this, 3), new Step2ResponseCallback(this, 4), signatureMap, 2);
            ((TalvoMexApplication) getApplication()).submitRequest(quackRequest, this);
        } catch (Exception e2) {
        }
    }

    /**
     * Back is ignored, and super is not called.
     */
    @Override
    public final void onBackPressed() {
    }
}
