/*
 * Draws a circular progress indicator: a full rim arc plus a bar arc inside circleBounds. While
 * spinning, each onDraw moves the bar by the elapsed time times spinSpeed and posts the next
 * frame, so the animation lasts as long as the view keeps drawing. When not spinning, it draws a
 * static arc of targetProgress degrees. Sizes come from the screen density at construction, and
 * the bounds are recomputed in onSizeChanged. The wheel's settings and progress are written to
 * WheelSavedState and read back from it.
 */
package com.talvomex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.talvomex.utils.WheelSavedStateCreator;

/**
 * Material-style indeterminate progress wheel: an arc that spins around a faint rim while the view
 * is shown. Its state (progress, spin and colours) survives a configuration change.
 */
public class MaterialishProgressWheel extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    private float progress;
    private float targetProgress;
    /**
     * Starts true, so a new wheel spins at once.
     */
    private boolean spinning = true;
    /** Degrees per second. */
    private float spinSpeed = 230.0f;
    private int barWidth;
    private int barColor = 0xAA000000;
    private int rimWidth;
    private int rimColor = 0x00FFFFFF;
    private int circleRadius;
    /**
     * Uptime of the last spinning frame; 0 means there was no previous frame, so the next frame
     * adds no movement.
     */
    private long lastTime;

    public MaterialishProgressWheel(Context context) {
        this(context, null);
    }

    public MaterialishProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The bar and rim are 4 dp wide and the radius is 28 dp; at density 2 that is 8, 8 and 56
        // pixels.
        barWidth = (int) (4 * density);
        rimWidth = (int) (4 * density);
        circleRadius = (int) (28 * density);
        setupPaints();
    }

    private void setupPaints() {
        barPaint.setColor(barColor);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(rimColor);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is the diameter plus one bar width on each side: 56*2 + 8*2 = 128 pixels
        // at density 2, before padding. resolveSize still lets the parent's spec limit it.
        int size = circleRadius * 2 + barWidth * 2;
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentW = w - getPaddingLeft() - getPaddingRight();
        int contentH = h - getPaddingTop() - getPaddingBottom();
        // The diameter is capped at circleRadius*2 - barWidth*2 even in a larger view, then inset
        // by barWidth on each side. A 128-pixel view at density 2 with no padding gives diameter
        // min(128, 96) = 96 and left = (128-96)/2 + 8 = 24. The bounds run from 24 to 104, an
        // 80-pixel circle.
        float diameter = Math.min(Math.min(contentW, contentH), circleRadius * 2 - barWidth * 2);
        float left = getPaddingLeft() + (contentW - diameter) / 2 + barWidth;
        float top = getPaddingTop() + (contentH - diameter) / 2 + barWidth;
        circleBounds.set(left, top, left + diameter - barWidth * 2, top + diameter - barWidth * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 360-degree sweep draws the whole rim, so the start angle has no visible effect.
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
        long now = SystemClock.uptimeMillis();
        if (spinning) {
            // Elapsed milliseconds times degrees per second, divided by 1000. At 230 degrees per
            // second, 50 ms moves the bar 11.5 degrees. The modulo keeps progress below 360.
            float delta = lastTime == 0 ? 0 : (now - lastTime) * spinSpeed / 1000f;
            progress = (progress + delta) % 360;
            // The bar is a fixed 100-degree arc; the offset of -90 puts progress 0 at the top
            // instead of at three o'clock.
            canvas.drawArc(circleBounds, progress - 90, 100, false, barPaint);
            lastTime = now;
            // Requests the next frame, which keeps the loop running while spinning stays true.
            postInvalidateOnAnimation();
        } else {
            // When not spinning, the arc jumps straight to targetProgress with no easing and
            // sweeps clockwise from the top.
            progress = targetProgress;
            canvas.drawArc(circleBounds, -90, progress, false, barPaint);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Resetting the clock when the view becomes visible stops the hidden time from being
            // added as one large jump.
            lastTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        WheelSavedState state = new WheelSavedState(super.onSaveInstanceState());
        state.progress = progress;
        state.targetProgress = targetProgress;
        state.spinning = spinning;
        state.spinSpeed = spinSpeed;
        state.barWidth = barWidth;
        state.barColor = barColor;
        state.rimWidth = rimWidth;
        state.rimColor = rimColor;
        state.circleRadius = circleRadius;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any other state type goes to View unchanged.
        if (!(state instanceof WheelSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        WheelSavedState ss = (WheelSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        progress = ss.progress;
        targetProgress = ss.targetProgress;
        spinning = ss.spinning;
        spinSpeed = ss.spinSpeed;
        barWidth = ss.barWidth;
        barColor = ss.barColor;
        rimWidth = ss.rimWidth;
        rimColor = ss.rimColor;
        circleRadius = ss.circleRadius;
        // The paints are rebuilt because the restored widths and colours may differ. Setting
        // lastTime to 0 makes the first restored frame add no movement.
        setupPaints();
        lastTime = 0;
        invalidate();
    }

    /** The wheel's saved state; WheelSavedStateCreator reads the fields in the order written here. */
    public static class WheelSavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new WheelSavedStateCreator();
        public float progress;
        public float targetProgress;
        public boolean spinning;
        public float spinSpeed;
        public int barWidth;
        public int barColor;
        public int rimWidth;
        public int rimColor;
        public int circleRadius;

        public WheelSavedState(Parcel source) {
            super(source);
        }

        public WheelSavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The super state is written first so the base class reads its part before these
            // fields.
            super.writeToParcel(out, flags);
            out.writeFloat(progress);
            out.writeFloat(targetProgress);
            out.writeByte((byte) (spinning ? 1 : 0));
            out.writeFloat(spinSpeed);
            out.writeInt(barWidth);
            out.writeInt(barColor);
            out.writeInt(rimWidth);
            out.writeInt(rimColor);
            out.writeInt(circleRadius);
        }
    }
}
