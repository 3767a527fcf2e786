/*
 * Routes clicks on the profile-info edit screen to one action, chosen by the integer passed at
 * construction: open the city picker, go back, fetch the current city from location when
 * permission and location services allow it, or save the typed city to the server. Each instance
 * holds the activity and its action code. onClick reads and writes the activity's fields
 * (locationHelper, city, prefs) directly, so the activity must have set country and cityId before
 * the save action runs. Results of the city picker, the location popup and the permission request
 * come back to the activity under request codes 2345, 321 and 12345.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvomex.InfoEditActivity;
import com.talvomex.LocationPermissionDeniedPopup;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.SelectCityActivity;

import androidx.core.content.ContextCompat;
import r3.LocationHelper;
import signing.RequestSigner;
import androidx.core.app.ActivityCompat;

import java.util.HashMap;

import org.json.JSONObject;

public final class InfoEditClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 and any value other than 1 to 3 open the city picker, 1
     * goes back, 2 uses location, and 3 saves the city.
     */
    public final int action;
    public final InfoEditActivity activity;

    public InfoEditClickListener(InfoEditActivity activityVar, int i) {
        this.action = i;
        this.activity = activityVar;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        InfoEditActivity activityVar = this.activity;
        switch (i) {
            case 0:
                int i2 = InfoEditActivity.defaultValue;
                activityVar.getClass();
                // The picker opens with the open_popup animation and the extra mycity set true,
                // and its result comes back to the activity under request code 2345.
                activityVar.startActivityForResult(new Intent(activityVar, SelectCityActivity.class).putExtra("mycity", true), 2345, ActivityOptions.makeCustomAnimation(activityVar, R.anim.open_popup, 0).toBundle());
                return;
            case 1:
                int i3 = InfoEditActivity.defaultValue;
                activityVar.onBackPressed();
                return;
            case 2:
                int i4 = InfoEditActivity.defaultValue;
                activityVar.getClass();
                // A new LocationHelper is stored on the activity on every click, before the
                // permission check, replacing any helper left by an earlier click.
                activityVar.locationHelper = new LocationHelper(activityVar);
                // Either fine or coarse permission is enough. With neither, the else branch asks
                // for both at once.
                if (ContextCompat.checkSelfPermission(activityVar.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activityVar.getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    if (activityVar.locationHelper.isLocationEnabled()) {
                        activityVar.fetchCity();
                        return;
                    }
                    // Permission is held but location services are off, so a popup opens with
                    // hide_close true and permission false. Its result returns under 321.
                    activityVar.startActivityForResult(new Intent(activityVar, LocationPermissionDeniedPopup.class).putExtra("hide_close", true).putExtra("permission", false), 321, ActivityOptions.makeCustomAnimation(activityVar, 0, 0).toBundle());
                    return;
                } else {
                    // The request is logged through the helper before the system dialog appears.
                    // The user's answer arrives in the activity's permission callback with code
                    // 12345.
                    activityVar.locationHelper.report("Permission requested", "permission_error");
                    ActivityCompat.requestPermissions(activityVar, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 12345);
                    return;
                }
            case 3:
                // The city is checked and sent only when the country, trimmed and compared
                // case-insensitively, is India. For any other country this button just goes back.
                if (activityVar.country.trim().equalsIgnoreCase("india")) {
                    // The label's current text is copied into activity.city, and the caption below
                    // is rebuilt with that name in black.
                    activityVar.city = ((AppCompatTextView) activityVar.findViewById(R.id.city_edit)).getText().toString();
                    ((TextView) activityVar.findViewById(R.id.city_location)).setText(Html.fromHtml("Your profile will be shown to users in and around <font color='#000000'>" + activityVar.city + ".</font> Your profile may also be visible to users who have enabled matches from other cities."));
                    // An empty label shows the city error message instead of sending anything.
                    if (!activityVar.city.equals("")) {
                        activityVar.findViewById(R.id.error_msg_city).setVisibility(View.GONE);
                        // getCurrentFocus can return null when no view has focus, so the keyboard
                        // is hidden only when one does.
                        if (activityVar.getCurrentFocus() != null) {
                            ((InputMethodManager) activityVar.getSystemService("input_method")).hideSoftInputFromWindow(activityVar.getCurrentFocus().getWindowToken(), 0);
                        }
                        activityVar.prefs = activityVar.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        try {
                            JSONObject request = new JSONObject();
                            request.put("country", activityVar.country);
                            request.put("city", activityVar.cityId);
                            request.put("type", "changecity");
                            long currentTimeMillis = System.currentTimeMillis();
                            // The body carries the country, the cityId rather than the displayed
                            // name, and the type changecity. RequestSigner combines it with the
                            // timestamp into the form parameters.
                            HashMap params = new RequestSigner(activityVar, 7).sign(request, currentTimeMillis);
                            // Two separate InfoEditResponseListener instances wrapping the same
                            // activity serve as the success and error listeners.
                            FormRequest volleyWithRetryRequest = new FormRequest(new InfoEditResponseListener(activityVar), new InfoEditResponseListener(activityVar), params);
                            ((TalvoMexApplication) activityVar.getApplication()).submitRequest(volleyWithRetryRequest, activityVar);
                            return;
                        } catch (Exception unused) {
                            return;
                        }
                    } else {
                        activityVar.findViewById(R.id.error_msg_city).setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    activityVar.onBackPressed();
                    return;
                }
            default:
                int i5 = InfoEditActivity.defaultValue;
                activityVar.getClass();
                activityVar.startActivityForResult(new Intent(activityVar, SelectCityActivity.class).putExtra("mycity", true), 2345, ActivityOptions.makeCustomAnimation(activityVar, R.anim.open_popup, 0).toBundle());
                return;
        }
    }
}
