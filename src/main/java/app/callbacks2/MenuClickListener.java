/*
 * Routes taps on settings rows to their actions, using the index fixed at construction to pick one
 * branch of a single if/else chain in onClick. Every branch works through the host
 * SettingsFragment: its activity, its settings JSON, its root view, its two receivers, or its
 * fetchSettings and postAccountInfo methods. A branch may start an in-app screen with an optional
 * enter animation, open a web page in a custom tab or a browser, fire a share or store intent,
 * show a distance unit popup, or restart loading of settings. No state is kept between taps; each
 * click reads the fragment afresh.
 */
package app.callbacks2;

import com.talvomex.utils.StorageManager;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;
import app.core.ConfigHolder;
import com.talvomex.APKDownloadActivity;
import com.talvomex.AccountActivity;
import com.talvomex.AmplifierActivity;
import com.talvomex.BlockedUsersActivity;
import com.talvomex.BuyMoreMessagesActivity;
import com.talvomex.LikedActivity;
import com.talvomex.NotificationsActivity;
import com.talvomex.R;
import com.talvomex.SafetyAndSecurity;
import com.talvomex.SkippedActivity;
import signing.RequestSigner;

import org.json.JSONException;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Each value from 0 to 25 has its own branch, and any other
     * value, such as -1 or 26, falls to the final else.
     */
    public final int index;
    /**
     * Final and only read, so every tap on this listener acts on the same fragment, through
     * whatever activity it is attached to at that moment.
     */
    public final SettingsFragment host;

    public MenuClickListener(SettingsFragment host, int index_val) {
        this.index = index_val;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        final SettingsFragment fragment = this.host;
        // Indices 13 and 14 run the same code: they open the upgrade popup through the host
        // activity with the same five arguments. The else cast assumes that any host which is not
        // an OldBaseActivity is a SettingsActivity.
        if (i == 13) {
            android.app.Activity host_activity_13 = fragment.getActivity();
            boolean isOldBase = (host_activity_13 instanceof com.talvomex.OldBaseActivity);
            if (isOldBase) {
                ((com.talvomex.OldBaseActivity) host_activity_13).openUpgradePopup("settings", "Android_Settings_Page", "", "", "");
            } else {
                ((com.talvomex.SettingsActivity) host_activity_13).openUpgradePopup("settings", "Android_Settings_Page", "", "", "");
            }
        } else if (i == 23) {
            // Opens the terms of use page. Any exception in this block, for example from a null
            // activity after the fragment is detached, is caught, and the tap then does nothing.
            try {
                ConfigHolder configHolder = new ConfigHolder();
                RequestSigner requestSigner = configHolder.buildCustomTabIntent();
                android.app.Activity host_activity_23 = fragment.getActivity();
                // The page opens in a custom tab when this returns a package name, else in a
                // normal browser.
                String packageName = android.support.v4.media.session.CustomTabsBrowser.j(host_activity_23);

                configHolder.setToolbarColor(Color.parseColor("#f3f4f9"));
                configHolder.hideTitle();
                // With a package name, the intent is pinned to that package before launch. Without
                // one, a plain ACTION_VIEW intent lets the system pick any app that handles the
                // URL.
                if (packageName != null) {
                    requestSigner.intent.setPackage(packageName);
                    android.app.Activity host_activity_23_b = fragment.getActivity();
                    Uri uri = Uri.parse("https://www.app-site.example//termsofuse/");
                    requestSigner.launchUrl(host_activity_23_b, uri);
                } else {
                    fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example//termsofuse/")));
                }
            } catch (Exception ex) {
            }
        } else if (i == 24) {
            // Same flow as index 23, but for the privacy policy page.
            try {
                ConfigHolder configHolder = new ConfigHolder();
                RequestSigner requestSigner = configHolder.buildCustomTabIntent();
                android.app.Activity host_activity_24 = fragment.getActivity();
                String packageName = android.support.v4.media.session.CustomTabsBrowser.j(host_activity_24);

                configHolder.setToolbarColor(Color.parseColor("#f3f4f9"));
                configHolder.hideTitle();
                if (packageName != null) {
                    requestSigner.intent.setPackage(packageName);
                    android.app.Activity host_activity_24_b = fragment.getActivity();
                    Uri uri = Uri.parse("https://www.app-site.example//privacypolicy/");
                    requestSigner.launchUrl(host_activity_24_b, uri);
                } else {
                    fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example//privacypolicy/")));
                }
            } catch (Exception ex) {
            }
        } else if (i == 14) {
            android.app.Activity host_activity_14 = fragment.getActivity();
            boolean isOldBase = (host_activity_14 instanceof com.talvomex.OldBaseActivity);
            if (isOldBase) {
                ((com.talvomex.OldBaseActivity) host_activity_14).openUpgradePopup("settings", "Android_Settings_Page", "", "", "");
            } else {
                ((com.talvomex.SettingsActivity) host_activity_14).openUpgradePopup("settings", "Android_Settings_Page", "", "", "");
            }
        } else if (i == 22) {
            // Opens the link stored under this key in settings. A missing key throws
            // JSONException, and no app for the URI throws ActivityNotFoundException. Both are
            // swallowed.
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(fragment.settings.getString("instragram_link")));
                fragment.startActivity(intent);
            } catch (Exception unusedException_22) {
            }
        } else if (i == 25) {
            // Same browser flow as index 23, for the code of conduct page. This URL has a single
            // slash after the host.
            try {
                ConfigHolder configHolder = new ConfigHolder();
                RequestSigner requestSigner = configHolder.buildCustomTabIntent();
                android.app.Activity host_activity_25 = fragment.getActivity();
                String packageName = android.support.v4.media.session.CustomTabsBrowser.j(host_activity_25);

                configHolder.setToolbarColor(Color.parseColor("#f3f4f9"));
                configHolder.hideTitle();
                if (packageName != null) {
                    requestSigner.intent.setPackage(packageName);
                    android.app.Activity host_activity_25_b = fragment.getActivity();
                    Uri uri = Uri.parse("https://www.app-site.example/codeofconduct/");
                    requestSigner.launchUrl(host_activity_25_b, uri);
                } else {
                    fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example/codeofconduct/")));
                }
            } catch (Exception ex) {
            }
        } else if (i == 21) {
            // Opens the account screen with open_popup as the enter animation and 0, meaning none,
            // as the exit animation. The whole settings JSON is serialized with toString and
            // passed under the extra key response.
            android.app.Activity host_activity_21 = fragment.getActivity();
            Bundle options = ActivityOptions.makeCustomAnimation(host_activity_21, R.anim.open_popup, 0).toBundle();
            android.app.Activity host_activity_21_b = fragment.getActivity();
            Intent intent = new Intent(host_activity_21_b, AccountActivity.class);
            fragment.startActivity(intent.putExtra("response", fragment.settings.toString()), options);
        } else if (i == 20) {
            // Same as index 21, including the response extra, but for the notifications screen.
            android.app.Activity host_activity_20 = fragment.getActivity();
            Bundle options = ActivityOptions.makeCustomAnimation(host_activity_20, R.anim.open_popup, 0).toBundle();
            android.app.Activity host_activity_20_b = fragment.getActivity();
            Intent intent = new Intent(host_activity_20_b, NotificationsActivity.class);
            fragment.startActivity(intent.putExtra("response", fragment.settings.toString()), options);
        } else if (i == 3) {
            // Both animation resources are 0 here, so this screen opens without a custom
            // transition, unlike the other screens in this class. No extras are sent.
            android.app.Activity host_activity_3 = fragment.getActivity();
            Bundle options = ActivityOptions.makeCustomAnimation(host_activity_3, 0, 0).toBundle();
            android.app.Activity host_activity_3_b = fragment.getActivity();
            Intent intent = new Intent(host_activity_3_b, APKDownloadActivity.class);
            fragment.startActivity(intent, options);
        } else if (i == 16) {
            // Indices 16, 15 and 7 each open their screen with the open_popup enter animation and
            // no extras.
            android.app.Activity host_activity_16 = fragment.getActivity();
            Bundle options = ActivityOptions.makeCustomAnimation(host_activity_16, R.anim.open_popup, 0).toBundle();
            android.app.Activity host_activity_16_b = fragment.getActivity();
            Intent intent = new Intent(host_activity_16_b, BuyMoreMessagesActivity.class);
            fragment.startActivity(intent, options);
        } else if (i == 15) {
            android.app.Activity host_activity_15 = fragment.getActivity();
            Bundle options = ActivityOptions.makeCustomAnimation(host_activity_15, R.anim.open_popup, 0).toBundle();
            android.app.Activity host_activity_15_b = fragment.getActivity();
            Intent intent = new Intent(host_activity_15_b, AmplifierActivity.class);
            fragment.startActivity(intent, options);
        } else if (i == 7) {
            android.app.Activity host_activity_7 = fragment.getActivity();
            Bundle options = ActivityOptions.makeCustomAnimation(host_activity_7, R.anim.open_popup, 0).toBundle();
            android.app.Activity host_activity_7_b = fragment.getActivity();
            Intent intent = new Intent(host_activity_7_b, SafetyAndSecurity.class);
            fragment.startActivity(intent, options);
        } else if (i == 17) {
            // Shares the settings value under message as plain text through the system chooser. If
            // the key is absent, the JSONException is swallowed and the chooser still opens, with
            // no text extra.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            try {
                intent.putExtra("android.intent.extra.TEXT", fragment.settings.getString("message"));
            } catch (JSONException exception_share) {
            }
            intent.setType("text/plain");
            fragment.startActivity(android.content.Intent.createChooser(intent, "Share with"));
        } else if (i == 8) {
            // Help page: the result of postAccountInfo is appended as the detail query parameter.
            // It is called in only one of the two branches below, so it runs once per tap unless
            // an earlier step throws.
            try {
                ConfigHolder configHolder = new ConfigHolder();
                RequestSigner requestSigner = configHolder.buildCustomTabIntent();
                android.app.Activity host_activity_8 = fragment.getActivity();
                String packageName = android.support.v4.media.session.CustomTabsBrowser.j(host_activity_8);

                configHolder.setToolbarColor(Color.parseColor("#f3f4f9"));
                configHolder.hideTitle();
                if (packageName != null) {
                    requestSigner.intent.setPackage(packageName);
                    android.app.Activity host_activity_8_b = fragment.getActivity();
                    // The value is concatenated as it is; no URL encoding is applied here.
                    Uri uri = Uri.parse("https://www.app-site.example/v2/help/?detail=" + fragment.postAccountInfo());
                    requestSigner.launchUrl(host_activity_8_b, uri);
                } else {
                    fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example/v2/help/?detail=" + fragment.postAccountInfo())));
                }
            } catch (Exception ex) {
            }
        } else if (i == 6) {
            // Registers accountReceiver for goback broadcasts before the blocked users screen
            // starts. RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
            ContextCompat.registerReceiver(fragment.getActivity(), fragment.accountReceiver, new IntentFilter("goback"), ContextCompat.RECEIVER_NOT_EXPORTED);
            android.app.Activity host_activity_6 = fragment.getActivity();
            Bundle options = ActivityOptions.makeCustomAnimation(host_activity_6, R.anim.open_popup, 0).toBundle();
            android.app.Activity host_activity_6_b = fragment.getActivity();
            Intent intent = new Intent(host_activity_6_b, BlockedUsersActivity.class);
            fragment.startActivity(intent, options);
        } else if (i == 11) {
            try {
                // Tries the store app's URI first. Only ActivityNotFoundException triggers the web
                // listing. Any other exception, or a failure of the fallback, propagates out of
                // onClick.
                fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=YOUR_APP_ID")));
            } catch (android.content.ActivityNotFoundException notFound_11) {
                fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")));
            }
        } else if (i == 10) {
            // Identical to index 11.
            try {
                fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=YOUR_APP_ID")));
            } catch (android.content.ActivityNotFoundException notFound_10) {
                fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")));
            }
        } else if (i == 5) {
            // Indices 5 and 4 register sessionReceiver, not accountReceiver, for goback before
            // opening the liked or skipped screen.
            ContextCompat.registerReceiver(fragment.getActivity(), fragment.sessionReceiver, new IntentFilter("goback"), ContextCompat.RECEIVER_NOT_EXPORTED);
            android.app.Activity host_activity_5 = fragment.getActivity();
            Bundle options = ActivityOptions.makeCustomAnimation(host_activity_5, R.anim.open_popup, 0).toBundle();
            android.app.Activity host_activity_5_b = fragment.getActivity();
            Intent intent = new Intent(host_activity_5_b, LikedActivity.class);
            fragment.startActivity(intent, options);
        } else if (i == 4) {
            ContextCompat.registerReceiver(fragment.getActivity(), fragment.sessionReceiver, new IntentFilter("goback"), ContextCompat.RECEIVER_NOT_EXPORTED);
            android.app.Activity host_activity_4 = fragment.getActivity();
            Bundle options = ActivityOptions.makeCustomAnimation(host_activity_4, R.anim.open_popup, 0).toBundle();
            android.app.Activity host_activity_4_b = fragment.getActivity();
            Intent intent = new Intent(host_activity_4_b, SkippedActivity.class);
            fragment.startActivity(intent, options);
        } else if (i == 12) {
            try {
                // Builds a two-item list, Kilometers then Miles, anchored to the distance row of
                // the fragment's root view. Any exception, such as a missing anchor view, is
                // swallowed and no popup is shown.
                androidx.appcompat.widget.ListPopupWindow popupWindow = new androidx.appcompat.widget.ListPopupWindow(fragment.getActivity());
                com.talvomex.utils.StorageManager.getDefault();
                ArrayAdapter<String> adapter = new ArrayAdapter<>(fragment.getActivity(), R.layout.old_simple_list_item_1_b, new String[]{"Kilometers", "Miles"});
                popupWindow.setAdapter(adapter);
                popupWindow.setAnchorView(fragment.rootView.findViewById(R.id.distance_layout));
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the list is sized to its content
                // in both directions.
                popupWindow.setWidth(-2);
                popupWindow.setHeight(-2);
                // Modal makes the popup take focus and input while it is shown.
                popupWindow.setModal(true);
                // The chosen item is handled by DistanceUnitListener, which receives the
                // popup so it can use it after the choice.
                popupWindow.setOnItemClickListener(new DistanceUnitListener(fragment, popupWindow));
                popupWindow.show();
            } catch (Exception exception9) {
            }
        } else if (i == 18) {
            // Retry: shows the progress view, hides the retry layout and stops its animation
            // before fetchSettings runs, so the request starts with the loading state already on
            // screen.
            fragment.rootView.findViewById(R.id.account_progress).setVisibility(View.VISIBLE);
            fragment.rootView.findViewById(R.id.retry_layout).setVisibility(View.GONE);
            ((com.airbnb.lottie.LottieAnimationView) fragment.rootView.findViewById(R.id.retry_lottie)).cancelAnimation();
            fragment.fetchSettings();
        } else if (i == 19) {
            try {
                // Same pattern as index 22, with the rebounce_link key. Any failure is swallowed.
                fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fragment.settings.getString("rebounce_link"))));
            } catch (Exception unusedException_rebounce) {
            }
        } else if (i == 2) {
            // Indices 2, 1 and 0 use the browser flow of index 23 to open the same safety tips
            // page, each at a different anchor.
            try {
                ConfigHolder configHolder = new ConfigHolder();
                RequestSigner requestSigner = configHolder.buildCustomTabIntent();
                android.app.Activity host_activity_2 = fragment.getActivity();
                String packageName = android.support.v4.media.session.CustomTabsBrowser.j(host_activity_2);
                configHolder.setToolbarColor(Color.parseColor("#f3f4f9"));
                configHolder.hideTitle();
                if (packageName != null) {
                    requestSigner.intent.setPackage(packageName);
                    android.app.Activity host_activity_2_b = fragment.getActivity();
                    Uri uri = Uri.parse("https://www.app-site.example/securitytips/#safetyThird");
                    requestSigner.launchUrl(host_activity_2_b, uri);
                } else {
                    fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example/securitytips/#safetyThird")));
                }
            } catch (Exception ex) {
            }
        } else if (i == 1) {
            try {
                ConfigHolder configHolder = new ConfigHolder();
                RequestSigner requestSigner = configHolder.buildCustomTabIntent();
                android.app.Activity host_activity_1 = fragment.getActivity();
                String packageName = android.support.v4.media.session.CustomTabsBrowser.j(host_activity_1);
                configHolder.setToolbarColor(Color.parseColor("#f3f4f9"));
                configHolder.hideTitle();
                if (packageName != null) {
                    requestSigner.intent.setPackage(packageName);
                    android.app.Activity host_activity_1_b = fragment.getActivity();
                    Uri uri = Uri.parse("https://www.app-site.example/securitytips/#safetySecond");
                    requestSigner.launchUrl(host_activity_1_b, uri);
                } else {
                    fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example/securitytips/#safetySecond")));
                }
            } catch (Exception ex) {
            }
        } else if (i == 0) {
            try {
                ConfigHolder configHolder = new ConfigHolder();
                RequestSigner requestSigner = configHolder.buildCustomTabIntent();
                android.app.Activity host_activity_0 = fragment.getActivity();
                String packageName = android.support.v4.media.session.CustomTabsBrowser.j(host_activity_0);
                configHolder.setToolbarColor(Color.parseColor("#f3f4f9"));
                configHolder.hideTitle();
                if (packageName != null) {
                    requestSigner.intent.setPackage(packageName);
                    android.app.Activity host_activity_0_b = fragment.getActivity();
                    Uri uri = Uri.parse("https://www.app-site.example/securitytips/#safetyFirst");
                    requestSigner.launchUrl(host_activity_0_b, uri);
                } else {
                    fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example/securitytips/#safetyFirst")));
                }
            } catch (Exception ex) {
            }
        } else if (i == 9) {
            try {
                // Index 9 reads packageName before it builds the custom tab intent, the reverse of
                // the other branches. It opens a page on a different host.
                ConfigHolder configHolder = new ConfigHolder();
                android.app.Activity host_activity_9 = fragment.getActivity();
                String packageName = android.support.v4.media.session.CustomTabsBrowser.j(host_activity_9);
                RequestSigner requestSigner = configHolder.buildCustomTabIntent();
                configHolder.setToolbarColor(Color.parseColor("#f3f4f9"));
                configHolder.hideTitle();
                if (packageName != null) {
                    requestSigner.intent.setPackage(packageName);
                    android.app.Activity host_activity_9_b = fragment.getActivity();
                    Uri uri = Uri.parse("https://offers.partner-site.example/");
                    requestSigner.launchUrl(host_activity_9_b, uri);
                } else {
                    fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://offers.partner-site.example/")));
                }
            } catch (Exception ex) {
            }
        } else {
            // Reached by any index outside 0 to 25. It opens the safety tips page at its own
            // anchor, using the same browser flow.
            try {
                ConfigHolder configHolder = new ConfigHolder();
                RequestSigner requestSigner = configHolder.buildCustomTabIntent();
                android.app.Activity host_activity_other = fragment.getActivity();
                String packageName = android.support.v4.media.session.CustomTabsBrowser.j(host_activity_other);
                configHolder.setToolbarColor(android.graphics.Color.parseColor("#f3f4f9"));
                configHolder.hideTitle();
                if (packageName != null) {
                    requestSigner.intent.setPackage(packageName);
                    android.app.Activity host_activity_other_b = fragment.getActivity();
                    android.net.Uri uri = android.net.Uri.parse("https://www.app-site.example/securitytips/#safetyOne");
                    requestSigner.launchUrl(host_activity_other_b, uri);
                } else {
                    fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example/securitytips/#safetyOne")));
                }
            } catch (Exception ex) {
            }
        }
    }
}
