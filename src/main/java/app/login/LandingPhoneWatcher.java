/*
 * Watches the landing screen's phone field and splits typed or pasted input into a country code
 * and a local number. Mode 0 acts only in onTextChanged, reading the whole field once it holds 10
 * or more characters. It may rewrite the field, or press the continue button. Any other mode works
 * from the changed text and rewrites the field with digits only. It also debounces a runnable on
 * the activity's handler. The activity's "cancelled" flag is raised during that rewrite, so any
 * calls back into this watcher caused by setText skip their work.
 */
package app.login;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.talvomex.R;
import com.talvomex.login.NewLandingActivity;

public final class LandingPhoneWatcher implements TextWatcher {
    /**
     * Chooses the behaviour: 0 for the split-and-continue logic, any other value for the
     * parse-and-debounce logic.
     */
    public final int mode;
    public final NewLandingActivity activity;

    public LandingPhoneWatcher(NewLandingActivity newLandingActivity, int mode) {
        this.mode = mode;
        this.activity = newLandingActivity;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                break;
            default:
                NewLandingActivity newLandingActivity = this.activity;
                // While onTextChanged in this mode is rewriting the field, cancelled is true, so
                // nothing is scheduled here; that rewrite schedules its own run instead.
                if (!newLandingActivity.cancelled) {
                    // Debounce: replace any pending runnable with a fresh one
                    Handler handler = newLandingActivity.handler;
                    androidx.core.widget.b_2 pending = newLandingActivity.pendingRunnable;
                    if (pending != null) {
                        handler.removeCallbacks(pending);
                    }
                    newLandingActivity.pendingRunnable = new androidx.core.widget.b_2(newLandingActivity, 5);
                    // Each change pushes the run back: three digits typed 50 ms apart leave a
                    // single run, 100 ms after the last digit.
                    handler.postDelayed(newLandingActivity.pendingRunnable, 100L);
                    break;
                }
                break;
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.mode) {
            case 0:
                break;
            default:
                NewLandingActivity newLandingActivity = this.activity;
                // after > 0 means characters are being inserted, so typing or pasting clears
                // textCleared, while pure deletions leave it unchanged.
                if (!newLandingActivity.cancelled && after > 0) {
                    newLandingActivity.textCleared = false;
                    break;
                }
                break;
        }
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String number;
        String code;
        switch (this.mode) {
            case 0: {
                NewLandingActivity newLandingActivity = this.activity;
                // Reads the field rather than the changed span, so the checks below see its whole
                // current content.
                String text = newLandingActivity.mobileEditText.getText().toString();
                int length = text.length();
                if (length >= 10) {
                    // Parentheses and spaces are dropped, so "(+91) 98765 43210" becomes
                    // "+919876543210".
                    String cleaned = text.replace("(", "").replace(")", "").replace(" ", "");
                    if (cleaned.contains("+")) {
                        if (cleaned.contains("-")) {
                            // "+1-5551234567" splits into "+1" and "5551234567". With more than
                            // one dash, as in "+1-555-1234" giving three parts, nothing changes.
                            String[] split = cleaned.split("-");
                            if (split.length == 2) {
                                cleaned = split[1].trim();
                                newLandingActivity.countryCode = split[0];
                                ((TextView) newLandingActivity.findViewById(R.id.country_code)).setText(newLandingActivity.countryCode.trim());
                                newLandingActivity.mobileEditText.setText(cleaned);
                            }
                        } else if (cleaned.startsWith("+91")) {
                            code = "+91";
                            newLandingActivity.countryCode = code;
                            // "+919876543210" gives the number "9876543210" and the code "+91".
                            number = cleaned.replace("+91", "").trim();
                            ((TextView) newLandingActivity.findViewById(R.id.country_code)).setText(newLandingActivity.countryCode.trim());
                            newLandingActivity.mobileEditText.setText(number);
                        }
                    } else if (cleaned.length() > 10) {
                        // With no plus sign, only the last 10 characters are kept: "0919876543210"
                        // gives "9876543210" and the code becomes "+91".
                        number = cleaned.substring(cleaned.length() - 10);
                        code = "+91";
                        newLandingActivity.countryCode = code;
                        ((TextView) newLandingActivity.findViewById(R.id.country_code)).setText(newLandingActivity.countryCode.trim());
                        newLandingActivity.mobileEditText.setText(number);
                    } else if (newLandingActivity.countryCode.equals("+91") && cleaned.length() == 10) {
                        newLandingActivity.findViewById(R.id.continue_btn).performClick();
                    }
                }
                return;
            }
            default: {
                NewLandingActivity newLandingActivity = this.activity;
                if (!newLandingActivity.cancelled) {
                    try {
                        // Raised first, so the setText below and any watcher calls it causes see
                        // cancelled and skip their work. finally lowers it on every exit,
                        // including the break and a caught exception.
                        newLandingActivity.cancelled = true;
                        String input = charSequence.toString().trim();
                        if (!input.isEmpty()) {
                            boolean valid = true;
                            String newCode = null;
                            if (!input.contains("+")) {
                                // With 11 or more characters, "09876543210" gives the code "+91"
                                // and the number "9876543210". A shorter entry such as "0123" only
                                // loses its leading 0 and keeps the current code.
                                if (input.startsWith("0") && input.length() >= 11) {
                                    newCode = "+91";
                                    number = input.substring(1).replaceAll("[^0-9]", "");
                                } else if (input.startsWith("0") && input.length() < 11) {
                                    number = input.substring(1).replaceAll("[^0-9]", "");
                                } else {
                                    // Text with no plus sign that does not start with 0 is left
                                    // untouched.
                                    number = null;
                                    valid = false;
                                }
                            } else if (input.contains("-")) {
                                // The limit of 2 keeps everything after the first dash together,
                                // so "+44-20-7946" gives the code "+44" and the number "207946".
                                String[] parts = input.split("-", 2);
                                if (parts.length == 2) {
                                    String prefix = parts[0].trim();
                                    number = parts[1].trim().replaceAll("[^0-9]", "");
                                    newCode = prefix;
                                } else {
                                    number = null;
                                    valid = false;
                                }
                            } else {
                                // A lone plus sign (length 1) is ignored, and "+91" alone (length
                                // 3) goes to the general parse branch.
                                if (!input.startsWith("+91") || input.length() <= 3) {
                                    if (input.length() > 1) {
                                        // For a code other than +91, libphonenumber reads the
                                        // calling code, so "+4479..." gives code "+44". Until a whole
                                        // code and two digits after it are typed, parse throws and
                                        // the field is left as it is.
                                        newCode = "+" + PhoneNumberUtil.getInstance().parse(input, "ZZ").getCountryCode();
                                        // Assumes the code's digits directly follow the plus sign.
                                        // "+44 7911 123456" gives "+44", and substring(3) keeps "
                                        // 7911 123456", which reduces to "7911123456".
                                        number = input.substring(newCode.length()).trim().replaceAll("[^0-9]", "");
                                    } else {
                                        number = null;
                                        valid = false;
                                    }
                                } else {
                                    // "+91 98765 43210" keeps " 98765 43210" after the prefix and
                                    // reduces it to "9876543210".
                                    number = input.substring(3).trim().replaceAll("[^0-9]", "");
                                    newCode = "+91";
                                }
                            }
                            if (valid) {
                                if (newCode != null) {
                                    ((TextView) newLandingActivity.findViewById(R.id.country_code)).setText(newCode);
                                    newLandingActivity.countryCode = newCode;
                                }
                                // The field is rewritten only when the cleaned number differs from
                                // the raw text, and the cursor is then put after the last digit.
                                if (number != null && !number.equals(input)) {
                                    newLandingActivity.mobileEditText.setText(number);
                                    newLandingActivity.mobileEditText.setSelection(number.length());
                                    // The debounce is rescheduled here, because afterTextChanged
                                    // skips its own scheduling while cancelled is raised.
                                    Handler handler = newLandingActivity.handler;
                                    androidx.core.widget.b_2 pending = newLandingActivity.pendingRunnable;
                                    if (pending != null) {
                                        handler.removeCallbacks(pending);
                                    }
                                    newLandingActivity.pendingRunnable = new androidx.core.widget.b_2(newLandingActivity, 5);
                                    handler.postDelayed(newLandingActivity.pendingRunnable, 100L);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Errors, such as a failed parse of a partial code, are logged and the
                        // field stays as typed.
                        Log.e("LoginActivity", "Error processing phone number", e);
                    } finally {
                        newLandingActivity.cancelled = false;
                    }
                }
                return;
            }
        }
    }
}
