/*
 * Turns a device location into city, region, country and coordinates for one of four sign-up or
 * city forms, chosen by kind. onLocationReceived asks the platform Geocoder for at most one
 * address in English, then writes the same derived values into whichever form kind selects and
 * shows them in its city field. onLocationUnavailable instead clears that field and reports the
 * failure through the form's location helper.
 */
package app.callbacks;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.R;
import com.talvomex.login.ChangeCityActivity;
import com.talvomex.login.FbStep2TypeFormActivity;
import com.talvomex.login.NewFbStep2Activity;
import com.talvomex.login.NewStep1TypeFormsActivity;
import com.talvomex.utils.LocationCallback;

import java.util.List;
import java.util.Locale;

/**
 * The device location for a city field: the city change screen (kind 6), the Facebook sign-up
 * type form (kind 7), the Facebook sign-up form (kind 8) and the sign-up type form (kind 10). The
 * coordinates are kept with the place they name; a location whose
 * country cannot be named is not kept, and the city is then picked from the list.
 */
public final class LoginStatusCallback implements LocationCallback {
    public final Activity activity;
    public final int kind;

    public LoginStatusCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onLocationReceived(Location location) {
        String city = "";
        String country = "";
        String region = "";
        // Geocoder calls can throw, for example without a network; any exception is swallowed and
        // leaves all three names empty, which then counts as an unknown location.
        try {
            List<Address> found = new Geocoder(activity, Locale.ENGLISH).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                // Each missing address part becomes an empty string, so the later equals and trim
                // calls never see null.
                city = address.getLocality() == null ? "" : address.getLocality();
                country = address.getCountryName() == null ? "" : address.getCountryName();
                region = address.getAdminArea() == null ? "" : address.getAdminArea();
            }
        } catch (Exception ignored) {
        }
        // Only the country decides whether the place is kept: with it blank, coordinates and shown
        // text are all empty, though city and region still hold whatever the geocoder gave.
        boolean known = !country.trim().equals("");
        String latitude = known ? String.valueOf(location.getLatitude()) : "";
        String longitude = known ? String.valueOf(location.getLongitude()) : "";
        // Example: locality null and country India give the text Unknown, India; a locality of
        // Pune with the same country gives Pune, India.
        String shown = known ? (city.equals("") ? "Unknown" : city) + ", " + country : "";
        // The activity is cast by kind, so kind must match the activity passed in; any kind other
        // than 6, 7, 8 or 10 writes nothing.
        if (kind == 6) {
            ChangeCityActivity form = (ChangeCityActivity) activity;
            form.latitude = latitude;
            form.longitude = longitude;
            form.city = city;
            // Any id from an earlier choice in the city list is cleared, while country is only
            // overwritten when a new one was found, so a blank result keeps the previous country.
            form.cityId = "";
            form.region = region;
            if (known) {
                form.country = country;
            }
            form.spnrCity.getEditText().setText(shown);
        } else if (kind == 7) {
            FbStep2TypeFormActivity form = (FbStep2TypeFormActivity) activity;
            form.latitude = latitude;
            form.longitude = longitude;
            form.cityName = city;
            form.cityId = "";
            form.region = region;
            if (known) {
                form.country = country;
            }
            form.cityInput.setText(shown);
        } else if (kind == 8) {
            NewFbStep2Activity form = (NewFbStep2Activity) activity;
            form.latitude = latitude;
            form.longitude = longitude;
            form.city = city;
            form.cityId = "";
            form.region = region;
            if (known) {
                form.country = country;
            }
            ((TextInputLayout) form.findViewById(R.id.city_edit)).getEditText().setText(shown);
        } else if (kind == 10) {
            NewStep1TypeFormsActivity form = (NewStep1TypeFormsActivity) activity;
            form.latitude = latitude;
            form.longitude = longitude;
            form.city = city;
            form.cityId = "";
            form.region = region;
            if (known) {
                form.country = country;
            }
            form.cityInput.setText(shown);
        }
    }

    @Override
    public void onLocationUnavailable() {
        // Coordinates and names stored earlier are left as they were; only the visible text is
        // emptied before the error is reported.
        if (kind == 6) {
            ((ChangeCityActivity) activity).spnrCity.getEditText().setText("");
            ((ChangeCityActivity) activity).locationHelper.report("Location unavailable", "location_error");
        } else if (kind == 7) {
            ((FbStep2TypeFormActivity) activity).cityInput.setText("");
            ((FbStep2TypeFormActivity) activity).locationHelper.report("Location unavailable", "location_error");
        } else if (kind == 8) {
            ((TextInputLayout) activity.findViewById(R.id.city_edit)).getEditText().setText("");
            ((NewFbStep2Activity) activity).locationHelper.report("Location unavailable", "location_error");
        } else if (kind == 10) {
            ((NewStep1TypeFormsActivity) activity).cityInput.setText("");
            ((NewStep1TypeFormsActivity) activity).locationHelper.report("Location unavailable", "location_error");
        }
    }
}
