/*
 * Handles the controls of the preferences screen, chosen by kind. Kind 0 retries loading settings
 * and kind 1 goes back. Kind 2 clears the cached settings and submits the filter through the
 * application's request queue. Any other kind opens city selection for a result.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.MyPreferencesActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.SelectCityActivity;
import com.talvomex.utils.StorageManager;

import io.apptik.widget.MultiSlider;

import java.util.HashMap;

import org.json.JSONObject;

import signing.RequestSigner;

/**
 * Listener for clicks on the views
 */
public final class PreferencesClickListener implements View.OnClickListener {
    public final int kind;
    public final MyPreferencesActivity activity;

    public PreferencesClickListener(final MyPreferencesActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final int kind = this.kind;
        final MyPreferencesActivity activity = this.activity;
        switch (kind) {
            case 0: {
                final int noValue = MyPreferencesActivity.NO_VALUE;
                activity.findViewById(R.id.account_progress).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.retry_layout).setVisibility(View.GONE);
                ((LottieAnimationView)activity.findViewById(R.id.retry_lottie)).cancelAnimation();
                // The progress view is shown and the retry view hidden before loadSettings runs,
                // so the screen shows loading in place of the retry prompt.
                activity.loadSettings();
                return;
            }
            case 1: {
                final int noValue2 = MyPreferencesActivity.NO_VALUE;
                activity.onBackPressed();
                return;
            }
            case 2: {
                final int noValue3 = MyPreferencesActivity.NO_VALUE;
                // Any exception while building or submitting the filter ends the click silently,
                // with the cache already cleared if it got that far.
                try {
                    // Empties the cached settings and resets their saved time to 0 before the new
                    // filter is sent.
                    final StorageManager storage = StorageManager.createForId("default");
                    storage.putString("settings_cache", "");
                    storage.putInt(0, "settings_cache_time");
                    final RequestSigner signer = new RequestSigner(activity, 7);
                    final JSONObject params = new JSONObject();
                    params.put("age1", activity.age1);
                    params.put("age2", activity.age2);
                    params.put("type", "filter");
                    // Only the first thumb of the slider is read as the distance.
                    params.put("miles", ((MultiSlider)activity.findViewById(R.id.seek_bar)).getThumb(0).getValue());
                    // A city is sent only when the stored country, trimmed, equals "india" in any
                    // letter case. Other countries send an empty city.
                    if (activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("country", "").trim().equalsIgnoreCase("india")) {
                        final String cityId = activity.city_id;
                        // A city id that is null, empty or the text "null" falls back to the city
                        // name shown on screen.
                        if (cityId != null && !cityId.equals("") && !activity.city_id.equals("null")) {
                            params.put("city", activity.city_id);
                        }
                        else {
                            params.put("city", ((TextView)activity.findViewById(R.id.city_name)).getText().toString());
                        }
                    }
                    else {
                        params.put("city", "");
                    }
                    // The parameters are signed together with the current time in milliseconds.
                    final HashMap map = signer.sign(params, System.currentTimeMillis());
                    // Two PreferencesCallbacks, of kinds 7 and 0, are handed to the request along
                    // with the signed map.
                    final PreferencesCallbacks preferencesCallbacks = new PreferencesCallbacks(activity, 7);
                    final PreferencesCallbacks preferencesCallbacks2 = new PreferencesCallbacks(activity, 0);
                    ((TalvoMexApplication)activity.getApplication()).submitRequest(new ApiRequest6(preferencesCallbacks, preferencesCallbacks2, map, 13, false), activity);
                }
                catch (final Exception ex) {}
                return;
            }
            default: {
                final int noValue4 = MyPreferencesActivity.NO_VALUE;
                // The chosen city returns to the activity under request code 2345, and the
                // selection screen opens with the open_popup animation.
                activity.startActivityForResult(new Intent(activity, SelectCityActivity.class), 2345, ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle());
                return;
            }
        }
    }
}
