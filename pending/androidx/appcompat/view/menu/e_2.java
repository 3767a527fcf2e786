package androidx.appcompat.view.menu;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;

import com.talvomex.ViewPhotoActivity;

/**
 * App-side layout listener (not part of AppCompat). Kind 3: once the photo viewer is laid out it
 * is shown with a circular reveal from the tapped point ("cx"), the opposite of its closing.
 */
public final class e_2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewPhotoActivity activity;
    public final int kind;

    public e_2(ViewPhotoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        View root = activity.rootView;
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.centerX = activity.getIntent().getIntExtra("cx", 0);
        float radius = Math.max(root.getWidth(), root.getHeight());
        Animator reveal = ViewAnimationUtils.createCircularReveal(root, activity.centerX, activity.centerY, 0, radius);
        reveal.setDuration(400);
        root.setVisibility(View.VISIBLE);
        reveal.start();
    }
}
