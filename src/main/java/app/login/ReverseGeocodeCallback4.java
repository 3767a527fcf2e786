/*
 * Applies a reverse-geocoding reply for one point to the signup screen's city field. The callback
 * keeps the coordinates the request was made for, so failures can be reported with them and a
 * success can store them. onResponse opens the encrypted envelope and, on success, updates
 * country, region and city. It then styles the field one of three ways: India with a city id,
 * another known country, or an unknown country. Every failure path, including onErrorResponse,
 * reports the point under reverse_geocode_error and clears latitude, longitude and the city text.
 */
package app.login;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import crypto.PayloadDecryptor;
import app.util.AndroidUtils;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.NewStep1NoEmailActivity;

import org.json.JSONObject;

public final class ReverseGeocodeCallback4 implements network.ResponseListener, network.ErrorListener {
    public final NewStep1NoEmailActivity activity;
    /**
     * Coordinates as sent in the request; they are copied to the activity only on success.
     */
    public final String latitude;
    public final String longitude;
    public ReverseGeocodeCallback4(NewStep1NoEmailActivity activity, String lat, String lng) {
        this.activity = activity;
        this.latitude = lat;
        this.longitude = lng;
    }

    @Override
    public void onErrorResponse(network.ApiResponse error) {
        NewStep1NoEmailActivity newStep1NoEmailActivity = activity;
        String str = latitude;
        String str2 = longitude;
        int unused1 = NewStep1NoEmailActivity.DEFAULT_VALUE;
        try {
            // The report text is "(lat,lng)" on one line and the error detail on the next. Any
            // exception while building or sending it is swallowed, so the fields below are still
            // cleared.
            newStep1NoEmailActivity.locationHelper.report("(" + str + "," + str2 + ")\n" + error.a.a, "reverse_geocode_error");
        } catch (Exception unused) {
        }
        newStep1NoEmailActivity.latitude = "";
        newStep1NoEmailActivity.longitude = "";
        newStep1NoEmailActivity.cityLayout.getEditText().setText("");
    }

    @Override
    public void onResponse(Object response) {
        NewStep1NoEmailActivity newStep1NoEmailActivity = activity;
        String str = latitude;
        String str2 = longitude;
        String resultStringobj = (String) response;
        int unused1 = NewStep1NoEmailActivity.DEFAULT_VALUE;
        try {
            try {
                newStep1NoEmailActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception unused2) {
            }
            try {
                JSONObject jSONObject = new JSONObject(resultStringobj);
                // If the envelope cannot be opened, the reply becomes "{}". Its missing "success"
                // key then throws and takes the outer catch.
                resultStringobj = PayloadDecryptor.decrypt(jSONObject.getString("data"), jSONObject.getString("nonce"), jSONObject.getString("signature"));
            } catch (Exception unused) {
                resultStringobj = new JSONObject().toString();
            }
            JSONObject jSONObject2 = new JSONObject(resultStringobj);
            // Any success value other than 1, such as 0, takes the error branch at the end.
            if (jSONObject2.getInt("success") == 1) {
                ((TalvoMexApplication) newStep1NoEmailActivity.getApplication()).trackEvent("SIGNUP_LOC_REV_GEOCODE_SUCCESS");
                newStep1NoEmailActivity.latitude = str;
                newStep1NoEmailActivity.longitude = str2;
                // The previous country is kept so the code below can decide whether the city field
                // must be set up again.
                String str6 = newStep1NoEmailActivity.country;
                newStep1NoEmailActivity.country = jSONObject2.getString("country");
                newStep1NoEmailActivity.region = jSONObject2.getString("state");
                // India is matched ignoring case and surrounding spaces, so " india " matches too.
                if (newStep1NoEmailActivity.country.trim().equalsIgnoreCase("india")) {
                    newStep1NoEmailActivity.findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);
                    newStep1NoEmailActivity.findViewById(R.id.city_sub_txt).setOnClickListener(new SignupClickListener(newStep1NoEmailActivity, 11));
                    // For India the coordinates are dropped again, and the city is kept as city_id
                    // instead.
                    newStep1NoEmailActivity.latitude = "";
                    newStep1NoEmailActivity.longitude = "";
                    newStep1NoEmailActivity.cityId = jSONObject2.getString("city_id");
                    // setupCityField runs only when the country changes to India from something
                    // else, not when India is returned again.
                    if (!str6.equalsIgnoreCase("India")) {
                        newStep1NoEmailActivity.setupCityField();
                    }
                    newStep1NoEmailActivity.findViewById(R.id.city_arrow).setVisibility(View.VISIBLE);
                    newStep1NoEmailActivity.findViewById(R.id.city_location).setVisibility(View.GONE);
                    newStep1NoEmailActivity.cityLayout.getEditText().setText(jSONObject2.getString("city"));
                    newStep1NoEmailActivity.cityLayout.setBackground(newStep1NoEmailActivity.getDrawable(R.drawable.signup_field_bg2_focus));
                    newStep1NoEmailActivity.findViewById(R.id.error_city).setVisibility(View.GONE);
                    newStep1NoEmailActivity.findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                    newStep1NoEmailActivity.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                } else {
                    newStep1NoEmailActivity.findViewById(R.id.city_sub_txt).setVisibility(View.GONE);
                    // Outside India, the location icon, the text field and its layout each get
                    // their own listener, SignupClickListener kinds 12, 13 and 14.
                    newStep1NoEmailActivity.findViewById(R.id.city_location).setOnClickListener(new SignupClickListener(newStep1NoEmailActivity, 12));
                    newStep1NoEmailActivity.cityLayout.getEditText().setOnClickListener(new SignupClickListener(newStep1NoEmailActivity, 13));
                    newStep1NoEmailActivity.cityLayout.setOnClickListener(new SignupClickListener(newStep1NoEmailActivity, 14));
                    newStep1NoEmailActivity.findViewById(R.id.city_arrow).setVisibility(View.GONE);
                    newStep1NoEmailActivity.findViewById(R.id.city_location).setVisibility(View.VISIBLE);
                    // A blank country is stored as "Unknown", the coordinates are dropped, and the
                    // field is shown in the error style. City "Lyon" gives "Lyon, Unknown", and a
                    // blank city gives "Unknown, Unknown".
                    if (newStep1NoEmailActivity.country.trim().equals("")) {
                        newStep1NoEmailActivity.country = "Unknown";
                        newStep1NoEmailActivity.latitude = "";
                        newStep1NoEmailActivity.longitude = "";
                        if (jSONObject2.getString("city").trim().equals("")) {
                            newStep1NoEmailActivity.cityLayout.getEditText().setText("Unknown, Unknown");
                        } else {
                            newStep1NoEmailActivity.cityLayout.getEditText().setText(jSONObject2.getString("city") + ", Unknown");
                        }
                        ((TextView) newStep1NoEmailActivity.findViewById(R.id.error_city)).setText("Could not fetch your country.");
                        newStep1NoEmailActivity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                        newStep1NoEmailActivity.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                        newStep1NoEmailActivity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                        newStep1NoEmailActivity.cityLayout.setBackground(newStep1NoEmailActivity.getDrawable(R.drawable.signup_field_bg3_focus));
                    } else {
                        // With a known country the text is "city, country", for example "Lyon,
                        // France", or "Unknown, France" for a blank city. The field is shown in
                        // the success style with the coordinates kept.
                        if (jSONObject2.getString("city").trim().equalsIgnoreCase("")) {
                            newStep1NoEmailActivity.cityLayout.getEditText().setText("Unknown, " + newStep1NoEmailActivity.country);
                        } else {
                            newStep1NoEmailActivity.cityLayout.getEditText().setText(jSONObject2.getString("city") + ", " + newStep1NoEmailActivity.country);
                        }
                        newStep1NoEmailActivity.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                        newStep1NoEmailActivity.findViewById(R.id.error_city).setVisibility(View.GONE);
                        newStep1NoEmailActivity.findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                        newStep1NoEmailActivity.cityLayout.setBackground(newStep1NoEmailActivity.getDrawable(R.drawable.signup_field_bg2_focus));
                    }
                }
                // Focus moves to the username field after every successful lookup, whichever
                // branch was taken.
                newStep1NoEmailActivity.usernameLayout.getEditText().requestFocus();
            } else {
                ((TalvoMexApplication) newStep1NoEmailActivity.getApplication()).trackEvent("SIGNUP_LOC_REV_GEOCODE_ERROR");
                // Only the coordinates are reported here, since this branch reads no error text
                // from the reply.
                newStep1NoEmailActivity.locationHelper.report("(" + str + "," + str2 + ")", "reverse_geocode_error");
                newStep1NoEmailActivity.latitude = "";
                newStep1NoEmailActivity.longitude = "";
                newStep1NoEmailActivity.cityLayout.getEditText().setText("");
            }
        } catch (Exception e) {
            // Any exception lands here, including a missing key part-way through the success
            // branch after country may already be updated. It is reported with the coordinates,
            // and the point and the city text are cleared.
            newStep1NoEmailActivity.locationHelper.report(AndroidUtils.INSTANCE.buildFourStrings("(", str, ",", str2, ")\n").append(e).toString(), "reverse_geocode_error");
            newStep1NoEmailActivity.latitude = "";
            newStep1NoEmailActivity.longitude = "";
            newStep1NoEmailActivity.cityLayout.getEditText().setText("");
        }
    }
}
