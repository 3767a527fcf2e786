/*
 * Creates a named preference DataStore once and exposes a blocking update entry. The init block
 * wires both DataStoreCallback modes, an IO scope with its own job and a PreferenceStoreDelegate,
 * then creates the store only when the delegate holds none.
 */
package app.datastore.setup

import android.content.Context

import androidx.room.t0_2

import auth.AuthTasks

import coroutines.CoroutineHelpers

import datastore.PreferenceStore

import dialogs.DialogRunnable

import files.StoreFileFactory

import kotlin.coroutines.EmptyCoroutineContext

import preferences.PreferenceStoreDelegate

import prefs.MutablePrefs

import scheduling.IoScheduler

class DataStoreHolder(
    context: Context,
    val name: String
) {
    val threadLocal = ThreadLocal<Any>()
    val dataStore: PreferenceStore

    init {
        val corruptionHandler = DialogRunnable(
            DataStoreCallback(this, 0)
        )
        val produceMigrations = DataStoreCallback(this, 1)
        val scope = CoroutineHelpers.newScope(IoScheduler.instance + CoroutineHelpers.newJob())
        val delegate = PreferenceStoreDelegate(
            name,
            corruptionHandler,
            produceMigrations,
            scope
        )

        // the store is created once, under the delegate's lock
        val instance = delegate.instance ?: synchronized(delegate.lock) {
            if (delegate.instance == null) {
                // Only the application context reaches the store and its file factory, not
                // whatever context this holder was given.
                val applicationContext = context.applicationContext
                delegate.instance = AuthTasks.createStore(
                    corruptionHandler,
                    produceMigrations.invoke(applicationContext) as List<*>,
                    scope,
                    StoreFileFactory(1, applicationContext, delegate)
                )
            }
            delegate.instance!!
        }

        dataStore = instance
    }

    fun updateData(transform: Function1<*, *>) {
        CoroutineHelpers.blockingRun(EmptyCoroutineContext, t0_2(this, transform, null, 23)) as MutablePrefs
    }
}
