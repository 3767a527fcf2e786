/*
 * Reacts to taps on a header built from a JSON object by launching one of two activities from the
 * fragment, each with a custom enter animation. Every JSON read happens inside one try, so a
 * missing key cancels the launch.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Matchmaker header of the likes list (kind 1): an empty "link" does nothing, "upgrade" opens the
 * upgrade popup and any other link opens in the web view with the header's title.
 */
public final class MatchmakerClickListener implements View.OnClickListener {
    public final LikesYouFragment fragment;
    public final JSONObject header;
    public final int kind;

    public MatchmakerClickListener(LikesYouFragment fragment, JSONObject header, int kind) {
        this.fragment = fragment;
        this.header = header;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        try {
            // getString throws when "link" is absent, which ends the click with nothing opened.
            String link = header.getString("link");
            if (link.equals("")) {
                return;
            }
            if (link.equals("upgrade")) {
                Bundle options = ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.upgrade_enter, 0).toBundle();
                // The upgrade popup gets fixed extras: the source "myprofile", the event name for
                // this header, and an empty image, id and name.
                fragment.startActivity(new Intent(fragment.getActivity(), UpgradePopupActivity.class).putExtra("from", "myprofile")
                        .putExtra("user_image", "").putExtra("upgrade_event", "Android_Visitors_Matchmaker")
                        .putExtra("vid", "").putExtra("youname", ""), options);
            } else {
                Bundle options = ActivityOptions.makeCustomAnimation(fragment.getActivity(), R.anim.open_popup, 0).toBundle();
                // "title" is read only here. A header without it still works for "upgrade" but
                // opens nothing for a web link.
                fragment.startActivity(new Intent(fragment.getActivity(), WebViewActivity.class)
                        .putExtra("title", header.getString("title")).putExtra("url", link), options);
            }
        } catch (JSONException ignored) {
        }
    }
}
