/*
 * Handles the outcome of a like, dislike or visit request for an OnlineAdapter row, acting as both
 * the error listener and the reply listener. Mode 0 reports errors against the like path, mode 1
 * against the dislike path, and any other value against the visit path. A 503 code opens the
 * maintenance popup instead. A decoded reply acts only on success code 10, by opening the
 * banned-user screen.
 */
package app.likes;

import android.content.Context;
import android.content.Intent;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.UserBannedActivity;

import org.json.JSONObject;

public final class LikeRequestCallback implements network.ErrorListener, network.ResponseListener {
    /**
     * These mode numbers do not match ActionRequestCallback, where 0 means dislike and 1 means
     * like, so callers must use the numbering of this class.
     */
    public final int mode;
    public final OnlineAdapter adapter;

    public LikeRequestCallback(OnlineAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        switch (this.mode) {
            case 0:
                {
                    Context context = this.adapter.context;
                    network.ErrorInfo response = error.a;
                    // A null error info skips both the popup and the report.
                    if (response != null) {
                        int code = response.a;
                        if (code == 503) {
                            try {
                                context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                            } catch (Exception e) {}
                        } else {
                            // Example for mode 0: a 500 code is reported as "500" with
                            // like_send_path from MyPref, or its default when unset.
                            new com.talvomex.utils.ErrorReporter(context, 0)
                                    .report(String.valueOf(code),
                                    context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                                    .getString("like_send_path", "https://www.service.example/app/like/"), "Network");
                        }
                    }
                    return;
                }
            case 1:
                {
                    Context context = this.adapter.context;
                    network.ErrorInfo response = error.a;
                    if (response != null) {
                        int code = response.a;
                        if (code == 503) {
                            try {
                                context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                            } catch (Exception e) {}
                        } else {
                            // Mode 1 reports against the dislike path rather than the like path.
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
                    Context context = this.adapter.context;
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
        // The reply is cast to String outside any try, so a non-string reply throws out of this
        // method.
        String str = (String) obj;
        Context context = this.adapter.context;
        try {
            try {
                context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {}
            String decoded;
            try {
                JSONObject raw = new JSONObject(str);
                // If the envelope keys are missing or decryption throws, an empty object stands in
                // for the decoded reply.
                decoded = crypto.PayloadDecryptor.decrypt(raw.getString("data"), raw.getString("nonce"), raw.getString("signature"));
            } catch (Exception e) {
                decoded = new JSONObject().toString();
            }
            if (new JSONObject(decoded).getInt("success") == 10) {
                try {
                    context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {}
                // No animation bundle is passed here, and a failure to start the screen is
                // swallowed by the outer catch.
                context.startActivity(new Intent(context, UserBannedActivity.class));
            }
        } catch (Exception e) {}
    }
}
