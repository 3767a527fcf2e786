/*
 * Shows WebView full-screen video by laying the supplied custom view over the activity's decor
 * view and hiding the system bars. onShowCustomView saves the current UI-visibility flags,
 * orientation and callback into fields. onHideCustomView reads those fields back to restore the
 * screen, so the two calls must come in that order. While a custom view is showing, a further show
 * request closes it instead of showing the new view.
 */
package app.callbacks2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.talvomex.GameWebViewActivity;

public final class FullscreenVideoChromeClient extends WebChromeClient {
    public final GameWebViewActivity activity;
    public View customView;
    public CustomViewCallback customViewCallback;
    public int originalOrientation;
    public int originalUiVisibility;

    public FullscreenVideoChromeClient(GameWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        // Outside full-screen mode no poster bitmap is supplied.
        if (this.customView == null) {
            return null;
        }
        return BitmapFactory.decodeResource(activity.getApplicationContext().getResources(), 2130837573);
    }

    @Override
    public final void onHideCustomView() {
        Activity activity = this.activity;
        ((FrameLayout) activity.getWindow().getDecorView()).removeView(this.customView);
        // Clearing customView marks full-screen as ended, so the next onShowCustomView is
        // accepted.
        this.customView = null;
        activity.getWindow().getDecorView().setSystemUiVisibility(this.originalUiVisibility);
        activity.setRequestedOrientation(this.originalOrientation);
        // customViewCallback is used without a null check, so this method must follow a matching
        // onShowCustomView.
        this.customViewCallback.onCustomViewHidden();
        this.customViewCallback = null;
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // The new view and its callback are dropped here, not stored, so a repeated show request
        // only toggles full-screen off.
        if (this.customView != null) {
            onHideCustomView();
            return;
        }
        this.customView = view;
        Activity activity = this.activity;
        // Both values are captured before the flags and view change, so onHideCustomView can put
        // them back exactly.
        this.originalUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        this.originalOrientation = activity.getRequestedOrientation();
        this.customViewCallback = customViewCallback;
        ((FrameLayout) activity.getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Immersive fullscreen flags hide both the status and navigation bars while the video
        // covers the decor view.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
