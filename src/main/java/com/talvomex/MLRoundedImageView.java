/*
 * Image view that clips its drawing to the largest circle centred in its bounds, then lets the
 * normal image drawing run inside that clip.
 */
package com.talvomex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView that shows its picture cropped to a circle (profile photos). */
public class MLRoundedImageView extends AppCompatImageView {
    private final Path clip = new Path();

    public MLRoundedImageView(Context context) {
        super(context);
    }

    public MLRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        clip.reset();
        // The radius comes from the shorter side, so a 200 by 120 view shows a circle of radius 60
        // centred at (100, 60).
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save and restore bracket the clip so it does not apply to anything drawn after this
        // view's content.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
