package com.google.android.gms.internal.ads;

import android.widget.PopupWindow;

/**
 * The app's own popup helper (not a Play services class): a popup already shown takes the touch
 * and focus settings made after showAtLocation only once it is updated.
 */
public final class sp {
    private sp() {
    }

    public static void r(PopupWindow popupWindow) {
        popupWindow.update();
    }
}
