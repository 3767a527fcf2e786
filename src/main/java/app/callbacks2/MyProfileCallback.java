/*
 * Handles the profile request for a MyDetailsFragment; mode selects one of two response handlers
 * and one of two error handlers. Mode 0 decodes the payload twice. The first pass opens the banned
 * screen on code 10. The second sets the fragment's details, caches the raw response with a
 * timestamp and shows the details. Other modes cache the raw response first and then only set the
 * nophoto_prompt preference from photos_count. In mode 1 errors map 401 and 503 to popups; the
 * default error handler only reports.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import org.json.JSONObject;

import crypto.PayloadDecryptor;

public final class MyProfileCallback implements network.ResponseListener, network.ErrorListener {
    public final int mode;
    public final MyDetailsFragment owner;

    public MyProfileCallback(MyDetailsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onResponse(Object obj) {
        switch (this.mode) {
            case 0: {
                MyDetailsFragment myDetailsFragment = this.owner;
                String response = (String) obj;
                // The ban check runs in its own try, so its failure never blocks the second
                // decoding pass below.
                try {
                    Context activity = myDetailsFragment.getActivity();
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception e) {
                        // An unreadable payload is treated as an empty result.
                        decrypted = new JSONObject().toString();
                    }
                    // A success code of 10 means the account is banned.
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        Context bannedContext = myDetailsFragment.getActivity();
                        try {
                            bannedContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        bannedContext.startActivity(new Intent(bannedContext, UserBannedActivity.class));
                    }
                } catch (Exception e) {
                }
                // The response is decoded again from scratch. Unlike the first pass, a decoding
                // failure here is reported and ends the call.
                try {
                    Context activity = myDetailsFragment.getActivity();
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception e) {
                        // String.valueOf turns a null exception message into the text "null"
                        // instead of throwing.
                        new ErrorReporter(activity, 0).report(String.valueOf(e.getMessage()), "https://www.service.example/app/myprofile/", "Json");
                        return;
                    }
                    // An unreadable payload is reported and stops above, so details are only set
                    // from a payload that was read.
                    myDetailsFragment.details = new JSONObject(decrypted);
                    StorageManager storage = StorageManager.createForId("default");
                    // The cache keeps the raw, still-encrypted response, and the time is stored in
                    // epoch milliseconds. Both writes happen only after details parsed without
                    // error.
                    storage.putString("myprofile_cache", response);
                    storage.putLong(System.currentTimeMillis(), "myprofile_cache_time");
                    // Runs last, after details and the cache have both been updated.
                    myDetailsFragment.showMyDetails();
                } catch (Exception e) {
                }
                return;
            }
            default: {
                MyDetailsFragment myDetailsFragment = this.owner;
                String response = (String) obj;
                try {
                    // In this mode the raw response is cached before decoding, so even an
                    // unreadable response replaces the cache and its time.
                    StorageManager storage = StorageManager.createForId("default");
                    storage.putString("myprofile_cache", response);
                    storage.putLong(System.currentTimeMillis(), "myprofile_cache_time");
                    Context activity = myDetailsFragment.getActivity();
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception e) {
                        // With this empty object, getInt("photos_count") throws, so neither
                        // preference write happens.
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject profile = new JSONObject(decrypted);
                    // prefs is reassigned on every call; a null activity throws here and the catch
                    // drops it.
                    myDetailsFragment.prefs = myDetailsFragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    // For example, photos_count 3 stores false. A count of 0 or below stores true.
                    if (profile.getInt("photos_count") > 0) {
                        myDetailsFragment.prefs.edit().putBoolean("nophoto_prompt", false).apply();
                    } else {
                        myDetailsFragment.prefs.edit().putBoolean("nophoto_prompt", true).apply();
                    }
                } catch (Exception e) {
                }
                return;
            }
        }
    }

    @Override
    public void onErrorResponse(network.ApiResponse apiResponse) {
        switch (this.mode) {
            case 1: {
                network.ErrorInfo errorInfo = apiResponse.errorInfo;
                // A null errorInfo is ignored in this mode.
                if (errorInfo != null) {
                    int statusCode = errorInfo.statusCode;
                    Fragment fragment = this.owner;
                    if (statusCode == 401) {
                        Context activity = fragment.getActivity();
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e) {
                        }
                    } else if (statusCode == 503) {
                        Context activity = fragment.getActivity();
                        try {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            new ErrorReporter(fragment.getActivity(), 0).report(String.valueOf(statusCode), "https://www.service.example/app/myprofile/", "Network");
                        } catch (Exception e) {
                        }
                    }
                }
                return;
            }
            default:
                // The default error handler opens no popups; every code, including 401 and 503, is
                // only reported.
                if (apiResponse.errorInfo != null) {
                    new ErrorReporter(this.owner.getActivity(), 0).report(String.valueOf(apiResponse.errorInfo.statusCode), "https://www.service.example/app/myprofile/", "Network");
                }
                return;
        }
    }
}
