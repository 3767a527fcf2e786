package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;

import app.callbacks2.ActionCallback;
import app.callbacks2.ActivityCallbacks;
import app.callbacks2.EndpointRequest;
import app.callbacks2.UserBannedClickListener;
import signing.RequestSigner;

/**
 * Told to a user whose account the server has banned. It loads the ban's text and help link
 * (ActionCallback fills them in and shows the screen); the user can log out (button 0) or open the
 * help page with a support report attached (button 1). Back does not leave it.
 */
public class UserBannedActivity extends Activity {
    public static final int defaultValue = 0;

    /** The help page to open, with the support report as its detail parameter. */
    public String userMessage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_banned);
        findViewById(R.id.logout_btn).setOnClickListener(new UserBannedClickListener(this, 0));
        findViewById(R.id.help_btn).setOnClickListener(new UserBannedClickListener(this, 1));
        try {
            HashMap headers = new RequestSigner(this, 7).sign(new JSONObject(), System.currentTimeMillis());
            EndpointRequest request = new EndpointRequest("https://www.service.example/api/banned/",
                    new ActionCallback(this, 0), new ActivityCallbacks(5), headers, 0);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onBackPressed() {
        // A banned account has nowhere to go back to.
    }

    /** The account and device details support needs, encoded for the help link. */
    public final String buildSupportReport() {
        try {
            JSONObject report = new JSONObject();
            report.put("email", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("emailid", ""));
            report.put("device", Build.MANUFACTURER + " " + Build.MODEL);
            report.put("android_version", Build.VERSION.RELEASE);
            String version = "";
            try {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            report.put("app_version", version);
            return new RequestSigner(this, 7).encode(report.toString());
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "User banned");
        super.onResume();
    }
}
