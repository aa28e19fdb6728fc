/*
 * Delegate for one damage, drawn as a ReviewDamageView built in code rather than inflated from a
 * layout. Size picks the width: Full stretches to the parent, and Square uses the same fixed size
 * as the height. Binding loads the damage image and sets a throttled click listener that sends the
 * item's clickData to clickAction.
 */
package ru.belnolor.review.ui.damages.view

import android.view.ViewGroup
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.review.presentation.damages.data.ReviewSingleDamageUiData
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class ReviewSingleDamageViewDelegate(
    private val size: Size,
    private val clickAction: (actionId: Any?) -> Unit
) : AdapterDelegate {
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is ReviewSingleDamageUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    private fun createItemView(parent: ViewGroup) = ReviewDamageView(parent.context).apply {
        // The local val shadows the field, so the qualified this is needed to read the delegate's
        // Size. For example, Full gives MATCH_PARENT by 192 dp, and Square gives 192 dp by 192 dp.
        val size = ViewGroup.LayoutParams.MATCH_PARENT.takeIf { this@ReviewSingleDamageViewDelegate.size == Size.Full }
            ?: ITEM_SIZE.dpToPx()
        layoutParams = ViewGroup.LayoutParams(size, ITEM_SIZE.dpToPx())
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        createItemView(parent)
    ) {
        override fun bind(uiData: UiData) {
            (itemView as ReviewDamageView).run {
                setData((uiData as ReviewSingleDamageUiData).damageUiData)
                // The listener captures the item of this bind, so a recycled view reports the item
                // it currently shows.
                setThrottledClickListener { onItemClick(uiData) }
            }
        }

        private fun onItemClick(uiData : UiData?) {
            clickAction.invoke((uiData as ReviewSingleDamageUiData).clickData)
        }
    }

    sealed class Size {
        object Full : Size()
        object Square : Size()
    }

    private companion object {
        /**
         * In dp; it is converted to pixels with dpToPx where it is used.
         */
        private const val ITEM_SIZE = 192
    }
}
