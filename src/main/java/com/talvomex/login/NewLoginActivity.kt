/*
 * Runs the login screen for password and Facebook sign-in: it gathers input and device details,
 * sends signed requests through the application's request queue, and turns decrypted server
 * replies into stored profile data and a next screen. onCreate wires the views, the Facebook
 * CallbackManager and a saved-credential lookup to listener and callback objects, most of them
 * built from this activity and a numeric code. handleCredentialLoginResponse and
 * handleLoginResponse take a raw reply, decrypt its payload, branch on the "success" status
 * string, write the "MyPref" preferences and start a follow-up activity. The prefs, prefsEditor
 * and progressDialog fields, the Facebook profile fields and accessToken are shared between steps,
 * so a method that reads one relies on an earlier call having set it.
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
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.telephony.TelephonyManager
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.c_2

import dialogs.ImagePickerDialog
import actions.PickerAction

import app.login.VisibilityAnimationListener
import app.login.ApiRequest
import app.login.NewLoginClickListener
import app.login.LoginCallback
import app.login.GraphCallbackHandler
import app.login.FacebookLoginTask
import app.login.FacebookResultRunnable
import app.login.EditorActionHandler
import app.login.ResultHandler
import app.login.SortComparator
import app.login.ActivityTextWatcher

import dialogs.AlertDialogBuilder
import dialogs.CustomDialog

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.google.android.gms.internal.auth.a_2
import com.google.android.material.textfield.TextInputLayout
import com.talvomex.NewBaseActivity
import com.talvomex.NewUpdateAvailableActivity
import com.talvomex.OldBaseActivity
import com.talvomex.TalvoMexApplication
import com.talvomex.R
import com.talvomex.UserBannedActivity
import com.talvomex.utils.LocalPreferredDraweeView
import com.talvomex.utils.StorageManager
import com.talvomex.utils.ErrorReporter
import com.talvomex.utils.AppComponentBuilder
import com.scottyab.rootbeer.RootBeer

import analytics.AnalyticsTracker

import display.StatusBarHelper

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.Executors

import crypto.PayloadDecryptor

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import tb.DeviceCredentialManager

import app.ui.ViewCompatHelper
import app.ui.ViewTagStore

import x0.PasswordSaveRequest
import x0.SavedCredentialRequest
import x0.SavedPasswordOption

import app.callbacks2.Priority2

import app.insets.MarginInsetsListener

import prefs.PrefsProvider

import signing.RequestSigner

import fblogin.LoginStatusCallback

import callbacks.PasswordSaveCallback

import listeners.CredentialResultListener

/**
 * A plain platform Activity whose lifecycle overrides are final, so a subclass can add members but
 * cannot replace onCreate, onActivityResult, onBackPressed, onDestroy or onResume. The file-wide
 * deprecation suppression covers calls such as Handler(), Date.year, getInstallerPackageName and
 * onBackPressed.
 */
@Suppress("DEPRECATION")
open class NewLoginActivity : Activity() {

    /**
     * Handle on the "MyPref" preferences that several methods assign before they read or write it.
     * sendFacebookActivityDates reads it without assigning it. If nothing has assigned it yet, the
     * lateinit access throws there, that method's catch absorbs the error, and no request is sent.
     */
    lateinit var prefs: SharedPreferences
    /**
     * Found in onCreate and wired to NewLoginClickListener code 3. The view fields here are
     * lateinit, so touching them before onCreate has looked them up throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginButton: TextView
    lateinit var backButton: View
    /**
     * The password wrapper. Its edit text gets EditorActionHandler code 1 in onCreate. The status
     * 1 branch of handleCredentialLoginResponse reads its current text to build the
     * PasswordSaveRequest, so that text must still match what was submitted.
     */
    lateinit var passwordLayout: TextInputLayout


    /**
     * The email or phone wrapper. onCreate attaches ActivityTextWatcher code 5 to its edit text
     * and pre-fills it from the fill_field extra when the launching intent carries that extra.
     */
    lateinit var emailLayout: TextInputLayout
    lateinit var fbLoginButton: View
    lateinit var forgotPassView: View

    /**
     * An editor that several reply branches share. In the status 8 and status 12 branches of
     * handleCredentialLoginResponse, the editor is stored here before the let block fills it, and
     * later lines add more keys to the same object. The single apply that follows commits all of
     * them together.
     */
    lateinit var prefsEditor: SharedPreferences.Editor


    /**
     * The identifier the user typed. submitLogin sends it unchanged as user_name. On a status 1
     * credential reply, an all-digit value gets the country code prepended before the credential
     * is saved. The !! used there throws while this is null, and the reply handler's catch then
     * shows its generic error.
     */
    @JvmField var loginId: String? = null

    /**
     * submitLogin URL-encodes this value with UTF-8 before sending it. A null value makes encode
     * throw inside submitLogin's try, and that failure is only printed.
     */
    @JvmField var password: String? = null

    /**
     * Created in onCreate and registered with the Facebook LoginManager together with
     * LoginStatusCallback code 9. onActivityResult forwards results whose request code matches the
     * Facebook login offset to this object.
     */
    @JvmField var callbackManager: CallbackManager? = null
    /**
     * The Facebook token that both Graph requests use. submitFacebookSignup dereferences it with
     * !! to send access_token, so it must be set before signup is attempted.
     */
    @JvmField var accessToken: AccessToken? = null
    /**
     * The "Signing in" dialog that submitLogin creates. Many reply branches dismiss it with !!. If
     * such a branch runs while this is null, the dismiss throws into the enclosing catch, which
     * happens after any startActivity that came before it in that branch.
     */
    @JvmField var progressDialog: CustomDialog? = null
    /**
     * The Facebook profile fields default to "" rather than null. openFbStep2 treats null and ""
     * the same way for email and birthday. submitFacebookSignup skips its age check only when
     * fbBirthday is exactly "", and it lowercases fbEmail with !!.
     */
    @JvmField var fbGender: String? = ""
    @JvmField var fbProfile: String? = ""
    @JvmField var fbName: String? = ""
    @JvmField var fbBirthday: String? = ""
    @JvmField var fbEmail: String? = ""
    @JvmField var fbId: String? = ""

    /**
     * Filled by submitFacebookSignup with the installed versionName. It is then sent under
     * "version", and this second put replaces the earlier value under the same key.
     */
    @JvmField var appVersion: String? = null

    /**
     * Sent as ad_id in the signup body. limitAdTracking below travels with it as limit_ad_track.
     */
    @JvmField var adId: String? = null
    /**
     * Used as the path segment of the photos Graph request in requestFacebookPhotos.
     */
    @JvmField var facebookId: String? = null
    @JvmField var photoDates: Array<String?>? = null
    @JvmField var photoUrls: Array<String?>? = null
    @JvmField var photoThumbs: Array<String?>? = null
    @JvmField var isLoading = false


    /**
     * These point at the same error_msg2 and error_msg3 views that submitLogin and the reply
     * handlers look up again by id.
     */
    @JvmField var errorMsgView2: View? = null
    @JvmField var errorMsgView3: View? = null

    /**
     * animateCountryCodeLayout sets this before its slide animation starts. It therefore reflects
     * the requested state, not whether the animation has finished.
     */
    @JvmField var countryCodeVisible: Boolean = false

    /**
     * The dial code taken from the country_code extra in onCreate or from the picker result in
     * onActivityResult. Both paths also write the code into country_code_txt, and submitLogin
     * reads that view rather than this field.
     */
    @JvmField var countryCode: String? = null

    @JvmField var isRetrying = false

    /**
     * The address that onActivityResult opens in a browsable view intent when request 8765 returns
     * with result code -1.
     */
    @JvmField var browseUrl: String? = null

    /**
     * firstActivity and lastActivity are sent together by both sendFacebookActivityDates and
     * uploadFacebookPhotos under first_activity and last_activity.
     */
    @JvmField var firstActivity: String? = null

    @JvmField var lastActivity: String? = null

    /**
     * Chooses the Graph fields in requestFacebookProfile: only id when true, the full profile
     * field list otherwise. It also selects "fblogin" or "fb" as the signup type.
     */
    @JvmField var isFbLogin: Boolean = false

    @JvmField var limitAdTracking: Boolean = false

    /**
     * Builds the screen and wires its controls. The same NewLoginClickListener class is attached
     * to nine views, each with its own code from 0 to 8, so adding a control means choosing an
     * unused code.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Portrait is requested on every API level except Android O, where the requested
        // orientation is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        setContentView(R.layout.old_activity_login_new)

        val rootView = findViewById<View>(R.id.root)
        // Applies MarginInsetsListener built with 14 to the root view through ViewCompatHelper.
        val insetsListener = MarginInsetsListener(14)
        val viewMap = ViewTagStore.viewMap
        ViewCompatHelper.setInsetsListener(rootView, insetsListener)
        try {
            // Shows an ImagePickerDialog, built with 200 and given PickerAction(15) as its
            // listener, as soon as the screen opens. Any exception while building or showing it is
            // ignored, so the rest of onCreate still runs.
            ImagePickerDialog(
                this,
                200
            ).let {
                it.listener = PickerAction(15)
                it.show()
            }
        } catch (e: Exception) {
        }

        //handling for Xiaomi phones
        val brand = Build.MANUFACTURER
        // On one manufacturer's devices the decor view goes to StatusBarHelper.excludeFromAutofill
        // from Android O upward. The next check does the same on a second manufacturer, but only
        // on Android Q. Both checks compare Build.MANUFACTURER ignoring case.
        if (brand.equals("xiaomi", ignoreCase = true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) StatusBarHelper.excludeFromAutofill(window.decorView)
        }

        if (brand.equals(/* anotherString = */ "samsung", /* ignoreCase = */true)) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                StatusBarHelper.excludeFromAutofill(window.decorView)
            }
        }


        // The password visibility toggle uses listener code 4.
        findViewById<View>(R.id.pwd_visible)!!.setOnClickListener(NewLoginClickListener(this, 4))

        // Uses the fully qualified network.ApiRequest, a different class from the imported
        // app.login.ApiRequest used by the submit methods. It is started with execute() at once,
        // not through the application's submitRequest, and LoginCallback code 12 is its callback.
        network.ApiRequest(this, LoginCallback(this, 12), 4, false).execute()

        // Resets can_show_notifs to false each time this screen is created.
        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("can_show_notifs", false).apply()

        // Sets the close icon. A ClassCastException, raised when the view is not an
        // AppCompatImageView, is swallowed along with any other error.
        try {
            (findViewById<View>(R.id.country_code_close) as AppCompatImageView).setImageResource(R.drawable.close_btn)
        } catch (exception: Exception) {
        }
        // The country_code extra must contain "- ", and the part after the first "- " becomes the
        // code. For example, "Name - +12" yields "+12". Without this extra the code is left as it is.
        intent?.extras?.getString("country_code")?.let {
            countryCode =
                it.split("- ".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()[1]
            (findViewById<View>(R.id.country_code_txt) as TextView).text = countryCode
            resources.getStringArray(R.array.country)
        }

        loginButton = findViewById(R.id.login_login_btn)!!

        findViewById<View>(R.id.login_otp_btn)!!.setOnClickListener(NewLoginClickListener(this, 5))

        findViewById<View>(R.id.country_code_dd_arrow)!!.setOnClickListener(NewLoginClickListener(this, 6))

        findViewById<View>(R.id.country_code_txt)!!.setOnClickListener(NewLoginClickListener(this, 7))

        fbLoginButton = findViewById(R.id.login_fb_btn)!!

        emailLayout = findViewById(R.id.login_email_edt)!!
        passwordLayout = findViewById(R.id.login_pass_edt)!!

        forgotPassView = findViewById(R.id.login_forgot_pass_tv)!!

        backButton = findViewById(R.id.gobak)!!

        // Stores the two error views in fields. The handlers still look them up by id, so both
        // references point at the same views.
        errorMsgView2 = findViewById(R.id.error_msg2)

        errorMsgView3 = findViewById(R.id.error_msg3)

        // EditorActionHandler code 1 reacts to the keyboard action on the password field.
        passwordLayout.editText!!.setOnEditorActionListener(EditorActionHandler(this@NewLoginActivity, 1))

        emailLayout.editText!!.addTextChangedListener(ActivityTextWatcher(this@NewLoginActivity, 5))

        // The extra is read only when present. A present but null value makes setText receive
        // null, which leaves the field empty.
        if (intent.hasExtra("fill_field")) {
            emailLayout.editText!!.setText(intent.extras!!.getString("fill_field"))
        }

        findViewById<View>(R.id.country_code_close)!!.setOnClickListener(NewLoginClickListener(this, 8))

        // The factory creates a fresh CallbackManager on each onCreate. Registering it with the
        // LoginManager singleton routes Facebook login results to LoginStatusCallback code 9.
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(
            callbackManager,
            LoginStatusCallback(this@NewLoginActivity, 9)
        )

        // The remaining controls use codes 1 for Facebook, 0 for back, 2 for forgot password and 3
        // for login. The lines below keep that order.
        fbLoginButton.setOnClickListener(NewLoginClickListener(this, 1))

        backButton.setOnClickListener(NewLoginClickListener(this, 0))

        forgotPassView.setOnClickListener(NewLoginClickListener(this, 2))

        loginButton.setOnClickListener(NewLoginClickListener(this, 3))

        // offer saved credentials on a fresh start
        savedInstanceState ?: try {
            // The elvis evaluates this try only when savedInstanceState is null, so a recreated
            // activity does not repeat the lookup. A new single-thread executor is created per
            // call. The request carries a list with one SavedPasswordOption, results go to
            // CredentialResultListener code 9, and any exception is dropped.
            val credentialsManager = DeviceCredentialManager.b(this@NewLoginActivity)
            val passwordOption = SavedPasswordOption()
            val credentialOptions = ArrayList<SavedPasswordOption>()
            credentialOptions.add(passwordOption)
            credentialsManager.e(
                this@NewLoginActivity,
                SavedCredentialRequest(credentialOptions.toList()),
                Executors.newSingleThreadExecutor(),
                CredentialResultListener(this@NewLoginActivity, 9)
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Returns true only when the device looks rooted and the rooted_popup flag in "MyPref" is
     * still false. showRootedPopup sets that flag, so once it has run this method returns false
     * even on a rooted device.
     */
    fun shouldShowRootPopup(): Boolean {
        // Package names probed with getPackageInfo. submitFacebookSignup checks the same seven
        // names for its root field, so a change to this list should be made there too.
        val magiskPackages = arrayOf(
            "com.noshfou.android.su",
            "com.thirdparty.superuser",
            "eu.chainfire.supersu",
            "com.koushikdutta.superuser",
            "com.zachspong.temprootremovejb",
            "com.ramdroid.appquarantine",
            "com.topjohnwu.magisk"
        )

        // any() short-circuits: the packages are probed only when RootBeer reports false, and
        // probing stops at the first installed one. NameNotFoundException means the package is
        // absent and counts as false.
        val rooted = RootBeer(this).isRooted || magiskPackages.any {
            try {
                packageManager.getPackageInfo(it, 0)
                true
            } catch (_: PackageManager.NameNotFoundException) {
                false
            }
        }
        if (!rooted) return false

        val shownRootedPopup: Boolean =
            getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("rooted_popup", false)

        return !shownRootedPopup
    }

    /**
     * Looks up currentVersion in one of two arrays. An install source of "playstore" or "third",
     * ignoring case, selects globalVersionCodes, and any other source selects
     * regionalVersionCodes. For example, with ["5.1","5.2"] and "5.2" it returns true. A null
     * currentVersion never equals a string from getString, so it returns false.
     */
    @Throws(JSONException::class)
    fun isVersionAllowed(
        globalVersionCodes: JSONArray,
        regionalVersionCodes: JSONArray,
        currentVersion: String?
    ) = (if (AppComponentBuilder(this@NewLoginActivity).getInstallSource()
            .equals("playstore", true) || AppComponentBuilder(this@NewLoginActivity).getInstallSource()
            .equals("third", true)
    ) globalVersionCodes else regionalVersionCodes).let {
        var allowed = false
        // A linear scan with exact string equality, so "5.2" does not match "5.2.0". An empty
        // array yields false.
        for (x in 0..<it.length()) {
            if (it.getString(x) == currentVersion) {
                allowed = true
                break
            }
        }
        allowed
    }

    /**
     * Asks the Graph API for "me". When isFbLogin is set, only id is requested. Otherwise
     * first_name, birthday, email, id and gender are requested. The reply goes asynchronously to
     * GraphCallbackHandler code 0.
     */
    fun requestFacebookProfile() {
        GraphRequest(
            accessToken,
            "me",
            Bundle().apply {
                if (isFbLogin) {
                    putString("fields", "id")
                } else {
                    putString("fields", "first_name,birthday,email,id,gender")
                }
            },
            HttpMethod.GET,
            GraphCallbackHandler(
                this@NewLoginActivity,
                0
            )
        ).executeAsync()
    }

    /**
     * Fetches up to 20 photos of facebookId with source, picture, images, created_time and like
     * summary fields. The reply goes to GraphCallbackHandler code 2.
     */
    fun requestFacebookPhotos() {
        GraphRequest(
            accessToken,
            "/$facebookId/photos",
            Bundle().apply {
                putString("fields", "source,picture,images,created_time,likes.summary(true)")
                putInt("limit", 20)
            },
            HttpMethod.GET,
            GraphCallbackHandler(
                this@NewLoginActivity,
                2
            )
        ).executeAsync()
    }

    /**
     * The also block dismisses the progress dialog first and ignores a null dialog. The let block
     * then starts NewFbStep2Activity with four booleans that tell it which profile fields are
     * missing or unusable.
     */
    fun openFbStep2() = this.also {
        try {
            progressDialog!!.dismiss()
        } catch (e: Exception) {
        }
    }.let {
        startActivity(
            Intent(
                this@NewLoginActivity,
                NewFbStep2Activity::class.java
            ).apply {
                // For namereplace, the profile name is trimmed of spaces and control characters
                // first. "Ann" gives false. An empty name, a name longer than 20 characters, or
                // "A.B" (the dot is in the symbol set) gives true. fbProfile must not be null
                // here, or the !! throws.
                setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                //true if name is not well formatted
                putExtra(
                    "namereplace",
                    fbProfile!!.trim { it <= ' ' } == "" || fbProfile!!.trim { it <= ' ' }.length > 20 || fbProfile!!.trim { it <= ' ' }
                        .any { c -> "`~!@#$%^&*()_+={}[]|\\;:''\",.<>/?".contains(c.toString()) }
                )
                //true if email is not present in facebook profile
                putExtra(
                    "email",
                    fbEmail == null || fbEmail == ""
                )
                //true if gender is not present in facebook profile
                if (fbGender == null) {
                    // A null gender counts as missing.
                    putExtra("gender", true)
                } else {
                    // A gender is accepted only if it is male or female after trimming, ignoring
                    // case. " Male" gives false (acceptable). "other" or "" gives true.
                    putExtra(
                        "gender",
                        !fbGender!!.trim { it <= ' ' }.equals("male", true) && !fbGender!!.trim { it <= ' ' }
                            .equals(
                                "female",
                                true
                            )
                    )
                }
                //true if dob is not present in facebook profile
                putExtra(
                    "dob",
                    (fbBirthday == null || fbBirthday == "")
                )
            }.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
            ActivityOptions.makeCustomAnimation(
                this@NewLoginActivity,
                R.anim.pull_in_right,
                R.anim.push_out_left
            ).toBundle()
        )
    }


    /**
     * Handles the Facebook-path login reply. Each recognised status saves the login token, copies
     * profile keys into "MyPref" and starts the screen for that account state, then returns. A
     * JSONException from any required key is reported, and other exceptions are dropped without
     * user feedback.
     */
    fun handleLoginResponse(any: String) {
        try {
            getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        } catch (e: Exception) {
        }

        // The reply must be a JSON object with data, nonce and signature strings for
        // PayloadDecryptor. If parsing or decryption throws, the value returned by a_2.i() is used
        // in its place.
        val obfucResponse: String? = try {
            var response =
                JSONObject(any)
            PayloadDecryptor.decrypt(
                response.getString("data"),
                response.getString("nonce"),
                response.getString("signature")

            )
        } catch (e: Exception) {
            a_2.i()
        }

        // A null payload skips everything below, including any dialog dismissal.
        obfucResponse?.let {
            try {
                var response = JSONObject(it)
                // success is read as a string and compared with decimal strings such as "1" or
                // "16". A reply without success throws JSONException, which goes to the reporting
                // catch.
                val status = response.getString("success")
                // These defaults are reassigned only in the status 1 and status 4 branches. The
                // other branches use their own numbered locals.
                var userid = ""
                var gender = ""
                var city = ""
                var username = ""
                var email = ""
                var mythumbpathpublic = ""
                var age = ""
                var mystatus = ""
                var userid2 = ""
                var gender2 = ""
                var city2 = ""
                var mythumbpathpublic2 = ""
                var mystatus2 = ""
                var username2 = ""
                var email2 = ""
                var age2 = ""

                // Status 1 is the finished account: the token is saved, the login is tracked under
                // the user id, and the full profile is stored before the next screen is chosen.
                if (status == "1") {
                    (application as TalvoMexApplication).saveLoginToken(
                        response.getString("login_token"),
                        "login"
                    )
                    (application as TalvoMexApplication).trackEventWithUserId(
                        "FB_EXISTING_LOGIN",
                        response.getString("id")
                    )
                    username = response.getString("username")
                    email = response.getString("email")
                    gender = response.getString("gender")
                    city = response.getString("city")
                    mystatus = response.getString("mystatus")
                    userid = response.getString("id")
                    age = response.getString("age")
                    mythumbpathpublic = response.getString("user_img")
                    try {
                        AnalyticsTracker.getInstance().setUserId(userid)
                    } catch (e: Exception) {
                    }
                    // optInt returns 0 when bottom_menu_design is missing, which stores false. The
                    // value is read back immediately below, so this put must stay before the
                    // homeIntent is built. With 1 the home is NewBaseActivity, and with anything
                    // else it is OldBaseActivity.
                    StorageManager.getDefault()
                        .putBoolean("bottom_menu_design", response.optInt("bottom_menu_design") == 1)
                    val upgradeTop = response.getString("upgrade_top")
                    val homeIntent = Intent(
                        this@NewLoginActivity,
                        if (StorageManager.getDefault().getBoolean("bottom_menu_design", false))
                            NewBaseActivity::class.java else OldBaseActivity::class.java
                    )
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // The keys stored below include launch=true and the upgrade and messages
                    // design values that the status 1 reply must carry. Any missing one throws
                    // before apply, and nothing from this editor is then written.
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    val editor = prefs.edit()
                    editor.putBoolean("launch", true)
                    editor.putString("original_img", response.getString("original_img"))
                    editor.putString("username", username)
                    editor.putString("emailid", email)
                    editor.putString("photo_upload", response.getString("photo_upload"))
                    editor.putString("userid", userid)
                    editor.putString("gender", gender)
                    editor.putString("city", city)
                    editor.putString("mystatus", mystatus)
                    editor.putString("age", age)
                    editor.putString("mythumbpath", mythumbpathpublic)
                    editor.putString("messages_design_url", response.getString("messages_design_url"))
                    editor.putString("messages_design", response.getString("messages_design"))
                    editor.putString("country", response.getString("country"))
                    editor.putString("upgrade_top", upgradeTop)
                    editor.putString("upgrade_subtxt", response.getString("upgrade_text"))
                    editor.putString("chat_img", response.getString("chat_img"))
                    editor.putString("upgrade_profile", response.getString("upgrade_profile"))
                    editor.apply()
                    // An empty or blank gender is checked first, so "  " leads to
                    // AddGenderActivity even when female_spam is also set. A nonzero female_spam
                    // leads to VerifySelfieRegActivity. Otherwise the home screen opens through
                    // startActivityAfterToken.
                    if (gender.trim { it <= ' ' }.equals("", true)) {
                        startActivity(
                            Intent(this, AddGenderActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        )
                        overridePendingTransition(0, 0)
                    } else if (response.optInt("female_spam") != 0) {
                        startActivity(
                            Intent(this, VerifySelfieRegActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        )
                        overridePendingTransition(0, 0)
                    } else {
                        // Hands over the token saved at the top of this branch.
                        // startActivityAfterToken opens home at once if the application already
                        // returns that token, and otherwise schedules another attempt.
                        startActivityAfterToken(homeIntent, response.getString("login_token"))
                    }
                    // Runs after the next screen has been started. A null dialog makes this throw
                    // into the catch, where it is silently dropped.
                    progressDialog!!.dismiss()
                    return
                } else if (status == "4") {

                    (application as TalvoMexApplication).saveLoginToken(
                        response.getString("login_token"),
                        "login"
                    )
                    userid2 = response.getString("id")
                    gender2 = response.getString("gender")
                    city2 = response.getString("city")
                    mystatus2 = response.getString("mystatus")
                    username2 = response.getString("username")
                    email2 = response.getString("email")
                    age2 = response.getString("age")
                    mythumbpathpublic2 = response.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    val editor = prefs.edit()
                    editor.putString("original_img", response.getString("original_img"))
                    editor.putString("username", username2)
                    editor.putString("emailid", email2)
                    editor.putString("userid", userid2)
                    editor.putString("gender", gender2)
                    editor.putString("city", city2)
                    editor.putString("mystatus", mystatus2)
                    editor.putString("mythumbpath", mythumbpathpublic2)
                    editor.apply()
                    // A missing or zero mobile_status_verify counts as unverified. The country
                    // code, the mobile number and already_verified=false are stored, and the
                    // verify screen opens. A nonzero value stores already_verified=true and goes
                    // to NewStep2Activity.
                    val intent = if (response.optInt("mobile_status_verify") == 0) {
                        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                            .putString("country_code", response.getString("country_code"))
                            .putString("mobile_num", response.getString("mobilenumber"))
                            .putBoolean("already_verified", false)
                            .apply()
                        // The stored verify_type chooses the screen, and it defaults to "otp". A
                        // value equal to "otp" ignoring case opens VerifyMobileActivity, and any
                        // other value, including "", opens VerifyMobileWithFirebaseActivity.
                        Intent(
                            this@NewLoginActivity,
                            (if (PrefsProvider.getPrefs(this).getString("verify_type", "otp")
                                    .equals("otp", true)
                            ) VerifyMobileActivity::class.java else VerifyMobileWithFirebaseActivity::class.java)
                        )
                    } else {
                        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                            .putBoolean("already_verified", true)
                            .apply()
                        Intent(this@NewLoginActivity, NewStep2Activity::class.java)
                    }
                    // setFlags replaces any earlier flags with FLAG_ACTIVITY_CLEAR_TOP. The user
                    // fields travel as extras whichever screen was picked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("userid", userid2)
                    intent.putExtra("gender", gender2)
                    intent.putExtra("username", username2)
                    intent.putExtra("emailid", email2)
                    intent.putExtra("city", city2)
                    intent.putExtra("age", age2)
                    startActivity(
                        intent,
                        ActivityOptions.makeCustomAnimation(
                            this,
                            R.anim.pull_in_right,
                            R.anim.push_out_left
                        ).toBundle()
                    )
                    return
                } else if (status == "5") {

                    (application as TalvoMexApplication).saveLoginToken(
                        response.getString("login_token"),
                        "login"
                    )
                    // Statuses 5, 6, 10, 8, 9, 16, 7, 12, 3 and 15 follow one shape: save the
                    // token, store the profile keys, open the screen for that account state with
                    // the slide-in animation, and return. Status 5 leads to
                    // ChangeUsernameActivity.
                    val userid3 = response.getString("id")
                    val gender3 = response.getString("gender")
                    val city3 = response.getString("city")
                    val mystatus3 = response.getString("mystatus")
                    val username3 = response.getString("username")
                    val email3 = response.getString("email")
                    val mythumbpathpublic3 = response.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefsEditor = prefs.edit()
                    prefsEditor.putString("original_img", response.getString("original_img"))
                    prefsEditor.putString("username", username3)
                    prefsEditor.putString("emailid", email3)
                    prefsEditor.putString("userid", userid3)
                    prefsEditor.putString("gender", gender3)
                    prefsEditor.putString("city", city3)
                    prefsEditor.putString("mystatus", mystatus3)
                    prefsEditor.putString("mythumbpath", mythumbpathpublic3)
                    prefsEditor.apply()
                    val intent = Intent(this, ChangeUsernameActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    val options = ActivityOptions.makeCustomAnimation(
                        this,
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    startActivity(intent, options.toBundle())

                    return

                } else if (status == "6") {

                    (application as TalvoMexApplication).saveLoginToken(
                        response.getString("login_token"),
                        "login"
                    )
                    // Status 6 stores the same profile keys and leads to ChangeEmailActivity.
                    val userid4 = response.getString("id")
                    val gender4 = response.getString("gender")
                    val city4 = response.getString("city")
                    val mystatus4 = response.getString("mystatus")
                    val username4 = response.getString("username")
                    val email4 = response.getString("email")
                    val mythumbpathpublic4 = response.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefsEditor = prefs.edit()
                    prefsEditor.putString("original_img", response.getString("original_img"))
                    prefsEditor.putString("username", username4)
                    prefsEditor.putString("emailid", email4)
                    prefsEditor.putString("userid", userid4)
                    prefsEditor.putString("gender", gender4)
                    prefsEditor.putString("city", city4)
                    prefsEditor.putString("mystatus", mystatus4)
                    prefsEditor.putString("mythumbpath", mythumbpathpublic4)
                    prefsEditor.apply()
                    val intent = Intent(this, ChangeEmailActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    ActivityOptions.makeCustomAnimation(
                        this,
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    ).let {
                        startActivity(
                            intent,
                            it.toBundle()
                        )
                    }

                    return

                } else if (status == "10") {

                    (application as TalvoMexApplication).saveLoginToken(
                        response.getString("login_token"),
                        "login"
                    )
                    // Status 10 stores the same profile keys and leads to ChangeDOBActivity.
                    val userid5 = response.getString("id")
                    val gender5 = response.getString("gender")
                    val city5 = response.getString("city")
                    val mystatus5 = response.getString("mystatus")
                    val username5 = response.getString("username")
                    val email5 = response.getString("email")
                    val mythumbpathpublic5 = response.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefsEditor = prefs.edit()
                    prefsEditor.putString("original_img", response.getString("original_img"))
                    prefsEditor.putString("username", username5)
                    prefsEditor.putString("emailid", email5)
                    prefsEditor.putString("userid", userid5)
                    prefsEditor.putString("gender", gender5)
                    prefsEditor.putString("city", city5)
                    prefsEditor.putString("mystatus", mystatus5)
                    prefsEditor.putString("mythumbpath", mythumbpathpublic5)
                    prefsEditor.apply()
                    val intent = Intent(this, ChangeDOBActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    ActivityOptions.makeCustomAnimation(
                        this,
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    ).let {
                        startActivity(
                            intent,
                            it.toBundle()
                        )
                    }

                    return

                } else if (status == "8") {

                    (application as TalvoMexApplication).saveLoginToken(
                        response.getString("login_token"),
                        "login"
                    )
                    // Status 8 also stores country and upgrade texts and opens whichever verify
                    // screen verify_type selects.
                    val userid6 = response.getString("id")
                    val gender6 = response.getString("gender")
                    val city6 = response.getString("city")
                    val mystatus6 = response.getString("mystatus")
                    val username6 = response.getString("username")
                    val email6 = response.getString("email")
                    val mythumbpathpublic6 = response.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefsEditor = prefs.edit()
                    prefsEditor.putString("original_img", response.getString("original_img"))
                    prefsEditor.putString("username", username6)
                    prefsEditor.putString("emailid", email6)
                    prefsEditor.putString("userid", userid6)
                    prefsEditor.putString("gender", gender6)
                    prefsEditor.putString("city", city6)
                    prefsEditor.putString("mystatus", mystatus6)
                    prefsEditor.putString("mythumbpath", mythumbpathpublic6)
                    prefsEditor.putString("country", response.getString("country"))
                    prefsEditor.putString("upgrade_top", response.getString("upgrade_top"))
                    prefsEditor.putString("upgrade_subtxt", response.getString("upgrade_text"))
                    // share_text is optional: getString throws when it is absent, and the empty
                    // catch lets the branch continue without it.
                    try {
                        prefsEditor.putString("share_text", response.getString("share_text"))
                    } catch (e: Exception) {
                    }
                    prefsEditor.putString("upgrade_profile", response.getString("upgrade_profile"))
                    prefsEditor.apply()
                    val intent = Intent(
                        this@NewLoginActivity,
                        (if (PrefsProvider.getPrefs(this).getString("verify_type", "otp")
                                .equals("otp", true)
                        ) VerifyMobileActivity::class.java else VerifyMobileWithFirebaseActivity::class.java)
                    ).apply {
                        setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    startActivity(
                        intent,
                        ActivityOptions.makeCustomAnimation(
                            this,
                            R.anim.pull_in_right,
                            R.anim.push_out_left
                        ).toBundle()
                    )
                    return
                } else if (status == "9") {

                    (application as TalvoMexApplication).saveLoginToken(
                        response.getString("login_token"),
                        "login"
                    )
                    // Status 9 reads no city and stores country in its place, then opens
                    // ChangeCityActivity.
                    val userid7 = response.getString("id")
                    val gender7 = response.getString("gender")
                    val mystatus7 = response.getString("mystatus")
                    val username7 = response.getString("username")
                    val email7 = response.getString("email")
                    val mythumbpathpublic7 = response.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefsEditor = prefs.edit()
                    prefsEditor.putString("original_img", response.getString("original_img"))
                    prefsEditor.putString("username", username7)
                    prefsEditor.putString("emailid", email7)
                    prefsEditor.putString("userid", userid7)
                    prefsEditor.putString("gender", gender7)
                    prefsEditor.putString("country", response.getString("country"))
                    prefsEditor.putString("mystatus", mystatus7)
                    prefsEditor.putString("mythumbpath", mythumbpathpublic7)
                    prefsEditor.apply()
                    val intent = Intent(this, ChangeCityActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    ActivityOptions.makeCustomAnimation(
                        this,
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    ).let {
                        startActivity(
                            intent,
                            it.toBundle()
                        )
                    }

                    return

                } else if (status == "16") {

                    (application as TalvoMexApplication).saveLoginToken(
                        response.getString("login_token"),
                        "login"
                    )
                    val userid8 = response.getString("id")
                    val gender8 = response.getString("gender")
                    val city8 = response.getString("city")
                    val mystatus8 = response.getString("mystatus")
                    val username8 = response.getString("username")
                    val email8 = response.getString("email")
                    val mythumbpathpublic8 = response.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefsEditor = prefs.edit()
                    prefsEditor.putString("original_img", response.getString("original_img"))
                    prefsEditor.putString("username", username8)
                    prefsEditor.putString("emailid", email8)
                    prefsEditor.putString("userid", userid8)
                    prefsEditor.putString("gender", gender8)
                    prefsEditor.putString("city", city8)
                    prefsEditor.putString("mystatus", mystatus8)
                    prefsEditor.putString("mythumbpath", mythumbpathpublic8)
                    prefsEditor.apply()
                    // Status 16 passes warning_count to WarningActivity. optInt gives 0 when the
                    // key is absent.
                    val intent = Intent(this, WarningActivity::class.java)
                        .putExtra("warning_count", response.optInt("warning_count"))
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    ActivityOptions.makeCustomAnimation(
                        this,
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    ).let {
                        startActivity(
                            intent,
                            it.toBundle()
                        )
                    }

                    return

                } else if (status == "7") {

                    (application as TalvoMexApplication).saveLoginToken(
                        response.getString("login_token"),
                        "login"
                    )
                    val userid9 = response.getString("id")
                    val gender9 = response.getString("gender")
                    val city9 = response.getString("city")
                    val mystatus9 = response.getString("mystatus")
                    val username9 = response.getString("username")
                    val email9 = response.getString("email")
                    val mythumbpathpublic9 = response.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefsEditor = prefs.edit()
                    prefsEditor.putString("original_img", response.getString("original_img"))
                    prefsEditor.putString("username", username9)
                    prefsEditor.putString("emailid", email9)
                    prefsEditor.putString("userid", userid9)
                    prefsEditor.putString("gender", gender9)
                    prefsEditor.putString("city", city9)
                    prefsEditor.putString("mystatus", mystatus9)
                    prefsEditor.putString("mythumbpath", mythumbpathpublic9)
                    prefsEditor.apply()
                    // Status 7 needs msg. If msg is absent, getString throws after the editor has
                    // already been applied, so the stored keys remain but no screen opens and the
                    // error is reported.
                    val intent = Intent(this, IncentBanActivity::class.java)
                        .putExtra("msg", response.getString("msg"))
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    ActivityOptions.makeCustomAnimation(
                        this,
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    ).let {
                        startActivity(
                            intent,
                            it.toBundle()
                        )
                    }

                    return

                } else if (status == "12") {

                    (application as TalvoMexApplication).saveLoginToken(
                        response.getString("login_token"),
                        "login"
                    )
                    // Status 12 builds the verify intent before reading the fields. The editor
                    // below writes age, chat_img and the upgrade texts along with the profile
                    // keys.
                    val intent = Intent(
                        this@NewLoginActivity,
                        (if (PrefsProvider.getPrefs(this).getString("verify_type", "otp")
                                .equals("otp", true)
                        ) VerifyMobileActivity::class.java else VerifyMobileWithFirebaseActivity::class.java)
                    ).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    val username10 = response.getString("username")
                    val email10 = response.getString("email")
                    val gender10 = response.getString("gender")
                    val city10 = response.getString("city")
                    val mystatus10 = response.getString("mystatus")
                    val userid10 = response.getString("id")
                    val age10 = response.getString("age")
                    val mythumbpathpublic10 = response.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefsEditor = prefs.edit()
                    prefsEditor.putString("username", username10)
                    prefsEditor.putString("emailid", email10)
                    prefsEditor.putString("original_img", response.getString("original_img"))
                    prefsEditor.putString("userid", userid10)
                    prefsEditor.putString("gender", gender10)
                    prefsEditor.putString("city", city10)
                    prefsEditor.putString("mystatus", mystatus10)
                    prefsEditor.putString("age", age10)
                    prefsEditor.putString("mythumbpath", mythumbpathpublic10)
                    prefsEditor.putString("country", response.getString("country"))
                    prefsEditor.putString("country", response.getString("country"))
                    prefsEditor.putString("upgrade_top", response.getString("upgrade_top"))
                    prefsEditor.putString("upgrade_subtxt", response.getString("upgrade_text"))
                    try {
                        prefsEditor.putString("share_text", response.getString("share_text"))
                    } catch (e: Exception) {
                    }
                    prefsEditor.putString("upgrade_profile", response.getString("upgrade_profile"))
                    prefsEditor.putString("chat_img", response.getString("chat_img"))
                    prefsEditor.apply()
                    startActivity(
                        intent,
                        ActivityOptions.makeCustomAnimation(
                            this,
                            R.anim.pull_in_right,
                            R.anim.push_out_left
                        ).toBundle()
                    )
                    return
                } else if (status == "13") {

                    (application as TalvoMexApplication).saveLoginToken(
                        response.getString("login_token"),
                        "login"
                    )
                    // Status 13 stores original_img under mythumbpath, where the other branches
                    // store user_img.
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefsEditor = prefs.edit()
                    prefsEditor.putString("username", response.getString("username"))
                    prefsEditor.putString("emailid", response.getString("email"))
                    prefsEditor.putString("userid", response.getString("id"))
                    prefsEditor.putString("gender", response.getString("gender"))
                    prefsEditor.putString("city", response.getString("city"))
                    prefsEditor.putString("mystatus", response.getString("mystatus"))
                    prefsEditor.putString("mythumbpath", response.getString("original_img"))
                    prefsEditor.apply()
                    progressDialog!!.dismiss()
                    startActivity(
                        Intent(
                            this,
                            NewFbStep2Activity::class.java
                        ).apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            // Unlike openFbStep2, these four flags come directly from the server.
                            // getBoolean throws when a key is absent or is not a boolean.
                            putExtra("dob", response.getBoolean("fb_dob"))
                            putExtra("gender", response.getBoolean("fb_gender"))
                            putExtra("email", response.getBoolean("fb_email"))
                            putExtra("namereplace", response.getBoolean("fb_name"))
                        },
                        ActivityOptions.makeCustomAnimation(
                            this@NewLoginActivity,
                            R.anim.pull_in_right,
                            R.anim.push_out_left
                        ).toBundle()
                    )

                    return
                } else if (status == "3") {

                    (application as TalvoMexApplication).saveLoginToken(
                        response.getString("login_token"),
                        "login"
                    )
                    // Status 3 leads to UserBannedActivity.
                    val userid11 = response.getString("id")
                    val gender11 = response.getString("gender")
                    val city11 = response.getString("city")
                    val mystatus11 = response.getString("mystatus")
                    val username11 = response.getString("username")
                    val email11 = response.getString("email")
                    // age is read and discarded, but a reply without age still throws here, before
                    // anything from this branch is stored.
                    response.getString("age")
                    val mythumbpathpublic11 = response.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    val editor = prefs.edit()
                    editor.putString("username", username11)
                    editor.putString("emailid", email11)
                    editor.putString("photo_upload", response.getString("photo_upload"))
                    editor.putString("userid", userid11)
                    editor.putString("gender", gender11)
                    editor.putString("city", city11)
                    editor.putString("mystatus", mystatus11)
                    editor.putString("mythumbpath", mythumbpathpublic11)
                    editor.putString("upgrade_profile", response.getString("upgrade_profile"))
                    editor.apply()
                    startActivity(
                        Intent(
                            this,
                            UserBannedActivity::class.java
                        )
                            .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) },
                        ActivityOptions.makeCustomAnimation(
                            this@NewLoginActivity,
                            R.anim.pull_in_right,
                            R.anim.push_out_left
                        ).toBundle()
                    )

                    return
                } else if (status == "15") {

                    (application as TalvoMexApplication).saveLoginToken(
                        response.getString("login_token"),
                        "login"
                    )
                    // Status 15 stores the full profile, including age, country and chat_img, and
                    // opens IncentBanActivity without a msg extra.
                    val username12 = response.getString("username")
                    val email12 = response.getString("email")
                    val gender12 = response.getString("gender")
                    val city12 = response.getString("city")
                    val mystatus12 = response.getString("mystatus")
                    val userid12 = response.getString("id")
                    val age12 = response.getString("age")
                    val mythumbpathpublic12 = response.getString("user_img")
                    val upgrade_top = response.getString("upgrade_top")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefsEditor = prefs.edit()
                    prefsEditor.putString("username", username12)
                    prefsEditor.putString("emailid", email12)
                    prefsEditor.putString("original_img", response.getString("original_img"))
                    prefsEditor.putString("userid", userid12)
                    prefsEditor.putString("gender", gender12)
                    prefsEditor.putString("city", city12)
                    prefsEditor.putString("mystatus", mystatus12)
                    prefsEditor.putString("age", age12)
                    prefsEditor.putString("mythumbpath", mythumbpathpublic12)
                    prefsEditor.putString("country", response.getString("country"))
                    prefsEditor.putString("upgrade_top", upgrade_top)
                    prefsEditor.putString("upgrade_subtxt", response.getString("upgrade_text"))
                    prefsEditor.putString("chat_img", response.getString("chat_img"))
                    prefsEditor.apply()
                    startActivity(
                        Intent(
                            this,
                            IncentBanActivity::class.java
                        )
                            .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) },
                        ActivityOptions.makeCustomAnimation(
                            this@NewLoginActivity,
                            R.anim.pull_in_right,
                            R.anim.push_out_left
                        ).toBundle()
                    )

                    return
                }
                // Any status not handled above, such as 0 or "", reaches FacebookResultRunnable
                // code 1 with the parsed reply. runOnUiThread runs it at once on the UI thread or
                // posts it there from another thread.
                runOnUiThread(
                    FacebookResultRunnable(
                        this@NewLoginActivity, response,
                        1
                    )
                )
            } catch (e: JSONException) {
                // JSON problems are reported through ErrorReporter code 0 with the "Json" label.
                // Failures of the reporter itself are ignored.
                try {
                    ErrorReporter(this, 0).report(
                        e.toString(),
                        "https://www.app-host.example/app/login/",
                        "Json"
                    )
                } catch (e1: Exception) {
                }
            } catch (e: Exception) {

            }
        }
    }


    @Throws(
        PackageManager.NameNotFoundException::class,
        UnsupportedEncodingException::class,
        ParseException::class,
        JSONException::class
    )
    /**
     * Builds and queues the Facebook signup request. The checked exceptions listed can escape to
     * the caller, for example ParseException for a birthday not in MM/dd/yyyy format. The age
     * check runs first and returns before any request is built.
     */
    fun submitFacebookSignup() {
        // The age check is skipped only when fbBirthday is exactly "".
        if (fbBirthday != "") {
            // The birthday is compared with a cutoff of now minus 18 calendar years minus 10 days,
            // and a later birthday counts as underage. Someone born 18 years and 5 days ago falls
            // after the cutoff and is stopped. Someone born 18 years and 15 days ago passes.
            if (SimpleDateFormat("MM/dd/yyyy").parse(fbBirthday)!!.compareTo(Date().apply {
                    year -= 18
                    // 1000*60*60*24*10 is 864,000,000 ms, which is ten days and fits in an Int.
                    time -= (1000 * 60 * 60 * 24) * 10
                }) > 0) {
                (application as TalvoMexApplication).trackEvent("FB_SIGNUP_UNDERAGED_ERROR")
                // The underage event is tracked, then FacebookLoginTask code 1 runs on the UI
                // thread. Nothing is sent to the server in this case.
                runOnUiThread(FacebookLoginTask(this@NewLoginActivity, 1))
                return
            }
        }


        var info: PackageInfo? = null
        try {
            info = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }

        // Looks up this app's own package. The versionName is kept in appVersion and written again
        // under "version" below.
        appVersion = info!!.versionName


        prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        val jsonObject: JSONObject =
            JSONObject().apply {
                // unique_dev_id and dev_id both carry the stored fcm_inst_id. An empty default is
                // used when it has never been stored.
                put(
                    "unique_dev_id",
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", "")
                )
                put("dev_id", getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""))
                put("version", packageManager.getPackageInfo(packageName, 0).versionName)
                put("fbgender", fbGender)
                put("profile", fbProfile)
                put("name", fbName)
                put("birthday", fbBirthday)
                put("email", fbEmail!!.lowercase(Locale.getDefault()))
                put("fbid", fbId)
                put("city", "")
                put("ref_id", prefs.getString("ref_id", ""))
                // Manufacturer and model are joined without a separator and lowercased: "Acme" and
                // "X1" give "acmex1".
                put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).lowercase(Locale.getDefault()))
                put("relationship_status", "")
                put("ad_id", adId)
                put("limit_ad_track", limitAdTracking)
                put("version", appVersion)

                var networkCountry: String? = null
                var networkOpName: String? = null
                var packageInfo: String? = ""

                // Reads the network country ISO code and operator name from TelephonyManager for
                // the osinfo string.
                val manager =
                    this@NewLoginActivity.getSystemService(TELEPHONY_SERVICE) as TelephonyManager

                networkCountry = manager.networkCountryIso

                networkOpName = manager.networkOperatorName

                try {

                    // A null installer name still concatenates, producing "null Package:" followed
                    // by the package name. Any exception leaves packageInfo as "".
                    packageInfo =
                        packageManager.getInstallerPackageName(
                            packageName
                        ) + " Package:" + packageName

                } catch (e: Exception) {
                }

                // One space-separated string of product, manufacturer, model, SDK level, network
                // country, operator and installer info. A null country or operator appears as
                // "null" through string templating.
                put(
                    "osinfo",
                    "${Build.PRODUCT} ${Build.MANUFACTURER} ${Build.MODEL} v ${Build.VERSION.SDK_INT} country:${networkCountry} op:${networkOpName} Installer:${packageInfo}"
                )
                put("fcount", 0)
                put("city_region_country", "")
                put("device", "app")
                put("c_f", "")
                // The ids read here come from the "installKV" store and default to "" when they
                // have never been written.
                put(
                    "unique_event_fire_id",
                    StorageManager.createForId("installKV").getString("event_unique_app_id", "")
                )
                put("work", URLEncoder.encode("", "UTF-8"))
                put("likes", "")
                put("education", URLEncoder.encode("", "UTF-8"))
                put("access_token", accessToken!!.token)
                put("screen", "old")
                put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""))

                val paths = arrayOf(
                    "com.noshfou.android.su",
                    "com.thirdparty.superuser",
                    "eu.chainfire.supersu",
                    "com.koushikdutta.superuser",
                    "com.zachspong.temprootremovejb",
                    "com.ramdroid.appquarantine",
                    "com.topjohnwu.magisk"
                )
                // The same root test as shouldShowRootPopup. The loop over 0..6 covers all seven
                // names and stops at the first installed package.
                var detected = RootBeer(this@NewLoginActivity).isRooted
                if (!detected) {
                    for (i in 0..6) {
                        val path = paths[i]
                        try {
                            packageManager.getPackageInfo(path, 0)
                            detected = true
                            break
                        } catch (e: PackageManager.NameNotFoundException) {
                        }
                    }
                }
                put("root", detected)
                if (isFbLogin) {
                    put("type", "fblogin")
                } else {
                    put("type", "fb")
                }
                put("device", "app")
                put("download_from", AppComponentBuilder(this@NewLoginActivity).getInstallSource())

                // Reports "On" when the active network's capabilities include transport 4. Missing
                // capabilities, a null active network or any exception give "Off".
                put(
                    "vpn",
                    try {
                        (this@NewLoginActivity.getSystemService(CONNECTIVITY_SERVICE) as android.net.ConnectivityManager)
                            .let {
                                if (it.getNetworkCapabilities(it.activeNetwork)?.hasTransport(4)
                                        ?: false
                                ) "On" else "Off"
                            }
                    } catch (e: Exception) {
                        "Off"
                    }
                )
            }

        val time = System.currentTimeMillis()
        // RequestSigner code 7 turns the JSON and the timestamp into the request map. referer and
        // google_pixel are added to the returned map afterwards, so they are not in the JSON
        // handed to sign.
        val map: HashMap<String, String> =
            RequestSigner(this, 7)
                .sign(jsonObject, time)
                .apply {
                    put("referer", PrefsProvider.getPrefs(this@NewLoginActivity).getString("referrer", ""))
                    put("google_pixel", "")
                }

        // Clears every notification this app shows before the signup is sent. A missing service is
        // ignored.
        try {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancelAll()
        } catch (e: Exception) {

        }

        // Queued through the application with LoginCallback codes 4 and 5 as the two callbacks and
        // request code 7.
        ApiRequest(
            LoginCallback(this@NewLoginActivity, 4),
            LoginCallback(this@NewLoginActivity, 5),
            map,
            7
        ).let { (application as TalvoMexApplication).submitRequest(it, this@NewLoginActivity) }
    }

    /**
     * Writes rooted_popup before opening RootedPopupActivity, so a later shouldShowRootPopup call
     * returns false even if this screen is closed at once. The transition animation is switched
     * off.
     */
    fun showRootedPopup() {
        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("rooted_popup", true).apply()
        startActivity(Intent(this, RootedPopupActivity::class.java))
        overridePendingTransition(0, 0)
    }

    /**
     * The expression body returns the Unit of let. The checks below are independent, so one result
     * can trigger more than one of them.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = let {
        // A result code of 0 dismisses the signing dialog for any request code. A null dialog is
        // ignored.
        if (resultCode == 0) try {
            progressDialog!!.dismiss()
        } catch (e: Exception) {
        }

        // For request 8765 with result code -1, browseUrl opens in a browsable view intent. A null
        // URL or a missing handler is swallowed.
        if (requestCode == 8765 && resultCode == -1) {
            try {
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(browseUrl))
                        .addCategory(Intent.CATEGORY_BROWSABLE)
                )
            } catch (e: Exception) {
            }
        }
        try {
            // For the country picker, the which extra is split on " - " and the second part is
            // trimmed: "Name - +12" gives "+12". A value without " - " throws, and the catch then
            // also skips the super call below.
            if (requestCode == 10000 && resultCode == RESULT_OK) {
                val code = data!!.extras!!.getString("which")!!
                this.countryCode = code.split(" - ".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()[1].trim()
                (findViewById<View>(R.id.country_code_txt) as TextView).text =
                    code.split(" - ".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()[1].trim()
            }
            // Request 1111 with RESULT_OK closes this screen through onBackPressed, which finishes
            // with the backward animation.
            if (requestCode == 1111 && resultCode == RESULT_OK) this.onBackPressed()
            // Only results that carry the Facebook login request code reach the CallbackManager,
            // so other request codes never reach LoginStatusCallback.
            if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) this.callbackManager!!.onActivityResult(
                requestCode,
                resultCode,
                data
            )
            // The super call sits inside the same try, so it is skipped whenever an earlier step
            // in the try throws.
            super.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
        }
    }

    /**
     * Finishes without calling super and plays pull_in_left with push_out_right, the mirror of the
     * forward slide used when leaving this screen.
     */
    @Deprecated("Deprecated in Java")
    final override fun onBackPressed() {
        finish()
        overridePendingTransition(
            R.anim.pull_in_left,
            R.anim.push_out_right
        )
    }

    /**
     * Asks the application to drop this activity from its cache before the platform tears the
     * activity down.
     */
    final override fun onDestroy() {

        (application as TalvoMexApplication).removeFromCache(this)
        super.onDestroy()
    }

    /**
     * Records a "Login" screen view before super.onResume runs.
     */
    final override fun onResume() {
        (application as TalvoMexApplication).trackScreenView(this, "Login")

        super.onResume()
    }

    /**
     * Sends a login request for an account reached through Facebook. The username key in "MyPref"
     * is overwritten with name before the request goes out, even if the login later fails. Any
     * exception is swallowed, so the caller gets no signal.
     */
    fun submitFacebookLogin(
        email: String,
        name: String?,
        accessToken: String,
    ) {
        try {
            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putString("username", name)
            editor.apply()

            val jsonObject = JSONObject().apply {
                put("download_from", AppComponentBuilder(this@NewLoginActivity).getInstallSource())
                // the name is sent when the email is empty
                put(
                    "user_name",
                    if ((email.trim { it <= ' ' }) == "") name else email
                )
                // The access token passed in travels as login_token. The duplicate lgt_type and
                // logintype keys below both say "fb".
                put("login_token", accessToken)
                put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).lowercase(Locale.getDefault()))
                put(
                    "vpn",
                    try {
                        (this@NewLoginActivity.getSystemService(CONNECTIVITY_SERVICE) as android.net.ConnectivityManager)
                            .let {
                                if (it.getNetworkCapabilities(it.activeNetwork)?.hasTransport(4)
                                        ?: false
                                ) "On" else "Off"
                            }
                    } catch (e: Exception) {
                        "Off"
                    }
                )
                put("lgt_type", "fb")
                put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""))
                put("logintype", "fb")
            }


            // The same timestamp is signed and also sent in plain form as timestamp. Of the
            // request builders here, only this one adds it to the map.
            val time = System.currentTimeMillis()
            val map: HashMap<String, String> =
                RequestSigner(this, 7)
                    .sign(jsonObject, time)
                    .apply {
                        put("device", "app")
                        put("timestamp", java.lang.Long.toString(time))
                    }
            // Queued with LoginCallback codes 6 and 7, request code 6 and a false flag.
            ApiRequest(
                LoginCallback(this@NewLoginActivity, 6),
                LoginCallback(this@NewLoginActivity, 7),
                map,
                6,
                false
            ).let {
                (application as TalvoMexApplication).submitRequest(
                    it,
                    this@NewLoginActivity
                )
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Starts intent at once only when the application's stored login token equals extra. The
     * comparison guards against opening the home screen before the new token is visible to the
     * application.
     */
    fun startActivityAfterToken(intent: Intent, extra: String) {
        if ((application as TalvoMexApplication).getLoginToken() == extra) {
            try {
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                overridePendingTransition(0, 0)
            } catch (e: Exception) {
            }
            return
        }
        // Otherwise posts c_2, built from this activity, the intent, the expected token and code
        // 6, to run after 1000 ms. Handler() binds to the looper of the calling thread.
        Handler().postDelayed(
            c_2(this, intent, extra, 6), 1000.toLong()
        )
    }

    /**
     * Sends first_activity and last_activity with the stored userid under type "fb". LoginCallback
     * codes 8 and 9 are the callbacks, with request code 4. A missing userid sends "".
     */
    fun sendFacebookActivityDates() {
        try {
            val jsonObject = JSONObject().apply {
                put("type", "fb")
                put("id", prefs.getString("userid", ""))
                put("first_activity", firstActivity)
                put("last_activity", lastActivity)
            }
            val time = System.currentTimeMillis()
            val map: HashMap<String, String> = RequestSigner(this, 7).sign(jsonObject, time)
            ApiRequest(
                LoginCallback(this@NewLoginActivity, 8),
                LoginCallback(this@NewLoginActivity, 9),
                map,
                4,
                0.toByte()
            ).let {
                (application as TalvoMexApplication).submitRequest(it, this@NewLoginActivity)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Uploads Facebook photo URLs, thumbnails and dates as three parallel arrays. thumbnails and
     * dates must be at least as long as photos, or the null-filling loop throws outside the try.
     * The arrays are changed in place, so the caller sees the replacements.
     */
    fun uploadFacebookPhotos(photos: Array<String?>, thumbnails: Array<String?>, dates: Array<String?>) {
        // A null first photo means there is nothing to upload, so the flow continues straight to
        // the Facebook step 2 screen. An empty photos array throws here.
        if (photos[0] == null) {
            openFbStep2()
            return
        }
        // missing entries are sent as empty strings
        for (i in photos.indices) {
            // A missing photo blanks the entries at the same index in all three arrays. For
            // example, ["a", null] becomes ["a", ""], and the thumbnail and date at index 1 also
            // become "" even if they had values.
            if (photos[i] == null) {
                photos[i] = ""
                thumbnails[i] = ""
                dates[i] = ""
            }
        }
        try {
            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
            // JSONArray keeps insertion order, so index i in the photo, thumbnail and date arrays
            // still describes the same photo on the server side.
            val photoArray = JSONArray()
            for (i in photos.indices) {
                photoArray.put(photos[i])
            }
            val thumbnailArray = JSONArray()
            for (i in thumbnails.indices) {
                thumbnailArray.put(thumbnails[i])
            }
            val dateArray = JSONArray()
            for (i in dates.indices) {
                dateArray.put(dates[i])
            }
            val jsonObject = JSONObject().apply {
                put("type", "fb")
                put("id", prefs.getString("userid", ""))
                put("first_activity", firstActivity)
                put("last_activity", lastActivity)
            }
            val time = System.currentTimeMillis()
            val map: HashMap<String, String> =
                RequestSigner(this, 7)
                    .sign(jsonObject, time)
                    .apply {
                        // The three arrays are added as JSON strings after signing, so only type,
                        // id and the activity dates pass through RequestSigner.
                        put("photo", photoArray.toString())
                        put("thumbnail", thumbnailArray.toString())
                        put("date", dateArray.toString())
                    }
            // Queued with LoginCallback codes 10 and 11, request code 5 and a zero byte flag.
            ApiRequest(
                LoginCallback(this@NewLoginActivity, 10),
                LoginCallback(this@NewLoginActivity, 11),
                map,
                5,
                0.toByte()
            ).let {
                (application as TalvoMexApplication).submitRequest(it, this@NewLoginActivity)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Handles the password-login reply. toVerifyEmail set to false lets a successful login save
     * the credential. Each status writes what that account state needs and opens its screen.
     * Status 1 passes through its own block and then the shared success path at the end.
     */
    fun handleCredentialLoginResponse(response: String, toVerifyEmail: Boolean) {
        try {
            getSharedPreferences("MyPref", Context.MODE_PRIVATE)
        } catch (e: Exception) {
        }

        // Same envelope as in handleLoginResponse: data, nonce and signature go to
        // PayloadDecryptor. On failure the result of a_2.i() is used instead.
        var obfucResponse: String? = try {
            var response =
                JSONObject(response)
            PayloadDecryptor.decrypt(
                response.getString("data"),
                response.getString("nonce"),
                response.getString("signature")
            )
        } catch (e: Exception) {
            a_2.i()
        }

        obfucResponse?.let {
            try {
                (findViewById<TextInputLayout>(R.id.captcha_edt))!!.editText!!.setText("")
                // The captcha input and its error are reset before any status is examined, so only
                // this reply's captcha state is shown afterwards.
                findViewById<View>(R.id.error_captcha)!!.visibility = View.GONE
                val mObject = JSONObject(it)

                // verify_type is overwritten on every decrypted reply. A missing
                // account_verify_type stores "", and getString then returns "" instead of the
                // "otp" default, so the verify branches open VerifyMobileWithFirebaseActivity.
                PrefsProvider.getPrefs(this).edit().putString(
                    "verify_type",
                    mObject.optString("account_verify_type")
                ).apply()
                // Both success and msg are required. A reply missing either throws before any
                // branch, and the catch shows the generic error.
                val status = mObject.getString("success")
                val serverMessage = mObject.getString("msg")




                // These are assigned only in the success path at the end of this method.
                var userid = ""
                var gender = ""
                var city = ""
                var username = ""
                var email = ""
                var mythumbpathpublic = ""
                var age = ""
                var mystatus = ""



                // status = 1 , login succeeded
                if (status == "1") {
                    (application as TalvoMexApplication).trackEvent("LOGIN_SUCCESS")
                    // load_screen equal to myprofile, ignoring case, sets show_myprofile.
                    // Otherwise the stored flag is left as it was.
                    if (mObject.has("load_screen") && mObject.getString("load_screen")
                            .equals("myprofile", true)
                    ) {
                        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                            .putBoolean("show_myprofile", true).apply()
                    }
                    // This block has no return. After it, status 1 falls past the other checks to
                    // the shared success path below.
                    if (!toVerifyEmail) {

                        // An all-digit login id is treated as a phone number and prefixed with the
                        // shown country code. "5551234" with "+12" becomes "+12-5551234". Any
                        // other id is kept as typed.
                        val finalEmail = if (loginId!!.matches(Regex("\\d+"))) {
                            (findViewById<TextView>(R.id.country_code_txt))!!.text.toString() + "-" + this.loginId
                        } else {
                            loginId
                        }

                        // The id and the current password field text go to the manager's d method
                        // on a new single-thread executor, with PasswordSaveCallback(14).
                        val credentialsManager = DeviceCredentialManager.b(this@NewLoginActivity)
                        val passwordRequest = PasswordSaveRequest(
                            finalEmail!!,
                            passwordLayout.editText!!.text.toString()
                        )
                        credentialsManager.d(
                            this@NewLoginActivity,
                            passwordRequest,
                            Executors.newSingleThreadExecutor(),
                            PasswordSaveCallback(14)
                        )
                    }


                }

                // status = 0 , login failed
                if (status == "0") {
                    (application as TalvoMexApplication).trackEvent("LOGIN_FAILED_0")

                    // Status 0 shows the server's msg in error_msg3. The captcha appears when
                    // captcha_status is 1. A missing captcha_status throws, but the message is
                    // already visible, so the catch keeps it.
                    findViewById<View>(R.id.error_msg3)!!.visibility = View.VISIBLE
                    (findViewById<TextView>(R.id.error_msg3))!!.text = serverMessage
                    if (mObject.getInt("captcha_status") == 1) {
                        findViewById<View>(R.id.captcha_layout)!!.visibility = View.VISIBLE

                        (findViewById<LocalPreferredDraweeView>(R.id.captcha_img))!!.setPrioritizedUrl(
                            mObject.getString("captcha_image"), Priority2.LOW
                        )
                    } else {
                        findViewById<View>(R.id.captcha_layout)!!
                            .setVisibility(View.GONE)
                    }
                    progressDialog!!.dismiss()
                }

                // wrong captcha
                if (status == "20") {
                    (application as TalvoMexApplication).trackEvent("LOGIN_WRONG_CAPTCHA")

                    // Status 20 keeps the captcha visible, loads the new captcha image at low
                    // priority and puts the server's msg under the captcha field.
                    progressDialog!!.dismiss()
                    findViewById<View>(R.id.captcha_layout)!!.setVisibility(View.VISIBLE)

                    (findViewById<LocalPreferredDraweeView>(R.id.captcha_img))!!.setPrioritizedUrl(
                        mObject.getString("captcha_image"), Priority2.LOW
                    )
                    findViewById<View>(R.id.error_captcha)!!.setVisibility(View.VISIBLE)
                    (findViewById<TextView>(R.id.error_captcha))!!.text =
                        mObject.getString("msg")
                }

                // status = 2 , login failed, stored user details are cleared
                if (status == "2") {
                    (application as TalvoMexApplication).trackEvent("LOGIN_FAILED")

                    // Status 2 shows the message and blanks the stored user keys, while
                    // photo_upload takes the server's value. It returns before the success path.
                    findViewById<View>(R.id.error_msg3)!!
                        .setVisibility(View.VISIBLE)
                    (findViewById<TextView>(R.id.error_msg3))!!
                        .text = serverMessage
                    progressDialog!!.dismiss()
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefs.edit().also { prefsEditor = it }
                        .let {
                            it.putString("username", "")
                            it.putString("emailid", "")
                            it.putString("userid", "")
                            it.putString("gender", "")
                            it.putString("city", "")
                            it.putString("mystatus", "")
                            it.putString("mythumbpath", "")
                            it.putString("photo_upload", mObject.getString("photo_upload"))
                            it.apply()
                        }
                    return
                }


                // status = 3 , user banned
                if (status == "3") {
                    (application as TalvoMexApplication).trackEvent("LOGIN_ATTEMPT_BANNED")

                    // Status 3 dismisses the dialog, saves the token and basic profile, then opens
                    // UserBannedActivity. age is read only so that its absence throws.
                    progressDialog!!.dismiss()
                    (application as TalvoMexApplication).saveLoginToken(
                        mObject.getString("login_token"),
                        "login"
                    )
                    val userid13 = mObject.getString("id")
                    val gender13 = mObject.getString("gender")
                    val city13 = mObject.getString("city")
                    val mystatus13 = mObject.getString("mystatus")
                    val username13 = mObject.getString("username")
                    val email13 = mObject.getString("email")
                    mObject.getString("age")

                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefs.edit().also { prefsEditor = it }
                        .let {
                            it.putString("username", username13)
                            it.putString("emailid", email13)
                            it.putString("photo_upload", mObject.getString("photo_upload"))
                            it.putString("userid", userid13)
                            it.putString("gender", gender13)
                            it.putString("city", city13)
                            it.putString("mystatus", mystatus13)
                            it.apply()
                        }

                    startActivity(
                        Intent(
                            this,
                            UserBannedActivity::class.java
                        ).apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        },
                        ActivityOptions.makeCustomAnimation(
                            this@NewLoginActivity,
                            R.anim.pull_in_right,
                            R.anim.push_out_left
                        ).toBundle()
                    )
                    return
                }

                // status = 4 , registration not finished: verify the mobile number or continue to step 2
                if (status == "4") {

                    // Status 4 means registration is unfinished. The profile is stored, then the
                    // user goes either to mobile verification or to NewStep2Activity, depending on
                    // mobile_status_verify.
                    progressDialog!!.dismiss()
                    (application as TalvoMexApplication).saveLoginToken(
                        mObject.getString("login_token"),
                        "login"
                    )
                    val userid14 = mObject.getString("id")
                    (application as TalvoMexApplication).trackEventWithUserId(
                        "EXISTING_LOGIN_STEP2",
                        userid14
                    )
                    val gender14 = mObject.getString("gender")
                    val city14 = mObject.getString("city")
                    val mystatus14 = mObject.getString("mystatus")
                    val username14 = mObject.getString("username")
                    val email14 = mObject.getString("email")
                    val age14 = mObject.getString("age")
                    val mythumbpathpublic14 = mObject.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefs.edit().also { prefsEditor = it }
                        .let {
                            it.putString("username", username14)
                            it.putString("photo_upload", mObject.getString("photo_upload"))
                            it.putString("emailid", email14)
                            it.putString(
                                "original_img",
                                mObject.getString("original_img")
                            )
                            it.putString("userid", userid14)
                            it.putString("gender", gender14)
                            it.putString("city", city14)
                            it.putString("mystatus", mystatus14)
                            it.putString("mythumbpath", mythumbpathpublic14)
                            it.apply()
                        }


                    // As in handleLoginResponse, a missing or zero mobile_status_verify stores
                    // country_code, mobile_num and already_verified=false before opening the
                    // verify screen chosen by the freshly saved verify_type.
                    if (mObject.optInt("mobile_status_verify") == 0) {
                        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                            .putString("country_code", mObject.getString("country_code"))
                            .putString("mobile_num", mObject.getString("mobilenumber"))
                            .putBoolean("already_verified", false)
                            .apply()

                        val intent = Intent(
                            this@NewLoginActivity,
                            (if (PrefsProvider.getPrefs(this).getString("verify_type", "otp")
                                    .equals("otp", true)
                            ) VerifyMobileActivity::class.java else VerifyMobileWithFirebaseActivity::class.java)
                        )
                        intent.putExtra("userid", userid14)
                        intent.putExtra("gender", gender14)
                        intent.putExtra("username", username14)
                        intent.putExtra("emailid", email14)
                        intent.putExtra("city", city14)
                        intent.putExtra(
                            "age",
                            age14
                        )
                        val options = ActivityOptions.makeCustomAnimation(
                            this@NewLoginActivity,
                            R.anim.pull_in_right,
                            R.anim.push_out_left
                        )
                        // setFlags comes after the extras and replaces any earlier flags with
                        // FLAG_ACTIVITY_CLEAR_TOP only.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent, options.toBundle())
                    } else {
                        getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean(
                                "already_verified",
                                true
                            )
                            .apply()
                        val intent = Intent(
                            this,
                            NewStep2Activity::class.java
                        )
                        intent.putExtra("userid", userid14)
                        intent.putExtra("gender", gender14)
                        intent.putExtra("username", username14)
                        intent.putExtra("emailid", email14)
                        intent.putExtra("city", city14)
                        intent.putExtra("age", age14)
                        val options = ActivityOptions.makeCustomAnimation(
                            this,
                            R.anim.pull_in_right,
                            R.anim.push_out_left
                        )
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent, options.toBundle())
                    }
                    return
                }

                // status = 5 , need to change username
                if (status == "5") {
                    (application as TalvoMexApplication).saveLoginToken(
                        mObject.getString("login_token"),
                        "login"
                    )
                    // Status 5 tracks EXISTING_LOGIN_CHANGE_NAME under the user id, stores the
                    // profile and opens ChangeUsernameActivity.
                    val userid15 = mObject.getString("id")
                    (application as TalvoMexApplication).trackEventWithUserId(
                        "EXISTING_LOGIN_CHANGE_NAME",
                        userid15
                    )
                    val gender15 = mObject.getString("gender")
                    val city15 = mObject.getString("city")
                    val mystatus15 = mObject.getString("mystatus")
                    val username15 = mObject.getString("username")
                    val email15 = mObject.getString("email")
                    val mythumbpathpublic15 = mObject.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefs.edit().also { prefsEditor = it }
                        .let {
                            it.putString("original_img", mObject.getString("original_img"))
                            it.putString("username", username15)
                            it.putString("emailid", email15)
                            it.putString("userid", userid15)
                            it.putString("gender", gender15)
                            it.putString("city", city15)
                            it.putString("mystatus", mystatus15)
                            it.putString("photo_upload", mObject.getString("photo_upload"))
                            it.putString("mythumbpath", mythumbpathpublic15)
                            it.apply()
                        }

                    val intent =
                        Intent(this, ChangeUsernameActivity::class.java)
                    val options = ActivityOptions.makeCustomAnimation(
                        this@NewLoginActivity,
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(
                        intent,
                        options.toBundle()
                    )

                    return
                }

                // status = 6 , need to change email
                if (status == "6") {
                    (application as TalvoMexApplication).saveLoginToken(
                        mObject.getString("login_token"),
                        "login"
                    )
                    val userid16 = mObject.getString("id")
                    val gender16 = mObject.getString("gender")
                    val city16 = mObject.getString("city")
                    val mystatus16 = mObject.getString("mystatus")
                    // Assigns the method-level username var instead of a new local. The success
                    // path at the end reassigns it, but that path is not reached from this branch.
                    username = mObject.getString("username")
                    val email16 = mObject.getString("email")
                    (application as TalvoMexApplication).trackEventWithUserId(
                        "EXISTING_LOGIN_CHANGE_EMAIL",
                        userid16
                    )
                    val mythumbpathpublic16 = mObject.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefs.edit().also { prefsEditor = it }
                        .let {
                            it.putString("original_img", mObject.getString("original_img"))
                            it.putString("photo_upload", mObject.getString("photo_upload"))
                            it.putString("username", username)
                            it.putString("emailid", email16)
                            it.putString("userid", userid16)
                            it.putString("gender", gender16)
                            it.putString("city", city16)
                            it.putString("mystatus", mystatus16)
                            it.putString("mythumbpath", mythumbpathpublic16)
                            it.apply()
                        }


                    val intent =
                        Intent(this, ChangeEmailActivity::class.java)
                    val options = ActivityOptions.makeCustomAnimation(
                        this@NewLoginActivity,
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(
                        intent,
                        options.toBundle()
                    )

                    return
                }

                // status = 10 , need to change dob
                if (status == "10") {
                    (application as TalvoMexApplication).saveLoginToken(
                        mObject.getString("login_token"),
                        "login"
                    )
                    val userid17 = mObject.getString("id")
                    (application as TalvoMexApplication).trackEventWithUserId(
                        "EXISTING_LOGIN_CHANGE_DOB",
                        userid17
                    )
                    val gender17 = mObject.getString("gender")
                    val city17 = mObject.getString("city")
                    val mystatus17 = mObject.getString("mystatus")
                    val username17 = mObject.getString("username")
                    val email17 = mObject.getString("email")
                    val mythumbpathpublic17 = mObject.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefs.edit().also { prefsEditor = it }
                        .let {
                            it.putString("original_img", mObject.getString("original_img"))
                            it.putString("photo_upload", mObject.getString("photo_upload"))
                            it.putString("username", username17)
                            it.putString("emailid", email17)
                            it.putString("userid", userid17)
                            it.putString("gender", gender17)
                            it.putString("city", city17)
                            it.putString("mystatus", mystatus17)
                            it.putString("mythumbpath", mythumbpathpublic17)
                            it.apply()
                        }


                    val intent =
                        Intent(this, ChangeDOBActivity::class.java)
                    val options = ActivityOptions.makeCustomAnimation(
                        this@NewLoginActivity,
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(
                        intent,
                        options.toBundle()
                    )

                    return
                }

                // status = 8 , pending verification
                if (status == "8") {
                    (application as TalvoMexApplication).saveLoginToken(
                        mObject.getString("login_token"),
                        "login"
                    )
                    // Status 8 fills the shared editor inside let without applying. share_text and
                    // upgrade_profile are added after it, and the single apply further down writes
                    // every key at once.
                    val userid18 = mObject.getString("id")
                    (application as TalvoMexApplication).trackEventWithUserId(
                        "EXISTING_LOGIN_VERIFICATION",
                        userid18
                    )
                    val gender18 = mObject.getString("gender")
                    val city18 = mObject.getString("city")
                    val mystatus18 = mObject.getString("mystatus")
                    val username18 = mObject.getString("username")
                    val email18 = mObject.getString("email")
                    val mythumbpathpublic18 = mObject.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefs.edit().also { prefsEditor = it }
                        .let {
                            it.putString("original_img", mObject.getString("original_img"))
                            it.putString("photo_upload", mObject.getString("photo_upload"))
                            it.putString("username", username18)
                            it.putString("emailid", email18)
                            it.putString("userid", userid18)
                            it.putString("gender", gender18)
                            it.putString("city", city18)
                            it.putString("mystatus", mystatus18)
                            it.putString("mythumbpath", mythumbpathpublic18)
                            // Sets to_show_coupon before the verify screen opens. The success path
                            // sets the same flag.
                            it.putBoolean("to_show_coupon", true)
                            it.putString("country", mObject.getString("country"))
                            it.putString("upgrade_top", mObject.getString("upgrade_top"))
                            it.putString(
                                "upgrade_subtxt",
                                mObject.getString("upgrade_text")
                            )
                        }
                    // share_text is optional, and a missing key leaves the edit unchanged.
                    try {
                        prefsEditor.putString(
                            "share_text",
                            mObject.getString("share_text")
                        )
                    } catch (e: java.lang.Exception) {
                    }
                    prefsEditor.putString(
                        "upgrade_profile",
                        mObject.getString("upgrade_profile")
                    )
                    prefsEditor.apply()
                    val intent = Intent(
                        this@NewLoginActivity,
                        (if (PrefsProvider.getPrefs(this).getString("verify_type", "otp")
                                .equals("otp", true)
                        ) VerifyMobileActivity::class.java else VerifyMobileWithFirebaseActivity::class.java)
                    )
                    val options = ActivityOptions.makeCustomAnimation(
                        this@NewLoginActivity,
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(
                        intent,
                        options.toBundle()
                    )
                    return
                }

                // status = 9 , change city or any other location info
                if (status == "9") {
                    (application as TalvoMexApplication).saveLoginToken(
                        mObject.getString("login_token"),
                        "login"
                    )
                    // Status 9 stores country instead of city and opens ChangeCityActivity.
                    val userid19 = mObject.getString("id")
                    (application as TalvoMexApplication).trackEventWithUserId(
                        "EXISTING_LOGIN_CHANGE_CITY",
                        userid19
                    )
                    val gender19 = mObject.getString("gender")
                    val mystatus19 = mObject.getString("mystatus")
                    val username19 = mObject.getString("username")
                    val email19 = mObject.getString("email")
                    val mythumbpathpublic19 = mObject.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefs.edit().also { prefsEditor = it }
                        .let {
                            it.putString("original_img", mObject.getString("original_img"))
                            it.putString("username", username19)
                            it.putString("emailid", email19)
                            it.putString("photo_upload", mObject.getString("photo_upload"))
                            it.putString("userid", userid19)
                            it.putString("gender", gender19)
                            it.putString("country", mObject.getString("country"))
                            it.putString("mystatus", mystatus19)
                            it.putString("mythumbpath", mythumbpathpublic19)
                            it.apply()
                        }


                    val intent =
                        Intent(this, ChangeCityActivity::class.java)
                    val options = ActivityOptions.makeCustomAnimation(
                        this@NewLoginActivity,
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(
                        intent,
                        options.toBundle()
                    )

                    return
                }

                // status = 16 , warning popup
                if (status == "16") {
                    (application as TalvoMexApplication).saveLoginToken(
                        mObject.getString("login_token"),
                        "login"
                    )
                    // Status 16 also stores mqtt_path and passes warning_count, defaulting to 0,
                    // to WarningActivity.
                    val userid20 = mObject.getString("id")
                    (application as TalvoMexApplication).trackEventWithUserId(
                        "EXISTING_LOGIN_WARNING",
                        userid20
                    )
                    val gender20 = mObject.getString("gender")
                    val city20 = mObject.getString("city")
                    val mystatus20 = mObject.getString("mystatus")
                    val username20 = mObject.getString("username")
                    val email20 = mObject.getString("email")
                    val mythumbpathpublic20 = mObject.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefs.edit().also { prefsEditor = it }
                        .let {
                            it.putString("original_img", mObject.getString("original_img"))
                            it.putString("mqtt_path", mObject.getString("mqtt_path"))
                            it.putString("photo_upload", mObject.getString("photo_upload"))
                            it.putString("username", username20)
                            it.putString("emailid", email20)
                            it.putString("userid", userid20)
                            it.putString("gender", gender20)
                            it.putString("city", city20)
                            it.putString("mystatus", mystatus20)
                            it.putString("mythumbpath", mythumbpathpublic20)
                            it.apply()
                        }


                    val intent =
                        Intent(this, WarningActivity::class.java)
                            .putExtra("warning_count", mObject.optInt("warning_count"))
                    val options = ActivityOptions.makeCustomAnimation(
                        this@NewLoginActivity,
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(
                        intent,
                        options.toBundle()
                    )

                    return
                }

                // status = 7 , incentive ban
                if (status == "7") {
                    (application as TalvoMexApplication).saveLoginToken(
                        mObject.getString("login_token"),
                        "login"
                    )
                    // Status 7 stores mqtt_path with the profile. The server's msg goes to
                    // IncentBanActivity, and a missing msg throws after the keys are applied.
                    val userid21 = mObject.getString("id")
                    (application as TalvoMexApplication).trackEventWithUserId(
                        "EXISTING_LOGIN_INCENT_BAN",
                        userid21
                    )
                    val gender21 = mObject.getString("gender")
                    val city21 = mObject.getString("city")
                    val mystatus21 = mObject.getString("mystatus")
                    val username21 = mObject.getString("username")
                    val email21 = mObject.getString("email")
                    val mythumbpathpublic21 = mObject.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefs.edit().also { prefsEditor = it }
                        .let {
                            it.putString("mqtt_path", mObject.getString("mqtt_path"))
                            it.putString("photo_upload", mObject.getString("photo_upload"))
                            it.putString("username", username21)
                            it.putString("emailid", email21)
                            it.putString(
                                "original_img",
                                mObject.getString("original_img")
                            )
                            it.putString("userid", userid21)
                            it.putString("gender", gender21)
                            it.putString("city", city21)
                            it.putString("mystatus", mystatus21)
                            it.putString("mythumbpath", mythumbpathpublic21)
                            it.apply()
                        }


                    startActivity(
                        Intent(
                            this,
                            IncentBanActivity::class.java
                        ).apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            putExtra("msg", mObject.getString("msg"))
                        },
                        ActivityOptions.makeCustomAnimation(
                            this@NewLoginActivity,
                            R.anim.pull_in_right,
                            R.anim.push_out_left
                        ).toBundle()
                    )
                    return
                }

                // status = 12 , mobile not verified
                if (status == "12") {
                    (application as TalvoMexApplication).saveLoginToken(
                        mObject.getString("login_token"),
                        "login"
                    )
                    // Status 12 dismisses the dialog, builds the verify intent from the saved
                    // verify_type, and stores the mobile number and country code for that screen.
                    progressDialog!!.dismiss()
                    val intent = Intent(
                        this@NewLoginActivity,
                        (if (PrefsProvider.getPrefs(this).getString("verify_type", "otp")
                                .equals("otp", true)
                        ) VerifyMobileActivity::class.java else VerifyMobileWithFirebaseActivity::class.java)
                    )
                    val username22 = mObject.getString("username")
                    val email22 = mObject.getString("email")
                    val gender22 = mObject.getString("gender")
                    val city22 = mObject.getString("city")
                    val mystatus22 = mObject.getString("mystatus")
                    val userid22 = mObject.getString("id")
                    val age22 = mObject.getString("age")

                    (application as TalvoMexApplication).trackEventWithUserId(
                        "EXISTING_LOGIN_VERIFICATION",
                        userid22
                    )
                    val mythumbpathpublic22 = mObject.getString("user_img")
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    // The editor is kept in prefsEditor so the chained puts after the optional
                    // share_text can finish it with one apply.
                    prefs.edit().also { prefsEditor = it }
                        .let {
                            it.putString("username", username22)
                            it.putString("emailid", email22)
                            it.putString("country_code", mObject.getString("country_code"))
                            it.putString("mqtt_path", mObject.getString("mqtt_path"))
                            it.putString("photo_upload", mObject.getString("photo_upload"))
                            it.putString(
                                "mobile_num",
                                mObject.getString("mobilenumber")
                            )
                            it.putString("original_img", mObject.getString("original_img"))
                            it.putString("userid", userid22)
                            it.putString("gender", gender22)
                            it.putString("city", city22)
                            it.putString("mystatus", mystatus22)
                            it.putString("age", age22)
                            it.putString("mythumbpath", mythumbpathpublic22)
                            it.putString("country", mObject.getString("country"))
                            it.putString("country", mObject.getString("country"))
                            it.putString("upgrade_top", mObject.getString("upgrade_top"))
                            it.putString(
                                "upgrade_subtxt",
                                mObject.getString("upgrade_text")
                            )
                        }
                    try {
                        prefsEditor.putString(
                            "share_text",
                            mObject.getString("share_text")
                        )
                    } catch (e: java.lang.Exception) {
                    }
                    prefsEditor
                        .putString(
                            "upgrade_profile",
                            mObject.getString("upgrade_profile")
                        )
                        .putString("chat_img", mObject.getString("chat_img"))
                        .apply()
                    val options = ActivityOptions.makeCustomAnimation(
                        this@NewLoginActivity,
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(
                        intent,
                        options.toBundle()
                    )
                    return
                }

                // status = 13 , show fb step 2
                if (status == "13") {
                    (application as TalvoMexApplication).saveLoginToken(
                        mObject.getString("login_token"),
                        "login"
                    )
                    // Status 13 stores original_img as mythumbpath and opens NewFbStep2Activity
                    // with the four fb_ booleans from the reply.
                    progressDialog!!.dismiss()
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefs.edit().also { prefsEditor = it }
                        .let {
                            it.putString("username", mObject.getString("username"))
                            it.putString("emailid", mObject.getString("email"))
                            it.putString("userid", mObject.getString("id"))
                            (application as TalvoMexApplication).trackEventWithUserId(
                                "EXISTING_LOGIN_FB_STEP2",
                                mObject.getString("id")
                            )
                            it.putString("gender", mObject.getString("gender"))
                            it.putString("city", mObject.getString("city"))
                            it.putString("mystatus", mObject.getString("mystatus"))
                            it.putString("mythumbpath", mObject.getString("original_img"))
                            it.putString("photo_upload", mObject.getString("photo_upload"))
                            it.apply()
                        }

                    val options = ActivityOptions.makeCustomAnimation(
                        this@NewLoginActivity,
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    startActivity(
                        Intent(
                            this,
                            NewFbStep2Activity::class.java
                        ).apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            putExtra("dob", mObject.getBoolean("fb_dob"))
                            putExtra("gender", mObject.getBoolean("fb_gender"))
                            putExtra("email", mObject.getBoolean("fb_email"))
                            putExtra("namereplace", mObject.getBoolean("fb_name"))
                        },
                        options.toBundle()
                    )
                    return
                }

                // status = 100 , show the server message
                if (status == "100") {
                    (application as TalvoMexApplication).trackEvent("EXISTING_LOGIN_FAILED $serverMessage")
                    // Status 100 only shows the server message as a long toast. The event name
                    // includes that message text.
                    progressDialog!!.dismiss()
                    Toast.makeText(
                        this@NewLoginActivity, serverMessage, Toast.LENGTH_LONG
                    ).show()
                    return
                }

                // status = 15 , incentive ban
                if (status == "15") {

                    (application as TalvoMexApplication).saveLoginToken(
                        mObject.getString("login_token"),
                        "login"
                    )
                    // Status 15 has no return of its own. After IncentBanActivity starts, the
                    // status check below returns.
                    val username23 = mObject.getString("username")
                    val email23 = mObject.getString("email")
                    val gender23 = mObject.getString("gender")
                    val city23 = mObject.getString("city")
                    val mystatus23 = mObject.getString("mystatus")
                    val userid23 = mObject.getString("id")
                    (application as TalvoMexApplication).trackEventWithUserId(
                        "EXISTING_LOGIN_INCENT_BAN",
                        userid23
                    )
                    val age23 = mObject.getString("age")
                    val mythumbpathpublic23 = mObject.getString("user_img")
                    val upgradeTop23 = mObject.getString("upgrade_top")

                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                    prefs.edit().also { prefsEditor = it }
                        .let {
                            it.putString("username", username23)
                            it.putString("emailid", email23)
                            it.putString("original_img", mObject.getString("original_img"))
                            it.putString("photo_upload", mObject.getString("photo_upload"))
                            it.putString("userid", userid23)
                            it.putString("gender", gender23)
                            it.putString("city", city23)
                            it.putString("mystatus", mystatus23)
                            it.putString("age", age23)
                            it.putString("mythumbpath", mythumbpathpublic23)
                            it.putString("country", mObject.getString("country"))
                            it.putString("upgrade_top", upgradeTop23)
                            it.putString(
                                "upgrade_subtxt",
                                mObject.getString("upgrade_text")
                            )
                            it.putString("chat_img", mObject.getString("chat_img"))
                            it.apply()
                        }


                    val options = ActivityOptions.makeCustomAnimation(
                        this@NewLoginActivity,
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )
                    startActivity(
                        Intent(
                            this,
                            IncentBanActivity::class.java
                        ).apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        },
                        options.toBundle()
                    )
                }

                // From here on only status 1 continues. Statuses 0, 20 and 15, and any unlisted
                // status, stop here after what their blocks did.
                if (status != "1") return

                // status = 1 : unsupported app versions are sent to the update screen
                (application as TalvoMexApplication).saveLoginToken(
                    mObject.getString("login_token"),
                    "login"
                )
                // The success path saves the token before the version check. An outdated client
                // therefore still holds the new token when it is sent to the update screen.
                var info: PackageInfo? = null
                try {
                    info = packageManager.getPackageInfo(packageName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                }
                val versionName = info!!.versionName
                // versions and apk_versions are both required. isVersionAllowed picks between them
                // by install source. A version that is not listed dismisses the dialog and opens
                // NewUpdateAvailableActivity without storing the profile.
                if (!isVersionAllowed(
                        mObject.getJSONArray("versions"),
                        mObject.getJSONArray("apk_versions"),
                        versionName
                    )
                ) {
                    try {
                        progressDialog!!.dismiss()
                    } catch (e: Exception) {
                    }
                    startActivity(Intent(this, NewUpdateAvailableActivity::class.java))
                    overridePendingTransition(0, 0)
                    return
                }
                // show_login_popup is true only for a positive username_popup. A missing key gives
                // 0 and stores false.
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                    .putBoolean("show_login_popup", mObject.optInt("username_popup") > 0)
                    .apply()
                username = mObject.getString("username")
                email = mObject.getString("email")
                gender = mObject.getString("gender")
                city = mObject.getString("city")
                mystatus = mObject.getString("mystatus")
                userid = mObject.getString("id")
                age = mObject.getString("age")
                mythumbpathpublic = mObject.getString("user_img")
                try {
                    AnalyticsTracker.getInstance().setUserId(userid)
                } catch (e: Exception) {
                }
                // Same rule as in handleLoginResponse: bottom_menu_design equal to 1 selects
                // NewBaseActivity, and this put must precede the read just below it.
                StorageManager.getDefault()
                    .putBoolean("bottom_menu_design", mObject.optInt("bottom_menu_design") == 1)
                val upgradeTop = mObject.getString("upgrade_top")
                val homeIntent = Intent(
                    this,
                    if (StorageManager.getDefault().getBoolean("bottom_menu_design", false))
                        NewBaseActivity::class.java else OldBaseActivity::class.java
                )
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                // The editor is kept in prefsEditor so the optional share_text and upgrade_profile
                // can be added before the single apply. region, messages_design and chat_img are
                // required here.
                prefs.edit().also { prefsEditor = it }
                    .let {
                        it.putBoolean("launch", true)
                        it.putBoolean("to_show_coupon", true)
                        it.putString("username", username)
                        it.putString("emailid", email)
                        it.putString("photo_upload", mObject.getString("photo_upload"))
                        it.putString("messages_design_url", mObject.getString("messages_design_url"))
                        it.putString("messages_design", mObject.getString("messages_design"))
                        it.putString("original_img", mObject.getString("original_img"))
                        it.putString("userid", userid)
                        it.putString("gender", gender)
                        it.putString("city", city)
                        it.putString("mystatus", mystatus)
                        it.putString("region", mObject.getString("region"))
                        it.putString("age", age)
                        it.putString("mythumbpath", mythumbpathpublic)
                        it.putString("country", mObject.getString("country"))
                        it.putString("upgrade_top", upgradeTop)
                        it.putString("upgrade_subtxt", mObject.getString("upgrade_text"))
                        it.putString("chat_img", mObject.getString("chat_img"))
                    }
                try {
                    prefsEditor.putString("share_text", mObject.getString("share_text"))
                } catch (e: Exception) {
                }
                prefsEditor.putString("upgrade_profile", mObject.getString("upgrade_profile"))
                prefsEditor.apply()
                progressDialog!!.dismiss()
                // Order matters: a blank gender goes to AddGenderActivity and returns before
                // female_spam is looked at. Unlike handleLoginResponse, the home screen opens at
                // once here, without the token wait.
                if (gender.trim { it <= ' ' }.equals("", true)) {
                    startActivity(
                        Intent(this, AddGenderActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    )
                    overridePendingTransition(0, 0)
                    return
                }
                if (mObject.optInt("female_spam") != 0) {
                    startActivity(
                        Intent(this, VerifySelfieRegActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    )
                } else {
                    startActivity(homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                }
                overridePendingTransition(0, 0)
            } catch (e: Exception) {
                // The dialog closes; a message the server already sent for this attempt is kept.
                progressDialog?.dismiss()
                // submitLogin hides error_msg3 before each attempt, so the generic text appears
                // only when this reply's status 0 or 2 handling has not already shown a server
                // message.
                if (findViewById<View>(R.id.error_msg3)!!.visibility != View.VISIBLE) {
                    findViewById<View>(R.id.error_msg3)!!.visibility = View.VISIBLE
                    (findViewById<TextView>(R.id.error_msg3))!!.text = "Unable to sign in. Please try again."
                }
                try {
                    // The report includes the exception, the login id and the decrypted reply. If
                    // the reply is not valid JSON, JSONObject throws here and the report is
                    // dropped.
                    ErrorReporter(this, 0).report(
                        e.toString() + loginId + "," + JSONObject(it),
                        "https://www.app-host.example/app/login/",
                        "Other"
                    )
                } catch (e1: Exception) {
                }
            }
        }
    }

    /**
     * Sends the password login. withPassword is handed to ResultHandler, which gets the reply. Any
     * failure while building the request is only printed, so the dialog shown earlier stays up.
     */
    fun submitLogin(withPassword: Boolean) {
        try {
            // Hides the soft keyboard when a view has focus. Without a focused view the keyboard
            // is left alone.
            if (this.currentFocus != null) {
                (this.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    this.currentFocus!!.windowToken,
                    0
                )
            }

            // Both error lines are cleared first. This lets the reply handler tell a fresh server
            // message apart from one left by an earlier attempt.
            findViewById<View>(R.id.error_msg2)!!.visibility = View.GONE
            findViewById<View>(R.id.error_msg3)!!.visibility = View.GONE
            // A dialog still showing from an earlier attempt is dismissed before being replaced,
            // so at most one signing dialog is open.
            if (this.progressDialog != null && this.progressDialog!!.isShowing) {
                this.progressDialog!!.dismiss()
            }
            // The dialog cannot be cancelled by back or an outside touch. It closes only when a
            // reply branch, a zero result code in onActivityResult or openFbStep2 dismisses it.
            this.progressDialog = AlertDialogBuilder(this).apply {
                content = "Signing in"
                cancelable = false
                canceledOnTouchOutside = false
                customView(R.layout.old_md_progress_dialog)
            }.let { CustomDialog(it) }
            this.progressDialog!!.show()
            this.prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE)
            val jsonObject: JSONObject = JSONObject().apply {
                put("download_from", AppComponentBuilder(this@NewLoginActivity).getInstallSource())
                put("user_name", this@NewLoginActivity.loginId)
                // The country code comes from the visible label with every "+" removed and outer
                // whitespace trimmed: "+12 " becomes "12".
                put(
                    "country_code",
                    (findViewById<View>(R.id.country_code_txt) as TextView).text.toString()
                        .replace("+", "").trim { it <= ' ' })
                // The password is URL-encoded with UTF-8 before it goes into the JSON. "a b&c"
                // becomes "a+b%26c".
                put("password", URLEncoder.encode(this@NewLoginActivity.password, "UTF-8"))
                put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).lowercase(Locale.getDefault()))
                put("logintype", "cred")
                put("random_id", StorageManager.createForId("installKV").getString("unique_app_id", ""))
                put(
                    "vpn",
                    try {
                        (this@NewLoginActivity.getSystemService(CONNECTIVITY_SERVICE) as android.net.ConnectivityManager)
                            .let {
                                if (it.getNetworkCapabilities(it.activeNetwork)?.hasTransport(4)
                                        ?: false
                                ) "On" else "Off"
                            }
                    } catch (e: Exception) {
                        "Off"
                    }
                )
                // The captcha text is sent only while the captcha layout is visible, which status
                // 0 or 20 replies turn on.
                if (findViewById<View>(R.id.captcha_layout)!!.visibility == View.VISIBLE) {
                    put("captcha", (findViewById<TextInputLayout>(R.id.captcha_edt))!!.editText!!.text.toString())
                }
            }


            // RequestSigner code 7 produces the map from the JSON and this timestamp. No keys are
            // added afterwards in this request.
            val time = System.currentTimeMillis()
            val map: HashMap<String, String> =
                RequestSigner(this, 7)
                    .sign(jsonObject, time)
            // ResultHandler code 1 with the withPassword flag and LoginCallback code 2 are the two
            // callbacks. Request code 3 and false are passed before the request is queued through
            // the application.
            val apiRequest =
                ApiRequest(
                    ResultHandler(this@NewLoginActivity, withPassword, 1),
                    LoginCallback(this@NewLoginActivity, 2),
                    map,
                    3,
                    false
                )
            (this.application as TalvoMexApplication).submitRequest(apiRequest, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0

        /**
         * Sets countryCodeVisible before the slide starts, then animates country_code_layout in
         * from the right or out to the right. VisibilityAnimationListener code 4 or 5 is attached,
         * matching the direction.
         */
        @JvmStatic
        fun animateCountryCodeLayout(activity: NewLoginActivity, show: Boolean) {
            val countryCodeLayout = activity.findViewById<View>(R.id.country_code_layout)
            if (show) {
                activity.countryCodeVisible = true
                val slideInRightAnimation =
                    AnimationUtils.loadAnimation(activity, R.anim.slide_in_right)
                slideInRightAnimation.setAnimationListener(
                    VisibilityAnimationListener(
                        4,
                        countryCodeLayout
                    )
                )
                countryCodeLayout!!.startAnimation(slideInRightAnimation)
                return
            }
            activity.countryCodeVisible = false
            val slideOutRightAnimation =
                AnimationUtils.loadAnimation(activity, R.anim.slide_out_right)
            slideOutRightAnimation.setAnimationListener(
                VisibilityAnimationListener(
                    5,
                    countryCodeLayout
                )
            )
            countryCodeLayout!!.startAnimation(slideOutRightAnimation)
        }

        /**
         * Picks one image source from the images array after sorting with SortComparator(7). If
         * the last entry's width is at most 720, its source is returned. Otherwise the first entry
         * at least 720 wide wins, and "" is returned when none qualifies.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun pickImageSource(mObject: JSONObject): String {
            val jsonArray = mObject.getJSONArray("images")
            val arrayList: MutableList<JSONObject?> = ArrayList()
            for (i in 0..<jsonArray.length()) {
                arrayList.add(jsonArray.optJSONObject(i))
            }
            arrayList.sortWith(
                SortComparator(7)
            )
            val jsonArray2 = JSONArray(arrayList)
            // With sorted widths [1080, 720, 480], the last entry is 480, which is at most 720, so
            // its source is returned. With [320, 720, 1080], the scan below returns the 720 entry.
            // An empty array makes index -1 throw JSONException.
            if (jsonArray2.getJSONObject(jsonArray2.length() - 1).getInt("width") <= 720) {
                return jsonArray2.getJSONObject(jsonArray2.length() - 1).getString("source")
            }
            var i2 = 0
            while (i2 < jsonArray2.length()) {
                if (jsonArray2.getJSONObject(i2).getInt("width") >= 720) {
                    return jsonArray2.getJSONObject(i2).getString("source")
                }
                i2++
            }
            return ""
        }

        /**
         * Converts each created_time from seconds to a Date, so 86,400 becomes 86,400,000 ms. It
         * sorts with SortComparator(5) and returns the first element's Date.toString() in the
         * default time zone. An empty array returns "".
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun latestCreatedTime(someArray: JSONArray): String {
            if (someArray.length() == 0) return ""
            var latestCreatedTime = ArrayList<Date?>().apply {
                for (i in 0..<someArray.length()) {
                    add(
                        Date(someArray.getJSONObject(i).getLong("created_time") * 1000)
                    )
                }
            }
            latestCreatedTime = latestCreatedTime.apply {
                sortWith(SortComparator(5))
            }
            return latestCreatedTime[0].toString()
        }

        /**
         * Same conversion for updated_time, but it sorts with SortComparator(4) and returns the
         * last element. Which end holds the latest time depends on that comparator. An empty array
         * returns "".
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun latestUpdatedTime(someArray: JSONArray): String {
            if (someArray.length() == 0) return ""
            var latestUpdatedTime = ArrayList<Date?>().apply {
                for (i in 0..<someArray.length()) add(
                    Date(someArray.getJSONObject(i).getLong("updated_time") * 1000)
                )
            }
            latestUpdatedTime = latestUpdatedTime.apply {
                sortWith(SortComparator(4))
            }
            return latestUpdatedTime[latestUpdatedTime.size - 1].toString()
        }
    }
}
