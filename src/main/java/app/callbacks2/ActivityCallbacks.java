/*
 * Implements four listener interfaces in one object, so a single instance can be registered in
 * several roles. The integer type fixed at construction picks the branch that each callback runs.
 * With type 3, a reply is cached as text under upgrade_cache in the default StorageManager,
 * together with the current time in milliseconds under upgrade_cache_time. The window-insets
 * callback gives the view a bottom padding equal to the inset, whatever the type.
 */
package app.callbacks2;

import android.view.View;

import app.likes.LikedUsersAdapter;
import app.likes.UnblockUsersAdapter;
import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.talvomex.SkippedActivity;
import com.talvomex.SmsWillBeSentActivity;
import com.talvomex.UnderDeletionActivity;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.VerificationActivity;
import com.talvomex.WarningPopupActivity;
import com.talvomex.utils.StorageManager;

// Callbacks shared by several screens; the type selects what each one does
public final class ActivityCallbacks implements OnApplyWindowInsetsListener, ErrorListener, ResponseListener, AcknowledgePurchaseResponseListener {

    /**
     * Fixed for the object's life. A value that matches no case in a callback takes that
     * callback's default branch; for example, type 3 goes to the default branch of
     * onErrorResponse.
     */
    public final int type;

    public ActivityCallbacks(int type) {
        this.type = type;
    }

    @Override
    public void onErrorResponse(ApiResponse error) {
        switch (type) {
            case 1: {
                int defaultValue = SmsWillBeSentActivity.defaultValue;
                break;
            }
            case 2: {
                int defaultValue1 = UnderDeletionActivity.defaultValue;
                break;
            }
            case 5: {
                int defaultValue2 = UserBannedActivity.defaultValue;
                // This is the only branch that reads the error argument, so a null error throws
                // NullPointerException only for type 5.
                ErrorInfo error1 = error.error;
                break;
            }
            default: {
                int defaultValue3 = VerificationActivity.defaultFlag;
                break;
            }
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        int defaultValue = UpgradePopupActivity.DEFAULT_VALUE;
    }

    @Override
    public void onResponse(Object response) {
        // The cast comes before the switch, so a reply that is not a String throws
        // ClassCastException for every type, not just type 3. A null reply casts without error.
        String res = (String) response;
        switch (type) {
            case 3: {
                int defaultValue0 = UpgradePopupActivity.DEFAULT_VALUE;
                // Any exception while writing the cache is swallowed. If putLong fails after
                // putString has succeeded, the text is saved without a fresh timestamp.
                try {
                    StorageManager storage = StorageManager.createForId("default");
                    storage.putString("upgrade_cache", res);
                    // putLong takes the value before the key, the reverse of the putString call on
                    // the line above.
                    storage.putLong(System.currentTimeMillis(), "upgrade_cache_time");
                } catch (Exception e) {
                }
                break;
            }
            case 8: {
                int defaultValue1 = WarningPopupActivity.defaultCode;
                break;
            }
            case 10: {
                int defaultValue2 = UnblockUsersAdapter.defaultType;
                break;
            }
            default: {
                int likedMode = LikedUsersAdapter.LIKED_MODE;
                break;
            }
        }
    }

    // Pads the view's bottom by the inset of type 2
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Every branch runs the same padding code, so the type does not change the result; type 0
        // only reads one static value first.
        switch (type) {
            case 0: {
                int defaultFlag = SkippedActivity.defaultFlag;
                // The bottom padding is replaced, not added to. With a bottom inset of 48 pixels
                // the bottom padding becomes 48 whatever it was before, while left, top and right
                // padding stay as they were.
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                // The insets are returned as received rather than consumed, so views further down
                // the hierarchy still see the same bottom inset.
                return insets;
            }
            case 7: {
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
            }
            case 9: {
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
            }
            case 11: {
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
            }
            case 12: {
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
            }
            case 13: {
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
            }
            case 14: {
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
            }
            default: {
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
            }
        }
    }
}
