/*
 * Handles taps on the card payment screen of CardForPurchasesActivity. An action type of 0 acts as
 * Back. Any other value validates the card number, expiry, CVV and name fields, showing or hiding
 * one validation view per field. When all four pass, it packs the card details, the activity's
 * package data and stored profile values into an intent for CompletePaymentForPurchasesActivity.
 * The activity's purchaseType, promoCode, amount, packageData, paymentType, prefs, packageIndex
 * and requestId are read only on that valid submission.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.e0_2;

import cards.CardBrands;

import com.talvomex.CardForPurchasesActivity;
import com.talvomex.R;
import com.talvomex.upgrade.activity.CompletePaymentForPurchasesActivity;

import androidx.core.content.ContextCompat;

public final class PaymentClickListener3 implements View.OnClickListener {
    public final CardForPurchasesActivity activity;
    /**
     * 0 means back navigation; every other value means submit.
     */
    public final int actionType;

    public PaymentClickListener3(CardForPurchasesActivity cardForPurchasesActivity, int i) {
        this.actionType = i;
        this.activity = cardForPurchasesActivity;
    }

    @Override
    public final void onClick(View v) {
        int i = this.actionType;
        CardForPurchasesActivity cardForPurchasesActivity = this.activity;
        switch (i) {
            case 0:
                cardForPurchasesActivity.onBackPressed();
                break;
            default:
                // Stays true only if every check passes. Each check still runs after an earlier
                // failure, so all four validation messages are updated in one tap.
                boolean z = true;
                // The raw length is used, so spaces count. 15, 16 and 19 characters are accepted;
                // a 13-character number shows the card-number error.
                int iLength = ((EditText) cardForPurchasesActivity.findViewById(R.id.creditcard_number)).getText().toString().length();
                if (iLength != 16 && iLength != 19 && iLength != 15) {
                    cardForPurchasesActivity.findViewById(R.id.validation_card_number).setVisibility(View.VISIBLE);
                    ((TextView) cardForPurchasesActivity.findViewById(R.id.validation_card_number)).setText(cardForPurchasesActivity.getResources().getString(R.string.credit_card_error_valid_number));
                    z = false;
                } else {
                    cardForPurchasesActivity.findViewById(R.id.validation_card_number).setVisibility(View.GONE);
                }
                try {
                    // Maestro numbers skip the expiry check; otherwise exactly five characters are
                    // required, as in "07/27". An exception from the type lookup counts as a
                    // failure in the catch below.
                    if (CardBrands.getCardType(((EditText) cardForPurchasesActivity.findViewById(R.id.creditcard_number)).getText().toString()).equals("MAESTRO") || ((EditText) cardForPurchasesActivity.findViewById(R.id.creditcard_expiration)).getText().toString().length() == 5) {
                        cardForPurchasesActivity.findViewById(R.id.validation_expiration).setVisibility(View.GONE);
                    } else {
                        cardForPurchasesActivity.findViewById(R.id.validation_expiration).setVisibility(View.VISIBLE);
                        z = false;
                    }
                } catch (Exception e) {
                    z = false;
                    cardForPurchasesActivity.findViewById(R.id.validation_expiration).setVisibility(View.VISIBLE);
                }
                // Card numbers starting with 34 or 37 use a 4-digit CVV
                int i2 = (((EditText) cardForPurchasesActivity.findViewById(R.id.creditcard_number)).getText().toString().startsWith("34") || ((EditText) cardForPurchasesActivity.findViewById(R.id.creditcard_number)).getText().toString().startsWith("37")) ? 4 : 3;
                try {
                    // Maestro numbers also skip the CVV check. For other cards the length must
                    // equal i2, so a number starting "37" needs 4 digits and one starting "41"
                    // needs 3.
                    if (CardBrands.getCardType(((EditText) cardForPurchasesActivity.findViewById(R.id.creditcard_number)).getText().toString()).equals("MAESTRO") || ((EditText) cardForPurchasesActivity.findViewById(R.id.creditcard_cvv)).getText().toString().length() == i2) {
                        cardForPurchasesActivity.findViewById(R.id.validation_cvv).setVisibility(View.GONE);
                    } else {
                        cardForPurchasesActivity.findViewById(R.id.validation_cvv).setVisibility(View.VISIBLE);
                        z = false;
                    }
                } catch (Exception e2) {
                    z = false;
                    cardForPurchasesActivity.findViewById(R.id.validation_cvv).setVisibility(View.VISIBLE);
                }
                // Only a completely empty name fails; a name made of spaces passes.
                if (((EditText) cardForPurchasesActivity.findViewById(R.id.creditcard_name)).getText().toString().equals("")) {
                    cardForPurchasesActivity.findViewById(R.id.validation_name).setVisibility(View.VISIBLE);
                    z = false;
                } else {
                    cardForPurchasesActivity.findViewById(R.id.validation_name).setVisibility(View.GONE);
                }
                if (z) {
                    Intent intent = new Intent(cardForPurchasesActivity, (Class<?>) CompletePaymentForPurchasesActivity.class);
                    intent.putExtra("purchase_type", cardForPurchasesActivity.purchaseType);
                    intent.putExtra("code", cardForPurchasesActivity.promoCode);
                    intent.putExtra("total", cardForPurchasesActivity.amount);
                    // If any JSON lookup in this block fails, the rest is skipped, including the
                    // receiver registration and startActivity, and the user sees no message.
                    try {
                        // Length wins over brand: 19 characters give SMAE and 15 give AMEX
                        // regardless of getCardType. Only 16-character numbers reach the brand
                        // lookup, which maps MAESTRO and MASTERCARD and falls back to VISA. The
                        // lookup uses the trimmed number, while the length came from the untrimmed
                        // text.
                        intent.putExtra("bank", iLength == 19 ? "SMAE" : iLength == 15 ? "AMEX" : CardBrands.getCardType(((EditText) cardForPurchasesActivity.findViewById(R.id.creditcard_number)).getText().toString().trim()).equals("MAESTRO") ? "MAES" : CardBrands.getCardType(((EditText) cardForPurchasesActivity.findViewById(R.id.creditcard_number)).getText().toString().trim()).equals("MASTERCARD") ? "MAST" : "VISA");
                        intent.putExtra("mobile", cardForPurchasesActivity.packageData.getString("mobile"));
                        intent.putExtra("phone", cardForPurchasesActivity.packageData.getString("mobile"));
                        // A paymentType of exactly "credit" selects the creditcard block and the
                        // CC code; any other value selects debitcard and DC.
                        intent.putExtra("gateway", cardForPurchasesActivity.packageData.getJSONObject(cardForPurchasesActivity.paymentType.equals("credit") ? "creditcard" : "debitcard").getString("gateway"));
                        intent.putExtra("pg", cardForPurchasesActivity.paymentType.equals("credit") ? "CC" : "DC");
                        intent.putExtra("email", cardForPurchasesActivity.prefs.getString("emailid", ""));
                        intent.putExtra("uname", cardForPurchasesActivity.prefs.getString("username", ""));
                        // Only the first entry of banks is used, here and again for bankcode.
                        intent.putExtra("bank_value", cardForPurchasesActivity.packageData.getJSONObject(cardForPurchasesActivity.paymentType.equals("credit") ? "creditcard" : "debitcard").getJSONArray("banks").getJSONObject(0).getString("bank_value"));
                        intent.putExtra("ccnum", ((EditText) cardForPurchasesActivity.findViewById(R.id.creditcard_number)).getText().toString().trim());
                        intent.putExtra("ccname", ((EditText) cardForPurchasesActivity.findViewById(R.id.creditcard_name)).getText().toString());
                        intent.putExtra("ccvv", ((EditText) cardForPurchasesActivity.findViewById(R.id.creditcard_cvv)).getText().toString());
                        try {
                            // The expiry is split on "/": "7/27" gives month "07" and year "2027".
                            // "07/27" is padded to "007", and the replace below brings it back to
                            // "07". Text without a "/" throws on index 1, and both fields are sent
                            // empty without stopping the payment.
                            String str = ((EditText) cardForPurchasesActivity.findViewById(R.id.creditcard_expiration)).getText().toString().split("/")[0];
                            String str2 = ((EditText) cardForPurchasesActivity.findViewById(R.id.creditcard_expiration)).getText().toString().split("/")[1];
                            if (Integer.parseInt(str) < 10) {
                                str = "0" + str;
                            }
                            intent.putExtra("ccexpmon", str.replace("00", "0"));
                            intent.putExtra("ccexpyr", "20" + str2);
                        } catch (Exception e3) {
                            intent.putExtra("ccexpmon", "");
                            intent.putExtra("ccexpyr", "");
                        }
                        intent.putExtra("firstname", cardForPurchasesActivity.prefs.getString("username", ""));
                        intent.putExtra("amount", cardForPurchasesActivity.amount);
                        intent.putExtra("pay", cardForPurchasesActivity.paymentType.equals("credit") ? "Credit Card" : "Debit Card");
                        intent.putExtra("surl", cardForPurchasesActivity.packageData.getString("surl"));
                        intent.putExtra("furl", cardForPurchasesActivity.packageData.getString("furl"));
                        intent.putExtra("id", cardForPurchasesActivity.prefs.getString("userid", ""));
                        // productinfo and membership both come from the package at packageIndex;
                        // an index past the array end throws and cancels the navigation.
                        intent.putExtra("productinfo", cardForPurchasesActivity.packageData.getJSONArray("packages").getJSONObject(cardForPurchasesActivity.packageIndex).getString("package"));
                        intent.putExtra("bankcode", cardForPurchasesActivity.packageData.getJSONObject(cardForPurchasesActivity.paymentType.equals("credit") ? "creditcard" : "debitcard").getJSONArray("banks").getJSONObject(0).getString("bank_value"));
                        intent.putExtra("key", cardForPurchasesActivity.packageData.getString("key"));
                        intent.putExtra("txnid", cardForPurchasesActivity.packageData.getString("txnid"));
                        intent.putExtra("mid", cardForPurchasesActivity.packageData.getString("mid"));
                        intent.putExtra("rid", cardForPurchasesActivity.requestId);
                        intent.putExtra("redirecturl", cardForPurchasesActivity.packageData.getString("redirecturl"));
                        intent.putExtra("membership", cardForPurchasesActivity.packageData.getJSONArray("packages").getJSONObject(cardForPurchasesActivity.packageIndex).getString("package"));
                        intent.putExtra("membership_type", cardForPurchasesActivity.packageData.getJSONArray("packages").getJSONObject(cardForPurchasesActivity.packageIndex).getString("membership_type"));
                        // The "card_error" receiver is registered before the next screen starts
                        // and is not exported, so other apps cannot deliver that broadcast to it.
                        // A new receiver is registered on every successful submit.
                        ContextCompat.registerReceiver(cardForPurchasesActivity, new e0_2(cardForPurchasesActivity, 9), new IntentFilter("card_error"), ContextCompat.RECEIVER_NOT_EXPORTED);
                        cardForPurchasesActivity.startActivity(intent, ActivityOptions.makeCustomAnimation(cardForPurchasesActivity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    } catch (Exception e4) {
                    }
                }
                break;
        }
    }
}
