/*
 * Handles responses to the likes-you list request for a LikesYouFragment, covering the first page
 * (pageStart 0) and later pages. Errors with an HTTP code open a logout popup on 401 and a
 * maintenance screen on 503, and are reported otherwise. Errors without a code retry through
 * loadLikes when the active flag allows, and otherwise show a retry control. Successful responses
 * are decrypted, checked for a ban, and then, by success code, fill or extend the list, show the
 * empty state or show the server message. The fragment's active, pageStart, users, usersAdapter
 * and isLoading fields are the state these paths share.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;

import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import app.likes.LikesAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class VisitorsResponseCallback implements ResponseListener, ErrorListener {
    public final LikesYouFragment fragment;

    public VisitorsResponseCallback(LikesYouFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        ErrorInfo error = response.error;
        if (error != null) {
            int http_code = error.code;
            // Only 401 and 503 get dedicated screens; every other code is reported with the
            // likesyou tag and the Network category.
            if (http_code == 401) {
                Context ctx = fragment.getActivity();
                try {
                    ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    // The popup is started from the activity context; a detached fragment gives a
                    // null activity, and the resulting failure is swallowed.
                    ctx.startActivity(new Intent(ctx, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                } catch (Exception ignored) {
                }
            } else if (http_code == 503) {
                Context ctx = fragment.getActivity();
                try {
                    ctx.startActivity(new Intent(ctx, MaintenancePopupActivity.class));
                } catch (Exception ignored) {
                }
            } else {
                try {
                    new ErrorReporter(fragment.getActivity(), 0).report(String.valueOf(http_code), "likesyou", "Network");
                } catch (Exception ignored) {
                }
            }
            // Returning here means HTTP errors never reach the retry handling below, so the list
            // UI is left exactly as it was.
            return;
        }
        // pageStart 0 means nothing has loaded yet, so the retry control replaces the whole list
        // area; otherwise it appears in the list footer.
        if (fragment.pageStart == 0) {
            // Each successful page sets active to true, so the first failure after a success
            // quietly retries via loadLikes and clears the flag; a second failure in a row falls
            // through to the visible retry control.
            if (fragment.active) {
                fragment.active = false;
                fragment.loadLikes();
            } else {
                fragment.rootView.findViewById(R.id.visitors_progress).setVisibility(View.GONE);
                fragment.rootView.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                ((LottieAnimationView) fragment.rootView.findViewById(R.id.retry_lottie)).playAnimation();
                // The full-screen retry and the footer retry are wired with different
                // FragmentClickListener action codes, 2 here and 3 below.
                fragment.rootView.findViewById(R.id.retry_btn).setOnClickListener(new FragmentClickListener(fragment, 2));
            }
        } else {
            if (fragment.active) {
                fragment.active = false;
                fragment.loadLikes();
            } else {
                fragment.emptyView.findViewById(R.id.footer_progress).setVisibility(View.GONE);
                fragment.emptyView.findViewById(R.id.footer_retry_layout).setVisibility(View.VISIBLE);
                fragment.emptyView.findViewById(R.id.footer_retry).setOnClickListener(new FragmentClickListener(fragment, 3));
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        String responseText = (String) response;
        try {
            // The response is decrypted twice. This first pass only looks for success 10 and opens
            // the banned-user screen; any failure in it is ignored, so the main pass below still
            // runs.
            try {
                Context ctx = fragment.getActivity();
                try {
                    ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String j;
                try {
                    JSONObject response_json = new JSONObject(responseText);
                    j = PayloadDecryptor.decrypt(response_json.getString("data"), response_json.getString("nonce"), response_json.getString("signature"));
                } catch (Exception e) {
                    // A failed parse or decrypt yields an empty object, so getInt("success")
                    // throws: the ban check is skipped, and in the main pass the JSONException is
                    // reported.
                    j = "{}";
                }
                JSONObject json = new JSONObject(j);
                if (json.getInt("success") == 10) {
                    Context ctx1 = fragment.getActivity();
                    try {
                        ctx1.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    ctx1.startActivity(new Intent(ctx1, UserBannedActivity.class));
                }
            } catch (Exception ignored) {
            }
            try {
                Context ctx = fragment.getActivity();
                try {
                    ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String j;
                try {
                    JSONObject response_json = new JSONObject(responseText);
                    j = PayloadDecryptor.decrypt(response_json.getString("data"), response_json.getString("nonce"), response_json.getString("signature"));
                } catch (Exception e) {
                    j = "{}";
                }
                JSONObject json = new JSONObject(j);
                // This runs before the success code is examined, so any parseable response
                // consumes the counts_changed flag. The hosting activity must be an
                // OldBaseActivity; otherwise the cast throws and the outer catch drops the whole
                // response.
                if (fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("counts_changed", false)) {
                    ((OldBaseActivity) fragment.getActivity()).sendAppLaunchInfo("likesyou", false, false);
                    fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", false).apply();
                }
                if (json.getInt("success") == 1) {
                    // active is set before the page is parsed, so a later network error still gets
                    // one silent retry even if this page fails to parse below.
                    fragment.active = true;
                    json.getString("my_profession");
                    // On the first page, the users list and adapter are built fresh and headers
                    // are added; later pages append to the existing list and only notify the
                    // adapter.
                    if (fragment.pageStart == 0) {
                        // optBoolean gives false when show_blur is absent, so the matchmaker
                        // header below is skipped.
                        fragment.showBlur = json.optBoolean("show_blur");
                        fragment.visitorsList.setVisibility(View.VISIBLE);
                        fragment.rootView.findViewById(R.id.visitors_progress).setVisibility(View.GONE);
                        fragment.users = new ArrayList<>();
                        for (int i = 0; i < json.getJSONArray("response").length(); i++) {
                            fragment.users.add(json.getJSONArray("response").getJSONObject(i));
                        }
                        StorageManager.getDefault();
                        fragment.usersAdapter = new LikesAdapter(fragment, fragment.getActivity(), fragment.users, fragment.showBlur);
                        fragment.visitorsList.setAdapter(fragment.usersAdapter);
                        // optInt gives 0 when renewal_strip is absent, so the renewal strip header
                        // is added only for a positive value.
                        if (json.optInt("renewal_strip") > 0) {
                            View header_view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header0, null);
                            // upgrade_button_abtest picks one of six header layouts, numbered 0 to
                            // 5; any other value keeps the layout-0 header inflated just above.
                            switch (json.optInt("upgrade_button_abtest")) {
                                case 0:
                                    header_view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header0, null);
                                    break;
                                case 1:
                                    header_view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header1, null);
                                    break;
                                case 2:
                                    header_view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header2, null);
                                    break;
                                case 3:
                                    header_view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header3, null);
                                    break;
                                case 4:
                                    header_view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header4, null);
                                    break;
                                case 5:
                                    header_view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header5, null);
                                    break;
                            }
                            header_view.findViewById(R.id.amplifier_btn).setVisibility(View.GONE);
                            header_view.setOnClickListener(new FragmentClickListener(fragment, 4));
                            ((TextView) header_view.findViewById(R.id.settings_upg_txt)).setText(json.getString("renewal_strip_title"));
                            ((TextView) header_view.findViewById(R.id.upg_subtxt)).setText(json.getString("renewal_strip_text"));
                            // An empty or blank renewal_strip_button hides the button and shows
                            // the arrow instead; for example, "  " trims to "" and takes this
                            // branch.
                            if (json.getString("renewal_strip_button").trim().equalsIgnoreCase("")) {
                                header_view.findViewById(R.id.renew_btn).setVisibility(View.GONE);
                                header_view.findViewById(R.id.upg_arrow).setVisibility(View.VISIBLE);
                            } else {
                                header_view.findViewById(R.id.renew_btn).setVisibility(View.VISIBLE);
                                ((TextView) header_view.findViewById(R.id.renew_btn)).setText(json.getString("renewal_strip_button"));
                                header_view.findViewById(R.id.upg_arrow).setVisibility(View.GONE);
                            }
                            fragment.visitorsList.addHeaderView(header_view);
                        }
                        // The matchmaker header is optional: a missing matchmaker_header object or
                        // text ends this try quietly and leaves the list already set up.
                        try {
                            if (fragment.showBlur) {
                                JSONObject mi = json.getJSONObject("matchmaker_header");
                                fragment.clickTarget = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.likes_visitors_header, null);
                                ((TextView) fragment.clickTarget.findViewById(R.id.matchmaker_title)).setText(mi.getString("header_title"));
                                ((TextView) fragment.clickTarget.findViewById(R.id.matchmaker_text)).setText(mi.getString("header_text"));
                                fragment.clickTarget.setOnClickListener(new MatchmakerClickListener(fragment, mi, 1));
                                fragment.visitorsList.addHeaderView(fragment.clickTarget);
                            }
                        } catch (Exception ignored) {
                        }
                    } else {
                        // Later pages skip any user that containsUser reports as already present,
                        // so a page that overlaps the previous one adds no duplicate rows.
                        for (int i = 0; i < json.getJSONArray("response").length(); i++) {
                            if (!fragment.containsUser(json.getJSONArray("response").getJSONObject(i))) {
                                fragment.users.add(json.getJSONArray("response").getJSONObject(i));
                                fragment.prefs = fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            }
                        }
                        fragment.usersAdapter.notifyDataSetChanged();
                    }
                    // pageStart advances by the full page length, including skipped duplicates.
                    // For example, starting from 20, a 20-item page with 3 duplicates adds 17 rows
                    // and moves pageStart to 40.
                    fragment.pageStart += json.getJSONArray("response").length();
                    fragment.emptyView.setVisibility(View.GONE);
                    // isLoading is cleared only on success 1; the other paths leave it as it was.
                    fragment.isLoading = false;
                } else if (json.getInt("success") == 2) {
                    // Success 2 shows the no-visitors layout with the server's msg and button_text
                    // on the first page; on later pages it only hides the empty view.
                    if (fragment.pageStart == 0) {
                        fragment.visitorsList.setVisibility(View.GONE);
                        ((LottieAnimationView) fragment.rootView.findViewById(R.id.likes_lottie)).playAnimation();
                        fragment.rootView.findViewById(R.id.no_visitors_layout).setVisibility(View.VISIBLE);
                        fragment.rootView.findViewById(R.id.visitors_progress).setVisibility(View.GONE);
                        // A load_screen value of photos wires the button to FragmentClickListener
                        // action 5; any other or missing value wires it to action 6.
                        if (json.optString("load_screen").equals("photos")) {
                            fragment.rootView.findViewById(R.id.no_visitors_playbtn).setOnClickListener(new FragmentClickListener(fragment, 5));
                        } else {
                            fragment.rootView.findViewById(R.id.no_visitors_playbtn).setOnClickListener(new FragmentClickListener(fragment, 6));
                        }
                        ((TextView) fragment.rootView.findViewById(R.id.no_visitors_txt)).setText(json.getString("msg"));
                        ((TextView) fragment.rootView.findViewById(R.id.no_visitors_playbtn)).setText(json.getString("button_text"));
                    } else {
                        fragment.emptyView.setVisibility(View.GONE);
                    }
                } else if (json.getInt("success") != 10) {
                    // Any other success code except 10, which the ban check already handled, shows
                    // msg in a ThankYouPopupActivity with an empty title and no animation.
                    Bundle opt = ActivityOptions.makeCustomAnimation(fragment.getActivity(), 0, 0).toBundle();
                    FragmentActivity ctx1 = fragment.getActivity();
                    fragment.startActivity(new Intent(ctx1, ThankYouPopupActivity.class).putExtra("title", "").putExtra("msg", json.getString("msg")), opt);
                }
            } catch (JSONException e) {
                // JSON errors from the main pass are reported under likesyou with the Json
                // category; any other exception, such as one from a null activity, is dropped by
                // the outer catch.
                FragmentActivity ctx = fragment.getActivity();
                new ErrorReporter(ctx, 0).report(e.toString(), "likesyou", "Json");
            }
        } catch (Exception ignored) {
        }
    }
}
