// Stand-in for MultiSlider (io.apptik.widget:multislider): a slider of thumbs whose values stay within min, max and step
// (the layout's scaleMin/scaleMax attributes, as the library reads them), each thumb between its neighbours.
package io.apptik.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws nothing and handles no touches, so its thumbs move only through setValue, setMin or
 * setMax, unlike the library's slider, which draws its track and thumbs and lets the user drag
 * them.
 */
public class MultiSlider extends View {
    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    public class Thumb {
        private int value;

        public int getValue() {
            return value;
        }

        public Thumb setValue(int value) {
            int stepped = min + Math.round((value - min) / (float) step) * step;
            int i = thumbs.indexOf(this);
            int low = i > 0 ? thumbs.get(i - 1).value : min;
            int high = i < thumbs.size() - 1 ? thumbs.get(i + 1).value : max;
            int clamped = Math.max(low, Math.min(high, stepped));
            if (clamped != this.value) {
                this.value = clamped;
                if (listener != null) {
                    listener.onValueChanged(MultiSlider.this, this, i, clamped);
                }
            }
            return this;
        }
    }

    private final List<Thumb> thumbs = new ArrayList<>();
    private OnThumbValueChangeListener listener;
    private int min = 0;
    private int max = 100;
    private int step = 1;

    public MultiSlider(Context context) {
        this(context, null);
    }

    public MultiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        min = scale(context, attrs, "scaleMin", min);
        max = scale(context, attrs, "scaleMax", max);
        for (int i = 0; i < 2; i++) {
            Thumb thumb = new Thumb();
            thumb.value = i == 0 ? min : max;
            thumbs.add(thumb);
        }
    }

    private static int scale(Context context, AttributeSet attrs, String name, int value) {
        int attr = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attrs == null || attr == 0) return value;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {attr});
        try {
            return a.getInt(0, value);
        } finally {
            a.recycle();
        }
    }

    public Thumb getThumb(int index) {
        return thumbs.get(index);
    }

    public void setMin(int min) {
        int old = this.min;
        this.min = min;
        for (Thumb thumb : thumbs) {
            thumb.setValue(thumb.value == old ? min : Math.max(min, thumb.value));
        }
    }

    public void setMax(int max) {
        int old = this.max;
        this.max = max;
        for (int i = thumbs.size() - 1; i >= 0; i--) {
            thumbs.get(i).setValue(thumbs.get(i).value == old ? max : Math.min(max, thumbs.get(i).value));
        }
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        this.listener = listener;
    }
}
