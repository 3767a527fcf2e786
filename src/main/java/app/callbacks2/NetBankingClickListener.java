/*
 * Checks the contact fields when a net-banking bank option is tapped, and if they pass, fills the
 * given Intent with payment extras and opens it with a slide animation before closing the current
 * screen. The int passed at construction decides which of three screen classes the stored Activity
 * is cast to. That choice sets which fields supply the code, amount, package index and reference
 * id. Two JSON objects feed the extras: the listener's bankJson gives per-bank values, and the
 * screen's bankJson gives gateway settings and the packages array. Each JSON read sits in a try
 * block whose catch is empty, so a missing key drops only the extras in that block.
 */
package app.callbacks2;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.talvomex.NewSelectBankActivity;
import com.talvomex.R;
import com.talvomex.SelectBankActivity;
import com.talvomex.SelectBankForPurchasesActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * One instance is bound to one bank choice. Its fields are set once in the constructor and read on
 * every click, and the Intent is filled in place, so a later putExtra with the same key replaces
 * the earlier value.
 */
public final class NetBankingClickListener implements View.OnClickListener {
    public final int kind; // 0 = NewSelectBankActivity, 1 = SelectBankActivity, other = SelectBankForPurchasesActivity
    /**
     * Must be an instance of the class that kind selects; otherwise the cast in onClick throws
     * ClassCastException on the first click.
     */
    public final Activity activity;
    public final EditText mobileField;
    public final EditText emailField;
    /**
     * Receives every extra below and is then started, so the caller's object is changed by a
     * successful click.
     */
    public final Intent intent;
    /**
     * Read only for "value", "bank_value", "cardhide" and "cardshow"; every other JSON key comes
     * from the activity's own bankJson field.
     */
    public final JSONObject bankJson;

    /**
     * Only stores the arguments; nothing is checked here, so a null field or a kind that does not
     * match the owner only fails once onClick runs.
     */
    public NetBankingClickListener(Activity owner, EditText mob, EditText em, Intent target, JSONObject bank, int k) {
        kind = k;
        activity = owner;
        mobileField = mob;
        emailField = em;
        intent = target;
        bankJson = bank;
    }

    @Override
    public void onClick(View view) {
        // All three branches run the same checks and write the same extra keys. They differ only
        // in the cast and in which activity fields give the code, package index and reference id.
        switch (kind) {
            case 0: {
                // Throws ClassCastException if kind is 0 but the owner is another screen class.
                NewSelectBankActivity act = (NewSelectBankActivity) activity;
                // Stays true until a visible field fails. Both checks run even after the first one
                // fails, so the user sees both errors at once.
                boolean inputValid = true;
                // Hidden fields are skipped, but their text is still put into
                // the "mobile" and "email" extras below.
                if (mobileField.getVisibility() == View.VISIBLE) {
                    String contact = mobileField.getText().toString();
                    boolean valid = true;
                    // parseLong accepts only an optional sign followed by digits. For example,
                    // "98765 43210" with a space, an empty field or any letter throws
                    // NumberFormatException, and the catch below turns that into an invalid
                    // number.
                    try {
                        PhoneNumberUtil validator = PhoneNumberUtil.getInstance();
                        PhoneNumber number = new PhoneNumber();
                        // Digits are always checked as a national number under country code 91.
                        // Text such as "919876543210" is parsed as one long national number, not
                        // split into a prefix and a number.
                        number.setCountryCode(91);
                        number.setNationalNumber(Long.parseLong(contact));
                        valid = validator.isValidNumber(number);
                    } catch (Exception e) {
                        valid = false;
                    }
                    if (!valid) {
                        inputValid = false;
                        mobileField.setError("Enter Valid Mobile number");
                    }
                }
                if (emailField.getVisibility() == View.VISIBLE) {
                    String emailstr = emailField.getText().toString();
                    // The whole text must match Patterns.EMAIL_ADDRESS. An empty string fails the
                    // match, so a visible but blank email field blocks the payment.
                    if (emailstr == null || !Patterns.EMAIL_ADDRESS.matcher(emailstr).matches()) {
                        inputValid = false;
                        emailField.setError("Enter Valid Email");
                    }
                }
                // If either visible check failed, the Intent is left untouched and nothing is
                // started, so the screen stays open showing the field errors.
                if (inputValid) {
                    // Taken from promoCode on this screen; the other two branches read a field
                    // named code.
                    intent.putExtra("code", act.promoCode);
                    intent.putExtra("total", act.amount);
                    try {
                        // getString throws JSONException when "value" is absent, and the empty
                        // catch skips only this extra.
                        intent.putExtra("bank", bankJson.getString("value"));
                    } catch (JSONException e2) {
                    }
                    intent.putExtra("mobile", mobileField.getText().toString());
                    intent.putExtra("gateway", "netbanking");
                    intent.putExtra("pg", "NB");
                    intent.putExtra("email", emailField.getText().toString());
                    intent.putExtra("uname", act.prefs.getString("username", ""));
                    try {
                        intent.putExtra("bank_value", bankJson.getString("bank_value"));
                    } catch (JSONException e3) {
                    }
                    // Net banking carries no card data, so these five card keys are sent as empty
                    // strings.
                    intent.putExtra("ccnum", "");
                    intent.putExtra("ccname", "");
                    intent.putExtra("ccvv", "");
                    intent.putExtra("ccexpmon", "");
                    intent.putExtra("ccexpyr", "");
                    // firstname and uname both carry the stored username. If no username is saved,
                    // each gets an empty string.
                    intent.putExtra("firstname", act.prefs.getString("username", ""));
                    intent.putExtra("amount", act.amount);
                    intent.putExtra("pay", "Net Banking Online");
                    // These four extras share one try block. If "surl" is missing, "furl", "id"
                    // and "productinfo" are skipped too, even though "id" comes from preferences
                    // and throws no JSONException.
                    try {
                        intent.putExtra("surl", act.bankJson.getString("surl"));
                        intent.putExtra("furl", act.bankJson.getString("furl"));
                        intent.putExtra("id", act.prefs.getString("userid", ""));
                        // With selectedIndex 2, this reads packages[2].package. An index past the
                        // end of the array throws JSONException and drops the extra.
                        intent.putExtra("productinfo", act.bankJson.getJSONArray("packages").getJSONObject(act.selectedIndex).getString("package"));
                    } catch (JSONException ignored) {
                    }
                    try {
                        // Sends the same "bank_value" string a second time, under the key
                        // "bankcode".
                        intent.putExtra("bankcode", bankJson.getString("bank_value"));
                    } catch (JSONException e5) {
                    }

                    try {
                        // getBoolean accepts a JSON boolean or the strings "true" and "false". Any
                        // other value, or a missing key, leaves this extra out.
                        intent.putExtra("cardhide", bankJson.getBoolean("cardhide"));
                    } catch (JSONException e6) {
                    }

                    try {
                        intent.putExtra("cardshow", bankJson.getBoolean("cardshow"));
                    } catch (JSONException e7) {
                    }

                    try {
                        // From here on, the gateway keys come from the activity's bankJson, not
                        // the per-bank object. Each read has its own try block, so one missing key
                        // drops only itself.
                        intent.putExtra("key", act.bankJson.getString("key"));
                    } catch (JSONException e8) {
                    }

                    try {
                        intent.putExtra("txnid", act.bankJson.getString("txnid"));
                    } catch (JSONException e9) {
                    }

                    try {
                        intent.putExtra("redirecturl", act.bankJson.getString("redirecturl"));
                    } catch (JSONException e10) {
                    }

                    try {
                        intent.putExtra("mid", act.bankJson.getString("mid"));
                    } catch (JSONException e11) {
                    }

                    try {
                        // Repeats the productinfo lookup under a separate try block, so this extra
                        // is still sent when the earlier shared block failed on "surl".
                        intent.putExtra("membership", act.bankJson.getJSONArray("packages").getJSONObject(act.selectedIndex).getString("package"));
                    } catch (JSONException e12) {
                    }

                    try {
                        // Reads from the same package object as membership. A package without
                        // "membership_type" drops only this extra.
                        intent.putExtra("membership_type", act.bankJson.getJSONArray("packages").getJSONObject(act.selectedIndex).getString("membership_type"));
                    } catch (JSONException e13) {
                    }
                    intent.putExtra("rid", act.referenceId);
                    // The Bundle from makeCustomAnimation makes the new screen slide in from the
                    // right while this one leaves to the left.
                    act.startActivity(intent, ActivityOptions.makeCustomAnimation(act, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    // Closes this selection screen right after the launch, so back navigation from
                    // the payment screen skips it.
                    act.finish();
                }
                // Each case ends with return; none falls through to the next case.
                return;
            }
            case 1: {
                // Branch for kind 1. The checks and extras match kind 0, but the package index
                // comes from which and the reference id from rid.
                SelectBankActivity act2 = (SelectBankActivity) activity;
                boolean inputValid = true;
                if (mobileField.getVisibility() == View.VISIBLE) {
                    String contact = mobileField.getText().toString();
                    boolean valid = true;
                    try {
                        PhoneNumberUtil validator = PhoneNumberUtil.getInstance();
                        PhoneNumber number = new PhoneNumber();
                        number.setCountryCode(91);
                        number.setNationalNumber(Long.parseLong(contact));
                        valid = validator.isValidNumber(number);
                    } catch (Exception e) {
                        valid = false;
                    }
                    if (!valid) {
                        inputValid = false;
                        mobileField.setError("Enter Valid Mobile number");
                    }
                }
                if (emailField.getVisibility() == View.VISIBLE) {
                    String emailstr = emailField.getText().toString();
                    if (emailstr == null || !Patterns.EMAIL_ADDRESS.matcher(emailstr).matches()) {
                        inputValid = false;
                        emailField.setError("Enter Valid Email");
                    }
                }
                if (inputValid) {
                    // Read from the screen's code field, where kind 0 uses promoCode.
                    intent.putExtra("code", act2.code);
                    intent.putExtra("total", act2.amount);
                    try {
                        intent.putExtra("bank", bankJson.getString("value"));
                    } catch (JSONException e2) {
                    }
                    intent.putExtra("mobile", mobileField.getText().toString());
                    intent.putExtra("gateway", "netbanking");
                    intent.putExtra("pg", "NB");
                    intent.putExtra("email", emailField.getText().toString());
                    intent.putExtra("uname", act2.prefs.getString("username", ""));
                    try {
                        intent.putExtra("bank_value", bankJson.getString("bank_value"));
                    } catch (JSONException e3) {
                    }
                    intent.putExtra("ccnum", "");
                    intent.putExtra("ccname", "");
                    intent.putExtra("ccvv", "");
                    intent.putExtra("ccexpmon", "");
                    intent.putExtra("ccexpyr", "");
                    intent.putExtra("firstname", act2.prefs.getString("username", ""));
                    intent.putExtra("amount", act2.amount);
                    intent.putExtra("pay", "Net Banking Online");
                    // As in kind 0, a missing "surl" also skips "furl", "id" and "productinfo",
                    // because all four share this try block.
                    try {
                        intent.putExtra("surl", act2.bankJson.getString("surl"));
                        intent.putExtra("furl", act2.bankJson.getString("furl"));
                        intent.putExtra("id", act2.prefs.getString("userid", ""));
                        // With which set to 0, this picks the first package object in the
                        // activity's packages array.
                        intent.putExtra("productinfo", act2.bankJson.getJSONArray("packages").getJSONObject(act2.which).getString("package"));
                    } catch (JSONException e4) {
                    }
                    try {
                        intent.putExtra("bankcode", bankJson.getString("bank_value"));
                    } catch (JSONException e5) {
                    }
                    // Per-bank flags come from the listener's bankJson, not from act2.bankJson.
                    try {
                        intent.putExtra("cardhide", bankJson.getBoolean("cardhide"));
                    } catch (JSONException e6) {
                    }

                    try {
                        intent.putExtra("cardshow", bankJson.getBoolean("cardshow"));
                    } catch (JSONException e7) {
                    }

                    try {
                        // From here on, the keys come from act2.bankJson. Each sits in its own try
                        // block, so a missing "key" does not affect "txnid" or the keys after it.
                        intent.putExtra("key", act2.bankJson.getString("key"));
                    } catch (JSONException e8) {
                    }

                    try {
                        intent.putExtra("txnid", act2.bankJson.getString("txnid"));
                    } catch (JSONException e9) {
                    }

                    try {
                        intent.putExtra("redirecturl", act2.bankJson.getString("redirecturl"));
                    } catch (JSONException e10) {
                    }

                    try {
                        intent.putExtra("mid", act2.bankJson.getString("mid"));
                    } catch (JSONException e11) {
                    }

                    try {
                        intent.putExtra("membership", act2.bankJson.getJSONArray("packages").getJSONObject(act2.which).getString("package"));
                    } catch (JSONException e12) {
                    }

                    try {
                        intent.putExtra("membership_type", act2.bankJson.getJSONArray("packages").getJSONObject(act2.which).getString("membership_type"));
                    } catch (JSONException e13) {
                    }
                    // The static type of act2.rid picks the putExtra overload when the code is
                    // compiled.
                    intent.putExtra("rid", act2.rid);
                    act2.startActivity(intent, ActivityOptions.makeCustomAnimation(act2, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    // As in kind 0, the selection screen closes right after the payment screen
                    // starts.
                    act2.finish();
                }
                return;
            }
            // Any kind other than 0 or 1, including negative values, lands here, so the owner must
            // then be a SelectBankForPurchasesActivity or the cast throws.
            default: {
                SelectBankForPurchasesActivity act3 = (SelectBankForPurchasesActivity) activity;
                boolean inputValid = true;
                if (mobileField.getVisibility() == View.VISIBLE) {
                    String contact = mobileField.getText().toString();
                    boolean valid = true;
                    try {
                        PhoneNumberUtil validator = PhoneNumberUtil.getInstance();
                        PhoneNumber number = new PhoneNumber();
                        // Uses the same country code 91 check as the other branches, so a number
                        // rejected there is rejected here too.
                        number.setCountryCode(91);
                        number.setNationalNumber(Long.parseLong(contact));
                        valid = validator.isValidNumber(number);
                    } catch (Exception e) {
                        valid = false;
                    }
                    if (!valid) {
                        inputValid = false;
                        mobileField.setError("Enter Valid Mobile number");
                    }
                }
                if (emailField.getVisibility() == View.VISIBLE) {
                    String emailstr = emailField.getText().toString();
                    if (emailstr == null || !Patterns.EMAIL_ADDRESS.matcher(emailstr).matches()) {
                        inputValid = false;
                        emailField.setError("Enter Valid Email");
                    }
                }
                // The extras mirror kind 1 exactly, reading code, which and rid from the purchases
                // screen.
                if (inputValid) {
                    intent.putExtra("code", act3.code);
                    intent.putExtra("total", act3.amount);
                    try {
                        intent.putExtra("bank", bankJson.getString("value"));
                    } catch (JSONException e2) {
                    }
                    intent.putExtra("mobile", mobileField.getText().toString());
                    intent.putExtra("gateway", "netbanking");
                    intent.putExtra("pg", "NB");
                    intent.putExtra("email", emailField.getText().toString());
                    intent.putExtra("uname", act3.prefs.getString("username", ""));
                    try {
                        intent.putExtra("bank_value", bankJson.getString("bank_value"));
                    } catch (JSONException e3) {
                    }
                    intent.putExtra("ccnum", "");
                    intent.putExtra("ccname", "");
                    intent.putExtra("ccvv", "");
                    intent.putExtra("ccexpmon", "");
                    intent.putExtra("ccexpyr", "");
                    intent.putExtra("firstname", act3.prefs.getString("username", ""));
                    intent.putExtra("amount", act3.amount);
                    intent.putExtra("pay", "Net Banking Online");
                    // A missing "surl" in act3.bankJson also drops "furl", "id" and "productinfo",
                    // as in the other branches.
                    try {
                        intent.putExtra("surl", act3.bankJson.getString("surl"));
                        intent.putExtra("furl", act3.bankJson.getString("furl"));
                        intent.putExtra("id", act3.prefs.getString("userid", ""));
                        intent.putExtra("productinfo", act3.bankJson.getJSONArray("packages").getJSONObject(act3.which).getString("package"));
                    } catch (JSONException e4) {
                    }
                    try {
                        intent.putExtra("bankcode", bankJson.getString("bank_value"));
                    } catch (JSONException e5) {
                    }

                    // A missing or non-boolean "cardhide" leaves the flag out of the Intent rather
                    // than sending false.
                    try {
                        intent.putExtra("cardhide", bankJson.getBoolean("cardhide"));
                    } catch (JSONException e6) {
                    }

                    try {
                        intent.putExtra("cardshow", bankJson.getBoolean("cardshow"));
                    } catch (JSONException e7) {
                    }

                    try {
                        intent.putExtra("key", act3.bankJson.getString("key"));
                    } catch (JSONException e8) {
                    }

                    try {
                        intent.putExtra("txnid", act3.bankJson.getString("txnid"));
                    } catch (JSONException e9) {
                    }

                    try {
                        intent.putExtra("redirecturl", act3.bankJson.getString("redirecturl"));
                    } catch (JSONException e10) {
                    }

                    try {
                        intent.putExtra("mid", act3.bankJson.getString("mid"));
                    } catch (JSONException e11) {
                    }

                    try {
                        // Repeats the package lookup from productinfo, so an out-of-range which
                        // drops both extras.
                        intent.putExtra("membership", act3.bankJson.getJSONArray("packages").getJSONObject(act3.which).getString("package"));
                    } catch (JSONException e12) {
                    }

                    try {
                        intent.putExtra("membership_type", act3.bankJson.getJSONArray("packages").getJSONObject(act3.which).getString("membership_type"));
                    } catch (JSONException e13) {
                    }
                    // Put last, just before the launch; nothing after this changes the Intent.
                    intent.putExtra("rid", act3.rid);
                    act3.startActivity(intent, ActivityOptions.makeCustomAnimation(act3, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    // Ends the purchases screen after the launch, so back navigation skips it.
                    act3.finish();
                }
                return;
            }
        }
    }
}
