/*
 * One TextWatcher class serves five search boxes on different screens, and the action code picks
 * the cast of the host activity and the filtering rule. Only onTextChanged does work. Code 0
 * filters a name list, 1 filters languages by substring, 2 filters cities with prefix matches
 * first, and 3 drives UPI suggestions on the payment screen. Any other code searches skipped users
 * remotely once the query is long enough, and otherwise rebuilds the list from stored data. The
 * host must be the activity class the code expects, or the cast throws ClassCastException.
 */
package app.callbacks2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.likes.LikedUsersAdapter;
import app.likes.MixedListAdapter;
import app.likes.NameFilterAdapter;
import app.likes.OldCitiesAdapter;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.SelectFieldActivity;
import com.talvomex.SelectLanguagesActivity;
import com.talvomex.SelectMultipleCitiesActivity;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.SkippedActivity;
import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchTextWatcher implements TextWatcher {
    public final int action;
    public final Activity activity;

    public SearchTextWatcher(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    private final void clearEditable(Editable editable) {
    }

    private final void resetEditable(Editable editable) {
    }

    private final void trimEditable(Editable editable) {
    }

    private final void notifyEditable(Editable editable) {
    }

    private final void checkEditable(Editable editable) {
    }

    private final void onTextRangeEdit(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextRangeReplace(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextRangeDelete(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextRangeInsert(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextRangeCommit(int start, int before, int count, CharSequence sequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int action = this.action;
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        int action = this.action;
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        int action = this.action;
        Activity host = this.activity;
        switch (action) {
            case 0:
                host = (SelectFieldActivity) host;
                // The list's adapter must be a NameFilterAdapter. The query is read from the
                // search_box view, not from the sequence argument.
                NameFilterAdapter filterAdapter = (NameFilterAdapter) ((ListView) host.findViewById(R.id.input_list)).getAdapter();
                ArrayFilter filter = new ArrayFilter(filterAdapter, 4);
                Editable text = ((EditText) host.findViewById(R.id.search_box)).getText();
                String query = text.toString();
                filter.filter(query);
                break;
            case 1:
                SelectLanguagesActivity languagesActivity = (SelectLanguagesActivity) host;

                try {
                    // Empty input rebuilds the adapter over the full language list, still marked
                    // with myLanguages.
                    if (sequence.length() <= 0) {
                        languagesActivity.languagesAdapter = new MixedListAdapter(languagesActivity, languagesActivity.languagesJson, languagesActivity.myLanguages);
                        languagesActivity.languagesList.setAdapter(languagesActivity.languagesAdapter);
                    } else {
                        // The query is lower-cased and trimmed, and each language is lower-cased
                        // before a contains check. For example, "eng" matches "English" and the
                        // match keeps its original casing. Input of only spaces trims to "", which
                        // every language contains, so all are shown.
                        String search = sequence.toString().toLowerCase().trim();
                        JSONArray matches = new JSONArray();

                        for (int index = 0; index < languagesActivity.languagesJson.length(); ++index) {
                            String language = languagesActivity.languagesJson.getString(index);
                            language = language.toLowerCase();
                            if (language.contains(search)) {
                                String match = languagesActivity.languagesJson.getString(index);
                                matches.put(match);
                            }
                        }
                        // The adapter is rebuilt after the scan, so the list shows every match
                        // found. If nothing matches, the list is empty.
                        languagesActivity.languagesAdapter = new MixedListAdapter(languagesActivity, matches, languagesActivity.myLanguages);
                        languagesActivity.languagesList.setAdapter(languagesActivity.languagesAdapter);
                    }
                } catch (Exception e) {
                }
                break;
            case 2:
                SelectMultipleCitiesActivity citiesActivity = (SelectMultipleCitiesActivity) host;

                try {
                    ((TalvoMexApplication) citiesActivity.getApplication()).removeFromCache("CityAutoFill");
                    if (sequence.length() > 0) {
                        String search = sequence.toString().toLowerCase().trim();
                        JSONArray matches = new JSONArray();
                        int prefixCount = 0;
                        // The loop is bounded by cityDetails but reads names from cityNames at the
                        // same index, so cityNames must have at least as many entries.
                        for (int index = 0; index < citiesActivity.cityDetails.length(); ++index) {
                            String cityName = citiesActivity.cityNames.getString(index);
                            cityName = cityName.toLowerCase();
                            if (cityName.startsWith(search)) {
                                JSONObject prefixCity = citiesActivity.cityDetails.getJSONObject(index);
                                // Prefix matches are placed in order at the front of the list. For
                                // example, with the query "ba", "bangalore" goes first and
                                // "ambala" is appended later. Entries from prefixCount on shift
                                // one slot back to make room.
                                for (int slot = matches.length(); slot > prefixCount; --slot) {
                                    // An org.json put at index length appends. For example, with
                                    // [A, B] and prefixCount 1, put(2, B) gives [A, B, B], and
                                    // then put(1, new) gives [A, new, B].
                                    matches.put(slot, matches.get(slot - 1));
                                }
                                matches.put(prefixCount, prefixCity);
                                ++prefixCount;
                            } else if (cityName.contains(search)) {
                                JSONObject city = citiesActivity.cityDetails.getJSONObject(index);
                                matches.put(city);
                            }
                        }

                        // The filtered adapter is set only on the list, and citiesAdapter is left
                        // as it was.
                        OldCitiesAdapter matchesAdapter = new OldCitiesAdapter(citiesActivity, matches, citiesActivity.selectedCityIds, -1);
                        citiesActivity.citiesList.setAdapter(matchesAdapter);
                        // Two or fewer local matches, zero included, also start searchCities with
                        // the query and the local matches.
                        if (matches.length() <= 2) {
                            SelectMultipleCitiesActivity.searchCities(citiesActivity, search, matches);
                        }
                    } else {
                        // Clearing the text restores every city and stores the new adapter in
                        // citiesAdapter.
                        OldCitiesAdapter allCitiesAdapter = new OldCitiesAdapter(citiesActivity, citiesActivity.cityDetails, citiesActivity.selectedCityIds, -1);
                        citiesActivity.citiesAdapter = allCitiesAdapter;
                        citiesActivity.citiesList.setAdapter(citiesActivity.citiesAdapter);
                    }
                } catch (Exception e) {
                }
                break;
            case 3:
                SelectPaymentActivity paymentActivity = (SelectPaymentActivity) host;

                try {
                    // An "@" anywhere marks the text as a UPI id. Suggestions are built from it,
                    // shown, and the payment button gets the enabled background.
                    if (sequence.toString().contains("@")) {
                        String walletId = sequence.toString();
                        SelectPaymentActivity.populateUpiSuggestions(paymentActivity, walletId);
                        paymentActivity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                        Drawable enabledBackground = paymentActivity.getResources().getDrawable(R.drawable.button_orange);
                        paymentActivity.findViewById(R.id.make_payment_btn).setBackground(enabledBackground);
                    } else if (paymentActivity.paymentData.getString("phone").equals("")) {
                        Drawable disabledBackground = paymentActivity.getResources().getDrawable(R.drawable.button_disable);
                        paymentActivity.findViewById(R.id.make_payment_btn).setBackground(disabledBackground);
                        paymentActivity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                        FlowLayout suggestionLayout = (FlowLayout) paymentActivity.findViewById(R.id.upi_suggestion_layout);
                        suggestionLayout.removeAllViews();
                    } else {
                        String phone = paymentActivity.paymentData.getString("phone");
                        boolean phoneEmpty = phone.equals("");
                        if (!phoneEmpty) {
                            String storedPhone = paymentActivity.paymentData.getString("phone");
                            EditText walletInput = (EditText) paymentActivity.findViewById(R.id.enter_wallet_id);
                            Editable walletText = walletInput.getText();
                            // The typed text is read from the enter_wallet_id view, not from the
                            // sequence argument.
                            String typed = walletText.toString();
                            // With stored phone "98765", typing "987" loads the top suggestions,
                            // while "12" hides and clears them. Empty text is a prefix of any
                            // phone, so it shows them. The button background stays as it is in
                            // this branch.
                            boolean matchesPhone = storedPhone.startsWith(typed);
                            if (matchesPhone) {
                                paymentActivity.loadTopVpaSuggestions();
                                paymentActivity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.VISIBLE);
                            } else {
                                paymentActivity.findViewById(R.id.upi_suggestion_layout).setVisibility(View.GONE);
                                FlowLayout suggestionLayout = (FlowLayout) paymentActivity.findViewById(R.id.upi_suggestion_layout);
                                suggestionLayout.removeAllViews();
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            default:
                SkippedActivity skippedActivity = (SkippedActivity) host;

                try {
                    int length = sequence.length();
                    byte minLength = 2;
                    // More than two characters, for example "abc", hide contentView and send a
                    // remote search. Zero to two characters rebuild the list locally from
                    // matchData.
                    if (length > minLength) {
                        ((TalvoMexApplication) skippedActivity.getApplication()).removeFromCache("SkipAutofill");
                        skippedActivity.contentView.setVisibility(View.GONE);
                        SkippedActivity.sendSearch(skippedActivity, sequence);
                    } else {
                        ArrayList visitors = skippedActivity.visitors;
                        visitors.clear();
                        skippedActivity.startIndex = 0;
                        skippedActivity.findViewById(R.id.visitors_progress).setVisibility(View.VISIBLE);
                        ListView visitorsList = skippedActivity.visitorsList;
                        visitorsList.setVisibility(View.GONE);
                        skippedActivity.findViewById(R.id.skip_search_layout).setVisibility(View.VISIBLE);
                        // 4 is the value of View.INVISIBLE, so the progress indicator made visible
                        // above ends up invisible but still takes its space.
                        int invisible = 4;
                        skippedActivity.findViewById(R.id.visitors_progress).setVisibility(invisible);
                        skippedActivity.findViewById(R.id.skip_search_layout).setVisibility(View.VISIBLE);
                        skippedActivity.findViewById(R.id.visitors_progress).setVisibility(invisible);
                        skippedActivity.visitors = new ArrayList();

                        // Every entry of matchData's "response" array is copied in order. A
                        // missing key throws, and the catch leaves the list in its partly reset
                        // state.
                        for (int index = 0; index < skippedActivity.matchData.getJSONArray("response").length(); ++index) {
                            ArrayList current = skippedActivity.visitors;
                            JSONObject visitor = skippedActivity.matchData.getJSONArray("response").getJSONObject(index);
                            current.add(visitor);
                        }

                        // startIndex is set to the number of entries loaded, so any later paging
                        // starts after them.
                        skippedActivity.startIndex = skippedActivity.visitors.size();
                        StorageManager.getDefault();
                        LikedUsersAdapter likedAdapter = new LikedUsersAdapter(skippedActivity, skippedActivity.visitors, skippedActivity.newLayout, 1);
                        skippedActivity.adapter = likedAdapter;
                        skippedActivity.visitorsList.setAdapter(likedAdapter);
                        skippedActivity.visitorsList.setVisibility(View.VISIBLE);
                        // hasMore is set to false before the scroll listener, built from this
                        // watcher, is attached.
                        skippedActivity.hasMore = false;
                        ScrollListener scrollListener = new ScrollListener(this, 12);
                        skippedActivity.visitorsList.setOnScrollListener(scrollListener);
                    }
                } catch (Exception e) {
                }
        }

    }
}
