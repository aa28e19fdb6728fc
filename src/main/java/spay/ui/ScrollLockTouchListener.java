/*
 * Item touch listener that claims a touch only while the RecyclerView reports
 * SCROLL_STATE_DRAGGING, so child views do not receive touches mid-drag; at every other scroll
 * state it returns false.
 */
package spay.ui;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Intercepts touches while the list is being dragged.
 */
public final class ScrollLockTouchListener extends RecyclerView.SimpleOnItemTouchListener {

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        return recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
    }
}
