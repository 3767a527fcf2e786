/*
 * Serves typed key-value reads and writes from two static in-memory maps, each paired with a
 * StorageWriter that persists changes asynchronously, and copies data over from MMKV. Instances
 * hold only kvId, which picks the map and store pair, and all other state is static and shared.
 * runMigrations needs context, primaryStore and installStore assigned first. It copies MMKV keys
 * into the maps and stores, marks migration complete whether it skips, succeeds or fails, and
 * after success deletes the MMKV directory. While migrationComplete is false and mmkvReady is
 * true, getters that miss the map read MMKV directly and cache any hit.
 */
package com.talvomex.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import actions.KeyAction;
import observers.ResultHandler;
import reactive.MappedQuery;
import schedulers.IoScheduler;
import storage.StorageWriter;

/**
 * Key-value storage with RAM-cached reads and a one-time migration from MMKV.
 *
 * ARCHITECTURE:
 * - RAM HashMaps serve as primary read cache
 * - StorageWriter stores take the writes asynchronously
 * - Migration from old MMKV to the stores happens once, then the MMKV directory is deleted
 *
 * FEATURES:
 * ✅ Reads served from the RAM cache first
 * ✅ Migration from old MMKV storage
 * ✅ Self-cleaning: MMKV directory deleted after migration
 */
public final class StorageManager {

    // ==================== Constants ====================
    private static final String DB_APP = "installKV";
    /**
     * User-data id, used both as the MMKV id and as kvId. createForId maps every id except DB_APP
     * to it.
     */
    private static final String DB_DEFAULT = "default";

    // Migration timestamp key (stored in installStore, not MMKV)
    private static final String KEY_MIGRATION_TIMESTAMP = "__migration_timestamp__";

    // Cleanup marker
    private static final String KEY_CLEANUP_DONE = "__mmkv_cleanup_done__";

    // ==================== Static State ====================

    public static Context context;

    // Backing stores
    public static StorageWriter primaryStore;     // user_data
    public static StorageWriter installStore;     // installKV

    public static boolean initialized;
    public static final AtomicBoolean cleanupRunning = new AtomicBoolean(false);

    // State flags
    public static volatile boolean migrationComplete = false;
    /**
     * Set once MMKV.initialize succeeds and cleared if migration throws. Getters fall back to MMKV
     * only while this is true and migrationComplete is false.
     */
    public static boolean mmkvReady = false;

    // RAM caches: O(1) reads
    public static final ConcurrentHashMap userCache = new ConcurrentHashMap<>();
    /**
     * Values are boxed String, Integer, Long or Boolean, and each getter tests with instanceof, so
     * a key held under another type reads as a miss. installCache also receives the migration
     * timestamp and the app completion flag.
     */
    public static final ConcurrentHashMap installCache = new ConcurrentHashMap<>();

    public static final AtomicBoolean cleanupStarted = new AtomicBoolean(false);
    public static final AtomicBoolean cleanupDone = new AtomicBoolean(false);

    // ==================== Instance State ====================
    public String kvId;

    static {
        new Handler(Looper.getMainLooper());
    }

    // ==================== Factory Methods ====================

    public static StorageManager getDefault() {
        return createForId(DB_DEFAULT);
    }

    public static StorageManager createForId(String kvId) {
        StorageManager mgr = new StorageManager();
        // Example: createForId("installKV") selects the install pair, while createForId("user") or
        // createForId(null) gives "default", since DB_APP.equals(null) is false.
        mgr.kvId = DB_APP.equals(kvId) ? DB_APP : DB_DEFAULT;
        return mgr;
    }

    // ==================== Migration Logic ====================

    /**
     * Copies old MMKV data into the stores once, then deletes the MMKV directory.
     */
    public static void runMigrations() {
        // The start time feeds the duration logged after migration.
        final long start = System.currentTimeMillis();

        // With no 64-bit ABI the MMKV import is skipped. MMKV stays uninitialized and mmkvReady
        // stays false, so getters never fall back to it.
        if (Build.SUPPORTED_64_BIT_ABIS == null || Build.SUPPORTED_64_BIT_ABIS.length == 0) {
            Log.d("StorageManager", "32-bit device - marking migration complete");
            markMigrationComplete();
            return;
        }

        try {
            // Initialize MMKV
            if (!mmkvReady) {
                // mmkvReady limits initialize to one successful call while the flag holds.
                MMKV.initialize(context);
                mmkvReady = true;
            }

            int totalMigrated = 0;

            // Migrate user data
            if (!(Boolean) new MappedQuery(primaryStore.data(), new com.facebook.login.widget.a_2(12)).blockingFirst()) {
                // Runs only when the query over primaryStore's data yields false. Keys land in
                // userCache at once and reach the store asynchronously, while the completion flag
                // is written with a blocking call.
                totalMigrated += migrateStore(DB_DEFAULT, primaryStore, userCache);
                Log.d("StorageManager", "Migrated " + totalMigrated + " keys from '" + DB_DEFAULT + "' → user_data");
                writeFlag(primaryStore, "__migration_user_completed__");
            }

            // Migrate app data
            if (!(Boolean) new MappedQuery(installStore.data(), new com.facebook.login.widget.a_2(13)).blockingFirst()) {
                // Same as the user pass, for DB_APP into installStore and installCache.
                int appMigrated = migrateStore(DB_APP, installStore, installCache);
                totalMigrated += appMigrated;
                Log.d("StorageManager", "Migrated " + appMigrated + " keys from '" + DB_APP + "' → installKV");
                writeFlag(installStore, "__migration_app_completed__");
            }

            long duration = System.currentTimeMillis() - start;
            Log.d("StorageManager", "✅ Migration completed: " + totalMigrated + " keys in " + duration + "ms");

            // Marking completion before the delete means getters on other threads stop reading
            // MMKV before its files go away.
            markMigrationComplete();

            // Clean up the old MMKV directory
            cleanupMmkv();


        } catch (Exception e) {
            Log.e("StorageManager", "Migration failed: " + e.getMessage());
            // Clearing the flag turns off the MMKV fallback. Completion is still marked, so
            // callers see migration as finished even though keys may be missing.
            mmkvReady = false;
            markMigrationComplete();
        }
    }

    /**
     * Blocks until the store applies a KeyAction for the key. A failure is logged and swallowed,
     * so callers go on regardless.
     */
    public static void writeFlag(StorageWriter store, String key) {
        try {
            store.updateAsync(new KeyAction(key, 19)).blockingGet();
        } catch (Exception e) {
            Log.e("StorageManager", "Sync write error: " + e.getMessage());
        }
    }

    /**
     * Migrate all keys from old MMKV store to new store
     * Runs on calling thread
     */
    public static int migrateStore(String oldStoreId, StorageWriter newStore, ConcurrentHashMap ramCache) {
        // Counts the keys migrateKey reports as copied. An exception outside the per-key step
        // stops the loop and returns the count so far.
        int migrated = 0;
        try {
            MMKV oldStore = MMKV.mmkvWithID(oldStoreId);
            // A missing store or key list yields 0.
            if (oldStore == null) return 0;

            String[] keys = oldStore.allKeys();
            if (keys == null) return 0;

            for (String key : keys) {
                if (migrateKey(oldStore, key, newStore, ramCache)) {
                    migrated++;
                }
            }
        } catch (Exception e) {
            Log.e("StorageManager", "Migration error: " + e.getMessage());
        }
        return migrated;
    }

    /**
     * Migrate a single key from old store to new store
     */
    public static boolean migrateKey(MMKV oldStore, String key, StorageWriter newStore, ConcurrentHashMap ramCache) {
        try {
            // Try each type in turn

            // String
            String strValue = oldStore.decodeString(key);
            // The first probe that yields a value decides the type. The order is string, int,
            // long, then boolean.
            if (strValue != null) {
                // The RAM cache is written before the async store update, so reads see the value
                // at once even while persistence is pending or if it later fails.
                ramCache.put(key, strValue);
                newStore.updateAsync(new PutStringAction(key, strValue, 0))
                        .subscribeOn(IoScheduler.INSTANCE)
                        .subscribe(new ResultHandler(
                                new com.facebook.login.widget.a_2(14),
                                new com.facebook.login.widget.a_2(16))
                        );
                return true;
            }

            // Int
            int intValue = oldStore.decodeInt(key, Integer.MIN_VALUE);
            // Integer.MIN_VALUE is the not-found sentinel, so only other values take the int
            // branch. Longs use Long.MIN_VALUE the same way.
            if (intValue != Integer.MIN_VALUE) {
                ramCache.put(key, intValue);
                newStore.updateAsync(new PutIntAction(key, intValue, 0))
                        .subscribeOn(IoScheduler.INSTANCE)
                        .subscribe(new ResultHandler(
                                new com.facebook.login.widget.a_2(14),
                                new com.facebook.login.widget.a_2(16)));
                return true;
            }

            // Long
            long longValue = oldStore.decodeLong(key, Long.MIN_VALUE);
            if (longValue != Long.MIN_VALUE) {
                ramCache.put(key, longValue);
                newStore.updateAsync(new PutLongAction(key, longValue, 0))
                        .subscribeOn(IoScheduler.INSTANCE)
                        .subscribe(new ResultHandler(
                                new com.facebook.login.widget.a_2(14),
                                new com.facebook.login.widget.a_2(16)));
                return true;
            }

            // Boolean
            boolean boolValue = oldStore.decodeBool(key, false);
            // Reached by every key that matched no earlier probe. decodeBool falls back to false
            // here, so such keys are stored as false and counted as migrated.
            ramCache.put(key, boolValue);
            newStore.updateAsync(new PutBooleanAction(1, key, boolValue))
                    .subscribeOn(IoScheduler.INSTANCE)
                    .subscribe(new ResultHandler(
                            new com.facebook.login.widget.a_2(14),
                            new com.facebook.login.widget.a_2(16)));
            return true;

        } catch (Exception e) {
            // Only an exception makes a key count as not migrated.
            return false;
        }
    }

    public static void markMigrationComplete() {
        // One timestamp goes to both the RAM cache and the blocking store write.
        long timestamp = System.currentTimeMillis();
        installCache.put(KEY_MIGRATION_TIMESTAMP, timestamp);
        // The cache flags are set to true first, so reads see them before the store writes finish.
        userCache.put("__migration_user_completed__", true);
        installCache.put("__migration_app_completed__", true);

        // Synchronous write of the migration timestamp
        StorageWriter store = installStore;
        try {
            // Blocking write. A failure is logged and the rest of the method still runs.
            store.updateAsync(new PutTimestampAction(timestamp))
                    .blockingGet();
        } catch (Exception e) {
            Log.e("StorageManager", "Sync write error: " + e.getMessage());
        }

        // Mark user/app completion
        writeFlag(primaryStore,"__migration_user_completed__");
        writeFlag(installStore,"__migration_app_completed__");
        // Set last, after the writes. Because the field is volatile, getters on other threads see
        // the change and stop consulting MMKV.
        migrationComplete = true;
        Log.d("StorageManager", "Migration marked complete");
    }

    /**
     * Deletes the old MMKV directory once; the cleanup flag stops later runs.
     */
    public static void cleanupMmkv() {
        // Returns early when the query over installStore's data yields true. Otherwise the MMKV
        // directory under the app files dir is measured and removed.
        try {
            // One-time check
            if ((Boolean) new MappedQuery(installStore.data(), new com.facebook.login.widget.a_2(17)).blockingFirst()) {
                return;  // Already done
            }

            // Cleanup MMKV (blocking)
            File mmkvDir = new File(context.getFilesDir(), "mmkv");
            if (mmkvDir.exists()) {
                // Measured before deletion, since the size is only reported in the log.
                long freedSpace = directorySize(mmkvDir);
                // The cleanup flag is written only when every file and the directory itself were
                // removed.
                if (deleteRecursively(mmkvDir)) {
                    Log.d("StorageManager", "✅ Cleaned up MMKV - freed " + formatSize(freedSpace));
                    // Set flag ONCE
                    writeFlag(installStore, KEY_CLEANUP_DONE);
                }
            } else {
                // MMKV already gone - set flag so we don't check again
                writeFlag(installStore, KEY_CLEANUP_DONE);
            }

        } catch (Exception e) {
            Log.e("StorageManager", "Cleanup error: " + e.getMessage());
        }
    }

    // ==================== Public API: Boolean ====================

    public final boolean getBoolean(String key, boolean defaultValue) {
        // Lookup order is this instance's RAM cache, then MMKV while migration is pending, then
        // defaultValue.
        ConcurrentHashMap cache = activeCache();

        Object cached = cache.get(key);
        if (cached instanceof Boolean) return (Boolean) cached;

        // Fall back to MMKV until migration completes
        if (!migrationComplete && mmkvReady) {
            try {
                MMKV oldStore = MMKV.mmkvWithID(kvId);
                if (oldStore != null) {
                    boolean value = oldStore.decodeBool(key, defaultValue);
                    // A stored value equal to defaultValue is not cached, but the returned result
                    // is the same either way.
                    if (value != defaultValue) {
                        cache.put(key, value);
                        return value;
                    }
                }
            } catch (Exception ignored) {}
        }

        return defaultValue;
    }

    public final void putBoolean(String key, boolean value) {
        // Writes the cache first, then starts an async store update on IoScheduler. The method
        // returns before the value is persisted.
        activeCache().put(key, value);
        activeStore().updateAsync(new PutBooleanAction(0, key, value))
                .subscribeOn(IoScheduler.INSTANCE)
                .subscribe(new ResultHandler(
                        new com.facebook.login.widget.a_2(14),
                        new com.facebook.login.widget.a_2(18)));
    }

    // ==================== Public API: String ====================

    public final String getString(String key, String defaultValue) {
        ConcurrentHashMap cache = activeCache();

        Object cached = cache.get(key);
        // A non-String value under the key is treated as absent.
        if (cached instanceof String) return (String) cached;

        // Fall back to MMKV until migration completes
        if (!migrationComplete && mmkvReady) {
            try {
                MMKV oldStore = MMKV.mmkvWithID(kvId);
                if (oldStore != null) {
                    String value = oldStore.decodeString(key, defaultValue);
                    // Null, or a value equal to defaultValue, is not cached, and defaultValue is
                    // returned instead.
                    if (value != null && !value.equals(defaultValue)) {
                        cache.put(key, value);
                        return value;
                    }
                }
            } catch (Exception ignored) {}
        }

        return defaultValue;
    }

    public final void putString(String key, String value) {
        activeCache().put(key, value);
        activeStore().updateAsync(new PutStringAction(key, value, 1))
                .subscribeOn(IoScheduler.INSTANCE)
                .subscribe(new ResultHandler(
                        new com.facebook.login.widget.a_2(14),
                        new com.facebook.login.widget.a_2(20)));
    }

    // ==================== Public API: Int ====================

    public final int getInt(String key) {
        // There is no default parameter: a miss, a non-Integer value and a stored 0 all return 0.
        ConcurrentHashMap cache = activeCache();

        Object cached = cache.get(key);
        if (cached instanceof Integer) return (Integer) cached;

        // Fall back to MMKV until migration completes
        if (!migrationComplete && mmkvReady) {
            try {
                MMKV oldStore = MMKV.mmkvWithID(kvId);
                if (oldStore != null) {
                    int value = oldStore.decodeInt(key, 0);
                    if (value != 0) {
                        cache.put(key, value);
                        return value;
                    }
                }
            } catch (Exception ignored) {}
        }

        return 0;
    }

    /**
     * Arguments come as value then key, unlike putBoolean and putString.
     */
    public final void putInt(int value, String key) {
        activeCache().put(key, value);
        activeStore().updateAsync(new PutIntAction(key, value, 1))
                .subscribeOn(IoScheduler.INSTANCE)
                .subscribe(new ResultHandler(
                        new com.facebook.login.widget.a_2(14),
                        new com.facebook.login.widget.a_2(21)));
    }

    // ==================== Public API: Long ====================

    public final long getLong(String key) {
        // Mirrors getInt with Long, where 0 stands for absent.
        ConcurrentHashMap cache = activeCache();

        Object cached = cache.get(key);
        if (cached instanceof Long) return (Long) cached;

        // Fall back to MMKV until migration completes
        if (!migrationComplete && mmkvReady) {
            try {
                MMKV oldStore = MMKV.mmkvWithID(kvId);
                if (oldStore != null) {
                    long value = oldStore.decodeLong(key, 0L);
                    if (value != 0L) {
                        cache.put(key, value);
                        return value;
                    }
                }
            } catch (Exception ignored) {}
        }

        return 0;
    }

    /**
     * Same value-then-key order as putInt.
     */
    public final void putLong(long value, String key) {
        activeCache().put(key, value);
        activeStore().updateAsync(new PutLongAction(key, value, 1))
                .subscribeOn(IoScheduler.INSTANCE)
                .subscribe(new ResultHandler(
                        new com.facebook.login.widget.a_2(14),
                        new com.facebook.login.widget.a_2(19)));
    }

    // ==================== Public API: Contains ====================

    public final boolean contains(String key) {
        ConcurrentHashMap cache = activeCache();

        // A value of any type counts, unlike in the typed getters.
        boolean inRam = cache.containsKey(key);
        if (inRam) return true;

        // Fall back to MMKV until migration completes
        if (!migrationComplete && mmkvReady) {
            try {
                MMKV oldStore = MMKV.mmkvWithID(kvId);
                // An exception in the fallback falls through to false.
                return oldStore != null && oldStore.containsKey(key);
            } catch (Exception ignored) {}
        }

        return false;
    }

    /**
     * Reads the fixed key free_msg_text and returns null when it is absent from both sources.
     */
    public final String getFreeMsgText() {
        String key = "free_msg_text";

        ConcurrentHashMap cache = activeCache();

        Object cached = cache.get(key);
        if (cached instanceof String) return (String) cached;

        // Fall back to MMKV until migration completes
        if (!migrationComplete && mmkvReady) {
            try {
                MMKV oldStore = MMKV.mmkvWithID(kvId);
                if (oldStore != null) {
                    String value = oldStore.decodeString(key, null);
                    if (value != null) {
                        cache.put(key, value);
                        return value;
                    }
                }
            } catch (Exception ignored) {}
        }
        return null;
    }

    // ==================== Helper Methods ====================
    public final ConcurrentHashMap activeCache() {
        // kvId is DB_APP only when createForId received "installKV". Every other instance uses the
        // user pair.
        return DB_APP.equals(kvId) ? installCache : userCache;
    }

    public final StorageWriter activeStore() {
        return DB_APP.equals(kvId) ? installStore : primaryStore;
    }

    public static boolean deleteRecursively(File dir) {
        // A missing path counts as already deleted.
        if (!dir.exists()) return true;

        boolean deleted = true;

        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // &= keeps the loop going after a failure, so every child is attempted.
                    deleted &= file.isDirectory() ? deleteRecursively(file) : file.delete();
                }
            }
        }

        // && short-circuits, so the directory itself is removed only when all children were.
        return deleted && dir.delete();
    }

    public static long directorySize(File dir) {
        if (!dir.exists()) return 0;
        // A plain file contributes its own length.
        if (!dir.isDirectory()) return dir.length();

        long size = 0;
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error, which counts as size 0 here.
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? directorySize(file) : file.length();
            }
        }
        return size;
    }

    public static String formatSize(long bytes) {
        // Below 1024 the raw byte count is shown.
        if (bytes < 1024) return bytes + " B";
        // exp is the integer power of 1024. For example, 1536 bytes gives log(1536)/log(1024) ≈
        // 1.06, so exp = 1.
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        // exp - 1 indexes the letters, so exp 1 gives K and exp 6 gives E.
        String pre = "KMGTPE".charAt(exp - 1) + "";
        // Continuing the example, prefix K and 1536 / 1024 = 1.5 give "1.5 KB". String.format uses
        // the default locale for the decimal mark.
        return String.format("%.1f %sB", bytes / Math.pow(1024, exp), pre);
    }
}
