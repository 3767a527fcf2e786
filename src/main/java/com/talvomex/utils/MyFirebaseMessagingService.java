/*
 * Handles Firebase Cloud Messaging events: each message's data map becomes a JSON object passed to
 * PushMessageHandler, and each new token is stored in private preferences and forwarded to
 * AppsFlyer for uninstall tracking, with the app subscribed to the "all" topic.
 */
package com.talvomex.utils;

import android.content.Context;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import push.PushMessageHandler;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        try {
            // Any parsing or handling exception is swallowed, so a bad message is dropped.
            new PushMessageHandler(this).handleMessage(new JSONObject(message.getData()));
        }
        catch (Exception exception) {
        }
    }

    @Override
    public final void onNewToken(String token) {
        getSharedPreferences("FcmPref", Context.MODE_PRIVATE).edit().putString("fcm_token", token).apply();

        FirebaseMessaging.getInstance().subscribeToTopic("all");

        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }
}
