/*
 * Handles taps on the change-name popup, and the kind given at construction picks the action. Kind
 * 0 acts as a back press. Any other kind opens the URL passed in the popup's intent as
 * "edit_name_url" through a browsable VIEW intent, then closes the popup.
 */
package app.callbacks2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talvomex.ChangeNamePopup;

public final class ChangeNameClick implements View.OnClickListener {
    public final ChangeNamePopup popup;
    public final int kind;

    public ChangeNameClick(ChangeNamePopup popup, int kind) {
        this.kind = kind;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        ChangeNamePopup activity = this.popup;
        switch (kind) {
            case 0: {
                int defaultValue = ChangeNamePopup.defaultValue;
                activity.onBackPressed();
                return;
            }

            default: {
                int defaultValue = ChangeNamePopup.defaultValue;
                activity.getClass();
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // A missing extras bundle, a missing key or no app to handle the VIEW intent
                    // throws here or below. The catch returns without closing the popup, so
                    // finish() runs only after the browser has started.
                    String editNameUrl = activity.getIntent().getExtras().getString("edit_name_url");
                    Uri uri = Uri.parse(editNameUrl);
                    intent.setData(uri);
                    String browsableCategory = "android.intent.category.BROWSABLE";
                    intent.addCategory(browsableCategory);
                    activity.startActivity(intent);
                    activity.finish();
                } catch (Exception e) {
                    return;
                }
                break;
            }
        }
    }
}
