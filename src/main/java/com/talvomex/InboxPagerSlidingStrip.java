/*
 * Extends PagerSlidingTabStrip to draw a thin underline beneath the tabs, colour the selected tab
 * with the indicator colour, and add an optional count to each tab title. Titles are split at the
 * first hyphen into a label and a count. showTab stores the bare label in the tab's tag, so the
 * count updaters can rebuild the text later without the old count. notifyDataSetChanged reapplies
 * the labels, caps, layout weights and padding to each tab, then restores the colour of the last
 * selected position.
 */
package com.talvomex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvomex.messagesinfo.PagerSlidingTabStrip;

/**
 * The inbox and terms tab strip: a PagerSlidingTabStrip with an underline, the selected tab's
 * text in the indicator colour, and (with notifications displayed) a count on each tab. Page
 * titles come as "label-count"; the counts can then be updated as they change.
 */
public class InboxPagerSlidingStrip extends PagerSlidingTabStrip {
    private final Paint underlinePaint = new Paint();
    private ColorStateList textColors;
    private boolean notifsDisplayed;
    private boolean allCaps;
    private boolean shouldExpand = true;
    private int indicatorColor = 0xFF666666;
    /**
     * Last position passed to updateTextColor; it is reapplied after the tabs are rebuilt.
     */
    private int selected;

    public InboxPagerSlidingStrip(Context context) {
        this(context, null);
    }

    public InboxPagerSlidingStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        underlinePaint.setColor(0x1A000000);
    }

    @Override
    public void setIndicatorColor(int color) {
        // Stored here as well, because updateTextColor paints the selected tab with it.
        this.indicatorColor = color;
        super.setIndicatorColor(color);
    }

    public void setUnderlineColor(int color) {
        underlinePaint.setColor(color);
        invalidate();
    }

    public void setTextColorResource(int resId) {
        textColors = getResources().getColorStateList(resId, getContext().getTheme());
        updateTextColor(selected);
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    public void setAreNotifsDisplayed(boolean displayed) {
        this.notifsDisplayed = displayed;
        notifyDataSetChanged();
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Each child is cast to TextView, so the strip must hold only text tabs.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // The limit of 2 keeps any further hyphens in the count part. "Inbox-3" gives label
            // Inbox and count 3, and a title without a hyphen gives an empty count.
            String[] title = String.valueOf(tab.getText()).split("-", 2);
            showTab(i, title[0], title.length > 1 ? title[1] : "");
            LayoutParams params = (LayoutParams) tab.getLayoutParams();
            // Zero width with weight 1 shares the strip equally between tabs; otherwise each tab
            // wraps its text.
            params.width = shouldExpand ? 0 : LayoutParams.WRAP_CONTENT;
            params.weight = shouldExpand ? 1.0f : 0.0f;
            // The horizontal padding is in raw pixels, not dp.
            tab.setPadding(24, tab.getPaddingTop(), 24, tab.getPaddingBottom());
        }
        updateTextColor(selected);
    }

    private void showTab(int position, String label, String count) {
        if (position >= getChildCount()) {
            return;
        }
        TextView tab = (TextView) getChildAt(position);
        tab.setTag(label);
        tab.setAllCaps(allCaps);
        // An empty count or "0" shows the bare label. "Inbox-5" shows as "Inbox (5)" only while
        // notifications are displayed.
        boolean hasCount = notifsDisplayed && !count.isEmpty() && !count.equals("0");
        tab.setText(hasCount ? label + " (" + count + ")" : label);
    }

    /** Colours the selected tab's text with the indicator colour and the others normally. */
    public void updateTextColor(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // Until a colour state list is set, tabs other than the selected one keep whatever
            // colour they already had.
            if (i == position) {
                tab.setTextColor(indicatorColor);
            } else if (textColors != null) {
                tab.setTextColor(textColors);
            }
        }
    }

    public void updateInterestsCount(int count) {
        // Tab 0 carries this count and tab 1 the message count. labelOf gives an empty label for a
        // tab that has no tag yet, and showTab ignores an index past the last child.
        showTab(0, labelOf(0), String.valueOf(count));
    }

    public void updateMsgCount(int count) {
        showTab(1, labelOf(1), String.valueOf(count));
    }

    private String labelOf(int position) {
        return position < getChildCount() && getChildAt(position).getTag() != null
                ? String.valueOf(getChildAt(position).getTag()) : "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super, so the base strip paints over this 2-pixel underline.
        canvas.drawRect(0, getHeight() - 2, getWidth(), getHeight(), underlinePaint);
        super.onDraw(canvas);
    }
}
