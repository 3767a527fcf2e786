/*
 * Animation listener that turns on the source view's drawing cache while an animation runs. When
 * the animation ends, it turns the cache off, hides the source, shows the target, and 200 ms later
 * runs an ActionRunnable. That runnable receives this listener, the image view, the target, the
 * position and the JSON. The mode only chooses the number handed to the runnable: 0 for mode 0 and
 * 1 for any other value.
 */
package app.likes;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import org.json.JSONObject;

public final class FadeAnimationListener implements Animation.AnimationListener {
    public FadeAnimationListener(BaseAdapter adapter, View sourceView, View targetView, ImageView imageView, int position, JSONObject json, int mode) {
        super();
        this.mode = mode;
        this.adapter = adapter;
        this.sourceView = sourceView;
        this.targetView = targetView;
        this.imageView = imageView;
        this.position = position;
        this.json = json;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0: {
                this.sourceView.setDrawingCacheEnabled(false);
                this.sourceView.setAlpha(0.0f);
                this.targetView.setAlpha(1.0f);
                // The no-argument Handler binds to the calling thread's looper, so the delayed
                // runnable runs on the thread that ended the animation.
                new Handler().postDelayed(new ActionRunnable(this, this.imageView, this.targetView, this.position, this.json, 0), 200L);
                return;
            }
            // Any mode other than 0 lands here and is passed on as 1.
            default: {
                this.sourceView.setDrawingCacheEnabled(false);
                this.sourceView.setAlpha(0.0f);
                this.targetView.setAlpha(1.0f);
                new Handler().postDelayed(new ActionRunnable(this, this.imageView, this.targetView, this.position, this.json, 1), 200L);
                return;
            }
        }
    }

    /**
     * Repeats need no handling.
     */
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch(this.mode) {
            case 0: {
                this.sourceView.setDrawingCacheEnabled(true);
                return;
            }
            // Both branches do the same thing: the cache is wanted for every mode.
            default: {
                this.sourceView.setDrawingCacheEnabled(true);
                return;
            }
        }
    }

    public final BaseAdapter adapter;
    public final int position;
    public final ImageView imageView;
    public final JSONObject json;
    public final int mode;
    public final View sourceView;
    public final View targetView;

    private final void onFadeIn(Animation animation) {
    }

    private final void onFadeOut(Animation animation) {
    }
}
