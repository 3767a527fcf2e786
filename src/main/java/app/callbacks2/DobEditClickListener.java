/*
 * Click handler for ChangeDOBPopup whose action picks the effect: 0 behaves as the back button,
 * and any other value opens the "edit_dob_url" extra of the popup's launching intent in a
 * browsable app, then finishes the popup.
 */
package app.callbacks2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talvomex.ChangeDOBPopup;

public final class DobEditClickListener implements View.OnClickListener {
    public final int action;
    public final ChangeDOBPopup popup;

    public DobEditClickListener(ChangeDOBPopup popup, int action) {
        this.action = action;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                int flag = ChangeDOBPopup.defaultValue;
                popup.onBackPressed();
                return;
            }
            default: {
                int flag = ChangeDOBPopup.defaultValue;
                // Missing extras, a null URL or no app to handle the VIEW intent throw here; the
                // catch swallows it and the popup stays open.
                try {
                    String str = popup.getIntent().getExtras().getString("edit_dob_url");
                    popup.startActivity(
                            (new Intent("android.intent.action.VIEW", Uri.parse(str)))
                                    .addCategory("android.intent.category.BROWSABLE")
                    );
                    popup.finish();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
        }
    }
}
