/*
 * Handles clicks on DidntLikeActivity, with the action code choosing the behaviour. Code 0 goes
 * back, code 1 returns to the home screen, and any other value sends a signed profile-deletion
 * request whose reply goes to DeleteProfileCallback2.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import com.talvomex.DidntLikeActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.utils.StorageManager;

import java.util.HashMap;

import network.ErrorListener;

import org.json.JSONObject;

import signing.RequestSigner;

public final class DidntLikeClickListener implements View.OnClickListener {
    public final int action;
    public final DidntLikeActivity activity;

    public DidntLikeClickListener(DidntLikeActivity didntLikeActivity, int i) {
        this.action = i;
        this.activity = didntLikeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        DidntLikeActivity activity = this.activity;
        switch (i) {
            case 0:
                int i2 = DidntLikeActivity.ZERO;
                activity.onBackPressed();
                return;
            case 1:
                int i3 = DidntLikeActivity.ZERO;
                StorageManager storageManager = StorageManager.createForId("default");
                // The stored 'bottom_menu_design' flag, false when absent, picks which home
                // activity opens. FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance and closes
                // the screens above it.
                if (storageManager.getBoolean("bottom_menu_design", false)) {
                    activity.startActivity(new Intent(activity, NewBaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    activity.startActivity(new Intent(activity, OldBaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                activity.finish();
                // Passing 0 for both animations makes this screen finish with no transition.
                activity.overridePendingTransition(0, 0);
                return;
            default:
                int i4 = DidntLikeActivity.ZERO;
                try {
                    // The deletion payload is fixed: reason, type and answer text are constants,
                    // and the name and testimonial fields are sent empty.
                    JSONObject params = new JSONObject();
                    params.put("reason", "Didn't like it");
                    params.put("type", "deleteprofile");
                    params.put("text", "No");
                    params.put("your_name", "");
                    params.put("partner_name", "");
                    params.put("testimonial", "");
                    long currentTimeMillis = System.currentTimeMillis();
                    // The headers are signed over these parameters and the current time, so params
                    // must be complete before this call.
                    HashMap headers = new RequestSigner(activity, 7).sign(params, currentTimeMillis);
                    DeleteProfileCallback2 deleteProfileCallback2 = new DeleteProfileCallback2(activity);
                    // Separate DeleteProfileCallback2 instances serve as the response listener and
                    // the error listener. The casts succeed only if that class implements both
                    // interfaces, and a failing cast lands in the catch below.
                    Object responseListener = deleteProfileCallback2;
                    DeleteProfileCallback2 deleteProfileCallback22 = new DeleteProfileCallback2(activity);
                    ((TalvoMexApplication) activity.getApplication()).submitRequest(new ApiRequest2((network.ResponseListener) responseListener, (ErrorListener) deleteProfileCallback22, headers, 13), activity);
                    return;
                } catch (Exception e) {
                    // Any failure while building, signing or submitting is ignored, so the click
                    // then has no visible effect.
                    return;
                }
        }
    }
}
