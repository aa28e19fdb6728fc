/*
 * Sets the item gaps of the review list. A bottom spacing, read in pixels from the
 * review_item_spacing dimension, is handed to ItemSpacingDecorator. getOverrideRect then swaps in
 * a zero rect for three view holder types.
 */
package ru.belnolor.review.ui.review.decorator

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.review.R
import ru.belnolor.review.ui.review.view.ReviewCategoryProblemsViewDelegate
import ru.belnolor.review.ui.review.view.ReviewHeadViewDelegate
import ru.belnolor.review.ui.review.view.ReviewPhotoDamageListViewDelegate

class ReviewDecorator(context: Context) : ItemSpacingDecorator(
    eachBottom = context.resources.getDimensionPixelSize(R.dimen.review_item_spacing)
) {

    // Head, category and photo list items get no spacing; others keep the default one
    override fun getOverrideRect(view: View?, position: Int, parent: RecyclerView?): Rect? {
        // Both view and parent may be null. In that case viewHolder is null, no type check
        // matches, and the method returns null.
        val viewHolder = view?.let { parent?.getChildViewHolder(it) }
        return if (viewHolder is ReviewCategoryProblemsViewDelegate.ViewHolder
            || viewHolder is ReviewHeadViewDelegate.ViewHolder
            || viewHolder is ReviewPhotoDamageListViewDelegate.ViewHolder) {
            // An all-zero rect cancels the bottom spacing passed as eachBottom.
            Rect(0, 0, 0, 0)
        } else {
            null
        }
    }
}
