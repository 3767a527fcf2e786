/*
 * Handles server replies to reporting or blocking a profile shown by the activity. A reply body is
 * an envelope of data, nonce and signature fields, which PayloadDecryptor turns into a JSON
 * string; any failure there leaves an empty object. A success value of 10 opens the banned screen
 * and stops. Otherwise a success of "1" sets the activity's blockUser flag and broadcasts the
 * block, and a popup then shows the server's msg. Error replies open a logout popup on 401 and a
 * maintenance popup on 503, and report any other status.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvomex.BlockedPopupActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.OldLikesShowProfileActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportResponseHandler implements ResponseListener, ErrorListener
{
    /**
     * 0 selects the report flow and any other value the block flow in onResponse; onErrorResponse
     * acts the same for every mode.
     */
    public final int mode;
    /**
     * Supplies profileJson for the userid and its launching intent for the list position.
     */
    public final OldLikesShowProfileActivity activity;

    public ReportResponseHandler(OldLikesShowProfileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // mode 0 handles a report response, any other mode a block response
    @Override
    public void onResponse(Object response) {
        switch (mode) {
            case 0: {
                // The cast sits outside every try, so a body that is not a String throws
                // ClassCastException out of onResponse.
                final String response2 = (String) response;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ex) {
                }
                try {
                    String jsonString = null;
                    try {
                        // The data, nonce and signature fields are all required. A missing field
                        // or a failed decrypt replaces the payload with "{}".
                        final JSONObject responseObject = new JSONObject(response2);
                        jsonString = responseObject.getString("data");
                        final String nonceBase64 = responseObject.getString("nonce");
                        final String signatureBase64 = responseObject.getString("signature");
                        final String jsonData = PayloadDecryptor.decrypt(jsonString, nonceBase64, signatureBase64);
                        jsonString = jsonData;
                    } catch (Exception e) {
                        jsonString = new JSONObject().toString();
                    }
                    final JSONObject obj = new JSONObject(jsonString);
                    // A missing success field throws here and is swallowed, so handling goes on to
                    // the second pass.
                    if (obj.getInt("success") == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ex2) {
                        }
                        activity.startActivity(new Intent(activity, UserBannedActivity.class));
                        return;
                    }
                } catch (Exception ex3) {
                }
                // The response is decoded a second time; a ban above has already ended the
                // handling, so the thank-you popup does not open.
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ex4) {
                }
                try {
                    String jsonString = null;
                    try {
                        final JSONObject responseObject = new JSONObject(response2);
                        jsonString = responseObject.getString("data");
                        final String nonceBase64 = responseObject.getString("nonce");
                        final String signatureBase64 = responseObject.getString("signature");
                        final String jsonData = PayloadDecryptor.decrypt(jsonString, nonceBase64, signatureBase64);
                        jsonString = jsonData;
                    } catch (Exception e) {
                        jsonString = new JSONObject().toString();
                    }
                    final JSONObject obj = new JSONObject(jsonString);
                    // Compared as text, so a numeric 1 and the string "1" both match. After a
                    // failed decode the empty object has no success field, so the JSONException
                    // branch reports it and no popup opens.
                    if (obj.getString("success").equals("1")) {
                        activity.blockUser = true;
                        // Position -1 routes the notice to showprofile-intent and any other value
                        // to match-intent; both carry the userid, type block and the position.
                        // setPackage limits delivery to receivers in the named package. Missing
                        // extras throw NullPointerException, which is swallowed below, so no popup
                        // opens.
                        if (activity.getIntent().getExtras().getInt("position") != -1) {
                            activity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "block").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        } else {
                            activity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "block").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        }
                    }
                    // Zero for both animations opens the popup with no transition. The popup opens
                    // whatever the success value was, but it needs a msg field.
                    final Bundle instance = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    activity.startActivity(new Intent(activity, ThankYouPopupActivity.class).putExtra("title", "Reported").putExtra("msg", obj.getString("msg")), instance);
                } catch (JSONException e2) {
                    try {
                        // Only JSON errors are reported, tagged Json. Other exceptions are dropped
                        // without a trace.
                        new ErrorReporter(activity, 0).report(e2.toString(), "https://www.app-host.example/api/reportuser/", "Json");
                    } catch (Exception ex6) {
                    }
                } catch (Exception ex5) {
                }
                return;
            }
            // Same two-pass flow as mode 0; only the final popup differs, the blocked popup titled
            // Blocked.
            default: {
                final String response2 = (String) response;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ex) {
                }
                try {
                    String jsonString = null;
                    try {
                        final JSONObject responseObject = new JSONObject(response2);
                        jsonString = responseObject.getString("data");
                        final String nonceBase64 = responseObject.getString("nonce");
                        final String signatureBase64 = responseObject.getString("signature");
                        final String jsonData = PayloadDecryptor.decrypt(jsonString, nonceBase64, signatureBase64);
                        jsonString = jsonData;
                    } catch (Exception e) {
                        jsonString = new JSONObject().toString();
                    }
                    final JSONObject obj = new JSONObject(jsonString);
                    if (obj.getInt("success") == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ex2) {
                        }
                        activity.startActivity(new Intent(activity, UserBannedActivity.class));
                        return;
                    }
                } catch (Exception ex3) {
                }
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ex4) {
                }
                try {
                    String jsonString = null;
                    try {
                        final JSONObject responseObject = new JSONObject(response2);
                        jsonString = responseObject.getString("data");
                        final String nonceBase64 = responseObject.getString("nonce");
                        final String signatureBase64 = responseObject.getString("signature");
                        final String jsonData = PayloadDecryptor.decrypt(jsonString, nonceBase64, signatureBase64);
                        jsonString = jsonData;
                    } catch (Exception e) {
                        jsonString = new JSONObject().toString();
                    }
                    final JSONObject obj = new JSONObject(jsonString);
                    if (obj.getString("success").equals("1")) {
                        activity.blockUser = true;
                        if (activity.getIntent().getExtras().getInt("position") != -1) {
                            activity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "block").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        } else {
                            activity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "block").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        }
                    }
                    final Bundle instance = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    // As in mode 0, this opens even when success was not "1", as long as msg is
                    // present.
                    activity.startActivity(new Intent(activity, BlockedPopupActivity.class).putExtra("title", "Blocked").putExtra("msg", obj.getString("msg")), instance);
                } catch (JSONException e2) {
                    try {
                        new ErrorReporter(activity, 0).report(e2.toString(), "https://www.app-host.example/api/reportuser/", "Json");
                    } catch (Exception ex6) {
                    }
                } catch (Exception ex5) {
                }
                return;
            }
        }
    }

    /**
     * Both branches run the same steps. With no errorInfo the error is ignored. 401 opens the
     * logout popup with a session-expired message. Any other status goes through the else branch.
     */
    @Override
    public void onErrorResponse(ApiResponse error) {
        switch (mode) {
            default: {
                final ErrorInfo error2 = error.errorInfo;
                if (error2 != null) {
                    if (error2.statusCode == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ex) {
                        }
                        try {
                            activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception ex2) {
                        }
                    } else {
                        try {
                            // 503 opens the maintenance popup and returns. If starting it throws,
                            // the method also returns, and the status is not reported.
                            if (error2.statusCode == 503) {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception ex3) {
                            return;
                        }
                        // Every status other than 401 and 503 is passed to reportHttp with an
                        // empty message and the Network tag.
                        com.talvomex.utils.ErrorReporter.reportHttp(error2.statusCode, "", new ErrorReporter(activity, 0), "https://www.app-host.example/api/reportuser/", "Network");
                    }
                }
                return;
            }
            case 1: {
                final ErrorInfo error2 = error.errorInfo;
                if (error2 != null) {
                    if (error2.statusCode == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ex4) {
                        }
                        try {
                            activity.startActivity(new Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception ex5) {
                        }
                    } else {
                        try {
                            if (error2.statusCode == 503) {
                                activity.startActivity(new Intent(activity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception ex6) {
                            return;
                        }
                        com.talvomex.utils.ErrorReporter.reportHttp(error2.statusCode, "", new ErrorReporter(activity, 0), "https://www.app-host.example/api/reportuser/", "Network");
                    }
                }
                return;
            }
        }
    }
}
