/*
 * Plays one short entrance animation on a child of a given view; the child and the effect are
 * picked by an index. Indexes 0 to 28 repeat a cycle of five: remainder 0 bounces bothlike_btns
 * up, 1 bounces bothlike_firstbox in from the left, 2 bounces bothlike_secondbox in from the
 * right, 3 makes popup_tick opaque and zooms it in over 500 ms, and 4 bounces pop_cnt_layout up.
 * Any index outside 0 to 28 takes the pop_cnt_layout bounce. As a Runnable touching views, it must
 * run on the thread that owns the target view.
 */
package app.callbacks2;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;
import com.talvomex.SkippedActivity;

/**
 * Each instance is fixed to one index and one view, so a single call to run plays exactly one
 * animation.
 */
public final class AnimationTask implements Runnable {
    /**
     * The selector for the switch in run; for example 12 gives remainder 2, the right bounce on
     * bothlike_secondbox.
     */
    public final int index;
    /**
     * Each child is found with findViewById under this view, so it must be an ancestor of the ids
     * used below.
     */
    public final View target;

    public AnimationTask(int index, View target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = index;
        View view = target;
        // Every case wraps its work in try/catch and ignores any exception, so run never throws to
        // the thread or handler that runs it.
        switch (i) {
            case 0: {
                try {
                    // Bounce effects here last 1000 ms; only the popup_tick zoom uses 500 ms.
                    YoYo.with(Techniques.BounceInUp).duration(1000).playOn(view.findViewById(R.id.bothlike_btns));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 1: {
                try {
                    YoYo.with(Techniques.BounceInLeft).duration(1000).playOn(view.findViewById(R.id.bothlike_firstbox));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 2: {
                try {
                    YoYo.with(Techniques.BounceInRight).duration(1000).playOn(view.findViewById(R.id.bothlike_secondbox));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 3: {
                int defaultFlag = OldBaseActivity.defaultFlag;
                try {
                    // Alpha is set to 1 before the zoom starts, so the tick animates as an opaque
                    // view whatever alpha it had before.
                    view.findViewById(R.id.popup_tick).setAlpha(1f);
                    YoYo.with(Techniques.ZoomIn).duration(500).playOn(view.findViewById(R.id.popup_tick));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 4: {
                int defaultFlag = OldBaseActivity.defaultFlag;
                try {
                    YoYo.with(Techniques.BounceInUp).duration(1000).playOn(view.findViewById(R.id.pop_cnt_layout));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 5: {
                int defaultFlag = OldBaseActivity.defaultFlag;
                try {
                    YoYo.with(Techniques.BounceInUp).duration(1000).playOn(view.findViewById(R.id.bothlike_btns));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 6: {
                int defaultFlag = OldBaseActivity.defaultFlag;
                try {
                    YoYo.with(Techniques.BounceInLeft).duration(1000).playOn(view.findViewById(R.id.bothlike_firstbox));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 7: {
                int defaultFlag = OldBaseActivity.defaultFlag;
                try {
                    YoYo.with(Techniques.BounceInRight).duration(1000).playOn(view.findViewById(R.id.bothlike_secondbox));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            // Index 8 is the second-cycle case of the tick reveal; the same steps appear at 3, 13,
            // 18, 23 and 28.
            case 8: {
                try {
                    view.findViewById(R.id.popup_tick).setAlpha(1f);
                    YoYo.with(Techniques.ZoomIn).duration(500).playOn(view.findViewById(R.id.popup_tick));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 9: {
                try {
                    YoYo.with(Techniques.BounceInUp).duration(1000).playOn(view.findViewById(R.id.pop_cnt_layout));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 10: {
                try {
                    YoYo.with(Techniques.BounceInUp).duration(1000).playOn(view.findViewById(R.id.bothlike_btns));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 11: {
                try {
                    YoYo.with(Techniques.BounceInLeft).duration(1000).playOn(view.findViewById(R.id.bothlike_firstbox));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 12: {
                try {
                    YoYo.with(Techniques.BounceInRight).duration(1000).playOn(view.findViewById(R.id.bothlike_secondbox));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            // Same tick reveal as index 3; the setAlpha call and the zoom share one try, so if the
            // first one fails the second is skipped.
            case 13: {
                try {
                    view.findViewById(R.id.popup_tick).setAlpha(1f);
                    YoYo.with(Techniques.ZoomIn).duration(500).playOn(view.findViewById(R.id.popup_tick));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 14: {
                try {
                    YoYo.with(Techniques.BounceInUp).duration(1000).playOn(view.findViewById(R.id.pop_cnt_layout));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 15: {
                try {
                    YoYo.with(Techniques.BounceInUp).duration(1000).playOn(view.findViewById(R.id.bothlike_btns));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 16: {
                try {
                    YoYo.with(Techniques.BounceInLeft).duration(1000).playOn(view.findViewById(R.id.bothlike_firstbox));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 17: {
                try {
                    YoYo.with(Techniques.BounceInRight).duration(1000).playOn(view.findViewById(R.id.bothlike_secondbox));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            // Remainder 3 again: the tick is made opaque and then zoomed in.
            case 18: {
                try {
                    view.findViewById(R.id.popup_tick).setAlpha(1f);
                    YoYo.with(Techniques.ZoomIn).duration(500).playOn(view.findViewById(R.id.popup_tick));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 19: {
                try {
                    YoYo.with(Techniques.BounceInUp).duration(1000).playOn(view.findViewById(R.id.pop_cnt_layout));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 20: {
                try {
                    YoYo.with(Techniques.BounceInUp).duration(1000).playOn(view.findViewById(R.id.bothlike_btns));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 21: {
                try {
                    YoYo.with(Techniques.BounceInLeft).duration(1000).playOn(view.findViewById(R.id.bothlike_firstbox));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 22: {
                try {
                    YoYo.with(Techniques.BounceInRight).duration(1000).playOn(view.findViewById(R.id.bothlike_secondbox));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            // The tick reveal for index 23; the local read of defaultFlag does not change which
            // animation plays.
            case 23: {
                int defaultFlag = SkippedActivity.defaultFlag;
                try {
                    view.findViewById(R.id.popup_tick).setAlpha(1f);
                    YoYo.with(Techniques.ZoomIn).duration(500).playOn(view.findViewById(R.id.popup_tick));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 24: {
                int defaultFlag = SkippedActivity.defaultFlag;
                try {
                    YoYo.with(Techniques.BounceInUp).duration(1000).playOn(view.findViewById(R.id.pop_cnt_layout));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 25: {
                int defaultFlag = SkippedActivity.defaultFlag;
                try {
                    YoYo.with(Techniques.BounceInUp).duration(1000).playOn(view.findViewById(R.id.bothlike_btns));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 26: {
                int defaultFlag = SkippedActivity.defaultFlag;
                try {
                    YoYo.with(Techniques.BounceInLeft).duration(1000).playOn(view.findViewById(R.id.bothlike_firstbox));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            case 27: {
                int defaultFlag = SkippedActivity.defaultFlag;
                try {
                    YoYo.with(Techniques.BounceInRight).duration(1000).playOn(view.findViewById(R.id.bothlike_secondbox));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            // Index 28 is the last explicit case and ends with the tick reveal, so the
            // pop_cnt_layout bounce that would follow in the cycle comes only from the default
            // branch.
            case 28: {
                try {
                    view.findViewById(R.id.popup_tick).setAlpha(1f);
                    YoYo.with(Techniques.ZoomIn).duration(500).playOn(view.findViewById(R.id.popup_tick));
                } catch (Exception e) {
                    // Ignore
                }
                break;
            }
            // Any index outside 0 to 28, including negative values, ends here. Example: 29 and 30
            // both bounce pop_cnt_layout, though 30 would fall on bothlike_btns if the cycle went
            // on.
            default: {
                try {
                    YoYo.with(Techniques.BounceInUp).duration(1000).playOn(view.findViewById(R.id.pop_cnt_layout));
                } catch (Exception e) {
                    // Ignore
                }
            }
        }
    }
}
