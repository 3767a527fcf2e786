/*
 * Builds a bottom-anchored dialog through a fluent chain: the setters store height, content and
 * animation time, and show() then makes the window transparent, full width and bottom-gravity
 * before sliding the content up from one content-height below its place.
 */
package com.talvomex.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;

/**
 * A dialog that sits at the bottom of the screen, full width, and slides its content up when
 * shown. Set up in a chain: heightParam, contentView, inDuration, cancelable, then show.
 */
public class BottomSheetDialog extends Dialog {
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int inDuration = 300;
    private View content;

    public BottomSheetDialog(Context context) {
        super(context);
        // Title removal must come before any content is set, because Android rejects
        // requestWindowFeature once content exists; that is why it sits in the constructor, ahead
        // of contentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BottomSheetDialog heightParam(int height) {
        // Read only in show(), so a change made while the dialog is showing takes effect on the
        // next show.
        this.height = height;
        return this;
    }

    public BottomSheetDialog contentView(View view) {
        this.content = view;
        setContentView(view);
        return this;
    }

    public BottomSheetDialog inDuration(int millis) {
        this.inDuration = millis;
        return this;
    }

    public BottomSheetDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        // Without contentView there is nothing to animate, and the dialog simply appears.
        if (content != null) {
            TranslateAnimation slideUp = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
            slideUp.setDuration(inDuration);
            content.startAnimation(slideUp);
        }
    }
}
