/*
 * Collects stateless helpers. They cover string building on StringBuilder, paired map inserts,
 * String.format wrappers that reject a null result, view lookups and visibility changes on
 * NewStep2Activity, reading a binder interface from a Parcel, and closing several kinds of
 * resources. No helper keeps state between calls.
 */
package app.util

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Parcel
import android.view.View
import androidx.fragment.app.Fragment
import binder.RemoteService
import binder.RemoteServiceStub
import com.talvomex.login.NewStep2Activity
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Intrinsics

object AndroidUtils {

    /**
     * Throws ClassCastException for any non-null argument and returns only for null.
     */
    fun throwIfNotNull(obj: Any?) {
        if (obj == null) return
        throw ClassCastException()
    }

    /**
     * Parameters pair crosswise: key gets value and second gets first. For example, (1, map, "a",
     * 2, "b") maps a to 1 and b to 2. If key equals second, the later put leaves first in that
     * slot.
     */
    fun putIntAndStringEntries(value: Int, map: HashMap<String, Int>, key: String, first: Int, second: String) {
        map[key] = value
        map[second] = first
    }

    /**
     * Computes (start - stop) * fraction + amount. For example, start 10, stop 4, fraction 0.5 and
     * amount 1 give 4.
     */
    fun lerp(start: Float, stop: Float, fraction: Float, amount: Float): Float {
        return (start - stop) * fraction + amount
    }

    @JvmStatic fun createStringBundle(first: String, second: String): Bundle {
        val result = Bundle()
        result.putString(first, second)
        return result
    }

    @JvmStatic fun hideAndFindView(activity: NewStep2Activity, hideId: Int, value: Int, targetId: Int): View? {
        // Throws NullPointerException if hideId has no view, while the returned target view may be
        // null.
        activity.findViewById<View>(hideId)!!.visibility = value
        return activity.findViewById(targetId)
    }

    /**
     * Uses the same crosswise pairing: key gets first, value gets second, and second is returned.
     */
    fun putIntegerEntries(map: HashMap<String, Int?>, key: String, first: Int?, second: Int, value: String): Int? {
        map[key] = first
        map[value] = second
        return second
    }

    /**
     * The delimiter goes after value, not between the parts: ('/', "a", "b") gives "ab/".
     */
    fun concatWithChar(delimiter: Char, prefix: String, value: String): String {
        return StringBuilder(prefix).append(value).append(delimiter).toString()
    }

    fun concatIntSuffix(value: Int, prefix: String): String {
        return StringBuilder(prefix).append(value).toString()
    }

    fun concatIntBetween(startValue: Int, prefix: String, suffix: String): String {
        return StringBuilder(prefix).append(startValue).append(suffix).toString()
    }

    fun concatLongSuffix(value: Long, prefix: String): String {
        return StringBuilder(prefix).append(value).toString()
    }

    fun concatCharSuffix(prefix: String, suffix: Char): String {
        return StringBuilder(prefix).append(suffix).toString()
    }

    /**
     * The order is prefix, first, middle, second: ("x", 1, 2, "-") gives "x1-2".
     */
    fun concatIntsAndStrings(prefix: String, first: Int, second: Int, middle: String): String {
        return StringBuilder(prefix).append(first).append(middle).append(second).toString()
    }

    fun concatFragment(prefix: String, f: Fragment, suffix: String): String {
        return StringBuilder(prefix).append(f).append(suffix).toString()
    }

    fun concatInteger(prefix: String, value: Int?, suffix: String): String {
        return StringBuilder(prefix).append(value).append(suffix).toString()
    }

    fun concatStrings(prefix: String, value: String): String {
        return StringBuilder(prefix).append(value).toString()
    }

    fun concatFourStrings(prefix: String, s1: String, s2: String, s3: String): String {
        return StringBuilder(prefix).append(s1).append(s2).append(s3).toString()
    }

    fun concatFiveStrings(prefix: String, s1: String, s2: String, s3: String, s4: String): String {
        return StringBuilder(prefix).append(s1).append(s2).append(s3).append(s4).toString()
    }

    /**
     * Appends to the caller's builder, which keeps the added text, and the parameter named prefix
     * is appended last.
     */
    fun appendLongAndString(builder: StringBuilder, value: Long, prefix: String): String {
        builder.append(value)
        builder.append(prefix)
        return builder.toString()
    }

    fun formatChecked(args: Array<Any?>, count: Int, format: String, expression: String): String {
        // Only the first count arguments are passed, and copyOf pads with nulls when count exceeds
        // args.size. A null result makes checkNotNullExpressionValue throw, naming expression.
        val result = String.format(format, *args.copyOf(count))
        Intrinsics.checkNotNullExpressionValue(result, expression)
        return result
    }

    fun formatLocaleChecked(args: Array<Any?>, count: Int, locale: Locale, format: String, expression: String): String {
        val result = String.format(locale, format, *args.copyOf(count))
        Intrinsics.checkNotNullExpressionValue(result, expression)
        return result
    }

    fun buildIntStringSequence(first: Int, prefix: String, second: Int, middle: String, suffix: String): StringBuilder {
        return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix)
    }

    fun buildIntString(value: Int, prefix: String, suffix: String): StringBuilder {
        return StringBuilder(prefix).append(value).append(suffix)
    }

    fun buildFourStrings(prefix: String, s1: String, s2: String, s3: String, s4: String): StringBuilder {
        return StringBuilder(prefix).append(s1).append(s2).append(s3).append(s4)
    }

    fun readInterfaceFromParcel(parcel: Parcel): RemoteService? {
        // The parcel is recycled after reading, so callers must not use it again.
        val service = RemoteServiceStub.asInterface(parcel.readStrongBinder())
        parcel.recycle()
        return service
    }

    /**
     * When both keys are equal, the second value remains.
     */
    fun putStringIntEntries(firstKey: Int, map: HashMap<Int, String>, firstValue: String, secondKey: Int, secondValue: String) {
        map.put(firstKey, firstValue)
        map.put(secondKey, secondValue)
    }

    @JvmStatic fun hideAndShowViews(activity: NewStep2Activity, viewId: Int, visibility: Int, targetViewId: Int, targetVisibility: Int) {
        (activity.findViewById<View>(viewId))!!.visibility = visibility
        activity.findViewById<View>(targetViewId)!!.visibility = targetVisibility
    }

    @JvmStatic fun setDrawableBackground(activity: NewStep2Activity, resourceId: Int, view: View) {
        view.background = activity.resources.getDrawable(resourceId)
    }

    @Throws(Exception::class)
    fun closeResource(resource: AutoCloseable?) {
        // A null resource matches no branch and ends in IllegalArgumentException;
        // TableLockState.closeQuietly screens out null before calling this.
        when (resource) {
            is AutoCloseable -> resource.close()
            is ExecutorService -> {
                // The common pool and already terminated executors are left alone. Otherwise
                // shutdown is followed by waits of up to a day each until termination. The first
                // interrupt escalates to shutdownNow, later ones are absorbed, and the thread's
                // interrupt flag is restored at the end.
                if (ForkJoinPool.commonPool() != resource && !resource.isTerminated) {
                    resource.shutdown()
                    var interrupted = false
                    var terminated = false
                    while (!terminated) {
                        try {
                            terminated = resource.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            if (!interrupted) {
                                resource.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
            is TypedArray -> resource.recycle()
            is MediaMetadataRetriever -> resource.release()
            is MediaDrm -> resource.release()
            else -> throw IllegalArgumentException()
        }
    }
}
