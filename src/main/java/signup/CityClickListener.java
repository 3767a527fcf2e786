package signup;

import android.content.Intent;
import android.view.View;

import prefs.PrefsProvider;

import com.talvomex.R;
import com.talvomex.login.NewFlowCityActivity;
import com.talvomex.login.NewFlowPasswordActivity;
import com.talvomex.login.SelectCityActivity;

/**
 * The city step: 0, 5 and 8 take the city from the device location; 6, 7, 9, 10 and 11 open the
 * city list (result 2345); 12 keeps the city as pending_city and pending_city_id and opens the
 * password step (with no city the error shows).
 */
public final class CityClickListener implements View.OnClickListener {
    public final NewFlowCityActivity activity;
    public final int kind;

    public CityClickListener(NewFlowCityActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        NewFlowCityActivity a = activity;
        switch (kind) {
            case 0:
            case 5:
            case 8:
                a.checkLocationPermission();
                return;
            case 12:
                if (a.cityName == null || a.cityName.trim().equals("")) {
                    a.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                    return;
                }
                PrefsProvider.getPrefs(a).edit().putString("pending_city", a.cityName).putString("pending_city_id", a.cityId)
                        .putString("pending_state_id", a.pendingStateId).putString("pending_district_id", a.pendingDistrictId).apply();
                a.startActivity(new Intent(a, NewFlowPasswordActivity.class));
                a.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                return;
            default:
                a.startActivityForResult(new Intent(a, SelectCityActivity.class).putExtra("reg", true), 2345);
        }
    }
}
