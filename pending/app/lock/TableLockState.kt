/*
 * Tracks per-table reference counts under a lock and reports when a table gains its first
 * reference or loses its last one. The sized constructor creates the ReentrantLock and LongArray
 * that addTableRefs and removeTableRefs cast to; the no-arg constructor creates other objects, so
 * those methods need the sized form. Nothing here resets dirty once it is set.
 */
package app.lock

import app.util.AndroidUtils
import sync.PaddingInsetsListener
import java.util.concurrent.locks.ReentrantLock

class TableLockState {
    constructor() {
        this.lock = PaddingInsetsListener(1);
        this.refCounts = LinkedHashMap<String, Any>();
        this.flags = LinkedHashSet<Any>();
    }

    constructor(size: Int) {
        this.lock = ReentrantLock();
        this.refCounts = LongArray(size)
        this.flags = BooleanArray(size)
    }
    @JvmField
    val lock: Any
    @JvmField
    val refCounts: Any
    @JvmField
    val flags: Any

    @Volatile
    @JvmField
    var dirty = false

    fun addTableRefs(tableIds: IntArray): Boolean {
        val mutex = lock as ReentrantLock
        mutex.lock()
        try {
            var needsSync = false
            // Duplicate IDs count once per occurrence, and an ID outside 0 until size throws
            // ArrayIndexOutOfBoundsException. Example: with count 0 and ids [3, 3], the first step
            // goes 0 to 1 and sets dirty, the second goes 1 to 2, and the result is true.
            for (tableId in tableIds) {
                val count = (refCounts as LongArray)[tableId]
                refCounts[tableId] = count + 1
                if (count == 0L) {
                    dirty = true
                    needsSync = true
                }
            }
            // The result is also true when dirty was already set, even if no count crossed zero in
            // this call.
            return needsSync || dirty
        } finally {
            mutex.unlock()
        }
    }

    fun removeTableRefs(tableIds: IntArray): Boolean {
        val mutex = lock as ReentrantLock
        mutex.lock()
        try {
            var needsSync = false
            for (tableId in tableIds) {
                val count = (refCounts as LongArray)[tableId]
                refCounts[tableId] = count - 1
                // A count dropping from one to zero marks the table dirty.
                if (count == 1L) {
                    dirty = true
                    needsSync = true
                }
            }
            return needsSync || dirty
        } finally {
            mutex.unlock()
        }
    }

    companion object {
        fun closeQuietly(closeable: AutoCloseable?) {
            // Null is ignored. Any exception from closeResource is rethrown wrapped in a
            // RuntimeException.
            if (closeable == null) return
            try {
                AndroidUtils.closeResource(closeable)
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }
}
