/*
 * A Runnable with two modes chosen by the constructor. Kind 0 fetches JSON from a URL, stores one
 * string field into a shared ObjectRef and signals a waiting thread. Kind 1 runs an action inside
 * a trace section and publishes success or failure to both a LiveData and a SettableFuture. The
 * untyped fields hold different types per kind, and run casts them back.
 */
package app.tasks

import android.os.Trace
import androidx.lifecycle.MutableLiveData as d0_2
import androidx.work.impl.utils.futures.SettableFuture as ResultFuture
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref.ObjectRef as b0_2
import androidx.work.Operation.State.FAILURE as OperationFailure
import androidx.work.Operation as TracedOperation
import org.json.JSONObject
import java.net.HttpURLConnection
import kotlin.concurrent.withLock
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
    /**
     * Set to 0 by the URL constructor and 1 by the operation constructor. run treats any value
     * other than 0 as kind 1.
     */
    @JvmField
    val kind: Int
    @JvmField
    val lock: Any?
    @JvmField
    val callback: Any?

    constructor(
        target: URL,
        action: b0_2<String?>,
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
        lock: d0_2<Any>,
        callback: ResultFuture<Any>
    ) {
        this.kind = 1
        this.target = target
        this.label = label
        this.action = action
        this.lock = lock
        this.callback = callback
    }

    override fun run() {
        when (this.kind) {
            0 -> {
                // Reads the key named label from the keys endpoint, then wakes the waiting thread.
                val connection = (this.target as URL).openConnection() as HttpURLConnection
                try {
                    (this.action as b0_2<String?>).element =
                        JSONObject(connection.inputStream.bufferedReader().readText()).optString(this.label)
                } finally {
                    // Runs even if the request or parsing throws, so the waiter on callback is
                    // always woken. The waiter must await a Condition of this same lock, and any
                    // exception still leaves run afterwards.
                    connection.disconnect()
                    (this.lock as ReentrantLock).withLock { (this.callback as Condition).signal() }
                }
            }
            else -> {
                this.target as TracedOperation
                val action = this.action as Function0<*>
                val lock = this.lock as d0_2<Any>
                val callback = this.callback as ResultFuture<Any>

                // Checked once, so the begin and end calls stay paired even if tracing is toggled
                // while the action runs.
                val isTracingSupported = androidx.tracing.Trace.isEnabled()
                try {
                    if (isTracingSupported) {
                        androidx.tracing.Trace.beginSection(this.label)
                    }
                    try {
                        action.invoke()
                        val result = TracedOperation.SUCCESS
                        lock.postValue(result)
                        callback.set(result)
                    } catch (t: Throwable) {
                        lock.postValue(OperationFailure(t))
                        callback.setException(t)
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
