/*
 * Runs one deferred UI step against a screen object. Each instance pairs a target with an integer
 * kind, and run() casts the target to the class that kind expects. The steps cover registering
 * broadcast receivers, wiring lists, tabs and click handlers, scrolling a view to its end,
 * starting a Razorpay client, sending a failed payment to a failure or UPI-suggestion screen, and
 * filling the upgrade popup with store prices. Kinds 15, 16 and 18 call the private helpers, and
 * kinds 0 to 20 each have their own case, while every other value goes to the default branch. Each
 * cast runs outside any try block, so a target of the wrong class throws ClassCastException out of
 * run(), while most later steps swallow their own exceptions.
 */
package app.callbacks2;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.tabs.TabLayout;
import com.talvomex.OldBaseActivity;
import com.talvomex.OldLikesShowProfileActivity;
import com.talvomex.OldQuickMatchDetailActivity;
import com.talvomex.PayUUPIActivity;
import com.talvomex.PayUUPIForPurchasesActivity;
import com.talvomex.PaymentFailureActivity;
import com.talvomex.PaymentFailureRazorpayUpiSuggestActivity;
import com.talvomex.PaymentFailureUpiSuggestActivity;
import com.talvomex.PaytmUPIActivity;
import com.talvomex.PaytmUPIForPurchasesActivity;
import com.talvomex.R;
import com.talvomex.RazorpayCollectActivity;
import com.talvomex.RazorpayCollectForPurchasesActivity;
import com.talvomex.RazorpayUPIActivity;
import com.talvomex.RazorpayUPIForPurchasesActivity;
import com.talvomex.SelectBankActivity;
import com.talvomex.SelectBankForPurchasesActivity;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.SelectPaymentForPurchasesActivity;
import com.talvomex.SettingsActivity;
import com.talvomex.SkippedActivity;
import com.talvomex.UpgradePopupActivity;
import com.razorpay.Razorpay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of several deferred UI actions on the object it was built with; {@code kind} selects the action.
 */
public final class DispatchTask implements Runnable {
    /**
     * Chooses the branch in run(). Kinds 0 to 20 each have a case, and any other value goes to the
     * default branch, which expects a support.BillingSetupListener target.
     */
    public final int kind;
    /**
     * The object the step acts on. Its required class depends on kind: for example 0 needs an
     * OldLikesShowProfileActivity, 18 a SettingsFragment2, and 20 a ResultReceiver whose own
     * target is an UpgradePopupActivity.
     */
    public final Object target;

    /**
     * Stores both values as given without checking that target suits kind, so a mismatch only
     * shows up as a ClassCastException when run() casts.
     */
    public DispatchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Picks the failure / UPI suggestion screen after a failed upgrade payment.
    private final void showUpgradeFailure() {
        // The cast runs before the try block, and the catch handles only JSONException. The
        // launching intent must therefore carry extras with an "old_payment" string, or the equals
        // call below throws a NullPointerException that propagates out of run().
        SelectPaymentActivity activity = (SelectPaymentActivity) this.target;
        try {
            // A "pending_msg" extra takes priority over everything else: the generic failure
            // screen opens with that message and paymentData is never read.
            if (activity.getIntent().hasExtra("pending_msg")) {
                // Zero enter and exit resources give a start with no custom transition. Every
                // screen start in this file builds its options bundle the same way.
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                activity.startActivity(new Intent(activity, PaymentFailureActivity.class)
                        .putExtra("pending_msg", activity.getIntent().getExtras().getString("pending_msg")), bundle);
                return;
            }
            // When the failed attempt used something other than "upi", a UPI retry is offered
            // based on paymentData.upi. When it was already "upi", control skips to the plain
            // failure screen at the end with an empty pending_msg.
            if (!activity.getIntent().getExtras().getString("old_payment").equals("upi")) {
                // Gateway types "paytm" and "payu" (compared case-insensitively) skip this block
                // and use the PaymentFailureUpiSuggestActivity ladder further down. Every other
                // type, including "direct", is handled here.
                if (!activity.paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm")
                        && !activity.paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu")) {
                    // For "direct" only upi_intent matters and upi_collect is never read. The
                    // suggestion screen opens with request code 2424 only when intent is enabled
                    // and hasUpiAppsAvailable() is true; in every other case the plain failure
                    // screen opens.
                    if (activity.paymentData.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
                        if (activity.paymentData.getJSONObject("upi").getBoolean("upi_intent")) {
                            if (activity.hasUpiAppsAvailable()) {
                                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                                activity.startActivityForResult(new Intent(activity, PaymentFailureUpiSuggestActivity.class)
                                        .putExtra("upgrade_response", activity.paymentData.toString()).putExtra("intent", true)
                                        .putExtra("collect", false), 2424, bundle);
                                return;
                            }
                            Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                            activity.startActivity(new Intent(activity, PaymentFailureActivity.class), bundle);
                            return;
                        }
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        activity.startActivity(new Intent(activity, PaymentFailureActivity.class), bundle);
                        return;
                    }
                    // Gateways other than paytm, payu and direct use the Razorpay suggestion
                    // screen with request code 2425. Example: with intent=true, collect=true and
                    // no UPI app installed, the screen still opens with intent=false and
                    // collect=true, so only the collect flow is offered.
                    if (activity.paymentData.getJSONObject("upi").getBoolean("upi_intent")
                            && activity.paymentData.getJSONObject("upi").getBoolean("upi_collect")) {
                        if (activity.hasUpiAppsAvailable()) {
                            Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                            activity.startActivityForResult(new Intent(activity, PaymentFailureRazorpayUpiSuggestActivity.class)
                                    .putExtra("upgrade_response", activity.paymentData.toString()).putExtra("intent", true)
                                    .putExtra("collect", true), 2425, bundle);
                            return;
                        }
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        activity.startActivityForResult(new Intent(activity, PaymentFailureRazorpayUpiSuggestActivity.class)
                                .putExtra("upgrade_response", activity.paymentData.toString()).putExtra("intent", false)
                                .putExtra("collect", true), 2425, bundle);
                        return;
                    }
                    // Intent-only configuration: without an installed UPI app there is nothing to
                    // suggest, so the plain failure screen opens instead.
                    if (activity.paymentData.getJSONObject("upi").getBoolean("upi_intent")) {
                        if (activity.hasUpiAppsAvailable()) {
                            Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                            activity.startActivityForResult(new Intent(activity, PaymentFailureRazorpayUpiSuggestActivity.class)
                                    .putExtra("upgrade_response", activity.paymentData.toString()).putExtra("intent", true)
                                    .putExtra("collect", false), 2425, bundle);
                            return;
                        }
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        activity.startActivity(new Intent(activity, PaymentFailureActivity.class), bundle);
                        return;
                    }
                    // Collect-only configuration opens the suggestion screen without checking
                    // installed apps, because no branch on this path depends on them.
                    if (activity.paymentData.getJSONObject("upi").getBoolean("upi_collect")) {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        activity.startActivityForResult(new Intent(activity, PaymentFailureRazorpayUpiSuggestActivity.class)
                                .putExtra("upgrade_response", activity.paymentData.toString()).putExtra("intent", false)
                                .putExtra("collect", true), 2425, bundle);
                        return;
                    }
                    // With neither upi_intent nor upi_collect set, no UPI alternative exists and
                    // the plain failure screen is shown.
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    activity.startActivity(new Intent(activity, PaymentFailureActivity.class), bundle);
                    return;
                }
                // The paytm/payu ladder mirrors the Razorpay one above step for step, but it opens
                // PaymentFailureUpiSuggestActivity with request code 2424. That code lets the
                // caller tell its result apart from the 2425 Razorpay path.
                if (activity.paymentData.getJSONObject("upi").getBoolean("upi_intent")
                        && activity.paymentData.getJSONObject("upi").getBoolean("upi_collect")) {
                    if (activity.hasUpiAppsAvailable()) {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        activity.startActivityForResult(new Intent(activity, PaymentFailureUpiSuggestActivity.class)
                                .putExtra("upgrade_response", activity.paymentData.toString()).putExtra("intent", true)
                                .putExtra("collect", true), 2424, bundle);
                        return;
                    }
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    activity.startActivityForResult(new Intent(activity, PaymentFailureUpiSuggestActivity.class)
                            .putExtra("upgrade_response", activity.paymentData.toString()).putExtra("intent", false)
                            .putExtra("collect", true), 2424, bundle);
                    return;
                }
                // Intent-only: the suggestion opens only when a UPI app is installed, and
                // otherwise the plain failure screen opens.
                if (activity.paymentData.getJSONObject("upi").getBoolean("upi_intent")) {
                    if (activity.hasUpiAppsAvailable()) {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        activity.startActivityForResult(new Intent(activity, PaymentFailureUpiSuggestActivity.class)
                                .putExtra("upgrade_response", activity.paymentData.toString()).putExtra("intent", true)
                                .putExtra("collect", false), 2424, bundle);
                        return;
                    }
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    activity.startActivity(new Intent(activity, PaymentFailureActivity.class), bundle);
                    return;
                }
                // Collect-only: the suggestion opens with intent=false and no installed-app check.
                if (activity.paymentData.getJSONObject("upi").getBoolean("upi_collect")) {
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    activity.startActivityForResult(new Intent(activity, PaymentFailureUpiSuggestActivity.class)
                            .putExtra("upgrade_response", activity.paymentData.toString()).putExtra("intent", false)
                            .putExtra("collect", true), 2424, bundle);
                    return;
                }
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                activity.startActivity(new Intent(activity, PaymentFailureActivity.class), bundle);
                return;
            }
            // Reached only when old_payment equals "upi" and no pending_msg extra was present. The
            // failure screen gets an explicit empty pending_msg.
            Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
            activity.startActivity(new Intent(activity, PaymentFailureActivity.class).putExtra("pending_msg", ""), bundle);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }

    // Picks the failure / UPI suggestion screen after a failed in-app purchase payment.
    private final void showPurchaseFailure() {
        // Same routing as the upgrade case, but it reads activity.obj and uses hasUpiApps(). Here
        // pending_msg is not checked first; it is only forwarded in the final old_payment == "upi"
        // branch. Only JSONException is caught, so missing extras propagate out of run().
        SelectPaymentForPurchasesActivity activity = (SelectPaymentForPurchasesActivity) this.target;
        try {
            // An attempt that was not "upi" gets a UPI alternative chosen from obj.upi. An attempt
            // that was "upi" goes straight to the plain failure screen at the bottom.
            if (!activity.getIntent().getExtras().getString("old_payment").equals("upi")) {
                // paytm and payu use the PaymentFailureUpiSuggestActivity ladder (request code
                // 2424) lower down. Other gateway types continue here.
                if (!activity.obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("paytm")
                        && !activity.obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("payu")) {
                    // "direct" looks only at upi_intent, and it suggests UPI only when an app is
                    // installed.
                    if (activity.obj.getJSONObject("upi").getString("gateway_type").equalsIgnoreCase("direct")) {
                        if (activity.obj.getJSONObject("upi").getBoolean("upi_intent")) {
                            if (activity.hasUpiApps()) {
                                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                                activity.startActivityForResult(new Intent(activity, PaymentFailureUpiSuggestActivity.class)
                                        .putExtra("upgrade_response", activity.obj.toString()).putExtra("intent", true)
                                        .putExtra("collect", false), 2424, bundle);
                                return;
                            }
                            Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                            activity.startActivity(new Intent(activity, PaymentFailureActivity.class), bundle);
                            return;
                        }
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        activity.startActivity(new Intent(activity, PaymentFailureActivity.class), bundle);
                        return;
                    }
                    // Gateways other than paytm, payu and direct get the Razorpay suggestion
                    // screen with request code 2425. When both flows are enabled but no app is
                    // installed, the screen still opens in collect-only mode (intent=false).
                    if (activity.obj.getJSONObject("upi").getBoolean("upi_intent")
                            && activity.obj.getJSONObject("upi").getBoolean("upi_collect")) {
                        if (activity.hasUpiApps()) {
                            Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                            activity.startActivityForResult(new Intent(activity, PaymentFailureRazorpayUpiSuggestActivity.class)
                                    .putExtra("upgrade_response", activity.obj.toString()).putExtra("intent", true)
                                    .putExtra("collect", true), 2425, bundle);
                            return;
                        }
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        activity.startActivityForResult(new Intent(activity, PaymentFailureRazorpayUpiSuggestActivity.class)
                                .putExtra("upgrade_response", activity.obj.toString()).putExtra("intent", false)
                                .putExtra("collect", true), 2425, bundle);
                        return;
                    }
                    // Intent-only falls back to the plain failure screen when no UPI app is
                    // present.
                    if (activity.obj.getJSONObject("upi").getBoolean("upi_intent")) {
                        if (activity.hasUpiApps()) {
                            Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                            activity.startActivityForResult(new Intent(activity, PaymentFailureRazorpayUpiSuggestActivity.class)
                                    .putExtra("upgrade_response", activity.obj.toString()).putExtra("intent", true)
                                    .putExtra("collect", false), 2425, bundle);
                            return;
                        }
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        activity.startActivity(new Intent(activity, PaymentFailureActivity.class), bundle);
                        return;
                    }
                    // Collect-only needs no installed app, so the suggestion opens directly.
                    if (activity.obj.getJSONObject("upi").getBoolean("upi_collect")) {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        activity.startActivityForResult(new Intent(activity, PaymentFailureRazorpayUpiSuggestActivity.class)
                                .putExtra("upgrade_response", activity.obj.toString()).putExtra("intent", false)
                                .putExtra("collect", true), 2425, bundle);
                        return;
                    }
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    activity.startActivity(new Intent(activity, PaymentFailureActivity.class), bundle);
                    return;
                }
                // paytm/payu path: the same decision order as the block above, with
                // PaymentFailureUpiSuggestActivity and request code 2424.
                if (activity.obj.getJSONObject("upi").getBoolean("upi_intent")
                        && activity.obj.getJSONObject("upi").getBoolean("upi_collect")) {
                    if (activity.hasUpiApps()) {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        activity.startActivityForResult(new Intent(activity, PaymentFailureUpiSuggestActivity.class)
                                .putExtra("upgrade_response", activity.obj.toString()).putExtra("intent", true)
                                .putExtra("collect", true), 2424, bundle);
                        return;
                    }
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    activity.startActivityForResult(new Intent(activity, PaymentFailureUpiSuggestActivity.class)
                            .putExtra("upgrade_response", activity.obj.toString()).putExtra("intent", false)
                            .putExtra("collect", true), 2424, bundle);
                    return;
                }
                // Intent-only: the suggestion opens if an app is installed, and otherwise the
                // plain failure screen opens.
                if (activity.obj.getJSONObject("upi").getBoolean("upi_intent")) {
                    if (activity.hasUpiApps()) {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                        activity.startActivityForResult(new Intent(activity, PaymentFailureUpiSuggestActivity.class)
                                .putExtra("upgrade_response", activity.obj.toString()).putExtra("intent", true)
                                .putExtra("collect", false), 2424, bundle);
                        return;
                    }
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    activity.startActivity(new Intent(activity, PaymentFailureActivity.class), bundle);
                    return;
                }
                // Collect-only: the suggestion opens with intent=false. With neither flag set,
                // control falls through to the plain failure screen below.
                if (activity.obj.getJSONObject("upi").getBoolean("upi_collect")) {
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    activity.startActivityForResult(new Intent(activity, PaymentFailureUpiSuggestActivity.class)
                            .putExtra("upgrade_response", activity.obj.toString()).putExtra("intent", false)
                            .putExtra("collect", true), 2424, bundle);
                    return;
                }
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                activity.startActivity(new Intent(activity, PaymentFailureActivity.class), bundle);
                return;
            }
            // The old payment was UPI. The plain failure screen opens, carrying the launching
            // intent's pending_msg when present and otherwise an empty string.
            Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
            activity.startActivity(new Intent(activity, PaymentFailureActivity.class)
                    .putExtra("pending_msg",
                    activity.getIntent().hasExtra("pending_msg") ? activity.getIntent().getExtras().getString("pending_msg") : ""),
                    bundle);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }

    // Sets up the settings tabs, the unread counter and receivers of the settings fragment.
    private final void setupSettingsFragment() {
        // The cast is outside the try. Everything after it sits in a catch-all that ignores
        // failures, so an exception partway leaves the later steps (badge, receiver, menu click,
        // counts report) undone without any sign.
        SettingsFragment2 fragment = (SettingsFragment2) this.target;
        try {
            // Both views come from settingsView, which must already be inflated before this runs;
            // otherwise findViewById fails and the catch-all swallows it.
            fragment.viewPager = (ViewPager2) fragment.settingsView.findViewById(R.id.settings_pager);
            fragment.tabLayout = (TabLayout) fragment.settingsView.findViewById(R.id.settings_tabstrip);
            // Swiping between pages is switched off, so pages change only through the tabs or
            // setCurrentItem.
            fragment.viewPager.setUserInputEnabled(false);
            // The adapter is built from the fragment's child FragmentManager and lifecycle, so the
            // pages are nested fragments of this fragment.
            fragment.viewPager.setAdapter(new ProfilePagerAdapter(fragment.getChildFragmentManager(), fragment.getLifecycle()));
            // The mediator ties tabs to pages, and true makes it refresh the tabs when the
            // adapter's data changes. It must attach after setAdapter because the mediator reads
            // the adapter at attach time.
            new com.google.android.material.tabs.TabLayoutMediator(fragment.tabLayout, fragment.viewPager, true, new DefaultCallbacks(29)).attach();
            // The selection listener is added after attach, so it sees the tabs the mediator
            // created.
            fragment.tabLayout.addOnTabSelectedListener(new tabs.HolderWrapper(fragment, 2));
            // The inner catch-all lets missing arguments or a missing "from" key pass without
            // aborting the setup. Only "retry" opens the second page (index 1).
            try {
                if (fragment.getArguments().getString("from").equals("retry")) {
                    fragment.viewPager.setCurrentItem(1);
                }
            } catch (Exception e) {}
            // header_total from the "MyPref" preferences drives the unread badge, and a missing
            // value counts as 0, which hides the badge.
            int total = fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("header_total", 0);
            if (total > 0) {
                fragment.settingsView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                int menuCount = ((OldBaseActivity) fragment.getActivity()).menuCount;
                // A menuCount of -1 shows the exact total. Otherwise the value is capped: with
                // menuCount 99, a total of 150 shows "99+", while 40 shows "40".
                if (menuCount == -1) {
                    ((TextView) fragment.settingsView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
                } else if (total > menuCount) {
                    ((TextView) fragment.settingsView.findViewById(R.id.messages_count)).setText(menuCount + "+");
                } else {
                    ((TextView) fragment.settingsView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
                }
            } else {
                fragment.settingsView.findViewById(R.id.messages_count).setVisibility(View.GONE);
            }
            // Listens for "count_update" broadcasts as a non-exported receiver, so broadcasts from
            // other apps do not reach it.
            androidx.core.content.ContextCompat.registerReceiver(fragment.getActivity(), fragment.networkReceiver, new IntentFilter("count_update"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
            // The nav-menu icon gets a ViewClickHandler of kind 5, while SettingsActivity's back
            // arrow uses kind 4.
            fragment.settingsView.findViewById(R.id.ic_nav_menu).setOnClickListener(new ViewClickHandler(fragment, 5));
            // "counts_changed" works as a one-shot flag. The launch info for "settings" is sent,
            // then the flag is cleared, so a later run sends it again only after something sets
            // the flag once more.
            if (fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("counts_changed", false)) {
                ((OldBaseActivity) fragment.getActivity()).sendAppLaunchInfo("settings", false, false);
                fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", false).apply();
            }
        } catch (Exception e) {}
    }

    /**
     * Copies both fields to locals and switches on kind. Every case returns right after its own
     * step, so one call performs exactly one action.
     */
    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    // The cast runs outside the try, so only the JSON read below is guarded.
                    OldLikesShowProfileActivity activity = (OldLikesShowProfileActivity) target;
                    // Moves the photo pager to the last photo without animation, then back to the
                    // first. With 4 entries in youphotos_list it goes to index 3 and then 0. If
                    // the list is missing, the JSONException is ignored and only the move to 0
                    // runs.
                    try {
                        ((ViewPager) activity.findViewById(R.id.qmatch_mainpager))
                                .setCurrentItem(activity.profileJson.getJSONArray("youphotos_list").length() - 1, false);
                    } catch (JSONException e) {}
                    ((ViewPager) activity.findViewById(R.id.qmatch_mainpager)).setCurrentItem(0, false);
                    return;
                }
            case 1:
                {
                    // Registers four non-exported receivers, wires the list, creates fresh item
                    // lists and loads messages. All of it runs inside a catch-all, so one failure
                    // skips every later step silently.
                    InboxFragment fragment = (InboxFragment) target;
                    try {
                        // Each receiver is bound to its own action: count, match, deeplink-count
                        // and count_update broadcasts.
                        androidx.core.content.ContextCompat.registerReceiver(fragment.getActivity(), fragment.countReceiver, new IntentFilter("com.talvomex"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
                        androidx.core.content.ContextCompat.registerReceiver(fragment.getActivity(), fragment.readReceiver, new IntentFilter("match-intent"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
                        androidx.core.content.ContextCompat.registerReceiver(fragment.getActivity(), fragment.statusReceiver, new IntentFilter("deeplink-getcount"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
                        androidx.core.content.ContextCompat.registerReceiver(fragment.getActivity(), fragment.messageReceiver, new IntentFilter("count_update"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
                        // The two play buttons share one listener class, with kinds 1 and 2
                        // telling them apart.
                        fragment.rootView.findViewById(R.id.msg_play_button).setOnClickListener(new FragmentClickListener2(fragment, 1));
                        fragment.rootView.findViewById(R.id.cnts_play_button).setOnClickListener(new FragmentClickListener2(fragment, 2));
                        com.talvomex.utils.StorageManager.getDefault();
                        // The assignment stores the inflated header in altRootView before
                        // bindTabListeners receives it. The same view is then added as the list
                        // header, so both hold one instance.
                        fragment.bindTabListeners(fragment.altRootView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.old_messages_list, null),
                                fragment.rootView.findViewById(R.id.messages_layout));
                        fragment.allMessagesList.addHeaderView(fragment.altRootView);
                        View view = fragment.placeholderView = LayoutInflater.from(fragment.getActivity())
                                .inflate(R.layout.old_inb_list_footer, null);
                        // The footer view is kept in placeholderView so the fragment can reach it
                        // later.
                        fragment.allMessagesList.addFooterView(view);
                        // All four item lists are replaced with new empty lists on every run,
                        // dropping anything loaded before, and this happens before loadMessages
                        // fills them.
                        fragment.primaryItems = new ArrayList<>();
                        fragment.secondaryItems = new ArrayList<>();
                        fragment.tertiaryItems = new ArrayList<>();
                        fragment.extraItems = new ArrayList<>();
                        fragment.loadMessages();
                        // isExpanded becomes true only after loadMessages returns without
                        // throwing.
                        fragment.isExpanded = true;
                        ((TextView) fragment.altRootView.findViewById(R.id.title_txt)).setText("All Messages");
                        ((TextView) fragment.rootView.findViewById(R.id.messages_layout).findViewById(R.id.title_txt))
                                .setText("All Messages");
                        // Initial data loads only when the "deeplink" argument is false or absent.
                        // Null arguments throw here, and the catch-all then also skips installing
                        // the scroll listener.
                        if (!fragment.getArguments().getBoolean("deeplink")) {
                            fragment.loadInitialData();
                        }
                        // ScrollListener kind 10 is the inbox list's scroll handler, and it is
                        // installed only after the list data has been requested.
                        fragment.allMessagesList.setOnScrollListener(new ScrollListener(fragment, 10));
                    } catch (Exception e) {}
                    return;
                }
            case 2:
                {
                    // Same two-step pager reset as kind 0, but any exception from the JSON read is
                    // ignored, not only JSONException.
                    OldQuickMatchDetailActivity activity = (OldQuickMatchDetailActivity) target;
                    try {
                        ((ViewPager) activity.findViewById(R.id.qmatch_mainpager))
                                .setCurrentItem(activity.profileJson.getJSONArray("youphotos_list").length() - 1, false);
                    } catch (Exception e) {}
                    ((ViewPager) activity.findViewById(R.id.qmatch_mainpager)).setCurrentItem(0, false);
                    return;
                }
            case 3:
                {
                    // Resets the fragment's photo pager to the first page without animation. A
                    // missing rootView or pager is ignored.
                    SearchResultsFragment fragment = (SearchResultsFragment) target;
                    try {
                        ((ViewPager) fragment.rootView.findViewById(R.id.qmatch_mainpager)).setCurrentItem(0, false);
                    } catch (Exception e) {}
                    return;
                }
            case 4:
                {
                    // Stores the shared "MyPref" preferences on the fragment before anything else
                    // uses them.
                    OnlineUsersFragment2 fragment = (OnlineUsersFragment2) target;
                    try {
                        fragment.prefs = fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        // A non-exported receiver for "bottom_sheet" broadcasts.
                        androidx.core.content.ContextCompat.registerReceiver(fragment.getActivity(), fragment.statusReceiver, new IntentFilter("bottom_sheet"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
                        fragment.rootView.findViewById(R.id.sorting_btn).setOnClickListener(new VisitorsActionClickListener(fragment, 4));
                        // Same badge rule as the settings fragment: -1 shows the exact total, and
                        // otherwise a total above menuCount shows as menuCount followed by "+".
                        int total = fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("header_total", 0);
                        if (total > 0) {
                            fragment.rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                            int menuCount = ((OldBaseActivity) fragment.getActivity()).menuCount;
                            if (menuCount == -1) {
                                ((TextView) fragment.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
                            } else if (total > menuCount) {
                                ((TextView) fragment.rootView.findViewById(R.id.messages_count)).setText(menuCount + "+");
                            } else {
                                ((TextView) fragment.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(total));
                            }
                        } else {
                            fragment.rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
                        }
                        com.talvomex.utils.StorageManager.getDefault();
                        // The footer is inflated and added to visitorsList. The header is inflated
                        // but only its random-chat click listener is set here.
                        fragment.placeholderView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.old_inb_list_footer, null);
                        fragment.headerView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.old_online_list_header, null);
                        fragment.visitorsList.addFooterView(fragment.placeholderView);
                        fragment.headerView.findViewById(R.id.random_chat_layout).setOnClickListener(new VisitorsActionClickListener(fragment, 5));
                        // Loads users after the footer and listeners are in place, then installs
                        // the kind 11 scroll handler.
                        fragment.loadUsers();
                        fragment.visitorsList.setOnScrollListener(new ScrollListener(fragment, 11));
                    } catch (Exception e) {}
                    return;
                }
            case 5:
                {
                    // Kinds 5 to 10 share one step: scroll root_view to its bottom. The only
                    // difference is the activity class named in the cast. There is no try block,
                    // so a missing view throws out of run().
                    Activity activity = (PayUUPIActivity) target;
                    ((ScrollView) activity.findViewById(R.id.root_view)).fullScroll(View.FOCUS_DOWN);
                    return;
                }
            case 6:
                {
                    Activity activity = (PayUUPIForPurchasesActivity) target;
                    ((ScrollView) activity.findViewById(R.id.root_view)).fullScroll(View.FOCUS_DOWN);
                    return;
                }
            case 7:
                {
                    Activity activity = (PaytmUPIActivity) target;
                    ((ScrollView) activity.findViewById(R.id.root_view)).fullScroll(View.FOCUS_DOWN);
                    return;
                }
            case 8:
                {
                    Activity activity = (PaytmUPIForPurchasesActivity) target;
                    ((ScrollView) activity.findViewById(R.id.root_view)).fullScroll(View.FOCUS_DOWN);
                    return;
                }
            case 9:
                {
                    Activity activity = (RazorpayCollectActivity) target;
                    ((ScrollView) activity.findViewById(R.id.root_view)).fullScroll(View.FOCUS_DOWN);
                    return;
                }
            case 10:
                {
                    Activity activity = (RazorpayCollectForPurchasesActivity) target;
                    ((ScrollView) activity.findViewById(R.id.root_view)).fullScroll(View.FOCUS_DOWN);
                    return;
                }
            case 11:
                {
                    // Builds the Razorpay client from upi.razorpay_api_key in orderJson, stores
                    // it, attaches the payment WebView, and only then calls createOrder. A missing
                    // key throws before createOrder, and the catch-all hides that.
                    RazorpayUPIActivity activity = (RazorpayUPIActivity) target;
                    try {
                        (activity.razorpayClient = new Razorpay(activity,
                                activity.orderJson.getJSONObject("upi").getString("razorpay_api_key")))
                                .setWebView((WebView) activity.findViewById(R.id.payment_webview));
                        activity.createOrder();
                    } catch (Exception e) {}
                    return;
                }
            case 12:
                {
                    // Same as kind 11 for purchases, but the client goes into the razorpay field.
                    RazorpayUPIForPurchasesActivity activity = (RazorpayUPIForPurchasesActivity) target;
                    try {
                        (activity.razorpay = new Razorpay(activity,
                                activity.orderJson.getJSONObject("upi").getString("razorpay_api_key")))
                                .setWebView((WebView) activity.findViewById(R.id.payment_webview));
                        activity.createOrder();
                    } catch (Exception e) {}
                    return;
                }
            case 13:
                {
                    // Smooth-scrolls banks_list to the position currently last visible on screen.
                    // Kind 14 does the same on the purchases screen.
                    Activity activity = (SelectBankActivity) target;
                    ((ListView) activity.findViewById(R.id.banks_list))
                            .smoothScrollToPosition(((ListView) activity.findViewById(R.id.banks_list))
                            .getLastVisiblePosition());
                    return;
                }
            case 14:
                {
                    Activity activity = (SelectBankForPurchasesActivity) target;
                    ((ListView) activity.findViewById(R.id.banks_list))
                            .smoothScrollToPosition(((ListView) activity.findViewById(R.id.banks_list))
                            .getLastVisiblePosition());
                    return;
                }
            case 15:
                // Routing for a failed upgrade payment.
                showUpgradeFailure();
                return;
            case 16:
                // Routing for a failed in-app purchase payment.
                showPurchaseFailure();
                return;
            case 17:
                {
                    // Sets up the settings tabs on SettingsActivity in the same order as the
                    // fragment helper.
                    SettingsActivity activity = (SettingsActivity) target;
                    try {
                        // Set first, so reloginCalled is true even if a later step throws.
                        activity.reloginCalled = true;
                        activity.viewPager = (ViewPager2) activity.findViewById(R.id.settings_pager);
                        activity.tabLayout = (TabLayout) activity.findViewById(R.id.settings_tabstrip);
                        activity.viewPager.setUserInputEnabled(false);
                        // Here the adapter is built from the activity itself, whereas the fragment
                        // variant passes a child FragmentManager and lifecycle.
                        activity.viewPager.setAdapter(new ProfilePagerAdapter(activity));
                        new com.google.android.material.tabs.TabLayoutMediator(activity.tabLayout, activity.viewPager, true, new DefaultCallbacks(26)).attach();
                        activity.tabLayout.addOnTabSelectedListener(new tabs.HolderWrapper(activity, 1));
                        try {
                            // A "from" extra equal to "retry" opens page index 1. Missing extras
                            // are ignored by the inner catch.
                            if (activity.getIntent().getExtras().getString("from").equals("retry")) {
                                activity.viewPager.setCurrentItem(1);
                            }
                        } catch (Exception e) {}
                        // The back arrow gets a ViewClickHandler of kind 4.
                        activity.findViewById(R.id.back_arrow).setOnClickListener(new ViewClickHandler(activity, 4));
                    } catch (Exception e) {}
                    return;
                }
            case 18:
                // Fragment counterpart of kind 17, which also handles the unread badge and
                // receiver.
                setupSettingsFragment();
                return;
            case 19:
                {
                    // Sets the nav-menu click handler, adds the footer, loads visitors and then
                    // installs the kind 13 scroll handler. A failure stops the remaining steps
                    // silently.
                    SkippedActivity activity = (SkippedActivity) target;
                    try {
                        activity.findViewById(R.id.ic_nav_menu).setOnClickListener(new SkippedClickListener(activity, 1));
                        View view = activity.contentView = LayoutInflater.from(activity)
                                .inflate(R.layout.old_inb_list_footer, null);
                        activity.visitorsList.addFooterView(view);
                        activity.loadVisitors();
                        activity.visitorsList.setOnScrollListener(new ScrollListener(activity, 13));
                    } catch (Exception e) {}
                    return;
                }
            case 20:
                {
                    // The target is a ResultReceiver whose own target must be an
                    // UpgradePopupActivity. The plain failure screen opens with no extras.
                    Context context = (UpgradePopupActivity) ((ResultReceiver) target).target;
                    try {
                        Bundle bundle = ActivityOptions.makeCustomAnimation(context, 0, 0).toBundle();
                        context.startActivity(new Intent(context, PaymentFailureActivity.class), bundle);
                    } catch (Exception e) {}
                    return;
                }
            // Any kind not listed above lands here. target must be a support.BillingSetupListener
            // whose activity is an UpgradePopupActivity.
            default:
                {
                    // Fills the three upgrade packs with store prices, falling back to the server texts.
                    UpgradePopupActivity activity = (UpgradePopupActivity) ((support.BillingSetupListener) target).activity;
                    try {
                        // packages_new must hold at least three entries. With fewer, getJSONObject
                        // throws, and the outer catch leaves the button, progress bar and main
                        // layout untouched.
                        JSONArray packages = activity.upgradeJson.getJSONArray("packages_new");
                        JSONObject pack1 = packages.getJSONObject(0);
                        // Each pack's "status" flag only controls its visibility. Its prices are
                        // filled in either way.
                        if (pack1.getBoolean("status")) {
                            activity.findViewById(R.id.upg_pack1).setVisibility(View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.upg_pack1).setVisibility(View.GONE);
                        }
                        ((TextView) activity.findViewById(R.id.upg_pack1_mo))
                                .setText(pack1.getString("text1") + " " + pack1.getString("text2"));
                        // The labelled block lets a successful store-price fill skip the fallback
                        // texts by breaking out.
                        pack1Price: {
                            try {
                                // SKU ids are the "com.talvomex." prefix plus the pack's
                                // "google_payments" value. A missing entry yields null, and the
                                // next call then sends this pack to the fallback texts.
                                SkuDetails details = (SkuDetails) activity.skuPriceMap.get("com.talvomex."
                                        + pack1.getString("google_payments"));
                                ((TextView) activity.findViewById(R.id.upg_pack1_total)).setText(details.getPrice());
                                // Prefix rule: if the formatted price starts with the currency
                                // code's first letter, the full code plus a space is used;
                                // otherwise the price's first character. Example: "$4.99" with
                                // "USD" gives "$", while "US$4.99" with "USD" gives "USD ".
                                String prefix = details.getPrice().charAt(0) == details.getPriceCurrencyCode().charAt(0)
                                        ? details.getPriceCurrencyCode() + " "
                                        : String.valueOf(details.getPrice().charAt(0));
                                // Converts micros to units and divides by the month count in
                                // text1. Example: 5,990,000 micros and text1 3 give 1.99666…. A
                                // text1 of 0 gives Infinity with no exception, so the fallback is
                                // not used.
                                double perMonth = details.getPriceAmountMicros() / 1000000.0 / pack1.getInt("text1");
                                TextView view = (TextView) activity.findViewById(R.id.upg_pack1_amt);
                                StringBuilder builder = new StringBuilder().append(prefix);
                                double places = 2;
                                try {
                                    // Rounds to two decimals with a scale of 100. 1.99666 × 100
                                    // rounds to 200, and 200 / 100.0 is 2.0, so the text is
                                    // "$2.0/mo" with no zero padding.
                                    double scale = (long) Math.pow(10.0, places);
                                    view.setText(builder.append(Math.round(perMonth * scale) / scale).append("/mo").toString());
                                    break pack1Price;
                                } catch (Exception e) {}
                            } catch (Exception e) {}
                            ((TextView) activity.findViewById(R.id.upg_pack1_total))
                                    .setText(pack1.getString("display_text"));
                            ((TextView) activity.findViewById(R.id.upg_pack1_amt)).setText(pack1.getString("per_month"));
                        }
                        // Pack 2 follows the same steps as pack 1. Its total goes into
                        // upg_pack1_total2 and its per-month value into upg_pack2_amt.
                        JSONObject pack2 = packages.getJSONObject(1);
                        if (pack2.getBoolean("status")) {
                            activity.findViewById(R.id.upg_pack2).setVisibility(View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.upg_pack2).setVisibility(View.GONE);
                        }
                        ((TextView) activity.findViewById(R.id.upg_pack2_mo))
                                .setText(pack2.getString("text1") + " " + pack2.getString("text2"));
                        pack2Price: {
                            try {
                                SkuDetails details = (SkuDetails) activity.skuPriceMap.get("com.talvomex."
                                        + pack2.getString("google_payments"));
                                ((TextView) activity.findViewById(R.id.upg_pack1_total2)).setText(details.getPrice());
                                // Same currency-prefix rule as pack 1.
                                String prefix = details.getPrice().charAt(0) == details.getPriceCurrencyCode().charAt(0)
                                        ? details.getPriceCurrencyCode() + " "
                                        : String.valueOf(details.getPrice().charAt(0));
                                // Per-month value for pack 2, using pack2's text1 as the month
                                // count.
                                double perMonth = details.getPriceAmountMicros() / 1000000.0 / pack2.getInt("text1");
                                TextView view = (TextView) activity.findViewById(R.id.upg_pack2_amt);
                                StringBuilder builder = new StringBuilder().append(prefix);
                                double places = 2;
                                try {
                                    // Two-decimal rounding. Breaking out of the block skips the
                                    // fallback texts just below.
                                    double scale = (long) Math.pow(10.0, places);
                                    view.setText(builder.append(Math.round(perMonth * scale) / scale).append("/mo").toString());
                                    break pack2Price;
                                } catch (Exception e) {}
                            } catch (Exception e) {}
                            ((TextView) activity.findViewById(R.id.upg_pack1_total2))
                                    .setText(pack2.getString("display_text"));
                            ((TextView) activity.findViewById(R.id.upg_pack2_amt))
                                    .setText(pack2.getString("per_month"));
                        }
                        // Pack 3 does no per-month math: both its total and amount fields get the
                        // raw store price string, or both get the server texts if anything fails.
                        JSONObject pack3 = packages.getJSONObject(2);
                        if (pack3.getBoolean("status")) {
                            activity.findViewById(R.id.upg_pack3).setVisibility(View.VISIBLE);
                        } else {
                            activity.findViewById(R.id.upg_pack3).setVisibility(View.GONE);
                        }
                        ((TextView) activity.findViewById(R.id.upg_pack3_mo))
                                .setText(pack3.getString("text1") + " " + pack3.getString("text2"));
                        // If the catch's own getString calls fail, that JSONException goes to the
                        // outer catch and skips all later setup.
                        try {
                            SkuDetails details = (SkuDetails) activity.skuPriceMap.get("com.talvomex."
                                    + pack3.getString("google_payments"));
                            ((TextView) activity.findViewById(R.id.upg_pack1_total3)).setText(details.getPrice());
                            ((TextView) activity.findViewById(R.id.upg_pack3_amt)).setText(details.getPrice());
                        } catch (Exception e) {
                            ((TextView) activity.findViewById(R.id.upg_pack1_total3))
                                    .setText(pack3.getString("display_text"));
                            ((TextView) activity.findViewById(R.id.upg_pack3_amt))
                                    .setText(pack3.getString("per_month"));
                        }
                        // The main upgrade button is wired only after all three packs are filled.
                        activity.findViewById(R.id.upg_btn).setOnClickListener(new UpgradeClickListener(activity, 6));
                        activity.findViewById(R.id.coupon_wrap).setVisibility(View.GONE);
                        // The free option reads index 4 of the separate "packages" array, not
                        // packages_new. With fewer than five entries this throws, and upg_main is
                        // never made visible.
                        if (activity.upgradeJson.getJSONArray("packages").getJSONObject(4).getBoolean("status")) {
                            activity.findViewById(R.id.upg_free_layout).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.upg_free_btn).setOnClickListener(new UpgradeClickListener(activity, 7));
                        } else {
                            activity.findViewById(R.id.upg_free_layout).setVisibility(View.GONE);
                        }
                        // Reached only when every step above succeeded: the content is shown and
                        // the progress indicator is hidden.
                        activity.findViewById(R.id.upg_main).setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.upgrade_progress).setVisibility(View.GONE);
                        // info stays null if the package lookup fails. The next line then throws,
                        // and the outer catch skips the terms, autoselect and resumePending steps.
                        PackageInfo info = null;
                        try {
                            info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {}
                        // The terms row is shown only when the version code's decimal form starts
                        // with "19". For example 1905 shows it and 205 hides it.
                        if (!Integer.toString(info.versionCode).startsWith("19")) {
                            activity.findViewById(R.id.up_terms_layout).setVisibility(View.GONE);
                        } else {
                            activity.findViewById(R.id.up_terms_layout).setVisibility(View.VISIBLE);
                            SpannableString terms = new SpannableString(activity.getResources()
                                    .getString(R.string.upg_pay_terms));
                            // Only the last five characters of upg_pay_terms are clickable, so
                            // that string must be at least five characters long.
                            terms.setSpan(new TermsClickableSpan(activity, 0), terms.length() - 5, terms.length(), 33);
                            TextView termsView = (TextView) activity.findViewById(R.id.upg_pay_terms_txt);
                            ImageView closeView = (ImageView) activity.findViewById(R.id.close_cond);
                            termsView.setText(terms);
                            // LinkMovementMethod is needed for the clickable span to receive taps.
                            // Link text is then drawn in the fixed grey.
                            termsView.setMovementMethod(LinkMovementMethod.getInstance());
                            termsView.setLinkTextColor(Color.parseColor("#a8aaa9"));
                            // The conditions button toggles the terms text and close icon through
                            // VisibilityToggleListener kind 0.
                            activity.findViewById(R.id.upg_conditions_btn).setOnClickListener(new VisibilityToggleListener(termsView, closeView, 0));
                        }
                        // An "autoselect" extra preselects package 2. It then opens mobile
                        // verification when "consumption" is true, or payment selection otherwise;
                        // optBoolean treats a missing key as false.
                        if (activity.getIntent().hasExtra("autoselect")) {
                            activity.selectPackage(2);
                            if (activity.upgradeJson.optBoolean("consumption")) {
                                activity.openMobileVerification();
                            } else {
                                activity.openSelectPayment();
                            }
                        }
                        // Checked separately from autoselect, so when both are set,
                        // openSelectPayment can run a second time.
                        if (activity.resumePending) {
                            activity.openSelectPayment();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
        }
    }
}
