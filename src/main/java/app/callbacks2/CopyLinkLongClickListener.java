/*
 * Copies a server-supplied link to the clipboard on a long press, from one of two screens chosen
 * by kind. Kind 0 casts the activity to FindMyCrushActivity, copies jResp's "fmc_pixel" and toasts
 * jResp's "link_copied_text". Any other kind casts it to SmsWillBeSentActivity and copies result's
 * "payment_link" without a toast.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.talvomex.FindMyCrushActivity;
import com.talvomex.SmsWillBeSentActivity;

public final class CopyLinkLongClickListener implements View.OnLongClickListener {
    public final int kind;
    /**
     * Must be a FindMyCrushActivity when kind is 0 and a SmsWillBeSentActivity otherwise, or the
     * cast in onLongClick throws a ClassCastException outside the try.
     */
    public final Activity activity;

    public CopyLinkLongClickListener(final Activity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(final View view) {
        final int kind = this.kind;
        final Activity activity = this.activity;
        switch (kind) {
            case 0: {
                final FindMyCrushActivity findMyCrushActivity = (FindMyCrushActivity)activity;
                final int unset = FindMyCrushActivity.UNSET;
                try {
                    // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
                    final ClipboardManager clipboardManager = (ClipboardManager)findMyCrushActivity.getSystemService("clipboard");
                    // A missing key throws here, so neither the copy nor the toast happens.
                    final ClipData primaryClip = ClipData.newPlainText(null, findMyCrushActivity.jResp.getString("fmc_pixel"));
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(primaryClip);
                    }
                    Toast.makeText(findMyCrushActivity, findMyCrushActivity.jResp.getString("link_copied_text"), Toast.LENGTH_LONG).show();
                }
                catch (final Exception ex2) {}
                // Returning true consumes the long press even when copying failed.
                return true;
            }
            default: {
                final SmsWillBeSentActivity smsWillBeSentActivity = (SmsWillBeSentActivity)activity;
                final int defaultValue = SmsWillBeSentActivity.defaultValue;
                try {
                    final ClipboardManager clipboardManager2 = (ClipboardManager)smsWillBeSentActivity.getSystemService("clipboard");
                    final ClipData primaryClip2 = ClipData.newPlainText(null, smsWillBeSentActivity.result.getString("payment_link"));
                    if (clipboardManager2 != null) {
                        clipboardManager2.setPrimaryClip(primaryClip2);
                    }
                }
                catch (final Exception ex) {}
                return true;
            }
        }
    }
}
