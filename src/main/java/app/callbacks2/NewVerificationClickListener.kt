/*
 * Dispatches clicks on the newer phone verification screen, choosing the behaviour by the action
 * number fixed at construction. The actions cover going back, picking a country code, a signed
 * version request, sending and checking a one-time password, and an optional Truecaller OAuth
 * sign-in. The sign-in setup (the else branch) checks that the Truecaller app is installed and
 * configures the SDK with a fresh state and PKCE challenge. It then wires the Truecaller button to
 * a new listener with action 3, which requests the authorization code. Phone submission (action 8)
 * validates the number, then picks either a ring or SMS request or the Firebase path, recording
 * the choice in useFirebase.
 */
package app.callbacks2

import android.app.ActivityOptions
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.talvomex.CountryCodeSelectActivity
import com.talvomex.NewVerificationActivity
import com.talvomex.NoPhotoActivity
import com.talvomex.TalvoMexApplication
import com.talvomex.R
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

class NewVerificationClickListener(
    private val activity: NewVerificationActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.onBackPressed()
            }

            1 -> {
                val options =
                    ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle()
                // Request code 10000 marks this launch, so the activity can recognise the country
                // code result when it comes back.
                activity.startActivityForResult(
                    Intent(activity, CountryCodeSelectActivity::class.java),
                    10000,
                    options,
                )
            }

            2 -> {
                try {
                    val timeMillis = System.currentTimeMillis()
                    // An empty JSON body is signed with the current time and posted. Any exception
                    // from signing or submitting is swallowed, leaving the screen unchanged.
                    val buildRequest =
                        RequestSigner(activity, 7).sign(
                            JSONObject(),
                            timeMillis,
                        )
                    val request = FormPostRequest("https://www.app-host.example/api/versions/",
                            VerificationCallbacks3(activity, 8),
                            VerificationCallbacks3(activity, 9), buildRequest, 29)
                    (activity.application as TalvoMexApplication).submitRequest(
                        request,
                        activity,
                    )
                } catch (e: Exception) {
                }
            }

            3 -> {
                try {
                    // The outer catch takes Throwable, so any SDK error is ignored, not only
                    // exceptions. The keyboard is hidden only after the authorization call
                    // returns.
                    TcSdk.getInstance().getAuthorizationCode(activity)
                    try {
                        (
                                activity.getSystemService(
                                    "input_method",
                                ) as InputMethodManager
                                ).hideSoftInputFromWindow(
                                activity.otpInput.windowToken,
                                0,
                            )
                    } catch (e: Exception) {
                    }
                } catch (e: Throwable) {
                }
            }

            4 -> {
                // The button is disabled and re-enabled 300 ms later, so repeated taps within that
                // window trigger only one resend.
                view.isEnabled = false
                view.postDelayed({ view.isEnabled = true }, 300)
                activity.resendOtp()
            }

            5 -> {
                activity.verifyMobileOtpBlock.visibility = View.VISIBLE
                activity.findViewById<View>(R.id.mobile_number)!!.requestFocus()
                activity.verifyMobileSubmitBlock.visibility = View.GONE
            }

            6 -> {
                // Input made only of whitespace trims to empty and is ignored. verifyOtp receives
                // the trimmed text, with false as its second argument.
                if (!activity.otpInput.text.toString().trim().equals("")) {
                    activity.verifyOtp(activity.otpInput.text.toString().trim(), false)
                }
            }

            7 -> {
                val options =
                    ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle()
                // otpSent picks the prompt. True opens VerifyUploadPrompt with request code 7654,
                // and false opens NoPhotoActivity with 3232; both use the same popup animation.
                if (activity.otpSent) {
                    activity.startActivityForResult(
                        Intent(activity, VerifyUploadPrompt::class.java),
                        7654,
                        options,
                    )
                } else {
                    activity.startActivityForResult(
                        Intent(activity, NoPhotoActivity::class.java),
                        3232,
                        options,
                    )
                }
            }

            8 -> {
                ErrorReporter.disableFor(view, false, view, 300L)
                try {
                    // Leading plus removed, so "+91" becomes 91. Parse failures fall into the
                    // catch, which restores the layout and shows the field error.
                    val mobile91 =
                        activity.countryCodeText.text.toString().replace("+", "").trim().toInt()
                    // An empty or non-numeric number also throws here. toLong drops leading zeros,
                    // which is why the raw text is checked for a leading 0 next.
                    val phone = activity.mobileInput.text.toString().trim().toLong()
                    // A number typed with a leading 0 skips validation and falls through to the
                    // field error below.
                    if (!activity.mobileInput.text.toString().trim().startsWith("0")) {
                        val instance = PhoneNumberUtil.getInstance()
                        val phoneNumber = PhoneNumber()
                        phoneNumber.setCountryCode(mobile91)
                        phoneNumber.setNationalNumber(phone)
                        // The second condition accepts any ten-digit number under code 91 even
                        // when the library rejects it; for example, code 91 with 9876543210 passes
                        // on length alone.
                        if (instance.isValidNumber(phoneNumber) || mobile91 == 91 && java.lang.Long.toString(phone).length == 10) {
                            activity.progressView.visibility = View.VISIBLE
                            activity.rootLayout.visibility = View.GONE
                            // For code 91 the route depends on phoneNumber, and for any other code
                            // on pendingCode. The value otp sends a ring or SMS request; anything
                            // else takes the Firebase path, and useFirebase records which route
                            // ran.
                            if (mobile91 == 91 && activity.phoneNumber == "otp") {
                                activity.useFirebase = false
                                activity.requestRingSms(mobile91, phone)
                            } else if (mobile91 != 91 && activity.pendingCode == "otp") {
                                activity.useFirebase = false
                                activity.requestRingSms(mobile91, phone)
                            } else {
                                activity.useFirebase = true
                                activity.updateFirebaseNumber(mobile91, phone)
                            }
                            // Returning skips the error below, which is reached only when
                            // validation fails or the number starts with 0.
                            return
                        }
                    }
                    activity.mobileInput.error = "Please enter a valid mobile number"
                } catch (e: Exception) {
                    // A parse failure restores the form and hides the progress view before the
                    // error is shown.
                    activity.progressView.visibility = View.GONE
                    activity.rootLayout.visibility = View.VISIBLE
                    activity.mobileInput.error = "Please enter a valid mobile number"
                }
            }

            else -> {
                activity.verifyMobileBlock.visibility = View.GONE
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent. The
                    // catch then shows only the plain mobile entry and returns before the SDK is
                    // touched.
                    activity.packageManager.getPackageInfo("com.truecaller", 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    activity.truecallerVerifyBlock.visibility = View.GONE
                    activity.verifyMobileOtpBlock.visibility = View.VISIBLE
                    activity.findViewById<View>(
                        R.id.mobile_number,
                    )!!.requestFocus()
                    return
                }
                TcSdk.init(
                    TcSdkOptions.Builder(
                        activity,
                        activity.truecallerCallback,
                    ).consentHeadingOption(10).ctaText(5).loginTextPrefix(1).build(),
                )
                if (TcSdk.getInstance().isOAuthFlowUsable) {
                    // 130 random bits written in base 32 give at most 26 characters, since each
                    // digit holds 5 bits; leading zero digits are dropped, so the state can be
                    // shorter.
                    activity.pendingName = BigInteger(130, SecureRandom()).toString(32)
                    TcSdk.getInstance().setOAuthState(activity.pendingName)
                    TcSdk.getInstance().setOAuthScopes(
                        arrayOf(
                            "profile",
                            "phone",
                            "openid",
                            "email",
                            "address",
                        ),
                    )
                    // Encoding 64 random bytes with flags 11 (URL_SAFE, NO_WRAP and NO_PADDING
                    // combined) gives an 86-character verifier: 21 full three-byte groups make 84
                    // characters, and the last byte adds 2.
                    val verifierBytes = ByteArray(64)
                    SecureRandom().nextBytes(verifierBytes)
                    val verifier = Base64.encodeToString(verifierBytes, 11)
                    activity.pendingTag = verifier
                    // The verifier is kept on the activity as pendingTag and its challenge as
                    // pendingEmail. Only the challenge is handed to the SDK here.
                    activity.pendingEmail =
                        PkceUtils.codeChallenge(verifier)
                    TcSdk.getInstance().setCodeChallenge(
                        activity.pendingEmail)
                    activity.truecallerVerifyBlock.visibility = View.VISIBLE
                    // The Truecaller button gets its listener only after the state, scopes and
                    // challenge are set, so on this path action 3 calls getAuthorizationCode on a
                    // configured SDK.
                    activity.findViewById<View>(
                        R.id.truecaller_verify_btn,
                    )!!
                        .setOnClickListener(
                            NewVerificationClickListener(
                                activity,
                                3,
                            ),
                        )
                    activity.verifyMobileOtpBlock.visibility = View.VISIBLE
                    activity.findViewById<View>(
                        R.id.mobile_number,
                    )!!.requestFocus()
                    return
                }
                activity.truecallerVerifyBlock.visibility = View.GONE
                activity.verifyMobileOtpBlock.visibility = View.VISIBLE
                activity.findViewById<View>(
                    R.id.mobile_number,
                )!!.requestFocus()
            }
        }
    }
}
