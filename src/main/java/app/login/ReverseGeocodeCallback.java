/*
 * Receives the reverse-geocode result for one pair of coordinates and fills in the country, region
 * and city of one of two signup location screens. The constructor used decides the screen: exactly
 * one of activity and typeFormActivity is non-null, and each callback checks typeFormActivity
 * first to route to the type-form handlers. A response is an outer JSON object whose data, nonce
 * and signature fields pass through PayloadDecryptor.decrypt, yielding an object with success,
 * country, state, city and, for India, city_id. Failures are reported through the screen's
 * locationHelper under reverse_geocode_error, with the coordinates written as "(lat,lng)".
 */
package app.login;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.R;
import com.talvomex.TalvoMexApplication;
import com.talvomex.login.FbStep2TypeFormActivity;
import com.talvomex.login.NewFbStep2Activity;

import crypto.PayloadDecryptor;

import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;

import org.json.JSONObject;

public final class ReverseGeocodeCallback implements ResponseListener, ErrorListener {
    /**
     * Set only by the first constructor and null when the callback serves the type form, which is
     * why both callbacks test typeFormActivity before touching it.
     */
    public final NewFbStep2Activity activity;
    /** The signup location step's screen, when the result is for that form instead. */
    private final FbStep2TypeFormActivity typeFormActivity;
    /**
     * The coordinates bound to this callback; they are copied to the screen on success and appear
     * in every report, e.g. "(12.9,77.6)".
     */
    public final String latitude;
    public final String longitude;

    public ReverseGeocodeCallback(NewFbStep2Activity activity, String latitude, String longitude) {
        this.activity = activity;
        this.typeFormActivity = null;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public ReverseGeocodeCallback(FbStep2TypeFormActivity activity, String latitude, String longitude) {
        this.activity = null;
        this.typeFormActivity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        // Routed first because this.activity is null in that case and the code below would
        // dereference it.
        if (typeFormActivity != null) {
            onTypeFormError(error);
            return;
        }
        NewFbStep2Activity activity = this.activity;
        String latitude = this.latitude;
        String longitude = this.longitude;

        try {
            // If error.a is null the concatenation throws and the catch drops it, so nothing is
            // reported. Otherwise latitude "12.9", longitude "77.6" and an a of 500 give
            // "(12.9,77.6)\n500". This path leaves the screen's fields unchanged, unlike
            // onTypeFormError.
            ErrorInfo networkResponse = error.a;
            String errorMessage = "(" + latitude + "," + longitude + ")\n" + networkResponse.a;
            activity.locationHelper.report(errorMessage, "reverse_geocode_error");
        } catch (Exception ignored) {}
    }

    @Override
    public void onResponse(Object obj) {
        if (typeFormActivity != null) {
            onTypeFormResponse(obj);
            return;
        }
        NewFbStep2Activity activity = this.activity;
        String latitude = this.latitude;
        String longitude = this.longitude;
        String responseString = (String) obj;

        // The outer try turns any failure below, including a missing field or the "{}" fallback's
        // absent success key, into a report with the exception text; fields assigned before the
        // failure stay assigned.
        try {
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {}
            // Unwrap the signed payload; an empty object is used when it cannot be read.
            String responseData;

            try {
                JSONObject responseJson = new JSONObject(responseString);
                String data = responseJson.getString("data");
                String nonce = responseJson.getString("nonce");
                String signature = responseJson.getString("signature");
                responseData = crypto.PayloadDecryptor.decrypt(data, nonce, signature);
            } catch (Exception ignored) {
                responseData = new JSONObject().toString();
            }

            JSONObject responseObject = new JSONObject(responseData);
            int successCode = responseObject.getInt("success");
            if(successCode == 1)
            {
                // Stored first, then cleared again in the India branch and when the country is
                // empty, so the coordinates survive only for a named country outside India.
                activity.latitude = latitude;
                activity.longitude = longitude;
                // Captured before being overwritten so the India branch can tell whether the city
                // field needs setting up; it must be non-null or equalsIgnoreCase throws into the
                // outer catch.
                String previousCountry = activity.country;
                activity.country = responseObject.getString("country");
                activity.region = responseObject.getString("state");
                activity.city = "";
                activity.cityId = "";

                // Trimmed and case-insensitive, so " India " and "INDIA" both take this branch.
                if(activity.country.trim().equalsIgnoreCase("india"))
                {
                    activity.findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.city_sub_txt).setOnClickListener(new FbStep2ClickListener(activity, 0));
                    activity.latitude = "";
                    activity.longitude = "";

                    // city_id and city are read only here; if either is missing, the JSONException
                    // is reported and the earlier field updates stay in place.
                    activity.cityId = responseObject.getString("city_id");
                    activity.city = responseObject.getString("city");
                    // setupCityField runs only when switching to India from another country, so a
                    // repeated India result does not set the field up again.
                    if(!previousCountry.equalsIgnoreCase("india"))
                    {
                        activity.setupCityField();
                    }
                    // The field is marked valid, and its click targets get listener modes 1 to 3,
                    // with mode 0 on the sub-text.
                    activity.findViewById(R.id.city_edit).setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                    activity.findViewById(R.id.error_msg_city).setVisibility(View.GONE);

                    activity.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.city_arrow).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.city_location).setVisibility(View.GONE);
                    activity.findViewById(R.id.city_error_mark).setVisibility(View.GONE);

                    ((TextInputLayout)activity.findViewById(R.id.city_edit)).getEditText().setText(activity.city);

                    ((TextInputLayout)activity.findViewById(R.id.city_edit)).getEditText().setOnClickListener(new FbStep2ClickListener(activity, 1));
                    activity.findViewById(R.id.city_edit).setOnClickListener(new FbStep2ClickListener(activity, 2));
                    activity.findViewById(R.id.city_arrow).setOnClickListener(new FbStep2ClickListener(activity, 3));
                }else{
                    // Outside India the city is taken as given, and the field's click targets use
                    // listener modes 4 to 6.
                    activity.city = responseObject.getString("city");
                    activity.findViewById(R.id.city_arrow).setVisibility(View.GONE);
                    activity.findViewById(R.id.city_location).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.city_sub_txt).setVisibility(View.GONE);

                    ((TextInputLayout)activity.findViewById(R.id.city_edit)).getEditText().setOnClickListener(new FbStep2ClickListener(activity, 4));
                    activity.findViewById(R.id.city_edit).setOnClickListener(new FbStep2ClickListener(activity, 5));
                    activity.findViewById(R.id.city_arrow).setOnClickListener(new FbStep2ClickListener(activity, 6));

                    // A blank country becomes "Unknown", clears the coordinates and shows the
                    // error styling. The label uses "Unknown" for each empty part, e.g. city
                    // "Lyon" gives "Lyon, Unknown".
                    if(activity.country.trim().equals(""))
                    {
                        activity.country = "Unknown";
                        activity.latitude = "";
                        activity.longitude = "";

                        if(activity.city.trim().equals(""))
                        {
                            ((TextInputLayout)activity.findViewById(R.id.city_edit)).getEditText().setText("Unknown, Unknown");
                        }else{
                            ((TextInputLayout)activity.findViewById(R.id.city_edit)).getEditText().setText(activity.city + ", Unknown");
                        }
                        activity.findViewById(R.id.city_edit).setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                        activity.findViewById(R.id.error_msg_city).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                        activity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                        ((TextView)activity.findViewById(R.id.error_msg_city)).setText("Could not fetch your country.");

                    } else {
                        // With a country the label is "city, country", e.g. "Lyon, France", or
                        // "Unknown, France" for a blank city, and the field is marked valid.
                        if (activity.city.trim().equals(""))
                        {
                            ((TextInputLayout) activity.findViewById(R.id.city_edit)).getEditText().setText("Unknown, " + activity.country);
                        }
                        else
                        {
                            ((TextInputLayout) activity.findViewById(R.id.city_edit)).getEditText().setText(activity.city + ", " + activity.country);
                        }
                        activity.findViewById(R.id.city_edit).setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                        activity.findViewById(R.id.error_msg_city).setVisibility(View.GONE);
                        activity.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                    }
                }
            } else {
                // A success value other than 1 reports only the coordinates and leaves every
                // screen field as it was.
                String errorMessage = "(" + latitude + "," + longitude + ")";
                activity.locationHelper.report(errorMessage, "reverse_geocode_error");
            }
        } catch (Exception e) {
            String errorMessage = "(" + latitude + "," + longitude + ")\n" + e;
            activity.locationHelper.report(errorMessage, "reverse_geocode_error");
        }
    }

    /**
     * Reports the error's code with the coordinates, then clears the coordinates and the city
     * input; the clearing runs even when the report throws, because that catch covers only the
     * report.
     */
    private void onTypeFormError(ApiResponse response) {
        FbStep2TypeFormActivity activity = this.typeFormActivity;
        try {
            activity.locationHelper.report("(" + latitude + "," + longitude + ")\n" + response.error.code, "reverse_geocode_error");
        } catch (Exception ignored) {
        }
        activity.latitude = "";
        activity.longitude = "";
        activity.cityInput.setText("");
    }

    /**
     * Type-form counterpart of onResponse: same payload and branches, but it uses the screen's
     * cached views, tracks success or error events, and for India also calls advanceFromCity.
     */
    private void onTypeFormResponse(Object encryptedResponse) {
        FbStep2TypeFormActivity activity = this.typeFormActivity;
        String responseStr = (String) encryptedResponse;
        try {
            try {
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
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

            JSONObject reverseRet = new JSONObject(decrypted);
            // A missing success key throws to the outer catch, which reports the exception and
            // clears the coordinates and the input.
            if (reverseRet.getInt("success") == 1) {
                ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_LOC_REV_GEOCODE_SUCCESS");
                activity.latitude = latitude;
                activity.longitude = longitude;

                String country = reverseRet.getString("country");
                activity.country = country;
                activity.region = reverseRet.getString("state");
                activity.cityName = "";
                activity.cityId = "";
                // As in onResponse, India keeps no coordinates and identifies the place by city_id
                // and city; advanceFromCity runs last, after the input text is set.
                if (activity.country.trim().equalsIgnoreCase("india")) {
                    activity.citySubView.setVisibility(View.VISIBLE);
                    activity.latitude = "";
                    activity.longitude = "";
                    activity.cityId = reverseRet.getString("city_id");
                    activity.cityArrow.setVisibility(View.VISIBLE);
                    activity.cityLocation.setVisibility(View.GONE);
                    // Set city name as the selected value
                    activity.cityName = reverseRet.getString("city");
                    activity.cityInput.setText(reverseRet.getString("city"));
                    activity.cityError.setVisibility(View.GONE);
                    activity.advanceFromCity();

                } else {
                    // Outside India: hide the city list and show "City, Country",
                    // or an error if the country is unknown
                    activity.citySubView.setVisibility(View.GONE);
                    // cityName stays empty in this branch; the resolved city reaches the form only
                    // as part of cityInput's text.
                    activity.cityLocation.setOnClickListener(
                            new FormClickListener(activity, 1));
                    activity.cityArrow.setVisibility(View.GONE);
                    activity.cityLocation.setVisibility(View.VISIBLE);
                    // Tests the local country rather than activity.country, so the check sees the
                    // server value before "Unknown" replaces it.
                    if (country.trim().equals("")) {
                        // Country could not be resolved
                        activity.country = "Unknown";
                        activity.latitude = "";
                        activity.longitude = "";

                        if (reverseRet.getString("city").trim().equals("")) {
                            activity.cityInput.setText("Unknown, Unknown");
                        } else {
                            activity.cityInput.setText(reverseRet.getString("city") + ", Unknown");
                        }
                        ((TextView) activity.cityError).setText("Could not fetch your country.");
                        activity.cityError.setVisibility(View.VISIBLE);
                    } else {
                        // Same labelling as onResponse, e.g. "Unknown, France" for a blank city.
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
                // Unlike the exception path, a success other than 1 keeps whatever text cityInput
                // already holds.
                activity.locationHelper.report("(" + latitude + "," + longitude + ")", "reverse_geocode_error");
                activity.latitude = "";
                activity.longitude = "";
            }
        } catch (Exception e) {
            activity.locationHelper.report("(" + latitude + "," + longitude + ")\n" + e, "reverse_geocode_error");
            activity.latitude = "";
            activity.longitude = "";
            activity.cityInput.setText("");
        }
    }
}
