/*
 * RecyclerView that lays out one row's cells in a grid whose span count follows the column count
 * passed to setCells. The grid manager is rebuilt when that count changes. When the cells don't
 * fill the grid evenly, the last cell stretches to the full column count. A decoration adds
 * horizontal gaps between cells while the view is attached.
 */
package ru.belnolor.design_system.components.table.row

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.belnolor.design_system.Dimens
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.utils.recycler.UiData

class TableRow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    private val dataDecorator = object : ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            val position = parent.getChildAdapterPosition(view)
            // The first item gets no left gap and the last item no right gap, and every inner edge
            // gets dimen6, so two neighbouring cells end up 2 × dimen6 apart.
            val isLast = position == state.itemCount - 1

            outRect.top = 0
            outRect.left = if (position == 0) 0 else Dimens.dimen6
            outRect.right = if (isLast) 0 else Dimens.dimen6
            outRect.bottom = 0
        }
    }

    private companion object

    private var spanCount = 2
    private val cellsAdapter = TableCellsAdapter()
    private var gridLayoutManager = GridLayoutManager(context, spanCount)

    // Recreates the grid manager when the column count has changed
    private val dataManager: GridLayoutManager
        get() {
            if (gridLayoutManager.spanCount != spanCount) {
                gridLayoutManager = GridLayoutManager(context, spanCount)
            }
            return gridLayoutManager
        }

    init {
        clipChildren = false
        clipToPadding = false
        layoutManager = dataManager
        isNestedScrollingEnabled = false

        adapter = cellsAdapter
        setupDefaults()
    }

    fun setCells(columnCount: Int, cells: List<UiData>) {
        cellsAdapter.updateItems(cells)
        if (spanCount != columnCount) {
            spanCount = columnCount
            layoutManager = dataManager
        }
        // With 5 cells in 2 columns the remainder is 1, so the last cell spans both columns; with
        // 4 cells in 2 columns every span stays 1.
        val hasRemainder = cells.size % columnCount != 0
        dataManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when {
                    position == cellsAdapter.lastPosition && hasRemainder -> columnCount
                    else -> 1
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The decoration is added on attach and removed on detach, so each attachment leaves
        // exactly one copy in place.
        addItemDecoration(dataDecorator)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeItemDecoration(dataDecorator)
    }
}
