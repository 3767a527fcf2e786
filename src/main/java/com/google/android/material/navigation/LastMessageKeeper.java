package com.google.android.material.navigation;

import android.view.View;
import android.widget.ListView;

import com.talvomex.ChatThreadActivity;
import com.talvomex.NewChatThreadActivity;

/**
 * Keeps the last message in sight when the chat box moves up (the keyboard opened or the box
 * grew): 2 for the old chat screen, 3 for the new one.
 */
public final class LastMessageKeeper implements View.OnLayoutChangeListener {
    public final Object activity;
    public final int kind;

    public LastMessageKeeper(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (top >= oldTop) {
            return;
        }
        ListView list = kind == 2 ? ((ChatThreadActivity) activity).chatListView : ((NewChatThreadActivity) activity).chatListView;
        list.post(() -> list.setSelection(list.getCount() - 1));
    }
}
