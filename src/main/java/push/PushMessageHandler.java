package push;

import android.content.Context;
import android.content.Intent;

import com.talvomex.GcmIntentService;

import org.json.JSONObject;

/**
 * Hands a push message's data to GcmIntentService, which shows it as a notification the way it
 * shows a GCM message.
 */
public final class PushMessageHandler {
    public final Context context;

    public PushMessageHandler(Context context) {
        this.context = context;
    }

    public void handleMessage(JSONObject data) {
        Intent intent = new Intent(context, GcmIntentService.class);
        intent.setAction("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("message", data.toString());
        context.startService(intent);
    }
}
