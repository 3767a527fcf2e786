package startup;

import com.talvomex.NewMyProfileActivity;
import com.talvomex.R;

/**
 * Delayed start step of the own-profile screen, kind 10: a screen opened "for_photos" taps the
 * photo slot named by "current", as the user would, so that slot's photo options show at once.
 */
public final class ProfileInitTask implements Runnable {
    public final NewMyProfileActivity activity;
    public final int kind;

    public ProfileInitTask(NewMyProfileActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 10 && activity.getIntent().getBooleanExtra("for_photos", false)) {
            int[] slots = {R.id.photo_layout_0, R.id.photo_layout_1, R.id.photo_layout_2, R.id.photo_layout_3, R.id.photo_layout_4};
            activity.findViewById(slots[activity.getIntent().getIntExtra("current", 0)]).performClick();
        }
    }
}
