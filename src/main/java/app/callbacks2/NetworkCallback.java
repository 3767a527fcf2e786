/*
 * Handles the server reply to a report or block request made from OldQuickMatchDetailActivity.
 * onResponse decrypts the reply's JSON envelope, first checks for a banned account, then
 * broadcasts the change to the list screen and shows a confirmation popup. onErrorResponse maps
 * HTTP status codes to a session-expiry popup, a maintenance popup or an error report. kind 0 is
 * the "Reported" flow and any other kind the "Blocked" flow; error handling is the same for every
 * kind. The only shared state is the activity, which is read for its intent extras and
 * profileJson, and written through isLoaded.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvomex.BlockedPopupActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.OldQuickMatchDetailActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkCallback implements network.ResponseListener, network.ErrorListener {
    /**
     * 0 selects the report flow in onResponse; any other value selects the block flow. In
     * onErrorResponse both branches behave the same.
     */
    public final int kind;
    /**
     * Doubles as the Context for every intent and popup started here.
     */
    public final OldQuickMatchDetailActivity activity;

    public NetworkCallback(OldQuickMatchDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        // error.a carries the HTTP status; when it is null the method returns without doing
        // anything.
        int kind = this.kind;
        Context context = this.activity;
        switch (kind) {
            case 1: {
                int flags = OldQuickMatchDetailActivity.NO_FLAGS;
                network.ErrorInfo response = error.a;
                if (response != null) {
                    int statusCode = response.a;
                    // 401 shows a popup offering logout with a fixed session-expired title and
                    // message, and nothing is reported.
                    if (statusCode == 401) {
                        try {
                            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            context.startActivity(new Intent(context, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            // 503 opens the maintenance popup and stops; if starting it throws,
                            // the method also stops, so a 503 is never reported.
                            if (statusCode == 503) {
                                context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception e) {
                            return;
                        }
                        // Any other status, e.g. 500 or 404, goes to reportHttp with an empty
                        // message and the "Network" category.
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(context, 0), "https://app.example/api/reportuser/", "Network");
                    }
                }
                return;
            }
            // Every kind except 1 takes this branch, which repeats case 1's status handling
            // exactly.
            default: {
                int flags = OldQuickMatchDetailActivity.NO_FLAGS;
                network.ErrorInfo response = error.a;
                if (response != null) {
                    int statusCode = response.a;
                    if (statusCode == 401) {
                        try {
                            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            context.startActivity(new Intent(context, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            // Maintenance popup for 503 only; a failure to start it ends the
                            // method without reporting.
                            if (statusCode == 503) {
                                context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception e) {
                            return;
                        }
                        // Remaining statuses are reported under "Network", as in case 1.
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(context, 0), "https://app.example/api/reportuser/", "Network");
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        // The reply is a JSON envelope with data, nonce and signature fields, which
        // PayloadDecryptor turns into the real JSON text; the envelope is decrypted twice, once
        // for the ban check and once for the result.
        int kind = this.kind;
        OldQuickMatchDetailActivity activity = this.activity;
        switch (kind) {
            case 0: {
                String response = (String) obj;
                int flags = OldQuickMatchDetailActivity.NO_FLAGS;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                // Banned-user check on the decrypted payload; an unreadable payload counts as empty
                try {
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception e) {
                        // With "{}" in place, getInt("success") below throws JSONException, which
                        // the outer catch absorbs, so the ban check is skipped instead of failing.
                        decrypted = new JSONObject().toString();
                    }
                    // A success value of 10 marks a banned user; the banned screen opens and no
                    // broadcast or popup follows. getInt also accepts the string "10".
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        activity.startActivity(new Intent(activity, UserBannedActivity.class));
                        return;
                    }
                } catch (Exception e) {
                }
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                String decrypted;
                try {
                    JSONObject payload = new JSONObject(response);
                    // A second, independent decrypt; a failure again yields "{}".
                    decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                } catch (Exception e) {
                    decrypted = new JSONObject().toString();
                }
                try {
                    JSONObject result = new JSONObject(decrypted);
                    // getString also converts a numeric 1 to "1", so either form passes; any other
                    // value skips the broadcast but still shows the popup.
                    if (result.getString("success").equals("1")) {
                        // Set only when the server confirms success.
                        activity.isLoaded = true;
                        // A position of -1 sends showprofile-intent; any other position sends
                        // match-intent with subposition defaulting to 0. setPackage limits both
                        // broadcasts to this app's own receivers.
                        if (activity.getIntent().getExtras().getInt("position") != -1) {
                            activity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "block").putExtra("subposition", activity.getIntent().getExtras().getInt("subposition", 0)).putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        } else {
                            activity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "block").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        }
                    }
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    // Example: a failed decrypt gives "{}", so getString("success") throws
                    // JSONException before the popup, and the error is reported under "Json". A
                    // missing msg ends the same way.
                    activity.startActivity(new Intent(activity, ThankYouPopupActivity.class).putExtra("title", "Reported").putExtra("msg", result.getString("msg")), bundle);
                } catch (JSONException e) {
                    try {
                        new ErrorReporter(activity, 0).report(e.toString(), "https://app.example/api/reportuser/", "Json");
                    } catch (Exception e1) {
                    }
                } catch (Exception e) {
                }
                return;
            }
            // Every kind except 0 is the block flow; it differs from case 0 only in the popup
            // screen and its title.
            default: {
                String response = (String) obj;
                int flags = OldQuickMatchDetailActivity.NO_FLAGS;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                // Banned-user check on the decrypted payload; an unreadable payload counts as empty
                try {
                    String decrypted;
                    try {
                        JSONObject payload = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    // The same ban rule applies: a success value of 10 opens the banned screen and
                    // ends the method.
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        activity.startActivity(new Intent(activity, UserBannedActivity.class));
                        return;
                    }
                } catch (Exception e) {
                }
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                String decrypted;
                try {
                    JSONObject payload = new JSONObject(response);
                    decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                } catch (Exception e) {
                    decrypted = new JSONObject().toString();
                }
                try {
                    JSONObject result = new JSONObject(decrypted);
                    // A success of 1 or "1" sets isLoaded and broadcasts the block to the list
                    // screen.
                    if (result.getString("success").equals("1")) {
                        activity.isLoaded = true;
                        // The list screen is chosen by the position extra, as in the report flow.
                        if (activity.getIntent().getExtras().getInt("position") != -1) {
                            activity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "block").putExtra("subposition", activity.getIntent().getExtras().getInt("subposition", 0)).putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        } else {
                            activity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "block").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        }
                    }
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    // The block flow confirms with BlockedPopupActivity, titled "Blocked", showing
                    // the server's msg.
                    activity.startActivity(new Intent(activity, BlockedPopupActivity.class).putExtra("title", "Blocked").putExtra("msg", result.getString("msg")), bundle);
                } catch (JSONException e) {
                    try {
                        // JSON errors, including those from reading a "{}" fallback, are reported
                        // under "Json", and no popup is shown.
                        new ErrorReporter(activity, 0).report(e.toString(), "https://app.example/api/reportuser/", "Json");
                    } catch (Exception e1) {
                    }
                } catch (Exception e) {
                }
                return;
            }
        }
    }
}
