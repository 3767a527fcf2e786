/*
 * Handles network replies for the my-details profile screen, with the kind passed at construction
 * choosing the request being served. Successful replies are JSON envelopes whose data, nonce and
 * signature fields PayloadDecryptor turns into the profile JSON. Kind 0 caches the raw reply and
 * records whether the user has photos. Other kinds check for a ban code and then bind the decoded
 * details to the activity. Errors are reported with their HTTP status, and for kinds other than 1
 * a 401 opens a re-login popup and a 503 opens a maintenance popup.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.MyDetailsActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import crypto.PayloadDecryptor;

import org.json.JSONObject;

public final class MyDetailsCallback implements ResponseListener, ErrorListener {
    /**
     * Both callbacks switch on this value differently: kind 0 takes the default path for errors
     * but its own path for responses.
     */
    public final int kind;
    public final MyDetailsActivity activity;

    public MyDetailsCallback(MyDetailsActivity myDetailsActivity, int i) {
        this.kind = i;
        this.activity = myDetailsActivity;
    }

    @Override
    public void onErrorResponse(ApiResponse apiResponse) {
        Context context = this.activity;
        switch (this.kind) {
            case 1:
                int i = MyDetailsActivity.DEFAULT_FLAGS;
                // Kind 1 only reports the status code. A reply without errorInfo is ignored.
                ErrorInfo errorInfo = apiResponse.errorInfo;
                if (errorInfo != null) {
                    new ErrorReporter(context, 0).report(String.valueOf(errorInfo.statusCode), "https://www.datingapp.example/profile/myprofile/", "Network");
                    return;
                }
                break;
            default:
                int i2 = MyDetailsActivity.DEFAULT_FLAGS;
                ErrorInfo errorInfo2 = apiResponse.errorInfo;
                if (errorInfo2 != null) {
                    int i3 = errorInfo2.statusCode;
                    // A 401 sends the user to a popup that offers logout, with the fixed title
                    // "Current Session Expired" and a message asking them to log in again.
                    if (i3 == 401) {
                        try {
                            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused) {
                        }
                        try {
                            context.startActivity(new Intent(context, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception unused2) {
                            return;
                        }
                    } else {
                        try {
                            if (i3 == 503) {
                                context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                                return;
                            } else {
                                // Any other status, such as 404 or 500, is only reported under the
                                // Network category.
                                new ErrorReporter(context, 0).report(String.valueOf(i3), "https://www.datingapp.example/profile/myprofile/", "Network");
                                return;
                            }
                        } catch (Exception unused3) {
                            return;
                        }
                    }
                } else {
                    return;
                }
        }
    }

    @Override
    public void onResponse(Object obj) {
        MyDetailsActivity myDetailsActivity = this.activity;
        int i = this.kind;
        String str = (String) obj;
        switch (i) {
            case 0:
                try {
                    int i2 = MyDetailsActivity.DEFAULT_FLAGS;
                    // The raw, still-encrypted reply is cached with the current time before
                    // decoding, so the cache is written even if the body later fails to parse.
                    StorageManager storageManager = StorageManager.createForId("default");
                    storageManager.putString("myprofile_cache", str);
                    storageManager.putLong(System.currentTimeMillis(), "myprofile_cache_time");
                    try {
                        myDetailsActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused) {
                    }
                    String decoded;
                    try {
                        JSONObject envelope = new JSONObject(str);
                        // If the envelope lacks data, nonce or signature, or decryption throws, an
                        // empty JSON object is used instead.
                        decoded = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception unused2) {
                        decoded = new JSONObject().toString();
                    }
                    JSONObject details = new JSONObject(decoded);
                    myDetailsActivity.prefs = myDetailsActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    // With the empty fallback object, getInt throws, the outer catch ends the
                    // method, and nophoto_prompt keeps its previous value.
                    if (details.getInt("photos_count") > 0) {
                        // A positive photos_count clears the no-photo prompt flag. Zero or a
                        // negative count sets it.
                        myDetailsActivity.prefs.edit().putBoolean("nophoto_prompt", false).apply();
                        return;
                    } else {
                        myDetailsActivity.prefs.edit().putBoolean("nophoto_prompt", true).apply();
                        return;
                    }
                } catch (Exception unused3) {
                    return;
                }
            default:
                int i3 = MyDetailsActivity.DEFAULT_FLAGS;
                try {
                    try {
                        myDetailsActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused4) {
                    }
                    String decoded;
                    try {
                        JSONObject envelope = new JSONObject(str);
                        decoded = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception unused5) {
                        decoded = new JSONObject().toString();
                    }
                    // A success code of 10 opens the banned-user screen, and the method still goes
                    // on to the binding block below. If the body did not decode, the fallback
                    // object has no success field, getInt throws, and the empty catch also lets
                    // binding run.
                    if (new JSONObject(decoded).getInt("success") == 10) {
                        try {
                            myDetailsActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused6) {
                        }
                        myDetailsActivity.startActivity(new Intent(myDetailsActivity, UserBannedActivity.class));
                    }
                } catch (Exception unused7) {
                }
                try {
                    try {
                        myDetailsActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused8) {
                    }
                    String decoded;
                    try {
                        // The reply is decoded a second time here. This time there is no fallback
                        // object, and the exception text goes to the error report under Json.
                        JSONObject envelope = new JSONObject(str);
                        decoded = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception unused9) {
                        new ErrorReporter(myDetailsActivity, 0).report(unused9.toString(), "https://www.datingapp.example/profile/myprofile/", "Json");
                        return;
                    }
                    // If decoding fails, the error is reported and nothing is cached or bound.
                    myDetailsActivity.details = new JSONObject(decoded);
                    // Unlike kind 0, the cache is written only after the decoded text has parsed
                    // into details, so a malformed body leaves the previous cache in place.
                    StorageManager storageManager = StorageManager.createForId("default");
                    storageManager.putString("myprofile_cache", str);
                    storageManager.putLong(System.currentTimeMillis(), "myprofile_cache_time");
                    // renderDetails runs last, after details is set. A parse failure of the
                    // decoded text skips both caching and rendering through the empty catch.
                    myDetailsActivity.renderDetails();
                } catch (Exception unused10) {
                }
                return;
        }
    }
}
