/*
 * Draws a rounded-rectangle drop shadow into a bitmap, sets it as the FrameLayout's background,
 * and pads the layout so children sit clear of the shadow. Color, blur radius, corner radius and
 * x/y offset come from XML attributes at construction. Each can be changed later through a
 * property whose setter redraws at once. onLayout keeps the last positive size for those setters,
 * and onSizeChanged redraws at each new positive size. Before the first layout the stored size is
 * 1 by 1, so any setter-driven draw then makes a 1-pixel bitmap.
 */
package com.github.evvalix.shadout

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import shadowattrs.ShadowStyleable
import com.talvomex.R
import kotlin.math.abs

class Shadout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Every setter stores the value and rebuilds the background bitmap. The ones that change how
     * far the shadow reaches (radius, dx, dy) also reset the padding before drawing.
     */
    var mShadowColor = 0
        set(color) {
            field = color
            drawShadow(viewWidth, viewHeight)
        }
    var mShadowRadius = 0f
        set(radius) {
            field = radius
            updateShadowPadding()
            drawShadow(viewWidth, viewHeight)
        }
    var mCornerRadius = 0f
        set(radius) {
            field = radius
            drawShadow(viewWidth, viewHeight)
        }
    var mDx = 0f
        set(value) {
            field = value
            updateShadowPadding()
            drawShadow(viewWidth, viewHeight)
        }
    var mDy = 0f
        set(value) {
            field = value
            updateShadowPadding()
            drawShadow(viewWidth, viewHeight)
        }

    /**
     * Each side's padding is the blur radius plus the absolute offset on that axis, truncated by
     * toInt. For example, radius 8, dx -3 and dy 4 give 11 left and right and 12 top and bottom.
     */
    private fun updateShadowPadding() {
        setPadding(
            (mShadowRadius + abs(mDx)).toInt(),
            (mShadowRadius + abs(mDy)).toInt(),
            (mShadowRadius + abs(mDx)).toInt(),
            (mShadowRadius + abs(mDy)).toInt()
        )
    }
    private val allowDrawOverBackground = true

    private var viewWidth = 1
    private var viewHeight = 1;

    init {
        attrs?.let {
            // Assigning the properties here goes through their setters, so each assignment already
            // redraws and, where relevant, re-pads at the initial 1 by 1 size. The finally block
            // recycles the typed array even if a lookup throws.
            context.obtainStyledAttributes(
                it,
                ShadowStyleable.attrs,
                0,
                0
            )?.let { a ->
                try {
                    // Indices 0 to 4 address entries of ShadowStyleable.attrs in order: 0
                    // color, 1 dx, 2 dy, 3 shadow radius, 4 corner radius.
                    mCornerRadius = a.getDimension(
                        4,
                        resources.getDimension(R.dimen.def_corner_radius)
                    )
                    mShadowRadius = a.getDimension(
                        3,
                        resources.getDimension(R.dimen.def_shadow_radius)
                    )
                    mDx = a.getDimension(1, 0f)
                    mDy = a.getDimension(2, 0f)
                    mShadowColor = a.getColor(
                        0,
                        resources.getColor(R.color.color_Black)
                    )
                } finally {
                    a.recycle()
                }
            }

        }

        // This runs even when no attributes were given and no setter ran; in that case every value
        // is 0 and so is the padding.
        setPadding(
            (mShadowRadius + abs(mDx)).toInt(),
            (mShadowRadius + abs(mDy)).toInt(),
            (mShadowRadius + abs(mDx)).toInt(),
            (mShadowRadius + abs(mDy)).toInt()
        )
    }

    fun drawShadow(width: Int, height: Int) {
        val cornerRadius = mCornerRadius
        val shadowRadius = mShadowRadius
        val dx = mDx
        val dy = mDy
        val shadowColor = mShadowColor
        val output: Bitmap = Bitmap.createBitmap(
            width, height,
            Bitmap.Config.ARGB_4444
        )
        val canvas = Canvas(output)
        // The rectangle is inset by the blur radius, then by the absolute offset on each side;
        // both sign branches below inset the same way. A shadow shifted by (dx, dy) and blurred by
        // the radius therefore stays inside the bitmap. Example: 100x60, radius 8, dx 3, dy -4
        // gives left 11, top 12, right 89, bottom 48.
        val shadowRect = RectF(
            shadowRadius,
            shadowRadius,
            width - shadowRadius,
            height - shadowRadius
        )
        if (dy > 0) {
            shadowRect.top += dy
            shadowRect.bottom -= dy
        } else if (dy < 0) {
            shadowRect.top += Math.abs(dy)
            shadowRect.bottom -= Math.abs(dy)
        }
        if (dx > 0) {
            shadowRect.left += dx
            shadowRect.right -= dx
        } else if (dx < 0) {
            shadowRect.left += Math.abs(dx)
            shadowRect.right -= Math.abs(dx)
        }
        val shadowPaint = Paint()
        shadowPaint.isAntiAlias = true
        // The rectangle's own fill is transparent and adds no colour. In the layout editor no
        // shadow layer is set either.
        shadowPaint.color = Color.TRANSPARENT
        shadowPaint.style = Paint.Style.FILL
        if (!isInEditMode) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor)
        }
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint)
        background = BitmapDrawable(resources, output)
    }

    /**
     * The background's minimum size is the shadow bitmap's size, so returning 0 stops the last
     * drawing from holding the view at least that large.
     */
    override fun getSuggestedMinimumHeight(): Int {
        return 0;
    }

    override fun getSuggestedMinimumWidth(): Int {
        return 0;
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Zero-sized layout passes are skipped, so setters keep drawing at the last real size.
        if (right - left > 0 && bottom - top > 0) {
            viewWidth = right - left
            viewHeight = bottom - top
        }
    }


    override fun onSizeChanged(newWidth: Int, newHeight: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight)
        // A redraw happens for any positive size; since allowDrawOverBackground is true, an
        // existing background does not prevent it.
        if (newWidth > 0 && newHeight > 0) {
            if (background != null && !allowDrawOverBackground) {
                return
            }
            drawShadow(newWidth, newHeight)
        }
    }

}
