/*
 * A two-column grid of action buttons in which a trailing odd item takes the whole row.
 * submitItems sets the vertical padding, hands the items to the delegated adapter and installs a
 * span lookup for the new count. The item decoration is registered only while the view is
 * attached. It gives the outer edges horizontalPadding and puts a small gap between the columns.
 * Clicks from ActionButtonWidgetDelegate go through dispatchClick to the listener that was set
 * last.
 */
package ru.belnolor.components.view.actions_group

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.components.view.delegate.ActionButtonWidgetDelegate
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Представление где положение кнопок действий статическое и задано в 2 колонки
 */
open class GridActionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ActionsView(context, attrs) {

    private var clickAction: ((ClickData) -> Unit)? = null
    private var horizontalPadding = Spaces.space20

    private val dataAdapter =
        object : RecyclerAdapterDelegated(ActionButtonWidgetDelegate { dispatchClick(it) }) {}
    private val gridLayoutManager: GridLayoutManager =
        GridLayoutManager(context, MAX_COLUMNS)

    private val dataDecorator = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            val position = parent.getChildAdapterPosition(view)
            val isLast = position == state.itemCount - 1
            // Items at even positions sit in the left column. For three items, position 0 gets
            // horizontalPadding on the left and space4 on the right. Position 1 gets space4 on the
            // left and horizontalPadding on the right. Position 2 spans both columns and gets
            // horizontalPadding on both sides.
            val isEvenColumn = position % MAX_COLUMNS == 0

            outRect.top = 0
            outRect.left = if (isEvenColumn) horizontalPadding else Spaces.space4
            outRect.right = if (isEvenColumn && !isLast) Spaces.space4 else horizontalPadding
            outRect.bottom = Spaces.space8
        }
    }

    init {
        adapter = dataAdapter
        layoutManager = gridLayoutManager
        setupDefaults()
    }

    override fun submitItems(uiItems: List<UiData>) {
        // An odd count leaves the last item alone in its row: 3 items give true, while 4 or 0 give
        // false.
        val isLastSingle = uiItems.size % MAX_COLUMNS != 0

        if (uiItems.isEmpty()) {
            setPadding(0, 0, 0, 0)
        } else {
            setPadding(0, Spaces.space20, 0, Spaces.space12)
        }

        dataAdapter.updateItems(uiItems)
        // The lookup is replaced on every call so that it captures isLastSingle for the current
        // list. The matching position spans both columns, and every other position spans one.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) =
                when {
                    dataAdapter.lastPosition == position && isLastSingle ->
                        MAX_COLUMNS
                    else -> 1
                }
        }
    }

    private fun dispatchClick(clickData: ClickData) {
        clickAction?.invoke(clickData)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Adding on attach and removing on detach keeps exactly one instance registered, so
        // re-attaching does not stack offsets.
        addItemDecoration(dataDecorator)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeItemDecoration(dataDecorator)
    }

    override fun setOnActionClickListener(clickAction: (clickData: ClickData) -> Unit) {
        this.clickAction = clickAction
    }

    fun setHorizontalPadding(padding: Int) {
        horizontalPadding = padding
    }

    private companion object {
        private const val MAX_COLUMNS = 2
    }
}
