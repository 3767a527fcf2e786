/*
 * Handles the server replies for the matchmaker call-scheduling screen, acting as both the success
 * listener and the error listener, with the mode picking the handling. Error replies are routed by
 * HTTP status to a logout popup, a maintenance popup or an error report. A success reply arrives
 * as a JSON envelope whose data, nonce and signature fields are decrypted into the actual result.
 * Mode 0 treats that result as the outcome of booking a call. Any other mode loads the schedule
 * state and wires the form through MatchMakerClickListener codes 1 to 7. In both modes, success
 * code 10 opens UserBannedActivity.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.MatchMakerActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;

import crypto.PayloadDecryptor;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;

import org.json.JSONObject;

public final class MatchMakerCallback implements ResponseListener, ErrorListener {
    /**
     * 0 for the reply to a booking request, any other value for the reply that loads the schedule.
     * onErrorResponse handles every mode the same way.
     */
    public final int mode;
    public final MatchMakerActivity activity;

    public MatchMakerCallback(MatchMakerActivity matchMakerActivity, int i) {
        this.mode = i;
        this.activity = matchMakerActivity;
    }

    @Override
    public void onErrorResponse(ApiResponse apiResponse) {
        int i = this.mode;
        Exception lastError = null;
        MatchMakerActivity matchMakerActivity = this.activity;
        switch (i) {
            case 1:
                int i2 = MatchMakerActivity.DEFAULT_INT;
                ErrorInfo response = apiResponse.a;
                // When no ErrorInfo is attached, the error is dropped without any change to the
                // screen.
                if (response != null) {
                    int statusCode = response.a;
                    // 401 sends the user to a popup that offers logging out, with a fixed
                    // session-expired title and message.
                    if (statusCode == 401) {
                        try {
                            matchMakerActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            matchMakerActivity.startActivity(new Intent(matchMakerActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception e) {
                            lastError = e;
                            return;
                        }
                    } else {
                        try {
                            // 503 opens the maintenance popup. Every other status is reported with
                            // its code as text, the profile endpoint and the category 'Network'.
                            if (statusCode == 503) {
                                matchMakerActivity.startActivity(new Intent(matchMakerActivity, MaintenancePopupActivity.class));
                                return;
                            }
                            ErrorReporter reporter = new ErrorReporter(matchMakerActivity, 0);
                            String valueOf = String.valueOf(statusCode);
                            reporter.report(valueOf, "https://www.app.example/api/myprofile/", "Network");
                            return;
                        } catch (Exception e2) {
                            lastError = e2;
                            return;
                        }
                    }
                } else {
                    return;
                }
            default:
                int i3 = MatchMakerActivity.DEFAULT_INT;
                ErrorInfo response2 = apiResponse.a;
                // Same routing as mode 1: a missing ErrorInfo is ignored, 401 shows the session
                // popup, 503 the maintenance popup, and other statuses are reported.
                if (response2 != null) {
                    int statusCode2 = response2.a;
                    if (statusCode2 == 401) {
                        try {
                            matchMakerActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        try {
                            matchMakerActivity.startActivity(new Intent(matchMakerActivity, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                            return;
                        } catch (Exception e3) {
                            lastError = e3;
                            return;
                        }
                    } else {
                        try {
                            if (statusCode2 == 503) {
                                matchMakerActivity.startActivity(new Intent(matchMakerActivity, MaintenancePopupActivity.class));
                                return;
                            }
                            ErrorReporter reporter2 = new ErrorReporter(matchMakerActivity, 0);
                            String valueOf2 = String.valueOf(statusCode2);
                            reporter2.report(valueOf2, "https://www.app.example/api/myprofile/", "Network");
                            return;
                        } catch (Exception e4) {
                            lastError = e4;
                            return;
                        }
                    }
                } else {
                    return;
                }
        }
    }

    @Override
    public void onResponse(Object obj) {
        int i = this.mode;
        Exception lastError = null;
        MatchMakerActivity matchMakerActivity = this.activity;
        String decrypted = "";
        switch (i) {
            case 0:
                String response = (String) obj;
                int i2 = MatchMakerActivity.DEFAULT_INT;
                try {
                    matchMakerActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    try {
                        // The raw reply is a JSON envelope. Its three fields go to
                        // PayloadDecryptor, and the decrypted text is parsed again as JSON.
                        JSONObject envelope = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception ignored) {
                        // Any failure to parse or decrypt falls back to '{}'. The getInt call
                        // below throws on that, so a bad envelope ends in the catch rather than a
                        // false match.
                        decrypted = new JSONObject().toString();
                    }
                    // Success code 10 marks a banned account. This check has its own try, so a
                    // failure here does not stop the booking result below from being handled.
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        try {
                            matchMakerActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        MatchMakerActivity matchMakerActivity2 = matchMakerActivity;
                        matchMakerActivity2.startActivity(new Intent(matchMakerActivity2, UserBannedActivity.class));
                    }
                } catch (Exception e) {
                    lastError = e;
                }
                try {
                    try {
                        matchMakerActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        // The envelope is decrypted again here, so this block works whether or not
                        // the ban check above completed.
                        JSONObject envelope = new JSONObject(response);
                        decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject result = new JSONObject(decrypted);
                    // Success 1 means the booking went through: the content is hidden behind the
                    // progress view and loadMatchmaker reloads the screen. Any other value,
                    // including 10, stores the returned schedule as the new slots and shows the
                    // server's msg. A reply without 'schedule' or 'msg' ends in the generic error
                    // instead.
                    if (result.getInt("success") == 1) {
                        matchMakerActivity.findViewById(R.id.root_view).setVisibility(View.GONE);
                        matchMakerActivity.findViewById(R.id.call_schedule_progress).setVisibility(View.VISIBLE);
                        matchMakerActivity.loadMatchmaker();
                    } else {
                        matchMakerActivity.slots = result.getJSONArray("schedule");
                        matchMakerActivity.findViewById(R.id.error_call_schedule).setVisibility(View.VISIBLE);
                        ((TextView) matchMakerActivity.findViewById(R.id.error_call_schedule)).setText(result.getString("msg"));
                    }
                    return;
                } catch (Exception e2) {
                    lastError = e2;
                    // Parse or decryption failures, including the '{}' fallback, show a generic
                    // retry message in the error view.
                    matchMakerActivity.findViewById(R.id.error_call_schedule).setVisibility(View.VISIBLE);
                    ((TextView) matchMakerActivity.findViewById(R.id.error_call_schedule)).setText("Something went wrong. Please try again.");
                    return;
                }
            default:
                String responseText = (String) obj;
                int i3 = MatchMakerActivity.DEFAULT_INT;
                try {
                    matchMakerActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    try {
                        JSONObject envelope = new JSONObject(responseText);
                        decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    if (new JSONObject(decrypted).getInt("success") == 10) {
                        try {
                            matchMakerActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception ignored) {
                        }
                        MatchMakerActivity matchMakerActivity3 = matchMakerActivity;
                        matchMakerActivity3.startActivity(new Intent(matchMakerActivity3, UserBannedActivity.class));
                    }
                } catch (Exception e3) {
                    lastError = e3;
                }
                try {
                    try {
                        matchMakerActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    try {
                        JSONObject envelope = new JSONObject(responseText);
                        decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject result = new JSONObject(decrypted);
                    // can_schedule and can_schedule_msg are read before any view changes, so a
                    // reply missing either goes straight to the error path with the form
                    // untouched. A value of 1 enables booking, and any other value disables it.
                    matchMakerActivity.callScheduleEnabled = result.getInt("can_schedule") == 1;
                    matchMakerActivity.scheduleError = result.getString("can_schedule_msg");
                    // Status 0 shows the booking form. Any other value shows the status layout
                    // with the server's schedule text and booked text.
                    if (result.getInt("schedule_status") == 0) {
                        matchMakerActivity.slots = result.getJSONArray("schedule");
                        matchMakerActivity.findViewById(R.id.schedule_call_form).setVisibility(View.VISIBLE);
                        matchMakerActivity.findViewById(R.id.call_status_layout).setVisibility(View.GONE);
                        // scheduleSlots holds the reply's 'languages' array. languages is a String
                        // copy of the same length, filled index by index, and an empty array gives
                        // an empty copy.
                        matchMakerActivity.scheduleSlots = result.getJSONArray("languages");
                        matchMakerActivity.languages = new String[matchMakerActivity.scheduleSlots.length()];
                        int i4 = 0;
                        while (true) {
                            String[] strArr = matchMakerActivity.languages;
                            if (i4 >= strArr.length) {
                                break;
                            }
                            strArr[i4] = matchMakerActivity.scheduleSlots.getString(i4);
                            i4++;
                        }
                        TextInputLayout textInputLayout = (TextInputLayout) matchMakerActivity.findViewById(R.id.language);
                        // Click codes 1, 2 and 3 wire the language field, the time slot field and
                        // the schedule button for a new booking.
                        textInputLayout.getEditText().setOnClickListener(new MatchMakerClickListener(matchMakerActivity, 1));
                        TextInputLayout textInputLayout2 = (TextInputLayout) matchMakerActivity.findViewById(R.id.time_slot);
                        textInputLayout2.getEditText().setOnClickListener(new MatchMakerClickListener(matchMakerActivity, 2));
                        matchMakerActivity.findViewById(R.id.schedule_call_btn).setOnClickListener(new MatchMakerClickListener(matchMakerActivity, 3));
                    } else {
                        matchMakerActivity.findViewById(R.id.schedule_call_form).setVisibility(View.GONE);
                        matchMakerActivity.findViewById(R.id.call_status_layout).setVisibility(View.VISIBLE);
                        ((TextView) matchMakerActivity.findViewById(R.id.call_status)).setText(result.getString("schedule_text"));
                        ((TextView) matchMakerActivity.findViewById(R.id.call_status_text)).setText(result.getString("schedule_booked_text"));
                        // When rescheduling is allowed, the same language copy is made and the
                        // form is rewired with codes 4 to 7. first_name, mobile and language from
                        // the reply are stored on the activity.
                        if (result.getBoolean("reschedule")) {
                            matchMakerActivity.scheduleSlots = result.getJSONArray("languages");
                            matchMakerActivity.languages = new String[matchMakerActivity.scheduleSlots.length()];
                            int i5 = 0;
                            while (true) {
                                String[] strArr3 = matchMakerActivity.languages;
                                if (i5 >= strArr3.length) {
                                    break;
                                }
                                strArr3[i5] = matchMakerActivity.scheduleSlots.getString(i5);
                                i5++;
                            }
                            TextInputLayout textInputLayout3 = (TextInputLayout) matchMakerActivity.findViewById(R.id.language);
                            textInputLayout3.getEditText().setOnClickListener(new MatchMakerClickListener(matchMakerActivity, 4));
                            matchMakerActivity.slots = result.getJSONArray("schedule");
                            matchMakerActivity.findViewById(R.id.reschedule_btn).setVisibility(View.VISIBLE);
                            matchMakerActivity.firstName = result.getString("first_name");
                            matchMakerActivity.mobile = result.getString("mobile");
                            matchMakerActivity.language = result.getString("language");
                            matchMakerActivity.findViewById(R.id.reschedule_btn).setOnClickListener(new MatchMakerClickListener(matchMakerActivity, 5));
                            TextInputLayout textInputLayout4 = (TextInputLayout) matchMakerActivity.findViewById(R.id.time_slot);
                            textInputLayout4.getEditText().setOnClickListener(new MatchMakerClickListener(matchMakerActivity, 6));
                            matchMakerActivity.findViewById(R.id.schedule_call_btn).setOnClickListener(new MatchMakerClickListener(matchMakerActivity, 7));
                        } else {
                            // Hiding the button here also covers a reschedule button that an
                            // earlier reply on this activity made visible.
                            matchMakerActivity.findViewById(R.id.reschedule_btn).setVisibility(View.GONE);
                        }
                    }
                    // The content is revealed after a successful parse; on an exception the
                    // progress view is hidden and an error message is shown.
                    matchMakerActivity.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
                    matchMakerActivity.findViewById(R.id.call_schedule_progress).setVisibility(View.GONE);
                    return;
                } catch (Exception e4) {
                    lastError = e4;
                    // Views changed before a failure keep their state; the catch only swaps the
                    // progress view for the content and adds the generic error text. So a reply
                    // that fails after the form is shown leaves both the form and the error
                    // visible.
                    matchMakerActivity.findViewById(R.id.call_schedule_progress).setVisibility(View.GONE);
                    matchMakerActivity.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
                    matchMakerActivity.findViewById(R.id.error_call_schedule).setVisibility(View.VISIBLE);
                    ((TextView) matchMakerActivity.findViewById(R.id.error_call_schedule)).setText("Something went wrong. Please try again.");
                    return;
                }
        }
    }
}
