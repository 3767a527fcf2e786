package app.keys;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnSuccessListener;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.utils.ErrorReporter;

import app.login.PasswordLoginTab;
import network.ApiResponse;
import network.ErrorListener;

/**
 * Failures of the account requests, by kind: 1 the about-me save, 2 the e-mail change code,
 * 3 the username change, 4 the password log-in tab. Kind 5 instead receives the phone-number hint
 * intent and opens it through the result launcher.
 */
public final class ApiErrorHandler implements ErrorListener, OnSuccessListener<PendingIntent> {
    public final Object target;
    public final int kind;

    public ApiErrorHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        Context context;
        String url;
        switch (kind) {
            case 1:
                context = (Activity) target;
                url = "https://www.app.example/api/editmyprofile/";
                break;
            case 2:
                context = (Activity) target;
                url = "https://www.app.example/api/changeemail/";
                break;
            case 3:
                context = (Activity) target;
                url = "https://www.app.example/api/changeusername/";
                break;
            case 4: {
                PasswordLoginTab tab = (PasswordLoginTab) target;
                try {
                    tab.progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                context = ((Fragment) tab).getActivity();
                url = "https://www.app.example/api/login/";
                break;
            }
            default:
                return;
        }
        // Without a reply (no connection, timeout) there is nothing to report.
        if (error.errorInfo == null || context == null) {
            return;
        }
        int status = error.errorInfo.code;
        if (status == 503) {
            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
            return;
        }
        new ErrorReporter(context, 0).report(String.valueOf(status), url, "Network");
    }

    /** The phone-number hint is ready: its picker is shown. */
    @Override
    public void onSuccess(PendingIntent pendingIntent) {
        if (kind == 5) {
            ((ActivityResultLauncher) target).launch(new IntentSenderRequest.Builder(pendingIntent).build());
        }
    }
}
