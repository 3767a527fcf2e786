/*
 * Validates the card form and, when every check passes, starts CompletePaymentActivity with an
 * Intent that carries the card fields plus order, user and gateway data. One listener class serves
 * two buttons, chosen by mode: mode 0 goes back, and any other mode runs the checks. Each check
 * sets its own error view and clears a shared flag. All of the checks run before the flag is read,
 * so every failing field shows its error at once. Gateway values come from the activity's
 * packageData JSON, keyed by whether paymentType is "credit", and user values come from its prefs.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import cards.CardBrands;

import com.talvomex.CardActivity;
import com.talvomex.R;
import com.talvomex.upgrade.activity.CompletePaymentActivity;

public final class CardPaymentClickListener2 implements View.OnClickListener {
    /**
     * Selects the behavior in onClick: 0 goes back, and every other value submits.
     */
    public final int mode;
    public final CardActivity activity;
    /**
     * The card_error receiver registered by the last submit that got as far as launching, kept so
     * a repeat submit can unregister it before registering a new one; null until then.
     */
    private BroadcastReceiver cardErrorReceiver;

    public CardPaymentClickListener2(CardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                final int SEED_VALUE = CardActivity.versionCode;
                activity.onBackPressed();
                break;
            }
            default: {
                final int SEED_VALUE = CardActivity.versionCode;
                boolean flg = true;
                // This is the raw text length with spaces included, so a field holding only spaces
                // passes here and reaches isValidNumber as an empty string.
                int cardnum = ((EditText) activity.findViewById(R.id.creditcard_number)).getText().toString().length();
                if(cardnum > 0) {
                    String card_txt = ((EditText) activity.findViewById(R.id.creditcard_number)).getText().toString().trim().replace(" ", "");
                    if(CardBrands.isValidNumber(card_txt)) {
                        activity.findViewById(R.id.validation_card_number).setVisibility(View.GONE);
                    } else {
                        flg = false;
                        activity.findViewById(R.id.validation_card_number).setVisibility(View.VISIBLE);
                        ((TextView)activity.findViewById(R.id.validation_card_number)).setText(activity.getResources().getString(R.string.credit_card_error_valid_number));
                    }
                } else {
                    // An empty field shows the same message as a number that fails validation.
                    flg = false;
                    activity.findViewById(R.id.validation_card_number).setVisibility(View.VISIBLE);
                    ((TextView)activity.findViewById(R.id.validation_card_number)).setText(activity.getResources().getString(R.string.credit_card_error_valid_number));
                }
                try {
                    // The brand is read from the raw text, spaces included. MAESTRO skips the
                    // length test; for other brands exactly 5 characters pass, so "08/27" passes
                    // and "8/27" (4 characters) fails, and the format itself is not checked.
                    if (!CardBrands.getCardType(((EditText) activity.findViewById(R.id.creditcard_number)).getText().toString()).equals("MAESTRO") && ((EditText) activity.findViewById(R.id.creditcard_expiration)).getText().toString().length() != 5) {
                        activity.findViewById(R.id.validation_expiration).setVisibility(View.VISIBLE);
                        flg = false;
                    } else {
                        activity.findViewById(R.id.validation_expiration).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any exception counts as an invalid expiry, for example a null brand making
                    // equals throw.
                    activity.findViewById(R.id.validation_expiration).setVisibility(View.VISIBLE);
                    flg = false;
                }
                // Numbers starting with 34 or 37 take a four-digit CVV, all others three
                int val = ((EditText) activity.findViewById(R.id.creditcard_number)).getText().toString().startsWith("34") || ((EditText) activity.findViewById(R.id.creditcard_number)).getText().toString().startsWith("37") ? 4 : 3;
                try {
                    // This uses the same MAESTRO exemption as the expiry; otherwise "123" passes
                    // for a number starting with 4 and fails for one starting with 37.
                    if (!CardBrands.getCardType(((EditText) activity.findViewById(R.id.creditcard_number)).getText().toString()).equals("MAESTRO") && ((EditText) activity.findViewById(R.id.creditcard_cvv)).getText().toString().length() != val) {
                        activity.findViewById(R.id.validation_cvv).setVisibility(View.VISIBLE);
                        flg = false;
                    } else activity.findViewById(R.id.validation_cvv).setVisibility(View.GONE);
                } catch (Exception e) {
                    activity.findViewById(R.id.validation_cvv).setVisibility(View.VISIBLE);
                    flg = false;
                }
                // Only a truly empty name fails; a name made only of spaces passes.
                if (((EditText) activity.findViewById(R.id.creditcard_name)).getText().toString().equals("")) {
                    activity.findViewById(R.id.validation_name).setVisibility(View.VISIBLE);
                    flg = false;
                } else activity.findViewById(R.id.validation_name).setVisibility(View.GONE);
                // flg is still true only if none of the four checks above cleared it.
                if (flg) {
                    Intent in = new Intent(activity, CompletePaymentActivity.class);
                    in.putExtra("match_maker_status", activity.packageData.optBoolean("match_maker_status"));
                    in.putExtra("code", activity.promoCode);
                    in.putExtra("total", activity.amount);
                    // Any exception in this block, such as a key missing from packageData, drops
                    // the submit silently: no screen starts and no receiver is registered.
                    try {
                        // The length counts digits only, so 19 means a 19-digit number and 15 an
                        // Amex.
                        int digitCount = ((EditText) activity.findViewById(R.id.creditcard_number)).getText().toString().trim().replace(" ", "").length();
                        // A 19-digit number is sent with this code even if getCardType would name
                        // another brand.
                        if (digitCount == 19) {
                            in.putExtra("bank", "SMAE");
                        } else if (digitCount == 15) {
                            in.putExtra("bank", "AMEX");
                        } else {
                            // Here the text is only trimmed, so inner spaces reach getCardType;
                            // any result other than MAESTRO or MASTERCARD, including an unknown
                            // brand, is sent as VISA.
                            String bank = CardBrands.getCardType(((EditText) activity.findViewById(R.id.creditcard_number)).getText().toString().trim());
                            if (bank.equals("MAESTRO")) in.putExtra("bank", "MAES");
                            else if (bank.equals("MASTERCARD")) in.putExtra("bank", "MAST");
                            else in.putExtra("bank", "VISA");
                        }
                        in.putExtra("mobile", activity.packageData.getString("mobile"));
                        in.putExtra("phone", activity.packageData.getString("mobile"));
                        // The gateway comes from the "creditcard" object when paymentType is
                        // "credit" and from "debitcard" for every other value, including null-safe
                        // mismatches like "Credit".
                        in.putExtra("gateway", activity.packageData.getJSONObject(activity.paymentType.equals("credit") ? "creditcard" : "debitcard").getString("gateway"));
                        in.putExtra("pg", activity.paymentType.equals("credit") ? "CC" : "DC");
                        in.putExtra("email", activity.prefs.getString("emailid", ""));
                        in.putExtra("uname", activity.prefs.getString("username", ""));
                        // Only the first entry of banks is used, and an empty array throws and
                        // aborts the submit.
                        in.putExtra("bank_value", activity.packageData.getJSONObject(activity.paymentType.equals("credit") ? "creditcard" : "debitcard").getJSONArray("banks").getJSONObject(0).getString("bank_value"));
                        // The number is sent trimmed but keeps its inner spaces.
                        in.putExtra("ccnum", ((EditText) activity.findViewById(R.id.creditcard_number)).getText().toString().trim());
                        in.putExtra("ccname", ((EditText) activity.findViewById(R.id.creditcard_name)).getText().toString());
                        in.putExtra("ccvv", ((EditText) activity.findViewById(R.id.creditcard_cvv)).getText().toString());
                        try {
                            String month = ((EditText) activity.findViewById(R.id.creditcard_expiration)).getText().toString().split("/")[0];
                            String year = ((EditText) activity.findViewById(R.id.creditcard_expiration)).getText().toString().split("/")[1];
                            // Example: "8/27" gives month "8" and then "08"; "08/27" gives "08"
                            // and then "008", which the replace turns back into "08"; "12/27"
                            // stays "12". The year becomes "2027".
                            month = Integer.parseInt(month) < 10 ? "0" + month : month;
                            month = month.replace("00", "0");
                            in.putExtra("ccexpmon", month);
                            in.putExtra("ccexpyr", "20" + year);
                        } catch (Exception e) {
                            // Text with no slash, or a month that is not a number (such as an
                            // empty MAESTRO expiry), sends both fields empty instead of aborting
                            // the submit.
                            in.putExtra("ccexpmon", "");
                            in.putExtra("ccexpyr", "");
                        }
                        in.putExtra("firstname", activity.prefs.getString("username", ""));
                        in.putExtra("amount", activity.amount);
                        in.putExtra("pay", activity.paymentType.equals("credit") ? "Credit Card" : "Debit Card");
                        in.putExtra("surl", activity.packageData.getString("surl"));
                        in.putExtra("furl", activity.packageData.getString("furl"));
                        in.putExtra("id", activity.prefs.getString("userid", ""));
                        // packageIndex picks the chosen package, and its "package" string is sent
                        // both as productinfo and as membership.
                        in.putExtra("productinfo", activity.packageData.getJSONArray("packages").getJSONObject(activity.packageIndex).getString("package"));
                        // This repeats bank_value from the first bank entry.
                        in.putExtra("bankcode", activity.packageData.getJSONObject(activity.paymentType.equals("credit") ? "creditcard" : "debitcard").getJSONArray("banks").getJSONObject(0).getString("bank_value"));
                        in.putExtra("key", activity.packageData.getString("key"));
                        in.putExtra("txnid", activity.packageData.getString("txnid"));
                        in.putExtra("mid", activity.packageData.getString("mid"));
                        in.putExtra("rid", activity.requestId);
                        in.putExtra("redirecturl", activity.packageData.getString("redirecturl"));
                        in.putExtra("membership", activity.packageData.getJSONArray("packages").getJSONObject(activity.packageIndex).getString("package"));
                        in.putExtra("membership_type", activity.packageData.getJSONArray("packages").getJSONObject(activity.packageIndex).getString("membership_type"));
                        // The receiver listens for "card_error" broadcasts raised during payment.
                        // The receiver unregisters itself when a card_error arrives, so the
                        // earlier one may be gone already.
                        if (cardErrorReceiver != null) {
                            try {
                                activity.unregisterReceiver(cardErrorReceiver);
                            } catch (IllegalArgumentException ignored) {
                            }
                        }
                        cardErrorReceiver = new androidx.appcompat.app.e0_2(activity, 8);
                        // The receiver is not exported, so only broadcasts from inside the app
                        // reach it, and it is already listening before the payment screen starts.
                        ContextCompat.registerReceiver(activity, cardErrorReceiver, new IntentFilter("card_error"), ContextCompat.RECEIVER_NOT_EXPORTED);
                        // The options bundle slides the new screen in from the right and the
                        // current one out to the left.
                        activity.startActivity(in, ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    } catch (Exception e) {
                    }
                }
                break;
            }
        }
    }
}
