/*
 * Runs one of two UI updates on FreeUpgradePopupActivity after a reward request returns, picked by
 * the int given at construction. Both decrypt the response envelope with PayloadDecryptor, write
 * the decrypted get_coins value into the activity's shared responseJson and show it as "You have N
 * coins". Mode 0 then marks the review step verified and rebinds its click target. Any other mode
 * does the same for the like step, but does so before decrypting.
 */
package app.callbacks2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvomex.FreeUpgradePopupActivity;
import com.talvomex.R;

import app.login.IndexedClickListener;
import crypto.PayloadDecryptor;

import org.json.JSONObject;

public final class CoinRewardTask implements Runnable {
    public final int mode;
    public final FreeUpgradePopupActivity activity;
    public final String response;

    public CoinRewardTask(FreeUpgradePopupActivity activity, String response, int kind) {
        this.mode = kind;
        this.activity = activity;
        this.response = response;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                int unsetFlag = FreeUpgradePopupActivity.UNSET;
                String responseString = response;
                try {
                    JSONObject json = activity.responseJson;
                    String decrypted = null;
                    String data = null;
                    String nonce = null;
                    String signature = null;
                    JSONObject encrypted = null;
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }

                    try {
                        // The response must be a JSON object holding data, nonce and signature;
                        // any failure in parsing or decrypting falls back to an empty object.
                        encrypted = new JSONObject(responseString);
                        data = encrypted.getString("data");
                        nonce = encrypted.getString("nonce");
                        signature = encrypted.getString("signature");
                        decrypted = PayloadDecryptor.decrypt(data, nonce, signature);
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject response = new JSONObject(decrypted);
                    // With the empty fallback, getInt throws and the outer catch ends the run, so
                    // neither the count nor the review icon changes; for a payload
                    // {"get_coins":12} the label reads "You have 12 coins".
                    json.put("get_coins", response.getInt("get_coins"));
                    TextView coinTextView = activity.findViewById(R.id.coupon_applied_txt);
                    // The label reads the count back from responseJson, so it shows the value just
                    // stored by the put above.
                    coinTextView.setText("You have " + activity.responseJson.getInt("get_coins") + " coins");

                    activity.findViewById(R.id.review_verify_ic).setVisibility(View.VISIBLE);

                    activity.findViewById(R.id.upgrade_review_clickable)
                            .setOnClickListener(new IndexedClickListener(20));
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                int unsetFlag = FreeUpgradePopupActivity.UNSET;
                String responseString = response;
                try {
                    // Unlike mode 0, the icon and listener are set first, so the like step shows
                    // as verified even when the coin update below fails.
                    activity.findViewById(R.id.like_verify_ic).setVisibility(View.VISIBLE);

                    activity.findViewById(R.id.upgrade_likefb_clickable)
                            .setOnClickListener(new IndexedClickListener(20));

                    JSONObject json = activity.responseJson;
                    JSONObject encrypted = null;
                    String data = null;
                    String nonce = null;
                    String signature = null;
                    String decrypted = null;
                    try {
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }

                    try {
                        encrypted = new JSONObject(responseString);
                        data = encrypted.getString("data");
                        nonce = encrypted.getString("nonce");
                        signature = encrypted.getString("signature");
                        decrypted = PayloadDecryptor.decrypt(data, nonce, signature);
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject response = new JSONObject(decrypted);
                    // Same failure rule as mode 0: a missing or non-integer get_coins skips the
                    // label update silently.
                    json.put("get_coins", response.getInt("get_coins"));

                    TextView coinTextView = activity.findViewById(R.id.coupon_applied_txt);
                    coinTextView.setText("You have " + activity.responseJson.getInt("get_coins") + " coins");

                } catch (Exception ignored) {
                }
            }
        }
    }
}
