/*
 * Draws dividers between detail-step rows on the details list. It inherits the margins, color,
 * height and UNDER draw mode from ItemDividerDecorator. It only narrows which child views receive
 * a divider.
 */
package ru.belnolor.rating.ui.details.decorator

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.rating.R
import ru.belnolor.rating.ui.details.view.DetailStepViewDelegate
import ru.belnolor.util.android.extensions.childViews
import ru.belnolor.util.android.utils.recycler.ItemDividerDecorator

internal class DetailStepDividerDecorator(context: Context) : ItemDividerDecorator(
    startMargin = context.resources.getDimensionPixelSize(R.dimen.detail_step_horizontal_margin),
    endMargin = context.resources.getDimensionPixelSize(R.dimen.detail_step_horizontal_margin),
    dividerColor = ContextCompat.getColor(context, R.color.divider),
    dividerHeight = context.resources.getDimensionPixelSize(R.dimen.divider_height),
    dividerDrawMode = ItemDividerDecorator.DividerDrawMode.UNDER
) {
    /**
     * The base decorator draws a divider for each view returned here. Filtering by view holder
     * type means no other row type gets one, whatever its position.
     */
    override fun getChildren(parent: RecyclerView): List<View> {
        val children = parent.childViews()

        // Every detail step except the first one gets a divider
        val dividedChildren = children.filter { parent.getChildViewHolder(it) is DetailStepViewDelegate.ViewHolder }
        // With three step holders among the children, the second and third get dividers. With
        // none, the empty list is returned unchanged.
        return if (dividedChildren.isNotEmpty()) {
            dividedChildren.drop(1)
        } else {
            dividedChildren
        }
    }
}
