package com.talvomex.accountsinfo;

import android.content.Context;
import android.util.AttributeSet;

import com.talvomex.messagesinfo.PagerSlidingTabStrip;

/** The account screen's tab strip: a PagerSlidingTabStrip under its own name for its layout. */
public class AccountsPagerSlidingTabStrip extends PagerSlidingTabStrip {
    public AccountsPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public AccountsPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
