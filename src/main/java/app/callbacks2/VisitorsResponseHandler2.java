/*
 * Consumes the visitors-list API result for VisitorsFragment2 and updates its list, headers and
 * empty, footer and retry views. onResponse unwraps an envelope of "data", "nonce" and "signature"
 * through PayloadDecryptor, using "{}" when that fails. It then branches on "success": 1 fills or
 * extends the list, 2 shows an empty state, 10 opens the banned screen, and anything else shows a
 * message popup. Paging state belongs to the fragment: startIndex (0 means first page), visitors,
 * adapter, isLoaded and autoRefresh are read and written here. onErrorResponse handles HTTP
 * statuses with popups and a report; without error info it retries once through autoRefresh before
 * showing retry controls.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.MaintenancePopupActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;
import app.likes.VisitorsAdapter2;
import network.ApiResponse;
import network.ErrorListener;
import network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only the fragment; every result is written back into that fragment's fields and views.
 */
public final class VisitorsResponseHandler2 implements ResponseListener, ErrorListener{
    public final VisitorsFragment2 fragment;

    public VisitorsResponseHandler2(VisitorsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object responseBody) {
        VisitorsFragment2 f = this.fragment;
        // With the fragment detached there is no context for views or intents, so only isLoaded is
        // cleared and the response is dropped.
        if (f.getActivity() == null) {
            f.isLoaded = false;
            return;
        }
        String str9 = (String) responseBody;
        String str;

        Context context;

        JSONObject jObj;
        // Redirect banned users before the response is handled
        try {
            context = f.getActivity();

            try {
                context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }

            try {
                // A missing envelope key or a failed decryption falls back to "{}".
                // getInt("success") then throws, so this block does nothing and the later block
                // reports a JSONException.
                JSONObject enc = new JSONObject(str9);
                str = PayloadDecryptor.decrypt(enc.getString("data"), enc.getString("nonce"), enc.getString("signature"));
            } catch (Exception e) {
                str = new JSONObject().toString();
            }

            JSONObject json = new JSONObject(str);

            // Status 10 opens the banned screen here; the second pass below then does nothing more
            // for 10 besides the badge refresh.
            if (json.getInt("success") == 10) {
                Context acti_ = f.getActivity();

                try {
                    acti_.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }

                acti_.startActivity(new Intent(acti_, UserBannedActivity.class));
            }
        } catch (Exception e) {
        }

        try {

            Context thisActi = f.getActivity();

            try {
                thisActi.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }

            try {
                JSONObject enc = new JSONObject(str9);
                str = PayloadDecryptor.decrypt(enc.getString("data"), enc.getString("nonce"), enc.getString("signature"));
            } catch (Exception e) {
                str = new JSONObject().toString();
            }

            jObj = new JSONObject(str);

            // Stores "show_blur" (false when absent) into blurProfiles; badge counts refresh only
            // for unblurred results, and a host activity that is not NewBaseActivity throws into
            // the final catch.
            if (!(f.blurProfiles = jObj.optBoolean("show_blur"))) {
                ((NewBaseActivity) f.getActivity()).refreshBadgeCounts();
            }

            // Every non-1 status returns here, so startIndex, visitors and isLoaded keep their
            // previous values.
            if (jObj.getInt("success") != 1) {

                if (jObj.getInt("success") == 2) {

                    // On the first page the whole empty state replaces the list; on later pages
                    // only the loading footer is hidden.
                    if (f.startIndex == 0) {
                        f.visitorsList.setVisibility(View.GONE);
                        LottieAnimationView animationView = f.rootView.findViewById(R.id.visitors_lottie);
                        animationView.playAnimation();
                        f.rootView.findViewById(R.id.no_visitors_layout).setVisibility(View.VISIBLE);
                        f.rootView.findViewById(R.id.visitors_progress).setVisibility(View.GONE);

                        // "photos" gives the play button action 5 of FragmentClickListener4; any
                        // other or missing value gives action 6.
                        if (jObj.optString("load_screen").equals("photos")) {
                            f.rootView.findViewById(R.id.no_visitors_playbtn).setOnClickListener(new FragmentClickListener4(f, 5));

                        } else {
                            f.rootView.findViewById(R.id.no_visitors_playbtn).setOnClickListener(new FragmentClickListener4(f, 6));
                        }

                        ((TextView) f.rootView.findViewById(R.id.no_visitors_txt)).setText(jObj.getString("msg"));
                        ((TextView) f.rootView.findViewById(R.id.no_visitors_playbtn)).setText(jObj.getString("button_text"));

                    } else {
                        f.footerView.setVisibility(View.GONE);
                    }

                } else if (jObj.getInt("success") == 10) {
                    // banned users were already redirected above
                } else {
                    // Any other status shows the server "msg" in ThankYouPopupActivity with no
                    // transition animation (0, 0).
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(f.getActivity(), 0, 0);

                    Intent intent = new Intent(f.getActivity(), ThankYouPopupActivity.class).putExtra("title", "").putExtra("msg", jObj.getString("msg"));
                    Bundle bundle = options.toBundle();
                    f.startActivity(intent, bundle);
                }
                return;
            }

            // Written through the existing pref field, which must already be set, before that
            // field is reloaded from the same preferences file.
            f.pref.edit().putBoolean("show_msg_popup", jObj.optInt("buy_more_popup") == 1).apply();
            f.pref = f.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            f.autoRefresh = true;
            // currentUserid takes the server's "my_profession" value and is handed to the adapter;
            // a missing key throws JSONException and the page is reported, not shown.
            f.currentUserid = jObj.getString("my_profession");

            if (f.startIndex == 0) {

                f.visitorsList.setVisibility(View.VISIBLE);
                f.rootView.findViewById(R.id.visitors_progress).setVisibility(View.GONE);
                // The first page replaces the visitor list and adapter rather than appending.
                f.visitors = new ArrayList<>();

                for (int i = 0; i < jObj.getJSONArray("response").length(); i++) {

                    f.visitors.add(jObj.getJSONArray("response").getJSONObject(i));
                }
                StorageManager.getDefault();
                f.adapter = new VisitorsAdapter2(f.getActivity(), f.visitors, f, f.currentUserid, f.blurProfiles);
                f.visitorsList.setAdapter(f.adapter);

                // A zero boost count adds the amplifier header; header0 is kept when the A/B value
                // lies outside 0..5.
                if (jObj.optInt("upgrade_boost_count") == 0) {

                    View view = LayoutInflater.from(f.getActivity()).inflate(R.layout.visitors_list_header0, null);

                    switch (jObj.optInt("upgrade_button_abtest")) {
                        case 0: {
                            view = LayoutInflater.from(f.getActivity()).inflate(R.layout.visitors_list_header0, null);
                            break;
                        }
                        case 1: {
                            view = LayoutInflater.from(f.getActivity()).inflate(R.layout.visitors_list_header1, null);
                            break;
                        }
                        case 2: {
                            view = LayoutInflater.from(f.getActivity()).inflate(R.layout.visitors_list_header2, null);
                            break;
                        }
                        case 3: {
                            view = LayoutInflater.from(f.getActivity()).inflate(R.layout.visitors_list_header3, null);
                            break;
                        }
                        case 4: {
                            view = LayoutInflater.from(f.getActivity()).inflate(R.layout.visitors_list_header4, null);
                            break;
                        }
                        case 5: {
                            view = LayoutInflater.from(f.getActivity()).inflate(R.layout.visitors_list_header5, null);
                            break;
                        }
                    }

                    // This header variant hides its upgrade button and opens action 3 when tapped.
                    view.findViewById(R.id.upgrade_btn).setVisibility(View.GONE);
                    view.setOnClickListener(new FragmentClickListener4(f, 3));

                    // Non-empty amplifier text shows the count label; empty text shows the arrow
                    // instead.
                    if (!jObj.getString("amplifier_btn_txt").equals("")) {
                        view.findViewById(R.id.amp_count).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.amp_arrow).setVisibility(View.GONE);
                        ((TextView) view.findViewById(R.id.amp_count)).setText(jObj.getString("amplifier_btn_txt"));
                    } else {
                        view.findViewById(R.id.amp_count).setVisibility(View.GONE);
                        view.findViewById(R.id.amp_arrow).setVisibility(View.VISIBLE);
                    }

                    f.visitorsList.addHeaderView(view);
                } else if (jObj.optInt("renewal_strip") > 0) {

                    // Reached only when the boost count is non-zero and the renewal strip is
                    // positive; this variant hides the amplifier button and uses action 4.
                    View view = LayoutInflater.from(f.getActivity()).inflate(R.layout.visitors_list_header0, null);

                    switch (jObj.optInt("upgrade_button_abtest")) {
                        case 0: {
                            view = LayoutInflater.from(f.getActivity()).inflate(R.layout.visitors_list_header0, null);
                            break;
                        }
                        case 1: {
                            view = LayoutInflater.from(f.getActivity()).inflate(R.layout.visitors_list_header1, null);
                            break;
                        }
                        case 2: {
                            view = LayoutInflater.from(f.getActivity()).inflate(R.layout.visitors_list_header2, null);
                            break;
                        }
                        case 3: {
                            view = LayoutInflater.from(f.getActivity()).inflate(R.layout.visitors_list_header3, null);
                            break;
                        }
                        case 4: {
                            view = LayoutInflater.from(f.getActivity()).inflate(R.layout.visitors_list_header4, null);
                            break;
                        }
                        case 5: {
                            view = LayoutInflater.from(f.getActivity()).inflate(R.layout.visitors_list_header5, null);
                            break;
                        }
                    }

                    view.findViewById(R.id.amplifier_btn).setVisibility(View.GONE);
                    view.setOnClickListener(new FragmentClickListener4(f, 4));
                    ((TextView) view.findViewById(R.id.settings_upg_txt)).setText(jObj.getString("renewal_strip_title"));
                    ((TextView) view.findViewById(R.id.upg_subtxt)).setText(jObj.getString("renewal_strip_text"));

                    // A blank or whitespace-only button text hides the renew button and shows the
                    // arrow.
                    if (jObj.getString("renewal_strip_button").trim().equalsIgnoreCase("")) {
                        view.findViewById(R.id.renew_btn).setVisibility(View.GONE);
                        view.findViewById(R.id.upg_arrow).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.renew_btn).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.renew_btn)).setText(jObj.getString("renewal_strip_button"));
                        view.findViewById(R.id.upg_arrow).setVisibility(View.GONE);
                    }

                    f.visitorsList.addHeaderView(view);
                }

                // Own try: a missing "matchmaker_header" loses only this header, not the page
                // already built.
                try {

                    // The matchmaker header appears only when profiles are blurred and is kept in
                    // clickView on the fragment.
                    if (f.blurProfiles) {

                        JSONObject matchmakerObj = jObj.getJSONObject("matchmaker_header");
                        f.clickView = LayoutInflater.from(f.getActivity()).inflate(R.layout.likes_visitors_header, null);
                        ((TextView) f.clickView.findViewById(R.id.matchmaker_title)).setText(matchmakerObj.getString("header_title"));
                        ((TextView) f.clickView.findViewById(R.id.matchmaker_text)).setText(matchmakerObj.getString("header_text"));
                        f.clickView.setOnClickListener(new PopupClickListener9(f, matchmakerObj, 1));
                        f.visitorsList.addHeaderView(f.clickView);
                    }

                } catch (Exception e) {
                }

            } else {

                // Later pages append only entries containsUser does not already report, then
                // refresh the existing adapter in place.
                for (int i = 0; i < jObj.getJSONArray("response").length(); i++) {

                    if (!f.containsUser(jObj.getJSONArray("response").getJSONObject(i))) {
                        f.visitors.add(jObj.getJSONArray("response").getJSONObject(i));
                    }
                }
                f.adapter.notifyDataSetChanged();
            }

            // Advances by the raw page size, duplicates included. For example, startIndex 20 with
            // 10 entries, 2 of them known, becomes 30 while visitors grows by 8.
            f.startIndex += jObj.getJSONArray("response").length();
            f.footerView.setVisibility(View.GONE);
            // Besides the detached early return, this is the only place the handler resets
            // isLoaded.
            f.isLoaded = false;

        } catch (final JSONException e) {
            // Only JSON errors are reported, with the message and a "Json" tag; other exceptions
            // are dropped.
            try {
                Context context1 = f.getActivity();
                new ErrorReporter(context1, 0).report(e.toString(), "https://www.datingapp.example/api/visitors/", "Json");
            } catch (Exception e1) {
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        VisitorsFragment2 f = this.fragment;

        Exception e;

        // With error info present, 401 opens a logout popup and 503 a maintenance screen. Any
        // status is reported and the method returns without retry views.
        if (response.errorInfo != null) {

            int statusCode = response.errorInfo.statusCode;

            switch (statusCode) {
                case 401: {
                    Context c = f.getActivity();

                    try {
                        c.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e2) {
                    }

                    try {
                        // Title and message are fixed strings, not taken from the response.
                        c.startActivity(new Intent(c, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                    } catch (Exception e2) {
                        e = e2;
                    }

                    break;
                }
                case 503:

                    Context c = f.getActivity();

                    try {
                        c.startActivity(new Intent(c, MaintenancePopupActivity.class));
                    } catch (Exception e2) {
                        e = e2;
                    }
                    break;
            }

            try {
                // Reported for every status, including 401 and 503, under the "Network" tag.
                new ErrorReporter(f.getActivity(), 0).report(String.valueOf(statusCode), "https://www.datingapp.example/api/visitors/", "Network");
            } catch (Exception e2) {
            }
            return;
        }

        // Without error info, a set autoRefresh triggers one silent reload and clears the flag. A
        // second failure before the next successful page then shows the retry controls.
        if (f.startIndex == 0) {

            if (f.autoRefresh) {
                f.autoRefresh = false;
                f.loadVisitors();
                return;
            }

            f.rootView.findViewById(R.id.visitors_progress).setVisibility(View.GONE);
            f.rootView.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
            ((LottieAnimationView) f.rootView.findViewById(R.id.retry_lottie)).playAnimation();
            // The full-screen retry button uses action 7; the footer retry below uses action 0 for
            // later pages.
            f.rootView.findViewById(R.id.retry_btn).setOnClickListener(new FragmentClickListener4(f, 7));

        } else {

            if (f.autoRefresh) {
                f.autoRefresh = false;
                f.loadVisitors();
                return;
            }

            f.footerView.findViewById(R.id.footer_progress).setVisibility(View.GONE);
            f.footerView.findViewById(R.id.footer_retry_layout).setVisibility(View.VISIBLE);

            f.footerView.findViewById(R.id.footer_retry).setOnClickListener(new FragmentClickListener4(f, 0));
        }
    }
}
