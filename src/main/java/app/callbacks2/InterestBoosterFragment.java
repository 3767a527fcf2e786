/*
 * Fragment for the Interest Booster setting, which either shows an upgrade panel or loads and
 * saves the user's booster status through signed API requests. On the first onResume it fills the
 * message badge from shared prefs and registers countReceiver for count_update broadcasts. It then
 * shows the upgrade panel to male users with mystatus 0, and calls loadStatus for everyone else.
 * saveSettings checks the age gap and posts the ages, city or miles and toggle state, while
 * updateSubmitText rebuilds the summary line. prefs is shared and is only assigned in onResume and
 * updateSubmitText, so loadStatus and saveSettings depend on one of them having run first.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.e0_2;
import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;
import signing.RequestSigner;
import r3.VisitStore;
import app.response.ResponseDispatcher;

import com.google.android.gms.internal.auth.a_2;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterestBoosterFragment extends Fragment {
    /**
     * Layout inflated in onCreateView; every view lookup in this class goes through it.
     */
    public View rootView;
    /**
     * Registered in onResume for count_update broadcasts and unregistered in onDestroy.
     */
    public final e0_2 countReceiver = new e0_2(this, 14);
    public SharedPreferences prefs;
    /**
     * Age bounds are kept as strings; saveSettings parses them before its try block, so a null or
     * non-numeric value throws NumberFormatException out of that method.
     */
    public String minAge, maxAge;
    /**
     * Sent in place of a city when the stored country is not India.
     */
    public int miles;
    /**
     * Set on the first onResume and never cleared, so badge setup, receiver registration and the
     * status load happen once per fragment instance.
     */
    public boolean initialized = false;
    /**
     * Filled from the city picker result in onActivityResult and cleared when the
     * anywhere-in-India choice is saved.
     */
    public String cityId;

    /**
     * Posts a signed load request with the membership status, the last visited city id and the
     * number of stored cities. Success goes to ResponseDispatcher mode 10, which receives the same
     * VisitStore, and failure goes to InterestBoosterCallback mode 2.
     */
    public final void loadStatus() {
        try {
            JSONObject jsonReq = new JSONObject();
            jsonReq.put("mystatus", prefs.getString("mystatus", "0"));
            jsonReq.put("type", "load");
            VisitStore visitStore = new VisitStore(getActivity(), 14);
            jsonReq.put("last_city_id", visitStore.getLastCityId());
            // cityList is cast to JSONArray, so its length is the count of cities in the
            // VisitStore.
            jsonReq.put("city_total_count", ((JSONArray) visitStore.cityList).length());
            long timestamp = System.currentTimeMillis();
            RequestSigner rs = new RequestSigner(
                    getActivity(), 7);
            HashMap params = rs.sign(jsonReq,
                    timestamp);
            ApiRequest4 request = new ApiRequest4(
                    new ResponseDispatcher(10, InterestBoosterFragment.this, visitStore),
                    new InterestBoosterCallback(InterestBoosterFragment.this, 2),
                    params, 25, (short) 0
            );
            TalvoMexApplication app = (TalvoMexApplication) getActivity().getApplication();
            app.submitRequest(request, InterestBoosterFragment.this);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the sentence under the submit button: female users read that boosters go to men, all
     * others that they go to women. When the a_2.s check on the country pref passes, women read a
     * fixed India ending and men read the city_range text. Otherwise both read the city_range2
     * distance text. For example, minAge 25 and maxAge 30 give the wording "between 25 and 30".
     */
    public final void updateSubmitText() {
        // Reassigns prefs as a side effect, so later calls to loadStatus or saveSettings use this
        // instance.
        String gender = (prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE)).getString("gender", "");
        String finalTxt;
        if (gender.equalsIgnoreCase("female")) {
            finalTxt = (a_2.s(prefs, "country", "", "india")) ?
                    "Your Interest  Booster will be sent everyday to Men, whose age is between " + minAge + " and " + maxAge + " who live in India" :
                    "Your Interest  Booster will be sent everyday to Men, whose age is between " + minAge + " and " + maxAge + " who are within " +
                            ((TextView) rootView.findViewById(R.id.city_range2)).getText().toString();
        } else {
            finalTxt = (a_2.s(prefs, "country", "", "india")) ?
                    "Your Interest  Booster will be sent everyday to Women, whose age is between " + minAge + " and " + maxAge + " who live in " + ((TextView) rootView.findViewById(R.id.city_range)).getText().toString() :
                    "Your Interest  Booster will be sent everyday to Women, whose age is between " + minAge + " and " + maxAge + " who are within " + ((TextView) rootView.findViewById(R.id.city_range2)).getText().toString();
        }
        ((TextView) rootView.findViewById(R.id.submit_below_txt)).setText(finalTxt);
    }

    public final void saveSettings() {
        // The stats panel follows the toggle even when the validation below rejects the save.
        if (((Switch) rootView.findViewById(R.id.status_toggle)).isChecked()) {
            rootView.findViewById(R.id.ib_stats_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.ib_stats_layout).setVisibility(View.GONE);
        }
        // A negative gap is rejected and so is one above 10. For example, 25 to 35 (gap 10) is
        // sent, while 25 to 36 (gap 11) only shows the 10-year toast.
        int ageDiff = Integer.parseInt(maxAge) - Integer.parseInt(minAge);
        if (ageDiff<0)
            Toast.makeText(getActivity(), "Invalid selection", Toast.LENGTH_LONG).show();
        else if (ageDiff>10)
            Toast.makeText(getActivity(), "Max. age difference should be 10 years", Toast.LENGTH_LONG).show();
        else
            try {
                JSONObject postJson = new JSONObject();
                postJson.put("age1", minAge);
                postJson.put("age2", maxAge);
                // Only users whose trimmed country equals India, ignoring case, send a city;
                // female users send an empty one. Every other country sends miles instead.
                if (getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("country", "").trim().equalsIgnoreCase("india"))
                    if (getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("gender", "").equalsIgnoreCase("female"))
                        postJson.put("city", "");
                    else {
                        String cityName = ((TextView) rootView.findViewById(R.id.city_name)).getText().toString();
                        // Both spellings of the anywhere choice become the city "all", and cityId
                        // is cleared so that this name is what gets sent.
                        if (cityName.trim().equalsIgnoreCase("any where in india") || cityName.trim().equalsIgnoreCase("anywhere in india")) {
                            cityName = "all";
                            cityId = "";
                        }
                        // A city picked through the picker sends its id; otherwise the visible
                        // name, or "all", is sent.
                        if (cityId.equals(""))
                            postJson.put("city", cityName);
                        else
                            postJson.put("city", cityId);
                    }
                else
                    postJson.put("miles", miles);

                // The toggle state is sent as 1 when on and 0 when off; success and failure go to
                // InterestBoosterCallback modes 0 and 1.
                postJson.put("booststatus", ((Switch) rootView.findViewById(R.id.status_toggle)).isChecked() ? 1 : 0);
                // prefs must already have been set by onResume or updateSubmitText; if it is null,
                // this throws and the empty catch drops the save silently.
                postJson.put("mystatus", prefs.getString("mystatus", "0"));
                postJson.put("type", "changeStatus");

                long timestamp = System.currentTimeMillis();
                RequestSigner rs = new RequestSigner(getActivity(), 7);
                HashMap params = rs.sign(postJson, timestamp);

                ApiRequest4 request = new ApiRequest4(new InterestBoosterCallback(InterestBoosterFragment.this, 0), new InterestBoosterCallback(InterestBoosterFragment.this, 1), params, 26, (short) 0);
                TalvoMexApplication app = (TalvoMexApplication) getActivity().getApplication();
                app.submitRequest(request, InterestBoosterFragment.this);
            } catch (Exception e) {
            }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city picker result (request 7654 with RESULT_OK) is handled. Its name is shown
        // in city_range and its id is kept in cityId for saveSettings.
        if (requestCode == 7654 && resultCode == Activity.RESULT_OK) {
            String city = data.getExtras().getString("city");
            cityId = data.getExtras().getString("city_id");
            ((TextView) rootView.findViewById(R.id.city_range)).setText(city);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StorageManager.getDefault();
        rootView = inflater.inflate(R.layout.interests_booster_new, container, false);
        // The progress view starts visible; onResume hides it only on the free-user branch.
        rootView.findViewById(R.id.auto_progress).setVisibility(View.VISIBLE);
        // The back button is wired to FragmentClickListener5 mode 0.
        rootView.findViewById(R.id.auto_back).setOnClickListener(new FragmentClickListener5(InterestBoosterFragment.this, 0));
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each cleanup step has its own try, so unregistering a receiver that was never registered
        // still lets removeFromCache run.
        try {
            getActivity().unregisterReceiver(countReceiver);
        } catch (Exception e) {
        }
        try {
            ((TalvoMexApplication) getActivity().getApplication()).removeFromCache(this);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getActivity().getApplication()).trackScreenView(getActivity(), "Interest booster");
        super.onResume();

        try {
            if (!initialized) {
                initialized = true;
                int v;
                // header_total drives the unread badge, and a zero or missing value hides it.
                if ((v = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("header_total", 0)) > 0) {
                    rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                    // A menuCount of -1 means no cap. Otherwise counts above the cap show as "N+",
                    // for example 120 with a cap of 99 shows "99+".
                    // The new design's home (an autosender link or notification) shows this screen too.
                    int menuCount = getActivity() instanceof OldBaseActivity ? ((OldBaseActivity) getActivity()).menuCount
                            : ((com.talvomex.NewBaseActivity) getActivity()).menuCount;
                    if (menuCount == -1)
                        ((TextView) rootView.findViewById(R.id.messages_count)).setText(Integer.toString(v));
                    else {
                        if (v > menuCount)
                            ((TextView) rootView.findViewById(R.id.messages_count)).setText(menuCount + "+");
                        else
                            ((TextView) rootView.findViewById(R.id.messages_count)).setText(Integer.toString(v));
                    }
                } else
                    rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);

                // Registered as not exported, so only broadcasts from inside this app reach
                // countReceiver.
                ContextCompat.registerReceiver(getActivity(), countReceiver, new IntentFilter("count_update"), ContextCompat.RECEIVER_NOT_EXPORTED);

                // prefs is assigned before the check runs. Male users with mystatus 0 get the
                // upgrade panel and no network load; everyone else triggers loadStatus.
                if ((prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE)).getString("mystatus", "0").equals("0") && prefs.getString("gender", "").equalsIgnoreCase("male")) {
                    rootView.findViewById(R.id.auto_progress).setVisibility(View.GONE);
                    rootView.findViewById(R.id.auto_freeuser).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.auto_paiduser).setVisibility(View.GONE);
                    rootView.findViewById(R.id.auto_upgrade_btn).setOnClickListener(new FragmentClickListener5(InterestBoosterFragment.this, 1));
                } else
                    loadStatus();

                // counts_changed is a one-shot flag: it is cleared after the launch info is
                // handled, and this happens for either host.
                if (getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("counts_changed", false)) {
                    if (getActivity() instanceof OldBaseActivity) // the new design's home sends none
                        ((OldBaseActivity) getActivity()).sendAppLaunchInfo("interestbooster", false, false);
                    getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", false).apply();
                }
            }
        } catch (Exception e) {
        }

        if (getActivity() instanceof OldBaseActivity) // the new design's home has no drawer
            ((OldBaseActivity) getActivity()).refreshDrawer();
    }
}
