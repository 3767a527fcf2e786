package location;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvomex.InfoEditActivity;
import com.talvomex.NewMyProfileActivity;
import com.talvomex.R;
import com.talvomex.login.MobileSignupActivity;
import com.talvomex.login.NewFlowCityActivity;

import java.util.List;
import java.util.Locale;

/**
 * The device location for a city field: the own-profile screen (no kind) shows the place it names
 * in place of "Fetching...", and with no location shows the stored city again; the mobile sign-up
 * form (kind 4) keeps the coordinates with the place, or clears the field when the country cannot
 * be named; the info edit screen (kind 7) takes the place as its city, with no city id, or shows
 * its city again; the city step of the new sign-up (kind 10) takes the place as its city, with no
 * city id, and keeps the coordinates and region for the sign-up.
 */
public final class LocationCallback implements com.talvomex.utils.LocationCallback {
    public final Activity activity;
    public final int kind;

    public LocationCallback(NewMyProfileActivity activity) {
        this.activity = activity;
        this.kind = 0;
    }

    public LocationCallback(MobileSignupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public LocationCallback(InfoEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public LocationCallback(NewFlowCityActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onLocationReceived(Location location) {
        String city = "";
        String country = "";
        String region = "";
        try {
            List<Address> found = new Geocoder(activity, Locale.ENGLISH).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                city = address.getLocality() == null ? "" : address.getLocality();
                country = address.getCountryName() == null ? "" : address.getCountryName();
                region = address.getAdminArea() == null ? "" : address.getAdminArea();
            }
        } catch (Exception ignored) {
        }
        if (country.trim().equals("")) {
            onLocationUnavailable();
            return;
        }
        String shown = (city.equals("") ? "Unknown" : city) + ", " + country;
        if (kind == 4) {
            MobileSignupActivity form = (MobileSignupActivity) activity;
            form.latitude = String.valueOf(location.getLatitude());
            form.longitude = String.valueOf(location.getLongitude());
            form.cityId = "";
            form.region = region;
            form.country = country;
            form.cityLayout.getEditText().setText(shown);
        } else if (kind == 10) {
            NewFlowCityActivity form = (NewFlowCityActivity) activity;
            prefs.PrefsProvider.getPrefs(form).edit().putString("pending_latitude", String.valueOf(location.getLatitude()))
                    .putString("pending_longitude", String.valueOf(location.getLongitude())).putString("pending_region", region).apply();
            form.cityName = city.equals("") ? "Unknown" : city;
            form.cityId = "";
            form.et_city.getEditText().setText(shown);
        } else if (kind == 7) {
            InfoEditActivity form = (InfoEditActivity) activity;
            form.city = city;
            form.cityId = "";
            ((AppCompatTextView) form.findViewById(R.id.city_edit)).setText(shown);
        } else {
            ((TextView) activity.findViewById(R.id.city_edit)).setText(shown);
        }
    }

    @Override
    public void onLocationUnavailable() {
        if (kind == 4) {
            ((MobileSignupActivity) activity).cityLayout.getEditText().setText("");
        } else if (kind == 10) {
            ((NewFlowCityActivity) activity).et_city.getEditText().setText("");
            ((NewFlowCityActivity) activity).locationHelper.report("Location unavailable", "location_error");
        } else if (kind == 7) {
            ((AppCompatTextView) activity.findViewById(R.id.city_edit)).setText(((InfoEditActivity) activity).city);
            ((InfoEditActivity) activity).locationHelper.report("Location unavailable", "location_error");
        } else {
            NewMyProfileActivity profile = (NewMyProfileActivity) activity;
            ((TextView) profile.findViewById(R.id.city_edit)).setText(profile.myCity);
            profile.locationHelper.report("Location unavailable", "location_error");
        }
    }
}
