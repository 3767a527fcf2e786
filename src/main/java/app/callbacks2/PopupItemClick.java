/*
 * Handles taps on an entry in the visitors list, using the kind from construction to choose the
 * action and the entry's JSON for its data. Kind 0 opens a chat thread with the visitor, sets
 * "counts_changed" in shared preferences and dismisses the fragment's like popup. Any other kind
 * reads the entry's "link". An empty link does nothing, the literal "upgrade" opens the upgrade
 * popup, and any other value opens in the in-app web view with the entry's title.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talvomex.ChatThreadActivity;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class PopupItemClick implements View.OnClickListener {
    public final VisitorsFragment fragment;
    public final JSONObject data;
    public final int kind;

    public PopupItemClick(VisitorsFragment fragment, JSONObject data, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        JSONObject data = this.data;
        VisitorsFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                boolean countsChanged = true;
                int exitAnim = 0;
                try {
                    FragmentActivity hostActivity = fragment.getActivity();
                    int enterAnim = R.anim.open_popup;
                    // The chat screen enters with the open_popup animation, and 0 means the
                    // current screen has no exit animation.
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(hostActivity, enterAnim, exitAnim);
                    Bundle bundle = options.toBundle();
                    Intent chatIntent = new Intent(fragment.getActivity(), ChatThreadActivity.class);
                    // A missing youname, youimage or userid throws JSONException before the chat
                    // starts. The empty catch swallows it, and the like popup is still dismissed
                    // below.
                    String name = data.getString("youname");
                    chatIntent.putExtra("name", name);
                    String image = data.getString("youimage");
                    chatIntent.putExtra("img", image);
                    String userId = data.getString("userid");
                    chatIntent.putExtra("vid", userId);
                    fragment.startActivity(chatIntent, bundle);
                    FragmentActivity currentActivity = fragment.getActivity();
                    // counts_changed is written as true only after startActivity has returned
                    // without throwing.
                    SharedPreferences prefs = currentActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    prefs.edit().putBoolean("counts_changed", countsChanged).apply();
                } catch (Exception e) {
                }

                // Dismissal sits in its own try, so a failure while opening the chat never keeps
                // the like popup on screen. A failed dismiss is ignored.
                try {
                    fragment.likePopup.dismiss();
                } catch (Exception e) {
                    return;
                }
                return;
            }

            default: {
                try {
                    String link = data.getString("link");

                    // A missing "link" key throws and returns silently. An empty link opens
                    // nothing.
                    if(!link.equals("")) {
                        String linkType = data.getString("link");
                        // The link is read again and compared with the literal "upgrade". That
                        // value goes to the upgrade screen instead of being loaded as a URL.
                        if(linkType.equals("upgrade")) {
                            int enterAnim = R.anim.upgrade_enter;
                            int exitAnim = 0;
                            ActivityOptions options = ActivityOptions.makeCustomAnimation(fragment.getActivity(), enterAnim, exitAnim);
                            Bundle bundle = options.toBundle();
                            Intent upgradeIntent = new Intent(fragment.getActivity(), UpgradePopupActivity.class);
                            // The upgrade screen gets fixed extras: source "myprofile", an event
                            // name for this visitors entry point, and a blank image, id and name.
                            upgradeIntent.putExtra("from", "myprofile");
                            upgradeIntent.putExtra("user_image", "");
                            upgradeIntent.putExtra("upgrade_event", "Android_Visitors_Matchmaker");
                            upgradeIntent.putExtra("vid", "");
                            upgradeIntent.putExtra("youname", "");
                            fragment.startActivity(upgradeIntent, bundle);
                        } else {
                            int enterAnim = R.anim.open_popup;
                            int exitAnim = 0;
                            ActivityOptions options = ActivityOptions.makeCustomAnimation(fragment.getActivity(), enterAnim, exitAnim);
                            Bundle bundle = options.toBundle();
                            Intent webIntent = new Intent(fragment.getActivity(), WebViewActivity.class);
                            // A missing "title" throws JSONException, so the web view never opens
                            // and the handler returns.
                            String title = data.getString("title");
                            webIntent.putExtra("title", title);
                            String url = data.getString("link");
                            webIntent.putExtra("url", url);
                            fragment.startActivity(webIntent, bundle);
                        }
                    }
                } catch (JSONException e) {
                    return;
                }

                return;
            }
        }
    }
}
