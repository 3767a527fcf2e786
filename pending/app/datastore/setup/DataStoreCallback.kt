/*
 * Supplies the two callbacks a preference DataStore needs, chosen by the mode value. Mode 0 turns
 * a corruption exception into a warning log and a fresh, empty preference set. Any other mode
 * turns a Context into the list of migrations from the shared preferences that have this store's
 * name. DataStoreHolder creates one instance per mode and passes itself, so both can read its
 * name.
 */
package app.datastore.setup

import android.content.Context
import android.os.Process
import android.util.Log
import datastore.DataCorruptionException
import datastore.MigrationCheck
import migration.MigrationKeys
import migration.SharedPrefsMigration
import preferences.MigrationStep
import preferences.PreferenceKeys
import prefs.MutablePrefs

class DataStoreCallback(
    val dataStoreHolder: DataStoreHolder,
    val i: Int
) : Function1<Any, Any> {

    override fun invoke(p1: Any): Any {
        return when (i) {
            // corruption handler: log and start over with empty preferences
            0 -> {
                // Handing mode 0 anything but a DataCorruptionException makes this cast throw
                // ClassCastException.
                val exception = p1 as DataCorruptionException
                val loggerName = DataStoreHolder::class.simpleName
                val message: String = "CorruptionException in ${dataStoreHolder.name} DataStore " +
                    "running in process ${Process.myPid()}"
                Log.w(loggerName, message, exception)
                MutablePrefs(true)
            }
            // migrations from the shared preferences of the same name
            else -> {
                val context = p1 as Context
                listOf(
                    SharedPrefsMigration(
                        context,
                        dataStoreHolder.name,
                        MigrationKeys.allKeys,
                        MigrationCheck(PreferenceKeys.keysToMigrate, null, 1),
                        MigrationStep(3, null)
                    )
                )
            }
        }
    }
}
