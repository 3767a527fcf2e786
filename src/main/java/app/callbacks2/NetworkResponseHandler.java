/*
 * Handles the success and error callbacks of requests made for a SettingsFragment, with the
 * constructor's kind choosing the branch in each callback. On success, each branch reads the reply
 * as a JSON envelope with data, nonce and signature fields and passes them to PayloadDecryptor. It
 * then reads the integer success code from the decrypted JSON and opens UserBannedActivity when
 * the code is 10. Kind 0 also stores the decrypted object in owner.settings, caches the raw reply
 * with a timestamp and calls bindSettings; kind 2 does the same without binding; any other kind
 * only checks the ban code, then empties two database cache tables and resets the settings cache.
 * On error, kinds other than 3 open a logout popup for status 401, a maintenance screen for 503
 * and report other codes, while kind 3 reports every code.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkResponseHandler implements network.ResponseListener, network.ErrorListener {
    /**
     * Picks the branch in both callbacks: 0, 2 or anything else in onResponse, and 1, 3 or
     * anything else in onErrorResponse.
     */
    public final int kind;
    /**
     * Fragment whose activity, settings field and root view the callbacks read and write.
     */
    public final SettingsFragment owner;

    public NetworkResponseHandler(SettingsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The reply is cast to String before any try block, so each branch expects a String body.
     */
    @Override
    public void onResponse(Object response) {
        switch (kind) {
            case 0: {
                final String r = (String) response;
                try {
                    try {
                        owner.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {

                    }
                    try {
                        // the payload comes encrypted with a nonce and signature
                        String decryptedStr = "";
                        try {
                            JSONObject response1 = new JSONObject(r);
                            String data = response1.getString("data");
                            String nonce = response1.getString("nonce");
                            String signature = response1.getString("signature");
                            // A body that is not JSON, lacks any of the three fields or fails to
                            // decrypt leaves decryptedStr as the text of an empty JSON object.
                            decryptedStr = PayloadDecryptor.decrypt(data, nonce, signature);
                        } catch (Exception e) {
                            // With the empty-object fallback, the getInt call below throws
                            // JSONException, so the reply is reported and nothing is cached or
                            // bound.
                            decryptedStr = new JSONObject().toString();
                        }
                        // settings is replaced before the code is checked, so after a failed
                        // decrypt it already holds the empty object.
                        owner.settings = new JSONObject(decryptedStr);
                        // A missing or non-numeric success value throws here and jumps straight to
                        // the report, skipping the ban check, caching and bindSettings.
                        int success = owner.settings.getInt("success");
                        // success code 10 means the account is banned
                        if (success == 10)
                            try {
                                // A banned reply still falls through to the caching and binding
                                // below once the screen has been started.
                                Context context = owner.getActivity();
                                try {
                                    context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                } catch (Exception e) {

                                }
                                context.startActivity(new Intent(context, UserBannedActivity.class));
                            } catch (Exception e) {

                            }

                        // The raw encrypted body r, not the decrypted text, is cached, together
                        // with the current epoch milliseconds; putLong takes the value before the
                        // key.
                        StorageManager storageManager = StorageManager.createForId("default");
                        storageManager.putString("settings_cache", r);
                        storageManager.putLong(System.currentTimeMillis(), "settings_cache_time");
                        // Reached only when parsing and the code lookup succeeded, so the fragment
                        // binds a populated settings object.
                        owner.bindSettings();
                    } catch (JSONException e) {
                        // JSON failures are reported with the exception text, the settings
                        // endpoint address and the "Json" category.
                        new ErrorReporter(owner.getActivity(), 0).report(e.toString(), "https://www.datingapp.example/qq/settings/", "Json");
                    }
                } catch (Exception e) {

                }
                break;
            }
            // Same steps as kind 0 except that bindSettings is not called, so settings and the
            // cache are refreshed without redrawing the fragment.
            case 2: {
                final String r = (String) response;
                try {
                    try {
                        owner.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {

                    }
                    try {
                        String decryptedStr = "";
                        try {
                            JSONObject response1 = new JSONObject(r);
                            String data = response1.getString("data");
                            String nonce = response1.getString("nonce");
                            String signature = response1.getString("signature");
                            decryptedStr = PayloadDecryptor.decrypt(data, nonce, signature);
                        } catch (Exception e) {
                            decryptedStr = new JSONObject().toString();
                        }
                        owner.settings = new JSONObject(decryptedStr);
                        int success = owner.settings.getInt("success");
                        if (success == 10)
                            try {
                                Context context = owner.getActivity();
                                try {
                                    context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                } catch (Exception e) {

                                }
                                context.startActivity(new Intent(context, UserBannedActivity.class));
                            } catch (Exception e) {

                            }

                        StorageManager storageManager = StorageManager.createForId("default");
                        storageManager.putString("settings_cache", r);
                        storageManager.putLong(System.currentTimeMillis(), "settings_cache_time");
                    } catch (JSONException e) {
                        new ErrorReporter(owner.getActivity(), 0).report(e.toString(), "https://www.datingapp.example/qq/settings/", "Json");
                    }
                } catch (Exception e) {

                }
                break;
            }
            // Checks only the ban code, leaving owner.settings untouched, and then clears the
            // local caches whatever the decrypt outcome was.
            default: {
                final String r = (String) response;
                try {
                    try {
                        owner.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {

                    }
                    try {
                        String decryptedStr = "";
                        try {
                            JSONObject response1 = new JSONObject(r);
                            String data = response1.getString("data");
                            String nonce = response1.getString("nonce");
                            String signature = response1.getString("signature");
                            decryptedStr = PayloadDecryptor.decrypt(data, nonce, signature);
                        } catch (Exception e) {
                            decryptedStr = new JSONObject().toString();
                        }
                        // The decrypted object is parsed into a temporary and discarded after the
                        // code is read.
                        int success = new JSONObject(decryptedStr).getInt("success");
                        if (success == 10)
                            try {
                                Context context = owner.getActivity();
                                try {
                                    context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                } catch (Exception e) {

                                }
                                context.startActivity(new Intent(context, UserBannedActivity.class));
                            } catch (Exception e) {

                            }

                    } catch (JSONException e) {
                        new ErrorReporter(owner.getActivity(), 0).report(e.toString(), "https://www.datingapp.example/qq/settings/", "Json");
                    }
                } catch (Exception e) {

                }


                // Runs after the decrypt block in every case; a null where clause makes each
                // delete remove all rows of that table.
                try {
                    Context context = owner.getActivity();
                    // Opens the database by name with version 20 through the app's helper; closing
                    // the helper afterwards releases the writable handle.
                    database.QuackDbHelper helper = new database.QuackDbHelper(context, "talvomex_db", null, 20);
                    SQLiteDatabase db = helper.getWritableDatabase();
                    db.delete("quick_match_cache", null, null);
                    db.delete("all_messages_cache", null, null);
                    helper.close();
                } catch (Exception e) {

                }
                // The settings cache is blanked and its time reset to 0, unlike kinds 0 and 2
                // which refill it.
                StorageManager storageManager = StorageManager.createForId("default");
                storageManager.putString("settings_cache", "");
                storageManager.putInt(0, "settings_cache_time");
                break;
            }
        }
    }

    /**
     * Branches first on kind, then on errorInfo and its HTTP status code.
     */
    @Override
    public void onErrorResponse(ApiResponse response) {
        switch (kind) {
            // The whole branch sits inside one try, so a failing view lookup or activity start is
            // caught there.
            case 1: {
                try {
                    ErrorInfo error = response.errorInfo;
                    if (error != null) {
                        // 401 shows a popup offering logout with a session-expired title and
                        // message.
                        if (error.statusCode == 401) {
                            Context context = owner.getActivity();
                            try {
                                context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            } catch (Exception e) {

                            }
                            try {
                                context.startActivity(new Intent(context, PopupWithLogout.class)
                                        .putExtra("title", "Current Session Expired")
                                        .putExtra("msg", "Please login again to continue"));
                            } catch (Exception e) {

                            }
                        } else {
                            // For 503 this start has no try of its own; the branch's outer try
                            // catches any failure.
                            if (error.statusCode == 503) {

                                Context context = owner.getActivity();
                                context.startActivity(new Intent(context, MaintenancePopupActivity.class));

                            } else {

                                // The numeric status becomes its decimal text, for example 500
                                // gives "500", before being reported under the "Network" category.
                                String errorCode = error.statusCode + "";

                                try {
                                    new ErrorReporter(owner.getActivity(), 0).report(errorCode, "https://www.datingapp.example/qq/settings/", "Network");
                                } catch (Exception e) {

                                }
                            }

                        }
                    } else {
                        // no response at all: offer a retry
                        owner.rootView.findViewById(R.id.account_progress).setVisibility(View.GONE);
                        owner.rootView.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                        ((LottieAnimationView) owner.rootView.findViewById(R.id.retry_lottie)).playAnimation();
                        // Retry is handed to MenuClickListener with the owner and kind 18.
                        owner.rootView.findViewById(R.id.retry_btn).setOnClickListener(new MenuClickListener(owner, 18));
                    }
                } catch (Exception e) {

                }
                break;
            }
            // Reports any status code under the "Json" category and does nothing when errorInfo is
            // null.
            case 3: {
                if (response.errorInfo != null) {
                    try {
                        String errorCode = response.errorInfo.statusCode + "";
                        new ErrorReporter(owner.getActivity(), 0).report(errorCode, "https://www.datingapp.example/qq/settings/", "Json");

                    } catch (Exception e) {

                    }
                }
                break;
            }
            // Same status handling as kind 1, but a null errorInfo does nothing and there is no
            // enclosing try.
            default: {
                ErrorInfo error = response.errorInfo;
                if (error != null) {
                    if (error.statusCode == 401) {
                        Context context = owner.getActivity();
                        try {
                            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {

                        }
                        try {
                            context.startActivity(new Intent(context, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue"));
                        } catch (Exception e) {

                        }
                    } else {
                        if (error.statusCode == 503) {

                            Context context = owner.getActivity();
                            try {
                                context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                            } catch (Exception e) {

                            }

                        } else {

                            String errorCode = error.statusCode + "";

                            try {
                                new ErrorReporter(owner.getActivity(), 0).report(errorCode, "https://www.datingapp.example/qq/settings/", "Network");
                            } catch (Exception e) {

                            }
                        }

                    }
                }
                break;
            }
        }
    }
}
