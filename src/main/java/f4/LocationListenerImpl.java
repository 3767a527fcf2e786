package f4;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.talvomex.login.NewStep1NoEmailActivity;
import com.talvomex.utils.LocationCallback;

import java.util.List;
import java.util.Locale;

/**
 * The device location for the city of the sign-up form without e-mail (kind 10, the only one):
 * the place found there fills the city field and the coordinates sent with the sign-up; with no
 * place the field is emptied so the city can be picked.
 */
public final class LocationListenerImpl implements LocationCallback {
    public final NewStep1NoEmailActivity activity;
    public final int kind;

    public LocationListenerImpl(NewStep1NoEmailActivity activity, int kind) {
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
                activity.region = found.get(0).getAdminArea() == null ? "" : found.get(0).getAdminArea();
            }
        } catch (Exception ignored) {
        }
        if (country.equals("")) {
            onLocationUnavailable();
            return;
        }
        activity.latitude = String.valueOf(location.getLatitude());
        activity.longitude = String.valueOf(location.getLongitude());
        activity.city = city;
        activity.cityLayout.getEditText().setText((city.equals("") ? "Unknown" : city) + ", " + country);
    }

    @Override
    public void onLocationUnavailable() {
        activity.cityLayout.getEditText().setText("");
    }
}
