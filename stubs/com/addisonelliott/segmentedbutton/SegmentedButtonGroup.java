// Stand-in for SegmentedButton (com.addisonelliott:segmentedbutton) SegmentedButtonGroup: a row of buttons; tapping one selects its position.
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SegmentedButtonGroup extends LinearLayout {
    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    private OnPositionChangedListener listener;
    private int position;

    public SegmentedButtonGroup(Context context) {
        super(context);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Selection here is only this tap handler on each child; no selection indicator is drawn,
        // unlike the library.
        child.setOnClickListener(v -> {
            int index = indexOfChild(v);
            if (index != position) {
                position = index;
                if (listener != null) {
                    listener.onPositionChanged(index);
                }
            }
        });
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.listener = listener;
    }
}
