package popup;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.talvomex.CameraPermissionPopupActivity;
import com.talvomex.R;
import com.talvomex.SelfieActivity;
import com.talvomex.utils.DismissAnimationListener;
import com.talvomex.utils.LoadListener;

/**
 * Closes a popup with its exit animation: the dimmed background (bg_view) fades out while the card
 * (popup_view) plays close_popup; when that ends the PopupWindow is dismissed, or the popup
 * activity finishes when there is no window. Kind 17 (Gravity.CENTER) is the popup animator;
 * kind 11 is the selfie permission listener of the sign-up selfie screen.
 */
public final class PopupAnimator implements LoadListener {
    public final Activity host;
    public final int kind;

    public PopupAnimator(Activity activity, int kind) {
        this.host = activity;
        this.kind = kind;
    }

    public void closePopup(View background, View popup) {
        closePopup(background, popup, null);
    }

    public void closePopup(View background, View popup, PopupWindow window) {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(200);
        fadeOut.setFillAfter(true);
        Animation slideOut = AnimationUtils.loadAnimation(this.host, R.anim.close_popup);
        slideOut.setFillAfter(true);
        // DismissAnimationListener dismisses the window, or with code 0 finishes this animator's host.
        slideOut.setAnimationListener(window != null ? new DismissAnimationListener(window, 1) : new DismissAnimationListener(this, 0));
        if (background != null) {
            background.startAnimation(fadeOut);
        }
        if (popup != null) {
            popup.startAnimation(slideOut);
        } else if (window != null) {
            window.dismiss();
        } else {
            host.finish();
        }
    }

    /** Camera permission granted: take the selfie (the screen waits for request 7654). */
    @Override
    public void onLoadStarted() {
        this.host.startActivityForResult(new Intent(this.host, SelfieActivity.class), 7654,
                ActivityOptions.makeCustomAnimation(this.host, R.anim.open_popup, 0).toBundle());
    }

    /** Camera permission refused: explain why it is needed, with a way to the settings. */
    @Override
    public void onLoadFinished() {
        this.host.startActivity(new Intent(this.host, CameraPermissionPopupActivity.class)
                .putExtra("text", "For verifying your photo, we need camera and storage permissions. "
                        + "Please check your settings and enable them.")
                .putExtra("goto_settings", true),
                ActivityOptions.makeCustomAnimation(this.host, 0, 0).toBundle());
    }
}
