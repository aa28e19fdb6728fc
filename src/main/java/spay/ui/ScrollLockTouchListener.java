package spay.ui;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Intercepts touches while the list is being dragged, with scroll state 1 meaning dragging.
 */
public final class ScrollLockTouchListener extends RecyclerView.SimpleOnItemTouchListener {

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // While the list is dragging, its children do not receive these touches.
        return recyclerView.getScrollState() == 1;
    }
}
