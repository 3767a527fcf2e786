/*
 * Click listener whose kind selects one of 30 branches: cases 0 to 28 plus a default for every
 * other value. Each branch only reads one static int from an activity or callback class into a
 * local variable and returns. The clicked view is not used, and nothing is returned or stored.
 * ResultHandler attaches kind 5 to the resend and edit-mobile buttons after an OTP reply carries
 * an error. Because a view holds a single click listener, this replaces whatever those buttons ran
 * before.
 */
package app.login;

import android.view.View;

import com.talvomex.ChatThreadActivity;
import com.talvomex.EnterOTPPopup;
import com.talvomex.FMCVerifyMobileActivity;
import com.talvomex.FMCVerifyMobileWithFirebaseActivity;
import com.talvomex.FindMyCrushActivity;
import com.talvomex.FreeUpgradePopupActivity;
import com.talvomex.InfoEditActivity;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.NewForwardProfileActivity;
import com.talvomex.NewLikesShowProfileActivity;
import com.talvomex.NewOnlineShowProfileActivity;
import com.talvomex.NewQuickMatchDetailActivity;
import com.talvomex.login.NewFlowOTPActivity;
import com.talvomex.login.NewFlowOTPFirebaseActivity;
import com.talvomex.login.PhotoUploadRegActivity;
import com.talvomex.login.VerifyMobileActivity;
import com.talvomex.login.VerifyMobileWithFirebaseActivity;
import com.talvomex.login.VerifyOTPActivity;
import com.talvomex.login.VerifyOTPWithFirebaseActivity;
import com.talvomex.login.WarningActivity;
import androidx.appcompat.app.e0_2;

public final class IndexedClickListener implements View.OnClickListener {
    /**
     * Set once at construction. Values 0 to 28 select named cases, and any other value, including
     * negative ones, takes the default branch.
     */
    public final int kind;

    /**
     * Holds no target object, so one instance can be attached to any number of views.
     */
    public IndexedClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The branches differ only in which class's static field they read.
        switch (this.kind) {
            case 0: {
                int defaultFlag = NewFlowOTPActivity.DEFAULT_FLAGS;
                return;
            }
            case 1: {
                int defaultNegativeThree = NewFlowOTPFirebaseActivity.DEFAULT_CODE;
                return;
            }
            case 2: {
                // Kinds 2 and 3 read the same FirebaseOtpCallback field, so they behave
                // identically.
                int constant = FirebaseOtpCallback.DEFAULT_TYPE;
                return;
            }
            case 3: {
                int constant = FirebaseOtpCallback.DEFAULT_TYPE;
                return;
            }
            case 4: {
                int value = PhotoUploadRegActivity.DEFAULT_ZERO;
                return;
            }
            case 5: {
                // ResultHandler installs kind 5 on the resend and edit buttons once a reply
                // carries an error message.
                int defaultNegativeThree = VerifyMobileActivity.DEFAULT_VALUE;
                return;
            }
            case 6: {
                int defaultNegativeThree = VerifyMobileWithFirebaseActivity.DEFAULT_VALUE;
                return;
            }
            case 7: {
                // Kinds 7, 8 and 9 all read PhoneVerificationCallbacks.MODE_DEFAULT, so any of
                // them gives the same click behaviour.
                int defaultFalse = PhoneVerificationCallbacks.MODE_DEFAULT;
                return;
            }
            case 8: {
                int constant = PhoneVerificationCallbacks.MODE_DEFAULT;
                return;
            }
            case 9: {
                int value = PhoneVerificationCallbacks.MODE_DEFAULT;
                return;
            }
            case 10: {
                int defaultNegativeThree = VerifyOTPActivity.ZERO;
                return;
            }
            case 11: {
                int defaultOne = VerifyOTPWithFirebaseActivity.DEFAULT_FLAGS;
                return;
            }
            case 12: {
                // Kinds 12 and 13 are identical, since both read VerifyOtpCallbacks.ZERO_FLAG.
                int constant = VerifyOtpCallbacks.ZERO_FLAG;
                return;
            }
            case 13: {
                int constant = VerifyOtpCallbacks.ZERO_FLAG;
                return;
            }
            case 14: {
                int value = WarningActivity.REQUEST_CODE;
                return;
            }
            case 15: {
                int value = ChatThreadActivity.DEFAULT_FLAG;
                return;
            }
            case 16: {
                int value = EnterOTPPopup.DEFAULT_VALUE;
                return;
            }
            case 17: {
                int value = FMCVerifyMobileActivity.DEFAULT_INT;
                return;
            }
            case 18: {
                int value = FMCVerifyMobileWithFirebaseActivity.DEFAULT_FLAG;
                return;
            }
            case 19: {
                int value = FindMyCrushActivity.UNSET;
                return;
            }
            case 20: {
                int defaultOne = FreeUpgradePopupActivity.UNSET;
                return;
            }
            case 21: {
                int defaultNegativeOne = InfoEditActivity.defaultValue;
                return;
            }
            case 22: {
                int defaultFalse = NewChatThreadActivity.DEFAULT_FLAG;
                return;
            }
            case 23: {
                int defaultNegativeOne = NewForwardProfileActivity.NO_TRANSITION;
                return;
            }
            case 24: {
                // Kinds 24, 26 and 28 read the same field of e0_2.
                int defaultNegativeOne = e0_2.e;
                return;
            }
            case 25: {
                int value = NewLikesShowProfileActivity.NO_FLAGS;
                return;
            }
            case 26: {
                int value = e0_2.e;
                return;
            }
            case 27: {
                int value = NewOnlineShowProfileActivity.DEFAULT_INDEX;
                return;
            }
            case 28: {
                int value = e0_2.e;
                return;
            }
            default: {
                // Reached by any kind outside 0 to 28.
                int defaultFalseFlags = NewQuickMatchDetailActivity.DEFAULT_FLAGS;
                return;
            }
        }
    }
}
