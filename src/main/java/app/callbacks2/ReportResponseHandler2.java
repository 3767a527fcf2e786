/*
 * Handles the replies to a reportuser request from NewForwardProfileActivity. Mode 0 ends with the
 * Reported thank-you screen, and any other mode ends with the Blocked screen. onErrorResponse
 * turns an HTTP failure into a logout popup, the maintenance screen or an ErrorReporter call.
 * onResponse decrypts the data/nonce/signature envelope with PayloadDecryptor twice: first to
 * catch a banned account, then to act on success. On success the activity is marked ready, and a
 * package-restricted broadcast tells the list or profile screen about the block.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvomex.BlockedPopupActivity;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewForwardProfileActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;
import com.talvomex.utils.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportResponseHandler2 implements network.ResponseListener, network.ErrorListener {
    public final NewForwardProfileActivity activity;

    public ReportResponseHandler2(NewForwardProfileActivity newForwardProfileActivity, int mode) {
        this.mode = mode;
        this.activity = newForwardProfileActivity;
    }

    public final int mode;

    @Override
    public void onErrorResponse(network.ApiResponse apiResponse) {
        switch (this.mode) {
            case 0:
                NewForwardProfileActivity newForwardProfileActivity = this.activity;
                int i = NewForwardProfileActivity.NO_TRANSITION;
                // Nothing happens when apiResponse.a is null; otherwise the status is read from
                // apiResponse.a.a.
                if (apiResponse.a != null) {
                    int i2 = apiResponse.a.a;
                    // A 401 shows a logout popup for an expired session, a 503 shows the
                    // maintenance screen, and any other status goes to ErrorReporter.
                    if (i2 != 401) {
                        // Only a failing maintenance start is caught here, and it returns without
                        // reporting. For example, a status of 500 skips both checks and goes to
                        // reportHttp with an empty second argument, the reportuser URL and the
                        // Network tag.
                        try {
                            if (i2 == 503) {
                                newForwardProfileActivity.startActivity(new Intent(newForwardProfileActivity, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception unused) {
                            return;
                        }
                        com.talvomex.utils.ErrorReporter.reportHttp(i2, "", new ErrorReporter(newForwardProfileActivity, 0), "https://www.matchapp.example/app/reportuser/", "Network");
                        return;
                    }
                    try {
                        newForwardProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused2) {
                    }
                    try {
                        // A 401 opens the logout popup with a session-expired title and message,
                        // and any failure to start it is swallowed.
                        newForwardProfileActivity.startActivity(new Intent(newForwardProfileActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                    } catch (Exception unused3) {
                    }
                }
                return;

            // Handles errors exactly as mode 0 does, so errors from the other mode are also
            // reported against the reportuser URL.
            default:
                NewForwardProfileActivity newForwardProfileActivity2 = this.activity;
                int i3 = NewForwardProfileActivity.NO_TRANSITION;
                if (apiResponse.a != null) {
                    int i4 = apiResponse.a.a;
                    if (i4 != 401) {
                        try {
                            if (i4 == 503) {
                                newForwardProfileActivity2.startActivity(new Intent(newForwardProfileActivity2, MaintenancePopupActivity.class));
                                return;
                            }
                        } catch (Exception unused6) {
                            return;
                        }
                        com.talvomex.utils.ErrorReporter.reportHttp(i4, "", new ErrorReporter(newForwardProfileActivity2, 0), "https://www.matchapp.example/app/reportuser/", "Network");
                        return;
                    }
                    try {
                        newForwardProfileActivity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception unused7) {
                    }
                    try {
                        newForwardProfileActivity2.startActivity(new Intent(newForwardProfileActivity2, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                    } catch (Exception unused8) {
                    }
                }
                return;
        }
    }

    @Override
    public void onResponse(Object obj) {
        switch (this.mode) {
            case 0:
                // The listener expects a String reply. Any other type throws ClassCastException
                // here, outside every try.
                String str = (String) obj;
                NewForwardProfileActivity newForwardProfileActivity = this.activity;
                int i = NewForwardProfileActivity.NO_TRANSITION;
                String decrypt = "";
                try {
                    newForwardProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused) {
                }
                // A success code of 10 means the account has been banned
                try {
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        // The envelope's data, nonce and signature fields go to PayloadDecryptor.
                        // If parsing or decryption fails, the decrypted text becomes "{}".
                        decrypt = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
                    } catch (Exception unused2) {
                        try {
                            decrypt = new JSONObject().toString();
                        } catch (Exception unused3) {
                        }
                    }
                    // With "{}", getInt("success") throws, the outer catch swallows it, and
                    // handling falls through to the second pass. Any success value other than 10,
                    // or a non-numeric one, also falls through.
                    JSONObject decryptedObject = new JSONObject(decrypt);
                    // A "success" of 10 opens the banned screen and ends handling of the reply.
                    if (decryptedObject.getInt("success") == 10) {
                        try {
                            newForwardProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused4) {
                        }
                        newForwardProfileActivity.startActivity(new Intent(newForwardProfileActivity, UserBannedActivity.class));
                        return;
                    }
                } catch (Exception unused5) {
                }
                try {
                    newForwardProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused6) {
                }
                try {
                    // The raw reply is parsed and decrypted again from scratch, so this pass does
                    // not depend on whether the first one worked. A failure again gives "{}".
                    JSONObject jSONObject2 = new JSONObject(str);
                    String string = jSONObject2.getString("data");
                    String string2 = jSONObject2.getString("nonce");
                    decrypt = jSONObject2.getString("signature");
                    decrypt = PayloadDecryptor.decrypt(string, string2, decrypt);
                } catch (Exception e) {
                    decrypt = new JSONObject().toString();
                }
                try {
                    JSONObject jSONObject3 = new JSONObject(decrypt);
                    // org.json's getString coerces the value, so both a numeric 1 and the string
                    // "1" count as success. A "{}" payload throws here as JSONException and goes
                    // to the Json report below.
                    if (jSONObject3.getString("success").equals("1")) {
                        newForwardProfileActivity.isReady = true;
                        // A position extra other than -1 sends match-intent, and -1 sends
                        // showprofile-intent. Both carry the profile's userid, type block and the
                        // position, and setPackage limits delivery to the com.talvomex package.
                        if (newForwardProfileActivity.getIntent().getExtras().getInt("position") != -1) {
                            newForwardProfileActivity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", newForwardProfileActivity.profileJson.getString("userid")).putExtra("type", "block").putExtra("position", newForwardProfileActivity.getIntent().getExtras().getInt("position")));
                        } else {
                            newForwardProfileActivity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", newForwardProfileActivity.profileJson.getString("userid")).putExtra("type", "block").putExtra("position", newForwardProfileActivity.getIntent().getExtras().getInt("position")));
                        }
                    }
                    // The thank-you screen opens with no transition animation. It appears whenever
                    // msg exists, even when success was not "1".
                    Bundle bundle = ActivityOptions.makeCustomAnimation(newForwardProfileActivity, 0, 0)
                            .toBundle();
                    newForwardProfileActivity.startActivity(new Intent(newForwardProfileActivity, ThankYouPopupActivity.class).putExtra("title", "Reported").putExtra("msg", jSONObject3.getString("msg")), bundle);
                } catch (JSONException e2) {
                    try {
                        new ErrorReporter(newForwardProfileActivity, 0).report(e2.toString(), "https://www.matchapp.example/app/reportuser/", "Json");
                    } catch (Exception unused7) {
                    }
                } catch (Exception unused8) {
                }
                return;

            // The reply goes through the same two decryption passes as mode 0; only the final
            // screen differs.
            default:
                String str2 = (String) obj;
                NewForwardProfileActivity newForwardProfileActivity2 = this.activity;
                int i2 = NewForwardProfileActivity.NO_TRANSITION;
                String decrypt2 = "";
                try {
                    newForwardProfileActivity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused) {
                }
                // A success code of 10 means the account has been banned
                try {
                    try {
                        JSONObject jSONObject = new JSONObject(str2);
                        String string = jSONObject.getString("data");
                        String string2 = jSONObject.getString("nonce");
                        String string3 = jSONObject.getString("signature");
                        decrypt2 = PayloadDecryptor.decrypt(string, string2, string3);
                    } catch (Exception unused2) {
                        decrypt2 = new JSONObject().toString();
                    }
                    JSONObject decryptedObject2 = new JSONObject(decrypt2);
                    // A success of 10 opens the banned screen and returns. Anything else,
                    // including a decrypt failure that leaves "{}", falls through to the second
                    // pass.
                    if (decryptedObject2.getInt("success") == 10) {
                        try {
                            newForwardProfileActivity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception unused4) {
                        }
                        newForwardProfileActivity2.startActivity(new Intent(newForwardProfileActivity2, UserBannedActivity.class));
                        return;
                    }
                } catch (Exception unused5) {
                }
                try {
                    newForwardProfileActivity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception unused6) {
                }
                // The second decryption starts again from the raw reply, independent of the first.
                try {
                    JSONObject jSONObject2 = new JSONObject(str2);
                    String string = jSONObject2.getString("data");
                    String string2 = jSONObject2.getString("nonce");
                    String string3 = jSONObject2.getString("signature");
                    decrypt2 = PayloadDecryptor.decrypt(string, string2, string3);
                } catch (Exception unused7) {
                    decrypt2 = new JSONObject().toString();
                }
                try {
                    JSONObject jSONObject3 = new JSONObject(decrypt2);
                    // Same success check and broadcasts as mode 0: isReady is set before either
                    // broadcast is sent.
                    if (jSONObject3.getString("success").equals("1")) {
                        newForwardProfileActivity2.isReady = true;
                        if (newForwardProfileActivity2.getIntent().getExtras().getInt("position") != -1) {
                            newForwardProfileActivity2.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", newForwardProfileActivity2.profileJson.getString("userid")).putExtra("type", "block").putExtra("position", newForwardProfileActivity2.getIntent().getExtras().getInt("position")));
                        } else {
                            newForwardProfileActivity2.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", newForwardProfileActivity2.profileJson.getString("userid")).putExtra("type", "block").putExtra("position", newForwardProfileActivity2.getIntent().getExtras().getInt("position")));
                        }
                    }
                    Bundle bundle2 = ActivityOptions.makeCustomAnimation(newForwardProfileActivity2, 0, 0).toBundle();
                    // Shows BlockedPopupActivity titled Blocked with the server's msg and no
                    // transition animation. As in mode 0, it appears whenever msg parses, even if
                    // success was not "1".
                    newForwardProfileActivity2.startActivity(new Intent(newForwardProfileActivity2, BlockedPopupActivity.class).putExtra("title", "Blocked").putExtra("msg", jSONObject3.getString("msg")), bundle2);
                } catch (JSONException e3) {
                    try {
                        new ErrorReporter(newForwardProfileActivity2, 0).report(e3.toString(), "https://www.matchapp.example/app/reportuser/", "Json");
                    } catch (Exception unused8) {
                    }
                } catch (Exception unused9) {
                }
                return;
        }
    }
}
