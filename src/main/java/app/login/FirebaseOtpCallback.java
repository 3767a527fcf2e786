/*
 * Receives Firebase phone-verification events and applies them to the screen that started
 * verification, chosen by id. Ids 0 and 1 cast the host to NewFlowOTPFirebaseActivity and any
 * other id casts it to FirebaseEnterOtpActivity, so a host of the wrong type makes the cast throw
 * ClassCastException. When a code is sent, the verification id is stored on the host for a later
 * manual sign-in, and for the new flow the resend token is stored too. An automatic verification
 * signs in at once. A failure resets the resend controls or shows a toast.
 */
package app.login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.talvomex.R;
import com.talvomex.login.FirebaseEnterOtpActivity;
import com.talvomex.login.NewFlowOTPFirebaseActivity;

public final class FirebaseOtpCallback extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    /**
     * Every callback below switches on id, and the host is cast to the activity type that branch
     * needs.
     */
    public final int id;public final Activity host;

    public static final int DEFAULT_TYPE = 0;
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    public FirebaseOtpCallback(Activity host, int id) {
        super();
        this.id = id;
        this.host = host;
    }

    private void onFirebaseError(FirebaseException error){
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential credential) {

        Activity host = this.host;
        // Ids 0 and 1 take the same path here, handing the credential to the activity's own
        // signInWithCredential with the tag "default".
        switch(id){
            case 0:{
                NewFlowOTPFirebaseActivity activity = (NewFlowOTPFirebaseActivity) host;
                activity.signInWithCredential(credential, "default");
                return;
            }
            case 1:{
                NewFlowOTPFirebaseActivity activity = (NewFlowOTPFirebaseActivity) host;
                activity.signInWithCredential(credential, "default");
                return;
            }
            default:{
                FirebaseEnterOtpActivity activity = (FirebaseEnterOtpActivity) host;
                // For other ids the sign-in runs here and FirebaseOtpListener receives the result.
                // Passing the activity to addOnCompleteListener scopes the listener to it, so the
                // listener is dropped once that activity stops.
                activity.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(activity, new FirebaseOtpListener(activity));
                return;
            }

        }
    }

    @Override
    public final void onVerificationFailed(FirebaseException e) {

        switch(id){
            case 0:{

                NewFlowOTPFirebaseActivity activity = (NewFlowOTPFirebaseActivity) host;

                // Any exception from cancelling the countdown, including a null timer, is
                // swallowed so that the controls below are still reset.
                try {
                    activity.mResendCountdownTimer.cancel();
                } catch (Exception er) {}

                ((TextView) activity.findViewById(R.id.resend_label)).setText("RESEND");

                // The resend button is dimmed to 0.6 and edit-mobile made fully opaque, then both
                // get new click handlers. Id 0 uses IndexedClickListener 2 and dispatcher 9; id 1
                // uses 3 and 10.
                activity.findViewById(R.id.resend_code_btn).setAlpha(0.6F);
                activity.findViewById(R.id.edit_mobile_btn).setAlpha(1.0F);
                activity.findViewById(R.id.resend_code_btn).setOnClickListener(new IndexedClickListener(2));
                activity.findViewById(R.id.edit_mobile_btn).setOnClickListener(new ViewClickDispatcher(this, 9));

                activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.valid_otp)).setText("Can't verify mobile at the moment. Please try again later.");

                return;
            }
            case 1:{
                NewFlowOTPFirebaseActivity activity = (NewFlowOTPFirebaseActivity) host;

                try {
                    activity.mResendCountdownTimer.cancel();
                } catch (Exception er) {}

                ((TextView) activity.findViewById(R.id.resend_label)).setText("RESEND");

                // Same reset as id 0 except for the listener indexes below.
                activity.findViewById(R.id.resend_code_btn).setAlpha(0.6F);
                activity.findViewById(R.id.edit_mobile_btn).setAlpha(1.0F);
                activity.findViewById(R.id.resend_code_btn).setOnClickListener(new IndexedClickListener(3));
                activity.findViewById(R.id.edit_mobile_btn).setOnClickListener(new ViewClickDispatcher(this, 10));

                activity.findViewById(R.id.valid_otp).setVisibility(View.VISIBLE);
                ((TextView) activity.findViewById(R.id.valid_otp)).setText("Can't verify mobile at the moment. Please try again later.");

                return;
            }
            default:{
                // Failures for other ids show a short message on FirebaseEnterOtpActivity.
                Toast.makeText(host, "Can't verify mobile at the moment. Please try again later.", Toast.LENGTH_LONG).show();
                return;
            }

        }

    }
    @Override
    public final void onCodeSent(String verificationId,

                                PhoneAuthProvider.ForceResendingToken token) {

        Activity host = this.host;
        switch(id){
            case 0:{
                NewFlowOTPFirebaseActivity activity = (NewFlowOTPFirebaseActivity) host;
                // The verification id and the resend token are what Firebase needs to build a
                // credential from a typed code and to request another code.
                activity.codeSentToken = verificationId;

                activity.mResendToken = token;
                return;
            }
            case 1:{
                NewFlowOTPFirebaseActivity activity = (NewFlowOTPFirebaseActivity) host;

                activity.codeSentToken = verificationId;

                activity.mResendToken = token;

                // Only id 1 confirms the send on screen. The text joins cc and mobile with no
                // separator after a line break.
                activity.findViewById(R.id.success_resend).setVisibility(View.VISIBLE);
                ((TextView)activity.findViewById(R.id.success_resend)).setText("Please enter the verification code \nsent to "+activity.cc+activity.mobile);
                return;
            }
            default:{

                // Only the verification id is kept for this screen; the resend token is not
                // stored.
                String res = verificationId;
                FirebaseEnterOtpActivity activity = (FirebaseEnterOtpActivity) host;
                activity.verificationId = res;
                return;
            }

        }
    }
}
