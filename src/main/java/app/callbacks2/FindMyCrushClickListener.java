/*
 * One click handler serves many views of FindMyCrushActivity, and the action number passed to the
 * constructor picks the branch in onClick. Action 0 checks the crush's mobile against the code
 * shown in countryCode2 and checks the name, showing inline errors and calling saveCrushInfo only
 * when both pass. Actions 2 and 13 check the user's own mobile against countryCode and open one of
 * two verification screens under request code 2121. Other actions open the country picker, turn
 * display rows into editable fields, show error texts from the activity's jResp config, go back,
 * or share.
 */
package app.callbacks2;

import android.widget.EditText;

import com.talvomex.FindMyCrushActivity;
import com.talvomex.R;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.talvomex.utils.ErrorReporter;

public final class FindMyCrushClickListener implements android.view.View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 19 have their own case and any other value shares
     * the invite text.
     */
    public final int action;
    /**
     * Supplies the views looked up by id, the countryCode and countryCode2 labels, and the jResp
     * config object read by several branches.
     */
    public final FindMyCrushActivity activity;

    public FindMyCrushClickListener(FindMyCrushActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    @Override
    public final void onClick(android.view.View view) {
        // Each case ends with break, so exactly one branch runs per click.
        switch(this.action) {
            case 0:
                // Save
                int i = FindMyCrushActivity.UNSET;
                // Any exception here, including a non-numeric country code or mobile, shows
                // the mobile error text from the catch below.
                try {
                    // Starts true and is only ever cleared by a failed check, so saveCrushInfo
                    // runs only when both mobile and name pass.
                    boolean ok = true;
                    // Both inputs are trimmed, so a field holding only spaces counts as empty.
                    String mobile = ((EditText) activity.findViewById(R.id.edittext_crush_mobile)).getText().toString().trim();
                    String name = ((EditText) activity.findViewById(R.id.edittext_crush_name)).getText().toString().trim();

                    // An empty mobile skips the country code parse and the number check but still
                    // lets the name check below run, so both errors can show together.
                    if(mobile.equalsIgnoreCase("")){
                        ok = false;
                        ((android.widget.TextView) activity.findViewById(R.id.fmc_error_crush_mobile)).setText("Please enter a valid mobile number");
                        // The text is set before the view is shown, so it never appears with stale
                        // text.
                        activity.findViewById(R.id.fmc_error_crush_mobile).setVisibility(android.view.View.VISIBLE);
                    }else{

                        // Strips the leading "+" shown in the view, e.g. "+91" becomes 91; an
                        // empty or non-numeric label throws and is caught below.
                        int cc_crush = Integer.parseInt(activity.countryCode2.getText().toString().replace("+", "").trim());
                        if (mobile.length() != 0) {
                            // The number is built from parts rather than parsed from text, so the
                            // country code comes only from countryCode2 and never from the typed
                            // mobile.
                            PhoneNumberUtil plUtil = PhoneNumberUtil.getInstance();
                            Phonenumber.PhoneNumber pr;
                            pr = new Phonenumber.PhoneNumber();
                            pr.setCountryCode(cc_crush);
                            // Long.parseLong throws for anything but digits with at most one
                            // leading sign, e.g. "98765-43210", which jumps to the catch and skips
                            // the name check.
                            pr.setNationalNumber(Long.parseLong(mobile));
                            boolean valid = plUtil.isValidNumber(pr);
                            // The library check is per country code, and code 91 also accepts any
                            // 10-character entry the library rejects. Example: cc 91 with
                            // "9876543210" passes on length alone, while cc 91 with "12345" passes
                            // only if the library accepts it.
                            if (valid || (cc_crush == 91 && mobile.length() == 10)) {
                                // check 10 digit
                                ok = true;
                                // Hides an error left over from an earlier failed attempt.
                                activity.findViewById(R.id.fmc_error_crush_mobile).setVisibility(android.view.View.GONE);
                            } else {
                                ok = false;
                                ((android.widget.TextView) activity.findViewById(R.id.fmc_error_crush_mobile)).setText("Please enter a valid mobile number");
                                activity.findViewById(R.id.fmc_error_crush_mobile).setVisibility(android.view.View.VISIBLE);
                            }
                        } else {
                            ok = false;
                            ((android.widget.TextView) activity.findViewById(R.id.fmc_error_crush_mobile)).setText("Please enter a valid mobile number");
                            activity.findViewById(R.id.fmc_error_crush_mobile).setVisibility(android.view.View.VISIBLE);
                        }
                    }

                    // Runs only if the mobile block did not throw; an exception there leaves the
                    // name error view as it was.
                    if(name.equalsIgnoreCase("")){
                        ok = false;
                        activity.findViewById(R.id.fmc_error_name).setVisibility(android.view.View.VISIBLE);
                    }else{
                        activity.findViewById(R.id.fmc_error_name).setVisibility(android.view.View.GONE);
                    }
                    if(ok){
                        // Reached only with a non-empty name and a mobile that passed the check;
                        // the save itself is done by the activity.
                        activity.saveCrushInfo();
                    }
                }catch (Exception e){
                    ((android.widget.TextView) activity.findViewById(R.id.fmc_error_crush_mobile)).setText("Please enter a valid mobile number");
                    // Also catches exceptions thrown by saveCrushInfo, which then show as a mobile
                    // error.
                    activity.findViewById(R.id.fmc_error_crush_mobile).setVisibility(android.view.View.VISIBLE);
                }
                break;

            // Country Code
            case 1:
                int j = FindMyCrushActivity.UNSET;
                // The picker opens with the open_popup enter animation and no exit animation. Its
                // result returns to the activity under request code 10000, which case 3 also uses,
                // while cases 15 and 16 use 20000.
                android.os.Bundle b = android.app.ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                activity.startActivityForResult(new android.content.Intent(activity, com.talvomex.CountryCodeSelectActivity.class), 10000, b);
                break;

            // Check Mobile Verify
            case 2:
                int action16 = FindMyCrushActivity.UNSET;
                // Same check as the crush mobile in case 0, but on the user's own field and
                // countryCode, and on success it opens a verification screen instead of saving.
                try {
                    // Trimmed like the crush mobile, so surrounding spaces are ignored.
                    String mobile = ((EditText) activity.findViewById(R.id.edittext_mobile)).getText().toString().trim();
                    // Reads the user's countryCode label, not the countryCode2 used for the crush;
                    // a label that does not parse throws and shows the mobile error.
                    int cc = Integer.parseInt(activity.countryCode.getText().toString().replace("+", "").trim());
                    if (mobile.length() != 0) {
                        PhoneNumberUtil plUtil = PhoneNumberUtil.getInstance();
                        Phonenumber.PhoneNumber pr;
                        pr = new Phonenumber.PhoneNumber();
                        pr.setCountryCode(cc);
                        pr.setNationalNumber(Long.parseLong(mobile));
                        boolean valid = plUtil.isValidNumber(pr);
                        // Same acceptance rule as the crush mobile: valid in the library for the
                        // code, or any 10 characters when the code is 91.
                        if (valid || (cc == 91 && mobile.length() == 10)) {
                            // check 10 digit
                            activity.findViewById(R.id.fmc_error_mobile).setVisibility(android.view.View.GONE);
                            // Built once and shared by whichever of the three launches below runs.
                            android.os.Bundle options = android.app.ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                            // OTP screen is used when the config for the matching region says
                            // "otp"; otherwise, a missing config key included, the Firebase screen
                            // is used.
                            if (cc == 91 && activity.jResp.optString("verification_type_india").equals("otp")) {
                                // Request code 2121 is used for every verification screen, and the
                                // country code extra is passed without its plus sign, e.g. "91"
                                // rather than "+91".
                                activity.startActivityForResult(new android.content.Intent(activity, com.talvomex.FMCVerifyMobileActivity.class).putExtra("phone", mobile)
                                        .putExtra("country_code", activity.countryCode.getText().toString().replace("+", "").trim()), 2121, options);
                            } else if (cc != 91 && activity.jResp.optString("verification_type_outside").equals("otp")) {
                                activity.startActivityForResult(new android.content.Intent(activity, com.talvomex.FMCVerifyMobileActivity.class).putExtra("phone", mobile)
                                        .putExtra("country_code", activity.countryCode.getText().toString().replace("+", "").trim()), 2121, options);
                            } else {
                                // Gets the same phone and country_code extras and request code
                                // 2121 as the OTP screen, so only the target screen differs
                                // between the three branches.
                                activity.startActivityForResult(new android.content.Intent(activity, com.talvomex.FMCVerifyMobileWithFirebaseActivity.class).putExtra("phone", mobile)
                                        .putExtra("country_code", activity.countryCode.getText().toString().replace("+", "").trim()), 2121, options);
                            }
                        } else {
                            // Shown when the library rejects the number and the ten-character rule
                            // for code 91 does not apply.
                            activity.findViewById(R.id.fmc_error_mobile).setVisibility(android.view.View.VISIBLE);
                            ((android.widget.TextView) activity.findViewById(R.id.fmc_error_mobile)).setText("Please enter a valid mobile number");
                        }
                    } else {
                        // A mobile field that is empty after trimming gets the same message as an
                        // invalid one.
                        activity.findViewById(R.id.fmc_error_mobile).setVisibility(android.view.View.VISIBLE);
                        ((android.widget.TextView) activity.findViewById(R.id.fmc_error_mobile)).setText("Please enter a valid mobile number");
                    }
                } catch (Exception e) {
                    // Catches parse failures of the code or the mobile and any failure while
                    // starting the screen, all shown as the same invalid-number message.
                    activity.findViewById(R.id.fmc_error_mobile).setVisibility(android.view.View.VISIBLE);
                    ((android.widget.TextView) activity.findViewById(R.id.fmc_error_mobile)).setText("Please enter a valid mobile number");
                }
                break;

            // Country Code
            case 3:
                int action19 = FindMyCrushActivity.UNSET;
                android.os.Bundle bundle = android.app.ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                // Same picker launch as case 1, with the same request code 10000.
                activity.startActivityForResult(new android.content.Intent(activity, com.talvomex.CountryCodeSelectActivity.class), 10000, bundle);
                break;
            case 4:
                // Mobile Edit Click
                int action18 = FindMyCrushActivity.UNSET;
                // Swaps the read-only mobile text and edit icon for the editable field, then
                // focuses it with the cursor after the last character.
                activity.findViewById(R.id.edit_icon_mobile).setVisibility(android.view.View.GONE);
                activity.findViewById(R.id.replace_txt_mobile).setVisibility(android.view.View.GONE);
                activity.findViewById(R.id.edittext_mobile).setVisibility(android.view.View.VISIBLE);
                activity.findViewById(R.id.edittext_mobile).requestFocus();
                ((EditText) activity.findViewById(R.id.edittext_mobile)).setSelection(((EditText) activity.findViewById(R.id.edittext_mobile)).getText().toString().length());
                ((android.widget.TextView) activity.findViewById(R.id.verify_btn)).setText("Verify Now");
                // From now on the verify button runs case 13, which repeats the case 2 check and
                // launch; its label is changed to Verify Now first.
                activity.findViewById(R.id.verify_btn).setOnClickListener(new FindMyCrushClickListener(activity, 13));
                break;
            case 5:

                int action20 = FindMyCrushActivity.UNSET;
                try {
                    // Cases 5 to 8 behave the same: the user's mobile error shows the config text
                    // fmc_days_error_text. The view is made visible before the lookup, so a
                    // missing key leaves it visible with whatever text it had.
                    activity.findViewById(R.id.fmc_error_mobile).setVisibility(android.view.View.VISIBLE);
                    ((android.widget.TextView) activity.findViewById(R.id.fmc_error_mobile)).setText(activity.jResp.getString("fmc_days_error_text"));
                } catch (org.json.JSONException e) {

                }
                break;
            case 6:
                int action21 = FindMyCrushActivity.UNSET;
                try {
                    activity.findViewById(R.id.fmc_error_mobile).setVisibility(android.view.View.VISIBLE);
                    ((android.widget.TextView) activity.findViewById(R.id.fmc_error_mobile)).setText(activity.jResp.getString("fmc_days_error_text"));
                } catch (org.json.JSONException e) {

                }
                break;
            case 7:
                int action22 = FindMyCrushActivity.UNSET;
                try {
                    activity.findViewById(R.id.fmc_error_mobile).setVisibility(android.view.View.VISIBLE);
                    ((android.widget.TextView) activity.findViewById(R.id.fmc_error_mobile)).setText(activity.jResp.getString("fmc_days_error_text"));
                } catch (org.json.JSONException e) {

                }
                break;
            case 8:
                int action23 = FindMyCrushActivity.UNSET;
                try {
                    activity.findViewById(R.id.fmc_error_mobile).setVisibility(android.view.View.VISIBLE);
                    ((android.widget.TextView) activity.findViewById(R.id.fmc_error_mobile)).setText(activity.jResp.getString("fmc_days_error_text"));
                } catch (org.json.JSONException e) {

                }
                break;
            case 9:
                int action24 = FindMyCrushActivity.UNSET;
                // Delegates to the activity's back handling.
                activity.onBackPressed();
                break;
            case 10:
                int action17 = FindMyCrushActivity.UNSET;

                try {
                    // Cases 10, 11, 18 and 19 show fmc_days_error_text2 under the crush mobile
                    // instead; a missing key is ignored and the view keeps its earlier text.
                    activity.findViewById(R.id.fmc_error_crush_mobile).setVisibility(android.view.View.VISIBLE);
                    ((android.widget.TextView) activity.findViewById(R.id.fmc_error_crush_mobile)).setText(activity.jResp.getString("fmc_days_error_text2"));
                } catch (org.json.JSONException e) {

                }
                break;
            case 11:
                int action15 = FindMyCrushActivity.UNSET;
                activity.findViewById(R.id.fmc_error_crush_mobile).setVisibility(android.view.View.VISIBLE);
                try {
                    ((android.widget.TextView) activity.findViewById(R.id.fmc_error_crush_mobile)).setText(activity.jResp.getString("fmc_days_error_text2"));
                } catch (org.json.JSONException e) {

                }
                break;
            case 12:
                int action13 = FindMyCrushActivity.UNSET;
                // Cases 12 and 14 open the crush name for editing: the save button appears, the
                // edit icon and display label hide, and the field takes focus.
                activity.findViewById(R.id.fmc_save_btn).setVisibility(android.view.View.VISIBLE);
                activity.findViewById(R.id.edit_icon_name).setVisibility(android.view.View.GONE);
                activity.findViewById(R.id.replace_crush_name).setVisibility(android.view.View.GONE);
                activity.findViewById(R.id.edittext_crush_name).setVisibility(android.view.View.VISIBLE);
                activity.findViewById(R.id.edittext_crush_name).requestFocus();
                android.widget.EditText editText5 = (EditText) activity.findViewById(R.id.edittext_crush_name);
                // The same crush name field is passed as both arguments.
                ErrorReporter.moveCursorToEnd((EditText) activity.findViewById(R.id.edittext_crush_name), editText5);
                break;
            case 13:
                // Check Mobile Verify
                int action2 = FindMyCrushActivity.UNSET;
                try {
                    // Case 13 repeats case 2 unchanged; it is the action the verify button gets
                    // after case 4.
                    String mobile = ((EditText) activity.findViewById(R.id.edittext_mobile)).getText().toString().trim();
                    int cc = Integer.parseInt(activity.countryCode.getText().toString().replace("+", "").trim());
                    if (mobile.length() != 0) {
                        PhoneNumberUtil plUtil = PhoneNumberUtil.getInstance();
                        Phonenumber.PhoneNumber pr;
                        pr = new Phonenumber.PhoneNumber();
                        pr.setCountryCode(cc);
                        pr.setNationalNumber(Long.parseLong(mobile));
                        boolean valid = plUtil.isValidNumber(pr);
                        if (valid || (cc == 91 && mobile.length() == 10)) {
                            // check 10 digit
                            activity.findViewById(R.id.fmc_error_mobile).setVisibility(android.view.View.GONE);
                            android.os.Bundle options = android.app.ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                            if (cc == 91 && activity.jResp.optString("verification_type_india").equals("otp")) {
                                activity.startActivityForResult(new android.content.Intent(activity, com.talvomex.FMCVerifyMobileActivity.class).putExtra("phone", mobile)
                                        .putExtra("country_code", activity.countryCode.getText().toString().replace("+", "").trim()), 2121, options);
                            } else if (cc != 91 && activity.jResp.optString("verification_type_outside").equals("otp")) {
                                activity.startActivityForResult(new android.content.Intent(activity, com.talvomex.FMCVerifyMobileActivity.class).putExtra("phone", mobile)
                                        .putExtra("country_code", activity.countryCode.getText().toString().replace("+", "").trim()), 2121, options);
                            } else {
                                activity.startActivityForResult(new android.content.Intent(activity, com.talvomex.FMCVerifyMobileWithFirebaseActivity.class).putExtra("phone", mobile)
                                        .putExtra("country_code", activity.countryCode.getText().toString().replace("+", "").trim()), 2121, options);
                            }
                        } else {
                            activity.findViewById(R.id.fmc_error_mobile).setVisibility(android.view.View.VISIBLE);
                            ((android.widget.TextView) activity.findViewById(R.id.fmc_error_mobile)).setText("Please enter a valid mobile number");
                        }
                    } else {
                        activity.findViewById(R.id.fmc_error_mobile).setVisibility(android.view.View.VISIBLE);
                        ((android.widget.TextView) activity.findViewById(R.id.fmc_error_mobile)).setText("Please enter a valid mobile number");
                    }
                } catch (Exception e) {
                    activity.findViewById(R.id.fmc_error_mobile).setVisibility(android.view.View.VISIBLE);
                    ((android.widget.TextView) activity.findViewById(R.id.fmc_error_mobile)).setText("Please enter a valid mobile number");
                }
                break;
            case 14:
                int action11 = FindMyCrushActivity.UNSET;
                activity.findViewById(R.id.fmc_save_btn).setVisibility(android.view.View.VISIBLE);
                activity.findViewById(R.id.edit_icon_name).setVisibility(android.view.View.GONE);
                activity.findViewById(R.id.replace_crush_name).setVisibility(android.view.View.GONE);
                activity.findViewById(R.id.edittext_crush_name).setVisibility(android.view.View.VISIBLE);
                activity.findViewById(R.id.edittext_crush_name).requestFocus();
                android.widget.EditText editText7 = (EditText) activity.findViewById(R.id.edittext_crush_name);
                ErrorReporter.moveCursorToEnd((EditText) activity.findViewById(R.id.edittext_crush_name), editText7);
                break;
            case 15:
                int action9 = FindMyCrushActivity.UNSET;
                android.os.Bundle bundle5 = android.app.ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                // Cases 15 and 16 open the same country picker as cases 1 and 3, but with request
                // code 20000.
                activity.startActivityForResult(new android.content.Intent(activity, com.talvomex.CountryCodeSelectActivity.class), 20000, bundle5);
                break;
            case 16:
                int action8 = FindMyCrushActivity.UNSET;
                android.os.Bundle bundle4 = android.app.ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                activity.startActivityForResult(new android.content.Intent(activity, com.talvomex.CountryCodeSelectActivity.class), 20000, bundle4);
                break;
            case 17:
                int action7 = FindMyCrushActivity.UNSET;
                // Mirrors case 12 for the crush mobile: save button shown, edit icon and display
                // text hidden, field focused.
                activity.findViewById(R.id.fmc_save_btn).setVisibility(android.view.View.VISIBLE);
                activity.findViewById(R.id.edit_icon_crush_mobile).setVisibility(android.view.View.GONE);
                activity.findViewById(R.id.edittext_crush_mobile).setVisibility(android.view.View.VISIBLE);
                activity.findViewById(R.id.replace_crush_mobile).setVisibility(android.view.View.GONE);
                activity.findViewById(R.id.edittext_crush_mobile).requestFocus();
                android.widget.EditText editText2 = (EditText) activity.findViewById(R.id.edittext_crush_mobile);
                // As in case 12, the same field is passed twice.
                ErrorReporter.moveCursorToEnd((EditText) activity.findViewById(R.id.edittext_crush_mobile), editText2);
                break;
            case 18:
                int action6 = FindMyCrushActivity.UNSET;
                activity.findViewById(R.id.fmc_error_crush_mobile).setVisibility(android.view.View.VISIBLE);
                try {
                    ((android.widget.TextView) activity.findViewById(R.id.fmc_error_crush_mobile)).setText(activity.jResp.getString("fmc_days_error_text2"));
                } catch (org.json.JSONException e) {

                }
                break;
            case 19:
                int action5 = FindMyCrushActivity.UNSET;
                activity.findViewById(R.id.fmc_error_crush_mobile).setVisibility(android.view.View.VISIBLE);
                try {
                    ((android.widget.TextView) activity.findViewById(R.id.fmc_error_crush_mobile)).setText(activity.jResp.getString("fmc_days_error_text2"));
                } catch (org.json.JSONException e) {

                }
                break;
            default:
                // Share
                int action3 = FindMyCrushActivity.UNSET;
                try {
                    // Any action number not listed above shares the invite text through the system
                    // chooser.
                    android.content.Intent shareIntent = new android.content.Intent();
                    shareIntent.setAction(android.content.Intent.ACTION_SEND);
                    // Uses copy_text as the body and invite_friends_title as both subject and
                    // chooser title; a missing key throws before the chooser opens, and the tap
                    // then does nothing.
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, activity.jResp.getString("copy_text"));
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.jResp.getString("invite_friends_title"));
                    shareIntent.setType("text/plain");
                    activity.startActivity(android.content.Intent.createChooser(shareIntent, activity.jResp.getString("invite_friends_title")));
                } catch (Exception e) {

                }
                break;
        }
    }
}
