/*
 * Holds up to three untyped values and an integer kind that decides what those values are and
 * which branch each method takes. Each constructor fixes the kind and fills firstArg, secondArg
 * and thirdArg; later methods cast the slots back to the types that kind implies. Kind 7 and the
 * other billing kinds start SKU queries once billing setup finishes. Kind 0 prints a linked chain
 * of RequestSigner nodes in toString. The content-info getters read the slots whatever the kind.
 */
package app.handler

import android.app.Activity
import android.content.ClipDescription
import android.net.Uri
import android.os.Looper
import android.text.Editable
import android.text.Selection
import android.view.KeyEvent
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue
import com.airbnb.lottie.model.animatable.AnimatableShapeValue
import com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation
import app.callbacks2.SkuDetailsCollector
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetailsParams
import com.google.firebase.auth.FirebaseAuth
import com.talvomex.NewSelectPaymentActivity
import com.talvomex.SelectPaymentActivity
import common.RequestSigner
import androidx.emoji2.text.EmojiSpan
import inputmethod.InputContentInfoImpl
import com.airbnb.lottie.model.content.Mask
import app.callbacks2.SkuDetailsListener
import phoneauth.PhoneAuthRequest
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

class ActionHandler : InputContentInfoImpl, BillingClientStateListener {

    /**
     * Set once in a constructor. It selects the branch in onBillingSetupFinished and toString and
     * tells callers how to read the three slots.
     */
    @JvmField
    val kind: Int

    @JvmField
    var thirdArg: Any? = null

    @JvmField
    var firstArg: Any? = null

    @JvmField
    var secondArg: Any? = null

    /**
     * Kind 5 leaves all three slots null, so the content getters return null until a caller
     * assigns the fields.
     */
    constructor() {
        kind = 5
    }

    companion object {
        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class)
        fun awaitResult(handler: ActionHandler): Any? {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw IllegalThreadStateException("Operation should not run from main thread.")
            }
            return (handler.firstArg as Future<*>).get()
        }

        @JvmStatic
        fun deleteSpanAtCursor(editable: Editable, event: KeyEvent, reverse: Boolean): Boolean {
            if (KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                val selStart = Selection.getSelectionStart(editable)
                val selEnd = Selection.getSelectionEnd(editable)
                // -1 means the editable has no selection. Unequal ends mean a range is selected,
                // which this method leaves alone.
                if (selStart != -1 && selEnd != -1 && selStart == selEnd) {
                    val spans = editable.getSpans(selStart, selEnd, EmojiSpan::class.java)
                    if (spans != null && spans.isNotEmpty()) {
                        for (span in spans) {
                            val start = editable.getSpanStart(span)
                            val end = editable.getSpanEnd(span)
                            if (reverse && start == selStart || !reverse && end == selStart || selStart > start && selStart < end) {
                                // Only the first matching span is removed per call.
                                editable.delete(start, end)
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }
    }

    private fun noOp() {}

    private fun noOpSecond() {}

    /**
     * The content URI, link URI and description come from firstArg, thirdArg and secondArg
     * respectively.
     */
    override fun getContentUri(): Uri? {
        return firstArg as Uri?
    }

    override fun requestPermission() {}

    override fun getLinkUri(): Uri? {
        return thirdArg as Uri?
    }

    override fun getDescription(): ClipDescription? {
        return secondArg as ClipDescription?
    }

    override fun getInputContentInfo(): Any? {
        return null
    }

    /**
     * Kind 7 expects a NewSelectPaymentActivity in thirdArg and every other kind expects a
     * SelectPaymentActivity. Response code 0 is the billing library's OK. Any other code issues no
     * query. Both queries use copies of the lists, with in-app SKUs taken from firstArg and
     * subscriptions from secondArg. The listeners are tagged 0 and 1 so the two results can be
     * told apart.
     */
    override fun onBillingSetupFinished(result: BillingResult) {
        when (kind) {
            7 -> {
                val activity = thirdArg as NewSelectPaymentActivity
                if (result.responseCode == 0) {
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
        // Reads kind but takes no action when the billing service disconnects.
        val currentKind = kind
    }

    override fun toString(): String {
        when (kind) {
            0 -> {
                val result = StringBuilder(32)
                result.append(firstArg as String?).append('{')

                // Printing starts at the node after the one stored in secondArg, so that stored
                // node itself is never printed.
                var current = (secondArg as RequestSigner).next as RequestSigner?
                var first = true
                while (current != null) {
                    val key: Any? = current.value
                    result.append(if (first) "" else ", ")
                    // An array is wrapped and passed to deepToString, and then the outer brackets
                    // are cut off. This prints its contents rather than its identity. Example:
                    // int[]{1, 2} gives "[[1, 2]]", which is appended as "[1, 2]".
                    if (key != null && key.javaClass.isArray) {
                        val array = Arrays.deepToString(arrayOf(key))
                        result.append(array, 1, array.length - 1)
                    } else {
                        result.append(key as Any?)
                    }
                    current = current.next as RequestSigner?
                    first = false
                }
                return result.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * The billing form stores the activity in thirdArg, the in-app SKU list in firstArg and the
     * subscription SKU list in secondArg. This matches what onBillingSetupFinished reads.
     */
    constructor(activity: Activity?, list: ArrayList<*>?, list1: ArrayList<*>?, kind: Int) {
        this.kind = kind
        thirdArg = activity
        firstArg = list
        secondArg = list1
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        firstArg = first
        secondArg = second
        thirdArg = third
    }

    /**
     * The request and phone number are stored before the null check, so a null auth throws only
     * after those two slots are filled.
     */
    constructor(auth: FirebaseAuth?, request: PhoneAuthRequest?, phoneNumber: String?) {
        kind = 12
        secondArg = request
        firstArg = phoneNumber
        Objects.requireNonNull(auth)
        thirdArg = auth
    }

    /**
     * Builds one path animation and one opacity animation per mask, at matching indices in
     * firstArg and secondArg. The masks themselves stay in thirdArg.
     */
    constructor(masks: List<*>) {
        kind = 11
        thirdArg = masks
        firstArg = ArrayList<Any?>(masks.size)
        secondArg = ArrayList<Any?>(masks.size)
        for (index in masks.indices) {
            val shapeValue: AnimatableShapeValue = (masks[index] as Mask).maskPath
            (firstArg as ArrayList<Any?>).add(ShapeKeyframeAnimation(shapeValue.keyframes))
            val opacity: AnimatableIntegerValue = (masks[index] as Mask).opacity
            (secondArg as ArrayList<Any?>).add(opacity.createAnimation())
        }
    }

    constructor(className: String?) {
        kind = 0
        // The same RequestSigner object goes into both thirdArg and secondArg, so toString walks
        // the chain that follows this node.
        thirdArg = RequestSigner(16).also { secondArg = it }
        firstArg = className
    }
}
