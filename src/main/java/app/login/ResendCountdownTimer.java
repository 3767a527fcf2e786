/*
 * Runs one-second countdowns for many screens through a single CountDownTimer subclass, where kind
 * decides which class target is cast to and what each tick and the finish do. Most kinds show a
 * shrinking count on a resend or continue button. When they finish, they restore the label, make
 * buttons fully opaque and install click listeners that are given this timer, so those clicks are
 * wired only once the count runs out. Kinds 9 and 14 store the count in an activity field instead,
 * kinds 6, 7 and 17 act only at finish, and kind 7 closes a VisitStore. As with any
 * CountDownTimer, nothing happens until start() is called.
 */
package app.login;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvomex.AbusivePopupActivity;
import com.talvomex.ChatThreadActivity;
import com.talvomex.ChatWarningActivity;
import com.talvomex.EnterOTPPopup;
import com.talvomex.FMCVerifyMobileActivity;
import com.talvomex.FMCVerifyMobileWithFirebaseActivity;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.NewVerificationActivity;
import com.talvomex.NumberMaskedPopupActivity;
import com.talvomex.R;
import com.talvomex.RandomChatActivity;
import com.talvomex.VerificationActivity;
import com.talvomex.WarningPopupActivity;
import com.talvomex.login.NewFlowOTPActivity;
import com.talvomex.login.NewFlowOTPFirebaseActivity;
import com.talvomex.login.VerifyMobileActivity;
import com.talvomex.login.VerifyMobileWithFirebaseActivity;
import com.talvomex.login.VerifyOTPActivity;
import com.talvomex.login.VerifyOTPWithFirebaseActivity;
import com.talvomex.login.WarningActivity;
import com.talvomex.utils.StorageManager;

import r3.VisitStore;
import app.callbacks2.ClickRouter;
import app.callbacks2.FirebaseVerifyClickListener;
import app.callbacks2.OtpPopupClickListener;
import app.callbacks2.ResendOtpClickListener;
import app.callbacks2.VerificationClickListener2;
import app.callbacks2.VerificationClickListener3;
import app.callbacks2.ViewClickHandler;

public final class ResendCountdownTimer extends CountDownTimer {

    /**
     * Selects the branch in onTick and onFinish; 0 to 18 have their own cases and any other value
     * is handled as a WarningPopupActivity.
     */
    public final int kind;
    /**
     * Typed as Object so that a VisitStore can also be held; it must be an instance of the class
     * that kind expects, or the cast throws ClassCastException, which only the try-wrapped
     * branches absorb.
     */
    public final Object target;

    /**
     * Runs for ten seconds in total, ticking every 1000 ms.
     */
    public ResendCountdownTimer(Activity activity, int i) {
        super(10000L, 1000L);
        this.kind = i;
        this.target = activity;
    }

    // No-op tick handlers.
    private final void skipTick(long millisUntilFinished) {}

    private final void ignoreTick(long millisUntilFinished) {}

    private final void idleTick(long millisUntilFinished) {}

    @Override
    public final void onTick(long millisUntilFinished) {
        // Whole seconds left, rounded down by integer division, so a tick at 9987 ms gives 9 and
        // one at 999 ms gives 0.
        int secondsLeft;
        switch (kind) {
            // Kinds 0 to 5, 11 to 13, 15 and 18 write "RESEND(n)" on a resend label, such as
            // "RESEND(7)"; none of these is wrapped in a try, so a missing view or a wrong target
            // type throws out of onTick.
            case 0:
                secondsLeft = (int)(millisUntilFinished / 1000);
                ((TextView)((NewFlowOTPActivity) target).findViewById(R.id.resend_label))
                    .setText("RESEND(" + secondsLeft + ")");
                return;
            case 1:
                secondsLeft = (int)(millisUntilFinished / 1000);
                ((TextView)((NewFlowOTPFirebaseActivity) target).findViewById(R.id.resend_label))
                    .setText("RESEND(" + secondsLeft + ")");
                return;
            case 2:
                // Here the label is looked up inside the activity's resendCodeButton field rather
                // than across the whole layout.
                secondsLeft = (int)(millisUntilFinished / 1000);
                ((TextView)((VerifyMobileActivity) target).resendCodeButton.findViewById(R.id.resend_label))
                    .setText("RESEND(" + secondsLeft + ")");
                return;
            case 3:
                secondsLeft = (int)(millisUntilFinished / 1000);
                ((TextView)((VerifyMobileWithFirebaseActivity) target).resendCodeButton.findViewById(R.id.resend_label))
                    .setText("RESEND(" + secondsLeft + ")");
                return;
            case 4:
                secondsLeft = (int)(millisUntilFinished / 1000);
                ((TextView)((VerifyOTPActivity) target).findViewById(R.id.resend_label))
                    .setText("RESEND(" + secondsLeft + ")");
                return;
            case 5:
                secondsLeft = (int)(millisUntilFinished / 1000);
                ((TextView)((VerifyOTPWithFirebaseActivity) target).findViewById(R.id.resend_label))
                    .setText("RESEND(" + secondsLeft + ")");
                return;
            // Kinds 6 and 7 show nothing per tick and only act in onFinish.
            case 6:
            case 7:
                return;
            case 8:
                // Failures here, such as a missing ok_btn or a view of another type, are swallowed
                // so that later ticks still run.
                try {
                    secondsLeft = (int)(millisUntilFinished / 1000);
                    ((AppCompatTextView)((AbusivePopupActivity) target).findViewById(R.id.ok_btn))
                        .setText("CONTINUE (" + secondsLeft + ")");
                } catch (Exception ignored) {}
                return;
            // No view is updated; the remaining seconds are stored in the activity's
            // popupTimerSeconds instead.
            case 9:
                ((ChatThreadActivity) target).popupTimerSeconds = (int)(millisUntilFinished / 1000);
                return;
            case 10:
                try {
                    // The activity's buttonText is kept and the count appended, so a buttonText of
                    // X with 4 seconds left shows "X (4)".
                    secondsLeft = (int)(millisUntilFinished / 1000);
                    ((AppCompatTextView)(((ChatWarningActivity) target).findViewById(
                            R.id.ok_btn))).setText(
                            ((ChatWarningActivity) target).buttonText + " (" + secondsLeft + ")");
                } catch (Exception ignored) {}
                return;
            case 11:
                // The label is found by searching inside the resend_code_btn view, so it has to be
                // a descendant of that button.
                secondsLeft = (int)(millisUntilFinished / 1000);
                ((TextView)((EnterOTPPopup) target).findViewById(R.id.resend_code_btn)
                        .findViewById(R.id.resend_label)).setText("RESEND(" + secondsLeft + ")");
                return;
            case 12:
                secondsLeft = (int)(millisUntilFinished / 1000);
                ((TextView)((FMCVerifyMobileActivity) target).findViewById(R.id.resend_label))
                    .setText("RESEND(" + secondsLeft + ")");
                return;
            case 13:
                secondsLeft = (int)(millisUntilFinished / 1000);
                ((TextView)((FMCVerifyMobileWithFirebaseActivity) target).findViewById(R.id.resend_label))
                    .setText("RESEND(" + secondsLeft + ")");
                return;
            // Kind 14 stores the count the same way as kind 9, but on NewChatThreadActivity.
            case 14:
                ((NewChatThreadActivity) target).popupTimerSeconds =
                        (int)(millisUntilFinished / 1000);
                return;
            case 15:
                // The count is written straight onto the resendButton field, which must be a
                // TextView.
                secondsLeft = (int)(millisUntilFinished / 1000);
                ((TextView)((NewVerificationActivity) target).resendButton)
                    .setText("RESEND(" + secondsLeft + ")");
                return;
            case 16:
                try {
                    secondsLeft = (int)(millisUntilFinished / 1000);
                    ((AppCompatTextView)((NumberMaskedPopupActivity) target).findViewById(
                            R.id.ok_btn)).setText("CONTINUE (" + secondsLeft + ")");
                } catch (Exception ignored) {}
                return;
            // Kind 17 shows nothing while counting.
            case 17:
                return;
            case 18:
                secondsLeft = (int)(millisUntilFinished / 1000);
                ((TextView)((VerificationActivity) target).resendOtpButton)
                    .setText("RESEND(" + secondsLeft + ")");
                return;
            // Reached for every kind above 18 or below 0; it works like kind 10 but on a
            // WarningPopupActivity.
            default:
                try {
                    secondsLeft = (int)(millisUntilFinished / 1000);
                    ((AppCompatTextView)(((WarningPopupActivity) target).findViewById(
                            R.id.ok_btn))).setText(
                            ((WarningPopupActivity) target).buttonText + " (" + secondsLeft + ")");
                } catch (Exception ignored) {}
        }
    }

    @Override
    public final void onFinish() {
        // This runs once, after the full duration has passed, and is not called if the timer is
        // cancelled first.
        switch (kind) {
            // Kinds 0 to 5, 11, 15 and 18 follow one pattern: reset the label to "RESEND", set the
            // resend and edit buttons to alpha 1.0, then install listeners with index 0 on the
            // resend button and 1 on the edit or change button.
            case 0:
                ((TextView)((NewFlowOTPActivity) target).findViewById(R.id.resend_label))
                    .setText("RESEND");
                ((NewFlowOTPActivity) target).findViewById(R.id.resend_code_btn).setAlpha(1.0f);
                ((NewFlowOTPActivity) target).findViewById(R.id.edit_mobile_btn).setAlpha(1.0f);
                ((NewFlowOTPActivity) target).findViewById(R.id.resend_code_btn)
                    .setOnClickListener(new SignupOtpClickListener(this, 0));
                ((NewFlowOTPActivity) target).findViewById(R.id.edit_mobile_btn)
                    .setOnClickListener(new SignupOtpClickListener(this, 1));
                return;
            case 1:
                ((TextView)((NewFlowOTPFirebaseActivity) target).findViewById(R.id.resend_label))
                    .setText("RESEND");
                ((NewFlowOTPFirebaseActivity) target).findViewById(R.id.resend_code_btn)
                    .setAlpha(1.0f);
                ((NewFlowOTPFirebaseActivity) target).findViewById(R.id.edit_mobile_btn)
                    .setAlpha(1.0f);
                ((NewFlowOTPFirebaseActivity) target).findViewById(R.id.resend_code_btn)
                    .setOnClickListener(new OtpClickListener5(this, 0));
                ((NewFlowOTPFirebaseActivity) target).findViewById(R.id.edit_mobile_btn)
                    .setOnClickListener(new OtpClickListener5(this, 1));
                return;
            // Kind 2 uses the activity's resendCodeButton and editMobileButton fields rather than
            // looking the views up by ID.
            case 2:
                ((TextView)((VerifyMobileActivity) target).resendCodeButton.findViewById(
                        R.id.resend_label)).setText("RESEND");
                ((VerifyMobileActivity) target).resendCodeButton.setAlpha(1.0f);
                ((VerifyMobileActivity) target).editMobileButton.setAlpha(1.0f);
                ((VerifyMobileActivity) target).resendCodeButton
                    .setOnClickListener(new MobileOptionsClickListener(this, 0));
                ((VerifyMobileActivity) target).editMobileButton
                    .setOnClickListener(new MobileOptionsClickListener(this, 1));
                return;
            case 3:
                ((TextView)((VerifyMobileWithFirebaseActivity) target).resendCodeButton
                    .findViewById(R.id.resend_label)).setText("RESEND");
                ((VerifyMobileWithFirebaseActivity) target).resendCodeButton.setAlpha(1.0f);
                ((VerifyMobileWithFirebaseActivity) target).editMobileButton.setAlpha(1.0f);
                ((VerifyMobileWithFirebaseActivity) target).resendCodeButton
                        .setOnClickListener(new VerifyMobileClickListener2(this, 0));
                ((VerifyMobileWithFirebaseActivity) target).editMobileButton
                        .setOnClickListener(new VerifyMobileClickListener2(this, 1));
                return;
            case 4:
                ((TextView)((VerifyOTPActivity) target).findViewById(R.id.resend_label))
                    .setText("RESEND");
                ((VerifyOTPActivity) target).findViewById(R.id.resend_code_btn).setAlpha(1.0f);
                ((VerifyOTPActivity) target).findViewById(R.id.edit_mobile_btn).setAlpha(1.0f);
                ((VerifyOTPActivity) target).findViewById(R.id.resend_code_btn)
                        .setOnClickListener(new OtpNavClickListener(this, 0));
                ((VerifyOTPActivity) target).findViewById(R.id.edit_mobile_btn)
                        .setOnClickListener(new OtpNavClickListener(this, 1));
                return;
            case 5:
                ((TextView)((VerifyOTPWithFirebaseActivity) target).findViewById(
                        R.id.resend_label)).setText("RESEND");
                ((VerifyOTPWithFirebaseActivity) target).findViewById(
                        R.id.resend_code_btn).setAlpha(1.0f);
                ((VerifyOTPWithFirebaseActivity) target).findViewById(
                        R.id.edit_mobile_btn).setAlpha(1.0f);
                ((VerifyOTPWithFirebaseActivity) target).findViewById(
                        R.id.resend_code_btn).setOnClickListener(new OtpClickListener4(this, 0));
                ((VerifyOTPWithFirebaseActivity) target).findViewById(
                        R.id.edit_mobile_btn).setOnClickListener(new OtpClickListener4(this, 1));
                return;
            case 6:
                // Starts a new WarningActivity from the current one with FLAG_ACTIVITY_CLEAR_TOP,
                // using 0 for both animation resources so there is no visible transition, then
                // finishes the current instance.
                Intent startIntent = new Intent((WarningActivity) target, WarningActivity.class);
                startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((WarningActivity) target).startActivity(startIntent,
                        ActivityOptions.makeCustomAnimation((WarningActivity) target, 0, 0).toBundle());
                ((WarningActivity) target).finish();
                return;
            // Kind 7 only calls close on the VisitStore held in target.
            case 7:
                ((VisitStore) target).close();
                return;
            case 8:
                // Replaces the count with plain "CONTINUE", sets the orange background and only
                // then attaches ViewClickDispatcher with index 26; if any step fails, the rest are
                // skipped.
                try {
                    ((AppCompatTextView)((AbusivePopupActivity) target).findViewById(
                            R.id.ok_btn)).setText("CONTINUE");
                    StorageManager.getDefault();
                    ((AbusivePopupActivity) target).findViewById(R.id.ok_btn)
                        .setBackgroundResource(R.drawable.button_orange);
                    ((AbusivePopupActivity) target).findViewById(R.id.ok_btn)
                        .setOnClickListener(new ViewClickDispatcher(this, 26));
                } catch (Exception ignored) {}
                return;
            // The stored count is zeroed before configureMessageBox runs, since the last tick may
            // have stored a value above 0.
            case 9:
                ((ChatThreadActivity) target).popupTimerSeconds = 0;
                ((ChatThreadActivity) target).configureMessageBox();
                return;
            case 10:
                // Restores the plain buttonText without the count, then sets the orange background
                // and the ClickRouter listener with index 4.
                try {
                    ((AppCompatTextView)(((ChatWarningActivity) target).findViewById(
                            R.id.ok_btn))).setText(
                            ((ChatWarningActivity) target).buttonText);
                    StorageManager.getDefault();
                    ((ChatWarningActivity) target).findViewById(R.id.ok_btn)
                        .setBackgroundResource(R.drawable.button_orange);
                    ((ChatWarningActivity) target).findViewById(R.id.ok_btn)
                        .setOnClickListener(new ClickRouter(this, 4));
                } catch (Exception ignored) {}
                return;
            case 11:
                ((TextView)((EnterOTPPopup) target).findViewById(R.id.resend_code_btn)
                    .findViewById(R.id.resend_label)).setText("RESEND");
                ((EnterOTPPopup) target).findViewById(R.id.resend_code_btn).setAlpha(1.0f);
                ((EnterOTPPopup) target).findViewById(R.id.edit_mobile_btn).setAlpha(1.0f);
                ((EnterOTPPopup) target).findViewById(R.id.resend_code_btn)
                    .setOnClickListener(new OtpPopupClickListener(this, 0));
                ((EnterOTPPopup) target).findViewById(R.id.edit_mobile_btn)
                    .setOnClickListener(new OtpPopupClickListener(this, 1));
                return;
            // Kinds 12 and 13 reset the label and install listeners but leave the buttons' alpha
            // unchanged.
            case 12:
                ((TextView)((FMCVerifyMobileActivity) target).findViewById(R.id.resend_label))
                    .setText("RESEND");
                ((FMCVerifyMobileActivity) target).findViewById(R.id.resend_code_btn)
                    .setOnClickListener(new ResendOtpClickListener(this, 0));
                ((FMCVerifyMobileActivity) target).findViewById(R.id.edit_mobile_btn)
                    .setOnClickListener(new ResendOtpClickListener(this, 1));
                return;
            case 13:
                ((TextView)((FMCVerifyMobileWithFirebaseActivity) target).findViewById(
                        R.id.resend_label)).setText("RESEND");
                ((FMCVerifyMobileWithFirebaseActivity) target).findViewById(
                        R.id.resend_code_btn).setOnClickListener(new FirebaseVerifyClickListener(this, 0));
                ((FMCVerifyMobileWithFirebaseActivity) target).findViewById(
                        R.id.edit_mobile_btn).setOnClickListener(new FirebaseVerifyClickListener(this, 1));
                return;
            // Kind 14 zeroes the count as kind 9 does, then calls updateTimerLock on
            // NewChatThreadActivity.
            case 14:
                ((NewChatThreadActivity) target).popupTimerSeconds = 0;
                ((NewChatThreadActivity) target).updateTimerLock();
                return;
            case 15:
                ((TextView)((NewVerificationActivity) target).resendButton).setText("RESEND");
                ((NewVerificationActivity) target).resendButton.setAlpha(1.0f);
                ((NewVerificationActivity) target).changeButton.setAlpha(1.0f);
                ((NewVerificationActivity) target).resendButton
                    .setOnClickListener(new VerificationClickListener3(this, 0));
                ((NewVerificationActivity) target).changeButton
                    .setOnClickListener(new VerificationClickListener3(this, 1));
                return;
            case 16:
                // Works like kind 8 but uses ViewClickHandler with index 0 and makes no
                // StorageManager call.
                try {
                    ((AppCompatTextView)((NumberMaskedPopupActivity) target).findViewById(
                            R.id.ok_btn)).setText("CONTINUE");
                    ((NumberMaskedPopupActivity) target).findViewById(R.id.ok_btn)
                        .setBackgroundResource(R.drawable.button_orange);
                    ((NumberMaskedPopupActivity) target).findViewById(R.id.ok_btn)
                        .setOnClickListener(new ViewClickHandler(this, 0));
                } catch (Exception ignored) {}
                return;
            case 17:
                // Ends the chat with a message built from inactiveTime, so 30 gives "Inactive for
                // 30 secs", passing true as the second argument; any failure is ignored.
                try {
                    ((RandomChatActivity) target).disconnectChat(
                            "Inactive for " + ((RandomChatActivity) target).inactiveTime + " secs",
                            true);
                } catch (Exception ignored) {}
                return;
            // Kind 18 uses the activity's resendOtpButton and changeNumberButton fields with
            // VerificationClickListener2.
            case 18:
                ((TextView)((VerificationActivity) target).resendOtpButton).setText("RESEND");
                ((VerificationActivity) target).resendOtpButton.setAlpha(1.0f);
                ((VerificationActivity) target).changeNumberButton.setAlpha(1.0f);
                ((VerificationActivity) target).resendOtpButton
                    .setOnClickListener(new VerificationClickListener2(this, 0));
                ((VerificationActivity) target).changeNumberButton
                    .setOnClickListener(new VerificationClickListener2(this, 1));
                return;
            default:
                // Kinds outside 0 to 18 restore WarningPopupActivity's buttonText without the
                // count and attach ViewClickHandler with index 10.
                try {
                    ((AppCompatTextView)(((WarningPopupActivity) target).findViewById(
                            R.id.ok_btn))).setText(
                            ((WarningPopupActivity) target).buttonText);
                    StorageManager.getDefault();
                    ((WarningPopupActivity) target).findViewById(R.id.ok_btn)
                        .setBackgroundResource(R.drawable.button_orange);
                    ((WarningPopupActivity) target).findViewById(R.id.ok_btn)
                        .setOnClickListener(new ViewClickHandler(this, 10));
                } catch (Exception ignored) {}
        }
    }

    /**
     * The total duration is given in milliseconds and ticks stay at 1000 ms, so 30000 counts down
     * for 30 seconds for whatever kind the caller passes.
     */
    public ResendCountdownTimer(Activity activity, long millisInFuture, int kind) {
        super(millisInFuture, 1000);
        this.kind = kind;
        this.target = activity;
    }

    /**
     * Fixes kind at 7, so ticks do nothing and onFinish closes visitHandler once millisInFuture
     * has passed.
     */
    public ResendCountdownTimer(long millisInFuture, VisitStore visitHandler) {
        super(millisInFuture, 1000);
        this.kind = 7;
        this.target = visitHandler;
    }
}
