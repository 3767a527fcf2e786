/*
 * Handles the buttons of the bank selection screen and of the popup it may open, chosen by kind.
 * Kind 0 takes the bank at selectedIndex from the server JSON held in bankJson. If that bank needs
 * neither an e-mail nor a mobile number, it starts CompletePaymentActivity at once. Otherwise it
 * shows a full-screen popup whose submit button gets a NetBankingClickListener holding the partly
 * built intent. Kind 1 goes back, and any other kind, used by the popup's back arrow, dismisses
 * the popup kept in the activity's popup field.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.R;
import com.talvomex.SelectBankActivity;
import com.talvomex.upgrade.activity.CompletePaymentActivity;
import com.talvomex.utils.StorageManager;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

public final class SelectBankClickListener implements View.OnClickListener {
    /**
     * 0 continues with the chosen bank, 1 goes back, and 2 or any other value closes the popup.
     */
    public final int kind;
    public final SelectBankActivity activity;

    public SelectBankClickListener(final SelectBankActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final int kind = this.kind;
        final SelectBankActivity activity = this.activity;
        switch (kind) {
            default: {
                final int defaultCode = SelectBankActivity.NONE;
                try {
                    // popup is set only once the kind 0 path has opened it, so a null popup or a
                    // failed dismiss is swallowed.
                    activity.popup.dismiss();
                }
                catch (final Exception ex5) {}
                return;
            }
            case 0: {
                final SelectBankActivity selectBankActivity = activity;
                final int selectedIndex = selectBankActivity.selectedIndex;
                // -1 means no bank is selected yet, so the click does nothing.
                if (selectedIndex == -1 || selectedIndex == -1) {
                    return;
                }
                try {
                    // selectedIndex indexes into netbanking.banks of the server JSON. A missing
                    // key or an out-of-range index throws JSONException, which the catch below
                    // reports with a toast.
                    final JSONObject bankObject = selectBankActivity.bankJson.getJSONObject("netbanking").getJSONArray("banks").getJSONObject(selectBankActivity.selectedIndex);
                    final Intent intent = new Intent(selectBankActivity, CompletePaymentActivity.class);
                    // optBoolean gives false when the key is absent, unlike the getters below,
                    // which throw.
                    intent.putExtra("match_maker_status", selectBankActivity.bankJson.optBoolean("match_maker_status"));
                    intent.putExtra("digits", bankObject.getInt("digits"));
                    // Both flags are read with getBoolean, so a bank entry missing either key ends
                    // in the toast instead of either path.
                    if (!bankObject.getBoolean("email") && !bankObject.getBoolean("mobile")) {
                        // Every JSON read in this block happens before startActivity, so a missing
                        // key in bankJson or the bank entry stops the payment screen from opening
                        // at all.
                        intent.putExtra("code", selectBankActivity.code);
                        intent.putExtra("total", selectBankActivity.amount);
                        intent.putExtra("bank", bankObject.getString("value"));
                        intent.putExtra("mobile", selectBankActivity.bankJson.getString("mobile"));
                        intent.putExtra("phone", selectBankActivity.bankJson.getString("mobile"));
                        intent.putExtra("gateway", "netbanking");
                        intent.putExtra("pg", "NB");
                        intent.putExtra("email", selectBankActivity.prefs.getString("emailid", ""));
                        intent.putExtra("uname", selectBankActivity.prefs.getString("username", ""));
                        intent.putExtra("bank_value", bankObject.getString("bank_value"));
                        // The card fields are sent empty because this path pays by net banking.
                        intent.putExtra("ccnum", "");
                        intent.putExtra("ccname", "");
                        intent.putExtra("ccvv", "");
                        intent.putExtra("ccexpmon", "");
                        intent.putExtra("ccexpyr", "");
                        intent.putExtra("firstname", selectBankActivity.prefs.getString("username", ""));
                        intent.putExtra("amount", selectBankActivity.amount);
                        intent.putExtra("pay", "Net Banking Online");
                        intent.putExtra("surl", selectBankActivity.bankJson.getString("surl"));
                        intent.putExtra("furl", selectBankActivity.bankJson.getString("furl"));
                        intent.putExtra("id", selectBankActivity.prefs.getString("userid", ""));
                        // which selects the package entry, the same one read again for membership
                        // and membership_type below.
                        intent.putExtra("productinfo", selectBankActivity.bankJson.getJSONArray("packages").getJSONObject(selectBankActivity.which).getString("package"));
                        intent.putExtra("bankcode", bankObject.getString("value"));
                        intent.putExtra("key", selectBankActivity.bankJson.getString("key"));
                        intent.putExtra("txnid", selectBankActivity.bankJson.getString("txnid"));
                        intent.putExtra("mid", selectBankActivity.bankJson.getString("mid"));
                        intent.putExtra("redirecturl", selectBankActivity.bankJson.getString("redirecturl"));
                        intent.putExtra("membership", selectBankActivity.bankJson.getJSONArray("packages").getJSONObject(selectBankActivity.which).getString("package"));
                        intent.putExtra("membership_type", selectBankActivity.bankJson.getJSONArray("packages").getJSONObject(selectBankActivity.which).getString("membership_type"));
                        intent.putExtra("cardhide", bankObject.getBoolean("cardhide"));
                        intent.putExtra("cardshow", bankObject.getBoolean("cardshow"));
                        intent.putExtra("rid", selectBankActivity.rid);
                        // Finishing keeps this screen off the back stack behind the payment
                        // screen.
                        selectBankActivity.startActivity(intent, ActivityOptions.makeCustomAnimation(selectBankActivity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                        selectBankActivity.finish();
                    }
                    else {
                        // Banks that need an e-mail or mobile number ask for it in a popup first
                        StorageManager.getDefault();
                        final View inflate = LayoutInflater.from(selectBankActivity).inflate(R.layout.old_wallet_popup, null);
                        // -1 for both sizes is MATCH_PARENT, so the popup covers the whole window.
                        final PopupWindow popup = new PopupWindow(inflate, -1, -1);
                        // Kept on the activity so the back arrow's listener can dismiss it later.
                        selectBankActivity.popup = popup;
                        // With clipping off, the popup window may extend past the screen edges.
                        popup.setClippingEnabled(false);
                        selectBankActivity.popup.setOverlapAnchor(true);
                        final View contentView = selectBankActivity.popup.getContentView();
                        final DefaultCallbacks listener = new DefaultCallbacks(21);
                        final WeakHashMap viewTagsWithListeners = ViewTagStore.viewMap;
                        ViewCompatHelper.setInsetsListener(contentView, listener);
                        selectBankActivity.popup.update();
                        // Kind 2 falls to the default case above, which dismisses this popup.
                        inflate.findViewById(R.id.back_arrow).setOnClickListener(new SelectBankClickListener(selectBankActivity, 2));
                        ((TextView)inflate.findViewById(R.id.popup_title)).setText(bankObject.getString("name"));
                        ((TextView)inflate.findViewById(R.id.mobile_number)).setText(selectBankActivity.bankJson.getString("mobile"));
                        final EditText editText = (EditText)inflate.findViewById(R.id.enter_wallet_id);
                        final EditText editText2 = (EditText)inflate.findViewById(R.id.mobile_number);
                        editText.setText(selectBankActivity.prefs.getString("emailid", ""));
                        // Each field is shown only when the bank asks for that
                        // value.
                        if (!bankObject.getBoolean("email")) {
                            editText.setVisibility(View.GONE);
                        }
                        if (!bankObject.getBoolean("mobile")) {
                            editText2.setVisibility(View.GONE);
                        }
                        // The submit listener gets the intent as built so far, holding only
                        // match_maker_status and digits, together with both fields and the bank
                        // entry.
                        inflate.findViewById(R.id.wallet_submit_btn).setOnClickListener(new NetBankingClickListener(selectBankActivity, editText2, editText, intent, bankObject, 1));
                        selectBankActivity.popup.setContentView(inflate);
                        selectBankActivity.popup.setAnimationStyle(R.style.PopupAnimationNull);
                        // Gravity.FILL at the decor view places the full-size popup over the whole
                        // activity window.
                        selectBankActivity.popup.showAtLocation(selectBankActivity.getWindow().getDecorView(), Gravity.FILL, 0, 0);
                        selectBankActivity.popup.setOutsideTouchable(true);
                        // Focusable lets the EditTexts in the popup take input. Flags changed
                        // after the popup is shown take effect only through the update call that
                        // follows.
                        selectBankActivity.popup.setFocusable(true);
                        selectBankActivity.popup.update();
                        selectBankActivity.popup.setBackgroundDrawable(new BitmapDrawable());
                        final View viewById = inflate.findViewById(R.id.bg_view);
                        final View viewById2 = inflate.findViewById(R.id.popup_view);
                        // The dimmed background fades in over 200 ms while the
                        // panel plays its own open animation.
                        viewById.setVisibility(View.VISIBLE);
                        final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                        animation.setDuration(200L);
                        viewById.startAnimation(animation);
                        final Animation loadAnimation = AnimationUtils.loadAnimation(selectBankActivity, R.anim.open_popup2);
                        loadAnimation.setInterpolator(new BounceInterpolator2(0.7f, 1.5f));
                        viewById2.startAnimation(loadAnimation);
                    }
                }
                catch (final JSONException ex) {
                    // Every JSON read in the popup branch happens before the popup is shown, so a
                    // failure there leaves only this toast and no popup.
                    Toast.makeText(selectBankActivity, "Unable to continue with this bank. Please try again.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                final int defaultCode2 = SelectBankActivity.NONE;
                activity.onBackPressed();
                return;
            }
        }
    }
}
