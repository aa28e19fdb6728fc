/*
 * A RecyclerView of rating widget items that shows them either in a horizontal scrolling row or in
 * a two-column grid, depending on its mode. Items go to the adapter through setItems. Taps come
 * back through the adapter callback, which forwards them to the most recently set listener.
 * Switching mode swaps between two layout managers that are created lazily and then kept. A
 * spacing decoration is attached only while the view is in a window.
 */
package ru.belnolor.profile_rating.ui.common.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.design_system.Dimens
import ru.belnolor.profile_rating.presentation.common.data.rating_widget.RatingWidgetInfoUiData
import ru.belnolor.profile_rating.presentation.common.data.rating_widget_group.RatingWidgetInfoGroupMode as WidgetRatingInfoGroupMode
import ru.belnolor.profile_rating.ui.common.delegate.RatingWidgetInfoGroupAdapter
import ru.belnolor.util.android.extensions.applyDefaultStyle
import ru.belnolor.util.android.utils.recycler.ClickData as RatingWidgetInfoItem

internal class RatingWidgetInfoGroupList
constructor(
    context: Context,
    attrs: AttributeSet?,
) : RecyclerView(context, attrs) {

    private var clickListener: ((RatingWidgetInfoItem) -> Unit)? = null

    // The callback reads clickListener when a tap happens, so a listener set after construction is
    // still used; taps made while it is null are ignored.
    private val adapter = RatingWidgetInfoGroupAdapter { item ->
        clickListener?.invoke(item)
    }
    private var mode: WidgetRatingInfoGroupMode = WidgetRatingInfoGroupMode.SCROLLABLE

    private val dataScrollableModeManager by lazy { LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) }
    private val dataFixedModeManager by lazy {
        GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With a single item, that item spans both columns and fills the row; with two
                    // or more items, each takes one span, giving two per row.
                    return if (this@RatingWidgetInfoGroupList.adapter.itemCount == 1) 2 else 1
                }
            }
        }
    }
    private val spacingDecoration = RatingWidgetInfoGroupListSpacing()

    // Evaluated on every read, so after a mode change it returns the other cached manager and
    // builds no new one.
    private val dataManager: LayoutManager get() = when (mode) {
        WidgetRatingInfoGroupMode.FIXED -> dataFixedModeManager
        WidgetRatingInfoGroupMode.SCROLLABLE -> dataScrollableModeManager
    }

    init {
        setClipChildren(false)
        setClipToPadding(false)
        setAdapter(adapter)
        // Because mode starts as SCROLLABLE, this installs the horizontal linear manager; the grid
        // is not created until FIXED is set.
        setLayoutManager(dataManager)
        setNestedScrollingEnabled(false)
        applyDefaultStyle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removal on detach, so repeated attach cycles keep only one copy of the
        // decoration.
        addItemDecoration(spacingDecoration)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeItemDecoration(spacingDecoration)
    }

    fun setItems(items: List<RatingWidgetInfoUiData>) {
        adapter.updateItems(items)
    }

    fun setMode(widgetRatingInfoGroupMode: WidgetRatingInfoGroupMode) {
        // The manager is swapped only when the mode actually differs.
        if (mode != widgetRatingInfoGroupMode) {
            mode = widgetRatingInfoGroupMode
            layoutManager = dataManager
        }
    }

    fun setOnClickListener(listener: (RatingWidgetInfoItem) -> Unit) {
        clickListener = listener
    }

    private class RatingWidgetInfoGroupListSpacing : ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Each item except the last gets a dimen12 right gap. For example, with 3 items,
            // positions 0 and 1 get the gap and position 2 gets 0. In grid mode this also applies
            // to the right-hand column.
            outRect.right = if (parent.getChildAdapterPosition(view) != state.itemCount - 1) {
                Dimens.dimen12
            } else {
                0
            }
        }
    }
}
