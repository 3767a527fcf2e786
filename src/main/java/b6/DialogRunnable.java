/*
 * Serves several sign-up screens from one class, with the constructor's kind choosing the branch.
 * The run and location callbacks act only for their kinds, while the insets callback applies to
 * whatever view it is set on whatever the kind. The activity is cast to a concrete screen only
 * inside the branch for that kind, so a mismatched activity and kind throws a ClassCastException
 * when the callback fires. For location, the reverse-geocoded address decides the path: no country
 * falls back to onLocationUnavailable, otherwise kind 10 fills the form and kind 11 returns a
 * result and closes the screen.
 */
package b6;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.talvomex.login.ChangeDOBActivity;
import com.talvomex.login.NewStep1Activity;
import com.talvomex.utils.LocationCallback;

import java.util.List;
import java.util.Locale;

/**
 * Small steps of the sign-up screens, by kind: 7 the date-of-birth picker of ChangeDOBActivity
 * was cancelled; 9 the landing screen's root takes the system bar, cutout and keyboard insets as
 * margins; 10 the device location fills NewStep1Activity's city; 11 the device location is the
 * city picked in SelectCityActivity.
 */
public final class DialogRunnable implements Runnable, OnApplyWindowInsetsListener, LocationCallback {
    public final Activity activity;
    public final int kind;

    public DialogRunnable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 7 has a run step, and the cast assumes the activity is a ChangeDOBActivity.
        if (kind == 7) {
            ((ChangeDOBActivity) activity).edtDob.getEditText().clearFocus();
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The inset type mask is passed as a raw number, and the returned Insets give one margin
        // per side.
        Insets margins = insets.getInsets(655);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only views whose layout params carry margins are changed, and any other view keeps its
        // layout.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(margins.left, margins.top, margins.right, margins.bottom);
            // Setting the params again requests a new layout so the margins take effect.
            view.setLayoutParams(params);
        }
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }

    @Override
    public void onLocationReceived(Location location) {
        // Both start empty, so a geocoder failure or an empty result leaves them blank and reaches
        // the fallback below.
        String city = "";
        String country = "";
        try {
            // At most one address is requested, in English, and any exception it throws is
            // swallowed by the catch.
            List<Address> found = new Geocoder(activity, Locale.ENGLISH).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                city = found.get(0).getLocality() == null ? "" : found.get(0).getLocality();
                country = found.get(0).getCountryName() == null ? "" : found.get(0).getCountryName();
            }
        } catch (Exception ignored) {
        }
        // A missing country counts as no location, but a missing city is tolerated.
        if (country.equals("")) {
            onLocationUnavailable();
            return;
        }
        if (kind == 10) {
            NewStep1Activity form = (NewStep1Activity) activity;
            form.latitude = String.valueOf(location.getLatitude());
            form.longitude = String.valueOf(location.getLongitude());
            form.cityName = city;
            // A null locality with a known country still fills the field, with Unknown in place of
            // the city, for example "Unknown, India".
            form.cityLayout.getEditText().setText((city.equals("") ? "Unknown" : city) + ", " + country);
        } else if (kind == 11) {
            // city_id is sent empty because the city comes from the device location rather than a
            // list entry, and the coordinates go back as strings.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("city", city).putExtra("city_id", "")
                    .putExtra("latitude", String.valueOf(location.getLatitude())).putExtra("longitude", String.valueOf(location.getLongitude())));
            activity.finish();
        }
    }

    @Override
    public void onLocationUnavailable() {
        // Only kind 10 has a field to reset, so kind 11 leaves its screen open with no result set.
        if (kind == 10) {
            ((NewStep1Activity) activity).cityLayout.getEditText().setText("");
        }
    }
}
