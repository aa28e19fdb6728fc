/*
 * Reports after each scroll event whether the list can no longer scroll downward, passing true
 * once its bottom is reached.
 */
package ru.belnolor.components.view.listeners

import androidx.recyclerview.widget.RecyclerView

class ContentEndScrollListener(
    private val scrolledToEnd: (Boolean) -> Unit
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        scrolledToEnd.invoke(!recyclerView.canScrollVertically(1))
    }
}
