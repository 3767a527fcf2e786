/*
 * Routes a card tap on MyDetailsActivity by action code. Each branch first sends a card-click
 * event, then reads options to choose between an upgrade popup and a navigation.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.MatchMakerActivity;
import com.talvomex.MyDetailsActivity;
import com.talvomex.NewMatchMakerActivity;
import com.talvomex.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MyDetailsActivity card click listener — dispatches based on action field.
 * 0 = matchmaker card, 1 = likes/upgrade, any other value = visitors/upgrade.
 */
public final class MyDetailsClickListener2 implements View.OnClickListener {

    /** 0 = matchmaker, 1 = likes card, any other value = visitors card */
    public final int action;
    public final MyDetailsActivity activity;
    /**
     * Server card data; which keys are read depends on action, and a missing key ends the branch
     * silently after the click event was sent.
     */
    public final JSONObject options;

    public MyDetailsClickListener2(MyDetailsActivity activity, JSONObject options, int action) {
        this.action = action;
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: // matchmaker
                MyDetailsActivity activity = this.activity;
                JSONObject options = this.options;
                try {
                    activity.sendCardClick("matchmaker");
                    // "upgrade" opens the popup and "old" opens MatchMakerActivity with the
                    // "matchmaker_popup" text. Any other value opens NewMatchMakerActivity.
                    if (options.getString("click").equals("upgrade")) {
                        activity.openUpgradePopup("Android_MyProfile_Matchmaker");
                    } else if (options.getString("click").equals("old")) {
                        // The popup enters with the open_popup animation; 0 means no exit
                        // animation.
                        Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                        Intent intentMM = new Intent(activity, MatchMakerActivity.class).putExtra("content", options.getString("matchmaker_popup"));
                        activity.startActivity(intentMM, bundle);
                    } else {
                        Bundle bundle2 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                        activity.startActivity(new Intent(activity, NewMatchMakerActivity.class), bundle2);
                    }
                } catch (Exception e) {
                    // silently ignored
                }
                break;

            case 1: // likes
                activity = this.activity;
                options = this.options;
                try {
                    activity.sendCardClick("likesyou");
                    // true navigates back to the likes screen and false opens the upgrade popup. A
                    // missing or non-boolean value throws JSONException, which is caught.
                    if (options.getBoolean("button_action")) {
                        activity.navigateBackTo("likes");
                    } else {
                        activity.openUpgradePopup("Android_LikesYou_MyProfile");
                    }
                } catch (JSONException jsonException) {
                    // silently ignored
                }
                break;

            // Every action other than 0 and 1 ends up here.
            default: // visitors
                activity = this.activity;
                options = this.options;
                try {
                    activity.sendCardClick("visitors");
                    if (options.getBoolean("button_action")) {
                        activity.navigateBackTo("visitors");
                    } else {
                        activity.openUpgradePopup("Android_Visitors_MyProfile");
                    }
                } catch (JSONException jsonException2) {
                    // silently ignored
                }
                break;
        }
    }
}
