/*
 * An Application subclass that sets up process-wide services at startup and acts as the hub for
 * network calls, tracking and stored identifiers. Every request built here goes through one queue,
 * which is created and started on first use. Each submission re-initializes the queue's cache,
 * sets a retry policy, and attaches a tag that removeFromCache can later remove by. Tracking
 * methods build JSON parameters, sign them with the current time and submit them, discarding any
 * exception. The login token and install id live in named StorageManager stores, with field copies
 * that later calls reuse.
 */
package com.talvomex

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import androidx.appcompat.widget.VectorEnabledTintResources
import cache.DiskCache
import callbacks.AppLifecycleCallbacks
import app.core.PaymentInsetsListener
import com.appsflyer.internal.StoreWarmUpTask
import com.facebook.FacebookSdk
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.DownsampleMode
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.analytics.FirebaseAnalytics
import com.talvomex.utils.BitmapMemoryCacheParamsSupplier
import com.talvomex.utils.EncodedMemoryCacheParamsSupplier
import com.talvomex.utils.ErrorReporter
import com.talvomex.utils.SendDeliveryAcks
import com.talvomex.utils.StorageManager
import com.tenjin.android.TenjinSDK
import analytics.AnalyticsTracker
import database.QuackDbHelper
import dex.MultiDexInstaller
import lifecycle.LifecycleDispatcher
import app.callbacks2.ApiRequest
import app.callbacks2.AppRefreshCallback
import app.callbacks2.AppResponseListener
import app.callbacks2.AppInitTask
import app.callbacks2.DefaultCallbacks
import app.callbacks2.DeferredTask
import listeners.ForegroundListener
import network.NetworkRequest
import network.RequestQueue
import network.RetryPolicy
import prefs.PrefsProvider
import requests.NetworkClient
import signing.RequestSigner
import storage.StorageWriter
import android.os.Bundle
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.WorkManager
import java.io.File
import java.security.SecureRandom
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONObject

open class TalvoMexApplication : Application() {
    private var loginToken = ""
    private var tenjinSdk: TenjinSDK? = null
    @JvmField var initFlag = false
    private var requestQueue: RequestQueue? = null
    @JvmField var sessionCode = 0
    @JvmField var appState = 0
    lateinit var uniqueAppId: String
    @JvmField var counter = 0
    @JvmField var counterTwo = 0
    /**
     * Filled once by getDefaultTracker and returned on every later call.
     */
    private var defaultTracker: Tracker? = null

    /**
     * One analytics tracker for the whole app, made on first use.
     */
    @Synchronized
    fun getDefaultTracker(): Tracker {
        if (defaultTracker == null) {
            defaultTracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_GA_TRACKING_ID")
        }
        return defaultTracker!!
    }

    override fun attachBaseContext(base: Context?) {
        initBaseContext(base)
        MultiDexInstaller.install(this)
    }

    /**
     * The queue is built and started only on the first submission; later calls reuse it. Passing a
     * null request throws at the !! below before anything is queued. Requests sent here get
     * RetryPolicy(15000, 5), and the tag lets removeFromCache drop them by that key.
     */
    fun submitRequest(request: NetworkRequest?, tag: Any?) {
        if (requestQueue == null) {
            val diskCache = DiskCache(cacheDir)
            val hurlStack = NetworkClient(PaymentInsetsListener(21))
            requestQueue = RequestQueue(diskCache, hurlStack)
            requestQueue!!.start()
        }
        requestQueue!!.cache.initialize()
        request!!.retryPolicy = RetryPolicy(15000, 5)
        request.tag = tag
        requestQueue!!.add(request)
    }

    /**
     * This matches submitRequest, including the lazy queue setup, except that the request gets
     * RetryPolicy(0, 0).
     */
    fun submitRequestWithoutRetry(request: NetworkRequest?, tag: Any?) {
        if (requestQueue == null) {
            val diskCache = DiskCache(cacheDir)
            val hurlStack = NetworkClient(PaymentInsetsListener(21))
            requestQueue = RequestQueue(diskCache, hurlStack)
            requestQueue!!.start()
        }
        requestQueue!!.cache.initialize()
        request!!.retryPolicy = RetryPolicy(0, 0)
        request.tag = tag
        requestQueue!!.add(request)
    }

    /**
     * If no request has been submitted yet, the queue is null and the !! throws. The catch turns
     * that into a no-op, as it does with any other failure.
     */
    fun removeFromCache(tag: Any?) {
        try {
            requestQueue!!.remove(tag)
        } catch (e: Exception) {
            //do nothing
        }
    }

    /**
     * The screen-change event is sent only when the "track_amplitude" flag in "MyPref" is set. The
     * profile request is always submitted, tagged "EditCache".
     */
    fun trackProfileEdit(params: HashMap<String, *>) {
        val sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE)
        val track = sharedPreferences.getBoolean("track_amplitude", false)
        if (track) {
            trackScreenChange("Edited profile")
        }
        submitRequest(
            ApiRequest(
                AppResponseListener(this, 2),
                AppResponseListener(this, 3),
                params,
                0.toByte()
            ), "EditCache"
        )
    }

    /**
     * A new id is generated only when none is stored and the deleted flag is unset. After
     * resetUniqueAppId the flag is true, so the id stays empty.
     */
    fun initUniqueAppId() {
        val storage = StorageManager.createForId("installKV")
        uniqueAppId = storage.getString("unique_app_id", "")
        if (uniqueAppId == "") {
            if (!storage.getBoolean("unique_app_id_deleted", false)) {
                // The id is 16 characters: 14 drawn from these 62 letters and digits, then 2
                // digits only. It is drawn with SecureRandom.
                val characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
                val random: java.util.Random = SecureRandom()
                val sb = StringBuilder(16)
                for (i in 0 until 14) {
                    val randomIndex = random.nextInt(characters.length)
                    val randomChar = characters[randomIndex]
                    sb.append(randomChar)
                }
                val numbers = "0123456789"
                for (i in 0..1) {
                    val randomIndex = random.nextInt(numbers.length)
                    val randomChar = numbers[randomIndex]
                    sb.append(randomChar)
                }
                uniqueAppId = sb.toString()
                storage.putString("unique_app_id", uniqueAppId)
            }
        }
    }

    fun getLoginToken(): String {
        val store = StorageManager.createForId("default")
        // This is a one-time migration guarded by "token_copied". It copies the token and its time
        // out of the PrefsProvider preferences into the "default" store, then blanks them in the
        // old preferences so they are not copied again.
        if (!store.getBoolean("token_copied", false)) {
            val pref = PrefsProvider.getPrefs(this)
            val token = pref.getString("login_token", "")
            val tokenTime = pref.getLong("login_token_time", 0)
            store.putString("login_token", token)
            store.putLong(tokenTime, "login_token_time")
            store.putBoolean("token_copied", true)
            PrefsProvider.getPrefs(this)
                .edit().putString("login_token", "").putLong("login_token_time", 0).apply()
        }
        // Once the field holds a non-empty token the store is not read again. saveLoginToken keeps
        // the field in step.
        if (loginToken == "") {
            val loginTokenLocal = store.getString("login_token", null)
            if (loginTokenLocal != "") {
                loginToken = loginTokenLocal
            }
        }
        return loginToken
    }

    fun saveLoginToken(token: String, reason: String) {
        val store = StorageManager.createForId("default")
        loginToken = token
        var tokenTime = System.currentTimeMillis()
        // Saving an empty token records time 0. It is reported through ErrorReporter unless the
        // reason is exactly "logout".
        if (token == "") {
            tokenTime = 0
            if (reason != "logout") {
                ErrorReporter(this, 0).report(
                    "Empty login token",
                    reason,
                    "Other"
                )
            }
        }
        store.putLong(tokenTime, "login_token_time")
        store.putString("login_token", token)
        // Marking "token_copied" here stops a later getLoginToken from running the migration and
        // overwriting this token with the older preference value.
        if ((!store.getBoolean("token_copied", false))) {
            store.putBoolean("token_copied", true)
            PrefsProvider.getPrefs(this)
                .edit().putString("login_token", "").putLong("login_token_time", 0).apply()
        }
    }

    /**
     * The SDK instance is created, connected and set to cache events only on the first call; later
     * calls return the same instance.
     */
    fun getTenjinSdk(): TenjinSDK? {
        if (tenjinSdk == null) {
            tenjinSdk = TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY")
            tenjinSdk!!.connect()
            tenjinSdk!!.setCacheEventSetting(true)
        }
        return tenjinSdk
    }

    fun setSessionCode(sessionCode: Int) {
        this.sessionCode = sessionCode
    }

    /**
     * This sends the event with an empty user id.
     */
    fun trackEvent(event: String?) {
        trackEventWithUserId(event, "")
    }

    fun trackEventWithUserId(event: String?, userId: String?) {
        try {
            val params = JSONObject()
            params.put("userid", userId)
            params.put("event", event)
            // If the field is empty, the stored install id is reloaded. Before initUniqueAppId has
            // run, reading this lateinit field throws, and the catch below silently drops the
            // event.
            if (uniqueAppId == "") {
                val storage = StorageManager.createForId("installKV")
                uniqueAppId = storage.getString("unique_app_id", "")
            }
            // Without an install id nothing is sent; this is the case after resetUniqueAppId.
            if (uniqueAppId != "") {
                params.put("unique_id", uniqueAppId)
                val currentTimeMillis = System.currentTimeMillis()
                submitRequest(
                    ApiRequest(
                        DefaultCallbacks(18),
                        DefaultCallbacks(19),
                        RequestSigner(this, 7).sign(params, currentTimeMillis),
                        14
                    ), "InstallTrack"
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Every call starts a new thread running DeferredTask(1) with the given string.
     */
    fun runInBackground(s: String) {
        Thread(DeferredTask(1, this, s)).start()
    }

    override fun onCreate() {
        super.onCreate()
        // Reading the field makes sure the class's static state is initialized
        androidx.appcompat.app.VectorResourcesSwitch.a
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true)
        // If StorageManager is already initialized, nothing is created. Otherwise its context and
        // two StorageWriters ("user_data" and "installKV") are set, the flag is raised, and three
        // named warm-up threads are started.
        if (StorageManager.initialized) {
            val storeContext = StorageManager.context
            if (storeContext != null) {
                storeContext.filesDir.absolutePath
            }
        } else {
            val appContext = applicationContext
            StorageManager.context = appContext
            // A null application context ends startup here with an exception, before any store is
            // created.
            if (appContext == null) {
                throw IllegalStateException("Either produceFile or context and name must be set. This should never happen.")
            }
            StorageManager.primaryStore = StorageWriter(appContext, "user_data")
            StorageManager.installStore = StorageWriter(StorageManager.context, "installKV")
            StorageManager.initialized = true
            Thread(StoreWarmUpTask(14), "Cache-Init-User").start()
            Thread(StoreWarmUpTask(10), "Cache-Init-InstallKV").start()
            Thread(StoreWarmUpTask(11), "Migration-Status-Check").start()
            StorageManager.context.filesDir.absolutePath
        }

        // Turn on crash report collection and settle the pending collection task
        val crashCore = AnalyticsTracker.getInstance().core
        val collectionEnabled = true
        val collectionSwitch = crashCore.collectionSwitch
        // fromManifest is cleared so the runtime value set here decides collection, and the choice
        // is also persisted to SharedPreferences. The task lock is taken inside the switch's own
        // lock.
        synchronized(collectionSwitch) {
            collectionSwitch.fromManifest = false
            collectionSwitch.enabledSetting = collectionEnabled
            val editor = (collectionSwitch.preferences as SharedPreferences).edit()
            editor.putBoolean("firebase_crashlytics_collection_enabled", true)
            editor.apply()
            synchronized(collectionSwitch.taskLock) {
                // If enabled, the pending task is completed once and marked so it is not completed
                // twice. If disabled after completion, a fresh, unfinished task replaces it so
                // later waiters wait again.
                if (collectionSwitch.isEnabled()) {
                    if (!collectionSwitch.taskCompleted) {
                        (collectionSwitch.enabledTask as TaskCompletionSource<Any?>).trySetResult(null)
                        collectionSwitch.taskCompleted = true
                    }
                } else if (collectionSwitch.taskCompleted) {
                    collectionSwitch.enabledTask = TaskCompletionSource<Any?>()
                    collectionSwitch.taskCompleted = false
                }
            }
        }

        // AppInitTask(1) runs on a separate thread. shutdown lets that queued task finish and then
        // lets the thread end.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute(AppInitTask(this, 1))
        executor.shutdown()

        // Main image cache: a fifteenth of the free space, kept between 100 MB and 200 MB
        var cacheSize = 209715200L
        try {
            val path = cacheDir.path
            // Examples: with 3 GiB free, a fifteenth is about 214.7 million bytes and is capped at
            // 209715200 (200 MiB). With 1.2 GiB free, the result is about 85.9 million and is
            // raised to 104857600 (100 MiB). If StatFs fails, the 200 MiB default stays.
            cacheSize = Math.min(Math.max(104857600L, StatFs(path).availableBytes / 15L), 209715200L)
        } catch (e: Exception) {
        }
        // Thumbnails get half the main size, capped at 150 MiB. The main size tops out at 200 MiB,
        // so this is at most 100 MiB and the cap is never reached.
        val thumbnailCacheSize = Math.min(cacheSize / 2L, 157286400L)
        // Under low and very low disk space the main cache is limited to 80 MiB and 40 MiB. The
        // thumbnail cache, kept in its own "thumbnails" subfolder, is limited to 50 MiB and 20
        // MiB.
        val mainCacheConfig = DiskCacheConfig.newBuilder(this).setMaxCacheSize(cacheSize)
            .setMaxCacheSizeOnLowDiskSpace(83886080L).setMaxCacheSizeOnVeryLowDiskSpace(41943040L).build()
        val thumbnailCacheBuilder = DiskCacheConfig.newBuilder(this)
        val cacheDirectory = cacheDir
        val thumbnailCacheConfig = thumbnailCacheBuilder.setBaseDirectoryPath(File(cacheDirectory, "thumbnails"))
            .setMaxCacheSize(thumbnailCacheSize)
            .setMaxCacheSizeOnLowDiskSpace(52428800L).setMaxCacheSizeOnVeryLowDiskSpace(20971520L).build()
        val pipelineBuilder = ImagePipelineConfig.newBuilder(this).setMainDiskCacheConfig(mainCacheConfig)
            .setSmallImageDiskCacheConfig(thumbnailCacheConfig)
        // "activity" is the ActivityManager system service name. Both memory-cache suppliers size
        // their caches from it.
        val activityManager = getSystemService("activity") as ActivityManager
        val bitmapCacheBuilder =
            pipelineBuilder.setBitmapMemoryCacheParamsSupplier(BitmapMemoryCacheParamsSupplier(activityManager))
        val encodedActivityManager = getSystemService("activity") as ActivityManager
        // Fresco is initialized here with both disk caches, both memory-cache suppliers and
        // downsampling enabled, before any image is loaded through it.
        Fresco.initialize(
            this,
            bitmapCacheBuilder.setEncodedMemoryCacheParamsSupplier(EncodedMemoryCacheParamsSupplier(encodedActivityManager))
                .setDownsampleMode(DownsampleMode.AUTO).setResizeAndRotateEnabledForNetwork(true)
                .setDownsampleEnabled(true).build()
        )

        val mainLooper = Looper.getMainLooper()
        // AppInitTask(0) runs on the main thread 3 seconds after startup, not right away.
        Handler(mainLooper).postDelayed(AppInitTask(this, 0), 3000L)
        registerActivityLifecycleCallbacks(AppLifecycleCallbacks(this, 2))
        com.talvomex.utils.NetworkStateCallback.register(this)
        try {
            // Any exception from Facebook SDK initialization is swallowed, so startup continues
            // without it.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.fullyInitialize()
            }
        } catch (e: Exception) {
        }
        val lifecycleDispatcher = LifecycleDispatcher.INSTANCE
        registerActivityLifecycleCallbacks(lifecycleDispatcher)
        // ForegroundListener is added to the dispatcher's listener list; the dispatcher is
        // registered above for activity lifecycle callbacks.
        lifecycleDispatcher.listeners.add(ForegroundListener(this))

        // Periodic delivery-ack sync, only while a network connection is available
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        // Five minutes asked for, below the 15-minute minimum, so the interval and the flex
        // become 900000 ms.
        val ackRequest = PeriodicWorkRequest.Builder(SendDeliveryAcks::class.java, 5L, TimeUnit.MINUTES)
            .setConstraints(constraints).build()
        // With KEEP, if work named "NOTIF_ACK_SYNC" is already enqueued, this request is
        // discarded. Restarts therefore do not reset the schedule.
        WorkManager.getInstance(this)
            .enqueueUniquePeriodicWork("NOTIF_ACK_SYNC", ExistingPeriodicWorkPolicy.KEEP, ackRequest)
    }

    /**
     * The activity must be non-null; !! throws otherwise. The screen_view is always logged to
     * Firebase Analytics and is sent to the server as well only when "track_amplitude" is set.
     */
    fun trackScreenView(detActivity: Activity?, screenName: String?) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, detActivity!!.javaClass.name)
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(detActivity)
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        val sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE)
        val track = sharedPreferences.getBoolean("track_amplitude", false)
        if (track) {
            trackScreenChange(screenName)
        }
    }

    /**
     * This catches Throwable, not just Exception, so even errors from signing or submitting are
     * dropped. The request is tagged "Other".
     */
    fun trackScreenChange(screen: String?) {
        try {
            val params = JSONObject()
            params.put("screen", screen)
            params.put("type", "screen_tracker")
            val currentTimeMillis = System.currentTimeMillis()
            submitRequest(
                ApiRequest(
                    DefaultCallbacks(18),
                    DefaultCallbacks(19),
                    RequestSigner(this, 7).sign(params, currentTimeMillis),
                    18
                ), "Other"
            )
        } catch (e: Throwable) {
            // Do nothing
        }
    }

    /**
     * This is where super.attachBaseContext runs, so the base context is set before the install
     * call.
     */
    private fun initBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDexInstaller.install(this)
    }

    fun trackLogout(type: String) {
        // The install id is cleared and marked deleted before the logout request is built, so
        // later event tracking finds no id and sends nothing.
        resetUniqueAppId()
        try {
            val params = JSONObject()
            params.put("type", type)
            val currentTimeMillis = System.currentTimeMillis()
            submitRequest(
                ApiRequest(
                    AppRefreshCallback(this, type),
                    AppRefreshCallback(this, type),
                    RequestSigner(this, 7).sign(params, currentTimeMillis)
                ), "Logout"
            )
        } catch (e: Exception) {
            // do nothing
        }
    }

    fun clearQuickMatchCache() {
        try {
            // Clear shared preferences
            val sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            // Only the skip counter is reset; other "MyPref" entries stay.
            editor.putInt("like_skip_count", 0).apply()

            // Clear database table
            val databaseHelper =
                QuackDbHelper(this, "talvomex_db", null, 20)
            val db = databaseHelper.writableDatabase
            // With a null where clause, every row of "quick_match_cache" is deleted. The helper is
            // opened with version 20 and closed right after.
            db.delete("quick_match_cache", null, null)
            databaseHelper.close()
        } catch (e: Exception) {
            // do nothing
        }
    }

    /**
     * This always stores a new 32-character id from the same 62-character set, replacing whatever
     * is under "event_unique_app_id".
     */
    fun generateEventUniqueId() {
        val storage = StorageManager.createForId("installKV")
        storage.getString("event_unique_app_id", "")
        val characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val random = SecureRandom()
        val sb = StringBuilder(32)
        for (i in 0 until 32) {
            val randomIndex = random.nextInt(characters.length)
            val randomChar = characters[randomIndex]
            sb.append(randomChar)
        }
        val newEventUniqueAppId = sb.toString()
        storage.putString("event_unique_app_id", newEventUniqueAppId)
    }

    /**
     * The in-memory and stored ids are both emptied. The deleted flag keeps initUniqueAppId from
     * generating a new one.
     */
    fun resetUniqueAppId() {
        val storage = StorageManager.createForId("installKV")
        uniqueAppId = ""
        storage.putString("unique_app_id", "")
        storage.putBoolean("unique_app_id_deleted", true)
    }

    /**
     * This returns 0 if the package cannot be found.
     */
    fun getAppVersionCode(): Int {
        var packageInfo: PackageInfo? = null
        var versionCode = 0
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode
            val firstDigit1 = 1_900_000
            // The code is reduced by the highest threshold it exceeds. Examples: 2950123 exceeds
            // 2,900,000 but not 3,900,000, so it returns 50123. 3950000 returns 50000. 1234 is
            // returned unchanged.
            if (versionCode > firstDigit1) {
                val firstDigit2 = 2_900_000
                if (versionCode > firstDigit2) {
                    val firstDigit3 = 3_900_000
                    if (versionCode > firstDigit3) {
                        versionCode -= firstDigit3;
                    } else {
                        versionCode -= firstDigit2
                    }
                } else {
                    versionCode -= firstDigit1
                }
            }
        }
        return versionCode;
    }

    /**
     * The caller's emit object is changed in place by adding "mdfid". It is then nested as a JSON
     * string under "object". Failures call AppResponseListener(4), and the request is tagged
     * "Random Background".
     */
    fun sendEmitEvent(mdfid: String, mytoken: String, youtoken: String, emit: JSONObject) {
        try {
            val params = JSONObject()
            params.put("mytoken", mytoken)
            params.put("youtoken", youtoken)
            emit.put("mdfid", mdfid)
            params.put("object", emit.toString())
            params.put("type", "emit")
            val currentTimeMillis = System.currentTimeMillis()
            submitRequest(
                ApiRequest(
                    DefaultCallbacks(18),
                    AppResponseListener(this, 4),
                    RequestSigner(this, 7).sign(params, currentTimeMillis),
                    16,
                    0.toByte()
                ), "Random Background"
            )
        } catch (e: Exception) {
            // do nothing
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
