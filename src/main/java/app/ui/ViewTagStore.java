package app.ui;

import android.view.View;

import java.util.WeakHashMap;

/** Per-view state kept without holding the views alive; callers read it before setting insets listeners. */
public final class ViewTagStore {
    public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();

    private ViewTagStore() {
    }
}
