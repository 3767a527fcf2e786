/*
 * Exposes a Firebase Timestamp's seconds as a one-argument property reference, shared as SECONDS;
 * the signature marks a long getter, and any non-Timestamp receiver makes get throw
 * ClassCastException.
 */
package app.provider.config

import com.google.firebase.Timestamp
import kotlin.jvm.internal.PropertyReference1Impl

class TimestampSecondsProperty(
    owner: Class<*>,
    name: String,
    signature: String
) : PropertyReference1Impl(
    owner,
    name,
    signature,
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Timestamp).seconds
    }

    companion object {
        @JvmField
        val SECONDS = TimestampSecondsProperty(
            Timestamp::class.java,
            "seconds",
            "getSeconds()J"
        )
    }
}
