package app.callbacks2

import android.app.ActivityOptions
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.talvomex.CountryCodeSelectActivity
import com.talvomex.NoPhotoActivity
import com.talvomex.TalvoMexApplication
import com.talvomex.R
import com.talvomex.VerificationActivity
import com.talvomex.VerifyUploadPrompt
import com.truecaller.android.sdk.oAuth.TcSdk
import com.truecaller.android.sdk.oAuth.TcSdkOptions
import core.PkceUtils
import signing.RequestSigner
import com.talvomex.utils.ErrorReporter
import org.json.JSONObject
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.math.BigInteger
import java.security.SecureRandom

/**
 * Dispatches clicks on the phone verification screen, choosing the behaviour by the action number
 * fixed at construction. The actions cover resending and checking a one-time password, choosing
 * the prompt shown next, submitting the mobile number, Truecaller OAuth setup and sign-in, going
 * back, picking a country code and a signed version request. Action 5 prepares the Truecaller SDK
 * with a fresh OAuth state and PKCE challenge, then attaches a new listener with action 6 to the
 * Truecaller button. That listener requests the authorization code. Number submission (action 4)
 * validates the input and routes it either to a ring or SMS request or to the Firebase path.
 */
class VerificationClickListener(private val activity: VerificationActivity, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // The view is disabled and re-enabled after 300 ms, so taps within that window
                // produce only one resend.
                view.isEnabled = false
                view.postDelayed({ view.isEnabled = true }, 300)
                activity.resendOtp()
            }

            1 -> {
                activity.verifyMobileOtpLayout.visibility = View.VISIBLE
                activity.findViewById<View>(R.id.mobile_number)!!.requestFocus()
                activity.verifyMobileSubmit.visibility = View.GONE
            }

            2 -> {
                // Whitespace-only input is ignored. verifyOtp receives the trimmed text, with
                // false as its second argument.
                if (!activity.enterOtpField.text.toString().trim().equals("")
                ) {
                    activity.verifyOtp(activity.enterOtpField.text.toString().trim(), false)
                }
            }

            3 -> {
                val options =
                    ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle()
                // hasPhoto picks the prompt. True opens VerifyUploadPrompt with request code 7654,
                // and false opens NoPhotoActivity with 3232; both use the popup animation.
                if (activity.hasPhoto) {
                    activity.startActivityForResult(
                        Intent(activity, VerifyUploadPrompt::class.java),
                        7654, options
                    )
                } else {
                    activity.startActivityForResult(
                        Intent(activity, NoPhotoActivity::class.java),
                        3232, options
                    )
                }
            }

            4 -> {
                ErrorReporter.disableFor(view, false, view, 300L)
                try {
                    // The leading plus is stripped, so "+91" becomes 91. A non-numeric code
                    // throws, and the catch below shows the field error.
                    val mobile91 =
                        activity.mobile91Text.text.toString().replace("+", "").trim().toInt()
                    // An empty or non-numeric number also throws here, and the catch below shows
                    // the field error in that case.
                    val phone = activity.mobileNumberField.text.toString().trim().toLong()
                    // toLong has already dropped any leading zeros, so the raw text is checked
                    // instead. A number typed with a leading 0 skips validation and reaches the
                    // field error below.
                    if (!activity.mobileNumberField.text.toString().trim().startsWith("0")) {
                        val instance = PhoneNumberUtil.getInstance()
                        val phoneNumber = PhoneNumber()
                        phoneNumber.setCountryCode(mobile91)
                        phoneNumber.setNationalNumber(phone)
                        // Code 91 with exactly ten digits is accepted even if the library rejects
                        // it; for example, 91 with 9876543210 passes on length alone.
                        if (instance.isValidNumber(phoneNumber) || mobile91 == 91 && java.lang.Long.toString(
                                phone
                            ).length == 10
                        ) {
                            activity.verifyProgressView.visibility = View.VISIBLE
                            activity.verifyRootView.visibility = View.GONE
                            // For code 91 the route depends on verificationTypeIndia, and for any
                            // other code on verificationTypeOutside. The value otp selects a ring
                            // or SMS request; anything else selects editFirebaseNumber, and
                            // useFirebase records the route.
                            if (mobile91 == 91 && activity.verificationTypeIndia == "otp") {
                                activity.useFirebase = false
                                activity.requestRingSms(mobile91, phone)
                            } else if (mobile91 != 91 && activity.verificationTypeOutside == "otp") {
                                activity.useFirebase = false
                                activity.requestRingSms(mobile91, phone)
                            } else {
                                activity.useFirebase = true
                                activity.editFirebaseNumber(mobile91, phone)
                            }
                            return
                        }
                    }
                    // This is reached only when validation fails or the number starts with 0,
                    // because a successful route returns first.
                    activity.mobileNumberField.error = "Please enter a valid mobile number"
                } catch (e: Exception) {
                    // The catch only sets the error. It leaves verifyProgressView and
                    // verifyRootView as they were when the exception was thrown.
                    activity.mobileNumberField.error = "Please enter a valid mobile number"
                }
            }

            5 -> {
                activity.verifyMobileLayout.visibility = View.GONE
                try {
                    // getPackageInfo throws NameNotFoundException when the app is absent. The
                    // catch then shows only the OTP entry and returns before TcSdk is initialised.
                    activity.packageManager.getPackageInfo("com.truecaller", 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    activity.truecallerVerifyBlock.visibility = View.GONE
                    activity.verifyMobileOtpLayout.visibility = View.VISIBLE
                    activity.findViewById<View>(R.id.mobile_number)!!.requestFocus()
                    return
                }
                TcSdk.init(
                    TcSdkOptions.Builder(
                        activity,
                        activity.truecallerCallback
                    ).consentHeadingOption(10).ctaText(5).loginTextPrefix(1).build()
                )
                // If the OAuth flow is not usable, the code after this block shows the same plain
                // entry as the not-installed case.
                if (TcSdk.getInstance().isOAuthFlowUsable()) {
                    // 130 random bits in base 32 give at most 26 characters, at 5 bits per digit,
                    // and fewer when leading digits are zero.
                    activity.oAuthState = BigInteger(130, SecureRandom()).toString(32)
                    TcSdk.getInstance().setOAuthState(activity.oAuthState)
                    TcSdk.getInstance().setOAuthScopes(
                        arrayOf(
                            "profile",
                            "phone",
                            "openid",
                            "email",
                            "address"
                        )
                    )
                    // Flags 11 combine URL_SAFE, NO_WRAP and NO_PADDING, so 64 bytes become an
                    // 86-character verifier: 21 three-byte groups give 84 characters, and the
                    // final byte gives 2.
                    val verifierBytes = ByteArray(64)
                    SecureRandom().nextBytes(verifierBytes)
                    val verifier = Base64.encodeToString(verifierBytes, 11)
                    // The verifier stays on the activity; only its derived challenge is passed to
                    // the SDK.
                    activity.codeVerifier = verifier
                    activity.codeChallenge = PkceUtils.codeChallenge(verifier)
                    TcSdk.getInstance().setCodeChallenge(activity.codeChallenge)
                    activity.truecallerVerifyBlock.visibility = View.VISIBLE
                    // The listener is attached only after the state, scopes and challenge are set,
                    // so on this path action 6 runs against a configured SDK.
                    activity.findViewById<View>(R.id.truecaller_verify_btn)!!
                        .setOnClickListener(
                            VerificationClickListener(
                                activity,
                                6
                            )
                        )
                    activity.verifyMobileOtpLayout.visibility = View.VISIBLE
                    activity.findViewById<View>(R.id.mobile_number)!!.requestFocus()
                    return
                }
                activity.truecallerVerifyBlock.visibility = View.GONE
                activity.verifyMobileOtpLayout.visibility = View.VISIBLE
                activity.findViewById<View>(R.id.mobile_number)!!.requestFocus()
            }


            6 -> {
                try {
                    // Catching Throwable ignores any SDK failure. The keyboard is hidden only
                    // after the authorization call returns, and a failure there is ignored
                    // separately.
                    TcSdk.getInstance().getAuthorizationCode(activity)
                    try {
                        (activity.getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(
                            activity.enterOtpField.windowToken, 0
                        )
                    } catch (e: Exception) {
                    }
                } catch (e: Throwable) {
                }
            }

            7 -> {
                activity.onBackPressed()
            }

            8 -> {
                val options =
                    ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle()
                // Request code 10000 marks this launch, so the activity can recognise the country
                // code result when it returns.
                activity.startActivityForResult(
                    Intent(activity, CountryCodeSelectActivity::class.java),
                    10000, options
                )
            }

            else -> {
                try {
                    val timeMillis = System.currentTimeMillis()
                    // An empty JSON body is signed with the current time. Any exception from
                    // signing or submitting is swallowed, and the screen stays as it was.
                    val buildRequest =
                        RequestSigner(activity, 7).sign(
                            JSONObject(),
                            timeMillis
                        )
                    // This FormPostRequest is built without a URL argument and ends with a byte 0.
                    // Its two VerificationCallbacks differ only in action number, 13 and 14.
                    val formRequest = FormPostRequest(
                        VerificationCallbacks(
                            activity,
                            13
                        ),
                        VerificationCallbacks(activity, 14), buildRequest, 0.toByte()
                    )
                    (activity.application as TalvoMexApplication).submitRequest(
                        formRequest,
                        activity
                    )
                } catch (e: Exception) {
                }
            }

        }
    }
}
