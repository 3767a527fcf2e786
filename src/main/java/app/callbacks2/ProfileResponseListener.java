/*
 * Handles network results for the old own-profile activity, with the action number given to the
 * constructor choosing the branch. Replies come as JSON holding data, nonce and signature, which
 * PayloadDecryptor turns into the real JSON text. Each branch catches a decryption failure and
 * carries on with an empty object. On success flag 1, action 0 clears several storage caches and
 * the quick-match table, then fetches the profile again. Other success actions check for a ban,
 * then store and show the profile. Errors report the status code, open maintenance on 503, ask for
 * a new login on 401, or offer a retry when no error info exists.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;

import android.view.View;
import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.OldMyProfileActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import database.QuackDbHelper;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import crypto.PayloadDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileResponseListener implements ResponseListener, ErrorListener {
    public final int action;
    public final OldMyProfileActivity profileActivity;

    public ProfileResponseListener(OldMyProfileActivity oldMyProfileActivity, int i) {
        this.action = i;
        this.profileActivity = oldMyProfileActivity;
    }

    @Override // network.ErrorListener
    public void onErrorResponse(ApiResponse apiResponse) {
        int i = this.action;
        OldMyProfileActivity oldMyProfileActivity = this.profileActivity;
        switch (i) {
            case 1:
                int i2 = OldMyProfileActivity.DEFAULT_FLAGS;
                ErrorInfo errorInfo = apiResponse.error;
                // Without error info, action 1 does nothing at all, whereas the default branch
                // shows a retry view in that case.
                if (errorInfo != null) {
                    int i3 = errorInfo.code;
                    if (i3 == 503) {
                        try {
                            // The activity is its own context here, so no NEW_TASK flag is added.
                            // A failure to start it is swallowed.
                            oldMyProfileActivity.startActivity(new Intent(oldMyProfileActivity, MaintenancePopupActivity.class));
                            return;
                        } catch (Exception unused) {
                            return;
                        }
                    }
                    // Any code other than 503 is reported against the change-city endpoint.
                    new ErrorReporter(oldMyProfileActivity, 0).report(String.valueOf(i3), "https://www.datingapp.example/api/changecity/", "Network");
                    return;
                }
                return;
            case 3:
                int i4 = OldMyProfileActivity.DEFAULT_FLAGS;
                ErrorInfo errorInfo2 = apiResponse.error;
                if (errorInfo2 != null) {
                    // Action 3 only reports the code. It has no special handling for 503 or 401.
                    new ErrorReporter(oldMyProfileActivity, 0).report(String.valueOf(errorInfo2.code), "https://www.datingapp.example/api/myprofile/", "Network");
                    return;
                }
                return;
            default:
                int i5 = OldMyProfileActivity.DEFAULT_FLAGS;
                ErrorInfo errorInfo3 = apiResponse.error;
                if (errorInfo3 != null) {
                    int i6 = errorInfo3.code;
                    // 401 is the HTTP status for a request the server would not authorise. Instead
                    // of a report, it sends the user to a logout popup with a fixed title and
                    // message.
                    if (i6 != 401) {
                        try {
                            if (i6 == 503) {
                                oldMyProfileActivity.startActivity(new Intent(oldMyProfileActivity, MaintenancePopupActivity.class));
                            } else {
                                new ErrorReporter(oldMyProfileActivity, 0).report(String.valueOf(i6), "https://www.datingapp.example/api/myprofile/", "Network");
                            }
                            return;
                        } catch (Exception unused2) {
                            return;
                        }
                    } else {
                        try {
                            oldMyProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused3) {
                        }
                        try {
                            oldMyProfileActivity.startActivity(new Intent(oldMyProfileActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception unused4) {
                            return;
                        }
                    }
                } else {
                    // This is the only error path that leaves the user a way to retry. It hides
                    // the progress view, shows the retry layout, plays its animation and wires the
                    // button to ProfileClickListener action 10.
                    oldMyProfileActivity.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
                    oldMyProfileActivity.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                    ((LottieAnimationView) oldMyProfileActivity.findViewById(R.id.retry_lottie)).playAnimation();
                    oldMyProfileActivity.findViewById(R.id.retry_btn).setOnClickListener(new ProfileClickListener(oldMyProfileActivity, 10));
                    return;
                }
        }
    }

    @Override // network.ResponseListener
    public void onResponse(Object obj) {
        int i = this.action;
        OldMyProfileActivity oldMyProfileActivity = this.profileActivity;
        String str = (String) obj;
        switch (i) {
            case 0:
                int i2 = OldMyProfileActivity.DEFAULT_FLAGS;
                try {
                    try {
                        oldMyProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused) {
                    }
                    // Starts as an empty object, so a failed decrypt or parse leaves something to
                    // query. getInt("success") on it then throws JSONException, the outer catch
                    // returns, and nothing changes.
                    JSONObject jSONObject = new JSONObject();
                    try {
                        JSONObject jSONObject2 = new JSONObject(str);
                        jSONObject = new JSONObject(PayloadDecryptor.decrypt(jSONObject2.getString("data"), jSONObject2.getString("nonce"), jSONObject2.getString("signature")));
                    } catch (Exception unused2) {
                    }
                    // Only success 1 triggers the reset. Any other value returns silently.
                    if (jSONObject.getInt("success") == 1) {
                        // Each cache text is blanked and its time set to 0, covering settings,
                        // explore, edit-profile and own-profile data.
                        StorageManager storageManager = StorageManager.createForId("default");
                        storageManager.putString("settings_cache", "");
                        storageManager.putInt(0, "settings_cache_time");
                        storageManager.putString("explore_cachev1", "");
                        storageManager.putInt(0, "explore_cachev1_time");
                        storageManager.putString("editprofile_cache", "");
                        storageManager.putInt(0, "editprofile_cache_time");
                        storageManager.putString("myprofile_cache", "");
                        storageManager.putInt(0, "myprofile_cache_time");
                        SQLiteOpenHelper quackDbHelper = new QuackDbHelper(oldMyProfileActivity, "talvomex_db", null, 20);
                        // A null where-clause deletes every row of quick_match_cache. The helper
                        // is closed right after.
                        quackDbHelper.getWritableDatabase().delete("quick_match_cache", null, null);
                        quackDbHelper.close();
                        // The old interest views are removed before fetchProfile runs, and
                        // fromCache is set to false first.
                        oldMyProfileActivity.interestsLayout.removeAllViews();
                        oldMyProfileActivity.fromCache = false;
                        oldMyProfileActivity.fetchProfile();
                        return;
                    }
                    return;
                } catch (Exception unused3) {
                    return;
                }
            default:
                int i3 = OldMyProfileActivity.DEFAULT_FLAGS;
                try {
                    try {
                        oldMyProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused4) {
                    }
                    JSONObject jSONObject3 = new JSONObject();
                    try {
                        JSONObject jSONObject4 = new JSONObject(str);
                        jSONObject3 = new JSONObject(PayloadDecryptor.decrypt(jSONObject4.getString("data"), jSONObject4.getString("nonce"), jSONObject4.getString("signature")));
                    } catch (Exception unused5) {
                    }
                    // A decrypted success of 10 opens the banned screen. The method does not stop
                    // there: it continues below and still stores and shows the profile.
                    if (jSONObject3.getInt("success") == 10) {
                        try {
                            oldMyProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused6) {
                        }
                        oldMyProfileActivity.startActivity(new Intent(oldMyProfileActivity, UserBannedActivity.class));
                    }
                } catch (Exception unused7) {
                }
                try {
                    try {
                        try {
                            oldMyProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused8) {
                        }
                        String decrypted;
                        try {
                            JSONObject jSONObject6 = new JSONObject(str);
                            // The reply is decrypted a second time here, independently of the ban
                            // check above.
                            decrypted = PayloadDecryptor.decrypt(jSONObject6.getString("data"), jSONObject6.getString("nonce"), jSONObject6.getString("signature"));
                            StorageManager storageManager2 = StorageManager.createForId("default");
                            // The raw encrypted response is cached, not the decrypted one, so readers
                            // of editprofile_cache must decrypt it again. It is cached only once it
                            // has decrypted, so a bad response leaves the cache as it was.
                            storageManager2.putString("editprofile_cache", str);
                            storageManager2.putLong(System.currentTimeMillis(), "editprofile_cache_time");
                        } catch (Exception unused9) {
                            // If decryption fails, the profile becomes an empty object and
                            // populateProfile still runs with it.
                            decrypted = new JSONObject().toString();
                        }
                        oldMyProfileActivity.profile = new JSONObject(decrypted);
                        oldMyProfileActivity.populateProfile();
                        return;
                    } catch (JSONException e) {
                        // A JSONException thrown here is reported with the category "Json" against
                        // the profile endpoint. Other exceptions are swallowed by the outer catch.
                        new ErrorReporter(oldMyProfileActivity, 0).report(e.toString(), "https://www.datingapp.example/api/myprofile/", "Json");
                        return;
                    }
                } catch (Exception unused10) {
                    return;
                }
        }
    }
}
