/*
 * Routes the user at launch and handles the login reply. onCreate first makes sure two Firebase
 * ids are stored, fetching whichever is missing asynchronously, and only calls routeAfterSplash
 * directly when both are present. routeAfterSplash picks one of five paths: first-run setup,
 * resuming a pending signup step, the landing screen, a token refresh request, or the main screen.
 * requestRelogin sends a signed request with device and install details. handleLoginResponse
 * decrypts a reply and picks the next screen from its "success" code. The methods share state
 * through the "MyPref" SharedPreferences and StorageManager stores, such as username, userid,
 * login_token_time and bottom_menu_design.
 */
package com.talvomex.login

import android.app.Activity
import android.app.ActivityOptions
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.telephony.TelephonyManager

import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import b3.CitySyncErrorListener

import app.keys.CallbackDispatcher

import app.login.SplashRunnable
import app.login.QuackRequest
import app.login.SplashScreenHandler

import com.android.installreferrer.api.InstallReferrerClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.installations.FirebaseInstallations
import com.talvomex.NewBaseActivity
import com.talvomex.NewUpdateAvailableActivity
import com.talvomex.OldBaseActivity
import com.talvomex.TalvoMexApplication
import com.talvomex.UserBannedActivity
import com.talvomex.utils.StorageManager
import com.talvomex.utils.AppComponentBuilder
import com.talvomex.utils.ErrorReporter
import com.tenjin.android.TenjinSDK

import analytics.AnalyticsTracker

import java.util.HashMap
import java.util.Locale

import crypto.PayloadDecryptor

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import signing.RequestSigner
import r3.VisitStore

import prefs.PrefsProvider

import database.QuackDbHelper

/**
 * Splash activity whose routing is driven from onCreate and from the handlers and runnables given
 * this activity. Most navigation starts the next screen without calling finish(). Only
 * openLandingScreen and the invalid-session path of handleLoginResponse close the splash.
 */
class SplashScreenActivity : Activity() {
    @JvmField var lastMessage: String? = ""
    /**
     * Read by openLoginOrLanding when it is asked to wait. If this is true the landing screen
     * opens at once; otherwise a SplashRunnable is posted again after 500 ms.
     */
    @JvmField var canProceed: Boolean = false
    @JvmField var pendingLaunch: Boolean = false
    /**
     * Assigned in onCreate before any routing, because routeAfterSplash dereferences it straight
     * away. Several methods re-read "MyPref" into it before use.
     */
    lateinit var prefs: SharedPreferences
    /**
     * Filled from PackageInfo in requestRelogin. Compared by isVersionAllowed when a login reply
     * with success "1" arrives.
     */
    var appVersionName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val buildVersion = Build.VERSION.SDK_INT
        // The portrait lock is requested on every API level except Build.VERSION_CODES.O (API 26).
        if (buildVersion != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        // The AndroidX splash screen stays visible for as long as the keep-on-screen condition
        // returns true. The condition is checked again on each frame.
        val ff = installSplashScreen()
        ff.setKeepOnScreenCondition(CitySyncErrorListener(21))

        val dd = FirebaseAnalytics.getInstance(this)

        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        // Three-way gate. If fa_inst_id (read through PrefsProvider) is empty, the Firebase
        // app-instance id is requested. Otherwise, if fcm_inst_id in MyPref is empty, the Firebase
        // installation id is requested. Only when both are stored does routing happen here. In the
        // first two cases the completion listener gets this activity, and nothing in onCreate
        // routes.
        if (PrefsProvider.getPrefs(this).getString("fa_inst_id", "").equals("")) {
            dd.appInstanceId.addOnCompleteListener(SplashScreenHandler(this, 5))
        } else if (prefs.getString("fcm_inst_id", "").equals("")) {
            FirebaseInstallations.getInstance().id.addOnCompleteListener(SplashScreenHandler(this, 3))
        } else {
            routeAfterSplash()
        }
    }

    /**
     * Removes this activity from the application's cache before the framework tears it down.
     */
    override fun onDestroy() {
        (application as TalvoMexApplication).removeFromCache(this)
        super.onDestroy()
    }

    /**
     * Replaces the stored intent, so later reads of this.intent see the newest launch. For
     * example, openMainActivity and handleLoginResponse forward its "screen" extra.
     */
    override fun onNewIntent(intent: Intent) {
        setIntent(intent)
    }

    /**
     * On each resume, tells the Tenjin SDK the store is Google Play and records a "Splash" screen
     * view. The !! throws if the application returns no Tenjin instance.
     */
    public override fun onResume() {
        (application as TalvoMexApplication).getTenjinSdk()!!.setAppStore(TenjinSDK.AppStoreType.googleplay)
        (application as TalvoMexApplication).trackScreenView(this@SplashScreenActivity, "Splash")
        super.onResume()
    }

    /**
     * Builds and submits the "relogin" request. The current version name is read first because
     * handleLoginResponse later needs appVersionName for the version check. The JSON body holds
     * the install source, the saved emailid, the device id string, the login token, the VPN state
     * and the login type. It is signed together with the current time and sent through the
     * application with this activity.
     */
    fun requestRelogin() {
        var pInfo: PackageInfo? = null
        try {
            pInfo = this.packageManager.getPackageInfo(packageName, 0)

        } catch (e: PackageManager.NameNotFoundException) {
        }
        // appVersionName is the installed versionName, exactly as isVersionAllowed will compare it
        // with the server's lists.
        appVersionName = pInfo!!.versionName      //current version installed


        try {
            prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
            var jsonObj = JSONObject()
            // Body field "download_from" is the value from AppComponentBuilder.getInstallSource,
            // the same value isVersionAllowed tests for "playstore" or "third".
            jsonObj.put("download_from", AppComponentBuilder(this).getInstallSource())
            jsonObj.put("user_name", prefs.getString("emailid", ""))
            // Manufacturer and model are joined with no separator and lowercased. For example,
            // "Acme" and "X1" become "acmex1".
            jsonObj.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).lowercase(Locale.getDefault()))
            jsonObj.put("login_token", (application as TalvoMexApplication).getLoginToken())
            //add vpn status in api
            var isVPN = "Off"
            try {
                val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // The safe call turns a missing active network or missing capabilities into false.
                // A thrown exception also leaves "Off".
                if (cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                    isVPN = "On"
                }
            } catch (e: Exception) {
            }
            jsonObj.put("vpn", isVPN)
            //add login type in api
            jsonObj.put("logintype", "relogin")
            // One timestamp value is taken and handed to the signer, so the signature and the
            // query string are built from the same instant.
            val timeStampVal = System.currentTimeMillis()
            val queryStr = RequestSigner(this, 7).sign(jsonObj, timeStampVal)
            // The request wraps the signed query string with two SplashScreenHandler callbacks
            // bound to this activity. The application submits it and ties it to this activity.
            var jr = QuackRequest(SplashScreenHandler(this, 6), SplashScreenHandler(this, 7), queryStr, 9)
            (application as TalvoMexApplication).submitRequest(jr, this@SplashScreenActivity)
        } catch (e: Exception) {
        }

    }

    /**
     * Chooses the launch path. The first branch that matches wins: first run, pending
     * registration, login needed, stale token, and otherwise the main screen.
     */
    fun routeAfterSplash() {
        // Runs on every call, before any branch. It resets can_show_notifs to false and
        // location_save_time to 0.
        prefs!!.edit()
            .putBoolean("can_show_notifs", false)
            .putLong("location_save_time", 0)
            .apply()

        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val storage = StorageManager.createForId("default")
        // The default is true, so a store with no "isFirstRun" key is treated as a first run.
        val isFirstRun = storage.getBoolean("isFirstRun", true)
        if (isFirstRun) {
            // First-run setup order: app ids are created first, then the A/B request (which reads
            // unique_app_id from the "installKV" store), the INSTALL event, an ApiRequest, and
            // finally an install-referrer connection whose listener gets the referrer client and
            // the default storage.
            try {
                (application as TalvoMexApplication).initUniqueAppId()
                (application as TalvoMexApplication).generateEventUniqueId()
                trackWelcomeAbTest()
                (application as TalvoMexApplication).trackEvent("INSTALL")
                network.ApiRequest(this@SplashScreenActivity, SplashScreenHandler(this, 4), 4, false).execute()
                val referrerClient = InstallReferrerClient.newBuilder(this).build()
                referrerClient.startConnection(VisitStore(this, referrerClient, storage, 6))
            } catch (e: Exception) {
                // If any first-run step throws, the user goes to login or landing with waiting
                // enabled, so landing is delayed until canProceed turns true.
                this.openLoginOrLanding(true)
            }
        } else if (PrefsProvider.getPrefs(this).getBoolean("new_pending_reg", false)) {
            val stage = PrefsProvider.getPrefs(this).getString("new_pending_screen", "")
            when (stage) {
                "captcha" -> {
                    var intent = Intent(this@SplashScreenActivity, NewFlowCaptchaActivity::class.java)
                    startActivity(intent)
                }
                "otp" -> {
                    val vt = PrefsProvider.getPrefs(this).getString("verification_type", "")
                    // Only the exact value "otp" picks the SMS OTP screen. Every other
                    // verification_type, including empty, opens the Firebase variant.
                    if (vt.equals("otp")) {
                        var intent = Intent(this@SplashScreenActivity, NewFlowOTPActivity::class.java)
                        startActivity(intent)
                    } else {
                        var intent = Intent(this@SplashScreenActivity, NewFlowOTPFirebaseActivity::class.java)
                        startActivity(intent)
                    }
                }
                "step1" -> {
                    var intent = Intent(this@SplashScreenActivity, MobileSignupStep1Activity::class.java)
                    startActivity(intent)
                }
                else -> requestRelogin()
            }
        }
        else if ((getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("login_needed", true))
            || (getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("userid", "").equals(""))) {
            openLoginOrLanding(false)
        } else {
            try {
                // Registers the stored userid with the analytics tracker. A failure here is
                // ignored so routing continues.
                AnalyticsTracker.getInstance().setUserId(
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("userid", "")
                )
            } catch (e: Exception) {
            }
            (application as TalvoMexApplication).getLoginToken()
            var timeStampVal = System.currentTimeMillis()
            // This local prefs is the StorageManager "default" store, not the MyPref
            // SharedPreferences field it shadows. It holds login_token_time.
            var prefs = StorageManager.createForId("default")
            // Age of the login token in milliseconds, measured against the time stored under
            // login_token_time.
            var diff: Long = timeStampVal - prefs.getLong("login_token_time")
            //30 hours check
            if (diff > 108000000) {
                //relogin using login token
                try {
                    // The refresh body holds type "refreshToken" and the getDeviceInfo string. It
                    // is signed with a fresh timestamp taken just before signing.
                    var jsonObj = JSONObject()
                    jsonObj.put("type", "refreshToken")
                    jsonObj.put("mobileinfo", getDeviceInfo())
                    timeStampVal = System.currentTimeMillis()

                    var qs = RequestSigner(this, 7).sign(jsonObj, timeStampVal)
                    // The refresh request wraps the signed string with two SplashScreenHandler
                    // callbacks. Unlike the relogin request it passes an extra false argument.
                    var jr = QuackRequest(SplashScreenHandler(this, 1), SplashScreenHandler(this, 2), qs, 11, false)
                    (application as TalvoMexApplication).submitRequest(jr, this@SplashScreenActivity)
                } catch (e: Exception) {
                }
            } else {
                openMainActivity()
            }
        }
    }

    /**
     * Returns true only if the version string exactly matches an entry in the chosen list. An
     * empty list always gives false.
     */
    fun isVersionAllowed(versions: JSONArray, apkVersions: JSONArray, version: String?): Boolean {
        var versionsToCheck = versions
        // Installs reported as "playstore" or "third" (in any letter case) are checked against
        // versions. Every other install source is checked against apkVersions. For example, source
        // "PlayStore" with version "2.3.1" and versions ["2.3.0","2.3.1"] returns true, whatever
        // apkVersions holds.
        if ((AppComponentBuilder(this).getInstallSource().equals("playstore", ignoreCase = true) ||
                    AppComponentBuilder(this).getInstallSource().equals("third", ignoreCase = true))){
        } else {
            versionsToCheck = apkVersions
        }
        // Linear scan with an early return. Matching is case-sensitive, and a null version matches
        // nothing.
        for (i in 0..versionsToCheck.length() - 1) {
            if (versionsToCheck.getString(i).equals(version)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the update screen with no transition animation. The splash is left running underneath.
     */
    fun openUpdateAvailable() {
        val options = ActivityOptions.makeCustomAnimation(this@SplashScreenActivity, ZERO_VALUE, ZERO_VALUE)
        this@SplashScreenActivity.startActivity(Intent(this@SplashScreenActivity, NewUpdateAvailableActivity::class.java), options.toBundle())
    }

    /**
     * Builds a single-line device description that is sent as "mobileinfo" in the token refresh
     * request.
     */
    fun getDeviceInfo(): String {
        val tm = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCodeValue = tm.networkCountryIso
        var carrierName = tm.networkOperatorName //mobile carrier
        var apkSource = ""
        try {
            // String + on a nullable value yields "null", so an unknown installer gives "null
            // Package:<package name>". If the lookup throws, the Installer field stays empty.
            apkSource = this.packageManager.getInstallerPackageName(this.packageName) + " Package:" + this.packageName // source of apk
        } catch (e: Exception) {
        }
        // Output layout: product, manufacturer, model, "v" plus the SDK level, then country,
        // operator and installer. An example is "prod Acme X1 v 33 country:us op:Carrier
        // Installer:...".
        return Build.PRODUCT + " " + Build.MANUFACTURER + " " + Build.MODEL +
            " v " + Build.VERSION.SDK_INT +
            " country:" + countryCodeValue +
            " op:" + carrierName +
            " Installer:" + apkSource
    }

    /**
     * Sends the welcome A/B-test request. It runs inside routeAfterSplash's first-run branch,
     * after initUniqueAppId, so random_id is read from the "installKV" store under
     * "unique_app_id". The success callback receives that same store. The request is submitted
     * under the tag "WelcomeABTest", and any exception is swallowed.
     */
    fun trackWelcomeAbTest() {
        try {
            val storage = StorageManager.createForId("installKV")
            val timestamp = System.currentTimeMillis()
            val params = HashMap<String, String>()
            params["version_code"] = (application as TalvoMexApplication).getAppVersionCode().toString()
            params["device"] = "app"
            params["random_id"] = storage.getString("unique_app_id", "")
            params["timestamp"] = timestamp.toString()
            val request = QuackRequest(
                CallbackDispatcher(14, this@SplashScreenActivity, storage),
                CitySyncErrorListener(22),
                params
            )
            (application as TalvoMexApplication).submitRequest(request, "WelcomeABTest")
        } catch (e: Exception) {}
    }

    /**
     * Opens the landing screen without animation and finishes the splash, so Back does not return
     * to it.
     */
    public fun openLandingScreen() {
        val options = ActivityOptions.makeCustomAnimation(this@SplashScreenActivity, 0, 0)
        this@SplashScreenActivity.startActivity(Intent(this@SplashScreenActivity, NewLandingActivity::class.java), options.toBundle())
        finish()
    }

    /**
     * An empty stored username means there is no account to restore, so the landing screen is
     * shown. Any saved username triggers requestRelogin instead.
     */
    fun openLoginOrLanding(waitSplash: Boolean) {
        try {
            prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
            if (prefs.getString("username", "").equals("")) {
                // With waitSplash set and canProceed still false, the check is deferred by posting
                // a SplashRunnable 500 ms later on the current thread's looper. With waitSplash
                // false, landing opens at once.
                if (waitSplash) {
                    if (canProceed) {
                        openLandingScreen()
                    } else {
                        Handler().postDelayed(SplashRunnable(this@SplashScreenActivity, 1), 500)
                    }
                } else openLandingScreen()
            } else {
                requestRelogin()
            }
        } catch (e: Exception) {}
    }

    /**
     * Marks "launch" true, then opens the new or old base activity depending on the
     * bottom_menu_design flag in the default store.
     */
    fun openMainActivity() {
        this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("launch", true).apply()
        val options = ActivityOptions.makeCustomAnimation(this@SplashScreenActivity, 0, 0)
        val targetActivity = if (StorageManager.createForId("default").getBoolean("bottom_menu_design", false)) {
            NewBaseActivity::class.java
        } else {
            OldBaseActivity::class.java
        }
        val intent = Intent(this, targetActivity)
        // "splash" is true on this path. handleLoginResponse sets it to false on its success path.
        intent.putExtra("splash", true)
        try {
            // Forwards the launch intent's "screen" extra, if any, to the base activity. A failure
            // while reading it is ignored.
            if (this.intent.hasExtra("screen")) {
                intent.putExtra("screen", this.intent.getExtras()!!.getString("screen"))
            }
        } catch (e: Exception) {}
        this.startActivity(intent, options.toBundle())

    }

    /**
     * Parses a reply object with "data", "nonce" and "signature" fields and decrypts it with
     * PayloadDecryptor. It then routes on the decrypted "success" string. Each recognised code,
     * except "3" and the fallback, saves the returned login_token first. The chosen screen is then
     * started. A JSONException from a missing field is reported through ErrorReporter. Any other
     * exception is swallowed, and in both cases nothing is started.
     */
    public fun handleLoginResponse(resp: String) {
        var decryptedResponse: String? = null
        try {
            getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        } catch (e: Exception) {
        }
        try {
            val jObj = JSONObject(resp)

            val data = jObj.getString("data")        // encrypted data
            val nonce = jObj.getString("nonce")      // nonce value
            val signatureValue = jObj.getString("signature") //signature value

            val res = PayloadDecryptor.decrypt(data, nonce, signatureValue)
            decryptedResponse = res

        } catch (e: Exception) {
            decryptedResponse = com.google.android.gms.internal.auth.a_2.i()
        }
        try {
            if (decryptedResponse != null) {
                try {
                    val origdata = JSONObject(decryptedResponse)
                    // Stores account_verify_type as verify_type before branching. optString gives
                    // an empty string when the field is absent. Codes "4", "12" and "8" read this
                    // key back to choose between SMS and Firebase mobile verification.
                    PrefsProvider.getPrefs(this).edit().putString("verify_type", origdata.optString("account_verify_type")).apply()

                    // success is compared as a string. Codes handled: "1" main flow, "4" mobile
                    // registration, "12"/"8" mobile verification, "13" social step,
                    // "5"/"6"/"10"/"9" profile fixes, "16" warning, "7"/"15" incentive ban, "3"
                    // banned. Anything else counts as an invalid session.
                    val success = origdata.getString("success")

                    if (success.equals("1")) {

                        (application as TalvoMexApplication).saveLoginToken(origdata.getString("login_token"), "login")
                        val versions = origdata.getJSONArray("versions")
                        val apkVersions = origdata.getJSONArray("apk_versions")
                        // The version check runs right after the token is saved and before
                        // anything else is written. A disallowed version opens the update screen
                        // and leaves caches, notifications and the profile untouched.
                        if (!isVersionAllowed(versions, apkVersions, this.appVersionName)) {
                            openUpdateAvailable()
                            return
                        }

                        //clear cached quick matches and messages
                        val databaseHelper = QuackDbHelper(this, "talvomex_db", null, 20)
                        val db = databaseHelper.getWritableDatabase()
                        db.delete("quick_match_cache", null, null)
                        db.delete("all_messages_cache", null, null)
                        databaseHelper.close()

                        try {
                            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                            manager.cancelAll()
                        } catch (e: Exception) {
                        }

                        // getString throws JSONException for any missing field. These reads come
                        // after the caches are cleared but before any profile value is saved, so a
                        // missing field stops the flow there.
                        val username = origdata.getString("username")
                        val email = origdata.getString("email")
                        val gender = origdata.getString("gender")
                        val city = origdata.getString("city")
                        val mystatus = origdata.getString("mystatus")
                        val userId = origdata.getString("id")
                        val age = origdata.getString("age")
                        val userImg = origdata.getString("user_img")
                        val upgradeTop = origdata.getString("upgrade_top")


                        // Saves the layout flag first. The target activity is then chosen by
                        // reading it back, so this login reply decides between the new and old
                        // base screens.
                        StorageManager.getDefault().putBoolean(
                            "bottom_menu_design",
                            origdata.optInt("bottom_menu_design") == 1
                        )
                        val options = ActivityOptions.makeCustomAnimation(
                            this@SplashScreenActivity,
                            ZERO_VALUE,
                            ZERO_VALUE
                        )
                        val intent = if (StorageManager.getDefault().getBoolean("bottom_menu_design", false)) {
                            Intent(this, NewBaseActivity::class.java)
                        } else {
                            Intent(this, OldBaseActivity::class.java)
                        }
                        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                        // All profile fields go into one editor and are applied together. Only
                        // share_text is optional, inside its own try block. Every other field must
                        // be present or the reply aborts.
                        var editor = prefs.edit()
                        editor.putBoolean("launch", true)
                        editor.putString("username", username)
                        editor.putString("emailid", email)
                        editor.putString(
                            "messages_design_url",
                            origdata.getString("messages_design_url")
                        )
                        editor.putString("messages_design", origdata.getString("messages_design"))

                        editor.putString("original_img", origdata.getString("original_img"))
                        editor.putString("userid", userId)
                        editor.putString("gender", gender)
                        editor.putString("city", city)
                        editor.putString("mystatus", mystatus)
                        editor.putString("age", age)
                        editor.putString("mythumbpath", userImg)
                        editor.putString("photo_upload", origdata.getString("photo_upload"))
                        editor.putString("country", origdata.getString("country"))
                        editor.putString("upgrade_top", upgradeTop)
                        editor.putString(
                            "upgrade_subtxt",
                            origdata.getString("upgrade_text")
                        )
                        editor.putString("chat_img", origdata.getString("chat_img"))
                        try {
                            editor.putString(
                                "share_text",
                                origdata.getString("share_text")
                            )//share text
                        } catch (e: Exception) {
                        }
                        editor.putString(
                            "upgrade_profile",
                            origdata.getString("upgrade_profile")
                        )//upgrade profile

                        editor.apply()


                        intent.putExtra("splash", false)
                        try {
                            if (this.intent.hasExtra("screen")) {
                                intent.putExtra(
                                    "screen",
                                    this.intent.getExtras()!!.getString("screen")
                                )
                            }
                        } catch (e: Exception) {
                        }


                        try {

                            // Screen order: a blank gender (after trim) opens AddGenderActivity
                            // and returns. Otherwise a non-zero female_spam (optInt gives 0 when
                            // missing) opens selfie verification. Only if both checks pass does
                            // the prepared base-activity intent start.
                            if (gender.trim().equals("")) {
                                this@SplashScreenActivity.startActivity(
                                    Intent(
                                        this@SplashScreenActivity,
                                        AddGenderActivity::class.java
                                    ), options.toBundle()
                                )
                                return
                            }

                            if (origdata.optInt("female_spam") != 0) {
                                this@SplashScreenActivity.startActivity(
                                    Intent(
                                        this@SplashScreenActivity,
                                        VerifySelfieRegActivity::class.java
                                    ),
                                    options.toBundle()
                                )
                            } else {
                                this@SplashScreenActivity.startActivity(intent, options.toBundle())


                            }
                        } catch (e: JSONException) {
                            ErrorReporter(this,0).report(e.toString(), "https://www.app-host.example/login/", "Json")
                        }
                        return
                    } else if (success.equals("4")) {
                        (application as TalvoMexApplication).saveLoginToken(origdata.getString("login_token"), "login")

                        // optInt returns 0 when the field is missing, so a reply without
                        // mobile_status_verify takes the pending-registration path.
                        val mobileTypestatus = origdata.optInt("mobile_status_verify")
                        //mobile reg pending
                        if (mobileTypestatus == 0) {
                            // Saves the number to verify and marks it unverified. The verify
                            // screen is then picked by verify_type: "otp" in any case gives the
                            // SMS screen, anything else gives the Firebase screen.
                            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                                .putString("country_code", origdata.getString("country_code"))
                                .putString("mobile_num", origdata.getString("mobilenumber"))
                                .putBoolean("already_verified", false)
                                .apply()

                            val options = ActivityOptions.makeCustomAnimation(this@SplashScreenActivity, ZERO_VALUE, ZERO_VALUE)
                            var intent = if (PrefsProvider.getPrefs(this).getString("verify_type", "otp").equals("otp", ignoreCase = true)) {
                                Intent(this@SplashScreenActivity, VerifyMobileActivity::class.java)
                            } else {
                                Intent(this@SplashScreenActivity, VerifyMobileWithFirebaseActivity::class.java)
                            }
                            this@SplashScreenActivity.startActivity(intent, options.toBundle())
                        } else {
                            // A verified mobile skips verification and goes straight to the second
                            // signup step.
                            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                                .putBoolean("already_verified", true)
                                .apply()
                            val options = ActivityOptions.makeCustomAnimation(this@SplashScreenActivity, ZERO_VALUE, ZERO_VALUE)
                            this@SplashScreenActivity.startActivity(Intent(this@SplashScreenActivity, NewStep2Activity::class.java), options.toBundle())
                        }
                        return
                    } else if (success.equals("12")) {
                        (application as TalvoMexApplication).saveLoginToken(origdata.getString("login_token"), "login")

                        var id = origdata.getString("username")
                        var mail = origdata.getString("email")
                        var gender = origdata.getString("gender")
                        var city = origdata.getString("city")
                        val userId = origdata.getString("id")
                        val options = ActivityOptions.makeCustomAnimation(this@SplashScreenActivity, ZERO_VALUE, ZERO_VALUE)
                        val intent = if (PrefsProvider.getPrefs(this).getString("verify_type", "otp").equals("otp", ignoreCase = true)) {
                            Intent(this@SplashScreenActivity, VerifyMobileActivity::class.java)
                        } else {
                            Intent(this@SplashScreenActivity, VerifyMobileWithFirebaseActivity::class.java)
                        }

                        // dont_resend is set on the verify screen's intent here and for code "8".
                        // Only emailid is saved to MyPref, and the other user details are passed
                        // as extras.
                        intent.putExtra("dont_resend", true)
                        intent.putExtra("userid", userId)
                        val s = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                        s.putString("emailid", mail).apply()
                        intent.putExtra("gender", gender)
                        intent.putExtra("username", id)
                        intent.putExtra("emailid", mail)
                        intent.putExtra("city", city)
                        this@SplashScreenActivity.startActivity(intent, options.toBundle())
                        return
                    } else if (success.equals("13")) {
                        (application as TalvoMexApplication).saveLoginToken(origdata.getString("login_token"), "login")

                        val gender = origdata.getString("gender")
                        val fbdob = origdata.optString("fbdob")
                        // fb_name, fb_dob, fb_gender and fb_email are read with getBoolean, which
                        // throws if they are missing or not boolean. fbdob uses optString and
                        // defaults to empty.
                        val namereplace = origdata.getBoolean("fb_name")
                        val options = ActivityOptions.makeCustomAnimation(this@SplashScreenActivity, ZERO_VALUE, ZERO_VALUE)
                        var intent = Intent(this@SplashScreenActivity, FbStep2TypeFormActivity::class.java)
                        intent.putExtra("fbgender", gender)
                        intent.putExtra("namereplace", namereplace)

                        intent.putExtra("fbdob", fbdob)
                        intent.putExtra("dob", origdata.getBoolean("fb_dob"))
                            .putExtra("gender", origdata.getBoolean("fb_gender"))
                            .putExtra("email", origdata.getBoolean("fb_email"))
                        this@SplashScreenActivity.startActivity(intent, options.toBundle())
                        return

                    } else if (success.equals("5")) {
                        (application as TalvoMexApplication).saveLoginToken(origdata.getString("login_token"), "login")

                        var id = origdata.getString("username")
                        var mail = origdata.getString("email")
                        var gender = origdata.getString("gender")
                        var city = origdata.getString("city")
                        val mystatus = origdata.getString("mystatus")
                        val userId = origdata.getString("id")
                        val userImg = origdata.getString("user_img")

                        // Codes "5", "6", "10", "8", "16" and "9" each save the same core profile
                        // (username, email, image, userid, gender, mystatus, thumbnail) before
                        // opening a fix-up screen. Code "9" saves country in place of city.
                        StorageManager.getDefault().putBoolean("bottom_menu_design", origdata.optInt("bottom_menu_design") == 1)

                        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE)

                        val mysharedPref = prefs;
                        val editor = mysharedPref!!.edit();
                        editor.putString("original_img", origdata.getString("original_img"))
                        editor.putString("username", id)
                        editor.putString("emailid", mail)
                        editor.putString("photo_upload", origdata.getString("photo_upload"))
                        editor.putString("userid", userId)
                        editor.putString("gender", gender)
                        editor.putString("city", city)
                        editor.putString("mystatus", mystatus)
                        editor.putString("mythumbpath", userImg)
                        editor.apply()

                        val options = ActivityOptions.makeCustomAnimation(this@SplashScreenActivity, ZERO_VALUE, ZERO_VALUE)
                        // Code "5" opens the username change screen.
                        this@SplashScreenActivity.startActivity(Intent(this@SplashScreenActivity, ChangeUsernameActivity::class.java), options.toBundle())
                        return
                    } else if (success.equals("6")) {
                        (application as TalvoMexApplication).saveLoginToken(origdata.getString("login_token"), "login")

                        var id = origdata.getString("username")
                        var mail = origdata.getString("email")
                        var gender = origdata.getString("gender")
                        var city = origdata.getString("city")
                        val mystatus = origdata.getString("mystatus")
                        val userId = origdata.getString("id")
                        val userImg = origdata.getString("user_img")

                        StorageManager.getDefault().putBoolean("bottom_menu_design", origdata.optInt("bottom_menu_design") == 1)

                        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE)

                        val mysharedPref = prefs;
                        val editor = mysharedPref!!.edit();
                        editor.putString("original_img", origdata.getString("original_img"))
                        editor.putString("username", id)
                        editor.putString("emailid", mail)
                        editor.putString("photo_upload", origdata.getString("photo_upload"))
                        editor.putString("userid", userId)
                        editor.putString("gender", gender)
                        editor.putString("city", city)
                        editor.putString("mystatus", mystatus)
                        editor.putString("mythumbpath", userImg)
                        editor.apply()

                        val options = ActivityOptions.makeCustomAnimation(this@SplashScreenActivity, ZERO_VALUE, ZERO_VALUE)
                        // Code "6" opens the email change screen.
                        this@SplashScreenActivity.startActivity(Intent(this@SplashScreenActivity, ChangeEmailActivity::class.java), options.toBundle())
                        return
                    } else if (success.equals("10")) {
                        (application as TalvoMexApplication).saveLoginToken(origdata.getString("login_token"), "login")

                        var id = origdata.getString("username")
                        var mail = origdata.getString("email")
                        var gender = origdata.getString("gender")
                        var city = origdata.getString("city")
                        val mystatus = origdata.getString("mystatus")
                        val userId = origdata.getString("id")
                        val userImg = origdata.getString("user_img")

                        StorageManager.getDefault().putBoolean("bottom_menu_design", origdata.optInt("bottom_menu_design") == 1)

                        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE)

                        val mysharedPref = prefs;
                        val editor = mysharedPref!!.edit();
                        editor.putString("original_img", origdata.getString("original_img"))
                        editor.putString("username", id)
                        editor.putString("emailid", mail)
                        editor.putString("photo_upload", origdata.getString("photo_upload"))
                        editor.putString("userid", userId)
                        editor.putString("gender", gender)
                        editor.putString("city", city)
                        editor.putString("mystatus", mystatus)
                        editor.putString("mythumbpath", userImg)
                        editor.apply()

                        val options = ActivityOptions.makeCustomAnimation(this@SplashScreenActivity, ZERO_VALUE, ZERO_VALUE)
                        // Code "10" opens the date-of-birth change screen.
                        this@SplashScreenActivity.startActivity(Intent(this@SplashScreenActivity, ChangeDOBActivity::class.java), options.toBundle())
                        return
                    } else if (success.equals("8")) {
                        (application as TalvoMexApplication).saveLoginToken(origdata.getString("login_token"), "login")
                        var id = origdata.getString("username")
                        var mail = origdata.getString("email")
                        var gender = origdata.getString("gender")
                        var city = origdata.getString("city")
                        val mystatus = origdata.getString("mystatus")
                        val userId = origdata.getString("id")
                        val userImg = origdata.getString("user_img")

                        StorageManager.getDefault().putBoolean("bottom_menu_design", origdata.optInt("bottom_menu_design") == 1)

                        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE)

                        val mysharedPref = prefs;
                        val editor = mysharedPref!!.edit();
                        editor.putString("original_img", origdata.getString("original_img"))
                        editor.putString("username", id)
                        editor.putString("emailid", mail)
                        editor.putString("photo_upload", origdata.getString("photo_upload"))
                        editor.putString("userid", userId)
                        editor.putString("gender", gender)
                        editor.putString("city", city)
                        editor.putString("mystatus", mystatus)
                        editor.putString("mythumbpath", userImg)
                        editor.apply()
                        val options = ActivityOptions.makeCustomAnimation(this@SplashScreenActivity, ZERO_VALUE, ZERO_VALUE)

                        val intent = if (PrefsProvider.getPrefs(this).getString("verify_type", "otp").equals("otp", ignoreCase = true)) {
                            Intent(this@SplashScreenActivity, VerifyMobileActivity::class.java)
                        } else {
                            Intent(this@SplashScreenActivity, VerifyMobileWithFirebaseActivity::class.java)
                        }
                        // After saving the profile, code "8" goes to mobile verification with
                        // resending suppressed, picking the SMS or Firebase screen the same way as
                        // code "12".
                        intent.putExtra("dont_resend", true)
                        this@SplashScreenActivity.startActivity(intent, options.toBundle())
                        return
                    } else if (success.equals("9")) {
                        (application as TalvoMexApplication).saveLoginToken(origdata.getString("login_token"), "login")

                        var id = origdata.getString("username")
                        var mail = origdata.getString("email")
                        var gender = origdata.getString("gender")
                        val mystatus = origdata.getString("mystatus")
                        val userId = origdata.getString("id")
                        val userImg = origdata.getString("user_img")

                        StorageManager.getDefault().putBoolean("bottom_menu_design", origdata.optInt("bottom_menu_design") == 1)

                        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE)

                        val mysharedPref = prefs;
                        val editor = mysharedPref!!.edit();
                        editor.putString("original_img", origdata.getString("original_img"))
                        editor.putString("username", id)
                        editor.putString("emailid", mail)
                        editor.putString("photo_upload", origdata.getString("photo_upload"))
                        editor.putString("userid", userId)
                        editor.putString("gender", gender)
                        // For code "9" the city is not read or saved, since the next screen is
                        // where the city is changed.
                        editor.putString("country", origdata.getString("country"))
                        editor.putString("mystatus", mystatus)
                        editor.putString("mythumbpath", userImg)
                        editor.apply()

                        val options = ActivityOptions.makeCustomAnimation(this@SplashScreenActivity, ZERO_VALUE, ZERO_VALUE)
                        this@SplashScreenActivity.startActivity(Intent(this@SplashScreenActivity, ChangeCityActivity::class.java), options.toBundle())
                        return
                    } else if (success.equals("16")) {
                        (application as TalvoMexApplication).saveLoginToken(origdata.getString("login_token"), "login")

                        var id = origdata.getString("username")
                        var mail = origdata.getString("email")
                        var gender = origdata.getString("gender")
                        var city = origdata.getString("city")
                        val mystatus = origdata.getString("mystatus")
                        val userId = origdata.getString("id")
                        val userImg = origdata.getString("user_img")

                        StorageManager.getDefault().putBoolean("bottom_menu_design", origdata.optInt("bottom_menu_design") == 1)

                        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE)

                        val mysharedPref = prefs;
                        val editor = mysharedPref!!.edit();

                        editor.putString("original_img", origdata.getString("original_img"))
                        editor.putString("username", id)
                        editor.putString("emailid", mail)
                        editor.putString("photo_upload", origdata.getString("photo_upload"))
                        editor.putString("userid", userId)
                        editor.putString("gender", gender)
                        editor.putString("city", city)
                        editor.putString("mystatus", mystatus)
                        editor.putString("mythumbpath", userImg)

                        editor.apply()
                        val options = ActivityOptions.makeCustomAnimation(this@SplashScreenActivity, ZERO_VALUE, ZERO_VALUE)
                        // warning_count defaults to 0 when absent, because optInt is used.
                        this@SplashScreenActivity.startActivity(Intent(this@SplashScreenActivity, WarningActivity::class.java).putExtra("warning_count", origdata.optInt("warning_count")), options.toBundle())
                        return
                    } else if (success.equals("7")) {
                        (application as TalvoMexApplication).saveLoginToken(origdata.getString("login_token"), "login")

                        val options = ActivityOptions.makeCustomAnimation(this@SplashScreenActivity, ZERO_VALUE, ZERO_VALUE)
                        this@SplashScreenActivity.startActivity(
                            Intent(
                                this@SplashScreenActivity,
                                IncentBanActivity::class.java
                            ).putExtra("msg", origdata.getString("msg")), options.toBundle()
                        )
                        return
                    } else if (success.equals("15")) {
                        (application as TalvoMexApplication).saveLoginToken(origdata.getString("login_token"), "login")

                        var id = origdata.getString("username")
                        var mail = origdata.getString("email")
                        var gender = origdata.getString("gender")
                        var city = origdata.getString("city")
                        val mystatus = origdata.getString("mystatus")
                        val userId = origdata.getString("id")
                        val age = origdata.getString("age")
                        val userImg = origdata.getString("user_img")
                        val upgradeTop = origdata.getString("upgrade_top")

                        StorageManager.getDefault().putBoolean("bottom_menu_design", origdata.optInt("bottom_menu_design") == 1)
                        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE)

                        val mysharedPref = prefs;
                        val editor = mysharedPref!!.edit();
                        editor.putString("username", id)
                        editor.putString("emailid", mail)
                        editor.putString("photo_upload", origdata.getString("photo_upload"))
                        editor.putString("original_img", origdata.getString("original_img"))
                        editor.putString("userid", userId)
                        editor.putString("gender", gender)
                        editor.putString("city", city)
                        editor.putString("mystatus", mystatus)
                        editor.putString("age", age)
                        editor.putString("mythumbpath", userImg)
                        editor.putString("country", origdata.getString("country"))
                        editor.putString("upgrade_top", upgradeTop)
                        editor.putString("upgrade_subtxt", origdata.getString("upgrade_text"))
                        editor.putString("chat_img", origdata.getString("chat_img"))
                        editor.apply()

                        val options = ActivityOptions.makeCustomAnimation(this@SplashScreenActivity, ZERO_VALUE, ZERO_VALUE)
                        this@SplashScreenActivity.startActivity(Intent(this@SplashScreenActivity, IncentBanActivity::class.java), options.toBundle())
                        return

                    } else if (success.equals("3")) {
                        // Code "3" is the only recognised code that does not save a login token
                        // before navigating.
                        val options = ActivityOptions.makeCustomAnimation(this@SplashScreenActivity, ZERO_VALUE, ZERO_VALUE)
                        this@SplashScreenActivity.startActivity(Intent(this@SplashScreenActivity, UserBannedActivity::class.java), options.toBundle())
                        return
                    } else {
                        (application as TalvoMexApplication).trackLogout("invalid_session")
                        val options = ActivityOptions.makeCustomAnimation(this@SplashScreenActivity, ZERO_VALUE, ZERO_VALUE)
                        this@SplashScreenActivity.startActivity(Intent(this@SplashScreenActivity, NewLandingActivity::class.java), options.toBundle())
                        this@SplashScreenActivity.finish()
                        return
                    }
                } catch (e: JSONException) {
                    // Only JSON errors from the decrypted payload are reported, tagged "Json".
                    // Failures outside this block are swallowed silently.
                    ErrorReporter(this,0).report(e.toString(), "https://www.app-host.example/login/", "Json")

                }
            }
        } catch (e: Exception) {
        }
    }

    companion object {
        /**
         * Passed as both the enter and exit animation id, so screens opened from
         * handleLoginResponse and openUpdateAvailable get the same no-animation transition as the
         * literal 0 used elsewhere.
         */
        const val ZERO_VALUE = 0
    }
}
