/*
 * Compares two ResolveInfo entries by label, as a raw Comparator for use in sorts. Every action
 * value, including those outside 0 to 24, returns the same thing: the label of first, loaded
 * through the PackageManager, is passed together with second to LabelComparison.compareLabel, and
 * that result is returned. The action only picks which activity's static constant is read into a
 * local, so the ordering does not depend on it. Elements that are not ResolveInfo fail the casts
 * with a ClassCastException, which propagates to the caller of the sort.
 */
package app.callbacks2;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.talvomex.DirectUPIActivity;
import com.talvomex.DirectUPIForPurchasesActivity;
import com.talvomex.NewDirectUPIActivity;
import com.talvomex.NewPayUUPIActivity;
import com.talvomex.NewPaytmUPIActivity;
import com.talvomex.NewSelectPaymentActivity;
import com.talvomex.PayUUPIActivity;
import com.talvomex.PayUUPIForPurchasesActivity;
import com.talvomex.PaymentFailureRazorpayUpiSuggestActivity;
import com.talvomex.PaymentFailureUpiSuggestActivity;
import com.talvomex.PaytmUPIActivity;
import com.talvomex.PaytmUPIForPurchasesActivity;
import com.talvomex.SelectPaymentActivity;
import com.talvomex.SelectPaymentForPurchasesActivity;

import sorting.LabelComparison;

import java.util.Comparator;

/**
 * Holds no state beyond its two final fields, so one instance can be reused across sorts.
 */
public final class UpiAppLabelComparator
        implements Comparator {
    /**
     * Any int is accepted, because values that match no case reach the same comparison after the
     * switch.
     */
    public final int action;
    /**
     * Used to load the label of first on every call, so labels are loaded again each time the sort
     * compares a pair rather than kept.
     */
    public final PackageManager packageManager;

    /**
     * Both values are fixed for the comparator's lifetime, so one instance always orders entries
     * the same way.
     */
    public UpiAppLabelComparator(PackageManager packageManager, int action) {
        this.action = action;
        this.packageManager = packageManager;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.action) {
            case 0: {
                int n = DirectUPIActivity.UNSET_FLAG;
                // second goes in as the ResolveInfo and first only as its label string; every case
                // keeps this argument arrangement, so changing one case alone would make orderings
                // differ between action values.
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 1: {
                int n = DirectUPIForPurchasesActivity.DEFAULT_VALUE;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 2: {
                int n = NewDirectUPIActivity.DEFAULT_VALUE;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 3: {
                int n = NewPayUUPIActivity.DEFAULT_CODE;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 4: {
                int n = NewPaytmUPIActivity.unset;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 5: {
                // Cases 5 to 9 read the same NewSelectPaymentActivity constant and run the same
                // comparison.
                int n = NewSelectPaymentActivity.DEFAULT_INDEX;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 6: {
                int n = NewSelectPaymentActivity.DEFAULT_INDEX;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 7: {
                int n = NewSelectPaymentActivity.DEFAULT_INDEX;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 8: {
                int n = NewSelectPaymentActivity.DEFAULT_INDEX;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 9: {
                int n = NewSelectPaymentActivity.DEFAULT_INDEX;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 10: {
                int n = PayUUPIActivity.ZERO_VALUE;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 11: {
                int n = PayUUPIForPurchasesActivity.DEFAULT_FLAGS;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 12: {
                int n = PaymentFailureRazorpayUpiSuggestActivity.DEFAULT_CODE;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 13: {
                int n = PaymentFailureUpiSuggestActivity.DEFAULT_CODE;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 14: {
                int n = PaytmUPIActivity.defaultFlag;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 15: {
                int n = PaytmUPIForPurchasesActivity.initialValue;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 16: {
                // Cases 16 to 20 likewise share SelectPaymentActivity.NONE.
                int n = SelectPaymentActivity.NONE;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 17: {
                int n = SelectPaymentActivity.NONE;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 18: {
                int n = SelectPaymentActivity.NONE;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 19: {
                int n = SelectPaymentActivity.NONE;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 20: {
                int n = SelectPaymentActivity.NONE;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 21: {
                // Cases 21 to 24 share SelectPaymentForPurchasesActivity.defaultIndex, as does the
                // path after the switch for values outside the listed cases.
                int n = SelectPaymentForPurchasesActivity.defaultIndex;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 22: {
                int n = SelectPaymentForPurchasesActivity.defaultIndex;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 23: {
                int n = SelectPaymentForPurchasesActivity.defaultIndex;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            case 24: {
                int n = SelectPaymentForPurchasesActivity.defaultIndex;
                return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
            }
            // Negative values and values above 24 land here and break out to the comparison after
            // the switch.
            default:
                break;
        }
        int n = SelectPaymentForPurchasesActivity.defaultIndex;
        // Same comparison as every case, so, for example, action 99 sorts entries exactly as
        // action 0 does.
        return LabelComparison.compareLabel((ResolveInfo) second, this.packageManager, ((ResolveInfo) first).loadLabel(this.packageManager).toString());
    }
}
