package app.activity.actions

import android.app.ActivityOptions
import android.content.Intent
import android.provider.MediaStore
import android.widget.LinearLayout

import com.facebook.AccessToken
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.github.evvalix.shadout.Shadout
import com.talvomex.APKDownloadActivity
import com.talvomex.CameraPermissionPopupActivity
import com.talvomex.MyPhotosActivity
import com.talvomex.NewSelectPaymentActivity
import com.talvomex.PermisionPopupActivity
import com.talvomex.PhotoSelfieActivity
import com.talvomex.R
import com.talvomex.SelfieActivity
import com.talvomex.VerificationActivity
import com.talvomex.utils.LoadListener



import qrcode.QrCodeHelper


/**
 * A single class serves many callbacks, and i selects both the behaviour and what target must
 * hold. 4 means APKDownloadActivity, 5 means MyPhotosActivity, and 6 means
 * NewSelectPaymentActivity. Any other value in the load
 * callbacks means PhotoSelfieActivity.
 */
class MultiActionHandler(
    var target: Any?,
    val i: Int
) : LoadListener,
    FacebookCallback<LoginResult> {

    override fun onLoadStarted() {
        when (i) {
            4 -> {
                val activity = target as APKDownloadActivity
                activity.checkInstallPermission()
            }
            5 -> {
                // If starting the picker throws, for example when no app handles ACTION_PICK, the
                // failure is swallowed and nothing happens.
                try {
                    val activity = target as MyPhotosActivity
                    val optionsBundle = ActivityOptions.makeCustomAnimation(
                        activity,
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    ).toBundle()
                    val i = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    )
                    // Request code 1002 must match the code the activity checks when handling its
                    // result.
                    activity.startActivityForResult(
                        /* intent = */
                        i,
                        /* requestCode = */
                        1002,
                        /* options = */
                        optionsBundle
                    )
                } catch (e: Exception) {
                }
            }
            6 -> {
                val activity = target as NewSelectPaymentActivity
                // The QR view is looked up by the same id in both branches, but its type depends
                // on isRbLayout, so the matching save helper must be used.
                if (activity.isRbLayout) {
                    QrCodeHelper.saveQrCode(
                        activity,
                        activity.findViewById<Shadout>(R.id.qr_code_main)
                    )
                } else {
                    QrCodeHelper.saveQrCode(
                        activity,
                        activity.findViewById<LinearLayout>(R.id.qr_code_main)
                    )
                }
            }
            else -> {
                val activity = target as PhotoSelfieActivity
                val optionsBundle = ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.open_popup,
                    0
                ).toBundle()
                // Request code 7654 must match the code the selfie screen checks when handling its
                // result.
                activity.startActivityForResult(
                    /* intent = */
                    Intent(activity, SelfieActivity::class.java),
                    /* requestCode = */
                    7654,
                    /* options = */
                    optionsBundle
                )
            }
        }
    }

    /**
     * onLoadFinished opens a permission explanation popup with no animation. Its message depends
     * on i, using the same mapping as onLoadStarted.
     */
    override fun onLoadFinished() {
        when (i) {
            4 -> {
                val activity = target as APKDownloadActivity
                val optionsBundle = ActivityOptions.makeCustomAnimation(
                    activity,
                    0,
                    0
                ).toBundle()
                activity.startActivity(
                    Intent(
                        activity,
                        PermisionPopupActivity::class.java
                    )
                        .putExtra(
                            "msg",
                            "App needs access to external storage to be able to download file"
                        ),
                    optionsBundle
                )
            }
            5 -> {
                val activity = target as MyPhotosActivity
                val optionsBundle = ActivityOptions.makeCustomAnimation(
                    activity,
                    0,
                    0
                ).toBundle()
                activity.startActivity(
                    Intent(activity, PermisionPopupActivity::class.java)
                        .putExtra(
                            "msg",
                            "App needs access to external storage to pick a file"
                        ),
                    optionsBundle
                )
            }
            6 -> {
                val activity = target as NewSelectPaymentActivity
                val optionsBundle = ActivityOptions.makeCustomAnimation(
                    activity,
                    0,
                    0
                ).toBundle()
                activity.startActivity(
                    Intent(activity, PermisionPopupActivity::class.java)
                        .putExtra(
                            "msg", "App needs access to external storage to save an image file"
                        ),
                    optionsBundle
                )
            }
            else -> {
                val activity = target as PhotoSelfieActivity
                val optionsBundle = ActivityOptions.makeCustomAnimation(
                    activity,
                    0,
                    0
                ).toBundle()
                // Unlike the other popups, this one uses the "text" extra key and also sets
                // goto_settings.
                activity.startActivity(
                    Intent(activity, CameraPermissionPopupActivity::class.java)
                        .putExtra(
                            "text",
                            "For verifying your photo, we need camera and storage permissions. " +
                                "Please check your settings and enable them."
                        )
                        .putExtra("goto_settings", true),
                    optionsBundle
                )
            }
        }
    }

    /**
     * A cancelled login does nothing.
     */
    override fun onCancel() {
    }

    override fun onSuccess(loginResult: LoginResult) {
        val activity = target as VerificationActivity
        activity.accessToken = loginResult.accessToken
        activity.requestFacebookProfile()
    }

    override fun onError(error: FacebookException) {
        // This retry runs only for an authorization error while a token is still cached. Other
        // errors, and errors with no cached token, are ignored.
        if (error is FacebookAuthorizationException &&
            AccessToken.getCurrentAccessToken() != null
        ) {
            // drop the cached token and ask for the read permissions again
            LoginManager.getInstance().logOut()
            // The same three permissions are requested again, on behalf of the
            // VerificationActivity target.
            LoginManager.getInstance().logInWithReadPermissions(
                target as VerificationActivity,
                listOf(
                    "user_birthday",
                    "user_gender",
                    "public_profile"
                )
            )
        }
    }
}
