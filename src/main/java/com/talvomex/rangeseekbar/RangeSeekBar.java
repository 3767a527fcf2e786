/*
 * Draws a horizontal track with two round thumbs and lets the user pick a whole-number range
 * between fixed bounds by touch. toValue turns a touch x into a value, and the setters clamp it so
 * the lower end never passes the upper and both stay within bounds. onDraw maps the values back to
 * pixels with toX. draggingMin is chosen on each press and decides which end the following moves
 * change.
 */
package com.talvomex.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that selects a range of whole numbers (the age filter). The range runs
 * from 18 to 70; dragging a thumb moves the nearer end.
 */
public class RangeSeekBar extends View {
    private final int absoluteMin = 18;
    private final int absoluteMax = 70;
    private int selectedMin = absoluteMin;
    private int selectedMax = absoluteMax;
    /**
     * Set on ACTION_DOWN and read on every later ACTION_MOVE of the same gesture; true means the
     * lower end follows the finger.
     */
    private boolean draggingMin;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 12 dp in pixels. The track stroke is a third of it, and the preferred
        // height is three times it.
        thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(thumbRadius / 3);
        thumbPaint.setColor(Color.rgb(51, 181, 229));
    }

    public Integer getSelectedMinValue() {
        return selectedMin;
    }

    public Integer getSelectedMaxValue() {
        return selectedMax;
    }

    public void setSelectedMinValue(int value) {
        // Clamps to [absoluteMin, selectedMax]. With the upper end at 40, setting 55 gives 40 and
        // setting 10 gives 18.
        selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax));
        invalidate();
    }

    public void setSelectedMaxValue(int value) {
        // Mirrors the lower setter: clamps to [selectedMin, absoluteMax], so the two ends can meet
        // but never cross.
        selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin));
        invalidate();
    }

    private float toX(int value) {
        // The track is inset by one radius at each end so thumbs at the bounds stay inside the
        // view. With width 300 and radius 30 the usable width is 240, and value 44 maps to 30 +
        // 240 * 26 / 52 = 150.
        float width = getWidth() - 2 * thumbRadius;
        return thumbRadius + width * (value - absoluteMin) / (absoluteMax - absoluteMin);
    }

    private int toValue(float x) {
        float width = getWidth() - 2 * thumbRadius;
        // A width of zero or less (before layout) gives ratio 0 instead of a division by zero.
        // Clamping the ratio to 0..1 makes touches past either end snap to the bounds.
        float ratio = width <= 0 ? 0 : (x - thumbRadius) / width;
        return Math.round(absoluteMin + Math.max(0, Math.min(1, ratio)) * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; the height asks for three thumb radii, limited by the
        // spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (thumbRadius * 3), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        linePaint.setColor(Color.GRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, linePaint);
        linePaint.setColor(thumbPaint.getColor());
        canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, linePaint);
        canvas.drawCircle(toX(selectedMin), y, thumbRadius, thumbPaint);
        canvas.drawCircle(toX(selectedMax), y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When the thumbs overlap, distance can't tell them apart. At the top bound the
                // lower thumb moves, since only it can go left. Otherwise the lower thumb moves
                // when it is above the bottom bound and the touch is left of it; else the upper
                // thumb moves. When the thumbs are apart the nearer one moves, and an exact tie
                // goes to the upper thumb.
                draggingMin = selectedMin == selectedMax
                        ? selectedMax == absoluteMax || selectedMin > absoluteMin && event.getX() < toX(selectedMin)
                        : Math.abs(event.getX() - toX(selectedMin)) < Math.abs(event.getX() - toX(selectedMax));
                // Keeps scrolling parents from taking the gesture while a thumb is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the touched thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    setSelectedMinValue(value);
                } else {
                    setSelectedMaxValue(value);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Release counts as a click, so click listeners and accessibility see the
                // interaction.
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
