/*
 * Applies a reverse-geocode result for one coordinate pair to the city field of the step-one
 * signup form. The response envelope is opened with PayloadDecryptor, and an unreadable body falls
 * back to an empty object. On success code 1, it tracks a success event and stores country and
 * region. It then sets up the city field for India (stored city_id, picker arrow) or for other
 * countries (location icon, "city, country" text with Unknown fallbacks). Other success codes,
 * network errors and exceptions are reported through locationHelper and clear the activity's
 * stored coordinates. Network errors and exceptions also clear the city text.
 */
package app.login;

import android.content.Context;
import android.view.View;
import com.talvomex.TalvoMexApplication;
import com.talvomex.login.NewStep1TypeFormsActivity;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;
import crypto.PayloadDecryptor;

import org.json.JSONObject;

public final class LocationGeocodeCallback implements ErrorListener, ResponseListener {
    public final String latitude;
    public final NewStep1TypeFormsActivity activity;
    public final String longitude;

    /**
     * The second argument becomes latitude and the third longitude. They are copied onto the
     * activity only when the lookup succeeds.
     */
    public LocationGeocodeCallback(NewStep1TypeFormsActivity activity, String string, String string2) {
        this.activity = activity;
        this.latitude = string;
        this.longitude = string2;
    }

    @Override // network.ErrorListener
    public void onErrorResponse(ApiResponse response) {
        NewStep1TypeFormsActivity activity = this.activity;
        String str = this.latitude;
        String str2 = this.longitude;

        int i = NewStep1TypeFormsActivity.DEFAULT_CODE;
        try {
            // A null errorInfo throws inside this try and is ignored. The clearing below still
            // runs because it sits outside the try.
            String message = "(" + str + "," + str2 + ")\n" + response.errorInfo.statusCode;
            activity.locationHelper.report(message, "reverse_geocode_error");
        } catch (Exception ignored) {}
        activity.latitude = "";
        activity.longitude = "";
        activity.cityInput.setText("");
    }

    @Override // network.ResponseListener
    public void onResponse(Object response) {
        String jsonString;
        NewStep1TypeFormsActivity activity = this.activity;
        String latitude = this.latitude;
        String longitude = this.longitude;
        String responseBody = (String) response;

        int i = NewStep1TypeFormsActivity.DEFAULT_CODE;
        try {
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {}
            String nonce;

            // An envelope that fails to parse or decrypt becomes "{}". getInt("success") then
            // throws, and the outer catch reports it and clears the form.
            try {
                JSONObject outer = new JSONObject(responseBody);
                String dataString = outer.getString("data");
                nonce = outer.getString("nonce");
                String signature = outer.getString("signature");
                jsonString = PayloadDecryptor.decrypt(dataString, nonce, signature);
            } catch (Exception e) {
                jsonString = new JSONObject().toString();
            }

            JSONObject jsonObject = new JSONObject(jsonString);

            if (jsonObject.getInt("success") == 1) {

                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_LOC_REV_GEOCODE_SUCCESS");

                // The coordinates are stored here, but the India branch and the empty-country
                // branch below clear them again.
                activity.latitude = latitude;
                activity.longitude = longitude;

                // t keeps the previous country so that a change into India can be detected below.
                String t = activity.country;
                activity.country = jsonObject.getString("country");
                activity.region = jsonObject.getString("state");

                // The match trims and ignores case, so " INDIA " also takes this branch.
                if (activity.country.trim().equalsIgnoreCase("india")) {
                    activity.citySubText.setVisibility(View.VISIBLE);
                    activity.citySubText.setOnClickListener(
                            new Step1ClickListener(activity, 2));

                    // For India the form keeps the server's city_id and drops the raw coordinates.
                    activity.latitude = "";
                    activity.longitude = "";
                    activity.cityId = jsonObject.getString("city_id");

                    // The picker is rebuilt only when the country changes into India. If the
                    // previous country was null, this call throws, and the outer catch reports it
                    // and clears the form.
                    if (!t.equalsIgnoreCase("India")) {
                        activity.setupCityPicker();
                    }

                    activity.cityArrow.setVisibility(View.VISIBLE);
                    activity.cityLocationIcon.setVisibility(View.GONE);
                    activity.cityInput.setText(jsonObject.getString("city"));
                    activity.cityError.setVisibility(View.GONE);
                    activity.toggleCitySuggestions();

                } else {

                    activity.citySubText.setVisibility(View.GONE);
                    activity.cityLocationIcon.setOnClickListener(
                            new Step1ClickListener(activity, 3));
                    // A view holds one click listener, so the mode 5 listener set next replaces
                    // this mode 4 one.
                    activity.cityInput.setOnClickListener(
                            new Step1ClickListener(activity, 4));
                    activity.cityInput.setOnClickListener(
                            new Step1ClickListener(activity, 5));

                    activity.cityArrow.setVisibility(View.GONE);
                    activity.cityLocationIcon.setVisibility(View.VISIBLE);

                    // An empty or blank country becomes "Unknown", the coordinates are dropped and
                    // an error is shown. City Lyon gives "Lyon, Unknown", and a blank city gives
                    // "Unknown, Unknown".
                    if (activity.country.trim().equals("")) {
                        activity.country = "Unknown";
                        activity.latitude = "";
                        activity.longitude = "";

                        if (jsonObject.getString("city").trim().equals("")) {
                            activity.cityInput.setText("Unknown, Unknown");
                        } else {
                            activity.cityInput.setText(jsonObject.getString("city") + ", Unknown");
                        }
                        activity.cityError.setText("Could not fetch your country.");
                        activity.cityError.setVisibility(View.VISIBLE);
                    } else {
                        // A blank city with country France shows "Unknown, France". Suggestions
                        // are toggled only when a city name is present.
                        if (jsonObject.getString("city").trim().equalsIgnoreCase("")) {
                            activity.cityInput.setText("Unknown, " + activity.country);
                        } else {
                            activity.cityInput.setText(jsonObject.getString("city") + ", " + activity.country);
                            activity.toggleCitySuggestions();

                        }
                        activity.cityError.setVisibility(View.GONE);
                    }
                }

            } else {
                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_LOC_REV_GEOCODE_ERROR");
                // This report carries only the coordinates, with no exception text. The city text
                // is left as it was.
                String message = "(" + latitude + "," + longitude + ")";
                activity.locationHelper.report(message, "reverse_geocode_error");

                activity.latitude = "";
                activity.longitude = "";
            }

        } catch (Exception exception) {
            // Any exception, including the JSONException from the empty fallback object, reports
            // the coordinates with the exception text and resets the form's location fields.
            String message = "(" + latitude + "," + longitude + ")\n" + exception;
            activity.locationHelper.report(message, "reverse_geocode_error");

            activity.latitude = "";
            activity.longitude = "";
            activity.cityInput.setText("");
        }
    }
}
