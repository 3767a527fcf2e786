/*
 * Drives the explore filter screen by filling its age range, city or distance controls, photo
 * toggle and games list from a server response. On first resume it registers the count receiver
 * and sets the message badge. It then either decrypts the cached "explore_cachev1" envelope and
 * applies it with needsRefresh set, which makes applyExploreSettings call fetchMoreProfiles, or,
 * when the cache is empty, calls fetchProfiles. applyExploreSettings stores country, city arrays,
 * ages and block in fields that onActivityResult and later requests read. Any failure while
 * applying falls back to fetchProfiles with needsRefresh cleared.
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
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.e0_2;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.likes.MediaListAdapter;
import app.response.ResponseDispatcher;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import io.apptik.widget.MultiSlider;

import java.util.HashMap;

import crypto.PayloadDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;
import r3.VisitStore;

public class ExploreFragment extends Fragment {

    /**
     * Set in onCreateView; every other method finds its views through it, so they need
     * onCreateView to have run first.
     */
    public View rootView = null;
    /**
     * True only when settings came from the decrypted cache in onResume; applyExploreSettings then
     * follows up with fetchMoreProfiles.
     */
    public boolean needsRefresh;
    /**
     * Guards the one-time setup in onResume. Nothing in this class resets it, so later resumes
     * only track the screen and refresh the drawer.
     */
    public boolean receiverRegistered = false;
    /**
     * Registered in onResume for "count_update" broadcasts as not exported, and unregistered in
     * onDestroy.
     */
    public final e0_2 countUpdateReceiver = new e0_2(this, 12);
    /**
     * Filled by applyExploreSettings and reused for the "Anywhere in <country>" label when a city
     * pick comes back.
     */
    public String country;
    /**
     * Parallel arrays of city names and ids. They come from the response in India mode or from the
     * picker result, and are emptied in distance mode.
     */
    public JSONArray searchCities, searchCityIds;
    /**
     * Kept as the response's strings and parsed to int only for the slider thumbs.
     */
    public String minAge, maxAge;
    /**
     * Empty until a response supplies "block"; each profile request sends the current value.
     */
    public String block = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        StorageManager.getDefault();

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.old_fragment_explore_b, container, false);
        rootView.findViewById(R.id.ic_nav_menu).setOnClickListener(new ProfileFilterClickListener(this, 2));
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2000 returns the picked cities as JSON array strings in the "selected" and
        // "selected_id" extras. If parsing fails, the catch leaves the label as it was.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    searchCities = new JSONArray(data.getExtras().getString("selected"));
                    searchCityIds = new JSONArray(data.getExtras().getString("selected_id"));
                    // Label example: ["Pune","Delhi","Agra"] shows "Pune + 2", one city shows its
                    // name, and none shows "Anywhere in " plus the stored country.
                    if (searchCities.length() == 0) {
                        ((TextView) rootView.findViewById(R.id.search_city)).setText("Anywhere in " + country);
                    } else if (searchCities.length() == 1) {
                        ((TextView) rootView.findViewById(R.id.search_city)).setText((searchCities.getString(0)));
                    } else {
                        ((TextView) rootView.findViewById(R.id.search_city)).setText((searchCities.getString(0) + " + " + (searchCities.length() - 1)));
                    }
                } catch (JSONException e) {
                    // silently ignored
                }
            }
        } else if (requestCode == 1234) {
            // Request 1234 with RESULT_OK empties the cached response and zeroes its time, shows
            // the spinner, then refetches.
            if (resultCode == Activity.RESULT_OK) {
                StorageManager storage = StorageManager.createForId("default");
                storage.putString("explore_cachev1", "");
                storage.putInt(0, "explore_cachev1_time");
                rootView.findViewById(R.id.explore_progress).setVisibility(View.VISIBLE);
                fetchProfiles();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((TalvoMexApplication) getActivity().getApplication()).removeFromCache(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, for example when onResume never ran its setup; the catch absorbs that.
        try {
            getActivity().unregisterReceiver(countUpdateReceiver);
        } catch (Exception e) {
            // silently ignored
        }
    }

    /**
     * Posts start 0 and the current block, plus the last stored city id and the stored city count
     * from a VisitStore that is also handed to CityCacheCallback. The body and a timestamp go
     * through RequestSigner to form params. On any exception the trace is printed and nothing is
     * submitted.
     */
    public final void fetchProfiles() {
        try {
            JSONObject postData = new JSONObject();
            postData.put("start", 0);
            postData.put("block", this.block);

            VisitStore visitStore = new VisitStore(this.getActivity(), 14);
            postData.put("last_city_id", visitStore.getLastCityId());
            postData.put("city_total_count", ((JSONArray) visitStore.cities).length());

            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this.getActivity(), 7);
            HashMap<String, String> params = signer.sign(postData, timestamp);
            FormRequest fr = new FormRequest(
                    new CityCacheCallback(this, visitStore, 1),
                    new ExploreCallback(this, 2),
                    params, 4, false
            );
            TalvoMexApplication app = (TalvoMexApplication) this.getActivity().getApplication();
            // The fragment itself is passed as the request's tag; onDestroy passes the same object
            // to removeFromCache.
            app.submitRequest(fr, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same signed body as fetchProfiles but without the city fields, with two ExploreCallback
     * variants and request value 6. Exceptions are dropped.
     */
    public final void fetchMoreProfiles() {
        try {
            JSONObject postData = new JSONObject();
            postData.put("start", 0);
            postData.put("block", this.block);

            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this.getActivity(), 7);
            HashMap<String, String> params = signer.sign(postData, timestamp);
            FormRequest fr = new FormRequest(
                    new ExploreCallback(this, 3),
                    new ExploreCallback(this, 4),
                    params, 6, false
            );
            TalvoMexApplication app = (TalvoMexApplication) this.getActivity().getApplication();
            app.submitRequest(fr, this);
        } catch (Exception e) {
            // silently ignored
        }
    }

    /**
     * Sends only the city sync fields and tags the request with the string "CitySync" instead of
     * the fragment. The catch takes any Throwable.
     */
    public final void syncCities() {
        try {
            VisitStore visitStore = new VisitStore(this.getActivity(), 14);
            JSONObject postData = new JSONObject();
            postData.put("last_city_id", visitStore.getLastCityId());
            postData.put("city_total_count", ((JSONArray) visitStore.cities).length());

            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this.getActivity(), 7);
            HashMap<String, String> params = signer.sign(postData, timestamp);
            FormRequest fr = new FormRequest(
                    new CityCacheCallback(this, visitStore, 0),
                    new MiscCallbacks(1),
                    params, 5, (byte) 0
            );
            TalvoMexApplication app = (TalvoMexApplication) this.getActivity().getApplication();
            app.submitRequest(fr, "CitySync");
        } catch (Throwable t) {
            // silently ignored
        }
    }

    /**
     * Needs the keys search_age1, search_age2, with_photo, country, block and exp_cards, plus the
     * India or distance keys. A missing key throws JSONException and lands in the catch, which
     * refetches. For example, the "{}" that onResume produces on a failed decrypt fails on the
     * first getString.
     */
    public final void applyExploreSettings(JSONObject response) {
        try {
            // Ages must be integer text for the parseInt calls below; otherwise
            // NumberFormatException reaches the same fallback.
            this.minAge = response.getString("search_age1");
            this.maxAge = response.getString("search_age2");
            ((TextView) rootView.findViewById(R.id.age_range)).setText(minAge + " to " + maxAge);

            ((MultiSlider) rootView.findViewById(R.id.range_slider6))
                    .getThumb(0).setValue(Integer.parseInt(this.minAge));
            ((MultiSlider) rootView.findViewById(R.id.range_slider6))
                    .getThumb(1).setValue(Integer.parseInt(this.maxAge));
            ((MultiSlider) rootView.findViewById(R.id.range_slider6))
                    .setOnThumbValueChangeListener(new ExploreCallback(this, 0));

            ((Switch) rootView.findViewById(R.id.find_profiles_toggle))
                    .setChecked(response.getInt("with_photo") == 1);

            this.country = response.getString("country");

            // The check trims and ignores case, so " India " also selects city mode, which hides
            // the distance block and shows the city block.
            if (this.country.trim().equalsIgnoreCase("india")) {
                rootView.findViewById(R.id.matches_within).setVisibility(View.GONE);
                rootView.findViewById(R.id.city_block).setVisibility(View.VISIBLE);

                // Replaces any earlier picks with the server's saved city lists.
                searchCities = response.getJSONArray("search_cities");
                searchCityIds = response.getJSONArray("search_cities_ids");

                if (searchCities.length() == 0) {
                    ((TextView) rootView.findViewById(R.id.search_city)).setText("Anywhere in " + this.country);
                } else if (searchCities.length() == 1) {
                    ((TextView) rootView.findViewById(R.id.search_city)).setText((searchCities.getString(0)));
                } else {
                    ((TextView) rootView.findViewById(R.id.search_city)).setText((searchCities.getString(0) + " + " + (searchCities.length() - 1)));
                }

                rootView.findViewById(R.id.city_block).setOnClickListener(new ProfileFilterClickListener(this, 0));
            } else {
                ((TextView) rootView.findViewById(R.id.city_title2)).setText(response.getString("city"));

                ((MultiSlider) rootView.findViewById(R.id.seek_bar)).setMax(response.getInt("maximum_miles"));
                ((MultiSlider) rootView.findViewById(R.id.seek_bar)).setMin(response.getInt("minimum_miles"));
                ((MultiSlider) rootView.findViewById(R.id.seek_bar)).setStep(5);
                ((MultiSlider) rootView.findViewById(R.id.seek_bar)).
                        setOnThumbValueChangeListener(new ResponseDispatcher(7, this, response));

                // The bar runs from minimum_miles to maximum_miles in steps of 5. "miles" sets
                // both the thumb and the label, so 50 with distance_type "kms" shows "50
                // Kilometers".
                int rangeVal = response.getInt("miles");
                ((MultiSlider) rootView.findViewById(R.id.seek_bar)).getThumb(0).setValue(rangeVal);

                String measureStr = "Miles";
                // equals is case-sensitive, so only the exact string "kms" switches the unit.
                if (response.getString("distance_type").equals("kms")) {
                    measureStr = "Kilometers";
                }
                ((TextView) rootView.findViewById(R.id.city_range)).setText(response.getInt("miles") + " " + measureStr);

                // Distance mode empties the city arrays, so later labels and requests see no
                // picked cities.
                searchCities = new JSONArray();
                searchCityIds = new JSONArray();
                rootView.findViewById(R.id.city_block).setVisibility(View.GONE);
                rootView.findViewById(R.id.matches_within).setVisibility(View.VISIBLE);
            }
            rootView.findViewById(R.id.search_btn).setOnClickListener(new ProfileFilterClickListener(this, 1));
            rootView.findViewById(R.id.bottom_btns).setVisibility(View.VISIBLE);

            // Saved so the next fetchProfiles or fetchMoreProfiles posts it.
            this.block = response.getString("block");

            ((SegmentedButtonGroup) rootView.findViewById(R.id.segment_bar))
                    .setOnPositionChangedListener(new ExploreCallback(this, 1));

            // Only the first card with category "games" is acted on; the break stops the scan.
            // With no such card the segment bar and games list are left untouched. optJSONArray
            // gives null when "games" is absent.
            if (response.getJSONArray("exp_cards").length() > 0) {
                int idx = 0;
                while (idx < response.getJSONArray("exp_cards").length()) {
                    if (response.getJSONArray("exp_cards").getJSONObject(idx).getString("category")
                            .equals("games")) {
                        rootView.findViewById(R.id.segment_bar_layout).setVisibility(View.VISIBLE);
                        JSONArray gamesArray = response.optJSONArray("games");
                        ((ListView) rootView.findViewById(R.id.games_list))
                                .setAdapter(new MediaListAdapter(this.getActivity(), gamesArray));
                        break;
                    }
                    idx++;
                }
            }
            // Reached only if every step above succeeded; after an exception the spinner stays and
            // the main view stays hidden.
            rootView.findViewById(R.id.explore_progress).setVisibility(View.GONE);
            rootView.findViewById(R.id.main_view).setVisibility(View.VISIBLE);

            // Only the cache path sets this, so a cached screen is followed by a fresh profile
            // request.
            if (needsRefresh) {
                fetchMoreProfiles();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the flag set by the cache path before falling back to a full fetch.
            needsRefresh = false;
            fetchProfiles();
        }
    }

    @Override
    public void onResume() {
        ((TalvoMexApplication) this.getActivity().getApplication()).trackScreenView(this.getActivity(), "Explore");
        super.onResume();
        try {
            // The badge, cache load and receiver registration run only on the first resume of this
            // fragment instance.
            if (!receiverRegistered) {
                receiverRegistered = true;
                ContextCompat.registerReceiver(
                        this.getActivity(), countUpdateReceiver,
                        new IntentFilter("count_update"), ContextCompat.RECEIVER_NOT_EXPORTED
                );
                SharedPreferences prefs = this.getActivity()
                        .getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                // A missing "header_total" reads as 0, which hides the badge.
                int totalMsgs = prefs.getInt("header_total", 0);
                if (totalMsgs > 0) {
                    rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                    // A menuCount of -1 means no cap. Otherwise a total above the cap shows as
                    // "<cap>+", for example a total of 120 with a cap of 99 shows "99+".
                    // The new design's home (a quick-search link or notification) shows this screen too.
                    int limit = this.getActivity() instanceof OldBaseActivity ? ((OldBaseActivity) this.getActivity()).menuCount
                            : ((com.talvomex.NewBaseActivity) this.getActivity()).menuCount;
                    // limit comes from whichever base activity hosts the fragment. A host of
                    // neither type throws ClassCastException, and the outer catch then skips the
                    // cache load below.
                    if (limit == -1) {
                        ((TextView) rootView.findViewById(R.id.messages_count))
                                .setText(Integer.toString(totalMsgs));
                    } else if (totalMsgs > limit) {
                        ((TextView) rootView.findViewById(R.id.messages_count))
                                .setText(limit + "+");
                    } else {
                        ((TextView) rootView.findViewById(R.id.messages_count))
                                .setText(Integer.toString(totalMsgs));
                    }
                } else {
                    rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
                }

                StorageManager storage = StorageManager.createForId("default");
                // An empty cache string means nothing is cached, so a fresh fetch runs without the
                // follow-up request.
                if (storage.getString("explore_cachev1", "").equals("")) {
                    needsRefresh = false;
                    fetchProfiles();
                } else {
                    Context context = this.getActivity();
                    try {
                        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                        // silently ignored
                    }
                    // The cached value is a JSON envelope with "data", "nonce" and "signature" for
                    // PayloadDecryptor. Any failure yields "{}", which makes applyExploreSettings
                    // fall back to fetchProfiles.
                    String cached = storage.getString("explore_cachev1", "");
                    String decrypted;
                    try {
                        JSONObject envelope = new JSONObject(cached);
                        decrypted = PayloadDecryptor.decrypt(envelope.getString("data"),
                                envelope.getString("nonce"), envelope.getString("signature"));
                    } catch (Exception e) {
                        decrypted = new JSONObject().toString();
                    }
                    JSONObject cachedResponse = new JSONObject(decrypted);
                    // Set before applying so that a successful apply chains fetchMoreProfiles.
                    needsRefresh = true;
                    applyExploreSettings(cachedResponse);
                }
            }
        } catch (Exception e) {
            // silently ignored
        }
        // Runs on every resume, outside the one-time guard.
        if (this.getActivity() instanceof OldBaseActivity) { // the new design's home has no drawer
            ((OldBaseActivity) this.getActivity()).refreshDrawer();
        }
    }
}
