/*
 * Handles the outcome of a network request for a VisitorsAdapter row, acting as both the error
 * listener and the reply listener. On error, the mode picks which stored endpoint is reported: 0
 * for dislike, 1 for like, and any other value for visit. A 503 code opens the maintenance popup
 * instead of being reported. On a reply, the body is decoded from a signed envelope, and only a
 * success code of 10 has an effect, opening the banned-user screen; every failure inside is
 * swallowed.
 */
package app.likes;

import android.content.Context;
import android.content.Intent;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.UserBannedActivity;

import org.json.JSONObject;

public final class ActionRequestCallback implements network.ErrorListener, network.ResponseListener {
    /**
     * Picks the preference key and default path used when reporting an error; onResponse never
     * reads it.
     */
    public final int mode;
    public final VisitorsAdapter adapter;

    public ActionRequestCallback(VisitorsAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        switch (this.mode) {
            case 0:
                {
                    Context context = adapter.context;
                    network.ErrorInfo response = error.a;
                    // With no error info attached, nothing is shown or reported, so such a failure
                    // ends silently.
                    if (response != null) {
                        int code = response.a;
                        if (code == 503) {
                            try {
                                // A failure to start the maintenance screen is caught and dropped,
                                // and nothing is reported for a 503.
                                context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                            } catch (Exception e) {}
                        } else {
                            // Example for mode 0: a code of 404 is reported as the string "404"
                            // together with the dislike path read from MyPref, or the default path
                            // when that key is unset.
                            new com.talvomex.utils.ErrorReporter(context, 0)
                                    .report(String.valueOf(code),
                                    context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                    .getString("dislike_send_path", "https://www.service.example/app/dislike/"), "Network");
                        }
                    }
                    return;
                }
            case 1:
                {
                    Context context = adapter.context;
                    network.ErrorInfo response = error.a;
                    if (response != null) {
                        int code = response.a;
                        if (code == 503) {
                            try {
                                context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                            } catch (Exception e) {}
                        } else {
                            new com.talvomex.utils.ErrorReporter(context, 0)
                                    .report(String.valueOf(code),
                                    context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                    .getString("like_send_path", "https://www.service.example/app/like/"), "Network");
                        }
                    }
                    return;
                }
            default:
                {
                    Context context = adapter.context;
                    network.ErrorInfo response = error.a;
                    if (response != null) {
                        int code = response.a;
                        if (code == 503) {
                            try {
                                context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                            } catch (Exception e) {}
                        } else {
                            new com.talvomex.utils.ErrorReporter(context, 0)
                                    .report(String.valueOf(code),
                                    context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                    .getString("visit_send_path", "https://www.service.example/app/visit/"), "Network");
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public void onResponse(Object obj) {
        // The cast assumes string replies; any other type throws ClassCastException before the try
        // is entered.
        String str = (String) obj;
        Context context = adapter.context;
        try {
            try {
                context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {}
            String decoded;
            try {
                // The reply must be a JSON object with data, nonce and signature strings. If any
                // of them is missing or the decryptor throws, an empty object stands in.
                JSONObject raw = new JSONObject(str);
                decoded = crypto.PayloadDecryptor.decrypt(raw.getString("data"), raw.getString("nonce"), raw.getString("signature"));
            } catch (Exception e) {
                decoded = new JSONObject().toString();
            }
            if (new JSONObject(decoded).getInt("success") == 10) {
                try {
                    context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {}
                context.startActivity(new Intent(context, UserBannedActivity.class));
            }
        } catch (Exception e) {}
    }
}
