/*
 * Serves as one callback object for several unrelated listener interfaces: network responses and
 * errors, billing consume, acknowledge and purchase updates, tab labelling, and window insets. The
 * type number given at construction picks the branch that each callback runs. Because that field
 * is final, a single instance always follows the same branch in every interface it is registered
 * for. Among these branches, type 2 caches a response string with its timestamp, tab configuration
 * labels tabs, and every insets branch pads the target view's bottom edge.
 */
package app.callbacks2;

import android.view.View;

import network.ApiResponse;
import network.ErrorInfo;
import network.ErrorListener;
import network.ResponseListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.talvomex.OldLikesShowProfileActivity;
import com.talvomex.OldMyProfileActivity;
import com.talvomex.OldOnlineShowProfileActivity;
import com.talvomex.OldQuickMatchDetailActivity;
import com.talvomex.PaidRequestPopup;
import com.talvomex.TalvoMexApplication;
import com.talvomex.RandomChatActivity;
import com.talvomex.SelectBankActivity;
import com.talvomex.SelectBankForPurchasesActivity;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.SelectPaymentForPurchasesActivity;
import com.talvomex.SettingsActivity;
import com.talvomex.utils.StorageManager;

import java.util.List;

public final class DefaultCallbacks implements OnApplyWindowInsetsListener, ErrorListener,
        ResponseListener, ConsumeResponseListener, AcknowledgePurchaseResponseListener,
        TabLayoutMediator.TabConfigurationStrategy, PurchasesUpdatedListener {
    /**
     * Selects the switch branch in every callback. Any value that a switch does not list falls to
     * that method's default branch, so each callback behaves predictably for any int.
     */
    public final int type;
    public DefaultCallbacks(int type) { this.type = type; }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        int defaultFlag = SettingsActivity.defaultFlag;
    }

    @Override
    public void onErrorResponse(ApiResponse response) {
        switch (this.type) {
            case 1: {
                int defaultFlags = OldMyProfileActivity.DEFAULT_FLAGS;
                break;
            }
            case 17: {
                int noFlags = PaidRequestPopup.NO_FLAGS;
                ErrorInfo errorInfo = response.errorInfo;
                break;
            }
            default:
                int defaultValue = TalvoMexApplication.DEFAULT_VALUE;
                break;
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        switch (this.type) {
            case 24: {
                int none = SelectPaymentActivity.NONE;
                break;
            }
            default: {
                int defaultFlag = SettingsActivity.defaultFlag;
                break;
            }
        }
    }

    @Override
    public void onResponse(Object object) {
        int type = this.type;
        // This cast runs for every type, before the switch and outside any try. A response that is
        // not a String therefore throws ClassCastException to the caller whatever the type, while
        // null passes the cast.
        String str = (String)object;
        switch (type) {
            case 2: {
                int defaultFlags = OldMyProfileActivity.DEFAULT_FLAGS;
                // A storage failure is swallowed, so nothing reaches the caller. A throw after
                // putString leaves the new string paired with the previous timestamp or with none.
                try {
                    StorageManager storageManager = StorageManager.createForId("default");
                    // Stores the raw response under editprofile_cache, and next to it the write
                    // time in epoch milliseconds. Note that putLong receives the value before the
                    // key, the reverse of the putString order.
                    storageManager.putString("editprofile_cache", str);
                    storageManager.putLong(System.currentTimeMillis(), "editprofile_cache_time");
                } catch (Exception exception) {}
                break;
            }
            case 18: {
                int defaultValue = TalvoMexApplication.DEFAULT_VALUE;
                break;
            }
            default:
                int initialValue = RandomChatActivity.INITIAL_VALUE;
                break;
        }
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tabItem, int n) {
        int type = this.type;
        // Position 0 is labelled ACCOUNT and every other position gets this text. For example,
        // with three tabs, positions 1 and 2 both read MY ORDERS. Type 26 and the default produce
        // identical labels.
        String str = "MY ORDERS";
        switch (type) {
            case 26: {
                int defaultFlag = SettingsActivity.defaultFlag;
                tabItem.setText(n == 0 ? "ACCOUNT" : str);
                break;
            }
            default: {
                tabItem.setText(n == 0 ? "ACCOUNT" : str);
                break;
            }
        }
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String string) {
        switch (this.type) {
            case 23: {
                int none = SelectPaymentActivity.NONE;
                break;
            }
            default: {
                int defaultIndex = SelectPaymentForPurchasesActivity.defaultIndex;
                break;
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Every branch below does the same work: it sets the view's bottom padding to the bottom
        // inset and keeps the left, top and right padding as they are. Branches differ only in
        // which type values they match.
        switch (this.type) {
            case 0: {
                int zero = OldLikesShowProfileActivity.ZERO;
                // This is the bottom edge of the insets for type mask 2. Every branch reads this
                // same mask.
                int bottom = insets.getInsets(2).bottom;
                // The padding is replaced, not added to. For example, a view padded (16, 8, 16, 0)
                // that receives a bottom inset of 48 becomes (16, 8, 16, 48), and a second
                // dispatch with 48 keeps it at 48 rather than 96.
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                // The insets are returned as received, without being consumed, so dispatch
                // continues with the same values.
                return insets;
            }
            case 3: {
                int zero = OldOnlineShowProfileActivity.ZERO;
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
            }
            case 4: {
                int zero = OldOnlineShowProfileActivity.ZERO;
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
            }
            case 5: {
                int noFlags = OldQuickMatchDetailActivity.NO_FLAGS;
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
            }
            case 6: {
                int noFlags = OldQuickMatchDetailActivity.NO_FLAGS;
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
            }
            case 7: {
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
            }
            case 8: {
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
            }
            case 9: {
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
            }
            case 10: {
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
            case 15: {
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
            }
            case 16: {
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
            }
            case 21: {
                int defaultCode = SelectBankActivity.NONE;
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
            }
            // Types with no case here also take this same padding path, including the values used
            // by the network and billing branches.
            default:
                int defaultCode = SelectBankForPurchasesActivity.NONE;
                int bottom = insets.getInsets(2).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom);
                return insets;
        }
    }
}
