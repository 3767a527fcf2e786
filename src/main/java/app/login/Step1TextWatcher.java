/*
 * Watches the e-mail and mobile fields of NewStep1Activity, with the mode fixed at construction
 * picking the behaviour. In mode 0, each text change rebuilds a row of domain suggestions below
 * the field from a fixed list of five domains. Each row is wired to an
 * EmailSuggestionClickListener given this watcher, the text and the row view. Other modes ignore
 * text changes while they happen. After each change they hide the mobile error views and reset the
 * field background once the activity reports a valid number.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.login.NewStep1Activity;

/**
 * TextWatcher for NewStep1Activity. Mode 0 offers e-mail domain suggestions while the
 * address is typed; every other mode clears the mobile number error once the number is valid.
 */
public final class Step1TextWatcher implements TextWatcher {

    final NewStep1Activity activity;
    private final int mode;

    public Step1TextWatcher(NewStep1Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only mode 0 has a case, so in any other mode text changes are ignored here.
        switch (mode) {
            case 0:
                try {
                    // Suggestions appear only once an @ is typed; without one the block is hidden.
                    if (s.toString().contains("@")) {
                        try {
                            String[] newEmails = new String[]{"@gmail.com", "@yahoo.com", "@yahoo.co.in", "@hotmail.com", "@outlook.com"};
                            boolean showSuggestions = true;
                            for (int p = 0; p < 5; p++) {
                                if (s.toString().contains(newEmails[p])) {
                                    showSuggestions = false;
                                    activity.findViewById(R.id.email_suggestion_block).setVisibility(View.GONE);
                                    break;
                                }
                            }

                            if (showSuggestions) {
                                // The block is emptied before it is refilled, so rows do not pile
                                // up across keystrokes.
                                activity.findViewById(R.id.email_suggestion_block).setVisibility(View.VISIBLE);
                                ((LinearLayout) activity.findViewById(R.id.email_suggestion_block)).removeAllViews();

                                // When the first @ is the last character, as in "abc@", every
                                // domain is offered and each row's listener gets mode 0; otherwise
                                // the text after the @ is used as a prefix.
                                if (s.toString().indexOf('@') == s.length() - 1) {
                                    for (int p = 0; p < 5; p++) {
                                        View child = null;
                                        TextView tvSuggestion;
                                        LinearLayout.LayoutParams params;

                                        params = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);

                                        child = LayoutInflater.from(activity).inflate(R.layout.old_upi_suggestion_item, null);
                                        child.setLayoutParams(params);
                                        tvSuggestion = (TextView) child.findViewById(R.id.upi_suggestion);
                                        tvSuggestion.setText(newEmails[p]);

                                        final View skv = child;
                                        child.setOnClickListener(new EmailSuggestionClickListener(this, s, skv, 0));
                                        ((LinearLayout) activity.findViewById(R.id.email_suggestion_block)).addView(child);
                                    }
                                } else {
                                    String showToSuggestion = s.toString();
                                    // split drops trailing empty parts, and index 1 is the text
                                    // between the first and second @. For "abc@ya" it is "ya", so
                                    // only "@yahoo.com" and "@yahoo.co.in" are offered, each with
                                    // listener mode 1.
                                    String showToSuggestions[] = showToSuggestion.split("@");

                                    for (int p = 0; p < 5; p++) {
                                        View child = null;
                                        TextView tvSuggestion;
                                        LinearLayout.LayoutParams params;

                                        // The prefix test lowercases both sides, so "abc@YA" gives
                                        // the same two rows.
                                        if (newEmails[p].toLowerCase().startsWith("@" + showToSuggestions[1].toLowerCase())) {
                                            params = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT);

                                            child = LayoutInflater.from(activity).inflate(R.layout.old_upi_suggestion_item, null);
                                            child.setLayoutParams(params);
                                            tvSuggestion = (TextView) child.findViewById(R.id.upi_suggestion);
                                            tvSuggestion.setText(newEmails[p]);

                                            final View skv = child;
                                            child.setOnClickListener(new EmailSuggestionClickListener(this, s, skv, 1));
                                            ((LinearLayout) activity.findViewById(R.id.email_suggestion_block)).addView(child);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        activity.findViewById(R.id.email_suggestion_block).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }

                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            case 0:
                break;
            default:
                // Nothing is restored while the number is still invalid. Once isValidMobile
                // passes, the error text, both status marks and the help layout are hidden and the
                // normal field background returns.
                if (activity.isValidMobile()) {
                    activity.findViewById(R.id.error_mobile).setVisibility(View.GONE);
                    activity.mobileLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg));
                    activity.findViewById(R.id.mobile_success_mark).setVisibility(View.GONE);
                    activity.findViewById(R.id.mobile_error_mark).setVisibility(View.GONE);
                    activity.findViewById(R.id.mobile_help_layout).setVisibility(View.GONE);
                }
                break;
        }
    }
}
