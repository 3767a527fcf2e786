/*
 * Bundles several unrelated callbacks behind one class, where the mode value chooses the behavior
 * and target holds the object that behavior works on. A serializer hook appends length-prefixed
 * strings to a StringBuilder, and a remote call sends a credential request through a service
 * parcel. The load-listener pair launches picker, selfie, QR-save or permission screens for a
 * specific activity, and the login callback passes its result to a verification screen. Each
 * method casts target to the type it expects, so a handler built with the wrong target throws
 * ClassCastException when that method runs.
 */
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
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.identitycredentials.GetCredentialRequest
import com.google.android.gms.internal.identity_credentials.zzc
import com.google.android.gms.tasks.TaskCompletionSource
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

import identity.CredentialCallback
import identity.IdentityCredentialClient
import identity.IdentityCredentialService
import identity.IdentityCredentialServiceProxy

import profile.UserProfile

import qrcode.QrCodeHelper

import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

class MultiActionHandler(
    var target: Any?,
    val i: Int
) : VerifyFirebaseRequest,
    RemoteCall<Any, Any>,
    LoadListener,
    FacebookCallback<LoginResult> {

    /**
     * Mode 2 starts with no target, and every other mode gets a new, empty concurrent map with an
     * initial capacity of 16.
     */
    constructor(i: Int) : this(
        target = if (i == 2) {
            null
        } else {
            ConcurrentHashMap<Any, Any>(16)
        },
        i
    )

    /**
     * Builds a mode-3 handler around a user id; an empty id is rejected with
     * IllegalArgumentException after the primary constructor has already run.
     */
    constructor(userId: String) : this(
        target = userId,
        i = 3
    ) {
        if (userId.isEmpty()) {
            throw IllegalArgumentException("userId should not be empty")
        }
    }

    /**
     * Builds a mode-9 handler; Preconditions.checkNotNull throws NullPointerException for a null
     * profile before the object is created.
     */
    constructor(user: UserProfile?) : this(
        target = Preconditions.checkNotNull(user),
        i = 9
    )

    /**
     * Appends each value as its length, a colon and the text, so "abc" becomes "3:abc" and a later
     * reader can split consecutive entries even when the text itself contains colons.
     */
    override fun bind(serializable: Serializable) {
        val missionIdText = serializable as String
        (target as StringBuilder).append(missionIdText.length.toString() + ":" + missionIdText)
    }

    override fun accept(p1: Any, p2: Any) {
        // p1 must be the client and p2 the TaskCompletionSource the caller waits on; the parcel
        // gets its interface token first, then the callback and the request, and is sent as
        // transaction code 1.
        val request = target as GetCredentialRequest
        val client = p1 as IdentityCredentialClient
        val tcs = p2 as TaskCompletionSource<Any>
        val callback = CredentialCallback(tcs)
        val service = client.service as IdentityCredentialService as IdentityCredentialServiceProxy
        val parcel = service.obtainAndWriteInterfaceToken()
        zzc.zzc(parcel, callback)
        zzc.zzb(parcel, request)
        service.transactAndReadExceptionReturnVoid(1, parcel)
    }

    override fun onLoadStarted() {
        // Modes 4, 5 and 6 each expect their own activity as target; every other mode takes the
        // selfie branch and needs a PhotoSelfieActivity.
        when (i) {
            4 -> {
                val activity = target as APKDownloadActivity
                activity.checkInstallPermission()
            }
            5 -> {
                try {
                    val activity = target as MyPhotosActivity
                    // Opens the system image picker with a slide-in animation, and its result
                    // returns to the activity under request code 1002.
                    val optionsBundle = ActivityOptions.makeCustomAnimation(
                        activity,
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    ).toBundle()
                    val i = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    )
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
                // The QR view has a different type in each layout, so the same id is looked up as
                // the type the current layout uses.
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
                // The selfie screen's result returns to the activity under request code 7654.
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

    override fun onLoadFinished() {
        // Each mode opens a popup over its own activity with no animation, passing a message that
        // says why access is needed; the default branch uses the camera popup under the "text" key
        // instead of "msg" and adds the goto_settings flag.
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

    override fun onCancel() {
    }

    override fun onSuccess(loginResult: LoginResult) {
        // Needs a VerificationActivity target; a login callback built around any other object
        // fails on this cast.
        val activity = target as VerificationActivity
        activity.accessToken = loginResult.accessToken
        activity.requestFacebookProfile()
    }

    override fun onError(error: FacebookException) {
        // Only an authorization error while a token is still cached triggers the retry; every
        // other error, and an authorization error with no current token, is ignored.
        if (error is FacebookAuthorizationException &&
            AccessToken.getCurrentAccessToken() != null
        ) {
            // drop the cached token and ask for the read permissions again
            LoginManager.getInstance().logOut()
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
