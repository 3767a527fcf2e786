package app.login;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.talvomex.R;
import com.talvomex.login.NewFbStep2Activity;

import m4.h_2;
import m4.l_2;
import m4.m_2;
import m4.n_2;

import org.json.JSONObject;

/**
 * Applies a reverse-geocode result to the Facebook step-2 form. The coordinates are captured at
 * construction, so a result always refers to the coordinates that were requested, even if the
 * activity's own values have changed since.
 */
public final class ReverseGeocodeCallback implements m_2, l_2 {
    public final NewFbStep2Activity activity;
    public final String latitude;
    public final String longitude;

    public ReverseGeocodeCallback(NewFbStep2Activity activity, String latitude, String longitude) {
        this.activity = activity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void e(n_2 error) {
        NewFbStep2Activity activity = this.activity;
        String latitude = this.latitude;
        String longitude = this.longitude;

        // When error.a is null, the dereference throws, the exception is caught, and nothing is
        // reported.
        try {
            h_2 networkResponse = error.a;
            // Format example: "(12.9,77.6)\n503".
            String errorMessage = "(" + latitude + "," + longitude + ")\n" + networkResponse.a;
            activity.locationHelper.report(errorMessage, "reverse_geocode_error");
        } catch (Exception ignored) {}
    }

    @Override
    public void g(Object obj) {
        NewFbStep2Activity activity = this.activity;
        String latitude = this.latitude;
        String longitude = this.longitude;
        String responseString = (String) obj;

        // Any exception from parsing or from the view updates below is reported together with the
        // coordinates and the exception text.
        try {
            try {
                activity.getSharedPreferences("MyPref", 0);
            } catch (Exception ignored) {}
            // Unwrap the signed payload; an empty object is used when it cannot be read.
            String responseData;

            try {
                JSONObject responseJson = new JSONObject(responseString);
                String data = responseJson.getString("data");
                String nonce = responseJson.getString("nonce");
                String signature = responseJson.getString("signature");
                responseData = k9.t1_2.g(data, nonce, signature);
            } catch (Exception ignored) {
                responseData = new JSONObject().toString();
            }

            JSONObject responseObject = new JSONObject(responseData);
            int successCode = responseObject.getInt("success");
            if(successCode == 1)
            {
                // Coordinates are stored first. They are cleared again later on the India path and
                // when the country comes back empty.
                activity.latitude = latitude;
                activity.longitude = longitude;
                // The old country is kept so the code can tell when the user has switched into
                // India from another country.
                String previousCountry = activity.country;
                activity.country = responseObject.getString("country");
                activity.region = responseObject.getString("state");
                activity.city = "";
                activity.cityId = "";

                // The match is trimmed and case-insensitive, so " India " counts.
                if(activity.country.trim().equalsIgnoreCase("india"))
                {
                    activity.findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.city_sub_txt).setOnClickListener(new FbStep2ClickListener(activity, 0));
                    // On the India path, coordinates are cleared and city_id identifies the
                    // location instead.
                    activity.latitude = "";
                    activity.longitude = "";

                    activity.cityId = responseObject.getString("city_id");
                    activity.city = responseObject.getString("city");
                    // The city field is rebuilt only when switching from a non-India country, so
                    // it is not set up twice when India is already selected.
                    if(!previousCountry.equalsIgnoreCase("india"))
                    {
                        activity.setupCityField();
                    }
                    activity.findViewById(R.id.city_edit).setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
                    activity.findViewById(R.id.error_msg_city).setVisibility(View.GONE);

                    activity.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.city_arrow).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.city_location).setVisibility(View.GONE);
                    activity.findViewById(R.id.city_error_mark).setVisibility(View.GONE);

                    ((TextInputLayout)activity.findViewById(R.id.city_edit)).getEditText().setText(activity.city);

                    ((TextInputLayout)activity.findViewById(R.id.city_edit)).getEditText().setOnClickListener(new FbStep2ClickListener(activity, 1));
                    // The integer passed to each listener selects its behaviour. 0 to 3 are used
                    // on the India path and 4 to 6 elsewhere.
                    activity.findViewById(R.id.city_edit).setOnClickListener(new FbStep2ClickListener(activity, 2));
                    activity.findViewById(R.id.city_arrow).setOnClickListener(new FbStep2ClickListener(activity, 3));
                }else{
                    activity.city = responseObject.getString("city");
                    activity.findViewById(R.id.city_arrow).setVisibility(View.GONE);
                    activity.findViewById(R.id.city_location).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.city_sub_txt).setVisibility(View.GONE);

                    ((TextInputLayout)activity.findViewById(R.id.city_edit)).getEditText().setOnClickListener(new FbStep2ClickListener(activity, 4));
                    activity.findViewById(R.id.city_edit).setOnClickListener(new FbStep2ClickListener(activity, 5));
                    activity.findViewById(R.id.city_arrow).setOnClickListener(new FbStep2ClickListener(activity, 6));

                    // An empty country becomes "Unknown", the coordinates are cleared, and the
                    // error state is shown. Any empty part shows as "Unknown", e.g. an empty city
                    // in "France" displays "Unknown, France".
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
                // When success is anything other than 1, only the coordinates are reported, with
                // no response detail.
                String errorMessage = "(" + latitude + "," + longitude + ")";
                activity.locationHelper.report(errorMessage, "reverse_geocode_error");
            }
        } catch (Exception e) {
            String errorMessage = "(" + latitude + "," + longitude + ")\n" + e;
            activity.locationHelper.report(errorMessage, "reverse_geocode_error");
        }
    }
}
