/*
 * Turns clicks on the upgrade popup into one of several actions, chosen by the integer fixed at
 * construction. Actions 0 to 5 open MatchMakerDetailsActivity with the popup text from config and
 * the open_popup animation. Actions 6 and 12 go to mobile verification when config's "consumption"
 * is true and to payment selection otherwise. Actions 9 to 11 select packages 0 to 2, action 8
 * goes back, and 7 and any other value open FreeUpgradePopupActivity. config is read at click
 * time, so it must be loaded before any click.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.FreeUpgradePopupActivity;
import com.talvomex.MatchMakerDetailsActivity;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;

import org.json.JSONException;

public final class UpgradeClickListener implements View.OnClickListener {
    /**
     * Picks the branch that onClick runs. Several values share identical behaviour.
     */
    public final int action;
    public final UpgradePopupActivity popup;

    public UpgradeClickListener(UpgradePopupActivity upgradePopupActivity, int i10) {
        this.action = i10;
        this.popup = upgradePopupActivity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        UpgradePopupActivity upgradePopupActivity = this.popup;
        switch (action) {
            // Cases 0 to 3 print the stack trace when "matchmaker_popup" is missing from config.
            // Cases 4 and 5 fail silently.
            case 0:
                try {
                    Bundle b = ActivityOptions.makeCustomAnimation(upgradePopupActivity, R.anim.open_popup, 0).toBundle();
                    Intent intent = new Intent(upgradePopupActivity, MatchMakerDetailsActivity.class).putExtra("content", upgradePopupActivity.config.getString("matchmaker_popup"));
                    upgradePopupActivity.startActivity(intent, b);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                try {
                    Bundle b = ActivityOptions.makeCustomAnimation(upgradePopupActivity, R.anim.open_popup, 0).toBundle();
                    Intent intent = new Intent(upgradePopupActivity, MatchMakerDetailsActivity.class).putExtra("content", upgradePopupActivity.config.getString("matchmaker_popup"));
                    upgradePopupActivity.startActivity(intent, b);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                try {
                    Bundle b = ActivityOptions.makeCustomAnimation(upgradePopupActivity, R.anim.open_popup, 0).toBundle();
                    Intent intent = new Intent(upgradePopupActivity, MatchMakerDetailsActivity.class).putExtra("content", upgradePopupActivity.config.getString("matchmaker_popup"));
                    upgradePopupActivity.startActivity(intent, b);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                try {
                    Bundle b = ActivityOptions.makeCustomAnimation(upgradePopupActivity, R.anim.open_popup, 0).toBundle();
                    Intent intent = new Intent(upgradePopupActivity, MatchMakerDetailsActivity.class).putExtra("content", upgradePopupActivity.config.getString("matchmaker_popup"));
                    upgradePopupActivity.startActivity(intent, b);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 4:
                try {
                    Bundle b = ActivityOptions.makeCustomAnimation(upgradePopupActivity, R.anim.open_popup, 0).toBundle();
                    Intent intent = new Intent(upgradePopupActivity, MatchMakerDetailsActivity.class).putExtra("content", upgradePopupActivity.config.getString("matchmaker_popup"));
                    upgradePopupActivity.startActivity(intent, b);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 5:
                try {
                    Bundle b = ActivityOptions.makeCustomAnimation(upgradePopupActivity, R.anim.open_popup, 0).toBundle();
                    Intent intent = new Intent(upgradePopupActivity, MatchMakerDetailsActivity.class).putExtra("content", upgradePopupActivity.config.getString("matchmaker_popup"));
                    upgradePopupActivity.startActivity(intent, b);
                    return;
                } catch (Exception e) {
                    return;
                }
            // optBoolean yields false when "consumption" is absent or not a boolean, so such
            // configs lead to payment selection.
            case 6:
                try {
                    if (upgradePopupActivity.config.optBoolean("consumption")) {
                        upgradePopupActivity.openMobileVerification();
                    } else {
                        upgradePopupActivity.openSelectPayment();
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            // No try here, so an exception from starting the activity reaches the caller.
            case 7: {
                Bundle bundle = ActivityOptions.makeCustomAnimation(upgradePopupActivity, R.anim.open_popup, 0).toBundle();
                upgradePopupActivity.startActivity(new Intent(upgradePopupActivity, FreeUpgradePopupActivity.class), bundle);
                return;
            }
            case 8:
                upgradePopupActivity.onBackPressed();
                return;
            // Cases 9, 10 and 11 select package indexes 0, 1 and 2 in that order.
            case 9:
                upgradePopupActivity.selectPackage(0);
                return;
            case 10:
                upgradePopupActivity.selectPackage(1);
                return;
            case 11:
                upgradePopupActivity.selectPackage(2);
                return;
            case 12:
                try {
                    if (upgradePopupActivity.config.optBoolean("consumption")) {
                        upgradePopupActivity.openMobileVerification();
                    } else {
                        upgradePopupActivity.openSelectPayment();
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            default: {
                Bundle bundle = ActivityOptions.makeCustomAnimation(upgradePopupActivity, R.anim.open_popup, 0).toBundle();
                upgradePopupActivity.startActivity(new Intent(upgradePopupActivity, FreeUpgradePopupActivity.class), bundle);
                return;
            }
        }
    }
}
