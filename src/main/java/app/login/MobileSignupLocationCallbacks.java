/*
 * Applies a reverse-geocode reply for the coordinates captured at construction to the signup
 * step-one screen. The reply envelope is decrypted with PayloadDecryptor, falling back to an empty
 * object whose missing success key sends control to the outer catch. On success the activity's
 * country, region and coordinates are set, then the city field is filled one of three ways: India,
 * unknown country, or another known country. Every failure path, whether a non-success reply, an
 * exception or a network error, reports through locationHelper, clears the coordinates and empties
 * the city field.
 */
package app.login;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.MobileSignupStep1Activity;

import org.json.JSONObject;

import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

public final class MobileSignupLocationCallbacks implements ResponseListener, ErrorListener{

    @NonNull
    public final MobileSignupStep1Activity activity;

    /**
     * Latitude sent for this lookup; copied to the activity on success and written into every
     * failure report as "(lat,lng)".
     */
    public final String latitude;

    public final String longitude;

    public MobileSignupLocationCallbacks(@NonNull MobileSignupStep1Activity activity,
                                         @NonNull String latitude,
                                         @NonNull String longitude) {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onResponse(Object v) {
        String latitude2 = latitude;
        String longitude2 = longitude;
        String data = (String) v;
        int DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;
        try {
            try {
                SharedPreferences settings = activity.getSharedPreferences("MyPref", MODE_PRIVATE);
            } catch (Exception e) {
            }
            String response = null;
            try {
                JSONObject jsonObject = new JSONObject(data);
                final String encData = jsonObject.getString("data");
                String nonce = jsonObject.getString("nonce");
                String tag = jsonObject.getString("signature");
                response = PayloadDecryptor.decrypt(encData, nonce, tag);
            } catch (Exception e) {
                response = new JSONObject().toString();
            }
            // Parsed outside the inner try, so malformed decrypted text, or the empty fallback
            // object lacking success, throws into the outer catch.
            final JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("success") == 1) {
                ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_LOC_REV_GEOCODE_SUCCESS");
                // Coordinates are stored first and then cleared for India and for an unknown
                // country, so only a known country other than India keeps them.
                activity.latitude = latitude2;
                activity.longitude = longitude2;
                // The previous country is read before being overwritten so the city picker is
                // rebuilt only on a switch into India.
                String country_prev = activity.country;
                activity.country = jsonObject.getString("country");
                activity.region = jsonObject.getString("state");
                // The check ignores case and surrounding spaces, so " INDIA " also takes this
                // path, which reads city_id and city; a missing key throws into the outer catch.
                if (activity.country.trim().equalsIgnoreCase("india")) {
                    activity.findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.city_sub_txt).setOnClickListener(new SignupClickListener(activity, 5));
                    activity.latitude = "";
                    activity.longitude = "";
                    activity.cityId = jsonObject.getString("city_id");
                    // Repeated India replies keep the existing picker instead of setting it up
                    // again.
                    if (!country_prev.equalsIgnoreCase("India")) {
                        activity.setupCityPicker();
                    }
                    activity.findViewById(R.id.city_arrow).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.city_location).setVisibility(View.GONE);
                    activity.inputLayoutCity.getEditText().setText(jsonObject.getString("city"));
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_CITY_SELECTED_GPS");
                    activity.inputLayoutCity.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                    activity.findViewById(R.id.city_suggestion).setVisibility(View.GONE);
                    activity.findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.error_city).setVisibility(View.GONE);
                    activity.findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                    activity.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.city_sub_txt).setVisibility(View.GONE);
                    // Outside India the location button and the city field get click listeners of
                    // kinds 6 to 8, and the dropdown arrow gives way to the location button.
                    activity.findViewById(R.id.city_location).setOnClickListener(new SignupClickListener(activity, 6));
                    activity.inputLayoutCity.getEditText().setOnClickListener(new SignupClickListener(activity, 7));
                    activity.inputLayoutCity.setOnClickListener(new SignupClickListener(activity, 8));
                    activity.findViewById(R.id.city_arrow).setVisibility(View.GONE);
                    activity.findViewById(R.id.city_location).setVisibility(View.VISIBLE);
                    // A blank country becomes "Unknown" and the field is marked as an error, e.g.
                    // a blank city gives "Unknown, Unknown" and city "Lyon" gives "Lyon, Unknown".
                    if (activity.country.trim().equals("")) {
                        activity.country = "Unknown";
                        activity.latitude = "";
                        activity.longitude = "";
                        if (jsonObject.getString("city").trim().equals("")) {
                            activity.inputLayoutCity.getEditText().setText("Unknown, Unknown");
                        } else {
                            activity.inputLayoutCity.getEditText().setText(jsonObject.getString("city") + ", Unknown");
                        }
                        ((TextView) activity.findViewById(R.id.error_city)).setText("Could not fetch your country.");
                        activity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                        activity.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                        activity.inputLayoutCity.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
                    } else {
                        // A known country shows "city, country", e.g. "Lyon, France", or "Unknown,
                        // France" when the city is blank, and marks the field valid.
                        if (jsonObject.getString("city").trim().equalsIgnoreCase("")) {
                            activity.inputLayoutCity.getEditText().setText("Unknown, " + activity.country);
                        } else {
                            activity.inputLayoutCity.getEditText().setText(jsonObject.getString("city") + ", " + activity.country);
                        }
                        activity.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.error_city).setVisibility(View.GONE);
                        activity.findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                        activity.inputLayoutCity.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                        activity.findViewById(R.id.city_suggestion).setVisibility(View.GONE);
                        activity.findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);
                    }
                }
                // Focus moves to the name field after either success layout, including the
                // error-marked unknown-country case.
                activity.inputLayoutName.getEditText().requestFocus();
            } else {
                ((TalvoMexApplication) activity.getApplication()).trackEvent("NEW_SIGNUP_LOC_REV_GEOCODE_ERROR");
                // A non-success value is reported with the coordinates only, while the exception
                // path below appends the exception text on a new line.
                activity.locationHelper.report("(" + latitude2 + "," + longitude2 + ")", "reverse_geocode_error");
                activity.latitude = "";
                activity.longitude = "";
                activity.inputLayoutCity.getEditText().setText("");
            }
        } catch (Exception t) {
            // Catches JSON errors and any other exception from the success path, so the failure is
            // reported and the same reset applied instead of propagating.
            activity.locationHelper.report("(" + latitude2 + "," + longitude2 + ")" + "\n" + t, "reverse_geocode_error");
            activity.latitude = "";
            activity.longitude = "";
            activity.inputLayoutCity.getEditText().setText("");
        }
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        String latitude1 = latitude;
        String longitude1 = longitude;
        int DEFAULT_FLAG = MobileSignupStep1Activity.DEFAULT_FLAG;
        // The report has its own try, so a null response.result stops only the report; the
        // coordinates and city text are still cleared below.
        try {
            String logMsg = "(" + latitude1 + "," + longitude1 + ")" + "\n" + response.result.statusCode;
            activity.locationHelper.report(logMsg, "reverse_geocode_error");
        } catch (Exception e) {
        }
        // Same reset as the reply failure paths: empty coordinates and an empty city field.
        activity.latitude = "";
        activity.longitude = "";
        activity.inputLayoutCity.getEditText().setText("");
    }
}
