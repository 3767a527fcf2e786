/*
 * Response listener that decrypts a server reply and routes the user to the next screen. The mode
 * chooses between an upgrade-order reply (mode 0) and a profile reply (any other mode). Both paths
 * first decrypt the data, nonce and signature fields to check for the banned status and open the
 * banned-user screen, then decrypt again independently and act on success == 1. A reply that
 * cannot be parsed or decrypted ends up as an empty JSON object, and its getInt("success") then
 * throws; mode 0 reports that exception through ErrorReporter, while the profile path drops it.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.OldForwardProfileActivity;
import com.talvomex.R;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import org.json.JSONObject;

public final class UpgradeCallback implements network.ResponseListener {

    /**
     * 0 handles an upgrade-order reply; any other value handles a profile reply.
     */
    public final int mode;
    public final OldBaseActivity activity;
    /**
     * In mode 0 this is appended to the upgrade-failure event name; in the other mode it is sent
     * as the vname extra.
     */
    public final String userName;
    /**
     * Mode 0 forwards this value as the rid extra, and the other mode forwards it as the image
     * extra.
     */
    public final String imageUrl;

    public UpgradeCallback(OldBaseActivity oldBaseActivity, String userName, String imageUrl, int mode) {
        this.mode = mode;
        this.activity = oldBaseActivity;
        this.userName = userName;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onResponse(Object obj) {
        int currentMode = this.mode;
        String image = this.imageUrl;
        String name = this.userName;
        OldBaseActivity oldBaseActivity = this.activity;
        switch (currentMode) {
            case 0:
                String upgradeResponse = (String) obj;
                int upgradeFlag = OldBaseActivity.DEFAULT_FLAG;
                String bannedCheckJson;
                try {
                    try {
                        oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        JSONObject payload = new JSONObject(upgradeResponse);
                        // A reply without data, nonce or signature, or one that fails decryption,
                        // falls back to an empty JSON object. That object then makes getInt throw,
                        // and the outer catch drops the exception.
                        bannedCheckJson = crypto.PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception ignored) {
                        bannedCheckJson = new JSONObject().toString();
                    }
                    // success code 10 marks a banned account
                    if (new JSONObject(bannedCheckJson).getInt("success") == 10) {
                        try {
                            oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        // Opening the banned screen does not end the method, so the order block
                        // below still runs.
                        oldBaseActivity.startActivity(new Intent(oldBaseActivity, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }
                try {
                    try {
                        oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String orderJson;
                    try {
                        JSONObject payload = new JSONObject(upgradeResponse);
                        // The reply is decrypted a second time instead of reusing the result of
                        // the ban check.
                        orderJson = crypto.PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception ignored) {
                        orderJson = new JSONObject().toString();
                    }
                    // The reply is stored on the activity before any check, so even a failed or
                    // empty reply is left in pendingObject.
                    oldBaseActivity.pendingObject = new JSONObject(orderJson);
                    if (oldBaseActivity.pendingObject.getInt("success") == 1) {
                        // An order counts as failed when the first package's amount is blank after
                        // trimming or order_status is 0. For example, an amount of "  " or an
                        // order_status of 0 opens the email-retry upgrade popup, with the user
                        // name in its event label.
                        if (oldBaseActivity.pendingObject.getJSONArray("packages").getJSONObject(0).getString("amount").trim().equalsIgnoreCase("") || oldBaseActivity.pendingObject.getInt("order_status") == 0) {
                            oldBaseActivity.openUpgradePopup("email-retry", "Android_UpgradeFailed_" + name, "", "", "");
                        } else {
                            Bundle extras = ActivityOptions.makeCustomAnimation(oldBaseActivity, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                            // optInt returns 0 when discount_summary_abtest is absent, so the
                            // older payment screen is the default and any non-zero value opens the
                            // new one. Both screens start at package 0.
                            if (oldBaseActivity.pendingObject.optInt("discount_summary_abtest") == 0) {
                                oldBaseActivity.startActivity(new Intent(oldBaseActivity, SelectPaymentActivity.class).putExtra("which", 0).putExtra("rid", image).putExtra("obj", oldBaseActivity.pendingObject.toString()), extras);
                            } else {
                                oldBaseActivity.startActivity(new Intent(oldBaseActivity, NewSelectPaymentActivity.class).putExtra("which", 0).putExtra("rid", image).putExtra("obj", oldBaseActivity.pendingObject.toString()), extras);
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    // Any failure in the order block, including a field missing from a success
                    // reply, is reported with the upgrade endpoint and the category "Other". An
                    // exception thrown while reporting is dropped.
                    try {
                        new ErrorReporter(oldBaseActivity, 0).report(e.toString(), "https://www.datingapp.example/api/upgrade_new/", "Other");
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
            default:
                String profileResponse = (String) obj;
                int profileFlag = OldBaseActivity.DEFAULT_FLAG;
                try {
                    // As in mode 0, the ban check reads success from the decrypted payload.
                    JSONObject banPayload = new JSONObject(profileResponse);
                    // A decrypt failure here throws straight into the catch instead of falling
                    // back to an empty object; either way, the banned screen is not opened.
                    if (new JSONObject(crypto.PayloadDecryptor.decrypt(banPayload.getString("data"), banPayload.getString("nonce"), banPayload.getString("signature"))).getInt("success") == 10) {
                        try {
                            oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        oldBaseActivity.startActivity(new Intent(oldBaseActivity, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }
                try {
                    try {
                        oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String profileJson;
                    try {
                        JSONObject payload = new JSONObject(profileResponse);
                        // As in mode 0, a failed decrypt becomes an empty object, whose getInt
                        // then throws into the silent catch.
                        profileJson = crypto.PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
                    } catch (Exception ignored) {
                        profileJson = new JSONObject().toString();
                    }
                    JSONObject result = new JSONObject(profileJson);
                    if (result.getInt("success") == 1) {
                        // On success, my_profession and the first response entry are stored on the
                        // activity. The entry, the access token and position -1 are then passed to
                        // the forward-profile screen.
                        oldBaseActivity.myProfilePath = result.getString("my_profession");
                        JSONObject profile = result.getJSONArray("response").getJSONObject(0);
                        oldBaseActivity.profileObject = profile;
                        Bundle extras = ActivityOptions.makeCustomAnimation(oldBaseActivity, R.anim.open_popup, 0).toBundle();
                        oldBaseActivity.startActivity(new Intent(oldBaseActivity, OldForwardProfileActivity.class).putExtra("vname", name).putExtra("image", image).putExtra("access_token", result.getString("access_token")).putExtra("position", -1).putExtra("json", profile.toString()), extras);
                    } else if (result.getInt("success") != 10) {
                        Bundle extras = ActivityOptions.makeCustomAnimation(oldBaseActivity, 0, 0).toBundle();
                        oldBaseActivity.startActivity(new Intent(oldBaseActivity, ThankYouPopupActivity.class).putExtra("title", "").putExtra("msg", result.getString("msg")), extras);
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
