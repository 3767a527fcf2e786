/*
 * Handles the two buttons of the pending-deletion screen: 0 sends a back press to the activity,
 * and any other value posts a signed cancelprofile request through the application's
 * submitRequest, with the activity passed alongside it.
 */
package app.callbacks2;

import android.view.View;

import com.talvomex.TalvoMexApplication;
import com.talvomex.UnderDeletionActivity;

import app.callback.CallbackDispatcher;

import java.util.HashMap;

import org.json.JSONObject;

import signing.RequestSigner;

public final class UnderDeletionClickListener implements View.OnClickListener {
    private final UnderDeletionActivity activity;
    private final int action;

    // action 0: go back; otherwise: cancel the pending profile deletion

    public UnderDeletionClickListener(UnderDeletionActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                int c = UnderDeletionActivity.defaultValue;
                this.activity.onBackPressed();
                break;
            default:
                c = UnderDeletionActivity.defaultValue;
                // time to cancel profile deletion
                try {
                    JSONObject data = new JSONObject();
                    data.put("type", "cancelprofile");
                    long timeMillis = System.currentTimeMillis();
                    // Headers are signed from the payload and the click-time timestamp; any
                    // failure building, signing or submitting is dropped, so the click then has no
                    // effect.
                    HashMap<String, String> headers = new RequestSigner(this.activity, 7).sign(data, timeMillis);
                    ApiRequest2 request2 = new ApiRequest2(new CallbackDispatcher(this.activity, 29), new ActivityCallbacks(2), headers);
                    ((TalvoMexApplication) this.activity.getApplication()).submitRequest(request2, this.activity);
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
