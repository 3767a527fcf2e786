package app.tasks

import android.os.Trace
import androidx.lifecycle.d0_2
import com.facebook.internal.security.OidcSecurityUtil
import future.ResultFuture
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.b0_2
import operation.OperationFailure
import operation.TracedOperation
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

class TaskRunnable : Runnable {
    @JvmField
    val label: String
    @JvmField
    val action: Any?
    @JvmField
    val target: Any
    @JvmField
    val kind: Int
    @JvmField
    val lock: Any?
    @JvmField
    val callback: Any?

    constructor(
        target: URL,
        action: b0_2,
        label: String,
        lock: ReentrantLock,
        callback: Condition
    ) {
        this.kind = 0
        this.target = target
        this.action = action
        this.label = label
        this.lock = lock
        this.callback = callback
    }

    constructor(
        target: TracedOperation,
        label: String,
        action: Function0<*>,
        lock: d0_2,
        callback: ResultFuture
    ) {
        this.kind = 1
        this.target = target
        this.label = label
        this.action = action
        this.lock = lock
        this.callback = callback
    }

    override fun run() {
        // Kind 0 comes from the URL constructor, kind 1 from the traced-operation one.
        when (this.kind) {
            0 -> {
                OidcSecurityUtil.a(
                    this.target as URL,
                    this.action as b0_2,
                    this.label,
                    this.lock as ReentrantLock,
                    this.callback as Condition
                )
            }
            else -> {
                // Cast only checks the target type; the value itself is unused.
                this.target as TracedOperation
                val action = this.action as Function0<*>
                val lock = this.lock as d0_2
                val callback = this.callback as ResultFuture

                val isTracingSupported = androidx.tracing.Trace.isEnabled()
                try {
                    if (isTracingSupported) {
                        androidx.tracing.Trace.beginSection(this.label)
                    }
                    // The failure is reported to both lock and callback, so neither waits forever.
                    try {
                        action.invoke()
                        val result = TracedOperation.SUCCEEDED
                        lock.i(result)
                        callback.complete(result)
                    } catch (t: Throwable) {
                        lock.i(OperationFailure(t))
                        callback.fail(t)
                    }
                } finally {
                    if (isTracingSupported) {
                        Trace.endSection()
                    }
                }
            }
        }
    }
}
