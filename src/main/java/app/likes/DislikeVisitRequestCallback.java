/*
 * Handles the outcome of a dislike or visit request for a LikesAdapter, acting as both the error
 * listener and the reply listener. Mode 0 reports errors against the dislike path, and any other
 * mode reports against the visit path. A 503 code opens the maintenance popup instead of being
 * reported. A reply is decoded from its signed envelope, and only a success code of 10 acts,
 * opening the banned-user screen.
 */
package app.likes;

import android.content.Context;
import android.content.Intent;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.UserBannedActivity;

import org.json.JSONObject;

public final class DislikeVisitRequestCallback implements network.ErrorListener, network.ResponseListener {
    public final int mode;
    public final LikesAdapter adapter;

    public DislikeVisitRequestCallback(LikesAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        // There is no like case here, so mode 1 falls to the visit path like every value other
        // than 0.
        switch (this.mode) {
            case 0:
                {
                    Context context = adapter.context;
                    network.ErrorInfo response = error.a;
                    // Without error info the callback returns having done nothing.
                    if (response != null) {
                        int code = response.a;
                        if (code == 503) {
                            try {
                                context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                            } catch (Exception e) {}
                        } else {
                            // Reports the code as a string with the dislike path from MyPref, or
                            // the default path when that key is absent.
                            new com.talvomex.utils.ErrorReporter(context, 0)
                                    .report(String.valueOf(code),
                                    context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                    .getString("dislike_send_path", "https://www.service.example/app/dislike/"), "Network");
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
        String str = (String) obj;
        Context context = adapter.context;
        try {
            try {
                context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {}
            String decoded;
            try {
                // A missing data, nonce or signature key, or a throwing decryptor, leaves an empty
                // object in place of the decoded reply.
                JSONObject raw = new JSONObject(str);
                decoded = crypto.PayloadDecryptor.decrypt(raw.getString("data"), raw.getString("nonce"), raw.getString("signature"));
            } catch (Exception e) {
                decoded = new JSONObject().toString();
            }
            // An empty object has no success key, so getInt throws into the outer catch and
            // nothing happens. Any code other than 10 is ignored.
            if (new JSONObject(decoded).getInt("success") == 10) {
                try {
                    context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {}
                context.startActivity(new Intent(context, UserBannedActivity.class));
            }
        } catch (Exception e) {}
    }
}
