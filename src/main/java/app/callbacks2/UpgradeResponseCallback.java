/*
 * Handles signed JSON responses for NewBaseActivity, with action selecting the handler. Both
 * handlers decrypt the response with PayloadDecryptor twice: a first pass opens UserBannedActivity
 * when "success" is 10, and a second pass acts on the other codes. Action 0 shows a profile:
 * success 1 saves the profession and the first "response" entry on the activity and opens
 * NewForwardProfileActivity, while any code but 10 opens ThankYouPopupActivity with "msg". Any
 * other action saves the decrypted object in storedObject and, on success 1, opens a payment
 * screen or the upgrade popup. Errors in the second pass go to ErrorReporter along with the
 * endpoint URL.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvomex.NewBaseActivity;
import com.talvomex.NewForwardProfileActivity;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.R;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;
import network.ResponseListener;

import org.json.JSONObject;

public final class UpgradeResponseCallback implements ResponseListener {
    public final NewBaseActivity activity;
    public final int action;
    /**
     * Sent as the "vname" extra to the profile screen and appended to the upgrade-failed label.
     */
    public final String name;
    /**
     * Sent as the "image" extra to the profile screen and as "rid" to the payment screens.
     */
    public final String rid;

    public UpgradeResponseCallback(NewBaseActivity activity, String name, String rid, int action) {
        this.action = action;
        this.activity = activity;
        this.name = name;
        this.rid = rid;
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject obj2;
        JSONObject obj3;
        switch (this.action) {
            case 0: {
                int pref = NewBaseActivity.DEFAULT_FLAG;
                String str = (String) obj;

                // Any failure in this first pass, such as bad JSON or a failed decrypt, is
                // swallowed, and the second pass below still runs.
                try {
                    JSONObject obj4 = new JSONObject(str);
                    // A success code of 10 opens the banned screen. As in the default branch, it
                    // is read from the decrypted payload.
                    if (new JSONObject(PayloadDecryptor.decrypt(obj4.getString("data"), obj4.getString("nonce"), obj4.getString("signature"))).getInt("success") == 10) {
                        Context activity = this.activity;
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        this.activity.startActivity(new Intent(this.activity, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }

                try {
                    Context activity = this.activity;
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    JSONObject decrypted_obj2;

                    // Unwrap the signed payload; an empty object is used when that fails
                    try {
                        decrypted_obj2 = new JSONObject(str);
                        obj2 = new JSONObject(PayloadDecryptor.decrypt(decrypted_obj2.getString("data"), decrypted_obj2.getString("nonce"), decrypted_obj2.getString("signature")));
                    } catch (Exception e) {
                        // The empty fallback has no "success" key, so getInt below throws and the
                        // failure is reported instead of opening a screen.
                        decrypted_obj2 = new JSONObject();
                        obj2 = decrypted_obj2;
                    }

                    // Example: success 1 opens the profile, 10 does nothing here because the
                    // banned screen was already started, and 0 or any other code shows the "msg"
                    // text.
                    if (obj2.getInt("success") == 1) {
                        this.activity.myProfilePath = obj2.getString("my_profession");
                        // myProfilePath is already set when this runs; an empty "response" array
                        // throws here, leaving viewedProfile unchanged and sending the error to
                        // the reporter.
                        this.activity.viewedProfile = obj2.getJSONArray("response").getJSONObject(0);
                        ActivityOptions activitryOps = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0);
                        Bundle bundle = activitryOps.toBundle();
                        // Position -1 and the profile serialized as the "json" extra go to the
                        // profile screen along with the access token from the payload.
                        this.activity.startActivity(new Intent(this.activity, NewForwardProfileActivity.class).putExtra("vname", this.name).putExtra("image", this.rid).putExtra("access_token", obj2.getString("access_token")).putExtra("position", -1).putExtra("json", this.activity.viewedProfile.toString()), bundle);
                    } else if (obj2.getInt("success") != 10) {
                        ActivityOptions activitryOps = ActivityOptions.makeCustomAnimation(activity, 0, 0);
                        Bundle bundle = activitryOps.toBundle();

                        this.activity.startActivity(new Intent(this.activity, ThankYouPopupActivity.class).putExtra("title", "").putExtra("msg", obj2.getString("msg")), bundle);
                    }
                } catch (Exception e) {
                    try {
                        // Reporter failures are swallowed too, so a failed report does not escape
                        // this catch.
                        new ErrorReporter(this.activity, 0).report(e.toString(), "https://www.app.example/api/showprofile/", "Other");
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            default: {

                int pref = NewBaseActivity.DEFAULT_FLAG;

                String str = (String) obj;

                try {
                    Context activity = this.activity;
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    JSONObject decrypted_obj2;

                    try {
                        decrypted_obj2 = new JSONObject(str);
                        obj3 = new JSONObject(PayloadDecryptor.decrypt(decrypted_obj2.getString("data"), decrypted_obj2.getString("nonce"), decrypted_obj2.getString("signature")));
                    } catch (Exception e) {
                        decrypted_obj2 = new JSONObject();
                        obj3 = decrypted_obj2;
                    }

                    if (obj3.getInt("success") == 10) {
                        try {
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        this.activity.startActivity(new Intent(this.activity, UserBannedActivity.class));
                    }
                } catch (Exception ignored) {
                }

                try {
                    Context activity = this.activity;
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    String decrypted_str;

                    try {
                        JSONObject decrypted_obj2 = new JSONObject(str);
                        decrypted_str = PayloadDecryptor.decrypt(decrypted_obj2.getString("data"), decrypted_obj2.getString("nonce"), decrypted_obj2.getString("signature"));
                    } catch (Exception e) {
                        decrypted_str = (new JSONObject()).toString();
                    }
                    // storedObject is replaced before the success check, so a failed or
                    // undecryptable response still overwrites it, with an empty object in the
                    // latter case.
                    this.activity.storedObject = new JSONObject(decrypted_str);

                    if (this.activity.storedObject.getInt("success") == 1) {
                        // The payment screen needs a non-blank amount on the first package and a
                        // non-zero order_status; otherwise the upgrade popup opens. Example: an
                        // amount of "  " trims to empty, so order_status is never read and the
                        // popup opens.
                        if (!this.activity.storedObject.getJSONArray("packages").getJSONObject(0).getString("amount").trim().equalsIgnoreCase("") && this.activity.storedObject.getInt("order_status") != 0) {
                            ActivityOptions activitryOps = ActivityOptions.makeCustomAnimation(this.activity, R.anim.pull_in_right, R.anim.push_out_left);
                            Bundle bundle = activitryOps.toBundle();

                            // optInt gives 0 when the key is absent, so a missing flag picks
                            // SelectPaymentActivity and any non-zero value picks
                            // NewSelectPaymentActivity.
                            if (this.activity.storedObject.optInt("discount_summary_abtest") == 0) {
                                this.activity.startActivity(new Intent(this.activity, SelectPaymentActivity.class).putExtra("which", 0).putExtra("rid", this.rid).putExtra("obj", this.activity.storedObject.toString()), bundle);
                            } else {
                                this.activity.startActivity(new Intent(this.activity, NewSelectPaymentActivity.class).putExtra("which", 0).putExtra("rid", this.rid).putExtra("obj", this.activity.storedObject.toString()), bundle);
                            }
                        } else {
                            // The label ends with name, so a name of "Gold" yields
                            // "Android_UpgradeFailed_Gold".
                            this.activity.openUpgradePopup("email-retry", "Android_UpgradeFailed_" + this.name, "", "", "");
                        }
                    }
                } catch (Exception e) {
                    ErrorReporter errorReporter;
                    try {
                        errorReporter = new ErrorReporter(this.activity, 0);
                        errorReporter.report(e.toString(), "https://www.app.example/upgrade_new/", "Other");
                    } catch (Exception ignored) {
                    }

                }

            }
        }
    }
}
