package ru.belnolor.profile_rating.ui.rating_details.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.design_system.Dimens
import ru.belnolor.profile_rating.presentation.rating_details.data.rating_bad_ride.RatingBadRideGroupMode
import ru.belnolor.profile_rating.ui.rating_details.adapter.RatingBadRideGroupAdapter
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The bad ride cards of the rating details: a horizontal scroller, or a fixed list that does not
 * scroll in FIXED mode (one full-width card).
 */
internal class RatingBadRideGroupList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    private var clickListener: ((ClickData) -> Unit)? = null

    // The listener is read at click time, so one set after construction still takes effect.
    private val dataAdapter = RatingBadRideGroupAdapter { clickData ->
        clickListener?.invoke(clickData)
    }
    private var mode: RatingBadRideGroupMode = RatingBadRideGroupMode.SCROLLABLE
    private val spacingDecoration = Spacing()

    init {
        clipChildren = false
        clipToPadding = false
        adapter = dataAdapter
        layoutManager = createManager()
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

    fun setItems(items: List<UiData>) {
        dataAdapter.updateItems(items)
    }

    fun setMode(groupMode: RatingBadRideGroupMode) {
        if (mode != groupMode) {
            mode = groupMode
            layoutManager = createManager()
        }
    }

    fun setOnClickListener(listener: (ClickData) -> Unit) {
        clickListener = listener
    }

    private fun createManager(): LayoutManager = when (mode) {
        RatingBadRideGroupMode.FIXED -> LinearLayoutManager(context, VERTICAL, false)
        RatingBadRideGroupMode.SCROLLABLE -> LinearLayoutManager(context, HORIZONTAL, false)
    }

    /** Every card but the last keeps a gap on its end side. */
    private class Spacing : ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.right = if (parent.getChildAdapterPosition(view) != state.itemCount - 1) Dimens.dimen12 else 0
        }
    }
}
