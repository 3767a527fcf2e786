/*
 * Handles the server's reply to reporting or blocking a profile from the quick-match detail
 * screen, and the HTTP errors of that call. A reply is an envelope whose data, nonce and signature
 * fields are decrypted into JSON. A success value of 10 sends the user to the banned screen.
 * Otherwise a success of "1" marks the activity as loading and broadcasts a block event to the
 * screen listing the profile, and a result popup then shows the server's message. The kind only
 * chooses between the report popup (0) and the block popup (any other value); errors are handled
 * the same way for every kind.
 */
package app.callbacks2;

import android.content.Context;
import android.os.Bundle;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewQuickMatchDetailActivity;
import com.talvomex.PopupWithLogout;

public final class QuickMatchActionListener implements network.ResponseListener, network.ErrorListener {
    /**
     * 0 means the report flow with a "Reported" popup; every other value, negative included, takes
     * the block flow.
     */
    public final int kind;
    /**
     * Serves as the Context for popups, broadcasts and error reports, and as the source of the
     * profile's userid and the launch extras.
     */
    public final NewQuickMatchDetailActivity activity;

    public QuickMatchActionListener(NewQuickMatchDetailActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override // network.ResponseListener
    public final void onResponse(Object obj) {
        int kind = this.kind;
        NewQuickMatchDetailActivity activity = this.activity;
        // The body must arrive as a String; this cast sits outside every try, so any other type
        // throws straight out of the callback.
        String response = (String) obj;
        switch (kind) {
            case 0: {
                int flags = NewQuickMatchDetailActivity.DEFAULT_FLAGS;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                try {
                    // Stays "{}" if the body is not a JSON envelope, any of its three fields is
                    // missing or decryption throws, so a bad reply becomes an empty object rather
                    // than an exception here.
                    String decrypted1 = "{}";
                    try {
                        org.json.JSONObject envelope = new org.json.JSONObject(response);
                        decrypted1 = crypto.PayloadDecryptor.decrypt(
                                envelope.getString("data"),
                                envelope.getString("nonce"),
                                envelope.getString("signature"));
                    } catch (Exception e) {
                    }
                    // With an empty object getInt throws, the outer catch swallows it, and control
                    // moves on to the success check instead of stopping.
                    org.json.JSONObject data = new org.json.JSONObject(decrypted1);
                    // A numeric success of 10 opens the banned screen and ends the handling, so
                    // no result popup opens over it.
                    if (data.getInt("success") == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        activity.startActivity(new android.content.Intent(activity, com.talvomex.UserBannedActivity.class));
                        return;
                    }
                } catch (Exception e) {
                }
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                try {
                    // The body is parsed and decrypted again from scratch; nothing from the ban
                    // check is reused.
                    String decrypted2 = "{}";
                    try {
                        org.json.JSONObject envelope = new org.json.JSONObject(response);
                        decrypted2 = crypto.PayloadDecryptor.decrypt(
                                envelope.getString("data"),
                                envelope.getString("nonce"),
                                envelope.getString("signature"));
                    } catch (Exception e) {
                    }
                    // An empty object reaches this point when decryption failed, and the next
                    // getString then throws a JSONException that is reported below.
                    org.json.JSONObject data = new org.json.JSONObject(decrypted2);
                    // Only the string "1" counts; "0" or any other value skips the broadcast but
                    // still shows the popup with the server's msg.
                    if (data.getString("success").equals("1")) {
                        activity.isLoading = true;
                        // A missing position extra reads as 0 and takes the match-list branch;
                        // only an explicit -1 targets the profile screen, whose broadcast carries
                        // no subposition.
                        if (activity.getIntent().getExtras().getInt("position") != -1) {
                            // setPackage keeps the broadcast inside the app's own package;
                            // subposition defaults to 0 when absent.
                            activity.sendBroadcast(new android.content.Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "block").putExtra("subposition", activity.getIntent().getExtras().getInt("subposition", 0)).putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        } else {
                            activity.sendBroadcast(new android.content.Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "block").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        }
                    }
                    // Zero is passed for both the enter and exit animation, so the popup opens
                    // without a transition.
                    Bundle opts = android.app.ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    // A response without a msg field throws here, after any broadcast has already
                    // gone out.
                    activity.startActivity(new android.content.Intent(activity, com.talvomex.ThankYouPopupActivity.class).putExtra("title", "Reported").putExtra("msg", data.getString("msg")), opts);
                    return;
                } catch (org.json.JSONException jsonError) {
                    try {
                        new com.talvomex.utils.ErrorReporter(activity, 0).report(jsonError.toString(), "https://www.service.example/api/reportuser/", "Json");
                        return;
                    } catch (Exception e2) {
                        return;
                    }
                } catch (Exception e3) {
                    return;
                }
            }
            // Identical to kind 0 step for step, including the "block" type in the broadcast; only
            // the final popup differs.
            default: {
                int flags = NewQuickMatchDetailActivity.DEFAULT_FLAGS;
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e4) {
                }
                try {
                    String decrypted1 = "{}";
                    try {
                        org.json.JSONObject envelope = new org.json.JSONObject(response);
                        decrypted1 = crypto.PayloadDecryptor.decrypt(
                                envelope.getString("data"),
                                envelope.getString("nonce"),
                                envelope.getString("signature"));
                    } catch (Exception e) {
                    }
                    org.json.JSONObject data = new org.json.JSONObject(decrypted1);
                    if (data.getInt("success") == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e5) {
                        }
                        activity.startActivity(new android.content.Intent(activity, com.talvomex.UserBannedActivity.class));
                        return;
                    }
                } catch (Exception e6) {
                }
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e7) {
                }
                try {
                    String decrypted2 = "{}";
                    try {
                        org.json.JSONObject envelope = new org.json.JSONObject(response);
                        decrypted2 = crypto.PayloadDecryptor.decrypt(
                                envelope.getString("data"),
                                envelope.getString("nonce"),
                                envelope.getString("signature"));
                    } catch (Exception e) {
                    }
                    org.json.JSONObject data = new org.json.JSONObject(decrypted2);
                    if (data.getString("success").equals("1")) {
                        activity.isLoading = true;
                        if (activity.getIntent().getExtras().getInt("position") != -1) {
                            activity.sendBroadcast(new android.content.Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "block").putExtra("subposition", activity.getIntent().getExtras().getInt("subposition", 0)).putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        } else {
                            activity.sendBroadcast(new android.content.Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "block").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        }
                    }
                    Bundle opts = android.app.ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    // The block flow ends in a "Blocked" popup carrying the server's msg.
                    activity.startActivity(new android.content.Intent(activity, com.talvomex.BlockedPopupActivity.class).putExtra("title", "Blocked").putExtra("msg", data.getString("msg")), opts);
                    return;
                } catch (org.json.JSONException jsonError2) {
                    try {
                        new com.talvomex.utils.ErrorReporter(activity, 0).report(jsonError2.toString(), "https://www.service.example/api/reportuser/", "Json");
                        return;
                    } catch (Exception e8) {
                        return;
                    }
                } catch (Exception e9) {
                    return;
                }
            }
        }
    }

    @Override // network.ErrorListener
    public final void onErrorResponse(network.ApiResponse response) {
        int kind = this.kind;
        // Held as a plain Context here, since only popups and the reporter need it.
        Context activity = this.activity;
        switch (kind) {
            case 0: {
                int flags = NewQuickMatchDetailActivity.DEFAULT_FLAGS;
                network.ErrorInfo errorInfo = response.errorInfo;
                if (errorInfo != null) {
                    int code = errorInfo.statusCode;
                    // A 401 asks the user to log in again through a popup that offers logout; a
                    // failure to start it is swallowed.
                    if (code == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            activity.startActivity(new android.content.Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e2) {
                        }
                    } else if (code == 503) {
                        // A 503 opens the maintenance popup with no extras.
                        try {
                            activity.startActivity(new android.content.Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception e3) {
                        }
                    } else {
                        // Every other status code goes to the error reporter with an empty message
                        // and the "Network" tag; nothing is shown to the user.
                        com.talvomex.utils.ErrorReporter.reportHttp(code, "", new com.talvomex.utils.ErrorReporter(activity, 0), "https://www.service.example/api/reportuser/", "Network");
                    }
                }
                return;
            }
            // Same as kind 0, branch for branch.
            default: {
                int flags = NewQuickMatchDetailActivity.DEFAULT_FLAGS;
                network.ErrorInfo errorInfo = response.errorInfo;
                if (errorInfo != null) {
                    int code = errorInfo.statusCode;
                    if (code == 401) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            activity.startActivity(new android.content.Intent(activity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                        } catch (Exception e2) {
                        }
                    } else if (code == 503) {
                        try {
                            activity.startActivity(new android.content.Intent(activity, MaintenancePopupActivity.class));
                        } catch (Exception e3) {
                        }
                    } else {
                        com.talvomex.utils.ErrorReporter.reportHttp(code, "", new com.talvomex.utils.ErrorReporter(activity, 0), "https://www.service.example/api/reportuser/", "Network");
                    }
                }
                return;
            }
        }
    }
}
