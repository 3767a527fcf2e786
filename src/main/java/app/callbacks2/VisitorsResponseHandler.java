/*
 * Handles replies to the visitors list request of VisitorsFragment, changing the fragment's paging
 * and view fields directly. onResponse decrypts the body twice. The first pass sends a banned
 * account (success 10) to the ban screen, and the second fills or extends the list on success 1,
 * shows the empty state on 2, and shows the server message for any other value except 10.
 * onErrorResponse shows popups for the values 401 and 503 in response.a.a, or, when response.a is
 * null, uses the fragment's enabled flag to retry once before showing retry controls. The
 * fragment's startOffset tells the first page (0) from later pages.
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
import com.talvomex.OldBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.likes.VisitorsAdapter2;

public final class VisitorsResponseHandler implements network.ResponseListener, network.ErrorListener {
    /**
     * Every field this handler reads or writes (startOffset, enabled, visitors, the adapter and
     * the views) belongs to this fragment.
     */
    public final VisitorsFragment fragment;

    public VisitorsResponseHandler(VisitorsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(network.ApiResponse response) {
        if (response.a != null) {
            int code;
            // 401 shows a popup with a fixed expired-session title and text, which the popup class
            // handles.
            if ((code = response.a.a) == 401) {
                Context ctx = fragment.getActivity();
                try {
                    ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                try {
                    ctx.startActivity(
                            new Intent(ctx, PopupWithLogout.class)
                                    .putExtra("title", "Current Session Expired")
                                    .putExtra("msg", "Please login again to continue"));
                } catch (Exception ignored) {
                }
            } else if (code == 503) {
                Context ctx = fragment.getActivity();
                try {
                    ctx.startActivity(new Intent(ctx, MaintenancePopupActivity.class));
                } catch (Exception ignored) {
                }
            }
            // The report is sent for every non-null response.a, including 401 and 503, and then
            // the method returns before any retry logic.
            try {
                new ErrorReporter(fragment.getActivity(), 0)
                        .report(String.valueOf(code), "https://www.datingapp.example/api/visitors/", "Network");
            } catch (Exception ignored) {
            }
            return;
        }

        // With no response.a, enabled acts as a one-shot retry. If it is true, it is cleared and
        // the page is requested again silently; if a second failure follows, the retry controls
        // appear. Success sets it back to true.
        if (fragment.startOffset == 0) {
            if (fragment.enabled) {
                fragment.enabled = false;
                fragment.loadVisitors();
            } else {
                // On the first page, the full-screen spinner gives way to a retry panel whose
                // button reloads through VisitorsClickListener mode 3.
                fragment.rootView.findViewById(R.id.visitors_progress).setVisibility(View.GONE);
                fragment.rootView.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                ((LottieAnimationView) fragment.rootView.findViewById(R.id.retry_lottie)).playAnimation();
                fragment.rootView.findViewById(R.id.retry_btn).setOnClickListener(
                        new VisitorsClickListener(fragment, 3));
            }
        } else if (fragment.enabled) {
            fragment.enabled = false;
            fragment.loadVisitors();
        } else {
            // On later pages, only the footer inside emptyView changes: its spinner is hidden and
            // a footer retry with mode 4 is shown.
            fragment.emptyView.findViewById(R.id.footer_progress).setVisibility(View.GONE);
            fragment.emptyView.findViewById(R.id.footer_retry_layout).setVisibility(View.VISIBLE);
            fragment.emptyView.findViewById(R.id.footer_retry).setOnClickListener(
                    new VisitorsClickListener(fragment, 4));
        }
    }

    @Override
    public void onResponse(Object obj) {
        VisitorsFragment fragment = this.fragment;
        String responseStr = (String) obj;
        try {
            String decryptedString = "";
            // A banned account is sent to the ban screen first
            try {
                Context activity = fragment.getActivity();
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                try {
                    JSONObject jo = new JSONObject(responseStr);
                    decryptedString = crypto.PayloadDecryptor.decrypt(
                            jo.getString("data"),
                            jo.getString("nonce"),
                            jo.getString("signature"));
                } catch (Exception e) {
                    decryptedString = new JSONObject().toString();
                }

                // Any exception in this first pass, including a missing "success", is swallowed,
                // so the second pass still runs.
                JSONObject jobj = new JSONObject(decryptedString);
                int success = jobj.getInt("success");
                // After the ban screen opens, processing goes on. In the second pass, 10 matches
                // none of the branches, since the last test excludes it.
                if (success == 10) {
                    Context c = fragment.getActivity();
                    try {
                        c.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    c.startActivity(new Intent(c, UserBannedActivity.class));
                }
            } catch (Exception e) {
            }

            try {
                Context activity = fragment.getActivity();
                try {
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception e) {
                }
                try {
                    JSONObject encJo = new JSONObject(responseStr);
                    // The raw body is decrypted again with the same fallback to an empty object.
                    // Without "success", getInt throws, and the JSONException catch reports it.
                    decryptedString = crypto.PayloadDecryptor.decrypt(
                            encJo.getString("data"),
                            encJo.getString("nonce"),
                            encJo.getString("signature"));
                } catch (Exception e) {
                    decryptedString = new JSONObject().toString();
                }

                JSONObject jobj = new JSONObject(decryptedString);
                
                // optBoolean yields false when "show_blur" is missing, so the unblurred path is
                // the default.
                fragment.showBlur = jobj.optBoolean("show_blur");
                
                if (!fragment.showBlur) {
                    ((OldBaseActivity) fragment.getActivity()).updateHeaderCounts();
                }
                if (jobj.getInt("success") == 1) {
                    // show_msg_popup is stored as true only when "buy_more_popup" is exactly 1. A
                    // missing value gives 0 and stores false.
                    fragment.preferences.edit()
                            .putBoolean("show_msg_popup", jobj.optInt("buy_more_popup") == 1)
                            .apply();
                    fragment.preferences = fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    // Re-arms the single retry for the next failure.
                    fragment.enabled = true;
                    // The "my_profession" string is stored as pageToken and handed to the adapter
                    // on the first page.
                    fragment.pageToken = jobj.getString("my_profession");
                    if (fragment.startOffset == 0) {
                        fragment.visitorsList.setVisibility(View.VISIBLE);
                        fragment.rootView.findViewById(R.id.visitors_progress).setVisibility(View.GONE);
                        // A first-page reply replaces any earlier list, so a reload starts clean
                        // instead of appending.
                        fragment.visitors = new ArrayList<>();

                        for (int i = 0; i < jobj.getJSONArray("response").length(); i++) {
                            fragment.visitors.add(jobj.getJSONArray("response").getJSONObject(i));
                        }

                        StorageManager.getDefault();
                        fragment.visitorAdapter = new VisitorsAdapter2(
                                fragment.getActivity(),
                                fragment.visitors,
                                fragment,
                                fragment.pageToken,
                                fragment.showBlur
                        );

                        fragment.visitorsList.setAdapter(
                                fragment.visitorAdapter);
                        // The header choice depends on two fields. "upgrade_boost_count" of 0,
                        // including when missing, gets the amplifier header. Otherwise a positive
                        // "renewal_strip" gets the renewal header. Otherwise no upgrade header is
                        // added.
                        if (jobj.optInt("upgrade_boost_count") == 0) {

                            // header0 is the default. The switch replaces it only for
                            // "upgrade_button_abtest" values 1 to 5, so 0, a missing value, or for
                            // example 9 all keep header0.
                            View layout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header0, null);

                            switch (jobj.optInt("upgrade_button_abtest")) {
                                case 0:
                                    layout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header0, null);
                                    break;
                                case 1:
                                    layout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header1, null);
                                    break;
                                case 2:
                                    layout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header2, null);
                                    break;
                                case 3:
                                    layout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header3, null);
                                    break;
                                case 4:
                                    layout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header4, null);
                                    break;
                                case 5:
                                    layout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header5, null);
                                    break;
                            }

                            // This header hides upgrade_btn, and a click on the whole header goes
                            // to VisitorsClickListener mode 5.
                            layout.findViewById(R.id.upgrade_btn).setVisibility(View.GONE);
                            layout.setOnClickListener(
                                    new VisitorsClickListener(fragment, 5));

                            // getString throws when "amplifier_btn_txt" is missing. The
                            // JSONException catch then reports it, and the later steps of this
                            // page are skipped.
                            if (!jobj.getString("amplifier_btn_txt").equals("")) {
                                layout.findViewById(R.id.amp_count).setVisibility(View.VISIBLE);
                                layout.findViewById(R.id.amp_arrow).setVisibility(View.GONE);
                                ((TextView) layout.findViewById(R.id.amp_count)).setText(jobj.getString("amplifier_btn_txt"));
                            } else {
                                layout.findViewById(R.id.amp_count).setVisibility(View.GONE);
                                layout.findViewById(R.id.amp_arrow).setVisibility(View.VISIBLE);
                            }

                            fragment.visitorsList.addHeaderView(layout);
                        } else if (jobj.optInt("renewal_strip") > 0) {
                            View layout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header0, null);

                            switch (jobj.optInt("upgrade_button_abtest")) {
                                case 0:
                                    layout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header0, null);
                                    break;
                                case 1:
                                    layout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header1, null);
                                    break;
                                case 2:
                                    layout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header2, null);
                                    break;
                                case 3:
                                    layout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header3, null);
                                    break;
                                case 4:
                                    layout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header4, null);
                                    break;
                                case 5:
                                    layout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.visitors_list_header5, null);
                                    break;
                            }

                            // The renewal header hides the amplifier button and uses click mode 6,
                            // with title and text taken from the reply.
                            layout.findViewById(R.id.amplifier_btn).setVisibility(View.GONE);
                            layout.setOnClickListener(new VisitorsClickListener(fragment, 6));
                            ((TextView) layout.findViewById(R.id.settings_upg_txt)).setText(jobj.getString("renewal_strip_title"));
                            ((TextView) layout.findViewById(R.id.upg_subtxt)).setText(jobj.getString("renewal_strip_text"));
                            // A button text that is empty or only whitespace hides renew_btn and
                            // shows the arrow instead.
                            if (jobj.getString("renewal_strip_button").trim().equalsIgnoreCase("")) {
                                layout.findViewById(R.id.renew_btn).setVisibility(View.GONE);
                                layout.findViewById(R.id.upg_arrow).setVisibility(View.VISIBLE);
                            } else {
                                layout.findViewById(R.id.renew_btn).setVisibility(View.VISIBLE);
                                ((TextView) layout.findViewById(R.id.renew_btn)).setText(jobj.getString("renewal_strip_button"));
                                layout.findViewById(R.id.upg_arrow).setVisibility(View.GONE);
                            }

                            fragment.visitorsList.addHeaderView(layout);
                        }
                        // The matchmaker header has its own try, so a missing "matchmaker_header"
                        // object skips only this header and the page setup goes on.
                        try {
                            if (fragment.showBlur) {
                                JSONObject headerObject = jobj.getJSONObject("matchmaker_header");
                                fragment.clickTarget = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.likes_visitors_header, null);
                                ((TextView) fragment.clickTarget.findViewById(R.id.matchmaker_title)).setText(headerObject.getString("header_title"));
                                ((TextView) fragment.clickTarget.findViewById(R.id.matchmaker_text)).setText(headerObject.getString("header_text"));
                                // PopupItemClick receives the header object, so the click can use
                                // the same server data that filled the header.
                                fragment.clickTarget.setOnClickListener(new PopupItemClick(fragment, headerObject, 1));
                                fragment.visitorsList.addHeaderView(fragment.clickTarget);
                            }
                        } catch (Exception ignored) {
                        }

                    } else {
                        // Later pages are appended, skipping any entry that containsUser reports
                        // as already present. The existing adapter is then notified rather than
                        // replaced.
                        for (int i = 0; i < jobj.getJSONArray("response")
                                .length(); i++) {
                            if (!fragment.containsUser(jobj.getJSONArray("response")
                                    .getJSONObject(i))) {
                                fragment.visitors.add(jobj
                                        .getJSONArray("response")
                                        .getJSONObject(i));
                            }

                        }
                        fragment.visitorAdapter.notifyDataSetChanged();
                    }

                    // The offset grows by the number of entries received, not by the number added.
                    // For example, a first page of 20 gives 20; a next page of 20 with 2
                    // duplicates gives 40 while the list grows to 38.
                    fragment.startOffset += jobj.getJSONArray("response").length();
                    fragment.emptyView.setVisibility(View.GONE);
                    // Clearing loading lets the fragment request the next page.
                    fragment.loading = false;

                } else if (jobj.getInt("success") == 2) {
                    if (fragment.startOffset == 0) {
                        fragment.visitorsList.setVisibility(View.GONE);
                        ((LottieAnimationView) fragment.rootView.findViewById(R.id.visitors_lottie)).playAnimation();
                        fragment.rootView.findViewById(R.id.no_visitors_layout).setVisibility(View.VISIBLE);
                        fragment.rootView.findViewById(R.id.visitors_progress)
                                .setVisibility(View.GONE);
                        // A "load_screen" of "photos" sends the empty-state button to click mode
                        // 7, and any other value to mode 1. The button text and message come from
                        // the reply.
                        if (jobj.optString("load_screen").equals("photos")) {
                            fragment.rootView.findViewById(R.id.no_visitors_playbtn)
                                    .setOnClickListener(new VisitorsClickListener(fragment,
                                            7));
                        } else {
                            fragment.rootView.findViewById(R.id.no_visitors_playbtn)
                                    .setOnClickListener(
                                            new VisitorsClickListener(fragment, 1));
                        }
                        ((TextView) fragment.rootView.findViewById(R.id.no_visitors_txt)).setText(
                                jobj.getString("msg"));
                        ((TextView) fragment.rootView.findViewById(R.id.no_visitors_playbtn)).setText(
                                jobj.getString("button_text"));


                    } else {
                        // On a later page, 2 means no more visitors, so only the footer is hidden
                        // and the list stays as it is.
                        fragment.emptyView.setVisibility(View.GONE);
                    }
                } else if (jobj.getInt("success") != 10) {
                    // Any other value opens a popup with an empty title and the server's "msg",
                    // using no open or close animation.
                    Bundle animBundle = ActivityOptions.makeCustomAnimation(
                            fragment.getActivity(), 0, 0).toBundle();
                    Context ctx = fragment.getActivity();
                    fragment.startActivity(
                            new Intent(ctx, ThankYouPopupActivity.class)
                                    .putExtra("title", "")
                                    .putExtra("msg", jobj.getString("msg")), animBundle);
                }

            } catch (JSONException e) {
                // A JSON error in the second pass is reported with the "Json" tag. Any other
                // exception reaches the outer catch and is dropped without a report.
                try {
                    new ErrorReporter(fragment.getActivity(), 0).report(e.toString(),
                            "https://www.datingapp.example/api/visitors/", "Json");
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
        }
    }
}
