/*
 * Single callback object that implements six listener interfaces, with kind fixing what each
 * callback does for the screen that created it. Two callbacks have an effect. onResponse stores a
 * received word list and its sync time for kinds other than 6, 8 and 16. onApplyWindowInsets sets
 * the view's bottom padding to the inset for every kind. The error, index-selected and billing
 * callbacks change no state.
 */
package app.callbacks2;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

import com.talvomex.EwalletActivity;
import com.talvomex.FoundSomeoneActivity;
import com.talvomex.FreeRequestPopup;
import com.talvomex.InfoEditActivity;
import com.talvomex.MyDetailsActivity;
import com.talvomex.MyPhotosActivity;
import com.talvomex.MyPreferencesActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.NewForwardProfileActivity;
import com.talvomex.NewLikesShowProfileActivity;
import com.talvomex.NewMatchMakerActivity;
import com.talvomex.NewMyPreferencesActivity;
import com.talvomex.NewMyProfileActivity;
import com.talvomex.utils.IntCallback;
import com.talvomex.utils.StorageManager;

import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;

import java.util.List;

public final class MiscCallbacks implements
        OnApplyWindowInsetsListener, com.android.billingclient.api.PurchasesUpdatedListener, com.android.billingclient.api.AcknowledgePurchaseResponseListener,
        IntCallback, ResponseListener, ErrorListener {

    /**
     * Set once at construction; the same instance may be registered for several interfaces, and
     * each reads this one value.
     */
    public final int kind;

    public MiscCallbacks(int kind) {
        this.kind = kind;
    }

    private void discardError(ApiResponse r) {
    }

    @Override
    public void onIndexSelected(int value) {
        int i = FoundSomeoneActivity.DEFAULT_VALUE;
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult result, List list) {
        int i = NewBaseActivity.DEFAULT_FLAG;
    }
    @Override
    public void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult result) {
        int i = NewBaseActivity.DEFAULT_FLAG;
    }

    /**
     * No branch changes state, so an error delivered here leaves everything as it was.
     */
    @Override
    public void onErrorResponse(ApiResponse r) {
        switch (kind) {
            case 1:
                break;
            case 3: {
                int i = FreeRequestPopup.UNSET;
                ErrorInfo info = r.errorInfo;
                break;
            }
            case 4: {
                int i = InfoEditActivity.defaultValue;
                break;
            }
            case 7: {
                int i = MyDetailsActivity.DEFAULT_FLAGS;
                break;
            }
            case 11: {
                int i = MyPreferencesActivity.NO_VALUE;
                break;
            }
            case 26: {
                int i = NewMatchMakerActivity.DEFAULT_STATE;
                break;
            }
            case 27: {
                int i = NewMyPreferencesActivity.DEFAULT_CODE;
                break;
            }
            default: {
                int i = NewMyProfileActivity.defaultCode;
                break;
            }
        }
    }

    @Override
    public void onResponse(Object result) {
        // The cast happens before the switch, so the result must be a String or null for every
        // kind, including the kinds that ignore it.
        String words = (String) result;
        switch (kind) {
            case 6: {
                int i = MyDetailsActivity.DEFAULT_FLAGS;
                break;
            }
            case 8:
                break;
            case 16: {
                int i = NewBaseActivity.DEFAULT_FLAG;
                break;
            }
            default: {
                int i = NewBaseActivity.DEFAULT_FLAG;
                try {
                    StorageManager storage = StorageManager.createForId("default");
                    // The sync time is stored before the words; putLong and putString take the
                    // value first and the key second.
                    storage.putLong(System.currentTimeMillis(), "last_abuse_sync_time");
                    storage.putString("abusive_words", words);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Bottom inset of the navigation bars
        int bottomMargin = insets.getInsets(2).bottom;
        // Every kind applies the same padding. Left, top and right keep their values and the
        // bottom becomes the inset, e.g. a 48 px bar gives a bottom padding of 48, replacing any
        // bottom padding the view had before.
        switch (kind) {
            case 22:
            case 21: {
                int i = NewForwardProfileActivity.NO_TRANSITION;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomMargin);
                break;
            }
            case 20:
            case 19: {
                int i = NewChatThreadActivity.DEFAULT_VALUE;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomMargin);
                break;
            }
            case 24:
            case 23: {
                int i = NewLikesShowProfileActivity.DEFAULT_STATE;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomMargin);
                break;
            }
            case 14:
            case 13:
            case 12: {
                int i = NewBaseActivity.DEFAULT_FLAG;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomMargin);
                break;
            }
            case 10:
            case 9: {
                int i = MyPhotosActivity.DEFAULT_INDEX;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomMargin);
                break;
            }
            case 25:
            case 5: {
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomMargin);
                break;
            }
            case 0: {
                int i = EwalletActivity.INITIAL_VALUE;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomMargin);
                break;
            }
            default: {
                int i = NewMyProfileActivity.defaultCode;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomMargin);
                break;
            }
        }
        // The insets are returned as received, without being consumed, so child views are still
        // offered them.
        return insets;
    }
}
