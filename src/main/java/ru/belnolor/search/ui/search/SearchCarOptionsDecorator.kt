package ru.belnolor.search.ui.search

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.search.R

/**
 * Spaces the option chips of the search sheet: a gap after each chip and below each row.
 */
internal class SearchCarOptionsDecorator : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = parent.resources.getDimensionPixelSize(R.dimen.space_8)
        outRect.set(0, 0, space, space)
    }
}
