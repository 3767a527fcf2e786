/*
 * Click listener that acts on the FMCVerifyMobileWithFirebaseActivity held in the timer's target
 * field, with the int mode choosing the action. Mode 0 builds a JSON body from the stored user id
 * and the type firebase_can_resend. It signs that body with a timestamp through RequestSigner and
 * submits it through the application, with VerifyOtpCallback modes 4 and 5 as its handlers. Any
 * other mode runs the activity's back handling.
 */
package app.callbacks2;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.talvomex.FMCVerifyMobileWithFirebaseActivity;
import com.talvomex.TalvoMexApplication;

import app.login.ResendCountdownTimer;
import signing.RequestSigner;

import java.util.HashMap;

import org.json.JSONObject;

public final class FirebaseVerifyClickListener implements View.OnClickListener {
    public final int mode;
    public final ResendCountdownTimer timer;

    public FirebaseVerifyClickListener(ResendCountdownTimer timer, int mode) {
        this.mode = mode;
        this.timer = timer;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        ResendCountdownTimer timer = this.timer;
        switch (mode) {
            case 0: {
                // The timer's target must be this activity type; any other type throws
                // ClassCastException before the try block starts.
                FMCVerifyMobileWithFirebaseActivity _this = (FMCVerifyMobileWithFirebaseActivity) timer.target;
                try {
                    JSONObject canResendJson = new JSONObject();
                    // A missing userid pref sends an empty id rather than failing here.
                    canResendJson.put("id", _this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("userid", ""));
                    canResendJson.put("type", "firebase_can_resend");
                    long timestamp = System.currentTimeMillis();
                    RequestSigner rs = new RequestSigner(_this, 7);
                    HashMap canResendParams = rs.sign(
                            canResendJson, timestamp);
                    ApiRequest4 canResendReq = new ApiRequest4(
                            new VerifyOtpCallback(_this, 4),
                            new VerifyOtpCallback(_this, 5),
                            canResendParams, 11, false
                    );
                    ((TalvoMexApplication) _this.getApplication()).submitRequest(canResendReq, _this);
                } catch (Exception e) {
                    // Any failure while building, signing or submitting ends in this short toast,
                    // and nothing is retried.
                    Toast.makeText(_this, "Could not send the request. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
            // Without this break, mode 0 would fall into the default branch and also leave the
            // screen.
            break;
            default:
                ((FMCVerifyMobileWithFirebaseActivity) timer.target).onBackPressed();
        }
    }
}
