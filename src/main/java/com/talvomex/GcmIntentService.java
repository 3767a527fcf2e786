/*
 * Turns each push message delivered to this service into a system notification. onHandleIntent
 * reads the message type from the intent, passes the "message" extra to createNotif, and then
 * releases the wake lock held by the receiver that started the service. createNotif parses that
 * extra as JSON and posts only when its "to" field equals the "userid" stored in the "MyPref"
 * preferences. It picks one of four notification layouts from the "type" field, and each one opens
 * DeeplinkActivity with a "screen" extra when tapped. Images are downloaded synchronously by the
 * two bitmap helpers, which works because IntentService runs onHandleIntent on a worker thread.
 */
package com.talvomex;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.talvomex.utils.ActivityManagerUtils;
import com.talvomex.login.DeeplinkActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends IntentService {

    /**
     * These fields are assigned inside createNotif on each call, so every message overwrites the
     * values left by the previous one.
     */
    private NotificationManager mNotificationManager;
    private String contentText;
    private Intent notificationIntent;
    private SharedPreferences prefs;
    private JSONObject obj;
    private String text;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * Expects message to be a JSON object string with at least nick, text, to and type. The
     * posting branches also read image and screen, and some read vid, button_text or bigimage. Any
     * exception, including a JSONException for a missing key or malformed text, is caught at the
     * end and printed, so a bad message posts nothing.
     */
    public void createNotif(String message) throws JSONException {


        try {
            prefs = getSharedPreferences(
                    "MyPref", Context.MODE_PRIVATE);
            // An absent userid yields the empty string, so a message is then shown only if its
            // "to" field is also empty.
            String id = prefs.getString("userid","");
            obj = new JSONObject(message);
            // Fallback id used when the message has no integer notif_id. The lookup failure is
            // swallowed so the message is still shown. Messages that share an id, including all
            // that fall back to this one, replace each other's notification.
            int notif_id=123;
            try {
                notif_id = obj.getInt("notif_id");
            }
            catch(Exception e){}
            String nick = obj.getString("nick");
            text=obj.getString("text");
            // Messages addressed to any other user are dropped without any log.
            if(id.equals(obj.getString("to"))){
                // Every branch also requires ActivityManagerUtils not to report the app as
                // foreground, so nothing is posted while it is. The branches are tested in the
                // order button, reminder, picture, then any other type.
                if(obj.getString("type").equals("button")
                        && !(new ActivityManagerUtils(this).isForeground("com.talvomex"))){
                    String url=obj.getString("image");
                    contentText=obj.getString("text");
                    mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    int id1 = R.drawable.notifi_status_bar;
                    notificationIntent=new Intent(this,DeeplinkActivity.class);
                    notificationIntent.putExtra("screen",obj.getString("screen"));
                    // Only inbox and wave targets carry the inbox_id extra, which is taken from
                    // the message's vid field.
                    if(obj.getString("screen").equals("inbox") || obj.getString("screen").equals("wave"))
                        notificationIntent.putExtra("inbox_id",obj.getString("vid"));
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The request code is the current time masked to its low 28 bits. This keeps
                    // it non-negative and usually different between messages, so a new
                    // PendingIntent is created instead of an earlier one being matched and having
                    // its extras overwritten by FLAG_UPDATE_CURRENT.
                    PendingIntent intent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis()&0xfffffff), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(
                            this);
                    builder.setAutoCancel(true);
                    builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    builder.setContentIntent(intent);
                    builder.setSmallIcon(id1);
                    builder.setColor(Color.parseColor("#038fda"));

                    // The button type draws its own layout through RemoteViews instead of a
                    // standard style. It fills in the title, text and button label, plus a left
                    // image fetched under the first base URL.
                    RemoteViews notificationLayout = new RemoteViews(getPackageName(),
                            R.layout.notification_custom);
                    notificationLayout.setTextViewText(R.id.title,nick);
                    notificationLayout.setTextViewText(R.id.text,obj.getString("text"));
                    notificationLayout.setTextViewText(R.id.button,obj.getString("button_text"));
                    notificationLayout.setImageViewBitmap(R.id.imagenotileft, getBitmapFromUrl(url, true));
                    builder.setContent(notificationLayout);

                    Notification notification = builder.build();
                    mNotificationManager.notify(notif_id, notification);
                }
                else if(obj.getString("type").equals("reminder") && !(new ActivityManagerUtils(this).isForeground("com.talvomex"))) {
                    Log.d("receive", "true");
                    String url = obj.getString("image");
                    contentText = obj.getString("text");
                    mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    int id1 = R.drawable.notifi_status_bar;
                    notificationIntent = new Intent(this, DeeplinkActivity.class);
                    notificationIntent.putExtra("screen",obj.getString("screen"));
                    if(obj.getString("screen").equals("inbox") || obj.getString("screen").equals("wave"))
                        notificationIntent.putExtra("inbox_id",obj.getString("vid"));
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent intent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis()&0xfffffff), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(
                            this);
                    NotificationCompat.Style bigTextStyle = new NotificationCompat.BigTextStyle()
                            .bigText(contentText)
                            .setBigContentTitle(nick)
                            .setSummaryText(capitalize(prefs.getString("username","")));
                    builder.setStyle(bigTextStyle);
                    builder.setAutoCancel(true);
                    builder.setSmallIcon(id1);
                    builder.setNumber(1);
                    builder.setColor(Color.parseColor("#038fda"));
                    builder.setContentText(contentText);
                    builder.setContentTitle(nick);
                    builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    builder.setContentIntent(intent);
                    builder.setLargeIcon(getBitmapFromUrl(url,true));

                    Notification notification = builder.build();
                    mNotificationManager.notify(notif_id, notification);
                }else if(obj.getString("type").equals("picture") && !(new ActivityManagerUtils(this).isForeground("com.talvomex"))) {
                    Log.d("receive", "true");
                    String url = obj.getString("image");
                    contentText = obj.getString("text");
                    mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    int id1 = R.drawable.notifi_status_bar;
                    notificationIntent = new Intent(this, DeeplinkActivity.class);
                    // No inbox_id is added in this branch, even for inbox or wave screens.
                    notificationIntent.putExtra("screen",obj.getString("screen"));
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Unlike the other branches, FLAG_CANCEL_CURRENT cancels any matching
                    // PendingIntent and creates a new one rather than updating its extras.
                    PendingIntent intent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis()&0xfffffff), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(
                            this);
                    NotificationCompat.Style bigTextStyle = new NotificationCompat.BigPictureStyle()
                            .setBigContentTitle(nick)
                            .bigPicture(getBigImage(obj.getString("bigimage")))
                            .setSummaryText(capitalize(prefs.getString("username","")));
                    builder.setStyle(bigTextStyle);
                    builder.setAutoCancel(true);
                    builder.setSmallIcon(id1);
                    builder.setNumber(1);
                    builder.setContentText(contentText);
                    builder.setColor(Color.parseColor("#038fda"));
                    builder.setContentTitle(nick);
                    builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    builder.setContentIntent(intent);
                    builder.setLargeIcon(getBitmapFromUrl(url, true));

                    Notification notification = builder.build();
                    mNotificationManager.notify(notif_id, notification);
                }
                else if(!obj.getString("type").equals("reminder") && !(new ActivityManagerUtils(this).isForeground("com.talvomex"))){
                    Log.d("receive", "true");
                    String url = obj.getString("image");
                    contentText = obj.getString("text");
                    mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    int id1 = R.drawable.notifi_status_bar;
                    notificationIntent = new Intent(this, DeeplinkActivity.class);
                    notificationIntent.putExtra("screen",obj.getString("screen"));
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent intent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis()&0xfffffff), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(
                            this);
                    NotificationCompat.Style bigTextStyle = new NotificationCompat.BigTextStyle()
                            .bigText(contentText)
                            .setBigContentTitle(nick)
                            .setSummaryText(capitalize(prefs.getString("username","")));
                    builder.setStyle(bigTextStyle);
                    builder.setAutoCancel(true);
                    builder.setSmallIcon(id1);
                    builder.setColor(Color.parseColor("#038fda"));
                    builder.setNumber(1);
                    builder.setContentText(contentText);
                    builder.setContentTitle(nick);
                    builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    builder.setContentIntent(intent);
                    // Only this branch loads the large icon from the second base URL.
                    builder.setLargeIcon(getBitmapFromUrl(url,false));

                    Notification notification = builder.build();
                    mNotificationManager.notify(notif_id, notification);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns null when the connection fails or the stream is not a decodable image; the stream
     * and connection are closed before returning.
     */
    private Bitmap getBigImage(String myUrl) {
        Bitmap bm=null;
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            // myUrl is used unchanged as a full URL, unlike in getBitmapFromUrl.
            URL url = new URL(myUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            bm  = BitmapFactory.decodeStream(input);
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            if (input != null) {
                try { input.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            if (connection != null) connection.disconnect();
        }
        return bm;
    }


    /**
     * Prefixes image with one of two fixed base URLs chosen by reminder: true for the button,
     * reminder and picture types, false for the rest. It then downloads and decodes the image the
     * same way getBigImage does, returning null on IOException or undecodable data.
     */
    private Bitmap getBitmapFromUrl(String image, boolean reminder) {
        if(reminder)
            image="https://cdn1.example/"+image;
        else
            image="https://cdn2.example/"+image;
        Bitmap bm=null;
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(image);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            bm  = BitmapFactory.decodeStream(input);
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            if (input != null) {
                try { input.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            if (connection != null) connection.disconnect();
        }
        return bm;
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // setFlags replaces all flags on the received intent with this single one.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging googleCloudMessaging = GoogleCloudMessaging.getInstance(this);
        // getMessageType classifies the intent as a send error, a deleted-messages notice or a
        // regular message.
        String messageType = googleCloudMessaging.getMessageType(intent);
        Log.i("GCM", "Received: " + extras.toString());

        // Send-error and deleted notices are ignored, and only regular messages with non-empty
        // extras reach createNotif.
        if (!extras.isEmpty()) {
            if(GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            } else if(GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
            } else if(GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                try {
                    // The payload is the string under the "message" extra, and parsing errors are
                    // handled inside createNotif.
                    createNotif(extras.getString("message"));
                } catch (JSONException e) {
                    Log.d("GCM",extras.toString());
                    e.printStackTrace();
                }
            }
        }
        // Placed after all branches so that the wake lock taken by the WakefulBroadcastReceiver
        // that started this service is released for every message, including ignored ones.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Uppercases the first character and lowercases the rest, so "aNNA" becomes "Anna". An empty
     * or null string makes both substring attempts throw, so it returns "".
     */
    private String capitalize(String capString){ String capName;
        try {
            capName = capString.substring(0, 1).toUpperCase() + capString.substring(1).toLowerCase( );
        } catch( Exception e ) {
            try {
                capName = capString.substring(0, 1).toUpperCase();
            } catch( Exception e2 ){
                capName = "";
            }
        }
        return capName;
    }
}
