/*
 * Handles every click on the amplifier screen with one listener class whose action code, fixed at
 * construction, picks the branch in onClick. Pack tiles store a pack index in the activity and
 * mark exactly one of three tiles as activated. The buy buttons then pass that stored index to
 * startPurchaseFlow, so a tile click must come before a buy click for a non-default choice. Other
 * codes start a signed request through the application, open the photo-upload or visitors popups,
 * or go back.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvomex.AmplifierActivity;
import com.talvomex.AmplifierPhotoUploadPopupActivity;
import com.talvomex.AmplifierVisitorsActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;

import app.network.PaymentRequest;
import com.talvomex.utils.ErrorReporter;
import signing.RequestSigner;

import java.util.HashMap;

import org.json.JSONObject;

public final class AmplifierClickListener implements View.OnClickListener {
    /**
     * Branch selector for onClick; codes 0 to 9 have their own case, and any other value falls
     * into the third-pack selection.
     */
    public final int action;
    public final AmplifierActivity activity;

    public AmplifierClickListener(AmplifierActivity amplifierActivity, int i) {
        action = i;
        activity = amplifierActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        AmplifierActivity activity = this.activity;
        // Tile selection comes in pairs: codes 1 and 8 give index 0, 2 and 9 give 1, and 3 and
        // default give 2, so two sets of buttons share one selection.
        switch (action) {
            case 0:
                // Buys with whatever index the last tile click stored; case 4 does the same.
                activity.startPurchaseFlow(activity.selectedPackIndex);
                return;
            case 1:
                activity.selectedPackIndex = 0;
                activity.findViewById(R.id.boots_pack1_inn).setActivated(true);
                activity.findViewById(R.id.boots_pack2_inn).setActivated(false);
                activity.findViewById(R.id.boots_pack3_inn).setActivated(false);
                return;
            case 2:
                activity.selectedPackIndex = 1;
                activity.findViewById(R.id.boots_pack1_inn).setActivated(false);
                activity.findViewById(R.id.boots_pack2_inn).setActivated(true);
                activity.findViewById(R.id.boots_pack3_inn).setActivated(false);
                return;
            case 3:
                activity.selectedPackIndex = 2;
                activity.findViewById(R.id.boots_pack1_inn).setActivated(false);
                activity.findViewById(R.id.boots_pack2_inn).setActivated(false);
                activity.findViewById(R.id.boots_pack3_inn).setActivated(true);
                return;
            case 4:
                activity.startPurchaseFlow(activity.selectedPackIndex);
                return;
            case 5: {
                int flag = AmplifierActivity.defaultFlag;
                ErrorReporter.disableFor(view, false, view, 300L);
                // A selectedPack above zero leads to the server request; zero or below goes to the
                // photo-upload popup.
                if (activity.selectedPack > 0) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", "start");
                        long currentTimeMillis = System.currentTimeMillis();
                        // The payload {"type":"start"} is signed with the current time in
                        // milliseconds, and the returned map is what the request carries. Any
                        // exception from JSON building through submission is dropped, so a failure
                        // leaves the screen unchanged.
                        HashMap map = new RequestSigner(activity, 7).sign(object, currentTimeMillis);
                        // Callbacks with codes 1 and 2 become the request's two handlers, both
                        // bound to this activity.
                        PaymentRequest request = new PaymentRequest(new AmplifierCallback(activity, 1), new AmplifierCallback(activity, 2), map, 22, 0);
                        ((TalvoMexApplication) activity.getApplication()).submitRequest(request, activity);
                    } catch (Exception e) {
                    }
                } else {
                    // Without a photo the user is asked to upload one first
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                    activity.startActivity(new Intent(activity, AmplifierPhotoUploadPopupActivity.class), bundle);
                }
                return;
            }
            case 6: {
                int flag = AmplifierActivity.defaultFlag;
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                // The pending count is copied into the "visit_count" extra before it is reset to 0
                // and its badge hidden; swapping these steps would send 0.
                activity.startActivity(new Intent(activity, AmplifierVisitorsActivity.class).putExtra("visit_count", activity.requestCode), bundle);
                activity.requestCode = 0;
                activity.findViewById(R.id.views_count).setVisibility(View.GONE);
                return;
            }
            case 7: {
                int flag = AmplifierActivity.defaultFlag;
                activity.onBackPressed();
                return;
            }
            case 8:
                activity.selectedPackIndex = 0;
                activity.findViewById(R.id.boots_pack1_inn).setActivated(true);
                activity.findViewById(R.id.boots_pack2_inn).setActivated(false);
                activity.findViewById(R.id.boots_pack3_inn).setActivated(false);
                return;
            case 9:
                activity.selectedPackIndex = 1;
                activity.findViewById(R.id.boots_pack1_inn).setActivated(false);
                activity.findViewById(R.id.boots_pack2_inn).setActivated(true);
                activity.findViewById(R.id.boots_pack3_inn).setActivated(false);
                return;
            default:
                activity.selectedPackIndex = 2;
                activity.findViewById(R.id.boots_pack1_inn).setActivated(false);
                activity.findViewById(R.id.boots_pack2_inn).setActivated(false);
                activity.findViewById(R.id.boots_pack3_inn).setActivated(true);
                return;
        }
    }
}
