/*
 * Handles the two buttons of the camera permission popup, chosen by the action code given at
 * construction. Action 0 only closes the activity. Any other action reads the launching intent's
 * goto_settings extra: when it is true, it opens the system app-details settings screen for this
 * package and then closes; otherwise it only closes.
 */
package app.callbacks2;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.talvomex.CameraPermissionPopupActivity;

public final class CameraPermissionClickListener implements View.OnClickListener {
    public final int action;
    public final CameraPermissionPopupActivity activity;

    public CameraPermissionClickListener(CameraPermissionPopupActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                final int defaultCode = CameraPermissionPopupActivity.DEFAULT_CODE;
                activity.finish();
                break;

            default:
                final int defaultCode1 = CameraPermissionPopupActivity.DEFAULT_CODE;
                try {
                    // An intent without extras makes getExtras() return null, so this call throws;
                    // the empty catch swallows it and the popup stays open.
                    if (activity.getIntent().getExtras().getBoolean("goto_settings")) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        activity.finish();
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
