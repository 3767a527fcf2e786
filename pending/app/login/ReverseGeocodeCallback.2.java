/*
 * Turns the result of a reverse geocode lookup into the signup form's location state. It decrypts
 * the response, reads the country, state and city, and writes them into the activity's fields and
 * views. An Indian location becomes a selected city id, and the form then moves on through
 * advanceFromCity. Any other country shows "City, Country" text. Every failure path, whether a
 * network error, a success flag other than 1 or an exception, logs the coordinates and clears the
 * stored latitude and longitude.
 */
package app.login;

import android.view.View;
import android.widget.TextView;

import com.talvomex.TalvoMexApplication;
import com.talvomex.login.FbStep2TypeFormActivity;

import crypto.PayloadDecryptor;

import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

import org.json.JSONObject;

/**
 * Handles the reverse geocode result for the signup location step:
 * - error callback: logs the failure and clears the location
 * - response callback: for India fills in the city, otherwise shows
 *   "City, Country" and handles an unresolved country
 */
public final class ReverseGeocodeCallback implements ResponseListener, ErrorListener {
    /**
     * Form screen whose location fields and views this callback writes; every outcome changes its
     * latitude and longitude.
     */
    private final FbStep2TypeFormActivity activity;
    /**
     * Coordinates sent for lookup; they are copied into the activity on success and appear in
     * every logged error.
     */
    private final String latitude;
    private final String longitude;

    public ReverseGeocodeCallback(FbStep2TypeFormActivity activity, String latitude, String longitude) {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        // A failure while building or logging the message, such as a response with no error
        // details, is swallowed so the clearing below still runs.
        try {
            activity.locationHelper.logError("(" + latitude + "," + longitude + ")\n" + response.error.code, "reverse_geocode_error");
        } catch (Exception ignored) {
        }
        activity.latitude = "";
        activity.longitude = "";
        activity.cityInput.setText("");
    }

    @Override
    public void onResponse(Object encryptedResponse) {
        String responseStr = (String) encryptedResponse;
        try {
            try {
                activity.getSharedPreferences("MyPref", 0);
            } catch (Exception ignored) {
            }

            String decrypted;
            try {
                // The response carries the encrypted payload as data, nonce and signature
                JSONObject encrypted = new JSONObject(responseStr);
                decrypted = PayloadDecryptor.decrypt(
                        encrypted.getString("data"),
                        encrypted.getString("nonce"),
                        encrypted.getString("signature"));
            } catch (Exception e) {
                // An undecryptable payload is passed on to the outer catch, which logs the
                // failure and clears the location.
                throw e;
            }

            // The decrypted JSON must hold an integer success flag; if the flag or a later key is
            // missing, the exception goes to the outer catch.
            JSONObject reverseRet = new JSONObject(decrypted);
            if (reverseRet.getInt("success") == 1) {
                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_LOC_REV_GEOCODE_SUCCESS");
                // The coordinates stay set only when a country other than India is resolved; the
                // India and unknown-country branches clear them again.
                activity.latitude = latitude;
                activity.longitude = longitude;

                String country = reverseRet.getString("country");
                activity.country = country;
                activity.region = reverseRet.getString("state");
                // City name and id are reset first so values from an earlier lookup never carry
                // into this one.
                activity.cityName = "";
                activity.cityId = "";
                // The match trims spaces and ignores case, so " INDIA " also takes this branch.
                if (activity.country.trim().equalsIgnoreCase("india")) {
                    activity.citySubView.setVisibility(View.VISIBLE);
                    // An Indian location is kept as the city id from the response rather than as
                    // coordinates.
                    activity.latitude = "";
                    activity.longitude = "";
                    activity.cityId = reverseRet.getString("city_id");
                    activity.cityArrow.setVisibility(View.VISIBLE);
                    activity.cityLocation.setVisibility(View.GONE);
                    // Set city name as the selected value
                    activity.cityName = reverseRet.getString("city");
                    activity.cityInput.setText(reverseRet.getString("city"));
                    activity.cityError.setVisibility(View.GONE);
                    // Called only after the city id, name and input text are filled in, so the
                    // next step sees a complete city.
                    activity.advanceFromCity();

                } else {
                    // Outside India: hide the city list and show "City, Country",
                    // or an error if the country is unknown
                    activity.citySubView.setVisibility(View.GONE);
                    // A new listener is attached on every non-India result, replacing any earlier
                    // one on the same view.
                    activity.cityLocation.setOnClickListener(
                            new FormClickListener(activity, 1));
                    activity.cityArrow.setVisibility(View.GONE);
                    activity.cityLocation.setVisibility(View.VISIBLE);
                    // The blank test uses the raw country string, while activity.country is
                    // overwritten with "Unknown".
                    if (country.trim().equals("")) {
                        // Country could not be resolved
                        activity.country = "Unknown";
                        activity.latitude = "";
                        activity.longitude = "";

                        // For example, a blank country with city "Lyon" shows "Lyon, Unknown", and
                        // a blank city as well shows "Unknown, Unknown".
                        if (reverseRet.getString("city").trim().equals("")) {
                            activity.cityInput.setText("Unknown, Unknown");
                        } else {
                            activity.cityInput.setText(reverseRet.getString("city") + ", Unknown");
                        }
                        ((TextView) activity.cityError).setText("Could not fetch your country.");
                        activity.cityError.setVisibility(View.VISIBLE);
                    } else {
                        // For example, city "" with country "France" shows "Unknown, France"; the
                        // country is shown as received, untrimmed.
                        if (reverseRet.getString("city").trim().equalsIgnoreCase("")) {
                            activity.cityInput.setText("Unknown, " + country);
                        } else {
                            activity.cityInput.setText(reverseRet.getString("city") + ", " + country);
                        }
                        activity.cityError.setVisibility(View.GONE);
                    }
                }

            } else {
                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_LOC_REV_GEOCODE_ERROR");
                // A success flag other than 1 logs only the coordinates and keeps the current city
                // text.
                activity.locationHelper.logError("(" + latitude + "," + longitude + ")", "reverse_geocode_error");
                activity.latitude = "";
                activity.longitude = "";
            }
        } catch (Exception e) {
            // Catches decryption, parsing, missing-key and view failures alike, and also clears
            // the city text.
            activity.locationHelper.logError("(" + latitude + "," + longitude + ")\n" + e, "reverse_geocode_error");
            activity.latitude = "";
            activity.longitude = "";
            activity.cityInput.setText("");
        }
    }
}
