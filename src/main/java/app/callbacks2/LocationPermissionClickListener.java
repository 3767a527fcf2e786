/*
 * Handles the two buttons of the location-permission-denied popup: mode 0 opens a system settings
 * screen, and any other mode acts as back.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.talvomex.LocationPermissionDeniedPopup;

public final class LocationPermissionClickListener implements View.OnClickListener
{
    public final int mode;
    public final LocationPermissionDeniedPopup popup;

    public LocationPermissionClickListener(LocationPermissionDeniedPopup p, int mode)
    {
        this.mode = mode;
        this.popup = p;
    }

    @Override
    public final void onClick(View view)
    {
        switch (mode)
        {
            default: // back
                int nw = LocationPermissionDeniedPopup.defaultValue;
                popup.onBackPressed();
                break;

            case 0: // settings button
                nw = LocationPermissionDeniedPopup.defaultValue;
                try
                {
                    Bundle extras = popup.getIntent().getExtras();
                    // A missing "permission" extra reads as false. If the intent has no extras at
                    // all, the call throws and the catch makes the click do nothing.
                    boolean isDenied = extras.getBoolean("permission");

                    if (isDenied)
                    {
                        // When permission was denied, the app's own details page is opened so the
                        // user can grant it, and the popup closes without animation.
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(android.net.Uri.parse("package:" + popup.getPackageName()));
                        popup.startActivity(intent);
                        popup.finish();
                        popup.overridePendingTransition(0, 0);
                    }
                    else
                    {
                        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        android.app.ActivityOptions opts = ActivityOptions.makeCustomAnimation(popup, 0, 0);
                        // Otherwise location services are off; the system location settings open
                        // for result with request code 321 and no animation, and the popup stays
                        // open.
                        popup.startActivityForResult(intent, 321, opts.toBundle());
                    }
                }
                catch (Exception e) {}
                break;
        }
    }
}
