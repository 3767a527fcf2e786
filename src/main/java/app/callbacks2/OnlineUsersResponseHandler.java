/*
 * Handles the server reply for the online-users list that a fragment requests, writing results
 * straight into that fragment's public fields and views. onResponse reads the same payload twice.
 * Each pass parses an outer JSON object, decrypts its data, nonce and signature fields, and reads
 * a success code. The first pass only looks for code 10; the second fills or extends the list.
 * onErrorResponse routes HTTP errors to session, maintenance or reporting actions, and without an
 * error object it retries loadUsers once before showing a retry control. The fragment's offset and
 * retryCount decide between first-page and footer behaviour.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.likes.OnlineAdapter;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;
import crypto.PayloadDecryptor;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineUsersResponseHandler
        implements ResponseListener, ErrorListener {

    /**
     * Owner of every field and view this handler touches. If it is detached, getActivity() gives
     * null and the surrounding catch silently drops the rest of the handling.
     */
    public final OnlineUsersFragment fragment;

    public OnlineUsersResponseHandler(OnlineUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(ApiResponse response) {

        try {
            // Without an error object there is no status code to route on, so the else branch
            // retries instead.
            if (response.error != null) {

                if (response.error.code == 401) {

                    try {
                        fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    fragment.getActivity().startActivity(new Intent(fragment.getActivity(), PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));

                } else if (response.error.code == 503) {
                    fragment.getActivity().startActivity(new Intent(fragment.getActivity(), MaintenancePopupActivity.class));
                } else {

                    // Any status other than 401 and 503 is only reported, with the endpoint URL
                    // and a Network tag.
                    new ErrorReporter(fragment.getActivity(), 0).report(String.valueOf(response.error.code), "https://www.service.example/api/newonlineusers/", "Network");

                }

            } else {
                // An offset of 0 means no page has loaded yet, so failure UI goes in the
                // full-screen layout; otherwise it goes in the list footer held by progressView.
                if (fragment.offset == 0) {
                    // retryCount allows one automatic retry: 0 becomes 1 and loadUsers runs again,
                    // and a second consecutive failure finds 1 and shows the retry control
                    // instead.
                    if (fragment.retryCount == 0) {
                        fragment.retryCount++;
                        fragment.loadUsers();
                    } else {
                        fragment.rootView.findViewById(R.id.visitors_progress).setVisibility(View.GONE);

                        fragment.rootView.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);


                        ((LottieAnimationView) fragment.rootView.findViewById(R.id.retry_lottie)).playAnimation();

                        // Mode 3 here and mode 4 on the footer button keep the two retry buttons
                        // distinct.
                        fragment.rootView.findViewById(R.id.retry_btn).setOnClickListener(new ActionClickListener(fragment, 3));
                    }
                } else {
                    if (fragment.retryCount == 0) {
                        fragment.retryCount++;
                        fragment.loadUsers();
                    } else {
                        fragment.progressView.findViewById(R.id.footer_progress).setVisibility(View.GONE);

                        fragment.progressView.findViewById(R.id.footer_retry_layout).setVisibility(View.VISIBLE);

                        fragment.progressView.findViewById(R.id.footer_retry).setOnClickListener(new ActionClickListener(fragment, 4));
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onResponse(Object responseArg) {
        final String response = (String) responseArg;

        // Any reply, even a non-success one, clears the retry budget, so a later failure gets its
        // automatic retry again.
        fragment.retryCount = 0;

        try {

            try {
                fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }

            String decrypted = "";
            try {
                JSONObject outerResponse = new JSONObject(response);
                decrypted = PayloadDecryptor.decrypt(
                        outerResponse.getString("data"),
                        outerResponse.getString("nonce"),
                        outerResponse.getString("signature")
                );
            } catch (Exception e) {
                // If a field is missing or decryption fails, the payload becomes an empty object.
                // getInt("success") on it then throws a JSONException, which this first block
                // swallows and the second block reports.
                decrypted = new JSONObject().toString();
            }

            JSONObject json = new JSONObject(decrypted);

            // Code 10 is acted on only here. The second pass excludes it from the generic popup
            // branch, so the banned screen is its only reaction.
            if (json.getInt("success") == 10) {

                try {
                    fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }

                fragment.getActivity().startActivity(new Intent(fragment.getActivity(), UserBannedActivity.class));
            }

        } catch (Exception e) {
        }


        // The second pass parses and decrypts the raw response again from scratch rather than
        // reusing the first result.
        try {

            try {
                fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }

            String decrypted = "";
            try {
                JSONObject outerResponse = new JSONObject(response);
                decrypted = PayloadDecryptor.decrypt(
                        outerResponse.getString("data"),
                        outerResponse.getString("nonce"),
                        outerResponse.getString("signature")
                );
            } catch (Exception e) {
                decrypted = new JSONObject().toString();
            }

            JSONObject json = new JSONObject(decrypted);

            if (json.getInt("success") == 1) {
                // Writes through the fragment's existing prefs before the field is reassigned on
                // the next line. show_msg_popup is true only when buy_more_popup is 1, and a
                // missing key reads as 0, so false.
                fragment.prefs.edit().putBoolean("show_msg_popup", (json.optInt("buy_more_popup") == 1)).apply();

                fragment.prefs = fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                fragment.newUsersMode = json.getBoolean("load_new_users");

                // A sort order the fragment already holds is kept; only an empty one is filled,
                // and optString gives an empty string when the key is absent.
                if (fragment.sorting.equals("")) {
                    fragment.sorting = json.optString("sorting");
                }


                fragment.pageToken = json.getString("my_profession");

                // counts_changed works as a one-shot flag: when set, login info is sent for the
                // online page and the flag is cleared, so later replies skip it.
                if (fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("counts_changed", false)) {
                    ((NewBaseActivity) fragment.getActivity()).sendLoginInfo("online", false, false);
                    fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", false).apply();
                }


                // A null adapter marks the first successful page. The header, banners, title and
                // adapter are built once here, while later pages only append rows.
                if (fragment.adapter == null) {
                    fragment.visitorsList.addHeaderView(fragment.emptyView);

                    if (json.getInt("random_chat") == 0) {
                        fragment.retryCount = json.getInt("random_chat_time");
                        fragment.emptyView.findViewById(R.id.random_chat_layout).setVisibility(View.VISIBLE);
                    } else {
                        fragment.emptyView.findViewById(R.id.random_chat_layout).setVisibility(View.GONE);
                    }

                    // optBoolean treats a missing rebounce_status as false and hides the promo.
                    // When it is true, every rebounce string must be present, or getString throws
                    // and the outer catch reports the JSONException.
                    if (json.optBoolean("rebounce_status")) {
                        fragment.emptyView.findViewById(R.id.rebounce_promo_layout).setVisibility(View.VISIBLE);
                        ((TextView) fragment.emptyView.findViewById(R.id.rebounce_promo_title)).setText(json.getString("rebounce_title"));
                        ((TextView) fragment.emptyView.findViewById(R.id.rebounce_promo_text)).setText(json.getString("rebounce_text"));
                        ((TextView) fragment.emptyView.findViewById(R.id.rebounce_promo_btn)).setText(json.getString("rebounce_button_text"));
                        ((LocalPreferredDraweeView) fragment.emptyView.findViewById(R.id.rebounce_promo_img)).setPrioritizedUrl(json.getString("rebounce_img"), Priority2.HIGH);

                        fragment.emptyView.findViewById(R.id.rebounce_promo_layout).setOnClickListener(new app.login.ActionClickListener(21, fragment, json));
                    } else {
                        fragment.emptyView.findViewById(R.id.rebounce_promo_layout).setVisibility(View.GONE);
                    }

                    // The online count appears in the title only when the stored country, trimmed
                    // and compared case-insensitively, is india; it is passed to the activity in
                    // every case.
                    if (fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("country", "").trim().equalsIgnoreCase("india")) {
                        ((TextView) fragment.rootView.findViewById(R.id.actionbar_title)).setText("New and Online (" + json.getString("online_count") + ")");
                    } else {
                        ((TextView) fragment.rootView.findViewById(R.id.actionbar_title)).setText("New and Online");
                    }

                    ((NewBaseActivity) fragment.getActivity()).setOnlineCount(json.getString("online_count"));

                    fragment.rootView.findViewById(R.id.visitors_progress).setVisibility(View.INVISIBLE);

                    fragment.users = new ArrayList<JSONObject>();

                    // Copies the response array by index, keeping the server's order.
                    for (int i = 0; i < json.getJSONArray("response").length(); i++) {
                        fragment.users.add(json.getJSONArray("response").getJSONObject(i));
                    }

                    StorageManager.getDefault();

                    fragment.adapter = new OnlineAdapter(fragment.getActivity(), fragment.users, fragment, fragment.pageToken, json.optBoolean("tag_design"));
                    fragment.visitorsList.setAdapter(fragment.adapter);

                    fragment.visitorsList.setVisibility(View.VISIBLE);
                } else {
                    // Later pages skip any entry that containsUser reports as present, so
                    // overlapping pages add no duplicate rows.
                    for (int i = 0; i < json.getJSONArray("response").length(); i++) {
                        if (!fragment.containsUser(json.getJSONArray("response").getJSONObject(i))) {
                            fragment.users.add(json.getJSONArray("response").getJSONObject(i));
                        }
                    }

                    fragment.adapter.notifyDataSetChanged();
                }

                // offset grows by the count the server sent, including entries skipped as
                // duplicates. With offset 20 and 20 entries returned, offset becomes 40.
                fragment.offset += json.getJSONArray("response").length();

                fragment.progressView.setVisibility(View.GONE);
                // Clearing loading is the last step, reached only if every field read above
                // parsed.
                fragment.loading = false;
            } else if (json.getInt("success") == 2) {
                fragment.newUsersMode = json.getBoolean("load_new_users");

                // For code 2, new-users mode that has not started yet triggers another load.
                // Otherwise the no-visitors layout is shown on the first page, or only the footer
                // is hidden on later pages.
                if (fragment.newUsersMode && !fragment.newUsersStarted) {
                    fragment.loadUsers();
                } else {
                    if (fragment.offset == 0) {
                        fragment.visitorsList.setVisibility(View.GONE);
                        fragment.rootView.findViewById(R.id.no_visitors_layout).setVisibility(View.VISIBLE);
                        ((LottieAnimationView) fragment.rootView.findViewById(R.id.visitors_lottie)).playAnimation();

                        fragment.rootView.findViewById(R.id.visitors_progress).setVisibility(View.INVISIBLE);

                        fragment.rootView.findViewById(R.id.no_visitors_playbtn).setOnClickListener(new ActionClickListener(fragment, 5));
                        ((TextView) fragment.rootView.findViewById(R.id.no_visitors_txt)).setText(json.getString("msg"));
                    } else {
                        fragment.progressView.setVisibility(View.GONE);
                    }
                }
            } else if (json.getInt("success") != 10) {
                // Every code other than 1, 2 and 10 shows the server's msg in a popup, opened with
                // both animation resources set to 0.
                final Bundle options = ActivityOptions.makeCustomAnimation(fragment.getActivity(), 0, 0).toBundle();

                fragment.startActivity(new Intent(fragment.getActivity(), ThankYouPopupActivity.class).putExtra("title", "").putExtra("msg", json.getString("msg")), options);
            }
        } catch (JSONException e) {
            try {
                // JSONExceptions from the second pass, including those caused by a failed
                // decryption, are reported with the endpoint and a Json tag; any other exception
                // is dropped.
                new ErrorReporter(fragment.getActivity(), 0).report(e.toString(), "https://www.service.example/api/newonlineusers/", "Json");
            } catch (Exception e2) {
            }
        } catch (Exception e) {
        }
    }

}
