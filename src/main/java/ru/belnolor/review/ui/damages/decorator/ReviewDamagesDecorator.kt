/*
 * Item spacing for the damages list. The base gap comes from the review_damages_item_spacing
 * dimension, and multiple-damages rows and loading placeholders get an all-zero rect instead.
 */
package ru.belnolor.review.ui.damages.decorator

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.review.R
import ru.belnolor.review.ui.damages.view.ReviewDamagesLoadViewDelegate
import ru.belnolor.review.ui.damages.view.ReviewMultipleDamagesViewDelegate

internal class ReviewDamagesDecorator(context: Context) : ItemSpacingDecorator(
    context.resources.getDimensionPixelSize(R.dimen.review_damages_item_spacing)
) {

    override fun getOverrideRect(view: View?, position: Int, parent: RecyclerView?): Rect? {
        // A null view or parent yields a null holder, which falls to the else branch.
        val viewHolder = view?.let { parent?.getChildViewHolder(it) }
        // Every other holder type returns null, so only these two holder types get the override.
        return when (viewHolder) {
            is ReviewMultipleDamagesViewDelegate.ViewHolder, is ReviewDamagesLoadViewDelegate.ViewHolder -> {
                Rect().apply { set(0, 0, 0, 0) }
            }
            else -> null
        }
    }

}
