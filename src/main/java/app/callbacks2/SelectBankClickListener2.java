/*
 * Handles taps on the net-banking bank list and its contact popup, with the action code set at
 * construction: 0 continues with the bank at the activity's selection index, 1 goes back and any
 * other value dismisses the popup. Continuing reads the bank from bankJson's netbanking.banks
 * array and prepares an intent for NewCompletePaymentActivity. A bank that needs an e-mail or
 * mobile number first shows a popup whose submit listener, NetBankingClickListener, receives the
 * partly filled intent and the bank. Any other bank gets the full set of payment extras and
 * launches at once, closing this screen. A JSON failure shows a toast instead.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.NewSelectBankActivity;
import com.talvomex.R;
import com.talvomex.upgrade.activity.NewCompletePaymentActivity;
import com.talvomex.utils.StorageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SelectBankClickListener2 implements View.OnClickListener {

    public final NewSelectBankActivity activity;
    /**
     * 0 proceeds, 1 goes back, and any other value closes the popup; the popup's back arrow uses
     * code 2.
     */
    public final int action;

    public SelectBankClickListener2(NewSelectBankActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: // proceed with the selected bank
                // A selection of -1 makes the tap do nothing. Any other index is looked up in the
                // banks array, and an index past its end throws JSONException, which ends in the
                // toast.
                if (activity.selection != -1 && activity.selection != -1) {
                    try {
                        JSONArray banks = activity.bankJson
                                .getJSONObject("netbanking").getJSONArray("banks");
                        JSONObject bank = banks
                                .getJSONObject(activity.selection);
                        Intent intent = new Intent(activity,
                                NewCompletePaymentActivity.class);
                        // These extras are set before the branch, so both paths carry them.
                        // optBoolean gives false when "match_maker_status" is absent, while a
                        // missing "digits" throws and ends in the toast.
                        intent.putExtra("match_maker_status", activity.bankJson.optBoolean("match_maker_status"));
                        intent.putExtra("digits", bank.getInt("digits"));
                        // Both flags are read on every path through this block, so a bank entry
                        // missing either "email" or "mobile" ends in the toast.
                        if (bank.getBoolean("email")
                                || bank.getBoolean("mobile")) {
                            // the bank needs an e-mail or mobile number first, so ask for it in a popup
                            StorageManager.getDefault();
                            LayoutInflater inflater = LayoutInflater.from(activity);
                            View popupLayout = inflater.inflate(R.layout.old_wallet_popup, null);
                            // The popup is kept on the activity so that the default case can
                            // dismiss it later.
                            activity.popup = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            popupLayout.findViewById(R.id.back_arrow).setOnClickListener(new SelectBankClickListener2(activity, 2));
                            TextView title = popupLayout.findViewById(R.id.popup_title);
                            title.setText(bank.getString("name"));
                            TextView mobile = popupLayout.findViewById(R.id.mobile_number);
                            mobile.setText(activity.bankJson.getString("mobile"));
                            EditText email = popupLayout.findViewById(R.id.enter_wallet_id);
                            EditText phone = popupLayout.findViewById(R.id.mobile_number);
                            // The e-mail field is prefilled from the saved "emailid", or left
                            // empty when none is stored. Each field is hidden when the bank does
                            // not need it; for example, a bank with email true and mobile false
                            // shows only the e-mail field.
                            email.setText(activity.prefs.getString("emailid", ""));
                            if (!bank.getBoolean("email")) email.setVisibility(View.GONE);
                            if (!bank.getBoolean("mobile")) phone.setVisibility(View.GONE);
                            View btn = popupLayout.findViewById(R.id.wallet_submit_btn);
                            // NetBankingClickListener with code 0 receives both fields, the partly
                            // filled intent and the bank entry, so submission continues from
                            // there.
                            btn.setOnClickListener(new NetBankingClickListener(activity, phone, email, intent, bank, 0));
                            activity.popup.setContentView(popupLayout);
                            activity.popup.setAnimationStyle(R.style.PopupAnimationNull);
                            // Gravity.FILL combined with the match-parent size makes the popup
                            // cover the whole decor view.
                            activity.popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.FILL, 0, 0);
                            activity.popup.setOutsideTouchable(true);
                            activity.popup.setFocusable(true);
                            activity.popup.update();
                            activity.popup.setBackgroundDrawable(new BitmapDrawable());
                            View backdropView = popupLayout.findViewById(R.id.bg_view);
                            View cardView = popupLayout.findViewById(R.id.popup_view);
                            backdropView.setVisibility(View.VISIBLE);
                            Animation fadeIn = new AlphaAnimation(0f, 1f);
                            fadeIn.setDuration(200);
                            backdropView.startAnimation(fadeIn);
                            Animation slideUp = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                            slideUp.setInterpolator(new BounceInterpolator2(0.7F, 1.5F));
                            cardView.startAnimation(slideUp);
                        } else {
                            // A bank without contact requirements gets every payment extra here.
                            // The card number, name, CVV and expiry fields are sent as empty
                            // strings.
                            intent.putExtra("code", activity.promoCode);
                            intent.putExtra("total", activity.amount);
                            intent.putExtra("bank", bank.getString("value"));
                            // "mobile" and "phone" both carry bankJson's "mobile" value, and
                            // "uname" and "firstname" both carry the saved username.
                            intent.putExtra("mobile",
                                    activity.bankJson.getString("mobile"));
                            intent.putExtra("phone",
                                    activity.bankJson.getString("mobile"));
                            intent.putExtra("gateway", "netbanking");
                            intent.putExtra("pg", "NB");
                            intent.putExtra("email",
                                    activity.prefs.getString("emailid", ""));
                            intent.putExtra("uname",
                                    activity.prefs.getString("username", ""));
                            intent.putExtra("bank_value",
                                    bank.getString("bank_value"));
                            intent.putExtra("ccnum", "");
                            intent.putExtra("ccname", "");
                            intent.putExtra("ccvv", "");
                            intent.putExtra("ccexpmon", "");
                            intent.putExtra("ccexpyr", "");
                            intent.putExtra("firstname",
                                    activity.prefs.getString("username", ""));
                            intent.putExtra("amount", activity.amount);
                            intent.putExtra("pay", "Net Banking Online");
                            intent.putExtra("surl",
                                    activity.bankJson.getString("surl"));
                            intent.putExtra("furl",
                                    activity.bankJson.getString("furl"));
                            intent.putExtra("id",
                                    activity.prefs.getString("userid", ""));
                            // productinfo, membership and membership_type come from the package at
                            // selectedIndex, which is separate from the bank selection. An index
                            // outside the packages array throws and shows the toast.
                            intent.putExtra("productinfo",
                                    activity.bankJson.getJSONArray("packages")
                                            .getJSONObject(activity.selectedIndex)
                                            .getString("package"));
                            intent.putExtra("bankcode",
                                    bank.getString("value"));
                            intent.putExtra("key",
                                    activity.bankJson.getString("key"));
                            intent.putExtra("txnid",
                                    activity.bankJson.getString("txnid"));
                            intent.putExtra("mid",
                                    activity.bankJson.getString("mid"));
                            intent.putExtra("redirecturl",
                                    activity.bankJson.getString("redirecturl"));
                            intent.putExtra("membership",
                                    activity.bankJson.getJSONArray("packages")
                                            .getJSONObject(activity.selectedIndex)
                                            .getString("package"));
                            intent.putExtra("membership_type",
                                    activity.bankJson.getJSONArray("packages")
                                            .getJSONObject(activity.selectedIndex)
                                            .getString("membership_type"));
                            intent.putExtra("cardhide",
                                    bank.getBoolean("cardhide"));
                            intent.putExtra("cardshow",
                                    bank.getBoolean("cardshow"));
                            intent.putExtra("rid", activity.referenceId);
                            // The payment screen slides in from the right while this one slides
                            // out to the left, and finish removes the bank list from the back
                            // stack.
                            activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                            activity.finish();
                        }
                    } catch (JSONException e) {
                        // Any missing or mistyped field on the path above ends here: nothing is
                        // launched and the user stays on the bank list.
                        Toast.makeText(activity, "Unable to continue with this bank. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            case 1: // back
                activity.onBackPressed();
                return;
            default: // close the wallet popup
                try {
                    // Errors while dismissing, such as when no popup was ever created, are
                    // ignored.
                    activity.popup.dismiss();
                } catch (Exception ignored) {
                }
                return;
        }
    }
}
