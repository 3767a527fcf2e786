/*
 * Reverse-geocodes one device fix into English place names, uses only the first match, and writes
 * the result straight onto the form's public fields before marking the city as valid. Any geocoder
 * exception is swallowed and leaves the country empty, which sends control to
 * onLocationUnavailable.
 */
package location;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.View;

import com.talvomex.R;
import com.talvomex.login.OldStep1Activity;
import com.talvomex.utils.LocationCallback;

import java.util.List;
import java.util.Locale;

import r3.VisitStore;

/**
 * The device location for the old registration form's city (kind 12, the only one): the place
 * found fills the field ("City, Country"), the coordinates and region, and in India the synced
 * city's id; with no place the field is emptied.
 */
public final class LocationResultCallback implements LocationCallback {
    public final OldStep1Activity activity;
    public final int kind;

    public LocationResultCallback(OldStep1Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onLocationReceived(Location location) {
        String city = "";
        String country = "";
        try {
            List<Address> found = new Geocoder(activity, Locale.ENGLISH).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                city = found.get(0).getLocality() == null ? "" : found.get(0).getLocality();
                country = found.get(0).getCountryName() == null ? "" : found.get(0).getCountryName();
                // The region is written before the country check, so a match that has a region but
                // no country name still sets it even though the field is then cleared.
                activity.region = found.get(0).getAdminArea() == null ? "" : found.get(0).getAdminArea();
            }
        } catch (Exception ignored) {
        }
        // An empty country covers three cases: no match, a match with no country name, and a
        // geocoder exception.
        if (country.equals("")) {
            onLocationUnavailable();
            return;
        }
        activity.latitude = String.valueOf(location.getLatitude());
        activity.longitude = String.valueOf(location.getLongitude());
        activity.cityName = city;
        // The id comes from the synced city list and is looked up by the geocoded name.
        activity.selectedCityId = new VisitStore(activity, 14).findCityId(city);
        // A fix whose locality is null but whose country is India shows "Unknown, India", while
        // cityName stays empty.
        activity.cityLayout.getEditText().setText((city.equals("") ? "Unknown" : city) + ", " + country);
        activity.findViewById(R.id.city_error).setVisibility(View.GONE);
        activity.findViewById(R.id.select_city_check).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.select_city_cross).setVisibility(View.GONE);
    }

    @Override
    public void onLocationUnavailable() {
        // Only the text is cleared; coordinates and ids from an earlier successful fix stay on the
        // activity.
        activity.cityLayout.getEditText().setText("");
        activity.locationHelper.report("Location unavailable", "location_error");
    }
}
