/*
 * Keeps a collapsible head item in step with the list's vertical scroll. On each scroll and each
 * scroll-state change, it looks up the holder of the first visible item. If that holder is a
 * BaseHeadViewHolder, it receives the list's total vertical scroll offset through applyOffset.
 * When scrolling stops and the list can still move down, the list first smooth-scrolls so the head
 * ends up either fully collapsed or fully expanded.
 */
package ru.belnolor.components.view.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.components.view.adapter.BaseHeadViewHolder

public class HeadScrollListener(
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    private fun findHeadViewHolder(recyclerView: RecyclerView): BaseHeadViewHolder? {
        val firstVisibleView = recyclerView.getChildAt(layoutManager.findFirstVisibleItemPosition())
        val holder = firstVisibleView?.run(recyclerView::getChildViewHolder)
        return holder as? BaseHeadViewHolder
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                findHeadViewHolder(recyclerView)?.let { headViewHolder ->
                    val scrollY = headViewHolder.collapseProgress() * headViewHolder.maxOffset()
                    val thresholdScroll = headViewHolder.maxOffset()
                    val toDown = (thresholdScroll - scrollY).toInt()
                    // Snap the head either fully collapsed or fully expanded once scrolling stops
                    if (recyclerView.canScrollVertically(1)) {
                        when {
                            // For example, with maxOffset 200 and collapseProgress 0.7, scrollY is
                            // 140, which is above 100, so the list scrolls down 60 to collapse the
                            // head. With a progress of 0.3, it scrolls up 60 instead.
                            scrollY > thresholdScroll / 2 -> recyclerView.smoothScrollBy(0, toDown)
                            else -> recyclerView.smoothScrollBy(0, -scrollY.toInt())
                        }
                    }
                }
            }
        }
        // This runs for every new state, not only idle, so the head offset is refreshed on each
        // state change.
        findHeadViewHolder(recyclerView)?.let { headViewHolder ->
            val scrollY = recyclerView.computeVerticalScrollOffset()
            headViewHolder.applyOffset(scrollY)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        findHeadViewHolder(recyclerView)?.let { headViewHolder ->
            val scrollY = recyclerView.computeVerticalScrollOffset()
            headViewHolder.applyOffset(scrollY)
        }
    }
}
