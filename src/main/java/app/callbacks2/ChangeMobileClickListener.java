/*
 * Holds the popup and a mode fixed at construction. When clicked, it acts on the popup's own
 * intent and lifecycle and ignores the clicked view.
 */
package app.callbacks2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talvomex.ChangeMobilePopup;

// ChangeMobilePopup's click listener: mode 0 goes back, any other mode opens the edit-mobile URL
public final class ChangeMobileClickListener implements View.OnClickListener {

    public final ChangeMobilePopup popup;
    public final int mode;

    public ChangeMobileClickListener(ChangeMobilePopup popup, int mode) {
        this.popup = popup;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        ChangeMobilePopup f = popup;
        switch (mode) {
            case 0:
                int defaultValue = ChangeMobilePopup.defaultValue;
                f.onBackPressed();
                break;

            default:
                int defaultValue1 = ChangeMobilePopup.defaultValue;
                try {
                    // The URL comes from the edit_mobile_url extra of the intent that opened the
                    // popup. Missing extras, or no app able to handle the link, throw inside the
                    // try; finish is then skipped, so the popup stays open.
                    f.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(f.getIntent().getExtras().getString("edit_mobile_url"))).addCategory(Intent.CATEGORY_BROWSABLE));
                    f.finish();
                } catch (Exception e) {
                }
                break;
        }
    }
}
