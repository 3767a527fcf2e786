/*
 * Handles the server's reply to a request made from OldOnlineShowProfileActivity. In onResponse,
 * action 0 ends with a BlockedPopupActivity titled Blocked, and any other code ends with a
 * ThankYouPopupActivity titled Reported. A reply body is a JSON object whose data, nonce and
 * signature fields go to PayloadDecryptor.decrypt, and the decrypted JSON drives the outcome. A
 * success of 10 opens UserBannedActivity. A success of "1" sets the activity's actionDone and
 * sends a broadcast. The confirmation popup shows the server's msg. In onErrorResponse the HTTP
 * status chooses between a session-expired logout popup (401), a maintenance popup (503) and
 * reporting the status through ErrorReporter.
 */
package app.callbacks2;

import crypto.PayloadDecryptor;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvomex.BlockedPopupActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.OldOnlineShowProfileActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileResponseHandler2 implements network.ResponseListener, network.ErrorListener {
    /**
     * In onResponse, 0 gives the Blocked popup and anything else gives the Reported one. In
     * onErrorResponse, both branches run the same code.
     */
    public final int action;
    /**
     * Serves as the Context for every launched activity, broadcast and error report. It also
     * supplies profileJson and the intent's position extra.
     */
    public final OldOnlineShowProfileActivity activity;

    public ProfileResponseHandler2(OldOnlineShowProfileActivity oldOnlineShowProfileActivity, int i) {
        this.action = i;
        this.activity = oldOnlineShowProfileActivity;
    }

    @Override // network.ErrorListener
    public void onErrorResponse(network.ApiResponse error) {
        Context context = this.activity;
        switch (this.action) {
            case 1: {
                int i = OldOnlineShowProfileActivity.DEFAULT_VALUE;
                network.ErrorInfo response = error.response;
                // When the error carries no ErrorInfo, the method returns without any popup or
                // report.
                if (response != null) {
                    int statusCode = response.statusCode;
                    if (statusCode == 401) {
                        try {
                            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            // A 401 opens PopupWithLogout with a fixed session-expired title and
                            // message. A launch failure is swallowed.
                            context.startActivity(new Intent(context, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue"));
                        } catch (Exception e) {
                        }
                    } else if (statusCode == 503) {
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        // Any other status, for example 500 or 404, is passed to
                        // ErrorReporter.reportHttp with an empty message, a new reporter on this
                        // context and the category Network.
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(context, 0),
                                "https://www.app-backend.example/api/reportuser/", "Network");
                    }
                }
                return;
            }
            // Identical to case 1, so every action code, including 0, gets the same error
            // handling.
            default: {
                int i = OldOnlineShowProfileActivity.DEFAULT_VALUE;
                network.ErrorInfo response = error.response;
                if (response != null) {
                    int statusCode = response.statusCode;
                    if (statusCode == 401) {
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
                    } else if (statusCode == 503) {
                        try {
                            context.startActivity(new Intent(context, MaintenancePopupActivity.class));
                        } catch (Exception e) {
                        }
                    } else {
                        com.talvomex.utils.ErrorReporter.reportHttp(statusCode, "", new ErrorReporter(context, 0),
                                "https://www.app-backend.example/api/reportuser/", "Network");
                    }
                }
                return;
            }
        }
    }

    @Override // network.ResponseListener
    public void onResponse(Object o) {
        OldOnlineShowProfileActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                // The body must be a String. Any other type fails this cast outside a try block,
                // and the exception leaves onResponse.
                String response = (String) o;
                int i = OldOnlineShowProfileActivity.DEFAULT_VALUE;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                // A success code of 10 means the account is banned
                String decoded;
                // If the body is not JSON, lacks data, nonce or signature, or decrypt throws, the
                // text falls back to an empty JSON object. getInt below then throws on the missing
                // success key, and the ban check does nothing.
                try {
                    JSONObject object = new JSONObject(response);
                    decoded = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"),
                            object.getString("signature"));
                } catch (Exception e) {
                    decoded = new JSONObject().toString();
                }
                try {
                    // getInt accepts a number or a numeric string, so both 10 and "10" open the
                    // banned screen. The method then carries on, so the same reply can also reach
                    // the confirmation popup below.
                    if (new JSONObject(decoded).getInt("success") == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        activity.startActivity(new Intent(activity, UserBannedActivity.class));
                    }
                } catch (Exception e) {
                }
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                String result;
                // The body is parsed and decrypted a second time, with the same empty-object
                // fallback, to get the object that decides the outcome.
                try {
                    JSONObject object = new JSONObject(response);
                    result = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"),
                            object.getString("signature"));
                } catch (Exception e) {
                    result = new JSONObject().toString();
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing success key throws JSONException. An empty fallback result
                    // therefore ends in the Json error report, and no popup is shown.
                    if (object.getString("success").equals("1")) {
                        activity.actionDone = true;
                        // A position of -1 selects the showprofile-intent broadcast, and any other
                        // value selects match-intent. Both are limited to the app's package and
                        // carry the profile's userid, type block and the position. If getExtras()
                        // returns null, the NullPointerException lands in the generic catch, and
                        // no broadcast or popup happens.
                        if (activity.getIntent().getExtras().getInt("position") != -1) {
                            activity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex")
                                    .putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "block")
                                    .putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        } else {
                            activity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex")
                                    .putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "block")
                                    .putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        }
                    }
                    // With zero enter and exit animations, the popup opens with no transition. It
                    // opens whether or not success was "1", and shows the server's msg. A missing
                    // msg throws JSONException and skips the popup.
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    activity.startActivity(new Intent(activity, BlockedPopupActivity.class).putExtra("title", "Blocked")
                            .putExtra("msg", object.getString("msg")), bundle);
                    return;
                } catch (JSONException e) {
                    try {
                        new ErrorReporter(activity, 0)
                                .report(e.toString(), "https://www.app-backend.example/api/reportuser/", "Json");
                    } catch (Exception e2) {
                    }
                } catch (Exception e) {
                }
                return;
            }
            // Same flow as case 0, and the broadcast still uses type block. Only the final popup
            // differs.
            default: {
                String response = (String) o;
                int i = OldOnlineShowProfileActivity.DEFAULT_VALUE;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                // A success code of 10 means the account is banned
                String decoded;
                try {
                    JSONObject object = new JSONObject(response);
                    decoded = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"),
                            object.getString("signature"));
                } catch (Exception e) {
                    decoded = new JSONObject().toString();
                }
                try {
                    if (new JSONObject(decoded).getInt("success") == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        activity.startActivity(new Intent(activity, UserBannedActivity.class));
                    }
                } catch (Exception e) {
                }
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                String result;
                try {
                    JSONObject object = new JSONObject(response);
                    result = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"),
                            object.getString("signature"));
                } catch (Exception e) {
                    result = new JSONObject().toString();
                }
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("success").equals("1")) {
                        activity.actionDone = true;
                        if (activity.getIntent().getExtras().getInt("position") != -1) {
                            activity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex")
                                    .putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "block")
                                    .putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        } else {
                            activity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex")
                                    .putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "block")
                                    .putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        }
                    }
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    // This ThankYouPopupActivity titled Reported takes the place of case 0's
                    // BlockedPopupActivity titled Blocked.
                    activity.startActivity(new Intent(activity, ThankYouPopupActivity.class).putExtra("title", "Reported")
                            .putExtra("msg", object.getString("msg")), bundle);
                    return;
                } catch (JSONException e) {
                    try {
                        new ErrorReporter(activity, 0)
                                .report(e.toString(), "https://www.app-backend.example/api/reportuser/", "Json");
                    } catch (Exception e2) {
                    }
                } catch (Exception e) {
                }
                return;
            }
        }
    }
}
