/*
 * Handles taps on an in-app popup whose content arrives as a JSON object, with an int type fixed
 * at construction choosing the behaviour. Type 0 opens a chat thread with the user named in the
 * JSON. Any other type reads a screen key and then shows a fragment through the hosting activity,
 * launches an activity for a result, sends a signed request, or opens an external link. Each path
 * then tries to dismiss the activity's currentPopup and ignores any failure of that dismissal. Two
 * branches refresh the activity's prefs field and read MyPref values to choose between a full
 * screen and an upgrade prompt.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.talvomex.ChatThreadActivity;
import com.talvomex.MyPhotosActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.VerificationActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

public final class PopupClickListener6 implements View.OnClickListener {
    /**
     * 0 selects the chat-thread action; every other value goes through screen routing.
     */
    public final int type;
    public final OldBaseActivity activity;
    /**
     * Read with getString, so an absent key throws JSONException and cuts the chosen action short.
     */
    public final JSONObject popupData;

    public PopupClickListener6(OldBaseActivity activity, JSONObject popupData, int type) {
        this.type = type;
        this.activity = activity;
        this.popupData = popupData;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        JSONObject popupData = this.popupData;
        OldBaseActivity activity = this.activity;
        switch (i) {
            case 0:
                try {
                    // The launch uses the open_popup enter animation and no exit animation; the
                    // later launches in this class build their bundles the same way.
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    // If any of youname, youimage or userid is absent, getString throws before
                    // startActivity runs. In that case the chat does not open and the
                    // counts_changed flag is not written.
                    activity.startActivity(new Intent(activity, ChatThreadActivity.class).putExtra("name", popupData.getString("youname")).putExtra("img", popupData.getString("youimage")).putExtra("vid", popupData.getString("userid")), bundle);
                    // counts_changed is set in MyPref only after the chat activity has started;
                    // apply writes the change asynchronously.
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", true).apply();
                } catch (JSONException ignored) {
                }
                try {
                    // Runs whether or not the chat opened, so the popup closes even when the JSON
                    // is incomplete. A null currentPopup throws here and is swallowed.
                    activity.currentPopup.dismiss();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            // Any type other than 0 routes by "qq_popup_screen"; if that key is absent the outer
            // catch logs the exception and closes the popup.
            default:
                try {
                    String screen = popupData.getString("qq_popup_screen");
                    // Screen names compare case-insensitively, so "Upgrade" and "UPGRADE" both
                    // match. A value that matches none of the branches does nothing, but the popup
                    // is still dismissed below.
                    if (screen.equalsIgnoreCase("upgrade")) {
                        activity.openUpgradePopup("popup", "Android_Popup", "", "", "");
                    } else if (screen.equalsIgnoreCase("myprofile")) {
                        MyDetailsFragment mydetailsFragment = new MyDetailsFragment();
                        mydetailsFragment.setArguments(new Bundle());
                        activity.showFragment(mydetailsFragment);
                    } else if (screen.equalsIgnoreCase("myphotos")) {
                        MyDetailsFragment mydetailsFragment2 = new MyDetailsFragment();
                        mydetailsFragment2.setArguments(new Bundle());
                        activity.showFragment(mydetailsFragment2);
                        Bundle bundle2 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                        // The details fragment is shown first, then the photos screen starts on
                        // top with request code 1001, current 0 and a pics_count of 0.
                        activity.startActivityForResult(new Intent(activity, MyPhotosActivity.class).putExtra("current", 0).putExtra("pics_count", 0), 1001, bundle2);
                    } else if (screen.equalsIgnoreCase("myvisitors")) {
                        // Reloads the activity's prefs field before reading it, so the test below
                        // sees the stored values.
                        activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        // Visitors are shown unless mystatus is "0" and the trimmed gender is
                        // male. Example: mystatus "0" with gender " Male " gives false || false,
                        // so the else branch sends a request instead. With mystatus "2", the
                        // fragment shows whatever the gender.
                        if (!activity.prefs.getString("mystatus", "0").equals("0") || !activity.prefs.getString("gender", "").trim().equalsIgnoreCase("male")) {
                            VisitorsFragment visitorsFragment = new VisitorsFragment();
                            visitorsFragment.setArguments(new Bundle());
                            activity.showFragment(visitorsFragment);
                        } else {
                            try {
                                long currentTimeMillis = System.currentTimeMillis();
                                // Signs an empty JSON body with the current time. Any exception
                                // here or during submission is swallowed, and the dismissed popup
                                // is then the only visible effect.
                                HashMap params = new RequestSigner(activity, 7).sign(new JSONObject(), currentTimeMillis);
                                // The trailing short only selects the constructor overload.
                                ApiRequest7 request = new ApiRequest7(new BaseActivityCallback(activity, 7), new BaseActivityCallback(activity, 8), params, 19, (short) 0);
                                ((TalvoMexApplication) activity.getApplication()).submitRequest(request, activity);
                            } catch (Exception ignored) {
                            }
                        }
                    } else if (screen.equalsIgnoreCase("inbox")) {
                        InboxFragment inboxFragment = new InboxFragment();
                        Bundle bundle3 = new Bundle();
                        // Sets deeplink to false explicitly, so the inbox fragment receives the
                        // flag rather than an empty bundle.
                        bundle3.putBoolean("deeplink", false);
                        inboxFragment.setArguments(bundle3);
                        activity.showFragment(inboxFragment);
                    } else if (screen.equalsIgnoreCase("likesyou")) {
                        activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        // Same status-and-gender test as myvisitors. When it fails, the user gets
                        // the quick-match screen plus an upgrade popup tagged for likes.
                        if (!activity.prefs.getString("mystatus", "0").equals("0") || !activity.prefs.getString("gender", "").trim().equalsIgnoreCase("male")) {
                            LikesYouFragment likesyouFragment = new LikesYouFragment();
                            likesyouFragment.setArguments(new Bundle());
                            activity.showFragment(likesyouFragment);
                        } else {
                            QuickMatchFragment2 quickmatchFragment2 = new QuickMatchFragment2();
                            quickmatchFragment2.setArguments(new Bundle());
                            activity.showFragment(quickmatchFragment2);
                            activity.openUpgradePopup("likes", "Android_LikesYou_Popup", "", "", "");
                        }
                    } else if (screen.equalsIgnoreCase("interestbooster")) {
                        InterestBoosterFragment interestboosterFragment = new InterestBoosterFragment();
                        interestboosterFragment.setArguments(new Bundle());
                        activity.showFragment(interestboosterFragment);
                    } else if (screen.equalsIgnoreCase("settings")) {
                        SettingsFragment2 settingsFragment2 = new SettingsFragment2();
                        settingsFragment2.setArguments(new Bundle());
                        activity.showFragment(settingsFragment2);
                    } else if (screen.equalsIgnoreCase("myorders")) {
                        SettingsFragment2 settingsFragment22 = new SettingsFragment2();
                        Bundle bundle4 = new Bundle();
                        // myorders reuses the settings fragment; the only difference is from=retry
                        // in its arguments.
                        bundle4.putString("from", "retry");
                        settingsFragment22.setArguments(bundle4);
                        activity.showFragment(settingsFragment22);
                    } else if (screen.equalsIgnoreCase("search")) {
                        ExploreFragment exploreFragment2 = new ExploreFragment();
                        exploreFragment2.setArguments(new Bundle());
                        activity.showFragment(exploreFragment2);
                    } else if (screen.equalsIgnoreCase("verification")) {
                        MyDetailsFragment mydetailsFragment3 = new MyDetailsFragment();
                        mydetailsFragment3.setArguments(new Bundle());
                        activity.showFragment(mydetailsFragment3);
                        Bundle bundle5 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                        // As with myphotos, the details fragment goes in first, then verification
                        // is launched for a result with code 4444.
                        activity.startActivityForResult(new Intent(activity, VerificationActivity.class), 4444, bundle5);
                    } else if (screen.equalsIgnoreCase("external")) {
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            // If qq_popup_url is absent, getString throws inside this inner try
                            // and the exception is ignored. The activity then stays open, and the
                            // popup is still dismissed below.
                            intent.setData(Uri.parse(popupData.getString("qq_popup_url")));
                            intent.addCategory("android.intent.category.BROWSABLE");
                            activity.startActivity(intent);
                            // Finishes the current activity after handing the URL to a browsable
                            // VIEW handler; overridePendingTransition(0, 0) suppresses the closing
                            // animation.
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        } catch (Exception e) {
                        }
                    }
                    try {
                        // Reached after any screen value, recognised or not, unless the outer try
                        // has already thrown.
                        activity.currentPopup.dismiss();
                    } catch (Exception ignored) {
                    }
                } catch (Exception e) {
                    Log.w("PopupClickListener6", "popup action failed", e);
                    try {
                        activity.currentPopup.dismiss();
                    } catch (Exception ignored) {
                    }
                }
                return;
        }
    }
}
