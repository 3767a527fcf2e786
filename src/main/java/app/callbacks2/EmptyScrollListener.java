/*
 * Supplies an AbsListView scroll listener whose two callbacks return without reading their
 * arguments or changing any state, so scroll positions and state changes on the list lead to no
 * action here.
 */
package app.callbacks2;

import android.widget.AbsListView;

// Scroll events are intentionally ignored for every variant.
public final class EmptyScrollListener implements AbsListView.OnScrollListener {
    /**
     * Only read by the switches in the two callbacks, where every value, 0 or otherwise, ends with
     * no work.
     */
    public final int variant;

    public EmptyScrollListener(int i) {
        this.variant = i;
    }

    private final void ignoreScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    private final void skipScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    private final void dropScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    private final void ignoreScrollState(AbsListView absListView, int scrollState) {}

    private final void skipScrollState(AbsListView absListView, int scrollState) {}

    private final void dropScrollState(AbsListView absListView, int scrollState) {}

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        switch (this.variant) {
            case 0:
                return;
            default:
        }
    }

    /**
     * Called on scroll state changes; like onScroll, it neither stores nor reacts to the new
     * state.
     */
    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (this.variant) {
            case 0:
                return;
            default:
        }
    }
}
