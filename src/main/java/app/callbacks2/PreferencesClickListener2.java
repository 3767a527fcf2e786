/*
 * Handles clicks on the my-preferences screen, using one listener class whose mode picks the
 * action: go back, open city selection with request code 2345, retry loading the preferences, or
 * save the filter. Saving clears the settings cache and builds the age, distance and city filter.
 * It then signs the filter with RequestSigner and submits it through the application object, with
 * two MyPreferencesCallback instances in modes 6 and 7 attached to the request.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.NewMyPreferencesActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.SelectCityActivity;
import com.talvomex.utils.StorageManager;

import io.apptik.widget.MultiSlider;

import java.util.HashMap;

import org.json.JSONObject;
import signing.RequestSigner;

public final class PreferencesClickListener2 implements View.OnClickListener {
    public final int mode;
    public final NewMyPreferencesActivity activity;

    public PreferencesClickListener2(NewMyPreferencesActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        NewMyPreferencesActivity activity = this.activity;
        switch (i) {
            case 0:
                int i2 = NewMyPreferencesActivity.DEFAULT_CODE;
                activity.onBackPressed();
                return;
            case 1:
                int i3 = NewMyPreferencesActivity.DEFAULT_CODE;
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                // The activity must match request code 2345 in its result handling to receive the
                // chosen city. The popup animation plays only when the screen opens.
                activity.startActivityForResult(new Intent(activity, SelectCityActivity.class), 2345, bundle);
                return;
            case 2:
                int i4 = NewMyPreferencesActivity.DEFAULT_CODE;
                // Show the progress, hide the retry panel
                // and restart its animation before loading again.
                activity.findViewById(R.id.account_progress).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.retry_layout).setVisibility(View.GONE);
                ((LottieAnimationView) activity.findViewById(R.id.retry_lottie)).cancelAnimation();
                activity.loadPreferences();
                return;
            default:
                int i5 = NewMyPreferencesActivity.DEFAULT_CODE;
                try {
                    StorageManager storageManager = StorageManager.createForId("default");
                    // The cache is cleared before the request is built, so it is emptied even if
                    // building or submitting fails later.
                    storageManager.putString("settings_cache", "");
                    storageManager.putInt(0, "settings_cache_time");
                    RequestSigner s = new RequestSigner(activity, 7);
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("age1", activity.minAge);
                    jSONObject.put("age2", activity.maxAge);
                    jSONObject.put("type", "filter");
                    // miles takes the current value of the slider's first thumb.
                    jSONObject.put("miles", ((MultiSlider) activity.findViewById(R.id.seek_bar)).getThumb(0).getValue());
                    // Only a stored country of india, trimmed and compared ignoring case, sends a
                    // city. For those users cityId is used unless it is null, empty or the text
                    // "null", in which case the city name shown on screen is sent. Everyone else
                    // sends an empty city.
                    if (activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("country", "").trim().equalsIgnoreCase("india")) {
                        String str = activity.cityId;
                        if (str == null || str.equals("") || activity.cityId.equals("null")) {
                            jSONObject.put("city", ((TextView) activity.findViewById(R.id.city_name)).getText().toString());
                        } else {
                            jSONObject.put("city", activity.cityId);
                        }
                    } else {
                        jSONObject.put("city", "");
                    }
                    // sign takes the filter JSON and the current time in milliseconds. The map it
                    // returns goes to EndpointRequest2 along with both callbacks and the value 14.
                    HashMap f = s.sign(jSONObject, System.currentTimeMillis());
                    MyPreferencesCallback myPreferencesCallback = new MyPreferencesCallback(activity, 6);
                    MyPreferencesCallback myPreferencesCallback2 = new MyPreferencesCallback(activity, 7);
                    EndpointRequest2 request = new EndpointRequest2(myPreferencesCallback, myPreferencesCallback2, f, 14, (byte) 0);
                    ((TalvoMexApplication) activity.getApplication()).submitRequest(request, activity);
                    return;
                } catch (Exception unused) {
                    return;
                }
        }
    }
}
