/*
 * Handles the reply to a reverse-geocode request for lat and lng on SelectCityActivity. A
 * decrypted success of 1 either returns the matched city to the caller or, when city_match_status
 * is false, refills the list with suggested cities. A success of 4 returns a use_gps flag instead.
 * Errors and parse failures go to the activity's locationTracker with the coordinates attached.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvomex.R;
import com.talvomex.login.SelectCityActivity;
import crypto.PayloadDecryptor;
import network.ErrorListener;
import network.ResponseListener;
import network.ApiResponse;
import app.likes.CityListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReverseGeocodeCallback3 implements ResponseListener, ErrorListener {
    public final SelectCityActivity activity;public final String lat;public final String lng;

    public ReverseGeocodeCallback3(SelectCityActivity activity, String lat, String lng) {
        this.activity = activity;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public void onErrorResponse(ApiResponse error) {

        SelectCityActivity activity = this.activity;
        String lat = this.lat;
        String lng = this.lng;
        try{
            // The report text is the coordinates in parentheses, a newline, then error.a.a, for
            // example "(19.4,-99.1)" followed by the value. Any exception here, even a null
            // error.a, is swallowed.
            activity.locationTracker.report("("+lat+","+lng+")\n"+error.a.a, "reverse_geocode_error");
        }
        catch(Exception e){}

    }

    @Override
    public void onResponse(Object response) {

        SelectCityActivity activity = this.activity;
        String lat = this.lat;
        String lng = this.lng;
        String res = (String)response;

        try {
            String decrypted;
            try {
                activity.getSharedPreferences("MyPref",
                        Context.MODE_PRIVATE);
            } catch (Exception e) {}

            try {
                JSONObject responseObj = new JSONObject(res);
                String data = responseObj.getString("data");
                String nonce = responseObj.getString("nonce");
                String signature = responseObj.getString("signature");
                decrypted = PayloadDecryptor.decrypt(data,
                        nonce,
                        signature);
            }
            catch (Exception e){
                // A broken envelope becomes an empty object. Its getInt("success") then throws
                // into the outer catch, where it is reported.
                decrypted = new JSONObject().toString();
            }

            JSONObject jObj = new JSONObject(decrypted);

            // Success values other than 1 and 4 change nothing on screen.
            if(jObj.getInt("success")==1){

                // On a match, the city name and id go back with RESULT_OK. The keyboard is hidden
                // first, and the slide-out transition is set right after finish.
                if(jObj.getBoolean("city_match_status")){
                    Intent intent = new Intent();
                    intent.putExtra("city", jObj.getString("city"));
                    intent.putExtra("city_id", jObj.getString("city_id"));

                    activity.hideKeyboard();
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.push_out_bottom);
                }
                else{

                    JSONArray jCitiesArray = jObj.getJSONArray("final_cities_list");

                    // The last entry of both lists is dropped before suggestions are appended, so
                    // the names and ids stay aligned index for index.
                    activity.searchNames.remove(activity.searchNames.size()-1);
                    activity.searchIds.remove(activity.searchIds.size()-1);

                    for(int i=0;i<jCitiesArray.length();i++){

                        JSONObject jCity = jCitiesArray.getJSONObject(i);
                        // Each name reads "city, state", for example "Springfield, Illinois", and
                        // its id goes at the same index in searchIds.
                        activity.searchNames.add(""+jCity.getString("city")
                                +", "+jCity.getString("state"));
                        activity.searchIds.add(""+jCity.getString("city_id"));

                    }

                    // A new adapter is built over the updated names using the activity's current
                    // page index and size.
                    activity.citiesList.setAdapter(new CityListAdapter(activity, activity.searchNames, activity.pageIndex, activity.pageSize, true));

                }

            }
            else if(jObj.getInt("success")==4){


                // Success 4 returns only use_gps=true, with no city or city_id extras.
                Intent intent = new Intent();
                intent.putExtra("use_gps",true);
                activity.hideKeyboard();
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                activity.overridePendingTransition(0, R.anim.push_out_bottom);
            }

        }
        catch (Exception e1) {
            activity.locationTracker.report("("+lat+","+lng+")\n"+e1, "reverse_geocode_error");
        }

    }
}
