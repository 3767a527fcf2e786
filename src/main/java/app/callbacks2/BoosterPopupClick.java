/*
 * Handles the taps on a booster popup, choosing what to do from the action code fixed when the
 * listener is built. Code 0 runs the activity's back handling, and any code other than 0, 1 or 2
 * finishes the activity with no exit animation. Codes 1 and 2 each build a JSON body from the
 * "userid" preference, sign it with the current time through RequestSigner, and submit it through
 * the application as a PaymentRequest. Code 1 sends a "skip" body and code 2 sends an "accept"
 * body that also carries the intent's "popup_id". A failure while building or submitting either
 * request is swallowed, so nothing is sent and the user is not told.
 */
package app.callbacks2;

import android.content.Context;
import android.view.View;

import signing.RequestSigner;
import com.talvomex.BoosterPopupActivity;
import com.talvomex.TalvoMexApplication;
import app.network.PaymentRequest;

import java.util.HashMap;

import org.json.JSONObject;

public final class BoosterPopupClick implements View.OnClickListener {
    public final BoosterPopupActivity activity;
    /**
     * Picks the branch in onClick; a value outside 0 to 2 takes the default branch and closes the
     * popup.
     */
    public final int action;

    public BoosterPopupClick(BoosterPopupActivity activity2, int i) {
        this.action = i;
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        BoosterPopupActivity activity2 = this.activity;
        switch (i) {
            case 0: {
                int defaultCode = BoosterPopupActivity.DEFAULT_CODE;
                activity2.onBackPressed();
                return;
            }
            case 1: {
                int defaultCode = BoosterPopupActivity.DEFAULT_CODE;
                try {
                    // The activity's prefs field is reassigned on each click, so later reads of
                    // activity2.prefs see the "MyPref" file; a missing "userid" is sent as an
                    // empty string.
                    activity2.prefs = activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("id", activity2.prefs.getString("userid", ""));
                    jSONObject.put("type", "skip");
                    long currentTimeMillis = System.currentTimeMillis();
                    HashMap signedParams = new RequestSigner(activity2, 7).sign(jSONObject, currentTimeMillis);
                    // Request code 27 marks the skip call; BoosterResponseHandler codes 2 and 3
                    // receive its outcome, apart from the accept call's 0 and 1.
                    PaymentRequest paymentRequest = new PaymentRequest(new BoosterResponseHandler(activity2, 2), new BoosterResponseHandler(activity2, 3), signedParams, 27, (short) 0);
                    ((TalvoMexApplication) activity2.getApplication()).submitRequest(paymentRequest, activity2);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 2: {
                int defaultCode = BoosterPopupActivity.DEFAULT_CODE;
                try {
                    activity2.prefs = activity2.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("id", activity2.prefs.getString("userid", ""));
                    // If the intent has no extras, getExtras() returns null and this throws; the
                    // catch below drops the request silently.
                    jSONObject2.put("vid", activity2.getIntent().getExtras().getString("popup_id"));
                    jSONObject2.put("type", "accept");
                    long currentTimeMillis2 = System.currentTimeMillis();
                    HashMap signedParams2 = new RequestSigner(activity2, 7).sign(jSONObject2, currentTimeMillis2);
                    // Request code 26 with handler codes 0 and 1 marks the accept call.
                    PaymentRequest paymentRequest2 = new PaymentRequest(new BoosterResponseHandler(activity2, 0), new BoosterResponseHandler(activity2, 1), signedParams2, 26, (short) 0);
                    ((TalvoMexApplication) activity2.getApplication()).submitRequest(paymentRequest2, activity2);
                    return;
                } catch (Exception e2) {
                    return;
                }
            }
            default: {
                int defaultCode = BoosterPopupActivity.DEFAULT_CODE;
                activity2.finish();
                // Passing 0 for both animations turns off the exit transition, so the popup
                // disappears at once.
                activity2.overridePendingTransition(0, 0);
                return;
            }
        }
    }
}
