/*
 * Looks up a qualified Executor in the service locator and wraps it as a coroutine dispatcher,
 * with the mode value deciding which qualifier is used. The companion holds five shared providers,
 * one per mode, so callers use those instead of building new ones.
 */
package app.provider.config

import app.json.ServiceLocator
import app.keys.ClassKey
import app.keys.ParamsProvider
import coroutines.CoroutineHelpers
import java.util.concurrent.Executor
import qualifiers.BackgroundExecutor
import qualifiers.DefaultExecutor
import qualifiers.LightweightExecutor
import qualifiers.LiteExecutor

class ExecutorProviders(
    val i: Int
) : ParamsProvider {

    override fun create(serviceLocator: ServiceLocator): Any? {
        // Mode 1 maps to LiteExecutor, 2 to BackgroundExecutor and 3 to LightweightExecutor, and
        // every other value, including BLOCKING's 0 and UI's 4, falls to DefaultExecutor. For
        // example, LITE.create(locator) looks up ClassKey(LiteExecutor, Executor) and wraps the
        // executor it finds.
        return when (i) {
            1 -> {
                CoroutineHelpers.asDispatcher(
                    serviceLocator.get(
                        ClassKey(LiteExecutor::class.java, Executor::class.java)
                    ) as Executor
                )
            }
            2 -> {
                CoroutineHelpers.asDispatcher(
                    serviceLocator.get(
                        ClassKey(BackgroundExecutor::class.java, Executor::class.java)
                    ) as Executor
                )
            }
            3 -> {
                CoroutineHelpers.asDispatcher(
                    serviceLocator.get(
                        ClassKey(LightweightExecutor::class.java, Executor::class.java)
                    ) as Executor
                )
            }
            else -> {
                CoroutineHelpers.asDispatcher(
                    serviceLocator.get(
                        ClassKey(DefaultExecutor::class.java, Executor::class.java)
                    ) as Executor
                )
            }
        }
    }
    companion object {
        @JvmField
        val BLOCKING = ExecutorProviders(0)
        @JvmField
        val LITE = ExecutorProviders(1)
        @JvmField
        val BACKGROUND = ExecutorProviders(2)
        @JvmField
        val LIGHTWEIGHT = ExecutorProviders(3)
        @JvmField
        val UI = ExecutorProviders(4)
    }
}
