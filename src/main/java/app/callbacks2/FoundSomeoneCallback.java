/*
 * Serves FoundSomeoneActivity as image-picker result callback, network error listener and response
 * listener at once. A picked image is copied into the activity's cache and handed to
 * uploadWhenReady. Error statuses open a logout, maintenance or reporting path. A response is
 * decrypted from a data/nonce/signature envelope, and its "success" code decides between signing
 * out and opening the banned-user screen.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talvomex.FoundSomeoneActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.UserBannedActivity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class FoundSomeoneCallback implements network.ErrorListener, androidx.activity.result.ActivityResultCallback, network.ResponseListener
{
    public final int mode;
    public final FoundSomeoneActivity activity;

    public FoundSomeoneCallback(FoundSomeoneActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    // === Picked image result ===

    @Override
    public void onActivityResult(Object result)
    {
        // A null Uri means nothing was picked, so the user gets a toast and nothing is uploaded.
        final Uri uri = (Uri) result;
        int nw = FoundSomeoneActivity.UNSET;
        FoundSomeoneActivity a = activity;

        if (uri == null) {
            Toast.makeText(a, "Could not get image. Please try again", Toast.LENGTH_LONG).show();
            return;
        }

        String imagePath = null;
        // Only a Uri with an authority is copied. Otherwise, or if reading fails with IOException,
        // imagePath stays null and uploadWhenReady receives null.
        String host = uri.getAuthority();
        if (host != null) {
            InputStream input = null;
            try {
                input = a.getContentResolver().openInputStream(uri);
                imagePath = a.saveStreamToCache(input).getPath();
            } catch (IOException e) {
            } finally {
                // Closing is wrapped on its own, so a null stream left by a failed open is ignored
                // here.
                try { input.close(); } catch (Exception e) {}
            }
        }

        a.uploadWhenReady(imagePath);
    }

    // === Network error ===

    @Override
    public void onErrorResponse(network.ApiResponse error)
    {
        FoundSomeoneActivity a = activity;
        int nw = FoundSomeoneActivity.UNSET;
        try {
            network.ErrorInfo info = error.a;
            if (info != null) {
                int status = info.a;
                if (status == 401) {
                    try {
                        a.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {}
                    Intent intent = new Intent(a, PopupWithLogout.class);
                    a.startActivity(intent.putExtra("title", "Current Session Expired")
                        .putExtra("msg", "Please login again to continue"));
                } else if (status == 503) {
                    a.startActivity(new Intent(a, MaintenancePopupActivity.class));
                } else {
                    ErrorReporter reporter = new ErrorReporter(a, 0);
                    reporter.report("" + status, "https://www.dating-app.example/app/deleteprofile/", "Network");
                }
            }
        } catch (Exception e) {}
    }

    // === Response ===

    @Override
    public void onResponse(Object result)
    {
        String rawResponse = (String) result;
        FoundSomeoneActivity a = activity;
        int nw = FoundSomeoneActivity.UNSET;
        try {
            try {
                a.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {}

            String decrypted;
            try {
                JSONObject jsonObj = new JSONObject(rawResponse);
                // Any failure in parsing or decrypting falls back to "{}". That object has no
                // "success", so getInt below throws JSONException and the failure is reported as a
                // "Json" error instead of signing the user out.
                decrypted = PayloadDecryptor.decrypt(
                    jsonObj.getString("data"),
                    jsonObj.getString("nonce"),
                    jsonObj.getString("signature"));
            } catch (Exception e) {
                decrypted = new JSONObject().toString();
            }

            try {
                JSONObject inner = new JSONObject(decrypted);
                // any code other than 10 signs the user out
                if (inner.getInt("success") != 10) {
                    ((TalvoMexApplication) a.getApplication()).trackLogout("invalid_session");
                    Intent intent = new Intent(a, NewLandingActivity.class);
                    intent.putExtra("delete_msg", inner.getString("msg"));
                    // CLEAR_TOP together with finishAffinity removes this activity's task stack,
                    // so landing is what remains; the zero transition suppresses the animation.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    a.startActivity(intent);
                    a.finishAffinity();
                    a.overridePendingTransition(0, 0);
                    return;
                }
            } catch (JSONException je) {
                new ErrorReporter(a, 0).report(je.toString(),
                    "https://www.dating-app.example/app/deleteprofile/", "Json");
                return;
            }

            try {
                a.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {}

            // Reached only when "success" is exactly 10.
            Intent intent = new Intent(a, UserBannedActivity.class);
            a.startActivity(intent);
        } catch (Exception e) {}
    }
}
