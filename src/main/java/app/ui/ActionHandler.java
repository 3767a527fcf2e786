/*
 * Connects two callback kinds to several activities: the result of a Facebook login and a
 * LoadListener used as a storage permission answer. The target is cast according to kind, so kind
 * has to match the target's class or the cast throws ClassCastException. A successful login stores
 * the token on the activity and starts its next step. A Facebook authorization error while a token
 * is cached logs the user out and starts a fresh login with the permissions that kind needs. The
 * permission grant either opens the gallery or saves the QR image; a refusal opens the explanation
 * popup.
 */
package app.ui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talvomex.FbPhotoSelectActivity;
import com.talvomex.NewMyProfileActivity;
import com.talvomex.NewVerificationActivity;
import com.talvomex.PermisionPopupActivity;
import com.talvomex.R;
import com.talvomex.ShowQRActivity;
import com.talvomex.utils.LoadListener;

import java.util.Arrays;

import qrcode.QrCodeHelper;

/**
 * Facebook login answer (4: FbPhotoSelectActivity loads the photos, 6: NewVerificationActivity
 * reads the profile) and storage permission answer (5: NewMyProfileActivity opens the gallery
 * with request code 1002; 7: ShowQRActivity saves its QR image).
 */
public final class ActionHandler implements FacebookCallback<LoginResult>, LoadListener {
    /**
     * Kept as Object and cast separately in each callback, according to kind.
     */
    public final Object target;
    public final int kind;

    public ActionHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Only kind 4 goes to the photo selection; every other kind is treated as a
        // NewVerificationActivity.
        if (kind == 4) {
            FbPhotoSelectActivity activity = (FbPhotoSelectActivity) target;
            activity.accessToken = loginResult.getAccessToken();
            activity.loadPhotos();
        } else {
            NewVerificationActivity activity = (NewVerificationActivity) target;
            activity.accessToken = loginResult.getAccessToken();
            activity.fetchFacebookProfile();
        }
    }

    /**
     * A cancelled login stores no token and starts no next step.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        // An authorization error with a cached token: drop the token and ask again.
        if (error instanceof FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
            // Kind 4 asks only for user_photos; every other kind asks for birthday, gender and
            // public profile.
            LoginManager.getInstance().logInWithReadPermissions((android.app.Activity) target,
                    kind == 4 ? Arrays.asList("user_photos") : Arrays.asList("user_birthday", "user_gender", "public_profile"));
        }
    }

    /** Permission granted: the gallery opens, or the QR image is saved. */
    @Override
    public void onLoadStarted() {
        // Only kind 5 opens the gallery; every other kind takes the QR-saving path below.
        if (kind == 5) {
            NewMyProfileActivity activity = (NewMyProfileActivity) target;
            try {
                // The gallery result comes back to the activity under request code 1002; any
                // failure to start the picker, such as no app handling ACTION_PICK, is swallowed.
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1002,
                        ActivityOptions.makeCustomAnimation(activity, R.anim.pull_in_right, R.anim.push_out_left).toBundle());
            } catch (Exception ignored) {
            }
            return;
        }
        ShowQRActivity activity = (ShowQRActivity) target;
        QrCodeHelper.saveQrCode(activity, (LinearLayout) activity.findViewById(R.id.qr_code_main));
    }

    /** Permission refused: the explanation popup opens. */
    @Override
    public void onLoadFinished() {
        android.app.Activity activity = (android.app.Activity) target;
        // Kind 5 gets the pick-a-file message and every other kind gets the save message; the
        // popup opens with no animation.
        activity.startActivity(new Intent(activity, PermisionPopupActivity.class)
                        .putExtra("msg", kind == 5 ? "App needs access to external storage to pick a file"
                                : "App needs access to external storage to save an image file"),
                ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle());
    }
}
