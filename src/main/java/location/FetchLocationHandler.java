package location;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.View;

import com.talvomex.R;
import com.talvomex.login.Step1Activity;
import com.talvomex.utils.LocationCallback;

import java.util.List;
import java.util.Locale;

import r3.VisitStore;

/**
 * The device location for the old sign-up form's city (kind 9, the only one): the place found
 * there fills the field ("City, Country") and the coordinates and region sent outside India; with
 * no place the field is emptied.
 */
public final class FetchLocationHandler implements LocationCallback {
    public final Step1Activity activity;
    public final int kind;

    public FetchLocationHandler(Step1Activity activity, int kind) {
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
        // India needs the city's id from the synced city list; elsewhere the coordinates stand for it.
        activity.cityId = new VisitStore(activity, 14).findCityId(city);
        activity.city = city;
        activity.cityLayout.getEditText().setText((city.equals("") ? "Unknown" : city) + ", " + country);
        activity.findViewById(R.id.location_valid).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.ipcity_mand).setVisibility(View.GONE);
        activity.findViewById(R.id.ipcity_tick_mand).setVisibility(View.GONE);
        activity.cityLayout.setBackground(activity.getDrawable(R.drawable.et_border_green));
    }

    @Override
    public void onLocationUnavailable() {
        activity.cityLayout.getEditText().setText("");
        activity.locationHelper.report("Location unavailable", "location_error");
    }
}
