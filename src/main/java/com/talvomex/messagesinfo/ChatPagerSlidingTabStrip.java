package com.talvomex.messagesinfo;

import android.content.Context;
import android.util.AttributeSet;

/** The chat screen's tab strip: a PagerSlidingTabStrip under its own name for its layout. */
public class ChatPagerSlidingTabStrip extends PagerSlidingTabStrip {
    public ChatPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public ChatPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
