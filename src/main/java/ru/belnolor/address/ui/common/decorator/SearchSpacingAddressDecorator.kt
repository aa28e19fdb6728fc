/*
 * Supplies override spacing for special favorite rows in a recycler, returning a padded Rect for
 * those views and null for every other view.
 */
package ru.belnolor.address.ui.common.decorator

import android.graphics.Rect
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.address.ui.common.delegates.SpecialFavoriteItemViewDelegate
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator

@StabilityInferred(1)
class SearchSpacingAddressDecorator protected constructor() : ItemSpacingDecorator() {

    private var horizontalSpacing: Int = 0
    private var topSpacing: Int = 0
    private var bottomSpacing: Int = 0

    /**
     * takeIf yields null unless the view's holder is a special favorite holder. Only then does
     * apply fill the Rect, using the same horizontal value for left and right.
     */
    override fun getOverrideRect(view: View, position: Int, parent: RecyclerView) = Rect()
        .takeIf { parent.getChildViewHolder(view) is SpecialFavoriteItemViewDelegate.ViewHolder }
        ?.apply {
            left = horizontalSpacing
            top = topSpacing
            right = horizontalSpacing
            bottom = bottomSpacing
        }

}
