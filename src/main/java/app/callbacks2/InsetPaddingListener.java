/*
 * Pads the target view by the insets of type mask 655 and returns the insets unchanged. Unless
 * hideDivider is set, it also gives the view a two-layer background whose bottom strip is sized
 * from the insets of mask 2.
 */
package app.callbacks2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class InsetPaddingListener implements OnApplyWindowInsetsListener {
    
    /**
     * This value is only stored. The switch below has just a default branch, so every mode runs
     * the same code, including the 6 set by the no-argument constructor.
     */
    public final int mode;
    /**
     * Starts false with the no-argument constructor, so the background is drawn unless a caller
     * sets this field.
     */
    public boolean hideDivider;

    public InsetPaddingListener() {
        this.mode = 6;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View target, WindowInsetsCompat insets) {
        switch (mode) {
            default -> {
                Insets paddingInsets = insets.getInsets(655);

                target.setPadding(paddingInsets.left, paddingInsets.top,
                        paddingInsets.right, paddingInsets.bottom);

                if (!hideDivider) {
                    int bottomInset = insets.getInsets(2).bottom;
                    if (bottomInset > 0) {
                        // black strip behind the bottom inset, light background above it
                        ColorDrawable black1 = new ColorDrawable(Color.BLACK);
                        ColorDrawable bg = new ColorDrawable(Color.parseColor("#f3f4f9"));
                        LayerDrawable ld = new LayerDrawable(new Drawable[]{black1, bg});
                        // Insets the light layer from the bottom by bottomInset pixels so the
                        // black layer shows only there; a bottomInset of 48 leaves a 48-pixel
                        // band.
                        ld.setLayerInset(1, 0, 0, 0, bottomInset);
                        target.setBackground(ld);
                    }
                }
            }
        }
        
        return insets;
    }

    public InsetPaddingListener(boolean hideDivider, int mode) {
        this.mode = mode;
        this.hideDivider = hideDivider;
    }
}
