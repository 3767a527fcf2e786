/*
 * Runs the account settings screen: a partner age range and city filter, six notification toggles,
 * and entries for upgrade, deactivation, info screens and logout. onCreateView shows a progress
 * view with a random loading line, and onActivityCreated waits 300 ms before wiring the click
 * handlers and calling loadAccountDetails. That request fills the shared fields (age range, city
 * list, deactivation reasons) and the toggles, then reveals the content. The age and city pickers
 * change only local state until the submit button calls submitFilter, which posts them and
 * reloads, while toggle changes post at once through notifyUpdate. Each request reads the network
 * flag and credentials from the "MyPref" preferences and shows a toast instead of sending when the
 * flag is false.
 */
package com.talvomex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvomex.login.NewWelcomePager;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends Fragment {
    /**
     * Filled from the settings response in loadAccountDetails. ageValues holds the picker labels,
     * cities feeds the city popup, and deactivateOptions feeds the deactivation popup, whose
     * chosen entry is posted back as the reason text.
     */
    private String[] ageValues,cities,deactivateOptions;
    View rootView;
    /**
     * Selected age bounds as decimal strings such as "25" and "35". They come from the response,
     * are replaced when the picker's OK passes its check, and are sent as they stand by
     * submitFilter.
     */
    private String age1,age2;
    /**
     * Holds the most recently built age picker dialog; each tap on the age row replaces it.
     */
    private MaterialDialog dialog;
    /**
     * Opened in onCreateView and read by the delayed setup and every request for the network flag,
     * credentials and "mystatus".
     */
    private SharedPreferences sharedPreferences;
    /**
     * Each toggle is checked when the matching server field is 0, and its change listener posts
     * the new state through notifyUpdate.
     */
    ToggleButton dailyToggle,suggestionToggle,instantToggle,newsToggle,partnerToggle,appToggle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates and caches views here; no listeners are attached until the delayed
        // runnable in onActivityCreated runs.
        rootView = inflater.inflate(R.layout.fragment_account, container, false);
        dailyToggle = (ToggleButton) rootView.findViewById(R.id.daily_toggle);
        suggestionToggle = (ToggleButton) rootView.findViewById(R.id.suggestion_toggle);
        instantToggle = (ToggleButton) rootView.findViewById(R.id.instant_toggle);
        newsToggle = (ToggleButton) rootView.findViewById(R.id.news_toggle);
        partnerToggle = (ToggleButton) rootView.findViewById(R.id.partner_toggle);
        appToggle = (ToggleButton) rootView.findViewById(R.id.app_toggle);
        // Must be assigned here, because the runnable posted from onActivityCreated and every
        // request method read it.
        sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        TextView loader_text_tv = (TextView) rootView.findViewById(R.id.loader_text);
        // One of these lines is chosen at random for the loading view on each creation.
        String loader_text[] = {"Hey! Patience… searching for your honey..!", "Eenie meenie miney moe..!!", "You’ll find out your twin flame in 3,2,1…go", "Just one step closer….", "Let’s date in 0 seconds….", " I wonder who’ll rule my heart…?!", "You’re the whole new reason to date online..", " Babe can’t take my eyes off you!!", "Can We Be Totally Awesome Together?", " Let’s paint the world red..!", "You and Me = Grand Unification", "Hi, I'm writing a phone book, can I have your number?", " Baby, we're the new romantics..!", "Do you wanna see a magic trick..? Kabum..!", "I’m lovin my phone coz your in there…!!", "Jet set and go...!!", " You're my favourite weakness.", "Do you have a name? Or can I call you mine?", "You're my cup of tea..!", "Aside from being sexy what do you do for a living??"};
        Random r = new Random();
        int low = 0;
        int high = loader_text.length-1;
        // nextInt(high - low + 1) returns a value from 0 to length-1, so it stays within the array.
        int randomNumber = r.nextInt(high-low+1) + low;
        loader_text_tv.setText(loader_text[randomNumber]);
        // Progress visible and content hidden; only a fully parsed settings response in
        // loadAccountDetails swaps them.
        rootView.findViewById(R.id.account_progress).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.account_root).setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A Handler built without a Looper binds to the calling thread, here the main thread, so
        // the runnable touches views on the UI thread. Until the 300 ms pass, no click listener is
        // set and taps on these rows do nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any stored "mystatus" other than "0" hides the upgrade row; a missing key reads
                // as "0", so for example "1" hides it and an absent value shows it.
                if(!sharedPreferences.getString("mystatus", "0").equals("0")) {
                    rootView.findViewById(R.id.account_upgrade).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.account_upgrade).setVisibility(View.VISIBLE);
                }
                rootView.findViewById(R.id.account_upgrade).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((NewBaseActivity)getActivity()).showUpgradePopup("account-settings", "", "");
                    }
                });
                rootView.findViewById(R.id.settings_deactivate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopup();
                    }
                });
                rootView.findViewById(R.id.settings_about).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), AboutQuackActivity.class));
                    }
                });
                rootView.findViewById(R.id.safety_security).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), SafetyAndSecurity.class));
                    }
                });
                rootView.findViewById(R.id.settings_feedback).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), FeedbackActivity.class));
                    }
                });
                rootView.findViewById(R.id.settings_terms).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent terms = new Intent(getActivity(), TermsActivity.class);
                        startActivity(terms);
                    }
                });
                // Only starts an asynchronous request; the fields it fills (ages, cities, reasons)
                // are assigned later, when the response arrives.
                loadAccountDetails();
                // Submitting posts whatever age1, age2 and the city label hold at that moment,
                // including picks made since the last load.
                rootView.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitFilter();
                    }
                });
                rootView.findViewById(R.id.settings_logout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // commit() writes synchronously, so the preferences are empty before the
                        // welcome screen starts. finishAffinity then closes this activity and
                        // those below it in the task that share its affinity.
                        sharedPreferences.edit().clear().commit();
                        ((TalvoMexApplication) getActivity().getApplicationContext()).trackLogout("physical_logout");
                        Intent intent_splash = new Intent(getActivity(), NewWelcomePager.class);
                        startActivity(intent_splash);
                        getActivity().finishAffinity();
                    }
                });
            }
        }, 300);
    }

    /**
     * Builds a full-screen popup with one row per entry in deactivateOptions, the array set by the
     * last successful loadAccountDetails. The popup's submit button only dismisses it. Tapping a
     * row posts that reason through deactivateAccount and then dismisses.
     */
    private void showPopup() {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_deleteaccount, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupView.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        LinearLayout reasonslist = (LinearLayout) popupView.findViewById(R.id.radio_list);

        for(int i=0;i<deactivateOptions.length;i++) {
            final TextView radiovalue = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.delete_listrow,null);
            radiovalue.setText(deactivateOptions[i]);
            // A final copy is needed because the anonymous listener can capture only effectively
            // final locals; each row keeps its own index, so the third row sends
            // deactivateOptions[2].
            final int finalI = i;
            radiovalue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deactivateAccount(finalI);
                    popupWindow.dismiss();
                }
            });
            reasonslist.addView(radiovalue);
        }

        // Shown at Gravity.FILL on rootView with zero offsets, so together with MATCH_PARENT
        // sizing it covers the screen.
        popupWindow.setContentView(popupView);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(rootView, Gravity.FILL, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable is set so outside touches and back can dismiss the popup. The
        // popup is also registered with the activity's popupStack list.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ((NewBaseActivity)getActivity()).popupStack.add(popupWindow);
    }

    /**
     * Posts the reason text, not its index, to the deactivation endpoint. Any success status
     * clears preferences, records a logout, and opens the welcome screen with
     * FLAG_ACTIVITY_CLEAR_TOP before finishing this activity; the response body is not read.
     */
    private void deactivateAccount(final int finalI) {
        // The default is false, so a missing "network_state" key counts as offline and only the
        // toast is shown.
        if(sharedPreferences.getBoolean("network_state", false)) {
            final HttpHelper util = new HttpHelper(getActivity());
            final AsyncHttpClient client = new AsyncHttpClient();
            // Every request here sends basic auth from the stored "username" and "password" and
            // passes its params through HttpHelper.getAuthParams before posting.
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params.put("reason", deactivateOptions[finalI]);
            client.post("https://www.dating-service.example/v2/homev1/qq_deactivate.php", util.getAuthParams(params), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    sharedPreferences.edit().clear().commit();
                    ((TalvoMexApplication) getActivity().getApplicationContext()).trackLogout("physical_logout");
                    Intent intent_splash = new Intent(getActivity(), NewWelcomePager.class);
                    intent_splash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_splash);
                    getActivity().finish();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Status 0 means no HTTP response arrived; a connection message is shown. 401
                    // shows the HttpHelper dialog. Other failure codes are ignored.
                    if(statusCode == 0) {
                        Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                    } else if(statusCode == 401) {
                        new HttpHelper(getActivity()).showDialog();
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends one notification setting per call. The "type" value "notification" separates it from
     * the "filter" update that submitFilter posts to the same endpoint.
     */
    private void notifyUpdate(final String notification, final boolean isChecked) {
        if(sharedPreferences.getBoolean("network_state", false)) {
            final HttpHelper util = new HttpHelper(getActivity());
            final AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params.put("type", "notification");
            params.put("notification", notification);
            // A checked toggle sends 0 and an unchecked one sends 1, matching the load side where
            // 0 means checked. Unchecking the daily toggle, for example, posts notification
            // "daily" with nitify 1.
            params.put("nitify", isChecked?0:1);
            client.post("https://www.dating-service.example/v2/homev1/qq_settings_update.php", util.getAuthParams(params), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject response = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        // The body goes through ResponseHelper.getJSON before parsing. A "success"
                        // of 10 calls onBlocked; any other value is ignored, and parse errors are
                        // only logged.
                        if(response.getInt("success") == 10) {
                            new HttpHelper(getActivity()).onBlocked();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // Unlike the other handlers, failure codes other than 0 and 401 also show a toast
                // here.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if(statusCode == 0) {
                        Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                    } else if(statusCode == 401) {
                        new HttpHelper(getActivity()).showDialog();
                    } else {
                        Toast.makeText(getActivity(), "Could not update the setting. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the filter with type "filter", both age bounds and the city label text. Once a success
     * response is handled, whatever its content, loadAccountDetails runs again and redraws every
     * value from the server.
     */
    private void submitFilter() {
        if(sharedPreferences.getBoolean("network_state", false)) {
            final HttpHelper util = new HttpHelper(getActivity());
            final AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params.put("age1", age1);
            params.put("age2", age2);
            params.put("type", "filter");
            // Reads the label rather than a separate field, so the city is whatever the response
            // or the city popup last wrote there.
            params.put("city", ((TextView)rootView.findViewById(R.id.city_name)).getText().toString());
            client.post("https://www.dating-service.example/v2/homev1/qq_settings_update.php", util.getAuthParams(params), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject response = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        if(response.getInt("success") == 10) {
                            new HttpHelper(getActivity()).onBlocked();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Called outside the try block, so the reload happens even when the response
                    // cannot be parsed.
                    loadAccountDetails();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if(statusCode == 0) {
                        Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                    } else if(statusCode == 401) {
                        new HttpHelper(getActivity()).showDialog();
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows progress and hides content first, so each reload, including the one after
     * submitFilter, blanks the screen until a response is parsed. When offline or when the request
     * fails, only a toast or dialog follows and these views keep that state.
     */
    private void loadAccountDetails() {
        rootView.findViewById(R.id.account_progress).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.account_root).setVisibility(View.GONE);
        if(sharedPreferences.getBoolean("network_state", false)) {
            final HttpHelper util = new HttpHelper(getActivity());
            final AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            // The result replaces params, so the only request fields are the ones getAuthParams
            // adds.
            params = util.getAuthParams(params);

            client.post("https://www.dating-service.example/v2/homev1/qq_settings.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject response = new JSONObject(new ResponseHelper(getActivity()).getJSON(new String(responseBody, "UTF-8")));
                        // The blocked case is reported, but the method still goes on to parse the
                        // rest of the response. A JSONException at any point hides the progress view
                        // and shows a message; the content only appears at the end of the try block.
                        if(response.getInt("success") == 10) {
                            new HttpHelper(getActivity()).onBlocked();
                        }
                        // Reasons are copied element by element into a new array; an empty JSON
                        // array gives a popup with no rows.
                        JSONArray deactivate = response.getJSONArray("deactivate");
                        deactivateOptions = new String[deactivate.length()];
                        for(int i=0;i<deactivate.length();i++) {
                            deactivateOptions[i] = deactivate.getString(i);
                        }
                        int i;
                        // getString also returns numeric JSON values as text, which the picker
                        // later parses with Integer.parseInt.
                        age1 = response.getString("age1");
                        age2 = response.getString("age2");
                        ((TextView)rootView.findViewById(R.id.selected_age)).setText(age1+" yrs to "+age2+ " yrs");
                        // The array is sized from the response here and filled after the age
                        // labels are built.
                        JSONArray citiesJSONArray = response.getJSONArray("cities");
                        cities = new String[citiesJSONArray.length()];

                        // Index i shows (i+18) + " yrs": index 0 is "18 yrs" and index 52 is "70
                        // yrs". Picker indexes convert back to ages by adding 18.
                        ageValues = new String[53];
                        for (i=0; i<53; i++) {
                            ageValues[i] = (i+18)+ " yrs";
                        }

                        for(i = 0; i< citiesJSONArray.length(); i++) {
                            cities[i] = citiesJSONArray.getString(i);
                        }
                        ((TextView)rootView.findViewById(R.id.city_name)).setText(response.getString("city"));
                        // The dialog is built fresh on each tap from the current age1 and age2, so
                        // an accepted but unsubmitted range is what the picker reopens with.
                        rootView.findViewById(R.id.profile_age).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.auto_agepicker, null);
                                final NumberPicker pick1 = (NumberPicker) (dialogView.findViewById(R.id.np));
                                final NumberPicker pick2 = (NumberPicker) (dialogView.findViewById(R.id.np2));
                                // Each picker spans indexes 0 to 52 and shows the matching labels,
                                // so its value is an offset from 18.
                                pick1.setMinValue(0);
                                pick2.setMinValue(0);
                                pick1.setDisplayedValues(ageValues);
                                pick2.setDisplayedValues(ageValues);
                                pick1.setMaxValue(ageValues.length - 1);
                                pick2.setMaxValue(ageValues.length - 1);
                                // For age1 "25" the lower picker starts at index 7, and for age2
                                // "35" the upper one at 17.
                                pick1.setValue(Integer.parseInt(age1)-18);
                                pick2.setValue(Integer.parseInt(age2)-18);
                                // Blocking descendant focus keeps the pickers' inner text fields
                                // from taking focus, so values change only by scrolling.
                                pick1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                                pick2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                                // autoDismiss(false) keeps the dialog open after OK, so onPositive
                                // decides when it closes; the negative callback does nothing.
                                dialog = new MaterialDialog.Builder(getActivity()).title("Age between").callback(new MaterialDialog.Callback() {
                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                    }

                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        // Accepts only when the upper index is at least 10 above
                                        // the lower. 25 to 35 (indexes 7 and 17) passes, 25 to 30
                                        // is rejected with the minimum-difference toast, and a
                                        // lower bound above the upper gives "Invalid selection".
                                        // Accepting changes only the fields and label; nothing is
                                        // sent until submit.
                                        if (pick2.getValue()-pick1.getValue() >= 10) {
                                            age1 = Integer.toString(pick1.getValue()+18);
                                            age2 = Integer.toString(pick2.getValue()+18);
                                            ((TextView)rootView.findViewById(R.id.selected_age)).setText(age1+" yrs to "+age2+ " yrs");
                                            dialog.dismiss();
                                        } else if (pick2.getValue()>=pick1.getValue()){
                                            Toast.makeText(getActivity(),"Min. age difference should be 10 years",Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(getActivity(),"Invalid selection",Toast.LENGTH_LONG).show();
                                        }
                                    }

                                }).positiveColor(Color.parseColor("#5295e4")).autoDismiss(false).positiveText("OK").customView(dialogView).build();
                                dialog.show();
                            }
                        });
                        rootView.findViewById(R.id.profile_city).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final ListPopupWindow popupWindow = new ListPopupWindow(getActivity());
                                // The adapter wraps cities as it stands at tap time; the popup is
                                // anchored under the city row and modal, so it takes touches until
                                // dismissed.
                                popupWindow.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, cities));
                                popupWindow.setAnchorView(rootView.findViewById(R.id.profile_city));
                                popupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
                                popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                                popupWindow.setModal(true);
                                // A selection only rewrites the city_name label, which
                                // submitFilter later reads.
                                popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        ((TextView)rootView.findViewById(R.id.city_name)).setText(cities[position]);
                                        popupWindow.dismiss();
                                    }
                                });
                                popupWindow.show();
                            }
                        });

                        // Each toggle is checked when its server field is 0; "matches": 0, for
                        // example, checks the daily toggle. These calls run before this load's
                        // listeners are set, so the initial state posts no update.
                        dailyToggle.setChecked(response.getInt("matches") == 0);
                        suggestionToggle.setChecked(response.getInt("suggestion") == 0);
                        instantToggle.setChecked(response.getInt("instant") == 0);
                        newsToggle.setChecked(response.getInt("newsletter") == 0);
                        partnerToggle.setChecked(response.getInt("partner") == 0);
                        appToggle.setChecked(response.getInt("android_notif") == 0);
                        // The key posted differs from the response field for this toggle: it loads
                        // from "matches" but sends "daily".
                        dailyToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                notifyUpdate("daily", isChecked);
                            }
                        });
                        suggestionToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                notifyUpdate("suggestion", isChecked);
                            }
                        });
                        instantToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                notifyUpdate("instant", isChecked);
                            }
                        });
                        newsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                notifyUpdate("newsletter", isChecked);
                            }
                        });
                        partnerToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                notifyUpdate("partner", isChecked);
                            }
                        });
                        appToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                notifyUpdate("android_notif", isChecked);
                            }
                        });
                        // Reached only when every field above parsed; a missing key throws
                        // JSONException and jumps to the catch, leaving the content hidden.
                        rootView.findViewById(R.id.account_progress).setVisibility(View.GONE);
                        rootView.findViewById(R.id.account_root).setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Hides the progress view but leaves the content hidden, so the screen
                        // shows neither until another load succeeds.
                        rootView.findViewById(R.id.account_progress).setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Could not load your settings. Please try again later.", Toast.LENGTH_SHORT).show();
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every Java platform must support, so this path only
                        // logs and leaves the progress view as it was.
                        e.printStackTrace();
                    }
                }

                // Status 0 shows the connection toast and 401 shows the HttpHelper dialog; other
                // codes show nothing.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if(statusCode == 0) {
                        Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                    } else if(statusCode == 401) {
                        new HttpHelper(getActivity()).showDialog();
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }
}
