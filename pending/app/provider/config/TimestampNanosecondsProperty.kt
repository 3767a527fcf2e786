/*
 * Exposes a Firebase Timestamp's nanoseconds as a one-argument property reference, shared as
 * NANOSECONDS; get casts its receiver, so any non-Timestamp value throws ClassCastException.
 */
package app.provider.config

import com.google.firebase.Timestamp
import kotlin.jvm.internal.PropertyReference1Impl

class TimestampNanosecondsProperty(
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
        return (receiver as Timestamp).nanoseconds
    }

    companion object {
        @JvmField
        val NANOSECONDS = TimestampNanosecondsProperty(
            Timestamp::class.java,
            "nanoseconds",
            "getNanoseconds()I"
        )
    }
}
