package androidx.appcompat.view.menu;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;

import com.talvomex.OldBaseActivity;
import com.talvomex.ViewPhotoActivity;

/**
 * App-side layout listener (not part of AppCompat). Kind 3: once the photo viewer is laid out it
 * is shown with a circular reveal from the tapped point ("cx"), the opposite of its closing.
 * Kind 2: the old main screen's drawer, hidden when opened from splash, is revealed from its
 * centre after its first layout pass.
 */
public final class RevealOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewPhotoActivity activity;
    public final OldBaseActivity oldBase;
    public final int kind;

    public RevealOnLayoutListener(ViewPhotoActivity activity, int kind) {
        this.activity = activity;
        this.oldBase = null;
        this.kind = kind;
    }

    public RevealOnLayoutListener(OldBaseActivity activity, int kind) {
        this.activity = null;
        this.oldBase = activity;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        if (kind == 2) {
            View drawer = oldBase.drawerLayout;
            drawer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            Animator reveal = ViewAnimationUtils.createCircularReveal(drawer, drawer.getWidth() / 2, drawer.getHeight() / 2, 0,
                    Math.max(drawer.getWidth(), drawer.getHeight()));
            reveal.setDuration(600);
            drawer.setVisibility(View.VISIBLE);
            reveal.start();
            return;
        }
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
