/*
 * Handles replies to the paged likes and visitors request of BlurredLikesFragment, reading and
 * writing the fragment's fields (start, firstLoad, users, adapter, blurred, hasMore) and its views
 * directly. A successful first page builds a fresh user list, adapter and optional header views;
 * later pages append users that are not duplicates. Either way, start advances by the number of
 * entries returned. A failure without details gets one silent reload through loadLikes, guarded by
 * firstLoad, and then a retry control: full-screen on the first page, in the footer after that. A
 * reply with success 10 opens the banned screen, and the main pass then returns without changing
 * the list.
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
import com.talvomex.NewBaseActivity;
import com.talvomex.PopupWithLogout;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.StorageManager;

import app.likes.LikesAdapter;
import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the paged likes and visitors list for BlurredLikesFragment, where start is the offset of
 * the next page and 0 means the first page.
 */
public final class LikesVisitorsResponseHandler implements ResponseListener, ErrorListener {
    /**
     * Every callback reads and writes this fragment's fields and views directly; no state is kept
     * in the handler itself.
     */
    public final BlurredLikesFragment fragment;

    public LikesVisitorsResponseHandler(final BlurredLikesFragment likesFragment) {
        this.fragment = likesFragment;
    }

    @Override
    public void onErrorResponse(final ApiResponse response) {
        final ErrorInfo info = response.error;
        // Here firstLoad works as a one-shot token. If it is true, it is cleared and loadLikes
        // runs again silently; if that attempt fails the same way, a retry control appears. Each
        // successful page sets firstLoad back to true, re-arming one silent retry.
        if (info == null) {
            // A start of 0 means nothing is listed yet, so the retry control replaces the whole
            // progress area.
            if (this.fragment.start == 0) {
                if (this.fragment.firstLoad) {
                    this.fragment.firstLoad = false;
                    this.fragment.loadLikes();
                } else {
                    this.fragment.rootView.findViewById(R.id.visitors_progress).setVisibility(View.GONE);
                    this.fragment.rootView.findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
                    ((LottieAnimationView) this.fragment.rootView.findViewById(R.id.retry_lottie)).playAnimation();
                    // The full-screen retry button uses ButtonClickListener action 5, and the
                    // footer retry below uses action 6.
                    this.fragment.rootView.findViewById(R.id.retry_btn).setOnClickListener(new ButtonClickListener(this.fragment, 5));
                }
            } else if (this.fragment.firstLoad) {
                this.fragment.firstLoad = false;
                this.fragment.loadLikes();
            } else {
                // On later pages the loaded rows stay; only the footer spinner is swapped for a
                // retry control.
                this.fragment.emptyView.findViewById(R.id.footer_progress).setVisibility(View.GONE);
                this.fragment.emptyView.findViewById(R.id.footer_retry_layout).setVisibility(View.VISIBLE);
                this.fragment.emptyView.findViewById(R.id.footer_retry).setOnClickListener(new ButtonClickListener(this.fragment, 6));
            }
        } else {
            final int code = info.code;
            // A 401 opens a logout popup saying the session expired. Launch failures are
            // swallowed, including the case where the fragment is detached and getActivity()
            // returns null.
            if (code == 401) {
                final Context ctx = this.fragment.getActivity();
                try {
                    ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (final Exception e) {}

                try {
                    ctx.startActivity(new Intent(ctx, PopupWithLogout.class).putExtra("title", "Current Session Expired").putExtra("msg", "Please login again to continue"));
                } catch (final Exception e) {}
            } else if (code == 503) {
                final Context ctx = this.fragment.getActivity();
                try {
                    ctx.startActivity(new Intent(ctx, MaintenancePopupActivity.class));
                } catch (final Exception e) {}
            } else {
                // Other codes are reported as their number, e.g. 500 as "500", with "likesyou" as
                // the path and "Network" as the category.
                final String message = String.valueOf(code);
                try {
                    new ErrorReporter(this.fragment.getActivity(), 0).report(message, "likesyou", "Network");
                } catch (final Exception e) {}
            }
        }
    }

    @Override
    public void onResponse(final Object raw) {
        final BlurredLikesFragment frag = this.fragment;
        // The cast happens before any try, so a body that is not a String throws out of the
        // method.
        final String body = (String) raw;

        try {
            final Context ctx = frag.getActivity();

            try {
                ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (final Exception e) {}

            try {
                String decrypted;
                try {
                    final JSONObject wrapper = new JSONObject(body);
                    decrypted = PayloadDecryptor.decrypt(wrapper.getString("data"), wrapper.getString("nonce"), wrapper.getString("signature"));
                } catch (Exception e) {
                    decrypted = new JSONObject().toString();
                }

                // An undecryptable body yields "{}", so this getInt throws and the ban check is
                // skipped silently.
                final int success = new JSONObject(decrypted).getInt("success");
                if (success == 10) {
                    final Context bannedCtx = frag.getActivity();

                    try {
                        bannedCtx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (final Exception e) {}

                    // No return follows. The main pass below also sees success 10, matches neither
                    // inner branch, and returns without touching the list.
                    bannedCtx.startActivity(new Intent(bannedCtx, UserBannedActivity.class));
                }
            } catch (Exception e) {}
        } catch (Exception e) {}

        try {
            final Context ctx = frag.getActivity();

            try {
                ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }

            String decrypted;
            try {
                final JSONObject wrapper = new JSONObject(body);
                decrypted = PayloadDecryptor.decrypt(wrapper.getString("data"), wrapper.getString("nonce"), wrapper.getString("signature"));
            } catch (Exception e) {
                decrypted = new JSONObject().toString();
            }

            // The same fallback applies here, but this time the JSONException from
            // getInt("success") below is reported under "Json".
            final JSONObject json = new JSONObject(decrypted);

            // Pending count changes are sent through the host activity before the result is
            // checked, so they go out even on error replies, and the flag is cleared so they are
            // sent once. The cast needs the host to be a NewBaseActivity; if it is not, the
            // exception is swallowed and the page is dropped.
            if (frag.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("counts_changed", false)) {
                ((NewBaseActivity) frag.getActivity()).sendLoginInfo("likesyou", false, false);
                frag.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", false).apply();
            }

            if (json.getInt("success") != 1) {
                if (json.getInt("success") == 2) {
                    // An empty result on the first page shows the empty-state layout. Its button
                    // gets ButtonClickListener action 3 when "load_screen" is "photos" and action
                    // 4 for any other value, and its text and label come from "msg" and
                    // "button_text".
                    if (frag.start == 0) {
                        frag.visitorsList.setVisibility(View.GONE);
                        ((LottieAnimationView) frag.rootView.findViewById(R.id.likes_lottie)).playAnimation();
                        frag.rootView.findViewById(R.id.no_visitors_layout).setVisibility(View.VISIBLE);
                        frag.rootView.findViewById(R.id.visitors_progress).setVisibility(View.GONE);
                        if (json.optString("load_screen").equals("photos")) {
                            frag.rootView.findViewById(R.id.no_visitors_playbtn).setOnClickListener(new ButtonClickListener(frag, 3));
                        } else {
                            frag.rootView.findViewById(R.id.no_visitors_playbtn).setOnClickListener(new ButtonClickListener(frag, 4));
                        }

                        ((TextView) frag.rootView.findViewById(R.id.no_visitors_txt)).setText(json.getString("msg"));
                        ((TextView) frag.rootView.findViewById(R.id.no_visitors_playbtn)).setText(json.getString("button_text"));
                    } else {
                        // An empty later page only hides the footer, keeping the rows already
                        // shown.
                        frag.emptyView.setVisibility(View.GONE);
                    }
                } else if (json.getInt("success") != 10) {
                    final Bundle anim = ActivityOptions.makeCustomAnimation(frag.getActivity(), 0, 0).toBundle();
                    final FragmentActivity activity = frag.getActivity();
                    frag.startActivity(new Intent(activity, ThankYouPopupActivity.class).putExtra("title", "").putExtra("msg", json.getString("msg")), anim);
                }
                // Every reply other than 1 ends here, so start, hasMore and the list stay as they
                // were.
                return;
            }

            // This re-arms the single silent retry used by onErrorResponse.
            frag.firstLoad = true;
            // A reply without "my_profession" throws here, so the whole page is reported as a JSON
            // error before any user is added.
            json.getString("my_profession");

            if (frag.start != 0) {
                for (int i = 0; i < json.getJSONArray("response").length(); ++i) {
                    // isDuplicateUser filters out entries already in users; the adapter is
                    // notified once, after the loop.
                    if (!frag.isDuplicateUser(json.getJSONArray("response").getJSONObject(i))) {
                        frag.users.add(json.getJSONArray("response").getJSONObject(i));
                        frag.prefs = frag.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    }
                }
                frag.adapter.notifyDataSetChanged();
            } else {
                // The first page rebuilds everything. "show_blur" defaults to false when absent,
                // the users list is replaced rather than cleared, and a new LikesAdapter is bound
                // with that blur flag.
                frag.blurred = json.optBoolean("show_blur");
                frag.visitorsList.setVisibility(View.VISIBLE);
                frag.rootView.findViewById(R.id.visitors_progress).setVisibility(View.GONE);
                frag.users = new ArrayList<>();

                int j;
                for (j = 0; j < json.getJSONArray("response").length(); ++j) {
                    frag.users.add(json.getJSONArray("response").getJSONObject(j));
                }

                StorageManager.getDefault();
                frag.adapter = new LikesAdapter(frag, frag.getActivity(), frag.users, frag.blurred);
                frag.visitorsList.setAdapter(frag.adapter);

                View header;

                // The upgrade strip header is added only when "renewal_strip" is positive. An
                // "upgrade_button_abtest" of 1 to 5 picks the matching layout; 0, absent or any
                // other value, e.g. 7, falls back to header0.
                if (json.optInt("renewal_strip") > 0) {
                    switch (json.optInt("upgrade_button_abtest")) {
                        case 1:
                            header = LayoutInflater.from(frag.getActivity()).inflate(R.layout.visitors_list_header1, null);
                            break;
                        case 2:
                            header = LayoutInflater.from(frag.getActivity()).inflate(R.layout.visitors_list_header2, null);
                            break;
                        case 3:
                            header = LayoutInflater.from(frag.getActivity()).inflate(R.layout.visitors_list_header3, null);
                            break;
                        case 4:
                            header = LayoutInflater.from(frag.getActivity()).inflate(R.layout.visitors_list_header4, null);
                            break;
                        case 5:
                            header = LayoutInflater.from(frag.getActivity()).inflate(R.layout.visitors_list_header5, null);
                            break;
                        case 0:
                        default:
                            header = LayoutInflater.from(frag.getActivity()).inflate(R.layout.visitors_list_header0, null);
                            break;
                    }

                    header.findViewById(R.id.amplifier_btn).setVisibility(View.GONE);
                    // A tap anywhere on the strip uses ButtonClickListener action 2, and the
                    // amplifier button on it is always hidden.
                    header.setOnClickListener(new ButtonClickListener(frag, 2));
                    ((TextView) header.findViewById(R.id.settings_upg_txt)).setText(json.getString("renewal_strip_title"));
                    ((TextView) header.findViewById(R.id.upg_subtxt)).setText(json.getString("renewal_strip_text"));
                    // If the button text is blank, even if it is only spaces, the renew button is
                    // hidden and an arrow is shown; otherwise the button shows the text and the
                    // arrow is hidden.
                    if (json.getString("renewal_strip_button").trim().equalsIgnoreCase("")) {
                        header.findViewById(R.id.renew_btn).setVisibility(View.GONE);
                        header.findViewById(R.id.upg_arrow).setVisibility(View.VISIBLE);
                    } else {
                        header.findViewById(R.id.renew_btn).setVisibility(View.VISIBLE);
                        ((TextView) header.findViewById(R.id.renew_btn)).setText(json.getString("renewal_strip_button"));
                        header.findViewById(R.id.upg_arrow).setVisibility(View.GONE);
                    }

                    frag.visitorsList.addHeaderView(header);
                }

                // The matchmaker header appears only for blurred lists. Any failure here, such as
                // an absent "matchmaker_header", is swallowed, so the page still completes and
                // start still advances.
                try {
                    if (frag.blurred) {
                        final JSONObject mm = json.getJSONObject("matchmaker_header");

                        final LayoutInflater inflater = LayoutInflater.from(frag.getActivity());

                        // The header view is kept in the fragment's pendingView, and its click
                        // listener receives the matchmaker JSON together with the value 1.
                        frag.pendingView = inflater.inflate(R.layout.likes_visitors_header, null);

                        ((TextView) frag.pendingView.findViewById(R.id.matchmaker_title)).setText(mm.getString("header_title"));

                        ((TextView) frag.pendingView.findViewById(R.id.matchmaker_text)).setText(mm.getString("header_text"));

                        frag.pendingView.setOnClickListener(new MatchmakerItemClickListener(frag, mm, 1));

                        frag.visitorsList.addHeaderView(frag.pendingView);
                    }
                } catch (Exception e) {
                }
            }

            // The offset advances by the number of entries returned, not the number added. For
            // example, start 20 with a 20-entry page containing 3 duplicates becomes 40, while
            // only 17 rows are appended.
            frag.start = frag.start + json.getJSONArray("response").length();
            frag.emptyView.setVisibility(View.GONE);
            // hasMore is set to false after every successful page.
            frag.hasMore = false;
        } catch (final JSONException e) {
            try {
                final Context ctx = frag.getActivity();
                final ErrorReporter reporter = new ErrorReporter(ctx, 0);
                final String message = e.toString();
                reporter.report(message, "likesyou", "Json");
            } catch (final Exception ignore) {
            }
        } catch (final Exception ignore) {
        }
    }
}
