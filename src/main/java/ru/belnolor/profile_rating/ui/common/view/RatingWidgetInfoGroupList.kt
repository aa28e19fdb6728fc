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
import ru.belnolor.profile_rating.presentation.common.data.rating_widget_group.RatingWidgetInfoGroupMode
import ru.belnolor.profile_rating.ui.common.delegate.RatingWidgetInfoGroupAdapter
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * The widgets of a group: a horizontal scroller, or a two-column grid in FIXED mode (a single
 * widget takes both columns).
 */
internal class RatingWidgetInfoGroupList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    private var clickListener: ((ClickData) -> Unit)? = null

    // The listener is read at click time, so one set after construction still takes effect.
    private val dataAdapter = RatingWidgetInfoGroupAdapter { clickData ->
        clickListener?.invoke(clickData)
    }
    private var mode: RatingWidgetInfoGroupMode = RatingWidgetInfoGroupMode.SCROLLABLE

    private val scrollableModeManager by lazy { LinearLayoutManager(context, HORIZONTAL, false) }
    private val fixedModeManager by lazy {
        GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = if (dataAdapter.itemCount == 1) 2 else 1
            }
        }
    }
    private val spacingDecoration = Spacing()

    private val dataManager: LayoutManager
        get() = when (mode) {
            RatingWidgetInfoGroupMode.FIXED -> fixedModeManager
            RatingWidgetInfoGroupMode.SCROLLABLE -> scrollableModeManager
        }

    init {
        clipChildren = false
        clipToPadding = false
        adapter = dataAdapter
        layoutManager = dataManager
        isNestedScrollingEnabled = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addItemDecoration(spacingDecoration)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeItemDecoration(spacingDecoration)
    }

    fun setItems(items: List<RatingWidgetInfoUiData>) {
        dataAdapter.updateItems(items)
    }

    // The manager is swapped only on a real change, which avoids a needless relayout.
    fun setMode(groupMode: RatingWidgetInfoGroupMode) {
        if (mode != groupMode) {
            mode = groupMode
            layoutManager = dataManager
        }
    }

    fun setOnClickListener(listener: (ClickData) -> Unit) {
        clickListener = listener
    }

    /** Every widget but the last keeps a gap on its end side. */
    private class Spacing : ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.right = if (parent.getChildAdapterPosition(view) != state.itemCount - 1) Dimens.dimen12 else 0
        }
    }
}
