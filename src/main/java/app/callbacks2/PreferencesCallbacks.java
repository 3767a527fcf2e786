/*
 * Handles the results of preference-screen network calls, and the age-range slider, for
 * MyPreferencesActivity; mode chooses how each network callback behaves. On error, a 401 shows a
 * session-expired popup, a 503 opens a maintenance screen, and other codes are reported; in mode
 * 1, a failure with no error object shows a retry layout. On response, the enveloped payload is
 * decrypted and success code 10 opens the banned screen. Modes other than 2 and 4 then refresh
 * work, clear the quick-match cache, broadcast pref-changed and close the screen. Mode 2 caches
 * the raw settings response, and mode 4 refreshes and broadcasts without closing.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.MyPreferencesActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.StorageManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class PreferencesCallbacks implements network.ErrorListener, network.ResponseListener, widget.DistanceChangeListener {
    /**
     * Chosen at construction. onErrorResponse and onResponse branch on it, while onDistanceChanged
     * ignores it.
     */
    public final int mode;
    public final MyPreferencesActivity activity;

    public PreferencesCallbacks(MyPreferencesActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    /**
     * Index 0 updates age1, and any other index updates age2. The label is rebuilt from both
     * values each time, so setting age1 to 21 while age2 is 30 shows "21 to 30".
     */
    @Override
    public void onDistanceChanged(int index, int value) {
        MyPreferencesActivity activity = this.activity;
        int noValue = MyPreferencesActivity.NO_VALUE;
        if (index == 0) {
            activity.age1 = Integer.toString(value);
        } else {
            activity.age2 = Integer.toString(value);
        }
        ((TextView) activity.findViewById(R.id.age_range)).setText(activity.age1 + " to " + activity.age2);
    }

    /**
     * When the response has no error object, every mode but 1 returns without doing anything; mode
     * 1 goes on to the retry layout.
     */
    @Override
    public void onErrorResponse(network.ApiResponse response) {
        int mode = this.mode;
        MyPreferencesActivity activity = this.activity;
        switch (mode) {
            case 0:
                int noValue = MyPreferencesActivity.NO_VALUE;
                if (response.error != null) {
                    int code = response.error.code;
                    // A 401 opens a session-expired popup that offers logout, and nothing is
                    // reported.
                    if (code == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused) {
                        }
                        try {
                            Intent intent = new Intent(activity, PopupWithLogout.class);
                            intent.putExtra("title", "Current Session Expired");
                            intent.putExtra("msg", "Please login again to continue");
                            activity.startActivity(intent);
                            return;
                        } catch (Exception unused2) {
                            return;
                        }
                    }
                    try {
                        // A 503 opens the maintenance screen. If starting it throws, the handler
                        // returns without reporting.
                        if (code == 503) {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            return;
                        }
                    } catch (Exception unused3) {
                        return;
                    }
                    // Any other code goes to reportHttp with an empty message and the Network
                    // category.
                    com.talvomex.utils.ErrorReporter.reportHttp(code, "", new com.talvomex.utils.ErrorReporter(activity, 0), "https://www.talvomex.in/qq/settings/", "Network");
                    return;
                }
                return;
            case 1:
                int noValue2 = MyPreferencesActivity.NO_VALUE;
                if (response.error != null) {
                    int code2 = response.error.code;
                    if (code2 == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused4) {
                        }
                        try {
                            Intent intent2 = new Intent(activity, PopupWithLogout.class);
                            intent2.putExtra("title", "Current Session Expired");
                            intent2.putExtra("msg", "Please login again to continue");
                            activity.startActivity(intent2);
                            return;
                        } catch (Exception unused5) {
                            return;
                        }
                    }
                    try {
                        if (code2 == 503) {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            return;
                        } else {
                            // Mode 1 reports the code as plain text, so 500 becomes "500", rather
                            // than going through reportHttp.
                            new com.talvomex.utils.ErrorReporter(activity, 0).report(code2 + "", "https://www.talvomex.in/qq/settings/", "Network");
                            return;
                        }
                    } catch (Exception unused6) {
                        return;
                    }
                }
                // Reached only when there is no error object: the loading indicator gives way to
                // the retry layout, whose button is wired to a PreferencesClickListener in mode 0.
                activity.findViewById(R.id.account_progress).setVisibility(View.GONE);
                activity.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                ((LottieAnimationView) activity.findViewById(R.id.retry_lottie)).playAnimation();
                activity.findViewById(R.id.retry_btn).setOnClickListener(new PreferencesClickListener(activity, 0));
                return;
            case 2:
            case 4:
            // Modes 2, 4 and any mode not listed here get the same handling as mode 0.
            default:
                int noValue3 = MyPreferencesActivity.NO_VALUE;
                if (response.error != null) {
                    int code3 = response.error.code;
                    if (code3 == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused7) {
                        }
                        try {
                            Intent intent3 = new Intent(activity, PopupWithLogout.class);
                            intent3.putExtra("title", "Current Session Expired");
                            intent3.putExtra("msg", "Please login again to continue");
                            activity.startActivity(intent3);
                            return;
                        } catch (Exception unused8) {
                            return;
                        }
                    }
                    try {
                        if (code3 == 503) {
                            activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                            return;
                        }
                    } catch (Exception unused9) {
                        return;
                    }
                    com.talvomex.utils.ErrorReporter.reportHttp(code3, "", new com.talvomex.utils.ErrorReporter(activity, 0), "https://www.talvomex.in/qq/settings/", "Network");
                    return;
                }
                return;
            case 3:
                int noValue4 = MyPreferencesActivity.NO_VALUE;
                if (response.error != null) {
                    // Mode 3 skips the 401 and 503 screens and reports every error code directly.
                    new com.talvomex.utils.ErrorReporter(activity, 0).report(ViewHelper.appendIntAndString(new StringBuilder(), response.error.code, ""), "https://www.talvomex.in/qq/settings/", "Network");
                    return;
                }
                return;
        }
    }

    /**
     * Every branch casts obj to String before any try block, so a body of another type throws
     * ClassCastException out of this method.
     */
    @Override
    public void onResponse(Object obj) {
        int mode = this.mode;
        MyPreferencesActivity activity = this.activity;
        switch (mode) {
            case 0:
            case 1:
            case 3:
            // Covers every mode except 2 and 4; these modes complete the save and close the
            // screen.
            default: {
                String encryptedPayloadJson2 = (String) obj;
                int noValue2 = MyPreferencesActivity.NO_VALUE;
                try {
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused5) {
                    }
                    String payloadJson2;
                    try {
                        // The body is an envelope whose data, nonce and signature fields go to the
                        // decryptor. Any failure, including a missing field, yields an empty JSON
                        // object.
                        JSONObject envelope2 = new JSONObject(encryptedPayloadJson2);
                        payloadJson2 = crypto.PayloadDecryptor.decrypt(envelope2.getString("data"), envelope2.getString("nonce"), envelope2.getString("signature"));
                    } catch (Exception unused7) {
                        payloadJson2 = new JSONObject().toString();
                    }
                    try {
                        // An empty object has no success key, so getInt throws JSONException. The
                        // error is then reported and the user is not treated as banned.
                        if (new JSONObject(payloadJson2).getInt("success") == 10) {
                            try {
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception unused6) {
                            }
                            activity.startActivity(new Intent(activity, UserBannedActivity.class));
                        }
                    } catch (JSONException e3) {
                        new com.talvomex.utils.ErrorReporter(activity, 0).report(e3.toString(), "https://www.talvomex.in/qq/settings/", "Json");
                    }
                } catch (Exception unused8) {
                }
                // The preferences are treated as saved whatever the response said.
                if (activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                    ((TalvoMexApplication) activity.getApplication()).trackScreenChange("My preferences saved");
                }
                // The steps from here on run whatever happened above, because every exception from
                // decoding is caught.
                activity.startRefreshingWork();
                try {
                    SQLiteOpenHelper quackDbHelper = new database.QuackDbHelper(activity, "talvomex_db", null, 20);
                    // A null where clause deletes every row of quick_match_cache. Errors while
                    // opening or clearing the database are ignored, so the save still finishes.
                    quackDbHelper.getWritableDatabase().delete("quick_match_cache", null, null);
                    quackDbHelper.close();
                } catch (Exception unused9) {
                }
                // setPackage limits the pref-changed broadcast to receivers in the app's own
                // package.
                activity.sendBroadcast(new Intent("pref-changed").setPackage("com.talvomex"));
                activity.finish();
                // Called after finish, so the closing screen slides out with push_out_bottom and
                // the screen beneath appears with no animation.
                activity.overridePendingTransition(0, R.anim.push_out_bottom);
                return;
            }
            case 2: {
                String encryptedPayloadJson3 = (String) obj;
                int noValue3 = MyPreferencesActivity.NO_VALUE;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused10) {
                }
                String payloadJson3;
                try {
                    JSONObject envelope3 = new JSONObject(encryptedPayloadJson3);
                    payloadJson3 = crypto.PayloadDecryptor.decrypt(envelope3.getString("data"), envelope3.getString("nonce"), envelope3.getString("signature"));
                } catch (Exception unused11) {
                    payloadJson3 = new JSONObject().toString();
                }
                try {
                    // A success code of 10 marks a banned account.
                    if (new JSONObject(payloadJson3).getInt("success") == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused12) {
                        }
                        try {
                            activity.startActivity(new Intent(activity, UserBannedActivity.class));
                        } catch (Exception unused13) {
                        }
                    }
                    // The cache stores the still-encrypted response, not the decrypted payload,
                    // together with the current time. It is written only when the success key
                    // parses, because a JSONException skips these lines. putLong takes the value
                    // before the key.
                    StorageManager storageManger2 = StorageManager.createForId("default");
                    storageManger2.putString("settings_cache", encryptedPayloadJson3);
                    storageManger2.putLong(System.currentTimeMillis(), "settings_cache_time");
                } catch (JSONException e4) {
                    try {
                        new com.talvomex.utils.ErrorReporter(activity, 0).report(e4.toString(), "https://www.talvomex.in/qq/settings/", "Json");
                    } catch (Exception unused14) {
                    }
                } catch (Exception unused15) {
                }
                return;
            }
            case 4: {
                String encryptedPayloadJson4 = (String) obj;
                int noValue4 = MyPreferencesActivity.NO_VALUE;
                try {
                    // Mode 4 refreshes, clears the cache and broadcasts before decoding, so these
                    // steps happen even if the payload is unreadable, and the screen stays open.
                    activity.startRefreshingWork();
                    try {
                        SQLiteOpenHelper quackDbHelper2 = new database.QuackDbHelper(activity, "talvomex_db", null, 20);
                        quackDbHelper2.getWritableDatabase().delete("quick_match_cache", null, null);
                        quackDbHelper2.close();
                    } catch (Exception unused16) {
                    }
                    activity.sendBroadcast(new Intent("pref-changed").setPackage("com.talvomex"));
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused17) {
                    }
                    String payloadJson4;
                    try {
                        JSONObject envelope4 = new JSONObject(encryptedPayloadJson4);
                        payloadJson4 = crypto.PayloadDecryptor.decrypt(envelope4.getString("data"), envelope4.getString("nonce"), envelope4.getString("signature"));
                    } catch (Exception unused18) {
                        payloadJson4 = new JSONObject().toString();
                    }
                    try {
                        if (new JSONObject(payloadJson4).getInt("success") == 10) {
                            try {
                                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception unused19) {
                            }
                            activity.startActivity(new Intent(activity, UserBannedActivity.class));
                        }
                    } catch (JSONException e6) {
                        new com.talvomex.utils.ErrorReporter(activity, 0).report(e6.toString(), "https://www.talvomex.in/qq/settings/", "Json");
                    }
                } catch (Exception unused20) {
                }
                return;
            }
        }
    }
}
