/*
 * Receives three kinds of result for the first mobile signup step and writes them into that step's
 * activity. onStatus stores the advertising id and its flag; modes other than 0 also post a
 * follow-up runnable to the UI thread. onResponse unwraps an envelope through PayloadDecryptor. It
 * uses the settings inside to set the GPS city option, store A/B flags and build city suggestion
 * rows. onErrorResponse closes the progress dialog, then reports the failure and may show it.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvomex.MaintenancePopupActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.login.MobileSignupStep1Activity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StatusCallback;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;

import org.json.JSONObject;

public final class MobileSignupCallbacks implements StatusCallback, network.ResponseListener, network.ErrorListener {
    /**
     * Only onStatus reads the mode; the other two callbacks ignore it.
     */
    public final int mode;
    public final MobileSignupStep1Activity activity;

    public MobileSignupCallbacks(MobileSignupStep1Activity mobileSignupStep1Activity, int mode) {
        this.mode = mode;
        this.activity = mobileSignupStep1Activity;
    }

    @Override // com.talvomex.utils.StatusCallback
    public void onStatus(String adId, boolean limitAdTrack) {
        switch (this.mode) {
            case 0: {
                int defaultFlag = MobileSignupStep1Activity.DEFAULT_FLAG;
                activity.getClass();
                try {
                    this.activity.adId = adId;
                    // The second argument is stored as given into allowTracking.
                    this.activity.allowTracking = limitAdTrack;
                    return;
                } catch (Exception ignored) {
                    this.activity.adId = "";
                    return;
                }
            }
            default: {
                int defaultFlag = MobileSignupStep1Activity.DEFAULT_FLAG;
                try {
                    this.activity.adId = adId;
                    this.activity.allowTracking = limitAdTrack;
                } catch (Exception ignored) {
                    this.activity.adId = "";
                }
                // Only this mode continues on the UI thread, and it does so after both fields are
                // set, so the runnable sees the new values.
                this.activity.runOnUiThread(new MobileSignupRunnable(this.activity, 3));
                return;
            }
        }
    }

    @Override // network.ErrorListener
    public void onErrorResponse(network.ApiResponse error) {
        int defaultFlag = MobileSignupStep1Activity.DEFAULT_FLAG;
        // When the error carries no response info, the code at the end reports status "0" and
        // shows no toast.
        network.ErrorInfo networkResponse = error.a;
        try {
            // The dialog is closed first, on every path, and a failure to dismiss it is ignored.
            this.activity.progressDialog.dismiss();
        } catch (Exception ignored) {
        }
        if (networkResponse != null) {
            int statusCode = networkResponse.a;
            ((TalvoMexApplication) this.activity.getApplication()).trackEvent("NEW_SIGNUP_ERROR " + statusCode);
            // 503 opens the maintenance screen and returns, so neither the report nor the toast
            // happens for it.
            if (statusCode == 503) {
                try {
                    this.activity.startActivity(new Intent(this.activity, MaintenancePopupActivity.class));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            try {
                // Any other code, e.g. 500, is reported as the string "500" with the step-one
                // endpoint and the tag "Network", then the toast below is shown.
                new ErrorReporter(this.activity, 0).report(String.valueOf(statusCode), "https://www.signup.example/step1appv3/", "Network");
            } catch (Exception ignored) {
            }
            try {
                Toast.makeText(this.activity, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_LONG).show();
                return;
            } catch (Exception ignored) {
                return;
            }
        }
        try {
            new ErrorReporter(this.activity, 0).report("0", "https://www.signup.example/step1appv3/", "Network");
        } catch (Exception ignored) {
        }
    }

    @Override // network.ResponseListener
    public void onResponse(Object obj) {
        MobileSignupStep1Activity mobileSignupStep1Activity = this.activity;
        String response = (String) obj;
        int defaultFlag = MobileSignupStep1Activity.DEFAULT_FLAG;
        try {
            try {
                mobileSignupStep1Activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception ignored) {
            }
            // Falls back to an empty object when the payload cannot be decoded
            String payload = new JSONObject().toString();
            try {
                JSONObject envelope = new JSONObject(response);
                // The envelope must hold "data", "nonce" and "signature". A missing key, bad JSON
                // or a failed decrypt leaves payload as "{}".
                payload = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
            } catch (Exception ignored) {
            }
            JSONObject settings = new JSONObject(payload);
            // Only gps equal to 1 turns the location option on; a missing key reads as 0, which
            // shows the arrow.
            mobileSignupStep1Activity.gpsAllowed = settings.optInt("gps") == 1;
            if (mobileSignupStep1Activity.gpsAllowed) {
                mobileSignupStep1Activity.findViewById(R.id.city_location).setVisibility(View.VISIBLE);
                mobileSignupStep1Activity.findViewById(R.id.city_arrow).setVisibility(View.GONE);
                ((TalvoMexApplication) mobileSignupStep1Activity.getApplication()).trackEvent("CITY_SELECTION_GPS_DEFAULT");
            } else {
                mobileSignupStep1Activity.findViewById(R.id.city_location).setVisibility(View.GONE);
                mobileSignupStep1Activity.findViewById(R.id.city_arrow).setVisibility(View.VISIBLE);
            }
            // The A/B flags are written only for a non-empty payload, so the "{}" fallback leaves
            // earlier stored values alone. A missing key inside writes false.
            if (settings.length() > 0) {
                StorageManager defaultStorage = StorageManager.createForId("default");
                defaultStorage.putBoolean("step2_abtest", settings.optInt("step2_abtest") == 1);
                defaultStorage.putBoolean("photo_abtest", settings.optInt("photo_abtest") == 1);
            }
            // getJSONArray throws when "city_suggestion" is missing, including in the "{}" case.
            // The outer catch then ends the method with the suggestion views untouched.
            mobileSignupStep1Activity.cityJSONArray = settings.getJSONArray("city_suggestion");
            if (mobileSignupStep1Activity.cityJSONArray.length() > 0) {
                mobileSignupStep1Activity.findViewById(R.id.city_sub_txt).setVisibility(View.GONE);
                mobileSignupStep1Activity.findViewById(R.id.city_suggestion).setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(mobileSignupStep1Activity);
                LinearLayout linearLayout = (LinearLayout) mobileSignupStep1Activity.findViewById(R.id.city_suggestion_block);
                // Rows are appended to city_suggestion_block without removing its existing
                // children, so each call adds a full new set.
                for (int i = 0; i < mobileSignupStep1Activity.cityJSONArray.length(); i++) {
                    JSONObject city = mobileSignupStep1Activity.cityJSONArray.getJSONObject(i);
                    View item = inflater.inflate(R.layout.old_upi_suggestion_item, (ViewGroup) null);
                    ((TextView) item.findViewById(R.id.upi_suggestion)).setText(city.getString("name"));
                    // Each row's listener is built with that row's own city object.
                    item.setOnClickListener(new ActionClickListener(1, mobileSignupStep1Activity, city));
                    linearLayout.addView(item);
                }
                // A last row, from a different layout and with its own click handler, follows the
                // cities.
                View moreItem = inflater.inflate(R.layout.city_suggestion_item, (ViewGroup) null);
                moreItem.setOnClickListener(new SignupClickListener(mobileSignupStep1Activity, 12));
                linearLayout.addView(moreItem);
                return;
            }
            // An empty suggestion array shows the subtitle text in place of the suggestion list.
            mobileSignupStep1Activity.findViewById(R.id.city_sub_txt).setVisibility(View.VISIBLE);
            mobileSignupStep1Activity.findViewById(R.id.city_suggestion).setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }
}
