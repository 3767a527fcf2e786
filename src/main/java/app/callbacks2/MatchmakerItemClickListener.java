/*
 * Reacts to taps on items shown by a likes fragment, using the JSON object handed in at
 * construction. Action 0 opens a chat thread with the person named in the object, sets the
 * counts_changed flag in MyPref, and then dismisses the fragment's popup. Any other action follows
 * the object's link field: the value upgrade opens the upgrade popup, and any other non-empty
 * value opens a web view.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvomex.NewChatThreadActivity;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class MatchmakerItemClickListener implements View.OnClickListener {
    public final int action;
    public final BlurredLikesFragment fragment;
    public final JSONObject json;

    public MatchmakerItemClickListener(BlurredLikesFragment fragment, JSONObject json, int action) {
        this.action = action;
        this.fragment = fragment;
        this.json = json;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                final JSONObject j = json;
                final BlurredLikesFragment f = fragment;

                try {
                    Bundle opt = ActivityOptions.makeCustomAnimation(f.getActivity(), R.anim.open_popup, 0).toBundle();
                    f.startActivity(new Intent(f.getActivity(), NewChatThreadActivity.class).putExtra("name", j.getString("youname")).putExtra("img", j.getString("youimage")).putExtra("vid", j.getString("userid")), opt);
                    // A later likes-list response reads this flag, calls sendAppLaunchInfo and
                    // resets the flag to false.
                    f.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", true).apply();
                } catch (Exception ignored) {
                }
                // Dismissal sits in its own try, so a failed launch, for example from a missing
                // youname key, still closes the popup.
                try {
                    f.popup.dismiss();
                } catch (Exception ignored) {
                }
                break;

            default:
                final JSONObject profile = json;
                final Fragment frag = fragment;
                try {
                    // An empty link makes the tap do nothing; a missing link or title key throws
                    // JSONException, which is ignored.
                    if (!profile.getString("link").equals("")) {
                        if (profile.getString("link").equals("upgrade")) {
                            Bundle opt = ActivityOptions.makeCustomAnimation(frag.getActivity(), R.anim.upgrade_enter, 0).toBundle();
                            frag.startActivity(new Intent(frag.getActivity(), UpgradePopupActivity.class).putExtra("from", "myprofile").putExtra("user_image", "").putExtra("upgrade_event", "Android_Visitors_Matchmaker").putExtra("vid", "").putExtra("youname", ""), opt);
                        } else {
                            Bundle opt = ActivityOptions.makeCustomAnimation(frag.getActivity(), R.anim.open_popup, 0).toBundle();
                            frag.startActivity(new Intent(frag.getActivity(), WebViewActivity.class).putExtra("title", profile.getString("title")).putExtra("url", profile.getString("link")), opt);
                        }
                    }
                } catch (JSONException ignored) {
                }
                break;
        }
    }
}
