/*
 * Drives the review screen list through a fixed set of view delegates, and every delegate that
 * takes a callback gets the same clickAction. On top of that binding it keeps the scroll position
 * of each problem-category row. When such a holder is recycled, the state of its
 * LinearLayoutManager is saved under the item's categoryId. When a holder is later bound to that
 * category, the state is restored, or the row is scrolled to the start if nothing was saved.
 */
package ru.belnolor.review.ui.review.adapter

import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.components.view.delegate.ListItemViewDelegate
import ru.belnolor.components.view.delegate.TextViewDelegate
import ru.belnolor.components.view.delegate.ThinDividerViewDelegate
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.design_system.compose.buttons.ButtonComposeViewDelegate
import ru.belnolor.design_system.compose.chip.group.scrollable.ChipScrollableGroupDelegate
import ru.belnolor.design_system.compose.list_item.ListItemComposeViewDelegate
import ru.belnolor.design_system.compose.list_item.ListItemGroupComposeViewDelegate
import ru.belnolor.review.presentation.review.data.ReviewCategoryProblemsUiData
import ru.belnolor.review.ui.review.view.ReviewCategoryProblemsViewDelegate
import ru.belnolor.review.ui.review.view.ReviewHeadViewDelegate
import ru.belnolor.review.ui.review.view.ReviewPhotoDamageAddViewDelegate
import ru.belnolor.review.ui.review.view.ReviewPhotoDamageListViewDelegate
import ru.belnolor.review.ui.review.view.ReviewRideStartLoadViewDelegate
import ru.belnolor.review_ui.ui.ReviewStartLoadViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated
import ru.belnolor.util.android.utils.recycler.TypedViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class ReviewAdapter(
    clickAction: (Any) -> Unit,
) : RecyclerAdapterDelegated(
    SpaceViewDelegate(),
    ThinDividerViewDelegate(),
    TextViewDelegate(),

    ReviewStartLoadViewDelegate(),
    ReviewRideStartLoadViewDelegate(),

    ReviewHeadViewDelegate(),

    ReviewPhotoDamageAddViewDelegate(clickAction),
    ReviewCategoryProblemsViewDelegate(clickAction),
    ReviewPhotoDamageListViewDelegate(clickAction),

    ListItemViewDelegate(clickAction),
    ListItemGroupComposeViewDelegate(clickAction),
    ListItemComposeViewDelegate(clickAction),

    ButtonComposeViewDelegate(clickAction),
    ChipScrollableGroupDelegate(clickAction),

    ) {

    // Хранение позиции скролла для каждой категории проблем
    private val scrollStates: HashMap<String, Parcelable?> by lazy {
        // A null value comes from a save made without a layout manager and is treated as no saved
        // state.
        createScrollStateMap()
    }

    private fun createScrollStateMap(): HashMap<String, Parcelable?> = hashMapOf()

    private fun getCategoryKey(holder: TypedViewHolder<UiData>): String? {
        // A holder with no adapter position has no item to read, so no key is produced and nothing
        // is saved or restored.
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return null
        return when (val item = getItem(position)) {
            is ReviewCategoryProblemsUiData -> item.categoryId
            else -> null
        }
    }

    private fun findCategoryLayoutManager(holder: TypedViewHolder<UiData>): LinearLayoutManager? =
        (holder as? ReviewCategoryProblemsViewDelegate.ViewHolder)?.linearLayoutManager

    /**
     * Holders are reused across categories, so without the reset to offset 0 a row would keep the
     * scroll offset of the category it showed before.
     */
    override fun onBindViewHolder(holder: TypedViewHolder<UiData>, position: Int) {
        super.onBindViewHolder(holder, position)
        getCategoryKey(holder)?.let { key ->
            scrollStates[key]?.let { savedState ->
                findCategoryLayoutManager(holder)?.onRestoreInstanceState(savedState)
            } ?: findCategoryLayoutManager(holder)?.scrollToPositionWithOffset(0, 0)
        }
    }

    override fun onViewRecycled(holder: TypedViewHolder<UiData>) {
        // If the holder no longer has a position by now, getCategoryKey returns null and the
        // scroll state is not kept.
        super.onViewRecycled(holder)
        getCategoryKey(holder)?.let { key ->
            val lm = findCategoryLayoutManager(holder)
            scrollStates[key] = lm?.onSaveInstanceState()
        }
    }
}
