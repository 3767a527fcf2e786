/*
 * Dispatches clicks on the free-upgrade popup by action code. The actions are: go back, request a
 * payment-based upgrade, open an install-offer detail, open a social page and report a like,
 * forward to the invite view, share text, open the store page, or explain why an upgrade is not
 * yet available. Both server calls sign a small JSON payload with the current time and submit it
 * through the application. Each call passes a pair of FreeUpgradeCallback instances whose modes
 * tell the handling apart. Offer and coin data are read from the activity's responseJson, which
 * must already be loaded.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talvomex.FreeUpgradePopupActivity;
import com.talvomex.InstallOfferDetailActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

public final class FreeUpgradeClickListener implements View.OnClickListener {
    public final int action;
    public final FreeUpgradePopupActivity activity;

    public FreeUpgradeClickListener(FreeUpgradePopupActivity freeUpgradePopupActivity, int i) {
        this.action = i;
        this.activity = freeUpgradePopupActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        FreeUpgradePopupActivity activity = this.activity;
        switch (i) {
            case 0:
                int i2 = FreeUpgradePopupActivity.UNSET;
                activity.onBackPressed();
                return;
            case 1:
                int i3 = FreeUpgradePopupActivity.UNSET;
                // Shows the payment button and hides the success button before the request goes
                // out, so any earlier success state is cleared while the call runs.
                activity.findViewById(R.id.make_payment_btn).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.make_payment_successbtn).setVisibility(View.GONE);
                activity.pref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                try {
                    JSONObject params = new JSONObject();
                    params.put("type", "payment");
                    activity.pref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    long currentTimeMillis = System.currentTimeMillis();
                    HashMap headers = new RequestSigner(activity, 7).sign(params, currentTimeMillis);
                    FreeUpgradeCallback freeUpgradeCallback = new FreeUpgradeCallback(activity, 2);
                    // Modes 2 and 3 handle this payment request, sent with request code 18. The
                    // like request below uses modes 0 and 1 with code 19.
                    FreeUpgradeCallback freeUpgradeCallback2 = new FreeUpgradeCallback(activity, 3);
                    ((TalvoMexApplication) activity.getApplication()).submitRequest(new ApiRequest4(freeUpgradeCallback, freeUpgradeCallback2, headers, 18, 0), activity);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2:
                int i4 = FreeUpgradePopupActivity.UNSET;
                try {
                    // The popup animation is passed as activity options when the detail screen
                    // starts.
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    Intent detailIntent = new Intent(activity, InstallOfferDetailActivity.class);
                    JSONObject offerJson = activity.responseJson;
                    // Only the 'install' sub-object is passed on, as a JSON string extra. If
                    // responseJson lacks it, the JSONException is caught and nothing opens.
                    activity.startActivity(detailIntent.putExtra("install", offerJson.getJSONObject("install").toString()), bundle);
                    return;
                } catch (JSONException e) {
                    return;
                }
            case 3:
                int i5 = FreeUpgradePopupActivity.UNSET;
                try {
                    // getPackageInfo throws when the named package is not installed, which sends
                    // control to the browser fallback below.
                    activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("fb://page/YOUR_FACEBOOK_PAGE_ID")));
                } catch (Exception e) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/YOUR_FACEBOOK_PAGE_ID"));
                    // BROWSABLE limits the intent to activities that can open a web link.
                    intent.addCategory("android.intent.category.BROWSABLE");
                    activity.startActivity(intent);
                }
                // The like request is sent whichever way the page was opened.
                try {
                    JSONObject params = new JSONObject();
                    params.put("type", "like");
                    activity.pref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    long currentTimeMillis2 = System.currentTimeMillis();
                    HashMap headers2 = new RequestSigner(activity, 7).sign(params, currentTimeMillis2);
                    FreeUpgradeCallback freeUpgradeCallback3 = new FreeUpgradeCallback(activity, 0);
                    FreeUpgradeCallback freeUpgradeCallback4 = new FreeUpgradeCallback(activity, 1);
                    ((TalvoMexApplication) activity.getApplication()).submitRequest(new ApiRequest4(freeUpgradeCallback3, freeUpgradeCallback4, headers2, 19, 0), activity);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 4:
                int i6 = FreeUpgradePopupActivity.UNSET;
                // Simulates a click on the invite view so that view's own listener runs, keeping
                // one code path for inviting.
                activity.findViewById(R.id.upgrade_invitefr_clickable).performClick();
                return;
            case 5:
                int i7 = FreeUpgradePopupActivity.UNSET;
                try {
                    Intent intent2 = new Intent();
                    intent2.setAction("android.intent.action.SEND");
                    // Shares the activity's pendingValue as plain text through a system chooser
                    // titled 'Share with'.
                    intent2.putExtra("android.intent.extra.TEXT", activity.pendingValue);
                    intent2.setType("text/plain");
                    activity.startActivity(Intent.createChooser(intent2, "Share with"));
                    return;
                } catch (Exception e) {
                    return;
                }
            case 6:
                int i8 = FreeUpgradePopupActivity.UNSET;
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.talvomex")));
                    // The review request is sent only after the store page has opened. If no
                    // activity handles the store link, startActivity throws and the toast is shown
                    // instead.
                    activity.sendReviewRequest();
                    return;
                } catch (Exception e) {
                    Toast.makeText(activity, "No playstore app", Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                int i9 = FreeUpgradePopupActivity.UNSET;
                try {
                    // A non-zero retryCount is treated as an existing paid membership and gets its
                    // own message.
                    if (activity.retryCount != 0) {
                        Toast.makeText(activity, "Oops! you are already a paid user. Please try after your membership expires.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    FreeUpgradePopupActivity freeUpgradePopupActivity = activity;
                    StringBuilder message = new StringBuilder("Oops! Get ");
                    JSONObject coinsJson = activity.responseJson;
                    // The shortfall is total_coins minus get_coins. With total_coins 100 and
                    // get_coins 60, the toast reads 'Oops! Get 40 coins more to upgrade'.
                    message.append(coinsJson.getInt("total_coins") - coinsJson.getInt("get_coins"));
                    message.append(" coins more to upgrade");
                    Toast.makeText(freeUpgradePopupActivity, message.toString(), Toast.LENGTH_LONG).show();
                    return;
                } catch (JSONException e) {
                    // A missing coin field is ignored and no message appears.
                    return;
                }
        }
    }
}
