package toasts;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * An in-app notification card: its view is added to the given group, stays for the configured
 * duration and is then removed, after which the ToastManager shows the next queued card.
 */
public final class NotificationToast {
    public final Activity activity;
    public final View view;
    public final ViewGroup group;
    public ToastConfig config;

    public NotificationToast(Activity activity, View view, ViewGroup group) {
        this.activity = activity;
        this.view = view;
        this.group = group;
    }

    /** Removes the card on screen and drops the queued ones, so a new card shows at once. */
    public static void prepare() {
        ToastManager.getInstance().clear();
    }

    void show(Runnable onHidden) {
        if (activity.isFinishing() || group == null) {
            onHidden.run();
            return;
        }
        group.addView(view);
        if (config != null && config.settings.enterAnimation != 0) {
            view.startAnimation(AnimationUtils.loadAnimation(activity, config.settings.enterAnimation));
        }
        int duration = config == null ? 3000 : config.settings.duration;
        new Handler(Looper.getMainLooper()).postDelayed(() -> hide(onHidden), duration);
    }

    void hide(Runnable onHidden) {
        if (view.getParent() == null) {
            onHidden.run();
            return;
        }
        if (config != null && config.settings.exitAnimation != 0) {
            Animation exit = AnimationUtils.loadAnimation(activity, config.settings.exitAnimation);
            exit.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    group.removeView(view);
                    onHidden.run();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(exit);
        } else {
            group.removeView(view);
            onHidden.run();
        }
    }
}
