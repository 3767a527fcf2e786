package com.talvomex.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/** Frees a screen's views when it goes away, so their bitmaps can be collected at once. */
public class MemoryMgmtUtils {

    /** Drops the background and callbacks of the view and of every view under it. */
    public void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }
}
