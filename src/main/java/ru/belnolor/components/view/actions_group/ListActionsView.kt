/*
 * A vertical list of action buttons whose spacing comes entirely from an item decoration. Every
 * item is inset space20 at the sides and separated by space8, with topPadding above the first item
 * and space20 below the last. The decoration is registered only while the view is attached.
 * setTopPadding invalidates the decorations so the new top offset takes effect. Clicks from
 * ActionButtonWidgetDelegate reach the most recently set listener through dispatchClick.
 */
package ru.belnolor.components.view.actions_group

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.components.view.delegate.ActionButtonWidgetDelegate
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Представление где кнопки действий распологаются вертикально  друг за другом.
 */
open class ListActionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ActionsView(context, attrs) {

    private var clickAction: ((ClickData) -> Unit)? = null

    private val dataAdapter =
        object : RecyclerAdapterDelegated(ActionButtonWidgetDelegate { dispatchClick(it) }) {}

    private val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(context)
    private val dataDecorator = object : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            val position = parent.getChildAdapterPosition(view)
            val isFirst = position == 0
            // For three items, position 0 gets topPadding above and nothing below. Position 1 gets
            // space8 above. Position 2 gets space8 above and space20 below. A single item is both
            // first and last.
            val isLast = position == state.itemCount - 1

            outRect.top = if (isFirst) topPadding else Spaces.space8
            outRect.left = Spaces.space20
            outRect.right = Spaces.space20
            outRect.bottom = if (isLast) Spaces.space20 else 0
        }
    }

    /**
     * This is only read when offsets are computed after construction, so it is already initialised
     * even though it is declared after the decorator.
     */
    private var topPadding: Int = Spaces.space20

    init {
        adapter = dataAdapter
        layoutManager = linearLayoutManager
        setupDefaults()
    }

    override fun submitItems(uiItems: List<UiData>) {
        dataAdapter.updateItems(uiItems)
    }

    private fun dispatchClick(clickData: ClickData) {
        clickAction?.invoke(clickData)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addItemDecoration(dataDecorator)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeItemDecoration(dataDecorator)
    }

    override fun setOnActionClickListener(clickAction: (clickData: ClickData) -> Unit) {
        this.clickAction = clickAction
    }

    fun setTopPadding(padding: Int) {
        topPadding = padding
        invalidateItemDecorations()
    }
}
