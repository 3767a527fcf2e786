/*
 * Routes text-change events from many screens into per-screen logic, choosing the logic by the
 * integer mode given at construction and casting the stored target to that screen's type.
 * afterTextChanged handles modes 6 and 7, which split a pasted or typed mobile number into a
 * country code and a bare number. onTextChanged handles every other mode: character counters,
 * country-code layout toggles, mail-domain chips, city search, list filtering and UPI handle
 * suggestions. Each branch reads and writes the target's fields and views directly, so the screen
 * must set those up before the first text change; modes 23 to 27 are delegated to private helpers
 * that repeat one payment suggestion flow for different activity types. The only state kept beyond
 * mode and target is the rewriting flag, which lets mode 7 tell its own writes into the field
 * apart from user edits.
 */
package app.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.callbacks2.ArrayFilter;
import app.callbacks2.CountryCodeAdapter;
import app.likes.BankListAdapter;
import app.likes.CityListAdapter;
import app.likes.FieldListAdapter;
import app.likes.PurchaseBankListAdapter;

import com.talvomex.CancelReasonActivity;
import com.talvomex.ChatThreadActivity;
import com.talvomex.CountryCodeSelectActivity;
import com.talvomex.EditAboutActivity;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.NewPayUUPIActivity;
import com.talvomex.NewPaytmUPIActivity;
import com.talvomex.NewRazorpayCollectActivity;
import com.talvomex.NewSelectBankActivity;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.PayUUPIActivity;
import com.talvomex.PayUUPIForPurchasesActivity;
import com.talvomex.PaytmUPIActivity;
import com.talvomex.PaytmUPIForPurchasesActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.RazorpayCollectActivity;
import com.talvomex.RazorpayCollectForPurchasesActivity;
import com.talvomex.SelectBankActivity;
import com.talvomex.SelectBankForPurchasesActivity;
import com.talvomex.login.AddAboutMeActivity;
import com.talvomex.login.ForgotPasswordActivity;
import com.talvomex.login.LoginWithOtpActivity;
import com.talvomex.login.NewLoginActivity;
import com.talvomex.login.NewStep1NoEmailActivity;
import com.talvomex.login.NewStep1TypeFormsActivity;
import com.talvomex.login.SelectCityActivity;
import com.talvomex.login.SelectCityWithGPSActivity;
import com.talvomex.login.SelectFieldRegActivity;
import com.talvomex.login.SignupWithMobileActivity;
import com.talvomex.utils.FlowLayout;

import java.util.ArrayList;

/**
 * Each instance is bound to one target and one mode for its lifetime; both are final, so a
 * different behaviour needs a new watcher. The rewriting flag is the only mutable state, and only
 * mode 7 reads or changes it.
 */
public final class ActivityTextWatcher implements TextWatcher {
    /**
     * Cast to a different concrete type in each mode branch. Where the cast sits outside a try
     * block, as in modes 1, 2, 3 and 6, a target of the wrong type throws ClassCastException to
     * the caller; where it sits inside one, as in modes 0 and 15, the failure is swallowed and the
     * branch does nothing.
     */
    public final Object target;
    /**
     * Picks the branch in both callbacks. In afterTextChanged only 6 and 7 do work; in
     * onTextChanged 6 and 7 return at once, and any value without its own case, 29 and negatives
     * included, falls into the default branch.
     */
    public final int mode;
    /**
     * True while mode 7 writes a rewritten number back into its own field.
     */
    private boolean rewriting;

    /**
     * Stores the pair as given with no check that the instance suits the mode, so a mismatch shows
     * up only on the first text change.
     */
    public ActivityTextWatcher(Object instance, int mode) {
        this.mode = mode;
        this.target = instance;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Modes 0 to 5 break without work, and values other than 0 to 7 match no case and do
        // nothing here, because this switch has no default.
        switch (mode) {
            case 0:
                
                break;
            case 1:
                
                break;
            case 2:
                
                break;
            case 3:
                
                break;
            case 4:
                
                break;
            case 5:
                
                break;
            case 6: {
                // The editable argument is not read; the text comes from the layout's own
                // EditText.
                NewStep1NoEmailActivity activity = (NewStep1NoEmailActivity) target;
                // Removing parentheses and spaces turns a pasted form such as "(+44) 12345 67890"
                // into "+441234567890"; dashes are kept because they choose the branch below.
                String clean = activity.mobileLayout.getEditText().getText().toString()
                        .replace("(", "").replace(")", "").replace(" ", "");
                // Three shapes are rewritten: "+code-number" split at the dash, "+91number" with
                // no dash, and more than ten characters with no plus, which keeps the last ten.
                // Anything else, such as ten or fewer characters or a plus form that fits neither
                // pattern, is left as typed.
                if (clean.contains("+")) {
                    if (clean.contains("-")) {
                        // Example: "+44-1234567890" gives "+44" and "1234567890". Text that splits
                        // into more or fewer than two parts, such as "+44-12-34" or "+44-" (split
                        // drops the trailing empty part), fails the length test and is left alone.
                        String[] parts = clean.split("-");
                        if (parts.length == 2) {
                            String mobile = parts[1].trim();
                            String cc = parts[0];
                            // The part before the dash is stored as the country code exactly as
                            // split, plus sign included.
                            activity.countryCode = cc;
                            activity.countryCodeView.setText(cc.trim());
                            // If this watcher listens on that field, the write runs
                            // afterTextChanged again on the shorter text. A number of ten
                            // characters or fewer then matches no rewrite branch and only reaches
                            // the validity check, while a longer one is cut again to its last ten
                            // characters with the code reset to "+91".
                            activity.mobileLayout.getEditText().setText(mobile);
                        }
                    } else if (clean.startsWith("+91")) {
                        // Every "+91" in the text is removed, not only the leading one, and what
                        // remains is kept whatever its length.
                        String mobile = clean.replace("+91", "").trim();
                        activity.countryCode = "+91";
                        activity.countryCodeView.setText(activity.countryCode.trim());
                        activity.mobileLayout.getEditText().setText(mobile);
                    }
                } else if (clean.length() > 10) {
                    // Example: the 14 characters "00123456789012" keep substring(4), "3456789012",
                    // and the code is set to "+91" whatever the dropped prefix was.
                    String mobile = clean.substring(clean.length() - 10);
                    activity.countryCode = "+91";
                    activity.countryCodeView.setText(activity.countryCode.trim());
                    activity.mobileLayout.getEditText().setText(mobile);
                }
                
                // Runs on every pass, rewrite or not. Once isValidMobile accepts the field, the
                // error text, both marks and the help layout are hidden and the normal background
                // is restored; nothing in this branch shows them again when the number becomes
                // invalid.
                if (activity.isValidMobile()) {
                    activity.findViewById(R.id.error_mobile).setVisibility(View.GONE);
                    activity.mobileLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg));
                    activity.findViewById(R.id.mobile_success_mark).setVisibility(View.GONE);
                    activity.findViewById(R.id.mobile_error_mark).setVisibility(View.GONE);
                    activity.findViewById(R.id.mobile_help_layout).setVisibility(View.GONE);
                }
                break;
            } 
            case 7: {
                // Parses mobileInput the same way as mode 6, but also presses the next button once
                // a number is complete, and sends its own writes through rewriteMobile so each
                // edit leads to one press.
                NewStep1TypeFormsActivity activity = (NewStep1TypeFormsActivity) target;
                String text = activity.mobileInput.getText().toString();
                String clean = text.replace("(", "").replace(")", "").replace(" ", "");
                if (clean.contains("+")) {
                    if (clean.contains("-")) {
                        String[] parts = clean.split("-");
                        if (parts.length == 2) {
                            String mobile = parts[1].trim();
                            String cc = parts[0];
                            activity.countryCode = cc;
                            activity.countryCodeText.setText(cc.trim());
                            // When rewriteMobile returns, rewriting is back to its value before
                            // the call: false on a pass the user started, so the press below runs,
                            // and true on a nested pass caused by a write, so that pass skips its
                            // own press.
                            rewriteMobile(activity, mobile);
                            if (!rewriting) {
                                activity.mobileView.findViewById(R.id.next_btn_mobile).performClick();
                            }
                        }
                    } else if (clean.startsWith("+91")) {
                        String mobile = clean.replace("+91", "").trim();
                        activity.countryCode = "+91";
                        activity.countryCodeText.setText(activity.countryCode.trim());
                        // Example: pasting "+91 12345 67890" cleans to "+911234567890" and the
                        // number becomes "1234567890". The write re-enters with rewriting true,
                        // and that nested pass has ten characters and code "+91" but skips the
                        // press; back here the flag is false again, so next is pressed once for
                        // the paste.
                        rewriteMobile(activity, mobile);
                        if (!rewriting) {
                            activity.mobileView.findViewById(R.id.next_btn_mobile).performClick();
                        }
                    }
                } else if (clean.length() > 10) {
                    // Keeps the last ten characters, as in mode 6; they are not checked to be
                    // digits.
                    String mobile = clean.substring(clean.length() - 10);
                    activity.countryCode = "+91";
                    activity.countryCodeText.setText(activity.countryCode.trim());
                    rewriteMobile(activity, mobile);
                    if (!rewriting) {
                        activity.mobileView.findViewById(R.id.next_btn_mobile).performClick();
                    }
                } else {
                    // Only the "+91" code advances on typed input, and only at exactly ten
                    // characters; for other codes the user presses next.
                    if (activity.countryCode.equals("+91")) {
                        if (clean.length() == 10) {
                            // Skipped on the nested pass caused by the setText calls above, where
                            // the outer pass presses next itself.
                            if (!rewriting) {
                                activity.mobileView.findViewById(R.id.next_btn_mobile).performClick();
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Sets the text with rewriting true and restores the earlier value in finally, so a nested
     * call or an exception from setText leaves the flag as it was. The caller depends on seeing
     * its own earlier value again right after this returns.
     */
    private void rewriteMobile(NewStep1TypeFormsActivity activity, String mobile) {
        // Saving the old value instead of writing false keeps the flag true for an enclosing
        // rewrite if calls nest more than one level deep.
        boolean outer = rewriting;
        rewriting = true;
        try {
            activity.mobileInput.setText(mobile);
        } finally {
            rewriting = outer;
        }
    }

    private final void editableHookA(Editable editable) {
        
    }

    private final void editableHookB(Editable editable) {
        
    }

    private final void sequenceHookC(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookD(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookE(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookF(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookG(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookH(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookI(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookJ(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookK(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookL(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookM(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookN(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookO(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookP(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookQ(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookR(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookS(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookT(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookU(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookV(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookW(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookX(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookY(int start, int before, int count, CharSequence s) {
        
    }

    private final void sequenceHookZ(int start, int before, int count, CharSequence s) {
        
    }

    private final void editableHookLowerA(Editable editable) {
        
    }

    private final void sequenceHookA0(int start, int before, int count, CharSequence s) {
        
    }

    private final void editableHookLowerB(Editable editable) {
        
    }

    private final void sequenceHookB0(int start, int before, int count, CharSequence s) {
        
    }

    private final void editableHookLowerC(Editable editable) {
        
    }

    private final void sequenceHookC0(int start, int before, int count, CharSequence s) {
        
    }

    private final void editableHookLowerD(Editable editable) {
        
    }

    private final void sequenceHookD0(int start, int before, int count, CharSequence s) {
        
    }

    private final void editableHookLowerE(Editable editable) {
        
    }

    private final void sequenceHookE0(int start, int before, int count, CharSequence s) {
        
    }

    private final void editableHookLowerF(Editable editable) {
        
    }

    private final void sequenceHookF0(int start, int before, int count, CharSequence s) {
        
    }

    private final void editableHookLowerG(Editable editable) {
        
    }

    private final void sequenceHookG0(int start, int before, int count, CharSequence s) {
        
    }

    private final void editableHookLowerH(Editable editable) {
        
    }

    private final void sequenceHookH0(int start, int before, int count, CharSequence s) {
        
    }

    private final void editableHookLowerI(Editable editable) {
        
    }

    private final void editableHookLowerJ(Editable editable) {
        
    }

    private final void editableHookLowerK(Editable editable) {
        
    }

    private final void editableHookLowerL(Editable editable) {
        
    }

    private final void editableHookLowerM(Editable editable) {
        
    }

    private final void editableHookLowerN(Editable editable) {
        
    }

    private final void editableHookLowerO(Editable editable) {
        
    }

    private final void editableHookLowerP(Editable editable) {
        
    }

    private final void editableHookLowerQ(Editable editable) {
        
    }

    private final void editableHookLowerR(Editable editable) {
        
    }

    private final void editableHookLowerS(Editable editable) {
        
    }

    private final void editableHookLowerT(Editable editable) {
        
    }

    private final void editableHookLowerU(Editable editable) {
        
    }

    private final void editableHookLowerV(Editable editable) {
        
    }

    private final void editableHookLowerW(Editable editable) {
        
    }

    private final void editableHookLowerX(Editable editable) {
        
    }

    private final void editableHookLowerY(Editable editable) {
        
    }

    private final void editableHookLowerZ(Editable editable) {
        
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every branch reacts to the text after the change: s is the whole new text, and count is
        // how many characters this change inserted starting at start.
        switch (mode) {
            case 0:{
                try {
                    // The cast is inside the try, so a target of the wrong type is swallowed like
                    // any other failure and the counter keeps its old value.
                    AddAboutMeActivity activity = (AddAboutMeActivity) target;
                    // Counts characters other than spaces and line breaks: "hi there\n" trims to
                    // "hi there", loses its space and shows 7. Tabs and other inner whitespace
                    // still count.
                    activity.tvCountChar.setText(Integer.toString(
                            s.toString().trim().replace(" ", "").replace("\n", "").length()));
                    return;
                } catch (Exception ex) {
                    return;
                }
            }
            case 1: {
                ForgotPasswordActivity activity = (ForgotPasswordActivity) target;
                // Needs at least six characters: "12345" keeps the layout hidden, "123456" shows
                // it, and any letter or "+" in the text hides a visible layout.
                if (s.length() > 5) {
                    if (TextUtils.isDigitsOnly(s)) {
                        // While countryCodeAnimating is true, a long digits-only entry hides a
                        // visible layout instead of showing it.
                        if (!activity.countryCodeAnimating) {
                            if (!activity.countryCodeVisible) {
                                ForgotPasswordActivity.animateCountryCodeLayout(activity, true);
                            }
                        } else if (activity.countryCodeVisible) {
                            ForgotPasswordActivity.animateCountryCodeLayout(activity, false);
                        }
                    } else if (activity.countryCodeVisible) {
                        ForgotPasswordActivity.animateCountryCodeLayout(activity, false);
                    }
                } else if (activity.countryCodeVisible) {
                    ForgotPasswordActivity.animateCountryCodeLayout(activity, false);
                }
                return;
            }
            case 2: {
                OtpLoginFragment fragment = (OtpLoginFragment) target;
                // TextUtils.isDigitsOnly counts empty text as digits only, so clearing the field
                // calls animateLayout(true) just as a number does; unlike modes 1, 3, 4 and 5
                // there is no length threshold.
                if (!TextUtils.isDigitsOnly(s)) {
                    fragment.animateLayout(false);
                } else {
                    fragment.animateLayout(true);
                }
                break;
            }
            case 3: {
                LoginWithOtpActivity activity = (LoginWithOtpActivity) target;
                // Same rule as mode 1 without the animation guard: visibility alone decides
                // whether to show or hide.
                if (s.length() > 5) {
                    if (TextUtils.isDigitsOnly(s)) {
                        if (!activity.countryCodeVisible) {
                            activity.animateCountryCodeLayout(true);
                        }
                    } else if (activity.countryCodeVisible) {
                        activity.animateCountryCodeLayout(false);
                    }
                } else if (activity.countryCodeVisible) {
                    activity.animateCountryCodeLayout(false);
                }
                return;
            }
            case 4: {
                // The cast is outside the try, so only failures after it are swallowed.
                PasswordLoginTab tab = (PasswordLoginTab) target;
                try {
                    if (s.length() > 5) {
                        if (TextUtils.isDigitsOnly(s)) {
                            // Here countryCodeSliding decides alone. With it false, a long
                            // digits-only entry calls animateCountryCode(tab, true); with it true,
                            // that entry changes nothing, while short or non-digit text calls
                            // animateCountryCode(tab, false).
                            if (!tab.countryCodeSliding) {
                                PasswordLoginTab.animateCountryCode(tab, true);
                            }
                        } else if (tab.countryCodeSliding) {
                            PasswordLoginTab.animateCountryCode(tab, false);
                        }
                    } else if (tab.countryCodeSliding) {
                        PasswordLoginTab.animateCountryCode(tab, false);
                    }
                    // Any "@" starts the suggestion logic, whatever comes before it.
                    if (s.toString().contains("@")) {
                        // The array holds five entries and the loops below use the literal 5, so
                        // the list and the loop bounds have to change together.
                        String[] domains = {"@gmail.com", "@yahoo.com", "@yahoo.co.in", "@hotmail.com", "@outlook.com"};
                        for (int i = 0; i < 5; i++) {
                            // A complete domain anywhere in the text hides the block and ends the
                            // branch. This match is case sensitive, unlike the prefix test further
                            // down, so a domain typed in capitals still gets a chip.
                            if (s.toString().contains(domains[i])) {
                                tab.rootView.findViewById(R.id.email_suggestion_block).setVisibility(View.GONE);
                                return;
                            }
                        }
                        tab.rootView.findViewById(R.id.email_suggestion_block).setVisibility(View.VISIBLE);
                        ((LinearLayout) tab.rootView.findViewById(R.id.email_suggestion_block)).removeAllViews();
                        // indexOf finds the first "@", so this holds only when the text has a
                        // single "@" as its last character, as in "name@". Then every domain is
                        // offered.
                        if (s.toString().indexOf('@') == s.length() - 1) {
                            for (int i = 0; i < 5; i++) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                LayoutInflater inflater = LayoutInflater.from(tab.getActivity());
                                // Inflated with a null parent, so the layout params set next
                                // decide each chip's size inside the block.
                                View convertView = inflater.inflate(R.layout.old_upi_suggestion_item, null);
                                convertView.setLayoutParams(params);
                                ((TextView) convertView.findViewById(R.id.upi_suggestion))
                                        .setText(domains[i]);
                                // The listener gets this watcher, the text s, the chip view and 0,
                                // the value used for chips from the full list; the filtered chips
                                // below pass 1.
                                convertView.setOnClickListener(new UpiSuggestionClickListener(this, s, convertView, 0));
                                ((LinearLayout) tab.rootView.findViewById(R.id.email_suggestion_block))
                                        .addView(convertView);
                            }
                            return;
                        }
                        // parts[1] is the text between the first "@" and any next one, and a
                        // domain is offered when it starts with "@" plus that text, ignoring case.
                        // Example: with a list holding "@abc.com" and "@abd.com", "x@ab" shows
                        // both chips and "x@abc" only the first. No match leaves the block visible
                        // but empty.
                        String[] parts = s.toString().split("@");
                        // Text such as "x@@" splits to a single part, so parts[1] throws; the
                        // catch swallows it and leaves the cleared block shown and empty.
                        for (int i = 0; i < 5; i++) {
                            if (domains[i].toLowerCase().startsWith("@" + parts[1].toLowerCase())) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                LayoutInflater inflater = LayoutInflater.from(tab.getActivity());
                                View convertView = inflater.inflate(R.layout.old_upi_suggestion_item, null);
                                convertView.setLayoutParams(params);
                                ((TextView) convertView.findViewById(R.id.upi_suggestion))
                                        .setText(domains[i]);
                                convertView.setOnClickListener(new UpiSuggestionClickListener(this, s, convertView, 1));
                                ((LinearLayout) tab.rootView.findViewById(R.id.email_suggestion_block))
                                        .addView(convertView);
                            }
                        }
                    } else {
                        // Without "@", the block is hidden but its chips stay until the next
                        // rebuild.
                        tab.rootView.findViewById(R.id.email_suggestion_block).setVisibility(View.GONE);
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 5: {
                // Repeats mode 4 on an activity. isLoading plays the guard role the animating flag
                // has in mode 1, and chips use EmailSuggestionListener with the same 0 and 1
                // values.
                NewLoginActivity activity = (NewLoginActivity) target;
                try {
                    if (s.length() > 5) {
                        if (TextUtils.isDigitsOnly(s)) {
                            if (!activity.isLoading) {
                                if (!activity.countryCodeVisible) {
                                    NewLoginActivity.animateCountryCodeLayout(activity, true);
                                }
                            } else if (activity.countryCodeVisible) {
                                NewLoginActivity.animateCountryCodeLayout(activity, false);
                            }
                        } else if (activity.countryCodeVisible) {
                            NewLoginActivity.animateCountryCodeLayout(activity, false);
                        }
                    } else if (activity.countryCodeVisible) {
                        NewLoginActivity.animateCountryCodeLayout(activity, false);
                    }
                    if (s.toString().contains("@")) {
                        String[] domains = {"@gmail.com", "@yahoo.com", "@yahoo.co.in", "@hotmail.com", "@outlook.com"};
                        for (int i = 0; i < 5; i++) {
                            if (s.toString().contains(domains[i])) {
                                activity.findViewById(R.id.email_suggestion_block).setVisibility(View.GONE);
                                return;
                            }
                        }
                        activity.findViewById(R.id.email_suggestion_block).setVisibility(View.VISIBLE);
                        ((LinearLayout) activity.findViewById(R.id.email_suggestion_block)).removeAllViews();
                        // Same single trailing "@" test as mode 4: all five domains are offered.
                        if (s.toString().indexOf('@') == s.length() - 1) {
                            for (int i = 0; i < 5; i++) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                LayoutInflater inflater = LayoutInflater.from(activity);
                                View convertView = inflater.inflate(R.layout.old_upi_suggestion_item, null);
                                convertView.setLayoutParams(params);
                                ((TextView) convertView.findViewById(R.id.upi_suggestion))
                                        .setText(domains[i]);
                                convertView.setOnClickListener(new EmailSuggestionListener(this, s, convertView, 0));
                                ((LinearLayout) activity.findViewById(R.id.email_suggestion_block))
                                        .addView(convertView);
                            }
                            return;
                        }
                        // Same case-insensitive prefix filter as mode 4, with the same single-part
                        // failure swallowed by the catch.
                        String[] parts = s.toString().split("@");
                        for (int i = 0; i < 5; i++) {
                            if (domains[i].toLowerCase().startsWith("@" + parts[1].toLowerCase())) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                LayoutInflater inflater = LayoutInflater.from(activity);
                                View convertView = inflater.inflate(R.layout.old_upi_suggestion_item, null);
                                convertView.setLayoutParams(params);
                                ((TextView) convertView.findViewById(R.id.upi_suggestion))
                                        .setText(domains[i]);
                                convertView.setOnClickListener(new EmailSuggestionListener(this, s, convertView, 1));
                                ((LinearLayout) activity.findViewById(R.id.email_suggestion_block))
                                        .addView(convertView);
                            }
                        }
                    } else {
                        activity.findViewById(R.id.email_suggestion_block).setVisibility(View.GONE);
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            // Modes 6 and 7 do all their work in afterTextChanged.
            case 6:
                return;
            case 7:
                return;
            case 8: {
                SelectCityActivity activity = (SelectCityActivity) target;
                try {
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("CityAutoFill");
                    // Text of only whitespace has length above zero and trims to an empty query,
                    // which every name starts with, so all cities are listed in the search
                    // adapter.
                    if (s.length() > 0) {
                        String query = s.toString().toLowerCase().trim();
                        // New lists are made each time instead of clearing, so the previous list
                        // objects are left untouched.
                        activity.searchNames = new ArrayList<>();
                        activity.searchIds = new ArrayList<>();
                        // index counts prefix matches so far. Prefix matches are inserted at it
                        // and other substring matches are appended, so prefix matches come first,
                        // each group in source order. Example: names "spa", "pan", "palm" with
                        // query "pa" give [spa], then [pan, spa], then [pan, palm, spa].
                        int index = 0;
                        // Loops over cityDisplayNames but matches on cityNames and copies cityIds
                        // at the same index, so the three lists must line up. A shorter cityNames
                        // or cityIds throws; the catch keeps the old adapter on screen while
                        // searchNames and searchIds hold a partial result.
                        for (int i = 0; i < activity.cityDisplayNames.size(); i++) {
                            String lower = ((String) activity.cityNames.get(i)).toLowerCase();
                            if (lower.startsWith(query)) {
                                activity.searchNames.add(index, activity.cityDisplayNames.get(i));
                                activity.searchIds.add(index, activity.cityIds.get(i));
                                index++;
                            } else if (lower.contains(query)) {
                                activity.searchNames.add(activity.cityDisplayNames.get(i));
                                activity.searchIds.add(activity.cityIds.get(i));
                            }
                        }
                        activity.citiesList.setAdapter(new CityListAdapter(activity, activity.searchNames, -1, -1, true));
                        // Called after the local results are shown, with the trimmed lowercase
                        // query.
                        SelectCityActivity.searchCity(activity, query);
                    } else {
                        // Empty text brings back the full adapter kept on the activity;
                        // searchNames and searchIds keep the last search result.
                        activity.citiesList.setAdapter(activity.cityAdapter);
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 9: {
                // Repeats mode 8 and also swaps views: the list is shown while there is text, and
                // hiddenLayout when the field is empty.
                SelectCityWithGPSActivity activity = (SelectCityWithGPSActivity) target;
                try {
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("CityAutoFill");
                    if (s.length() > 0) {
                        activity.citiesList.setVisibility(View.VISIBLE);
                        activity.hiddenLayout.setVisibility(View.GONE);
                        String query = s.toString().toLowerCase().trim();
                        activity.searchNames = new ArrayList<>();
                        activity.searchIds = new ArrayList<>();
                        int index = 0;
                        for (int i = 0; i < activity.cityDisplayNames.size(); i++) {
                            String lower = ((String) activity.cityNames.get(i)).toLowerCase();
                            if (lower.startsWith(query)) {
                                activity.searchNames.add(index, activity.cityDisplayNames.get(i));
                                activity.searchIds.add(index, activity.cityIds.get(i));
                                index++;
                            } else if (lower.contains(query)) {
                                activity.searchNames.add(activity.cityDisplayNames.get(i));
                                activity.searchIds.add(activity.cityIds.get(i));
                            }
                        }
                        activity.citiesList.setAdapter(new CityListAdapter(activity, activity.searchNames, -1, -1, true));
                        SelectCityWithGPSActivity.searchCity(activity, query);
                    } else {
                        activity.citiesList.setVisibility(View.GONE);
                        activity.hiddenLayout.setVisibility(View.VISIBLE);
                        activity.citiesList.setAdapter(activity.cityAdapter);
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 10: {
                SelectFieldRegActivity activity = (SelectFieldRegActivity) target;
                // Filters with kind 3, reading search_box by id instead of s; the two match only
                // when this watcher is on search_box.
                ListView list = (ListView) activity.findViewById(R.id.input_list);
                FieldListAdapter adapter = (FieldListAdapter) list.getAdapter();
                new ArrayFilter(adapter, 3).filter(
                        ((EditText) activity.findViewById(R.id.search_box)).getText().toString());
                return;
            }
            case 11: {
                // Parses mobileInput like mode 6 but with no rewriting guard, and presses the
                // verify button at exactly ten characters with code "+91".
                SignupWithMobileActivity activity = (SignupWithMobileActivity) target;
                String text = activity.mobileInput.getText().toString();
                String clean = text.replace("(", "").replace(")", "").replace(" ", "");
                if (clean.contains("+")) {
                    if (clean.contains("-")) {
                        String[] parts = clean.split("-");
                        if (parts.length == 2) {
                            String mobile = parts[1].trim();
                            String cc = parts[0];
                            activity.countryCode = cc;
                            ((TextView) activity.findViewById(R.id.mobile_91)).setText(activity.countryCode.trim());
                            // If this watcher is on mobileInput, this write runs onTextChanged
                            // again on the shorter text. A ten-character result with code "+91"
                            // then reaches the press in the last branch from that nested pass,
                            // while the rewrite branches never press it themselves.
                            activity.mobileInput.setText(mobile);
                        }
                    } else if (clean.startsWith("+91")) {
                        String mobile = clean.replace("+91", "").trim();
                        activity.countryCode = "+91";
                        ((TextView) activity.findViewById(R.id.mobile_91)).setText(activity.countryCode.trim());
                        activity.mobileInput.setText(mobile);
                    }
                } else if (clean.length() > 10) {
                    // Last ten characters, as in mode 6: "00123456789012" keeps "3456789012".
                    String mobile = clean.substring(clean.length() - 10);
                    activity.countryCode = "+91";
                    ((TextView) activity.findViewById(R.id.mobile_91)).setText(activity.countryCode.trim());
                    activity.mobileInput.setText(mobile);
                } else {
                    // The only branch that presses verify. When the watcher is on mobileInput,
                    // rewritten numbers reach it through the nested pass described above.
                    if (activity.countryCode.equals("+91")) {
                        if (clean.length() == 10) {
                            activity.findViewById(R.id.registration1_edit_verify_mob_button_layout).performClick();
                        }
                    }
                }
                break;
            }
            // Counts reason_text after trimming only, so inner spaces and line breaks count,
            // unlike modes 0 and 15; it reads the field by id, not s.
            case 12:
                ((TextView) ((CancelReasonActivity) target).findViewById(R.id.about_char_count))
                        .setText(String.valueOf(((EditText) ((CancelReasonActivity) target).findViewById(R.id.reason_text))
                                .getText().toString().trim().length()));
                break;
            case 13: {
                ChatThreadActivity activity = (ChatThreadActivity) target;
                // The focused send icon appears once the text holds any character other than
                // whitespace; whitespace alone keeps the plain icon.
                if (s.toString().trim().length() > 0) {
                    ((AppCompatImageView) activity.findViewById(R.id.chat_send_btn))
                            .setImageResource(R.drawable.ic_send_icon_focus_svg);
                } else {
                    ((AppCompatImageView) activity.findViewById(R.id.chat_send_btn))
                            .setImageResource(R.drawable.ic_send_icon_svg);
                }
                // count is how many characters this one change inserted, so a keystroke usually
                // adds 1 while a paste of ten or more sets isPasted. Nothing in this class sets it
                // back to false.
                if (count >= 10) {
                    activity.isPasted = true;
                }
                return;
            }
            case 14: {
                // The country code list is filtered with kind 0 straight from s.
                CountryCodeAdapter adapter = ((CountryCodeSelectActivity) target).adapter;
                new ArrayFilter(adapter, 0).filter(s.toString());
                return;
            }
            case 15:
                try {
                    // Same counter as mode 0, written to charCountView; the cast is inside the
                    // try, so a wrong target is swallowed.
                    EditAboutActivity activity = (EditAboutActivity) target;
                    activity.charCountView.setText(Integer.toString(
                            s.toString().trim().replace(" ", "").replace("\n", "").length()));
                    return;
                } catch (Exception ex) {
                    return;
                }
            case 16: {
                NewChatThreadActivity activity = (NewChatThreadActivity) target;
                if (s.toString().trim().length() > 0) {
                    ((AppCompatImageView) activity.findViewById(R.id.chat_send_btn))
                            .setImageResource(R.drawable.ic_send_icon_focus_svg);
                } else {
                    ((AppCompatImageView) activity.findViewById(R.id.chat_send_btn))
                            .setImageResource(R.drawable.ic_send_icon_svg);
                }
                if (count >= 10) {
                    activity.pasted = true;
                }
                return;
            }
            case 17: {
                // Modes 17 to 27 share one flow: an "@" shows handle suggestions, an order with an
                // empty phone disables the pay button and clears them, and otherwise the phone
                // decides whether to suggest handles built around it.
                NewPayUUPIActivity activity = (NewPayUUPIActivity) target;
                try {
                    // Suggestions for the typed text are drawn by showSuggestions, and the pay
                    // button gets the orange background.
                    if (s.toString().contains("@")) {
                        NewPayUUPIActivity.showSuggestions(activity, s.toString());
                        activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                        // The button background changes only on the "@" and empty-phone paths; on
                        // the phone-prefix paths it keeps what it had.
                        activity.findViewById(R.id.make_payment_btn).setBackground(
                                activity.getResources().getDrawable(R.drawable.button_orange));
                    } else if (activity.orderData.getString("phone").equals("")) {
                        activity.findViewById(R.id.make_payment_btn).setBackground(
                                activity.getResources().getDrawable(R.drawable.button_disable));
                        activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                        ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                    } else if (!activity.orderData.getString("phone").equals("")) {
                        // Reads enter_wallet_id instead of s. It is a prefix test: phone
                        // "5550001111" with "555" shows the top handles, and with "56" hides and
                        // clears them. An empty field is a prefix of every phone, so it shows them
                        // too.
                        final String text = ((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString();
                        if (activity.orderData.getString("phone").startsWith(text)) {
                            activity.showTopVpaHandles();
                            activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                            ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                        }
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 18: {
                // Same flow as mode 17, with orderJson and the activity's own suggestion methods.
                NewPaytmUPIActivity activity = (NewPaytmUPIActivity) target;
                try {
                    if (s.toString().contains("@")) {
                        NewPaytmUPIActivity.showUpiSuggestions(activity, s.toString());
                        activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.make_payment_btn).setBackground(
                                activity.getResources().getDrawable(R.drawable.button_orange));
                    } else if (activity.orderJson.getString("phone").equals("")) {
                        activity.findViewById(R.id.make_payment_btn).setBackground(
                                activity.getResources().getDrawable(R.drawable.button_disable));
                        activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                        ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                    } else if (!activity.orderJson.getString("phone").equals("")) {
                        final String text = ((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString();
                        if (activity.orderJson.getString("phone").startsWith(text)) {
                            activity.showPhoneSuggestions();
                            activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                            ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                        }
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 19: {
                // Same flow as mode 17, with obj and updateUpiSuggestions.
                NewRazorpayCollectActivity activity = (NewRazorpayCollectActivity) target;
                try {
                    if (s.toString().contains("@")) {
                        NewRazorpayCollectActivity.updateUpiSuggestions(activity, s.toString());
                        activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.make_payment_btn).setBackground(
                                activity.getResources().getDrawable(R.drawable.button_orange));
                    } else if (activity.obj.getString("phone").equals("")) {
                        activity.findViewById(R.id.make_payment_btn).setBackground(
                                activity.getResources().getDrawable(R.drawable.button_disable));
                        activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                        ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                    } else if (!activity.obj.getString("phone").equals("")) {
                        final String text = ((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString();
                        if (activity.obj.getString("phone").startsWith(text)) {
                            activity.showPhoneSuggestions();
                            activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                            ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                        }
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 20: {
                // Bank list filtered with kind 1 on s; the list's adapter must be a
                // BankListAdapter or the cast throws.
                NewSelectBankActivity activity = (NewSelectBankActivity) target;
                ListView list = (ListView) activity.findViewById(R.id.banks_list);
                BankListAdapter adapter = (BankListAdapter) list.getAdapter();
                new ArrayFilter(adapter, 1).filter(s);
                return;
            }
            case 21: {
                // Same flow as mode 17, with paymentConfig and loadTopVpaSuggestions.
                NewSelectPaymentActivity activity = (NewSelectPaymentActivity) target;
                try {
                    if (s.toString().contains("@")) {
                        NewSelectPaymentActivity.renderUpiSuggestions(activity, s.toString());
                        activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.make_payment_btn).setBackground(
                                activity.getResources().getDrawable(R.drawable.button_orange));
                    } else if (activity.paymentConfig.getString("phone").equals("")) {
                        activity.findViewById(R.id.make_payment_btn).setBackground(
                                activity.getResources().getDrawable(R.drawable.button_disable));
                        activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                        ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                    } else if (!activity.paymentConfig.getString("phone").equals("")) {
                        final String text = ((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString();
                        if (activity.paymentConfig.getString("phone").startsWith(text)) {
                            activity.loadTopVpaSuggestions();
                            activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                            ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                        }
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            case 22: {
                // Same flow as mode 17, with orderObject.
                PayUUPIActivity activity = (PayUUPIActivity) target;
                try {
                    if (s.toString().contains("@")) {
                        PayUUPIActivity.showUpiSuggestions(activity, s.toString());
                        activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.make_payment_btn).setBackground(
                                activity.getResources().getDrawable(R.drawable.button_orange));
                    } else if (activity.orderObject.getString("phone").equals("")) {
                        activity.findViewById(R.id.make_payment_btn).setBackground(
                                activity.getResources().getDrawable(R.drawable.button_disable));
                        activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                        ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                    } else if (!activity.orderObject.getString("phone").equals("")) {
                        final String text = ((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString();
                        if (activity.orderObject.getString("phone").startsWith(text)) {
                            activity.showTopVpaHandles();
                            activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                            ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                        }
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            // Modes 23 to 27 run the same flow in separate helpers, each for its own activity
            // type; the position arguments are passed along but not read.
            case 23:
                updatePayUpiSuggestions(start, before, count, s);
                return;
            case 24:
                updatePaytmUpiSuggestions(start, before, count, s);
                return;
            case 25:
                updatePaytmPurchaseUpiSuggestions(start, before, count, s);
                return;
            case 26:
                updateRazorpayUpiSuggestions(start, before, count, s);
                return;
            case 27:
                updateRazorpayPurchaseUpiSuggestions(start, before, count, s);
                return;
            case 28: {
                // Same as mode 20, for SelectBankActivity.
                SelectBankActivity activity = (SelectBankActivity) target;
                ListView list = (ListView) activity.findViewById(R.id.banks_list);
                BankListAdapter adapter = (BankListAdapter) list.getAdapter();
                new ArrayFilter(adapter, 1).filter(s);
                return;
            }
            // Uses the adapter's own getFilter instead of ArrayFilter.
            case 30:
                ((adapters.OptionAdapter) ((ListView) ((com.talvomex.login.NewFlowProfessionActivity) target).findViewById(R.id.options_m)).getAdapter()).getFilter().filter(s);
                return;
            default: {
                // Every mode without its own case, 29 included, ends here, casts to
                // SelectBankForPurchasesActivity and filters with kind 2.
                SelectBankForPurchasesActivity activity = (SelectBankForPurchasesActivity) target;
                ListView list = (ListView) activity.findViewById(R.id.banks_list);
                PurchaseBankListAdapter adapter = (PurchaseBankListAdapter) list.getAdapter();
                new ArrayFilter(adapter, 2).filter(s);
                return;
            }
        }
    }

    /**
     * Mode 23's version of the payment flow, written with early returns instead of else branches;
     * inputStart, inputBefore and inputCount are not read.
     */
    private final void updatePayUpiSuggestions(int inputStart, int inputBefore, int inputCount, CharSequence textChange) {
        PayUUPIForPurchasesActivity activity = (PayUUPIForPurchasesActivity) target;
        try {
            // Reads the "@" from the changed text, while the prefix test below reads
            // enter_wallet_id by id.
            if (textChange.toString().contains("@")) {
                PayUUPIForPurchasesActivity.showUpiSuggestions(activity, textChange.toString());
                activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.make_payment_btn).setBackground(
                        activity.getResources().getDrawable(R.drawable.button_orange));
                return;
            }
            // A missing "phone" key throws here, and the empty catch leaves the suggestion layout
            // and button unchanged.
            if (activity.orderData.getString("phone").equals("")) {
                activity.findViewById(R.id.make_payment_btn).setBackground(
                        activity.getResources().getDrawable(R.drawable.button_disable));
                activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                return;
            }
            if (!activity.orderData.getString("phone").equals("")) {
                // An empty field is a prefix of any phone, so clearing it shows the default
                // suggestions again.
                final String text = ((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString();
                if (activity.orderData.getString("phone").startsWith(text)) {
                    activity.showDefaultUpiSuggestions();
                    activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                    ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Mode 24's version of the payment flow, on orderJson; the three position arguments are not
     * read.
     */
    private final void updatePaytmUpiSuggestions(int inputStart, int inputBefore, int inputCount, CharSequence textChange) {
        PaytmUPIActivity activity = (PaytmUPIActivity) target;
        try {
            if (textChange.toString().contains("@")) {
                PaytmUPIActivity.showUpiSuggestions(activity, textChange.toString());
                activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.make_payment_btn).setBackground(
                        activity.getResources().getDrawable(R.drawable.button_orange));
                return;
            }
            // Empty phone: disabled background, hidden layout and no chips, exactly as in mode 23.
            if (activity.orderJson.getString("phone").equals("")) {
                activity.findViewById(R.id.make_payment_btn).setBackground(
                        activity.getResources().getDrawable(R.drawable.button_disable));
                activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                return;
            }
            if (!activity.orderJson.getString("phone").equals("")) {
                final String text = ((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString();
                // The prefix test decides between showDefaultSuggestions and a cleared, hidden
                // layout.
                if (activity.orderJson.getString("phone").startsWith(text)) {
                    activity.showDefaultSuggestions();
                    activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                    ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Mode 25's version of the payment flow, on orderData, drawing handle chips with
     * populateUpiSuggestions.
     */
    private final void updatePaytmPurchaseUpiSuggestions(int inputStart, int inputBefore, int inputCount, CharSequence textChange) {
        PaytmUPIForPurchasesActivity activity = (PaytmUPIForPurchasesActivity) target;
        try {
            if (textChange.toString().contains("@")) {
                PaytmUPIForPurchasesActivity.populateUpiSuggestions(activity, textChange.toString());
                activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.make_payment_btn).setBackground(
                        activity.getResources().getDrawable(R.drawable.button_orange));
                return;
            }
            // A missing key throws JSONException, which the catch swallows, leaving the views as
            // they were.
            if (activity.orderData.getString("phone").equals("")) {
                activity.findViewById(R.id.make_payment_btn).setBackground(
                        activity.getResources().getDrawable(R.drawable.button_disable));
                activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                return;
            }
            if (!activity.orderData.getString("phone").equals("")) {
                final String text = ((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString();
                // With a phone that starts with the field's text, showHandleSuggestions fills the
                // layout before it is made visible.
                if (activity.orderData.getString("phone").startsWith(text)) {
                    activity.showHandleSuggestions();
                    activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                    ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Mode 26's version of the payment flow, on orderJson; the three position arguments are not
     * read.
     */
    private final void updateRazorpayUpiSuggestions(int inputStart, int inputBefore, int inputCount, CharSequence textChange) {
        RazorpayCollectActivity activity = (RazorpayCollectActivity) target;
        try {
            if (textChange.toString().contains("@")) {
                RazorpayCollectActivity.showUpiSuggestions(activity, textChange.toString());
                activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.make_payment_btn).setBackground(
                        activity.getResources().getDrawable(R.drawable.button_orange));
                return;
            }
            // With an empty phone there is nothing to suggest, so chips are removed and the button
            // gets the disabled background.
            if (activity.orderJson.getString("phone").equals("")) {
                activity.findViewById(R.id.make_payment_btn).setBackground(
                        activity.getResources().getDrawable(R.drawable.button_disable));
                activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                return;
            }
            if (!activity.orderJson.getString("phone").equals("")) {
                final String text = ((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString();
                // Prefix test as in the other helpers; an empty field passes and shows
                // showPhoneUpiSuggestions.
                if (activity.orderJson.getString("phone").startsWith(text)) {
                    activity.showPhoneUpiSuggestions();
                    activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                    ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Mode 27's version of the payment flow, reading paymentDetails; the three position arguments
     * are not read.
     */
    private final void updateRazorpayPurchaseUpiSuggestions(int inputStart, int inputBefore, int inputCount, CharSequence textChange) {
        RazorpayCollectForPurchasesActivity activity = (RazorpayCollectForPurchasesActivity) target;
        try {
            if (textChange.toString().contains("@")) {
                RazorpayCollectForPurchasesActivity.showUpiSuggestions(activity, textChange.toString());
                activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.make_payment_btn).setBackground(
                        activity.getResources().getDrawable(R.drawable.button_orange));
                return;
            }
            // A missing "phone" key throws JSONException here, and the empty catch leaves the
            // layout as it was.
            if (activity.paymentDetails.getString("phone").equals("")) {
                activity.findViewById(R.id.make_payment_btn).setBackground(
                        activity.getResources().getDrawable(R.drawable.button_disable));
                activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                return;
            }
            if (!activity.paymentDetails.getString("phone").equals("")) {
                final String text = ((EditText) activity.findViewById(R.id.enter_wallet_id)).getText().toString();
                // Prefix test as in the other helpers: populateSuggestions runs before the layout
                // is made visible, and an empty field passes too.
                if (activity.paymentDetails.getString("phone").startsWith(text)) {
                    activity.populateSuggestions();
                    activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                    ((FlowLayout) activity.findViewById(R.id.upi_suggestion_layout)).removeAllViews();
                }
            }
        } catch (Exception ignored) {
        }
    }
}
