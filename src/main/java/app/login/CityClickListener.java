/*
 * Reacts to clicks on a ChangeCityActivity, with the integer type fixed at construction choosing
 * the action. Types 0 and 1 open the city picker for a result when the activity's country is
 * India, and otherwise ask the activity to fetch a location. Type 2 and any unlisted type always
 * fetch a location. Type 3 checks the city or coordinates against the country, shows an error or
 * success state on the city field, and calls callChange only on success. The activity's country,
 * city, latitude and longitude fields are read at click time, not copied in.
 */
package app.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvomex.R;
import com.talvomex.login.ChangeCityActivity;
import com.talvomex.login.SelectCityActivity;

public final class CityClickListener implements View.OnClickListener {
    /**
     * Set once per listener; the same class serves several views, each built with its own type.
     */
    public final int type;
    public final ChangeCityActivity activity;

    public CityClickListener(ChangeCityActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override 
    public final void onClick(View view) {
        int type = this.type;
        ChangeCityActivity activity = this.activity;
        switch (type) {
            case 0:
                // The country is trimmed and compared without case, so " INDIA " matches as well.
                if (activity.country.trim().equalsIgnoreCase("india")) {
                    // The picker's answer comes back to the activity's onActivityResult under
                    // request code 2345; the popup animation plays on entry, with no exit
                    // animation for this screen.
                    activity.startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("reg", true), 2345, ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle());
                    return;
                } else {
                    activity.fetchLocation();
                    return;
                }
            // Same behaviour as type 0.
            case 1:
                if (activity.country.trim().equalsIgnoreCase("india")) {
                    activity.startActivityForResult(new Intent(activity, SelectCityActivity.class).putExtra("reg", true), 2345, ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle());
                    return;
                } else {
                    activity.fetchLocation();
                    return;
                }
            case 2:
                activity.fetchLocation();
                return;
            // Checks run in order: India needs a city, the country "unknown" always fails, and any
            // other country needs both coordinates. For country "Kenya" with latitude "" the
            // message is "Please select your location.".
            case 3:
                if (activity.country.trim().equalsIgnoreCase("india")) {
                    // Null, empty and whitespace-only cities all count as missing.
                    if (activity.city == null || activity.city.trim().equalsIgnoreCase("")) {
                        activity.spnrCity.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        activity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                        activity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.error_city)).setText("Please select your city.");
                    } else {
                        activity.spnrCity.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                        activity.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                        activity.findViewById(R.id.error_city).setVisibility(View.GONE);
                        activity.callChange();
                    }
                } else if (activity.country.trim().equalsIgnoreCase("unknown")) {
                    activity.spnrCity.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    activity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                    activity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.error_city)).setText("Could not fetch your country");
                } else if (activity.latitude.equals("") || activity.longitude.equals("")) {
                    activity.spnrCity.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    activity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                    activity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.error_city)).setText("Please select your location.");
                } else {
                    activity.spnrCity.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                    activity.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                    activity.findViewById(R.id.error_city).setVisibility(View.GONE);
                    activity.callChange();
                }
                return;
            // Same as type 2.
            default:
                activity.fetchLocation();
                return;
        }
    }
}
