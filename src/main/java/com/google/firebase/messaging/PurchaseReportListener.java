/*
 * Handles the server's reply to a reported store purchase: the reply's envelope is opened with
 * PayloadDecryptor, and only codes 10 and 1 act. Code 1 blocks the screen with a dialog, blanks
 * four cached screens, stores the text for a payment dialog and then asks for a fresh login. Every
 * other code, and any parse or key error, is dropped without a message.
 */
package com.google.firebase.messaging;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ContextThemeWrapper;

import com.android.billingclient.api.Purchase;
import com.talvomex.OldBaseActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import network.ResponseListener;

import org.json.JSONObject;

/**
 * The server's answer to a reported store purchase on the old home screen: a banned user is
 * sent to the ban screen; a restored plan clears the cached screens and logs in again.
 */
public final class PurchaseReportListener implements ResponseListener {
    public final OldBaseActivity activity;
    public final Purchase purchase;
    public final boolean pending;

    public PurchaseReportListener(OldBaseActivity activity, Purchase purchase, boolean pending) {
        this.activity = activity;
        this.purchase = purchase;
        this.pending = pending;
    }

    @Override
    public void onResponse(Object response) {
        OldBaseActivity activity = this.activity;
        try {
            JSONObject reply = new JSONObject((String) response);
            JSONObject result = new JSONObject(PayloadDecryptor.decrypt(reply.getString("data"), reply.getString("nonce"), reply.getString("signature")));
            // A ban is checked first and returns, so the restore branch never runs for it.
            if (result.getInt("success") == 10) {
                activity.startActivity(new Intent(activity, UserBannedActivity.class));
                return;
            }
            if (result.getInt("success") == 1) {
                // The new dialog replaces the activity's field and cannot be cancelled, so the
                // user waits while the login request runs.
                activity.progressDialog = new ProgressDialog(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
                activity.progressDialog.setMessage("Loading...");
                activity.progressDialog.setTitle("");
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.show();
                StorageManager storage = StorageManager.createForId("default");
                for (String cache : new String[]{"upgrade_cache", "myprofile_cache", "editprofile_cache", "settings_cache"}) {
                    // Each cache gets "" and a time of 0 under its name plus "_time", for example
                    // upgrade_cache_time = 0.
                    storage.putString(cache, "");
                    storage.putInt(0, cache + "_time");
                }
                SharedPreferences.Editor edit = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                edit.putBoolean("to_show_green_dialog", true);
                // Both payment fields are required; a missing one throws before the relogin below
                // and ends in the silent catch.
                edit.putString("payment_title", result.getString("payment_title"));
                edit.putString("payment_text", result.getString("payment_text"));
                edit.apply();
                // Sent last, after the caches are blanked and the preferences applied.
                activity.sendReloginRequest();
            }
        } catch (Exception ignored) {
        }
    }
}
