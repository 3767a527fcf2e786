/*
 * Dispatches clicks on the new FMC screen to one of six actions chosen by the construction-time
 * kind, reading every server-supplied text and flag from the activity's initData JSON. Kinds 0 to
 * 4 go back, share an invite text, validate and save the crush's name and number, open the
 * crush-name editor, or open the crush-mobile editor. Any other kind opens the user's own mobile
 * editor. The editors report back under request codes 3232, 3233 and 100, and a key missing from
 * initData ends the click at that point.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvomex.EnterCrushMobileActivity;
import com.talvomex.EnterCrushNameActivity;
import com.talvomex.FMCEnterMobileActivity;
import com.talvomex.NewFMCActivity;
import com.talvomex.R;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import org.json.JSONException;

public final class NewFMCClickListener implements View.OnClickListener {
    public final int kind;
    public final NewFMCActivity activity;

    public NewFMCClickListener(NewFMCActivity newFMCActivity, int i) {
        this.kind = i;
        this.activity = newFMCActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        NewFMCActivity newFMCActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = NewFMCActivity.DEFAULT_VALUE;
                newFMCActivity.onBackPressed();
                break;
            case 1:
                int i3 = NewFMCActivity.DEFAULT_VALUE;
                newFMCActivity.getClass();
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    // copy_text becomes the shared body, and invite_friends_title serves as both
                    // the subject and the chooser title. The chooser lists apps that accept plain
                    // text.
                    intent.putExtra("android.intent.extra.TEXT", newFMCActivity.initData.getString("copy_text"));
                    intent.putExtra("android.intent.extra.SUBJECT", newFMCActivity.initData.getString("invite_friends_title"));
                    intent.setType("text/plain");
                    newFMCActivity.startActivity(Intent.createChooser(intent, newFMCActivity.initData.getString("invite_friends_title")));
                    break;
                } catch (Exception unused) {
                    break;
                }
            case 2:
                int i4 = NewFMCActivity.DEFAULT_VALUE;
                try {
                    String trim = ((TextView) newFMCActivity.findViewById(R.id.crush_number)).getText().toString().trim();
                    String trim2 = ((TextView) newFMCActivity.findViewById(R.id.crush_name)).getText().toString().trim();
                    boolean z = false;
                    // An empty number leaves z false, so nothing is saved.
                    if (!trim.equalsIgnoreCase("")) {
                        // The country code comes from initData. For example, "+91 " becomes 91
                        // after the + is removed and the text trimmed. A code that is not an
                        // integer throws, and the click ends.
                        int parseInt = Integer.parseInt(newFMCActivity.initData.getString("crush_country_code").replace("+", "").trim());
                        if (trim.length() != 0) {
                            PhoneNumberUtil validator = PhoneNumberUtil.getInstance();
                            PhoneNumber phoneNumber = new PhoneNumber();
                            phoneNumber.setCountryCode(parseInt);
                            // Long.parseLong throws on spaces, dashes or letters in the typed
                            // number, and the catch then ends the click without saving.
                            phoneNumber.setNationalNumber(Long.parseLong(trim));
                            // Indian numbers with ten digits are accepted even if the validator rejects them
                            z = validator.isValidNumber(phoneNumber) || (parseInt == 91 && trim.length() == 10);
                        }
                    }
                    // saveCrushInfo runs only with a non-empty name and a number that passed
                    // validation. Otherwise the click has no visible effect.
                    if (!trim2.equalsIgnoreCase("") && z) {
                        newFMCActivity.saveCrushInfo();
                    }
                    break;
                } catch (Exception unused2) {
                    break;
                }
            case 3:
                int i5 = NewFMCActivity.DEFAULT_VALUE;
                newFMCActivity.getClass();
                try {
                    // The current crush_name goes along as an extra, and the editor's result
                    // returns under 3232. A missing key skips opening it.
                    newFMCActivity.startActivityForResult(new Intent(newFMCActivity, EnterCrushNameActivity.class).putExtra("crush_name", newFMCActivity.initData.getString("crush_name")), 3232, ActivityOptions.makeCustomAnimation(newFMCActivity, R.anim.open_popup, 0).toBundle());
                    break;
                } catch (JSONException unused3) {
                    break;
                }
            case 4:
                int i6 = NewFMCActivity.DEFAULT_VALUE;
                newFMCActivity.getClass();
                try {
                    // Editing is allowed only when crush_number_editable is exactly 2. Any other
                    // value shows fmc_days_error_text2 in the crush-mobile error view instead.
                    if (newFMCActivity.initData.getInt("crush_number_editable") == 2) {
                        // The current country code and number are passed as extras, and the result
                        // returns under 3233.
                        newFMCActivity.startActivityForResult(new Intent(newFMCActivity, EnterCrushMobileActivity.class).putExtra("crush_country_code", newFMCActivity.initData.getString("crush_country_code")).putExtra("crush_mobile_number", newFMCActivity.initData.getString("crush_mobile_number")), 3233, ActivityOptions.makeCustomAnimation(newFMCActivity, R.anim.open_popup, 0).toBundle());
                        break;
                    } else {
                        newFMCActivity.findViewById(R.id.fmc_error_crush_mobile).setVisibility(View.VISIBLE);
                        ((TextView) newFMCActivity.findViewById(R.id.fmc_error_crush_mobile)).setText(newFMCActivity.initData.getString("fmc_days_error_text2"));
                        break;
                    }
                } catch (JSONException unused4) {
                    break;
                }
            default:
                int i7 = NewFMCActivity.DEFAULT_VALUE;
                newFMCActivity.getClass();
                try {
                    // Same rule as kind 4, but for the user's own number, using my_number_editable
                    // and fmc_days_error_text.
                    if (newFMCActivity.initData.getInt("my_number_editable") == 2) {
                        // The whole initData is passed as a string under init_response, so the
                        // editor receives the same server reply. Its result returns under 100.
                        newFMCActivity.startActivityForResult(new Intent(newFMCActivity, FMCEnterMobileActivity.class).putExtra("init_response", newFMCActivity.initData.toString()), 100, ActivityOptions.makeCustomAnimation(newFMCActivity, R.anim.open_popup, 0).toBundle());
                        break;
                    } else {
                        newFMCActivity.findViewById(R.id.fmc_error_mobile).setVisibility(View.VISIBLE);
                        ((TextView) newFMCActivity.findViewById(R.id.fmc_error_mobile)).setText(newFMCActivity.initData.getString("fmc_days_error_text"));
                        break;
                    }
                } catch (JSONException unused5) {
                    return;
                }
        }
    }
}
