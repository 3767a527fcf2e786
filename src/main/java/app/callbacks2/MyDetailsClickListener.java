/*
 * A single click listener serves many controls on the details screen, with the control picked by
 * an action code fixed at construction. Most codes record the tap through sendCardClick under a
 * card name, then open another screen with the open_popup enter animation. Several codes forward
 * the current intent's extras to the profile editor, adding a boolean flag that names the section
 * to open. Codes 3 and 12 open the upgrade popup with different source labels, while 0 and 15
 * navigate back instead. Any code other than 0 to 16 runs the zodiac branch.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.AmplifierActivity;
import com.talvomex.AnalyzeProfileActivity;
import com.talvomex.BuyMoreMessagesActivity;
import com.talvomex.EditAboutActivity;
import com.talvomex.MyDetailsActivity;
import com.talvomex.NewMyProfileActivity;
import com.talvomex.NewVerificationActivity;
import com.talvomex.R;
import com.talvomex.SettingsActivity;

public final class MyDetailsClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 16 have their own cases and every other value
     * falls to default.
     */
    public final int action;
    public final MyDetailsActivity activity;

    public MyDetailsClickListener(MyDetailsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        MyDetailsActivity activity = this.activity;
        switch (i) {
            // Plain back navigation; this is one of the few branches that records no card click.
            case 0: {
                activity.onBackPressed();
                return;
            }
            case 1: {
                activity.sendCardClick("languages");
                // The exit animation of 0 means only the incoming screen animates with open_popup;
                // this screen has no exit animation.
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                Intent intent = new Intent(activity, NewMyProfileActivity.class);
                // Extras are copied only when the incoming intent has any. The section flag is
                // added after the copy, so it overrides a same-named extra carried over.
                if (activity.getIntent().getExtras() != null) {
                    intent.putExtras(activity.getIntent().getExtras());
                }
                activity.startActivity(intent.putExtra("languages", true), bundle);
                return;
            }
            case 2: {
                activity.sendCardClick("relationship");
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                Intent intent = new Intent(activity, NewMyProfileActivity.class);
                if (activity.getIntent().getExtras() != null) {
                    intent.putExtras(activity.getIntent().getExtras());
                }
                activity.startActivity(intent.putExtra("relationship", true), bundle);
                return;
            }
            case 3: {
                activity.sendCardClick("upgrade_btn");
                // Uses the same popup as case 12, but with a different source label so the two
                // entry points can be told apart.
                activity.openUpgradePopup("Android_MyProfile_Page");
                return;
            }
            case 4: {
                activity.sendCardClick("amplifier_btn");
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                activity.startActivity(new Intent(activity, AmplifierActivity.class), bundle);
                return;
            }
            case 5: {
                activity.sendCardClick("buy_messages_btn");
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                activity.startActivity(new Intent(activity, BuyMoreMessagesActivity.class), bundle);
                return;
            }
            case 6: {
                // Cases 6 and 14 are identical. They open the profile editor with the forwarded
                // extras but no section flag, and record no card click.
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                Intent intent = new Intent(activity, NewMyProfileActivity.class);
                if (activity.getIntent().getExtras() != null) {
                    intent.putExtras(activity.getIntent().getExtras());
                }
                activity.startActivity(intent, bundle);
                return;
            }
            case 7: {
                activity.sendCardClick("photos");
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                // Unlike the other profile-editor branches, this one does not forward incoming
                // extras. It starts the photo view at index 0 with a count of 0.
                activity.startActivity(new Intent(activity, NewMyProfileActivity.class).putExtra("for_photos", true).putExtra("current", 0).putExtra("pics_count", 0), bundle);
                return;
            }
            case 8: {
                activity.sendCardClick("analyze");
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                // optString yields an empty string when details has no aboutme_video key, so the
                // extra is never null. details itself must be non-null.
                activity.startActivity(new Intent(activity, AnalyzeProfileActivity.class).putExtra("aboutme_video", activity.details.optString("aboutme_video")), bundle);
                return;
            }
            case 9: {
                activity.sendCardClick("aboutme");
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                // The about text is always sent empty; only the video value comes from details.
                activity.startActivity(new Intent(activity, EditAboutActivity.class).putExtra("aboutme_video", activity.details.optString("aboutme_video")).putExtra("about", ""), bundle);
                return;
            }
            case 10: {
                // This is the only branch wrapped in try. If the settings screen fails to start,
                // nothing is shown and the failure is ignored.
                try {
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    activity.startActivity(new Intent(activity, SettingsActivity.class), bundle);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 11: {
                activity.sendCardClick("verify");
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                activity.startActivity(new Intent(activity, NewVerificationActivity.class), bundle);
                return;
            }
            case 12: {
                activity.sendCardClick("upgrade");
                activity.openUpgradePopup("Android_Upgrade_MyProfile");
                return;
            }
            case 13: {
                activity.sendCardClick("amplifier");
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                activity.startActivity(new Intent(activity, AmplifierActivity.class), bundle);
                return;
            }
            case 14: {
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                Intent intent = new Intent(activity, NewMyProfileActivity.class);
                if (activity.getIntent().getExtras() != null) {
                    intent.putExtras(activity.getIntent().getExtras());
                }
                activity.startActivity(intent, bundle);
                return;
            }
            case 15: {
                activity.sendCardClick("messages");
                // Records the tap and then returns to the messages screen through navigateBackTo,
                // rather than starting a new activity.
                activity.navigateBackTo("messages");
                return;
            }
            case 16: {
                activity.sendCardClick("lookingfor");
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                Intent intent = new Intent(activity, NewMyProfileActivity.class);
                if (activity.getIntent().getExtras() != null) {
                    intent.putExtras(activity.getIntent().getExtras());
                }
                activity.startActivity(intent.putExtra("looking", true), bundle);
                return;
            }
            // Catches every action code not listed above, so an unexpected code opens the zodiac
            // section.
            default: {
                activity.sendCardClick("zodiac");
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                Intent intent = new Intent(activity, NewMyProfileActivity.class);
                if (activity.getIntent().getExtras() != null) {
                    intent.putExtras(activity.getIntent().getExtras());
                }
                activity.startActivity(intent.putExtra("zodiac", true), bundle);
                return;
            }
        }
    }
}
