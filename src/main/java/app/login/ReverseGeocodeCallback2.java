/*
 * Handles the server's reverse-geocoding reply for coordinates captured by NewStep1Activity and
 * fills the signup city field from it. A network error, a success value other than 1, or any
 * exception is reported through the activity's locationHelper with the coordinates, and then the
 * stored coordinates and the city text are cleared. On success the country decides the layout.
 * India switches the field to a city picker keyed by city_id, while other countries show free
 * "city, country" text with a location button. An empty country is flagged as an error.
 */
package app.login;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.NewStep1Activity;

import crypto.PayloadDecryptor;

import org.json.JSONObject;

public final class ReverseGeocodeCallback2 implements network.ResponseListener, network.ErrorListener {
   public final NewStep1Activity activity;
   public final String latitude;
   public final String longitude;

   public ReverseGeocodeCallback2(NewStep1Activity activity, String latitude, String longitude) {
      this.activity = activity;
      this.latitude = latitude;
      this.longitude = longitude;
   }

   @Override
   public void onErrorResponse(network.ApiResponse error) {
      NewStep1Activity activity = this.activity;
      String latitude = this.latitude;
      String longitude = this.longitude;
      int defaultValue = NewStep1Activity.DEFAULT_VALUE;

      try {
         // Reporting is wrapped so a missing error body cannot stop the cleanup below.
         activity.locationHelper.report("(" + latitude + "," + longitude + ")\n" + error.a.a, "reverse_geocode_error");
      } catch (Exception e) {
      }

      // The coordinates are cleared so a failed lookup leaves nothing stored from it.
      activity.latitude = "";
      activity.longitude = "";
      activity.cityLayout.getEditText().setText("");
   }

   @Override
   public void onResponse(Object o) {
      NewStep1Activity activity = this.activity;
      String latitude = this.latitude;
      String longitude = this.longitude;
      String response = (String) o;
      int defaultValue = NewStep1Activity.DEFAULT_VALUE;
      try {
         try {
            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
         } catch (Exception e) {
         }

         String decrypted;
         try {
            JSONObject object = new JSONObject(response);
            decrypted = PayloadDecryptor.decrypt(object.getString("data"), object.getString("nonce"), object.getString("signature"));
         } catch (Exception e) {
            // An unreadable envelope falls back to an empty object, so getInt("success") throws
            // and the outer catch reports and clears.
            decrypted = new JSONObject().toString();
         }

         JSONObject object = new JSONObject(decrypted);
         if (object.getInt("success") == 1) {
            ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_LOC_REV_GEOCODE_SUCCESS");
            // The coordinates are stored only after a successful lookup; the India branch and the
            // blank-country branch clear them again.
            activity.latitude = latitude;
            activity.longitude = longitude;
            // The old country is kept to tell whether the city field must be rebuilt for India.
            String previousCountry = activity.country;
            activity.country = object.getString("country");
            activity.region = object.getString("state");
            // Matched after trim and ignoring case, so " india " and "INDIA" both take this
            // branch.
            if (activity.country.trim().equalsIgnoreCase("india")) {
               activity.findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);
               activity.findViewById(R.id.city_sub_txt).setOnClickListener(new NewStep1ClickListener(activity, 14));
               activity.latitude = "";
               activity.longitude = "";
               activity.cityId = object.getString("city_id");
               // setupCityField runs only when switching to India from another country, so a
               // repeat India lookup doesn't rebuild it.
               if (!previousCountry.equalsIgnoreCase("India")) {
                  activity.setupCityField();
               }

               activity.findViewById(R.id.city_arrow).setVisibility(View.VISIBLE);
               activity.findViewById(R.id.city_location).setVisibility(View.GONE);
               // For India only the city name is shown, without the country.
               activity.cityLayout.getEditText().setText(object.getString("city"));
               activity.cityLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
               activity.findViewById(R.id.error_city).setVisibility(View.GONE);
               activity.findViewById(R.id.city_error_mark).setVisibility(View.GONE);
               activity.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
            } else {
               activity.findViewById(R.id.city_sub_txt).setVisibility(View.GONE);
               // For other countries, listeners with actions 15 to 17 are attached to the location
               // button, the text box and the layout.
               activity.findViewById(R.id.city_location).setOnClickListener(new NewStep1ClickListener(activity, 15));
               activity.cityLayout.getEditText().setOnClickListener(new NewStep1ClickListener(activity, 16));
               activity.cityLayout.setOnClickListener(new NewStep1ClickListener(activity, 17));
               activity.findViewById(R.id.city_arrow).setVisibility(View.GONE);
               activity.findViewById(R.id.city_location).setVisibility(View.VISIBLE);
               // A blank country becomes "Unknown", clears the coordinates and shows an error. For
               // example, city "Lyon" with no country gives "Lyon, Unknown".
               if (activity.country.trim().equals("")) {
                  activity.country = "Unknown";
                  activity.latitude = "";
                  activity.longitude = "";
                  if (object.getString("city").trim().equals("")) {
                     activity.cityLayout.getEditText().setText("Unknown, Unknown");
                  } else {
                     activity.cityLayout.getEditText().setText(object.getString("city") + ", Unknown");
                  }

                  ((TextView) activity.findViewById(R.id.error_city)).setText("Could not fetch your country.");
                  activity.findViewById(R.id.city_success_mark).setVisibility(View.GONE);
                  activity.findViewById(R.id.error_city).setVisibility(View.VISIBLE);
                  activity.findViewById(R.id.city_error_mark).setVisibility(View.VISIBLE);
                  activity.cityLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg3_focus));
               } else {
                  // A blank city shows as "Unknown", e.g. country "France" with no city gives
                  // "Unknown, France".
                  if (object.getString("city").trim().equalsIgnoreCase("")) {
                     activity.cityLayout.getEditText().setText("Unknown, " + activity.country);
                  } else {
                     activity.cityLayout.getEditText().setText(object.getString("city") + ", " + activity.country);
                  }

                  activity.findViewById(R.id.city_success_mark).setVisibility(View.VISIBLE);
                  activity.findViewById(R.id.error_city).setVisibility(View.GONE);
                  activity.findViewById(R.id.city_error_mark).setVisibility(View.GONE);
                  activity.cityLayout.setBackground(activity.getDrawable(R.drawable.signup_field_bg2_focus));
               }
            }

            // Focus moves on to the username field after any successful lookup.
            activity.usernameLayout.getEditText().requestFocus();
         } else {
            ((TalvoMexApplication) activity.getApplication()).trackEvent("SIGNUP_LOC_REV_GEOCODE_ERROR");
            activity.locationHelper.report("(" + latitude + "," + longitude + ")", "reverse_geocode_error");
            activity.latitude = "";
            activity.longitude = "";
            activity.cityLayout.getEditText().setText("");
         }
      } catch (Exception e) {
         // Any exception, including a missing key such as country or city_id, is reported with its
         // text and clears the same fields as the error path.
         activity.locationHelper.report("(" + latitude + "," + longitude + ")\n" + e, "reverse_geocode_error");
         activity.latitude = "";
         activity.longitude = "";
         activity.cityLayout.getEditText().setText("");
      }
   }
}
