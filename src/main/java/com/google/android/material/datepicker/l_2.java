package com.google.android.material.datepicker;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.talvomex.R;

/**
 * App-side runnable on a view. Kind 2 turns the view back on after a tap disabled it. Kinds 3 to
 * 22 are the five steps of the "you both like" popup, in groups of five per screen (3-7
 * AmplifierVisitorsActivity, 8-12 LikesYouFragment, 13-17 NewBaseActivity, 18-22
 * BlurredLikesFragment): the tick pops in, then the count, the buttons and the two photo boxes slide in.
 */
public final class l_2 implements Runnable {
    public final int kind;
    public final View view;

    public l_2(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        if (kind == 2) {
            view.setEnabled(true);
            return;
        }
        if (kind < 3 || kind > 22) {
            return;
        }
        switch ((kind - 3) % 5) {
            case 0:
                show(R.id.popup_tick, new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
                return;
            case 1:
                show(R.id.pop_cnt_layout, new AlphaAnimation(0f, 1f));
                return;
            case 2:
                show(R.id.bothlike_btns, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
                return;
            case 3:
                show(R.id.bothlike_firstbox, new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
                return;
            default:
                show(R.id.bothlike_secondbox, new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
        }
    }

    private void show(int id, Animation motion) {
        View target = view.findViewById(id);
        if (target == null) {
            return;
        }
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(motion);
        set.setDuration(400L);
        target.setVisibility(View.VISIBLE);
        target.startAnimation(set);
    }
}
