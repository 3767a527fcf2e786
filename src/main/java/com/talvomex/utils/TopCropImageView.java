/*
 * Image view that scales its drawable uniformly to cover the padded area, anchored at the
 * top-left, using a matrix scale type; the scale is recomputed on every frame change and layout.
 */
package com.talvomex.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TopCropImageView extends AppCompatImageView {

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    // Scales the drawable to fill the view, keeping it anchored at the top-left corner.
    public final void applyTopCrop() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        Matrix matrix = getImageMatrix();

        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        float fScale;
        // Cross-multiplied aspect test: e.g. a 200x100 drawable in a 100x100 view gives 20000 >
        // 10000, so scale is 100/100 = 1 and the extra width is cropped at the right.
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            fScale = (float)viewHeight / (float)drawableHeight;
        }
        else {
            fScale = (float)viewWidth / (float)drawableWidth;
        }

        // setScale replaces the whole matrix with no translation, which keeps the image pinned at
        // the top-left.
        matrix.setScale(fScale, fScale);

        setImageMatrix(matrix);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        applyTopCrop();
    }

    @Override
    public final boolean setFrame(int l, int t, int r, int b) {
        // Runs before super.setFrame, so it sees the old size; onLayout then recomputes with the
        // new one.
        applyTopCrop();

        return super.setFrame(l, t, r, b);
    }
}
