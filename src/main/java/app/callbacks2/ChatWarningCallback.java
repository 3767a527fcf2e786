/*
 * Serves as both the success and the error handler for ChatWarningActivity's request. On success
 * it clears the "chat_warn" flag in the "MyPref" preferences, then finishes the activity with
 * RESULT_OK and a slide-down exit, so the caller gets the result once the screen closes. On error
 * it either opens the maintenance popup or reports the status code.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvomex.ChatWarningActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.R;
import com.talvomex.utils.ErrorReporter;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

public final class ChatWarningCallback implements ResponseListener, ErrorListener {
    public final ChatWarningActivity activity;

    public ChatWarningCallback(ChatWarningActivity chatWarningActivity) {
        this.activity = chatWarningActivity;
    }

    @Override
    public void onResponse(Object object) {
        int i = ChatWarningActivity.UNSET;
        this.activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("chat_warn", false).apply();
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
        this.activity.overridePendingTransition(0, R.anim.push_out_bottom);
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        int i = ChatWarningActivity.UNSET;
        ErrorInfo errorInfo = response.error;
        // A response without error details is ignored, and the screen stays open.
        if (errorInfo == null) {
            return;
        }
        // Status 503 only opens the maintenance popup; a failure to start it is swallowed and
        // nothing is reported.
        if (errorInfo.statusCode == 503) {
            try {
                this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                return;
            } catch (Exception e) {
                return;
            }
        }
        // Any other status is reported as text, for example "500", together with the endpoint URL
        // and the category "Network".
        new ErrorReporter(this.activity, 0).report(String.valueOf(errorInfo.statusCode), "https://www.app-host.example/api/chat_warn/", "Network");
    }
}
