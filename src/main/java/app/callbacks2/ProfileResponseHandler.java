/*
 * Handles replies for NewOnlineShowProfileActivity: mode 0 ends in a Blocked popup, any other mode
 * in a Reported one, and that popup choice is the only difference between modes. A success reply
 * runs two passes. The first decrypts the envelope only to test for success code 10, which opens
 * the banned screen. The second decrypts again, broadcasts the outcome when success is "1", and
 * shows the popup with the server's msg. Error replies branch on error.a.a to a logout popup, a
 * maintenance popup or a network report, and most exceptions are caught and dropped.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;

import com.talvomex.BlockedPopupActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewOnlineShowProfileActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response and error listener for the requests of
 * {@link com.talvomex.NewOnlineShowProfileActivity}: mode 0 handles a block, other modes
 * handle a report.
 */
public final class ProfileResponseHandler implements network.ResponseListener, network.ErrorListener {

    /**
     * Picks the branch in both callbacks: 0 for the Blocked popup, any other value for the
     * Reported popup; error handling is identical for every value.
     */
    public final int mode;
    /**
     * Screen whose intent extras and profile JSON are read, whose pending flag is set, and which
     * starts every popup.
     */
    public final NewOnlineShowProfileActivity activity;

    public ProfileResponseHandler(NewOnlineShowProfileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        switch (mode) {
            case 0: {
                // The cast sits outside any try, so a reply that is not a String throws
                // ClassCastException out of onResponse.
                String response1 = (String) response;
                {

                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {

                    }
                    try {
                        // First pass: parse the envelope and decrypt its data, nonce and signature
                        // fields only to look for success code 10.
                        JSONObject l = new JSONObject(response1);
                        JSONObject ml = null;
                        try {
                            try {
                                ml = new JSONObject(
                                        PayloadDecryptor.decrypt(l.getString("data"),
                                                l.getString("nonce"),
                                                l.getString("signature"))
                                );
                            } catch (Exception e ) {
                                // After a failed decryption the object is empty, so
                                // getInt("success") throws; the outer catch drops it and control
                                // falls through to the second pass.
                                ml = new JSONObject();
                            }
                            // Success code 10 opens the banned screen and ends processing, so the
                            // second pass does not run.
                            if (ml.getInt("success") == 10) {
                                try {
                                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                } catch (Exception e) {

                                }
                                activity.startActivity(new Intent(activity, UserBannedActivity.class));
                                return;

                            }
                        } catch (Exception e) {

                        }

                    } catch (Exception e) {

                    }
                }
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {

                }
                try {
                    String kl = null;
                    try {
                        try {
                            // Second pass starts again from the raw string, because nothing from
                            // the first pass is kept outside its block.
                            JSONObject k = new JSONObject(response1);
                            kl = PayloadDecryptor.decrypt(k.getString("data"),
                                    k.getString("nonce"),
                                    k.getString("signature"));
                        } catch (Exception e ) {
                            // The failure is passed on as a JSONException, which is reported
                            // below instead of showing a popup.
                            throw new JSONException(e.toString());
                        }

                        JSONObject jsonObject = new JSONObject(kl);

                        // Only the string "1" triggers the broadcast, but the popup below is shown
                        // for any success value, as long as success and msg are both present.
                        if (jsonObject.getString("success").equals("1")) {
                            // Set before the broadcast, so it stays true even if reading userid
                            // below throws.
                            activity.pending = true;
                            // Bundle.getInt returns 0 for a missing key, so without a position
                            // extra the match-intent branch runs; only an explicit -1 selects
                            // showprofile-intent. A null extras bundle throws
                            // NullPointerException, which the outermost catch drops without any
                            // report.
                            if (activity.getIntent().getExtras().getInt("position") != -1) {
                                // Both broadcasts carry userid, type "block" and the position, and
                                // setPackage limits delivery to the named package.
                                activity.sendBroadcast(new Intent("match-intent")
                                        .setPackage("com.talvomex")
                                        .putExtra("userid", activity.profile.getString("userid"))
                                        .putExtra("type", "block")
                                        .putExtra("position", activity.getIntent().getExtras().getInt("position")));
                            } else {
                                activity.sendBroadcast(new Intent("showprofile-intent")
                                        .setPackage("com.talvomex")
                                        .putExtra("userid", activity.profile.getString("userid"))
                                        .putExtra("type", "block")
                                        .putExtra("position", activity.getIntent().getExtras().getInt("position")));

                            }

                        }
                        // Zero is passed for both animation resources, so no custom enter or exit
                        // animation is applied.
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(activity, 0, 0);
                        // Mode 0 shows BlockedPopupActivity titled Blocked with the server's msg;
                        // if msg is missing, a JSONException is thrown and reported instead.
                        activity.startActivity(new Intent(activity, BlockedPopupActivity.class)
                                .putExtra("title", "Blocked")
                                .putExtra("msg", jsonObject.getString("msg")),
                                options.toBundle());
                    } catch (JSONException e) {
                        // JSON failures, including rethrown decryption failures and a missing
                        // userid, success or msg, are sent to ErrorReporter under the Json tag;
                        // any failure while reporting is dropped.
                        try {
                            new ErrorReporter(activity, 0).report(e.toString(), "https://www.datingapp.example/api/reportuser/", "Json");
                        } catch (Exception z) {
                        }

                    }
                } catch (Exception e) {

                }
                break;
            }
            default: {
                String response1 = (String) response;
                {

                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {

                    }
                    try {
                        // Same first pass as mode 0, with the same fallthrough when decryption
                        // fails.
                        JSONObject l = new JSONObject(response1);
                        JSONObject ml = null;
                        try {
                            try {
                                ml = new JSONObject(
                                        PayloadDecryptor.decrypt(l.getString("data"),
                                                l.getString("nonce"),
                                                l.getString("signature"))
                                );
                            } catch (Exception e ) {
                                ml = new JSONObject();
                            }
                            // As in mode 0, code 10 opens the banned screen and returns before the
                            // report popup can appear.
                            if (ml.getInt("success") == 10) {
                                try {
                                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                } catch (Exception e) {

                                }
                                activity.startActivity(new Intent(activity, UserBannedActivity.class));
                                return;

                            }
                        } catch (Exception e) {

                        }

                    } catch (Exception e) {

                    }
                }
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {

                }
                try {
                    String kl = null;
                    try {
                        try {
                            JSONObject k = new JSONObject(response1);
                            kl = PayloadDecryptor.decrypt(k.getString("data"),
                                    k.getString("nonce"),
                                    k.getString("signature"));
                        } catch (Exception e ) {
                            throw new JSONException(e.toString());
                        }

                        JSONObject jsonObject = new JSONObject(kl);

                        // Same broadcast and pending flag as mode 0, including type "block",
                        // because only the popup differs between modes.
                        if (jsonObject.getString("success").equals("1")) {
                            activity.pending = true;
                            if (activity.getIntent().getExtras().getInt("position") != -1) {
                                activity.sendBroadcast(new Intent("match-intent")
                                        .setPackage("com.talvomex")
                                        .putExtra("userid", activity.profile.getString("userid"))
                                        .putExtra("type", "block")
                                        .putExtra("position", activity.getIntent().getExtras().getInt("position")));
                            } else {
                                activity.sendBroadcast(new Intent("showprofile-intent")
                                        .setPackage("com.talvomex")
                                        .putExtra("userid", activity.profile.getString("userid"))
                                        .putExtra("type", "block")
                                        .putExtra("position", activity.getIntent().getExtras().getInt("position")));

                            }

                        }
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(activity, 0, 0);
                        // Other modes show ThankYouPopupActivity titled Reported with the server's
                        // msg.
                        activity.startActivity(new Intent(activity, ThankYouPopupActivity.class)
                                .putExtra("title", "Reported")
                                .putExtra("msg", jsonObject.getString("msg")),
                                options.toBundle());
                    } catch (JSONException e) {
                        try {
                            new ErrorReporter(activity, 0).report(e.toString(), "https://www.datingapp.example/api/reportuser/", "Json");
                        } catch (Exception z) {
                        }

                    }
                } catch (Exception e) {

                }
                break;
            }
        }
    }

    /**
     * Both modes return without acting when error.a is null, then branch on the value of
     * error.a.a.
     */
    @Override
    public void onErrorResponse(network.ApiResponse error) {
        switch (mode) {
            case 0: {
                // Nothing is shown or reported when error.a is null.
                if (error.a == null) return;
                switch (error.a.a) {
                    // 401 shows PopupWithLogout with a session-expired message; if starting it
                    // fails, the failure is dropped.
                    case 401:
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {

                        }
                        try {
                            activity.startActivity(
                                    new Intent(activity, PopupWithLogout.class)
                                            .putExtra("title", "Current Session Expired")
                                            .putExtra("msg", "Please login again to continue"));

                        } catch (Exception e) {

                        }
                        break;
                    // 503 shows MaintenancePopupActivity with no extras.
                    case 503:
                        try {
                            activity.startActivity(
                                    new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {

                        }
                        break;
                    default:
                        // Any other value goes to ErrorReporter.reportHttp with an empty message
                        // and the Network tag; unlike the popups, this call is not wrapped in a
                        // try.
                        com.talvomex.utils.ErrorReporter.reportHttp(error.a.a, "", new ErrorReporter(activity, 0),
                                "https://www.datingapp.example/api/reportuser/", "Network");
                        break;
                }
                break;
            }
            default: {
                // Other modes handle errors exactly as mode 0 does.
                if (error.a == null) return;
                switch (error.a.a) {
                    case 401:
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {

                        }
                        try {
                            activity.startActivity(
                                    new Intent(activity, PopupWithLogout.class)
                                            .putExtra("title", "Current Session Expired")
                                            .putExtra("msg", "Please login again to continue"));

                        } catch (Exception e) {

                        }
                        break;
                    case 503:
                        try {
                            activity.startActivity(
                                    new Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception e) {

                        }
                        break;
                    default:
                        com.talvomex.utils.ErrorReporter.reportHttp(error.a.a, "", new ErrorReporter(activity, 0),
                                "https://www.datingapp.example/api/reportuser/", "Network");
                        break;
                }
                break;
            }
        }
    }
}
