/*
 * Handles the two buttons on the SMS-will-be-sent screen, and both read the screen's result JSON.
 * Kind 0 copies "payment_link" to the clipboard. Any other kind acts on "button_click": "goback"
 * goes back, "smsapp" launches the default SMS app, "emailapp" launches an email app, and any
 * other value opens as a URI. Each app launch is followed by finishAffinity, which closes this
 * task's activities.
 */
package app.callbacks2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.view.View;

import com.talvomex.SmsWillBeSentActivity;

public final class SmsWillBeSentClick implements View.OnClickListener {
    public final SmsWillBeSentActivity activity;
    public final int kind;

    public SmsWillBeSentClick(SmsWillBeSentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        SmsWillBeSentActivity activity = this.activity;
        switch (kind) {
            case 0: {
                int defaultValue = SmsWillBeSentActivity.defaultValue;
                try {
                    // If "payment_link" is missing, the exception is swallowed and nothing is
                    // copied. A null clipboard service is skipped as well.
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
                    ClipData clip = ClipData.newPlainText(null, activity.result.getString("payment_link"));
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                    }
                } catch (Exception e) {
                }
                return;
            }
            default: {
                int defaultValue = SmsWillBeSentActivity.defaultValue;
                try {
                    if (activity.result.getString("button_click").equals("goback")) {
                        activity.onBackPressed();
                    } else if (activity.result.getString("button_click").equals("smsapp")) {
                        Intent smsIntent = activity.getPackageManager().getLaunchIntentForPackage(Telephony.Sms.getDefaultSmsPackage(activity));
                        activity.startActivity(smsIntent);
                        activity.finishAffinity();
                    } else if (activity.result.getString("button_click").equals("emailapp")) {
                        Intent emailIntent = new Intent("android.intent.action.MAIN");
                        emailIntent.addCategory("android.intent.category.APP_EMAIL");
                        // The email app is started with FLAG_ACTIVITY_NEW_TASK, so it runs in its
                        // own task.
                        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(emailIntent);
                        activity.finishAffinity();
                    } else {
                        // Any other button_click value, for example an https or tel URI, is handed
                        // to a plain VIEW intent.
                        Intent viewIntent = new Intent();
                        viewIntent.setAction("android.intent.action.VIEW");
                        Uri target = Uri.parse(activity.result.getString("button_click"));
                        viewIntent.setData(target);
                        activity.startActivity(viewIntent);
                        activity.finishAffinity();
                    }
                } catch (Exception e) {
                    // Any failure above, such as a missing button_click key or no app able to take
                    // an intent, falls back to a back press.
                    activity.onBackPressed();
                }
            }
        }
    }
}
