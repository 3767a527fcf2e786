/*
 * Handles taps on the GPS city-selection screen, where the type given to the constructor picks the
 * action: type 0 starts a location lookup and any other value goes back. The lookup first checks
 * runtime location permission and then whether location is enabled. It ends in one of three
 * places: a location request, a popup started for a result, or the system permission prompt.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.talvomex.LocationPermissionDeniedPopup;
import com.talvomex.login.SelectCityWithGPSActivity;

import androidx.core.app.ActivityCompat;
import f4.DialogClickListener;
import r3.LocationHelper;
import androidx.core.content.ContextCompat;

public final class CityGpsClickListener implements View.OnClickListener {
    public final int type;
    public final SelectCityWithGPSActivity activity;


    public CityGpsClickListener(SelectCityWithGPSActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                int i = SelectCityWithGPSActivity.defaultCode;
                SelectCityWithGPSActivity selectCityWithGPSActivity = this.activity;
                // A new helper is created on every tap and replaces the one stored on the
                // activity, so later callbacks on the activity use the helper from this tap.
                LocationHelper locationHelper = new LocationHelper(selectCityWithGPSActivity);
                selectCityWithGPSActivity.locationTracker = locationHelper;
                // Either the fine or the coarse permission is enough to go on.
                if (ContextCompat.checkSelfPermission(selectCityWithGPSActivity.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(selectCityWithGPSActivity.getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    if (selectCityWithGPSActivity.locationTracker.isLocationEnabled()) {
                        selectCityWithGPSActivity.locationTracker.requestLocation(new DialogClickListener(selectCityWithGPSActivity, 10));
                        return;
                    }
                    // Permission is held but location is off, so the popup opens with no
                    // transition animation and its result returns to the activity under request
                    // code 321.
                    Bundle bundle = ActivityOptions.makeCustomAnimation(selectCityWithGPSActivity, 0, 0).toBundle();
                    Intent intent = new Intent(selectCityWithGPSActivity, LocationPermissionDeniedPopup.class);
                    intent.putExtra("permission", false);
                    selectCityWithGPSActivity.startActivityForResult(intent, 321, bundle);
                    return;
                }
                selectCityWithGPSActivity.locationTracker.report("Permission requested", "permission_error");
                // Both permissions are asked for together, and the user's answer reaches the
                // activity's permission-result callback under request code 12345.
                ActivityCompat.requestPermissions(selectCityWithGPSActivity, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 12345);
                return;
            default:
                int i2 = SelectCityWithGPSActivity.defaultCode;
                this.activity.onBackPressed();
                return;
        }
    }
}
