/*
 * Each instance is made for one screen and one kind. Its callbacks cast target to that screen's
 * activity and write straight into the activity's public fields and views. The location callbacks
 * branch on kind and ignore kinds they do not handle. The Facebook and dialog callbacks never
 * check kind, so they must only be registered with their matching screen. Geocoding runs inside
 * onLocationReceived itself, and any failure there leaves the city and country empty.
 */
package f4;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.talvomex.R;
import com.talvomex.login.MobileSignupStep1Activity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.login.NewStep1Activity;
import com.talvomex.login.SelectCityWithGPSActivity;
import com.talvomex.utils.LocationCallback;

import java.text.DateFormatSymbols;
import java.util.List;
import java.util.Locale;

import dialogs.CustomDialog;

/**
 * Callbacks of the sign-up screens, by kind: 7 the location for the mobile sign-up form's city,
 * 8 the landing screen's Facebook log-in, 9 the date-of-birth picker of the first sign-up step,
 * 10 the location picked on the GPS city screen.
 */
public final class DialogClickListener implements LocationCallback, FacebookCallback<LoginResult>, CustomDialog.ButtonCallback {
    /**
     * The activity the callbacks act on; its class must match kind, or the casts throw
     * ClassCastException.
     */
    public final Object target;
    public final int kind;

    public DialogClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onLocationReceived(Location location) {
        // Both coordinates are turned into text up front because kinds 7 and 10 both keep them as
        // strings; for example, 51.5 becomes "51.5".
        String latitude = String.valueOf(location.getLatitude());
        String longitude = String.valueOf(location.getLongitude());
        if (kind == 10) {
            // The GPS city screen hands the coordinates back to the screen that opened it.
            SelectCityWithGPSActivity activity = (SelectCityWithGPSActivity) target;
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("latitude", latitude).putExtra("longitude", longitude));
            activity.finish();
            return;
        }
        // A received location is ignored for any kind other than 7 and 10.
        if (kind != 7) {
            return;
        }
        MobileSignupStep1Activity activity = (MobileSignupStep1Activity) target;
        String city = "";
        String country = "";
        try {
            // Only the first match is asked for. A null list, an empty list or any exception
            // leaves city and country empty and region unchanged.
            List<Address> found = new Geocoder(activity, Locale.ENGLISH).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                city = found.get(0).getLocality() == null ? "" : found.get(0).getLocality();
                country = found.get(0).getCountryName() == null ? "" : found.get(0).getCountryName();
                activity.region = found.get(0).getAdminArea() == null ? "" : found.get(0).getAdminArea();
            }
        } catch (Exception ignored) {
        }
        activity.city = city;
        // The city id is emptied whichever branch follows, so an id set earlier no longer stands
        // once a location arrives.
        activity.cityId = "";
        TextView error = activity.findViewById(R.id.error_city);
        // A location whose country is not known is not kept; the city has to be picked instead.
        if (country.trim().equals("")) {
            // The coordinates are cleared as well, so no position is kept alongside an empty city
            // field.
            activity.latitude = "";
            activity.longitude = "";
            activity.inputLayoutCity.getEditText().setText("");
            error.setVisibility(View.VISIBLE);
            error.setText("Could not fetch your country.");
            return;
        }
        activity.latitude = latitude;
        activity.longitude = longitude;
        activity.country = country;
        // A missing locality still shows the country, for example "Unknown, Spain".
        activity.inputLayoutCity.getEditText().setText((city.trim().equals("") ? "Unknown" : city) + ", " + country);
        error.setVisibility(View.GONE);
        // The success and error marks are switched only here; the failure branch above leaves them
        // as they were.
        activity.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.city_error_mark).setVisibility(View.GONE);
    }

    @Override
    public void onLocationUnavailable() {
        // Only kinds 7 and 10 react. Kind 7 also empties the city field before reporting.
        if (kind == 7) {
            MobileSignupStep1Activity activity = (MobileSignupStep1Activity) target;
            activity.inputLayoutCity.getEditText().setText("");
            activity.locationHelper.report("Location unavailable", "location_error");
        } else if (kind == 10) {
            ((SelectCityWithGPSActivity) target).locationTracker.report("Location unavailable", "location_error");
        }
    }

    /** The Facebook log-in succeeded: its token is used to read the profile. */
    @Override
    public void onSuccess(LoginResult loginResult) {
        NewLandingActivity activity = (NewLandingActivity) target;
        activity.accessToken = loginResult.getAccessToken();
        activity.fetchFacebookProfile();
    }

    @Override
    public void onCancel() {
        // The dismiss is wrapped so that a null or already closed dialog cannot throw out of the
        // callback.
        try {
            ((NewLandingActivity) target).progressDialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onError(FacebookException error) {
        // An error is handled like a cancel: only the progress dialog is closed.
        onCancel();
    }

    /** DONE on the date-of-birth picker: the picked date becomes the sign-up date of birth. */
    @Override
    public void onPositive(CustomDialog dialog) {
        // The cast ignores kind, so this callback must only be attached to the date dialog of the
        // first sign-up step.
        NewStep1Activity activity = (NewStep1Activity) target;
        // The date is read from the dialog's own custom view, which must hold a DatePicker with
        // the id datePicker.
        DatePicker picker = dialog.builder.customView.findViewById(R.id.datePicker);
        activity.hasValidDob = true;
        activity.dobYear = picker.getYear();
        activity.dobMonth = picker.getMonth();
        activity.dobDay = picker.getDayOfMonth();
        // dobCalendar holds the pick as one value, alongside the separate year, month and day
        // fields.
        activity.dobCalendar.set(activity.dobYear, activity.dobMonth, activity.dobDay);
        // Months are zero-based, so month 2 gives "March". With day 7 and year 1995, the field
        // reads "March 07, 1995".
        activity.monthName = new DateFormatSymbols(Locale.ENGLISH).getMonths()[activity.dobMonth];
        activity.dayString = activity.dobDay < 10 ? "0" + activity.dobDay : String.valueOf(activity.dobDay);
        activity.birthYear = String.valueOf(activity.dobYear);
        activity.dobLayout.getEditText().setText(activity.monthName + " " + activity.dayString + ", " + activity.dobYear);
        activity.findViewById(R.id.error_dob).setVisibility(View.GONE);
        // The focused background and the success mark show that the date was accepted.
        activity.dobLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
        activity.findViewById(R.id.dob_success_mark).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.dob_error_mark).setVisibility(View.GONE);
    }

    /**
     * Cancelling the picker leaves the screen unchanged.
     */
    @Override
    public void onNegative(CustomDialog dialog) {
    }
}
