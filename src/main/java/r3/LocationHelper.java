package r3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.LocationCallback;
import com.talvomex.utils.LocationUpdateCallback;

/**
 * Gets the device's current location for the city screens and reports location problems.
 */
public final class LocationHelper {
    public final Activity activity;
    /** The callback of the running request; LocationUpdateCallback hands it the location. */
    public Object owner;

    public LocationHelper(Activity activity) {
        this.activity = activity;
    }

    /** Whether GPS or network location is switched on. */
    public boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Asks for one fresh location; it reaches callback, or onLocationUnavailable when none can be had. */
    @SuppressLint("MissingPermission")
    public void requestLocation(LocationCallback callback) {
        owner = callback;
        try {
            LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000L).setMaxUpdates(1).build();
            LocationServices.getFusedLocationProviderClient(activity)
                    .requestLocationUpdates(request, new LocationUpdateCallback(this), Looper.getMainLooper());
        } catch (Exception e) {
            callback.onLocationUnavailable();
        }
    }

    /** Reports a location problem (kind names it, e.g. permission_error). */
    public void report(String message, String kind) {
        new ErrorReporter(activity, 0).report(message, "", kind);
    }
}
