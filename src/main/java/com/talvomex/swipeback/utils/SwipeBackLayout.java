/*
 * Moves the activity's content under this layout and watches touches. A press within edgeSize of a
 * tracked edge records downX. Once the finger moves past the touch slop horizontally, the layout
 * takes the gesture and shifts the content with translationX. On release the content either
 * animates out and the activity finishes, or it animates back to zero. The two touch handlers
 * share downX and dragging, and nothing happens until attachToActivity has run.
 */
package com.talvomex.swipeback.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content so that dragging it from a tracked screen edge slides it away; let
 * go past a third of the width and the activity finishes, else the content slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Bit flags; setEdgeTrackingEnabled can take both combined with |.
     */
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;

    private Activity activity;
    private View content;
    private int edgeFlags = EDGE_LEFT;
    private boolean enabled = true;
    private boolean dragging;
    private float downX;
    private final int edgeSize;
    private final int touchSlop;

    public SwipeBackLayout(Context context) {
        super(context);
        // The edge strip is 20 dp wide in pixels.
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Moves the activity's content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is the content root. It is moved into this layout, and the
        // layout joins the decor in its place.
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void setEnableGesture(boolean enabled) {
        this.enabled = enabled;
    }

    /** Slides the content out and finishes the activity. */
    public void scrollToFinishActivity() {
        // With no content to animate, the activity finishes at once.
        if (content == null) {
            activity.finish();
            return;
        }
        // The content slides left only when just the right edge is tracked; any flag set that
        // includes EDGE_LEFT slides it right by the full width.
        int target = (edgeFlags & EDGE_RIGHT) != 0 && (edgeFlags & EDGE_LEFT) == 0 ? -getWidth() : getWidth();
        content.animate().translationX(target).setDuration(200).withEndAction(() -> {
            activity.finish();
            // The window's exit animation is turned off because the content has already slid away.
            activity.overridePendingTransition(0, 0);
        }).start();
    }

    private boolean atTrackedEdge(float x) {
        return ((edgeFlags & EDGE_LEFT) != 0 && x <= edgeSize)
                || ((edgeFlags & EDGE_RIGHT) != 0 && x >= getWidth() - edgeSize);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enabled || content == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // -1 marks a press outside the tracked strips, and later moves check downX >= 0.
                // dragging resets on every new press.
                downX = atTrackedEdge(event.getX()) ? event.getX() : -1;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downX >= 0 && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture away from the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Covers gestures no child consumed: their moves come straight here without passing
        // through onInterceptTouchEvent.
        if (!dragging && enabled && downX >= 0 && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
        }
        if (!dragging || content == null) {
            // Returning true for an edge press keeps the later events of the gesture coming to
            // this view.
            return downX >= 0 && enabled;
        }
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // With the left edge tracked the content only moves right (dx clamped to >= 0);
                // otherwise it only moves left.
                content.setTranslationX((edgeFlags & EDGE_LEFT) != 0 ? Math.max(0, dx) : Math.min(0, dx));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The threshold is a third of the width: at width 1080, a release past 360 px
                // finishes the activity.
                if (Math.abs(content.getTranslationX()) > getWidth() / 3f) {
                    scrollToFinishActivity();
                } else {
                    content.animate().translationX(0).setDuration(200).start();
                }
                return true;
            default:
                return true;
        }
    }
}
