package app.handler

import android.app.Activity
import app.callbacks2.SkuDetailsCollector
import app.callbacks2.SkuDetailsListener
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetailsParams
import com.talvomex.NewSelectPaymentActivity
import com.talvomex.SelectPaymentActivity

/**
 * Billing connection listener of the payment screens; kind picks the screen (7
 * NewSelectPaymentActivity, 8 SelectPaymentActivity). thirdArg holds the screen, firstArg and
 * secondArg the product id lists whose details are asked for once the connection is up.
 */
class ActionHandler(activity: Activity?, list: ArrayList<*>?, list1: ArrayList<*>?, @JvmField val kind: Int) :
    BillingClientStateListener {

    @JvmField
    var thirdArg: Any? = activity

    @JvmField
    var firstArg: Any? = list

    @JvmField
    var secondArg: Any? = list1

    override fun onBillingSetupFinished(result: BillingResult) {
        when (kind) {
            7 -> {
                val activity = thirdArg as NewSelectPaymentActivity
                // Response code 0 means setup succeeded; on any other code no SKU queries are
                // made.
                if (result.responseCode == 0) {
                    // The SKU lists are copied so the queries do not see later changes to the
                    // lists held here.
                    val inappParams = SkuDetailsParams.newBuilder()
                        .setSkusList(ArrayList(firstArg as ArrayList<String>)).setType("inapp").build()
                    activity.billingClient.querySkuDetailsAsync(inappParams, SkuDetailsListener(this, 0))
                    val subsParams = SkuDetailsParams.newBuilder()
                        .setSkusList(ArrayList(secondArg as ArrayList<String>)).setType("subs").build()
                    activity.billingClient.querySkuDetailsAsync(subsParams, SkuDetailsListener(this, 1))
                }
                return
            }
            else -> {
                val activity = thirdArg as SelectPaymentActivity
                if (result.responseCode == 0) {
                    val inappParams = SkuDetailsParams.newBuilder()
                        .setSkusList(ArrayList(firstArg as ArrayList<String>)).setType("inapp").build()
                    activity.billingClient.querySkuDetailsAsync(inappParams, SkuDetailsCollector(this, 0))
                    val subsParams = SkuDetailsParams.newBuilder()
                        .setSkusList(ArrayList(secondArg as ArrayList<String>)).setType("subs").build()
                    activity.billingClient.querySkuDetailsAsync(subsParams, SkuDetailsCollector(this, 1))
                }
                return
            }
        }
    }

    override fun onBillingServiceDisconnected() {
    }
}
