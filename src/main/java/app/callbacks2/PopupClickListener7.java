/*
 * Handles the buttons of a server-driven popup shown over the base activity, using the popup's
 * JSON to decide where to go. Kind 0 opens a chat thread with the user named in the popup data.
 * Any other kind reads qq_popup_screen and opens the matching activity, fragment or external link.
 * Both paths then dismiss the activity's activePopup. Dismissal errors are caught, so a null or
 * already-closed popup does not crash the click.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.talvomex.MyDetailsActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.NewMyProfileActivity;
import com.talvomex.NewVerificationActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import signing.RequestSigner;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PopupClickListener7 implements View.OnClickListener {
    public final int kind;
    public final NewBaseActivity activity;
    /**
     * The popup's JSON payload is read on every click, so a key absent at click time skips only
     * the step that needs it.
     */
    public final JSONObject popupData;

    public PopupClickListener7(NewBaseActivity newBaseActivity, JSONObject data, int i) {
        this.kind = i;
        this.activity = newBaseActivity;
        this.popupData = data;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        JSONObject data = this.popupData;
        NewBaseActivity newBaseActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = NewBaseActivity.DEFAULT_FLAG;
                newBaseActivity.getClass();
                try {
                    Bundle bundle = ActivityOptions.makeCustomAnimation(newBaseActivity, R.anim.open_popup, 0).toBundle();
                    // youname, youimage and userid become the name, img and vid extras of the chat
                    // screen. If any is absent the chat does not open, but the popup is still
                    // dismissed below.
                    newBaseActivity.startActivity(new Intent(newBaseActivity, NewChatThreadActivity.class).putExtra("name", data.getString("youname")).putExtra("img", data.getString("youimage")).putExtra("vid", data.getString("userid")), bundle);
                    // counts_changed is set only when the chat activity was started, because it
                    // follows startActivity inside the same try.
                    newBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", true).apply();
                } catch (JSONException unused) {
                }
                try {
                    newBaseActivity.activePopup.dismiss();
                    return;
                } catch (Exception unused2) {
                    return;
                }
            default:
                int i3 = NewBaseActivity.DEFAULT_FLAG;
                newBaseActivity.getClass();
                try {
                    // The screen name is compared case-insensitively. An unrecognised name opens
                    // nothing, but the popup is still dismissed.
                    String string = data.getString("qq_popup_screen");
                    if (string.equalsIgnoreCase("upgrade")) {
                        newBaseActivity.openUpgradePopup("popup", "Android_Popup", "", "", "");
                    } else if (string.equalsIgnoreCase("myprofile")) {
                        newBaseActivity.startActivityForResult(new Intent(newBaseActivity, MyDetailsActivity.class), 7878, ActivityOptions.makeCustomAnimation(newBaseActivity, R.anim.open_popup, 0).toBundle());
                    } else if (string.equalsIgnoreCase("myphotos")) {
                        newBaseActivity.startActivityForResult(new Intent(newBaseActivity, MyDetailsActivity.class), 7878, ActivityOptions.makeCustomAnimation(newBaseActivity, R.anim.open_popup, 0).toBundle());
                        // Two activities are started in order, so NewMyProfileActivity in photo
                        // mode ends up above MyDetailsActivity. Each reports back under its own
                        // request code, 7878 and 1001.
                        newBaseActivity.startActivityForResult(new Intent(newBaseActivity, NewMyProfileActivity.class).putExtra("for_photos", true).putExtra("current", 0).putExtra("pics_count", 0), 1001, ActivityOptions.makeCustomAnimation(newBaseActivity, R.anim.open_popup, 0).toBundle());
                    } else if (string.equalsIgnoreCase("myvisitors")) {
                        newBaseActivity.prefs = newBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        // When mystatus is "0" and gender is male, both read from MyPref with
                        // defaults "0" and "", the visitors data is fetched through a signed
                        // request handled by ResponseCallbacks kinds 26 and 27. Any other user
                        // sees VisitorsFragment2 at once.
                        if (newBaseActivity.prefs.getString("mystatus", "0").equals("0") && newBaseActivity.prefs.getString("gender", "").trim().equalsIgnoreCase("male")) {
                            try {
                                long currentTimeMillis = System.currentTimeMillis();
                                // The signed body is an empty JSON object, so only the timestamp
                                // and the signer's settings shape the params.
                                HashMap params = new RequestSigner(newBaseActivity, 7).sign(new JSONObject(), currentTimeMillis);
                                ApiRequest6 apiRequest6 = new ApiRequest6(new ResponseCallbacks(newBaseActivity, 26), new ResponseCallbacks(newBaseActivity, 27), params, '\0');
                                ((TalvoMexApplication) newBaseActivity.getApplication()).submitRequest(apiRequest6, newBaseActivity);
                            } catch (Exception unused3) {
                            }
                        } else {
                            VisitorsFragment2 visitorsFragment2 = new VisitorsFragment2();
                            visitorsFragment2.setArguments(new Bundle());
                            newBaseActivity.showFragment(visitorsFragment2);
                        }
                    } else if (string.equalsIgnoreCase("inbox")) {
                        InboxFragment2 inboxFragment2 = new InboxFragment2();
                        Bundle bundle2 = new Bundle();
                        bundle2.putBoolean("deeplink", false);
                        inboxFragment2.setArguments(bundle2);
                        newBaseActivity.showFragment(inboxFragment2);
                    } else if (string.equalsIgnoreCase("likesyou")) {
                        newBaseActivity.prefs = newBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        // Same status and gender test as for visitors. Matching users get
                        // QuickMatchFragment followed by the upgrade popup, and all others get
                        // BlurredLikesFragment.
                        if (newBaseActivity.prefs.getString("mystatus", "0").equals("0") && newBaseActivity.prefs.getString("gender", "").trim().equalsIgnoreCase("male")) {
                            QuickMatchFragment quickMatchFragment = new QuickMatchFragment();
                            quickMatchFragment.setArguments(new Bundle());
                            newBaseActivity.showFragment(quickMatchFragment);
                            newBaseActivity.openUpgradePopup("likes", "Android_LikesYou_Popup", "", "", "");
                        } else {
                            BlurredLikesFragment likesYouFragment2 = new BlurredLikesFragment();
                            likesYouFragment2.setArguments(new Bundle());
                            newBaseActivity.showFragment(likesYouFragment2);
                        }
                    } else if (string.equalsIgnoreCase("interestbooster")) {
                        InterestBoosterFragment interestBoosterFragment = new InterestBoosterFragment();
                        interestBoosterFragment.setArguments(new Bundle());
                        newBaseActivity.showFragment(interestBoosterFragment);
                    } else if (string.equalsIgnoreCase("settings")) {
                        SettingsFragment2 settingsFragment2 = new SettingsFragment2();
                        settingsFragment2.setArguments(new Bundle());
                        newBaseActivity.showFragment(settingsFragment2);
                    } else if (string.equalsIgnoreCase("myorders")) {
                        SettingsFragment2 settingsFragment22 = new SettingsFragment2();
                        Bundle bundle3 = new Bundle();
                        // myorders shows the same settings fragment as settings, told apart only
                        // by the from argument set to retry.
                        bundle3.putString("from", "retry");
                        settingsFragment22.setArguments(bundle3);
                        newBaseActivity.showFragment(settingsFragment22);
                    } else if (string.equalsIgnoreCase("search")) {
                        ExploreFragment exploreFragment = new ExploreFragment();
                        exploreFragment.setArguments(new Bundle());
                        newBaseActivity.showFragment(exploreFragment);
                    } else if (string.equalsIgnoreCase("verification")) {
                        newBaseActivity.startActivityForResult(new Intent(newBaseActivity, MyDetailsActivity.class), 7878, ActivityOptions.makeCustomAnimation(newBaseActivity, R.anim.open_popup, 0).toBundle());
                        // As with myphotos, NewVerificationActivity is started after
                        // MyDetailsActivity so it sits on top. Results return under 4444 and 7878.
                        newBaseActivity.startActivityForResult(new Intent(newBaseActivity, NewVerificationActivity.class), 4444, ActivityOptions.makeCustomAnimation(newBaseActivity, R.anim.open_popup, 0).toBundle());
                    } else if (string.equalsIgnoreCase("external")) {
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            // qq_popup_url is opened as a browsable VIEW intent, and then this
                            // activity finishes with no transition animation. A missing URL or an
                            // activity that cannot be started skips all three steps.
                            intent.setData(Uri.parse(data.getString("qq_popup_url")));
                            intent.addCategory("android.intent.category.BROWSABLE");
                            newBaseActivity.startActivity(intent);
                            newBaseActivity.finish();
                            newBaseActivity.overridePendingTransition(0, 0);
                        } catch (Exception unused4) {
                        }
                    }
                    try {
                        newBaseActivity.activePopup.dismiss();
                        return;
                    } catch (Exception unused5) {
                        return;
                    }
                } catch (Throwable unused6) {
                    return;
                }
        }
    }
}
