/*
 * Handles the two buttons of a permission popup. Mode 0 closes the popup through the back action.
 * Any other mode opens this app's details page in system settings and then closes the popup. If
 * starting settings throws, the exception is swallowed and the popup stays open.
 */
package app.callbacks2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talvomex.PermisionPopupActivity;

public final class PermissionPopupClickListener implements View.OnClickListener
{
    public final int mode;
    public final PermisionPopupActivity activity;

    public PermissionPopupClickListener(PermisionPopupActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                activity.onBackPressed();
                break;
            }

            default: {
                final PermisionPopupActivity popupActivity = activity;
                try {
                    // Opens this app's system settings page
                    final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The package: URI tells the settings action which app's page to show.
                    final Uri fromParts = Uri.parse("package:" + popupActivity.getPackageName());
                    intent.setData(fromParts);
                    popupActivity.startActivity(intent);
                    popupActivity.onBackPressed();
                } catch (Exception ex) {}
                break;
            }
        }
    }
}
